/*
 * Carries one message reaction as seven strings and implements Android's Parcelable, so it can be
 * flattened into a Parcel and rebuilt from it. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor reads them back in exactly that order. CREATOR lets the platform call
 * that constructor.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FetchReactionData implements Parcelable {

    private String messagingId,reactionIdentifier, reactionId, userName, userImage, userId,remove;

    /**
     * The reads must match writeToParcel field for field, with messagingId first and remove last.
     * Reordering or adding a field on only one side shifts every later value into the wrong field.
     * This is the only constructor.
     */
    public FetchReactionData(Parcel in){
        this.messagingId = in.readString();
        this.reactionIdentifier = in.readString();
        this.reactionId = in.readString();
        this.userName = in.readString();
        this.userImage = in.readString();
        this.userId = in.readString();
        this.remove = in.readString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messagingId);
        dest.writeString(this.reactionIdentifier);
        dest.writeString(this.reactionId);
        dest.writeString(this.userName);
        dest.writeString(this.userImage);
        dest.writeString(this.userId);
        dest.writeString(this.remove);
    }

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors; only strings are written.
        return 0;
    }

    /**
     * Android looks up this static field to rebuild instances. newArray only sizes an array, and
     * its slots start as null.
     */
    public static final Creator<FetchReactionData> CREATOR = new Creator<FetchReactionData>() {
        @Override
        public FetchReactionData createFromParcel(Parcel in) {
            return new FetchReactionData(in);
        }

        @Override
        public FetchReactionData[] newArray(int size) {
            return new FetchReactionData[size];
        }
    };

    public String getMessagingId() {
        return messagingId;
    }

    public void setMessagingId(String messagingId) {
        this.messagingId = messagingId;
    }

    public String getReactionIdentifier() {
        return reactionIdentifier;
    }

    public void setReactionIdentifier(String reactionIdentifier) {
        this.reactionIdentifier = reactionIdentifier;
    }

    public String getReactionId() {
        return reactionId;
    }

    public void setReactionId(String reactionId) {
        this.reactionId = reactionId;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemove() {
        return remove;
    }

    public void setRemove(String remove) {
        this.remove = remove;
    }
}
