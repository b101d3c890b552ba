/*
 * Pairs a list of category sections with a list of offers, both as ArrayLists; because it is
 * Serializable, serializing a filled instance also needs CategorySections and AxisOffers to be
 * serializable.
 */
package com.galridex.models;

import java.io.Serializable;
import java.util.ArrayList;

public class AxisOffersData implements Serializable {
    private ArrayList<CategorySections> categorySections;

    private ArrayList<AxisOffers> offers;

    public ArrayList<CategorySections> getCategorySections() {
        return categorySections;
    }

    public void setCategorySections(ArrayList<CategorySections> categorySections) {
        this.categorySections = categorySections;
    }

    public ArrayList<AxisOffers> getOffers() {
        return offers;
    }

    public void setOffers(ArrayList<AxisOffers> offers) {
        this.offers = offers;
    }
}
