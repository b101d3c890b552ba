package com.galridex.models;

public class FoodData {
    private String createdBy;
    private String userName;
    private String userImage;
    private String serverFoodId;
    private String foodName;
    private String foodImage;
    private String feedImages;
    private String displayText;
    private String activityText;
    private String mealType;
    private String date;
    private String time;
    private String createdTime;
    private String comment;
    private String like;
    private String likeByMe;
    private String commentByMe;
    private String privacy;
    private String source;
    private String tableName;
    private String imageWidth;
    private String heightAspectRatio;

    public String getCreatedBy() {
        return createdBy;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }
}
