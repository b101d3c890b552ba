/*
 * A single callback that reports the device-side bind confirmation as an int status.
 */
package com.teldazo.ble.interfaces;

/**
 * 设备端绑定确认回调
 */
public interface DeviceBindCallback {
    void bind(int bindStatus);
}
