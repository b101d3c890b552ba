/*
 * A deque of IWatch tasks shared between threads. Producers add at either end, and each add wakes
 * a thread waiting in takeFirst. addFirst lets a task go ahead of those already queued.
 */
package com.branorel.sdk.thread;

import com.branorel.sdk.bean.IWatch;

import java.util.LinkedList;

/**
 * 任务队列。所有操作只锁内部的 LinkedList，不锁 Queue 本身：工作线程在整轮处理（含 WaitBean
 * 的等待）期间持有 Queue 的锁，别的线程仍可加入或移除任务。
 */
public class Queue {
    public final LinkedList<IWatch> list = new LinkedList<>();

    public void addTail(IWatch watch) {
        synchronized (list) {
            list.addLast(watch);
            list.notifyAll();
        }
    }

    public void addFirst(IWatch watch) {
        synchronized (list) {
            list.addFirst(watch);
            list.notifyAll();
        }
    }

    /**
     * 取出队首；队列为空时最多等 100 毫秒，仍为空则返回 null。
     */
    public IWatch takeFirst() throws InterruptedException {
        synchronized (list) {
            if (list.isEmpty()) {
                // The wait can end early when a task arrives or spuriously. If the list is still
                // empty, pollFirst returns null, so callers must handle null.
                list.wait(100);
            }
            return list.pollFirst();
        }
    }

    /**
     * 队首，不取出；空队列返回 null。
     */
    public IWatch get() {
        synchronized (list) {
            return list.peekFirst();
        }
    }

    public boolean remove(IWatch watch) {
        synchronized (list) {
            return list.remove(watch);
        }
    }

    public int size() {
        synchronized (list) {
            return list.size();
        }
    }

    public void clear() {
        synchronized (list) {
            list.clear();
        }
    }

    /**
     * Returns the live list, not a copy; code that iterates it must lock on the list as the other
     * methods do.
     */
    public LinkedList getAllTask() {
        return list;
    }
}
