package com.galridex.models;

/**
 * A time zone as the appointment and settings screens show it: its GMT offset ("GMT+05:30"), its
 * id ("Asia/Kolkata") and its name ("India Standard Time").
 */
public class TimeZoneModel {
    private final String offset;
    private final String id;
    private final String displayName;

    public TimeZoneModel(String offset, String id, String displayName) {
        this.offset = offset;
        this.id = id;
        this.displayName = displayName;
    }

    public String getOffset() {
        return offset;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
