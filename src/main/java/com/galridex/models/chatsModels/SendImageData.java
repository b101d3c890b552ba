/*
 * Gson-mapped payload of a send-image reply: an access token, local and server conversation ids,
 * two time strings and a message text. Each field is bound to its JSON key by @SerializedName, and
 * the keys keep the field spellings exactly, so the incoming keys must match character for
 * character.
 */
package com.galridex.models.chatsModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendImageData {

    @SerializedName("galridexAccessToken")
    @Expose
    private String galridexAccessToken;

    @SerializedName("localConversatinId")
    @Expose
    private String localConversatinId;

    /**
     * This is a boxed Integer, so it stays null when the key is missing from the JSON. The local
     * id, by contrast, is held as a String.
     */
    @SerializedName("serverConversatinId")
    @Expose
    private Integer serverConversatinId;

    /**
     * Both serverMsgTime and timeV2 are kept as raw strings. Nothing here parses them, so any time
     * comparison needs parsing by the caller.
     */
    @SerializedName("serverMsgTime")
    @Expose
    private String serverMsgTime;

    @SerializedName("timeV2")
    @Expose
    private String timeV2;

    @SerializedName("message")
    @Expose
    private String message;

    public String getGalridexAccessToken() {
        return galridexAccessToken;
    }

    public void setGalridexAccessToken(String galridexAccessToken) {
        this.galridexAccessToken = galridexAccessToken;
    }

    public String getLocalConversatinId() {
        return localConversatinId;
    }

    public void setLocalConversatinId(String localConversatinId) {
        this.localConversatinId = localConversatinId;
    }

    public Integer getServerConversatinId() {
        return serverConversatinId;
    }

    public void setServerConversatinId(Integer serverConversatinId) {
        this.serverConversatinId = serverConversatinId;
    }

    public String getServerMsgTime() {
        return serverMsgTime;
    }

    public void setServerMsgTime(String serverMsgTime) {
        this.serverMsgTime = serverMsgTime;
    }

    public String getTimeV2() {
        return timeV2;
    }

    public void setTimeV2(String timeV2) {
        this.timeV2 = timeV2;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
