/*
 * Holds a popup's title text and button text as two strings; it is Serializable so it can be
 * stored in the string-keyed popup map of ModulerJson.
 */
package com.galridex.models.login;

import java.io.Serializable;

public class Popup implements Serializable {
    private String actionTitle;
    private String actionButton;

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public String getActionButton() {
        return actionButton;
    }

    public void setActionButton(String actionButton) {
        this.actionButton = actionButton;
    }

}
