package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.stark.idiom.lib.model.bean.IdiomBean;

import qcxx.xhss.xkhes.R;

/**
 * One card per idiom: the idiom and its explanation, with a button to show it full screen.
 */
public class SentenceAdapter extends BaseQuickAdapter<IdiomBean, BaseViewHolder> {

    public SentenceAdapter() {
        super(R.layout.item_sentence);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, IdiomBean item) {
        holder.setText(R.id.tvWord, item.getWord());
        holder.setText(R.id.tvExplanation, item.getExplanation());
    }
}
