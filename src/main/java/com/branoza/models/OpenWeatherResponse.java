/*
 * Gson-mapped reply with getters only, so its values come solely from deserialising the JSON; keys
 * absent from it leave the floats at 0 and the objects null.
 */
package com.branoza.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OpenWeatherResponse {
    private Main main;
    private List<Weather> weather;

    public Main getMain() {
        return main;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    /** Temperatures in Kelvin. */
    public static class Main {
        private float temp;
        /**
         * Gson reads the JSON key temp_max into tempMax; without the annotation it would look for
         * a key named tempMax instead.
         */
        @SerializedName("temp_max")
        private float tempMax;
        @SerializedName("temp_min")
        private float tempMin;

        public float getTemp() {
            return temp;
        }

        public float getTempMax() {
            return tempMax;
        }

        public float getTempMin() {
            return tempMin;
        }
    }

    public static class Weather {
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
