/*
 * Holds one sleep entry's values: sleep and awake times, duration, date and source, plus its post
 * state such as privacy, likes and comments. Every field, flags and counts included, is kept as a
 * String and returned unparsed, so callers convert values such as duration themselves and must
 * cope with null where a field was never set.
 */
package com.galridex.models;

public class FetchSleepByRangeData {
    private String activityText;
    private String awakeTime;
    private String comment;
    private String commentByMe;
    private String createdTime;
    private String date;
    private String duration;
    /**
     * isDeleted is a String, not a boolean, so it has to be tested by comparing text rather than
     * used as a truth value.
     */
    private String isDeleted;
    private String like;
    private String likeByMe;
    private String privacy;
    private String serverSleepId;
    private String sleepTime;
    private String source;

    public String getActivityText() {
        return activityText;
    }

    public String getAwakeTime() {
        return awakeTime;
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

    public String getDuration() {
        return duration;
    }

    public String getIsDeleted() {
        return isDeleted;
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

    public String getServerSleepId() {
        return serverSleepId;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public String getSource() {
        return source;
    }
}
