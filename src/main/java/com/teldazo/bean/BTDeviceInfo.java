/*
 * Holds a Bluetooth MAC and name as serializable data. Both start as empty strings rather than
 * null.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class BTDeviceInfo implements Serializable {
    public String mac = "";
    public String bluetoothName = "";
    @Override
    public String toString() {
        return "BTDeviceInfo{" +
                "mac='" + mac + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                '}';
    }
}
