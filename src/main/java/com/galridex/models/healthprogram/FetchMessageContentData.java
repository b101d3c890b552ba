/*
 * Holds one fetched message screen and its nested data. That covers the title, body, link, header
 * and navigation titles, the left and right arrow flags with their unread counts kept as strings,
 * the neighbouring message references, a powered-by text and logo, and two nested lists.
 * lastMessageDetails carries LastMessageDetails entries with their own buttons, and bottomBar
 * carries BottomBar entries. Both lists are stored and handed back by reference. The class and
 * both list element types implement Serializable.
 */
package com.galridex.models.healthprogram;

import java.io.Serializable;
import java.util.ArrayList;

public class FetchMessageContentData implements Serializable {
    private String messageUrl;

    /**
     * This is a primitive boolean, so it is false when never set. LastMessageDetails keeps the
     * same setting as a String, so copying between the two needs a conversion.
     */
    private boolean showLeftArrow;

    private String messageTitle;

    /**
     * This is null until a setter assigns it, so callers should check it before iterating.
     */
    private ArrayList<LastMessageDetails> lastMessageDetails;

    private ArrayList<BottomBar> bottomBar;

    /**
     * Unread counts are strings, so any arithmetic needs parsing first. A null or non-numeric
     * value is not guarded here.
     */
    private String unreadMessageLeft;

    private String message;

    private String poweredByLogo;

    private String programId;

    private String unreadMessageRight;

    private boolean showRightArrow;

    private String previousMessage;

    private String poweredByText;

    /**
     * This primitive flag is false until set, so an object that was never filled in reads as not
     * the last message.
     */
    private boolean ifLastMessage;
    private String headerTitle;
    private String navigationTitle;
    private String nextMessage;

    public String getMessageUrl () {
        return messageUrl;
    }

    public void setMessageUrl (String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public boolean getShowLeftArrow () {
        return showLeftArrow;
    }

    public void setShowLeftArrow (boolean showLeftArrow) {
        this.showLeftArrow = showLeftArrow;
    }

    public String getMessageTitle () {
        return messageTitle;
    }

    public void setMessageTitle (String messageTitle) {
        this.messageTitle = messageTitle;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object.
     */
    public ArrayList<LastMessageDetails> getLastMessageDetails () {
        return lastMessageDetails;
    }

    public void setLastMessageDetails (ArrayList<LastMessageDetails> lastMessageDetails) {
        this.lastMessageDetails = lastMessageDetails;
    }

    public ArrayList<BottomBar> getBottomBar () {
        return bottomBar;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setBottomBar (ArrayList<BottomBar> bottomBar) {
        this.bottomBar = bottomBar;
    }

    public String getUnreadMessageLeft () {
        return unreadMessageLeft;
    }

    public void setUnreadMessageLeft (String unreadMessageLeft) {
        this.unreadMessageLeft = unreadMessageLeft;
    }

    public String getMessage () {
        return message;
    }

    public void setMessage (String message) {
        this.message = message;
    }

    public String getPoweredByLogo () {
        return poweredByLogo;
    }

    public void setPoweredByLogo (String poweredByLogo) {
        this.poweredByLogo = poweredByLogo;
    }

    public String getProgramId () {
        return programId;
    }

    public void setProgramId (String programId) {
        this.programId = programId;
    }

    public String getUnreadMessageRight () {
        return unreadMessageRight;
    }

    public void setUnreadMessageRight (String unreadMessageRight) {
        this.unreadMessageRight = unreadMessageRight;
    }

    public boolean getShowRightArrow () {
        return showRightArrow;
    }

    public void setShowRightArrow (boolean showRightArrow) {
        this.showRightArrow = showRightArrow;
    }

    public String getPreviousMessage () {
        return previousMessage;
    }

    public void setPreviousMessage (String previousMessage) {
        this.previousMessage = previousMessage;
    }

    public String getPoweredByText () {
        return poweredByText;
    }

    public void setPoweredByText (String poweredByText) {
        this.poweredByText = poweredByText;
    }

    public boolean getIfLastMessage () {
        return ifLastMessage;
    }

    public void setIfLastMessage (boolean ifLastMessage) {
        this.ifLastMessage = ifLastMessage;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getNavigationTitle() {
        return navigationTitle;
    }

    public void setNavigationTitle(String navigationTitle) {
        this.navigationTitle = navigationTitle;
    }

    public String getNextMessage() {
        return nextMessage;
    }

    public void setNextMessage(String nextMessage) {
        this.nextMessage = nextMessage;
    }
}
