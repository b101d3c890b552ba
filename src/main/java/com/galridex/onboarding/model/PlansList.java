/*
 * Describes one purchasable plan option: currency, ids, amounts, duration and month text, payment
 * route, a recommended flag, dialog text and a list of PlanDetails. Its only constructor reads
 * from a Parcel, and that constructor and writeToParcel mirror each other field by field, so the
 * object round-trips through Intents and Bundles. PageType holds a list of these.
 */
package com.galridex.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PlansList implements Parcelable {
    private String currency;
    private String CFAUrl;

    private String productId;
    private String paymentVia;
    private String monthText;

    private boolean recommended;
    private String discountedAmount;
    private String perDayCost;
    private String originalAmount;

    private String durationSubTxt;
    private String monthValue;
    private String finalAmount;
    private String planId;

    private String savings;
    private String durationTxt;
    /**
     * The "0" initializer runs before the constructor body, which then replaces it with the
     * parcelled string. After construction the value is whatever writeToParcel wrote, null
     * included.
     */
    private String payableAmount = "0";
    /**
     * This list is not part of the Parcel format, so a copy rebuilt from a Parcel has a null
     * planDetails until setPlanDetails is called.
     */
    private  ArrayList<PlanDetails> planDetails;
    private String dialogText;

    /**
     * Reads 17 values in the exact order writeToParcel writes them: five strings, the recommended
     * byte, then eleven strings. A Parcel has no field names, so inserting or reordering one read
     * without the matching write shifts every later value into the wrong field.
     */
    public PlansList(Parcel in) {
        currency = in.readString();
        CFAUrl = in.readString();
        productId = in.readString();
        paymentVia = in.readString();
        monthText = in.readString();
        // Any nonzero byte counts as true; writeToParcel writes 1 for true and 0 for false.
        recommended = in.readByte() != 0;
        discountedAmount = in.readString();
        perDayCost = in.readString();
        originalAmount = in.readString();
        durationSubTxt = in.readString();
        monthValue = in.readString();
        finalAmount = in.readString();
        planId = in.readString();
        savings = in.readString();
        durationTxt = in.readString();
        payableAmount = in.readString();
        dialogText = in.readString();
    }

    /**
     * Lets createTypedArrayList and similar Parcel calls rebuild PlansList objects and arrays of
     * them.
     */
    public static final Creator<PlansList> CREATOR = new Creator<PlansList>() {
        @Override
        public PlansList createFromParcel(Parcel in) {
            return new PlansList(in);
        }

        @Override
        public PlansList[] newArray(int size) {
            return new PlansList[size];
        }
    };

    public String getDialogText() {
        return dialogText;
    }

    public void setDialogText(String dialogText) {
        this.dialogText = dialogText;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPaymentVia() {
        return paymentVia;
    }

    public void setPaymentVia(String paymentVia) {
        this.paymentVia = paymentVia;
    }

    public String getMonthText() {
        return monthText;
    }

    public void setMonthText(String monthText) {
        this.monthText = monthText;
    }

    public boolean getRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public String getDiscountedAmount() {
        return discountedAmount;
    }

    public void setDiscountedAmount(String discountedAmount) {
        this.discountedAmount = discountedAmount;
    }

    public String getPerDayCost() {
        return perDayCost;
    }

    public void setPerDayCost(String perDayCost) {
        this.perDayCost = perDayCost;
    }

    public ArrayList<PlanDetails> getPlanDetails() {
        return planDetails;
    }

    public void setPlanDetails(ArrayList<PlanDetails> planDetails) {
        this.planDetails = planDetails;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public String getDurationSubTxt() {
        return durationSubTxt;
    }

    public void setDurationSubTxt(String durationSubTxt) {
        this.durationSubTxt = durationSubTxt;
    }

    public String getMonthValue() {
        return monthValue;
    }

    public void setMonthValue(String monthValue) {
        this.monthValue = monthValue;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getSavings() {
        return savings;
    }

    public void setSavings(String savings) {
        this.savings = savings;
    }

    public String getDurationTxt() {
        return durationTxt;
    }

    public void setDurationTxt(String durationTxt) {
        this.durationTxt = durationTxt;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCFAUrl() {
        return CFAUrl;
    }

    /**
     * The parameter's lower-case c makes no difference; it still sets CFAUrl.
     */
    public void setCFAUrl(String cFAUrl) {
        this.CFAUrl = cFAUrl;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing for planDetails, so callers that need that list after a Parcel hop must pass
     * it separately.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currency);
        dest.writeString(CFAUrl);
        dest.writeString(productId);
        dest.writeString(paymentVia);
        dest.writeString(monthText);
        // A boolean goes as one byte, 1 or 0, because this write must line up with readByte in the
        // constructor.
        dest.writeByte((byte) (recommended ? 1 : 0));
        dest.writeString(discountedAmount);
        dest.writeString(perDayCost);
        dest.writeString(originalAmount);
        dest.writeString(durationSubTxt);
        dest.writeString(monthValue);
        dest.writeString(finalAmount);
        dest.writeString(planId);
        dest.writeString(savings);
        dest.writeString(durationTxt);
        // payableAmount is written as is, so a null set through setPayableAmount travels as null
        // rather than as "0".
        dest.writeString(payableAmount);
        dest.writeString(dialogText);

    }
}
