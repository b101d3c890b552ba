/*
 * Pairs a button label with an OnTap action and parcels both, text first and then the OnTap as a
 * nested Parcelable, so the button can pass between Android components.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.OnTap;

/**
 * Implements Parcelable directly with no superclass data, so the parcel holds only these two
 * values.
 */
public class SubscriptionButton implements Parcelable {

    private String text;
    private OnTap onTap;
    public SubscriptionButton(Parcel in) {
        text = in.readString();
        // Loads the nested object with OnTap's class loader. A null written by writeParcelable
        // reads back as null.
        onTap = in.readParcelable(OnTap.class.getClassLoader());
    }

    public static final Creator<SubscriptionButton> CREATOR = new Creator<SubscriptionButton>() {
        @Override
        public SubscriptionButton createFromParcel(Parcel in) {
            return new SubscriptionButton(in);
        }

        @Override
        public SubscriptionButton[] newArray(int size) {
            return new SubscriptionButton[size];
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
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(text);
        parcel.writeParcelable(onTap,i);

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
