/*
 * A Serializable holder for an appointments list; it stores and returns the list reference as
 * given, and holds null until set.
 */
package com.galridex.models;

import java.io.Serializable;
import java.util.ArrayList;

public class FetchAppointmentsByIdData implements Serializable {
    private ArrayList<ConsultationList> appointments;

    public ArrayList<ConsultationList> getAppointments() {
        return appointments;
    }

    public void setAppointments(ArrayList<ConsultationList> appointments) {
        this.appointments = appointments;
    }
}
