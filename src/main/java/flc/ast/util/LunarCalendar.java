package flc.ast.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Chinese lunar calendar data for the years 1900 to 2100: the year code table, the names used to
 * write a lunar date, the 24 solar terms and a few festivals. An instance carries the month name,
 * day name and festival worked out for one day.
 */
public class LunarCalendar {

    /** Zodiac animals, starting from the rat. */
    public static final String[] animals = {
            "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /** The ten heavenly stems, starting from 甲. */
    public static final String[] heavenlyStems = {
            "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};

    /** The twelve earthly branches, starting from 子. */
    public static final String[] earthlyBranches = {
            "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    /** Digits used to write a year one character per digit. */
    public static final String[] yearDigits = {
            "〇", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /** Numbers for the lunar months, and for the last digit of a lunar day. */
    public static final String[] chineseNumbers = {
            "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    /** Tens prefixes of a lunar day: 初 (1-10), 十 (11-19), 廿 (20-29), 卅 (30). */
    public static final String[] dayPrefixes = {"初", "十", "廿", "卅"};

    /** The 24 solar terms in calendar order, starting from 小寒 in early January. */
    public static final String[] solarTerms = {
            "小寒", "大寒", "立春", "雨水", "惊蛰", "春分",
            "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分",
            "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};

    /** Festivals of the solar calendar, as "MMdd name". */
    public static final String[] solarFestivals = {
            "0101 元旦", "0214 情人节", "0308 妇女节", "0312 植树节", "0501 劳动节",
            "0504 青年节", "0601 儿童节", "0801 建军节", "0910 教师节", "1001 国庆节"};

    /** Festivals of the lunar calendar, as "MMdd name" with the lunar month and day. */
    public static final String[] lunarFestivals = {
            "0101 春节", "0115 元宵节", "0505 端午节", "0707 七夕",
            "0815 中秋节", "0909 重阳节", "1208 腊八节", "1223 小年"};

    /** Parses the date from which lunar day offsets are counted. */
    public static final SimpleDateFormat baseDateFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /** Parses the day to convert. */
    public static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * One code per lunar year from 1900 to 2100. Bits 0-3 hold the leap month (0 for none), bits
     * 4-15 the sizes of months 12 down to 1 (bit 15 is month 1; set means 30 days, clear 29) and
     * bit 16 tells whether the leap month has 30 days.
     */
    public static final long[] lunarInfo = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
            0x0d520}; // 2100

    /** Minutes from 小寒 of a year to each of its 24 solar terms. */
    private static final int[] sTermInfo = {
            0, 21208, 42467, 63836, 85337, 107014, 128867, 150921,
            173149, 195551, 218072, 240693, 263343, 285989, 308563, 331033,
            353350, 375494, 397447, 419210, 440795, 462224, 483532, 504758};

    /** Length of a tropical year in milliseconds. */
    private static final double YEAR_MILLIS = 31556925974.7;

    /** 1900-01-06 02:05 UTC, the 小寒 of 1900 the solar terms are counted from. */
    private static final long TERM_BASE_MILLIS = -2208549300000L;

    public String monthName;
    public String dayName;
    public String festival;

    /**
     * Number of days in the leap month of the given lunar year (29 or 30), or 0 when the year has
     * no leap month.
     */
    public int leapDays(int year) {
        long info = lunarInfo[year - 1900];
        if ((info & 0xf) == 0) {
            return 0;
        }
        return (info & 0x10000) != 0 ? 30 : 29;
    }

    /**
     * Day of the month on which the n-th solar term (0 = 小寒 ... 23 = 冬至) of the given year
     * falls.
     */
    public int solarTermDay(int year, int n) {
        long sinceBase = (long) (YEAR_MILLIS * (year - 1900) + sTermInfo[n] * 60000L);
        long millis = TERM_BASE_MILLIS + sinceBase;
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(millis);
        return cal.get(Calendar.DAY_OF_MONTH);
    }
}
