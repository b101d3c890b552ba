package com.galridex.models.healthstore;

/**
 * Holds a total kept as a String, a text label and an OnTap action. Nothing here parses the total
 * as a number, so it keeps exactly the text it was given.
 */
public class CreditUsed {
    private String totalUsed;
    private String text;
    private OnTap onTap;

    public String getTotalUsed() {
        return totalUsed;
    }

    public void setTotalUsed(String totalUsed) {
        this.totalUsed = totalUsed;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }
}
