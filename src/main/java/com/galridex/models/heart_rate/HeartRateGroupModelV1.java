/*
 * Carries one heart-rate reading (a log date-time string, a group id and an int rate) that Gson
 * maps from the JSON keys logDateTime, group and heartRate, and that can pass between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must handle the
 * three fields in the same order: string, string, int. CREATOR is what Android uses to rebuild
 * single instances and arrays from a Parcel.
 */
package com.galridex.models.heart_rate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HeartRateGroupModelV1 implements Parcelable {
    @SerializedName("logDateTime")
    private String logDateTime;
    /**
     * The JSON key is group, not groupId, so renaming this Java field leaves the mapping intact.
     */
    @SerializedName("group")
    private String groupId;
    @SerializedName("heartRate")
    private int heartRate;

    public HeartRateGroupModelV1() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; swapping the two string reads
     * would silently exchange the date-time and the group id.
     */
    private HeartRateGroupModelV1(Parcel in) {
        logDateTime = in.readString();
        groupId = in.readString();
        heartRate = in.readInt();
    }

    public String getLogDateTime() {
        return logDateTime;
    }

    public void setLogDateTime(String logDateTime) {
        this.logDateTime = logDateTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(logDateTime);
        dest.writeString(groupId);
        dest.writeInt(heartRate);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    public static final Creator<HeartRateGroupModelV1> CREATOR = new Creator<HeartRateGroupModelV1>() {
        @Override
        public HeartRateGroupModelV1 createFromParcel(Parcel in) {
            return new HeartRateGroupModelV1(in);
        }

        @Override
        public HeartRateGroupModelV1[] newArray(int size) {
            return new HeartRateGroupModelV1[size];
        }
    };
}
