package com.galridex.analytics.models;

/**
 * One queued analytics event, a row of GalridexAnalyticsHandler's table (Id, analyticsId,
 * eventName, analyticsData as JSON text, type, syncStatus "N" until sent, analyticsCreationDate).
 */
public class AnalyticsDbModel {

    private int id;
    private String analyticsId, eventName, analyticsData, type, syncStatus, analyticsCreationDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAnalyticsId() {
        return analyticsId;
    }

    public void setAnalyticsId(String analyticsId) {
        this.analyticsId = analyticsId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getAnalyticsData() {
        return analyticsData;
    }

    public void setAnalyticsData(String analyticsData) {
        this.analyticsData = analyticsData;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public String getAnalyticsCreationDate() {
        return analyticsCreationDate;
    }

    public void setAnalyticsCreationDate(String analyticsCreationDate) {
        this.analyticsCreationDate = analyticsCreationDate;
    }
}
