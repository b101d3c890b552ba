/*
 * Holds one HRA result as five strings read through getters; with no setters or constructor, each
 * field stays null unless filled reflectively.
 */
package com.lanvelia.models;

public class HraResultModel {
    private String score;
    private String description;
    private String disclaimer;
    private String healthType;
    private String readMoreTitle;

    public String getScore() {
        return score;
    }

    public String getDescription() {
        return description;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getHealthType() {
        return healthType;
    }

    public String getReadMoreTitle() {
        return readMoreTitle;
    }
}
