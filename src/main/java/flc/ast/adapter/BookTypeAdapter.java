/*
 * Fills each item_book_type cell from a BookType. The cell's look depends only on the item's
 * selected flag, so changing the selection means updating the flags and rebinding the affected
 * rows.
 */
package flc.ast.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import flc.ast.bean.BookType;

import qcxx.xhss.xkhes.R;

/**
 * The grid of the eight book types; the selected one is filled.
 */
public class BookTypeAdapter extends BaseQuickAdapter<BookType, BaseViewHolder> {

    public BookTypeAdapter() {
        super(R.layout.item_book_type);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BookType item) {
        holder.setText(R.id.tvTypeName, item.name);
        // A selected type gets white text on blue; any other gets dark grey text on light grey.
        holder.setTextColor(R.id.tvTypeName, Color.parseColor(item.selected ? "#FFFFFF" : "#333333"));
        holder.setBackgroundColor(R.id.tvTypeName, Color.parseColor(item.selected ? "#3F6FD8" : "#E6E6E6"));
    }
}
