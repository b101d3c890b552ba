/*
 * Holds a certification's title, description and start and end dates as strings, and can be passed
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * move the four fields in one fixed order, and the two must stay in step: reordering one side
 * would put values into the wrong fields.
 */
package com.galridex.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CertificationModel implements Parcelable {
    private String title;
    private String description;
    private String startDate;
    private String endDate;

    public CertificationModel() {
    }

    /**
     * Reads back in the order writeToParcel wrote them: title, description, startDate, endDate; a
     * null written by writeString comes back as null.
     */
    private CertificationModel(Parcel in) {
        title = in.readString();
        description = in.readString();
        startDate = in.readString();
        endDate = in.readString();
    }

    /**
     * Android uses this to rebuild instances and typed arrays when unparcelling.
     */
    public static final Creator<CertificationModel> CREATOR = new Creator<CertificationModel>() {
        @Override
        public CertificationModel createFromParcel(Parcel in) {
            return new CertificationModel(in);
        }

        @Override
        public CertificationModel[] newArray(int size) {
            return new CertificationModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(startDate);
        dest.writeString(endDate);
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so no special contents flag is set.
        return 0;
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
