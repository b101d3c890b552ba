/*
 * Gson model holding the food list; with no annotation, its key follows the field name.
 */
package com.galridex.foodlogrevamp.fatsecretapi.models;

import java.util.List;

public class Results {

    private List<FoodItem> food;

    public Results() {
    }

    public List<FoodItem> getFood() {
        return food;
    }
}
