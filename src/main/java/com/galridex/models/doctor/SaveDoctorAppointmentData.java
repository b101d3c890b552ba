/*
 * Two read-only strings, an action type and a message, which no code in the class assigns.
 */
package com.galridex.models.doctor;

public class SaveDoctorAppointmentData {
    private String actionType;
    private String message;

    public String getActionType() {
        return actionType;
    }

    public String getMessage() {
        return message;
    }
}
