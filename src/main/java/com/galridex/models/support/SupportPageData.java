/*
 * Holds the list of features shown on the support page.
 */
package com.galridex.models.support;

import java.util.ArrayList;

public class SupportPageData {
    private ArrayList<Feature> features;

    public ArrayList<Feature> getFeatures() {
        return features;
    }
}
