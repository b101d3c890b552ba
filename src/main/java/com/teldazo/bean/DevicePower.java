/*
 * Serializable pair of ints, state and engry, both zero by default.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class DevicePower implements Serializable {
    public int state;
    public int engry;
    @Override
    public String toString() {
        return "DevicePower{" +
                "state=" + state +
                ", engry=" + engry +
                '}';
    }

}
