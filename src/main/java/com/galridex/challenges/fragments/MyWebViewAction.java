/*
 * Lets an implementer show or hide a progress bar on request.
 */
package com.galridex.challenges.fragments;

public interface MyWebViewAction {
    public void updateProgressBar(boolean show);
}
