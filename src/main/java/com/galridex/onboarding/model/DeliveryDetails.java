/*
 * Read-only holder of a delivery line's label, its amount as text and whether it applies; with no
 * setters, the getters return null or false until the fields are filled elsewhere.
 */
package com.galridex.onboarding.model;

public class DeliveryDetails {
    private String text;
    private String amount;
    private boolean deliveryDetailsApplicable;

    public String getText() {
        return text;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isDeliveryDetailsApplicable() {
        return deliveryDetailsApplicable;
    }
}
