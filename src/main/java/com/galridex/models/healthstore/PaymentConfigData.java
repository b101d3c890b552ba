/*
 * Wraps the list of payment options; the list stays null unless something assigns it.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class PaymentConfigData {
    private ArrayList<PaymentOption> paymentOptions;

    public ArrayList<PaymentOption> getPaymentOptions() {
        return paymentOptions;
    }
}
