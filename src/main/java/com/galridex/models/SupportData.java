/*
 * Holds twenty String fields, each with a plain getter and setter and no parsing, defaults or
 * checks. Identifiers, counts, dimensions, times and per-user markers are all text, so every
 * conversion happens in the code that reads the object.
 */
package com.galridex.models;

public class SupportData {
    private String userName;
    private String userImage;
    private String createdBy;
    /**
     * time, createdTime and date are three separate Strings; nothing here keeps them consistent or
     * derives one from another.
     */
    private String time;
    private String donationText;
    private String causeId;
    private String createdTime;
    /**
     * donatedKarma is text, so summing or comparing amounts needs parsing by the caller, and the
     * caller must handle null when the value was never set.
     */
    private String donatedKarma;
    private String privacy;
    private String feedId;
    /**
     * commentByMe and likeByMe are Strings, not booleans, so the values that mean yes or no are
     * defined outside this class.
     */
    private String commentByMe;
    private String karmaId;
    private String activityText;
    private String comment;
    private String image;
    /**
     * imageWidth and heightAspectRatio are kept as text. Sizing an image from them means parsing
     * both, and either may be null if the source omits it.
     */
    private String imageWidth;
    private String heightAspectRatio;
    private String date;
    /**
     * like is a String, so it holds a count or marker in whatever form the source sends; nothing
     * here increments or validates it.
     */
    private String like;
    private String likeByMe;
    /**
     * Getters return the stored references unchanged, and setters accept null or empty values
     * without complaint.
     */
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

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDonationText() {
        return donationText;
    }

    public void setDonationText(String donationText) {
        this.donationText = donationText;
    }

    public String getCauseId() {
        return causeId;
    }

    public void setCauseId(String causeId) {
        this.causeId = causeId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getDonatedKarma() {
        return donatedKarma;
    }

    public void setDonatedKarma(String donatedKarma) {
        this.donatedKarma = donatedKarma;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getHeightAspectRatio() {
        return heightAspectRatio;
    }

    public void setHeightAspectRatio(String heightAspectRatio) {
        this.heightAspectRatio = heightAspectRatio;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getCommentByMe() {
        return commentByMe;
    }

    public void setCommentByMe(String commentByMe) {
        this.commentByMe = commentByMe;
    }

    public String getKarmaId() {
        return karmaId;
    }

    public void setKarmaId(String karmaId) {
        this.karmaId = karmaId;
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

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }
}
