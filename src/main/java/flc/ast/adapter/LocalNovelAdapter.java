/*
 * Shows one row per File in item_local_novel with only its name and not its path, so same-named
 * files in different folders look alike.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;

import qcxx.xhss.xkhes.R;

/**
 * The book files found in storage, by name.
 */
public class LocalNovelAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    public LocalNovelAdapter() {
        super(R.layout.item_local_novel);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, File item) {
        holder.setText(R.id.tvName, item.getName());
    }
}
