/*
 * Holds one blood glucose reading, made up of ids, a level, two date strings and several int
 * codes, for JSON mapping with Gson and for passing between Android components as a Parcelable.
 * Each JSON field has @Expose and a @SerializedName equal to its own name. isNewRecord and
 * graphDisplayXAxis have neither, so a Gson instance set to honour @Expose skips them, while the
 * Parcel methods still copy them. writeToParcel and the Parcel constructor move all thirteen
 * fields in the same order.
 */
package com.galridex.models.blood_glucose;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BloodGlucoseModel implements Parcelable {

    @Expose
    @SerializedName("localId")
    private long localId;
    @Expose
    @SerializedName("serverId")
    private long serverId;

    /**
     * Stored as a double with no range check.
     */
    @Expose
    @SerializedName("level")
    private double level;
    @Expose
    @SerializedName("logDate")
    private String logDate;

    @Expose
    @SerializedName("createdTime")
    private String createdTime;

    /**
     * This and the five int fields after it are raw codes that are not checked here; a key missing
     * from the JSON leaves the field at 0.
     */
    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("vitalType")
    private int vitalType;

    @Expose
    @SerializedName("metric")
    private int metric;

    @Expose
    @SerializedName("subType")
    private int subType;

    @Expose
    @SerializedName("mealType")
    private int mealType;

    @Expose
    @SerializedName("logType")
    private int logType;
    private int isNewRecord;

    /**
     * Also left out of JSON mapping, but still copied through the Parcel.
     */
    private String graphDisplayXAxis;


    /**
     * Reads the fields in exactly the order writeToParcel writes them: two longs, a double, two
     * strings, seven ints, then a string. Reordering or adding a field on only one side would
     * shift every later read.
     */
    public BloodGlucoseModel(Parcel in) {
        localId = in.readLong();
        serverId = in.readLong();
        level = in.readDouble();
        logDate = in.readString();
        createdTime = in.readString();
        type = in.readInt();
        vitalType = in.readInt();
        metric = in.readInt();
        subType = in.readInt();
        mealType = in.readInt();
        logType = in.readInt();
        isNewRecord = in.readInt();
        graphDisplayXAxis = in.readString();
    }

    /**
     * Used when a reading is built in code or by Gson; every field starts at 0 or null.
     */
    public BloodGlucoseModel() {
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public double getLevel() {
        return level;
    }

    public void setLevel(double level) {
        this.level = level;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public int getVitalType() {
        return vitalType;
    }

    public void setVitalType(int vitalType) {
        this.vitalType = vitalType;
    }

    public int getMetric() {
        return metric;
    }

    public void setMetric(int metric) {
        this.metric = metric;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getMealType() {
        return mealType;
    }

    public void setMealType(int mealType) {
        this.mealType = mealType;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public int getIsNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(int isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getGraphDisplayXAxis() {
        return graphDisplayXAxis;
    }

    public void setGraphDisplayXAxis(String graphDisplayXAxis) {
        this.graphDisplayXAxis = graphDisplayXAxis;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor; writeString accepts null and readString
        // returns it as null, so unset strings survive the round trip.
        dest.writeLong(localId);
        dest.writeLong(serverId);
        dest.writeDouble(level);
        dest.writeString(logDate);
        dest.writeString(createdTime);
        dest.writeInt(type);
        dest.writeInt(vitalType);
        dest.writeInt(metric);
        dest.writeInt(subType);
        dest.writeInt(mealType);
        dest.writeInt(logType);
        dest.writeInt(isNewRecord);
        dest.writeString(graphDisplayXAxis);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * BloodGlucoseGroupModel passes this CREATOR to createTypedArrayList to rebuild each reading
     * in its list.
     */
    public static final Creator<BloodGlucoseModel> CREATOR = new Creator<BloodGlucoseModel>() {
        @Override
        public BloodGlucoseModel createFromParcel(Parcel in) {
            return new BloodGlucoseModel(in);
        }

        @Override
        public BloodGlucoseModel[] newArray(int size) {
            return new BloodGlucoseModel[size];
        }
    };
}
