/*
 * Draws a speedometer as a colour-graded arc with tick markers and a round pointer that sits on
 * the arc at the current degree. Size changes and width changes both end in
 * updateBackgroundBitmap. That method refreshes the paints through initDraw, rebuilds the marker
 * paths and paints markers and ticks onto the background canvas. onDraw then strokes the arc over
 * the inner rectangle with the sweep gradient. When withPointer is set, it also draws the pointer
 * in a colour picked by the current section. In the shown code the inner rectangle is set only in
 * onSizeChanged, so the arc relies on a size pass having run.
 */
package com.custom.speedprogressview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.branoza.GalriDex.R;

public class ProgressSpeedometer extends Speedometer {

    // Major and minor marker paths
    public Path markerMinor = new Path();
    public Path markerMajor = new Path();

    // Rectangles which define the area for the inner and outer speedometer circle
    public RectF speedometerRectOuter = new RectF();
    public RectF speedometerRectInner = new RectF();

    // Marker padding and pointer radius
    public int markerPadding;
    public int pointerRadius;

    // All the paintings
    public Paint markerMinorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint markerMajorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint speedometerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * These three colours are the gradient stops along the arc, and the same values serve as
     * pointer colours per section.
     */
    public final int colorLow = Color.parseColor("#f5bb18");
    public final int colorMedium = Color.parseColor("#34a952");
    public final int colorHigh = Color.parseColor("#537fc1");

    // The pointer can be configured in styles
    public int pointerColor = Color.WHITE;
    public boolean withPointer = true;


    //// Methods ////


    public ProgressSpeedometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init_2 sets the paint stroke styles first; the attribute pass then reads the pointer
        // settings and applies pointerColor to pointerPaint.
        init_2();
        initAttributeSet_2(context, attrs);
    }

    public ProgressSpeedometer(Context context) {
        this(context, null);
    }

    public ProgressSpeedometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void defaultGaugeValues() {
        // Default text colour is transparent, while speed and unit text are white, bold and
        // centred, with the unit below the speed.
        super.setTextColor(Color.TRANSPARENT);
        super.setSpeedTextColor(Color.WHITE);
        super.setUnitTextColor(Color.WHITE);
        super.setTextTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        super.setSpeedTextPosition(Position.CENTER);
        super.setUnitUnderSpeedText(true);
    }

    @Override
    public void defaultSpeedometerValues() {
        // On the canvas 0 degrees is three o'clock and angles grow clockwise, so the arc starts
        // lower left at 135 and ends at 455, a 320 degree sweep that leaves a gap at the bottom.
        super.setStartEndDegree(135, 455);
        super.setSpeedometerWidth(dpTOpx(60));
        super.setBackgroundCircleColor(0xFF212121);
        super.setTickNumber(9);
        super.setTickPadding(0);
    }

    private void init_2()
    {
        markerMinorPaint.setStyle(Paint.Style.STROKE);
        markerMajorPaint.setStyle(Paint.Style.STROKE);
        speedometerPaint.setStyle(Paint.Style.STROKE);
        speedometerPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void initAttributeSet_2(Context context, AttributeSet attrs)
    {
        // Without attributes the defaults stay, but pointerPaint still needs pointerColor applied.
        if (attrs == null)
        {
            initAttributeValue_2();
            return;
        }

        // Load the styled attributes and set their properties
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressSpeedometer, 0, 0);

        pointerColor = attributes.getColor(R.styleable.ProgressSpeedometer_sva_pointerColor, pointerColor);
        withPointer = attributes.getBoolean(R.styleable.ProgressSpeedometer_sva_withPointer, withPointer);

        attributes.recycle();
        initAttributeValue_2();
    }

    private void initAttributeValue_2() {
        pointerPaint.setColor(pointerColor);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Padding and pointer radius scale with the view: a size of 500 gives markerPadding 18 and
        // pointerRadius 6, both later passed through dpTOpx.
        markerPadding = (int) (getSize() * 0.036f);
        pointerRadius = markerPadding / 3;

        // Calculate location of the inner circle
        float left = getSpeedometerWidth() * 0.5f + dpTOpx(markerPadding) + getPadding();
        // Insetting by half the stroke width plus the converted marker padding and view padding
        // keeps the whole stroked band inside the view.
        speedometerRectInner.set(
                left,
                left,
                getSize() - left,
                getSize() - left);
        // Marker paths, gradient and stroke width all depend on the size, so the background is
        // rebuilt here.
        updateBackgroundBitmap();
    }

    /**
     * Configure the drawers with the right values
     */
    public final void initDraw()
    {
        // Runs at the start of each background rebuild, so colours, stroke width and the
        // size-dependent gradient match the current settings; onDraw reuses speedometerPaint as
        // left here.
        markerMinorPaint.setColor(getMarkColor());
        markerMajorPaint.setColor(getMarkColor());
        speedometerPaint.setStrokeWidth(getSpeedometerWidth());
        speedometerPaint.setShader(getSpeedometerGradient());
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawArc(speedometerRectInner, getStartDegree(), getEndDegree() - getStartDegree(), false, speedometerPaint);
        if (withPointer)
        {
            canvas.save();
            // The pointer is drawn at twelve o'clock, which is -90 degrees on the canvas, so
            // rotating by degree + 90 about the centre moves it to the current angle.
            canvas.rotate(getDegree() + 90, getSize() * 0.5f, getSize() * 0.5f);
            pointerPaint.setColor(getPointerColor());
                    // The centre lies on the arc's centre line, the inner rectangle's top edge.
                    // The radius exceeds half the band width by the converted pointer radius, so
                    // the dot overhangs the band on both sides.
                    canvas.drawCircle(
                    getSize() * 0.5f,
                    getSpeedometerWidth() * 0.5f + dpTOpx(markerPadding) + getPadding(),
                    getSpeedometerWidth() * 0.5f + dpTOpx(pointerRadius),
                    pointerPaint);
            canvas.restore();
        }
    }

    @Override
    public void updateBackgroundBitmap()
    {
        Canvas c = createBackgroundBitmapCanvas();
        initDraw();
        // Marker sizes scale with getViewSizePa(); for 352 this gives a major height of 16, a
        // minor length of 11 and a major length of 22.
        float markerMajorHeight = getViewSizePa() / 22.0f;
        float markerMinorHeight = getViewSizePa() / 32.0f;
        float markerWidth = getViewSizePa() / 16.0f;

        markerMinor.reset();
        // Both marker paths are vertical strokes at twelve o'clock starting at the padding edge;
        // drawMarkers rotates the canvas to place them.
        markerMinor.moveTo(getSize() * 0.5f, getPadding());
        markerMinor.lineTo(getSize() * 0.5f, markerMinorHeight + getPadding() / 2.0f);
        // Stroke widths derive from the major height: with 16, minor strokes are 2 and major
        // strokes about 2.67.
        markerMinorPaint.setStrokeWidth(markerMajorHeight / 8.0f);

        markerMajor.reset();
        markerMajor.moveTo(getSize() * 0.5f, getPadding());
        markerMajor.lineTo(getSize() * 0.5f, markerWidth + getPadding() / 2.0f);
        markerMajorPaint.setStrokeWidth(markerMajorHeight / 6.0f);


        float centerValuePadding = getViewSizePa() / 20.0f;


        // A twentieth of the padded size, 17.6 for 352, is passed to setInitTickPadding before the
        // ticks are drawn.
        setInitTickPadding(centerValuePadding);

        // Calculate location of the outer circle
        float left = getSpeedometerWidth() * 0.5f + getPadding();
        speedometerRectOuter.set(
                left,
                left,
                getSize() - left,
                getSize() - left);

        drawMarkers(c);
        drawTicks(c);
    }

    public void drawMarkers(Canvas canvas)
    {
        // Each tick gets a major marker, and the gap to the next tick is split into ten equal
        // steps with minor markers on steps 3, 5 and 7.
        for (int i=0; i<getTickNumber(); i++)
        {
            // Adding 90 turns the twelve o'clock path onto the tick's canvas angle, as for the
            // pointer.
            float mainRotation = getDegreeAtSpeed(getTicks().get(i)) + 90;

            canvas.save();
            canvas.rotate(mainRotation, getSize() * 0.5f, getSize() * 0.5f);

            canvas.drawPath(markerMajor, markerMajorPaint);

            // The last tick has no following tick, so no minor markers come after it.
            if (i + 1 != getTickNumber())
            {
                canvas.save();
                // For ticks 40 degrees apart each step is 4 degrees, and the minors land 12, 20
                // and 28 degrees past the tick; the inner restore undoes these cumulative
                // rotations.
                float rotation = getDegreeAtSpeed(getTicks().get(i + 1)) + 90 - mainRotation;
                for (int j = 1; j < 10; j++)
                {
                    canvas.rotate(rotation * 1 / 10f, getSize() * 0.5f, getSize() * 0.5f);
                    if (j == 3 || j == 5 || j == 7)
                    {
                        canvas.drawPath(markerMinor, markerMinorPaint);
                    }
                }
                canvas.restore();
            }
            canvas.restore();
        }
    }

    private int getPointerColor()
    {
        // Section 1 maps to the low colour, 2 to medium and any other value to high.
        switch (getSection())
        {
            case 1: return colorLow;
            case 2: return colorMedium;
        }
        return colorHigh;
    }

    /**
     * @return the gradient of the speedometer area
     */
    private SweepGradient getSpeedometerGradient()
    {
        SweepGradient gradient = new SweepGradient(getSize() * 0.5f, getSize() * 0.5f, new int[]{colorLow, colorMedium, colorHigh}, new float[]{0, 0.35f, 0.67f});
        // SweepGradient begins at three o'clock, so rotating its matrix by the start degree puts
        // colorLow at the arc start. Stops are fractions of a full turn: with a start of 135,
        // colorMedium falls 126 degrees into the arc and colorHigh about 241 degrees in, holding
        // to the end.
        Matrix matrix = new Matrix();
        matrix.postRotate(getStartDegree(), getSize() * 0.5f, getSize() * 0.5f);
        gradient.setLocalMatrix(matrix);
        return gradient;
    }

    @Override
    public void setSpeedometerWidth(float speedometerWidth)
    {
        super.setSpeedometerWidth(speedometerWidth);

        // Calculate location of the outer circle
        float left = speedometerWidth * 0.5f;
        speedometerRectOuter.set(
                left,
                left,
                getSize() - left,
                getSize() - left);

        // The rebuild calls initDraw, which copies the new width into the arc stroke and also
        // resets the outer rectangle with padding; invalidate then redraws with it.
        updateBackgroundBitmap();
        invalidate();
    }
}
