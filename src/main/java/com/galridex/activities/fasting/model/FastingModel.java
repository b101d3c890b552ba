/*
 * Holds one fast as plain fields with getters and setters, and moves it through a Parcel.
 * writeToParcel and the Parcel constructor handle the 18 fields in one fixed order. Any field
 * added, removed or reordered must change both methods the same way. A parcel carries no field
 * names, so only matching order keeps values in the right fields.
 */
package com.galridex.activities.fasting.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A fast: when it started and ends, its target and actual hours, and its local and server ids.
 * Parcelable, as the summary screen receives it in its intent.
 */
public class FastingModel implements Parcelable {

    private String localId;
    private String serverId;
    private String fastTrackId;
    private String activityName;
    private String status;
    private String createdTime;
    /**
     * The start and end are kept as longs, separately from the string dates below. Nothing here
     * keeps the two forms in step.
     */
    private long startTime;
    private long endTime;
    private String startDate;
    private String endDate;
    private String logDate;
    private int fastingHours;
    private int actualFastHours;
    private String uploadStatus;
    private String localImagePath;
    private String imagePath;
    private String privacy;
    private int localFoodId;

    /**
     * Leaves every string null and every number 0. Such a model still parcels and unparcels,
     * giving back nulls and zeros.
     */
    public FastingModel() {
    }

    /**
     * Reads must mirror the writes exactly. Swapping two same-typed reads, such as startDate and
     * endDate, silently swaps the values. A type mismatch, such as reading an int where a long was
     * written, misaligns every field after it.
     */
    protected FastingModel(Parcel in) {
        localId = in.readString();
        serverId = in.readString();
        fastTrackId = in.readString();
        activityName = in.readString();
        status = in.readString();
        createdTime = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        startDate = in.readString();
        endDate = in.readString();
        logDate = in.readString();
        fastingHours = in.readInt();
        actualFastHours = in.readInt();
        uploadStatus = in.readString();
        localImagePath = in.readString();
        imagePath = in.readString();
        privacy = in.readString();
        localFoodId = in.readInt();
    }

    /**
     * Parcelable types are unmarshalled through a public static field with exactly this name, so
     * renaming or removing it breaks reading the model back from an intent.
     */
    public static final Creator<FastingModel> CREATOR = new Creator<FastingModel>() {
        @Override
        public FastingModel createFromParcel(Parcel in) {
            return new FastingModel(in);
        }

        @Override
        public FastingModel[] newArray(int size) {
            // Returns an array of nulls that the framework fills when unparcelling a FastingModel
            // array.
            return new FastingModel[size];
        }
    };

    /**
     * The order is 6 strings (localId through createdTime), 2 longs, 3 strings (the dates), 2 ints
     * (the hours), 4 strings (uploadStatus through privacy) and 1 int (localFoodId), 18 values in
     * all. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localId);
        dest.writeString(serverId);
        dest.writeString(fastTrackId);
        dest.writeString(activityName);
        dest.writeString(status);
        dest.writeString(createdTime);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(logDate);
        dest.writeInt(fastingHours);
        dest.writeInt(actualFastHours);
        dest.writeString(uploadStatus);
        dest.writeString(localImagePath);
        dest.writeString(imagePath);
        dest.writeString(privacy);
        dest.writeInt(localFoodId);
    }

    /**
     * 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getLocalId() {
        return localId;
    }

    /**
     * Setters store values unchecked; empty or null ids are kept as given.
     */
    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getFastTrackId() {
        return fastTrackId;
    }

    public void setFastTrackId(String fastTrackId) {
        this.fastTrackId = fastTrackId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public int getFastingHours() {
        return fastingHours;
    }

    /**
     * Any int is accepted, including 0 or negative hours, and the Parcel round trip keeps it
     * unchanged.
     */
    public void setFastingHours(int fastingHours) {
        this.fastingHours = fastingHours;
    }

    public int getActualFastHours() {
        return actualFastHours;
    }

    /**
     * Independent of fastingHours; nothing here derives one hour count from the other or from the
     * start and end times.
     */
    public void setActualFastHours(int actualFastHours) {
        this.actualFastHours = actualFastHours;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public int getLocalFoodId() {
        return localFoodId;
    }

    /**
     * Stays 0 until set, and a round trip keeps 0 as 0, so 0 and an unset value look the same
     * after unparcelling.
     */
    public void setLocalFoodId(int localFoodId) {
        this.localFoodId = localFoodId;
    }
}
