/*
 * Holds three independent strings, device_last_syn, device_sensor and fetch_app_version, behind
 * plain getters and setters. Each is null until set and is returned exactly as stored.
 */
package com.galridex.models.endpoints;

public class EndPointsUser {
    private String device_last_syn;

    private String device_sensor;

    private String fetch_app_version;

    /**
     * The accessors keep the name device_last_syn as written, so lookups must use that exact
     * spelling.
     */
    public String getDevice_last_syn() {
        return device_last_syn;
    }

    public void setDevice_last_syn(String device_last_syn) {
        this.device_last_syn = device_last_syn;
    }

    public String getDevice_sensor() {
        return device_sensor;
    }

    public void setDevice_sensor(String device_sensor) {
        this.device_sensor = device_sensor;
    }

    public String getFetch_app_version() {
        return fetch_app_version;
    }

    public void setFetch_app_version(String fetch_app_version) {
        this.fetch_app_version = fetch_app_version;
    }
}
