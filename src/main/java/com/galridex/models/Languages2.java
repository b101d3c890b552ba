/*
 * Holds four text values, title, description, start date and end date, and copies them across a
 * Parcel so they can pass between Android components. writeToParcel writes the four Strings in a
 * fixed order and the protected Parcel constructor reads them back in that order, so a new field
 * must be added at the same place on both sides.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A language a coach speaks, as the coach list gives it: title, description and dates.
 */
public class Languages2 implements Parcelable {

    private String title;
    private String description;
    private String startDate;
    private String endDate;

    /**
     * Leaves all four fields null until the setters fill them.
     */
    public Languages2() {
    }

    /**
     * Called by CREATOR; the dates are read as plain Strings, so no date format is checked on the
     * way in.
     */
    protected Languages2(Parcel in) {
        title = in.readString();
        description = in.readString();
        startDate = in.readString();
        endDate = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild this class; newArray only sizes an
     * array whose slots start as null.
     */
    public static final Creator<Languages2> CREATOR = new Creator<Languages2>() {
        @Override
        public Languages2 createFromParcel(Parcel in) {
            return new Languages2(in);
        }

        @Override
        public Languages2[] newArray(int size) {
            return new Languages2[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(startDate);
        dest.writeString(endDate);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Stores the date text as given; nothing checks that it parses or that it falls before the end
     * date.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
