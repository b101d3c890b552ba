/*
 * Holds six text values, image, logo, message, name, qualification and title, each returned as
 * stored through its getter.
 */
package com.galridex.models;

public class GenerateTokenData {
    /**
     * With no setters or constructor, any field that was never filled stays null.
     */
    private String image;
    private String logo;
    private String message;
    private String name;
    private String qualification;
    private String title;

    public String getImage() {
        return image;
    }

    public String getLogo() {
        return logo;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getQualification() {
        return qualification;
    }

    public String getTitle() {
        return title;
    }
}
