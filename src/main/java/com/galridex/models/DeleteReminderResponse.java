/*
 * Gson envelope for a delete-reminder reply: a numeric code plus a DeleteReminderData under
 * "data". The code stays 0 and data stays null when those keys are missing.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteReminderResponse {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private DeleteReminderData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DeleteReminderData getData() {
        return data;
    }

    public void setData(DeleteReminderData data) {
        this.data = data;
    }
}
