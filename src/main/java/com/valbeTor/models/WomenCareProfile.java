/*
 * Holds two profile strings that Gson maps from JSON. Both read null when their keys are absent.
 */
package com.valbeTor.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WomenCareProfile {

    /**
     * This field is read and written under the JSON key type, so renaming it in Java leaves the
     * JSON unchanged.
     */
    @SerializedName("type")
    @Expose
    private String womenCareFor;

    public String getWomenCareFor() {
        return womenCareFor;
    }

    public void setWomenCareFor(String womenCareFor) {
        this.womenCareFor = womenCareFor;
    }

    public String getWomenCareTo() {
        return womenCareTo;
    }

    public void setWomenCareTo(String womenCareTo) {
        this.womenCareTo = womenCareTo;
    }

    @SerializedName("womenCareTo")
    @Expose
    private String womenCareTo;

}
