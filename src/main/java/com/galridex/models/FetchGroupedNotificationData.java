/*
 * One group of notifications under a dateTime string; the list can be replaced through its setter
 * while dateTime stays read-only.
 */
package com.galridex.models;

import java.util.ArrayList;

public class FetchGroupedNotificationData {
    private String dateTime;
    private ArrayList<Notifications> notifications;

    public String getDateTime() {
        return dateTime;
    }

    public ArrayList<Notifications> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<Notifications> notifications) {
        this.notifications = notifications;
    }
}
