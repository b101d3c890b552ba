/*
 * Walks a server-given list of onboarding module numbers in order and opens the screen for the
 * first module not yet complete. The list is stored as a JSON array under "moduleFlow", and the
 * current index into it is the int preference "onboardingFlow_position". showNext reads the module
 * at that index and asks a settings check whether it is done. Each check parses the
 * "key_onboarding_settings" JSON and tests one field for "Y". A done module advances the index and
 * recurses; otherwise showActivity opens the module's screen for a result. When the index reaches
 * the list length, showNext marks the user active if needed, then fetchProfile and
 * updateModularJson reload data and leave onboarding.
 */
package com.galridex.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galridex.activities.CorporateWellnessActivity;
import com.galridex.activities.GalriDexNewFeatureActivity;
import com.galridex.activities.NhsQuestionnaire;
import com.galridex.activities.OnBoardingModularFlowManagerActivity;
import com.galridex.activities.SelectHealthProgramActivity;
import com.galridex.activities.SuggestedFriendsActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.view.GenericFetchTabsActivity;
import com.galridex.coach.activity.AppointmentDetailActivity;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.ecg.FirstTimeECGActivity;
import com.galridex.generic.GenericUIActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.lifestyle.LifeStyle;
import com.galridex.models.FetchProfileDataResponse;
import com.galridex.models.ModulerJsonResponse;
import com.galridex.models.OnboardingSettingsModel;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.FAI;
import com.galridex.onboarding.model.ModularScreen;
import com.galridex.onboarding.profile.AllianzOnBoardingActivity;
import com.lanvelia.activities.AllianzSyncDeviceActivity;
import com.galridex.onboarding.profile.OnBoardingActivity;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Has only static members and no instance state, so it is used through the class name and never
 * instantiated.
 */
public abstract class OnBoardingNavigation {

    // Screen opened for each module number: module n uses classes[n - 1]
    public static Class classes[]= new Class[]{
            OnBoardingActivity.class,
            LifeStyle.class,
            OnBoardingActivity.class,
            GalridexCoachSelectionActivityV2.class,
            OnBoardingActivity.class,
            HomeBaseTabActivity.class,
            SuggestedFriendsActivity.class,
            CorporateWellnessActivity.class,
            GenericUIActivity.class,
            HomeBaseTabActivity.class,
            HomeBaseTabActivity.class,
            HomeBaseTabActivity.class,
            SelectHealthProgramActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            AlmostDoneActivity.class,
            GenericFetchTabsActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,
            NhsQuestionnaire.class,
            OnBoardingActivity.class,
            GalriDexNewFeatureActivity.class,
            OnBoardingActivity.class,
            OnBoardingActivity.class,

    };

    /**
     * Starts the flow manager screen as the root of a fresh task. NEW_TASK together with
     * CLEAR_TASK removes every activity already in the task, so Back cannot return to the caller.
     * finish() also ends the calling activity.
     */
    public static void showOnBoardingNavigationFlow(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, OnBoardingModularFlowManagerActivity.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Opens the flow manager screen without clearing the task and without finishing the caller.
     * CLEAR_TOP reuses an existing instance further down the stack and closes the screens above
     * it. "disableBack" is always set to true here, unlike in showOnBoardingNavigationFlow.
     */
    public static void showNavigationFlow(Activity activity, Bundle bundle){
        Intent intent = new Intent(activity, OnBoardingModularFlowManagerActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("disableBack", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Starts the screen with startActivityForResult on the given activity, so its result comes
     * back to that activity. The intent carries every extra already in bundle, including moduleNum
     * or other keys that showNext put there just before the call.
     */
    public static void showActivity(Activity context, int rc,Bundle bundle){
        // Module n opens classes[n - 1], and n is also the request code, so the result can be
        // matched to the module that returned. n must be from 1 to classes.length; 0 or anything
        // larger throws ArrayIndexOutOfBoundsException.
        // The partner's profile modules (25-31) are pages of AllianzOnBoardingActivity, not of OnBoardingActivity,
        // and its step source (32) is AllianzSyncDeviceActivity.
        Class screen = rc >= ModularScreen.ALLIANZ_HEALTH_GOAL_FRAGMENT && rc <= ModularScreen.ALLIANZ_PHOTO_FRAGMENT ? AllianzOnBoardingActivity.class
                : rc == ModularScreen.ALLIANZ_SYNC_DEVICE_ACTIVITY ? AllianzSyncDeviceActivity.class : classes[rc-1];
        Intent intent = new Intent(context, screen);
        intent.putExtras(bundle);
        context.startActivityForResult(intent,rc);
    }

    /**
     * Builds the module order that showNext walks. It reads the stored JSON array, converts each
     * element to an int, and may remove some modules for one group of users. The returned list is
     * a new list on every call, so callers may change it freely.
     */
    public static List getModuleList(Context context){
        // The third argument selects the stored type, as the casts show: 0 for boolean, 1 for int,
        // 2 for String.
        String obj = (String) CommonMethods.getPreferences(context, "moduleFlow", 2);

        List<Integer> listIdentity = new ArrayList<>();
        // The stored string must be a JSON array of numbers, for example "[3,2,7]". getAsJsonArray
        // throws IllegalStateException when the parsed value is not an array, and getAsInt fails
        // on elements that are not numbers.
        JsonArray moduleList = JsonParser.parseString(obj).getAsJsonArray();

        for (JsonElement e : moduleList){
            listIdentity.add(e.getAsInt());
        }

        // For users matched by ProfileData.isAshokaUser, module 3 and module 38 are dropped.
        // remove(Integer.valueOf(3)) removes only the first 3, while removeIf removes every 38.
        // For example, [3,2,38,3] becomes [2,3]. The saved position indexes this filtered list, so
        // changing the filter moves which module a saved position points at.
        if(ProfileData.isAshokaUser(context)){
            listIdentity.remove(Integer.valueOf(3));
            listIdentity.removeIf(integer -> integer == 38);
        }
        return listIdentity;
    }

    /**
     * The position is a zero-based index into the filtered module list, and the flow counts as
     * finished only when it equals the list size. For example, with list [3,2,7], position 3 is
     * finished and position 1 means module 2 is next. A position beyond the size is not treated as
     * finished.
     */
    public static boolean isOnBoardingFlowFinished(Context context){
        int i = (int) CommonMethods.getPreferences(context, "onboardingFlow_position",1);
        return getModuleList(context).size() == i;
    }

    /**
     * Each module whose settings check passes stores position + 1 and calls showNext again. A run
     * of completed modules is therefore skipped in a single call, with recursion depth up to the
     * number of remaining modules. Recursion stops when a screen is opened or the list is
     * exhausted. The same bundle object is passed down and mutated, so keys put for one module
     * travel with the intent.
     */
    public static void showNext(Activity activity, Bundle bundle) {
        // The end of the list is checked before get(i), so a position equal to the size never
        // indexes past the list.
        if (isOnBoardingFlowFinished(activity)){
            // The status request is sent only while "userStatusActive" is false. That flag is set
            // only in the request's success callback, so after a failed request the next finished
            // check sends it again.
            boolean userStatusActive = (boolean) CommonMethods.getPreferences(activity, "userStatusActive", 0);
            if (!userStatusActive) {
                requestChangeStatus(activity);
            }
            // Runs right after the status request is queued, without waiting for it. The profile
            // and module JSON reload ends with navigation away from the calling activity.
            fetchProfile(activity);
        }else {
            // Set to true every time the flow is not finished, before the module is looked at.
            CommonMethods.saveBooleanPreferences(activity, "is_from_on_boarding", true);
            int i = (int) CommonMethods.getPreferences(activity, "onboardingFlow_position",1);
            // With list [3,2,7] and position 1, currentRequest is 2.
            int currentRequest = (int)getModuleList(activity).get(i);

            // classes holds 40 entries, so module numbers from 41 up have no screen. They are
            // skipped by advancing the position. For example, with [3,41,7] at position 1, the
            // position becomes 2 and module 7 is handled next.
            if(currentRequest > classes.length){
                CommonMethods.saveIntPreferences(activity, "onboardingFlow_position",i+1);
                showNext(activity,bundle);
                return;
            }

            // Every case follows one pattern. A passing check stores position + 1 and recurses.
            // Otherwise the module's screen opens, and the position is left unchanged so the same
            // module is checked again on the next call.
            switch (currentRequest){
                // Module 1 has no completion check and is always skipped without opening a screen.
                case 1:
                    CommonMethods.saveIntPreferences(activity, "onboardingFlow_position",i+1);
                    showNext(activity,bundle);
                    break;
                case 2:
                    // Module 2 opens only when the lifestyle setting is not "Y" and feature 4 is
                    // active. If either condition fails, the module is skipped.
                    boolean isAshokaLifestyle = CommonMethods.isFeatureActive(4);
                    if(isLifeStyleFilled(activity)){
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position",i+1);
                        showNext(activity,bundle);
                    }else if (isAshokaLifestyle){
                        showActivity(activity,currentRequest,bundle);
                    } else{
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position",i+1);
                        showNext(activity,bundle);
                    }
                    break;
                // Modules 3 and 25 share the goal-selection check, so a "Y" there skips both
                // numbers. moduleNum tells the opened screen which of the two it was started for.
                case 3:
                case 25:
                    if(isHealthGoalSelectionFilled(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        bundle.putInt("moduleNum", currentRequest);
                        showActivity(activity, currentRequest, bundle);
                    }
                    break;
                // Module 4 is the coach step, whose screen is classes[3]. The call-related
                // branches below use plain startActivity, not startActivityForResult, and never
                // advance the position. The module is therefore checked again on the next
                // showNext.
                case 4:
                    // For users matched by ProfileData.isNhsUser, the doctor appointment is
                    // handled before the coach call. Each step goes to booking
                    // (CoachIntroCallActivity) if nothing is booked yet, or to
                    // AppointmentDetailActivity if a call is already booked.
                    if(ProfileData.isNhsUser(activity)) {
                        boolean isCoachCallDone = (boolean) CommonMethods.getPreferences(activity, "isCoachCallDone", 0);
                        boolean isDoctorCallDone = (boolean) CommonMethods.getPreferences(activity, "isDoctorCallDone", 0);
                        boolean isShowDoctorAppointment = (boolean) CommonMethods.getPreferences(activity, "isShowDoctorAppointment", 0);
                        boolean isCoachCallBooked = (boolean) CommonMethods.getPreferences(activity, "isCoachCallBooked", 0);
                        boolean isDoctorCallBooked = (boolean) CommonMethods.getPreferences(activity, "isDoctorCallBooked", 0);

                        // The doctor branch applies only when "isShowDoctorAppointment" is true
                        // and the doctor call is not done. The extras set to false select the
                        // doctor variant of the same screens.
                        if(!isDoctorCallDone && isShowDoctorAppointment && !isDoctorCallBooked) {
                            Intent intent = new Intent(activity, CoachIntroCallActivity.class);
                            intent.putExtra("isCoachCall", false);
                            activity.startActivity(intent);
                        }else if(!isDoctorCallDone && isShowDoctorAppointment && isDoctorCallBooked){
                            Intent intent = new Intent(activity, AppointmentDetailActivity.class);
                            intent.putExtra("isCoachCallDetail", false);
                            activity.startActivity(intent);
                        }else if(getCoachSelectionStatus(activity) && !isCoachCallDone && !isCoachCallBooked) {
                            activity.startActivity(new Intent(activity, CoachIntroCallActivity.class));
                        }else if(getCoachSelectionStatus(activity) && !isCoachCallDone && isCoachCallBooked){
                            activity.startActivity(new Intent(activity, AppointmentDetailActivity.class));
                        }else if(getCoachSelectionStatus(activity)) {
                            CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                            showNext(activity, bundle);
                        }else {
                            // No coach has been selected, so the coach selection screen opens for
                            // a result.
                            showActivity(activity, currentRequest, bundle);
                        }
                    }else if(getCoachSelectionStatus(activity)){
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position",i+1);
                        showNext(activity,bundle);
                    }else {
                        showActivity(activity, currentRequest, bundle);
                    }
                    break;
                // Modules 17 and 27 share the gender check. Likewise, each later pair of numbers
                // (15/26, 18/28, 19/29, 20/30, 21/31) shares one settings field, so completing
                // either number marks both as done.
                case 17:
                case 27:
                    if(profileGenderDone(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        bundle.putInt("moduleNum", currentRequest);
                        showActivity(activity, currentRequest, bundle);
                    }
                    break;
                case 15:
                case 26:
                    if(profileNameDone(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        bundle.putInt("moduleNum", currentRequest);
                        showActivity(activity, currentRequest, bundle);
                    }
                    break;
                // City has a single module number, 16.
                case 16:
                    if(profileCityDone(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        bundle.putInt("moduleNum", currentRequest);
                        showActivity(activity, currentRequest, bundle);
                    }
                    break;
                // Module 38 is never reached for users whose list getModuleList filtered, because
                // that method removes every 38 for them.
                case 38:
                    if(isNewFeature(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        showActivity(activity, currentRequest, bundle);
                    }
                    break;
                // "isExitPopup" is put into the bundle before the friends screen opens.
                case 7:
                    if(isSocialFriendDone(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        bundle.putBoolean("isExitPopup", true);
                        showActivity(activity, currentRequest, bundle);
                    }
                    break;
                case 18:
                case 28:
                    if(profileDobDone(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        bundle.putInt("moduleNum", currentRequest);
                        showActivity(activity, currentRequest, bundle);
                    }
                    break;
                case 19:
                case 29:
                    if(profileWeightDone(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        bundle.putInt("moduleNum", currentRequest);
                        showActivity(activity, currentRequest, bundle);
                    }
                    break;
                case 20:
                case 30:
                    if(profileHeightDone(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        bundle.putInt("moduleNum", currentRequest);
                        showActivity(activity, currentRequest,bundle);
                    }
                    break;
                case 21:
                case 31:
                    if(profilePicDone(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        bundle.putInt("moduleNum", currentRequest);
                        showActivity(activity, currentRequest,bundle);
                    }
                    break;
                // Module 22 uses the email flag. Whether email is shown at all is stored
                // separately, as "key_is_display_email", by updateModularJson.
                case 22:
                    if(profileEmailDone(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        bundle.putInt("moduleNum", currentRequest);
                        showActivity(activity, currentRequest,bundle);
                    }
                    break;
                // Modules 14 and 23 also put "from_where" = "navigation" so the opened screen
                // knows it was launched from this flow.
                case 23:
                    if(profileAlmostDone(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        bundle.putString("from_where", "navigation");
                        bundle.putInt("moduleNum", currentRequest);
                        showActivity(activity, currentRequest,bundle);
                    }
                    break;
                // Module 24 opens classes[23] with an FAI object serialized by Gson under "fai"
                // and typed "subscription". It is a fresh object each time, with only the type
                // set.
                case 24:
                    if(paymentScreenDone(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        FAI fai = new FAI();
                        fai.setType("subscription");
                        bundle.putString("fai", new Gson().toJson(fai));
                        showActivity(activity, currentRequest,bundle);
                    }
                    break;
                // isCorporatePageDone is true only when the page is required and
                // CommonMethods.isCorporatePage is false. When the page is not required, the check
                // is false, so the corporate screen opens.
                case 8:
                    if(isCorporatePageDone(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    } else {
                        showActivity(activity, currentRequest, bundle);
                    }
                    break;
                // Modules 5 and 32 share the band or motion setup check.
                case 5:
                case 32:
                    if(isBandOrMotionSetupAlready(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        bundle.putInt("moduleNum", currentRequest);
                        showActivity(activity, currentRequest, bundle);
                    }
                    break;
                // Module 9 opens classes[8] with pageId "2" and isOnboarding true.
                case 9:
                    if(isGenericInfoDone(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        bundle.putString("pageId","2");
                        bundle.putBoolean("isOnboarding",true);
                        showActivity(activity,currentRequest,bundle);
                    }
                    break;
                // Module 12 stores "isFamilyOnboardPending" = true before opening classes[11]. The
                // flag stays set after the screen opens.
                case 12:
                    if(isFamilyScreenDone(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        CommonMethods.saveBooleanPreferences(activity,"isFamilyOnboardPending",true);
                        showActivity(activity,currentRequest,bundle);
                    }
                    break;
                case 13:
                    if(isHealthProgramDone(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        showActivity(activity,currentRequest,bundle);
                    }
                    break;
                case 14:
                    if(isOnBoardingCoachSelectionDone(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        bundle.putInt("moduleNum", currentRequest);
                        bundle.putString("from_where","navigation");
                        showActivity(activity,currentRequest,bundle);
                    }
                    break;
                // Modules 33, 34, 40 and 37 each have their own settings field and pass moduleNum
                // to the shared profile screen.
                case 33:
                    if(isPersonalInfoFilled(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        bundle.putInt("moduleNum", currentRequest);
                        showActivity(activity,currentRequest,bundle);
                    }
                    break;
                case 34:
                    if(isWeightHeightFilled(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        bundle.putInt("moduleNum", currentRequest);
                        showActivity(activity,currentRequest,bundle);
                    }
                    break;
                case 40:
                    if(isProposerFilled(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }
                    else {
                        bundle.putInt("moduleNum", currentRequest);
                        showActivity(activity,currentRequest,bundle);
                    }
                    break;
                case 37:
                    if(isNomineeFilled(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }
                    else {
                        bundle.putInt("moduleNum", currentRequest);
                        showActivity(activity,currentRequest,bundle);
                    }
                    break;
                // Module 6 opens classes[5] for a result when the settings field read by
                // getOtherAppvcAlready is not "Y".
                case 6:
                    if(isAppSelectionDone(activity)) {
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        showActivity(activity,currentRequest,bundle);
                    }
                    break;
                // Module 35 skips when the steps target field is "Y".
                case 35:
                    if(isStepsTarget(activity)){
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        bundle.putInt("moduleNum", currentRequest);
                        showActivity(activity,currentRequest,bundle);
                    }
                    break;
                // Module 36 opens classes[35] with a url read from the "isNhsQuestions" string
                // preference and a fixed title. That url is read as stored, with no check for a
                // missing value.
                case 36:
                    if(isNhsQuestionnaire(activity)){
                        CommonMethods.saveIntPreferences(activity, "onboardingFlow_position", i + 1);
                        showNext(activity, bundle);
                    }else {
                        String url = (String) CommonMethods.getPreferences(activity,"isNhsQuestions",2);
                        bundle.putInt("moduleNum",currentRequest);
                        bundle.putString("url",url);
                        bundle.putString("title","Tell us about yourself");
                        showActivity(activity,currentRequest,bundle);
                    }
                    break;

                // Module 39 skips when the prescription upload field is "Y".
                case 39:
                    if(isPrescriptionUpload(activity)){
                        CommonMethods.saveIntPreferences(activity,"onboardingFlow_position",i+1);
                        showNext(activity,bundle);
                    }else {
                        showActivity(activity,currentRequest,bundle);
                    }
                    break;
            }
        }
    }

    /**
     * All the settings checks below share one shape. Each parses the "key_onboarding_settings"
     * JSON into OnboardingSettingsModel and compares one field to "Y", ignoring case. Gson returns
     * null for a missing or empty string, and a null model counts as not done. This check covers
     * height, modules 20 and 30.
     */
    public static boolean profileHeightDone(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getProfileHeight().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Profile picture check, for modules 21 and 31.
     */
    public static boolean profilePicDone(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getProfilePic().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Email check, for module 22.
     */
    public static boolean profileEmailDone(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getProfileEmail().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Almost-done check, for module 23.
     */
    public static boolean profileAlmostDone(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getAlmostDone().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Payment screen check, for module 24.
     */
    public static boolean paymentScreenDone(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getPaymentScreen().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Weight check, for modules 19 and 29.
     */
    public static boolean profileWeightDone(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getProfileWeight().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Date of birth check, for modules 18 and 28.
     */
    public static boolean profileDobDone(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getProfileDob().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Gender check, for modules 17 and 27.
     */
    public static boolean profileGenderDone(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getProfileGender().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * City check, for module 16.
     */
    public static boolean profileCityDone(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getProfileCity().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Name check, for modules 15 and 26.
     */
    public static boolean profileNameDone(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getProfileName().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Lifestyle check, for module 2. Passing skips the module whatever the feature flag says.
     */
    public static boolean isLifeStyleFilled(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getLifeStyle().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Goal selection check, for modules 3 and 25.
     */
    public static boolean isHealthGoalSelectionFilled(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getGoalSelection().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Band or motion setup check, for modules 5 and 32.
     */
    public static boolean isBandOrMotionSetupAlready(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getBandOrMotionSetupAlready().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Personal details check, for module 33.
     */
    public static boolean isPersonalInfoFilled(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getProfilePersonalDetails().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Combined height and weight check, for module 34. This field is separate from the single
     * height and weight checks.
     */
    public static boolean isWeightHeightFilled(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getProfileHeightWeight().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Nominee details check, for module 37.
     */
    public static boolean isNomineeFilled(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getNomineeDetails().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Proposer details check, for module 40.
     */
    public static boolean isProposerFilled(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getProposerDetails().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Steps target check, for module 35.
     */
    public static boolean isStepsTarget(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getStepsTarget().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Questionnaire check, for module 36.
     */
    public static boolean isNhsQuestionnaire(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getNhsQuestionnaire().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * App selection check, for module 6, read through getOtherAppvcAlready.
     */
    public static boolean isAppSelectionDone(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getOtherAppvcAlready().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Social friend check, for module 7.
     */
    public static boolean isSocialFriendDone(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getSocialFriend().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * New feature intro check, for module 38.
     */
    public static boolean isNewFeature(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getNewFeatureIntro().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Prescription upload check, for module 39.
     */
    public static boolean isPrescriptionUpload(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getUploadPrescription().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Module 9's check reads the subscription detail field, not a field named after the generic
     * info page.
     */
    public static boolean isGenericInfoDone(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getSubscriptionDetailAlready().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Unlike the other checks, this one combines two sources. The settings flag must be "Y" and
     * CommonMethods.isCorporatePage must be false. A null model leaves the flag false, so the
     * method returns false.
     */
    public static boolean isCorporatePageDone(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        boolean isRequiredCorporate = false;
        if (onboardingSettingsModel != null){
           isRequiredCorporate = onboardingSettingsModel.getCorporatePageRequired().equalsIgnoreCase("Y") ;
        }
        return isRequiredCorporate && !CommonMethods.isCorporatePage(activity);
    }

    /**
     * Family check, for module 12.
     */
    public static boolean isFamilyScreenDone(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getFamily().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Health program check, for module 13.
     */
    public static boolean isHealthProgramDone(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getHealthProgram().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Module 14's check reads the consult selection field. Module 4 instead uses
     * getCoachSelectionStatus, which reads a different field.
     */
    public static boolean isOnBoardingCoachSelectionDone(Activity activity){
        String objJsonSettings = (String) CommonMethods.getPreferences(activity, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getConsultSelection().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Ends a module screen with RESULT_CANCELED. Unlike finishWithResultOk there is no null check,
     * so activity must not be null.
     */
    public static void finishWithResultCancel(Activity activity){
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    /**
     * Ends a module screen with RESULT_OK. A null activity is ignored without error.
     */
    public static void finishWithResultOk(Activity activity){
        if(activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * Read-modify-write of the settings JSON. It starts from an empty model when nothing parses,
     * sets the coach-selected field to "Y", saves the result back under the same key, and passes
     * the model to CommonMethods.updateOnboardingJson. getCoachSelectionStatus reads the same
     * field, so module 4 counts as selected from then on.
     */
    public static void setCoachSelectionDone(Context context){
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson((String) CommonMethods.getPreferences(context, "key_onboarding_settings",2),OnboardingSettingsModel.class);
        if(onboardingSettingsModel == null) {
            onboardingSettingsModel = new OnboardingSettingsModel();
        }
        onboardingSettingsModel.setCoachSelected("Y");
        CommonMethods.saveStringPreferences(context, "key_onboarding_settings",new Gson().toJson(onboardingSettingsModel));
        CommonMethods.updateOnboardingJson(context,onboardingSettingsModel);
    }

    /**
     * Reads the field that setCoachSelectionDone writes. It returns false when the settings string
     * is missing or empty.
     */
    public static boolean getCoachSelectionStatus(Context context){
        String objJsonSettings = (String) CommonMethods.getPreferences(context, "key_onboarding_settings",2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(objJsonSettings, OnboardingSettingsModel.class);
        if (onboardingSettingsModel != null){
            return onboardingSettingsModel.getCoachSelected().equalsIgnoreCase("Y");
        }
        return false;
    }

    /**
     * Writes only the "coachIntroCall" boolean preference. The call flags that showNext reads
     * ("isCoachCallDone" and the rest) are separate keys.
     */
    public static void setCoachIntroCallDone(Context context){
        CommonMethods.saveBooleanPreferences(context, "coachIntroCall", true);
    }

    /**
     * Despite the "is" prefix, this returns nothing and always stores "coachIntroCallRequire" =
     * true.
     */
    public static void isCoachIntroCallRequire(Context context){
        CommonMethods.saveBooleanPreferences(context, "coachIntroCallRequire", true);
    }

    /**
     * Sends userStatus=active on the request query map from NetworkManager. The callback keeps the
     * passed context, not only the application context used for the request.
     */
    public static void requestChangeStatus(Context context) {
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("userStatus", "active");
        NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, REQUEST.REQUEST_CHANGE_PLAYER_STATUS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                CommonMethods.saveBooleanPreferences(context, "userStatusActive", true);
                Map eventMap = new HashMap<>();
                eventMap.put("Source", CommonSharedPreferences.getAppStartFromValue(context, "app_start_from"));
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "OnboardingCompleted", eventMap);
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }

    /**
     * context must be an Activity: the dialog is built on it and updateModularJson casts it to
     * Activity. The dialog shows at once. The request starts 1000 ms later through a Handler
     * created on the calling thread, which must therefore have a Looper.
     */
    public static void fetchProfile(Context context){

        PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, context.getResources().getString(R.string.msg_please_wait));
        pleaseWaitDialog.show();
        new Handler().postDelayed(() -> {
            NetworkManager mInstance = NetworkManager.getInstance();
            Map<String, Object> queryMap = mInstance.getRequestQueryMap();
            mInstance.request(context.getApplicationContext(), queryMap, REQUEST.FETCH_PROFILE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestId, Response response) {
                    if (requestId == REQUEST.FETCH_PROFILE) {
                        FetchProfileDataResponse fetchProfileDataResponse = (FetchProfileDataResponse) response.body();
                        if (fetchProfileDataResponse != null && fetchProfileDataResponse.getCode() == 200) {
                            fetchProfileDataResponse.saveFetchProfileApiData(context, fetchProfileDataResponse.getData());
                        }
                        updateModularJson(context, pleaseWaitDialog);

                    }

                }

                @Override
                public void onFailure(REQUEST requestId, Response response) {
                    if (requestId == REQUEST.FETCH_PROFILE) {
                        updateModularJson(context, pleaseWaitDialog);
                    }
                }
            });
        },1000);

    }

    /**
     * Reloads the module JSON and then leaves the current activity. Both outcomes navigate to
     * CommonEnviornment.modularLastScreen when it is set, otherwise to the ECG first-run screen
     * for ECG bands or to the home tabs. After that the activity finishes.
     */
    public static void updateModularJson(Context context, PleaseWaitDialog pleaseWaitDialog){
        NetworkManager mInstance = NetworkManager.getInstance();
        Map<String, Object> queryMap = mInstance.getRequestQueryMap();
        NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, REQUEST.MODULER_JSON,
                new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, retrofit2.Response response) {
                        ModulerJsonResponse modulerJsonResponse = (ModulerJsonResponse) response.body();
                        if (modulerJsonResponse != null && modulerJsonResponse.getData() != null) {

                            // The dialog is dismissed only while its activity is neither finishing
                            // nor destroyed, because the dialog depends on that activity's window.
                            if(!((Activity)context).isFinishing() && !((Activity)context).isDestroyed()) {
                                pleaseWaitDialog.dismiss();
                            }
                            if(modulerJsonResponse.getData() != null){
                                // The whole data object is kept as JSON under "key_moduler_json".
                                // This happens before the settings are extracted, so it is stored
                                // even if that extraction fails.
                                CommonMethods.saveStringPreferences(context,"key_moduler_json",new Gson().toJson(modulerJsonResponse.getData()));
                            }


                            if(modulerJsonResponse.getData() != null) {
                                // The settings arrive as a JSON string. They are parsed, required
                                // to be an object (getAsJsonObject throws IllegalStateException
                                // otherwise), and saved as text under the key every settings check
                                // reads. An empty or null string leaves the previously saved
                                // settings in place.
                                if (!TextUtils.isEmpty(modulerJsonResponse.getData().getOnboardingSettings())) {
                                    JsonElement element = new Gson().fromJson(modulerJsonResponse.getData().getOnboardingSettings(), JsonElement.class);
                                    String objJson = element.getAsJsonObject().toString();
                                    JsonObject objJsonSettings = new Gson().fromJson(objJson, JsonObject.class);
                                    CommonMethods.saveStringPreferences(context, "key_onboarding_settings", objJsonSettings.toString());

                                }
                                CommonMethods.saveBooleanPreferences(context, "key_is_display_email", modulerJsonResponse.getData().isDisplayEmail());
                            }

                            // A saved last screen takes priority over the default landing screen,
                            // and is opened through AppNavigation.pushNotification.
                            if(CommonEnviornment.modularLastScreen != null){
                                AppNavigation.pushNotification(context, CommonEnviornment.modularLastScreen);
                            }else {
                                Intent intent;
                                if(CommonMethods.isECGBand(context)){
                                    intent = new Intent(context, FirstTimeECGActivity.class);
                                }else {
                                    intent = new Intent(context, HomeBaseTabActivity.class);
                                }
                                // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the
                                // target if it is in the stack and closes the activities above it,
                                // instead of stacking a duplicate.
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                            ((Activity)context).finish();
                        } else {
                            // A null body or null data is treated like a network failure. The user
                            // still leaves the wait screen, but nothing is saved.
                            onFailure(request, response);
                        }

                    }

                    @Override
                    public void onFailure(REQUEST requestId, retrofit2.Response response) {
                        if (CommonEnviornment.modularLastScreen != null){
                            AppNavigation.pushNotification(context,CommonEnviornment.modularLastScreen);
                        }else {
                            Intent intent;
                            if(CommonMethods.isECGBand(context)){
                                intent = new Intent(context, FirstTimeECGActivity.class);
                            }else {
                                intent = new Intent(context, HomeBaseTabActivity.class);
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                        if(!((Activity)context).isFinishing() && !((Activity)context).isDestroyed()) {
                            pleaseWaitDialog.dismiss();
                        }
                        ((Activity)context).finish();
                        }
                });
    }

}
