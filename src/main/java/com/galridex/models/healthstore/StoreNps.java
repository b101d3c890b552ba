/*
 * Holds a StoreNps prompt's image string, whether it may be closed, and its OnTap action, and
 * carries them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle image, closeAllowed and onTap in that same order, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreNps implements Parcelable {
    /**
     * The only constructor reads from a Parcel, so this field is how Android recreates instances
     * and arrays of them.
     */
    public static final Creator<StoreNps> CREATOR = new Creator<StoreNps>() {
        @Override
        public StoreNps createFromParcel(Parcel in) {
            return new StoreNps(in);
        }

        @Override
        public StoreNps[] newArray(int size) {
            return new StoreNps[size];
        }
    };
    private String image;
    private boolean closeAllowed;
    private OnTap onTap;


    public StoreNps(Parcel in) {
        image = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        closeAllowed = in.readByte() != 0;
        // The OnTap class loader is passed so the nested Parcelable can be resolved; a null
        // written on the other side reads back as null.
        onTap = (OnTap) in.readParcelable(OnTap.class.getClassLoader());
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean getCloseAllowed() {
        return closeAllowed;
    }

    public void setCloseAllowed(boolean closeAllowed) {
        this.closeAllowed = closeAllowed;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeByte((byte) (closeAllowed ? 1 : 0));
        dest.writeParcelable(onTap, flags);
    }
}
