/*
 * A ScrollView that stops intercepting a touch gesture once its summed horizontal movement exceeds
 * its vertical movement, which leaves such drags to child views. onInterceptTouchEvent keeps
 * running totals in xDistance and yDistance and the last pointer position in lastX and lastY.
 */
package com.galridex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class FixedScrollView extends ScrollView {
    public float xDistance;
    public float yDistance;
    public float lastX;
    public float lastY;

    public Runnable mScrollChecker;

    public int mPreviousPosition;

    public FixedScrollView(Context context) {
        super(context);
    }

    public FixedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mScrollChecker = new Runnable() {
            @Override
            public void run() {
                int position = getScrollY();
                if (mPreviousPosition - position == 0) {//has stopped
                    // there is no fling listener to notify
                    throw new NullPointerException();
                }
                mPreviousPosition = getScrollY();
                postDelayed(mScrollChecker, 100);
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Distances are reset on ACTION_DOWN, so each gesture is measured from zero.
                xDistance = yDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                computeScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Absolute steps are summed, so back-and-forth motion still counts. Example: steps
                // of (10, 4) and then (3, 8) total 13 against 12, so the child keeps the gesture.
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                if (xDistance > yDistance) {
                    // Returning false leaves the event with the child.
                    return false;
                }
        }

        // ACTION_DOWN and mostly-vertical moves reach here, so ScrollView's own check decides
        // whether to take over.
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnFlingListener(OnFlingListener l) {
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
    }

    public interface OnFlingListener {
    }
}
