/*
 * Serializable pairing of a numeric type with a MAC string that starts empty.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class DeviceMac implements Serializable {
     public int type ;
     public String mac = "";

    @Override
    public String toString() {
        return "DeviceMac{" +
                "type=" + type +
                ", mac='" + mac + '\'' +
                '}';
    }
}
