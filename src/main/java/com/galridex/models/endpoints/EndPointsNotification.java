/*
 * Holds one string, seperate_notification_count, that its getter and setter store and return
 * unchanged. It is null until set.
 */
package com.galridex.models.endpoints;

public class EndPointsNotification {

    private String seperate_notification_count;

    public String getSeperate_notification_count() {
        return seperate_notification_count;
    }

    public void setSeperate_notification_count(String seperate_notification_count) {
        this.seperate_notification_count = seperate_notification_count;
    }
}
