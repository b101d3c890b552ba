/*
 * Holds one notification entry as plain fields with getters and setters and no logic. It covers
 * text, image, icon type, read and tap status, navigation hints (type, screen and sub-screen
 * numbers), separate iOS and Android action URLs, ids, a count, and generic and additional data.
 * Because it is Serializable, it can be placed in a Bundle or Intent extra as a whole.
 */
package com.galridex.models;

import java.io.Serializable;

public class Notifications implements Serializable {


    private String additionalValue;
    /**
     * An int that stays 0 when never set.
     */
    private int type;
    private String genericData;
    /**
     * There is one action URL per platform, and each has its own accessors.
     */
    private String actionUrlIos;
    private String actionUrlAndroid;
    private String notificationImage1;
    private String lastChanged;
    private String iconType;
    /**
     * tapStatus and readStatus are strings rather than booleans, so callers compare them by string
     * value.
     */
    private String tapStatus;
    private String notificationText;
    /**
     * A count carried on the entry itself, 0 by default.
     */
    private int   notificationCount;
    private String readStatus;
    private String navigationType;
    /**
     * screenNumber and subScreenNumber default to 0, so an unset value reads the same as screen 0.
     */
    private int screenNumber;
    private int subScreenNumber;
    /**
     * notificationId and friendId are ints that default to 0 when absent.
     */
    private int notificationId;
    private int friendId;



    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getLastChanged() {
        return lastChanged;
    }

    public void setLastChanged(String lastChanged) {
        this.lastChanged = lastChanged;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public String getTapStatus() {
        return tapStatus;
    }

    public void setTapStatus(String tapStatus) {
        this.tapStatus = tapStatus;
    }



    public String getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }

    public int getSubScreenNumber() {
        return subScreenNumber;
    }

    public void setSubScreenNumber(int subScreenNumber) {
        this.subScreenNumber = subScreenNumber;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getScreenNumber() {
        return screenNumber;
    }

    public void setScreenNumber(int screenNumber) {
        this.screenNumber = screenNumber;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }



    public String getAdditionalValue() {
        return additionalValue;
    }

    public void setAdditionalValue(String additionalValue) {
        this.additionalValue = additionalValue;
    }

    public String getNotificationImage1() {
        return notificationImage1;
    }

    public void setNotificationImage1(String notificationImage1) {
        this.notificationImage1 = notificationImage1;
    }

    public String getActionUrlIos() {
        return actionUrlIos;
    }

    public void setActionUrlIos(String actionUrlIos) {
        this.actionUrlIos = actionUrlIos;
    }

    public String getActionUrlAndroid() {
        return actionUrlAndroid;
    }

    public void setActionUrlAndroid(String actionUrlAndroid) {
        this.actionUrlAndroid = actionUrlAndroid;
    }

    public String getGenericData() {
        return genericData;
    }

    public void setGenericData(String genericData) {
        this.genericData = genericData;
    }

    public int getFriendId() {
        return friendId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
