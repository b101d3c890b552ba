/*
 * Holds one recipe log entry as plain fields, with nutrient amounts and flags all stored as
 * strings.
 */
package com.galridex.foodlogrevamp.models

/**
 * Only logId, fiber and logDateTime have defaults, so every other field must be supplied.
 */
data class FetchRecipeDataModel(
    val logId: Int = 0, val userId: String, val calories: String,
    val carbs: String, val fat: String,
    val fiber: String = "", val foodDetails: String,
    val foodIds: String, val name: String,
    val localId: Int, val logDate: String,
    val logDateTime: String = "", val nutritionData: String,
    val protein: String,
    var sodium: String,
    var isDeleted: String,
    var lastUpdatedTime: String,
    var createdTime: String,
    var searchFoodItem: String,
    var source: String,
    var status: String
) {

}
