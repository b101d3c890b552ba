/*
 * Card model pairing an integer code with its profile data payload.
 */
package com.galridex.models

import com.galridex.models.healthstore.AbstractFoodStoreCardModel

data class PlayerProfileModel(
    val code: Int,
    val data: ProfileDataModel
) : AbstractFoodStoreCardModel()
