/*
 * Each over-scroll is first handled by the base ScrollView and then passed on to the one listener
 * set, if any, so a screen can react when the content is pulled beyond an edge.
 */
package com.galridex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that tells a listener when it is scrolled past its end (or held at it).
 */
public class MyScrollView extends ScrollView {

    public interface OnOverScrollListener {
        void OnOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }

    private OnOverScrollListener onOverScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnOverScrollListener(OnOverScrollListener listener) {
        this.onOverScrollListener = listener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // With no listener set only the base behaviour runs; clampedY is true when scrollY was
        // held at a scroll limit.
        if (onOverScrollListener != null)
            onOverScrollListener.OnOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
