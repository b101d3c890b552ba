/*
 * Pairs a label with a tap action and moves both through an Android Parcel: the label is written
 * first and the action second, and the constructor reads them in that order.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.OnTap;

public class ActivateButton implements Parcelable {
    private String text;
    private OnTap onTap;

    public ActivateButton(Parcel parcel){
        text = parcel.readString();
        // Uses OnTap's class loader to resolve the class name written by writeParcelable; a null
        // action written there reads back as null.
        onTap = parcel.readParcelable(OnTap.class.getClassLoader());
    }

    public static final Creator<ActivateButton> CREATOR = new Creator<ActivateButton>() {
        @Override
        public ActivateButton createFromParcel(Parcel in) {
            return new ActivateButton(in);
        }

        @Override
        public ActivateButton[] newArray(int size) {
            return new ActivateButton[size];
        }
    };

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
}
