/*
 * Gives a LinearLayout inside a CoordinatorLayout a behavior that reacts to vertical nested
 * scrolling. The layout is hidden while content scrolls one way and shown again when it scrolls
 * back.
 */
package com.elberio.bsell.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class ElberioFabBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    /**
     * The (Context, AttributeSet) constructor lets layout XML attach this behavior by class name.
     */
    public ElberioFabBehavior(Context context, AttributeSet attrs){

    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull LinearLayout child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target,
                                       int axes) {

        // The behavior accepts only a scroll whose axes are exactly vertical; any other case is
        // left to the base class.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               LinearLayout child,
                               View target,
                               int dxConsumed,
                               int dyConsumed,
                               int dxUnconsumed,
                               int dyUnconsumed) {

        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed);

        // A positive dyConsumed means content scrolled down, which hides the layout; a negative
        // value shows it. INVISIBLE keeps the layout's space, so nothing around it moves.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            child.setVisibility(View.INVISIBLE);
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {

            child.setVisibility(View.VISIBLE);
        }
    }

}
