package com.galridex.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The onboarding profile pager. The user can't swipe between pages; the screens move it from
 * code as each step is done.
 */
public class NonSwipeableViewPagerProfile extends ViewPager {

    public NonSwipeableViewPagerProfile(Context context) {
        super(context);
    }

    public NonSwipeableViewPagerProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
