/*
 * Carries the list of HealthConcern items, the type HealthConcernListAdapter displays; nothing is
 * copied or validated here.
 */
package com.galridex.askaspecialist.models;

import java.util.ArrayList;

public class FetchHealthConcernData {
    private ArrayList<HealthConcern> healthConcerns;


    public ArrayList<HealthConcern> getHealthConcerns() {
        return healthConcerns;
    }

    public void setHealthConcerns(ArrayList<HealthConcern> healthConcerns) {
        this.healthConcerns = healthConcerns;
    }
}
