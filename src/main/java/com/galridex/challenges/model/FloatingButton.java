/*
 * Holds a button's image, tap action and text, and is read only through its getters. Because the
 * constructor is private, code outside the class gets instances only through CREATOR, which reads
 * the three fields in the same order writeToParcel writes them: image, onTap, then text. A change
 * to that order must be made on both sides together.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.galridex.models.healthstore.OnTap;

public class FloatingButton implements Parcelable {
    private String image;
    private OnTap onTap;
    private String text;

    private FloatingButton(Parcel in) {
        image = in.readString();
        onTap = in.readParcelable(OnTap.class.getClassLoader());
        text = in.readString();
    }

    public static final Creator<FloatingButton> CREATOR = new Creator<FloatingButton>() {
        @Override
        public FloatingButton createFromParcel(Parcel in) {
            return new FloatingButton(in);
        }

        @Override
        public FloatingButton[] newArray(int size) {
            return new FloatingButton[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        // A null onTap is written as a null parcelable and reads back as null.
        dest.writeParcelable(onTap, flags);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImage() {
        return image;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public String getText() {
        return text;
    }
}
