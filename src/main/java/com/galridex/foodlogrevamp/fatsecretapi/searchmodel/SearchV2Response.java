/*
 * Top-level Gson model for a search reply: "foods_search" maps to SearchV2FoodSearch, and the
 * setter lets callers build a response by hand.
 */
package com.galridex.foodlogrevamp.fatsecretapi.searchmodel;

import com.google.gson.annotations.SerializedName;

public class SearchV2Response {
    @SerializedName("foods_search")
    SearchV2FoodSearch searchV2FoodSearch;

    public SearchV2Response() {
    }

    /**
     * Returns null when the JSON lacks foods_search.
     */
    public SearchV2FoodSearch getSearchV2FoodSearch() {
        return searchV2FoodSearch;
    }

    public void setSearchV2FoodSearch(SearchV2FoodSearch searchV2FoodSearch) {
        this.searchV2FoodSearch = searchV2FoodSearch;
    }
}
