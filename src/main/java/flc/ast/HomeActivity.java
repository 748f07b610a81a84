package flc.ast;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import flc.ast.databinding.ActivityHomeBinding;
import flc.ast.fragment.RecordFragment;
import flc.ast.fragment.SentenceFragment;
import flc.ast.fragment.homeClassify.HomeFragment;

import qcxx.xhss.xkhes.R;

/**
 * The start: a bottom bar of three tabs that show one page each, the bookshelf, the records and
 * the idiom page. A page is added the first time its tab is chosen, then shown and hidden.
 */
public class HomeActivity extends BaseAc<ActivityHomeBinding> {

    private final Fragment[] pages = new Fragment[3];
    private TextView[] tabs;
    private int current = -1;

    @Override
    public int onCreate() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        tabs = new TextView[]{mDataBinding.tvTabHome, mDataBinding.tvTabRecord, mDataBinding.tvTabSentence};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // After a restart the fragment manager brings back the pages it had: they are taken up again.
        for (int i = 0; i < pages.length; i++) {
            pages[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
        }
    }

    @Override
    public void initData() {
        showPage(0);
    }

    @Override
    public void onClickCallback(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                showPage(i);
            }
        }
    }

    private void showPage(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment page : pages) {
            if (page != null && page != pages[index]) {
                transaction.hide(page);
            }
        }
        if (pages[index] == null) {
            pages[index] = index == 0 ? new HomeFragment() : index == 1 ? new RecordFragment() : new SentenceFragment();
            transaction.add(R.id.flContainer, pages[index], String.valueOf(index));
        } else {
            transaction.show(pages[index]);
        }
        transaction.commit();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(Color.parseColor(i == index ? "#3F6FD8" : "#666666"));
        }
    }
}
