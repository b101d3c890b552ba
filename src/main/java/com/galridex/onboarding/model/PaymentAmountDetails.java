/*
 * Read-only pair of a payment line's label and its amount, both kept as strings.
 */
package com.galridex.onboarding.model;

public class PaymentAmountDetails {
    private String text;
    private String amount;

    public String getText() {
        return text;
    }

    public String getAmount() {
        return amount;
    }
}
