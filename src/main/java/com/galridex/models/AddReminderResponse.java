package com.galridex.models;

public class AddReminderResponse {
    private int code;

    public int getCode() {
        return code;
    }
}
