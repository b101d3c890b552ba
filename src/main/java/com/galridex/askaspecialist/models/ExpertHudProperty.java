/*
 * Plain holder for one entry in ExpertHudData's property list, with getters and setters that
 * neither validate nor convert. The tap action, display type and info count are ints. infoVisible
 * and heightAspectRatio are kept as Strings, so any code that needs a flag or a number from them
 * must parse it itself. The FSN, FSSN, FUA, FUI and FAI strings, the text and the icon URL are
 * stored and returned unchanged.
 */
package com.galridex.askaspecialist.models;

public class ExpertHudProperty {

	private int OnTapAction;
	private int displayType;
	private String infoVisible;
	private String FSN;
	private String FSSN;
	private String FUA;
	private String FUI;
	private String FAI;
	private String text;
	private String iconUrl;
	private String heightAspectRatio;
	private int infoCount;

	public int getOnTapAction() {
		return OnTapAction;
	}

	public void setOnTapAction(int onTapAction) {
		OnTapAction = onTapAction;
	}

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

	public String getFUA() {
		return FUA;
	}

	public void setFUA(String FUA) {
		this.FUA = FUA;
	}

	public int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	public String getFSSN() {
		return FSSN;
	}

	public void setFSSN(String FSSN) {
		this.FSSN = FSSN;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getHeightAspectRatio() {
		return heightAspectRatio;
	}

	public void setHeightAspectRatio(String heightAspectRatio) {
		this.heightAspectRatio = heightAspectRatio;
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

	public int getInfoCount() {
		return infoCount;
	}

	public void setInfoCount(int infoCount) {
		this.infoCount = infoCount;
	}

	public String getInfoVisible() {
		return infoVisible;
	}

	public void setInfoVisible(String infoVisible) {
		this.infoVisible = infoVisible;
	}
}
