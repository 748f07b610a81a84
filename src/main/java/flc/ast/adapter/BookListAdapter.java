/*
 * Fills each item_book_list row from a BookBean: BaseQuickAdapter inflates the layout and calls
 * convert per item, which loads the cover image and sets the title and date text as stored.
 */
package flc.ast.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import flc.ast.bean.BookBean;

import qcxx.xhss.xkhes.R;

/**
 * A category's book rows: cover, title, date and the edit control.
 */
public class BookListAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {

    public BookListAdapter() {
        super(R.layout.item_book_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BookBean item) {
        // Glide loads coverPath into ivCover of the row being bound, so a recycled row gets the
        // cover of its new item.
        Glide.with(getContext()).load(item.coverPath).into((ImageView) holder.getView(R.id.ivCover));
        holder.setText(R.id.tvTitle, item.title);
        holder.setText(R.id.tvDate, item.date);
    }
}
