package com.galridex.activities.shorts;

import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;

/**
 * The listener a short's card list hands to GenericFoodStoreCardAdapter, with the tap on a list
 * item added.
 */
public interface OnCardListener extends GenericFoodStoreCardAdapter.GenericFoodStoreListener {
    void onListItemClicked(int position, Object card, String type, FetchHealthStoreComponentsResponse.CardsDetails cardsDetails);
}
