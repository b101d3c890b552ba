/*
 * Top-level reply for the wallet request: Gson fills the int status code, which stays 0 when
 * absent, and the data object, which stays null.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UthAccountWalletResponse {
    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("data")
    @Expose
    private UthAccountWalletData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public UthAccountWalletData getData() {
        return data;
    }

    public void setData(UthAccountWalletData data) {
        this.data = data;
    }
}
