/*
 * Pairs an int status code, 0 if never set, with the details payload.
 */
package com.galridex.models.healthprogram;

public class FetchHealthProgramDetailsResponse {
    private int code;
    private FetchHealthProgramDetailsData data;

    public int getCode() {
        return code;
    }

    public FetchHealthProgramDetailsData getData() {
        return data;
    }
}
