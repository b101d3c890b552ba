package com.galridex.activities.shorts

import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse

/**
 * The listener a short's card list hands to GenericFoodStoreCardAdapter, with the tap on a list
 * item added.
 */
interface OnCardListener : GenericFoodStoreCardAdapter.GenericFoodStoreListener {
    fun onListItemClicked(
        position: Int,
        card: Any,
        type: String,
        cardsDetails: FetchHealthStoreComponentsResponse.CardsDetails?
    )
}
