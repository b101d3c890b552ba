/*
 * A queued send task: LoopThread runs doWatch, which passes the packet to QcWatchManager, then
 * sleeps sleepTime milliseconds when that value is positive.
 */
package com.branorel.sdk.bean;

import com.branorel.sdk.ota.QcWatchManager;
import com.branorel.sdk.thread.ThreadManager;

public class SmartWatch implements IWatch {
    public byte[] data;
    public int sleepTime;

    public SmartWatch(byte[] data) {
        this.data = data;
    }

    public SmartWatch(byte[] data, int sleepTime) {
        this.data = data;
        this.sleepTime = sleepTime;
    }

    public byte[] getData() {
        return data;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    @Override
    public void doWatch() {
        QcWatchManager.getInstance().getMtu();//分包
        QcWatchManager.getInstance().getDelayed();//数据休眠时间
        // With no packet nothing is sent; removeTask drops the WaitBean that LoopThread queued
        // just before this call and signals the thread's condition.
        if(this.getData()==null){
            ThreadManager.getInstance().removeTask();
            return;
        }
        QcWatchManager.getInstance().sendPocketToBle(this.getData());
    }
}
