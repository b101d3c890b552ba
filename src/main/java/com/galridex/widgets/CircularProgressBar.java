/*
 * Draws a circular progress ring on top of a text view: a full faint circle forms the track and an
 * arc running clockwise from the top shows the progress. onMeasure forces a square size and fits
 * rectF inside it. onDraw uses rectF with the two paints built in init from XML attributes.
 * Setters change colours, stroke or progress and then invalidate. The animated variants drive the
 * progress property through ObjectAnimator, and one of them also shows a percentage label and
 * switches to a filled green background once progress reaches 100.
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
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

public class CircularProgressBar extends AppCompatTextView {
    /**
     * ProgressBar's line thickness
     */
    public float strokeWidth = 5f;
    /**
     * Paint for the full track circle. Both paints are created in init and dereferenced by the
     * setters, so init must have run before any setter is called.
     */
    public Paint backgroundPaint;
    /**
     * Paint for the progress arc, drawn in the base colour.
     */
    public Paint foregroundPaint;
    /**
     * ProgressBar's progress
     */
    public float progress = 0;
    /**
     * The upper and lower limits of the progress interval
     */
    public int max = 100, min = 0;
    /**
     * Base colour of the progress arc; the private setColor and init derive the track colour from
     * it at 30% alpha.
     */
    public int color = Color.LTGRAY;

    /**
     * Drawing bounds for the oval and the arc, recomputed on each onMeasure.
     */
    public RectF rectF;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // init is skipped in the layout editor preview, so the paints and rectF stay null there.
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * This is private because the checkable setters manage the stroke. It updates the field and
     * both paints, and it needs a relayout because onMeasure insets rectF by half the stroke.
     */
    private void setStrokeWidth(float width) {
        this.strokeWidth = width;
        this.backgroundPaint.setStrokeWidth(width);
        this.foregroundPaint.setStrokeWidth(width);
        this.invalidate();
        this.requestLayout();//Because it should recalculate its bounds
    }

    /**
     * In the checkable state the ring is hidden by a transparent colour and a zero stroke, and the
     * selector drawable shows instead. The other branch reapplies the strokeWidth field, which a
     * previous checkable call has set to zero.
     */
    public void setCheckable(Context context, boolean isCheckable) {
        setClickable(isCheckable);
        if (isCheckable) {
            setBackground(ContextCompat.getDrawable(context, R.drawable.selector_circular_checkable_progressbar));
            setColor(ContextCompat.getColor(context, R.color.transparent), context);
            setStrokeWidth(0.0f);
        } else {
            setBackground(null);
            setColor(ContextCompat.getColor(context, R.color.seekbar_green), context);
            setStrokeWidth(strokeWidth);
        }
    }

    /**
     * Same as setCheckable, but with the axis selector drawable and the axis rewards colour.
     */
    public void setAxisCheckable(Context context, boolean isCheckable) {
        setClickable(isCheckable);
        if (isCheckable) {
            setBackground(ContextCompat.getDrawable(context, R.drawable.selector_circular_checkable_progressbar_for_axis));
            setColor(ContextCompat.getColor(context, R.color.transparent), context);
            setStrokeWidth(0.0f);
        } else {
            setBackground(null);
            setColor(ContextCompat.getColor(context, R.color.axis_rewards_progress), context);
            setStrokeWidth(strokeWidth);
        }
    }

    /**
     * Unlike setCheckable, this uses the private setColor, which first fades the track to 30% of
     * the colour; the unchecked branch then replaces the track with white. Here color is a colour
     * resource id, and stroke sets the width.
     */
    public void setCheckableWithColor(Context context, boolean isCheckable, float stroke, int color) {
        setClickable(isCheckable);
        if (isCheckable) {
            setBackground(ContextCompat.getDrawable(context, R.drawable.selector_circular_checkable_progressbar));
            setColor(ContextCompat.getColor(context, R.color.transparent));
            setStrokeWidth(0.0f);
        } else {
            setBackground(null);
            setColor(ContextCompat.getColor(context, color));
            backgroundPaint.setColor(Color.WHITE);
            setStrokeWidth(stroke);
        }
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Set the current progress
     *
     * @param progress the current progress
     */
    @Keep
    public void setProgress(float progress) {
        // ObjectAnimator reaches this setter through reflection by the property name "progress",
        // which is why @Keep stops shrinking tools from removing or renaming it. No range check is
        // done here; onDraw caps the value instead.
        this.progress = progress;
        invalidate();
    }

    public int getMin() {
        return min;
    }

    /**
     * Set the lower limit of the progress interval
     *
     * @param min lower limit of the progress interval
     */
    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    /**
     * Set the upper limit of the progress interval
     *
     * @param max upper limit of the progress interval
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getColor() {
        return this.color;
    }

    /**
     * The track colour becomes the same colour at 30% alpha, matching what init sets up.
     */
    private void setColor(int color) {
        this.color = color;
        backgroundPaint.setColor(adjustAlpha(color, 0.3f));
        foregroundPaint.setColor(color);
        invalidate();
        requestLayout();//Because it should recalculate its bounds
    }

    /**
     * In this public variant the track uses the fixed title_background colour instead of a faded
     * copy of color.
     */
    public void setColor(int color, Context context) {
        this.color = color;
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.title_background));
        foregroundPaint.setColor(color);
        invalidate();
        requestLayout();//Because it should recalculate its bounds
    }

    /**
     * Reads thickness, progress, colour, min and max from XML, keeping the field default for any
     * attribute that is not set, then builds both stroke paints.
     */
    public final void init(Context context, AttributeSet attrs) {
        rectF = new RectF();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CircularProgressBar,
                0, 0);
        try {
            strokeWidth = typedArray.getDimension(R.styleable.CircularProgressBar_progressBarThickness, strokeWidth);
            progress = typedArray.getFloat(R.styleable.CircularProgressBar_progress, progress);
            color = typedArray.getInt(R.styleable.CircularProgressBar_progressbarColor, color);
            min = typedArray.getInt(R.styleable.CircularProgressBar_min, min);
            max = typedArray.getInt(R.styleable.CircularProgressBar_max, max);
        } finally {
            // Recycling in finally releases the TypedArray even if one of the reads throws.
            typedArray.recycle();
        }
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(adjustAlpha(color, 0.3f));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setColor(color);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is drawn first so the arc paints over it.
        canvas.drawOval(rectF, backgroundPaint);
        // Progress is capped at 100, and the capped value is written back to the field.
        progress = progress >= 100f ? 100 : progress;
        // The sweep is proportional to progress over max; for example, progress 25 with max 100
        // gives 90 degrees. A start angle of -90 places the arc's start at twelve o'clock, drawn
        // clockwise.
        float angle = 360 * progress / max;
        canvas.drawArc(rectF, -90, angle, false, foregroundPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Taking the smaller of the two sizes makes the view square.
        final int min = Math.min(width, height);
        setMeasuredDimension(min, min);
        // Insetting by half the stroke keeps the stroke inside the view; for example, a 100 px
        // view with a 10 px stroke gives bounds from 5 to 95.
        rectF.set(0 + strokeWidth / 2, 0 + strokeWidth / 2, min - strokeWidth / 2, min - strokeWidth / 2);
    }

    /**
     * Scales only the alpha channel. For example, fully opaque LTGRAY with factor 0.3 gets alpha
     * round(76.5) = 77 and keeps its RGB values.
     */
    public final int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public void setProgressWithAnimation(float progress) {
        // Animates from the current progress to the target over one second, slowing near the end,
        // by calling setProgress on each frame.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "progress", progress);
        animation.setDuration(1000);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    public void setProgressWithAnimation(float progress, boolean showValueAnim, final Context context) {
        // Truncates progress to a whole percent for both the label and the animation target; for
        // example, 67.9 becomes 67.
        final int currentPercent = (int) progress;

        if (showValueAnim) {
            setText(currentPercent + "%");
            setAttributes();
            // Fifteen 40 ms steps span the 600 ms animation, rerunning setAttributes on the UI
            // thread so the background and text colour switch as progress passes 100. context must
            // be an Activity for the cast to work.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 15; i++) {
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
                    }
                }
            }).start();
        }

        // Full progress animates towards 130 instead of 100. Because onDraw caps the arc at 100,
        // an animation from 0 completes the ring after about 600 × 100 / 130 ≈ 462 ms, before the
        // run ends.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "progress", currentPercent >= 100 ? 130 : currentPercent);
        animation.setDuration(600);
        animation.setInterpolator(new LinearInterpolator());
        animation.start();
    }

    public final void setAttributes() {
        // At 100 or more the view gets the filled green circle with white text; below that, the
        // background is cleared and the dark text colour is used.
        if (progress >= 100) {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.green_circle_bg));
            setTextColor(Color.WHITE);
        } else {
            setBackground(null);
            setTextColor(ContextCompat.getColor(getContext(), R.color.txt_dark_goals_habits));
        }
    }

    public interface OnProgressCompleteListener {

    }

    public void setOnProgressCompleteListener(OnProgressCompleteListener listener) {

    }
}
