/*
 * Carries one story between JSON and Android parcels. Gson fills the seven fields by the names in
 * @SerializedName, and the Parcelable methods write and read the same seven values so that a story
 * can be passed in a Bundle.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One story of an arena profile: the URL of its image, or of its video when it ends in ".mp4";
 * its id, read status ("read"), privacy ("global", "friends", ...), seen count (as text and as a
 * number) and last update time in epoch milliseconds.
 */
public class ArenaStories implements Parcelable {

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("storiesId")
    @Expose
    private String storiesId;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("privacy")
    @Expose
    private String privacy;

    @SerializedName("readCount")
    @Expose
    private String readCount;

    /**
     * StoryReadCount is a long that stays 0 when the key is absent, whereas readCount is text and
     * stays null.
     */
    @SerializedName("storyReadCount")
    @Expose
    private long storyReadCount;

    @SerializedName("last_updated")
    @Expose
    private String last_updated;

    public ArenaStories() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. A parcel carries no names,
     * so reordering or adding a field on only one side shifts every later value.
     */
    protected ArenaStories(Parcel in) {
        image = in.readString();
        storiesId = in.readString();
        status = in.readString();
        privacy = in.readString();
        readCount = in.readString();
        storyReadCount = in.readLong();
        last_updated = in.readString();
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStoriesId() {
        return storiesId;
    }

    public void setStoriesId(String storiesId) {
        this.storiesId = storiesId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public long getStoryReadCount() {
        return storyReadCount;
    }

    public void setStoryReadCount(long storyReadCount) {
        this.storyReadCount = storyReadCount;
    }

    public String getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(String last_updated) {
        this.last_updated = last_updated;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(storiesId);
        dest.writeString(status);
        dest.writeString(privacy);
        dest.writeString(readCount);
        dest.writeLong(storyReadCount);
        dest.writeString(last_updated);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so there are no special contents to report.
        return 0;
    }

    /**
     * Parcelable classes need this static CREATOR. createFromParcel goes through the protected
     * constructor, and newArray gives an array of nulls of the requested size.
     */
    public static final Creator<ArenaStories> CREATOR = new Creator<ArenaStories>() {
        @Override
        public ArenaStories createFromParcel(Parcel in) {
            return new ArenaStories(in);
        }

        @Override
        public ArenaStories[] newArray(int size) {
            return new ArenaStories[size];
        }
    };
}
