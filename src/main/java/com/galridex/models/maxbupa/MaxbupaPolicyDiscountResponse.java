/*
 * Wraps a PolicyDiscountData payload with an int status code; code reads 0 if it was never set.
 */
package com.galridex.models.maxbupa;

public class MaxbupaPolicyDiscountResponse {
    private int code;
    private PolicyDiscountData data;

    public int getCode() {
        return code;
    }

    public PolicyDiscountData getData() {
        return data;
    }
}
