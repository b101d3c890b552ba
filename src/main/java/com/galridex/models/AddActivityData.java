package com.galridex.models;

/**
 * <h1>AddActivityData</h1>
 * this is POJO for responce of server after Saving Local Activity to Server
 */
public class AddActivityData {

    private String serverActivityId;
    private String localActivityId;

    public String getServerActivityId() {
        return serverActivityId;
    }

    public void setServerActivityId(String serverActivityId) {
        this.serverActivityId = serverActivityId;
    }

    public String getLocalActivityId() {
        return localActivityId;
    }

    public void setLocalActivityId(String localActivityId) {
        this.localActivityId = localActivityId;
    }

}
