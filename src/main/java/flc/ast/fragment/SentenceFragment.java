/*
 * Shows today's date with a lunar-calendar reading and a horizontally paged list of 100 idioms
 * drawn at random from the idiom database. initView creates the adapter and layout manager.
 * initData fills the date views, loads idioms into that adapter and installs the edge-refresh
 * handlers, so initView must run first. initData runs again whenever the fragment is shown after
 * being hidden. Pulling past either end of the list calls getIdiom through RefreshCallback.
 * Tapping a card's read icon moves the shared sentenceView into a full-screen overlay on the
 * window decor view, and the overlay's close button puts it back.
 */
package flc.ast.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.idiom.lib.model.bean.IdiomBean;
import com.stark.idiom.lib.model.db.IdiomDbHelper;
import com.zenbetro.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.zenbetro.horizontalrefreshlayout.refreshhead.CircleRefreshHeader;

import flc.ast.adapter.SentenceAdapter;
import flc.ast.databinding.FragmentSentenceBinding;
import flc.ast.util.LunarCalendar;
import flc.ast.view.ViewPagerLayoutManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import qcxx.xhss.xkhes.R;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.inf.IRetCallback;
import stark.common.basic.utils.StatusBarUtils;

public class SentenceFragment extends BaseNoModelFragment<FragmentSentenceBinding> {

    /**
     * Parent of sentenceView before it is moved to full screen, remembered so toNormal can put the
     * view back there.
     */
    private ViewGroup mSentenceParentInItem;
    /**
     * Full-screen overlay, inflated on the first toFull and reused afterwards.
     */
    private ViewGroup mSentenceInDecor;
    private SentenceAdapter sentenceAdapter;
    private ViewPagerLayoutManager layoutManager;

    /**
     * Chooses between replacing the list (1) and appending to it (any other value) when idioms
     * arrive.
     */
    int page = 1;

    /**
     * Requests a page of up to 8000 idioms and hands 100 of them, picked at random, to the
     * adapter. It needs sentenceAdapter, which initView creates.
     */
    final void getIdiom() {
        IdiomDbHelper.getByPage(page, 8000, new IRetCallback<List<IdiomBean>>() {
            @Override
            public void onResult(List<IdiomBean> data) {
                if (page == 1) {
                    sentenceAdapter.setList(randomTopic(data, 100));
                } else {
                    sentenceAdapter.addData(randomTopic(data, 100));
                }
            }
        });
    }

    /**
     * Registers headers on both the start and end edges so a pull at either end shows a circle
     * header and triggers the matching RefreshCallback method.
     */
    private void getRefreshData() {
        mDataBinding.refreshLayout.setRefreshCallback(new RefreshCallback(this));
        mDataBinding.refreshLayout.setRefreshHeader(new CircleRefreshHeader(mContext), HorizontalRefreshLayout.EDGE_START);
        mDataBinding.refreshLayout.setRefreshHeader(new CircleRefreshHeader(mContext), HorizontalRefreshLayout.EDGE_END);
    }

    private void getTime() {
        LunarCalendar lc = new LunarCalendar();
        String today = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        String year = today.split("-")[0];
        String month = today.split("-")[1];
        String day = today.split("-")[2];
        // Zodiac, stem and branch are array indexes derived from the solar year, e.g. 2024 gives
        // (2024-4)%12 = 4, (2024-1900+36)%10 = 0 and %12 = 4.
        String shengXiao = LunarCalendar.animals[(Integer.parseInt(year) - 4) % 12];
        String tianGan = LunarCalendar.heavenlyStems[(Integer.parseInt(year) - 1900 + 36) % 10];
        String diZhi = LunarCalendar.earthlyBranches[(Integer.parseInt(year) - 1900 + 36) % 12];
        Date baseDate = null;
        Date nowDate = null;
        try {
            baseDate = LunarCalendar.baseDateFormat.parse("");
            nowDate = LunarCalendar.dateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Whole days elapsed between the base date and today, which the year and month walks below
        // use up.
        int offset = (int) ((nowDate.getTime() - baseDate.getTime()) / (60 * 60 * 24 * 1000));
        // Walk the lunar years from 1900 until the day offset is used up
        int tempYear = 1900;
        int daysOfYear = 0;
        while (tempYear < 10000 && offset > 0) {
            // A lunar year has 12 months of 29 days (348) plus one day for each of the 12 flag
            // bits 0x8000 down to 0x10 that marks a 30-day month. For example, 7 set bits give
            // 355, plus any leap-month days.
            int sum = 348;
            for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
                sum += (bit & LunarCalendar.lunarInfo[tempYear - 1900]) != 0 ? 1 : 0;
            }
            daysOfYear = sum + lc.leapDays(tempYear);
            offset -= daysOfYear;
            tempYear++;
        }
        // A negative offset means the loop went one year too far, so that year's length is added
        // back and the year steps back.
        if (offset < 0) {
            offset += daysOfYear;
            tempYear--;
        }
        String toChinaYear = tempYear + "";
        // tempYear stays below 10000 and starts at 1900, so it always has exactly four digits, and
        // each digit is mapped separately.
        int yearThousands = Integer.parseInt(toChinaYear.charAt(0) + "");
        int yearHundreds = Integer.parseInt(toChinaYear.charAt(1) + "");
        int yearTens = Integer.parseInt(toChinaYear.charAt(2) + "");
        int yearOnes = Integer.parseInt(toChinaYear.charAt(3) + "");
        toChinaYear = LunarCalendar.yearDigits[yearThousands] + LunarCalendar.yearDigits[yearHundreds] + LunarCalendar.yearDigits[yearTens] + LunarCalendar.yearDigits[yearOnes];
        // Walk the months of the lunar year, taking the leap month into account
        int lunarMonth = 1;
        boolean leap = false;
        int tempMonth = 0;
        int leapMonth = 0;
        tempYear = tempYear - 1900;
        // The low four bits of the year's entry give the leap month number, with 0 meaning the
        // year has no leap month.
        leapMonth = (int) LunarCalendar.lunarInfo[tempYear] & 0xf;
        while (lunarMonth < 13 && offset > 0) {
            // On the month after the leap month, the counter steps back once so the leap month is
            // counted with its own length before normal months resume.
            if (leapMonth > 0 && lunarMonth == (leapMonth + 1) && !leap) {
                --lunarMonth;
                leap = true;
                tempMonth = lc.leapDays(tempYear + 1900);
            } else {
                // Month m is tested against bit 0x10000>>m, so month 1 uses 0x8000 and month 12
                // uses 0x10, the same bits summed for the year length.
                tempMonth = ((0x10000 >> lunarMonth) & LunarCalendar.lunarInfo[tempYear]) != 0 ? 30 : 29;
            }
            if (leap && lunarMonth == (leapMonth + 1)) leap = false;
            offset -= tempMonth;
            lunarMonth++;
        }
        // Landing exactly on a month boundary right after the leap month toggles the leap flag, so
        // the date is given in the correct one of the two same-numbered months.
        if (offset == 0 && leapMonth > 0 && lunarMonth == leapMonth + 1)
            if (leap) {
                leap = false;
            } else {
                leap = true;
                --lunarMonth;
            }
        // Overshooting into the next month restores its days and steps the month back.
        if (offset < 0) {
            offset += tempMonth;
            --lunarMonth;
        }
        lc.monthName = LunarCalendar.chineseNumbers[lunarMonth - 1];
        if ("".equals(lc.monthName)) lc.monthName = "";
        if ("".equals(lc.monthName)) lc.monthName = "";
        lc.monthName = leap ? "" + lc.monthName : lc.monthName;
        // The remaining offset is zero-based within the month, so adding one gives the lunar day
        // number.
        offset++;
        // Picks the ones digit as an array index. Day 23 gives index 2 with prefix index 2, and
        // day 20 gives index 9 with prefix index 2. Day 10 and days above 30 are handled
        // separately.
        int dayDigit = offset % 10 == 0 ? 9 : offset % 10 - 1;
        lc.dayName = offset > 30 ? "" : (offset == 10 ? "" : LunarCalendar.dayPrefixes[offset / 10] + LunarCalendar.chineseNumbers[dayDigit]);
        // Each solar month has two solar terms, so March checks term indexes 4 and 5 against
        // today's day.
        int termIndex = (Integer.parseInt(month) - 1) * 2;
        if (Integer.parseInt(day) == lc.solarTermDay(Integer.parseInt(year), termIndex)) {
            lc.festival = LunarCalendar.solarTerms[termIndex];
        } else if (Integer.parseInt(day) == lc.solarTermDay(Integer.parseInt(year), termIndex + 1)) {
            lc.festival = LunarCalendar.solarTerms[termIndex + 1];
        } else {
            lc.festival = "";
        }
        for (int i = 0; i < LunarCalendar.solarFestivals.length; i++) {
            String sFtv1 = LunarCalendar.solarFestivals[i].split(" ")[0];
            String sFtv2 = LunarCalendar.solarFestivals[i].split(" ")[1];
            // month and day keep their leading zeros from the yyyy-MM-dd string, so the key looks
            // like "0305".
            String monthDay = month + "" + day;
            if (sFtv1.trim().equals(monthDay.trim())) {
                break;
            }
        }
        if ((Integer.parseInt(month) == 5 || Integer.parseInt(month) == 6)
                && (Integer.parseInt(month) != 5 || Integer.parseInt(day) >= 8 && Integer.parseInt(day) <= 14)
                && (Integer.parseInt(month) != 6 || Integer.parseInt(day) >= 15 && Integer.parseInt(day) <= 21)) {
            Calendar cal = Calendar.getInstance();
            cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
            cal.get(Calendar.DAY_OF_WEEK);
        }
        // Easter date of the current year
        int yearOffset = Integer.parseInt(year) - 1900;
        int y = yearOffset % 19;
        int moon = (11 * y + 4 - (7 * y + 1) / 19) % 29;
        // A result above zero is an April day. Zero or below is counted back from March 31, e.g.
        // -3 gives March 28.
        int holidayDate = 25 - moon - (yearOffset + yearOffset / 4 + 31 - moon) % 7;
        String virtualDate = "";
        if (holidayDate > 0) {
            virtualDate = year + "-4-" + holidayDate;
        } else {
            virtualDate = year + "-3-" + (31 + holidayDate);
        }
        String todayTemp = year + "-" + Integer.parseInt(month) + "-" + Integer.parseInt(day);
        todayTemp.equals(virtualDate);
        if (Integer.parseInt(month) == 11
                && (Integer.parseInt(month) != 11 || Integer.parseInt(day) >= 19 && Integer.parseInt(day) <= 28)) {
            Calendar cal = Calendar.getInstance();
            cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
            cal.get(Calendar.DAY_OF_WEEK);
        }
        for (int i = 0; i < LunarCalendar.lunarFestivals.length; i++) {
            // Leap months are not matched against lunar festivals, so the loop stops at once for
            // them.
            if (leap) {
                break;
            }
            String lFtv1 = LunarCalendar.lunarFestivals[i].split(" ")[0];
            String lFtv2 = LunarCalendar.lunarFestivals[i].split(" ")[1];
            String monthText = "" + lunarMonth;
            String dayText = "" + offset;
            if (lunarMonth < 10) monthText = "0" + lunarMonth;
            if (offset < 10) dayText = "0" + offset;
            // Builds a zero-padded lunar key, e.g. month 1 day 5 gives "0105". The last day of the
            // 12th month is recognised by month length instead.
            String temp = monthText + dayText;
            if ("12".equals(monthText) && (tempMonth == 29 && offset == 29 || tempMonth == 30 && offset == 30)
                    || lFtv1.trim().equals(temp.trim())) {
                break;
            }
        }
        lc.festival = "".equals(lc.festival) ? "" : lc.festival;
        mDataBinding.tvLunarDate.setText(lc.monthName + "" + lc.dayName);
        // Characters from index 8 of the yyyy-MM-dd string are the day of month, e.g. "05".
        mDataBinding.tvDay.setText(today.substring(8));
        String shijian = TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        DateFormat formatter = TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // The current time is formatted and then parsed back into a Date for the
            // formatted-date view.
            date = formatter.parse(shijian);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.CHINA);
        mDataBinding.tvFormattedDate.setText(dateFormat.format(date));
    }

    /**
     * Picks num distinct elements in random order. Each round draws temp from the count of
     * still-unpicked items and walks the list to find the temp-th unpicked index, marking it -1.
     * For example, with 5 items and temp 3 it takes index 3; with temp 3 again among the 4 left it
     * takes index 4. Results stay distinct while num is at most the list size.
     */
    public static <E> List<E> randomTopic(List<E> list, int num) {
        int count = 0;
        int[] random = new int[num];
        int[] picked = new int[list.size()];
        int res = list.size();
        for (int i = 0; i < num; i++) {
            int temp = (int) (Math.random() * res);
            count = -1;
            for (int j = 0; j < list.size(); j++) {
                if (picked[j] == -1) {
                    continue;
                }
                count++;
                if (count == temp) {
                    picked[j] = -1;
                    random[i] = j;
                }
            }
            res--;
        }
        List<E> lst = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            lst.add(list.get(random[i]));
        }
        return lst;
    }

    /**
     * Detaches sentenceView from its list parent and shows it inside the overlay with the tapped
     * idiom's word, explanation and the lunar date text.
     */
    private void toFull(String title, String content) {
        mSentenceParentInItem = (ViewGroup) mDataBinding.sentenceView.getParent();
        if (mSentenceParentInItem != null) {
            mSentenceParentInItem.removeView(mDataBinding.sentenceView);
        }
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        if (mSentenceInDecor == null) {
            mSentenceInDecor = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_full_image, null);
            mSentenceInDecor.findViewById(R.id.ivToNormal).setOnClickListener(this::onToNormalClick);
        }
        // Android's addView rejects a child that still has a parent, so the reused overlay is
        // detached before being added again.
        if (mSentenceInDecor.getParent() != null) {
            ((ViewGroup) (mSentenceInDecor.getParent())).removeView(mSentenceInDecor);
        }
        ((ViewGroup) mSentenceInDecor.findViewById(R.id.flVideoContainer)).addView(mDataBinding.sentenceView);
        decorView.addView(mSentenceInDecor);

        ((TextView) mSentenceInDecor.findViewById(R.id.tvDetailTitle)).setText(title);
        ((TextView) mSentenceInDecor.findViewById(R.id.tvDetailContent)).setText(content);
        ((TextView) mSentenceInDecor.findViewById(R.id.tvDetailTime)).setText(mDataBinding.tvLunarDate.getText().toString().trim());
    }

    private void onToNormalClick(View view) {
        toNormal();
    }

    /**
     * Reverses toFull: removes the overlay and re-adds sentenceView as the last child of its
     * remembered parent.
     */
    private void toNormal() {
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        decorView.removeView(mSentenceInDecor);
        ((ViewGroup) mSentenceInDecor.findViewById(R.id.flVideoContainer)).removeView(mDataBinding.sentenceView);
        if (mSentenceParentInItem != null) {
            mSentenceParentInItem.addView(mDataBinding.sentenceView);
        }
    }

    @Override
    public void initData() {
        // Runs on first load and again each time the fragment becomes visible, so the date, idioms
        // and refresh handlers are all renewed.
        getTime();
        getIdiom();
        getRefreshData();
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(mActivity, mDataBinding.adContainer);
        StatusBarUtils.setStatusBarTranslate(mActivity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Horizontal paging layout, one idiom card per page.
        layoutManager = new ViewPagerLayoutManager(mContext, OrientationHelper.HORIZONTAL);
        mDataBinding.rvSentence.setLayoutManager(layoutManager);
        sentenceAdapter = new SentenceAdapter();
        mDataBinding.rvSentence.setAdapter(sentenceAdapter);
        // Only the read icon is registered as a clickable child inside each item.
        sentenceAdapter.addChildClickViewIds(R.id.ivRead);
        sentenceAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_sentence;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment is being shown, not when it is hidden.
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The read icon opens the tapped idiom full screen.
        switch (view.getId()) {
            case R.id.ivRead:
                toFull(sentenceAdapter.getItem(position).getWord(), sentenceAdapter.getItem(position).getExplanation());
                break;
        }
    }

    @Override
    public int getPageType() {
        return 3;
    }
}
