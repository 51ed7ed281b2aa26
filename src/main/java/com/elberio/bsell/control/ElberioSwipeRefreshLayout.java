/*
 * Swipe-to-refresh container that stops intercepting a gesture once it moves sideways further than
 * the system touch slop, so horizontally scrolling children can receive it. A down event records
 * the starting x position, and later move events compare against it before deferring to the normal
 * refresh handling.
 */
package com.elberio.bsell.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ElberioSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Device-scaled distance in pixels a touch must travel before it counts as a drag, read from
     * ViewConfiguration in both constructors.
     */
    int touchSlop;
    /**
     * X position of the last ACTION_DOWN, read by the ACTION_MOVE events of the same gesture.
     */
    float touchDownX;

    public ElberioSwipeRefreshLayout(final Context context) {
        super(context);

        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    public ElberioSwipeRefreshLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            MotionEvent clone = MotionEvent.obtain(ev);
            touchDownX = clone.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Let horizontal drags beyond the touch slop pass through to children.
            if (Math.abs(ev.getX() - touchDownX) > touchSlop) {
                // Example: with a slop of 16, a down at x 100 and a move to x 120 differ by 20, so
                // the layout returns false and leaves the gesture to its children; smaller
                // sideways moves still reach super.
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
