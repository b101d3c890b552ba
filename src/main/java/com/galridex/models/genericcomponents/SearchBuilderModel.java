/*
 * A card model on the food-store card base that holds a search hint and an image, both read-only.
 */
package com.galridex.models.genericcomponents;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

public class SearchBuilderModel extends AbstractFoodStoreCardModel {
    private String hint;
    private String image;

    public String getHint() {
        return hint;
    }

    public String getImage() {
        return image;
    }
}
