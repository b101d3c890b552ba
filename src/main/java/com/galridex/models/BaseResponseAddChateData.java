/*
 * Holds the "data" payload that BaseResponseAddChat carries: a message, numeric ids and time
 * strings, each mapped from the JSON key named in its SerializedName.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponseAddChateData {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("lastInsertedId")
    @Expose
    private Integer lastInsertedId;
    /**
     * The ids are boxed Integers, so any id the reply leaves out stays null rather than zero, and
     * callers must check for null before unboxing.
     */
    @SerializedName("conversationId")
    @Expose
    private Integer conversationId;
    /**
     * Both time values are kept as unparsed strings; this class does no date handling, so their
     * format is whatever the server sends.
     */
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("serverMsgTime")
    @Expose
    private String serverMsgTime;

    /**
     * localConversationId is a String while conversationId is an Integer, so one of them has to be
     * converted before the two can be compared.
     */
    @SerializedName("localConversationId")
    @Expose
    private String localConversationId;
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getLastInsertedId() {
        return lastInsertedId;
    }

    public void setLastInsertedId(Integer lastInsertedId) {
        this.lastInsertedId = lastInsertedId;
    }

    public Integer getConversationId() {
        return conversationId;
    }

    public void setConversationId(Integer conversationId) {
        this.conversationId = conversationId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getServerMsgTime() {
        return serverMsgTime;
    }

    public void setServerMsgTime(String serverMsgTime) {
        this.serverMsgTime = serverMsgTime;
    }

    public String getLocalConversationId() {
        return localConversationId;
    }

    public void setLocalConversationId(String localConversationId) {
        this.localConversationId = localConversationId;
    }
}
