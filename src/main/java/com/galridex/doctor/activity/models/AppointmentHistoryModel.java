/*
 * Turns appointment-list JSON responses into lists of AppointmentHistoryModel records for four
 * views: coach upcoming, coach past, doctor upcoming and doctor past. Each static parser reads the
 * object under "data", walks its "upcoming" or "past" array in order, and fills one record per
 * element. Most setters are private, so only these parsers can set most fields. The upcoming
 * parsers also write a shared CommonEnviornment flag saying whether any upcoming appointment
 * exists, and the past parsers mark at most one record as recent. A JSONException is logged and
 * the list built so far is returned instead of being thrown.
 */
package com.galridex.doctor.activity.models;

import android.content.Context;

import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.UnitDateTime;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One appointment row as shown in a history list; it is Serializable and its fields are only
 * Strings, an int and a boolean, so the whole record serializes without extra work.
 */
public class AppointmentHistoryModel implements Serializable {
    /**
     * Values are kept as the raw strings read with optString, so a missing key gives optString's
     * default and not null. displayDate is the exception, because UnitDateTime formats it. Fields
     * that a given parser never reads stay null.
     */
    private String appointmentId, slotTime, slotDate, appointmentReason, recommendation, callType, image, name, bookedFor, status, rating, displayDate, drName, drImage, callExplanation, memberId;
    /**
     * Read with optInt, so it is 0 when the key is absent or not numeric.
     */
    private int cardAction;
    /**
     * Set only by the two past parsers and left false by the upcoming ones.
     */
    private boolean recentStatus;

    public int getCardAction() {
        return cardAction;
    }

    private void setCardAction(int cardAction) {
        this.cardAction = cardAction;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    /**
     * One of only three public setters, with setDrName and setDrImage; the id can be changed
     * outside the parsers.
     */
    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    /**
     * Coach parsers fill this from "notes" and doctor parsers fill it from "reason".
     */
    public String getAppointmentReason() {
        return appointmentReason;
    }

    private void setAppointmentReason(String appointmentReason) {
        this.appointmentReason = appointmentReason;
    }

    public String getSlotTime() {
        return slotTime;
    }

    private void setSlotTime(String slotTime) {
        this.slotTime = slotTime;
    }

    public String getSlotDate() {
        return slotDate;
    }

    private void setSlotDate(String slotDate) {
        this.slotDate = slotDate;
    }

    private void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    /**
     * Filled only by the doctor parsers and null on coach records.
     */
    public String getRecommendation() {
        return recommendation;
    }

    private void setCallType(String callType) {
        this.callType = callType;
    }

    /**
     * Filled only by the coach parsers and null on doctor records.
     */
    public String getCallType() {
        return callType;
    }

    /**
     * Filled from "coachImage" by the coach parsers; doctor records carry their picture in drImage
     * and leave this null.
     */
    public String getImage() {
        return image;
    }

    private void setImage(String image) {
        this.image = image;
    }

    /**
     * Filled from "coachName" by the coach parsers; doctor records use drName and leave this null.
     */
    public String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    /**
     * Filled only by the doctor parsers.
     */
    public String getBookedFor() {
        return bookedFor;
    }

    private void setBookedFor(String bookedFor) {
        this.bookedFor = bookedFor;
    }


    /**
     * Reads data.upcoming for a coach. Besides the common fields it reads callType and
     * callExplanation, and it updates IS_COACH_UPCOMING_APPOINTMENT from the result.
     */
    public static ArrayList<AppointmentHistoryModel> getCoachUpcomingAppointmentHistory(Context context, String response) {
        ArrayList<AppointmentHistoryModel> appointmentModelArrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // "data" is read as text and parsed again, which works whether the server sends a
            // nested object or an object encoded in a string. If the key is absent or does not
            // hold object text, the constructor throws and control jumps to the catch with an
            // empty list.
            JSONObject jsonObjectData = new JSONObject(jsonObject.optString("data"));
            JSONArray jsonArrayData = jsonObjectData.optJSONArray("upcoming");
            appointmentModelArrayList.clear();
            // The null test in the loop condition lets a missing or non-array "upcoming" key
            // produce an empty list without entering the loop.
            for (int i = 0; jsonArrayData != null && i < jsonArrayData.length(); i++) {
                AppointmentHistoryModel appointmentHistoryModel = new AppointmentHistoryModel();
                appointmentHistoryModel.setSlotTime(jsonArrayData.optJSONObject(i).optString("slot"));
                appointmentHistoryModel.setSlotDate(jsonArrayData.optJSONObject(i).optString("date"));
                appointmentHistoryModel.setAppointmentId(jsonArrayData.optJSONObject(i).optString("appointmentId"));
                appointmentHistoryModel.setName(jsonArrayData.optJSONObject(i).optString("coachName"));
                appointmentHistoryModel.setImage(jsonArrayData.optJSONObject(i).optString("coachImage"));
                appointmentHistoryModel.setAppointmentReason(jsonArrayData.optJSONObject(i).optString("notes"));
                appointmentHistoryModel.setCallType(jsonArrayData.optJSONObject(i).optString("callType"));
                appointmentHistoryModel.setStatus(jsonArrayData.optJSONObject(i).optString("status"));
                // The date and slot strings are joined with one space before UnitDateTime formats
                // them, so both keys must be present for a full display value.
                appointmentHistoryModel.setDisplayDate(UnitDateTime.getDisplayDateTimeAppointment(context, jsonArrayData.optJSONObject(i).optString("date") + " " + jsonArrayData.optJSONObject(i).optString("slot")));
                appointmentHistoryModel.setCallExplanation(jsonArrayData.optJSONObject(i).optString("callExplanation"));
                appointmentHistoryModel.setCardAction(jsonArrayData.optJSONObject(i).optInt("cardAction"));
                appointmentModelArrayList.add(appointmentHistoryModel);
            }
            // The flag is written only after the loop finishes. For example, three elements give
            // true, and an empty or missing array gives false. If a JSONException is thrown first,
            // this line is skipped and the flag keeps its previous value.
            CommonEnviornment.IS_COACH_UPCOMING_APPOINTMENT = appointmentModelArrayList.size() > 0;
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        return appointmentModelArrayList;
    }

    /**
     * Reads data.past for a coach. Unlike the upcoming parser, it reads rating instead of
     * callExplanation and sets no shared flag.
     */
    public static ArrayList<AppointmentHistoryModel> getCoachPastAppointmentHistory(Context context, String response) {
        ArrayList<AppointmentHistoryModel> appointmentModelArrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObjectData = new JSONObject(jsonObject.optString("data"));
            JSONArray jsonArrayData = jsonObjectData.optJSONArray("past");
            // Only the first missed, unsuccessful or incomplete appointment is flagged as recent
            boolean recentFound = false;
            for (int i = 0; jsonArrayData != null && i < jsonArrayData.length(); i++) {
                AppointmentHistoryModel appointmentHistoryModel = new AppointmentHistoryModel();
                appointmentHistoryModel.setSlotTime(jsonArrayData.optJSONObject(i).optString("slot"));
                appointmentHistoryModel.setSlotDate(jsonArrayData.optJSONObject(i).optString("date"));
                appointmentHistoryModel.setAppointmentId(jsonArrayData.optJSONObject(i).optString("appointmentId"));
                appointmentHistoryModel.setName(jsonArrayData.optJSONObject(i).optString("coachName"));
                appointmentHistoryModel.setImage(jsonArrayData.optJSONObject(i).optString("coachImage"));
                appointmentHistoryModel.setAppointmentReason(jsonArrayData.optJSONObject(i).optString("notes"));
                appointmentHistoryModel.setCallType(jsonArrayData.optJSONObject(i).optString("callType"));
                appointmentHistoryModel.setStatus(jsonArrayData.optJSONObject(i).optString("status"));
                appointmentHistoryModel.setCardAction(jsonArrayData.optJSONObject(i).optInt("cardAction"));
                // The match ignores case, and recentFound blocks later matches. For example,
                // statuses ["completed", "MISSED", "incomplete"] give recent flags false, true,
                // false, so the result depends on the order the server sends.
                if (!recentFound && (jsonArrayData.optJSONObject(i).optString("status").equalsIgnoreCase("missed") || jsonArrayData.optJSONObject(i).optString("status").equalsIgnoreCase("unsuccessful") || jsonArrayData.optJSONObject(i).optString("status").equalsIgnoreCase("incomplete"))) {
                    recentFound = true;
                    appointmentHistoryModel.setRecentStatus(true);
                } else {
                    appointmentHistoryModel.setRecentStatus(false);
                }
                // The rating is kept as a string and is never parsed as a number.
                appointmentHistoryModel.setRating(jsonArrayData.optJSONObject(i).optString("rating"));
                appointmentHistoryModel.setDisplayDate(UnitDateTime.getDisplayDateTimeAppointment(context, jsonArrayData.optJSONObject(i).optString("date") + " " + jsonArrayData.optJSONObject(i).optString("slot")));
                appointmentModelArrayList.add(appointmentHistoryModel);
            }
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        return appointmentModelArrayList;
    }


    /**
     * Reads data.upcoming for a doctor. It uses "reason" and the dr* keys rather than the coach
     * keys, and it is the only parser that reads memberId. It updates
     * IS_DOCTOR_UPCOMING_APPOINTMENT under the same rules as the coach flag.
     */
    public static ArrayList<AppointmentHistoryModel> getDoctorUpcomingAppointmentHistory(Context context, String response) {
        ArrayList<AppointmentHistoryModel> appointmentModelArrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObjectData = new JSONObject(jsonObject.optString("data"));
            JSONArray jsonArrayData = jsonObjectData.optJSONArray("upcoming");
            for (int i = 0; jsonArrayData != null && i < jsonArrayData.length(); i++) {
                AppointmentHistoryModel appointmentHistoryModel = new AppointmentHistoryModel();
                appointmentHistoryModel.setSlotTime(jsonArrayData.optJSONObject(i).optString("slot"));
                appointmentHistoryModel.setSlotDate(jsonArrayData.optJSONObject(i).optString("date"));
                appointmentHistoryModel.setAppointmentId(jsonArrayData.optJSONObject(i).optString("appointmentId"));
                appointmentHistoryModel.setDisplayDate(UnitDateTime.getDisplayDateTimeAppointment(context, jsonArrayData.optJSONObject(i).optString("date") + " " + jsonArrayData.optJSONObject(i).optString("slot")));
                appointmentHistoryModel.setAppointmentReason(jsonArrayData.optJSONObject(i).optString("reason"));
                appointmentHistoryModel.setRecommendation(jsonArrayData.optJSONObject(i).optString("recommendation"));
                appointmentHistoryModel.setStatus(jsonArrayData.optJSONObject(i).optString("status"));
                appointmentHistoryModel.setRating(jsonArrayData.optJSONObject(i).optString("rating"));
                appointmentHistoryModel.setDrName(jsonArrayData.optJSONObject(i).optString("drName"));
                appointmentHistoryModel.setDrImage(jsonArrayData.optJSONObject(i).optString("drImage"));
                appointmentHistoryModel.setCallExplanation(jsonArrayData.optJSONObject(i).optString("callExplanation"));
                appointmentHistoryModel.setCardAction(jsonArrayData.optJSONObject(i).optInt("cardAction"));
                appointmentHistoryModel.setBookedFor(jsonArrayData.optJSONObject(i).optString("bookedFor"));
                appointmentHistoryModel.setMemberId(jsonArrayData.optJSONObject(i).optString("memberId"));
                appointmentModelArrayList.add(appointmentHistoryModel);
            }
            // True only if at least one element was parsed; the line is skipped when a
            // JSONException is thrown earlier.
            CommonEnviornment.IS_DOCTOR_UPCOMING_APPOINTMENT = appointmentModelArrayList.size() > 0;
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        return appointmentModelArrayList;
    }

    /**
     * Reads data.past for a doctor. It applies the same first-match recent rule as the coach past
     * parser, with its own recentFound reset on each call, and it reads neither callExplanation
     * nor memberId.
     */
    public static ArrayList<AppointmentHistoryModel> getDoctorPastAppointmentHistory(Context context, String response) {
        ArrayList<AppointmentHistoryModel> appointmentModelArrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObjectData = new JSONObject(jsonObject.optString("data"));
            JSONArray jsonArrayData = jsonObjectData.optJSONArray("past");
            // Only the first missed, unsuccessful or incomplete appointment is flagged as recent
            boolean recentFound = false;
            for (int i = 0; jsonArrayData != null && i < jsonArrayData.length(); i++) {
                AppointmentHistoryModel appointmentHistoryModel = new AppointmentHistoryModel();
                appointmentHistoryModel.setSlotTime(jsonArrayData.optJSONObject(i).optString("slot"));
                appointmentHistoryModel.setSlotDate(jsonArrayData.optJSONObject(i).optString("date"));
                appointmentHistoryModel.setAppointmentId(jsonArrayData.optJSONObject(i).optString("appointmentId"));
                appointmentHistoryModel.setAppointmentReason(jsonArrayData.optJSONObject(i).optString("reason"));
                appointmentHistoryModel.setDisplayDate(UnitDateTime.getDisplayDateTimeAppointment(context, jsonArrayData.optJSONObject(i).optString("date") + " " + jsonArrayData.optJSONObject(i).optString("slot")));
                appointmentHistoryModel.setRecommendation(jsonArrayData.optJSONObject(i).optString("recommendation"));
                appointmentHistoryModel.setStatus(jsonArrayData.optJSONObject(i).optString("status"));
                appointmentHistoryModel.setRating(jsonArrayData.optJSONObject(i).optString("rating"));
                appointmentHistoryModel.setDrName(jsonArrayData.optJSONObject(i).optString("drName"));
                appointmentHistoryModel.setDrImage(jsonArrayData.optJSONObject(i).optString("drImage"));
                appointmentHistoryModel.setCardAction(jsonArrayData.optJSONObject(i).optInt("cardAction"));
                appointmentHistoryModel.setBookedFor(jsonArrayData.optJSONObject(i).optString("bookedFor"));
                // Every element before and after the first missed, unsuccessful or incomplete
                // status is explicitly set to false.
                if (!recentFound && (jsonArrayData.optJSONObject(i).optString("status").equalsIgnoreCase("missed") || jsonArrayData.optJSONObject(i).optString("status").equalsIgnoreCase("unsuccessful") || jsonArrayData.optJSONObject(i).optString("status").equalsIgnoreCase("incomplete"))) {
                    recentFound = true;
                    appointmentHistoryModel.setRecentStatus(true);
                } else {
                    appointmentHistoryModel.setRecentStatus(false);
                }
                appointmentModelArrayList.add(appointmentHistoryModel);
            }
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        return appointmentModelArrayList;
    }

    private void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    private void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * Filled by the coach past parser and both doctor parsers, and left null by the coach upcoming
     * parser.
     */
    public String getRating() {
        return rating;
    }

    private void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    /**
     * The formatted date and time built from "date" plus " " plus "slot"; every parser sets it.
     */
    public String getDisplayDate() {
        return displayDate;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public String getDrName() {
        return drName;
    }

    public void setDrImage(String drImage) {
        this.drImage = drImage;
    }

    public String getDrImage() {
        return drImage;
    }

    private void setCallExplanation(String callExplanation) {
        this.callExplanation = callExplanation;
    }

    /**
     * Filled only by the two upcoming parsers.
     */
    public String getCallExplanation() {
        return callExplanation;
    }

    private void setRecentStatus(boolean recentStatus) {
        this.recentStatus = recentStatus;
    }

    /**
     * Always false on records from the upcoming parsers, since they never call the setter.
     */
    public boolean isRecentStatus() {
        return recentStatus;
    }

    /**
     * Set only by the doctor upcoming parser and null elsewhere.
     */
    public String getMemberId() {
        return memberId;
    }

    private void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
