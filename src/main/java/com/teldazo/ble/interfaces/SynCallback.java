/*
 * Passes every complete call straight through to the wrapped callback, unchanged, and does nothing
 * when that callback is null.
 */
package com.teldazo.ble.interfaces;

/**
 * 同步数据回调：包装调用者的回调，同步查询的结果经它转交。
 */
public class SynCallback implements BleCallback {
    public BleCallback callback;

    public SynCallback(BleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void complete(int code, Object result) {
        if (callback != null) callback.complete(code, result);
    }
}
