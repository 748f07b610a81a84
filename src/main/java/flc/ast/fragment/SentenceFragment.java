package flc.ast.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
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

    private ViewGroup mSentenceParentInItem;
    private ViewGroup mSentenceInDecor;
    private SentenceAdapter sentenceAdapter;
    private ViewPagerLayoutManager layoutManager;

    int page = 1;

    final void getIdiom() {
        IdiomDbHelper.getByPage(page, 8000, new IRetCallback() {
            @Override
            public void onResult(Object result) {
                List data = (List) result;
                if (page == 1) {
                    List list = randomTopic(data, 100);
                    sentenceAdapter.setList(list);
                } else {
                    List list = randomTopic(data, 100);
                    sentenceAdapter.addData(list);
                }
            }
        });
    }

    private void getRefreshData() {
        ((FragmentSentenceBinding) mDataBinding).refreshLayout.setRefreshCallback(new RefreshCallback(this));
        ((FragmentSentenceBinding) mDataBinding).refreshLayout.setRefreshHeader(new CircleRefreshHeader(mContext), HorizontalRefreshLayout.EDGE_START);
        ((FragmentSentenceBinding) mDataBinding).refreshLayout.setRefreshHeader(new CircleRefreshHeader(mContext), HorizontalRefreshLayout.EDGE_END);
    }

    private void getTime() {
        LunarCalendar lc = new LunarCalendar();
        String today = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        String year = today.split("-")[0];
        String month = today.split("-")[1];
        String day = today.split("-")[2];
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
        int offset = (int) ((nowDate.getTime() - baseDate.getTime()) / (60 * 60 * 24 * 1000));
        // Walk the lunar years from 1900 until the day offset is used up
        int tempYear = 1900;
        int daysOfYear = 0;
        while (tempYear < 10000 && offset > 0) {
            int sum = 348;
            for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
                sum += (bit & LunarCalendar.lunarInfo[tempYear - 1900]) != 0 ? 1 : 0;
            }
            daysOfYear = sum + lc.leapDays(tempYear);
            offset -= daysOfYear;
            tempYear++;
        }
        if (offset < 0) {
            offset += daysOfYear;
            tempYear--;
        }
        String toChinaYear = tempYear + "";
        int yearShishu = Integer.parseInt(toChinaYear.charAt(0) + "");
        int yearBaishu = Integer.parseInt(toChinaYear.charAt(1) + "");
        int yearShibaishu = Integer.parseInt(toChinaYear.charAt(2) + "");
        int yearYibaishu = Integer.parseInt(toChinaYear.charAt(3) + "");
        toChinaYear = LunarCalendar.sm[yearShishu] + LunarCalendar.sm[yearBaishu] + LunarCalendar.sm[yearShibaishu] + LunarCalendar.sm[yearYibaishu];
        // Walk the months of the lunar year, taking the leap month into account
        int month2 = 1;
        boolean leap = false;
        int tempMonth = 0;
        int leapMonth = 0;
        tempYear = tempYear - 1900;
        leapMonth = (int) LunarCalendar.lunarInfo[tempYear] & 0xf;
        while (month2 < 13 && offset > 0) {
            if (leapMonth > 0 && month2 == (leapMonth + 1) && !leap) {
                --month2;
                leap = true;
                tempMonth = lc.leapDays(tempYear + 1900);
            } else {
                tempMonth = ((0x10000 >> month2) & LunarCalendar.lunarInfo[tempYear]) != 0 ? 30 : 29;
            }
            if (leap && month2 == (leapMonth + 1)) leap = false;
            offset -= tempMonth;
            month2++;
        }
        if (offset == 0 && leapMonth > 0 && month2 == leapMonth + 1)
            if (leap) {
                leap = false;
            } else {
                leap = true;
                --month2;
            }
        if (offset < 0) {
            offset += tempMonth;
            --month2;
        }
        lc.monthName = LunarCalendar.chineseNumbers[month2 - 1];
        if ("".equals(lc.monthName)) lc.monthName = "";
        if ("".equals(lc.monthName)) lc.monthName = "";
        lc.monthName = leap ? "" + lc.monthName : lc.monthName;
        offset++;
        int offset2 = offset % 10 == 0 ? 9 : offset % 10 - 1;
        lc.dayName = offset > 30 ? "" : (offset == 10 ? "" : LunarCalendar.dayPrefixes[offset / 10] + LunarCalendar.chineseNumbers[offset2]);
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
            if (leap) {
                break;
            }
            String lFtv1 = LunarCalendar.lunarFestivals[i].split(" ")[0];
            String lFtv2 = LunarCalendar.lunarFestivals[i].split(" ")[1];
            String monthText = "" + month2;
            String dayText = "" + offset;
            if (month2 < 10) monthText = "0" + month2;
            if (offset < 10) dayText = "0" + offset;
            String temp = monthText + dayText;
            if ("12".equals(monthText) && (tempMonth == 29 && offset == 29 || tempMonth == 30 && offset == 30)
                    || lFtv1.trim().equals(temp.trim())) {
                break;
            }
        }
        lc.festival = "".equals(lc.festival) ? "" : lc.festival;
        ((FragmentSentenceBinding) mDataBinding).tvLunarDate.setText(lc.monthName + "" + lc.dayName);
        String riqi = today.substring(8);
        ((FragmentSentenceBinding) mDataBinding).tvDay.setText(riqi);
        String shijian = TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        DateFormat formatter = TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(shijian);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.CHINA);
        String str = dateFormat.format(date);
        ((FragmentSentenceBinding) mDataBinding).tvFormattedDate.setText(str);
    }

    public static <E> List<E> randomTopic(List<E> list, int num) {
        int count = 0;
        int[] random = new int[num];
        int[] hassili = new int[list.size()];
        int res = list.size();
        for (int i = 0; i < num; i++) {
            int temp = (int) (Math.random() * res);
            count = -1;
            for (int j = 0; j < list.size(); j++) {
                if (hassili[j] == -1) {
                    continue;
                }
                count++;
                if (count == temp) {
                    hassili[j] = -1;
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

    private void toFull(String title, String content) {
        mSentenceParentInItem = (ViewGroup) ((FragmentSentenceBinding) mDataBinding).sentenceView.getParent();
        if (mSentenceParentInItem != null) {
            mSentenceParentInItem.removeView(((FragmentSentenceBinding) mDataBinding).sentenceView);
        }
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        if (mSentenceInDecor == null) {
            mSentenceInDecor = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_full_image, null);
            mSentenceInDecor.findViewById(R.id.ivToNormal).setOnClickListener(this::onToNormalClick);
        }
        if (mSentenceInDecor.getParent() != null) {
            ((ViewGroup) (mSentenceInDecor.getParent())).removeView(mSentenceInDecor);
        }
        ((ViewGroup) mSentenceInDecor.findViewById(R.id.flVideoContainer)).addView(((FragmentSentenceBinding) mDataBinding).sentenceView);
        decorView.addView(mSentenceInDecor);

        ((TextView) mSentenceInDecor.findViewById(R.id.tvDetailTitle)).setText(title);
        ((TextView) mSentenceInDecor.findViewById(R.id.tvDetailContent)).setText(content);
        ((TextView) mSentenceInDecor.findViewById(R.id.tvDetailTime)).setText(((FragmentSentenceBinding) mDataBinding).tvLunarDate.getText().toString().trim());
    }

    private void onToNormalClick(View view) {
        toNormal();
    }

    private void toNormal() {
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        decorView.removeView(mSentenceInDecor);
        ((ViewGroup) mSentenceInDecor.findViewById(R.id.flVideoContainer)).removeView(((FragmentSentenceBinding) mDataBinding).sentenceView);
        if (mSentenceParentInItem != null) {
            mSentenceParentInItem.addView(((FragmentSentenceBinding) mDataBinding).sentenceView);
        }
    }

    @Override
    public void initData() {
        getTime();
        getIdiom();
        getRefreshData();
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(mActivity, ((FragmentSentenceBinding) mDataBinding).adContainer);
        StatusBarUtils.setStatusBarTranslate(mActivity, 8192);
        layoutManager = new ViewPagerLayoutManager(mContext, OrientationHelper.HORIZONTAL);
        ((FragmentSentenceBinding) mDataBinding).rvSentence.setLayoutManager(layoutManager);
        sentenceAdapter = new SentenceAdapter();
        ((FragmentSentenceBinding) mDataBinding).rvSentence.setAdapter(sentenceAdapter);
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
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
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
