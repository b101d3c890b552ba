package com.galridex.models;

public class ActivityData {
    private String createdBy;
    private String userName;
    private String userImage;
    private String serverActivityId;
    private String activityName;
    private String activityImage;
    private String displayText;
    private String activityText;
    private String description;
    private String intensity;
    private String date;
    private String time;
    private String createdTime;
    private String startTime;
    private String endTime;
    private String duration;
    private String durationSec;
    private String calories;
    private String caloriesBurnt;
    private String comment;
    private String like;
    private String likeByMe;
    private String commentByMe;
    private String privacy;
    private String source;
    private String tableName;
    private String imageWidth;
    private String heightAspectRatio;
    private String additionalId;
    private String screenNumber;
    private String subScreenNumber;
    private String navigationType;
    private String logFrom;
    private String pointData;
    private String heartData;

    public String getCreatedBy() {
        return createdBy;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getAdditionalId() {
        return additionalId;
    }

    public String getLogFrom() {
        return logFrom;
    }
}
