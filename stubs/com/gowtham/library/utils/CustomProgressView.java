package com.gowtham.library.utils;

import android.app.Dialog;
import android.content.Context;

/* Stands in for the video trimmer library com.github.a914-gowtham:android-video-trimmer (not served). */
public class CustomProgressView extends Dialog {

    public CustomProgressView(Context context) {
        super(context);
        setCancelable(false);
    }
}
