/*
 * Pairs a numeric code with a FetchHraScoresData payload, which is read through getters only.
 */
package com.galridex.doctor.model;

public class FetchHraScoresResponse {
    private int code;
    private FetchHraScoresData data;

    public int getCode() {
        return code;
    }

    public FetchHraScoresData getData() {
        return data;
    }
}
