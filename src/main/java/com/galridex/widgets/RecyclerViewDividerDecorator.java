/*
 * Reserves space below each row in getItemOffsets and paints the divider into that space in
 * onDraw, across the list's width inside its padding. Both methods skip rows with no adapter
 * position and the last item, so the reserved space and the drawing stay in step. With a null
 * drawable both return at once and rows get no extra space.
 */
package com.galridex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider drawable under every row of a vertical list except the last. Without a
 * drawable id the theme's android:listDivider is used.
 */
public class RecyclerViewDividerDecorator extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable mDivider;

    public RecyclerViewDividerDecorator(Context context) {
        // Reads listDivider from the context's theme; the TypedArray is recycled once the drawable
        // has been taken from it.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    public RecyclerViewDividerDecorator(Context context, int resId) {
        mDivider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null)
            return;
        // NO_POSITION marks a view whose adapter position is unknown; such a row gets no offset.
        int position = parent.getChildAdapterPosition(view);
        // With a count of 5, positions 0 to 3 get the divider's height below them.
        int count = state.getItemCount();
        // The last row gets no divider, so nothing is drawn under the end of the list.
        if (position != RecyclerView.NO_POSITION && position < count - 1)
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null)
            return;
        // The divider spans only the space between the list's left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // This is the same test as in getItemOffsets, so a divider is drawn only where space
            // was reserved for it.
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1)
                continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin, in the space added by
            // getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
