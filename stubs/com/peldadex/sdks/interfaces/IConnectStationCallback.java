package com.peldadex.sdks.interfaces;

import android.bluetooth.BluetoothDevice;

import com.peldadex.sdks.enums.ProductStyle;

/* Stands in for the Peldadex body-fat scale SDK (vendor library, not served). */
public interface IConnectStationCallback {
    void onConnected(ProductStyle productStyle, BluetoothDevice device);

    void onConnecting(ProductStyle productStyle, BluetoothDevice device);

    void onDisConnected(ProductStyle productStyle);
}
