/*
 * Adds even gaps around items in a grid `RecyclerView`, treating the first `headerNum` adapter
 * positions as headers that get no gap. Each item's column comes from its position modulo
 * `spanCount`. The left and right insets are spread across columns so that every cell loses the
 * same total width. `includeEdge` decides whether the outer borders also get a gap.
 */
package com.galridex.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;
    public final int spacing;
    public final boolean includeEdge;
    public final int headerNum;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int headerNum) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.headerNum = headerNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Header positions become negative and get zero offsets. A view with no adapter position
        // also comes out negative.
        int position = parent.getChildAdapterPosition(view) - headerNum; // item position
        if (position >= 0) {
            int column = position % spanCount; // item column
            if (includeEdge) {

                // Example with `spanCount` 3 and `spacing` 30: columns 0, 1 and 2 get left/right
                // insets of 30/10, 20/20 and 10/30. Each column totals 40, and both outer edges
                // get 30. Integer division can round when the spacing does not divide evenly.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // With the same numbers, columns get 0/20, 10/10 and 20/0. Each column totals 20,
                // the outer edges get nothing, and the gap between cells is 30.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // The top gap skips the first row, so only the space between rows is added.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }

}
