/*
 * Draws a horizontal bar split at the current percentage: a thicker reached line, the text "N%",
 * then a thinner grey unreached line. setProgress clamps the value and redraws, onMeasure sizes
 * the height to one line of text, and onDraw lays out the three parts left to right.
 */
package com.galridex.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar out of 100 with the percentage written at the end of the reached part:
 * reached bar, "42%", then the unreached bar (firmware and wallpaper updates).
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;

    private int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths and text size are in dp and scaled by density, so 12 dp text becomes 36 px
        // at density 3.
        float density = context.getResources().getDisplayMetrics().density;
        reachedPaint.setColor(Color.rgb(66, 145, 241));
        reachedPaint.setStrokeWidth(2 * density);
        unreachedPaint.setColor(Color.rgb(204, 204, 204));
        unreachedPaint.setStrokeWidth(1 * density);
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(12 * density);
    }

    /** Progress from 0 to 100; values outside are held at the ends. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the text line height (descent minus the negative ascent) plus vertical
        // padding, and resolveSize lets an exact spec override it.
        int height = (int) (textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float gap = textPaint.getTextSize() / 3;
        float left = getPaddingLeft();
        // The bar length leaves out the text width and a gap on each side of it, so at 100% the
        // reached line and the text still fit inside the padding.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * gap;
        float centerY = getHeight() / 2f;
        // With a width of 300 px and progress 42, the reached line ends at left + 126.
        float reachedEnd = left + width * progress / MAX;
        if (progress > 0)
            canvas.drawLine(left, centerY, reachedEnd, centerY, reachedPaint);
        // At 0 the reached line is skipped, so the text starts at the left padding.
        float textStart = progress > 0 ? reachedEnd + gap : left;
        // Moving the baseline by half of (descent + ascent) centres the glyphs vertically on
        // centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + gap;
        float right = getWidth() - getPaddingRight();
        if (unreachedStart < right)
            canvas.drawLine(unreachedStart, centerY, right, centerY, unreachedPaint);
    }
}
