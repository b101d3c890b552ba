/*
 * Wraps a single RestoreBandDataData payload; getData returns null if none was set.
 */
package com.galridex.models.restoreData;

public class RestoreBandDataResponse {
    private RestoreBandDataData data;

    public RestoreBandDataData getData() {
        return data;
    }
}
