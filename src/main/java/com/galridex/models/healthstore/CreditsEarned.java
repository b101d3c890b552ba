package com.galridex.models.healthstore;

/**
 * Holds a total kept as a String, a text label and an OnTap action, the same shape as CreditUsed.
 * The total is never converted to a number here.
 */
public class CreditsEarned {
    private String totalEarned;
    private String text;
    private OnTap onTap;

    public String getTotalEarned() {
        return totalEarned;
    }

    public void setTotalEarned(String totalEarned) {
        this.totalEarned = totalEarned;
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
