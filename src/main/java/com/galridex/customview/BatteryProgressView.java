/*
 * Draws a grey ring, a coloured arc over it running clockwise from the top for the progress, and
 * two centred lines of text. Each setter stores its value and calls invalidate, so onDraw repaints
 * with it.
 */
package com.galridex.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled to a percentage with a big value in the middle and a small label under it, e.g.
 * "120" over "No Of Skips".
 */
public class BatteryProgressView extends View {

    private int progress;
    private String progressText = "";
    private String text = "";
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public BatteryProgressView(Context context) {
        this(context, null);
    }

    public BatteryProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and turned into pixels with the screen density, e.g. an 8 dp
        // stroke is 24 px at density 3.
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setColor(Color.rgb(224, 224, 224));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(8 * density);
        progressPaint.setColor(Color.rgb(66, 145, 241));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(32 * density);
        valuePaint.setColor(Color.rgb(33, 33, 33));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(12 * density);
        labelPaint.setColor(Color.rgb(97, 97, 97));
    }

    /** Progress from 0 to 100. */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 draws a full ring and -5 an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring sits in the largest centred square. It is inset by half the stroke width so the
        // thick ring is not clipped at the view's edges.
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // Starts at -90 degrees, the top, and sweeps in proportion to the progress: 45 gives 162
        // degrees.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, progressPaint);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The value's baseline is the centre, so the value sits above the middle. The label's
        // baseline is 1.5 label heights lower: 18 dp for a 12 dp label.
        canvas.drawText(progressText, cx, cy, valuePaint);
        canvas.drawText(text, cx, cy + labelPaint.getTextSize() * 1.5f, labelPaint);
    }

    /** Colour of the unfilled ring. */
    public void setInnerCircleColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /** Colour of the value in the middle. */
    public void setTextColor(int color) {
        valuePaint.setColor(color);
        invalidate();
    }
}
