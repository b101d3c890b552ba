/*
 * Bundles six string fields, each read and written through a matching getter and setter, and
 * implements Serializable so an instance can be passed whole.
 */
package com.galridex.models;

import java.io.Serializable;

public class BannerNavigation implements Serializable {

    private String FSN;
    private String text;
    private String FSSN;
    private String FAI;
    /**
     * NavigationType starts with a capital letter, unlike text; a serializer that goes by field
     * name, such as Gson by default, expects a key spelled exactly the same way.
     */
    private String NavigationType;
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

    public String getNavigationType() {
        return NavigationType;
    }

    public void setNavigationType(String NavigationType) {
        this.NavigationType = NavigationType;
    }

    public String getFUI() {
        return FUI;
    }

    public void setFUI(String FUI) {
        this.FUI = FUI;
    }
}
