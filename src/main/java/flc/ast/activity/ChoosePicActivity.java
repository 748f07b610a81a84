/*
 * Lets the user pick one picture from the device's media and returns its path to the caller.
 * initView builds a three-column grid and its adapter. initData uses RxUtil to load media of kind
 * 1 in doBackground, and accept either fills the grid or shows an empty-state text. Tapping an
 * item moves a single checked mark and records that item's path. The confirm button returns the
 * path under the extra "path" with RESULT_OK.
 */
package flc.ast.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.picselect.entity.SelectMediaEntity;
import com.stark.picselect.utils.MediaLoader;

import flc.ast.BaseAc;
import flc.ast.adapter.PhoneAlbumAdapter;
import flc.ast.databinding.ActivityChoosePicBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import qcxx.xhss.xkhes.R;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.RxUtil;

public class ChoosePicActivity extends BaseAc<ActivityChoosePicBinding> {

    private PhoneAlbumAdapter phoneAlbumAdapter;
    private List<SelectMediaEntity> selectMediaEntityList;
    private int mCurrentPosition;
    private String mCurrentPath;
    /**
     * Set by the caller before launching. When false, the no-permission text replaces both the
     * grid and the empty text, whatever the load returned.
     */
    public static boolean hasPermission;

    @Override
    public int onCreate() {
        return R.layout.activity_choose_pic;
    }

    @Override
    public void initData() {
        // accept uses selectMediaEntityList and phoneAlbumAdapter, so initView must already have
        // created them. The loaded items are appended to the list, not swapped in.
        RxUtil.create(new RxUtil.Callback<List<SelectMediaEntity>>() {
            @Override
            public void doBackground(ObservableEmitter<List<SelectMediaEntity>> emitter) {
                emitter.onNext(MediaLoader.loadMedia(mContext, 1));
            }

            @Override
            public void accept(List<SelectMediaEntity> mediaEntities) {
                if (mediaEntities.size() != 0) {
                    mDataBinding.rvPhoneAlbum.setVisibility(View.VISIBLE);
                    selectMediaEntityList.addAll(mediaEntities);
                    phoneAlbumAdapter.setNewInstance(selectMediaEntityList);
                } else {
                    mDataBinding.rvPhoneAlbum.setVisibility(View.GONE);
                    mDataBinding.tvNoData.setVisibility(View.VISIBLE);
                }
                // Checked after the branch above so that it overrides either outcome.
                if (!hasPermission) {
                    mDataBinding.tvNoPermission.setVisibility(View.VISIBLE);
                    mDataBinding.tvNoData.setVisibility(View.GONE);
                    mDataBinding.rvPhoneAlbum.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.container);
        // Starts at 0, so the first tap clears item 0, which is unchecked anyway, before checking
        // the tapped item.
        mCurrentPosition = 0;
        selectMediaEntityList = new ArrayList<>();
        mDataBinding.rvPhoneAlbum.setLayoutManager(new GridLayoutManager(this, 3));
        phoneAlbumAdapter = new PhoneAlbumAdapter();
        mDataBinding.rvPhoneAlbum.setAdapter(phoneAlbumAdapter);
        phoneAlbumAdapter.setOnItemClickListener(this);
        mDataBinding.ivPhoneConfirm.setOnClickListener(this);
        mDataBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.ivPhoneConfirm) {
            // mCurrentPath stays null until an item is tapped, so confirming with nothing selected
            // only shows a toast and leaves the screen open.
            if (mCurrentPath == null) {
                ToastUtils.showShort("请先选择照片");
            } else {
                Intent intent = new Intent();
                intent.putExtra("path", mCurrentPath);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Keeps exactly one item checked: the old index is cleared before the new one is set. For
        // example, tapping 4 after 2 clears 2 and checks 4, and notifyDataSetChanged then redraws
        // every cell.
        phoneAlbumAdapter.getItem(mCurrentPosition).setChecked(false);
        phoneAlbumAdapter.getItem(position).setChecked(true);
        mCurrentPosition = position;
        mCurrentPath = phoneAlbumAdapter.getItem(position).getPath();
        phoneAlbumAdapter.notifyDataSetChanged();
    }
}
