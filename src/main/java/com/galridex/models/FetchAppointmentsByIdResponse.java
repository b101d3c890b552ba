/*
 * Reply wrapper: an int code plus one appointment data object, both read-only.
 */
package com.galridex.models;

public class FetchAppointmentsByIdResponse {
    private int code;
    private FetchAppointmentsByIdData data;

    public int getCode() {
        return code;
    }

    public FetchAppointmentsByIdData getData() {
        return data;
    }
}
