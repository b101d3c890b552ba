package com.galridex.activities.fasting.model;

/**
 * A fast: when it started and ends, its target and actual hours, and its local and server ids.
 */
public class FastingModel {

    private String localId;
    private String serverId;
    private String fastTrackId;
    private String activityName;
    private String status;
    private String createdTime;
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

    public String getLocalId() {
        return localId;
    }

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

    public void setFastingHours(int fastingHours) {
        this.fastingHours = fastingHours;
    }

    public int getActualFastHours() {
        return actualFastHours;
    }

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

    public void setLocalFoodId(int localFoodId) {
        this.localFoodId = localFoodId;
    }
}
