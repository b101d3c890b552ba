/*
 * Mutable holder for one button: its display text, a type, a navigation type and five opaque
 * string fields (FSN, FUA, FSSN, FAI, FUI) that are stored and returned unchanged.
 * LastMessageDetails keeps a list of these. UserPrograms carries the same five fields plus
 * navigationType, so values can be copied across field by field.
 */
package com.galridex.models.healthprogram;

public class BottonButton {
    /**
     * Every field starts null, and no accessor checks or trims its value.
     */
    private String FSN;
    private String text;
    private String FUA;
    private String navigationType;
    private String FSSN;
    private String FAI;
    private String type;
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

    public String getFUA() {
        return FUA;
    }

    public void setFUA(String FUA) {
        this.FUA = FUA;
    }

    public String getFSSN() {
        return FSSN;
    }

    public void setFSSN(String FSSN) {
        this.FSSN = FSSN;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }

    public String getFAI() {
        return FAI;
    }

    public void setFAI(String FAI) {
        this.FAI = FAI;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFUI() {
        return FUI;
    }

    public void setFUI(String FUI) {
        this.FUI = FUI;
    }
}
