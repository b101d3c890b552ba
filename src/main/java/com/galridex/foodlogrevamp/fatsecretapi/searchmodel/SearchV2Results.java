/*
 * Holds the food items under the "food" key; the list is null when that key is absent.
 */
package com.galridex.foodlogrevamp.fatsecretapi.searchmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchV2Results {

    @SerializedName("food")
    public List<SearchV2FoodItem> food;
    public SearchV2Results() {
    }
    public List<SearchV2FoodItem> getFood() {
        return food;
    }
}
