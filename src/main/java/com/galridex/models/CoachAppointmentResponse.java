/*
 * Top-level reply with an int code and a CoachAppointmentData payload reached through getData().
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoachAppointmentResponse {
    /**
     * As a primitive, code reads 0 when the key is missing, while data stays null in that case.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private CoachAppointmentData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public CoachAppointmentData getData() {
        return data;
    }

    public void setData(CoachAppointmentData data) {
        this.data = data;
    }
}
