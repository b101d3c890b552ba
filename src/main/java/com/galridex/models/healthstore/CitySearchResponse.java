/*
 * A mutable holder for an int status code, 0 until set, and a list of city results. setData stores
 * the list reference as given, null included.
 */
package com.galridex.models.healthstore;

import java.util.List;

/**
 * The places a city search found.
 */
public class CitySearchResponse {

    private int code;
    private List<CitySearchData> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CitySearchData> getData() {
        return data;
    }

    public void setData(List<CitySearchData> data) {
        this.data = data;
    }
}
