/*
 * Wraps one FetchStreamersData payload with an int status code that reads 0 until set.
 */
package com.galridex.models;

public class FetchStreamersResponse {
    private FetchStreamersData data;
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FetchStreamersData getData() {
        return data;
    }

    public void setData(FetchStreamersData data) {
        this.data = data;
    }
}
