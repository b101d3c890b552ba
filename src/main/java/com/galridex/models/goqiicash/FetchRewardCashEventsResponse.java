/*
 * Pairs a reply code with a FetchRewardCashEventsData payload mapped from the JSON keys "code" and
 * "data".
 */
package com.galridex.models.goqiicash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FetchRewardCashEventsResponse {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private FetchRewardCashEventsData fetchRewardCashEventsdata;

    public FetchRewardCashEventsData getData() {
        return fetchRewardCashEventsdata;
    }

    public void setData(FetchRewardCashEventsData fetchRewardCashEventsdata) {
        this.fetchRewardCashEventsdata = fetchRewardCashEventsdata;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
