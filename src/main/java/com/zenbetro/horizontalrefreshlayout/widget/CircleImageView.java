/*
 * An image view that forwards its own animation start and end callbacks to one optional
 * Animation.AnimationListener, and that recolours its background only when that background is a
 * ShapeDrawable. The listener can be set through the setter or the public field. With no listener
 * set, the callbacks do nothing beyond the base handling.
 */
package com.zenbetro.horizontalrefreshlayout.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.animation.Animation;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {

    public Animation.AnimationListener animationListener;

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    /**
     * Resolves the colour resource and sends it through the overridden setBackgroundColor below,
     * so it has the same ShapeDrawable-only effect.
     */
    public void setBackgroundColorRes(@ColorRes final int colorRes) {
        setBackgroundColor(getContext().getResources().getColor(colorRes));
    }

    /**
     * Changes the paint colour of a ShapeDrawable background in place. Any other background, or
     * none, leaves the view unchanged, because the base method is not called.
     */
    @Override
    public void setBackgroundColor(@ColorInt final int bgColor) {
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(bgColor);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAnimationListener(Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    protected CircleImageView(Context context) {
        super(context);
    }
}
