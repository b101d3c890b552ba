/*
 * Parcelable button model: a label plus an OnTap action, written to and rebuilt from an Android
 * Parcel so it can pass between components.
 */
package com.galridex.models.thyrocare;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.OnTap;

public class ActionButton implements Parcelable {
    private String text;
    private OnTap onTap;

    /**
     * Reads fields in the same order writeToParcel writes them, text first and then onTap.
     * Swapping either side would misread the parcel.
     */
    public ActionButton(Parcel in) {
        this.text = in.readString();
        // OnTap's class loader lets the parcel find that class's CREATOR. A null onTap written by
        // writeParcelable reads back as null.
        onTap = in.readParcelable(OnTap.class.getClassLoader());
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeParcelable(onTap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ActionButton> CREATOR = new Creator<ActionButton>() {
        @Override
        public ActionButton createFromParcel(Parcel in) {
            return new ActionButton(in);
        }

        @Override
        public ActionButton[] newArray(int size) {
            return new ActionButton[size];
        }
    };
}
