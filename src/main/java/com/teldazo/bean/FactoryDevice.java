/*
 * Serializable, field-only record of bind and connection state, version strings, a year, month and
 * day, power and its state, rssi, oldState and id. It has no methods.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class FactoryDevice implements Serializable {
    public int bindState;
    public int connState;
    public String version ;
    public String fontVersion;
    public String gpsVersion;
    public int year;
    public int month;
    public int day;
    public int power;
    public int powState;
    public int rssi;
    public int oldState;
    public int id;
}
