/*
 * Gson maps a JSON reply's "code" and "data" keys onto these fields.
 */
package com.galridex.foodlogrevamp.models

import com.google.gson.annotations.SerializedName

data class RecipeResponse(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var data: Array<AddRecipeResponse>
)
