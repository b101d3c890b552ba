/*
 * Splits its bounds into equal segments separated by gaps and fills them from the left by its
 * level, out of 10000. A level change invalidates the drawable. draw paints every segment grey,
 * then paints over the filled part of each one.
 */
package com.galridex.customview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A progress bar's drawable cut into the given number of segments with small gaps; segments up to
 * the progress are filled, the rest grey. The fill of the segment the progress ends in is partial.
 */
public class ProgressDrawable extends Drawable {

    private static final int MAX_LEVEL = 10000;

    private final int segments;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF segment = new RectF();

    public ProgressDrawable(int segments) {
        // Counts below 1 become 1, so the width division below never divides by zero.
        this.segments = Math.max(1, segments);
        fillPaint.setColor(Color.rgb(67, 160, 71));
        emptyPaint.setColor(Color.rgb(224, 224, 224));
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The gap is half the bounds' height, so taller bars get wider gaps.
        float gap = b.height() / 2f;
        // For bounds 200 px wide and 8 px tall with 4 segments, the gap is 4 and each segment is
        // (200 - 12) / 4 = 47 px.
        float width = (b.width() - gap * (segments - 1)) / segments;
        // This is the fractional number of filled segments: level 6250 with 4 segments gives 2.5.
        float filled = getLevel() / (float) MAX_LEVEL * segments;
        for (int i = 0; i < segments; i++) {
            float left = b.left + i * (width + gap);
            segment.set(left, b.top, left + width, b.bottom);
            canvas.drawRect(segment, emptyPaint);
            // Each segment's share is clamped to 0..1. With filled at 2.5, segments 0 and 1 are
            // full, segment 2 is half filled and segment 3 stays grey.
            float part = Math.max(0f, Math.min(1f, filled - i));
            if (part > 0) {
                segment.right = left + width * part;
                canvas.drawRect(segment, fillPaint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        emptyPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        emptyPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
