/*
 * Holds the text, counts, colours and tap data for one banner as plain mutable fields, read and
 * written through paired getters and setters with no checks or conversions. Every colour and count
 * is kept as a raw string, so any parsing happens wherever these values are used. The class
 * carries a Gson JsonObject of analytics entries and an OnTap value but never reads either one.
 * Nothing here is validated or synchronised.
 */
package com.galridex.models;

import com.google.gson.JsonObject;
import com.galridex.models.healthstore.OnTap;

public class TabBannerData {
    /**
     * Defaults to false, so the value block stays off unless it is set.
     */
    private boolean showValueBlock;
    /**
     * Each of these is a raw string that stays null until set; valueCount is a String too, so a
     * count of 5 is held as "5" and any arithmetic on it needs parsing first.
     */
    private String titleText,titleTextColor,valueCount,valueTitle,valueCountBgColor,valueTitleBgColor,actionTitle,actionBgColor,backgroundcolor,valueTitleTextColor,valueCountTextColor,actionTitleColor;
    /**
     * Stored by reference, so changes made through the object returned by getAnalyticsItems are
     * seen here as well.
     */
    private JsonObject analyticsItems;
    private OnTap onTap;
    /**
     * Defaults to 0 when never set; no unit is applied and no range is checked.
     */
    private long timeout;

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getValueCount() {
        return valueCount;
    }

    public void setValueCount(String valueCount) {
        this.valueCount = valueCount;
    }

    public String getValueCountBgColor() {
        return valueCountBgColor;
    }

    public void setValueCountBgColor(String valueCountBgColor) {
        this.valueCountBgColor = valueCountBgColor;
    }

    public String getValueTitle() {
        return valueTitle;
    }

    public void setValueTitle(String valueTitle) {
        this.valueTitle = valueTitle;
    }

    public String getValueTitleBgColor() {
        return valueTitleBgColor;
    }

    public void setValueTitleBgColor(String valueTitleBgColor) {
        this.valueTitleBgColor = valueTitleBgColor;
    }

    /**
     * Uses the "is" prefix because the field is a boolean.
     */
    public boolean isShowValueBlock() {
        return showValueBlock;
    }

    public void setShowValueBlock(boolean showValueBlock) {
        this.showValueBlock = showValueBlock;
    }

    /**
     * The lower-case "color" in this accessor name matches the field name exactly.
     */
    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public String getActionBgColor() {
        return actionBgColor;
    }

    public void setActionBgColor(String actionBgColor) {
        this.actionBgColor = actionBgColor;
    }

    public JsonObject getAnalyticsItems() {
        return analyticsItems;
    }

    public void setAnalyticsItems(JsonObject analyticsItems) {
        this.analyticsItems = analyticsItems;
    }

    /**
     * Returns the same OnTap instance that was set, or null.
     */
    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public String getValueTitleTextColor() {
        return valueTitleTextColor;
    }

    public void setValueTitleTextColor(String valueTitleTextColor) {
        this.valueTitleTextColor = valueTitleTextColor;
    }

    public String getValueCountTextColor() {
        return valueCountTextColor;
    }

    public void setValueCountTextColor(String valueCountTextColor) {
        this.valueCountTextColor = valueCountTextColor;
    }

    public String getActionTitleColor() {
        return actionTitleColor;
    }

    public void setActionTitleColor(String actionTitleColor) {
        this.actionTitleColor = actionTitleColor;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
