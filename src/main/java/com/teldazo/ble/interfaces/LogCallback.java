package com.teldazo.ble.interfaces;

/**
 * 设备日志回调（BleSdkWrapper.getLogCallback 返回）。
 */
public interface LogCallback {
}
