package com.branoza.models;

public class OpenWeatherResponse {
    private String main;
    private String weather;

    public String getMain() {
        return main;
    }

    public String getWeather() {
        return weather;
    }
}
