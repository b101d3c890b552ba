/*
 * Groups one session's readings: a session id, log date, group id, heart-rate summary values and
 * the list of BloodPressureModel entries under "jsonData". Gson fills it from the keys named in
 * each SerializedName. It implements Parcelable so a whole group, list included, can be handed
 * between Android components. writeToParcel and the private Parcel constructor form a pair that
 * must stay in step, and CREATOR is how the platform rebuilds instances from a parcel.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BloodPressureGroupModel implements Parcelable {
    @SerializedName("logDateTime")
    private String logDate;
    @SerializedName("sessionId")
    private long sessionId;
    /**
     * Has no SerializedName, so under Gson's default naming it is filled only from a key spelled
     * "averageSessionHeartRate"; nothing here computes it from the list.
     */
    private int averageSessionHeartRate;
    @SerializedName("maxRate")
    private int maxSessionHeartRate;
    @SerializedName("minRate")
    private int minimumSessionHeartRate;
    @SerializedName("group")
    private String groupId;
    @SerializedName("lastRate")
    private int lastSessionHeartRate;
    @SerializedName("jsonData")
    private ArrayList<BloodPressureModel> bloodPressureModelArrayList;

    public BloodPressureGroupModel() {
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public int getAverageSessionHeartRate() {
        return averageSessionHeartRate;
    }

    public void setAverageSessionHeartRate(int averageSessionHeartRate) {
        this.averageSessionHeartRate = averageSessionHeartRate;
    }

    public int getMaxSessionHeartRate() {
        return maxSessionHeartRate;
    }

    public void setMaxSessionHeartRate(int maxSessionHeartRate) {
        this.maxSessionHeartRate = maxSessionHeartRate;
    }

    public int getMinimumSessionHeartRate() {
        return minimumSessionHeartRate;
    }

    public void setMinimumSessionHeartRate(int minimumSessionHeartRate) {
        this.minimumSessionHeartRate = minimumSessionHeartRate;
    }

    public ArrayList<BloodPressureModel> getBloodPressureModelArrayList() {
        return bloodPressureModelArrayList;
    }

    public void setBloodPressureModelArrayList(ArrayList<BloodPressureModel> bloodPressureModelArrayList) {
        this.bloodPressureModelArrayList = bloodPressureModelArrayList;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getLastSessionHeartRate() {
        return lastSessionHeartRate;
    }

    public void setLastSessionHeartRate(int lastSessionHeartRate) {
        this.lastSessionHeartRate = lastSessionHeartRate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes sessionId first rather than in declaration order; the constructor below reads in
        // this same sequence, and reordering only one side would shift every later value into the
        // wrong field.
        dest.writeLong(this.sessionId);
        dest.writeString(this.logDate);
        dest.writeString(this.groupId);
        dest.writeInt(this.averageSessionHeartRate);
        dest.writeInt(this.maxSessionHeartRate);
        dest.writeInt(this.minimumSessionHeartRate);
        dest.writeInt(this.lastSessionHeartRate);
        // writeTypedList writes each element through BloodPressureModel.writeToParcel, and a null
        // list is written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.bloodPressureModelArrayList);
    }

    private BloodPressureGroupModel(Parcel in) {
        this.sessionId = in.readLong();
        this.logDate = in.readString();
        this.groupId = in.readString();
        this.averageSessionHeartRate = in.readInt();
        this.maxSessionHeartRate = in.readInt();
        this.minimumSessionHeartRate = in.readInt();
        this.lastSessionHeartRate = in.readInt();
        // Rebuilds each element with BloodPressureModel.CREATOR, so any change to
        // BloodPressureModel's parcel layout carries through to this list.
        this.bloodPressureModelArrayList = in.createTypedArrayList(BloodPressureModel.CREATOR);
    }

    public static final Creator<BloodPressureGroupModel> CREATOR = new Creator<BloodPressureGroupModel>() {
        @Override
        public BloodPressureGroupModel createFromParcel(Parcel source) {
            return new BloodPressureGroupModel(source);
        }

        @Override
        public BloodPressureGroupModel[] newArray(int size) {
            return new BloodPressureGroupModel[size];
        }
    };
}
