/*
 * Pairs a payment method name with its account-linked status, both as plain strings.
 */
package com.galridex.models.healthstore;

public class PaymentOptionStatus {
    private String accountLinkedStatus;
    private String method;

    public String getAccountLinkedStatus() {
        return accountLinkedStatus;
    }

    public String getMethod() {
        return method;
    }
}
