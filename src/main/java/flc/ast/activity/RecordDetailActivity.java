/*
 * Shows one saved note's title and content for editing or deletion. The caller sets the static
 * recordBeans list and mCurrentPosition first, and initData copies that entry into the two edit
 * fields. Saving writes the trimmed text and a new time into the same entry and stores the whole
 * list as JSON under the "record" key. Deleting removes the entry and stores the list the same
 * way, and both actions return RESULT_OK.
 */
package flc.ast.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

import flc.ast.BaseAc;
import flc.ast.bean.RecordBean;
import flc.ast.databinding.ActivityRecordDetailBinding;

import java.util.List;

import qcxx.xhss.xkhes.R;

import stark.common.basic.event.EventStatProxy;

public class RecordDetailActivity extends BaseAc<ActivityRecordDetailBinding> {

    /**
     * Index into recordBeans of the entry being edited. It must be valid when the screen opens,
     * because initData reads it at once.
     */
    public static int mCurrentPosition;
    /**
     * The whole list is stored under "record". An edit changes one entry in place, so that entry
     * keeps its position.
     */
    public static List<RecordBean> recordBeans;
    private Dialog mDialogDelete;

    @Override
    public int onCreate() {
        return R.layout.activity_record_detail;
    }

    @Override
    public void initData() {
        getRecordDetail();
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.container);
        mDataBinding.includeTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDataBinding.includeTitle.tvTitle.setText("详情");
        // The title bar's confirm icon opens the delete dialog; saving is done by
        // ivRecordDetailAdd.
        mDataBinding.includeTitle.ivConfirm.setOnClickListener(this);
        mDataBinding.ivRecordDetailAdd.setOnClickListener(this);
    }

    private void getRecordDetail() {
        mDataBinding.etRecordTitle.setText(recordBeans.get(mCurrentPosition).title);
        mDataBinding.etRecordContent.setText(recordBeans.get(mCurrentPosition).content);
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.ivConfirm:
                showDeleteFile();
                break;
            case R.id.ivRecordDetailAdd:
                String recordTitle = mDataBinding.etRecordTitle.getText().toString().trim();
                String recordDetail = mDataBinding.etRecordContent.getText().toString().trim();
                // Both fields are checked after trimming, so text of only spaces counts as empty.
                // The title is checked first, so when both are empty only the title toast appears.
                if (recordTitle.equals("")) {
                    ToastUtils.showShort("您还未填写标题哦");
                } else if (recordDetail.equals("")) {
                    ToastUtils.showShort("您还未填写内容哦");
                } else {
                    recordBeans.get(mCurrentPosition).title = mDataBinding.etRecordTitle.getText().toString().trim();
                    recordBeans.get(mCurrentPosition).content = mDataBinding.etRecordContent.getText().toString().trim();
                    // The time here is kept only to the minute, unlike the pattern with seconds
                    // used for books.
                    recordBeans.get(mCurrentPosition).time = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
                    SPUtils.getInstance().put("record", GsonUtils.toJson(recordBeans));
                    setResult(Activity.RESULT_OK);
                    onBackPressed();
                }
                break;
        }
    }

    private void showDeleteFile() {
        mDialogDelete = new Dialog(mContext, R.style.DialogStyle);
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
        // The dialog takes 80% of the screen width; for example, 720 px gives 576 px.
        attributes.width = (int) (displayMetrics.widthPixels * 0.8);
        window.setAttributes(attributes);
        mDialogDelete.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDeleteCancel:
                mDialogDelete.dismiss();
                break;
            case R.id.tvDeleteConfirm:
                // Removes the record and rewrites the full list. RESULT_OK with no data tells the
                // caller to reload. The dialog goes before the screen does.
                recordBeans.remove(mCurrentPosition);
                SPUtils.getInstance().put("record", GsonUtils.toJson(recordBeans));
                setResult(Activity.RESULT_OK);
                mDialogDelete.dismiss();
                onBackPressed();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
