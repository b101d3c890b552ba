/*
 * Gson-mapped response that holds a result code under the key "code" and a ChatsDataForNEW payload
 * under "data". @Expose marks both fields for inclusion when Gson is configured to honour that
 * annotation.
 */
package com.galridex.models.chatsModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatResponseForNew {
    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("data")
    @Expose
    private ChatsDataForNEW data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ChatsDataForNEW getData() {
        return data;
    }

    public void setData(ChatsDataForNEW data) {
        this.data = data;
    }

}
