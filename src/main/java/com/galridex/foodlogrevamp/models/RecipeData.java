/*
 * Pairs a food name with one chosen SearchV2ServingItem, both set and read through plain
 * accessors.
 */
package com.galridex.foodlogrevamp.models;

import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2ServingItem;

public class RecipeData {

    private String foodName;
    private SearchV2ServingItem selectedServing;

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    /**
     * getLstServingItem and setLstServingItem read and write the single selectedServing field; no
     * list is involved.
     */
    public SearchV2ServingItem getLstServingItem() {
        return selectedServing;
    }

    public void setLstServingItem(SearchV2ServingItem lstServingItem) {
        this.selectedServing = lstServingItem;
    }
}
