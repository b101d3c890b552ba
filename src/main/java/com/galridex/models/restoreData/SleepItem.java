/*
 * Models one sleep record from the sleep list of a restore payload, pairing the session's sleep
 * time, awake time and duration with the feed fields it shares with KarmaItem and WaterItem, such
 * as likes, comments and privacy. Gson fills the fields by their annotated JSON keys, working on
 * the fields directly rather than through the setters. Only commentByMe is primitive; every other
 * value, including duration and isDeleted, is a String, so callers parse them, and an absent key
 * gives null.
 */
package com.galridex.models.restoreData;

import com.google.gson.annotations.SerializedName;

public class SleepItem {
    @SerializedName("date")
    private String date;

    @SerializedName("updatedTime")
    private String updatedTime;

    /**
     * Held as text, so comparing two durations as Strings orders them lexically: "90" sorts after
     * "120" because '9' is greater than '1'; parse before comparing or summing.
     */
    @SerializedName("duration")
    private String duration;

    @SerializedName("feedId")
    private String feedId;

    @SerializedName("likeByMe")
    private String likeByMe;

    /**
     * Primitive boolean, so a missing key reads as false and cannot be told apart from an explicit
     * false.
     */
    @SerializedName("commentByMe")
    private boolean commentByMe;

    @SerializedName("createdTime")
    private String createdTime;

    @SerializedName("comment")
    private String comment;

    @SerializedName("like")
    private String like;

    @SerializedName("activityText")
    private String activityText;

    @SerializedName("privacy")
    private String privacy;

    @SerializedName("source")
    private String source;

    @SerializedName("awakeTime")
    private String awakeTime;

    /**
     * A String rather than a boolean, so a check on it compares text, and an absent key gives null
     * instead of any false-like value.
     */
    @SerializedName("isDeleted")
    private String isDeleted;

    /**
     * Read from its own key, separate from feedId; one being present says nothing about the other.
     */
    @SerializedName("serverSleepId")
    private String serverSleepId;

    @SerializedName("sleepTime")
    private String sleepTime;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getLike() {
        return like;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public String getActivityText() {
        return activityText;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setAwakeTime(String awakeTime) {
        this.awakeTime = awakeTime;
    }

    public String getAwakeTime() {
        return awakeTime;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setLikeByMe(String likeByMe) {
        this.likeByMe = likeByMe;
    }

    public String getLikeByMe() {
        return likeByMe;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setServerSleepId(String serverSleepId) {
        this.serverSleepId = serverSleepId;
    }

    public String getServerSleepId() {
        return serverSleepId;
    }

    public void setCommentByMe(boolean commentByMe) {
        this.commentByMe = commentByMe;
    }

    public boolean isCommentByMe() {
        return commentByMe;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    @Override
    public String toString() {
        // Field order here differs from declaration order, with like right after updatedTime and
        // duration after source; each value is single-quoted, and a null prints as 'null'.
        return
                "SleepItem{" +
                        "date = '" + date + '\'' +
                        ",updatedTime = '" + updatedTime + '\'' +
                        ",like = '" + like + '\'' +
                        ",activityText = '" + activityText + '\'' +
                        ",privacy = '" + privacy + '\'' +
                        ",source = '" + source + '\'' +
                        ",duration = '" + duration + '\'' +
                        ",awakeTime = '" + awakeTime + '\'' +
                        ",isDeleted = '" + isDeleted + '\'' +
                        ",likeByMe = '" + likeByMe + '\'' +
                        ",feedId = '" + feedId + '\'' +
                        ",serverSleepId = '" + serverSleepId + '\'' +
                        ",commentByMe = '" + commentByMe + '\'' +
                        ",sleepTime = '" + sleepTime + '\'' +
                        ",createdTime = '" + createdTime + '\'' +
                        ",comment = '" + comment + '\'' +
                        "}";
    }
}
