/*
 * Carries three strings, a feed type, a text and an image, between Android components as a
 * Parcelable.
 */
package com.galridex.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Benefits implements Parcelable {

    private String FeedType;

    private String Text;

    private String Image;

    /**
     * Lets the platform rebuild Benefits from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<Benefits> CREATOR = new Parcelable.Creator<Benefits>() {
        @Override
        public Benefits createFromParcel(Parcel in) {
            return new Benefits(in);
        }

        @Override
        public Benefits[] newArray(int size) {
            return new Benefits[size];
        }
    };



    public String getFeedType() {
        return FeedType;
    }

    public void setFeedType(String feedType) {
        FeedType = feedType;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    /**
     * Reads the strings in the same order writeToParcel writes them; a field added to one method
     * must go at the same position in the other.
     */
    public Benefits(Parcel source)
    {
        FeedType = source.readString();
        Text = source.readString();
        Image = source.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FeedType);
        dest.writeString(Text);
        dest.writeString(Image);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
