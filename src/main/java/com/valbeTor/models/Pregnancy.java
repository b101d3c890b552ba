/*
 * Describes a pregnancy record that Gson reads and writes through the keys in each
 * @SerializedName, on top of whatever the SendData superclass carries. Dates, gestational age and
 * the not-pregnant reason are kept as raw strings, with no parsing here. The two Boolean fields
 * are boxed, so each can be null when its key is missing. getTrackPregnancy turns null into false,
 * while getBabyBorn passes null through.
 */
package com.valbeTor.models;

import com.branoza.models.SendData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pregnancy extends SendData {

    @SerializedName("isBabyBorn")
    @Expose
    private Boolean isBabyBorn;

    @SerializedName("trackPregnancy")
    @Expose
    private Boolean trackPregnancy;


    @SerializedName("startDate")
    @Expose
    private String startDate;

    @SerializedName("gestationalAgeDay")
    @Expose
    private String gestationalAgeDay;
    @SerializedName("gestationalAgeWeek")
    @Expose
    private String gestationalAgeWeek;
    @SerializedName("notPregnantReason")
    @Expose
    private String notPregnantReason;
    @SerializedName("babyBornDate")
    @Expose
    private String babyBornDate;
    @SerializedName("dueDate")
    @Expose
    private String dueDate;

    /**
     * The field is a Boolean but this returns boolean. When "trackPregnancy" is absent or never
     * set, this returns false.
     */
    public boolean getTrackPregnancy() {
        return Boolean.TRUE.equals(trackPregnancy);
    }

    /**
     * Stores a boxed true or false, so after any call the field is no longer null and
     * getTrackPregnancy returns exactly the value given.
     */
    public void setTrackPregnancy(boolean trackPregnancy) {
        this.trackPregnancy = trackPregnancy;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * May return null when isBabyBorn was absent from the JSON or never set. Testing the result
     * directly in an if statement unboxes it and throws NullPointerException in that case.
     */
    public Boolean getBabyBorn() {
        return isBabyBorn;
    }

    public void setBabyBorn(Boolean babyBorn) {
        isBabyBorn = babyBorn;
    }

    public String getNotPregnantReason() {
        return notPregnantReason;
    }

    public void setNotPregnantReason(String notPregnantReason) {
        this.notPregnantReason = notPregnantReason;
    }

    public String getBabyBornDate() {
        return babyBornDate;
    }

    public void setBabyBornDate(String babyBornDate) {
        this.babyBornDate = babyBornDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getGestationalAgeWeek() {
        return gestationalAgeWeek;
    }

    public void setGestationalAgeWeek(String gestationalAgeWeek) {
        this.gestationalAgeWeek = gestationalAgeWeek;
    }

    public String getGestationalAgeDay() {
        return gestationalAgeDay;
    }

    public void setGestationalAgeDay(String gestationalAgeDay) {
        this.gestationalAgeDay = gestationalAgeDay;
    }
}
