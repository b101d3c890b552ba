/*
 * SendData payload carrying one integer device ID, zero until set.
 */
package com.branoza.models;

public class DeviceID extends SendData {
    private int deviceID;

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }
}
