/*
 * Gson envelope pairing an int code with a DeviceSyncData under "data", whose single field is the
 * galridexAccessToken string. The code stays 0 and data stays null when those keys are missing.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceSyncResponse {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private DeviceSyncData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DeviceSyncData getData() {
        return data;
    }

    public void setData(DeviceSyncData data) {
        this.data = data;
    }
}
