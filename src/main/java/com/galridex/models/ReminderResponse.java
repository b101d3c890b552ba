/*
 * Wraps a response with a numeric code and a list of ReminderData entries.
 */
package com.galridex.models;

import java.util.List;

public class ReminderResponse {
    private int code;
    private List<ReminderData> data;

    public int getCode() {
        return code;
    }

    public List<ReminderData> getData() {
        return data;
    }
}
