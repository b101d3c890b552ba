/*
 * Wraps a single avgRating string so it can travel in a Parcel. The CREATOR calls the Parcel
 * constructor, which reads back the one string that writeToParcel wrote.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

public class RatingsParams implements Parcelable {

    public static final Parcelable.Creator<RatingsParams> CREATOR = new Parcelable.Creator<RatingsParams>() {
        @Override
        public RatingsParams createFromParcel(Parcel source) {
            return new RatingsParams(source);
        }

        @Override
        public RatingsParams[] newArray(int size) {
            return new RatingsParams[size];
        }
    };
    /**
     * Held as text, not a number, so any comparison or averaging needs a parse by the caller.
     */
    private String avgRating;

    public RatingsParams(Parcel in) {
        this.avgRating = in.readString();
    }

    public String getAvgRating() {
        return avgRating;
    }

    public void setAvgRating(String avgRating) {
        this.avgRating = avgRating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avgRating);
    }
}
