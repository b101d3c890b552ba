/*
 * Stores one karma record as sixteen text values behind plain getters and setters, with no checks
 * or conversion in between. Every field is a String, including counts such as like, comment and
 * donatedKarma and the flag commentByMe. A reader must therefore parse them and handle null for
 * any value never set.
 */
package com.galridex.models;

public class FetchKarmaByRangeData {
    /**
     * In GeneratedFeed, like and comment are ints and commentByMe is a boolean, but here all three
     * are Strings. Code that copies data between the two types must convert each one.
     */
    private String date,like,likeByMe,feedId,commentByMe,karmaId,activityText,comment,donationText,causeId,
            createdTime,donatedKarma,privacy,image,heightAspectRatio,imageWidth;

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

    /**
     * Returned as text exactly as stored. Any arithmetic needs parsing first, which fails on null
     * or non-numeric text.
     */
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

    /**
     * Text, not a number, so an absent count comes back as null rather than 0.
     */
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

    /**
     * Text like heightAspectRatio; no conversion happens here.
     */
    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }
}
