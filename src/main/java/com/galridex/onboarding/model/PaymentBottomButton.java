/*
 * Read-only settings for a payment screen's bottom button: its label, popup text, and an
 * auto-renewal indicator kept as an int beside its own text.
 */
package com.galridex.onboarding.model;

public class PaymentBottomButton {
    private int showAutoRenewal;
    private String showAutoRenewalText;
    private String textPopup;
    private String text;

    public int getShowAutoRenewal() {
        return showAutoRenewal;
    }

    public String getShowAutoRenewalText() {
        return showAutoRenewalText;
    }

    public String getTextPopup() {
        return textPopup;
    }

    public String getText() {
        return text;
    }
}
