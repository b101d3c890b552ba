package com.galridex.foodlogrevamp.rulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler for picking a quantity. The value under the centre line is the current one;
 * dragging the ruler moves it by steps of perValue between min and max, and every perCount-th tick
 * is drawn long with its value. Each change of the value, by a drag or a setter, goes to the
 * OnValueChangedListener.
 */
public class RuleView extends View {

    public interface OnValueChangedListener {
        void onValueChanged(float value);
    }

    private float minValue = 0;
    private float maxValue = 100;
    private float currentValue = 0;
    private float perValue = 1;
    private int perCount = 10;

    private final float gap;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float dragRemainder;
    private OnValueChangedListener listener;

    public RuleView(Context context) {
        this(context, null);
    }

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        gap = 10 * density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setColor(Color.rgb(0x3F, 0xA9, 0xF5));
        indicatorPaint.setStrokeWidth(3 * density);
    }

    /**
     * Sets the range, the value shown and the step between ticks; perCount ticks make one long
     * tick. The value is kept within the range.
     */
    public void setValue(float minValue, float maxValue, float currentValue, float perValue, int perCount) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.perValue = perValue > 0 ? perValue : 1;
        this.perCount = perCount > 0 ? perCount : 1;
        setCurrentValue(currentValue);
    }

    /**
     * Moves the ruler to the value (kept within the range) and tells the listener.
     */
    public void setCurrentValue(float value) {
        currentValue = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
        if (listener != null) {
            listener.onValueChanged(currentValue);
        }
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragRemainder = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left shows larger values: one tick gap moves the value by one step.
                dragRemainder += lastX - event.getX();
                lastX = event.getX();
                int steps = (int) (dragRemainder / gap);
                if (steps != 0) {
                    dragRemainder -= steps * gap;
                    float value = Math.max(minValue, Math.min(maxValue, currentValue + steps * perValue));
                    if (value != currentValue) {
                        setCurrentValue(value);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = getWidth() / 2f;
        float height = getHeight();
        long first = Math.round(Math.ceil((minValue) / perValue));
        long last = Math.round(Math.floor(maxValue / perValue));
        long current = Math.round(currentValue / perValue);
        long visible = (long) (centre / gap) + 1;
        for (long i = Math.max(first, current - visible); i <= Math.min(last, current + visible); i++) {
            float x = centre + (i - currentValue / perValue) * gap;
            boolean isLong = i % perCount == 0;
            canvas.drawLine(x, 0, x, isLong ? height / 2 : height / 4, tickPaint);
            if (isLong) {
                float value = i * perValue;
                String label = value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
                canvas.drawText(label, x, height * 3 / 4, textPaint);
            }
        }
        canvas.drawLine(centre, 0, centre, height * 0.6f, indicatorPaint);
    }
}
