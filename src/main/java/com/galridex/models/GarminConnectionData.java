/*
 * Carries a single message String, returned as stored and null if never set.
 */
package com.galridex.models;

public class GarminConnectionData {
    private String message;

    public String getMessage() {
        return message;
    }
}
