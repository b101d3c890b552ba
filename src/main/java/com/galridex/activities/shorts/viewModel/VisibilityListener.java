package com.galridex.activities.shorts.viewModel;

/**
 * Both methods receive the view visibility first and the window visibility second.
 */
public interface VisibilityListener {

    void visibilityChangeListener(int visibilityAttr, int windowVisibilityAttr);
    void windowVisibilityChanged(int visibility,int windowVisibilityValueAttr);

}
