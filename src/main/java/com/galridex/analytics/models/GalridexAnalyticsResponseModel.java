/*
 * Reads the integer "code" field from the analytics response.
 */
package com.galridex.analytics.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GalridexAnalyticsResponseModel implements Serializable
{
    @Expose
    @SerializedName("code")
    private int code;


    /**
     * Returns 0 when the response has no code.
     */
    public int getCode(){
        return code;
    }
}
