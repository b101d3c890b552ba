/*
 * Wraps a MyLogReportData payload with an int status code; code is 0 when unset.
 */
package com.galridex.models.maxbupa;

public class MyLogReportResponse {
    private int code;
    private MyLogReportData data;

    public int getCode() {
        return code;
    }

    public MyLogReportData getData() {
        return data;
    }
}
