/*
 * Carries the details of an edit or delete action on one chat message: its numeric id, the action
 * and its identifier, the message text, a clan id, and the old and new text. It is a plain holder
 * with no checks, so every string stays null, and messageId stays 0, until set.
 */
package com.galridex.models;

public class EditDeleteChat {
    /**
     * A long, so ids beyond the int range fit.
     */
    private long messageId;
    private String action;
    private String actionIdentifier;
    private String message;
    private String clanId;

    public String getOldmessage() {
        return oldmessage;
    }

    public void setOldmessage(String oldmessage) {
        this.oldmessage = oldmessage;
    }

    /**
     * oldmessage, newMessage and message are independent fields, and nothing here keeps their
     * values in step.
     */
    private String oldmessage;

    public String getNewMessage() {
        return newMessage;
    }

    public void setNewMessage(String newMessage) {
        this.newMessage = newMessage;
    }

    private String newMessage;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }


    public String getActionIdentifier() {
        return actionIdentifier;
    }

    public void setActionIdentifier(String actionIdentifier) {
        this.actionIdentifier = actionIdentifier;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getClanId() {
        return clanId;
    }

    public void setClanId(String clanId) {
        this.clanId = clanId;
    }


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }


}
