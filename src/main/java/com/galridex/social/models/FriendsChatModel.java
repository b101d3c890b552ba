package com.galridex.social.models;

/**
 * One message of a friend or group chat as the chat list shows it: its text or image, who sent it
 * ("user" for the signed-in user, else "coach") and when.
 */
public class FriendsChatModel {

    private String txt;
    private String sender;
    private String img;
    private String createdTime;
    private String firstName;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
}
