/*
 * Gson maps the JSON keys code, data and pagination onto these fields, with data holding the
 * recipe entries.
 */
package com.galridex.foodlogrevamp.models

import com.google.gson.annotations.SerializedName

data class FetchRecipesResponseModel(
    @SerializedName("code")
    var code: Int,
    @SerializedName("data")
    var data: ArrayList<FetchRecipeDataModel>,
    @SerializedName("pagination")
    var pagination: Int
) {

}
