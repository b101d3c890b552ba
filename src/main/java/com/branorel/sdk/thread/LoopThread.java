/*
 * One worker thread drains the shared Queue, running each item while holding the queue's monitor.
 * Before a SmartWatch runs, ThreadManager puts a WaitBean built on this thread's lock and
 * condition at the head, so that wait is taken next instead of the following packet; wakeUp
 * signals the condition.
 */
package com.branorel.sdk.thread;

import com.branorel.sdk.bean.IWatch;
import com.branorel.sdk.bean.SmartWatch;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 一个死循环线程 取QUEUE中的数据
 */
public class LoopThread extends Thread {
    public Queue queue;
    public Lock mLock;
    public final Condition mCondition;


    public LoopThread(Queue queue) {
        super("LoopThread");
        this.queue = queue;

        mLock = new ReentrantLock();
        mCondition = mLock.newCondition();
    }

    @Override
    public void run() {
        while (true) {
            if (!interrupted()) {
                //取到一个元素后执行
                try {
                    // Other code synchronizing on this queue object is held off for the whole
                    // task, including its sleep.
                    synchronized (queue) {
                        IWatch bean = queue.takeFirst();
                        if (bean instanceof SmartWatch) {
                            //数据的处理
                            //先加入等待任务
                            ThreadManager.getInstance().needWait();
                            SmartWatch watch = (SmartWatch) bean;
                            watch.doWatch();
                            if(watch.getSleepTime()>0){
                                Thread.sleep(watch.getSleepTime());
                            }
                        } else {
                            // Null items are skipped.
                            if(bean!=null){
                                bean.doWatch();
                            }
                        }

                    }
                } catch (Exception e) {
                    // Any exception, including an interrupted sleep, is printed and the loop
                    // carries on.
                    e.printStackTrace();
                }
            }
        }
    }

    public Lock getmLock() {
        return mLock;
    }

    public Condition getmCondition() {
        return mCondition;
    }

    /**
     * signalAll may only be called while holding mLock, hence the lock around it.
     */
    public void wakeUp() {
        mLock.lock();
        try {
            //唤醒在此Lock对象上等待的所有线程
            mCondition.signalAll();
        } finally {
            //确保释放锁
            mLock.unlock();
        }
    }

}
