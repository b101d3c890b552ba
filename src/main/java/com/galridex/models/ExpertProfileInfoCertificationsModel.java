/*
 * Read-only holder of a single title string for one certification.
 */
package com.galridex.models;

public class ExpertProfileInfoCertificationsModel {
    private String title;

    public String getTitle() {
        return title;
    }
}
