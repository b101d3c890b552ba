/*
 * Gson envelope for the JWT reply: an int status code that reads as 0 when missing, and a
 * Web3JwtData payload that stays null.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Web3JwtResponse {
    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("data")
    @Expose
    private Web3JwtData data;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Web3JwtData getData() {
        return data;
    }

    public void setData(Web3JwtData data) {
        this.data = data;
    }
}
