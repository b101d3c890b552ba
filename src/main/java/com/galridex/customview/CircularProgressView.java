/*
 * Spins a fixed 90 degree arc. A ValueAnimator turns the arc's start angle through 360 degrees
 * every 1.2 seconds, endlessly and at steady speed, and each frame stores the angle and redraws.
 */
package com.galridex.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring with an arc that runs round it while the band is being searched for or synced;
 * startAnimation sets it going, stopAnimation stops it.
 */
public class CircularProgressView extends View {

    private static final float SWEEP = 90f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float startAngle;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(66, 145, 241));
    }

    public void startAnimation() {
        // Cancels any running animator first, so repeated calls never leave two animators driving
        // the same angle.
        stopAnimation();
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            startAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // An endless animator would keep firing after the view leaves the screen, so it is
        // cancelled here.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // The square starts at the top-left, so in a view that is not square the ring keeps to the
        // left or top edge; the inset keeps the stroke inside.
        bounds.set(inset, inset, size - inset, size - inset);
        // Minus 90 makes angle 0 the top.
        canvas.drawArc(bounds, startAngle - 90, SWEEP, false, paint);
    }
}
