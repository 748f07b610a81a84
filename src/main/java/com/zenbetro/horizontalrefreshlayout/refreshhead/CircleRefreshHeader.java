package com.zenbetro.horizontalrefreshlayout.refreshhead;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.zenbetro.horizontalrefreshlayout.widget.CircleImageView;

/**
 * Edge header of a {@link com.zenbetro.horizontalrefreshlayout.HorizontalRefreshLayout}: a small
 * solid round dot that is dragged in from the edge being pulled.
 */
public class CircleRefreshHeader extends CircleImageView {

    private static final int SIZE_DP = 36;
    private static final int COLOR = 0xFFE0613A;

    public CircleRefreshHeader(Context context) {
        super(context);
        int size = Math.round(SIZE_DP * context.getResources().getDisplayMetrics().density);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        // The intrinsic size is the view's minimum size, so the header measures SIZE_DP square
        // under wrap_content.
        circle.setIntrinsicWidth(size);
        circle.setIntrinsicHeight(size);
        setBackground(circle);
        setBackgroundColor(COLOR);
    }
}
