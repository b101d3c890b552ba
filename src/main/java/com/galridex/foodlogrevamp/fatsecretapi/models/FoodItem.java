package com.galridex.foodlogrevamp.fatsecretapi.models;

import com.google.gson.annotations.SerializedName;

/**
 * One food of a search result, as Gson reads it: ids, names and its servings.
 */
public class FoodItem {

    @SerializedName("food_id")
    private String foodId;
    @SerializedName("food_name")
    private String foodName;
    @SerializedName("brand_name")
    private String brandName;
    @SerializedName("food_type")
    private String foodType;
    private Servings servings;

    public FoodItem() {
    }
}
