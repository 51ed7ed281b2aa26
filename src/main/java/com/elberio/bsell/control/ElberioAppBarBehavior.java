/*
 * App bar behavior that records the direction of the latest nested pre-scroll and uses it to
 * adjust fling handling. onNestedPreScroll stores whether dy was positive; onNestedFling then
 * flips the fling velocity to match that stored direction. For upward flings in a RecyclerView, it
 * marks the fling consumed only when the first attached child sits beyond adapter position 3. The
 * adjusted velocity and consumed flag are then handed to the standard AppBarLayout behavior.
 */
package com.elberio.bsell.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class ElberioAppBarBehavior extends AppBarLayout.Behavior {
    /**
     * Rewritten on every pre-scroll and false until the first one, so a fling arriving before any
     * scroll has a positive velocity flipped to negative.
     */
    private boolean scrollingDown;

    /**
     * No-argument constructor for use in code; the Context and AttributeSet form is the one used
     * when the behavior is declared in layout XML.
     */
    public ElberioAppBarBehavior(){
    }

    public ElberioAppBarBehavior(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(
            final CoordinatorLayout coordinatorLayout, final AppBarLayout abl,
            final View target, final int dx, final int dy, final int[] consumed
    ){
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed);
        // A dy of zero counts as not scrolling down.
        if (dy > 0) scrollingDown = true;
        else scrollingDown = false;
    }

    @Override
    public boolean onNestedFling(
            final CoordinatorLayout parent, final AppBarLayout abl,
            final View target, float velocityX, float velocityY, boolean consumed
    ){
        /*
        Flip the vertical fling velocity when its direction disagrees with the last scroll direction.
         */
        if ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) velocityY *= -1;

        /*
        When flinging upward in a RecyclerView, the fling counts as consumed only
        while the first attached child is past position 3.
         */
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // Replaces the caller's consumed value; for example, a first child at adapter position
            // 5 gives true, while position 2 gives false.
            consumed = childAdapterPosition > 3;
        }
        return super.onNestedFling(parent, abl, target, velocityX, velocityY, consumed);
    }
}
