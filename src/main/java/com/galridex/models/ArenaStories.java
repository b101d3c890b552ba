package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One story of an arena profile: the URL of its image, or of its video when it ends in ".mp4".
 */
public class ArenaStories implements Parcelable {

    @SerializedName("image")
    @Expose
    private String image;

    public ArenaStories() {
    }

    protected ArenaStories(Parcel in) {
        image = in.readString();
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
