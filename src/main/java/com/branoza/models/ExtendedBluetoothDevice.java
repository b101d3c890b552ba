package com.branoza.models;

import android.bluetooth.BluetoothDevice;

/**
 * A device found in a scan, with the name it advertised and its last signal strength. The scan
 * updates rssi in place when the same device is seen again.
 */
public class ExtendedBluetoothDevice {

    private final BluetoothDevice device;
    private final String name;
    public int rssi;

    public ExtendedBluetoothDevice(BluetoothDevice device, String name, int rssi) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * The same device, told by its address.
     */
    public boolean matches(BluetoothDevice device) {
        return this.device.getAddress().equals(device.getAddress());
    }
}
