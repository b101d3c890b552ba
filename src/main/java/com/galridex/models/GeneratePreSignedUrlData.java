/*
 * Holds a list of URL strings in one field; getUrl returns that list itself, null if never set.
 */
package com.galridex.models;

import java.util.ArrayList;

public class GeneratePreSignedUrlData {
    private ArrayList<String> url;

    public ArrayList<String> getUrl() {
        return url;
    }
}
