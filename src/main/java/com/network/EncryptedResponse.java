/*
 * Holds the single string that Gson reads from and writes to the JSON field "data".
 */
package com.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EncryptedResponse
{
    @SerializedName("data")
    @Expose
    private String data;

    public EncryptedResponse(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
