package com.galridex.models.healthstore;

/**
 * Pairs an int code with a FetchFiltersData payload. Until they are set, code stays 0 and data
 * stays null.
 */
public class FetchFiltersResponse {
    private int code;
    private FetchFiltersData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FetchFiltersData getData() {
        return data;
    }

    public void setData(FetchFiltersData data) {
        this.data = data;
    }
}
