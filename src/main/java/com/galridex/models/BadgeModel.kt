/*
 * Card model for one badge, where isAchieved is the only field that can change after construction.
 */
package com.galridex.models

import com.galridex.models.healthstore.AbstractFoodStoreCardModel

data class BadgeModel(
    val badgeName: String,
    val badgeImage: String,
    val id: Int,
    var isAchieved: Boolean,
    val status: String,
    val level: String,
    val description: String
) : AbstractFoodStoreCardModel()
