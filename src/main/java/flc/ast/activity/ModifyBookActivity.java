/*
 * Edits or deletes one stored book: its cover, title and category. Before starting it, the caller
 * fills the static bookBean list, mCurrentPosition, bookType and file. initData then shows the
 * current cover and title and marks the current category. Books are stored in SPUtils as JSON
 * lists, one key per category id from 1 to 8. Saving removes the book from its old category list,
 * rewrites that key, then appends a new BookBean to the chosen category's list. Deleting does only
 * the first two steps, and both paths end with RESULT_OK.
 */
package flc.ast.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import flc.ast.BaseAc;
import flc.ast.adapter.BookTypeAdapter;
import flc.ast.bean.BookBean;
import flc.ast.bean.BookType;
import flc.ast.databinding.ActivityModifyBookBinding;

import java.util.ArrayList;
import java.util.List;

import qcxx.xhss.xkhes.R;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.StkPermissionHelper;

public class ModifyBookActivity extends BaseAc<ActivityModifyBookBinding> {

    /**
     * The caller's list for the book's current category. Removing an entry and saving this list
     * rewrites that category's stored key.
     */
    public static List<BookBean> bookBean;
    public static int mCurrentPosition;
    public static int bookType;
    public static String file;
    /**
     * Request code for the cover picker; onActivityResult reads the path only when this code comes
     * back with RESULT_OK.
     */
    private final int MODIFY_ENTER_CHOOSE_CODE = 150;

    private Dialog mDialogDelete;
    private List<BookBean> bookBeans;
    private List<BookType> bookTypeBeans;
    private BookTypeAdapter bookTypeAdapter;
    /**
     * Index into the adapter of the selected category. If bookType matches no id, it keeps its
     * default 0 and no chip is shown selected, so saving files the book under the first category,
     * id 1.
     */
    private int bookTypePosition;
    /**
     * Cover path. It starts as the book's existing cover, so saving without a new pick keeps that
     * cover and passes the null check.
     */
    private String path;

    @Override
    public int onCreate() {
        return R.layout.activity_modify_book;
    }

    @Override
    public void initData() {
        getBeforeInfo();
        getBookTypeData();
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.container);
        bookBeans = new ArrayList<>();
        bookTypeBeans = new ArrayList<>();
        mDataBinding.includeTitle.tvTitle.setText("编辑书籍");
        mDataBinding.rvBookType.setLayoutManager(new GridLayoutManager(this, 4));
        bookTypeAdapter = new BookTypeAdapter();
        mDataBinding.rvBookType.setAdapter(bookTypeAdapter);
        bookTypeAdapter.setOnItemClickListener(this);
        mDataBinding.includeTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDataBinding.ivModifyBookCover.setOnClickListener(this);
        mDataBinding.includeTitle.ivConfirm.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);

    }

    private void getBeforeInfo() {
        Glide.with(this).load(bookBean.get(mCurrentPosition).coverPath).into(mDataBinding.ivModifyBookCover);
        path = bookBean.get(mCurrentPosition).coverPath;
        mDataBinding.etBookTitle.setText(bookBean.get(mCurrentPosition).title);

    }

    private void getBookTypeData() {
        bookTypeBeans.clear();
        bookTypeBeans.add(new BookType("都市", 1, false));
        bookTypeBeans.add(new BookType("悬疑", 2, false));
        bookTypeBeans.add(new BookType("玄幻", 3, false));
        bookTypeBeans.add(new BookType("言情", 4, false));
        bookTypeBeans.add(new BookType("文学", 5, false));
        bookTypeBeans.add(new BookType("历史", 6, false));
        bookTypeBeans.add(new BookType("励志", 7, false));
        bookTypeBeans.add(new BookType("商财", 8, false));

        // Marks each entry whose id equals bookType. The ids are distinct, so at most one entry is
        // selected; for example, bookType 3 selects index 2.
        for (int i = 0; i < bookTypeBeans.size(); i++) {
            if (bookType == bookTypeBeans.get(i).id) {
                bookTypePosition = i;
                bookTypeBeans.get(i).selected = true;
            }
        }

        bookTypeAdapter.setList(bookTypeBeans);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MODIFY_ENTER_CHOOSE_CODE) {
                // Replaces the cover path with the picker's result and changes the label to show
                // that a cover is set.
                path = data.getStringExtra("path");
                Glide.with(mDataBinding.ivModifyBookCover.getContext())
                        .load(path).into(mDataBinding.ivModifyBookCover);
                mDataBinding.tvModifyCover.setText("更换封面");
            }
        }
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.ivConfirm:
                showDeleteFile();
                break;
            case R.id.ivModifyBookCover:
                // Only after the image permission is granted does this flag ChoosePicActivity as
                // permitted and open it. The picked path returns through onActivityResult.
                StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                        .reqPermissionDesc(getString(R.string.add_cover_req_tips))
                        .callback(new StkPermissionHelper.ACallback() {
                            @Override
                            public void onGranted() {
                                ChoosePicActivity.hasPermission = true;
                                Intent intent = new Intent(mContext, ChoosePicActivity.class);
                                startActivityForResult(intent, MODIFY_ENTER_CHOOSE_CODE);
                            }
                        })
                        .request();
                break;
            case R.id.ivSave:
                // The title is trimmed for the check, so a title of only spaces is rejected.
                if (mDataBinding.etBookTitle.getText().toString().trim().equals("")) {
                    ToastUtils.showShort("您还没有输入书籍标题");
                } else if (path == null) {
                    ToastUtils.showShort("您还没有选择书籍封面");
                } else {
                    // The order matters: the book leaves the old list and that list is saved
                    // first, then addTypeBook reads the target key fresh. If the category is
                    // unchanged, say bookType 2 and chosen id 2, the book is removed from
                    // "suspense", the list is saved, then it is re-read and the book appended, so
                    // the book moves to the end of that list.
                    bookBean.remove(mCurrentPosition);
                    saveBeforeList(bookType);
                    // The selected chip's id chooses the storage key. These eight key names must
                    // match the ones saveBeforeList uses for the same ids.
                    switch (bookTypeAdapter.getItem(bookTypePosition).id) {
                        case 1:
                            addTypeBook("metropolis");
                            break;
                        case 2:
                            addTypeBook("suspense");
                            break;
                        case 3:
                            addTypeBook("fantasy");
                            break;
                        case 4:
                            addTypeBook("romantic");
                            break;
                        case 5:
                            addTypeBook("literature");
                            break;
                        case 6:
                            addTypeBook("history");
                            break;
                        case 7:
                            addTypeBook("motivational");
                            break;
                        case 8:
                            addTypeBook("commercial");
                            break;
                    }
                }

                break;
        }

    }

    private void showDeleteFile() {
        mDialogDelete = new Dialog(mContext, R.style.DialogStyle);
        // Inflated with a null parent, so the root layout parameters from the dialog XML are not
        // applied. The width is set on the window below instead.
        @SuppressLint("InflateParams") View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_file, null);
        TextView tvDeleteCancel = inflate.findViewById(R.id.tvDeleteCancel);
        TextView tvDeleteConfirm = inflate.findViewById(R.id.tvDeleteConfirm);
        tvDeleteCancel.setOnClickListener(this);
        tvDeleteConfirm.setOnClickListener(this);
        mDialogDelete.setContentView(inflate);
        Window window = mDialogDelete.getWindow();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog takes 80% of the screen width; for example, 1080 px gives 864 px.
        attributes.width = (int) (displayMetrics.widthPixels * 0.8);
        window.setAttributes(attributes);
        mDialogDelete.show();
    }

    @Override
    public void onClick(View v) {
        // The two dialog buttons are handled here directly, and every other view goes to the base
        // class's handler.
        switch (v.getId()) {
            case R.id.tvDeleteCancel:
                mDialogDelete.dismiss();
                break;
            case R.id.tvDeleteConfirm:
                deleteBook();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog exists only once the delete icon has been used, hence the null check.
        if (mDialogDelete != null) {
            mDialogDelete.dismiss();
        }
    }

    private void deleteBook() {
        // Removes the book from its category list, saves that list, and returns RESULT_OK with no
        // data.
        bookBean.remove(mCurrentPosition);
        saveBeforeList(bookType);
        setResult(Activity.RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        bookTypeAdapter.getItem(bookTypePosition).selected = false;
        bookTypeAdapter.getItem(position).selected = true;
        bookTypePosition = position;
        bookTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the target category's stored list. A missing value is read as an empty string, which
     * parses to null and counts as no books. The edited book is then appended and the list saved
     * back.
     */
    private void addTypeBook(String type) {
        bookBeans.clear();
        List<BookBean> data = GsonUtils.fromJson(SPUtils.getInstance().getString(type, ""), new TypeToken<List<BookBean>>() {
        }.getType());
        if (data != null) {
            bookBeans.addAll(data);
        }
        // The time pattern is the one the category pages sort by, as in AddBookActivity.
        // file is the path the caller set, carried over unchanged.
        bookBeans.add(new BookBean(path, mDataBinding.etBookTitle.getText().toString().trim(), bookTypeAdapter.getItem(bookTypePosition).id, file, TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")));
        SPUtils.getInstance().put(type, GsonUtils.toJson(bookBeans));
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Maps the original category id to its key and saves the caller's list there. An id outside 1
     * to 8 saves nothing.
     */
    private void saveBeforeList(int bookListType) {
        switch (bookListType) {
            case 1:
                saveBeforeBook("metropolis");
                break;
            case 2:
                saveBeforeBook("suspense");
                break;
            case 3:
                saveBeforeBook("fantasy");
                break;
            case 4:
                saveBeforeBook("romantic");
                break;
            case 5:
                saveBeforeBook("literature");
                break;
            case 6:
                saveBeforeBook("history");
                break;
            case 7:
                saveBeforeBook("motivational");
                break;
            case 8:
                saveBeforeBook("commercial");
                break;
        }
    }

    private void saveBeforeBook(String key) {
        SPUtils.getInstance().put(key, GsonUtils.toJson(bookBean));
    }

}
