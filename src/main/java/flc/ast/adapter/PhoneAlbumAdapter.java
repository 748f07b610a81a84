/*
 * Binds each SelectMediaEntity into an item_phone_album cell: convert loads the picture at the
 * entity's path through Glide and shows the check mark according to its checked flag.
 */
package flc.ast.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.stark.picselect.entity.SelectMediaEntity;

import qcxx.xhss.xkhes.R;

/**
 * The grid of the device's pictures; the checked one shows its mark.
 */
public class PhoneAlbumAdapter extends BaseQuickAdapter<SelectMediaEntity, BaseViewHolder> {

    public PhoneAlbumAdapter() {
        super(R.layout.item_phone_album);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SelectMediaEntity item) {
        Glide.with(getContext()).load(item.getPath()).into((ImageView) holder.getView(R.id.ivPicture));
        // The mark follows isChecked at each bind, so a toggled entity shows its new state only
        // once its cell is rebound.
        holder.setVisible(R.id.tvChecked, item.isChecked());
    }
}
