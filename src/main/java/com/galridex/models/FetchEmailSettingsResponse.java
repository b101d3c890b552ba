/*
 * The code here is a String, unlike the int codes in the sibling responses, so compare it as text.
 */
package com.galridex.models;

public class FetchEmailSettingsResponse {
    private String code;
    private FetchEmailSettingsData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public FetchEmailSettingsData getData() {
        return data;
    }

    public void setData(FetchEmailSettingsData data) {
        this.data = data;
    }
}
