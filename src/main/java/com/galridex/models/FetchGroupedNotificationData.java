package com.galridex.models;

import java.util.ArrayList;

public class FetchGroupedNotificationData {
    private String dateTime;
    private ArrayList notifications;

    public String getDateTime() {
        return dateTime;
    }

    public ArrayList getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList notifications) {
        this.notifications = notifications;
    }
}
