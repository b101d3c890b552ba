/*
 * A card model on the food-store card base that holds an offer's name and image URL, both
 * read-only.
 */
package com.galridex.models.genericcomponents;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

public class ProductOffers extends AbstractFoodStoreCardModel {
    private String offerName;
    private String offerImageUrl;

    public String getOfferName() {
        return offerName;
    }

    public String getOfferImageUrl() {
        return offerImageUrl;
    }
}
