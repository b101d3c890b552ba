/*
 * Describes a HUD by a type string, a title, a list of ExpertHudProperty entries and an
 * askQuestion flag, with plain getters and setters.
 */
package com.galridex.askaspecialist.models;

import java.util.ArrayList;

public class ExpertHudData {
	private String hudType;
	private String HudTitle;
	/**
	 * Defaults to true, so a HUD allows asking a question unless setAskQuestion(false) is called.
	 */
	private boolean askQuestion=true;
	private ArrayList<ExpertHudProperty> HudProperty;

	public ArrayList<ExpertHudProperty> getHudProperty() {
		return HudProperty;
	}

	public void setHudProperty(ArrayList<ExpertHudProperty> hudProperty) {
		HudProperty = hudProperty;
	}

	public String getHudTitle() {
		return HudTitle;
	}

	public void setHudTitle(String hudTitle) {
		HudTitle = hudTitle;
	}

	public String getHudType() {
		return hudType;
	}

	public void setHudType(String hudType) {
		this.hudType = hudType;
	}

	public boolean isAskQuestion() {
		return askQuestion;
	}

	public void setAskQuestion(boolean askQuestion) {
		this.askQuestion = askQuestion;
	}
}
