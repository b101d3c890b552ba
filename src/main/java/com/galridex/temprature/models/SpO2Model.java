/*
 * Holds one SpO2 reading with two ids, date strings, a status, timeData and a skipable int, and
 * converts it to and from an Android Parcel. The Parcel constructor, used by CREATOR, must read
 * the eight values in exactly the order writeToParcel writes them. The no-argument constructor
 * leaves every field at its default.
 */
package com.galridex.temprature.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SpO2Model implements Parcelable {

    public long l_activityId;
    public long activityId;
    public String logDate;
    public String createdTime;
    public int spo2Value;
    public String status;

    public String timeData;
    public  int skipable;
    public void setL_activityId(long l_activityId) {
        this.l_activityId = l_activityId;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getSpO2Value() {
        return spo2Value;
    }

    public void setSpO2Value(int spo2Value) {
        this.spo2Value = spo2Value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Order: two longs, logDate, createdTime, spo2Value, status, timeData, skipable. A string
        // written as null reads back as null.
        parcel.writeLong(this.l_activityId);
        parcel.writeLong(this.activityId);
        parcel.writeString(this.logDate);
        parcel.writeString(this.createdTime);
        parcel.writeInt(this.spo2Value);
        parcel.writeString(this.status);

        // timeData and skipable come last, so the Parcel constructor must also read them last,
        // after status.
        parcel.writeString(this.timeData);
        parcel.writeInt(this.skipable);
    }
    public static final Parcelable.Creator<SpO2Model> CREATOR = new Parcelable.Creator() {

        @Override
        public SpO2Model createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor so the read order is defined in one place.
            return new SpO2Model(parcel);
        }

        @Override
        public SpO2Model[] newArray(int i) {
            return new SpO2Model[i];
        }
    };

    /**
     * Each read consumes the next value from the parcel's current position, so these statements
     * cannot be reordered without the same change in writeToParcel.
     */
    public SpO2Model(Parcel parcel) {

        l_activityId = parcel.readLong();
        activityId = parcel.readLong();
        logDate = parcel.readString();
        createdTime = parcel.readString();
        spo2Value = parcel.readInt();
        status = parcel.readString();
        timeData = parcel.readString();
        skipable = parcel.readInt();
    }

    public int getSkipable() {
        return skipable;
    }

    /**
     * Leaves the ids and spo2Value at 0 and the strings at null until they are set.
     */
    public SpO2Model() {
    }

    public void setSkipable(int skipable) {
        this.skipable = skipable;
    }

    public String getTimeData() {
        return timeData;
    }

    public void setTimeData(String timeData) {
        this.timeData = timeData;
    }
}
