/*
 * Pairs a response code with its FetchAppSettingsData payload. code is 0 and data is null until
 * set, and nothing here checks one against the other.
 */
package com.galridex.models;

public class FetchAppSettingsResponse {
    private int code;
    private FetchAppSettingsData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FetchAppSettingsData getData() {
        return data;
    }

    public void setData(FetchAppSettingsData data) {
        this.data = data;
    }
}
