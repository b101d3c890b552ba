/*
 * Read from JSON under the Gson names given, and passed between Android components as a
 * Parcelable.
 */
package com.galridex.models.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.OnTap;

/**
 * A support subcategory: its title and where a tap on it leads.
 */
public class SubCategory implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("onTap")
    @Expose
    private OnTap onTap;

    /**
     * Public no-arg constructor, so an instance can be built in code and filled through the
     * setters.
     */
    public SubCategory() {
    }

    /**
     * Reads in the same order writeToParcel writes, title then onTap; changing one order without
     * the other misreads the parcel.
     */
    protected SubCategory(Parcel in) {
        title = in.readString();
        // Passing OnTap's class loader lets the nested Parcelable be rebuilt when unparcelling.
        onTap = in.readParcelable(OnTap.class.getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // A null onTap is allowed, because writeParcelable writes a null marker and readParcelable
        // returns null for it.
        dest.writeParcelable(onTap, flags);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild SubCategory objects and arrays from a
     * parcel.
     */
    public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel in) {
            return new SubCategory(in);
        }

        @Override
        public SubCategory[] newArray(int size) {
            return new SubCategory[size];
        }
    };
}
