/*
 * A Parcelable record of fifteen string fields and one boolean, used as the element type of
 * FetchWaterByRangeResponse's list. The private Parcel constructor, reached through CREATOR, reads
 * fields in exactly the order writeToParcel writes them. Adding, removing or reordering a field
 * means changing both methods in step, or every later field reads the wrong slot. Amounts, times
 * and flags other than commentByMe stay as strings, so no parsing happens here.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FetchWaterByRangeDataModel implements Parcelable {
    /**
     * amountInMl and quantity are Strings, so no numeric check or unit conversion happens in this
     * class.
     */
    private String serverWaterId,amountInMl,quantity,createdTime,date,source,
            updatedTime,feedId,activityText,comment,like,logDate,likeByMe;
    /**
     * The only boolean field; it travels through the Parcel as a single byte rather than a string.
     */
    private boolean commentByMe;
    private String privacy, isDeleted;

    /**
     * No other constructor is declared, so code outside the class can obtain instances only
     * through CREATOR.
     */
    private FetchWaterByRangeDataModel(Parcel in) {
        serverWaterId           =   in.readString();
        amountInMl              =   in.readString();
        quantity                =   in.readString();
        createdTime             =   in.readString();
        date                    =   in.readString();
        source                  =   in.readString();
        updatedTime             =   in.readString();
        feedId                  =   in.readString();
        activityText            =   in.readString();
        comment                 =   in.readString();
        like                    =   in.readString();
        logDate                 =   in.readString();
        likeByMe                =   in.readString();
        // Any non-zero byte reads as true; writeToParcel writes 1 for true and 0 for false, so
        // true becomes 1 and comes back as true.
        commentByMe             =   in.readByte() != 0;
        // These two strings are read after the byte because writeToParcel writes them after it.
        privacy                 =   in.readString();
        isDeleted               =   in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel, so its name and modifiers must stay as they are.
     */
    public static final Creator<FetchWaterByRangeDataModel> CREATOR = new Creator<FetchWaterByRangeDataModel>() {
        @Override
        public FetchWaterByRangeDataModel createFromParcel(Parcel in) {
            return new FetchWaterByRangeDataModel(in);
        }

        @Override
        public FetchWaterByRangeDataModel[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new FetchWaterByRangeDataModel[size];
        }
    };

    public String getServerWaterId() {
        return serverWaterId;
    }

    public void setServerWaterId(String serverWaterId) {
        this.serverWaterId = serverWaterId;
    }

    public String getAmountInMl() {
        return amountInMl;
    }

    public void setAmountInMl(String amountInMl) {
        this.amountInMl = amountInMl;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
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

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public String getLikeByMe() {
        return likeByMe;
    }

    public void setLikeByMe(String likeByMe) {
        this.likeByMe = likeByMe;
    }

    public boolean isCommentByMe() {
        return commentByMe;
    }

    public void setCommentByMe(boolean commentByMe) {
        this.commentByMe = commentByMe;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    /**
     * isDeleted is returned as a String, not a boolean, so callers must compare its text.
     */
    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverWaterId);
        dest.writeString(amountInMl);
        dest.writeString(quantity);
        dest.writeString(createdTime);
        dest.writeString(date);
        dest.writeString(source);
        dest.writeString(updatedTime);
        dest.writeString(feedId);
        dest.writeString(activityText);
        dest.writeString(comment);
        dest.writeString(like);
        dest.writeString(logDate);
        dest.writeString(likeByMe);
        // Encodes the boolean as one byte, 1 or 0, matching the != 0 test on the read side.
        dest.writeByte((byte) (commentByMe ? 1 : 0));
        dest.writeString(privacy);
        dest.writeString(isDeleted);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
