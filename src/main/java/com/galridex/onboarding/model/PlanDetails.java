/*
 * Describes one detail card of a plan: title, bottom and button text, a benefits list, item type,
 * image, aspect ratio and the iTuneTc string. It is a plain Serializable holder; fields start null
 * and nothing is validated or derived.
 */
package com.galridex.onboarding.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanDetails implements Serializable {

    public String getiTuneTc() {
        return iTuneTc;
    }

    public void setiTuneTc(String iTuneTc) {
        this.iTuneTc = iTuneTc;
    }

    /**
     * iTuneTc is declared after its accessors, which Java allows anywhere in the class body.
     */
    private String iTuneTc ;
    private String titleText;
    private String bottomText;
    private String buttonText;
    /**
     * Serializing a PlanDetails also serializes this list, so each Benefits element must itself be
     * Serializable for writeObject to succeed. A null list serializes as null.
     */
    private ArrayList<Benefits> benefits;
    private String itemType;
    private String planImage;
    private String aspectRatio;

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public ArrayList<Benefits> getBenefits() {
        return benefits;
    }

    public void setBenefits(ArrayList<Benefits> benefits) {
        this.benefits = benefits;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }



    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getPlanImage() {
        return planImage;
    }

    public void setPlanImage(String planImage) {
        this.planImage = planImage;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

}
