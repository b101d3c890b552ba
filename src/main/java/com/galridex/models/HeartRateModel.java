/*
 * Holds one heart-rate reading: the value, an alternate value, created time, log date, a graph
 * x-axis label, activity and source details, and a skip flag. It parcels itself so that
 * HeartRateGroupModel can carry a typed list of these readings. Its fields carry no serialization
 * annotations, so any field-based JSON mapping uses the field names as written.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class HeartRateModel implements Parcelable {

    private int heartRate;
    private String createdTime;
    private String logDate;
    private int heartRateAlternate;
    private String graphDisplayXAxis;
    private String activityId;
    /**
     * timeData is neither written to nor read from the Parcel. After a parcel round trip it comes
     * back as "" from this initializer, whatever value it held before.
     */
    private String timeData="";
    /**
     * An int flag, not a boolean. Its accessors are named getSkipable and setSkipable.
     */
    private int isSkipable;


    private String logFrom="";
    private String exerciseType="";

    public HeartRateModel() {
    }

    /**
     * Mirrors writeToParcel field by field and skips timeData. The order must match on both sides,
     * or the ints and strings are misread.
     */
    private HeartRateModel(Parcel in) {
        heartRate = in.readInt();
        createdTime = in.readString();
        logDate = in.readString();
        heartRateAlternate = in.readInt();
        graphDisplayXAxis = in.readString();
        activityId = in.readString();
        // The values read here replace the "" defaults. They can come back null if null was
        // written.
        logFrom = in.readString();
        exerciseType = in.readString();
        isSkipable = in.readInt();
    }

    public String getTimeData() {
        return timeData;
    }

    public void setTimeData(String timeData) {
        this.timeData = timeData;
    }

    public int getSkipable() {
        return isSkipable;
    }

    public void setSkipable(int skipable) {
        isSkipable = skipable;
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

    public String getActivityId() {
        return activityId;
    }


    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public int getHeartRateAlternate() {
        return heartRateAlternate;
    }

    public void setHeartRateAlternate(int heartRateAlternate) {
        this.heartRateAlternate = heartRateAlternate;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * isSkipable is written last and read last. Any new field must be added at the same position
     * in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(heartRate);
        dest.writeString(createdTime);
        dest.writeString(logDate);
        dest.writeInt(heartRateAlternate);
        dest.writeString(graphDisplayXAxis);
        dest.writeString(activityId);
        dest.writeString(logFrom);
        dest.writeString(exerciseType);
        dest.writeInt(isSkipable);
    }

    /**
     * HeartRateGroupModel uses this CREATOR through createTypedArrayList to rebuild each reading
     * in its list.
     */
    public static final Creator<HeartRateModel> CREATOR = new Creator<HeartRateModel>() {
        @Override
        public HeartRateModel createFromParcel(Parcel in) {
            return new HeartRateModel(in);
        }

        @Override
        public HeartRateModel[] newArray(int size) {
            return new HeartRateModel[size];
        }
    };


    public String getGraphDisplayXAxis() {
        return graphDisplayXAxis;
    }

    public void setGraphDisplayXAxis(String graphDisplayXAxis) {
        this.graphDisplayXAxis = graphDisplayXAxis;
    }
}
