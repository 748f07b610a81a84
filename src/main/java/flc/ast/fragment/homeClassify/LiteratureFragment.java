/*
 * Lists the books of one category, stored as a JSON list in SharedPreferences under the key
 * "literature", newest first, and shows an empty-state view when none are stored. initView creates
 * the list, adapter and click wiring, and initData then reads, sorts and binds the stored books.
 * initData runs again each time the add or edit screen returns RESULT_OK. The add icon opens
 * AddBookActivity, the edit icon passes the shared list and row position to ModifyBookActivity
 * through static fields, and any other row click opens the book file in NovelReader.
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
import flc.ast.databinding.FragmentLiteratureBinding;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import qcxx.xhss.xkhes.R;

import stark.common.basic.base.BaseNoModelFragment;

/**
 * 文学
 */
public class LiteratureFragment extends BaseNoModelFragment<FragmentLiteratureBinding> {
    /**
     * Created once in initView; each initData call hands it the freshly sorted bookBeanList.
     */
    private BookListAdapter bookListAdapter;//书籍适配器
    /**
     * onActivityResult compares against these two codes to tell an add result from an edit result,
     * so the two values must differ.
     */
    private final int LITERATURE_ENTER_CODE = 560;//文学增加书籍界面请求码
    private final int LITERATURE_ENTER_MODIFY_CODE = 565;//文学修改书籍界面请求码
    /**
     * Stays null until initView assigns it, so initData cannot run before initView; the same
     * instance is later given to the adapter and to ModifyBookActivity.
     */
    private List<BookBean> bookBeanList;//书籍


    /**
     * A new SimpleDateFormat in the default locale is built on every call; this parse overload
     * returns null on failure instead of throwing ParseException, and it ignores any text after
     * the matched pattern.
     */
    public static Date stringToDate(String dateString, String pattern) {
        ParsePosition position = new ParsePosition(0);
        return new SimpleDateFormat(pattern).parse(dateString, position);
    }

    /**
     * Sorts in place, newest first. compare is positive when the first book's time is earlier, so
     * a book saved later moves above an earlier one, and zero when both times are the same.
     */
    private void getSortShotBefore(List<BookBean> list) {
        // Collections.sort is stable, so books whose times compare equal keep the order they had
        // in storage.
        Collections.sort(list, new Comparator<BookBean>() {
            @Override
            public int compare(BookBean s1, BookBean s2) {
                // Every stored dateTime must parse with this pattern, because compareTo() is called
                // straight on the parsed result.
                return stringToDate(s2.getDateTime(), "yyyy-MM-dd HH:mm:ss").compareTo(stringToDate(s1.getDateTime(), "yyyy-MM-dd HH:mm:ss"));
            }
        });
    }


    //创建子布局
    @Override
    public int onCreate() {
        return R.layout.fragment_literature;
    }

    //初始化数据
    @Override
    public void initData() {
        //清空缓存列表
        bookBeanList.clear();
        //获取本地存储信息并绑定到页面
        List<BookBean> list = GsonUtils.fromJson(SPUtils.getInstance().getString("literature", ""), new TypeToken<List<BookBean>>() {}.getType());
        //判断是否有数据
        if (list == null || list.size() == 0) {
            //无数据页面显示
            mDataBinding.literatureNoData.setVisibility(View.VISIBLE);
            // The empty-string default makes Gson return null, so a missing key takes this branch
            // just as a stored empty list does; the adapter is not touched here, and hiding the
            // RecyclerView is what hides any rows it still holds.
            mDataBinding.rvLiteratureList.setVisibility(View.GONE);
        } else {
            //有数据页面显示
            bookBeanList.addAll(list);
            // The list was cleared just above, so a reload from onActivityResult replaces the
            // books instead of appending a second copy of them.
            mDataBinding.literatureNoData.setVisibility(View.GONE);
            mDataBinding.rvLiteratureList.setVisibility(View.VISIBLE);

            // Sorting before binding makes adapter position n and bookBeanList index n the same
            // book, which the edit handler relies on.
            getSortShotBefore(bookBeanList);

            // The fragment's own list instance is passed, not a copy.
            bookListAdapter.setList(bookBeanList);
        }
    }

    //初始化界面
    @Override
    public void initView() {
        bookBeanList = new ArrayList<>();

        //设置书籍列表
        mDataBinding.rvLiteratureList.setLayoutManager(new LinearLayoutManager(mContext));
        bookListAdapter = new BookListAdapter();
        mDataBinding.rvLiteratureList.setAdapter(bookListAdapter);
        // Both row clicks and ivEdit child clicks go to onItemClickCallback, which tells them
        // apart by the clicked view's id.
        bookListAdapter.setOnItemClickListener(this);

        // Clicks on the add icon are handled in onClickCallback.
        mDataBinding.ivLiteratureAdd.setOnClickListener(this);
        //注册子项编辑按钮点击
        bookListAdapter.addChildClickViewIds(R.id.ivEdit);
        bookListAdapter.setOnItemChildClickListener(this);
    }

    //页面回调函数
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断页面是否返回成功
        if (resultCode == Activity.RESULT_OK) {
            // Adding reloads and then reports the returned classify value; editing only reloads.
            if (requestCode == LITERATURE_ENTER_CODE) {
                // Reloading first means the list is already current when the parent page is
                // switched below.
                initData();
                // Falls back to 0 when the returned Intent has no "classify" extra.
                int clickPosition = data.getIntExtra("classify", 0);
                // The cast requires this fragment to be hosted as a child of HomeFragment.
                HomeFragment homeFragment = (HomeFragment) getParentFragment();
                homeFragment.clickSavePage(clickPosition);
            } else if (requestCode == LITERATURE_ENTER_MODIFY_CODE) {
                initData();
            }
        }
    }

    //按钮点击事件
    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivLiteratureAdd) {
            // This static field is set just before the activity starts; this fragment always
            // writes 5, while each other category fragment writes its own value.
            AddBookActivity.enterType = 5;
            Intent intent = new Intent(mContext, AddBookActivity.class);
            // The result comes back to onActivityResult tagged with LITERATURE_ENTER_CODE.
            startActivityForResult(intent, LITERATURE_ENTER_CODE);
        }
    }

    //数据子项按钮点击事件
    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int mCurrentPosition) {
        if (view.getId() == R.id.ivEdit) {
            // ModifyBookActivity receives this same list instance, not a copy, along with a row
            // index that matches it because the list was sorted before binding.
            ModifyBookActivity.bookBean = bookBeanList;
            ModifyBookActivity.mCurrentPosition = mCurrentPosition;
            // The file path and book type are read from the adapter item at the clicked position.
            ModifyBookActivity.file = bookListAdapter.getItem(mCurrentPosition).getFile();
            ModifyBookActivity.bookType = bookListAdapter.getItem(mCurrentPosition).getBookType();
            Intent intent = new Intent(mContext, ModifyBookActivity.class);
            // An OK result triggers only a reload, through the edit branch of onActivityResult.
            startActivityForResult(intent, LITERATURE_ENTER_MODIFY_CODE);
        } else {
            // Any click other than ivEdit, including the row itself, passes the row's file through
            // FileUtils.getFileByPath to NovelReader.open.
            NovelReader.open(mContext, FileUtils.getFileByPath(bookListAdapter.getItem(mCurrentPosition).getFile()));
        }
    }
}
