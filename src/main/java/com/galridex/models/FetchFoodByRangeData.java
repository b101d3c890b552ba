/*
 * One food log entry of a range reply: ids, name, meal, nutrition and analysis text, image and its
 * size, date and time, and social state. Every field is a String read through a getter, with no
 * setters.
 */
package com.galridex.models;

public class FetchFoodByRangeData {
    private String serverFoodId;
    private String foodName;
    /**
     * isDeleted is text, not a boolean, so callers compare its string value; null means nothing
     * set it.
     */
    private String isDeleted;
    /**
     * nutritionData and healthAnalysis stay raw strings; this class does not parse any structure
     * inside them.
     */
    private String nutritionData;
    private String mealType;
    private String activityText;
    private String comment;
    private String commentByMe;
    private String createdTime;
    private String date;
    private String foodImage;
    private String healthAnalysis;
    private String heightAspectRatio;
    private String imageWidth;
    /**
     * The like and comment fields repeat those of FeedPostData but are read-only, so this entry
     * cannot be updated in place.
     */
    private String like;
    private String likeByMe;
    private String privacy;
    private String source;

    public String getServerFoodId() {
        return serverFoodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public String getNutritionData() {
        return nutritionData;
    }

    public String getMealType() {
        return mealType;
    }

    public String getActivityText() {
        return activityText;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentByMe() {
        return commentByMe;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDate() {
        return date;
    }

    public String getFoodImage() {
        return foodImage;
    }

    public String getHealthAnalysis() {
        return healthAnalysis;
    }

    public String getHeightAspectRatio() {
        return heightAspectRatio;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public String getLike() {
        return like;
    }

    public String getLikeByMe() {
        return likeByMe;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getSource() {
        return source;
    }
}
