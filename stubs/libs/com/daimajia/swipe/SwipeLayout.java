// Stand-in for AndroidSwipeLayout (com.daimajia.swipe.SwipeLayout): a FrameLayout whose last child
// is the surface and whose earlier children are the bottom views. A horizontal drag slides the
// surface to show the bottom view added for that edge: Left when the surface moves right, Right
// when it moves left. On release it settles open or closed.
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    /**
     * Only the two horizontal edges exist here, whereas the library's DragEdge also has Top and
     * Bottom.
     */
    public enum DragEdge {
        Left,
        Right
    }

    public enum Status {
        Middle,
        Open,
        Close
    }

    private final Map<DragEdge, View> bottomViews = new EnumMap<>(DragEdge.class);
    private final int touchSlop;
    private float downX;
    private float downY;
    private float offsetAtDown;
    private boolean dragging;
    // Horizontal shift of the surface: above 0 shows the Left bottom view, below 0 the Right one.
    private float offset;
    private ValueAnimator settle;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addDrag(DragEdge dragEdge, View child) {
        if (child == null) bottomViews.remove(dragEdge);
        else bottomViews.put(dragEdge, child);
        setOffset(clamp(offset));
        requestLayout();
    }

    public Status getOpenStatus() {
        if (offset == 0) return Status.Close;
        View shown = bottomViews.get(offset > 0 ? DragEdge.Left : DragEdge.Right);
        if (shown != null && Math.abs(offset) >= shown.getWidth()) return Status.Open;
        return Status.Middle;
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View leftView = bottomViews.get(DragEdge.Left);
        if (leftView != null && leftView.getParent() == this) {
            int x = getPaddingLeft();
            leftView.layout(x, leftView.getTop(), x + leftView.getMeasuredWidth(), leftView.getBottom());
        }
        View rightView = bottomViews.get(DragEdge.Right);
        if (rightView != null && rightView.getParent() == this) {
            int x = right - left - getPaddingRight();
            rightView.layout(x - rightView.getMeasuredWidth(), rightView.getTop(), x, rightView.getBottom());
        }
        setOffset(clamp(offset));
    }

    // Only the surface and the bottom view being shown are drawn.
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != getSurfaceView()) {
            View shown = offset > 0 ? bottomViews.get(DragEdge.Left)
                : offset < 0 ? bottomViews.get(DragEdge.Right) : null;
            if (child != shown) return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkDragStart(ev)) setOffset(clamp(offsetAtDown + ev.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) settle();
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        if (settle != null) settle.cancel();
        downX = ev.getX();
        downY = ev.getY();
        offsetAtDown = offset;
        dragging = false;
    }

    private boolean checkDragStart(MotionEvent ev) {
        if (!dragging) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY) && !bottomViews.isEmpty()) {
                dragging = true;
                ViewParent parent = getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    private float clamp(float value) {
        View leftView = bottomViews.get(DragEdge.Left);
        View rightView = bottomViews.get(DragEdge.Right);
        float max = leftView == null ? 0 : leftView.getWidth();
        float min = rightView == null ? 0 : -rightView.getWidth();
        return Math.max(min, Math.min(max, value));
    }

    // Opens fully when more than half of the bottom view shows, otherwise closes.
    private void settle() {
        // Release speed is ignored here, and one half-width threshold decides both opening and
        // closing. The library instead weighs the fling velocity and uses different thresholds
        // depending on whether the layout was open or closed when the drag began.
        View shown = offset > 0 ? bottomViews.get(DragEdge.Left) : bottomViews.get(DragEdge.Right);
        float target = 0;
        if (shown != null && Math.abs(offset) > shown.getWidth() / 2f) {
            target = offset > 0 ? shown.getWidth() : -shown.getWidth();
        }
        settle = ValueAnimator.ofFloat(offset, target);
        settle.setDuration(200);
        settle.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        settle.start();
    }

    /**
     * No swipe listener is told of the moves or of opening and closing, unlike the library, which
     * reports them through its SwipeListener callbacks.
     */
    private void setOffset(float value) {
        offset = value;
        View surface = getSurfaceView();
        if (surface != null) surface.setTranslationX(value);
        invalidate();
    }
}
