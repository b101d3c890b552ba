/*
 * Response envelope that Gson fills from JSON with a numeric "code" and a "data" object that holds
 * a message.
 */
package com.galridex.doctor.model;

import com.google.gson.annotations.SerializedName;

public class ThyrocareApiModel {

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

    public static class ThyrocareApiData {
        String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
