/*
 * Holds one comment on a video, with its author's id, name and image. It travels between Android
 * components as a Parcelable. The only constructor is private and reads a parcel, so in the shown
 * code new instances come from CREATOR. Fields are read through getters, and only the removed flag
 * can be changed after creation.
 */
package com.galridex.goqiiplay.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoChatModel implements Parcelable {
    private String commentText;
    private String commentType;
    private String userId;
    private String userImage;
    private String userName;
    private String vedioCommentId;
    private String videoId;
    /** Set on comments Firebase reports as removed, so observers can drop them. Not sent or parcelled. */
    private transient boolean removed;

    /**
     * Reads the seven strings in the same order writeToParcel writes them, so reordering either
     * side shifts every field into the wrong slot. removed is not read, so an unparcelled comment
     * always starts as not removed.
     */
    private VideoChatModel(Parcel in) {
        commentText = in.readString();
        commentType = in.readString();
        userId = in.readString();
        userImage = in.readString();
        userName = in.readString();
        vedioCommentId = in.readString();
        videoId = in.readString();
    }

    public static final Creator<VideoChatModel> CREATOR = new Creator<VideoChatModel>() {
        @Override
        public VideoChatModel createFromParcel(Parcel in) {
            return new VideoChatModel(in);
        }

        @Override
        public VideoChatModel[] newArray(int size) {
            return new VideoChatModel[size];
        }
    };

    /**
     * writeString accepts null and readString returns it as null, so missing fields survive the
     * round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commentText);
        dest.writeString(commentType);
        dest.writeString(userId);
        dest.writeString(userImage);
        dest.writeString(userName);
        dest.writeString(vedioCommentId);
        dest.writeString(videoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getCommentType() {
        return commentType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getVedioCommentId() {
        return vedioCommentId;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }
}
