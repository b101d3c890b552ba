/*
 * Draws a circular progress ring on a text view. The ring has a track circle, a clockwise arc from
 * twelve o'clock whose sweep is progress as a fraction of max, and an optional dot at the arc's
 * end that can carry the rounded percentage. Styled attributes feed init, which builds the paints
 * that onDraw later reads. onMeasure forces a square size and sets the ring rectangle, indicator
 * radius and text size, so drawing relies on a measure pass having run. Setters change fields or
 * paints and invalidate, and the animation helpers drive setProgress through ObjectAnimator by
 * property name.
 */
package com.galridex.widgets;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

public class CircularProgressBarWithPercent extends AppCompatTextView {
    //drawing tools
    public RectF rectF, outerRectF;
    /**
     * outerBorderPaint fills the whole square behind the ring; init makes it transparent.
     */
    public Paint backgroundPaint, outerBorderPaint;
    public Paint foregroundPaint;
    public Paint textPaint;
    /**
     * Fill paint for the end-of-arc dot; its colour is copied again from foregroundPaint on every
     * draw.
     */
    public Paint circleIndicatorColor;

    /**
     * Ring thickness in pixels; onMeasure insets the ring rectangle by half of it so the stroke
     * stays inside the view.
     */
    public float strokeWidth = 5f;
    public boolean showPercentages;

    public float progress = 0f;
    public int min = 0;
    public int max = 100;
    public int progressColor = 0;
    /**
     * Set in onMeasure to a tenth of the ring width; it stays 0 until the first measure.
     */
    public float indicatorRadius = 0f;
    public boolean showOnlyProgressCircle = false;


    public float getStrokeWidth() {
        return strokeWidth;
    }

    private void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.backgroundPaint.setStrokeWidth(strokeWidth);
        this.foregroundPaint.setStrokeWidth(strokeWidth);
        this.invalidate();
        this.requestLayout();//Because it should recalculate its bounds
    }


    public float getProgress() {
        return progress;
    }

    @Keep
    public void setProgress(float progress) {
        this.progress = progress;
        this.invalidate();
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
        this.invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        this.invalidate();
    }

    public int getColor() {
        return progressColor;
    }

    /**
     * Only foregroundPaint changes here; the indicator dot picks the colour up in onDraw.
     */
    public void setColor(int color, Context context) {
        this.progressColor = color;
        this.foregroundPaint.setColor(color);
        this.invalidate();
        this.requestLayout();
    }


    public CircularProgressBarWithPercent(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor init is skipped, so no paints or rectangles exist there.
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public final void init(Context context, AttributeSet attrs) {
        rectF = new RectF();
        outerRectF = new RectF();

        // Load the styled attributes and set their properties
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, 0, 0);

        // Stays 0, a fully transparent colour, when the attribute is absent.
        int backgroundColor = 0;

        // Each read falls back to the field's current value, so absent attributes keep the
        // defaults.
        try {
            strokeWidth = attributes.getDimension(R.styleable.CircularProgressBar_progressBarThickness, strokeWidth);
            progress = attributes.getFloat(R.styleable.CircularProgressBar_progress, progress);
            progressColor = attributes.getInt(R.styleable.CircularProgressBar_progressbarColor, progressColor);
            min = attributes.getInt(R.styleable.CircularProgressBar_min, min);
            max = attributes.getInt(R.styleable.CircularProgressBar_max, max);
            showPercentages = attributes.getBoolean(R.styleable.CircularProgressBar_showPercentages, false);
            backgroundColor = attributes.getInt(R.styleable.CircularProgressBar_progressBackgroundColor, backgroundColor);
            showOnlyProgressCircle = attributes.getBoolean(R.styleable.CircularProgressBar_showOnlyProgressCircle, false);
        } finally {
            // recycle returns the TypedArray to the system and runs even if a read throws.
            attributes.recycle();
        }

        // Set up the paints for drawing
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setColor(progressColor);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);

        outerBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerBorderPaint.setColor(android.graphics.Color.TRANSPARENT);
        outerBorderPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        Typeface typeface = ResourcesCompat.getFont(context, R.font.opensans_regular);
        textPaint.setTypeface(typeface);
        // Copies the foreground settings (anti-aliasing, colour, stroke) and then switches to FILL
        // so the dot is solid.
        circleIndicatorColor = new Paint(foregroundPaint);
        circleIndicatorColor.setStyle(Paint.Style.FILL);
    }

    public void setProgressBackgroundColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // strings it cannot parse.
        backgroundPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setProgressColor(String color) {
        foregroundPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn first so every later shape sits above it.
        canvas.drawOval(outerRectF, outerBorderPaint);
        // Draw the background circle
        canvas.drawOval(rectF, backgroundPaint);

        // Calculate the sweep angle based on the progress and max values
        float sweepAngle = 360 * progress / max;
        // Example: progress 150 with max 100 gives 540 degrees, more than one lap.
        boolean isMoreThanFullCircle = sweepAngle > 360f;

        if (isMoreThanFullCircle) {
            // The integer division of the truncated progress counts whole laps; for 150 of 100
            // this gives 360 * (1.5 - 1) = 180 degrees left over.
            sweepAngle = 360 * ((progress / max) - (int) progress / max);
        }


        // A full ring is painted under the leftover arc so the extra laps still show as complete.
        if (isMoreThanFullCircle) {
            // Draw a complete progress circle
            canvas.drawArc(rectF, -90, 360f, false, foregroundPaint);

        }

        // Draw the progress arc
        canvas.drawArc(rectF, -90, sweepAngle, false, foregroundPaint);

        float centerX = rectF.centerX();
        float centerY = rectF.centerY();
        // Calculate the position of the indicator circle based on the sweep angle
        float indicatorX;
        float indicatorY;

        // Starts from the centre offset (radius r) inside rectF; the branches below place the dot
        // on the circle clockwise from the top, matching the arc's -90 start.
        indicatorX = rectF.width() / 2;
        indicatorY = rectF.height() / 2;
        // Exact multiples of 90 take fixed points: 0 and 360 at top centre, 90 at right, 180 at
        // bottom, 270 at left.
        if (sweepAngle == 0.0) {
            indicatorY = 0;
        } else if (sweepAngle < 90) {
            // Example: r = 100 and sweep 60 give y = 100 - 100 * 0.5 = 50 and x = 100 + 86.6 =
            // 186.6, which is up and to the right of centre.
            indicatorY = (float) (indicatorY - (indicatorX * Math.cos(Math.toRadians(sweepAngle))));
            indicatorX = (float) (indicatorX + (indicatorX * Math.sin(Math.toRadians(sweepAngle))));
        } else if (sweepAngle == 90.0) {
            indicatorX = indicatorX * 2;
        } else if (sweepAngle > 90 && sweepAngle < 180) {
            indicatorY = (float) (indicatorY - (indicatorY * Math.cos(Math.toRadians(sweepAngle))));
            indicatorX = (float) (indicatorX + (indicatorX * Math.sin(Math.toRadians(sweepAngle))));
        } else if (sweepAngle == 180) {
            indicatorY = indicatorY * 2;
        } else if (sweepAngle > 180 && sweepAngle < 270) {
            indicatorY = (float) (indicatorY - (indicatorY * Math.cos(Math.toRadians(sweepAngle))));
            indicatorX = (float) (indicatorX + (indicatorX * Math.sin(Math.toRadians(sweepAngle))));
        } else if (sweepAngle == 270) {
            indicatorX = 0;
        } else if (sweepAngle > 270 && sweepAngle < 360) {
            indicatorY = (float) (indicatorY - (indicatorY * Math.cos(Math.toRadians(sweepAngle))));
            indicatorX = (float) (indicatorX + (indicatorX * Math.sin(Math.toRadians(sweepAngle))));
        } else if (sweepAngle == 360) {
            indicatorY = 0;
        } else {
            indicatorX = 0;
            indicatorY = 0;
        }

        // Copied on each draw so that setColor and setProgressColor, which only touch
        // foregroundPaint, also recolour the dot.
        circleIndicatorColor.setColor(foregroundPaint.getColor());
        // The labelled dot needs positive progress; otherwise a bare dot is drawn only when
        // showOnlyProgressCircle is set.
        if (showPercentages&&progress>0){
        canvas.drawCircle(rectF.left + indicatorX, rectF.top + indicatorY, indicatorRadius, circleIndicatorColor);
        // Example: progress 37.4 of 100 shows "37%".
        String text = Math.round(progress / max * 100) + "%";
        int length = text.length();
        // Two characters means a one-digit value such as "5%". Longer labels shift further left so
        // the left-aligned text sits roughly centred on the dot, and the baseline drops by a third
        // of the radius.
        if (length == 2) {
            canvas.drawText(text, rectF.left + indicatorX - (indicatorRadius / 2), rectF.top + indicatorY + (indicatorRadius / 3), textPaint);
        } else {
            canvas.drawText(text, rectF.left + indicatorX - (indicatorRadius / 1.5f), rectF.top + indicatorY + (indicatorRadius / 3), textPaint);
        }}
        else if (showOnlyProgressCircle)
            canvas.drawCircle(rectF.left + indicatorX, rectF.top + indicatorY, indicatorRadius, circleIndicatorColor);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides take the measured spec and the smaller one wins, so the view is square.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);
        outerRectF.set(0f, 0f, min, min);
        // The inset reads indicatorRadius before it is recomputed below, so it uses the radius
        // from the previous measure pass, which is 0 on the first.
        rectF.set(0 + strokeWidth / 2 + indicatorRadius / 1.5f, 0 + strokeWidth / 2 + indicatorRadius / 1.5f, min - strokeWidth / 2 - indicatorRadius / 1.5f, min - strokeWidth / 2 - indicatorRadius / 1.5f);
        // Example: a 300 px square with stroke 5 and radius 0 gives a ring from 2.5 to 297.5,
        // width 295, radius 29.5 and text size about 19.7.
        indicatorRadius = rectF.width() / 10;
        textPaint.setTextSize(indicatorRadius / 1.5f);
    }

    public void setProgressWithAnimation(float progress) {
        // Animates from the current progress to the target over one second, calling setProgress on
        // each frame.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", progress);
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public void setProgressWithAnimation(float progress, boolean seTText, Context context) {
        if (seTText) {
            // The text shows the truncated value, so 42.9 becomes "42%".
            setText((int) progress + "%");
            setAttributes();
            // Applies white text and no background again every 40 ms, 15 times, close to the 600
            // ms the animator runs. The context must be an Activity for the cast that posts to the
            // UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int i = 0;
                    while (i < 15) {
                        try {
                            Thread.sleep(40);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setAttributes();
                                }
                            });
                        } catch (InterruptedException e) {
                            setAttributes();
                            CommonMethods.printStackTrace(e);
                        }
                        i++;
                    }
                }
            }).start();
        }

        // The target is truncated to a whole number to match the text.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", (int) progress);
        animator.setDuration(600);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public final void setAttributes() {
        setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        setBackground(null);
    }

    public void setOnProgressCompleteListener(OnProgressCompleteListener onProgressCompleteListener) {
    }

    public interface OnProgressCompleteListener {
    }

}
