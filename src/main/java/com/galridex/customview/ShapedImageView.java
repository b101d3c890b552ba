/*
 * An image view that clips its drawing to a circle or a rounded rectangle. setShape stores the
 * shape and corner radius and redraws. onDraw rebuilds the clip path from the current size before
 * the image view draws inside it.
 */
package com.galridex.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view cut to a shape: a circle (shape 0, the default) or a rectangle with rounded
 * corners of the given radius in px (shape 1).
 */
public class ShapedImageView extends AppCompatImageView {

    private static final int SHAPE_CIRCLE = 0;
    private static final int SHAPE_ROUND_RECT = 1;

    private int shape = SHAPE_CIRCLE;
    private float radius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public ShapedImageView(Context context) {
        super(context);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShape(int shape, float radius) {
        this.shape = shape;
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        if (shape == SHAPE_ROUND_RECT) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        } else {
            // Any shape value other than 1 lands here. The diameter is the shorter side, so a
            // 200×100 view gets a 100 px circle centred at (100, 50).
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        }
        // save and restore limit the clip to the image drawing, so later drawing on this canvas is
        // not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
