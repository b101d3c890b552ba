/*
 * One earlier HRA record: its score and health type, both read-only strings.
 */
package com.lanvelia.models;

public class PreviousHraModel {
    private String score;
    private String healthType;

    public String getScore() {
        return score;
    }

    public String getHealthType() {
        return healthType;
    }
}
