/*
 * Holds an int code next to a CallMeNowPageData payload, as a plain bean with one getter and
 * setter per field.
 */
package com.galridex.models.healthstore;

public class CallMeNowPageResponse {

    private int code;

    private CallMeNowPageData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public CallMeNowPageData getData() {
        return data;
    }

    public void setData(CallMeNowPageData data) {
        this.data = data;
    }
}
