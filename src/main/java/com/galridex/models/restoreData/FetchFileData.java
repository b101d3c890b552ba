/*
 * Pairs a file URL with a status string for one fetched file.
 */
package com.galridex.models.restoreData;

public class FetchFileData {
    private String fileUrl;
    private String status;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getStatus() {
        return status;
    }
}
