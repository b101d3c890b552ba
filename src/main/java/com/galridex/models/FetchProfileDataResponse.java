/*
 * Parses a user-profile response (a status code plus a profile payload) and copies the payload
 * into the app's local stores. saveFetchProfileApiData is the single entry point. It first seeds
 * the local database with a weight log and writes device and band settings. Then it writes the
 * large set of shared preferences, partly through ProfileData, CommonMethods and
 * CommonSharedPreferences helpers. Several steps read preferences written earlier so they keep
 * values the user set locally rather than taking the server's. saveFetchProfileInPreferences also
 * reads the instance field data directly, so the field must already hold the response.
 */
package com.galridex.models;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.branoza.GalriDex.MyApplication;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.healthstore.OnTap;
import com.galridex.remindernew.ReminderNotificationActionActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds one profile response. Gson fills the two fields from the JSON keys given in the
 * SerializedName annotations.
 */
public class FetchProfileDataResponse {
    /**
     * Status code of the response, as sent by the server; nothing in this class interprets it.
     */
    @SerializedName("code")
    private int code;


    /**
     * Profile payload. saveFetchProfileInPreferences reads the newhome and corporate-page values
     * from this field rather than from its parameter, so it must be set before saving.
     */
    @SerializedName("data")
    private FetchProfileProfileData data;

    public int getCode() {
        return code;
    }


    public void setCode(int code) {
        this.code = code;
    }


    public FetchProfileProfileData getData() {
        return data;
    }


    public void setData(FetchProfileProfileData data) {
        this.data = data;
    }


    /**
     * Runs the database step before the preference step; the database step also writes the band
     * preferences, so both preference groups are written by the time this returns.
     */
    public void saveFetchProfileApiData(Context context, FetchProfileProfileData data) {
        saveFetchProfileInDatabase(context, data);
        saveFetchProfileInPreferences(context, data);
    }

    /**
     * Seeds one weight log entry from the profile weight when the server has none, and otherwise
     * only writes band preferences.
     */
    private void saveFetchProfileInDatabase(Context context, FetchProfileProfileData data) {
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(context.getApplicationContext());

        // Done before the weight check, so band gender, weight, height and age are stored even
        // when no weight log is inserted.
        saveBandDataInPreferences(context, data);

        boolean isWeightLogInserted = (Boolean) CommonMethods.getPreferences(context, "key_is_weight_log_inserted", 0);
        // Seeds only when the server reports no weight log (max server id zero or below) and no
        // earlier run has set the local flag, so a reinstall with server logs never gets a
        // duplicate entry.
        if (data.getMaxWeightLogServerId() <= 0 && !isWeightLogInserted) {
            // Takes the text before the first space of the registration date as the log date and
            // pairs it with the current wall-clock time. For example, a registration value "D T"
            // gives the date part "D", combined with the current "HH:mm:ss".
            String dateString = data.getRegistrationDate().split(" ")[0];
            String timeString = (new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)).format(new Date());
            String weight = data.getWeight();
            String weightUnit = data.getUserWeightSelectedUnit();
            String message = "You weighed " + weight + " " + weightUnit;
            // A null, empty or "0" weight skips the insert and leaves the flag unset, so the
            // seeding is tried again on the next fetch.
            if (weight != null && !weight.equalsIgnoreCase("") && !weight.equalsIgnoreCase("0")) {
                dbHandler.insertLogNewWeight(context.getApplicationContext(), data.getGalridexUserId(), dateString + " " + timeString, dateString, weight, weightUnit, message, "", "", "0.0", "", "0.0", "");
                // Set only after a successful insert path, which makes the seeding happen at most
                // once per install.
                CommonMethods.saveBooleanPreferences(context, "key_is_weight_log_inserted", true);
            }
        }

    }

    /**
     * Writes the numeric profile values and paired-device identifiers the band and scale code read
     * back from preferences. Weight and height must be numeric strings, because Float.parseFloat
     * throws on null, empty or non-numeric text.
     */
    private void saveBandDataInPreferences(Context context, FetchProfileProfileData data) {
        String weight = data.getWeight();
        // Truncates a fractional weight toward zero, so "72.8" becomes "72". A zero weight skips
        // this and is stored as 0 below.
        if (Float.parseFloat(weight) != 0) {
            weight = Integer.toString((int) Float.parseFloat(weight));
        }
        // Gender is stored as an int: 1 only for "male" in any case, and 0 for every other value,
        // including "female" or blank.
        if (data.getGender().equalsIgnoreCase("male")) {
            CommonMethods.saveIntPreferences(context, "band_gender", 1);
        } else {
            CommonMethods.saveIntPreferences(context, "band_gender", 0);
        }
        // Height goes through the same float parse and int cast, so "175.6" is stored as 175.
        CommonMethods.saveIntPreferences(context, "band_weight", (int) Float.parseFloat(weight));
        CommonMethods.saveIntPreferences(context, "band_height", (int) Float.parseFloat(data.getHeight()));
        CommonMethods.saveIntPreferences(context, "band_age", data.getAge());
        CommonMethods.saveStringPreferences(context, "weighing_mac", data.getWeighingMac());
        CommonMethods.saveStringPreferences(context, "skipping_mac", data.getSkipMacAddress());
        CommonMethods.saveStringPreferences(context, "skipMac_UUID", data.getSkipUUID());
        CommonMethods.saveBooleanPreferences(context, "key_isathlete", data.isAthlete());
        CommonMethods.saveStringPreferences(context, "scale_name", data.getScaleName());
        CommonMethods.saveStringPreferences(context, "gardarex_mac", data.getgMac());
        CommonMethods.saveStringPreferences(context, "gardarex_name", data.getgName());
        // The wallet PIN and the public-address flag go through dedicated CommonMethods helpers
        // instead of plain preference writes.
        CommonMethods.saveWalletMPin(context, data.getWalletPin());
        CommonMethods.savePublicAddress(context, data.isSendPublicAddress());


    }

    /**
     * Writes the rest of the profile to preferences. The small helper methods run first, then the
     * bulk writes follow. Several writes are conditional so that locally chosen values survive a
     * fetch.
     */
    private void saveFetchProfileInPreferences(Context context, FetchProfileProfileData data) {
        savePhoneSensorValues(context, data);
        saveUserType(context, data);
        saveUserTarget(context, data);
        saveUserDob(context, data);
        saveUserWaterType(context, data);
        saveUserFeedback(context);
        // The phone code must be non-null. A value without a plus sign gets one prefixed, so "91"
        // is stored as "+91" and "+91" stays as it is.
        String countryCode = data.getPhoneCode();

        if (!countryCode.contains("+")) {
            countryCode = "+" + countryCode;
        }

        // These two values come from the instance field rather than the data parameter;
        // saveFetchProfileApiData callers normally pass the same object.
        ProfileData.saveNewHomeValue(context, this.data.getNewhome());
        CommonMethods.saveBooleanPreferences(context, "key_corporate_page_required", this.data.isCorporatePageRequired());

        ProfileData.saveCountryCode(context, countryCode);
        CommonMethods.saveStringPreferences(context, "stepDataMode", data.getStepDataMode());
        CommonMethods.saveIntPreferences(context, "band_available", data.getBandAvailable());
        CommonMethods.saveIntPreferences(context, "band_available", data.getBandAvailable());

        CommonMethods.saveIntPreferences(context, "time_difference_to_utc_in_minutes", data.getTimeDiffereceToUTCInMinutes());

        CommonMethods.saveStringPreferences(context, "is_corporate", data.getCorporate());
        CommonMethods.saveIntPreferences(context, "get_is_feature_on", data.getIsFeatureOn());
        CommonMethods.saveBooleanPreferences(context, "enableUploadFoodSearch", data.isEnableUploadFoodSearch());
        CommonMethods.saveStringPreferences(context, "corporate_name", data.getCorporateName());
        CommonMethods.saveStringPreferences(context, "corporate_logo", data.getCorporateLogo());
        CommonMethods.saveStringPreferences(context, "food_country_code", data.getFoodcountry());
        CommonMethods.saveStringPreferences(context, "key_corporate_id", data.getCorporateId());
        CommonMethods.saveStringPreferences(context, "AXIS_ACTIVE_ENROLLMENT_DATE", data.getAxisActiveEnrollmentDate());
        CommonMethods.saveBooleanPreferences(context, "videoRecordActivitySupport", data.getVideoRecordActivitySupport());
        CommonMethods.saveBooleanPreferences(context, "CALLFETCHAPI", data.isCallFetchAPI());
        // Consent goes to a separate key depending on whether ProfileData marks the user as an NHS
        // user, so the two consent states never overwrite each other.
        if (ProfileData.isNhsUser(context)) {
            CommonMethods.saveBooleanPreferences(context, "key_is_consent_agree_for_nhs_user_active", data.isConsentAgree());
        } else {
            CommonMethods.saveBooleanPreferences(context, "key_is_consent_agree", data.isConsentAgree());
        }
        CommonMethods.saveStringPreferences(context, "user_lifestyle", data.getSegment5());

        CommonMethods.saveStringPreferences(context, "verloopRecipeId", data.getRecipeId());

        CommonMethods.saveStringPreferences(context, "get_show_insight", data.getShowInsights());
        CommonMethods.saveBooleanPreferences(context, "KEY_NEW_FOOD_LOG", data.isNewFoodLogScreen());

        CommonMethods.saveStringPreferences(context, "KEY_END_DATE_NUTRIGENIUS", data.getEndDateNutriGenius());
        CommonMethods.saveBooleanPreferences(context, "KEY_IS_NUTRIGENIUS_TRIAL", data.isNutriGeniusTrial());
        CommonMethods.saveStringPreferences(context, "KEY_NUTRIGENIUS_URL", data.getNutrigeniusUrl());
        saveNutrigeniusOnTap(context, data.getNutrigeniusOnTap());

        CommonMethods.saveStringPreferences(context, "key_appointment_availibility_start_date", data.getAppointmentAvailibilityStartDate());

        CommonMethods.saveIntPreferences(context, "key_stories_limit", data.getStoriesLimit());

        CommonMethods.saveStringPreferences(context, "key_appointment_availibility_end_date", data.getAppointmentAvailibilityEndDate());
        CommonMethods.saveStringPreferences(context, "key_last_rating_time", data.getLastRatingTime());
        CommonMethods.saveStringPreferences(context, "key_coach_rating", data.getCoachRating());

        ProfileData.saveHraScore(context, data.getHraScore());


        CommonMethods.saveBooleanPreferences(context, "key_app_rating_popup", data.isShowAppRatingPopup());
        CommonMethods.saveBooleanPreferences(context, "key_referral_popup", data.isShowAppReferralPopup());
        CommonMethods.saveBooleanPreferences(context, "key_coach_change_popup", data.isCoachChangePossible());
        CommonMethods.savePrivacyValues(context, data.getPrivacy_food(), data.getPrivacy_activity(), data.getPrivacy_daily_target_completion(), data.getPrivacy_karma_donate());
        CommonMethods.saveStringPreferences(context, "friendToFriendChatType", data.getFriendToFriendChatType());

        // The server skip target is applied only when the stored target is 0. A non-empty server
        // value must parse as an int; an empty one becomes 100. Any other stored value is left
        // alone.
        int skipping_target = (Integer) CommonMethods.getPreferences(context, "skipping_target", 1);
        if (skipping_target == 0) {
            if (!TextUtils.isEmpty(data.getUserSkipTarget())) {
                CommonMethods.saveIntPreferences(context, "skipping_target", Integer.parseInt(data.getUserSkipTarget()));
            } else {
                CommonMethods.saveIntPreferences(context, "skipping_target", 100);
            }
        }

        CommonSharedPreferences.setCoachImage(context, data.getCoachImage());
        CommonSharedPreferences.setCoachName(context, data.getCoachName());
        CommonMethods.saveStringPreferences(context, "key_coach_rating", data.getCoachRating());

        CommonMethods.saveBooleanPreferences(context, "is_ota", data.isShowOTA());

        ProfileData.saveUserEmail(context, data.getEmail());
        // These max server ids mark how far each log type is already stored on the server. The
        // weight id is the same value the database step compared against zero before seeding.
        CommonMethods.saveIntPreferences(context, "maxWaterLogServerId", data.getMaxWaterLogServerId());
        CommonMethods.saveIntPreferences(context, "maxActivityLogServerId", data.getMaxActivityFeedId());
        CommonMethods.saveIntPreferences(context, "maxFoodLogServerId", data.getMaxFoodLogServerId());
        CommonMethods.saveIntPreferences(context, "maxSleepLogServerId", data.getMaxSleepLogServerId());
        CommonMethods.saveIntPreferences(context, "maxWeightLogServerId", data.getMaxWeightLogServerId());
        CommonMethods.saveIntPreferences(context, "maxKarmaLogServerId", data.getMaxCauseSupportId());
        CommonMethods.saveIntPreferences(context, "maxAchievementLogServerId", data.getMaxAchievementLogServerId());
        CommonMethods.saveIntPreferences(context, "maxGeneratedFeedLogServerId", data.getMaxGeneratedFeedLogServerId());
        // Keeps only the date part of the registration timestamp (text before the first space) for
        // the joinedSinceNew preference written further down.
        String joinedSince = data.getRegistrationDate().split(" ")[0];

        ProfileData.saveUserImage(context, data.getUserImage());
        CommonMethods.saveStringPreferences(context, "deviceLastSyncDate", data.getDeviceLastSync());
        // band_send_data is seeded with the same device last-sync value as deviceLastSync.
        CommonMethods.saveStringPreferences(context, "band_send_data", data.getDeviceLastSync());
        CommonMethods.saveStringPreferences(context, "googleFitLastSyncDate", data.getGoogleFitLastSync());
        CommonMethods.saveStringPreferences(context, "donatekarma", data.getDonatedKarma() + "");
        ProfileData.saveFirstName(context, data.getFullName());
        ProfileData.saveLastName(context, data.getLastName());
        ProfileData.saveUserBio(context, data.getUserBio());
        ProfileData.saveCoverImage(context, data.getUserCoverImage());
        ProfileData.saveUserState(context, data.getState());
        if (!TextUtils.isEmpty(data.getCountry())) {
            ProfileData.saveUserCountry(context, data.getCountry());
        }
        ProfileData.saveUserAddress(context, data.getAddress());
        ProfileData.saveUserCity(context, data.getCity());
        CommonMethods.saveStringPreferences(context, "weight", data.getWeight());
        // Push notifications count as on when the server sends nothing or "Y" in any case; any
        // other non-empty value turns them off.
        CommonMethods.saveBooleanPreferences(context, "key_push_notifications_on", TextUtils.isEmpty(data.getPushNotificationsOn()) || data.getPushNotificationsOn().equalsIgnoreCase("Y"));
        CommonMethods.saveStringPreferences(context, "userHeight", data.getHeight());
        CommonMethods.saveStringPreferences(context, "lengthUnit", data.getHeightUnitPreference());
        CommonMethods.saveStringPreferences(context, "distanceLengthUnit", data.getDistanceUnitPreference());
        // The weight unit must be non-null. An empty unit keeps whatever unit is already stored
        // instead of clearing it.
        if (!data.getUserWeightSelectedUnit().equalsIgnoreCase("")) {
            CommonMethods.saveStringPreferences(context, "weightUnit", data.getUserWeightSelectedUnit());
        }

        CommonMethods.saveBooleanPreferences(context, "syncPref", true);
        CommonMethods.saveStringPreferences(context, "KEY_ENC_USERID", data.getEncUserId());
        CommonMethods.saveBooleanPreferences(context, "KEY_SEND_HEART_TO_SERVER", data.isSendHeartDataToFirebase());
        // Stores the week start as a day number from getWeekStartDay, with Sunday 1 through
        // Saturday 7.
        CommonMethods.saveIntPreferences(context, "Monday", getWeekStartDay(data));
        // Records the installed app version code under prevVersion at each profile save.
        CommonMethods.saveIntPreferences(context, "prevVersion", getVersionCode(context));
        CommonMethods.saveStringPreferences(context, "tracker_update_available", data.getTrackerUpdateAvailable());
        CommonMethods.saveBooleanPreferences(context, "is_moved_to_ota", false);

        ProfileData.savePostalCode(context, data.getPostalCode());

        CommonMethods.saveStringPreferences(context, "karmaPoints", data.getKarmaPoints() + "");
        CommonMethods.saveStringPreferences(context, "joinedSinceNew", joinedSince);
        CommonMethods.saveStringPreferences(context, "badgeCount", data.getBadgeCount());
        CommonMethods.saveStringPreferences(context, "timeFormatUnit", data.getTimeFormat());
        CommonMethods.saveStringPreferences(context, "timeFormatUnitInactivity", data.getTimeFormat());

        CommonMethods.saveStringPreferences(context, "localTime", data.getLocalTime());
        ProfileData.saveUserGender(context, data.getGender());
        ProfileData.saveUserAge(context, data.getAge() + "");
        CommonSharedPreferences.setCoachId(context, data.getCoachId());

        ProfileData.saveUserId(context, data.getGalridexUserId());
        ProfileData.saveAnalyticsId(context, data.getAnalyticsId());
        ProfileData.saveGpId(context, data.getGpId());
        ProfileData.saveAccessToken(context, data.getGalridexAccessToken());
        CommonMethods.saveStringPreferences(context, "firmwareVersion", data.getCURRENTFWVERSION());
        CommonMethods.saveStringPreferences(context, "is_corporate", data.getCorporate());
        CommonMethods.saveStringPreferences(context, "corporate_name", data.getCorporateName());
        CommonMethods.saveStringPreferences(context, "corporate_logo", data.getCorporateLogo());
        CommonMethods.saveStringPreferences(context, "AXIS_ACTIVE_ENROLLMENT_DATE", data.getAxisActiveEnrollmentDate());
        CommonMethods.saveIntPreferences(context, "key_fetch_smart_card_sequence", data.getFetchSmartCardSequence());
        CommonMethods.saveStringPreferences(context, "userCaloriesTarget", data.getUserCaloriesTarget());
        ProfileData.saveKeyMacId(context, data.getMac());
        ProfileData.saveUserMobile(context, data.getMobile());
        CommonMethods.saveStringPreferences(context, "friends_count", data.getFriendCount());
        CommonMethods.saveStringPreferences(context, "key_galridex_wallet_balance", data.getWalletBalance());
        CommonMethods.saveStringPreferences(context, "coachingEndDate", data.getCoachingEndDate());
        CommonMethods.saveStringPreferences(context, "key_stride_mac_search_image", data.getStrideImage());
        CommonMethods.saveStringPreferences(context, "key_stride_device_names", data.getStrideDeviceNames());
        CommonMethods.saveStringPreferences(context, "key_realtime_apicall_time", data.getApiCallTimeInSeconds());
        // A server BP level is taken only when no BP type is stored yet. Otherwise an empty stored
        // type is filled with "Normal". A locally stored type is never replaced here.
        if (!TextUtils.isEmpty(data.getBpLevel()) && TextUtils.isEmpty((String) CommonMethods.getPreferences(context, "BP_TYPE", 2))) {
            CommonMethods.saveStringPreferences(context, "BP_TYPE", data.getBpLevel());
        } else {
            if (TextUtils.isEmpty((String) CommonMethods.getPreferences(context, "BP_TYPE", 2))) {
                CommonMethods.saveStringPreferences(context, "BP_TYPE", "Normal");
            }
        }
        // The temperature unit must be an integer string when present; an empty value leaves the
        // stored unit unchanged.
        if (!TextUtils.isEmpty(data.getUserTemperatureUnit())) {
            CommonMethods.saveIntPreferences(context, "key_temperature_unit", Integer.parseInt(data.getUserTemperatureUnit()));
        }
        // Applies BP ranges for whichever type is now stored, which after the branch above is
        // never empty.
        CommonMethods.setBPValues(context, (String) CommonMethods.getPreferences(context, "BP_TYPE", 2));
        // getContinuousHR must be non-null; only "Y", ignoring case, enables continuous heart
        // rate.
        CommonMethods.saveBooleanPreferences(context, "continious_heart_rate", data.getContinuousHR().equalsIgnoreCase("Y"));
        CommonMethods.saveStringPreferences(context, CommonEnviornment.SPO2_Status, data.getSpo2());


        CommonMethods.saveBooleanPreferences(context, "is_background_sync_on", data.isBackgroundSyncOn());
        CommonMethods.saveBooleanPreferences(context, "is_wallpaper_support", data.isWallpaperSupport());
        CommonMethods.saveBooleanPreferences(context, "isTrackerSyncAppKilled", data.isTrackerSyncAppKilled());
        CommonMethods.saveBooleanPreferences(context, "google_fit_server_connected", data.isGoogleFitStatus());
        CommonMethods.saveBooleanPreferences(context, "key_is_garmin_connected", data.isGarminStatus());
        CommonMethods.saveBooleanPreferences(context, "key_fitbit", data.isFitbitStatus());
        CommonMethods.saveIntPreferences(context, "trackerSyncAppKilledTime", data.getTrackerSyncAppKilledTime());

        CommonMethods.saveBooleanPreferences(context, "is_delete_tracker_data", data.isDeleteTrackerData());


        CommonMethods.saveBooleanPreferences(context, "is_tracker_event", data.isTrackerEvent());
        CommonMethods.saveIntPreferences(context, "event_Time", data.getEventTime());

        CommonMethods.saveBooleanPreferences(context, "is_show_short_upload", data.isShortvideoUpload());
        CommonMethods.saveBooleanPreferences(context, "is_show_short_video_upload_icon", data.isEnableShortUpload());
        CommonMethods.saveBooleanPreferences(context, "is_short_or_video", data.isEnableShorts());
        CommonMethods.saveBooleanPreferences(context, "is_shorts_like_enable", data.isEnableShortsLike());
        CommonMethods.saveStringPreferences(context, CommonEnviornment.SHORTS_SUB_TEXT, data.getShortVideoText());

        CommonMethods.saveBooleanPreferences(context, CommonEnviornment.SEND_TRACKER_EVENT, data.isSendTrackerEvent());
        ProfileData.saveDefaultPinCode(context, data.getDefaultPincode());
        CommonMethods.saveStringPreferences(context, "key_coach_call_available", data.getCoachCallAvailable());
        CommonMethods.saveStringPreferences(context, "key_third_party_data_text", data.getThirdPartyDataText());
        CommonMethods.saveBooleanPreferences(context, "KEY_PAYTM_SWITCH", data.isPaytmSwitch());
        // A firmware version request is sent to the band only when a BleManager instance exists
        // and is connected, and neither the user-status-active flag nor the home-screen flag is
        // set.
        boolean isUserStatusActiveStatus = (Boolean) CommonMethods.getPreferences(context, "userStatusActive", 0);
        boolean isHomeScreen = (Boolean) CommonMethods.getPreferences(context, "key_home_screen", 0);
        if (BleManager.getInstance() != null && BleManager.getInstance().isConnected() && !isUserStatusActiveStatus && !isHomeScreen) {
            BleManager.getInstance().getFirmwareVersion();
        }
        // Written only when true, so a false from the server does not clear an earlier stored
        // true.
        if (data.isBlocked())
            CommonMethods.saveBooleanPreferences(context, "is_blocked", data.isBlocked());


        /**
         * firebase
         */
        if (data.getGoogleApiKey() != null) {
            ProfileData.saveGoogleApiKey(context, data.getGoogleApiKey());
        }
        // The key from getFireBaseApiKey is applied only when none is stored yet. That makes the
        // save, the initialisation through MyApplication.intiFireBase and the broadcast a one-time
        // step per install.
        if(data.getFireBaseApiKey()!=null && TextUtils.isEmpty(ProfileData.getFireBaseApiKey(context))){
            ProfileData.saveFirebaseApiKey(context,data.getFireBaseApiKey());
            MyApplication.intiFireBase(context);
            // Broadcast with action "BROADCAST_INIT_FIRE_BASE" so registered receivers learn that
            // initialisation has just run.
            Intent intent = new Intent("BROADCAST_INIT_FIRE_BASE");
            context.sendBroadcast(intent);
        }

        // This and the following guarded writes skip empty server values, so an empty field keeps
        // the previously stored value.
        if (!TextUtils.isEmpty(data.getGpsFileUrl())) {
            CommonMethods.saveGpsFileUrl(context, data.getGpsFileUrl());
        }
        if (!TextUtils.isEmpty(data.getAnalyticsId())) {
            CommonMethods.saveAnalyticsId(context, data.getAnalyticsId());
        }

        if (!TextUtils.isEmpty(data.getAuthID()))
            CommonMethods.saveStringPreferences(context, "key_auth_id", data.getAuthID());

        if (!TextUtils.isEmpty(data.getAuthPass()))
            CommonMethods.saveStringPreferences(context, "key_auth_pass", data.getAuthPass());


        // Cover image and bio were already written unconditionally above; these guarded writes
        // repeat them only when the server value is non-empty.
        if (!TextUtils.isEmpty(data.getUserCoverImage()))
            ProfileData.saveCoverImage(context, data.getUserCoverImage());

        if (!TextUtils.isEmpty(data.getUserBio()))
            ProfileData.saveUserBio(context, data.getUserBio());

        // Blood-pressure range limits from the server, stored as ints under their own keys.
        CommonMethods.saveIntPreferences(context, "diastolic_min_range", data.getMinDiastolic());
        CommonMethods.saveIntPreferences(context, "diastolic_max_range", data.getMaxDiastolic());
        CommonMethods.saveIntPreferences(context, "systolic_min_range", data.getMinSystolic());
        CommonMethods.saveIntPreferences(context, "systolic_man_range", data.getMaxSystolic());
        CommonMethods.saveBooleanPreferences(context, "isBpCalibration", data.isBpCalibration());
        CommonMethods.saveBooleanPreferences(context, "isTimeLagClevertapEvent", data.isTimeLagClevertapEvent());
        CommonMethods.saveBooleanPreferences(context, "key_store_tutorial_available", data.isShowStoreTutorial());
        CommonMethods.saveBooleanPreferences(context, "is_third_party_connected", data.isThirdPartySourceConnected());


        ProfileData.saveNewProfile(context, data.isNewProfile());
        ProfileData.saveShowSsoLogin(context,data.isSaveShowSsoLogin());


        // When the server asks for the public address, a call runs through
        // ReminderNotificationActionActivity's companion using the application context, so no
        // activity context is held.
        if (data.isSendPublicAddressV2()) {
            ReminderNotificationActionActivity.Companion.callWeb3jwt(context.getApplicationContext());
        }
        ProfileData.saveDummyProfileImage(context,data.getDummyProfileImage());

    }


    /**
     * Serializes the tap payload to JSON with a fresh Gson and stores it as a string. Gson writes
     * "null" for a null payload, so the key is always written.
     */
    private void saveNutrigeniusOnTap(Context context, OnTap onTap) {
        Gson gson = new Gson();
        CommonMethods.saveStringPreferences(context,
                "KEY_NUTRIGENIUS_ONTAP",
                gson.toJson(onTap));
    }

    /**
     * Sets feedback_date only when it is missing or empty, to the current date minus six days.
     * Later runs leave the stored date untouched.
     */
    private void saveUserFeedback(Context context) {
        String feedbackDate = (String) CommonMethods.getPreferences(context, "feedback_date", 2);
        if (feedbackDate == null || feedbackDate.length() == 0) {
            String currentDate = CommonMethods.getCurrentDate();
            if (currentDate != null && currentDate.length() > 0) {
                // increaseDateByNextNoOfDays with -6 moves the date back six days, so a date D
                // becomes D minus 6.
                CommonMethods.saveStringPreferences(context, "feedback_date", DatabaseHandler.increaseDateByNextNoOfDays(currentDate, -6));
            }
        }
    }

    /**
     * Stores "oz" as sent when it matches in any case, and "LTS" for every other value. The server
     * value must be non-null.
     */
    private void saveUserWaterType(Context context, FetchProfileProfileData data) {
        if (data.getWaterUnitPreference().equalsIgnoreCase("oz")) {
            CommonMethods.saveStringPreferences(context, "waterUnit", data.getWaterUnitPreference());
        } else {
            CommonMethods.saveStringPreferences(context, "waterUnit", "LTS");
        }
    }

    /**
     * Skips a blank date of birth and the all-zero "0000-00-00" placeholder, so a stored date of
     * birth is not overwritten by them. The trimmed value is the one saved.
     */
    private void saveUserDob(Context context, FetchProfileProfileData data) {
        if (!data.getDob().trim().equals("") && !data.getDob().trim().equals("0000-00-00")) {
            ProfileData.saveUserDob(context, data.getDob().trim());
        }
    }

    /**
     * The freemium flag is true only when the player type is "free" in any case. The player type
     * must be non-null.
     */
    private void saveUserType(Context context, FetchProfileProfileData data) {
        if (data.getPlayerType().equalsIgnoreCase("free")) {
            CommonMethods.saveBooleanPreferences(context, "freemium", true);
        } else {
            CommonMethods.saveBooleanPreferences(context, "freemium", false);
        }

    }

    /**
     * Server sleep, steps and water targets are applied only while is_target_changed is false, so
     * targets the user has edited locally survive a fetch.
     */
    private void saveUserTarget(Context context, FetchProfileProfileData data) {
        boolean isTargetChanged = (Boolean) CommonMethods.getPreferences(context, "is_target_changed", 0);
        if (!isTargetChanged) {
            CommonMethods.saveStringPreferences(context, "userSleepTarget", data.getUserSleepTarget());
            CommonMethods.saveStringPreferences(context, "userStepsTarget", data.getUserStepsTarget());
            CommonMethods.saveStringPreferences(context, "userWaterTarget", data.getUserWaterTarget());
        }
    }

    /**
     * Looks up this app's own package through PackageManager and returns its versionCode.
     */
    private int getVersionCode(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            CommonMethods.printStackTrace(e);
        }
        return pInfo.versionCode;
    }



    /**
     * Maps a weekday name, in any case, to a number from Sunday 1 up to Saturday 7. For example
     * "Friday" gives 6. The value from getWeekStartOn must be non-null.
     */
    private int getWeekStartDay(FetchProfileProfileData data) {
        String weekStart = data.getWeekStartOn();
        int StartDay;
        if (weekStart.equalsIgnoreCase("monday")) {
            StartDay = 2;
        } else if (weekStart.equalsIgnoreCase("tuesday")) {
            StartDay = 3;
        } else if (weekStart.equalsIgnoreCase("wednesday")) {
            StartDay = 4;

        } else if (weekStart.equalsIgnoreCase("thursday")) {
            StartDay = 5;
        } else if (weekStart.equalsIgnoreCase("friday")) {
            StartDay = 6;
        } else if (weekStart.equalsIgnoreCase("saturday")) {
            StartDay = 7;
        } else if (weekStart.equalsIgnoreCase("sunday")) {
            StartDay = 1;
        } else {
            // Any unrecognised name, including empty, falls back to Monday's 2.
            StartDay = 2;
        }
        return StartDay;


    }


    /**
     * Records whether the phone has a step sensor and the server threshold for it, then decides
     * the phonesync flag.
     */
    private void savePhoneSensorValues(Context context, FetchProfileProfileData data) {
        boolean isPhoneSensorAvailable = CommonMethods.isPhoneSensorExist(context);
        CommonMethods.saveBooleanPreferences(context, "is_phone_sensor_available", isPhoneSensorAvailable);
        CommonMethods.saveIntPreferences(context, "phone_sensor_server_threshold", data.getPhoneSensorThreshold());

        // With a sensor present, phonesync is updated only when the phone sensor is not already
        // connected. It then becomes true only for a sensor type of "phone" in any case.
        if (isPhoneSensorAvailable) {
            if (!CommonMethods.isPhoneSensorConnected(context)) {
                CommonMethods.saveBooleanPreferences(context, "phonesync", data.getSensorType() != null && data.getSensorType().equalsIgnoreCase("phone") ? true : false);
            }
        } else {
            // Without a sensor, phonesync is always forced off, whatever the server's sensor type.
            CommonMethods.saveBooleanPreferences(context, "phonesync", false);
        }

    }

}
