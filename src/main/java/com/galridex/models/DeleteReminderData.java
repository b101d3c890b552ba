/*
 * Payload of a delete-reminder reply mapped by Gson: the server id, the local id and a message.
 * @Expose keeps these fields mapped even when Gson is set to skip fields without that annotation.
 * Any key missing from the JSON leaves its field null.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteReminderData {

    @SerializedName("galridexServerId")
    @Expose
    private String galridexServerId;

    @SerializedName("localId")
    @Expose
    private String localId;

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGalridexServerId() {
        return galridexServerId;
    }

    public void setGalridexServerId(String galridexServerId) {
        this.galridexServerId = galridexServerId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }
}
