/*
 * Holds one button's settings as read from JSON with Gson: a label, a navigation type and five
 * string values, each with a plain getter and setter that do no checks.
 */
package com.galridex.generic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Button {
    @Expose
    @SerializedName("text")
    private String text ="";

    @Expose
    @SerializedName("FSN")
    private String FSN ="";

    @Expose
    @SerializedName("FSSN")
    private String FSSN ="";

    @Expose
    @SerializedName("FAI")
    private String FAI ="";

    @Expose
    @SerializedName("FUI")
    private String FUI ="";

    @Expose
    @SerializedName("FUA")
    private String FUA ="";
    /**
     * This field has no initializer, unlike the fields above. A Button built with new therefore
     * has null here, while the other fields start as the empty string. Callers that compare this
     * value should guard against null.
     */
    @Expose
    @SerializedName("NavigationType")
    private String navigationType;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFSN() {
        return FSN;
    }

    public void setFSN(String FSN) {
        this.FSN = FSN;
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

    public String getFUA() {
        return FUA;
    }

    public void setFUA(String FUA) {
        this.FUA = FUA;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }
}
