/*
 * Holds one chat message's display data (text, image, audio, call and button fields) as a mutable
 * data class that is also a food-store card model.
 */
package com.galridex.chat.models

import com.galridex.models.healthstore.AbstractFoodStoreCardModel

/**
 * Generated equals, hashCode and copy use only these constructor properties, never fields
 * inherited from the base class.
 */
data class ChatDataModel constructor(
    var text: String = "",
    var actionable: Int = 0,
    var itemId: Int = 0,
    var imageUrl: String = "",
    var aspect: Float = 0f,
    var referenceMessage: ReferenceMessage? = null,
    var messageType: String = "",
    var audioLocalUrl: String = "",
    var size: Int = 0,
    var duration: Int = 0,
    var callStatus: String? = null,
    var time: String? = null,
    var btnTitle: String? = null,
    var feedImages: String? = null): AbstractFoodStoreCardModel()
