/*
 * A plain holder for a message, button text, an action string and an OnTap object. None of them
 * has a default, so each getter returns null until its setter runs or a mapper fills it.
 */
package com.galridex.models;

import com.galridex.models.healthstore.OnTap;

public class FetchCrashScreenData {

    private String actionButton;

    private String action;

    private OnTap onTap;

    private String message;

    public String getActionButton() {
        return actionButton;
    }

    public void setActionButton(String actionButton) {
        this.actionButton = actionButton;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
