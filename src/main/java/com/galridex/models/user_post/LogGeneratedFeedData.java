package com.galridex.models.user_post;

import java.io.Serializable;

/**
 * One data item of a user post: its type and value.
 */
public class LogGeneratedFeedData implements Serializable {

    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
