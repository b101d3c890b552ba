/*
 * complete passes code and result through unchanged to the wrapped callback, and does nothing when
 * that callback is null.
 */
package com.teldazo.ble.interfaces;

/**
 * 实时数据回调：包装调用者的回调，BleManager/CallbackDistribute 据此类型识别实时数据请求。
 */
public class LiveBleCallback implements BleCallback {
    public BleCallback callback;

    public LiveBleCallback(BleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void complete(int code, Object result) {
        if (callback != null) callback.complete(code, result);
    }
}
