/*
 * Reply wrapper holding one appointments data object, with no code field.
 */
package com.galridex.models;

public class FetchPlayerDoctorAppointmentsV2Response {
    private FetchPlayerDoctorAppointmentsV2Data data;

    public FetchPlayerDoctorAppointmentsV2Data getData() {
        return data;
    }
}
