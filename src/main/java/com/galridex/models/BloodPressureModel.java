/*
 * Holds one reading: systolic and diastolic values, heart rate, timestamp and status strings, two
 * int ids and an activity id. Two instances count as equal when their createdTime strings match
 * ignoring case, and hashCode folds case the same way so equal objects always hash alike. It
 * implements Parcelable through a write method and a Parcel constructor that must list fields in
 * one shared order, and BloodPressureGroupModel depends on that order for its nested list.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BloodPressureModel implements Parcelable {
    private int id1;
    private int id2;
    private int systolic;
    /**
     * createdTime is the only field that equals and hashCode look at, so two readings with
     * different values but the same createdTime count as duplicates in sets and in List.contains.
     */
    private String createdTime, isDeleted;
    private String graphDisplayXAxis;
    private String logDate;
    private int diastolic;
    private String logType;
    private String status;
    private int heartRate;
    private long lActivityId;

    public BloodPressureModel() {
    }

    public String getGraphDisplayXAxis() {
        return graphDisplayXAxis;
    }

    public void setGraphDisplayXAxis(String graphDisplayXAxis) {
        this.graphDisplayXAxis = graphDisplayXAxis;
    }

    public int getId1() {
        return id1;
    }

    public void setId1(int id1) {
        this.id1 = id1;
    }

    public int getId2() {
        return id2;
    }

    public void setId2(int id2) {
        this.id2 = id2;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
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

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public long getlActivityId() {
        return lActivityId;
    }

    public void setlActivityId(long lActivityId) {
        this.lActivityId = lActivityId;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public boolean equals(Object obj) {
        // A null or non-BloodPressureModel obj is never equal; two null createdTime values are equal.
        if (this == obj) return true;
        if (!(obj instanceof BloodPressureModel)) return false;
        BloodPressureModel model = (BloodPressureModel) obj;
        if (this.createdTime == null || model.createdTime == null) {
            return this.createdTime == model.createdTime;
        }
        // Example: "10:05 AM" and "10:05 am" are equal here, so a HashSet keeps only one of the
        // two readings.
        return (this.createdTime.equalsIgnoreCase(model.createdTime));
    }

    @Override
    public int hashCode() {
        // Every reading with a null createdTime hashes to 0, so all of them share one hash, as
        // equals requires.
        if (createdTime == null) return 0;
        int h = 0;
        for (int i = 0; i < createdTime.length(); i++) {
            // Each char is upper-cased and then lower-cased, the same fold equalsIgnoreCase uses
            // for its last check, so strings it calls equal get equal hashes; for example "ab" and
            // "AB" both give 31*97+98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(createdTime.charAt(i)));
        }
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id1);
        dest.writeInt(this.id2);
        dest.writeInt(this.systolic);
        dest.writeString(this.createdTime);
        dest.writeString(this.logDate);
        dest.writeInt(this.diastolic);
        dest.writeInt(this.heartRate);
        dest.writeString(this.logType);
        dest.writeString(this.status);
        dest.writeLong(this.lActivityId);
        dest.writeString(this.isDeleted);
        dest.writeString(this.graphDisplayXAxis);
    }

    private BloodPressureModel(Parcel in) {
        this.id1 = in.readInt();
        this.id2 = in.readInt();
        this.systolic = in.readInt();
        this.createdTime = in.readString();
        this.logDate = in.readString();
        this.diastolic = in.readInt();
        this.heartRate = in.readInt();
        this.logType = in.readString();
        this.status = in.readString();
        this.lActivityId = in.readLong();
        this.isDeleted = in.readString();
        // Reads graphDisplayXAxis last because writeToParcel writes it last; every read here
        // follows the write order above, not the order the fields are declared in.
        this.graphDisplayXAxis=in.readString();
    }

    public static final Parcelable.Creator<BloodPressureModel> CREATOR = new Parcelable.Creator<BloodPressureModel>() {
        public BloodPressureModel createFromParcel(Parcel source) {
            return new BloodPressureModel(source);
        }

        public BloodPressureModel[] newArray(int size) {
            return new BloodPressureModel[size];
        }
    };
}
