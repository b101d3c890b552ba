/*
 * Holds an int code and a SendLocationData payload with plain accessors; an absent code reads as 0
 * and an absent payload as null.
 */
package com.galridex.models;

public class SendLocationResponse {
    private int code;
    private SendLocationData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public SendLocationData getData() {
        return data;
    }

    public void setData(SendLocationData data) {
        this.data = data;
    }
}
