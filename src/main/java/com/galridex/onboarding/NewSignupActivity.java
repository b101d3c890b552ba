/*
 * Serves as the base for signup screens: it creates the user on the server and, on success, stores
 * the new session and opens the next screen. activateUser builds the request from stored profile
 * data, saved campaign values and its own arguments, picks an endpoint by user type, and posts the
 * request while a wait dialog shows. Its callback sends signup analytics on a 200 code and always
 * hands the response to handleResponse. That method saves the returned ids, token, endpoint and
 * feature settings, registers for push, fires follow-up requests, then navigates. The user type
 * passed to activateUser is kept in mUserType and read later by goToNextScreen to choose the next
 * screen.
 */
package com.galridex.onboarding;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.PaymentIntroActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.FireBaseUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.home.model.HUDConfig;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.login.VerifyExistingUserByEmailData;
import com.galridex.models.login.VerifyExistingUserByEmailResponse;
import com.galridex.remindernew.ReminderUtil;
import com.galridex.utils.FetchAppVersionApi;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * Base activity for signing up a new user
 */
@SuppressLint("Registered")
public class NewSignupActivity extends ToolbarActivityNew {
    /**
     * Created in onCreate and cleared in onDestroy; the show and hide helpers skip it when it is
     * null.
     */
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * Set by activateUser and read by goToNextScreen, where "subscriptions" (any case) picks the
     * subscription route.
     */
    public String mUserType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pleaseWaitDialog = new PleaseWaitDialog(this, "Please Wait..");
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Returning false from both toolbar hooks means signup screens show no toolbar menu.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    public void activateUser(final String playerType, final String activationCode, final String userType) {
        this.mUserType = userType;
        final String mobile = ProfileData.getUserMobile(NewSignupActivity.this);
        final String coutrycode = ProfileData.getCountryCode(NewSignupActivity.this);

        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        // The map is cleared first so that keys left from an earlier request are not sent with
        // this one.
        map.clear();

        // The user is identified either by email or by mobile number plus country code, and "type"
        // tells the server which was sent.
        if (CommonEnviornment.isEmail) {
            map.put("email", CommonEnviornment.emailId);
            map.put("type", "email");
        } else {
            map.put("mobile", mobile);
            map.put("extention", coutrycode);
            map.put("type", "mobile");
        }
        map.put("deviceIdentifier", CommonMethods.getDeviceIdentier(NewSignupActivity.this));
        // The country is sent in lower case, for example "IN" is sent as "in".
        map.put("country", ProfileData.getUserCountry(NewSignupActivity.this).toLowerCase());

        // The analytics values record the signup method and whether it was a paid activation or a
        // free signup; they are sent only on a 200 code.
        final HashMap<String, String> analyticsValue = new HashMap<>();
        analyticsValue.put("Method", "SignUp");

        // The player type and activation code are sent only when they are non-empty, and the code
        // alone sets the analytics type.
        if( !TextUtils.isEmpty(playerType))
    		map.put("playerType",playerType);


        if( !TextUtils.isEmpty(activationCode)){
            analyticsValue.put("Type", "Activation");
            map.put("activationCode", activationCode);
        }else
            analyticsValue.put("Type", "Free");

        // Campaign values are added only when a non-empty value was saved earlier.
        if (!CommonSharedPreferences.getUTMSourceValue(NewSignupActivity.this, "key_utm_source").equalsIgnoreCase("")) {
            map.put("utm_source", CommonSharedPreferences.getUTMSourceValue(NewSignupActivity.this, "key_utm_source"));

        }
        if (!CommonSharedPreferences.getUTMMediumValue(NewSignupActivity.this, "key_utm_medium").equalsIgnoreCase("")) {
            map.put("utm_medium", CommonSharedPreferences.getUTMSourceValue(NewSignupActivity.this, "key_utm_medium"));

        }
        if (!CommonSharedPreferences.getUTMCampaignValue(NewSignupActivity.this, "key_utm_campain").equalsIgnoreCase("")) {
            map.put("utm_campaign", CommonSharedPreferences.getUTMSourceValue(NewSignupActivity.this, "key_utm_campain"));

        }

        showPleaseWaitDialog();

        REQUEST requestId;

        // The default path is overridden for two user types flagged in ProfileData; every branch
        // uses REQUEST.NEW_USER, so the same callback parses the reply.
        String baseurl = CommonMethods.getBaseUrl(this);
        String url = baseurl + "sso/create_user";

        if (ProfileData.isAllianzUser(NewSignupActivity.this)) {
            url = baseurl + "allianzuser/new_user";
            requestId = REQUEST.NEW_USER;
        } else if (ProfileData.isNhsUser(NewSignupActivity.this)) {
            url = baseurl + "nhsuser/new_user";
            requestId = REQUEST.NEW_USER;

        } else {
            url = baseurl + "sso/create_user";
            requestId = REQUEST.NEW_USER;
        }

        NetworkManager.getInstance().request(getApplicationContext(), url, map, requestId, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                try {
                    VerifyExistingUserByEmailResponse createUserModel = (VerifyExistingUserByEmailResponse) response.body();
                    // The code arrives as a string, so a non-numeric value throws here and ends in
                    // the catch block's retry toast.
                    final int code = Integer.valueOf(createUserModel.getCode());
                    if (code == 200) {
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0,
                                "Login", analyticsValue);
                        FireBaseUtils.sendSignUpEvent(getApplicationContext(), analyticsValue.get("Type").toString(), analyticsValue.get("Method").toString());

                        // handleResponse may start the next screen and finish this one, so any
                        // work after it runs on a finishing activity.
                        handleResponse(createUserModel);
                        ReminderUtil.fetchReminders(NewSignupActivity.this);
                        // Local push settings are saved only when the signup succeeded.
                        CommonMethods.saveIntPreferences(NewSignupActivity.this, "key_push_notifications_on_user", createUserModel.getData().getLocalPushSettings());

                        Map<String, String> analytics = new HashMap<>();

                        analytics.put("Source", CommonSharedPreferences.getAppStartFromValue(NewSignupActivity.this, "app_start_from"));

                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(NewSignupActivity.this, 0, AnalyticsConstants.PreOnboardingCompleted, analytics);


                    } else {
                        // Failed codes still go through handleResponse so that it can show the
                        // server's message.
                        handleResponse(createUserModel);
                    }
                    // If handleResponse has already finished the activity, the hide helper does
                    // nothing and onDestroy cancels the dialog instead.
                    hidePleaseWaitDialog();
                } catch (Exception e) {
                    hidePleaseWaitDialog();
                    Toast.makeText(NewSignupActivity.this, getString(R.string.label_please_try_again), Toast.LENGTH_SHORT).show();
                    CommonMethods.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(REQUEST request, Response error) {
                // On a transport failure the shared failure handler reports the error, and the
                // dialog is closed.
                CommonMethods.handleRetrofitFailureResponse(NewSignupActivity.this, error, false);
                hidePleaseWaitDialog();
            }
        });
    }

    /**
     * Handling the registration response. If the signup is successful, redirect to the next screen.
     */
    public void handleResponse(VerifyExistingUserByEmailResponse createUserModel) {
        // A null body does nothing here; the caller still closes the dialog.
        if (createUserModel != null) {
            try {
                VerifyExistingUserByEmailData createUserData = createUserModel.getData();
                final int code = Integer.valueOf(createUserModel.getCode());
                if (code == 200) {
                    // Optional server values are saved only when non-empty, so any stored value
                    // stays otherwise.
                    if (!TextUtils.isEmpty(createUserData.getEndpoint())) {
                        CommonMethods.saveDefaultBaseUrl(this, createUserData.getEndpoint());
                    }
                    if (!TextUtils.isEmpty(createUserData.getJourneyValue())) {
                        ProfileData.saveJourneyValue(this, createUserData.getJourneyValue());
                    }
                    if (!TextUtils.isEmpty(createUserData.getNewhome())) {
                        ProfileData.saveNewHomeValue(this, createUserData.getNewhome());
                    }

                    CommonMethods.saveBooleanPreferences(this, "isEmailOptional", createUserData.isEmailOptional());

                    CommonMethods.saveAppVersionCode(NewSignupActivity.this);
                    CommonMethods.saveCorporateValue(this, createUserData);
                    CommonMethods.saveBooleanPreferences(NewSignupActivity.this, "emailVerificaiton", true);

                    // The user id and access token are saved below before the time-zone, push and
                    // version calls are made.
                    final String userId = createUserData.getGalridexUserId();
                    final String accessToken = createUserData.getGalridexAccessToken();

                    CommonMethods.saveBooleanPreferences(this, "KEY_IS_SINGLE_SCREEN", createUserData.isSingleScreen());
                    CommonMethods.saveBooleanPreferences(this, "KEY_IS_IS_NOMINEE", createUserData.isNominee());

                    if (!TextUtils.isEmpty(createUserData.getNomineeSubTitle())) {
                        CommonMethods.saveStringPreferences(this, "KEY_IS_NOMINEE_SUB_TITLE", createUserData.getNomineeSubTitle());
                    }
                    if (!TextUtils.isEmpty(createUserData.getNomineeTitle())) {
                        CommonMethods.saveStringPreferences(this, "KEY_IS_NOMINEE_TITLE", createUserData.getNomineeTitle());
                    }

                    CommonMethods.saveModularResponse(createUserData, this);

                    ProfileData.saveUserId(this, userId);
                    ProfileData.saveAnalyticsId(this, createUserData.getAnalyticsId());
                    ProfileData.saveAccessToken(this, accessToken);
                    CommonMethods.sendTimeZoneData(this);
                    // The server's "send public address" flag is passed as isLocationSent, and the
                    // gender-screen flag is always false on this path.
                    registerGCM(createUserData.isSendPublicAddress(), false);
                    CommonMethods.saveIntPreferences(this, "band_available", createUserData.getBandAvailable());
                    // Records the current time as "yyyy-MM-dd HH:mm:ss" with an English locale, so
                    // the digits and format do not change with device settings.
                    CommonMethods.saveStringPreferences(this, "band_send_data", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime()));

                    CrashlyticsGalriDex.setFireBaseUserData(ProfileData.getUserId(this));
                    // HUD config and app version are fetched only when the network is up; the
                    // version update call below runs either way.
                    if (CommonMethods.isNetworkAvailable(this)) {
                        String url = CommonMethods.getPlayEndpoint(this, "key_play_update_hud_api");
                        NetworkManager.getInstance().request(this, url, REQUEST.GET_HUD_CONFIG, new NetworkManager.RequestCallback() {

                            @Override
                            public void onSuccess(REQUEST requestId, Response response) {
                                HUDConfig hudConfig = (HUDConfig) response.body();

                                // A null config is ignored, and a failed HUD request is ignored
                                // without a message.
                                if (hudConfig != null) {
                                    CommonMethods.saveHUDconfig(hudConfig, NewSignupActivity.this);
                                }
                            }

                            @Override
                            public void onFailure(REQUEST requestId, Response error) {
                            }
                        });

                        FetchAppVersionApi fetchApp = new FetchAppVersionApi();
                        fetchApp.fetchAppVersion(getApplicationContext(), null);
                    }
                    CommonMethods.CallUpdateVersionWS(this, CommonMethods.retrieveAppVersion(this), null);
                    CommonMethods.saveFeatureFlag("featureIncluded", String.valueOf(createUserData.getFeatureIncluded()));

                    // One user type goes straight into the onboarding flow; all others are routed
                    // by goToNextScreen.
                    if (ProfileData.isAshokaUser(this)) {
                        OnBoardingNavigation.showOnBoardingNavigationFlow(this, new Bundle());
                    } else {
                        goToNextScreen();
                    }
                } else {
                    // Shows the server's message when one is present, otherwise a generic "please
                    // try again" toast.
                    if (createUserData != null && !TextUtils.isEmpty(createUserData.getMessage())) {
                        CommonMethods.errorMessage(this, createUserData.getMessage(), false);
                    } else {
                        Toast.makeText(NewSignupActivity.this, getString(R.string.label_please_try_again), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Any error while saving or routing, including an unparsable code, ends in the
                // same retry toast.
                Toast.makeText(NewSignupActivity.this, getString(R.string.label_please_try_again), Toast.LENGTH_SHORT).show();
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * isLocationSent is forwarded to sendDataToServer, while isGenderScreen goes to the push
     * registration call.
     */
    public final void registerGCM(boolean isLocationSent, boolean isGenderScreen) {
        CommonMethods.RegisteredGCM(NewSignupActivity.this, false, isGenderScreen);
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("country", ProfileData.getUserCountry(this));
        CommonMethods.sendDataToServer(params, NewSignupActivity.this, true, isLocationSent);
    }


    private void goToNextScreen() {
        Intent intent = null;
        // A stored home-screen flag sends the user straight to the dashboard and skips the payment
        // and subscription screens.
        boolean isHomeScreen = (boolean) CommonMethods.getPreferences(this, "key_home_screen", 0);
        if (isHomeScreen) {
            intent = new Intent(this, HomeBaseTabActivity.class);
        } else {
            if (!TextUtils.isEmpty(mUserType) && mUserType.equalsIgnoreCase("subscriptions")) {
                FAI intentPayload = new FAI();
                intentPayload.setUserType("subscriptions");
                intentPayload.setType("subscription");
                // The subscription route passes its user type and type as a JSON payload built by
                // Gson to the shared navigation helper.
                intent = AppNavigation.getAppNavigationScreen(this, false, 140, 0, "", "", false, new Gson().toJson(intentPayload));
            } else {
                intent = new Intent(this, PaymentIntroActivity.class);
            }
        }

        // The signup screen is finished so that Back does not return to it after signup.
        startActivity(intent);
        finish();
    }

    private void showPleaseWaitDialog() {
        // Showing or dismissing a dialog on a finishing or destroyed activity fails on Android, so
        // both helpers check the activity state first.
        if (!isFinishing() && !isDestroyed()) {
            if (pleaseWaitDialog != null && !pleaseWaitDialog.isShowing())
                pleaseWaitDialog.show();
        }
    }

    private void hidePleaseWaitDialog() {
        if (!isFinishing() && !isDestroyed()) {
            if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing())
                pleaseWaitDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a dialog that is still showing and drops the reference, so the helpers skip it
        // from then on.
        if (pleaseWaitDialog != null) {
            if (pleaseWaitDialog.isShowing())
                pleaseWaitDialog.cancel();
            pleaseWaitDialog = null;
        }
    }

}
