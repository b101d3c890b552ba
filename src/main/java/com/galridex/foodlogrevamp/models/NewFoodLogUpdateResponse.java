/*
 * Gson fills this reply model from four string keys, localFoodId, serverFoodId, updateTime and
 * foodImage, each with a plain getter and setter. A key missing from the JSON leaves its field
 * null.
 */
package com.galridex.foodlogrevamp.models;

import com.google.gson.annotations.SerializedName;

public class NewFoodLogUpdateResponse {

    @SerializedName("localFoodId")
    private String localFoodId;

    @SerializedName("serverFoodId")
    private String serverFoodId;

    /**
     * updateTime stays as raw text; no date format is applied or checked here.
     */
    @SerializedName("updateTime")
    private String updateTime;

    @SerializedName("foodImage")
    private String foodImage;

    public String getLocalFoodId() {
        return localFoodId;
    }

    public void setLocalFoodId(String localFoodId) {
        this.localFoodId = localFoodId;
    }

    public String getServerFoodId() {
        return serverFoodId;
    }

    public void setServerFoodId(String serverFoodId) {
        this.serverFoodId = serverFoodId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getFoodImage() {
        return foodImage;
    }

    public void setFoodImage(String foodImage) {
        this.foodImage = foodImage;
    }
}
