/*
 * Holds a header title, logo URL, main title, subtitle and a list of FetchCorporateField entries,
 * all filled by Gson from the keys named in each SerializedName.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseResponseFetchCorporateData {

    @SerializedName("headerTitle")
    @Expose
    private String headerTitle;
    /**
     * The JSON key must be "logoURL" in exactly that case; Gson matches SerializedName names
     * exactly, so a reply spelling it "logoUrl" leaves this field null.
     */
    @SerializedName("logoURL")
    @Expose
    private String logoURL;
    @SerializedName("mainTitle")
    @Expose
    private String mainTitle;
    @SerializedName("subTitle")
    @Expose
    private String subTitle;
    /**
     * Starts null and stays null when the reply has no "fields" key, so callers must check before
     * iterating; an empty JSON array gives an empty list instead.
     */
    @SerializedName("fields")
    @Expose
    private List<FetchCorporateField> fields = null;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public List<FetchCorporateField> getFields() {
        return fields;
    }

    public void setFields(List<FetchCorporateField> fields) {
        this.fields = fields;
    }
}
