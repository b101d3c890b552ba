/*
 * Holds a type int and a user image string and implements Parcelable, so instances can pass
 * through Android parcels. writeToParcel writes type and then userImage, and the private Parcel
 * constructor reads them back in that same order. Adding a field means changing both methods in
 * step.
 */
package com.galridex.social.models;

import android.os.Parcel;
import android.os.Parcelable;

public class JoinedFriends implements Parcelable {
    private int type;
    private String userImage;

    public JoinedFriends() {
    }

    private JoinedFriends(Parcel in) {
        type = in.readInt();
        userImage = in.readString();
    }

    public static final Creator<JoinedFriends> CREATOR = new Creator<JoinedFriends>() {
        @Override
        public JoinedFriends createFromParcel(Parcel in) {
            return new JoinedFriends(in);
        }

        @Override
        public JoinedFriends[] newArray(int size) {
            return new JoinedFriends[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(userImage);
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the parcel holds no special contents such as file descriptors.
        return 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserImage() {
        return userImage;
    }
}
