package com.gowtham.library.utils;

import android.util.Log;

/* Stands in for the video trimmer library com.github.a914-gowtham:android-video-trimmer (not served). */
public final class LogMessage {

    private LogMessage() {
    }

    public static void v(String message) {
        Log.v("TrimmerLog", message);
    }
}
