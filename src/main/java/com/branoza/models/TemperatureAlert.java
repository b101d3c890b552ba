/*
 * SendData payload with two flags and a temperature, false and 0 by default; the fields are
 * package-private, so classes in this package may skip the setters.
 */
package com.branoza.models;

public class TemperatureAlert extends SendData {
    boolean isWritable;
    boolean isEnable;
    float temperature;

    public boolean isWritable() {
        return isWritable;
    }

    public void setWritable(boolean writable) {
        isWritable = writable;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
