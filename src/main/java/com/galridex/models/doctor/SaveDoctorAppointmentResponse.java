/*
 * Pairs an int result code with a SaveDoctorAppointmentData payload through plain getters and
 * setters; nothing is computed.
 */
package com.galridex.models.doctor;

public class SaveDoctorAppointmentResponse {

	private int code;

	private SaveDoctorAppointmentData data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public SaveDoctorAppointmentData getData() {
		return data;
	}

	public void setData(SaveDoctorAppointmentData data) {
		this.data = data;
	}
}
