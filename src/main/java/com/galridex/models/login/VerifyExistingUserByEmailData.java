/*
 * Every field except moduleFlow has both a getter and a setter, so the record can be changed in
 * code as well as read. It implements Serializable, so an instance can be written whole into a
 * stream or an Android extra. Its fields are Strings, ints, booleans and an ArrayList of Integer,
 * each of which can be serialized itself. moduleFlow has a getter only, so this class never
 * assigns it.
 */
package com.galridex.models.login;

import java.io.Serializable;

/**
 * The user record the server returns after login or sign-up checks: the account ids and token,
 * the base URL to use from now on (endpoint), the stored profile and the onboarding flags; what
 * the app does next (action: "login", "new", "multiple", "family"), the sign-in type ("normal" or
 * "sso", with its url), and the Fitbit keys and call flags of the account.
 */
public class VerifyExistingUserByEmailData implements Serializable {

    /**
     * Ids and the token are plain text. Nothing here checks that they are present, so each getter
     * can return null.
     */
    private String analyticsId;
    private String galridexUserId;
    private String galridexAccessToken;
    private String message;
    private String status;
    /**
     * Kept as a plain string; nothing in this class checks that it is a well-formed URL.
     */
    private String endpoint;
    /**
     * journeyValue, newhome and featureIncluded are strings stored as received; this class gives
     * them no fixed set of values.
     */
    private String journeyValue;
    private String newhome;
    private String featureIncluded;
    /**
     * Both verification states are strings, not booleans, so readers compare text instead of
     * testing a flag.
     */
    private String emailVerification;
    private String mobileVerification;
    private String mac;
    private String nomineeTitle;
    private String nomineeSubTitle;
    private String navigationType;
    /**
     * These three fields have upper-case names, and their accessors keep the same capitals:
     * getFSN, getFSSN and getFAI.
     */
    private String FSN;
    private String FSSN;
    private String FAI;
    /**
     * The profile values, including dob, height, weight and zip, are all strings, so no date
     * format, unit or number parsing happens here.
     */
    private String userFirstName;
    private String userLastName;
    private String phone;
    private String gender;
    private String dob;
    private String height;
    private String weight;
    private String address;
    private String state;
    private String country;
    private String zip;
    private String playerType;
    /**
     * bandAvailable and localPushSettings are ints, not booleans; a value that is never set reads
     * as 0.
     */
    private int bandAvailable;
    private int localPushSettings;
    /**
     * Primitive booleans default to false, so any flag left unset reads as off.
     */
    private boolean emailOptional;
    private boolean corporatePageRequired;
    private boolean nominee;
    private boolean sendPublicAddress;
    private boolean singleScreen;
    private String action;
    private String type;
    private String url;
    private String nhsQuestions;
    /**
     * Neither credential field is transient, so both are included whenever the object is
     * serialized.
     */
    private String fitbitClientSecret;
    private String fitbitEncryptionKey;
    /**
     * The call flags default to false until something sets them.
     */
    private boolean coachCallDone;
    private boolean doctorCallDone;
    private boolean showDoctorAppointment;
    /** The onboarding modules of the account, in order (the "moduleFlow" preference). */
    private java.util.ArrayList<Integer> moduleFlow;

    public String getAnalyticsId() {
        return analyticsId;
    }

    /**
     * Each setter stores its argument as given, with no null or format check, so the matching
     * getter returns exactly what was last set.
     */
    public void setAnalyticsId(String analyticsId) {
        this.analyticsId = analyticsId;
    }

    public String getGalridexUserId() {
        return galridexUserId;
    }

    public void setGalridexUserId(String galridexUserId) {
        this.galridexUserId = galridexUserId;
    }

    public String getGalridexAccessToken() {
        return galridexAccessToken;
    }

    public void setGalridexAccessToken(String galridexAccessToken) {
        this.galridexAccessToken = galridexAccessToken;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Setting a new endpoint changes only this object; a value that another object already read
     * stays as it was.
     */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getJourneyValue() {
        return journeyValue;
    }

    public void setJourneyValue(String journeyValue) {
        this.journeyValue = journeyValue;
    }

    public String getNewhome() {
        return newhome;
    }

    public void setNewhome(String newhome) {
        this.newhome = newhome;
    }

    public String getFeatureIncluded() {
        return featureIncluded;
    }

    public void setFeatureIncluded(String featureIncluded) {
        this.featureIncluded = featureIncluded;
    }

    public String getEmailVerification() {
        return emailVerification;
    }

    public void setEmailVerification(String emailVerification) {
        this.emailVerification = emailVerification;
    }

    public String getMobileVerification() {
        return mobileVerification;
    }

    public void setMobileVerification(String mobileVerification) {
        this.mobileVerification = mobileVerification;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getNomineeTitle() {
        return nomineeTitle;
    }

    public void setNomineeTitle(String nomineeTitle) {
        this.nomineeTitle = nomineeTitle;
    }

    public String getNomineeSubTitle() {
        return nomineeSubTitle;
    }

    public void setNomineeSubTitle(String nomineeSubTitle) {
        this.nomineeSubTitle = nomineeSubTitle;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }

    public String getFSN() {
        return FSN;
    }

    public void setFSN(String FSN) {
        this.FSN = FSN;
    }

    public String getFSSN() {
        return FSSN;
    }

    public void setFSSN(String FSSN) {
        this.FSSN = FSSN;
    }

    public String getFAI() {
        return FAI;
    }

    public void setFAI(String FAI) {
        this.FAI = FAI;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public int getBandAvailable() {
        return bandAvailable;
    }

    public void setBandAvailable(int bandAvailable) {
        this.bandAvailable = bandAvailable;
    }

    public int getLocalPushSettings() {
        return localPushSettings;
    }

    public void setLocalPushSettings(int localPushSettings) {
        this.localPushSettings = localPushSettings;
    }

    public boolean isEmailOptional() {
        return emailOptional;
    }

    public void setEmailOptional(boolean emailOptional) {
        this.emailOptional = emailOptional;
    }

    public boolean isCorporatePageRequired() {
        return corporatePageRequired;
    }

    public void setCorporatePageRequired(boolean corporatePageRequired) {
        this.corporatePageRequired = corporatePageRequired;
    }

    public boolean isNominee() {
        return nominee;
    }

    public void setNominee(boolean nominee) {
        this.nominee = nominee;
    }

    public boolean isSendPublicAddress() {
        return sendPublicAddress;
    }

    public void setSendPublicAddress(boolean sendPublicAddress) {
        this.sendPublicAddress = sendPublicAddress;
    }

    public boolean isSingleScreen() {
        return singleScreen;
    }

    public void setSingleScreen(boolean singleScreen) {
        this.singleScreen = singleScreen;
    }

    /**
     * Compare the action with equals, not ==: a parsed string such as "login" is a separate object
     * from a literal.
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Nothing here ties url to type, so code that opens url for one sign-in type must check it for
     * null itself.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNhsQuestions() {
        return nhsQuestions;
    }

    public void setNhsQuestions(String nhsQuestions) {
        this.nhsQuestions = nhsQuestions;
    }

    public String getFitbitClientSecret() {
        return fitbitClientSecret;
    }

    public void setFitbitClientSecret(String fitbitClientSecret) {
        this.fitbitClientSecret = fitbitClientSecret;
    }

    public String getFitbitEncryptionKey() {
        return fitbitEncryptionKey;
    }

    public void setFitbitEncryptionKey(String fitbitEncryptionKey) {
        this.fitbitEncryptionKey = fitbitEncryptionKey;
    }

    public boolean isCoachCallDone() {
        return coachCallDone;
    }

    public void setCoachCallDone(boolean coachCallDone) {
        this.coachCallDone = coachCallDone;
    }

    public boolean isDoctorCallDone() {
        return doctorCallDone;
    }

    public void setDoctorCallDone(boolean doctorCallDone) {
        this.doctorCallDone = doctorCallDone;
    }

    public boolean isShowDoctorAppointment() {
        return showDoctorAppointment;
    }

    public void setShowDoctorAppointment(boolean showDoctorAppointment) {
        this.showDoctorAppointment = showDoctorAppointment;
    }

    /**
     * There is no setter, so moduleFlow is null unless it is filled from outside by reflection or
     * deserialization. Its elements are boxed Integers, so any one of them can be null and
     * unboxing it would throw.
     */
    public java.util.ArrayList<Integer> getModuleFlow() {
        return moduleFlow;
    }
}
