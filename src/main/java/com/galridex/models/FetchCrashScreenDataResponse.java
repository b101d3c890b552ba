/*
 * Pairs an int code with a FetchCrashScreenData payload; they default to 0 and null until set.
 */
package com.galridex.models;

public class FetchCrashScreenDataResponse {

    private int code;

    private FetchCrashScreenData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FetchCrashScreenData getData() {
        return data;
    }

    public void setData(FetchCrashScreenData data) {
        this.data = data;
    }

}
