/*
 * Holds one comment: its id, the author's id, name and image, the comment text and two time
 * strings. It implements Serializable, and every field is a String, so the whole object goes
 * through Java serialization with no custom code.
 */
package com.galridex.social.models;

import java.io.Serializable;

public class CommentModel implements Serializable {
    private String commentId;
    private String userId;
    private String userName;
    private String userImage;
    private String comment;
    /**
     * time and createdTime are two separate strings; nothing here keeps them in step or parses
     * either one as a date.
     */
    private String time;
    private String createdTime;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
