package com.peldadex.sdks.interfaces;

import android.bluetooth.BluetoothDevice;

/* Stands in for the Peldadex body-fat scale SDK (vendor library, not served). */
public interface IScanCallback {
    void beforeScan();

    void scanOneDevice(BluetoothDevice device, int rssi, byte[] scanRecord);

    void overScan();
}
