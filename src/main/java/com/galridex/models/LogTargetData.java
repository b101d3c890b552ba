/*
 * Gson-filled payload holding a message, a numeric activity id and a feed image string.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogTargetData {

	@SerializedName("message")
	@Expose
	private String message;

	/**
	 * Declared as an int, so the JSON value must be numeric. It stays 0 when the key is absent.
	 */
	@SerializedName("activityId")
	@Expose
	private int activityId;


	@SerializedName("feedImage")
	@Expose
	private String feedImage;

	/**
	 * @return The message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            The message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getFeedImage() {
		return feedImage;
	}

	public void setFeedImage(String feedImage) {
		this.feedImage = feedImage;
	}
}
