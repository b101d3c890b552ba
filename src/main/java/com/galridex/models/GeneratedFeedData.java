package com.galridex.models;

import com.galridex.social.models.CommentModel;
import java.io.Serializable;
import java.util.ArrayList;

public class GeneratedFeedData implements Serializable {
    private String id;
    private String friendId;
    private String friendName;
    private String userImageUrl;
    private ArrayList<CommentModel> comments;
    private String createdBy;
    private String userName;
    private String userImage;
    private String image;
    private String videoList;
    private String feedImages;
    private String name;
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
    private String jsonData;
    private String subType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public ArrayList<CommentModel> getComments() {
        return comments;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getImage() {
        return image;
    }

    public String getVideoList() {
        return videoList;
    }

    public String getFeedImages() {
        return feedImages;
    }
}
