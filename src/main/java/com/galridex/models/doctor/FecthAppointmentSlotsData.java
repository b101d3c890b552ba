/*
 * Holds the data for an appointment-slot screen. It carries a schedule id, display texts, a link
 * and button title, three yes/no flags, a message, a time limit, a call type, a duration and a
 * list of AppointmentSlot entries. The class only stores and returns these values, and no field is
 * derived from another.
 */
package com.galridex.models.doctor;

import java.util.ArrayList;

public class FecthAppointmentSlotsData {

	private String scheduledId;

	private String info;

	private String image;

	private String screenTitle;

	private String description;

	private String callTitle;

	private String link;

	private String btnTitle;

	/**
	 * The three flags use Boolean rather than boolean, so each has a null state when unset. A test
	 * such as if (getCoachCallDone()) would throw NullPointerException on null.
	 */
	private Boolean coachCallDone;

	private Boolean doctorCallDone;

	private Boolean showDoctorAppointment;

	private String message;

	/**
	 * allowedTill and duration are held as strings, so any time or length arithmetic needs parsing
	 * by the caller.
	 */
	private String allowedTill;

	private String callType;

	private String duration;

	private ArrayList<AppointmentSlot> slotdata;

	public String getScheduledId() {
		return scheduledId;
	}

	public void setScheduledId(String scheduledId) {
		this.scheduledId = scheduledId;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getScreenTitle() {
		return screenTitle;
	}

	public void setScreenTitle(String screenTitle) {
		this.screenTitle = screenTitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCallTitle() {
		return callTitle;
	}

	public void setCallTitle(String callTitle) {
		this.callTitle = callTitle;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getBtnTitle() {
		return btnTitle;
	}

	public void setBtnTitle(String btnTitle) {
		this.btnTitle = btnTitle;
	}

	public Boolean getCoachCallDone() {
		return coachCallDone;
	}

	public void setCoachCallDone(Boolean coachCallDone) {
		this.coachCallDone = coachCallDone;
	}

	public Boolean getDoctorCallDone() {
		return doctorCallDone;
	}

	public void setDoctorCallDone(Boolean doctorCallDone) {
		this.doctorCallDone = doctorCallDone;
	}

	public Boolean getShowDoctorAppointment() {
		return showDoctorAppointment;
	}

	public void setShowDoctorAppointment(Boolean showDoctorAppointment) {
		this.showDoctorAppointment = showDoctorAppointment;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAllowedTill() {
		return allowedTill;
	}

	public void setAllowedTill(String allowedTill) {
		this.allowedTill = allowedTill;
	}

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller's edits change this object's
	 * slots. The result is null if the list was never set.
	 */
	public ArrayList<AppointmentSlot> getSlotdata() {
		return slotdata;
	}

	public void setSlotdata(ArrayList<AppointmentSlot> slotdata) {
		this.slotdata = slotdata;
	}
}
