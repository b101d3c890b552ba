/*
 * Gson fills the six annotated fields from matching JSON keys. holderType carries no @Expose, so a
 * Gson instance that excludes unexposed fields neither reads nor writes it; any other Gson
 * instance maps it like the rest.
 */
package com.galridex.social.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One member of a club as the club members list returns it. holderType is not sent by the server:
 * 2 marks the header row the club screen puts first.
 */
public class ClanUserData {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("userImageUrl")
    @Expose
    private String userImageUrl;
    @SerializedName("adminName")
    @Expose
    private String adminName;
    /**
     * stepsTarget is held as a string, not a number, so any numeric comparison needs the caller to
     * parse it first.
     */
    @SerializedName("stepsTarget")
    @Expose
    private String stepsTarget;
    /**
     * holderType is an int, so a row starts at 0 and keeps 0 until setHolderType changes it.
     */
    private int holderType;

    /**
     * userId and lastName have no setters, so those two stay as parsed while the first name,
     * image, admin name and steps target can be rewritten.
     */
    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getStepsTarget() {
        return stepsTarget;
    }

    public void setStepsTarget(String stepsTarget) {
        this.stepsTarget = stepsTarget;
    }

    public int getHolderType() {
        return holderType;
    }

    public void setHolderType(int holderType) {
        this.holderType = holderType;
    }
}
