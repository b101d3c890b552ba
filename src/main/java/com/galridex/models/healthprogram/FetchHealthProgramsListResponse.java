/*
 * An int status code, 0 if never set, and the program list payload.
 */
package com.galridex.models.healthprogram;

public class FetchHealthProgramsListResponse {
    private int code;
    private FetchHealthProgramsListData data;

    public int getCode() {
        return code;
    }

    public FetchHealthProgramsListData getData() {
        return data;
    }
}
