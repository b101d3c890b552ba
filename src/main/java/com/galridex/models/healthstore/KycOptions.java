package com.galridex.models.healthstore;

/**
 * The wallet's KYC prompt: the button text and where a tap on it goes.
 */
public class KycOptions {

    private String actionButton;
    private OnTap onTap;

    public String getActionButton() {
        return actionButton;
    }

    public void setActionButton(String actionButton) {
        this.actionButton = actionButton;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }
}
