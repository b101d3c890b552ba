/*
 * Blocks the thread that runs it on a shared lock and condition until another thread signals that
 * condition. The creator supplies the pair and must signal that same pair.
 */
package com.branorel.sdk.bean;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/**
 * 等待任务：工作线程取到它后在 condition 上等待，直到 LoopThread.wakeUp（设备回复后
 * ThreadManager.notifyThread/removeTask）唤醒，再发送下一包。
 */
public class WaitBean implements IWatch {
    public Lock lock;
    public Condition condition;

    public WaitBean(Lock lock, Condition condition) {
        this.lock = lock;
        this.condition = condition;
    }

    @Override
    public void doWatch() {
        lock.lock();
        try {
            condition.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }
}
