/*
 * Wraps a reward API reply, made of a numeric code and a GenericRewardResponseData payload, mapped
 * by Gson and Java-serializable.
 */
package com.galridex.challenges.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Boxed Integer, so code stays null when the JSON has no code key.
 */
public class RewardsResponse implements Serializable { @SerializedName("code")
@Expose
private Integer code;

    @SerializedName("data")
    @Expose
    private GenericRewardResponseData data;



    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
    public GenericRewardResponseData getData() {
        return data;
    }

    public void setData(GenericRewardResponseData data) {
        this.data = data;
    }
}
