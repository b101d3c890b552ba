/*
 * Groups a list of entries with paging, time, aspect-ratio and analytics text values, all
 * reachable through plain accessors.
 */
package com.galridex.models.entrypoints;

import java.util.ArrayList;

public class EntryPointsData {

    private String lastUpdatedTime,heightAspectRatio;
    private String analyticsPrefix, analyticsScreen;


    private ArrayList<EntryPoint> entryData;
    private int pagination;

    /**
     * Starts both analytics strings as empty text, so callers can concatenate or compare them
     * without a null check until a setter replaces them; the other strings and the list stay null
     * and pagination stays 0.
     */
    public EntryPointsData() {
        analyticsPrefix="";
        analyticsScreen="";
    }

    public String getAnalyticsPrefix() {
        return analyticsPrefix;
    }

    public void setAnalyticsPrefix(String analyticsPrefix) {
        this.analyticsPrefix = analyticsPrefix;
    }

    public String getAnalyticsScreen() {
        return analyticsScreen;
    }

    public void setAnalyticsScreen(String analyticsScreen) {
        this.analyticsScreen = analyticsScreen;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    /**
     * Returns the live list, not a copy; it is null until setEntryData is called.
     */
    public ArrayList<EntryPoint> getEntryData() {
        return entryData;
    }

    public void setEntryData(ArrayList<EntryPoint> entryData) {
        this.entryData = entryData;
    }

    public String getHeightAspectRatio() {
        return heightAspectRatio;
    }

    public void setHeightAspectRatio(String heightAspectRatio) {
        this.heightAspectRatio = heightAspectRatio;
    }

    public int getPagination() {
        return pagination;
    }

    public void setPagination(int pagination) {
        this.pagination = pagination;
    }
}
