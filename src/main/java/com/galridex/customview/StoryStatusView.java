package com.galridex.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.List;

/**
 * The row of bars over a story viewer, one bar a story. The bar of the current story fills over
 * the story duration; then the listener hears onNext and the next bar starts, and after the last
 * one onComplete. Bars of earlier stories stay full, later ones empty.
 */
public class StoryStatusView extends LinearLayout {

    private static final int MAX = 1000;

    public interface UserInteractionListener {
        void onNext();

        void onPrev();

        void onComplete();

        /** A story other than the last one ran its full time; the next one starts. */
        void onAutocomplete();
    }

    private ProgressBar[] bars = new ProgressBar[0];
    private int current;
    private long duration;
    private ValueAnimator animator;
    private UserInteractionListener listener;

    public StoryStatusView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public StoryStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Makes one bar a story. With keepCurrent the current story stays where it was (clamped to the
     * new count); otherwise it goes back to the first.
     */
    public void setStoriesCount(int count, boolean keepCurrent) {
        removeAllViews();
        bars = new ProgressBar[count];
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(gap, 0, gap, 0);
            addView(bar, params);
            bars[i] = bar;
        }
        current = keepCurrent ? Math.max(0, Math.min(current, count - 1)) : 0;
    }

    /** The time each story shows, in ms; the list holds the stories' media, one item a story. */
    public void setStoryDuration(long duration, List<?> resources) {
        this.duration = duration;
    }

    /** Changes the time of the story that is showing, which starts its bar over. */
    public void ChangeDuration(long duration) {
        this.duration = duration;
        if (animator != null)
            start(current);
    }

    public void setUserInteractionListener(UserInteractionListener listener) {
        this.listener = listener;
    }

    public void playStories() {
        start(0);
    }

    /** Starts at the given story, earlier bars full. */
    public void playStoriescurrent(int index) {
        start(index);
    }

    /** Ends the current story now and goes to the next. */
    public void skip() {
        if (animator == null)
            return;
        ValueAnimator finished = animator;
        animator = null;
        finished.cancel();
        next();
    }

    /** Goes back to the previous story (or starts the first one over). */
    public void reverse() {
        if (bars.length == 0)
            return;
        int index = Math.max(0, current - 1);
        start(index);
        if (listener != null)
            listener.onPrev();
    }

    public void pause() {
        if (animator != null)
            animator.pause();
    }

    public void resume() {
        if (animator != null)
            animator.resume();
    }

    public void destroy() {
        if (animator != null) {
            ValueAnimator stopped = animator;
            animator = null;
            stopped.cancel();
        }
    }

    private void start(int index) {
        destroy();
        if (index < 0 || index >= bars.length)
            return;
        current = index;
        for (int i = 0; i < bars.length; i++)
            bars[i].setProgress(i < index ? MAX : 0);
        final ValueAnimator started = ValueAnimator.ofInt(0, MAX);
        started.setDuration(Math.max(0, duration));
        started.setInterpolator(new LinearInterpolator());
        started.addUpdateListener(animation -> bars[current].setProgress((int) animation.getAnimatedValue()));
        started.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled bar (skip, reverse, a new start) has been taken over already.
                if (animator == started) {
                    animator = null;
                    if (current + 1 < bars.length && listener != null)
                        listener.onAutocomplete();
                    next();
                }
            }
        });
        animator = started;
        started.start();
    }

    private void next() {
        bars[current].setProgress(MAX);
        if (current + 1 < bars.length) {
            start(current + 1);
            if (listener != null)
                listener.onNext();
        } else if (listener != null) {
            listener.onComplete();
        }
    }
}
