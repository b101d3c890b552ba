/*
 * Holds a separator's color and height, both as strings, and moves them between Android components
 * as a Parcelable. Its CREATOR calls the Parcel constructor.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class Separator implements Parcelable {

    public static final Creator<Separator> CREATOR = new Creator<Separator>() {
        @Override
        public Separator createFromParcel(Parcel in) {
            return new Separator(in);
        }

        @Override
        public Separator[] newArray(int size) {
            return new Separator[size];
        }
    };
    private String separatorColor;

    /**
     * Kept as text, so units and parsing are left to the caller.
     */
    private String separatorHeight;

    /**
     * Reads separatorColor then separatorHeight, the same order writeToParcel uses. Since both are
     * strings, a mismatch would swap them without error.
     */
    public Separator(Parcel in) {
        this.separatorColor = in.readString();
        this.separatorHeight = in.readString();
    }

    public String getSeparatorColor() {
        return separatorColor;
    }

    public void setSeparatorColor(String separatorColor) {
        this.separatorColor = separatorColor;
    }

    public String getSeparatorHeight() {
        return separatorHeight;
    }

    public void setSeparatorHeight(String separatorHeight) {
        this.separatorHeight = separatorHeight;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.separatorColor);
        dest.writeString(this.separatorHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
