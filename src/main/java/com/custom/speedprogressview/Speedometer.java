/*
 * Subclasses supply the starting values and draw the static part; the base class owns the size,
 * the tick list, the speed and the angle. Setters that change the static part go through
 * redrawBackground, which does nothing until onSizeChanged has given the view a size. Setters for
 * the speed text only invalidate. speedPercentTo animates speed and degree, and each frame just
 * lays the cached bitmap down again and draws the new speed text over it.
 */
package com.custom.speedprogressview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A round gauge from minSpeed to maxSpeed drawn on an arc from startDegree to endDegree (canvas
 * degrees, 0 at 3 o'clock, clockwise). The static part (background, marks, tick labels) is drawn
 * once into a bitmap by updateBackgroundBitmap(); onDraw puts that bitmap down and the speed text
 * on top. The speed is split into three sections (low, medium, high) at 60% and 87.5% of the range.
 */
public abstract class Speedometer extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint speedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unitTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circleBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float minSpeed = 0f;
    private float maxSpeed = 100f;
    private float speed = 0f;
    private String unit = "";
    private boolean unitUnderSpeedText = false;
    private Position speedTextPosition = Position.CENTER;

    private int startDegree = 135;
    private int endDegree = 405;
    /**
     * Starts at the arc's start, matching speed 0 at minSpeed 0.
     */
    private float degree = startDegree;
    private float speedometerWidth;
    private int markColor = Color.WHITE;
    private int backgroundCircleColor = Color.TRANSPARENT;
    private int tickNumber = 0;
    private final List<Float> ticks = new ArrayList<>();
    private float tickPadding;
    private float initTickPadding = 0f;

    private int size;
    private int padding;
    private Bitmap backgroundBitmap;
    private ValueAnimator speedAnimator;

    public Speedometer(Context context) {
        this(context, null);
    }

    public Speedometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Speedometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before the two default hooks run, so a subclass's defaults can override these widths
        // and paints.
        speedometerWidth = dpTOpx(30f);
        tickPadding = dpTOpx(9f);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(dpTOpx(10f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        speedTextPaint.setColor(Color.BLACK);
        speedTextPaint.setTextSize(dpTOpx(18f));
        speedTextPaint.setTextAlign(Paint.Align.CENTER);
        unitTextPaint.setColor(Color.BLACK);
        unitTextPaint.setTextSize(dpTOpx(15f));
        unitTextPaint.setTextAlign(Paint.Align.CENTER);
        // Both hooks run from the base constructor, before any subclass field initializer, so
        // their overrides must not rely on subclass fields. size is still 0 here, so setters they
        // call do not build the bitmap yet.
        defaultGaugeValues();
        defaultSpeedometerValues();
    }

    /**
     * Sets the text colours, typeface and text position the gauge starts with.
     */
    public abstract void defaultGaugeValues();

    /**
     * Sets the arc, width, ticks and colours the speedometer starts with.
     */
    public abstract void defaultSpeedometerValues();

    /**
     * Redraws the static part of the gauge; starts with createBackgroundBitmapCanvas().
     */
    public abstract void updateBackgroundBitmap();

    public final float dpTOpx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square of the smaller side: a 400 × 300 measure becomes 300 × 300.
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        size = Math.min(w, h);
        // The largest of the four paddings insets every side alike: paddings 8, 12, 4, 4 give 12.
        padding = Math.max(Math.max(getPaddingLeft(), getPaddingRight()), Math.max(getPaddingTop(), getPaddingBottom()));
        redrawBackground();
    }

    public final int getSize() {
        return size;
    }

    public final int getPadding() {
        return padding;
    }

    /**
     * The size without the padding on both sides.
     */
    public final int getViewSizePa() {
        // For example, size 300 with padding 12 gives 276.
        return size - padding * 2;
    }

    /**
     * A fresh background bitmap of the view's size holding the background circle, and a canvas on
     * it for the subclass to draw the rest of the static part.
     */
    public final Canvas createBackgroundBitmapCanvas() {
        // Before layout there is no bitmap to draw into, so a canvas with no bitmap is returned;
        // drawing on it changes nothing and backgroundBitmap keeps its old value.
        if (size <= 0) {
            return new Canvas();
        }
        // A new bitmap replaces the previous one on every call.
        backgroundBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backgroundBitmap);
        circleBackPaint.setColor(backgroundCircleColor);
        canvas.drawCircle(size * 0.5f, size * 0.5f, size * 0.5f - padding, circleBackPaint);
        return canvas;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, 0f, 0f, null);
        }
        // The int cast truncates, so 42.9 shows as "42".
        String speedText = String.valueOf((int) speed);
        float x = getWidth() * speedTextPosition.x;
        float y = getHeight() * speedTextPosition.y;
        if (unitUnderSpeedText) {
            canvas.drawText(speedText, x, y, speedTextPaint);
            canvas.drawText(unit, x, y + unitTextPaint.getTextSize(), unitTextPaint);
        } else {
            // Shifts the baseline by half the text height so the line is vertically centred on y:
            // ascent -17 and descent 4 move it down by 6.5.
            canvas.drawText(speedText + unit, x, y - (speedTextPaint.descent() + speedTextPaint.ascent()) / 2, speedTextPaint);
        }
    }

    /**
     * Draws each tick's speed as a label just inside the arc.
     */
    public void drawTicks(Canvas canvas) {
        // The labels sit inside the arc band, the tick padding and the text size. At density 1,
        // size 300, padding 0 and the default width and padding, the radius is 150 - 30 - 9 - 10 =
        // 101.
        float radius = size * 0.5f - padding - speedometerWidth - tickPadding - initTickPadding - textPaint.getTextSize();
        for (float tick : ticks) {
            double angle = Math.toRadians(getDegreeAtSpeed(tick));
            float x = (float) (size * 0.5f + radius * Math.cos(angle));
            // Canvas y grows downward, so increasing degrees run clockwise, in line with the arc.
            float y = (float) (size * 0.5f + radius * Math.sin(angle)) - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.valueOf((int) tick), x, y, textPaint);
        }
    }

    public final float getDegreeAtSpeed(float speed) {
        // Linear map from speed to arc angle: with 0..100 on 135..405, speed 50 gives 50 × 270 /
        // 100 + 135 = 270, straight up.
        return (speed - minSpeed) * (endDegree - startDegree) / (maxSpeed - minSpeed) + startDegree;
    }

    /**
     * Moves the gauge to the given percent of its range (0 to 100), animated.
     */
    public void speedPercentTo(int percent) {
        // The percent is clamped first: 150 becomes 100 and gives maxSpeed. On a 20..120 range, 40
        // gives 20 + 100 × 0.4 = 60.
        float target = minSpeed + (maxSpeed - minSpeed) * Math.max(0, Math.min(100, percent)) / 100f;
        if (speedAnimator != null) {
            // Cancelled so that two animators never write speed at once; the new one starts from
            // wherever the old one stopped.
            speedAnimator.cancel();
        }
        speedAnimator = ValueAnimator.ofFloat(speed, target);
        speedAnimator.setInterpolator(new DecelerateInterpolator());
        speedAnimator.setDuration(2000);
        speedAnimator.addUpdateListener(animation -> {
            // Only speed, degree and a redraw happen per frame; the background bitmap is reused.
            speed = (float) animation.getAnimatedValue();
            degree = getDegreeAtSpeed(speed);
            invalidate();
        });
        speedAnimator.start();
    }

    /**
     * 1 below 60% of the range, 2 below 87.5%, 3 above.
     */
    public int getSection() {
        float percent = (speed - minSpeed) * 100f / (maxSpeed - minSpeed);
        // The bounds are inclusive: on 0..100, speed 60 is section 1 and 87.5 is section 2.
        if (percent <= 60f) {
            return 1;
        } else if (percent <= 87.5f) {
            return 2;
        }
        return 3;
    }

    private void rebuildTicks() {
        ticks.clear();
        if (tickNumber <= 0) {
            return;
        }
        // A single tick sits at minSpeed, which avoids dividing by tickNumber - 1 = 0.
        if (tickNumber == 1) {
            ticks.add(minSpeed);
            return;
        }
        // Evenly spaced ticks that include both ends: 5 ticks on 0..100 give step 25 and ticks 0,
        // 25, 50, 75, 100.
        float step = (maxSpeed - minSpeed) / (tickNumber - 1);
        for (int i = 0; i < tickNumber; i++) {
            ticks.add(minSpeed + step * i);
        }
    }

    private void redrawBackground() {
        // No bitmap is made before layout; onSizeChanged calls this again once size is known.
        if (size > 0) {
            updateBackgroundBitmap();
            invalidate();
        }
    }

    public float getDegree() {
        return degree;
    }

    public int getStartDegree() {
        return startDegree;
    }

    public int getEndDegree() {
        return endDegree;
    }

    public void setStartEndDegree(int startDegree, int endDegree) {
        this.startDegree = startDegree;
        this.endDegree = endDegree;
        // Recomputed so the needle angle matches the new arc at the current speed.
        degree = getDegreeAtSpeed(speed);
        redrawBackground();
    }

    public float getSpeedometerWidth() {
        return speedometerWidth;
    }

    public void setSpeedometerWidth(float speedometerWidth) {
        this.speedometerWidth = speedometerWidth;
        redrawBackground();
    }

    public int getMarkColor() {
        return markColor;
    }

    public void setBackgroundCircleColor(int backgroundCircleColor) {
        this.backgroundCircleColor = backgroundCircleColor;
        redrawBackground();
    }

    public int getTickNumber() {
        return tickNumber;
    }

    public void setTickNumber(int tickNumber) {
        this.tickNumber = tickNumber;
        rebuildTicks();
        redrawBackground();
    }

    public List<Float> getTicks() {
        // The live list, not a copy: changes to it show up at the next background redraw.
        return ticks;
    }

    /**
     * Takes pixels, not dp, unlike the 9 dp default.
     */
    public void setTickPadding(int tickPadding) {
        this.tickPadding = tickPadding;
        redrawBackground();
    }

    public void setInitTickPadding(float initTickPadding) {
        // No redraw here, so the new value only shows after the next background redraw.
        this.initTickPadding = initTickPadding;
    }

    public void setTextColor(int textColor) {
        // Tick labels live in the background bitmap, so it must be rebuilt. The speed and unit
        // text colours below only need invalidate().
        textPaint.setColor(textColor);
        redrawBackground();
    }

    public void setSpeedTextColor(int speedTextColor) {
        speedTextPaint.setColor(speedTextColor);
        invalidate();
    }

    public void setUnitTextColor(int unitTextColor) {
        unitTextPaint.setColor(unitTextColor);
        invalidate();
    }

    public void setTextTypeface(Typeface typeface) {
        // Applies to the speed and unit text only; tick labels keep textPaint's typeface.
        speedTextPaint.setTypeface(typeface);
        unitTextPaint.setTypeface(typeface);
        invalidate();
    }

    public void setSpeedTextPosition(Position speedTextPosition) {
        this.speedTextPosition = speedTextPosition;
        invalidate();
    }

    public void setUnitUnderSpeedText(boolean unitUnderSpeedText) {
        this.unitUnderSpeedText = unitUnderSpeedText;
        invalidate();
    }
}
