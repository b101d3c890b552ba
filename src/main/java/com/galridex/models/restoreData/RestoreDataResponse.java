/*
 * Wraps a single RestoreDataData payload; getData returns null if none was set.
 */
package com.galridex.models.restoreData;

public class RestoreDataResponse {
    private RestoreDataData data;

    public RestoreDataData getData() {
        return data;
    }
}
