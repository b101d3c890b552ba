/*
 * Mutable model for a titled setting with a switch, defaulting to empty text and off.
 */
package com.galridex.models

data class GPSActivitySettingModel(
    var title: String = "",
    var subTitle: String = "",
    var switchFlag: Boolean = false
)
