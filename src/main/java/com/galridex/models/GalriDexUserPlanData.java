/*
 * Holds a user's subscription plan as plain mutable fields: dates, upgrade texts, referral values,
 * two popup-day counts and a list of Extensions entries. GalriDexUserPlanResponse carries one of
 * these as its data. Nothing here parses or checks a value, so dates and values such as
 * autoRenewal and freeTrial stay strings exactly as set, and callers must compare and convert
 * them. Unset strings read null, and the two popup-day ints read 0. toString prints every field,
 * including each Extensions entry through that entry's own toString.
 */
package com.galridex.models;

import java.io.Serializable;
import java.util.List;

public class GalriDexUserPlanData {
    private String ReferrerCodeSharingMsg;

    private String upgradeActionText;

    /**
     * Kept as text with no format check. To order two dates, parse them first, since string order
     * matches date order only for formats written largest unit first.
     */
    private String subscriptionEndDate;

    private String refererOfferDetail;

    private String upgradeSubtitle;

    private String refererCode;

    /**
     * Text, like the other dates. Nothing here ties it to subscriptionStartDate or
     * subscriptionEndDate.
     */
    private String datePurchased;

    /**
     * A primitive int, so an absent value reads as 0 and looks the same as an explicit 0.
     */
    private int subscriptionFirstPopupDay;

    private String refererCodegenerated;

    private String goalLifePlan;

    /**
     * A string, not a boolean, so tests must compare text, and null (never set) is a third state
     * beside whatever on and off are written as.
     */
    private String autoRenewal;

    private String activatedPlan;

    /**
     * Null until set. The setter stores the given list and the getter returns that same reference,
     * so edits through either show up here.
     */
    private List<Extensions> extensions;

    private String upgradeBanner;

    /**
     * freeTrial and freeTrialOn are separate strings, and this class keeps no link between them.
     */
    private String freeTrial;

    private String refererOffer;

    private String discount;

    private String freeTrialOn;

    private String upgradeDescription;

    /**
     * Held as text. The upgradeTitle, upgradeSubtitle, upgradeDescription, upgradeActionText and
     * upgradeBanner values are stored whether or not this is set.
     */
    private String upgradeAvailable;

    private String subscriptionFinished;

    private String subscriptionStartDate;

    private String upgradeTitle;

    /**
     * Same as subscriptionFirstPopupDay: 0 when never set.
     */
    private int subscriptionContinuousPopupDay;

    /**
     * No tie in code to the extensions list; each is set and read on its own.
     */
    private String monthextension;

    public String getReferrerCodeSharingMsg() {
        return ReferrerCodeSharingMsg;
    }

    public void setReferrerCodeSharingMsg(String ReferrerCodeSharingMsg) {
        this.ReferrerCodeSharingMsg = ReferrerCodeSharingMsg;
    }

    public String getUpgradeActionText() {
        return upgradeActionText;
    }

    public void setUpgradeActionText(String upgradeActionText) {
        this.upgradeActionText = upgradeActionText;
    }

    public String getSubscriptionEndDate() {
        return subscriptionEndDate;
    }

    public void setSubscriptionEndDate(String subscriptionEndDate) {
        this.subscriptionEndDate = subscriptionEndDate;
    }

    public String getRefererOfferDetail() {
        return refererOfferDetail;
    }

    public void setRefererOfferDetail(String refererOfferDetail) {
        this.refererOfferDetail = refererOfferDetail;
    }

    public String getUpgradeSubtitle() {
        return upgradeSubtitle;
    }

    public void setUpgradeSubtitle(String upgradeSubtitle) {
        this.upgradeSubtitle = upgradeSubtitle;
    }

    public String getRefererCode() {
        return refererCode;
    }

    public void setRefererCode(String refererCode) {
        this.refererCode = refererCode;
    }

    public String getDatePurchased() {
        return datePurchased;
    }

    public void setDatePurchased(String datePurchased) {
        this.datePurchased = datePurchased;
    }

    public int getSubscriptionFirstPopupDay() {
        return subscriptionFirstPopupDay;
    }

    public void setSubscriptionFirstPopupDay(int subscriptionFirstPopupDay) {
        this.subscriptionFirstPopupDay = subscriptionFirstPopupDay;
    }

    public String getRefererCodegenerated() {
        return refererCodegenerated;
    }

    public void setRefererCodegenerated(String refererCodegenerated) {
        this.refererCodegenerated = refererCodegenerated;
    }

    public String getGoalLifePlan() {
        return goalLifePlan;
    }

    public void setGoalLifePlan(String goalLifePlan) {
        this.goalLifePlan = goalLifePlan;
    }

    public String getAutoRenewal() {
        return autoRenewal;
    }

    public void setAutoRenewal(String autoRenewal) {
        this.autoRenewal = autoRenewal;
    }

    public String getActivatedPlan() {
        return activatedPlan;
    }

    public void setActivatedPlan(String activatedPlan) {
        this.activatedPlan = activatedPlan;
    }

    /**
     * May return null, so callers must check before iterating.
     */
    public List<Extensions> getExtensions() {
        return extensions;
    }

    public void setExtensions(List<Extensions> extensions) {
        this.extensions = extensions;
    }

    public String getUpgradeBanner() {
        return upgradeBanner;
    }

    public void setUpgradeBanner(String upgradeBanner) {
        this.upgradeBanner = upgradeBanner;
    }

    public String getFreeTrial() {
        return freeTrial;
    }

    public void setFreeTrial(String freeTrial) {
        this.freeTrial = freeTrial;
    }

    public String getRefererOffer() {
        return refererOffer;
    }

    public void setRefererOffer(String refererOffer) {
        this.refererOffer = refererOffer;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getFreeTrialOn() {
        return freeTrialOn;
    }

    public void setFreeTrialOn(String freeTrialOn) {
        this.freeTrialOn = freeTrialOn;
    }

    public String getUpgradeDescription() {
        return upgradeDescription;
    }

    public void setUpgradeDescription(String upgradeDescription) {
        this.upgradeDescription = upgradeDescription;
    }

    public String getUpgradeAvailable() {
        return upgradeAvailable;
    }

    public void setUpgradeAvailable(String upgradeAvailable) {
        this.upgradeAvailable = upgradeAvailable;
    }

    public String getSubscriptionFinished() {
        return subscriptionFinished;
    }

    public void setSubscriptionFinished(String subscriptionFinished) {
        this.subscriptionFinished = subscriptionFinished;
    }

    public String getSubscriptionStartDate() {
        return subscriptionStartDate;
    }

    public void setSubscriptionStartDate(String subscriptionStartDate) {
        this.subscriptionStartDate = subscriptionStartDate;
    }

    public String getUpgradeTitle() {
        return upgradeTitle;
    }

    public void setUpgradeTitle(String upgradeTitle) {
        this.upgradeTitle = upgradeTitle;
    }

    public int getSubscriptionContinuousPopupDay() {
        return subscriptionContinuousPopupDay;
    }

    public void setSubscriptionContinuousPopupDay(int subscriptionContinuousPopupDay) {
        this.subscriptionContinuousPopupDay = subscriptionContinuousPopupDay;
    }

    public String getMonthextension() {
        return monthextension;
    }

    public void setMonthextension(String monthextension) {
        this.monthextension = monthextension;
    }

    @Override
    public String toString() {
        // Prints the ClassPojo label, not the class name, and Extensions uses the same label. The
        // list prints as [entry, entry] through each entry's toString, or as null when unset, and
        // unset strings print as null.
        return "ClassPojo [ReferrerCodeSharingMsg = " + ReferrerCodeSharingMsg + ", upgradeActionText = " + upgradeActionText + ", subscriptionEndDate = " + subscriptionEndDate + ", refererOfferDetail = " + refererOfferDetail + ", upgradeSubtitle = " + upgradeSubtitle + ", refererCode = " + refererCode + ", datePurchased = " + datePurchased + ", subscriptionFirstPopupDay = " + subscriptionFirstPopupDay + ", refererCodegenerated = " + refererCodegenerated + ", goalLifePlan = " + goalLifePlan + ", autoRenewal = " + autoRenewal + ", activatedPlan = " + activatedPlan + ", extensions = " + extensions + ", upgradeBanner = " + upgradeBanner + ", freeTrial = " + freeTrial + ", refererOffer = " + refererOffer + ", discount = " + discount + ", freeTrialOn = " + freeTrialOn + ", upgradeDescription = " + upgradeDescription + ", upgradeAvailable = " + upgradeAvailable + ", subscriptionFinished = " + subscriptionFinished + ", subscriptionStartDate = " + subscriptionStartDate + ", upgradeTitle = " + upgradeTitle + ", subscriptionContinuousPopupDay = " + subscriptionContinuousPopupDay + ", monthextension = " + monthextension + "]";
    }

    /**
     * An inner class, not static, so every instance is bound to an enclosing GalriDexUserPlanData and
     * is created as outer.new Extensions().
     */
    public class Extensions implements Serializable {
        /**
         * Both Extensions fields are text and start null; createdTime has no format check.
         */
        private String subscriptionLogText;

        private String createdTime;

        public String getSubscriptionLogText() {
            return subscriptionLogText;
        }

        public void setSubscriptionLogText(String subscriptionLogText) {
            this.subscriptionLogText = subscriptionLogText;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        @Override
        public String toString() {
            return "ClassPojo [subscriptionLogText = " + subscriptionLogText + ", createdTime = " + createdTime + "]";
        }
    }
}
