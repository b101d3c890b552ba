/*
 * Wraps one list of filters, which stays null unless something assigns it.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class FetchFiltersData {
    private ArrayList<Filters> filters;

    public ArrayList<Filters> getFilters() {
        return filters;
    }
}
