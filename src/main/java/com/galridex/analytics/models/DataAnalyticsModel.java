/*
 * Gson model for one analytics event, holding user id, time, type, name, a free-form data object
 * and the additionalInfo block. Every field has a plain setter and getter. The serialized keys
 * here are evtTime and evtName, while the Charged JSON built by the helper uses eventTime and
 * eventName, so the two shapes are not interchangeable.
 */
package com.galridex.analytics.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataAnalyticsModel implements Serializable{
    @SerializedName("userId")
    private String userId;

    @SerializedName("evtTime")
    private String evtTime;

    @SerializedName("type")
    private String type;

    @SerializedName("evtName")
    private String evtName;

    /**
     * A Gson JsonObject, so any event fields are carried as-is without a fixed schema.
     */
    @SerializedName("evtData")
    private JsonObject  evtData;

    /**
     * The Java field name differs from its JSON key; Gson writes and reads it as "additionalInfo".
     */
    @SerializedName("additionalInfo")
    private AnalyticsAdditionalInfoModel analyticsAdditionalInfoModel;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEvtTime(String evtTime) {
        this.evtTime = evtTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setEvtName(String evtName) {
        this.evtName = evtName;
    }

    public void setEvtData(JsonObject evtData) {
        this.evtData = evtData;
    }

    public void setAnalyticsAdditionalInfoModel(AnalyticsAdditionalInfoModel analyticsAdditionalInfoModel) {
        this.analyticsAdditionalInfoModel = analyticsAdditionalInfoModel;
    }

    public String getUserId() {
        return userId;
    }

    public String getEvtTime() {
        return evtTime;
    }

    public String getType() {
        return type;
    }

    public String getEvtName() {
        return evtName;
    }

    public JsonObject getEvtData() {
        return evtData;
    }

    public AnalyticsAdditionalInfoModel getAnalyticsAdditionalInfoModel() {
        return analyticsAdditionalInfoModel;
    }
}
