/*
 * An AppBarLayout behavior that points a nested fling in the direction of the latest nested
 * pre-scroll. For a RecyclerView not yet showing its first item, it marks negative-velocity flings
 * as consumed. onNestedPreScroll stores the direction in isPositive, and onNestedFling reads it,
 * so the fling depends on a pre-scroll having come first.
 */
package com.galridex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class FlingBehavior extends AppBarLayout.Behavior {
    public boolean isPositive;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        float velocity = velocityY;
        // Example: isPositive true and velocityY -800 becomes 800.
        if ((velocity > 0 && !isPositive) || (velocity < 0 && isPositive)) {
            velocity = velocity * -1;
        }
        if (target instanceof RecyclerView && velocity < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // Consumed is true when the first laid-out child is past adapter position 0, so the
            // base behavior receives the fling as already handled.
            consumed = childAdapterPosition > 0;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocity, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // A positive dy sets the flag; zero or negative clears it.
        isPositive = dy > 0;
    }
}
