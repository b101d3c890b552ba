/*
 * Holds four icon strings (store, home, play, arena) and parcels them in a fixed order. The only
 * constructor takes a Parcel, so outside parceling there is no plain constructor to create one;
 * after creation the setters can change each string.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Icons implements Parcelable {
    private String storeIcon;
    private String homeIcon;
    private String playIcon;
    private String arenaIcon;

    /**
     * Reads store, home, play and arena in that order, matching writeToParcel. Reading them in
     * another order would swap icons between slots.
     */
    public Icons(Parcel in) {
        storeIcon = in.readString();
        homeIcon = in.readString();
        playIcon = in.readString();
        arenaIcon = in.readString();
    }

    /**
     * Android locates this CREATOR by name whenever an Icons instance, or an array of them, is
     * read from a Parcel.
     */
    public static final Creator<Icons> CREATOR = new Creator<Icons>() {
        @Override
        public Icons createFromParcel(Parcel in) {
            return new Icons(in);
        }

        @Override
        public Icons[] newArray(int size) {
            return new Icons[size];
        }
    };

    public String getStoreIcon() {
        return storeIcon;
    }

    public void setStoreIcon(String storeIcon) {
        this.storeIcon = storeIcon;
    }

    public String getHomeIcon() {
        return homeIcon;
    }

    public void setHomeIcon(String homeIcon) {
        this.homeIcon = homeIcon;
    }

    public String getPlayIcon() {
        return playIcon;
    }

    public void setPlayIcon(String playIcon) {
        this.playIcon = playIcon;
    }

    public String getArenaIcon() {
        return arenaIcon;
    }

    public void setArenaIcon(String arenaIcon) {
        this.arenaIcon = arenaIcon;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are not used. The order of these four writes must match the constructor's reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeIcon);
        dest.writeString(homeIcon);
        dest.writeString(playIcon);
        dest.writeString(arenaIcon);
    }
}
