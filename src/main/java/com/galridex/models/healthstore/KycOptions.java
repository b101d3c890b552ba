package com.galridex.models.healthstore;

public class KycOptions {
    private String actionButton;
    private OnTap onTap;

    public String getActionButton() {
        return actionButton;
    }

    public OnTap getOnTap() {
        return onTap;
    }
}
