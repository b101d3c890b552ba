/*
 * Holds one string, donated, stored and returned unchanged by its accessors.
 */
package com.galridex.models.endpoints;

public class EndPointsKarma {

    private String donated;

    public String getDonated() {
        return donated;
    }

    public void setDonated(String donated) {
        this.donated = donated;
    }
}
