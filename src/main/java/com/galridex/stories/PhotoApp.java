/*
 * Keeps the running Application instance in a static field, set during onCreate.
 */
package com.galridex.stories;

import android.app.Application;

public class PhotoApp extends Application {

    public static PhotoApp sPhotoApp;

    @Override
    public void onCreate() {
        super.onCreate();
        sPhotoApp = this;
    }
}
