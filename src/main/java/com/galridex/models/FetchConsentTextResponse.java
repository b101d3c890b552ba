/*
 * Pairs an int status code with a FetchConsentTextData payload; they default to 0 and null until
 * set.
 */
package com.galridex.models;

public class FetchConsentTextResponse {
    private int code;
    private FetchConsentTextData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FetchConsentTextData getData() {
        return data;
    }

    public void setData(FetchConsentTextData data) {
        this.data = data;
    }
}
