/*
 * Reply data with an action type and a message, both text and only readable.
 */
package com.galridex.models;

public class BaseResponseAppointmentData {
    private String actionType;
    private String message;

    public String getActionType() {
        return actionType;
    }

    public String getMessage() {
        return message;
    }
}
