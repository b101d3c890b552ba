package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One coach or doctor appointment of an upcoming or past list. Nothing reads these fields
 * directly: the screens turn the whole reply back into JSON and AppointmentHistoryModel reads
 * the keys from there.
 */
public class CoachAppointmentHistoryModel {
    @SerializedName("appointmentId")
    @Expose
    private String appointmentId;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("slot")
    @Expose
    private String slot;
    @SerializedName("callType")
    @Expose
    private String callType;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("recommendation")
    @Expose
    private String recommendation;
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("coachName")
    @Expose
    private String coachName;
    @SerializedName("coachImage")
    @Expose
    private String coachImage;
    @SerializedName("drName")
    @Expose
    private String drName;
    @SerializedName("drImage")
    @Expose
    private String drImage;
    @SerializedName("bookedFor")
    @Expose
    private String bookedFor;
    @SerializedName("memberId")
    @Expose
    private String memberId;
    @SerializedName("callExplanation")
    @Expose
    private String callExplanation;
    @SerializedName("cardAction")
    @Expose
    private int cardAction;
}
