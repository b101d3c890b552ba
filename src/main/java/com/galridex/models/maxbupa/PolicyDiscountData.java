/*
 * Holds the ordered list of PolicyDiscountSaveCard entries, which is null until setSaveCard is
 * called.
 */
package com.galridex.models.maxbupa;

import java.util.ArrayList;

public class PolicyDiscountData {

    public ArrayList<PolicyDiscountSaveCard> getSaveCard() {
        return saveCard;
    }

    public void setSaveCard(ArrayList<PolicyDiscountSaveCard> saveCard) {
        this.saveCard = saveCard;
    }

    private ArrayList<PolicyDiscountSaveCard> saveCard;
}
