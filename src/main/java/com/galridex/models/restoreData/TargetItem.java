/*
 * Holds one set of user goals from the target list of a restore payload: weight, step, calorie,
 * sleep, water and distance targets, plus the date, creation time and server id. Gson maps each
 * annotated key to its field. Every field, the numeric goals included, is a String, so an absent
 * key reads as null and callers must parse before comparing or summing.
 */
package com.galridex.models.restoreData;

import com.google.gson.annotations.SerializedName;

public class TargetItem{

	@SerializedName("date")
	private String date;

	@SerializedName("serverTargetId")
	private String serverTargetId;

	@SerializedName("userWeightTarget")
	private String userWeightTarget;

	/**
	 * Kept as text, so "10000" + "500" concatenates to "10000500"; parse both values before
	 * adding.
	 */
	@SerializedName("userStepTarget")
	private String userStepTarget;

	@SerializedName("userCaloriesTarget")
	private String userCaloriesTarget;

	@SerializedName("userSleepTarget")
	private String userSleepTarget;

	@SerializedName("userWaterTarget")
	private String userWaterTarget;

	@SerializedName("createdTime")
	private String createdTime;

	@SerializedName("userDistanceTarget")
	private String userDistanceTarget;

	public void setDate(String date){
		this.date = date;
	}

	public String getDate(){
		return date;
	}

	public void setServerTargetId(String serverTargetId){
		this.serverTargetId = serverTargetId;
	}

	public String getServerTargetId(){
		return serverTargetId;
	}

	public void setUserWeightTarget(String userWeightTarget){
		this.userWeightTarget = userWeightTarget;
	}

	public String getUserWeightTarget(){
		return userWeightTarget;
	}

	public void setUserStepTarget(String userStepTarget){
		this.userStepTarget = userStepTarget;
	}

	public String getUserStepTarget(){
		return userStepTarget;
	}

	public void setUserCaloriesTarget(String userCaloriesTarget){
		this.userCaloriesTarget = userCaloriesTarget;
	}

	public String getUserCaloriesTarget(){
		return userCaloriesTarget;
	}

	public void setUserSleepTarget(String userSleepTarget){
		this.userSleepTarget = userSleepTarget;
	}

	public String getUserSleepTarget(){
		return userSleepTarget;
	}

	public void setUserWaterTarget(String userWaterTarget){
		this.userWaterTarget = userWaterTarget;
	}

	public String getUserWaterTarget(){
		return userWaterTarget;
	}

	public void setCreatedTime(String createdTime){
		this.createdTime = createdTime;
	}

	public String getCreatedTime(){
		return createdTime;
	}

	public void setUserDistanceTarget(String userDistanceTarget){
		this.userDistanceTarget = userDistanceTarget;
	}

	public String getUserDistanceTarget(){
		return userDistanceTarget;
	}

	@Override
 	public String toString(){
		// Follows declaration order and quotes each value, so a target with only date set prints
		// every other field as 'null'.
		return 
			"TargetItem{" + 
			"date = '" + date + '\'' + 
			",serverTargetId = '" + serverTargetId + '\'' + 
			",userWeightTarget = '" + userWeightTarget + '\'' + 
			",userStepTarget = '" + userStepTarget + '\'' + 
			",userCaloriesTarget = '" + userCaloriesTarget + '\'' + 
			",userSleepTarget = '" + userSleepTarget + '\'' + 
			",userWaterTarget = '" + userWaterTarget + '\'' + 
			",createdTime = '" + createdTime + '\'' + 
			",userDistanceTarget = '" + userDistanceTarget + '\'' + 
			"}";
		}
}
