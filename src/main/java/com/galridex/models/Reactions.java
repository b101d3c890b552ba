package com.galridex.models;

import com.google.gson.annotations.SerializedName;

/**
 * One reaction on a chat message: who (senderId, userName) reacted to which message (messageId) with
 * which reaction (reactionId, 1 = Like, 2 = Heart, ...). The same JSON (keys messageId, reactionId,
 * senderId, userName, case) is stored in the chat table and sent over MQTT, where case tells the
 * event ("add_reaction", "remove_reaction", "update_edit", "update_delete").
 */
public class Reactions {

    private String messageId;
    private int reactionId;
    private String senderId;
    private String userName;
    @SerializedName("case")
    private String caseType;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getReactionId() {
        return reactionId;
    }

    public void setReactionId(int reactionId) {
        this.reactionId = reactionId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCase() {
        return caseType;
    }

    public void setCase(String caseType) {
        this.caseType = caseType;
    }
}
