package com.galridex.goqiiplay.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Thin progress bar for the {@link FakeActionBar} that grows from the centre out to both edges, so
 * a progress of max fills the whole width and half of max fills the middle half.
 */
public class SymmetricProgressBar extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SymmetricProgressBar(Context context) {
        this(context, null);
    }

    public SymmetricProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public SymmetricProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFF33B5E5);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (isIndeterminate()) {
            super.onDraw(canvas);
            return;
        }
        int max = getMax();
        float fraction = max > 0 ? (float) getProgress() / max : 0f;
        float half = getWidth() * fraction / 2f;
        float centre = getWidth() / 2f;
        canvas.drawRect(centre - half, 0, centre + half, getHeight(), paint);
    }
}
