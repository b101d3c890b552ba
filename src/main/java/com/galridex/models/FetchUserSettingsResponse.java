/*
 * Pairs an integer code with one FetchUserSettingsData payload; code is 0 and data is null until
 * their setters run.
 */
package com.galridex.models;

public class FetchUserSettingsResponse {
    private int code;
    private FetchUserSettingsData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FetchUserSettingsData getData() {
        return data;
    }

    public void setData(FetchUserSettingsData data) {
        this.data = data;
    }
}
