/*
 * Holds a user's subscription details as plain strings: two referrer codes, start, end and
 * purchase dates, discount, active plan, free-trial fields and a goal-life plan, plus a list of
 * ExtensionModel. No date or number is parsed here, so callers must interpret the formats
 * themselves.
 */
package com.galridex.models;

import java.util.ArrayList;

public class MySubscriptionModel {

	/**
	 * refererCodegenerated and refererCode are separate fields, each with its own getter and
	 * setter.
	 */
	private String refererCodegenerated;
	private String refererCode;
	private String subscriptionStartDate;
	private String subscriptionEndDate;
	private String datePurchased;
	private String discount;
	private String activatedPlan;
	private String freeTrial;
	private String freeTrialOn;
	private String freeTrialEndDate;
	private String goalLifePlan;
	/**
	 * Stays null until it is set. The getter returns this same list object, so a change made by a
	 * caller shows up here too.
	 */
	private ArrayList<ExtensionModel> arrExtensions;
	public String getSubscriptionStartDate() {
		return subscriptionStartDate;
	}
	public void setSubscriptionStartDate(String subscriptionStartDate) {
		this.subscriptionStartDate = subscriptionStartDate;
	}
	public String getSubscriptionEndDate() {
		return subscriptionEndDate;
	}
	public void setSubscriptionEndDate(String subscriptionEndDate) {
		this.subscriptionEndDate = subscriptionEndDate;
	}
	public String getRefererCodegenerated() {
		return refererCodegenerated;
	}
	public void setRefererCodegenerated(String refererCodegenerated) {
		this.refererCodegenerated = refererCodegenerated;
	}
	public String getRefererCode() {
		return refererCode;
	}
	public void setRefererCode(String refererCode) {
		this.refererCode = refererCode;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public ArrayList<ExtensionModel> getArrExtensions() {
		return arrExtensions;
	}
	public void setArrExtensions(ArrayList<ExtensionModel> arrExtensions) {
		this.arrExtensions = arrExtensions;
	}
	public String getActivatedPlan() {
		return activatedPlan;
	}
	public void setActivatedPlan(String activatedPlan) {
		this.activatedPlan = activatedPlan;
	}
	public String getDatePurchased() {
		return datePurchased;
	}
	public void setDatePurchased(String datePurchased) {
		this.datePurchased = datePurchased;
	}

	/**
	 * These accessors start with a lowercase letter after get or set, and callers must use these
	 * exact names. Field-based JSON mapping still uses the field name goalLifePlan.
	 */
	public String getgoalLifePlan() {
		return goalLifePlan;
	}
	public void setgoalLifePlan(String goalLifePlan) {
		this.goalLifePlan= goalLifePlan;
	}

	/**
	 * The free-trial values are strings, so any flag or date inside them is compared or parsed by
	 * the caller.
	 */
	public String getfreeTrial() {
		return freeTrial;
	}
	public void setfreeTrial(String freeTrial) { this.freeTrial = freeTrial; }
	public String getfreeTrialOn() {
		return this.freeTrialOn;
	}
	public void setfreeTrialOn(String freeTrialOn) {
		this.freeTrialOn = freeTrialOn;
	}
	public String getfreeTrialEndDate() {
		return freeTrialEndDate;
	}
	public void setfreeTrialEndDate(String freeTrialEndDate) {
		this.freeTrialEndDate = freeTrialEndDate;
	}
}
