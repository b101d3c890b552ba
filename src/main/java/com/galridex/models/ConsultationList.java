/*
 * One consultation card: appointment and member ids, who booked it and for whom, doctor details,
 * call kind, dates, reason, recommendation and card action. Most fields are read-only; only
 * userImage and type have setters, so callers can swap the picture and the card type after
 * loading.
 */
package com.galridex.models;

import java.io.Serializable;

/**
 * Serializable lets a card go through Java serialization, which an Android Bundle's
 * putSerializable can carry; every field is a String or int, which serialize without extra work.
 */
public class ConsultationList implements Serializable {
    private String appointmentId;
    private String memberId;
    private String bookedBy;
    private String bookedFor;
    private String drName;
    private String drImage;
    private String drDescription;
    private String rating;
    private String userImage;
    private String callingType;
    private String callExplanation;
    private String displayDate;
    private String displayDateText;
    private String reason;
    private String recommendation;
    /**
     * type and cardAction are ints that read 0 when unset; cardActionText is a separate string,
     * and nothing here ties it to cardAction.
     */
    private int type;
    private int cardAction;
    private String cardActionText;

    public String getAppointmentId() {
        return appointmentId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getBookedBy() {
        return bookedBy;
    }

    public String getBookedFor() {
        return bookedFor;
    }

    public String getDrName() {
        return drName;
    }

    public String getDrImage() {
        return drImage;
    }

    public String getDrDescription() {
        return drDescription;
    }

    public String getRating() {
        return rating;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getCallingType() {
        return callingType;
    }

    public String getCallExplanation() {
        return callExplanation;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public String getDisplayDateText() {
        return displayDateText;
    }

    public String getReason() {
        return reason;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCardAction() {
        return cardAction;
    }

    public String getCardActionText() {
        return cardActionText;
    }
}
