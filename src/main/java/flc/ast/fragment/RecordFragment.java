/*
 * Reads the JSON list stored under "record", decodes it into recordBeans and shows it through
 * RecordAdapter. initView must run before initData, because initData fills the adapter that
 * initView creates. The add button and row taps start their screens for a result, and the detail
 * screen receives the list and position through static fields.
 */
package flc.ast.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import flc.ast.activity.AddRecordActivity;
import flc.ast.activity.RecordDetailActivity;
import flc.ast.adapter.RecordAdapter;
import flc.ast.bean.RecordBean;
import flc.ast.databinding.FragmentRecordBinding;

import java.util.ArrayList;
import java.util.List;

import qcxx.xhss.xkhes.R;

import stark.common.basic.base.BaseNoModelFragment;

/**
 * Lists the records stored under "record", with an add control; a tap on a row opens it for
 * editing or deletion. Both screens report RESULT_OK after a change, and the list reloads.
 */
public class RecordFragment extends BaseNoModelFragment<FragmentRecordBinding> {

    /**
     * onActivityResult does not check these codes, so a RESULT_OK from either screen reloads the
     * list.
     */
    private final int ADD_RECORD_CODE = 600;
    private final int RECORD_DETAIL_CODE = 610;

    private RecordAdapter recordAdapter;
    /**
     * Cleared and refilled rather than replaced, so the list object handed to RecordDetailActivity
     * stays the one shown.
     */
    private final List<RecordBean> recordBeans = new ArrayList<>();

    @Override
    public int onCreate() {
        return R.layout.fragment_record;
    }

    @Override
    public void initView() {
        mDataBinding.ivAddRecord.setOnClickListener(this);
        mDataBinding.rvRecordList.setLayoutManager(new LinearLayoutManager(mContext));
        recordAdapter = new RecordAdapter();
        mDataBinding.rvRecordList.setAdapter(recordAdapter);
        recordAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        recordBeans.clear();
        // The TypeToken keeps the element type, so the JSON array decodes into RecordBean objects.
        List<RecordBean> list = GsonUtils.fromJson(SPUtils.getInstance().getString("record", ""),
                new TypeToken<List<RecordBean>>() {}.getType());
        // A null result, as when nothing was stored yet, leaves the list empty.
        if (list != null) {
            recordBeans.addAll(list);
        }
        recordAdapter.setList(recordBeans);
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivAddRecord) {
            startActivityForResult(new Intent(mContext, AddRecordActivity.class), ADD_RECORD_CODE);
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // position indexes recordBeans because the adapter was filled from it in the same order.
        RecordDetailActivity.recordBeans = recordBeans;
        RecordDetailActivity.mCurrentPosition = position;
        startActivityForResult(new Intent(mContext, RecordDetailActivity.class), RECORD_DETAIL_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            initData();
        }
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
