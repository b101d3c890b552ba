/*
 * Runs work on the main thread through one Handler bound to the main looper, running it inline
 * when the caller is already on that thread.
 */
package com.teldazo.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程工具
 */
public class ThreadUtil {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 已在主线程时直接执行，否则投递到主线程。
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            // Posted work runs later, so this call returns before the work runs.
            mainHandler.post(runnable);
        }
    }
}
