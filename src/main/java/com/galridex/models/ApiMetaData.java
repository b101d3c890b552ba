/*
 * Carries one string, read by Gson from the lastAPIVersion key, and can be passed between Android
 * components as a Parcelable.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiMetaData implements Parcelable {
    @Expose
    @SerializedName("lastAPIVersion")
    private String lastAPIVersion;

    public String getLastAPIVersion() {
        return lastAPIVersion;
    }
    public void setLastAPIVersion(String lastAPIVersion) {
        this.lastAPIVersion = lastAPIVersion;
    }

    public ApiMetaData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the single string that the Parcel constructor reads back; a new field would have
        // to be written and read at the same position in both.
        dest.writeString(this.lastAPIVersion);
    }

    public ApiMetaData(Parcel source) {
        this.lastAPIVersion = source.readString();
    }

    /**
     * CREATOR is the static field that Parcel code looks up to rebuild instances.
     */
    public static final Creator<ApiMetaData> CREATOR = new Creator<ApiMetaData>() {

        @Override
        public ApiMetaData createFromParcel(Parcel source) {
            return new ApiMetaData(source);
        }

        @Override
        public ApiMetaData[] newArray(int size) {
            return new ApiMetaData[size];
        }
    };
}
