/*
 * Holds the settings of a widget's tap action as six strings, one of them a navigation type, each
 * reached only through its own getter and setter.
 */
package com.galridex.models.maxbupa;

public class WidgetOnTap {
	private String FSN;

	private String FUA;

	private String NavigationType;

	private String FSSN;

	private String FAI;

	private String FUI;

	public String getFSN(){
		return FSN;
	}
	public void setFSN(String FSN){
		this.FSN = FSN;
	}
	public String getFUA(){
		return FUA;
	}
	public void setFUA(String FUA){
		this.FUA = FUA;
	}
	public String getNavigationType(){
		return NavigationType;
	}
	public void setNavigationType(String NavigationType){
		this.NavigationType = NavigationType;
	}
	public String getFSSN(){
		return FSSN;
	}
	public void setFSSN(String FSSN){
		this.FSSN = FSSN;
	}
	public String getFAI(){
		return FAI;
	}
	public void setFAI(String FAI){
		this.FAI = FAI;
	}
	public String getFUI(){
		return FUI;
	}
	public void setFUI(String FUI){
		this.FUI = FUI;
	}
	/**
	 * Prints all six fields in declaration order after a fixed "ClassPojo" prefix; unset fields
	 * appear as the text null through string concatenation.
	 */
	@Override
	public String toString(){
		return "ClassPojo [FSN = "+FSN+", FUA = "+FUA+", NavigationType = "+NavigationType+", FSSN = "+FSSN+", FAI = "+FAI+", FUI = "+FUI+"]";
	}
}
