/*
 * Holds thirty-one independent String values, one per field, each starting as the literal "N".
 * Each value is read or replaced only through its own public getter and setter pair. No method
 * reads or changes any field but its own, so the values share no state and the setters can be
 * called in any order. Nothing is validated or derived: whatever a setter receives, including
 * null, is what the matching getter later returns.
 */
package com.galridex.models;

/**
 * Has only the implicit no-argument constructor, so a new instance reports "N" from every getter
 * until a setter changes that field. Unlike PaymentIntroBottomButtons and PopupOptions in the same
 * package, it does not implement Serializable.
 */
public class OnboardingSettingsModel {

    /**
     * Field initializers run before any setter can be reached, so "N" is what a reader sees for a
     * field that was never set. A caller comparing against "N" cannot tell an untouched field from
     * one explicitly set to "N".
     */
    private String personalInfo = "N";
    private String lifeStyle = "N";
    private String goalSelection = "N";
    private String coachSelected = "N";
    private String bandOrMotionSetupAlready = "N";
    private String otherAppvcAlready="N";
    private String socialFriend = "N";
    private String corporatePageRequired = "N";
    /**
     * The field name already begins with is, so its accessors are getIsCorporateLoginDone and
     * setIsCorporateLoginDone rather than a boolean-style isX method. The value stays a String and
     * is not parsed as a boolean anywhere in this class.
     */
    private String isCorporateLoginDone = "N";
    private String subscriptionDetailAlready = "N";
    private String family = "N";
    private String healthProgram = "N";
    private String consultSelection = "N";
    /**
     * The profile-prefixed fields from here through profileEmail are separate from
     * profilePersonalDetails and profileHeightWeight below. Setting profileHeight or profileWeight
     * does not touch profileHeightWeight, and the reverse also holds.
     */
    private String profileName="N";
    private String profileCity="N";
    private String profileGender="N";
    private String profileDob="N";
    private String profileWeight="N";
    private String profileHeight="N";
    private String profilePic="N";
    private String profileEmail="N";
    private String almostDone = "N";
    private String profilePersonalDetails= "N";
    private String nomineeDetails= "N";
    private String proposerDetails= "N";
    private String profileHeightWeight= "N";
    private String stepsTarget= "N";
    private String paymentScreen= "N";
    private String nhsQuestionnaire= "N";
    private String newFeatureIntro= "N";
    /**
     * Last field; its setter appears before its getter below, the only pair in that order, which
     * has no effect on behaviour. All fields are plain, non-volatile and unsynchronized, so a
     * write on one thread is only guaranteed visible on another through some outside
     * happens-before edge.
     */
    private String uploadPrescription= "N";

    /**
     * Getters return the stored reference unchanged. Since String is immutable, a caller cannot
     * alter the model through the returned value.
     */
    public String getNewFeatureIntro() {
        return newFeatureIntro;
    }

    /**
     * Setters store the argument as given, with no trimming, case folding or null check. For
     * example, setNewFeatureIntro(null) makes getNewFeatureIntro return null rather than "N", and
     * the default comes back only by passing "N" again.
     */
    public void setNewFeatureIntro(String newFeatureIntro) {
        this.newFeatureIntro = newFeatureIntro;
    }

    public String getNomineeDetails() {
        return nomineeDetails;
    }

    public void setNomineeDetails(String nomineeDetails) {
        this.nomineeDetails = nomineeDetails;
    }

    public String getProposerDetails() {
        return proposerDetails;
    }

    public void setProposerDetails(String proposerDetails) {
        this.proposerDetails = proposerDetails;
    }

    public String getNhsQuestionnaire() {
        return nhsQuestionnaire;
    }

    public void setNhsQuestionnaire(String nhsQuestionnaire) {
        this.nhsQuestionnaire = nhsQuestionnaire;
    }

    public String getProfilePersonalDetails() {
        return profilePersonalDetails;
    }

    public void setProfilePersonalDetails(String profilePersonalDetails) {
        this.profilePersonalDetails = profilePersonalDetails;
    }

    public String getProfileHeightWeight() {
        return profileHeightWeight;
    }

    public void setProfileHeightWeight(String profileHeightWeight) {
        this.profileHeightWeight = profileHeightWeight;
    }

    public String getStepsTarget() {
        return stepsTarget;
    }

    public void setStepsTarget(String stepsTarget) {
        this.stepsTarget = stepsTarget;
    }

    public String getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(String personalInfo) {
        this.personalInfo = personalInfo;
    }

    public String getLifeStyle() {
        return lifeStyle;
    }

    public void setLifeStyle(String lifeStyle) {
        this.lifeStyle = lifeStyle;
    }

    public String getGoalSelection() {
        return goalSelection;
    }

    public void setGoalSelection(String goalSelection) {
        this.goalSelection = goalSelection;
    }

    public String getCoachSelected() {
        return coachSelected;
    }

    public void setCoachSelected(String coachSelected) {
        this.coachSelected = coachSelected;
    }

    public String getBandOrMotionSetupAlready() {
        return bandOrMotionSetupAlready;
    }

    public void setBandOrMotionSetupAlready(String bandOrMotionSetupAlready) {
        this.bandOrMotionSetupAlready = bandOrMotionSetupAlready;
    }

    public String getOtherAppvcAlready() {
        return otherAppvcAlready;
    }

    public void setOtherAppvcAlready(String otherAppvcAlready) {
        this.otherAppvcAlready = otherAppvcAlready;
    }

    public String getSocialFriend() {
        return socialFriend;
    }

    public void setSocialFriend(String socialFriend) {
        this.socialFriend = socialFriend;
    }

    public String getCorporatePageRequired() {
        return corporatePageRequired;
    }

    public void setCorporatePageRequired(String corporatePageRequired) {
        this.corporatePageRequired = corporatePageRequired;
    }

    public String getIsCorporateLoginDone() {
        return isCorporateLoginDone;
    }

    /**
     * Accepts any text, so "Y", "y", "true" and "N" are all stored as distinct values. Any code
     * reading this flag must compare the exact string.
     */
    public void setIsCorporateLoginDone(String isCorporateLoginDone) {
        this.isCorporateLoginDone = isCorporateLoginDone;
    }

    public String getSubscriptionDetailAlready() {
        return subscriptionDetailAlready;
    }

    public void setSubscriptionDetailAlready(String subscriptionDetailAlready) {
        this.subscriptionDetailAlready = subscriptionDetailAlready;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getHealthProgram() {
        return healthProgram;
    }

    public void setHealthProgram(String healthProgram) {
        this.healthProgram = healthProgram;
    }

    public String getConsultSelection() {
        return consultSelection;
    }

    public void setConsultSelection(String consultSelection) {
        this.consultSelection = consultSelection;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getProfileCity() {
        return profileCity;
    }

    public void setProfileCity(String profileCity) {
        this.profileCity = profileCity;
    }

    public String getProfileGender() {
        return profileGender;
    }

    public void setProfileGender(String profileGender) {
        this.profileGender = profileGender;
    }

    public String getProfileDob() {
        return profileDob;
    }

    public void setProfileDob(String profileDob) {
        this.profileDob = profileDob;
    }

    public String getProfileWeight() {
        return profileWeight;
    }

    public void setProfileWeight(String profileWeight) {
        this.profileWeight = profileWeight;
    }

    public String getProfileHeight() {
        return profileHeight;
    }

    public void setProfileHeight(String profileHeight) {
        this.profileHeight = profileHeight;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getProfileEmail() {
        return profileEmail;
    }

    public void setProfileEmail(String profileEmail) {
        this.profileEmail = profileEmail;
    }

    public String getAlmostDone() {
        return almostDone;
    }

    public void setAlmostDone(String almostDone) {
        this.almostDone = almostDone;
    }

    public String getPaymentScreen() {
        return paymentScreen;
    }

    public void setPaymentScreen(String paymentScreen) {
        this.paymentScreen = paymentScreen;
    }

    public void setUploadPrescription(String uploadPrescription) {
        this.uploadPrescription = uploadPrescription;
    }

    public String getUploadPrescription() {
        return uploadPrescription;
    }
}
