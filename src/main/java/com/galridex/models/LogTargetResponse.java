package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope holding a code plus data. When the data key is missing, getData returns null, so check
 * it before reading message or activityId.
 */
public class LogTargetResponse {

	@SerializedName("code")
	@Expose
	private int code;
	@SerializedName("data")
	@Expose
	private LogTargetData data;

	/**
	 * @return The code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @param code
	 *            The code
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * @return The data
	 */
	public LogTargetData getData() {
		return data;
	}

	/**
	 * @param data
	 *            The data
	 */
	public void setData(LogTargetData data) {
		this.data = data;
	}
	
}
