/*
 * Holds a response code and a list of PlanItems, each describing one subscription plan through its
 * price, discount, renewal, shipping and offer fields. The outer class and PlanItems both
 * implement Serializable, so the whole list can be written with Java serialization. The outer
 * class has getters only and no setters. Nearly every plan field is a String, including those that
 * read as flags or numbers, so parsing and comparison fall to the code that reads them.
 */
package com.galridex.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscriptionPlansModel implements Serializable {
    /**
     * A primitive int, so a missing code reads as 0.
     */
    private int code;

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, not a copy; it is null when the data is absent.
     */
    public ArrayList<PlanItems> getData() {
        return data;
    }

    /**
     * This list holds PlanItems, which are Serializable, so serializing this object writes every
     * plan along with it.
     */
    private ArrayList<PlanItems> data;

    /**
     * PlanItems is static nested, so serializing one writes only its own fields and needs no outer
     * SubscriptionPlansModel instance. No serialVersionUID is declared, so Java derives one from
     * the class shape; adding or removing a field makes previously serialized plans unreadable.
     */
    public static class PlanItems implements Serializable{
        String duration;
        /**
         * This field and the others that read as flags (autoRenewal, discountEnabled,
         * isTrackerAvailable, isFreeShipping, oneMonthFree and isSpecialOffer) are Strings.
         * Nothing here converts them to booleans, so their accepted values are set by the source
         * data and by the code that reads them.
         */
        String shippingAddressNeeded;
        String durationCount;
        String planDescription;
        String planName;
        String planCode;
        String autoRenewal;
        String autoRenewalPeriod;
        String discountEnabled;
        String discountType;
        /**
         * discountValue, discountAmount, discountedPrice and price are all text. This class
         * computes none of them from the others, so they can disagree if the source sends
         * inconsistent values.
         */
        String discountValue;
        String discountAmount;
        String discountedPrice;
        String price;
        /**
         * The currency is held apart from the price strings, and nothing here joins them for
         * display.
         */
        String currency;
        String promoCode;
        String paymentVia;
        /**
         * CFAUrl and CFAUrlV2 are two independent Strings; each has its own getter and setter, and
         * neither falls back to the other.
         */
        String CFAUrl;
        String CFAUrlV2;
        String pageHeader;
        String isTrackerAvailable;
        String isFreeShipping;
        String oneMonthFree;
        String isSpecialOffer;
        String specialOfferText;
        /**
         * Like every field in PlanItems, this one is package-private, so classes in this package
         * can read or change it without its getter and setter.
         */
        String galridexPlan;
        /**
         * The only non-String field is this primitive float, which is 0.0f when unset, so a zero
         * here cannot be told apart from an absent value.
         */
        float trackerDetail;


        public float getTrackerDetail() {
            return trackerDetail;
        }

        public void setTrackerDetail(float trackerDetail) {
            this.trackerDetail = trackerDetail;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getDurationCount() {
            return durationCount;
        }

        public void setDurationCount(String durationCount) {
            this.durationCount = durationCount;
        }

        public String getPlanDescription() {
            return planDescription;
        }

        public void setPlanDescription(String planDescription) {
            this.planDescription = planDescription;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public String getPlanCode() {
            return planCode;
        }

        public void setPlanCode(String planCode) {
            this.planCode = planCode;
        }

        public String getAutoRenewal() {
            return autoRenewal;
        }

        public void setAutoRenewal(String autoRenewal) {
            this.autoRenewal = autoRenewal;
        }

        public String getAutoRenewalPeriod() {
            return autoRenewalPeriod;
        }

        public void setAutoRenewalPeriod(String autoRenewalPeriod) {
            this.autoRenewalPeriod = autoRenewalPeriod;
        }

        public String getDiscountEnabled() {
            return discountEnabled;
        }

        public void setDiscountEnabled(String discountEnabled) {
            this.discountEnabled = discountEnabled;
        }

        public String getDiscountType() {
            return discountType;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public String getDiscountValue() {
            return discountValue;
        }

        public void setDiscountValue(String discountValue) {
            this.discountValue = discountValue;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(String discountAmount) {
            this.discountAmount = discountAmount;
        }

        public String getDiscountedPrice() {
            return discountedPrice;
        }

        public void setDiscountedPrice(String discountedPrice) {
            this.discountedPrice = discountedPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getPromoCode() {
            return promoCode;
        }

        public void setPromoCode(String promoCode) {
            this.promoCode = promoCode;
        }

        public String getPaymentVia() {
            return paymentVia;
        }

        public void setPaymentVia(String paymentVia) {
            this.paymentVia = paymentVia;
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

        public String getPageHeader() {
            return pageHeader;
        }

        public void setPageHeader(String pageHeader) {
            this.pageHeader = pageHeader;
        }

        public String getIsTrackerAvailable() {
            return isTrackerAvailable;
        }

        public void setIsTrackerAvailable(String isTrackerAvailable) {
            this.isTrackerAvailable = isTrackerAvailable;
        }

        public String getIsFreeShipping() {
            return isFreeShipping;
        }

        public void setIsFreeShipping(String isFreeShipping) {
            this.isFreeShipping = isFreeShipping;
        }

        public String getShippingAddressNeeded() {
            return shippingAddressNeeded;
        }

        public void setShippingAddressNeeded(String shippingAddressNeeded) {
            this.shippingAddressNeeded = shippingAddressNeeded;
        }

        public String getOneMonthFree() {
            return oneMonthFree;
        }

        public void setOneMonthFree(String oneMonthFree) {
            this.oneMonthFree = oneMonthFree;
        }

        public String getIsSpecialOffer() {
            return isSpecialOffer;
        }

        public void setIsSpecialOffer(String isSpecialOffer) {
            this.isSpecialOffer = isSpecialOffer;
        }

        public String getSpecialOfferText() {
            return specialOfferText;
        }

        public void setSpecialOfferText(String specialOfferText) {
            this.specialOfferText = specialOfferText;
        }

        public String getGalridexPlan() {
            return galridexPlan;
        }

        public void setGalridexPlan(String galridexPlan) {
            this.galridexPlan = galridexPlan;
        }
    }
}
