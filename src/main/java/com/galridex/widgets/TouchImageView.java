/*
 * Keeps one Matrix as the drawable's transform. fitImage resets it to a centred fit, pinching and
 * dragging post further scale and translate steps onto it, and keepInBounds corrects it after each
 * change before setImageMatrix applies it. zoom is the scale relative to the fit, so the matrix's
 * total scale is the fit scale times zoom. A size change or a new drawable rebuilds the matrix
 * from scratch through setZoom.
 */
package com.galridex.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that the user can pinch to zoom (1x to 4x) and drag while zoomed. The image is fitted
 * and centred at zoom 1.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Both zoom bounds are relative to the fitted size, not to the drawable's pixels.
     */
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * The last touch point, from which each move's drag distance is measured.
     */
    private final PointF last = new PointF();
    private float zoom = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw through the image matrix set by this class.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The factor is recomputed from the clamped zoom so the matrix gets only the
                // allowed part of the step: at zoom 3.5 a pinch factor of 1.5 would reach 5.25, so
                // zoom becomes 4 and the matrix scales by 4 / 3.5 ≈ 1.14.
                float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * factor));
                factor = newZoom / zoom;
                zoom = newZoom;
                // Scaling about the fingers' focus point keeps the spot under them in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInBounds();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public float getZoom() {
        return zoom;
    }

    /** Sets the zoom, 1 showing the whole image fitted and centred. */
    public void setZoom(float scale) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale));
        fitImage();
        // Scaling about the view's centre after a fresh fit zooms into the image's middle, and any
        // earlier pan is dropped.
        matrix.postScale(zoom, zoom, getWidth() / 2f, getHeight() / 2f);
        keepInBounds();
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-applies the current zoom so the fit follows the new size.
        setZoom(zoom);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Before the first layout the width is 0, and onSizeChanged sets the matrix later;
        // otherwise a new drawable starts fitted at zoom 1.
        if (getWidth() > 0)
            setZoom(1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, so a pinch is tracked alongside the drag handling below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only while zoomed in and not pinching; at zoom 1 the image stays fitted.
                if (!scaleDetector.isInProgress() && zoom > MIN_ZOOM) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    keepInBounds();
                    setImageMatrix(matrix);
                }
                // last is updated on every move, even when nothing is dragged, so a drag that
                // follows a pinch starts from the current finger position instead of jumping.
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Fits the drawable into the view, centred, at zoom 1. */
    private void fitImage() {
        matrix.reset();
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0)
            return;
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The smaller ratio makes the whole image fit: a 400×200 drawable in a 200×200 view gives
        // 0.5, so 200×100, and the translate then adds 50 px above and below.
        float fit = Math.min(getWidth() / dw, getHeight() / dh);
        matrix.postScale(fit, fit);
        matrix.postTranslate((getWidth() - dw * fit) / 2f, (getHeight() - dh * fit) / 2f);
    }

    /** Moves the image back so no gap shows on a side where it is larger than the view. */
    private void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null)
            return;
        float[] values = new float[9];
        matrix.getValues(values);
        // Only the x scale is read; it is the total scale because every step here scales x and y
        // by the same factor.
        float scale = values[Matrix.MSCALE_X];
        float width = drawable.getIntrinsicWidth() * scale;
        float height = drawable.getIntrinsicHeight() * scale;
        float dx = correction(values[Matrix.MTRANS_X], getWidth(), width);
        float dy = correction(values[Matrix.MTRANS_Y], getHeight(), height);
        matrix.postTranslate(dx, dy);
    }

    /**
     * Returns the shift along one axis. Content no larger than the view is centred, and larger
     * content is pulled back until its edge meets the view's edge. With a view of 200 and content
     * of 400, a translation of 30 shifts by -30, and at -250 the right edge is at 150, so it
     * shifts by +50.
     */
    private static float correction(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize)
            return (viewSize - contentSize) / 2f - trans;
        if (trans > 0)
            return -trans;
        if (trans + contentSize < viewSize)
            return viewSize - (trans + contentSize);
        return 0;
    }
}
