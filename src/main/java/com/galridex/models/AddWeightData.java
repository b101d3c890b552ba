/*
 * Same shape as the sleep holder but for weight: a local id, the matching server id and an
 * activity text, all Strings with one getter and one setter each and no logic.
 */
package com.galridex.models;

/**
 * <h1>AddWeightData</h1>
 * this is POJO for responce of server after Saving Local Weight to Server
 */
public class AddWeightData {

    private String serverWeightId;
    private String localWeightId;
    /**
     * Setters store any argument as given, null included.
     */
    private String activityText;

    public String getServerWeightId() {
        return serverWeightId;
    }

    public void setServerWeightId(String serverWeightId) {
        this.serverWeightId = serverWeightId;
    }

    public String getLocalWeightId() {
        return localWeightId;
    }

    public void setLocalWeightId(String localWeightId) {
        this.localWeightId = localWeightId;
    }

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }
}
