package com.galridex.models;

import java.util.List;

public class AddReminderResponse {
    private int code;
    /** The server id given to each reminder sent, by its local id; ReminderUtil reads it back from this object's JSON. */
    private List<AddReminderData> data;

    public int getCode() {
        return code;
    }
}
