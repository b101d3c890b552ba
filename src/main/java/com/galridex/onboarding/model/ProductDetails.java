/*
 * Holds the fields of one purchasable product as shown on a payment screen: bottom text, currency,
 * auto-renewal text, the CFAUrl and CFAUrlV2 strings, final, original and per-day amounts, month
 * value and text, plan name and image, payment route, savings and plan id. Every field is a String
 * with a plain getter and setter. Nothing is derived, checked or defaulted, so unset values read
 * as null.
 */
package com.galridex.onboarding.model;

import java.io.Serializable;

/**
 * Being Serializable, it can travel in an Intent extra or a Bundle via putSerializable. With no
 * serialVersionUID, the JVM computes one from the class shape, so adding or renaming a field makes
 * older serialized copies fail to load with InvalidClassException.
 */
public class ProductDetails implements Serializable {

    private String bottomText;
    private String currency;
    /**
     * autoRenewal is text rather than a boolean, so a caller deciding on renewal has to interpret
     * the string itself.
     */
    private String autoRenewal;
    private String CFAUrl;
    /**
     * CFAUrlV2 is a separate field from CFAUrl; setting one leaves the other unchanged.
     */
    private String CFAUrlV2;
    private String finalAmount;
    private String perDayCost;
    private String originalAmount;
    private String monthValue;
    private String planName;
    private String planImage;
    private String monthText;
    private String paymentVia;
    private String savings;
    private String planId;

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAutoRenewal() {
        return autoRenewal;
    }

    public void setAutoRenewal(String autoRenewal) {
        this.autoRenewal = autoRenewal;
    }

    public String getCFAUrl() {
        return CFAUrl;
    }

    public void setCFAUrl(String CFAUrl) {
        this.CFAUrl = CFAUrl;
    }

    public String getCFAUrlV2() {
        return CFAUrlV2;
    }

    public void setCFAUrlV2(String CFAUrlV2) {
        this.CFAUrlV2 = CFAUrlV2;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getPerDayCost() {
        return perDayCost;
    }

    public void setPerDayCost(String perDayCost) {
        this.perDayCost = perDayCost;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public String getMonthValue() {
        return monthValue;
    }

    public void setMonthValue(String monthValue) {
        this.monthValue = monthValue;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanImage() {
        return planImage;
    }

    public void setPlanImage(String planImage) {
        this.planImage = planImage;
    }

    public String getMonthText() {
        return monthText;
    }

    public void setMonthText(String monthText) {
        this.monthText = monthText;
    }

    public String getPaymentVia() {
        return paymentVia;
    }

    public void setPaymentVia(String paymentVia) {
        this.paymentVia = paymentVia;
    }

    public String getSavings() {
        return savings;
    }

    public void setSavings(String savings) {
        this.savings = savings;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }
}
