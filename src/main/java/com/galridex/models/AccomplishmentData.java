package com.galridex.models;

public class AccomplishmentData {
    private String createdBy;
    private String userName;
    private String userImage;
    private String id;
    private String name;
    private String image;
    private String activityName;
    private String intensity;
    private String time;
    private String createdTime;
    private String startTime;
    private String duration;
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
    private String FSN;
    private String FSSN;
    private String FAI;
    private String FUA;
    private String minsToRead;
    private String blogRead;
    private String bookmarkedByMe;
    private String profileType;
    private String navigationType;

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
