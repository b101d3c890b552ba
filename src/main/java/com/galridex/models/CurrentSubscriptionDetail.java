/*
 * Carries what is shown about the user's current subscription plan: name, image, id, validity and
 * trial texts, duration, currency, benefits, dialog and note texts, and a toggle status. It only
 * holds values, with no logic, and implements Serializable so it can be handed around whole. All
 * String and list fields start null, and toggleStatus starts at 0, until a setter or deserializer
 * fills them.
 */
package com.galridex.models;

import com.galridex.onboarding.model.Benefits;

import java.io.Serializable;
import java.util.ArrayList;

public class CurrentSubscriptionDetail implements Serializable {
    /**
     * Three String fields are declared in one statement; each has its own getter and setter.
     */
    private String currentPlanName, currentPlanImage, currentPlanId;
    private String dialogText;
    private String currentPlanValidity;
    private String freeTrialPlanValidity;
    private String durationTxt;
    private String currency;
    /**
     * Java serialization of this object only succeeds if every Benefits element in the list is
     * itself Serializable.
     */
    private ArrayList<Benefits> benefits;
    private String noteText;
    /**
     * Being a primitive int, it reads 0 if it is never set.
     */
    private int toggleStatus;
    /**
     * Unlike the other fields it is public, so it can be read or changed directly as well as
     * through getCFAUrl and setCFAUrl.
     */
    public String CFAUrl;
    private String cancelAutoMsg, titleText, appleText;

    public String getDurationTxt(){
        return durationTxt;
    }

    public void setDurationTxt(String mDurationTxt){
        this.durationTxt = mDurationTxt;
    }

    public String getCFAUrl() {
        return CFAUrl;
    }

    public void setCFAUrl(String CFAUrl) {
        this.CFAUrl = CFAUrl;
    }

    public String getCancelAutoMsg() {
        return cancelAutoMsg;
    }

    public void setCancelAutoMsg(String cancelAutoMsg) {
        this.cancelAutoMsg = cancelAutoMsg;
    }

    public int getToggleStatus() {
        return toggleStatus;
    }

    public String getCurrentPlanId() {
        return currentPlanId;
    }

    public void setCurrentPlanId(String currentPlanId) {
        this.currentPlanId = currentPlanId;
    }

    public void setToggleStatus(int toggleStatus) {
        this.toggleStatus = toggleStatus;
    }

    public String getDialogText() {
        return dialogText;
    }

    public void setDialogText(String dialogText) {
        this.dialogText = dialogText;
    }

    public String getCurrentPlanValidity() {
        return currentPlanValidity;
    }

    public void setCurrentPlanValidity(String currentPlanValidity) {
        this.currentPlanValidity = currentPlanValidity;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public ArrayList<Benefits> getBenefits() {
        return benefits;
    }

    public void setBenefits(ArrayList<Benefits> benefits) {
        this.benefits = benefits;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public String getCurrentPlanName() {
        return currentPlanName;
    }

    public void setCurrentPlanName(String currentPlanName) {
        this.currentPlanName = currentPlanName;
    }

    public String getCurrentPlanImage() {
        return currentPlanImage;
    }

    public void setCurrentPlanImage(String currentPlanImage) {
        this.currentPlanImage = currentPlanImage;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getAppleText() {
        return appleText;
    }

    public void setAppleText(String appleText) {
        this.appleText = appleText;
    }

    public String getFreeTrialPlanValidity() {
        return freeTrialPlanValidity;
    }

    public void setFreeTrialPlanValidity(String freeTrialPlanValidity) {
        this.freeTrialPlanValidity = freeTrialPlanValidity;
    }
}
