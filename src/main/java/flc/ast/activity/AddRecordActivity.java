/*
 * Lets the user write a titled note and appends it, with a timestamp, to a JSON list stored in
 * SPUtils under the key "record". Clicking the add button checks the inputs, rewrites the stored
 * list, and returns RESULT_OK before leaving the screen.
 */
package flc.ast.activity;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import flc.ast.BaseAc;
import flc.ast.bean.RecordBean;
import flc.ast.databinding.ActivityAddRecordBinding;

import java.util.ArrayList;
import java.util.List;

import qcxx.xhss.xkhes.R;

import stark.common.basic.event.EventStatProxy;

public class AddRecordActivity extends BaseAc<ActivityAddRecordBinding> {

    /**
     * Working copy of the stored records, reloaded from storage on each add.
     */
    private List<RecordBean> recordBeans;

    @Override
    public int onCreate() {
        return R.layout.activity_add_record;
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.rlContainer);
        recordBeans = new ArrayList<>();

        mDataBinding.includeTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddRecordActivity.this.onBackPressed();
            }
        });
        mDataBinding.includeTitle.tvTitle.setText("新建记载");
        mDataBinding.includeTitle.ivRight.setVisibility(View.GONE);

        mDataBinding.ivRecordAdd.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickCallback(View v) {
        // The title is checked before the content. Both are trimmed, so whitespace-only input
        // counts as empty and nothing is saved.
        if (v.getId() == R.id.ivRecordAdd) {
            if (mDataBinding.etTitle.getText().toString().trim().equals("")) {
                ToastUtils.showShort("您还未填写标题哦");
            } else {
                if (mDataBinding.etContent.getText().toString().trim().equals("")) {
                    ToastUtils.showShort("您还未填写内容哦");
                } else {
                    // Clearing and reloading means each append builds on the latest stored list.
                    // If the stored text yields no list, the record starts a new one.
                    recordBeans.clear();
                    List<RecordBean> list = GsonUtils.fromJson(SPUtils.getInstance().getString("record", ""), new TypeToken<List<RecordBean>>() {
                    }.getType());
                    if (list != null) {
                        recordBeans.addAll(list);
                    }
                    // Record timestamps are kept to the minute: a note added at 14:05:59 is
                    // stamped 14:05.
                    recordBeans.add(new RecordBean(mDataBinding.etTitle.getText().toString().trim(),
                            mDataBinding.etContent.getText().toString().trim(),
                            TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm")));

                    SPUtils.getInstance().put("record", GsonUtils.toJson(recordBeans));
                    // No result Intent is attached, so the caller learns only that a record was
                    // added.
                    setResult(Activity.RESULT_OK);
                    onBackPressed();
                }
            }
        }
    }
}
