/*
 * Lets one menu entry, a text label with an OnTap, cross Android components as a Parcel. The
 * private constructor reads the fields in the same order that writeToParcel writes them.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class Menus implements Parcelable {
    private OnTap onTap;
    private String text;

    private Menus(Parcel in) {
        // The nested OnTap is read first because writeToParcel writes it first. The class loader
        // lets the parcel find OnTap's CREATOR.
        onTap = in.readParcelable(OnTap.class.getClassLoader());
        text = in.readString();
    }

    /**
     * Android finds this field by its name, so it must stay public static and keep the name
     * CREATOR.
     */
    public static final Creator<Menus> CREATOR = new Creator<Menus>() {
        @Override
        public Menus createFromParcel(Parcel in) {
            return new Menus(in);
        }

        @Override
        public Menus[] newArray(int size) {
            return new Menus[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(onTap, flags);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public String getText() {
        return text;
    }
}
