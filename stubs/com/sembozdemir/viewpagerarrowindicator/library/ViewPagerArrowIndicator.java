package com.sembozdemir.viewpagerarrowindicator.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/*
 * Stands in for ViewPagerArrowIndicator (com.sembozdemir:viewpagerarrowindicator, not served): a
 * container bound to a pager; it draws no arrows.
 */
public class ViewPagerArrowIndicator extends FrameLayout {

    private ViewPager viewPager;

    public ViewPagerArrowIndicator(Context context) {
        super(context);
    }

    public ViewPagerArrowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
