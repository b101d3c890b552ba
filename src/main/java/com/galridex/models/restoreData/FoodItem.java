/*
 * Holds one food log record as Gson maps it from JSON, each field bound to the key in its
 * @SerializedName annotation and exposed through plain getters and setters. Apart from imageWidth
 * (int), heightAspectRatio (double) and commentByMe (boolean), every value is kept as raw text,
 * including nutritionData and isDeleted. Nothing is parsed or validated after deserialization.
 */
package com.galridex.models.restoreData;

import com.google.gson.annotations.SerializedName;

/**
 * Created through the implicit no-argument constructor, so missing keys leave Strings null and
 * primitives at 0, 0.0 or false.
 */
public class FoodItem {

    @SerializedName("date")
    private String date;

    @SerializedName("imageWidth")
    private int imageWidth;

    /**
     * Here the key is camel-cased updatedTime, while ActivityItem reads the lower-case
     * updatedtime; keys match exactly, so one payload spelling fills only one of the two classes.
     */
    @SerializedName("updatedTime")
    private String updatedTime;

    @SerializedName("like")
    private String like;

    @SerializedName("mealType")
    private String mealType;

    /**
     * Stored as received, 0.0 when absent, with no range check.
     */
    @SerializedName("heightAspectRatio")
    private double heightAspectRatio;

    @SerializedName("activityText")
    private String activityText;

    @SerializedName("privacy")
    private String privacy;

    @SerializedName("source")
    private String source;

    @SerializedName("foodImage")
    private String foodImage;

    /**
     * Nutrition details stay one String, and this class does not parse any structure inside it.
     */
    @SerializedName("nutritionData")
    private String nutritionData;

    @SerializedName("foodName")
    private String foodName;

    /**
     * Unlike ActivityItem, the setter here is setIsDeleted, matching the getter; the value is
     * text, not a boolean.
     */
    @SerializedName("isDeleted")
    private String isDeleted;

    @SerializedName("likeByMe")
    private String likeByMe;

    @SerializedName("feedId")
    private String feedId;

    /**
     * A missing key and an explicit false are indistinguishable here, while likeByMe is a String
     * that stays null when absent.
     */
    @SerializedName("commentByMe")
    private boolean commentByMe;

    @SerializedName("createdTime")
    private String createdTime;

    @SerializedName("comment")
    private String comment;

    /**
     * serverFoodId and feedId come from separate keys and are stored independently; neither is
     * checked for presence.
     */
    @SerializedName("serverFoodId")
    private String serverFoodId;

    public void setDate(String date){
        this.date = date;
    }

    public String getDate(){
        return date;
    }

    public void setImageWidth(int imageWidth){
        this.imageWidth = imageWidth;
    }

    public int getImageWidth(){
        return imageWidth;
    }

    public void setUpdatedTime(String updatedTime){
        this.updatedTime = updatedTime;
    }

    public String getUpdatedTime(){
        return updatedTime;
    }

    public void setLike(String like){
        this.like = like;
    }

    public String getLike(){
        return like;
    }

    public void setMealType(String mealType){
        this.mealType = mealType;
    }

    public String getMealType(){
        return mealType;
    }

    public void setHeightAspectRatio(double heightAspectRatio){
        this.heightAspectRatio = heightAspectRatio;
    }

    public double getHeightAspectRatio(){
        return heightAspectRatio;
    }

    public void setActivityText(String activityText){
        this.activityText = activityText;
    }

    public String getActivityText(){
        return activityText;
    }

    public void setPrivacy(String privacy){
        this.privacy = privacy;
    }

    public String getPrivacy(){
        return privacy;
    }

    public void setSource(String source){
        this.source = source;
    }

    public String getSource(){
        return source;
    }

    public void setFoodImage(String foodImage){
        this.foodImage = foodImage;
    }

    public String getFoodImage(){
        return foodImage;
    }

    public void setNutritionData(String nutritionData){
        this.nutritionData = nutritionData;
    }

    public String getNutritionData(){
        return nutritionData;
    }

    public void setFoodName(String foodName){
        this.foodName = foodName;
    }

    public String getFoodName(){
        return foodName;
    }

    public void setIsDeleted(String isDeleted){
        this.isDeleted = isDeleted;
    }

    public String getIsDeleted(){
        return isDeleted;
    }

    public void setLikeByMe(String likeByMe){
        this.likeByMe = likeByMe;
    }

    public String getLikeByMe(){
        return likeByMe;
    }

    public void setFeedId(String feedId){
        this.feedId = feedId;
    }

    public String getFeedId(){
        return feedId;
    }

    public void setCommentByMe(boolean commentByMe){
        this.commentByMe = commentByMe;
    }

    public boolean isCommentByMe(){
        return commentByMe;
    }

    public void setCreatedTime(String createdTime){
        this.createdTime = createdTime;
    }

    public String getCreatedTime(){
        return createdTime;
    }

    public void setComment(String comment){
        this.comment = comment;
    }

    public String getComment(){
        return comment;
    }

    public void setServerFoodId(String serverFoodId){
        this.serverFoodId = serverFoodId;
    }

    public String getServerFoodId(){
        return serverFoodId;
    }

    /**
     * Each value, numeric or boolean, is printed inside single quotes, so a fresh FoodItem shows
     * imageWidth = '0', heightAspectRatio = '0.0' and foodName = 'null'.
     */
    @Override
    public String toString(){
        return
                "FoodItem{" +
                        "date = '" + date + '\'' +
                        ",imageWidth = '" + imageWidth + '\'' +
                        ",updatedTime = '" + updatedTime + '\'' +
                        ",like = '" + like + '\'' +
                        ",mealType = '" + mealType + '\'' +
                        ",heightAspectRatio = '" + heightAspectRatio + '\'' +
                        ",activityText = '" + activityText + '\'' +
                        ",privacy = '" + privacy + '\'' +
                        ",source = '" + source + '\'' +
                        ",foodImage = '" + foodImage + '\'' +
                        ",nutritionData = '" + nutritionData + '\'' +
                        ",foodName = '" + foodName + '\'' +
                        ",isDeleted = '" + isDeleted + '\'' +
                        ",likeByMe = '" + likeByMe + '\'' +
                        ",feedId = '" + feedId + '\'' +
                        ",commentByMe = '" + commentByMe + '\'' +
                        ",createdTime = '" + createdTime + '\'' +
                        ",comment = '" + comment + '\'' +
                        ",serverFoodId = '" + serverFoodId + '\'' +
                        "}";
    }
}
