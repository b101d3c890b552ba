/*
 * Saves the bound BLE device as a JSON string under the "BIND_DEVICE" key through SPUtil and reads
 * it back with GsonUtil; saving null removes the key, and the MAC lookup builds on the read.
 */
package com.teldazo.db;

import com.teldazo.bean.BleDevice;
import com.teldazo.util.GsonUtil;
import com.teldazo.util.SPUtil;

public abstract class SPHelper {
    /**
     * 绑定的设备数据
     */
    public static BleDevice getBindBLEDevice() {
        String json = (String) SPUtil.get("BIND_DEVICE","");
        return GsonUtil.fromJson(json, BleDevice.class);
    }

    public static void saveBLEDevice(BleDevice bleDevice) {
        if (bleDevice == null) {
            // Removing the key, rather than storing an empty value, makes later reads fall back to
            // the "" default.
            SPUtil.remove("BIND_DEVICE");
        } else {
            String json = GsonUtil.toJson(bleDevice);
            SPUtil.put("BIND_DEVICE", json);
        }
    }

    /**
     * 绑定的设备mac
     */
    public static String getBindMac() {
        BleDevice bindBLEDevice = getBindBLEDevice();
        // Yields "" when no device object comes back, so callers get an empty string instead of
        // null.
        return bindBLEDevice == null ? "" : bindBLEDevice.mDeviceAddress;
    }


}
