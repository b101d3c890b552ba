package com.galridex.foodlogrevamp.models

/**
 * @Purpose Model class for response received on adding new recipe
 *
 */

data class AddRecipeResponse(
    var serverId: Int,
    var localId: Int
) {

}
