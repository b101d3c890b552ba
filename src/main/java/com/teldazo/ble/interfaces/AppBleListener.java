/*
 * Connection lifecycle callbacks: connecting and disconnected carry the MAC string, connected
 * carries the GATT handle, and timeout carries nothing.
 */
package com.teldazo.ble.interfaces;

import android.bluetooth.BluetoothGatt;

/**
 * 蓝牙连接状态监听
 */
public interface AppBleListener {
    void onBLEConnecting(String mac);

    void onBLEConnected(BluetoothGatt gatt);

    void onBLEDisConnected(String mac);

    void onBLEConnectTimeOut();
}
