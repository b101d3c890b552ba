/*
 * SendData payload carrying one float value, 0.0 until set.
 */
package com.branoza.models;

public class MotSign extends SendData{
    private float motValue;

    public float getMotValue() {
        return motValue;
    }

    public void setMotValue(float motValue) {
        this.motValue = motValue;
    }
}
