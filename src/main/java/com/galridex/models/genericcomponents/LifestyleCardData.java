/*
 * Plain model for a lifestyle card: display text, color strings, image references, flags and two
 * tap actions, all reached only through getters and setters. It extends AbstractFoodStoreCardModel
 * so it can sit among other store cards. The onTap accessors at the end work on the inherited
 * onTap field rather than one declared here. Flags and the day count use wrapper types, so they
 * stay null when unset and callers must null-check before unboxing.
 */
package com.galridex.models.genericcomponents;

import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.OnTap;

public class LifestyleCardData extends AbstractFoodStoreCardModel {

    private String cardType;
    private String aspectRatio;
    /**
     * Boxed Boolean, so null means not set. Auto-unboxing a null in an if or with ! throws
     * NullPointerException.
     */
    private Boolean hasRoundedCorner;
    private String lifestyle;
    private String name;
    private String nameTextColor;
    /**
     * Same null rule as hasRoundedCorner: check for null before using it as a plain boolean.
     */
    private Boolean isVerified;
    private String userImage;
    /**
     * Tap action for the user image only, kept apart from the card-level onTap inherited from the
     * superclass.
     */
    private OnTap userImageOnTap;
    private String profileRingColor;
    /**
     * Held as text, not a number, so any comparison or arithmetic on it needs parsing first.
     */
    private String age;
    private String ageArrow;
    private String ageTextColor;
    private String quote;
    private String quoteTextColor;
    private String daysText;
    /**
     * Integer rather than int, so a missing count stays null instead of silently becoming 0.
     */
    private Integer dayscount;
    private String daysTextColor;
    private String status;
    private String statusTextColor;
    /**
     * Boxed like the other flags. A null here must be handled before any code unboxes it to pick
     * the insurance layout.
     */
    private Boolean isInsure;
    private String insureCoverLogo;
    private String insureText;
    private String lifestyleImage;
    private String lifestyleBgImage;

    public LifestyleCardData() {
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public Boolean getHasRoundedCorner() {
        return hasRoundedCorner;
    }

    public void setHasRoundedCorner(Boolean hasRoundedCorner) {
        this.hasRoundedCorner = hasRoundedCorner;
    }

    public String getLifestyle() {
        return lifestyle;
    }

    public void setLifestyle(String lifestyle) {
        this.lifestyle = lifestyle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameTextColor() {
        return nameTextColor;
    }

    public void setNameTextColor(String nameTextColor) {
        this.nameTextColor = nameTextColor;
    }

    public Boolean getIsVerified() {
        return isVerified;
    }

    /**
     * The parameter is named verified, so the assignment needs no this. prefix; the field
     * isVerified is still what changes.
     */
    public void setIsVerified(Boolean verified) {
        isVerified = verified;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public OnTap getUserImageOnTap() {
        return userImageOnTap;
    }

    public void setUserImageOnTap(OnTap userImageOnTap) {
        this.userImageOnTap = userImageOnTap;
    }

    public String getProfileRingColor() {
        return profileRingColor;
    }

    public void setProfileRingColor(String profileRingColor) {
        this.profileRingColor = profileRingColor;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAgeArrow() {
        return ageArrow;
    }

    public void setAgeArrow(String ageArrow) {
        this.ageArrow = ageArrow;
    }

    public String getAgeTextColor() {
        return ageTextColor;
    }

    public void setAgeTextColor(String ageTextColor) {
        this.ageTextColor = ageTextColor;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getQuoteTextColor() {
        return quoteTextColor;
    }

    public void setQuoteTextColor(String quoteTextColor) {
        this.quoteTextColor = quoteTextColor;
    }

    public String getDaysText() {
        return daysText;
    }

    public void setDaysText(String daysText) {
        this.daysText = daysText;
    }

    public Integer getDayscount() {
        return dayscount;
    }

    public void setDayscount(Integer dayscount) {
        this.dayscount = dayscount;
    }

    public String getDaysTextColor() {
        return daysTextColor;
    }

    public void setDaysTextColor(String daysTextColor) {
        this.daysTextColor = daysTextColor;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusTextColor() {
        return statusTextColor;
    }

    public void setStatusTextColor(String statusTextColor) {
        this.statusTextColor = statusTextColor;
    }

    public Boolean getIsInsure() {
        return isInsure;
    }

    /**
     * The parameter is named insure, so the bare assignment still targets the field isInsure.
     */
    public void setIsInsure(Boolean insure) {
        isInsure = insure;
    }

    public String getInsureCoverLogo() {
        return insureCoverLogo;
    }

    public void setInsureCoverLogo(String insureCoverLogo) {
        this.insureCoverLogo = insureCoverLogo;
    }

    public String getInsureText() {
        return insureText;
    }

    public void setInsureText(String insureText) {
        this.insureText = insureText;
    }

    public String getLifestyleImage() {
        return lifestyleImage;
    }

    public void setLifestyleImage(String lifestyleImage) {
        this.lifestyleImage = lifestyleImage;
    }

    public String getLifestyleBgImage() {
        return lifestyleBgImage;
    }

    public void setLifestyleBgImage(String lifestyleBgImage) {
        this.lifestyleBgImage = lifestyleBgImage;
    }

    /**
     * Reads the onTap field inherited from AbstractFoodStoreCardModel. Code holding this object as
     * the superclass type and code holding it as LifestyleCardData therefore see the same value.
     */
    @Override
    public OnTap getOnTap() {
        return onTap;
    }

    @Override
    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }
}
