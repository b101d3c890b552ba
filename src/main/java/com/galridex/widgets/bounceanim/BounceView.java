package com.galridex.widgets.bounceanim;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Makes a view shrink a little while it is pressed and pop back when let go, like a button that
 * is pushed in. Use BounceView.addAnimTo(view).
 */
public class BounceView {

    private static final float PUSH_SCALE = 0.9f;
    private static final long DURATION = 100;

    private final View view;
    private float popOutScaleX = 1f;
    private float popOutScaleY = 1f;

    private BounceView(View view) {
        this.view = view;
    }

    @SuppressLint("ClickableViewAccessibility")
    public static BounceView addAnimTo(View view) {
        BounceView bounceView = new BounceView(view);
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(PUSH_SCALE).scaleY(PUSH_SCALE).setDuration(DURATION).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(bounceView.popOutScaleX).scaleY(bounceView.popOutScaleY).setDuration(DURATION)
                            .withEndAction(() -> v.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start())
                            .start();
                    break;
            }
            return false;
        });
        return bounceView;
    }

    /** How far the view grows when it pops back, before it settles at its own size. */
    public BounceView setScaleForPopOutAnim(float scaleX, float scaleY) {
        this.popOutScaleX = scaleX;
        this.popOutScaleY = scaleY;
        return this;
    }
}
