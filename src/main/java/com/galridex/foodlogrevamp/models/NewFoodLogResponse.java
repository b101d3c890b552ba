/*
 * Gson fills this reply model from six string keys named like the fields: local and server food
 * ids, an image, a food name, activity text and a fasting id. Gson sets the private fields
 * directly, so the five fields without setters are fixed once deserialized; only fastingId can be
 * changed afterwards.
 */
package com.galridex.foodlogrevamp.models;

import com.google.gson.annotations.SerializedName;

public class NewFoodLogResponse {

    @SerializedName("localFoodId")
    private String localFoodId;

    @SerializedName("serverFoodId")
    private String serverFoodId;

    @SerializedName("foodImage")
    private String foodImage;

    @SerializedName("foodName")
    private String foodName;

    @SerializedName("activityText")
    private String activityText;

    @SerializedName("fastingId")
    private String fastingId;

    public String getFastingId() {
        return fastingId;
    }

    public void setFastingId(String fastingId) {
        this.fastingId = fastingId;
    }

    public String getLocalFoodId() {
        return localFoodId;
    }

    public String getServerFoodId() {
        return serverFoodId;
    }

    public String getFoodImage() {
        return foodImage;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getActivityText() {
        return activityText;
    }
}
