package com.gowtham.library.ui.seekbar.interfaces;

/* Stands in for the video trimmer library com.github.a914-gowtham:android-video-trimmer (not served). */
public interface OnSeekbarFinalValueListener {
    void finalValue(Number value);
}
