package com.galridex.models;

/**
 * A food log as the server returns it for one post: who logged it (id, name, picture), the food
 * and its pictures or videos, meal and time, privacy, and the likes and comments on it.
 */
public class FoodData {

    private String serverFoodId;
    private String foodLogId;
    private String createdBy;
    private String userName;
    private String userImage;
    private String additionalId;
    private String logFrom;
    private String createdTime;
    private String date;
    private String time;
    private String foodName;
    private String foodDesc;
    private String foodImage;
    private String image;
    private String videoList;
    private String feedImages;
    private String imageWidth;
    private String heightAspectRatio;
    private String mealType;
    private String displayText;
    private String activityText;
    private String privacy;
    private String source;
    private String like;
    private String likeByMe;
    private String likesCount;
    private String comment;
    private String commentByMe;
    private String commentsCount;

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

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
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

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getHeightAspectRatio() {
        return heightAspectRatio;
    }

    public void setHeightAspectRatio(String heightAspectRatio) {
        this.heightAspectRatio = heightAspectRatio;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getLikeByMe() {
        return likeByMe;
    }

    public void setLikeByMe(String likeByMe) {
        this.likeByMe = likeByMe;
    }

    public String getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(String likesCount) {
        this.likesCount = likesCount;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentByMe() {
        return commentByMe;
    }

    public void setCommentByMe(String commentByMe) {
        this.commentByMe = commentByMe;
    }

    public String getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
    }
}
