/*
 * Read-only holder of a single title string for one language.
 */
package com.galridex.models;

public class ExpertProfileInfoLanguagesModel {
    private String title;

    public String getTitle() {
        return title;
    }
}
