package com.ralrenor.util;

public interface CircularRevealTransitionUtils$RevealDismissible$OnDismissListener {
    /**
     * Called with no arguments when a dismissal happens.
     */
    void onDismiss();
}
