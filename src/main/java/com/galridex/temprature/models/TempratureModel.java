/*
 * Holds one temperature reading with ids, dates, a float temperature, isSelf and otherName,
 * status, logType, isDeleted, timeData and skipable, and moves it through an Android Parcel. The
 * Parcel constructor, used by CREATOR, reads the twelve values in the order writeToParcel writes
 * them, so the two must change together.
 */
package com.galridex.temprature.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TempratureModel implements Parcelable {

    public long l_activityId;
    public long activityId;
    public String logDate;
    public String createdTime;
    /**
     * Stored and parcelled as a float with writeFloat and readFloat, unlike the int readings in
     * the other models.
     */
    public float temperature;
    public int isSelf;
    public String otherName;
    public String status;
    public String logType;
    public String isDeleted;
    public  String timeData;
    public int skipable;

    public String getTimeData() {
        return timeData;
    }

    public void setTimeData(String timeData) {
        this.timeData = timeData;
    }

    /**
     * Reads follow writeToParcel exactly: two longs, two strings, a float, an int, five strings,
     * then an int.
     */
    public TempratureModel(Parcel parcel) {
        l_activityId = parcel.readLong();
        activityId = parcel.readLong();
        logDate = parcel.readString();
        createdTime = parcel.readString();
        temperature = parcel.readFloat();
        isSelf = parcel.readInt();
        otherName = parcel.readString();
        // logType is read before status, matching the write order rather than the field
        // declaration order. Because both are strings, swapping these two reads would exchange
        // their values without any error.
        logType = parcel.readString();
        status = parcel.readString();
        isDeleted = parcel.readString();
        timeData = parcel.readString();
      skipable = parcel.readInt();
    }

    public int getSkipable() {
        return skipable;
    }

    /**
     * Leaves numbers at 0 and strings at null, and writeString and readString carry null through a
     * parcel unchanged.
     */
    public TempratureModel() {
    }

    public void setSkipable(int skipable) {
        this.skipable = skipable;
    }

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

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public int describeContents() {
        // Zero signals that the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeLong(this.l_activityId);
        parcel.writeLong(this.activityId);
        parcel.writeString(this.logDate);
        parcel.writeString(this.createdTime);
        parcel.writeFloat(this.temperature);
        parcel.writeInt(this.isSelf);
        parcel.writeString(this.otherName);
        // Written before status, the same order in which the Parcel constructor reads them.
        parcel.writeString(this.logType);
        parcel.writeString(this.status);
        parcel.writeString(this.isDeleted);
        // timeData and skipable close the record. The reads stop after skipable, so any field
        // appended here needs a matching read at the end of the constructor.
        parcel.writeString(this.timeData);
        parcel.writeInt(this.skipable);
    }
    public static final Creator<TempratureModel> CREATOR = new Creator() {

        @Override
        public TempratureModel createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor so the read order is defined in one place.
            return new TempratureModel(parcel);
        }

        @Override
        public TempratureModel[] newArray(int i) {
            return new TempratureModel[i];
        }
    };
}
