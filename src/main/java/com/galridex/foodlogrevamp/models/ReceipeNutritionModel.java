/*
 * Wraps a private RecipeData list that declares no accessor methods.
 */
package com.galridex.foodlogrevamp.models;

import java.util.ArrayList;

public class ReceipeNutritionModel {

    private ArrayList<RecipeData> lstRecipeData;

}
