package com.galridex.models;

public class DoctorAppointmentoptions {
    private String popupOptions;
    private String title;

    public String getPopupOptions() {
        return popupOptions;
    }

    public String getTitle() {
        return title;
    }
}
