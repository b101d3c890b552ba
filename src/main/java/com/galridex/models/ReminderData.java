/*
 * Holds one reminder record, filled by Gson from JSON keys of the same names, with a getter and
 * setter for each field and no other behaviour. Every value, including times, counts, intervals
 * and day selections, is kept as an unparsed String. Format checks and conversions therefore fall
 * to whoever reads the record, and a missing key leaves its field null.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Defines no equals or hashCode, so two instances holding the same values are still unequal, and
 * collections compare them by identity.
 */
public class ReminderData {

    /**
     * Ids here are Strings, unlike the Integer userId in ReferAndEarnTabsResponse.JoinersList. No
     * conversion is done, so "007" and "7" stay distinct values.
     */
    @SerializedName("reminderId")
    @Expose
    private String reminderId;

    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("reminderName")
    @Expose
    private String reminderName;

    /**
     * Stored exactly as received; nothing here parses or validates the time text, and nothing
     * checks that reminderEndTime falls after it.
     */
    @SerializedName("reminderTime")
    @Expose
    private String reminderTime;

    @SerializedName("reminderEndTime")
    @Expose
    private String reminderEndTime;

    @SerializedName("reminderRepeatInterval")
    @Expose
    private String reminderRepeatInterval;

    @SerializedName("reminderOccurence")
    @Expose
    private String reminderOccurence;

    /**
     * repeatingDays, daysOfWeek and reminderRepeatDays are three separate keys with no link
     * enforced between them, so setting one never updates the others.
     */
    @SerializedName("repeatingDays")
    @Expose
    private String repeatingDays;

    @SerializedName("daysOfWeek")
    @Expose
    private String daysOfWeek;

    /**
     * A count kept as text, so arithmetic needs Integer.parseInt, which throws
     * NumberFormatException on null, empty or non-numeric values.
     */
    @SerializedName("reminderCount")
    @Expose
    private String reminderCount;

    @SerializedName("notificationType")
    @Expose
    private String notificationType;

    @SerializedName("reminderRepeatDays")
    @Expose
    private String reminderRepeatDays;

    @SerializedName("reminderActivity")
    @Expose
    private String reminderActivity;

    @SerializedName("reminderActivityId")
    @Expose
    private String reminderActivityId;

    @SerializedName("reminderState")
    @Expose
    private String reminderState;

    @SerializedName("reminderType")
    @Expose
    private String reminderType;

    @SerializedName("reminderCreator")
    @Expose
    private String reminderCreator;

    /**
     * Copied as a plain string, so sorting reminders by it compares characters rather than
     * instants unless the caller parses it first.
     */
    @SerializedName("lastUpdatedTime")
    @Expose
    private String lastUpdatedTime;

    @SerializedName("iconType")
    @Expose
    private String iconType;


    public String getReminderId() {
        return reminderId;
    }

    /**
     * Setters assign without checks, so null or empty strings are accepted and replace any earlier
     * value.
     */
    public void setReminderId(String reminderId) {
        this.reminderId = reminderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReminderName() {
        return reminderName;
    }

    public void setReminderName(String reminderName) {
        this.reminderName = reminderName;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public String getReminderEndTime() {
        return reminderEndTime;
    }

    public void setReminderEndTime(String reminderEndTime) {
        this.reminderEndTime = reminderEndTime;
    }

    public String getReminderRepeatInterval() {
        return reminderRepeatInterval;
    }

    public void setReminderRepeatInterval(String reminderRepeatInterval) {
        this.reminderRepeatInterval = reminderRepeatInterval;
    }

    public String getReminderOccurence() {
        return reminderOccurence;
    }

    public void setReminderOccurence(String reminderOccurence) {
        this.reminderOccurence = reminderOccurence;
    }

    public String getRepeatingDays() {
        return repeatingDays;
    }

    public void setRepeatingDays(String repeatingDays) {
        this.repeatingDays = repeatingDays;
    }

    public String getDaysOfWeek() {
        return daysOfWeek;
    }

    public void setDaysOfWeek(String daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public String getReminderCount() {
        return reminderCount;
    }

    public void setReminderCount(String reminderCount) {
        this.reminderCount = reminderCount;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getReminderRepeatDays() {
        return reminderRepeatDays;
    }

    public void setReminderRepeatDays(String reminderRepeatDays) {
        this.reminderRepeatDays = reminderRepeatDays;
    }

    public String getReminderActivity() {
        return reminderActivity;
    }

    public void setReminderActivity(String reminderActivity) {
        this.reminderActivity = reminderActivity;
    }

    public String getReminderActivityId() {
        return reminderActivityId;
    }

    public void setReminderActivityId(String reminderActivityId) {
        this.reminderActivityId = reminderActivityId;
    }

    public String getReminderState() {
        return reminderState;
    }

    public void setReminderState(String reminderState) {
        this.reminderState = reminderState;
    }

    public String getReminderType() {
        return reminderType;
    }

    public void setReminderType(String reminderType) {
        this.reminderType = reminderType;
    }

    public String getReminderCreator() {
        return reminderCreator;
    }

    public void setReminderCreator(String reminderCreator) {
        this.reminderCreator = reminderCreator;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

}
