/*
 * Schedules and cancels timeout callbacks on the main thread through one static Handler bound to
 * the main Looper. remove cancels only when it is given the same Runnable instance that was
 * posted.
 */
package com.teldazo.ble;

import android.os.Handler;
import android.os.Looper;

/**
 * 超时任务类
 */
public class TimeOutTask {


    public static TimeOutTask timeOutTask = new TimeOutTask();
    public static Handler handler = new Handler(Looper.getMainLooper());

    public static TimeOutTask getInstance() {
        return timeOutTask;
    }

    /**
     * 创建超时任务
     */
    public void postTimeOut(Runnable runnable, int timeInterval) {
        // timeInterval is the delay in milliseconds.
        handler.postDelayed(runnable, timeInterval);
    }

    /**
     * 移除超时任务
     */
    public void remove(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
