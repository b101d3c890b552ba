/*
 * Public boolean switches, one overall and one per notification source, all false by default;
 * there are no accessors, and the class does not extend SendData.
 */
package com.branoza.models;

public class NotificationAppFeature {

    /**
     * Nothing here ties totalSwitch to the per-source flags.
     */
    public boolean totalSwitch;
    public boolean call;
    public boolean msg;
    public boolean email;
    public boolean calenddar;
    public boolean qq;
    public boolean wechat;
    public boolean wechat2;
    public boolean facebook;
    public boolean snapchat;
    public boolean instargram;
    public boolean twitter;
    public boolean whatsapp;
    public boolean messenger;
    public boolean line;
    public boolean kakaotalk;
    public boolean skype;
    public boolean tumblr;
    public boolean tiktok;
    public boolean dingding;
    public boolean pinterest;
    public boolean viber;
    public boolean gmail;
    public boolean youtube;
    public boolean other;

}
