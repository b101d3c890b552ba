package com.galridex.models;

/**
 * <h1>AddTargetData</h1>
 * this is POJO for responce of server after Saving Local Target to Server
 */
public class AddTargetData {

    /**
     * Keys must match the field names exactly. Both ids are kept as strings, and an absent key
     * leaves null.
     */
    private String serverTargetId;
    private String localTargetId;

    public String getServerTargetId() {
        return serverTargetId;
    }

    public void setServerTargetId(String serverTargetId) {
        this.serverTargetId = serverTargetId;
    }

    public String getLocalTargetId() {
        return localTargetId;
    }

    public void setLocalTargetId(String localTargetId) {
        this.localTargetId = localTargetId;
    }

}
