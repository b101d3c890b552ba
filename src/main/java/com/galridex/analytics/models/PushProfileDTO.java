/*
 * Holds one user's profile attributes, contact details, messaging opt-in flags and several dates
 * as plain fields that Gson maps to and from JSON keys. Each getter returns its field unchanged
 * and each setter stores its argument with no check, so nulls, empty strings and any age are kept
 * as given, and the calls may come in any order.
 */
package com.galridex.analytics.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PushProfileDTO {

    /**
     * Gson uses each field name as its JSON key when no annotation is present, so these keys keep
     * the capitalised names exactly, including the spelling AcquistionType, and renaming a field
     * changes its key. CoachingStartDate and SubscriptionStartDate are plain strings, unlike the
     * Date fields further down, so no date parsing happens for them.
     */
    private String AcquistionType, AppVersion, Channel, City, CoachId, CoachingStartDate, CorporateId, Country, Email, Gender, Identity, Phone, Photo, PlanType, Platform, ProfileImage, ProgramId, Segment1, Segment2, Segment3, Segment4, Segment5, Status, SubscriptionStartDate;
    /**
     * A primitive int, so a profile read from JSON without an Age key holds 0 rather than null.
     */
    private int Age;
    /**
     * The key here is the lower-case currentPlayerType, while Name keeps its capital.
     */
    private String currentPlayerType, Name;
    /**
     * Hyphenated keys such as MSG-email cannot be Java identifiers, so the annotation maps them
     * onto underscore fields; a missing key leaves the flag false.
     */
    @SerializedName("MSG-email")
    private boolean MSG_email;
    @SerializedName("MSG-push")
    private boolean MSG_push;
    @SerializedName("MSG-sms")
    private boolean MSG_sms;
    /**
     * The JSON key is SubscriptionEndDate while the field, getter and setter say Expiry, so
     * searching the payload for expiry will not find it; CoachExpiryDate below is mapped the same
     * way to CoachEndDate.
     */
    @SerializedName("SubscriptionEndDate")
    private java.util.Date SubscriptionExpiryDate;
    @SerializedName("CoachEndDate")
    private java.util.Date CoachExpiryDate;
    /**
     * Only this date has a lower-case key. How any Date field is written as text depends on the
     * date settings of the Gson instance used, not on this class.
     */
    @SerializedName("registrationDate")
    private java.util.Date RegistrationDate;
    private Date DOB;

    public String getAcquistionType() {
        return AcquistionType;
    }

    public int getAge() {
        return Age;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public String getChannel() {
        return Channel;
    }

    public String getCity() {
        return City;
    }

    /**
     * Returns the stored Date object itself, and Date is mutable, so a caller that changes it
     * changes this profile too; the same holds for every Date getter here.
     */
    public java.util.Date getCoachExpiryDate() {
        return CoachExpiryDate;
    }

    public String getCoachId() {
        return CoachId;
    }

    public String getCoachingStartDate() {
        return CoachingStartDate;
    }

    public String getCorporateId() {
        return CorporateId;
    }

    public String getCountry() {
        return Country;
    }

    public String getCurrentPlayerType() {
        return currentPlayerType;
    }

    public Date getDOB() {
        return DOB;
    }

    public String getEmail() {
        return Email;
    }

    public String getGender() {
        return Gender;
    }

    public String getIdentity() {
        return Identity;
    }

    /**
     * Boolean getters use the is prefix and follow the underscore field names, not the hyphenated
     * JSON keys.
     */
    public boolean isMSG_email() {
        return MSG_email;
    }

    public boolean isMSG_push() {
        return MSG_push;
    }

    public boolean isMSG_sms() {
        return MSG_sms;
    }

    public String getName() {
        return Name;
    }

    public String getPhone() {
        return Phone;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getPlanType() {
        return PlanType;
    }

    public String getPlatform() {
        return Platform;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public String getProgramId() {
        return ProgramId;
    }

    public java.util.Date getRegistrationDate() {
        return RegistrationDate;
    }

    public String getSegment1() {
        return Segment1;
    }

    public String getSegment2() {
        return Segment2;
    }

    public String getSegment3() {
        return Segment3;
    }

    public String getSegment4() {
        return Segment4;
    }

    public String getSegment5() {
        return Segment5;
    }

    public String getStatus() {
        return Status;
    }

    public java.util.Date getSubscriptionExpiryDate() {
        return SubscriptionExpiryDate;
    }

    public String getSubscriptionStartDate() {
        return SubscriptionStartDate;
    }

    public void setAcquistionType(String acquistionType) {
        AcquistionType = acquistionType;
    }

    /**
     * Accepts any int, including negatives; nothing ties it to DOB.
     */
    public void setAge(int age) {
        Age = age;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public void setCity(String city) {
        City = city;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that object show up in this profile;
     * this value is written under CoachEndDate.
     */
    public void setCoachExpiryDate(java.util.Date coachExpiryDate) {
        CoachExpiryDate = coachExpiryDate;
    }

    public void setCoachId(String coachId) {
        CoachId = coachId;
    }

    public void setCoachingStartDate(String coachingStartDate) {
        CoachingStartDate = coachingStartDate;
    }

    public void setCorporateId(String corporateId) {
        CorporateId = corporateId;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setCurrentPlayerType(String currentPlayerType) {
        this.currentPlayerType = currentPlayerType;
    }

    public void setDOB(Date dOB) {
        DOB = dOB;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setIdentity(String identity) {
        Identity = identity;
    }

    public void setMSG_email(boolean mSG_email) {
        MSG_email = mSG_email;
    }

    public void setMSG_push(boolean mSG_push) {
        MSG_push = mSG_push;
    }

    public void setMSG_sms(boolean mSG_sms) {
        MSG_sms = mSG_sms;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public void setPlanType(String planType) {
        PlanType = planType;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public void setProgramId(String programId) {
        ProgramId = programId;
    }

    /**
     * Sets the value serialised under the lower-case key registrationDate.
     */
    public void setRegistrationDate(java.util.Date registrationDate) {
        RegistrationDate = registrationDate;
    }

    public void setSegment1(String segment1) {
        Segment1 = segment1;
    }

    public void setSegment2(String segment2) {
        Segment2 = segment2;
    }

    public void setSegment3(String segment3) {
        Segment3 = segment3;
    }

    public void setSegment4(String segment4) {
        Segment4 = segment4;
    }

    public void setSegment5(String segment5) {
        Segment5 = segment5;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Sets the value serialised under SubscriptionEndDate.
     */
    public void setSubscriptionExpiryDate(java.util.Date subscriptionExpiryDate) {
        SubscriptionExpiryDate = subscriptionExpiryDate;
    }

    /**
     * Stores the text as given; unlike the expiry setter it takes no Date, so no format is
     * checked.
     */
    public void setSubscriptionStartDate(String subscriptionStartDate) {
        SubscriptionStartDate = subscriptionStartDate;
    }
}
