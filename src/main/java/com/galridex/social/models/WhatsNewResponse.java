/*
 * Wraps a response code and a WhatsNewData payload; code is 0 and data null until set.
 */
package com.galridex.social.models;

public class WhatsNewResponse {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public WhatsNewData getData() {
        return data;
    }

    public void setData(WhatsNewData data) {
        this.data = data;
    }

    private WhatsNewData data;
}
