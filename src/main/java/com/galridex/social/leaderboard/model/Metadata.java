/*
 * Holds display metadata for a challenge: its id, image, several title and text strings, a profile
 * type, an update time and two flags. Only challengeImage, description, sharedText, subTitle and
 * title have setters, so callers can rewrite the display text while the id, flags, profileType,
 * challengeText and updateTime stay as filled.
 */
package com.galridex.social.leaderboard.model;

public class Metadata {
    private String challengeId;
    private String challengeImage;
    private String challengeText;
    private String description;
    private boolean infoAvailable;
    /**
     * The field name already starts with is, and its getter adds get in front of that name.
     */
    private boolean isChallengeImageVisible;
    private String profileType;
    private String sharedText;
    private String subTitle;
    private String title;
    private String updateTime;

    public String getChallengeId() {
        return challengeId;
    }

    public String getChallengeImage() {
        return challengeImage;
    }

    public void setChallengeImage(String challengeImage) {
        this.challengeImage = challengeImage;
    }

    public String getChallengeText() {
        return challengeText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * These boolean getters use the get prefix rather than is; both flags read false when never
     * set.
     */
    public boolean getInfoAvailable() {
        return infoAvailable;
    }

    public boolean getIsChallengeImageVisible() {
        return isChallengeImageVisible;
    }

    public String getProfileType() {
        return profileType;
    }

    public String getSharedText() {
        return sharedText;
    }

    public void setSharedText(String sharedText) {
        this.sharedText = sharedText;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
