/*
 * Pairs an action type with a flow string, and is Serializable so it can sit inside the
 * serializable actions map of ModulerJson.
 */
package com.galridex.models.login;

import java.io.Serializable;

public class Actions implements Serializable {
    private String actionType;
    private String flow;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

}
