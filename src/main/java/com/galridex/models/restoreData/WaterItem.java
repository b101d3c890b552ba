/*
 * Represents one water log from the water list of a restore payload, pairing the logged quantity
 * and millilitre amount with the feed fields shared with KarmaItem and SleepItem. Gson fills the
 * fields straight from the annotated JSON keys. date and logDate are separate keys, as are
 * quantity and amountInMl, so the presence of one says nothing about its partner. Only commentByMe
 * is primitive and defaults to false; all other fields are Strings that stay null when their key
 * is missing.
 */
package com.galridex.models.restoreData;

import com.google.gson.annotations.SerializedName;

public class WaterItem{

	@SerializedName("date")
	private String date;

	@SerializedName("updatedTime")
	private String updatedTime;

	/**
	 * quantity and amountInMl are read independently, and this class never derives one from the
	 * other, so any conversion between them belongs to the caller.
	 */
	@SerializedName("quantity")
	private String quantity;

	@SerializedName("logDate")
	private String logDate;

	@SerializedName("like")
	private String like;

	@SerializedName("activityText")
	private String activityText;

	@SerializedName("privacy")
	private String privacy;

	@SerializedName("source")
	private String source;

	@SerializedName("serverWaterId")
	private String serverWaterId;

	@SerializedName("amountInMl")
	private String amountInMl;

	@SerializedName("likeByMe")
	private String likeByMe;

	@SerializedName("feedId")
	private String feedId;

	/**
	 * Primitive, so both a missing key and a JSON null leave it false.
	 */
	@SerializedName("commentByMe")
	private boolean commentByMe;

	@SerializedName("createdTime")
	private String createdTime;

	@SerializedName("comment")
	private String comment;

	/**
	 * Text rather than a flag, so a check compares Strings; a missing key gives null rather than a
	 * false-like value.
	 */
	@SerializedName("isDeleted")
	private String isDeleted;

	public void setDate(String date){
		this.date = date;
	}

	public String getDate(){
		return date;
	}

	public void setUpdatedTime(String updatedTime){
		this.updatedTime = updatedTime;
	}

	public String getUpdatedTime(){
		return updatedTime;
	}

	public void setQuantity(String quantity){
		this.quantity = quantity;
	}

	public String getQuantity(){
		return quantity;
	}

	public void setLogDate(String logDate){
		this.logDate = logDate;
	}

	public String getLogDate(){
		return logDate;
	}

	public void setLike(String like){
		this.like = like;
	}

	public String getLike(){
		return like;
	}

	public void setActivityText(String activityText){
		this.activityText = activityText;
	}

	public String getActivityText(){
		return activityText;
	}

	public void setPrivacy(String privacy){
		this.privacy = privacy;
	}

	public String getPrivacy(){
		return privacy;
	}

	public void setSource(String source){
		this.source = source;
	}

	public String getSource(){
		return source;
	}

	public void setServerWaterId(String serverWaterId){
		this.serverWaterId = serverWaterId;
	}

	public String getServerWaterId(){
		return serverWaterId;
	}

	public void setAmountInMl(String amountInMl){
		this.amountInMl = amountInMl;
	}

	public String getAmountInMl(){
		return amountInMl;
	}

	public void setLikeByMe(String likeByMe){
		this.likeByMe = likeByMe;
	}

	public String getLikeByMe(){
		return likeByMe;
	}

	public void setFeedId(String feedId){
		this.feedId = feedId;
	}

	public String getFeedId(){
		return feedId;
	}

	public void setCommentByMe(boolean commentByMe){
		this.commentByMe = commentByMe;
	}

	public boolean isCommentByMe(){
		return commentByMe;
	}

	public void setCreatedTime(String createdTime){
		this.createdTime = createdTime;
	}

	public String getCreatedTime(){
		return createdTime;
	}

	public void setComment(String comment){
		this.comment = comment;
	}

	public String getComment(){
		return comment;
	}

	public String getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(String isDeleted) {
		this.isDeleted = isDeleted;
	}

	@Override
 	public String toString(){
		// Lists isDeleted last, matching the declaration; every value is single-quoted, so a false
		// commentByMe shows as commentByMe = 'false' and a null String as 'null'.
		return 
			"WaterItem{" + 
			"date = '" + date + '\'' + 
			",updatedTime = '" + updatedTime + '\'' + 
			",quantity = '" + quantity + '\'' + 
			",logDate = '" + logDate + '\'' + 
			",like = '" + like + '\'' + 
			",activityText = '" + activityText + '\'' + 
			",privacy = '" + privacy + '\'' + 
			",source = '" + source + '\'' + 
			",serverWaterId = '" + serverWaterId + '\'' + 
			",amountInMl = '" + amountInMl + '\'' + 
			",likeByMe = '" + likeByMe + '\'' + 
			",feedId = '" + feedId + '\'' + 
			",commentByMe = '" + commentByMe + '\'' + 
			",createdTime = '" + createdTime + '\'' + 
			",comment = '" + comment + '\'' + 
			",isDeleted = '" + isDeleted + '\'' + 
			"}";
		}
}
