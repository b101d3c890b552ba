/*
 * Holds one reading with an hrvValue and a stressValue, two ids, date strings and a status, and
 * flattens it into an Android Parcel. writeToParcel and CREATOR must handle the same seven values
 * in the same order: two longs, two strings, two ints, then a string.
 */
package com.galridex.temprature.models;

import android.os.Parcel;
import android.os.Parcelable;

public class HRVStressModel  implements Parcelable {
  /**
   * Only setL_activityId and the public field expose this value; no getter is declared.
   */
  public  long l_activityId;
    public long activityId;
    public String logDate;
    public String createdTime;
    public int hrvValue;
    public int stressValue;
    public String status;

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

    public int getStressValue() {
        return stressValue;
    }

    public void setHrvValue(int hrvValue) {
        this.hrvValue = hrvValue;
    }
    public int getHrvValue() {
        return hrvValue;
    }

    public void setStressValue(int stressValue) {
        this.stressValue = stressValue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // This write order is the contract createFromParcel reads back. Inserting or reordering a
        // field on only one side shifts every later read; for example, hrvValue would come back as
        // stressValue.
        parcel.writeLong(this.l_activityId);
        parcel.writeLong(this.activityId);
        parcel.writeString(this.logDate);
        parcel.writeString(this.createdTime);
        parcel.writeInt(this.hrvValue);
        parcel.writeInt(this.stressValue);
        parcel.writeString(this.status);

    }
    public static final Parcelable.Creator<HRVStressModel> CREATOR = new Parcelable.Creator<HRVStressModel>() {

        @Override
        public HRVStressModel createFromParcel(Parcel parcel) {
            // Uses the implicit no-argument constructor and fills the public fields directly, so
            // no setters run during unparceling.
            HRVStressModel model = new HRVStressModel();
            model.l_activityId = parcel.readLong();
            model.activityId = parcel.readLong();
            model.logDate = parcel.readString();
            model.createdTime = parcel.readString();
            model.hrvValue = parcel.readInt();
            model.stressValue = parcel.readInt();
            model.status = parcel.readString();
            return model;
        }

        @Override
        public HRVStressModel[] newArray(int i) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            return new HRVStressModel[i];
        }
    };

}
