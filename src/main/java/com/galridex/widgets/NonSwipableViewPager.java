/*
 * A `ViewPager` that has only the constructor used by layout inflation.
 */
package com.galridex.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that reports it cannot scroll horizontally
 */
public class NonSwipableViewPager extends ViewPager {
    public NonSwipableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Returns false for both negative and positive directions.
        return false;
    }
}
