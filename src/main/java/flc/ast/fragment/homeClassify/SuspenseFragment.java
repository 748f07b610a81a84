/*
 * Lists the books stored as JSON under the "suspense" key in SPUtils, newest first, or shows the
 * no-data view when none are stored. initData reads and sorts them into bookBeanList and hands
 * that list to the adapter built in initView, so initView must already have run. The add button
 * and the edit icon launch activities for a result, and an OK result reloads the list. After an
 * add, the parent HomeFragment is also told the returned classify value. Edit passes its data to
 * ModifyBookActivity through that class's static fields, and any other row click opens the book's
 * file in NovelReader.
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
import flc.ast.databinding.FragmentSuspenseBinding;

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
 * 悬疑
 */
public class SuspenseFragment extends BaseNoModelFragment<FragmentSuspenseBinding> {
    private BookListAdapter bookListAdapter;//书籍适配器
    private final int SUSPENSE_ENTER_CODE = 410;//悬疑增加书籍界面请求码
    private final int SUSPENSE_ENTER_MODIFY_CODE = 445;//悬疑修改书籍界面请求码
    /**
     * The same list object is handed to ModifyBookActivity on edit, so its order is the order the
     * adapter positions refer to.
     */
    private List<BookBean> bookBeanList = new ArrayList<>();


    /**
     * With a ParsePosition, SimpleDateFormat.parse returns null instead of throwing when the text
     * does not match the pattern. It uses the default locale and time zone, and a new formatter is
     * built on each call.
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
        // Collections.sort is stable, so books with equal times keep their stored order.
        Collections.sort(list, new Comparator<BookBean>() {
            @Override
            public int compare(BookBean s1, BookBean s2) {
                // Every stored dateTime must parse with this pattern, because compareTo() is called
                // straight on the parsed result.
                return stringToDate(s2.getDateTime(), "yyyy-MM-dd HH:mm:ss").compareTo(stringToDate(s1.getDateTime(), "yyyy-MM-dd HH:mm:ss"));
            }
        });
    }


    //创建子界面
    @Override
    public int onCreate() {
        return R.layout.fragment_suspense;
    }

    //初始化数据
    @Override
    public void initData() {
        //清空存储列表
        bookBeanList.clear();
        //读取本地存储并绑定到页面
        List<BookBean> list = GsonUtils.fromJson(SPUtils.getInstance().getString("suspense", ""), new TypeToken<List<BookBean>>() {}.getType());
        //判断是否有数据
        if (list == null || list.size() == 0) {
            //无数据显示页面
            mDataBinding.suspenseNoData.setVisibility(View.VISIBLE);
            mDataBinding.rvSuspenseList.setVisibility(View.GONE);
        } else {
            //有数据显示列表
            bookBeanList.addAll(list);
            mDataBinding.suspenseNoData.setVisibility(View.GONE);
            mDataBinding.rvSuspenseList.setVisibility(View.VISIBLE);

            // Sorting happens before setList, so each adapter position matches the same index in
            // bookBeanList.
            getSortShotBefore(bookBeanList);
            bookListAdapter.setList(bookBeanList);
            bookListAdapter.notifyDataSetChanged();
        }
    }

    //初始化界面
    @Override
    public void initView() {
        mDataBinding.ivSuspenseAdd.setOnClickListener(this);
        //设置书籍列表
        mDataBinding.rvSuspenseList.setLayoutManager(new LinearLayoutManager(mContext));
        bookListAdapter = new BookListAdapter();
        mDataBinding.rvSuspenseList.setAdapter(bookListAdapter);
        // Row clicks and clicks on the registered child view both arrive at onItemClickCallback,
        // which tells them apart by view id.
        bookListAdapter.setOnItemClickListener(this);

        // Only views registered here send child clicks, so taps on ivEdit reach the edit branch.
        bookListAdapter.addChildClickViewIds(R.id.ivEdit);
        bookListAdapter.setOnItemChildClickListener(this);
    }

    //页面回调函数
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断页面是否返回成功
        if (resultCode == Activity.RESULT_OK) {
            // Editing only reloads; adding also reports the returned classify value.
            if (requestCode == SUSPENSE_ENTER_MODIFY_CODE) {
                initData();
            } else if (requestCode == SUSPENSE_ENTER_CODE) {
                initData();
                // Falls back to 0 when the returned intent carries no classify extra.
                int clickPosition = data.getIntExtra("classify", 0);
                // This fragment must be a child of a HomeFragment for this cast to hold.
                HomeFragment homeFragment = (HomeFragment) getParentFragment();
                homeFragment.clickSavePage(clickPosition);
            }
        }
    }

    //按钮点击事件
    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivSuspenseAdd) {
            // The static enterType is assigned before launch; this category uses 2.
            AddBookActivity.enterType = 2;
            Intent intent = new Intent(mContext, AddBookActivity.class);
            startActivityForResult(intent, SUSPENSE_ENTER_CODE);
        }
    }

    //数据子项按钮点击事件
    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int mCurrentPosition) {
        if (view.getId() == R.id.ivEdit) {
            // All four static fields are set before the launch because ModifyBookActivity reads
            // its input from them, not from the intent.
            ModifyBookActivity.bookBean = bookBeanList;
            ModifyBookActivity.mCurrentPosition = mCurrentPosition;
            // The adapter position is used both as the index into bookBeanList and to look up the
            // item's file and type.
            ModifyBookActivity.file = bookListAdapter.getItem(mCurrentPosition).getFile();
            ModifyBookActivity.bookType = bookListAdapter.getItem(mCurrentPosition).getBookType();
            Intent intent = new Intent(mContext, ModifyBookActivity.class);
            startActivityForResult(intent, SUSPENSE_ENTER_MODIFY_CODE);
        } else {
            // Any click other than ivEdit, including the row itself, passes the row's file through
            // FileUtils.getFileByPath to NovelReader.open.
            NovelReader.open(mContext, FileUtils.getFileByPath(bookListAdapter.getItem(mCurrentPosition).getFile()));
        }
    }
}
