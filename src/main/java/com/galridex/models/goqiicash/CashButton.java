/*
 * Holds the data for one tappable button: its label, the OnTap value that callers act on when it
 * is pressed, and a free-form Gson JsonObject of analytics values; Goqiicash embeds one as its
 * button.
 */
package com.galridex.models.goqiicash;

import com.google.gson.JsonObject;
import com.galridex.models.healthstore.OnTap;

public class CashButton {
    private String buttonText;
    private OnTap onTap;
    private JsonObject analyticsItems;

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public JsonObject getAnalyticsItems() {
        return analyticsItems;
    }

    public void setAnalyticsItems(JsonObject analyticsItems) {
        this.analyticsItems = analyticsItems;
    }
}
