/*
 * Holds the data of one chat entry as a mutable bean: message and text, sent and updated times,
 * sender, image link, conversation id, status, bookmark and like flags, coach and expert ids,
 * names and images, and a card JSON string. No method reads or checks another field. Each getter
 * returns exactly what its setter last stored, so callers decide the format of every string.
 */
package com.galridex.models;

import com.galridex.models.chatsModels.Chat;

public class EachDayChatsModel {
    /**
     * Each string field stays null until its setter runs, so code reading these values must handle
     * null.
     */
    private String chatMessage, chatTime, chatSender, chatText, chatImageUrl, conversationId, chatStatus;
    /**
     * Bookmark and like flags are strings, not booleans, so their accepted values depend on
     * whoever sets them. cardjson is reached through getCardJson/setCardJson, whose names differ
     * in case from the field.
     */
    private String isBookmark, isLike, cardjson;
    /**
     * The ints default to 0 when never set, and a reader cannot tell that apart from an explicit
     * 0.
     */
    private int chatType, chatSource, coachId;
    private String coachImage, expertImage;
    private String coachName, expertName, bookmarkserverId, bookmarkName, chatUpdatedTime;
/**
 * Package-private with no accessor, so only classes in com.galridex.models can read or set it.
 */
String createdTime;

    public EachDayChatsModel(Chat each_chat_info_obj) {
    }

    /**
     * All fields keep their defaults and are filled afterwards through the setters.
     */
    public EachDayChatsModel() {
    }

    public int getCoachId() {
        return coachId;
    }

    public void setCoachId(int coachId) {
        this.coachId = coachId;
    }

    public String getExpertImage() {
        return expertImage;
    }

    public void setExpertImage(String expertImage) {
        this.expertImage = expertImage;
    }

    public String getCoachImage() {
        return coachImage;
    }

    public void setCoachImage(String coachImage) {
        this.coachImage = coachImage;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getChatSource() {
        return chatSource;
    }

    public void setChatSource(int chatSource) {
        this.chatSource = chatSource;
    }

    public String getChatTime() {
        return chatTime;
    }

    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }

    public String getChatSender() {
        return chatSender;
    }

    public void setChatSender(String chatSender) {
        this.chatSender = chatSender;
    }

    public String getChatText() {
        return chatText;
    }

    public void setChatText(String chatText) {
        this.chatText = chatText;
    }

    public String getChatImageUrl() {
        return chatImageUrl;
    }

    public void setChatImageUrl(String chatImageUrl) {
        this.chatImageUrl = chatImageUrl;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(String chatStatus) {
        this.chatStatus = chatStatus;
    }

    public String getIsBookmark() {
        return isBookmark;
    }

    public void setIsBookmark(String isBookmark) {
        this.isBookmark = isBookmark;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    /**
     * These accessors keep the field's lower-case bookmark prefix, so bean introspection derives
     * the property names bookmarkserverId and bookmarkName rather than capitalized forms.
     */
    public String getbookmarkserverId() {
        return bookmarkserverId;
    }

    public void setbookmarkserverId(String bookmarkserverId) {
        this.bookmarkserverId = bookmarkserverId;
    }

    public String getbookmarkName() {
        return bookmarkName;
    }

    public void setbookmarkName(String bookmarkName) {
        this.bookmarkName = bookmarkName;
    }

    public String getChatUpdatedTime() {
        return chatUpdatedTime;
    }

    public void setChatUpdatedTime(String chatUpdatedTime) {
        this.chatUpdatedTime = chatUpdatedTime;
    }


    /**
     * The setter stores its card argument unchanged, and the getter returns that same string.
     */
    public String getCardJson() {
        return cardjson;
    }

    public void setCardJson(String card) {
        this.cardjson = card;
    }
}
