/*
 * Shows the book entries stored as one JSON array under the "commercial" preference key as a
 * vertical list, newest first, or an empty-state view when there are none. initView creates the
 * list and adapter that initData refills, so it must run first. initData runs again when the add
 * or edit screen returns OK, and when the parent selects this page. The add icon opens
 * AddBookActivity, the edit icon passes the shared list and position to ModifyBookActivity through
 * its static fields, and any other tap on a row opens that entry's file in NovelReader.
 */
package flc.ast.fragment.homeClassify;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.stark.novelreader.NovelReader;

import flc.ast.activity.AddBookActivity;
import flc.ast.activity.ModifyBookActivity;
import flc.ast.adapter.BookListAdapter;
import flc.ast.bean.BookBean;
import flc.ast.databinding.FragmentCommercialBinding;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import qcxx.xhss.xkhes.R;

import stark.common.basic.base.BaseNoModelFragment;

public class CommercialFragment extends BaseNoModelFragment<FragmentCommercialBinding> {

    /**
     * Each screen launched from here has its own request code, so onActivityResult can tell an
     * add, which may also switch pages, from an edit, which only reloads.
     */
    private final int COMMERCIAL_ENTER_CODE = 500;
    private final int COMMERCIAL_ENTER_MODIFY_CODE = 505;

    private BookListAdapter bookListAdapter;

    /**
     * Backing list for the adapter, cleared and refilled on every load; ModifyBookActivity is
     * handed this same object.
     */
    private List<BookBean> bookBeanList;

    @Override
    public int onCreate() {
        return R.layout.fragment_commercial;
    }

    /**
     * 按时间对书籍列表倒序排序
     */
    private void getSortShotBefore(List<BookBean> list) {
        // Positive when the first entry is older, so an entry saved later sorts ahead of one
        // saved earlier; zero when both were saved in the same second.
        Collections.sort(list, new Comparator<BookBean>() {
            @Override
            public int compare(BookBean book1, BookBean book2) {
                // Example: entries stamped 09:30:00 and 10:00:00 on the same day give a positive
                // result for compare(09:30 entry, 10:00 entry), so the 10:00 entry comes first.
                return stringToDate(book2.date, "yyyy-MM-dd HH:mm:ss").compareTo(stringToDate(book1.date, "yyyy-MM-dd HH:mm:ss"));
            }
        });
    }

    /**
     * String转为Date
     */
    public static Date stringToDate(String dateStr, String str) {
        // Parsing starts at index 0 and ignores any text after the pattern; text that does not
        // match gives null instead of throwing.
        ParsePosition parsePosition = new ParsePosition(0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str);
        return simpleDateFormat.parse(dateStr, parsePosition);
    }

    @Override
    public void initData() {
        // Cleared first so that repeated loads replace the rows rather than appending duplicates.
        bookBeanList.clear();

        List<BookBean> list = GsonUtils.fromJson(SPUtils.getInstance().getString("commercial", ""), new TypeToken<List<BookBean>>() {}.getType());
        // Null when nothing is stored; in that case, and for an empty array, the recycler is
        // hidden so rows from an earlier load are not shown.
        if (list == null || list.size() == 0) {
            mDataBinding.noDataView.setVisibility(View.VISIBLE);
            mDataBinding.rvCommercialList.setVisibility(View.GONE);
        } else {
            bookBeanList.addAll(list);

            mDataBinding.noDataView.setVisibility(View.GONE);
            mDataBinding.rvCommercialList.setVisibility(View.VISIBLE);
            // Sorted before it reaches the adapter, so adapter positions match indices in
            // bookBeanList, which the edit branch relies on.
            getSortShotBefore(bookBeanList);
            bookListAdapter.setList(bookBeanList);
        }
    }

    @Override
    public void initView() {

        bookBeanList = new ArrayList<>();

        mDataBinding.rvCommercialList.setLayoutManager(new LinearLayoutManager(mContext));
        bookListAdapter = new BookListAdapter();
        mDataBinding.rvCommercialList.setAdapter(bookListAdapter);
        bookListAdapter.setOnItemClickListener(this);
        mDataBinding.ivCommercialAdd.setOnClickListener(this);
        // Taps on the edit icon report that icon's view id, which onItemClickCallback checks to
        // choose between editing and opening.
        bookListAdapter.addChildClickViewIds(R.id.ivEdit);
        bookListAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == COMMERCIAL_ENTER_CODE) {
                initData();
                // Page index chosen on the add screen, 0 if the extra is missing; the cast needs
                // this fragment to be a child of HomeFragment.
                int classify = data.getIntExtra("classify", 0);
                ((HomeFragment) getParentFragment()).clickSavePage(classify);
            } else if (requestCode == COMMERCIAL_ENTER_MODIFY_CODE) {
                initData();
            }
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivCommercialAdd) {
            // Static value read by AddBookActivity to tell which page opened it; each page sets a
            // different number.
            AddBookActivity.enterType = 8;
            startActivityForResult(new Intent(mContext, AddBookActivity.class), COMMERCIAL_ENTER_CODE);
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int mCurrentPosition) {
        // The position indexes the sorted list, and the edit screen receives the list itself
        // together with that entry's path and type.
        if (view.getId() == R.id.ivEdit) {
            ModifyBookActivity.bookBean = bookBeanList;
            ModifyBookActivity.mCurrentPosition = mCurrentPosition;
            ModifyBookActivity.file = bookListAdapter.getItem(mCurrentPosition).filePath;
            ModifyBookActivity.bookType = bookListAdapter.getItem(mCurrentPosition).bookType;
            startActivityForResult(new Intent(mContext, ModifyBookActivity.class), COMMERCIAL_ENTER_MODIFY_CODE);
        } else {
            NovelReader.open(mContext, FileUtils.getFileByPath(bookListAdapter.getItem(mCurrentPosition).filePath));

        }
    }
}
