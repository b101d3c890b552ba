/*
 * Holds where an order ships: the recipient's name, a single address string and a phone number.
 * There are no setters, so the fields are read-only here.
 */
package com.galridex.models.healthstore;

public class ShippingDetails {
    private String name;
    private String address;
    private String userPhoneNumber;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }
}
