/*
 * Reply wrapper with an int code and one ChangeHabitStatusData, both only readable.
 */
package com.galridex.models;

public class ChangeHabitStatusResponse {
    private int code;
    private ChangeHabitStatusData data;

    public int getCode() {
        return code;
    }

    public ChangeHabitStatusData getData() {
        return data;
    }
}
