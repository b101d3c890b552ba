/*
 * Read-only holder for a titled list of popup options; both stay null until filled by reflection.
 */
package com.galridex.models;

import java.util.ArrayList;

public class DoctorAppointmentoptions {
    private ArrayList<PopupOptions> popupOptions;
    private String title;

    public ArrayList<PopupOptions> getPopupOptions() {
        return popupOptions;
    }

    public String getTitle() {
        return title;
    }
}
