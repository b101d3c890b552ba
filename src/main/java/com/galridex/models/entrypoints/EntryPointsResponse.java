/*
 * Pairs a boxed status code, null when absent, with an EntryPointsData payload.
 */
package com.galridex.models.entrypoints;

public class EntryPointsResponse {
    private Integer code;
    private EntryPointsData data;

    public Integer getCode() {
        return code;
    }

    public EntryPointsData getData() {
        return data;
    }
}
