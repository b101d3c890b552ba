package com.lanvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of country_codes.json: the country, its dialling code and the allowed lengths of a
 * mobile number. Two entries are equal when their country names are, so a list can be searched
 * with new Country(name).
 */
public class Country {

    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("min")
    @Expose
    private int min;
    @SerializedName("max")
    @Expose
    private int max;

    public Country(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public String getCode() {
        return code;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Country && country != null && country.equals(((Country) o).country);
    }

    @Override
    public int hashCode() {
        return country == null ? 0 : country.hashCode();
    }
}
