/*
 * Mutable holder of city, state and country names as text, each with a plain getter and setter;
 * all start as null and nothing checks them.
 */
package com.galridex.models;

public class City {
    private String city;
    private String state;
    private String country;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
