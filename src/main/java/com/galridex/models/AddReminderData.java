/*
 * A Gson-mapped pair of int ids, one local and one from the server. The class is package-private,
 * so only code in com.galridex.models can name it.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * <h1>AddReminderData</h1>
 * this is POJO for responce of server after Saving Local Reminder to Server
 */
class AddReminderData {

    /**
     * Primitive ints default to 0 when a key is absent, so a 0 cannot be told apart from a missing
     * value.
     */
    @Expose
    @SerializedName("serverReminderId")
    private int serverReminderId;

    @Expose
    @SerializedName("localId")
    private int localId;

    public int getServerReminderId() {
        return serverReminderId;
    }

    public void setServerReminderId(int serverReminderId) {
        this.serverReminderId = serverReminderId;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public AddReminderData() {
    }

}
