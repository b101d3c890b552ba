/*
 * Carries two strings and an OnTap action and flattens them to and from a Parcel in the order
 * description, text, onTap. CREATOR exposes the Parcel constructor to the framework.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.models.healthstore.OnTap;

public class UpgradePalnModel implements Parcelable {

    private String description;
    private String text;
    private OnTap onTap;

    /**
     * The only constructor reads from a Parcel, in the same order writeToParcel writes, so
     * reordering either side corrupts the other.
     */
    public UpgradePalnModel(Parcel in) {
        description = in.readString();
        text = in.readString();
        onTap = in.readParcelable(OnTap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(text);
        // A null onTap is written as a null marker and read back as null.
        dest.writeParcelable(onTap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpgradePalnModel> CREATOR = new Creator<UpgradePalnModel>() {
        @Override
        public UpgradePalnModel createFromParcel(Parcel in) {
            return new UpgradePalnModel(in);
        }

        @Override
        public UpgradePalnModel[] newArray(int size) {
            return new UpgradePalnModel[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getText() {
        return text;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }
}
