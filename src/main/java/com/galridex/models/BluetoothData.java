/*
 * Mutable record with a plain getter and setter for each field and no checks on any value.
 */
package com.galridex.models;

/**
 * A Bluetooth device seen nearby: its name, address, signal strength and when it was seen.
 */
public class BluetoothData {

    private String deviceName;
    private String mac;
    /**
     * Rssi is a primitive int, so an unset record reads 0 rather than showing that no strength was
     * taken.
     */
    private int rssi;
    /**
     * CreatedTime is text, and no format is enforced here.
     */
    private String createdTime;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
