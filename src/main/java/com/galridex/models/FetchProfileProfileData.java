/*
 * Read-only snapshot of one user's profile and app settings: identity and contact details, body
 * data, coach and corporate links, units and targets, privacy choices, sync markers and feature
 * switches. Each field has one getter and there are no setters or constructor, so values arrive by
 * reflection, such as a JSON mapper, and nothing in the class changes them afterwards. Fields
 * never set keep Java defaults: null for String and OnTap, 0 for int and false for boolean, so a
 * missing switch reads as off.
 */
package com.galridex.models;

import com.galridex.models.healthstore.OnTap;

public class FetchProfileProfileData {
    /**
     * The field keeps its all-capital name, and its getter mirrors it as getCURRENTFWVERSION.
     */
    private String CURRENTFWVERSION;
    private String address;
    /**
     * age is an int and dob is a String; nothing in this class derives one from the other, so each
     * reflects only what was set.
     */
    private int age;
    private String analyticsId;
    /**
     * apiCallTimeInSeconds is text; a caller needing a number parses it and must allow for null.
     */
    private String apiCallTimeInSeconds;
    /**
     * Both appointment availability dates are plain strings; this class does not parse or order
     * them.
     */
    private String appointmentAvailibilityEndDate;
    private String appointmentAvailibilityStartDate;
    private boolean athlete;
    private String authID;
    private String authPass;
    private String axisActiveEnrollmentDate;
    /**
     * backgroundSyncOn is a true boolean; several other switch-like fields in this class are
     * Strings and need text comparison instead.
     */
    private boolean backgroundSyncOn;
    /**
     * badgeCount and friendCount are counts stored as text; parse them before arithmetic.
     */
    private String badgeCount;
    /**
     * bandAvailable is an int, not a boolean; it reads 0 when unset, and this class gives no
     * meaning to other values.
     */
    private int bandAvailable;
    private boolean blocked;
    private boolean bpCalibration;
    /**
     * bpLevel is text, while the systolic and diastolic bounds further down are ints.
     */
    private String bpLevel;
    private boolean callFetchAPI;
    private String city;
    /**
     * coachCallAvailable is a String flag; compare its text rather than test it as a boolean.
     */
    private String coachCallAvailable;
    private boolean coachChangePossible;
    /**
     * Coach id, image, name and rating are separate strings, each set independently of the others.
     */
    private String coachId;
    private String coachImage;
    private String coachName;
    private String coachRating;
    private String coachingEndDate;
    private boolean consentAgree;
    private String continuousHR;
    /**
     * corporate, corporateId, corporateLogo and corporateName are all text; corporatePageRequired
     * is the only corporate field that is a boolean.
     */
    private String corporate;
    private String corporateId;
    private String corporateLogo;
    private String corporateName;
    private boolean corporatePageRequired;
    private String country;
    private String defaultPincode;
    private boolean deleteTrackerData;
    /**
     * deviceLastSync is a string; this class does not parse it as a time.
     */
    private String deviceLastSync;
    /**
     * The unit preferences for distance, height, water, temperature and weight are free text, and
     * this class converts nothing.
     */
    private String distanceUnitPreference;
    private String dob;
    private String donatedKarma;
    private String dummyProfileImage;
    private String email;
    private boolean enableShortUpload;
    /**
     * enableShorts, enableShortsLike and enableShortUpload are independent booleans; nothing here
     * makes one depend on another, so callers combine them as needed.
     */
    private boolean enableShorts;
    private boolean enableShortsLike;
    private boolean enableUploadFoodSearch;
    private String encUserId;
    private String endDateNutriGenius;
    /**
     * eventTime is an int with no unit given in this class; it reads 0 when unset.
     */
    private int eventTime;
    /**
     * fetchSmartCardSequence is an int; 0 is both the unset value and a possible real value, so
     * the two cannot be told apart here.
     */
    private int fetchSmartCardSequence;
    private String fireBaseApiKey;
    private boolean fitbitStatus;
    private String foodcountry;
    private String friendCount;
    private String friendToFriendChatType;
    private String fullName;
    /**
     * gMac and gName keep their names, and their getters are getgMac and getgName with a
     * lower-case g.
     */
    private String gMac;
    private String gName;
    private String galridexAccessToken;
    private String galridexUserId;
    private boolean garminStatus;
    /**
     * gcm_token_force keeps its underscores in the getter, isGcm_token_force.
     */
    private boolean gcm_token_force;
    private String gender;
    private String googleApiKey;
    private String googleFitLastSync;
    private boolean googleFitStatus;
    private String gpId;
    private String gpsFileUrl;
    private String height;
    private String heightUnitPreference;
    /**
     * hraScore is text, not a number; parse it before comparing scores.
     */
    private String hraScore;
    /**
     * isFeatureOn is an int; getIsFeatureOn returns 0 when unset, and the class gives no meaning
     * to other values.
     */
    private int isFeatureOn;
    private String karmaPoints;
    private String lastName;
    /**
     * lastRatingTime and localTime are strings; this class does no time arithmetic on them.
     */
    private String lastRatingTime;
    private String localTime;
    private String mac;
    /**
     * Each max...Id int reads 0 when unset, which cannot be told apart from a real 0; the fields
     * are independent of one another.
     */
    private int maxAchievementLogServerId;
    private int maxActivityFeedId;
    private int maxCauseSupportId;
    /**
     * maxDiastolic, maxSystolic, minDiastolic and minSystolic are ints; the class keeps no
     * ordering between a min and its max, and unset ones read 0.
     */
    private int maxDiastolic;
    private int maxFoodLogServerId;
    private int maxGeneratedFeedLogServerId;
    private int maxSleepLogServerId;
    private int maxSystolic;
    private int maxWaterLogServerId;
    private int maxWeightLogServerId;
    private int minDiastolic;
    private int minSystolic;
    private String mobile;
    /**
     * newFoodLogScreen and newProfile are booleans, but newhome is a String; each must be read
     * with its own type.
     */
    private boolean newFoodLogScreen;
    private boolean newProfile;
    private String newhome;
    private boolean nutriGeniusTrial;
    /**
     * nutrigeniusOnTap is the only nested object field; it is null when unset, so callers check it
     * before use.
     */
    private OnTap nutrigeniusOnTap;
    private String nutrigeniusUrl;
    private boolean paytmSwitch;
    private String phoneCode;
    /**
     * phoneSensorThreshold is an int read as given; this class applies no range to it.
     */
    private int phoneSensorThreshold;
    /**
     * playerType is text; the class does not limit it to fixed values.
     */
    private String playerType;
    private String postalCode;
    /**
     * The four privacy fields for activity, daily target completion, food and karma donation are
     * separate strings, each read on its own.
     */
    private String privacy_activity;
    private String privacy_daily_target_completion;
    private String privacy_food;
    private String privacy_karma_donate;
    /**
     * pushNotificationsOn is a String flag, so callers compare text rather than test a boolean.
     */
    private String pushNotificationsOn;
    private String recipeId;
    private String registrationDate;
    private boolean saveShowSsoLogin;
    private String scaleName;
    private String segment5;
    private boolean sendHeartDataToFirebase;
    /**
     * sendPublicAddress and sendPublicAddressV2 are separate booleans; setting one implies nothing
     * about the other.
     */
    private boolean sendPublicAddress;
    private boolean sendPublicAddressV2;
    private boolean sendTrackerEvent;
    private String sensorType;
    private String shortVideoText;
    private boolean shortvideoUpload;
    private boolean showAppRatingPopup;
    private boolean showAppReferralPopup;
    /**
     * showInsights is a String, unlike the other show... switches, which are booleans.
     */
    private String showInsights;
    private boolean showOTA;
    private boolean showStoreTutorial;
    /**
     * skipMacAddress and skipUUID are Strings, so their values are compared as text.
     */
    private String skipMacAddress;
    private String skipUUID;
    /**
     * spo2 is stored as text; parse it before numeric use.
     */
    private String spo2;
    private String state;
    private String stepDataMode;
    /**
     * storiesLimit is an int; an unset value reads 0, which a caller cannot tell from a real limit
     * of 0.
     */
    private int storiesLimit;
    /**
     * strideDeviceNames is one String even though its name is plural; this class does not split
     * it.
     */
    private String strideDeviceNames;
    private String strideImage;
    private String thirdPartyDataText;
    private boolean thirdPartySourceConnected;
    /**
     * timeDiffereceToUTCInMinutes is an int and keeps its spelling in the getter; it reads 0 when
     * unset, the same as a zero offset.
     */
    private int timeDiffereceToUTCInMinutes;
    /**
     * timeFormat and weekStartOn are text; this class applies no formatting or calendar rule.
     */
    private String timeFormat;
    private boolean timeLagClevertapEvent;
    private boolean trackerEvent;
    private boolean trackerSyncAppKilled;
    /**
     * trackerSyncAppKilledTime is an int read alongside the trackerSyncAppKilled boolean; the
     * class does not tie the two, so the time may be set while the flag is false.
     */
    private int trackerSyncAppKilledTime;
    /**
     * trackerUpdateAvailable is a String flag, unlike the boolean tracker fields around it.
     */
    private String trackerUpdateAvailable;
    private String userBio;
    /**
     * The user targets for calories, skip, sleep, steps and water are strings; parse them before
     * comparing progress against them.
     */
    private String userCaloriesTarget;
    private String userCoverImage;
    private String userImage;
    private String userSkipTarget;
    private String userSleepTarget;
    private String userStepsTarget;
    private String userTemperatureUnit;
    private String userWaterTarget;
    private String userWeightSelectedUnit;
    /**
     * videoRecordActivitySupport is the only boolean read with a get prefix,
     * getVideoRecordActivitySupport; every other boolean uses is.
     */
    private boolean videoRecordActivitySupport;
    /**
     * walletBalance is text; parse it before any arithmetic.
     */
    private String walletBalance;
    private String walletPin;
    private boolean wallpaperSupport;
    private String waterUnitPreference;
    private String weekStartOn;
    private String weighingMac;
    /**
     * height and weight are strings; their unit preferences are separate fields, and the class
     * converts nothing.
     */
    private String weight;

    public String getCURRENTFWVERSION() {
        return CURRENTFWVERSION;
    }

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public String getAnalyticsId() {
        return analyticsId;
    }

    public String getApiCallTimeInSeconds() {
        return apiCallTimeInSeconds;
    }

    public String getAppointmentAvailibilityEndDate() {
        return appointmentAvailibilityEndDate;
    }

    public String getAppointmentAvailibilityStartDate() {
        return appointmentAvailibilityStartDate;
    }

    public boolean isAthlete() {
        return athlete;
    }

    public String getAuthID() {
        return authID;
    }

    public String getAuthPass() {
        return authPass;
    }

    public String getAxisActiveEnrollmentDate() {
        return axisActiveEnrollmentDate;
    }

    public boolean isBackgroundSyncOn() {
        return backgroundSyncOn;
    }

    public String getBadgeCount() {
        return badgeCount;
    }

    public int getBandAvailable() {
        return bandAvailable;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isBpCalibration() {
        return bpCalibration;
    }

    public String getBpLevel() {
        return bpLevel;
    }

    public boolean isCallFetchAPI() {
        return callFetchAPI;
    }

    public String getCity() {
        return city;
    }

    public String getCoachCallAvailable() {
        return coachCallAvailable;
    }

    public boolean isCoachChangePossible() {
        return coachChangePossible;
    }

    public String getCoachId() {
        return coachId;
    }

    public String getCoachImage() {
        return coachImage;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getCoachRating() {
        return coachRating;
    }

    public String getCoachingEndDate() {
        return coachingEndDate;
    }

    public boolean isConsentAgree() {
        return consentAgree;
    }

    public String getContinuousHR() {
        return continuousHR;
    }

    public String getCorporate() {
        return corporate;
    }

    public String getCorporateId() {
        return corporateId;
    }

    public String getCorporateLogo() {
        return corporateLogo;
    }

    public String getCorporateName() {
        return corporateName;
    }

    public boolean isCorporatePageRequired() {
        return corporatePageRequired;
    }

    public String getCountry() {
        return country;
    }

    public String getDefaultPincode() {
        return defaultPincode;
    }

    public boolean isDeleteTrackerData() {
        return deleteTrackerData;
    }

    public String getDeviceLastSync() {
        return deviceLastSync;
    }

    public String getDistanceUnitPreference() {
        return distanceUnitPreference;
    }

    public String getDob() {
        return dob;
    }

    public String getDonatedKarma() {
        return donatedKarma;
    }

    public String getDummyProfileImage() {
        return dummyProfileImage;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEnableShortUpload() {
        return enableShortUpload;
    }

    public boolean isEnableShorts() {
        return enableShorts;
    }

    public boolean isEnableShortsLike() {
        return enableShortsLike;
    }

    public boolean isEnableUploadFoodSearch() {
        return enableUploadFoodSearch;
    }

    public String getEncUserId() {
        return encUserId;
    }

    public String getEndDateNutriGenius() {
        return endDateNutriGenius;
    }

    public int getEventTime() {
        return eventTime;
    }

    public int getFetchSmartCardSequence() {
        return fetchSmartCardSequence;
    }

    public String getFireBaseApiKey() {
        return fireBaseApiKey;
    }

    public boolean isFitbitStatus() {
        return fitbitStatus;
    }

    public String getFoodcountry() {
        return foodcountry;
    }

    public String getFriendCount() {
        return friendCount;
    }

    public String getFriendToFriendChatType() {
        return friendToFriendChatType;
    }

    public String getFullName() {
        return fullName;
    }

    public String getgMac() {
        return gMac;
    }

    public String getgName() {
        return gName;
    }

    public String getGalridexAccessToken() {
        return galridexAccessToken;
    }

    public String getGalridexUserId() {
        return galridexUserId;
    }

    public boolean isGarminStatus() {
        return garminStatus;
    }

    public boolean isGcm_token_force() {
        return gcm_token_force;
    }

    public String getGender() {
        return gender;
    }

    public String getGoogleApiKey() {
        return googleApiKey;
    }

    public String getGoogleFitLastSync() {
        return googleFitLastSync;
    }

    public boolean isGoogleFitStatus() {
        return googleFitStatus;
    }

    public String getGpId() {
        return gpId;
    }

    public String getGpsFileUrl() {
        return gpsFileUrl;
    }

    public String getHeight() {
        return height;
    }

    public String getHeightUnitPreference() {
        return heightUnitPreference;
    }

    public String getHraScore() {
        return hraScore;
    }

    public int getIsFeatureOn() {
        return isFeatureOn;
    }

    public String getKarmaPoints() {
        return karmaPoints;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLastRatingTime() {
        return lastRatingTime;
    }

    public String getLocalTime() {
        return localTime;
    }

    public String getMac() {
        return mac;
    }

    public int getMaxAchievementLogServerId() {
        return maxAchievementLogServerId;
    }

    public int getMaxActivityFeedId() {
        return maxActivityFeedId;
    }

    public int getMaxCauseSupportId() {
        return maxCauseSupportId;
    }

    public int getMaxDiastolic() {
        return maxDiastolic;
    }

    public int getMaxFoodLogServerId() {
        return maxFoodLogServerId;
    }

    public int getMaxGeneratedFeedLogServerId() {
        return maxGeneratedFeedLogServerId;
    }

    public int getMaxSleepLogServerId() {
        return maxSleepLogServerId;
    }

    public int getMaxSystolic() {
        return maxSystolic;
    }

    public int getMaxWaterLogServerId() {
        return maxWaterLogServerId;
    }

    public int getMaxWeightLogServerId() {
        return maxWeightLogServerId;
    }

    public int getMinDiastolic() {
        return minDiastolic;
    }

    public int getMinSystolic() {
        return minSystolic;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isNewFoodLogScreen() {
        return newFoodLogScreen;
    }

    public boolean isNewProfile() {
        return newProfile;
    }

    public String getNewhome() {
        return newhome;
    }

    public boolean isNutriGeniusTrial() {
        return nutriGeniusTrial;
    }

    public OnTap getNutrigeniusOnTap() {
        return nutrigeniusOnTap;
    }

    public String getNutrigeniusUrl() {
        return nutrigeniusUrl;
    }

    public boolean isPaytmSwitch() {
        return paytmSwitch;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public int getPhoneSensorThreshold() {
        return phoneSensorThreshold;
    }

    public String getPlayerType() {
        return playerType;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getPrivacy_activity() {
        return privacy_activity;
    }

    public String getPrivacy_daily_target_completion() {
        return privacy_daily_target_completion;
    }

    public String getPrivacy_food() {
        return privacy_food;
    }

    public String getPrivacy_karma_donate() {
        return privacy_karma_donate;
    }

    public String getPushNotificationsOn() {
        return pushNotificationsOn;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public boolean isSaveShowSsoLogin() {
        return saveShowSsoLogin;
    }

    public String getScaleName() {
        return scaleName;
    }

    public String getSegment5() {
        return segment5;
    }

    public boolean isSendHeartDataToFirebase() {
        return sendHeartDataToFirebase;
    }

    public boolean isSendPublicAddress() {
        return sendPublicAddress;
    }

    public boolean isSendPublicAddressV2() {
        return sendPublicAddressV2;
    }

    public boolean isSendTrackerEvent() {
        return sendTrackerEvent;
    }

    public String getSensorType() {
        return sensorType;
    }

    public String getShortVideoText() {
        return shortVideoText;
    }

    public boolean isShortvideoUpload() {
        return shortvideoUpload;
    }

    public boolean isShowAppRatingPopup() {
        return showAppRatingPopup;
    }

    public boolean isShowAppReferralPopup() {
        return showAppReferralPopup;
    }

    public String getShowInsights() {
        return showInsights;
    }

    public boolean isShowOTA() {
        return showOTA;
    }

    public boolean isShowStoreTutorial() {
        return showStoreTutorial;
    }

    public String getSkipMacAddress() {
        return skipMacAddress;
    }

    public String getSkipUUID() {
        return skipUUID;
    }

    public String getSpo2() {
        return spo2;
    }

    public String getState() {
        return state;
    }

    public String getStepDataMode() {
        return stepDataMode;
    }

    public int getStoriesLimit() {
        return storiesLimit;
    }

    public String getStrideDeviceNames() {
        return strideDeviceNames;
    }

    public String getStrideImage() {
        return strideImage;
    }

    public String getThirdPartyDataText() {
        return thirdPartyDataText;
    }

    public boolean isThirdPartySourceConnected() {
        return thirdPartySourceConnected;
    }

    public int getTimeDiffereceToUTCInMinutes() {
        return timeDiffereceToUTCInMinutes;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public boolean isTimeLagClevertapEvent() {
        return timeLagClevertapEvent;
    }

    public boolean isTrackerEvent() {
        return trackerEvent;
    }

    public boolean isTrackerSyncAppKilled() {
        return trackerSyncAppKilled;
    }

    public int getTrackerSyncAppKilledTime() {
        return trackerSyncAppKilledTime;
    }

    public String getTrackerUpdateAvailable() {
        return trackerUpdateAvailable;
    }

    public String getUserBio() {
        return userBio;
    }

    public String getUserCaloriesTarget() {
        return userCaloriesTarget;
    }

    public String getUserCoverImage() {
        return userCoverImage;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserSkipTarget() {
        return userSkipTarget;
    }

    public String getUserSleepTarget() {
        return userSleepTarget;
    }

    public String getUserStepsTarget() {
        return userStepsTarget;
    }

    public String getUserTemperatureUnit() {
        return userTemperatureUnit;
    }

    public String getUserWaterTarget() {
        return userWaterTarget;
    }

    public String getUserWeightSelectedUnit() {
        return userWeightSelectedUnit;
    }

    public boolean getVideoRecordActivitySupport() {
        return videoRecordActivitySupport;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public String getWalletPin() {
        return walletPin;
    }

    public boolean isWallpaperSupport() {
        return wallpaperSupport;
    }

    public String getWaterUnitPreference() {
        return waterUnitPreference;
    }

    public String getWeekStartOn() {
        return weekStartOn;
    }

    public String getWeighingMac() {
        return weighingMac;
    }

    public String getWeight() {
        return weight;
    }
}
