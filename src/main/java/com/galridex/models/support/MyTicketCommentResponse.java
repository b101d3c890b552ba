/*
 * Envelope that Gson fills from a reply with a numeric "code" key and a "data" object holding the
 * ticket comment payload.
 */
package com.galridex.models.support;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyTicketCommentResponse {

    /**
     * A primitive int, so a reply without "code" leaves it at 0, not null.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private MyTicketCommentData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MyTicketCommentData getData() {
        return data;
    }

    public void setData(MyTicketCommentData data) {
        this.data = data;
    }

}
