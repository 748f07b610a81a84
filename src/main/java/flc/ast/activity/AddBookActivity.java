/*
 * Collects a title, a cover image, a book file and one of eight categories, then appends the book
 * as JSON to a per-category list in SPUtils storage. Cover and file paths come back from
 * ChoosePicActivity and LocalNovelFileActivity through onActivityResult, each after a permission
 * request. The category comes from a four-column grid whose selection is tracked by position.
 * Saving checks the fields, rewrites the list, returns the category index as the "classify" extra
 * with RESULT_OK and finishes.
 */
package flc.ast.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import flc.ast.BaseAc;
import flc.ast.adapter.BookTypeAdapter;
import flc.ast.bean.BookBean;
import flc.ast.bean.BookType;
import flc.ast.databinding.ActivityAddBookBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import qcxx.xhss.xkhes.R;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.StkPermissionHelper;

public class AddBookActivity extends BaseAc<ActivityAddBookBinding> {

    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    private final int ENTER_CHOOSE_PHOTO_CODE = 200;
    private final int ENTER_ADD_BOOK_CODE = 300;

    /**
     * Adapter position of the selected category. It starts at 0, matching the only item that
     * getBookTypeData creates with selected set to true.
     */
    private int bookTypePosition;

    /**
     * Cover path from the picker. It stays null until a cover is chosen, and saveBook treats null
     * as a missing cover.
     */
    private String path;
    /**
     * Name shown for the chosen book file. It stays null until a file result arrives, and saveBook
     * refuses to save while it is null.
     */
    private String fileName;
    /**
     * Full path of the chosen book file, stored in the saved BookBean.
     */
    private String bookPath;

    //图书数据
    private List<BookBean> bookBeans;

    public static int enterType;

    private BookTypeAdapter bookTypeAdapter;
    private List<BookType> bookTypeBeans;

    @Override
    public int onCreate() {
        return R.layout.activity_add_book;
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.rlContainer);
        bookTypePosition = 0;

        bookBeans = new ArrayList<>();
        bookTypeBeans = new ArrayList<>();

        mDataBinding.includeTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBookActivity.this.onBackPressed();
            }
        });
        mDataBinding.includeTitle.tvTitle.setText("添加书籍");
        mDataBinding.includeTitle.ivRight.setVisibility(View.GONE);

        // The save, cover and file views register this activity as their listener, and
        // onClickCallback tells them apart by view id.
        mDataBinding.ivSave.setOnClickListener(this);

        mDataBinding.rvBookType.setLayoutManager(new GridLayoutManager(this, 4));
        bookTypeAdapter = new BookTypeAdapter();
        mDataBinding.rvBookType.setAdapter(bookTypeAdapter);
        bookTypeAdapter.setOnItemClickListener(this);

        mDataBinding.ivAddBookCover.setOnClickListener(this);
        mDataBinding.rlAddBookFile.setOnClickListener(this);

        //隐藏输入法
        // Hides the soft keyboard for the title field's window. This is skipped if the service is
        // not available.
        InputMethodManager imm = (InputMethodManager) Utils.getApp().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mDataBinding.etBookTitle.getWindowToken(), 0);
        }

        mDataBinding.tvAddCover.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getBookTypeData();
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.rlAddBookFile://添加本地书籍
                // Asks for permission to manage storage before opening the file picker. Once it is
                // granted, it sets the picker's static permission flag and starts the picker for a
                // result under ENTER_ADD_BOOK_CODE.
                StkPermissionHelper.reqManageExternalStoragePermission()
                        .reqPermissionDesc(getString(R.string.add_book_req_tips))
                        .callback(new StkPermissionHelper.ACallback() {
                            @Override
                            public void onGranted() {
                                LocalNovelFileActivity.sHasPermission = true;
                                Intent intent = new Intent(mContext, LocalNovelFileActivity.class);
                                startActivityForResult(intent, ENTER_ADD_BOOK_CODE);
                            }
                        }).request();
                break;
            case R.id.ivSave:
                // saveBook dismisses this dialog on each of its failure and success paths.
                showDialog("正在保存中...");
                BookType type = bookTypeAdapter.getItem(bookTypePosition);
                // Maps the category id to its storage key and to a zero-based index that is
                // returned to the caller. For example, id 3 saves under "fantasy" and returns
                // classify 2.
                switch (type.id) {
                    case 1:
                        saveBook("metropolis", 0);
                        break;
                    case 2:
                        saveBook("suspense", 1);
                        break;
                    case 3:
                        saveBook("fantasy", 2);
                        break;
                    case 4:
                        saveBook("romantic",3);
                        break;
                    case 5:
                        saveBook("literature", 4);
                        break;
                    case 6:
                        saveBook("history", 5);
                        break;
                    case 7:
                        saveBook("motivational", 6);
                        break;
                    case 8:
                        saveBook("commercial", 7);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.ivAddBookCover://添加封面
            case R.id.tvAddCover:
                // Both cover views request image access, set the picker's static permission flag,
                // and open the picker for a result under ENTER_CHOOSE_PHOTO_CODE.
                StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                        .reqPermissionDesc(getString(R.string.add_cover_req_tips))
                        .callback(new StkPermissionHelper.ACallback() {
                            @Override
                            public void onGranted() {
                                ChoosePicActivity.hasPermission = true;
                                Intent intent = new Intent(mContext, ChoosePicActivity.class);
                                startActivityForResult(intent, ENTER_CHOOSE_PHOTO_CODE);
                            }
                        }).request();
                break;
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

        // Clears the old selection before marking the new one, so exactly one item stays selected.
        // Clicking the current item clears it and marks it again, so it remains selected. The
        // whole list is redrawn because two rows can change.
        BookType type = bookTypeAdapter.getItem(bookTypePosition);
        type.selected = false;

        type = bookTypeAdapter.getItem(position);
        type.selected = true;

        bookTypePosition = position;
        bookTypeAdapter.notifyDataSetChanged();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, which leaves any earlier cover or file in
        // place.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == ENTER_CHOOSE_PHOTO_CODE) {
                // The cover path is kept for saving and loaded into the cover view with Glide. The
                // label then changes to invite a replacement.
                path = data.getStringExtra("path");
                Glide.with(mDataBinding.ivAddBookCover.getContext()).load(path).into(mDataBinding.ivAddBookCover);
                mDataBinding.tvAddCover.setText("更换封面");
            }

            if (requestCode == ENTER_ADD_BOOK_CODE) {
                bookPath = data.getStringExtra("bookPath");
                // file name is the part after the last separator, empty for a blank path
                String name = bookPath;
                // For example, "/sdcard/Books/novel.txt" gives "novel.txt", and a path with no
                // separator is kept whole. A whitespace-only path gives "", which is not null and
                // so passes saveBook's file check.
                if (StringUtils.isSpace(name)) {
                    name = "";
                } else {
                    int lastIndexOf = name.lastIndexOf(File.separator);
                    if (lastIndexOf != -1) {
                        name = name.substring(lastIndexOf + 1);
                    }
                }
                fileName = name;
                mDataBinding.tvBookFileName.setText(fileName);
            }

        }
    }

    private void getBookTypeData() {
        // Clearing first lets the list be rebuilt without duplicates. Ids 1 to 8 here must match
        // the cases in the save switch, and only the first entry starts selected, to agree with
        // bookTypePosition 0.
        bookTypeBeans.clear();
        bookTypeBeans.add(new BookType("都市", 1, true));
        bookTypeBeans.add(new BookType("悬疑", 2, false));
        bookTypeBeans.add(new BookType("玄幻", 3, false));
        bookTypeBeans.add(new BookType("言情", 4, false));
        bookTypeBeans.add(new BookType("文学", 5, false));
        bookTypeBeans.add(new BookType("历史", 6, false));
        bookTypeBeans.add(new BookType("励志", 7, false));
        bookTypeBeans.add(new BookType("商财", 8, false));
        bookTypeAdapter.setList(bookTypeBeans);
    }

    /**
     * Checks run in this order: title, cover, book file. Each failure dismisses the progress
     * dialog shown by the caller. The title is trimmed for the check, so a title of only spaces
     * is rejected like an empty one.
     */
    private void saveBook(String key, int index) {
        if (mDataBinding.etBookTitle.getText().toString().trim().equals("")) {
            ToastUtils.showShort("您还没有输入书籍标题");
            dismissDialog();
        } else {
            if (path == null) {
                ToastUtils.showShort("您还没有选择书籍封面");
                dismissDialog();
            } else {
                if (fileName == null) {
                    ToastUtils.showShort("您还没有导入书籍");
                    dismissDialog();
                } else {
                    // Reloads the stored list on every save instead of reusing earlier contents,
                    // then appends to it. When the stored JSON yields no list, the new book starts
                    // a fresh one.
                    bookBeans.clear();
                    List<BookBean> list = GsonUtils.fromJson(SPUtils.getInstance().getString(key, ""), new TypeToken<List<BookBean>>() {
                    }.getType());
                    if (list != null) {
                        bookBeans.addAll(list);
                    }
                    // The saved book holds the cover path, the trimmed title, the category id, the
                    // file path and the current time to the second.
                    bookBeans.add(new BookBean(path, mDataBinding.etBookTitle.getText().toString().trim(), bookTypeAdapter.getItem(bookTypePosition).id, bookPath,TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")));
                    // The whole list is serialised again and overwrites the previous value under
                    // the same key.
                    SPUtils.getInstance().put(key, GsonUtils.toJson(bookBeans));
                    Intent intent = new Intent();
                    // classify carries the zero-based category index, so the caller can tell which
                    // stored list changed.
                    intent.putExtra("classify", index);
                    setResult(Activity.RESULT_OK, intent);
                    dismissDialog();
                    finish();
                }
            }
        }
    }
}
