/*
 * A press-and-hold ring button. A finger down starts a half-second timer that moves a progress
 * arc. Lifting early empties the ring, and holding to the end empties it and notifies the
 * listener. init builds the paints, reads the styled attributes and creates the timer. onMeasure
 * makes the view square and sizes the shared RectF, and onDraw paints a faint full ring under an
 * arc swept from the top. The setters, the timer callbacks and the touch handler all change the
 * shared progress, paints and running flag, and each change calls invalidate.
 */
package com.ralrenor.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

public class CountdownButton extends AppCompatImageView
{
    // The arc starts at the top, which is -90 degrees
    public final int startAngle = -90;
    /**
     * Ring thickness in pixels, replaced by the progressBarThickness1 attribute when set;
     * onMeasure uses half of it to inset the drawing rect.
     */
    public float strokeWidth = 10;
    public RectF rectF;
    public Paint backgroundPaint;
    public Paint foregroundPaint;
    /**
     * Percentage swept by the arc; onDraw caps it at 100, and the timer and touch handler reset it
     * to 0.
     */
    public float progress = 0;
    public int min = 0;
    public int max = 100;
    public int color=Color.RED;
    /**
     * Set true on every timer tick and false on finish or release; a touch down starts the timer
     * only while this is false.
     */
    public boolean isCountdownRunning=false;
    public CountDownTimer mCountDownTimer;
    /**
     * Multiplied by 500 to give the timer length, so 1 means a 500 ms hold; STEP is the 10 ms tick
     * interval.
     */
    public final int COUNTDOWN_TIME = 1;
    public final int STEP = 10;
    public OnProgressCompleteListener onProgressCompleteListener;

    public interface OnProgressCompleteListener {
        void onProgressComplete();
    }


    /**
     * init is skipped in the layout editor, so the paints, rect and timer exist only at runtime.
     */
    public CountdownButton(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        if (!isInEditMode())
        {
            init(context, attrs);
        }
    }

    public final void init(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        // The paints are built before the attributes are read because setStrokeWidth and setColor
        // write straight into them; with the order reversed they would dereference null paints.
        setRectF(new RectF());
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CountdownButton, 0, 0);
        setBackgroundPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
        // The background ring keeps the colour but scales its alpha by 0.3, so opaque red with
        // alpha 255 becomes alpha 77.
        getBackgroundPaint().setColor(adjustAlpha(getColor(), 0.3f));
        getBackgroundPaint().setStyle(Paint.Style.STROKE);
        getBackgroundPaint().setStrokeWidth(getStrokeWidth());

        setForegroundPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
        getForegroundPaint().setColor(getColor());
        getForegroundPaint().setStyle(Paint.Style.STROKE);
        getForegroundPaint().setStrokeWidth(getStrokeWidth());

        try
        {
            // Each attribute falls back to the current field value, so an absent attribute keeps
            // the default.
            setStrokeWidth(typedArray.getDimension(R.styleable.CountdownButton_progressBarThickness1, getStrokeWidth()));
            setProgress(typedArray.getFloat(R.styleable.CountdownButton_progress1, getProgress()));
            setColor(typedArray.getInt(R.styleable.CountdownButton_progressbarColor1, getColor()));
            setMin(typedArray.getInt(R.styleable.CountdownButton_min1, getMin()));
            setMax(typedArray.getInt(R.styleable.CountdownButton_max1, getMax()));
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
        finally
        {
            typedArray.recycle();
        }
        // Created once and reused: touch down starts it and release cancels it, so each press
        // reruns the same 500 ms countdown.
        mCountDownTimer = new CountDownTimer(COUNTDOWN_TIME * 500, STEP) {


            public void onTick(long millisUntilFinished) {
                isCountdownRunning = true;
                setProgress((int) (((int) ((COUNTDOWN_TIME * 500) - millisUntilFinished) / (float) (COUNTDOWN_TIME * 500)) * 100));
            }

            public void onFinish() {

                isCountdownRunning = false;
                // Progress is cleared before the listener runs, so the listener sees an empty
                // ring.
                setProgress(0);
                if (onProgressCompleteListener != null)
                    onProgressCompleteListener.onProgressComplete();

            }

        };
    }

    public RectF getRectF()
    {
        return rectF;
    }

    public void setRectF(RectF rectF)
    {
        this.rectF = rectF;
    }

    public Paint getBackgroundPaint()
    {
        return backgroundPaint;
    }

    public void setBackgroundPaint(Paint backgroundPaint)
    {
        this.backgroundPaint = backgroundPaint;
    }

    public Paint getForegroundPaint()
    {
        return foregroundPaint;
    }

    public void setForegroundPaint(Paint foregroundPaint)
    {
        this.foregroundPaint = foregroundPaint;
    }

    public OnProgressCompleteListener getOnProgressCompleteListener() {
        return onProgressCompleteListener;
    }

    public void setOnProgressCompleteListener(OnProgressCompleteListener onProgressCompleteListener) {
        this.onProgressCompleteListener = onProgressCompleteListener;
    }

    public float getStrokeWidth()
    {
        return strokeWidth;
    }

    private void setStrokeWidth(float strokeWidth)
    {
        this.strokeWidth = strokeWidth;
        getBackgroundPaint().setStrokeWidth(strokeWidth);
        getForegroundPaint().setStrokeWidth(strokeWidth);
        invalidate();
        requestLayout();//Because it should recalculate its bounds
    }

    public float getProgress()
    {
        return progress;
    }

    public void setProgress(float progress)
    {
        this.progress = progress;
        invalidate();
    }

    public int getMin()
    {
        return min;
    }

    public void setMin(int min)
    {
        this.min = min;
        invalidate();
    }

    public int getMax()
    {
        return max;
    }

    public void setMax(int max)
    {
        this.max = max;
        invalidate();
    }

    public int getColor()
    {
        return color;
    }

    private void setColor(int color)
    {
        this.color = color;
        getBackgroundPaint().setColor(adjustAlpha(color, 0.3f));
        getForegroundPaint().setColor(color);
        invalidate();
        requestLayout();
    }

    /**
     * Unlike the one-argument setter, this leaves the background ring in the snow resource colour,
     * since it overwrites the faded colour that setColor just applied.
     */
    public void setColor(int color, Context context)
    {
        setColor(color);
        getBackgroundPaint().setColor(ContextCompat.getColor(context, R.color.snow));
        getForegroundPaint().setColor(color);
        invalidate();
        requestLayout();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas)
    {
        super.onDraw(canvas);
        // Draw the background full arc
        canvas.drawOval(getRectF(), getBackgroundPaint());

        // Cap the progress at 100
        setProgress(getProgress() >= 100 ? 100 : getProgress());

        // Draw the progress arc
        float angle = 360 * getProgress() / getMax();
        canvas.drawArc(getRectF(), getStartAngle(), angle, false, getForegroundPaint());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);
        // Strokes are centred on their path, so the rect is inset by half the stroke: with stroke
        // 10 and side 200 it spans 5 to 195 and the ring stays inside the view.
        getRectF().set(0 + getStrokeWidth() / 2, 0 + getStrokeWidth() / 2, min - getStrokeWidth() / 2, min - getStrokeWidth() / 2);
    }

    public final int adjustAlpha(int color, float factor)
    {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public void setProgressWithAnimation(float progress)
    {
        // ObjectAnimator finds setProgress and getProgress by this property name, so renaming them
        // breaks the animation; with a single value it runs from the current progress over 1000
        // ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", progress);
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public int getStartAngle() {
        return startAngle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps this view as the gesture target, so the later up or
        // cancel reaches it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // finger touches the screen
                if(!isCountdownRunning) {
                    mCountDownTimer.start();
                }
                break;
            case MotionEvent.ACTION_UP: // finger leaves the screen
            case MotionEvent.ACTION_CANCEL: // a parent takes over the gesture
                // A release before the 500 ms are up cancels the timer, so neither onFinish nor
                // the listener runs.
                mCountDownTimer.cancel();
                isCountdownRunning = false;
                setProgress(0);

                break;
        }
        return true;
    }
}
