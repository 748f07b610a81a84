package com.zenbetro.horizontalrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps one horizontally scrolling child and lets it be pulled past its first or last item. The
 * pull drags in the header of that edge; releasing once the header is fully in starts a refresh of
 * that edge, releasing earlier springs back.
 */
public class HorizontalRefreshLayout extends FrameLayout {

    public static final int EDGE_START = 0;
    public static final int EDGE_END = 1;
    private static final int NONE = -1;

    /** Finger travel is halved so the content lags behind the finger. */
    private static final float DRAG_RATE = 0.5f;
    private static final int HEADER_MARGIN_DP = 12;
    private static final long SETTLE_MILLIS = 200;

    private final View[] headers = new View[2];
    private final int touchSlop;
    private final int headerMargin;

    private RefreshCallBack refreshCallback;
    private ValueAnimator settleAnimator;
    private float downX;
    private float downY;
    private int dragEdge = NONE;
    private int refreshingEdge = NONE;
    /**
     * How far the content is moved: positive towards the end (start header showing), negative
     * towards the start (end header showing).
     */
    private float offset;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        headerMargin = Math.round(HEADER_MARGIN_DP * density);
    }

    public void setRefreshCallback(RefreshCallBack callback) {
        refreshCallback = callback;
    }

    /**
     * Adds header as the refresh header of an edge (EDGE_START, left, or EDGE_END, right),
     * vertically centred and kept off-screen until that edge is pulled. It replaces an earlier
     * header of the same edge.
     */
    public void setRefreshHeader(View header, int edge) {
        if (headers[edge] != null) {
            removeView(headers[edge]);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | (edge == EDGE_START ? Gravity.LEFT : Gravity.RIGHT));
        params.leftMargin = headerMargin;
        params.rightMargin = headerMargin;
        headers[edge] = header;
        addView(header, params);
        applyOffset();
    }

    /** Ends the running refresh: the header slides out and the next pull can start. */
    public void onRefreshComplete() {
        refreshingEdge = NONE;
        settleTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragEdge = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            default:
                break;
        }
        return dragEdge != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragEdge = NONE;
                // Keeps the gesture when no child took it, so an empty list can still be pulled.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEdge == NONE && !startDragIfPulled(ev)) {
                    return true;
                }
                float pulled = (ev.getX() - downX) * DRAG_RATE;
                float max = 2 * slot(dragEdge);
                offset = dragEdge == EDGE_START ? clamp(pulled, 0, max) : clamp(pulled, -max, 0);
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragEdge != NONE) {
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Header widths are known only now, so the hidden positions are set after each layout.
        applyOffset();
    }

    /**
     * Starts a drag when the finger has moved horizontally past the touch slop towards an edge
     * that has a header and where the content cannot scroll any further.
     */
    private boolean startDragIfPulled(MotionEvent ev) {
        View content = content();
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (refreshingEdge != NONE || content == null
                || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        if (dx > 0 && headers[EDGE_START] != null && !content.canScrollHorizontally(-1)) {
            dragEdge = EDGE_START;
        } else if (dx < 0 && headers[EDGE_END] != null && !content.canScrollHorizontally(1)) {
            dragEdge = EDGE_END;
        } else {
            return false;
        }
        // The pull is measured from here on, so the content does not jump by the slop.
        downX = ev.getX();
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        return true;
    }

    /**
     * A pull released with the header fully in starts that edge's refresh; anything else springs
     * back.
     */
    private void release(boolean fingerLifted) {
        int edge = dragEdge;
        dragEdge = NONE;
        int slot = slot(edge);
        if (fingerLifted && Math.abs(offset) >= slot) {
            refreshingEdge = edge;
            settleTo(edge == EDGE_START ? slot : -slot);
            if (refreshCallback != null) {
                if (edge == EDGE_START) {
                    refreshCallback.onLeftRefreshing();
                } else {
                    refreshCallback.onRightRefreshing();
                }
            }
        } else {
            settleTo(0);
        }
    }

    private void settleTo(float target) {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        settleAnimator = ValueAnimator.ofFloat(offset, target);
        settleAnimator.setDuration(SETTLE_MILLIS);
        settleAnimator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            applyOffset();
        });
        settleAnimator.start();
    }

    /**
     * Moves the content by offset, and each header so that it sits just outside the content's
     * edge.
     */
    private void applyOffset() {
        View content = content();
        if (content != null) {
            content.setTranslationX(offset);
        }
        if (headers[EDGE_START] != null) {
            headers[EDGE_START].setTranslationX(offset - slot(EDGE_START));
        }
        if (headers[EDGE_END] != null) {
            headers[EDGE_END].setTranslationX(offset + slot(EDGE_END));
        }
    }

    /** Width of the gap a header needs at its edge: the header with its margin on both sides. */
    private int slot(int edge) {
        return headers[edge].getWidth() + 2 * headerMargin;
    }

    /** The wrapped child: the first child that is not a header. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headers[EDGE_START] && child != headers[EDGE_END]) {
                return child;
            }
        }
        return null;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
