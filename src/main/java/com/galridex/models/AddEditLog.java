/*
 * Carries identifier pairs and related values for three kinds of entry (activity, water and food)
 * as plain String fields, each with one getter and one setter. One object has slots for all three
 * kinds. Nothing here checks which slots are filled, so unused ones stay null, and the caller must
 * know which kind of entry it holds.
 */
package com.galridex.models;

/**
 * <h1>AddEditLog</h1>
 * this is POJO for responce of server after Saving Local Activity/Food/water goals to Server
 */
public class AddEditLog {

    /**
     * Local and server identifiers sit side by side, so a caller can match an entry it stored to
     * the id given for it.
     */
    private String localActivityId;
    private String serverActivityId;
    private String activityImage;
    /**
     * The amount is kept as text; any arithmetic needs the caller to parse it, and null or
     * non-numeric text is not checked here.
     */
    private String amountInMl;
    private String localWaterId;
    private String serverWaterId;
    private String serverFoodId;
    private String foodImage;
    private String localFoodId;

    public String getLocalActivityId() {
        return localActivityId;
    }

    public void setLocalActivityId(String localActivityId) {
        this.localActivityId = localActivityId;
    }

    public String getServerActivityId() {
        return serverActivityId;
    }

    public void setServerActivityId(String serverActivityId) {
        this.serverActivityId = serverActivityId;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    public String getAmountInMl() {
        return amountInMl;
    }

    public void setAmountInMl(String amountInMl) {
        this.amountInMl = amountInMl;
    }

    public String getLocalWaterId() {
        return localWaterId;
    }

    public void setLocalWaterId(String localWaterId) {
        this.localWaterId = localWaterId;
    }

    public String getServerWaterId() {
        return serverWaterId;
    }

    public void setServerWaterId(String serverWaterId) {
        this.serverWaterId = serverWaterId;
    }

    public String getServerFoodId() {
        return serverFoodId;
    }

    public void setServerFoodId(String serverFoodId) {
        this.serverFoodId = serverFoodId;
    }

    public String getFoodImage() {
        return foodImage;
    }

    public void setFoodImage(String foodImage) {
        this.foodImage = foodImage;
    }

    public String getLocalFoodId() {
        return localFoodId;
    }

    public void setLocalFoodId(String localFoodId) {
        this.localFoodId = localFoodId;
    }

}
