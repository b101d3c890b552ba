/*
 * Pairs an int result code with a FecthAppointmentSlotsData payload. The code reads 0 if it was
 * never set.
 */
package com.galridex.models.doctor;

public class FecthAppointmentSlotsResponse {

	private int code;

	private FecthAppointmentSlotsData data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public FecthAppointmentSlotsData getData() {
		return data;
	}

	public void setData(FecthAppointmentSlotsData data) {
		this.data = data;
	}
}
