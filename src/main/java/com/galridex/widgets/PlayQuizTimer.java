/*
 * Draws a full background ring and, over it, a foreground arc that starts at the top and sweeps
 * clockwise over progress percent of the circle, with a text string centred inside. All positions
 * are recomputed from the view's size on each draw. Progress can jump with setProgress or glide
 * with setProgressWithAnimation; both cancel a running animation first, so the last call wins.
 */
package com.galridex.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round quiz timer: a ring filled to the progress (0 to 100) with the remaining time written in
 * the middle.
 */
public class PlayQuizTimer extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    /**
     * A float, so the animator can feed in fractional steps; 100 draws the full circle, and values
     * outside 0 to 100 are not clamped.
     */
    private float progress = 0f;
    private String text = "";
    private ValueAnimator animator;

    public PlayQuizTimer(Context context) {
        this(context, null);
    }

    public PlayQuizTimer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayQuizTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setStyle(Paint.Style.STROKE);
        fgPaint.setStyle(Paint.Style.STROKE);
        fgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setColor(Color.LTGRAY);
        fgPaint.setColor(Color.DKGRAY);
        // The default stroke is 8 dp, converted to pixels with the screen density, e.g. 24 px at
        // density 3.
        setStrokeWidth((int) (8 * getResources().getDisplayMetrics().density));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half its width keeps it inside
        // the view: an 8 px stroke in a 100 px view gives an oval from 4 to 96.
        float inset = fgPaint.getStrokeWidth() / 2;
        ringRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(ringRect, bgPaint);
        // -90 degrees is the top of the circle, and the sweep is 360 × progress / 100, so progress
        // 25 draws a quarter ring ending at the right.
        canvas.drawArc(ringRect, -90, 360 * progress / 100f, false, fgPaint);
        // The text size is a third of the shorter side, e.g. 40 px in a 120 px view.
        textPaint.setTextSize(Math.min(getWidth(), getHeight()) / 3f);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the glyphs' middle sits at the view's centre.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setProgress(int progress) {
        if (animator != null) {
            // Cancelling stops the animator's updates from overwriting the value set here.
            animator.cancel();
        }
        this.progress = progress;
        invalidate();
    }

    /**
     * Moves the ring to the progress over one second.
     */
    public void setProgressWithAnimation(int progress) {
        if (animator != null) {
            animator.cancel();
        }
        // The animation starts from the current value, which may be partway through an earlier
        // animation, so a new target continues without a jump.
        animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            this.progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setProgressBgColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    public void setProgressFgColor(int color) {
        fgPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        bgPaint.setStrokeWidth(strokeWidth);
        fgPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }
}
