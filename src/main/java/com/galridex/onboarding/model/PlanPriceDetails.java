/*
 * Holds a plan's price view: whether plan pricing applies, the final and struck-through amounts as
 * text, and a label. It is a Serializable holder with no logic.
 */
package com.galridex.onboarding.model;

import java.io.Serializable;

public class PlanPriceDetails implements Serializable {
    /**
     * Defaults to false, so a new object reports the plan price as not applicable until
     * setPlanPriceApplicable(true) is called.
     */
    private boolean planPriceApplicable;
    private String finalAmount;
    private String text;
    private String strikeAmount;

    public boolean isPlanPriceApplicable() {
        return planPriceApplicable;
    }

    public void setPlanPriceApplicable(boolean planPriceApplicable) {
        this.planPriceApplicable = planPriceApplicable;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStrikeAmount() {
        return strikeAmount;
    }

    public void setStrikeAmount(String strikeAmount) {
        this.strikeAmount = strikeAmount;
    }

}
