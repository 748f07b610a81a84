/*
 * Hosts eight book-category pages in a ViewPager tied to a TabLayout, whose tabs use a custom view
 * with a title and a selection marker. initView gathers the pages, reusing any that the child
 * fragment manager restored, and loads the tab titles; initData then builds the pager and tabs,
 * and it needs both. Selecting a tab restyles it and reloads that page's stored list.
 * clickSavePage lets a page move the pager after a book is added.
 */
package flc.ast.fragment.homeClassify;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import flc.ast.databinding.FragmentHomeBinding;

import java.util.ArrayList;
import java.util.List;

import qcxx.xhss.xkhes.R;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.StatusBarUtils;

public class HomeFragment extends BaseNoModelFragment<FragmentHomeBinding> {

    private CommercialFragment commercialFragment;
    private FantasyFragment fantasyFragment;
    private HistoryFragment historyFragment;
    private LiteratureFragment literatureFragment;
    private MetropolisFragment metropolisFragment;
    private MotivationalFragment motivationalFragment;
    private RomanticFragment romanticFragment;
    private SuspenseFragment suspenseFragment;
    /**
     * The order here sets the pager positions and the position numbers used in onTabSelected and
     * clickSavePage.
     */
    private List<Fragment> fragmentList;

    /**
     * Indexed by page position in getTabView and getPageTitle, so it needs at least one entry per
     * page.
     */
    private String[] titles;

    @Override
    public int onCreate() {
        return R.layout.fragment_home;
    }

    private View getTabView(int position) {
        // Inflated with no parent; the TabLayout attaches it once it becomes a tab's custom view.
        View tabView = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_apply, null);
        TextView textView = tabView.findViewById(R.id.tvTitle);
        textView.setText(titles[position]);
        return tabView;
    }

    private void initTabLayout() {
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getChildFragmentManager());
        // Keeps every page alive while off screen, so pages are not rebuilt when swiped back and
        // the listener below reloads them explicitly.
        mDataBinding.viewPager.setOffscreenPageLimit(fragmentList.size());
        mDataBinding.viewPager.setAdapter(tabAdapter);
        // Linking the pager recreates the tabs from the adapter, so custom views can only be set
        // after this call.
        mDataBinding.tabLayout.setupWithViewPager(mDataBinding.viewPager);

        for (int i = 0; i < mDataBinding.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mDataBinding.tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }

        // The first tab is already selected when the listener is added, and the listener is not
        // called for it, so its selected look is set here by hand.
        View firstTab = mDataBinding.tabLayout.getTabAt(0).getCustomView();
        TextView firstTitle = firstTab.findViewById(R.id.tvTitle);

        firstTitle.setTextColor(Color.parseColor("#FFFFFF"));
        firstTitle.setTextSize(14);
        firstTab.findViewById(R.id.ivTitleSelector).setVisibility(View.VISIBLE);

        mDataBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mDataBinding.viewPager.setCurrentItem(tab.getPosition());

                View selectTab = tab.getCustomView();
                TextView selectedTitle = selectTab.findViewById(R.id.tvTitle);
                selectedTitle.setTextColor(Color.parseColor("#FFFFFF"));
                selectedTitle.setTextSize(14);
                View ivUnderline = selectTab.findViewById(R.id.ivTitleSelector);
                ivUnderline.setVisibility(View.VISIBLE);

                // Positions follow fragmentList order, not field order; if the list is reordered,
                // this switch must be changed to match.
                switch (tab.getPosition()) {
                    case 0:
                        metropolisFragment.initData();
                        break;
                    case 1:
                        suspenseFragment.initData();
                        break;
                    case 2:
                        fantasyFragment.initData();
                        break;
                    case 3:
                        romanticFragment.initData();
                        break;
                    case 4:
                        literatureFragment.initData();
                        break;
                    case 5:
                        historyFragment.initData();
                        break;
                    case 6:
                        motivationalFragment.initData();
                        break;
                    case 7:
                        commercialFragment.initData();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the unselected look so that only one tab shows the marker; INVISIBLE
                // keeps the marker's space so the tab does not shift.
                View unSelectTab = tab.getCustomView();
                TextView unSelectedTitle = unSelectTab.findViewById(R.id.tvTitle);
                unSelectedTitle.setTextColor(Color.parseColor("#000000"));
                unSelectedTitle.setTextSize(14);
                View ivUnderline = unSelectTab.findViewById(R.id.ivTitleSelector);
                ivUnderline.setVisibility(View.INVISIBLE);
            }

            // Reselecting the current tab does not reload its page.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Moves the pager to a page from 0 to 7 and ignores any other value. The linked tab follows
     * the pager, so onTabSelected reloads the target page when it differs from the current one;
     * the current page only reaches onTabReselected.
     */
    public void clickSavePage(int pageIndex) {
        switch (pageIndex) {
            case 0:
                mDataBinding.tabLayout.getTabAt(0).getCustomView();
                mDataBinding.viewPager.setCurrentItem(0);
                break;
            case 1:
                mDataBinding.tabLayout.getTabAt(1).getCustomView();
                mDataBinding.viewPager.setCurrentItem(1);
                break;
            case 2:
                mDataBinding.tabLayout.getTabAt(2).getCustomView();
                mDataBinding.viewPager.setCurrentItem(2);
                break;
            case 3:
                mDataBinding.tabLayout.getTabAt(3).getCustomView();
                mDataBinding.viewPager.setCurrentItem(3);
                break;
            case 4:
                mDataBinding.tabLayout.getTabAt(4).getCustomView();
                mDataBinding.viewPager.setCurrentItem(4);
                break;
            case 5:
                mDataBinding.tabLayout.getTabAt(5).getCustomView();
                mDataBinding.viewPager.setCurrentItem(5);
                break;
            case 6:
                mDataBinding.tabLayout.getTabAt(6).getCustomView();
                mDataBinding.viewPager.setCurrentItem(6);
                break;
            case 7:
                mDataBinding.tabLayout.getTabAt(7).getCustomView();
                mDataBinding.viewPager.setCurrentItem(7);
                break;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for a position with no fragment under its tag yet,
     * and it hands back the prebuilt instances instead of creating pages.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            // getItem returns the same instances held in the fields above, and after a restart
            // initView takes the restored pages into them, so onTabSelected refreshes the
            // fragments the pager actually shows.
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Used by setupWithViewPager for the plain tab text, which the custom views then
            // cover.
            return titles[position];
        }
    }

    @Override
    public void initData() {
        // Relies on fragmentList and titles, which initView set.
        initTabLayout();

    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(mActivity, mDataBinding.container, true);
        // Translucent status bar with the light flag, which requests dark status bar icons.
        StatusBarUtils.setStatusBarTranslate(mActivity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        commercialFragment = restored(new CommercialFragment());
        fantasyFragment = restored(new FantasyFragment());
        historyFragment = restored(new HistoryFragment());
        literatureFragment = restored(new LiteratureFragment());
        metropolisFragment = restored(new MetropolisFragment());
        motivationalFragment = restored(new MotivationalFragment());
        romanticFragment = restored(new RomanticFragment());
        suspenseFragment = restored(new SuspenseFragment());
        fragmentList = new ArrayList<>();
        fragmentList.add(metropolisFragment);
        fragmentList.add(suspenseFragment);
        fragmentList.add(fantasyFragment);
        fragmentList.add(romanticFragment);
        fragmentList.add(literatureFragment);
        fragmentList.add(historyFragment);
        fragmentList.add(motivationalFragment);
        fragmentList.add(commercialFragment);
        // Loaded here so that initTabLayout can build the tab views and page titles from it.
        titles = getResources().getStringArray(R.array.classify_titles);
    }

    /**
     * After a restart the child fragment manager brings back the pages and the pager shows those,
     * so a restored page of the same class stands in for the new one.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restored(T page) {
        // Matches on exact class, so the first restored fragment of that class is used.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment.getClass() == page.getClass()) {
                return (T) fragment;
            }
        }
        // When nothing of that class was restored, as on first creation, the new instance becomes
        // the page.
        return page;
    }

    @Override
    public int getPageType() {
        return 1;
    }

}
