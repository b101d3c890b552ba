package com.peldadex.sdks.utils;

import android.util.Log;

import com.peldadex.sdks.PeldadexSdkManager;

public abstract class LogUtils {
    /**
     * Logs only while PeldadexSdkManager.outLogFalg is true; the thread name is prepended with no
     * separator.
     */
    public static void i(String tag, String log) {
        if (PeldadexSdkManager.outLogFalg)
            Log.i(tag, "PeldadexSDK:" + Thread.currentThread().getName() + log);
    }

    public static void e(String tag, String log) {
        if (PeldadexSdkManager.outLogFalg)
            Log.e(tag, "PeldadexSDK:" + Thread.currentThread().getName() + log);
    }
}
