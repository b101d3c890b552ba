/*
 * Read-only card model for progress from one badge to the next, with texts, image URLs, percent,
 * levels and status.
 */
package com.galridex.models

import com.galridex.models.healthstore.AbstractFoodStoreCardModel

data class BadgeListModel(
    val badgeFromText: String,
    val badgeFromImageUrl: String,
    val badgeToText: String,
    val badgeToImageUrl: String,
    val progressPercent: Int,
    val progressText: String,
    val startLevel: String,
    val endLevel: String,
    val id: Int,
    val status: String,
) : AbstractFoodStoreCardModel()
