/*
 * Gson model of the country list: a top-level array of Country entries, each read only through
 * getters.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The country list of assets/country_codes.json: name, dialling code, short code and the allowed
 * length of a mobile number.
 */
public class CountryCodes {

    /**
     * Key names come from SerializedName; Expose matters only if the Gson instance excludes fields
     * without it.
     */
    @SerializedName("countryCodes")
    @Expose
    private ArrayList<Country> countryCodes;

    public ArrayList<Country> getCountryCodes() {
        return countryCodes;
    }

    /**
     * Static so Gson can create a Country without an enclosing CountryCodes instance.
     */
    public static class Country {

        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("s_code")
        @Expose
        private String s_code;
        /**
         * min and max are ints that stay 0 when the key is absent; callers get the raw numbers,
         * with no checks here.
         */
        @SerializedName("min")
        @Expose
        private int min;
        @SerializedName("max")
        @Expose
        private int max;

        public String getCountry() {
            return country;
        }

        public String getCode() {
            return code;
        }

        public String getS_code() {
            return s_code;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }
}
