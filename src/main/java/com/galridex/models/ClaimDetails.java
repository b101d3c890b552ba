/*
 * Serializable holder for five Strings, FSN, text, FSSN, FAI and FUI, each with a getter and
 * setter that store and return the value unchanged.
 */
package com.galridex.models;

import java.io.Serializable;

public class ClaimDetails implements Serializable {
    /**
     * Upper-case field names are used as they stand; each setter assigns its lower-case parameter
     * to the matching field through this.
     */
    private String FSN;

    private String text;

    private String FSSN;

    private String FAI;

    private String FUI;

    public String getFSN() {
        return FSN;
    }

    public void setFSN(String fsn) {
        this.FSN = fsn;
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

    public void setFSSN(String fssn) {
        this.FSSN = fssn;
    }

    public String getFAI() {
        return FAI;
    }

    public void setFAI(String fai) {
        this.FAI = fai;
    }

    public String getFUI() {
        return FUI;
    }

    public void setFUI(String fui) {
        this.FUI = fui;
    }
}
