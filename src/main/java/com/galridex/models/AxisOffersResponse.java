/*
 * Reply wrapper with an int code and one AxisOffersData, both only readable.
 */
package com.galridex.models;

public class AxisOffersResponse {
    private int code;
    private AxisOffersData data;

    public int getCode() {
        return code;
    }

    public AxisOffersData getData() {
        return data;
    }
}
