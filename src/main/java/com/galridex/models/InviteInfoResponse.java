package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InviteInfoResponse {

	@SerializedName("code")
	@Expose
	private int code;
	@SerializedName("data")
	@Expose
	private InviteInfoData inviteInfodata;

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
	public InviteInfoData getData() {
		return inviteInfodata;
	}

	/**
	 * @param data The data
	 */
	public void setData(InviteInfoData data) {
		this.inviteInfodata = data;
	}
	
}
