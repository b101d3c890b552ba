/*
 * Serializable record of state, os, a device name and a device ID. name and id start null, and
 * toString prints them as null.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class BindState implements Serializable {
    public int state;
    public int os;
    public String name;///设备名
    public String id;///设备ID
    @Override
    public String toString() {
        return "BindState{" +
                "state=" + state +
                ", os=" + os +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
