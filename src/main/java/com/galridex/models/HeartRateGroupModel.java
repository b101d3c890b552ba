/*
 * Holds one heart-rate session: identifiers, its summary figures (average, max, min, last) and the
 * list of individual HeartRateModel readings. Gson fills it from JSON using the SerializedName
 * keys. Parcelable lets the whole session, readings included, pass between Android components:
 * writeToParcel writes the fields and the private Parcel constructor reads them back in the same
 * order. The readings travel through HeartRateModel's own CREATOR, so the two classes' parcel
 * layouts must stay in step.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HeartRateGroupModel implements Parcelable {

    @SerializedName("sessionId")
    private long sessionId;
    @SerializedName("logDateTime")
    private String logDate;
    @SerializedName("group")
    private String groupId;
    private int averageSessionHeartRate;
    @SerializedName("maxRate")
    private int maxSessionHeartRate;
    @SerializedName("minRate")
    private int minimumSessionHeartRate;
    @SerializedName("lastRate")
    private int lastSessionHeartRate;
    /**
     * The readings come from the "jsonData" key. The list stays null if that key is absent, and
     * Parcel writes and restores a null list as null.
     */
    @SerializedName("jsonData")
    private ArrayList<HeartRateModel> heartRateModelArrayList;

    @SerializedName("activityId")
    private String activityId;
    /**
     * Gson builds this object through the no-arg constructor, so logFrom and exerciseType keep ""
     * when the JSON lacks their keys.
     */
    @SerializedName("logFrom")
    private String logFrom="";
    @SerializedName("exerciseType")
    private String exerciseType="";

    public HeartRateGroupModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering or adding a field on only one
     * side shifts every later value. For example, swapping the max and min writes alone would
     * bring max back as min.
     */
    private HeartRateGroupModel(Parcel in) {
        sessionId = in.readLong();
        logDate = in.readString();
        groupId = in.readString();
        averageSessionHeartRate = in.readInt();
        maxSessionHeartRate = in.readInt();
        minimumSessionHeartRate = in.readInt();
        lastSessionHeartRate = in.readInt();
        // Each element is rebuilt by HeartRateModel.CREATOR. This returns null when a null list
        // was written.
        heartRateModelArrayList = in.createTypedArrayList(HeartRateModel.CREATOR);
        activityId = in.readString();
        logFrom = in.readString();
        exerciseType = in.readString();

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


    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }


    public String getLogFrom() {
        return logFrom;
    }

    public void setLogFrom(String logFrom) {
        this.logFrom = logFrom;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    public ArrayList<HeartRateModel> getHeartRateModelArrayList() {
        return heartRateModelArrayList;
    }

    public void setHeartRateModelArrayList(ArrayList<HeartRateModel> heartRateModelArrayList) {
        this.heartRateModelArrayList = heartRateModelArrayList;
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

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are not used. The write order below is the contract the Parcel constructor depends
     * on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sessionId);
        dest.writeString(logDate);
        dest.writeString(groupId);
        dest.writeInt(averageSessionHeartRate);
        dest.writeInt(maxSessionHeartRate);
        dest.writeInt(minimumSessionHeartRate);
        dest.writeInt(lastSessionHeartRate);
        dest.writeTypedList(heartRateModelArrayList);
        dest.writeString(activityId);
        dest.writeString(logFrom);
        dest.writeString(exerciseType);

    }

    /**
     * Android locates this static CREATOR by name to rebuild the object from a Parcel, and to size
     * arrays of it.
     */
    public static final Creator<HeartRateGroupModel> CREATOR = new Creator<HeartRateGroupModel>() {
        @Override
        public HeartRateGroupModel createFromParcel(Parcel in) {
            return new HeartRateGroupModel(in);
        }

        @Override
        public HeartRateGroupModel[] newArray(int size) {
            return new HeartRateGroupModel[size];
        }
    };

}
