/*
 * Gson model for a list of suggestion strings, read from the "suggestion" key.
 */
package com.galridex.foodlogrevamp.fatsecretapi.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Suggestions {

    /**
     * Starts as an empty list, so when the key is missing the getter returns an empty list rather
     * than null.
     */
    @SerializedName("suggestion")
    private ArrayList<String> lstSuggestions = new ArrayList<>();

    public Suggestions() {

    }

    public ArrayList<String> getLstSuggestions() {
        return lstSuggestions;
    }

    public void setLstSuggestions(ArrayList<String> lstSuggestions) {
        this.lstSuggestions = lstSuggestions;
    }
}
