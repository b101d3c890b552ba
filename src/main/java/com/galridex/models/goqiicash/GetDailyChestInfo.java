/*
 * Pairs an integer reply code with a DailyChestInfoData payload under the JSON keys "code" and
 * "data", giving the path code, data, goqiicash down to the balance block.
 */
package com.galridex.models.goqiicash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetDailyChestInfo {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private DailyChestInfoData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DailyChestInfoData getData() {
        return data;
    }

    public void setData(DailyChestInfoData data) {
        this.data = data;
    }
}
