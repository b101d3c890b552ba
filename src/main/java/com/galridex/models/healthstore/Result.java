package com.galridex.models.healthstore;

public class Result {
    private String addressComponents;

    public String getAddressComponents() {
        return addressComponents;
    }
}
