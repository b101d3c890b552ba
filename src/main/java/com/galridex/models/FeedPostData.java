/*
 * Mutable post header shared by feed entries: every field is a String with a matching getter and
 * setter, so code can fill it and later change counts or flags in place.
 */
package com.galridex.models;

/**
 * What every post of the feed carries, whatever it logs: who posted it (id, name, picture), when, its
 * text and picture size, its privacy and source, and the likes and comments on it.
 */
public class FeedPostData {

    /**
     * createdBy holds the poster's id, while userName and userImage hold display data; nothing
     * here keeps them in step, so setting one leaves the others unchanged.
     */
    private String createdBy;
    private String userName;
    private String userImage;
    /**
     * createdTime and time are two separate strings with no conversion between them in this class;
     * each is set and read on its own.
     */
    private String createdTime;
    private String time;
    private String displayText;
    /**
     * Width and height ratio are text, so a caller must parse both before sizing an image, and
     * must handle null when they are unset.
     */
    private String imageWidth;
    private String heightAspectRatio;
    /**
     * privacy and source are free text; this class accepts any value without checking it.
     */
    private String privacy;
    private String source;
    /**
     * Changing one like field through its setter does not touch the others, so a caller updating a
     * like must set the by-me value and the count itself.
     */
    private String like;
    private String likeByMe;
    private String likesCount;
    /**
     * The comment fields mirror the like fields, with the same need to update commentByMe and
     * commentsCount together.
     */
    private String comment;
    private String commentByMe;
    private String commentsCount;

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

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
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
