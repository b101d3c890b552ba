/*
 * Two callbacks that carry a Bluetooth speed mode as an int, one for a completed value and one for
 * an updated value.
 */
package com.teldazo.ble.interfaces;

/**
 * 蓝牙传输速度模式回调
 */
public interface BluetoothSpeedCallBack {
    void bluetoothSpeedModeComplete(int bluetoothSpeed);

    void bluetoothSpeedModeUpdate(int newBluetoothSpeed);
}
