/*
 * Holds one logged activity as a mutable bean: its name, text, image and image size, calories,
 * steps, distance and durations, timing, privacy and deletion state, like and comment state, share
 * link, navigation targets, and raw heart, GPS and derived data strings. There is no logic beyond
 * storing and returning values. Every field except description is null until its setter runs.
 */
package com.galridex.models;

public class FetchActivityData {

    /**
     * Every field is a String, numeric quantities included, so calories, steps, distance and the
     * durations reach callers unparsed. Nothing here rejects a null or non-numeric value.
     */
    private String activityName;
    private String activityText;
    private String comment;
    private String activityImage;
    private String feedId;
    private String calories;
    /**
     * Image width and height aspect ratio are separate strings. A caller sizing the image must
     * parse both, and nothing here ties them to activityImage.
     */
    private String imageWidth;
    private String heightAspectRatio;
    /**
     * date, startTime, endTime, createdTime and updatedtime are independent strings. No format or
     * ordering is enforced among them, so an endTime earlier than startTime is stored as given.
     */
    private String date;

    public String getPointData() {
        return pointData;
    }

    public void setPointData(String pointData) {
        this.pointData = pointData;
    }

    private String pointData;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Unlike the other fields, description starts as an empty string, so a description that was
     * never set reads as empty rather than null.
     */
    private String description = "";
    private String updatedtime;

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    private String createdTime;
    /**
     * isDeleted and privacy are strings, not booleans or enums, so their accepted values come from
     * whoever sets them.
     */
    private String isDeleted;
    private String privacy;
    private String startTime;
    private String endTime;
    /**
     * duration, durationinMin and durationSec are three separate fields. Setting one does not
     * update the others, so code that changes a duration must set each one it relies on.
     */
    private String duration;
    private String unit;
    private String additionalId;
    private String source;
    private String shareLink;
    private String screenNumber;
    private String subScreenNumber;
    /**
     * like and likeByMe are stored independently, as are comment and commentByMe; nothing here
     * ties one value of a pair to the other.
     */
    private String like;
    private String navigationType;
    private String likeByMe;
    private String logFrom;
    private String heartData;
    /**
     * gpsJson and derivedJson are reached through accessors with other names:
     * getGPSData/setGPSData and getDerivedData/setDerivedData. A field-based serializer such as
     * Gson would use the field names as JSON keys, so renaming either field changes its key.
     */
    private String gpsJson;
    private String derivedJson;
    private String serverActivityId;
    private String commentByMe;
    private String intensity;
    private String steps;
    private String durationinMin;
    private String distance;
    private String durationSec;

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getDurationinMin() {
        return durationinMin;
    }

    public void setDurationinMin(String durationinMin) {
        this.durationinMin = durationinMin;
    }

    public String getIntensity() {
        return intensity;
    }

    public void setIntensity(String intensity) {
        this.intensity = intensity;
    }

    public String getHeightAspectRatio() {
        return heightAspectRatio;
    }

    public void setHeightAspectRatio(String heightAspectRatio) {
        this.heightAspectRatio = heightAspectRatio;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getServerActivityId() {
        return serverActivityId;
    }

    public void setServerActivityId(String serverActivityId) {
        this.serverActivityId = serverActivityId;
    }

    public String getLikeByMe() {
        return likeByMe;
    }

    public void setLikeByMe(String likeByMe) {
        this.likeByMe = likeByMe;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUpdatedtime() {
        return updatedtime;
    }

    public void setUpdatedtime(String updatedtime) {
        this.updatedtime = updatedtime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }


    public String getActivityImage() {
        return activityImage;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCommentByMe() {
        return commentByMe;
    }

    public void setCommentByMe(String commentByMe) {
        this.commentByMe = commentByMe;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getLogFrom() {
        return logFrom;
    }

    public void setLogFrom(String logFrom) {
        this.logFrom = logFrom;
    }

    public String getHeartData() {
        return heartData;
    }

    public void setHeartData(String heartData) {
        this.heartData = heartData;
    }

    public String getGPSData() {
        return gpsJson;
    }

    public void setGPSData(String gpsData) {
        this.gpsJson = gpsData;
    }

    public String getDerivedData() {
        return derivedJson;
    }

    public void setDerivedData(String derivedData) {
        this.derivedJson = derivedData;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDurationSec() {
        return durationSec;
    }

    public void setDurationSec(String durationSec) {
        this.durationSec = durationSec;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getScreenNumber() {
        return screenNumber;
    }

    public void setScreenNumber(String screenNumber) {
        this.screenNumber = screenNumber;
    }

    public String getSubScreenNumber() {
        return subScreenNumber;
    }

    public void setSubScreenNumber(String subScreenNumber) {
        this.subScreenNumber = subScreenNumber;
    }

    public String getAdditionalId() {
        return additionalId;
    }

    public void setAdditionalId(String additionalId) {
        this.additionalId = additionalId;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }
}
