/*
 * Callback for a changed keyboard height and the current screen orientation.
 */
package com.galridex.goqiiplay.helpers;

public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
