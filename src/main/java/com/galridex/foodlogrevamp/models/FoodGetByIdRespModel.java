/*
 * Gson wrapper that maps the top-level food JSON key onto one SearchV2FoodItem; getFood returns
 * null when that key is absent.
 */
package com.galridex.foodlogrevamp.models;

import com.google.gson.annotations.SerializedName;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2FoodItem;

public class FoodGetByIdRespModel {

    @SerializedName("food")
    private SearchV2FoodItem food;

    public SearchV2FoodItem getFood() {
        return food;
    }

    public void setFood(SearchV2FoodItem food) {
        this.food = food;
    }

}
