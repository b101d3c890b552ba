/*
 * Holds two independent strings behind plain accessors, both null until set.
 */
package com.galridex.models.endpoints;

public class EndPointsHeartRate {

    private String save_heartrate_activity;

    /**
     * Separate from the fetch_since fields in the activity and sleep groups.
     */
    private String fetch_since;

    public String getSave_heartrate_activity() {
        return save_heartrate_activity;
    }

    public void setSave_heartrate_activity(String save_heartrate_activity) {
        this.save_heartrate_activity = save_heartrate_activity;
    }

    public String getFetch_since() {
        return fetch_since;
    }

    public void setFetch_since(String fetch_since) {
        this.fetch_since = fetch_since;
    }
}
