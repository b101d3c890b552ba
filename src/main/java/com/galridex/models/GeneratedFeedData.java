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
