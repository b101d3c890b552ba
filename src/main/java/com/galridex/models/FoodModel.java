/*
 * Pairs an int reply code with one FoodData; code reads 0 and data null when never set.
 */
package com.galridex.models;

public class FoodModel {
    private int code;
    private FoodData data;

    public int getCode() {
        return code;
    }

    public FoodData getData() {
        return data;
    }
}
