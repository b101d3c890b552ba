/*
 * Reply wrapper: an int code plus the payment landing page data, both read-only.
 */
package com.galridex.models;

public class FetchPaymentLandingPageResponse {
    private int code;
    private FetchPaymentLandingPageData data;

    public int getCode() {
        return code;
    }

    public FetchPaymentLandingPageData getData() {
        return data;
    }
}
