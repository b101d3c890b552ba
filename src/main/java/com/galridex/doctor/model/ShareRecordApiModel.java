/*
 * Response envelope that Gson fills from JSON with a numeric "code" and a "data" object.
 */
package com.galridex.doctor.model;

import com.google.gson.annotations.SerializedName;

public class ShareRecordApiModel {

    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private ThyrocareApiData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ThyrocareApiData getData() {
        return data;
    }

    public void setData(ThyrocareApiData data) {
        this.data = data;
    }

    /**
     * It declares no fields, so Gson keeps none of the keys inside "data"; getData shows only
     * whether that object was present.
     */
    public static class ThyrocareApiData {
    }
}
