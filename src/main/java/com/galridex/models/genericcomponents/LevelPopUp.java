/*
 * A title and a subtitle for a pop-up, Parcelable so they can travel in an Intent or a Bundle.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

public class LevelPopUp implements Parcelable {
    private String subTitle;
    private String title;

    /**
     * Reads subTitle before title, the order writeToParcel writes them. Changing the order on only
     * one side would swap the two texts after a round trip.
     */
    private LevelPopUp(Parcel in) {
        subTitle = in.readString();
        title = in.readString();
    }

    public static final Creator<LevelPopUp> CREATOR = new Creator<LevelPopUp>() {
        @Override
        public LevelPopUp createFromParcel(Parcel in) {
            return new LevelPopUp(in);
        }

        @Override
        public LevelPopUp[] newArray(int size) {
            return new LevelPopUp[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subTitle);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }
}
