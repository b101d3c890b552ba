/*
 * Holds nine independent string values with one getter and one setter each and no other logic.
 * Every value is null until its setter runs and is returned unchanged afterwards.
 */
package com.galridex.models.endpoints;

public class EndPointsBand {


    /**
     * This add_activity is unrelated to the field of the same name in EndPointsActivity. Each
     * instance keeps its own.
     */
    private String add_activity;

    private String add_daily_activity;

    private String add_device_sleep;

    private String add_device_steps;

    /**
     * Named fetch_activity_by_range, unlike the fetch_by_range fields of the activity, sleep and
     * water groups. Code reading those must not assume this one exists under the same name.
     */
    private String fetch_activity_by_range;

    private String fetch_band_sleep;

    private String fetch_band_steps;

    private String fetch_daily_activity;

    /**
     * fetch_daily_activity_range and fetch_daily_activity are two separate values. Neither falls
     * back to the other when null.
     */
    private String fetch_daily_activity_range;

    public String getFetch_band_sleep() {
        return fetch_band_sleep;
    }

    public void setFetch_band_sleep(String fetch_band_sleep) {
        this.fetch_band_sleep = fetch_band_sleep;
    }

    public String getFetch_activity_by_range() {
        return fetch_activity_by_range;
    }

    public void setFetch_activity_by_range(String fetch_activity_by_range) {
        this.fetch_activity_by_range = fetch_activity_by_range;
    }

    public String getFetch_daily_activity_range() {
        return fetch_daily_activity_range;
    }

    public void setFetch_daily_activity_range(String fetch_daily_activity_range) {
        this.fetch_daily_activity_range = fetch_daily_activity_range;
    }

    public String getAdd_daily_activity() {
        return add_daily_activity;
    }

    public void setAdd_daily_activity(String add_daily_activity) {
        this.add_daily_activity = add_daily_activity;
    }

    public String getAdd_device_steps() {
        return add_device_steps;
    }

    public void setAdd_device_steps(String add_device_steps) {
        this.add_device_steps = add_device_steps;
    }

    public String getFetch_band_steps() {
        return fetch_band_steps;
    }

    public void setFetch_band_steps(String fetch_band_steps) {
        this.fetch_band_steps = fetch_band_steps;
    }

    public String getAdd_device_sleep() {
        return add_device_sleep;
    }

    public void setAdd_device_sleep(String add_device_sleep) {
        this.add_device_sleep = add_device_sleep;
    }

    public String getAdd_activity() {
        return add_activity;
    }

    public void setAdd_activity(String add_activity) {
        this.add_activity = add_activity;
    }

    public String getFetch_daily_activity() {
        return fetch_daily_activity;
    }

    public void setFetch_daily_activity(String fetch_daily_activity) {
        this.fetch_daily_activity = fetch_daily_activity;
    }
}
