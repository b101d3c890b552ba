/*
 * Holds the data for one challenge card on a landing screen: id, title, prize and sub texts,
 * sponsor logo, joined count, background colour, quote, duration, a button detail and how-it-works
 * details. Each setter stores its argument and each getter returns it without copying or checking.
 * The class is Serializable so that a whole card can be passed or stored as one object. Its
 * howItWorksDetails uses the shared HowItWorksDetails model rather than the ChallengesCardDetail
 * used by the detail screen model.
 */
package com.galridex.challenges.model;

import com.galridex.models.HowItWorksDetails;

import java.io.Serializable;

/**
 * Serializing an instance also serializes buttonProperty and howItWorksDetails, and any non-null
 * value whose class is not Serializable makes the write throw. Without an explicit
 * serialVersionUID, changing the members can break reading of earlier serialized copies.
 */
public class ChallengesLandingModelData implements Serializable {
    private String challengeId;
    private String challengeTitle;
    private String prizeText;
    private String sponsorLogo;
    private String challengeSubText;
    /**
     * The count stays a string, and callers must parse it before doing arithmetic.
     */
    private String challengeJoinedCount;
    /**
     * The colour stays a raw string and is not parsed or checked here.
     */
    private String challengeBackgroundColor;
    private String challengeQuote;
    /**
     * This field is named challengeDuration, while the detail model uses challengeDurationText, so
     * any mapping between the two must handle the different names.
     */
    private String challengeDuration;
    private ChallengesCardDetail buttonProperty;
    private HowItWorksDetails howItWorksDetails;

    public ChallengesCardDetail getButtonProperty() {
        return buttonProperty;
    }

    public void setButtonProperty(ChallengesCardDetail buttonProperty) {
        this.buttonProperty = buttonProperty;
    }

    public String getChallengeDuration() {
        return challengeDuration;
    }

    public void setChallengeDuration(String challengeDuration) {
        this.challengeDuration = challengeDuration;
    }

    public String getChallengeQuote() {
        return challengeQuote;
    }

    public void setChallengeQuote(String challengeQuote) {
        this.challengeQuote = challengeQuote;
    }

    public String getChallengeBackgroundColor() {
        return challengeBackgroundColor;
    }

    public void setChallengeBackgroundColor(String challengeBackgroundColor) {
        this.challengeBackgroundColor = challengeBackgroundColor;
    }

    public String getChallengeJoinedCount() {
        return challengeJoinedCount;
    }

    public void setChallengeJoinedCount(String challengeJoinedCount) {
        this.challengeJoinedCount = challengeJoinedCount;
    }

    public String getChallengeSubText() {
        return challengeSubText;
    }

    public void setChallengeSubText(String challengeSubText) {
        this.challengeSubText = challengeSubText;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }

    public void setSponsorLogo(String sponsorLogo) {
        this.sponsorLogo = sponsorLogo;
    }

    public String getPrizeText() {
        return prizeText;
    }

    public void setPrizeText(String prizeText) {
        this.prizeText = prizeText;
    }

    public String getChallengeTitle() {
        return challengeTitle;
    }

    public void setChallengeTitle(String challengeTitle) {
        this.challengeTitle = challengeTitle;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public HowItWorksDetails getHowItWorksDetails() {
        return howItWorksDetails;
    }

    public void setHowItWorksDetails(HowItWorksDetails howItWorksDetails) {
        this.howItWorksDetails = howItWorksDetails;
    }
}
