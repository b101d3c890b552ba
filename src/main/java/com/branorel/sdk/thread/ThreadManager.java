/*
 * Lazily built singleton owning the task Queue and the LoopThread started on it. SmartWatch tasks
 * join at the tail; needWait puts a WaitBean at the head, and notifyThread or removeTask remove
 * every WaitBean and signal the thread's condition so it moves past the wait.
 */
package com.branorel.sdk.thread;

import com.branorel.sdk.bean.IWatch;
import com.branorel.sdk.bean.SmartWatch;
import com.branorel.sdk.bean.WaitBean;

import java.util.Iterator;
import java.util.LinkedList;

public class ThreadManager {
    public Queue queue;
    static public ThreadManager instance;
    public LoopThread thread;

    public ThreadManager() {
        queue=new Queue();
        //启动线程
        thread=new LoopThread(queue);
        thread.start();
    }

    /**
     * The first call builds the instance and starts its thread; the class lock keeps two
     * concurrent first calls from making two.
     */
    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }

            }
        }
        return instance;
    }

    public void addTask(SmartWatch sw) {
        this.queue.addTail(sw);
    }

    public void clear(){
        queue.clear();
    }
    /**
     * 加入一个等待的任务
     */
    public void needWait() {
        //加入一个等待的任务
        if (queue.size() > 0) {
            // If the head is already a WaitBean no second one is added, so repeated calls leave a
            // single wait at the head.
            IWatch bean = queue.get();
            if (!(bean instanceof WaitBean)) {
                WaitBean waitBean = new WaitBean(thread.getmLock(), thread.getmCondition());
                queue.addFirst(waitBean);
            }
        } else {
            WaitBean waitBean = new WaitBean(thread.getmLock(), thread.getmCondition());
            queue.addFirst(waitBean);
        }
    }

    /**
     * 通知工作线程继续工作
     */
    public void notifyThread() {
        removeAllWaitTask();
        thread.wakeUp();
    }

    /**
     * 移除等待任务并唤醒工作线程
     */
    public void removeTask() {
        removeAllWaitTask();
        thread.wakeUp();
    }

    /**
     * 列表中任务数量
     */
    public int queueSize(){
        return queue.size();
    }

    /**
     * Returns how many WaitBean items were removed, 0 for an empty queue. They are collected first
     * and removed in a second pass, after the iteration ends.
     */
    public int removeAllWaitTask() {
        int queueSize = 0;
        //删除掉所有 WaitBean
        LinkedList queue = this.queue.getAllTask();
        if (queue == null || queue.size() == 0) {
            //队列为空
            return queueSize;
        }
        synchronized (queue) {
            if (queue.size() == 0) {
                //数组为空，不需要处理
                return queueSize;
            }
            //删除之前已经存放的 WaitBean
            LinkedList removeList = new LinkedList();
            for (Iterator iterator = queue.iterator();
                 iterator.hasNext(); ) {
                Object currentObject = iterator.next();
                if (currentObject instanceof WaitBean) {
                    removeList.add(currentObject);
                    queueSize++;
                }
            }
            for (Iterator it = removeList.iterator(); it.hasNext(); ) {
                this.queue.remove((IWatch) it.next());
            }
        }
        return queueSize;
    }
}
