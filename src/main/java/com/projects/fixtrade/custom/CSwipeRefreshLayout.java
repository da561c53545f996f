/*
 * Swipe-to-refresh container that will not intercept a gesture once it moves mostly sideways past
 * the touch slop, so horizontally scrolling children keep it. The down event records the start
 * point, each move measures from that point, and all other cases defer to the superclass.
 */
package com.projects.fixtrade.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * These hold the down point that later move distances are measured from.
     */
    private float mPrevx;
    private float mPrevy;
    private int mTouchSlop;

    public CSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is the scaled distance a finger may travel before it counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevx = ev.getX();
                mPrevy = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float eventX = ev.getX();
                final float eventY = ev.getY();
                float xDiff = Math.abs(eventX - mPrevx);
                float yDiff = Math.abs(eventY - mPrevy);

                // let horizontal swipes pass through to children
                if (xDiff > mTouchSlop && xDiff > yDiff) {
                    return false;
                }
        }

        // Vertical or short moves fall through here, letting the refresh gesture start.
        return super.onInterceptTouchEvent(ev);
    }
}
