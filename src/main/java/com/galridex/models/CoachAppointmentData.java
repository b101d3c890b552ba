/*
 * Groups coach appointments into upcoming and past lists of CoachAppointmentHistoryModel,
 * alongside a message and an Integer pagination value.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoachAppointmentData {

    private String message;
    /**
     * Both lists start null; an absent key leaves null rather than an empty list.
     */
    @SerializedName("upcoming")
    @Expose
    private List<CoachAppointmentHistoryModel> upcoming = null;
    @SerializedName("past")
    @Expose
    private List<CoachAppointmentHistoryModel> past = null;
    /**
     * Boxed Integer, null when absent; unboxing it without a check throws NullPointerException.
     */
    @SerializedName("pagination")
    @Expose
    private Integer pagination;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CoachAppointmentHistoryModel> getUpcoming() {
        return upcoming;
    }

    public void setUpcoming(List<CoachAppointmentHistoryModel> upcoming) {
        this.upcoming = upcoming;
    }

    public List<CoachAppointmentHistoryModel> getPast() {
        return past;
    }

    public void setPast(List<CoachAppointmentHistoryModel> past) {
        this.past = past;
    }

    public Integer getPagination() {
        return pagination;
    }

    public void setPagination(Integer pagination) {
        this.pagination = pagination;
    }
}
