package com.galridex.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A subclass of {@link RecyclerView.OnScrollListener} to help perform endless scrolling.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Static, so one value is shared by every instance and subclass.
     */
    public static int previousTotal;
}
