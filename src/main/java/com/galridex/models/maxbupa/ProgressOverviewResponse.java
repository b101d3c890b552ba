/*
 * Wraps a ProgressOverviewData payload with an int status code; code reads 0 when unset.
 */
package com.galridex.models.maxbupa;

public class ProgressOverviewResponse {
    private int code;
    private ProgressOverviewData data;

    public int getCode() {
        return code;
    }

    public ProgressOverviewData getData() {
        return data;
    }
}
