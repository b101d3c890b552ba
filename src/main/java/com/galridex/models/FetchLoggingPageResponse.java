/*
 * Wraps a logging page payload with an int status code that defaults to 0; data stays null until
 * set.
 */
package com.galridex.models;

public class FetchLoggingPageResponse {
    private FetchLoggingPageData data;
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FetchLoggingPageData getData() {
        return data;
    }

    public void setData(FetchLoggingPageData data) {
        this.data = data;
    }
}
