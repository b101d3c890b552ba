/*
 * Keeps the signed-in user's profile fields, tokens, keys and feature flags in app preferences
 * through static save/get pairs, with one storage key per value. Personal and credential fields go
 * through CommonSharedPreferences' encrypted preferences, while journey value, flags and several
 * keys use CommonMethods' plain string and boolean preferences. Many getters cache the stored
 * value in a static field: the save method writes storage and then the field, and the getter reads
 * storage only while the field is null or empty, so later reads in the same process skip storage.
 * The class holds no instance state; every storage call needs the caller's Context.
 */
package com.galridex.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galridex.analytics.FireBaseUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.healthstore.OnTap;

public class ProfileData {

    /**
     * Storage key names. Each save/get pair must use the same constant, and changing a value here
     * orphans data already stored under the old name.
     */
    private static final String KEY_FITBIT_ENCRYPTION_KEY = "fitbit_encryption_key";
    private static final String KEY_FITBIT_CLIENT_SECRET = "fitbit_client_secret";
    private static final String KEY_IS_NEW_PROFILE = "key_is_new_profile";
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_NOMINEE_FIRST_NAME = "KEY_NOMINEE_FIRST_NAME";
    private static final String KEY_NOMINEE_LAST_NAME = "KEY_NOMINEE_LAST_NAME";
    private static final String KEY_NOMINEE_DOB="KEY_NOMINEE_DOB";
    private static final String KEY_NOMINEE_GENDER = "KEY_NOMINEE_GENDER";
    private static final String KEY_NOMINEE_RELATION = "KEY_NOMINEE_RELATION";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_IMG = "user_img";
    private static final String KEY_COVER_IMAGE = "cover_image";
    private static final String KEY_USER_GENDER = "user_gender";
    private static final String KEY_USER_DOB = "user_dob";
    private static final String KEY_USER_AGE = "user_age";
    private static final String KEY_USER_CITY = "user_city";
    private static final String KEY_USER_COUNTRY = "user_country";
    private static final String KEY_USER_ADDRESS = "user_address";
    private static final String KEY_USER_STATE = "user_state";
    private static final String KEY_POSTAL_CODE = "postal_code";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_USER_ID = "user_id";
    private static final String GOOGLE_API_KEY = "google_api_key";
    private static final String FIREBASE_API_KEY = "firebase_api_key";
    private static final String KEY_USER_MOBILE = "user_mobile";
    private static final String KEY_MAC_ID = "mac_id";
    private static final String KEY_PUK = "key_puk";
    private static final String KEY_JOINED_SINCE = "joined_since";
    private static final String KEY_USER_BIO = "user_bio";
    private static final String KEY_DEFAULT_PIN_CODE = "default_pin_code";
    private static final String KEY_ENCRYPTION_KEY = "key_encryption_key";
    private static final String KEY_ENCRYPTION_IV = "key_encryption_iv";
    private static final String KEY_ENCRYPTION_TOKEN = "encryption_token";
    private static final String KEY_HRA_SCORE = "hra_score";
    private static final String KEY_JOURNEY_VALUE = "journey_value";
    private static final String KEY_ANALYTICS_ID = "analyticsId";
    private static final String KEY_GP_ID = "gpId";
    private static final String IS_SSO_VERIFIED = "is_sso_verified";
    private static final String SHOW_SSO_LOGIN = "show_verify_sso";
    private static final String SHOW_VIDEO_LIKE = "show_video_like";
    private static final String SHOW_VIDEO_COMMENT = "show_video_comment";

    // The dummy profile image keeps the key it is stored under; the share flag has its own.
    private static final String SHARE_ENABLE = "share_enable_flag";
    private static final String DUMMY_PROFILE_IMAGE = "share_enable";




    /**
     * Process-wide caches of stored values, null until the first save or get. Being static they
     * outlive single screens but not the process, after which getters reload them from storage.
     */
    private static String firstName;
    private static String lastName;
    private static String countryCode;
    private static String userImage;
    private static String userGender;
    private static String userDob;
    private static String userAge;
    private static String userCity;
    private static String userCountry;
    private static String userAddress;
    private static String postalCode;
    private static String accessToken;
    private static String googleApiKey;
    private static String fireBaseApiKey;
    private static String userMobile;
    private static String defaultPinCode;

    /**
     * Public, so code outside this class can read or overwrite the cached id without touching
     * storage; getUserId reloads from storage only while it is null or empty.
     */
    public static String userId;
    private static String userEmail;
    private static String macId;
    private static String fitbitClientSecret;
    private static String fitbitEncryptionKey;
    private static String analyticsId;
    private static String gpId;
    /**
     * Storage is written before the cache. Saving null or empty also empties the cache, so the
     * next getFirstName reads storage again and returns whatever is stored.
     */
    public static void saveFirstName(Context context, String firstName) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_FIRST_NAME, firstName);
        ProfileData.firstName = firstName;
    }

    public static String getFirstName(Context context) {
        // TextUtils.isEmpty treats null and "" alike, so a value that is empty in storage is
        // re-read on every call instead of being cached.
        if (TextUtils.isEmpty(firstName)) {
            firstName = CommonSharedPreferences.getEncryptedPref(context, KEY_FIRST_NAME);
        }

        return firstName;
    }

    /**
     * Nominee fields have no cache: each get reads encrypted preferences directly, so a save is
     * visible at once to every reader.
     */
    public static void saveNomineeFirstName(Context context, String nomineeFirstName) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_NOMINEE_FIRST_NAME, nomineeFirstName);
    }

    public static String getNomineeFirstName(Context context) {
        return CommonSharedPreferences.getEncryptedPref(context, KEY_NOMINEE_FIRST_NAME);
    }

    public static void saveNomineeLastName(Context context, String nomineeFirstName) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_NOMINEE_LAST_NAME, nomineeFirstName);
    }

    public static String getNomineeLastName(Context context) {
        return CommonSharedPreferences.getEncryptedPref(context, KEY_NOMINEE_LAST_NAME);
    }

    public static void saveNomineeDob(Context context, String nomineeFirstName) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_NOMINEE_DOB, nomineeFirstName);
    }

    public static String getNomineeDob(Context context) {
        return CommonSharedPreferences.getEncryptedPref(context, KEY_NOMINEE_DOB);
    }

    public static void saveNomineeGender(Context context, String nomineeFirstName) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_NOMINEE_GENDER, nomineeFirstName);
    }

    public static String getNomineeGender(Context context) {
        return CommonSharedPreferences.getEncryptedPref(context, KEY_NOMINEE_GENDER);
    }

    public static void saveNomineeRelation(Context context, String nomineeFirstName) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_NOMINEE_RELATION, nomineeFirstName);
    }

    public static String getNomineeRelation(Context context) {
        return CommonSharedPreferences.getEncryptedPref(context, KEY_NOMINEE_RELATION);
    }


    public static void saveLastName(Context context, String lastName) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_LAST_NAME, lastName);
        ProfileData.lastName = lastName;
    }

    public static String getLastName(Context context) {
        if (TextUtils.isEmpty(lastName)) {
            lastName = CommonSharedPreferences.getEncryptedPref(context, KEY_LAST_NAME);
        }

        return lastName;
    }

    /**
     * The country code goes to plain preferences rather than the encrypted store, yet is still
     * cached like the encrypted fields.
     */
    public static void saveCountryCode(Context context, String countryCode) {
        CommonMethods.saveStringPreferences(context, KEY_COUNTRY_CODE, countryCode);
        ProfileData.countryCode = countryCode;
    }

    public static String getCountryCode(Context context) {
        if (TextUtils.isEmpty(countryCode)) {
            // The cast requires the value stored under this key to be a String, as saveCountryCode
            // writes it.
            countryCode = (String) CommonMethods.getPreferences(context, KEY_COUNTRY_CODE, 2);
        }

        return countryCode;
    }

    public static void saveUserEmail(Context context, String userEmail) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_USER_EMAIL, userEmail);
        ProfileData.userEmail = userEmail;
    }

    /**
     * Returns a stored override when one is present and non-empty, otherwise a built-in constant,
     * so callers never receive null or an empty string.
     */
    public static String fetchSignaKey(Context context) {
        String certificationKey = (String) CommonMethods.getPreferences(context, "KEY_SIGNA_KEY", 2);
        if (TextUtils.isEmpty(certificationKey)) {
            return "sha256/le9hVM65Mx7biSlb0EoXRa6lGLpChWEJ5VUV1Raucvc=";
        }
        return certificationKey;
    }


    /**
     * Same fallback pattern as fetchSignaKey, read from the key that homeKey writes.
     */
    public static String fetchHomeKey(Context context) {
        String certificationKey = (String) CommonMethods.getPreferences(context, "KEY_HOME_KEY", 2);
        if (TextUtils.isEmpty(certificationKey)) {
            return "sha256/o+ZvkLcbzLlzRIYEjPwC5Ln4TWLNs+zie/eKFde8Fno=";
        }
        return certificationKey;
    }

    /**
     * Writes the override that fetchSignaKey reads; the literal key must stay identical in both
     * methods because no constant ties them together.
     */
    public static void signaKey(Context context, String value) {
        CommonMethods.saveStringPreferences(context, "KEY_SIGNA_KEY", value);
    }


    /**
     * Override read by fetchNhsKey; saving an empty value makes that getter return its built-in
     * constant again.
     */
    public static void nhsKey(Context context, String value) {
        CommonMethods.saveStringPreferences(context, "KEY_NHS_KEY", value);
    }

    public static String fetchNhsKey(Context context) {
        String certificationKey = (String) CommonMethods.getPreferences(context, "KEY_NHS_KEY", 2);
        if (TextUtils.isEmpty(certificationKey)) {
            return "sha256/4kz015eJjWWxGx7Awv0la1aq4EIJryrAzY4mGldZc7E=";
        }
        return certificationKey;
    }

    /**
     * Override read back by fetchHomeKey under the same literal key.
     */
    public static void homeKey(Context context, String value) {
        CommonMethods.saveStringPreferences(context, "KEY_HOME_KEY", value);
    }


    public static String getUserEmail(Context context) {
        if (TextUtils.isEmpty(userEmail)) {
            userEmail = CommonSharedPreferences.getEncryptedPref(context, KEY_USER_EMAIL);
        }

        return userEmail;
    }

    public static void saveUserImage(Context context, String userImage) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_USER_IMG, userImage);
        ProfileData.userImage = userImage;
    }

    public static String getUserImage(Context context) {
        if (TextUtils.isEmpty(userImage)) {
            userImage = CommonSharedPreferences.getEncryptedPref(context, KEY_USER_IMG);
        }

        return userImage;
    }

    public static void saveCoverImage(Context context, String coverImage) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_COVER_IMAGE, coverImage);
    }

    /**
     * Cover image, bio and joined-since are uncached, so each get reads encrypted preferences on
     * every call.
     */
    public static String getCoverImage(Context context) {
        return CommonSharedPreferences.getEncryptedPref(context, KEY_COVER_IMAGE);
    }

    public static void saveUserBio(Context context, String userBio) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_USER_BIO, userBio);
    }

    public static String getUserBio(Context context) {
        return CommonSharedPreferences.getEncryptedPref(context, KEY_USER_BIO);
    }

    public static void saveJoinedSince(Context context, String joinedSince) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_JOINED_SINCE, joinedSince);
    }

    public static String getJoinedSince(Context context) {
        return CommonSharedPreferences.getEncryptedPref(context, KEY_JOINED_SINCE);
    }

    public static void saveUserGender(Context context, String userGender) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_USER_GENDER, userGender);
        ProfileData.userGender = userGender;
    }

    public static String getUserGender(Context context) {
        if (TextUtils.isEmpty(userGender)) {
            userGender = CommonSharedPreferences.getEncryptedPref(context, KEY_USER_GENDER);
        }

        return userGender;
    }

    public static void saveUserDob(Context context, String userDob) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_USER_DOB, userDob);
        ProfileData.userDob = userDob;
    }



    /**
     * Deserializes the stored JSON into an OnTap with Gson. Returns null when nothing is stored
     * under the key, so callers must check the result for null.
     */
    public static OnTap getNutrigeniusTap(Context context) {
        String prefKey = "KEY_NUTRIGENIUS_ONTAP";
        String json = (String) CommonMethods.getPreferences(context, prefKey, 2);
        // Only absence is checked: a stored string that is not valid JSON for OnTap makes Gson
        // throw instead of returning null.
        if (null != json) {
            return new Gson().fromJson(json, OnTap.class);
        }
        return null;
    }

    public static String getUserDob(Context context) {
        if (TextUtils.isEmpty(userDob)) {
            userDob = CommonSharedPreferences.getEncryptedPref(context, KEY_USER_DOB);
        }

        return userDob;
    }

    public static void saveUserAge(Context context, String userAge) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_USER_AGE, userAge);
        ProfileData.userAge = userAge;
    }

    /**
     * Age is kept as a String with no numeric check, so the value comes back exactly as it was
     * saved.
     */
    public static String getUserAge(Context context) {
        if (TextUtils.isEmpty(userAge)) {
            userAge = CommonSharedPreferences.getEncryptedPref(context, KEY_USER_AGE);
        }

        return userAge;
    }

    public static void saveUserCity(Context context, String userCity) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_USER_CITY, userCity);
        ProfileData.userCity = userCity;
    }

    public static String getUserCity(Context context) {
        if (TextUtils.isEmpty(userCity)) {
            userCity = CommonSharedPreferences.getEncryptedPref(context, KEY_USER_CITY);
        }

        return userCity;
    }

    /**
     * Null or empty input is ignored entirely, so both the stored and the cached country keep
     * their previous value.
     */
    public static void saveUserCountry(Context context, String userCountry) {
        if (!TextUtils.isEmpty(userCountry)) {
            ProfileData.userCountry = userCountry;
            CommonMethods.saveStringPreferences(context, KEY_USER_COUNTRY, userCountry);
        }
    }

    public static String getUserCountry(Context context) {
        // When storage is empty the fallback below is put in the cache but never written to
        // storage, so after a restart it is derived again the same way.
        if (TextUtils.isEmpty(userCountry)) {
            userCountry = (String) CommonMethods.getPreferences(context, KEY_USER_COUNTRY, 2);
            if(TextUtils.isEmpty(userCountry)){
                //Default Country should be India
                userCountry="India";
            }
        }

        return userCountry;
    }

    public static void saveUserAddress(Context context, String userAddress) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_USER_ADDRESS, userAddress);
        ProfileData.userAddress = userAddress;
    }

    public static String getUserAddress(Context context) {
        if (TextUtils.isEmpty(userAddress)) {
            userAddress = CommonSharedPreferences.getEncryptedPref(context, KEY_USER_ADDRESS);
        }

        return userAddress;
    }


    /**
     * HRA score, state, encryption token, key and IV are uncached plain preferences; each get
     * returns, cast to String, whatever the matching save last wrote.
     */
    public static void saveHraScore(Context context,String score){
        CommonMethods.saveStringPreferences(context,KEY_HRA_SCORE,score);
    }

    public static String getHraScore(Context context) {
        return (String) CommonMethods.getPreferences(context, KEY_HRA_SCORE, 2);
    }

    public static void saveUserState(Context context, String userState) {
        CommonMethods.saveStringPreferences(context, KEY_USER_STATE, userState);
    }

    public static String getUserState(Context context) {
        return (String) CommonMethods.getPreferences(context, KEY_USER_STATE, 2);
    }

    public static void savePostalCode(Context context, String postalCode) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_POSTAL_CODE, postalCode);
        ProfileData.postalCode = postalCode;
    }

    public static String getPostalCode(Context context) {
        if (TextUtils.isEmpty(postalCode)) {
            postalCode = CommonSharedPreferences.getEncryptedPref(context, KEY_POSTAL_CODE);
        }

        return postalCode;
    }

    /**
     * The access token is encrypted at rest and cached; saving an empty token empties the cache,
     * so the next getAccessToken reads storage again.
     */
    public static void saveAccessToken(Context context, String accessToken) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_ACCESS_TOKEN, accessToken);
        ProfileData.accessToken = accessToken;
    }

    public static String getAccessToken(Context context) {
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = CommonSharedPreferences.getEncryptedPref(context, KEY_ACCESS_TOKEN);
        }

        return accessToken;
    }


    public static void saveEncryptionToken(Context context, String encryptionToken) {
        CommonMethods.saveStringPreferences(context, KEY_ENCRYPTION_TOKEN, encryptionToken);
    }

    public static String getEncryptionToken(Context context) {
        return (String) CommonMethods.getPreferences(context, KEY_ENCRYPTION_TOKEN, 2);
    }

    public static void saveEncryptionKey(Context context, String encryptionKey) {
        CommonMethods.saveStringPreferences(context, KEY_ENCRYPTION_KEY, encryptionKey);
    }

    public static String getEncryptionKey(Context context) {
        return (String) CommonMethods.getPreferences(context, KEY_ENCRYPTION_KEY, 2);
    }

    public static void saveEncryptionIv(Context context, String encryptionKey) {
        CommonMethods.saveStringPreferences(context, KEY_ENCRYPTION_IV, encryptionKey);
    }

    public static String getEncryptionIv(Context context) {
        return (String) CommonMethods.getPreferences(context, KEY_ENCRYPTION_IV, 2);
    }

    /**
     * The id is written to storage even when empty, but the cached field and the analytics user id
     * change only for a non-empty id, so after an empty save getUserId keeps returning the earlier
     * id in this process.
     */
    public static void saveUserId(Context context, String userId) {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_USER_ID, userId);
        if (!TextUtils.isEmpty(userId)) {
            // Runs only for a non-empty id, so analytics never receives an empty user id from this
            // method.
            FireBaseUtils.setUserId(context.getApplicationContext(), userId);
            ProfileData.userId = userId;
        }
    }

    public static String getUserId(Context context) {
        if (TextUtils.isEmpty(userId)) {
            userId = CommonSharedPreferences.getEncryptedPref(context, KEY_USER_ID);
        }

        return userId;
    }


    /**
     * Both API keys live in encrypted preferences and in the cache; once a non-empty key is saved
     * or read, later gets return the cached value without touching storage.
     */
    public static void saveGoogleApiKey(Context context, String googleApiKey) {
        CommonSharedPreferences.saveEncryptedPref(context, GOOGLE_API_KEY, googleApiKey);
        ProfileData.googleApiKey = googleApiKey;
    }

    public static String getGoogleApiKey(Context context) {
        if (TextUtils.isEmpty(googleApiKey)) {
            googleApiKey = CommonSharedPreferences.getEncryptedPref(context, GOOGLE_API_KEY);
        }

        return googleApiKey;
    }


    public static void saveFirebaseApiKey(Context context, String firebaseApiKey) {
        CommonSharedPreferences.saveEncryptedPref(context, FIREBASE_API_KEY, firebaseApiKey);
        ProfileData.fireBaseApiKey = firebaseApiKey;
    }

    public static String getFireBaseApiKey(Context context) {
        if (TextUtils.isEmpty(fireBaseApiKey)) {
            fireBaseApiKey = CommonSharedPreferences.getEncryptedPref(context, FIREBASE_API_KEY);
        }

        return fireBaseApiKey;
    }

    public static void saveDefaultPinCode(Context context, String defaultPinCode)
    {
        CommonSharedPreferences.saveEncryptedPref(context,KEY_DEFAULT_PIN_CODE,defaultPinCode);
        ProfileData.defaultPinCode=defaultPinCode;
    }

    public static String getDefaultPinCode(Context context)
    {
        if (TextUtils.isEmpty(defaultPinCode)) {
            defaultPinCode = CommonSharedPreferences.getEncryptedPref(context, KEY_DEFAULT_PIN_CODE);
        }
        return defaultPinCode;
    }

    /**
     * Null or empty input is ignored, so a blank value from a caller cannot erase a stored mobile
     * number or its cached copy.
     */
    public static void saveUserMobile(Context context, String userMobile) {
        if (!TextUtils.isEmpty(userMobile)) {
            CommonSharedPreferences.saveEncryptedPref(context, KEY_USER_MOBILE, userMobile);
            ProfileData.userMobile = userMobile;
        }
    }

    public static String getUserMobile(Context context) {
        if (TextUtils.isEmpty(userMobile)) {
            userMobile = CommonSharedPreferences.getEncryptedPref(context, KEY_USER_MOBILE);
        }

        return userMobile;
    }

    /**
     * Same empty guard as saveUserMobile, but the PUK goes to plain preferences and has no cache.
     */
    public static void savePuk(Context context, String puk) {
        if(!TextUtils.isEmpty(puk))
        CommonMethods.saveStringPreferences(context, KEY_PUK, puk);
    }

    public static String getPuk(Context context) {
        return (String) CommonMethods.getPreferences(context, KEY_PUK, 2);
    }

    public static void saveKeyMacId (Context context, String macId)
    {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_MAC_ID, macId);
        ProfileData.macId = macId;
    }

    public static String getKeyMacId(Context context) {
        if (TextUtils.isEmpty(macId)) {
            macId = CommonSharedPreferences.getEncryptedPref(context, KEY_MAC_ID);
        }

        return macId;
    }

    /**
     * The client secret and its encryption key follow the same encrypted, cached pattern as the
     * profile fields.
     */
    public static void saveFitbitClientSecret (Context context, String secretKey)
    {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_FITBIT_CLIENT_SECRET, secretKey);
        ProfileData.fitbitClientSecret = secretKey;
    }

    public static String getFitbitClientSecret(Context context) {
        if (TextUtils.isEmpty(fitbitClientSecret)) {
            fitbitClientSecret = CommonSharedPreferences.getEncryptedPref(context, KEY_FITBIT_CLIENT_SECRET);
        }

        return fitbitClientSecret;
    }

    public static void saveFitbitEncryptionKey (Context context, String encryptedKey)
    {
        CommonSharedPreferences.saveEncryptedPref(context, KEY_FITBIT_ENCRYPTION_KEY, encryptedKey);
        ProfileData.fitbitEncryptionKey = encryptedKey;
    }

    public static String getFitbitEncryptionKey(Context context) {
        if (TextUtils.isEmpty(fitbitEncryptionKey)) {
            fitbitEncryptionKey = CommonSharedPreferences.getEncryptedPref(context, KEY_FITBIT_ENCRYPTION_KEY);
        }

        return fitbitEncryptionKey;
    }


    /**
     * Unlike the other journey checks, this reads the preference directly and guards emptiness
     * itself; equalsIgnoreCase means any letter case of the stored journey value matches.
     */
    public static boolean isNhsUser(Context context) {
        String po = (String) CommonMethods.getPreferences(context, KEY_JOURNEY_VALUE,2);
        // Without this return, a missing journey value would throw NullPointerException on the
        // comparison below.
        if (TextUtils.isEmpty(po))
            return false;
        return  po.equalsIgnoreCase("nhs");
    }

    /**
     * Calling equalsIgnoreCase on the literal keeps these checks null-safe: no stored journey
     * value gives false, and a value saved in upper case still matches its lower-case literal.
     */
    public static boolean isAllianzUser(Context context) {
        return "allianz".equalsIgnoreCase(ProfileData.getJourneyValue(context));
    }

    /**
     * Stores the server value as given; isNewHomeShow accepts either letter case, and any other
     * text, or nothing stored, reads as off.
     */
    public static void saveNewHomeValue(Context context,String newHomeValue){
        CommonMethods.saveStringPreferences(context, "new_home", newHomeValue);
    }

    /**
     * Whether the server turned the new home on ("Y") for this user.
     */
    public static boolean isNewHomeShow(Context context) {
        return "Y".equalsIgnoreCase((String) CommonMethods.getPreferences(context, "new_home", 2));
    }

    /**
     * The journey value drives every isXxxUser check in this class; the literals they compare
     * against all differ ignoring case, so at most one of those checks is true at a time.
     */
    public static void saveJourneyValue(Context context,String journeyValue){
        CommonMethods.saveStringPreferences(context, KEY_JOURNEY_VALUE, journeyValue);
    }
    public static String getJourneyValue(Context context) {
        return (String) CommonMethods.getPreferences(context, KEY_JOURNEY_VALUE,2);
    }

    public static boolean isPfizerUser(Context context) {
        return "pfizer".equalsIgnoreCase(ProfileData.getJourneyValue(context));
    }

    public static boolean isAshokaUser(Context context) {
        return "ashoka".equalsIgnoreCase(ProfileData.getJourneyValue(context));
    }

    public static boolean isGalridexDermaUser(Context context) {
        return "GalriDex derma".equalsIgnoreCase(ProfileData.getJourneyValue(context));
    }

    public static boolean isADHDUser(Context context) {
        return "adhd".equalsIgnoreCase(ProfileData.getJourneyValue(context));
    }

    /**
     * Boolean flags are read through a cast to Boolean and then unboxed, so the value under each
     * key must have been stored as a boolean.
     */
    public static boolean isHomeVisited(Context context) {
        return (Boolean) CommonMethods.getPreferences(context, "key_home_screen", 0);
    }


    public static boolean isShortsMute(Context context) {
         return (Boolean) CommonMethods.getPreferences(context, "isShortsMute", 0);

    }

    public static boolean isUserActive(Context context) {
        return (Boolean) CommonMethods.getPreferences(context, "userStatusActive", 0);

    }

    /**
     * Returns its input unchanged so the caller can use it directly; an empty id is not stored.
     */
    public static String saveAnalyticsId(Context context, String analyticsUuid) {
        if (!TextUtils.isEmpty(analyticsUuid))
            CommonMethods.saveStringPreferences(context, KEY_ANALYTICS_ID, analyticsUuid);
        return analyticsUuid;
    }
    /**
     * Cached after the first non-empty read, like the profile getters.
     */
    public static String getAnalyticsId(Context context) {
        if (TextUtils.isEmpty(analyticsId))
            analyticsId = (String) CommonMethods.getPreferences(context, KEY_ANALYTICS_ID, 2);
        return analyticsId;
    }
    /**
     * Same pattern as saveAnalyticsId: an empty id is not stored and the input is returned as is.
     */
    public static String saveGpId(Context context, String gpId) {
        if (!TextUtils.isEmpty(gpId))
            CommonMethods.saveStringPreferences(context, KEY_GP_ID, gpId);
        return gpId;
    }
    public static String getGpId(Context context) {
        if (TextUtils.isEmpty(gpId))
            gpId = (String) CommonMethods.getPreferences(context, KEY_GP_ID, 2);
        return gpId;
    }

    /**
     * Saved as a boolean so isNewProfile can cast the read value to Boolean.
     */
    public static void saveNewProfile(Context context, boolean isNewProfile) {
        CommonMethods.saveBooleanPreferences(context, KEY_IS_NEW_PROFILE, isNewProfile);
    }

    public static boolean isNewProfile(Context context) {
        return (Boolean) CommonMethods.getPreferences(context, KEY_IS_NEW_PROFILE, 0);
    }

    /**
     * The "uuid" key is a bare literal shared by this pair rather than a declared constant, so
     * both strings must change together.
     */
    public static void saveUUID(Context context, String uuid) {
        CommonMethods.saveStringPreferences(context, "uuid", uuid);
    }

    public static String getUUID(Context context) {
        return (String) CommonMethods.getPreferences(context, "uuid", 2);
    }

    public static void saveShowSsoLogin(Context context,boolean isShowSSOLogin){
        CommonMethods.saveBooleanPreferences(context, SHOW_SSO_LOGIN, isShowSSOLogin);
    }

    public static boolean getShowSsoLogin(Context context){
        return true;
    }

    /**
     * The verification and video like/comment flags round-trip through boolean preferences; each
     * getter returns what its saver last wrote.
     */
    public static void saveSsoVerified(Context context,boolean isSsoVerified){
        CommonMethods.saveBooleanPreferences(context, IS_SSO_VERIFIED, isSsoVerified);
    }

    public static boolean isSsoVerified(Context context){
        return (Boolean) CommonMethods.getPreferences(context, IS_SSO_VERIFIED, 0);
    }

    public static void saveShowVideoLike(Context context,boolean isShowVideoLike){
        CommonMethods.saveBooleanPreferences(context, SHOW_VIDEO_LIKE, isShowVideoLike);
    }

    public static boolean getShowVideoLike(Context context){
        return (Boolean) CommonMethods.getPreferences(context, SHOW_VIDEO_LIKE, 0);
    }

    public static void saveShowVideoComment(Context context,boolean isShowVideoComment){
        CommonMethods.saveBooleanPreferences(context, SHOW_VIDEO_COMMENT, isShowVideoComment);
    }

    public static boolean getShowVideoComment(Context context){
        return (Boolean) CommonMethods.getPreferences(context, SHOW_VIDEO_COMMENT, 0);
    }

    public static void saveShareEnable(Context context,boolean isShareEnable){
        CommonMethods.saveBooleanPreferences(context, SHARE_ENABLE, isShareEnable);
    }

    public static boolean getShareEnable(Context context){
        return (Boolean) CommonMethods.getPreferences(context, SHARE_ENABLE, 0);
    }

    /**
     * Kept in plain preferences and uncached, unlike the encrypted, cached image written by
     * saveUserImage.
     */
    public static void saveDummyProfileImage(Context context,String profileImage){
        CommonMethods.saveStringPreferences(context, DUMMY_PROFILE_IMAGE, profileImage);
    }

    public static String getDummyProfileImage(Context context){
        return (String) CommonMethods.getPreferences(context, DUMMY_PROFILE_IMAGE, 2);
    }

    /**
     * Returns the preference key name itself, not the secret; the stored secret comes from
     * getFitbitClientSecret.
     */
    public static String getFitbitClientKey(){
        return KEY_FITBIT_CLIENT_SECRET;
    }
}
