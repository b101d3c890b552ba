/*
 * Holds one cause record as Gson reads it from JSON, and is java.io Serializable. Every field
 * carries @Expose and a SerializedName equal to its own name, and each has a plain getter and
 * setter with no checks or conversion. Most values, including counts, amounts and dates, stay
 * Strings, while the five karma, time and percentage fields are boxed Integers that stay null when
 * their key is missing.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CauseFetchData implements Serializable {

    @SerializedName("causesId")
    @Expose
    private String causesId;
    /**
     * causesTitle, causesName and causesDescription are separate keys; nothing here fills one from
     * another.
     */
    @SerializedName("causesTitle")
    @Expose
    private String causesTitle;

    /**
     * The three image fields imageUrl, largeImage and image are stored independently; none falls
     * back to another when null.
     */
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    @SerializedName("largeImage")
    @Expose
    private String largeImage;
    @SerializedName("founded")
    @Expose
    private String founded;
    @SerializedName("ownerUrl")
    @Expose
    private String ownerUrl;
    @SerializedName("websiteUrl")
    @Expose
    private String websiteUrl;

    /**
     * amount, numberOfMember, supporters, socialReach, karmaGoal and totalSupport arrive as text;
     * callers must parse them, and a non-numeric or null value passes through unchanged.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("causesDescription")
    @Expose
    private String causesDescription;
    @SerializedName("numberOfMember")
    @Expose
    private String numberOfMember;
    @SerializedName("supporters")
    @Expose
    private String supporters;
    @SerializedName("socialReach")
    @Expose
    private String socialReach;


    @SerializedName("karmaGoal")
    @Expose
    private String karmaGoal;

    @SerializedName("totalSupport")
    @Expose
    private String totalSupport;
    /**
     * Dates stay as the raw strings from JSON; no format is checked or parsed here.
     */
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Boxed Integer: null when the key is absent, so unboxing it into an int without a null check
     * throws NullPointerException.
     */
    @SerializedName("userKarmaPoint")
    @Expose
    private Integer userKarmaPoint;
    @SerializedName("balanceKarmaPoint")
    @Expose
    private Integer balanceKarmaPoint;
    /**
     * The key is requiredkarma with a lower-case k; a JSON key spelled any other way leaves this
     * null.
     */
    @SerializedName("requiredkarma")
    @Expose
    private Integer requiredkarma;


    @SerializedName("causesName")
    @Expose
    private String causesName;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("leftTime")
    @Expose
    private Integer leftTime;
    /**
     * Key and field are both spelled supporPercentage; the JSON must use that exact spelling to
     * fill it.
     */
    @SerializedName("supporPercentage")
    @Expose
    private Integer supporPercentage;

    public String getCausesId() {
        return causesId;
    }

    public void setCausesId(String causesId) {
        this.causesId = causesId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCausesTitle() {
        return causesTitle;
    }

    public void setCausesTitle(String causesTitle) {
        this.causesTitle = causesTitle;
    }

    public String getLargeImage() {
        return largeImage;
    }

    public void setLargeImage(String largeImage) {
        this.largeImage = largeImage;
    }

    public String getFounded() {
        return founded;
    }

    public void setFounded(String founded) {
        this.founded = founded;
    }

    public String getOwnerUrl() {
        return ownerUrl;
    }

    public void setOwnerUrl(String ownerUrl) {
        this.ownerUrl = ownerUrl;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCausesDescription() {
        return causesDescription;
    }

    public void setCausesDescription(String causesDescription) {
        this.causesDescription = causesDescription;
    }

    public String getNumberOfMember() {
        return numberOfMember;
    }

    public void setNumberOfMember(String numberOfMember) {
        this.numberOfMember = numberOfMember;
    }

    public String getSupporters() {
        return supporters;
    }

    public void setSupporters(String supporters) {
        this.supporters = supporters;
    }

    public String getSocialReach() {
        return socialReach;
    }

    public void setSocialReach(String socialReach) {
        this.socialReach = socialReach;
    }

    public String getKarmaGoal() {
        return karmaGoal;
    }

    public void setKarmaGoal(String karmaGoal) {
        this.karmaGoal = karmaGoal;
    }

    public String getTotalSupport() {
        return totalSupport;
    }

    public void setTotalSupport(String totalSupport) {
        this.totalSupport = totalSupport;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the Integer as stored, possibly null; the same holds for every Integer getter below.
     */
    public Integer getUserKarmaPoint() {
        return userKarmaPoint;
    }

    public void setUserKarmaPoint(Integer userKarmaPoint) {
        this.userKarmaPoint = userKarmaPoint;
    }

    public Integer getBalanceKarmaPoint() {
        return balanceKarmaPoint;
    }

    public void setBalanceKarmaPoint(Integer balanceKarmaPoint) {
        this.balanceKarmaPoint = balanceKarmaPoint;
    }

    public Integer getRequiredkarma() {
        return requiredkarma;
    }

    public void setRequiredkarma(Integer requiredkarma) {
        this.requiredkarma = requiredkarma;
    }

    public String getCausesName() {
        return causesName;
    }

    public void setCausesName(String causesName) {
        this.causesName = causesName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(Integer leftTime) {
        this.leftTime = leftTime;
    }

    /**
     * No range check: any Integer, or null, is returned exactly as set.
     */
    public Integer getSupporPercentage() {
        return supporPercentage;
    }

    public void setSupporPercentage(Integer supporPercentage) {
        this.supporPercentage = supporPercentage;
    }
}
