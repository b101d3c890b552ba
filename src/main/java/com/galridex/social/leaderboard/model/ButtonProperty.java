package com.galridex.social.leaderboard.model;

import java.io.Serializable;

/**
 * Serializable holder for a button's text, image and tap action, plus several abbreviated string
 * fields. Every field is a plain string with no default, so anything left unset is null.
 */
public class ButtonProperty implements Serializable
{
	private String FSN;
	private String text;
	private String onTapAction;
	private String FSSN;
	private String image;
	private String FAI;
	private String FUI;

	/**
	 * @return The FSN
	 */
	public String getFSN() {
		return FSN;
	}

	/**
	 * @param FSN The FSN
	 */
	public void setFSN(String FSN) {
		this.FSN = FSN;
	}

	/**
	 * @return The text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text The text
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return The onTapAction
	 */
	public String getOnTapAction() {
		return onTapAction;
	}

	/**
	 * @param onTapAction The onTapAction
	 */
	public void setOnTapAction(String onTapAction) {
		this.onTapAction = onTapAction;
	}

	/**
	 * @return The FSSN
	 */
	public String getFSSN() {
		return FSSN;
	}

	/**
	 * @param FSSN The FSSN
	 */
	public void setFSSN(String FSSN) {
		this.FSSN = FSSN;
	}
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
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
}
