/*
 * Models a store response with a status code and a Data payload that holds two lists of the same
 * element type: one for filters and one for sort options.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class FetchFilterNew {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<FiltersNew> filters;
        /**
         * Sort options share the filter element type, so both lists are read the same way. Either
         * list stays null unless something assigns it.
         */
        private ArrayList<FiltersNew> sorts;

        public ArrayList<FiltersNew> getFilters() {
            return filters;
        }

        public ArrayList<FiltersNew> getSorts() {
            return sorts;
        }
    }
}
