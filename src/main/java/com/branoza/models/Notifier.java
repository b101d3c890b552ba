package com.branoza.models;

/**
 * A notification for the band: its type, the text shown and, for messages, the body.
 */
public class Notifier extends SendData {

    private int type;
    private String info;
    private String extraBody;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getExtraBody() {
        return extraBody;
    }

    public void setExtraBody(String extraBody) {
        this.extraBody = extraBody;
    }
}
