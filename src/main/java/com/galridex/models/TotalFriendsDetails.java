/*
 * Holds five plain string values behind getters and setters and implements Serializable, so an
 * instance can be passed or stored whole.
 */
package com.galridex.models;

import java.io.Serializable;

/**
 * Model class for total friends
 */
public class TotalFriendsDetails implements Serializable {
    /**
     * The accessor names copy these upper-case field names exactly, for example getFSN and setFSN.
     */
    private String FSN;
    private String text;
    private String FSSN;
    private String FAI;
    private String FUI;


    public String getFSN() {
        return FSN;
    }

    public void setFSN(String FSN) {
        this.FSN = FSN;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFSSN() {
        return FSSN;
    }

    public void setFSSN(String FSSN) {
        this.FSSN = FSSN;
    }

    public String getFAI() {
        return FAI;
    }

    public void setFAI(String FAI) {
        this.FAI = FAI;
    }

    public String getFUI() {
        return FUI;
    }

    public void setFUI(String FUI) {
        this.FUI = FUI;
    }
}
