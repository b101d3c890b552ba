/*
 * Set of boolean switches, one per message source such as calls, messages, calendar, email and
 * individual apps, plus an other flag and a totalSwitch. Each flag is false by default. This class
 * does not combine totalSwitch with the others, so any rule between them lives in the code that
 * reads the object. toString prints each flag by its field name.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class MsgState implements Serializable {

    /**
     * The flags are independent fields, so setting one changes no other.
     */
    public boolean linkedin;
    public boolean twitter;
    public boolean messenger;
    public boolean whatsapp;
    public boolean wechat;
    public boolean qq;
    public boolean msg;
    public boolean call;

    public boolean viber;
    public boolean calenddar;
    public boolean email;
    public boolean dingding;
    public boolean wechat2;
    public boolean line;
    public boolean facebook;
    public boolean instargram;
    public boolean gmail;
    public boolean tiktok;
    public boolean pinterest;
    public boolean youtube;
    public boolean snapchat;
    public boolean tumblr;
    public boolean kakaotalk;
    public boolean skype;
    public boolean other;
    /**
     * Stored like the rest; nothing here makes the per-source flags depend on it.
     */
    public boolean totalSwitch;
    /**
     * Unlike its neighbours, this name is capitalised. Java field names are case-sensitive, so any
     * mapping by name must use GALRIDEX exactly.
     */
    public boolean GALRIDEX;

    @Override
    public String toString() {
        // Prints each flag as name=value, for example call=true, in declaration order.
        return "MsgState{" +
                "linkedin=" + linkedin +
                ", twitter=" + twitter +
                ", messenger=" + messenger +
                ", whatsapp=" + whatsapp +
                ", wechat=" + wechat +
                ", qq=" + qq +
                ", msg=" + msg +
                ", call=" + call +
                ", viber=" + viber +
                ", calenddar=" + calenddar +
                ", email=" + email +
                ", dingding=" + dingding +
                ", wechat2=" + wechat2 +
                ", line=" + line +
                ", facebook=" + facebook +
                ", instargram=" + instargram +
                ", gmail=" + gmail +
                ", tiktok=" + tiktok +
                ", pinterest=" + pinterest +
                ", youtube=" + youtube +
                ", snapchat=" + snapchat +
                ", tumblr=" + tumblr +
                ", kakaotalk=" + kakaotalk +
                ", skype=" + skype +
                ", other=" + other +
                ", totalSwitch=" + totalSwitch +
                ", GALRIDEX=" + GALRIDEX +
                '}';
    }
}
