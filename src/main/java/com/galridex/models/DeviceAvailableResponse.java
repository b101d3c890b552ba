/*
 * Envelope whose code is a String, unlike the int codes in the other response classes. With no
 * annotations, Gson maps the keys "code" and "data" by field name.
 */
package com.galridex.models;

public class DeviceAvailableResponse {
    private String code;
    private DeviceAvailableResponseData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DeviceAvailableResponseData getData() {
        return data;
    }

    public void setData(DeviceAvailableResponseData data) {
        this.data = data;
    }
}
