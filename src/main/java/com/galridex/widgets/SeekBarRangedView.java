/*
 * Maps values to x positions along a track inset by one thumb radius from each padded edge, then
 * draws the full track, the selected segment and two thumbs. Touches are turned back into values
 * the same way. A touch down picks the nearer thumb, and moves drag it without passing the other
 * thumb. Setting a bound also resets the selection at that end, while setting a selected value
 * only clamps it against that bound.
 */
package com.galridex.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar with two thumbs choosing a range between minValue and maxValue. The listener hears
 * onChanging while a thumb is dragged and onChanged when it is let go.
 */
public class SeekBarRangedView extends View {

    /**
     * onChanging fires after every thumb move, including the jump on touch down; onChanged fires
     * once, on release or cancel.
     */
    public interface OnSeekBarRangedChangeListener {
        void onChanged(SeekBarRangedView view, float minValue, float maxValue);

        void onChanging(SeekBarRangedView view, float minValue, float maxValue);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float minValue = 0f;
    private float maxValue = 100f;
    /**
     * Touches keep selectedMinValue ≤ selectedMaxValue; the setters further down clamp only
     * against the outer bounds.
     */
    private float selectedMinValue = 0f;
    private float selectedMaxValue = 100f;
    // 0 none, 1 the min thumb, 2 the max thumb
    private int pressedThumb = 0;
    private OnSeekBarRangedChangeListener listener;

    public SeekBarRangedView(Context context) {
        this(context, null);
    }

    public SeekBarRangedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarRangedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.DKGRAY);
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.DKGRAY);
    }

    /**
     * A 10 dp radius; the track ends are inset by this much, so a thumb at either end is not cut
     * off.
     */
    private float thumbRadius() {
        return 10 * density;
    }

    /**
     * A linear map from value to x. With no padding, a radius of 30 px, a width of 660 px and a
     * range of 0 to 100, the track spans x 30 to 630, so 25 lands at 30 + 0.25 × 600 = 180. A zero
     * or negative span puts every value at the left end instead of dividing by zero.
     */
    private float valueToX(float value) {
        float left = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - left;
        float span = maxValue - minValue;
        return span <= 0 ? left : left + (value - minValue) / span * width;
    }

    /**
     * The inverse of valueToX, clamped to the bounds: with the numbers above, x 180 gives 25 and
     * any x left of 30 gives 0. A view with no track width returns minValue.
     */
    private float xToValue(float x) {
        float left = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - left;
        if (width <= 0) {
            return minValue;
        }
        float fraction = Math.max(0f, Math.min(1f, (x - left) / width));
        return minValue + fraction * (maxValue - minValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height wraps one thumb diameter plus the vertical padding, limited by the parent's
        // spec; the width takes the default measurement.
        int height = (int) (thumbRadius() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(valueToX(minValue), y, valueToX(maxValue), y, barPaint);
        canvas.drawLine(valueToX(selectedMinValue), y, valueToX(selectedMaxValue), y, rangePaint);
        canvas.drawCircle(valueToX(selectedMinValue), y, thumbRadius(), thumbPaint);
        canvas.drawCircle(valueToX(selectedMaxValue), y, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = xToValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the min thumb, e.g. when both sit at the same x. It can then only
                // move left, because moveThumb holds it at or below the max value.
                pressedThumb = Math.abs(event.getX() - valueToX(selectedMinValue)) <= Math.abs(event.getX() - valueToX(selectedMaxValue)) ? 1 : 2;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The thumb jumps to the touch point on press, not only on a move.
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release point is applied before pressedThumb is cleared, so the final
                // position and the values given to onChanged agree.
                moveThumb(value);
                pressedThumb = 0;
                if (listener != null) {
                    listener.onChanged(this, selectedMinValue, selectedMaxValue);
                }
                return true;
        }
        // Other actions, such as a second finger going down, fall to the default handling.
        return super.onTouchEvent(event);
    }

    private void moveThumb(float value) {
        // Does nothing when no thumb is pressed; otherwise each thumb is clamped at the other, so
        // dragging the max thumb to 10 while the min is at 30 leaves the max at 30.
        if (pressedThumb == 1) {
            selectedMinValue = Math.min(value, selectedMaxValue);
        } else if (pressedThumb == 2) {
            selectedMaxValue = Math.max(value, selectedMinValue);
        } else {
            return;
        }
        invalidate();
        if (listener != null) {
            listener.onChanging(this, selectedMinValue, selectedMaxValue);
        }
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        // A new bound resets that end of the selection to it.
        this.minValue = minValue;
        selectedMinValue = minValue;
        invalidate();
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        selectedMaxValue = maxValue;
        invalidate();
    }

    public float getSelectedMinValue() {
        return selectedMinValue;
    }

    public void setSelectedMinValue(float selectedMinValue) {
        // Only the lower bound is checked, so a value above selectedMaxValue or maxValue is stored
        // as given; the max setter below checks only the upper bound in the same way.
        this.selectedMinValue = Math.max(minValue, selectedMinValue);
        invalidate();
    }

    public float getSelectedMaxValue() {
        return selectedMaxValue;
    }

    public void setSelectedMaxValue(float selectedMaxValue) {
        this.selectedMaxValue = Math.min(maxValue, selectedMaxValue);
        invalidate();
    }

    public void setOnSeekBarRangedChangeListener(OnSeekBarRangedChangeListener listener) {
        this.listener = listener;
    }
}
