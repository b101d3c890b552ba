/*
 * Parcelable page of text (header, description, button message) that Android can pass between
 * components; the constructor is private, so the only way to build one shown here is the CREATOR
 * reading a Parcel.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PageModel implements Parcelable {
    private String header;
    private String description;
    private String button_message;

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing either order
     * alone would swap fields on the receiving side.
     */
    private PageModel(Parcel in) {
        header = in.readString();
        description = in.readString();
        button_message = in.readString();
    }

    public static final Creator<PageModel> CREATOR = new Creator<PageModel>() {
        @Override
        public PageModel createFromParcel(Parcel in) {
            return new PageModel(in);
        }

        @Override
        public PageModel[] newArray(int size) {
            return new PageModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(header);
        dest.writeString(description);
        dest.writeString(button_message);
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written, no file descriptors.
        return 0;
    }

    public String getHeader() {
        return header;
    }

    public String getDescription() {
        return description;
    }

    public String getButton_message() {
        return button_message;
    }
}
