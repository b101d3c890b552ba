/*
 * SendData payload carrying one on/off flag, false until set.
 */
package com.branoza.models;

public class ControlHRV extends SendData{

    private boolean hrvState;

    public boolean isHrvState() {
        return hrvState;
    }

    public void setHrvState(boolean hrvState) {
        this.hrvState = hrvState;
    }
}
