/*
 * Holds one karma entry from a restore payload, filled by Gson, which binds each JSON key named in
 * an @SerializedName annotation to the field beneath it and reads and writes those fields directly
 * rather than through the accessors. Instances arrive as elements of the karma list in
 * RestoreDataData, whose toString prints each one through the toString here. Apart from three
 * primitive fields, every value is kept as a String, so any arithmetic on counts such as donated
 * karma or likes needs parsing by the caller, and a String whose key is absent stays null.
 */
package com.galridex.models.restoreData;

import com.google.gson.annotations.SerializedName;

public class KarmaItem {

    @SerializedName("date")
    private String date;

    @SerializedName("donatedKarma")
    private String donatedKarma;

    /**
     * A primitive, so when the imageWidth key is absent or null it stays 0 instead of null; a
     * non-integer value such as 12.5 makes Gson's parse fail rather than round.
     */
    @SerializedName("imageWidth")
    private int imageWidth;

    @SerializedName("image")
    private String image;

    @SerializedName("like")
    private String like;

    @SerializedName("activityText")
    private String activityText;

    @SerializedName("privacy")
    private String privacy;

    /**
     * Defaults to 0.0 when the key is absent or null, so a caller multiplying or dividing by it
     * gets 0 or an infinite or NaN result rather than an exception.
     */
    @SerializedName("heightAspectRatio")
    private double heightAspectRatio;

    @SerializedName("karmaId")
    private String karmaId;

    @SerializedName("causeId")
    private String causeId;

    /**
     * Held as a String, unlike the boolean commentByMe below, so a test of it compares text, not a
     * flag.
     */
    @SerializedName("likeByMe")
    private String likeByMe;

    @SerializedName("feedId")
    private String feedId;

    /**
     * Primitive boolean, so an absent key reads as false, the same as an explicit false.
     */
    @SerializedName("commentByMe")
    private boolean commentByMe;

    @SerializedName("createdTime")
    private String createdTime;

    @SerializedName("comment")
    private String comment;

    @SerializedName("donationText")
    private String donationText;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDonatedKarma(String donatedKarma) {
        this.donatedKarma = donatedKarma;
    }

    public String getDonatedKarma() {
        return donatedKarma;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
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

    public void setHeightAspectRatio(double heightAspectRatio) {
        this.heightAspectRatio = heightAspectRatio;
    }

    public double getHeightAspectRatio() {
        return heightAspectRatio;
    }

    public void setKarmaId(String karmaId) {
        this.karmaId = karmaId;
    }

    public String getKarmaId() {
        return karmaId;
    }

    public void setCauseId(String causeId) {
        this.causeId = causeId;
    }

    public String getCauseId() {
        return causeId;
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

    public void setCommentByMe(boolean commentByMe) {
        this.commentByMe = commentByMe;
    }

    public boolean isCommentByMe() {
        return commentByMe;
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

    public void setDonationText(String donationText) {
        this.donationText = donationText;
    }

    public String getDonationText() {
        return donationText;
    }

    @Override
    public String toString() {
        // Wraps every value, including the int, double and boolean, in single quotes, and a null
        // String prints as the text null inside them; an item with only imageWidth 0 set yields
        // date = 'null' and imageWidth = '0'.
        return
                "KarmaItem{" +
                        "date = '" + date + '\'' +
                        ",donatedKarma = '" + donatedKarma + '\'' +
                        ",imageWidth = '" + imageWidth + '\'' +
                        ",image = '" + image + '\'' +
                        ",like = '" + like + '\'' +
                        ",activityText = '" + activityText + '\'' +
                        ",privacy = '" + privacy + '\'' +
                        ",heightAspectRatio = '" + heightAspectRatio + '\'' +
                        ",karmaId = '" + karmaId + '\'' +
                        ",causeId = '" + causeId + '\'' +
                        ",likeByMe = '" + likeByMe + '\'' +
                        ",feedId = '" + feedId + '\'' +
                        ",commentByMe = '" + commentByMe + '\'' +
                        ",createdTime = '" + createdTime + '\'' +
                        ",comment = '" + comment + '\'' +
                        ",donationText = '" + donationText + '\'' +
                        "}";
    }
}
