/*
 * Pairs a plans fetch reply code with its FetchGalridexPlansData payload.
 */
package com.galridex.onboarding.model;

public class FetchGalridexPlansResponse {
    private int code;
    private FetchGalridexPlansData data;

    public int getCode() {
        return code;
    }

    public FetchGalridexPlansData getData() {
        return data;
    }
}
