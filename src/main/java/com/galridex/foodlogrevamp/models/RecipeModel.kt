/*
 * Holds one recipe's nutrient amounts, meal type and status, mostly as strings.
 */
package com.galridex.foodlogrevamp.models

/**
 * Only searchV2FoodItem, serverId and isDeleted are vars; lRecipeId, nutritionData and foodetails
 * may be omitted.
 */
data class RecipeModel(
    val lRecipeId: Int = 0,
    val recipeId: Int,
    val userId: String,
    val createdTime: String,
    val name: String,
    val calories: String,
    val nutritionData: String = "",
    val carbs: String,
    val fiber: String,
    val protein: String,
    val sodium: String,
    val fat: String,
    val foodetails: String = "",
    val mealType: String,
    val status: String,
    var searchV2FoodItem: String,
    var serverId: Int,
    var isDeleted: String
)
