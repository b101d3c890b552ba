package com.branoza.models;

/**
 * The weather condition and temperature sent to the band.
 */
public class WeatherUpdates extends SendData {

    private String condition;
    private int temp;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }
}
