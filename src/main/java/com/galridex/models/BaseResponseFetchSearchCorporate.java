/*
 * Reply wrapper with an int code and a nested Data that holds the list of search strings.
 */
package com.galridex.models;

import java.util.ArrayList;

public class BaseResponseFetchSearchCorporate {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static, so it needs no outer reply instance to exist.
     */
    public static class Data {
        private ArrayList<String> searchText;

        public ArrayList<String> getSearchText() {
            return searchText;
        }
    }
}
