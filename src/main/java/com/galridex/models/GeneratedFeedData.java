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
}
