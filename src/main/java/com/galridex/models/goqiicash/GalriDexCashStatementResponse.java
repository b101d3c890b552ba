/*
 * Pairs an integer reply code with a GalriDexCashStatementData page under the JSON keys "code" and
 * "data"; data stays null when the key is missing.
 */
package com.galridex.models.goqiicash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GalriDexCashStatementResponse {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private GalriDexCashStatementData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public GalriDexCashStatementData getData() {
        return data;
    }

    public void setData(GalriDexCashStatementData data) {
        this.data = data;
    }
}
