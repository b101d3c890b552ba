package com.branoza.Util;

/**
 * An action posted on RxBus between the band service and the screens, with the bytes (or text) that go with it.
 */
public class BleData {

    private String action;
    private byte[] value;
    private String data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public void setData(String data) {
        this.data = data;
    }
}
