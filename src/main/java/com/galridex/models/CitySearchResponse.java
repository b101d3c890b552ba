/*
 * Reply wrapper with an int code and one CityData, both only readable.
 */
package com.galridex.models;

public class CitySearchResponse {
    private int code;
    private CityData data;

    public int getCode() {
        return code;
    }

    public CityData getData() {
        return data;
    }
}
