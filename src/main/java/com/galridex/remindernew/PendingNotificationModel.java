/*
 * Read-only holder of an action type and a reminder name. The setters are private, so both values
 * are fixed at construction.
 */
package com.galridex.remindernew;

class PendingNotificationModel {

    /**
     * Both fields start as empty strings and are overwritten by the constructor.
     */
    private String actionType = "";

    private String reminderName = "";

    public PendingNotificationModel(String actionType, String reminderName, String time) {
        this.setActionType(actionType);
        this.setReminderName(reminderName);
    }

    public String getActionType() {
        return actionType;
    }

    private void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getReminderName() {
        return reminderName;
    }

    private void setReminderName(String reminderName) {
        this.reminderName = reminderName;
    }

}
