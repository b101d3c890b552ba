package com.galridex.models.healthstore;

/**
 * One place of a city search, by its address.
 */
public class CitySearchData {

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
