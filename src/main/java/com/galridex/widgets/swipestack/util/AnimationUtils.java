package com.galridex.widgets.swipestack.util;

import android.animation.Animator;

public class AnimationUtils {

    /**
     * An animator listener for callers that only care about the end of the animation.
     */
    public abstract static class AnimationEndListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
