/*
 * A card model on the food-store card base with a title, a description and the text of its action
 * button. Nothing in the class assigns these fields.
 */
package com.galridex.models.genericcomponents;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

public class UhtWalletCardModel extends AbstractFoodStoreCardModel {
    private String title;
    private String description;
    private String actionButton;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getActionButton() {
        return actionButton;
    }
}
