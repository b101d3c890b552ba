package com.teldazo.ble.interfaces;

/**
 * 蓝牙命令回调。code 0 成功，-1 失败或超时，-2 蓝牙断开，1/2 进度；result 多为 HandlerBleDataResult。
 */
public interface BleCallback {
    void complete(int code, Object result);
}
