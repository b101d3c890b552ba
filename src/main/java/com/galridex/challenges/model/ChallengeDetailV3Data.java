/*
 * Carries everything a challenge detail screen shows. That includes titles, texts, image and
 * colour strings, three card details (claim, how-it-works, button), a list of leaderboard nodes,
 * date details, tips, insight and corporate details, and two state strings. It is a passive
 * holder: each setter stores its argument and each getter hands back the same reference, with no
 * copying, defaulting or validation. Several fields are declared between the accessors rather than
 * at the top, which Java permits, so a field can be used by a getter written above it.
 */
package com.galridex.challenges.model;

import com.galridex.social.leaderboard.model.CorporateDetail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance walks every non-transient field, and any non-null field value
 * whose class is not Serializable makes the write throw NotSerializableException. No
 * serialVersionUID is declared, so the default one is computed from the class structure, and
 * adding, removing or retyping members can make earlier serialized copies unreadable.
 */
public class ChallengeDetailV3Data implements Serializable {
    private String challengeId;
    private String leaderboardHeaderText;
    private String challengeImage;
    private ChallengesCardDetail claimDetails;
    private ChallengesCardDetail howItWorksDetails;
    private ChallengesCardDetail buttonProperty;
    private ArrayList<ChallengesNodes> nodes;
    /**
     * The joined count is kept as text, so any arithmetic on it needs parsing by the caller.
     */
    private String challengeJoinedCount;
    /**
     * myState and challengeState are independent strings; nothing here keeps them consistent with
     * each other.
     */
    private String myState;
    private String challengeState;
    private String challengeDescription;
    /**
     * Comes from the social leaderboard package, so serializing this object also serializes that
     * value.
     */
    private CorporateDetail corporateDetail;
    /**
     * This accessor sits among the field declarations but behaves like the other getters.
     */
    public String getLeaderboardHeaderText() {
        return leaderboardHeaderText;
    }

    private ChallengesTipsData tipsData;
    private InsightData insightDetail;

    public InsightData getInsightDetail() {
        return insightDetail;
    }

    public void setInsightDetail(InsightData insightDetail) {
        this.insightDetail = insightDetail;
    }

    public void setLeaderboardHeaderText(String leaderboardHeaderText) {
        this.leaderboardHeaderText = leaderboardHeaderText;
    }


    /**
     * The field it returns is declared further down; a colour is held as a raw string and is never
     * parsed here.
     */
    public String getChallengeBackgroundColor() {
        return challengeBackgroundColor;
    }

    public void setChallengeBackgroundColor(String challengeBackgroundColor) {
        this.challengeBackgroundColor = challengeBackgroundColor;
    }

    private String challengeBackgroundColor;

    public String getChallengeDurationText() {
        return challengeDurationText;
    }

    public void setChallengeDurationText(String challengeDurationText) {
        this.challengeDurationText = challengeDurationText;
    }

    private String challengeDurationText;
    private String sponsorLogo;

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

    private String prizeText;
    private String challengeTitle;

    public String getChallengeTitle() {
        return challengeTitle;
    }

    public void setChallengeTitle(String challengeTitle) {
        this.challengeTitle = challengeTitle;
    }

    /**
     * Holds the challenge's date range and winning dates as strings, left unparsed.
     */
    private ChallengesDateDetails dateDetails;

    public ChallengesDateDetails getDateDetails() {
        return dateDetails;
    }

    public void setDateDetails(ChallengesDateDetails dateDetails) {
        this.dateDetails = dateDetails;
    }

    public ChallengesCardDetail getClaimDetails() {
        return claimDetails;
    }

    public void setClaimDetails(ChallengesCardDetail claimDetails) {
        this.claimDetails = claimDetails;
    }

    public String getChallengeDescription() {
        return challengeDescription;
    }

    public void setChallengeDescription(String challengeDescription) {
        this.challengeDescription = challengeDescription;
    }

    public ChallengesTipsData getTipsData() {
        return tipsData;
    }

    public void setTipsData(ChallengesTipsData tipsData) {
        this.tipsData = tipsData;
    }

    public String getChallengeState() {
        return challengeState;
    }

    public void setChallengeState(String challengeState) {
        this.challengeState = challengeState;
    }

    public String getMyState() {
        return myState;
    }

    public void setMyState(String myState) {
        this.myState = myState;
    }

    public String getChallengeJoinedCount() {
        return challengeJoinedCount;
    }

    public void setChallengeJoinedCount(String challengeJoinedCount) {
        this.challengeJoinedCount = challengeJoinedCount;
    }

    /**
     * Returns the live list, so changes a caller makes to it are visible through this object.
     */
    public ArrayList<ChallengesNodes> getNodes() {
        return nodes;
    }

    public void setNodes(ArrayList<ChallengesNodes> nodes) {
        this.nodes = nodes;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public String getChallengeImage() {
        return challengeImage;
    }

    public void setChallengeImage(String challengeImage) {
        this.challengeImage = challengeImage;
    }

    public ChallengesCardDetail getHowItWorksDetails() {
        return howItWorksDetails;
    }

    public void setHowItWorksDetails(ChallengesCardDetail howItWorksDetails) {
        this.howItWorksDetails = howItWorksDetails;
    }

    public ChallengesCardDetail getButtonProperty() {
        return buttonProperty;
    }

    public void setButtonProperty(ChallengesCardDetail buttonProperty) {
        this.buttonProperty = buttonProperty;
    }

    public CorporateDetail getCorporateDetail() {
        return corporateDetail;
    }

    public void setCorporateDetail(CorporateDetail corporateDetail) {
        this.corporateDetail = corporateDetail;
    }
}
