/*
 * Holds the places list of City objects; the list is null until setPlaces is called.
 */
package com.galridex.models;

import java.util.ArrayList;

public class CityData {

    private ArrayList<City> places;

    public ArrayList<City> getPlaces() {
        return places;
    }

    public void setPlaces(ArrayList<City> places) {
        this.places = places;
    }
}
