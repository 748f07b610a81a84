/*
 * Lists book files found on the device so the user can pick one, returning its path under
 * "bookPath" with RESULT_OK. The caller's static sHasPermission decides the first state. If it is
 * set, initData shows the list and asks MediaStoreHelper for all book files, whose callback passes
 * them to setBookList; otherwise a no-permission text is shown. Tapping that text requests storage
 * read and write permissions and, once they are granted, runs the same load. A refusal only shows
 * a toast.
 */
package flc.ast.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.stark.novelreader.book.utils.media.MediaStoreHelper;

import flc.ast.adapter.LocalNovelAdapter;
import flc.ast.databinding.ActivityLocalNovelFileBinding;

import java.io.File;
import java.util.List;

import qcxx.xhss.xkhes.R;

import stark.common.basic.base.BaseTitleBarActivity;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.StatusBarUtils;

public class LocalNovelFileActivity extends BaseTitleBarActivity<ActivityLocalNovelFileBinding> {

    /**
     * Read only in initData. Granting permission through the text does not set it, so the next
     * launch still depends on the caller.
     */
    public static boolean sHasPermission;
    private static final String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    public LocalNovelAdapter mAdapter;

    @Override
    public int onCreate() {
        return R.layout.activity_local_novel_file;
    }

    @Override
    public void initData() {
        if (sHasPermission) {
            mDataBinding.rvLocalNovel.setVisibility(View.VISIBLE);
            mDataBinding.tvNotPermission.setVisibility(View.GONE);
            MediaStoreHelper.getAllBookFile(this, files -> setBookList(files));
        } else {
            mDataBinding.rvLocalNovel.setVisibility(View.GONE);
            mDataBinding.tvNotPermission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        super.initView();
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.container);
        StatusBarUtils.setStatusBarTranslate(this, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataBinding.rvLocalNovel.setLayoutManager(layoutManager);
        mAdapter = new LocalNovelAdapter();
        mAdapter.setOnItemClickListener(this);
        mDataBinding.rvLocalNovel.setAdapter(mAdapter);
        mDataBinding.tvNotPermission.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View view) {
        // Taps that FastClickUtil reports as too quick are ignored, which keeps repeated taps from
        // stacking permission requests.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.tvNotPermission) {
            PermissionUtils.permission(PERMISSIONS).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    mDataBinding.rvLocalNovel.setVisibility(View.VISIBLE);
                    mDataBinding.tvNotPermission.setVisibility(View.GONE);
                    MediaStoreHelper.getAllBookFile(LocalNovelFileActivity.this, files -> setBookList(files));
                }

                @Override
                public void onDenied() {
                    ToastUtils.showShort(R.string.permission_no_granted);
                }
            }).request();
        }
    }

    /**
     * Replaces the adapter's whole data set with the found files, so a second load shows the new
     * result rather than adding to the old one.
     */
    private void setBookList(List<File> files) {
        mAdapter.setNewInstance(files);
    }

    @NonNull
    @Override
    public TitleBar getTitleBar() {
        return mDataBinding.titleBar;
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The chosen File's path is sent back as the result, and the screen closes at once.
        File item = mAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("bookPath", item.getPath());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
