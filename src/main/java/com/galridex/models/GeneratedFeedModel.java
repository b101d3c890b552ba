/*
 * Pairs an int reply code with one GeneratedFeedData; code reads 0 and data null when never set.
 */
package com.galridex.models;

public class GeneratedFeedModel {
    private int code;
    private GeneratedFeedData data;

    public int getCode() {
        return code;
    }

    public GeneratedFeedData getData() {
        return data;
    }
}
