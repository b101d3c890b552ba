/*
 * Subclasses RecyclerView without adding state or drawing: each of the three constructors forwards
 * its arguments unchanged to the matching RecyclerView constructor, so layout, scrolling and
 * adapters behave as in a plain RecyclerView.
 */
package com.custom.shimmer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The friends list; it dims while AppUtils.showShimmer marks it loading.
 */
public class ShimmerRecyclerView extends RecyclerView {

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
