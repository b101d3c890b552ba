/*
 * A queued unit of work whose doWatch may block, as WaitBean's does.
 */
package com.branorel.sdk.bean;

/**
 * 工作线程队列中的一个任务
 */
public interface IWatch {
    void doWatch();
}
