/*
 * Plays a circular reveal that grows from an anchor point when a view appears, and a matching
 * shrink when it leaves, each alongside a background colour fade, then reports completion through
 * a callback. Both entry points read a RevealAnimationAnchor parcelable stored under
 * "ARG_REVEAL_SETTINGS" in the given Bundle. Without that anchor they skip the animation and call
 * the callback at once. The entry animation waits for the view's next layout pass, because a
 * reveal needs a laid-out view, while the exit runs at once. Both last 600 ms, and reveal supplies
 * the colour fade over the same span.
 */
package com.ralrenor.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public abstract class CircularRevealTransitionUtils {

    /**
     * The callback fires when the reveal animator ends, or synchronously when the bundle is null
     * or holds no anchor; it never fires if the view gets no further layout pass.
     */
    public static void circularReveal(final View view, final Bundle bundle, final int startColor, final int endColor, final AnimationFinishListener animationFinishListener) {

        if (bundle != null && bundle.containsKey("ARG_REVEAL_SETTINGS")) {

            //Delay animation until layout is complete
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v,
                                           int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removing the listener first makes the reveal run on the first layout pass
                    // only; without it, every later layout change would start another reveal.
                    view.removeOnLayoutChangeListener(this);

                    RevealAnimationAnchor revealAnimationAnchor = bundle.getParcelable("ARG_REVEAL_SETTINGS");

                    int X = revealAnimationAnchor.getCenterX();
                    int Y = revealAnimationAnchor.getCenterY();
                    int w = revealAnimationAnchor.getWidth();
                    int h = revealAnimationAnchor.getHeight();


                    // The radius is the diagonal of the anchor's width and height, e.g. 300 by 400
                    // gives 500, so the circle grows from zero until it covers a rectangle of that
                    // size around the centre.
                    float finalRadius = (float) Math.sqrt(w * w + h * h);

                    Animator anim = ViewAnimationUtils.createCircularReveal(v, X, Y, 0, finalRadius);
                    anim.setDuration(600);
                    anim.setInterpolator(new FastOutSlowInInterpolator());
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animationFinishListener.onFinish();
                        }
                    });
                    anim.start();

                    // The colour fade starts together with the reveal and uses the same 600 ms, so
                    // both finish at the same time.
                    CircularRevealTransitionUtils.reveal(view, startColor, endColor, 600);
                }
            });
        } else {
            animationFinishListener.onFinish();
        }
    }

    /**
     * Reverse of circularReveal, run at once without waiting for layout: the circle shrinks from
     * the diagonal radius to zero, then the view is set GONE and the callback fires. When the
     * anchor exists but view is null, nothing runs and the callback is not called.
     */
    public static void circularRevealExit(final View view, final Bundle bundle, final int startColor, final int endColor, final AnimationFinishListener animationFinishListener) {

        if (bundle != null && bundle.containsKey("ARG_REVEAL_SETTINGS")) {


            RevealAnimationAnchor revealAnimationAnchor = bundle.getParcelable("ARG_REVEAL_SETTINGS");

            int X = revealAnimationAnchor.getCenterX();
            int Y = revealAnimationAnchor.getCenterY();
            int w = revealAnimationAnchor.getWidth();
            int h = revealAnimationAnchor.getHeight();

            final float initialRadius = (float) Math.sqrt(w * w + h * h);

            //view can be null in some edge cases
            if (view != null) {
                Animator anim = ViewAnimationUtils.createCircularReveal(view, X, Y, initialRadius, 0);
                anim.setDuration(600);
                anim.setInterpolator(new FastOutSlowInInterpolator());
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Setting GONE keeps the view hidden once the reveal clip is dropped at
                        // the end of the animator.
                        view.setVisibility(View.GONE);
                        animationFinishListener.onFinish();
                    }
                });
                anim.start();

                CircularRevealTransitionUtils.reveal(view, startColor, endColor, 600);
            }
        } else {
            animationFinishListener.onFinish();
        }
    }

    /**
     * Animates the background from startColor to endColor; ArgbEvaluator blends each colour
     * channel separately, so intermediate frames are mixed colours rather than raw integer steps
     * between the two ints.
     */
    public static void reveal(View currentView, int startColor, int endColor, int duration) {
        ValueAnimator bgAni = new ValueAnimator();
        bgAni.setIntValues(startColor, endColor);
        bgAni.setEvaluator(new ArgbEvaluator());
        bgAni.setDuration(duration);
        bgAni.addUpdateListener(animation -> currentView.setBackgroundColor((int) bgAni.getAnimatedValue()));
        bgAni.start();
    }

    /**
     * Invoked when a reveal or exit finishes, or straight away when the bundle carries no anchor.
     */
    public interface AnimationFinishListener {
        void onFinish();
    }

    /**
     * Only declares a nested dismiss callback; nothing in this class implements or calls it.
     */
    public interface RevealDismissible {
        interface OnDismissListener {
            void onDismiss();
        }
    }
}
