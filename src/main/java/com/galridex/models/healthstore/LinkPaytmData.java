/*
 * Holds the result of linking a wallet account as a guid and a message string.
 */
package com.galridex.models.healthstore;

public class LinkPaytmData {
    private String guid;
    private String message;

    public String getGuid() {
        return guid;
    }

    public String getMessage() {
        return message;
    }
}
