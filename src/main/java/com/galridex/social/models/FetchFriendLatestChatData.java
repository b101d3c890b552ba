/*
 * Holds one entry of a latest-chat list, for a person or a clan: sender and chat ids, names,
 * message text and type, unread count, time, and muted and admin flags. Only newChatCount and
 * setViewHolderType can change after filling, so a list can clear an unread count or choose a row
 * layout in place.
 */
package com.galridex.social.models;

public class FetchFriendLatestChatData {
    private String userId;
    private String firstName;
    private String image;
    private String type;
    /**
     * txt and messsage are separate fields with no link between them here; each getter returns
     * only its own value.
     */
    private String txt;
    private String msgType;
    private String clanId;
    private String clanName;
    /**
     * The unread count is a String, so any change means writing new text back, for example "3"
     * becoming "0".
     */
    private String newChatCount;
    private String senderId;
    private String time;
    private String mqttId;
    /**
     * The field name itself starts with set, which gives the accessors the names
     * getSetViewHolderType and setSetViewHolderType; the value reads 0 until it is set.
     */
    private int setViewHolderType;
    private boolean muted;
    private String messsage;
    private boolean admin;

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getTxt() {
        return txt;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getClanId() {
        return clanId;
    }

    public String getClanName() {
        return clanName;
    }

    public String getNewChatCount() {
        return newChatCount;
    }

    public void setNewChatCount(String newChatCount) {
        this.newChatCount = newChatCount;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getTime() {
        return time;
    }

    public String getMqttId() {
        return mqttId;
    }

    public int getSetViewHolderType() {
        return setViewHolderType;
    }

    public void setSetViewHolderType(int setViewHolderType) {
        this.setViewHolderType = setViewHolderType;
    }

    public boolean isMuted() {
        return muted;
    }

    public String getMesssage() {
        return messsage;
    }

    public boolean isAdmin() {
        return admin;
    }
}
