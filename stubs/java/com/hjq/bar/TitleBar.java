/*
 * Stand-in for com.hjq.bar.TitleBar (an outside widget, not served): a bar with a back control on
 * the left and the title (android:title) in the middle.
 */
package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {

    private final TextView mLeftView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeftView = new TextView(context);
        mLeftView.setText("<");
        mLeftView.setTextSize(20);
        mLeftView.setPadding(32, 16, 32, 16);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        TextView title = new TextView(context);
        title.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "title"));
        title.setTextSize(18);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView getLeftView() {
        return mLeftView;
    }
}
