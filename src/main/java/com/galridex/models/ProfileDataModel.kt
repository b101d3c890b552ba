/*
 * Profile payload holding analytics prefix and screen names plus a mutable ArrayList of cards.
 */
package com.galridex.models

import com.galridex.models.healthstore.AbstractFoodStoreCardModel
import com.galridex.models.healthstore.Card

data class ProfileDataModel(
    val analyticsPrefix: String,
    val analyticsScreen: String,
    val cards: ArrayList<Card>
) : AbstractFoodStoreCardModel()
