package com.galridex.foodlogrevamp.fatsecretapi.searchmodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchV2Servings {

    /**
     * Stays null until Gson fills it or setServing is called.
     */
    @SerializedName("serving")
    private List<SearchV2ServingItem> serving = null;

    /**
     * No args constructor for use in serialization
     */
    public SearchV2Servings() {
    }

    /**
     * @return The serving
     */
    public List<SearchV2ServingItem> getServing() {
        return serving;
    }

    //Deep copy so that changes to the other object do not affect this one
    public SearchV2Servings(SearchV2Servings servings) {
        // Requires servings and its serving list to be non-null; an empty list yields an empty
        // copy.
        this.serving = new ArrayList<>();
        for (SearchV2ServingItem servingItem : servings.serving) {
            this.serving.add(new SearchV2ServingItem(servingItem));
        }
    }

    /**
     * @param serving The serving
     */
    public void setServing(List<SearchV2ServingItem> serving) {
        // Keeps the caller's list itself, so later changes to that list show up here.
        this.serving = serving;
    }
}
