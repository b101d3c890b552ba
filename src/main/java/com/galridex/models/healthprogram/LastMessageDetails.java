/*
 * Describes one message entry inside FetchMessageContentData's lastMessageDetails list. It holds
 * the message link, header and navigation titles, neighbouring message references, powered-by text
 * and logo, arrow settings and a list of BottonButton entries. Unlike in the enclosing class, the
 * arrow settings are strings here, so any true or false meaning has to be derived by the caller.
 */
package com.galridex.models.healthprogram;

import java.io.Serializable;
import java.util.ArrayList;

public class LastMessageDetails implements Serializable {
    private String messageUrl;
    /**
     * This is a String, not a boolean. Boolean.parseBoolean gives true only for "true" in any
     * letter case, and false for null or any other text.
     */
    private String showLeftArrow;
    private String poweredByLogo;
    private String showRightArrow;
    private String previousMessage;
    private String poweredByText;
    private String navigationTitle;
    private String headerTitle;
    private String nextMessage;
    /**
     * Null until set, and the getter returns the stored list itself, so callers share it and may
     * modify it.
     */
    private ArrayList<BottonButton> bottonButton;

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public String getShowLeftArrow() {
        return showLeftArrow;
    }

    public void setShowLeftArrow(String showLeftArrow) {
        this.showLeftArrow = showLeftArrow;
    }

    public String getPoweredByLogo() {
        return poweredByLogo;
    }

    public void setPoweredByLogo(String poweredByLogo) {
        this.poweredByLogo = poweredByLogo;
    }

    public String getShowRightArrow() {
        return showRightArrow;
    }

    public void setShowRightArrow(String showRightArrow) {
        this.showRightArrow = showRightArrow;
    }

    public String getPreviousMessage() {
        return previousMessage;
    }

    public void setPreviousMessage(String previousMessage) {
        this.previousMessage = previousMessage;
    }

    public String getPoweredByText() {
        return poweredByText;
    }

    public void setPoweredByText(String poweredByText) {
        this.poweredByText = poweredByText;
    }

    public String getNavigationTitle() {
        return navigationTitle;
    }

    public void setNavigationTitle(String navigationTitle) {
        this.navigationTitle = navigationTitle;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getNextMessage() {
        return nextMessage;
    }

    public void setNextMessage(String nextMessage) {
        this.nextMessage = nextMessage;
    }

    public ArrayList<BottonButton> getBottonButton() {
        return bottonButton;
    }

    /**
     * Stores the reference exactly as given, without copying it.
     */
    public void setBottonButton(ArrayList<BottonButton> bottonButton) {
        this.bottonButton = bottonButton;
    }
}
