/*
 * Adds a food post's own values on top of the common post fields inherited from FeedPostData, with
 * a getter and a setter for each so an instance can be filled or changed one field at a time.
 * Every value, including the media fields and the meal type, is kept as a plain String; setters
 * store what they are given without checks, so null or empty text passes straight through to
 * whoever reads it.
 */
package com.galridex.models;

/**
 * A food log as the server returns it for one post: who logged it (id, name, picture), the food
 * and its pictures or videos, meal and time, privacy, and the likes and comments on it.
 */
public class FoodData extends FeedPostData {

    /**
     * serverFoodId, foodLogId and additionalId are three separate id fields; none is derived from
     * or kept in step with another.
     */
    private String serverFoodId;
    private String foodLogId;
    private String additionalId;
    /**
     * logFrom is free text; no allowed values are enforced by its setter.
     */
    private String logFrom;
    private String date;
    private String foodName;
    private String foodDesc;
    /**
     * foodImage, image, videoList and feedImages are four independent String fields; setting one
     * leaves the others untouched.
     */
    private String foodImage;
    private String image;
    private String videoList;
    private String feedImages;
    /**
     * mealType is free text; no set of allowed values is checked here.
     */
    private String mealType;
    private String activityText;

    public String getServerFoodId() {
        return serverFoodId;
    }

    public void setServerFoodId(String serverFoodId) {
        this.serverFoodId = serverFoodId;
    }

    public String getFoodLogId() {
        return foodLogId;
    }

    public void setFoodLogId(String foodLogId) {
        this.foodLogId = foodLogId;
    }

    public String getAdditionalId() {
        return additionalId;
    }

    public void setAdditionalId(String additionalId) {
        this.additionalId = additionalId;
    }

    public String getLogFrom() {
        return logFrom;
    }

    public void setLogFrom(String logFrom) {
        this.logFrom = logFrom;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getFoodDesc() {
        return foodDesc;
    }

    public void setFoodDesc(String foodDesc) {
        this.foodDesc = foodDesc;
    }

    public String getFoodImage() {
        return foodImage;
    }

    public void setFoodImage(String foodImage) {
        this.foodImage = foodImage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideoList() {
        return videoList;
    }

    public void setVideoList(String videoList) {
        this.videoList = videoList;
    }

    public String getFeedImages() {
        return feedImages;
    }

    public void setFeedImages(String feedImages) {
        this.feedImages = feedImages;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

}
