package com.galridex.foodlogrevamp.models;

/**
 * A food log kept offline: the request JSON, the local and server ids, and the local and uploaded image paths (comma separated).
 */
public class OfflineRequestModel {

    private String jsonArray;
    private String localId;
    private String serverId;
    private String localImages;
    private String foodImages;

    public String getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(String jsonArray) {
        this.jsonArray = jsonArray;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getLocalImages() {
        return localImages;
    }

    public void setLocalImages(String localImages) {
        this.localImages = localImages;
    }

    public String getFoodImages() {
        return foodImages;
    }

    public void setFoodImages(String foodImages) {
        this.foodImages = foodImages;
    }
}
