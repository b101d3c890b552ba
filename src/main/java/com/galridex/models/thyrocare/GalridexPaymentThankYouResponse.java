/*
 * Wraps a GalridexPaymentThankYouData payload with an int status code; code reads 0 when unset.
 */
package com.galridex.models.thyrocare;

public class GalridexPaymentThankYouResponse {
    private int code;
    private GalridexPaymentThankYouData data;

    public int getCode() {
        return code;
    }

    public GalridexPaymentThankYouData getData() {
        return data;
    }
}
