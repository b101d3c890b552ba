/*
 * Property and view animations for the tracker screens. shrink and magnify scale and fade a view
 * out or in over 500 ms and share a listener from getListener that makes the view visible when the
 * animation starts. animateCountdown enlarges and dims a text view, statSwitch flips two views
 * vertically in step, and blink fades a view in and out a given number of times. Each call builds
 * and starts a new animator and does not cancel one already running on the same view.
 */
package com.ralrenor.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

public abstract class TrackerAnimUtils {

    /**
     * Scales to zero and fades to transparent; visibility is left as it is at the end, so the view
     * keeps its layout space while showing nothing.
     */
    public static void shrink(View view) {
        AnimatorSet disappear = new AnimatorSet();
        disappear.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.0f),
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.0f),
                ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f)
        );
        disappear.addListener(getListener(view));
        disappear.setDuration(500);
        disappear.start();
    }

    /**
     * OvershootInterpolator lets the scale pass 1 before settling back, which gives a small
     * bounce; the listener sets the view VISIBLE at the start, so a hidden view can be magnified
     * into view.
     */
    public static void magnify(View view) {
        AnimatorSet appear = new AnimatorSet();
        appear.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f)
        );
        appear.setInterpolator(new OvershootInterpolator());
        appear.addListener(getListener(view));
        appear.setDuration(500);
        appear.start();
    }


    /**
     * Ends at double size and 30% opacity with no reset; each ObjectAnimator sets an explicit
     * start value, so the next call jumps back to full size and opacity before animating again.
     */
    public static void animateCountdown(TextView textView) {
        AnimatorSet viewOut = new AnimatorSet();
        viewOut.playTogether(
                ObjectAnimator.ofFloat(textView, "scaleX", 1.0f, 2.0f),
                ObjectAnimator.ofFloat(textView, "scaleY", 1.0f, 2.0f),
                ObjectAnimator.ofFloat(textView, "alpha", 1.0f, 0.3f)
        );
        viewOut.setDuration(500);
        viewOut.start();
    }

    /**
     * Each view's vertical scale collapses to zero and then grows back; setDuration on the
     * AnimatorSet applies to every child, so each half takes 250 ms and a full flip 500 ms. Both
     * sets start together, so the two views flip in step, and neither view's visibility or content
     * is changed here.
     */
    public static void statSwitch(View viewExit, View viewEnter) {
        AnimatorSet chartShrink = new AnimatorSet();
        chartShrink.playSequentially(
                ObjectAnimator.ofFloat(viewExit, "scaleY", 1.0f, 0.0f),
                ObjectAnimator.ofFloat(viewExit, "scaleY", 0.0f, 1.0f)
        );
        chartShrink.setDuration(250).start();

        AnimatorSet statShrink = new AnimatorSet();
        statShrink.playSequentially(
                ObjectAnimator.ofFloat(viewEnter, "scaleY", 1.0f, 0.0f),
                ObjectAnimator.ofFloat(viewEnter, "scaleY", 0.0f, 1.0f)
        );
        statShrink.setDuration(250).start();
    }

    /**
     * Uses a view Animation rather than an Animator. With REVERSE mode each repeat runs the other
     * way, so repeatNo 3 gives four 500 ms passes: out, in, out, in. A null view is ignored.
     */
    public static void blink(View view, int repeatNo) {
        if (view != null) {
            final Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(500);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(repeatNo);
            animation.setRepeatMode(Animation.REVERSE);
            view.startAnimation(animation);
        }
    }

    /**
     * The start callback makes the view visible, so a GONE or INVISIBLE view can animate in. The
     * end callback detaches every listener from the animator. Cancel and repeat do nothing.
     */
    public static Animator.AnimatorListener getListener(View view) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
    }

}
