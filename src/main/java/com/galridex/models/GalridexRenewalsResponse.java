/*
 * Pairs an int reply code with one GalridexRenewalsData; code reads 0 and data null when never
 * set.
 */
package com.galridex.models;

public class GalridexRenewalsResponse {
    private int code;
    private GalridexRenewalsData data;

    public int getCode() {
        return code;
    }

    public GalridexRenewalsData getData() {
        return data;
    }
}
