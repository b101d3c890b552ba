package com.branoza.models;

/**
 * Package-private, so only classes in com.branoza.models can use it.
 */
class NotificationMode extends SendData {
    private int notificationMode;

    public NotificationMode() {
    }

    public int getNotificationMode() {
        return notificationMode;
    }

    public void setNotificationMode(int notificationMode) {
        this.notificationMode = notificationMode;
    }
}
