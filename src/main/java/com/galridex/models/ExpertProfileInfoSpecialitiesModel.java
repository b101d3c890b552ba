/*
 * Read-only holder of a single title string for one speciality.
 */
package com.galridex.models;

public class ExpertProfileInfoSpecialitiesModel {
    private String title;

    public String getTitle() {
        return title;
    }
}
