/*
 * Carries one post's ids, author and friend names, images and media strings and its comment list,
 * and copies them across a Parcel. writeToParcel writes the eleven fields in a fixed order, and
 * createFromParcel builds an instance with the default constructor and reads them back in that
 * same order, so both sides must be edited together. Only id has a setter; the other fields are
 * set only when the object is filled or rebuilt from a Parcel.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.social.models.CommentModel;
import java.util.ArrayList;

/** The post the server made from a log; handed to the feed in a broadcast, which reads it as a Parcelable. */
public class GeneratedFeedData implements Parcelable {
    private String id;
    private String friendId;
    private String friendName;
    private String userImageUrl;
    /**
     * comments is the one field that is not a String; it crosses the Parcel as a Serializable
     * rather than as a Parcelable list.
     */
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

    /**
     * CREATOR is the static field Android looks up to rebuild this class; newArray only sizes an
     * array whose slots start as null.
     */
    public static final Creator<GeneratedFeedData> CREATOR = new Creator<GeneratedFeedData>() {
        @Override
        public GeneratedFeedData createFromParcel(Parcel in) {
            // Fields are set directly on a fresh instance instead of through a Parcel constructor,
            // which works because CREATOR sits inside the class and can reach the private fields.
            GeneratedFeedData data = new GeneratedFeedData();
            data.id = in.readString();
            data.friendId = in.readString();
            data.friendName = in.readString();
            data.userImageUrl = in.readString();
            // readSerializable returns Object; the cast checks only that it is an ArrayList, so
            // the element type is not checked until elements are used.
            data.comments = (ArrayList<CommentModel>) in.readSerializable();
            data.createdBy = in.readString();
            data.userName = in.readString();
            data.userImage = in.readString();
            data.image = in.readString();
            data.videoList = in.readString();
            data.feedImages = in.readString();
            return data;
        }

        @Override
        public GeneratedFeedData[] newArray(int size) {
            return new GeneratedFeedData[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(friendId);
        dest.writeString(friendName);
        dest.writeString(userImageUrl);
        // writeSerializable needs the list and every CommentModel in it to be serializable, or the
        // write fails at runtime; a null list is written and read back as null.
        dest.writeSerializable(comments);
        dest.writeString(createdBy);
        dest.writeString(userName);
        dest.writeString(userImage);
        dest.writeString(image);
        dest.writeString(videoList);
        dest.writeString(feedImages);
    }
}
