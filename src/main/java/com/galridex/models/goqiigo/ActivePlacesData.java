/*
 * Holds one bundle of place data: a list of place categories, a list of Active Sunday places, a
 * search radius, a check-in delay and a check-in history string. Each field is read and written
 * only through plain getters and setters with no checks, so values are kept exactly as given.
 */
package com.galridex.models.goqiigo;

import java.util.ArrayList;

public class ActivePlacesData {
    /**
     * Both lists are null until their setters run, and the getters return the stored list itself,
     * so edits through a returned list change this object.
     */
    private ArrayList<PlaceCategory> placeCategory;
    private ArrayList<ActiveSundayPlaces> activeSundayPlaces;
    private int placeSearchRadius;

    /**
     * Starts with a fixed string default that lasts until setCheckinHistory replaces it, including
     * with null.
     */
    private String checkinHistory = "https://fitness-app.example/in-en";

    private int checkinDelay;

    public int getPlaceSearchRadius() {
        return placeSearchRadius;
    }

    public void setPlaceSearchRadius(int placeSearchRadius) {
        this.placeSearchRadius = placeSearchRadius;
    }

    public ArrayList<PlaceCategory> getPlaceCategory() {
        return placeCategory;
    }

    public void setPlaceCategory(ArrayList<PlaceCategory> placeCategory) {
        this.placeCategory = placeCategory;
    }

    public ArrayList<ActiveSundayPlaces> getActiveSundayPlaces() {
        return activeSundayPlaces;
    }

    public void setActiveSundayPlaces(ArrayList<ActiveSundayPlaces> activeSundayPlaces) {
        this.activeSundayPlaces = activeSundayPlaces;
    }

    public int getCheckinDelay() {
        return checkinDelay;
    }

    public void setCheckinDelay(int checkinDelay) {
        this.checkinDelay = checkinDelay;
    }

    public String getCheckinHistory() {
        return checkinHistory;
    }

    public void setCheckinHistory(String checkinHistory) {
        this.checkinHistory = checkinHistory;
    }
}
