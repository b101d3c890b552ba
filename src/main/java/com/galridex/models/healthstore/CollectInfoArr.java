/*
 * Holds a button label, its OnTap navigation and a text label, and moves through an Android
 * Parcel. The constructor reads buttonText, buttonNavigation and label in the same order
 * writeToParcel writes them, so both methods must change together.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectInfoArr implements Parcelable {
    private String buttonText;
    private OnTap buttonNavigation;
    private String label;

    public CollectInfoArr(Parcel in) {
        buttonText = in.readString();
        // The OnTap class loader lets the Parcel find the nested type; a null navigation comes
        // back as null.
        buttonNavigation = in.readParcelable(OnTap.class.getClassLoader());
        label = in.readString();
    }

    public static final Creator<CollectInfoArr> CREATOR = new Creator<CollectInfoArr>() {
        @Override
        public CollectInfoArr createFromParcel(Parcel in) {
            return new CollectInfoArr(in);
        }

        @Override
        public CollectInfoArr[] newArray(int size) {
            return new CollectInfoArr[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buttonText);
        // Flags pass unchanged to the nested OnTap.
        dest.writeParcelable(buttonNavigation, flags);
        dest.writeString(label);
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public OnTap getButtonNavigation() {
        return buttonNavigation;
    }

    public void setButtonNavigation(OnTap buttonNavigation) {
        this.buttonNavigation = buttonNavigation;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
