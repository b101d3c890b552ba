/*
 * Describes one score widget: text, fill colour, points earned and points total, feed type,
 * period, label and a WidgetOnTap action, with everything but the action kept as strings.
 */
package com.galridex.models.maxbupa;

import com.google.gson.annotations.SerializedName;

public class ScoreDataWidget {
	private String Text;

	private String FillColor;

	private String PointsEarn;

	private String FeedType;

	private String PointsTotal;

	private WidgetOnTap OnTap;

	private String Period;

	/**
	 * Gson reads the label from "lable" or "label" and writes it as "lable"; unlike the other
	 * fields this one is package-private.
	 */
	@SerializedName(value = "lable", alternate = "label")
	String label;

	public String getText(){
		return Text;
	}
	public void setText(String Text){
		this.Text = Text;
	}
	public String getFillColor(){
		return FillColor;
	}
	public void setFillColor(String FillColor){
		this.FillColor = FillColor;
	}
	public String getPointsEarn(){
		return PointsEarn;
	}
	public void setPointsEarn(String PointsEarn){
		this.PointsEarn = PointsEarn;
	}
	public String getFeedType(){
		return FeedType;
	}
	public void setFeedType(String FeedType){
		this.FeedType = FeedType;
	}
	public String getPointsTotal(){
		return PointsTotal;
	}
	public void setPointsTotal(String PointsTotal){
		this.PointsTotal = PointsTotal;
	}
	public WidgetOnTap getOnTap(){
		return OnTap;
	}
	public void setOnTap(WidgetOnTap OnTap){
		this.OnTap = OnTap;
	}

	public String getPeriod() {
		return Period;
	}

	public void setPeriod(String period) {
		Period = period;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
