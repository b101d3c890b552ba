/*
 * Serializable holder of a text string, several short-named string fields and a navigation type,
 * filled by Gson from JSON.
 */
package com.galridex.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HowItWorksDetails implements Serializable{

	/**
	 * These fields have no annotation, so their JSON keys must match the field names exactly,
	 * letter case included.
	 */
	private String FSN;
	private String text;
	private String FSSN;
	private String FAI;
	private String FUI;

	/**
	 * Gson accepts either "NavigationType" or "navigationType" when reading, and writes
	 * "NavigationType".
	 */
	@SerializedName(value = "NavigationType", alternate = "navigationType")
	private String navigationType;

	public String getFSN() {
		return FSN;
	}

	public void setFSN(String FSN) {
		this.FSN = FSN;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getFSSN() {
		return FSSN;
	}

	public void setFSSN(String FSSN) {
		this.FSSN = FSSN;
	}

	public String getFAI() {
		return FAI;
	}

	public void setFAI(String FAI) {
		this.FAI = FAI;
	}

	public String getFUI() {
		return FUI;
	}

	public void setFUI(String FUI) {
		this.FUI = FUI;
	}

	public String getNavigationType() {
		return navigationType;
	}

	public void setNavigationType(String navigationType) {
		this.navigationType = navigationType;
	}
}
