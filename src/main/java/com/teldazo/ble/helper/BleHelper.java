/*
 * Clears Android's cached GATT services for a connection by calling BluetoothGatt's hidden refresh
 * method through reflection.
 */
package com.teldazo.ble.helper;

import android.bluetooth.BluetoothGatt;

import java.lang.reflect.Method;

/**
 * Ble 帮助类
 */
public abstract class BleHelper {

    /**
     * 清理ble设备的缓存
     *
     * @param gatt BluetoothGatt
     */
    public static void refreshDeviceCache(BluetoothGatt gatt) {

        // Every exception is swallowed, so callers get no sign of whether the cache was cleared.
        try {
            //利用反射得到refresh的method
            Method method = gatt.getClass().getMethod("refresh");
            if (method != null) {
                method.invoke(gatt);
            }

        } catch (Exception e) {
        }

    }
}
