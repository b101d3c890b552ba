package com.galridex.activities.fasting.model;

import java.util.ArrayList;

/**
 * Response body type for FETCH_FASTING: the user's fasts the server holds, as they were sent
 * (FastingDataUpload), each with its server id.
 */
public class FetchFastingResponse {

    private int code;

    private ArrayList<FetchedFast> data;

    public int getCode() {
        return code;
    }

    public ArrayList<FetchedFast> getData() {
        return data;
    }

    /** A fast as the server keeps it: its dates as "yyyy-MM-dd HH:mm:ss", its target and actual hours. */
    public static class FetchedFast {
        public String serverId;
        public String fastTrackId;
        public String startDate;
        public String endDate;
        public String logDate;
        public String createdTime;
        public String image;
        public int targetFastingHours;
        public int actualFastingHours;
    }
}
