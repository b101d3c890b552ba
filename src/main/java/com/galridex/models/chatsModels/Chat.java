/*
 * Mutable message record of id, text and creation time, each stored and returned unchanged.
 */
package com.galridex.models.chatsModels;

/**
 * One chat message of a day's conversation.
 */
public class Chat {

    private String chatId;
    private String message;
    /**
     * Creation time is a string, so sorting by it is chronological only if the format is fixed
     * width and ordered.
     */
    private String createdTime;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
