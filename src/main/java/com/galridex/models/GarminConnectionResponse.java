/*
 * Pairs an int status code with a GarminConnectionData payload; code reads 0 and data null until
 * set.
 */
package com.galridex.models;

public class GarminConnectionResponse {
    private int code;

    private GarminConnectionData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public GarminConnectionData getData() {
        return data;
    }

    public void setData(GarminConnectionData data) {
        this.data = data;
    }
}
