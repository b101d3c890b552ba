/*
 * Top-level Gson model that maps the "foods" key to its foods model; the setter allows building or
 * replacing it outside of parsing.
 */
package com.galridex.foodlogrevamp.fatsecretapi.models;

import com.google.gson.annotations.SerializedName;

public class SearchInitialResponse {

    @SerializedName("foods")
    SearchInitialFoodsModel foods;

    public SearchInitialResponse() {
    }

    public SearchInitialFoodsModel getFoods() {
        return foods;
    }

    public void setFoods(SearchInitialFoodsModel foods) {
        this.foods = foods;
    }
}
