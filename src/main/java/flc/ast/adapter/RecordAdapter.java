/*
 * Binds each RecordBean into an item_record row, copying its title, content and time strings
 * exactly as stored, with no formatting.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import flc.ast.bean.RecordBean;

import qcxx.xhss.xkhes.R;

/**
 * The record rows: title, content and time.
 */
public class RecordAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

    public RecordAdapter() {
        super(R.layout.item_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RecordBean item) {
        holder.setText(R.id.tvTitle, item.title);
        holder.setText(R.id.tvContent, item.content);
        holder.setText(R.id.tvTime, item.time);
    }
}
