/*
 * Plain holder for a local sleep id, the matching server id and an activity text; each is a String
 * reached through its own getter and setter, with no checks and no logic.
 */
package com.galridex.models;

/**
 * <h1>AddSleepData</h1>
 * this is POJO for responce of server after Saving Local Sleep to Server
 */
public class AddSleepData {

    private String serverSleepId;
    private String localSleepId;
    /**
     * Unset fields stay null, and the getters pass that null through.
     */
    private String activityText;

    public String getServerSleepId() {
        return serverSleepId;
    }

    public void setServerSleepId(String serverSleepId) {
        this.serverSleepId = serverSleepId;
    }

    public String getLocalSleepId() {
        return localSleepId;
    }

    public void setLocalSleepId(String localSleepId) {
        this.localSleepId = localSleepId;
    }

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }
}
