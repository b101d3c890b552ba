/*
 * Carries the display data for a plan banner: name, image, aspect ratio, header, start text and
 * amount, a tap action, and five more strings reached through getFSN, getFUA, getFSSN, getFUI and
 * getFAI. Every member is a private field with a plain getter and setter. No method reads another,
 * and no value is checked or defaulted, so unset fields read as null.
 */
package com.galridex.onboarding.model;

import com.galridex.models.healthstore.OnTap;

import java.io.Serializable;

/**
 * Java serialization of a banner also writes its OnTap, so that object must be serializable too or
 * writeObject throws NotSerializableException. With no serialVersionUID declared, the JVM derives
 * one from the class shape, so adding a field changes it.
 */
public class PlanBanner implements Serializable  {
    private OnTap onTap;
    private String itemType;
    private String aspectRatio;
    private String planName;
    private String planImage;
    private String pageHeader;
    private String startTxt;
    /**
     * startAmount is kept as text, like every other field here, so any arithmetic on it needs
     * parsing by the caller.
     */
    private String startAmount;

    private String subName;

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getFSN() {
        return FSN;
    }

    public void setFSN(String FSN) {
        this.FSN = FSN;
    }

    private String FSN;

    public String getStartTxt() {
        return startTxt;
    }

    public void setStartTxt(String startTxt) {
        this.startTxt = startTxt;
    }

    public String getStartAmount() {
        return startAmount;
    }

    public void setStartAmount(String startAmount) {
        this.startAmount = startAmount;
    }

    public String getFUA() {
        return FUA;
    }

    public void setFUA(String FUA) {
        this.FUA = FUA;
    }

    private String FUA;

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getFSSN() {
        return FSSN;
    }

    public void setFSSN(String FSSN) {
        this.FSSN = FSSN;
    }

    private String FSSN;

    public String getPlanImage() {
        return planImage;
    }

    public void setPlanImage(String planImage) {
        this.planImage = planImage;
    }

    public String getPageHeader() {
        return pageHeader;
    }

    public void setPageHeader(String pageHeader) {
        this.pageHeader = pageHeader;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public String getFUI() {
        return FUI;
    }

    public void setFUI(String FUI) {
        this.FUI = FUI;
    }

    public String getFAI() {
        return FAI;
    }

    public void setFAI(String FAI) {
        this.FAI = FAI;
    }

    private String FUI;

    private String FAI;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
