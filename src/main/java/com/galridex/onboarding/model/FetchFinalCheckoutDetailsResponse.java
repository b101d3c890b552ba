/*
 * Pairs the reply code of the final checkout fetch with its FetchFinalCheckoutDetailsData payload.
 */
package com.galridex.onboarding.model;

public class FetchFinalCheckoutDetailsResponse {
    private int code;
    private FetchFinalCheckoutDetailsData data;

    public int getCode() {
        return code;
    }

    public FetchFinalCheckoutDetailsData getData() {
        return data;
    }
}
