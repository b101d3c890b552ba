/*
 * Collects an activation code, checks it with the server and, once it is accepted, registers and
 * logs in the user before moving to the payment congratulation screen. The flow starts in
 * submitActivationCode, whose callback passes the parsed body to handleActivationCodeResponse. On
 * code 200 that method stores server-supplied settings and calls registerNewUser, whose success
 * callback hands the result to handleResponse. The progress dialog shown in submitActivationCode
 * stays up across both requests until a failure, an error or registerNewUser's finally block
 * closes it. initViews must run before any of these, because each step reads the views and dialog
 * it assigns.
 */
package com.lanvelia.activities;

import retrofit2.Response;
import com.network.REQUEST;
import com.network.NetworkManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.galridex.activities.PaymentCongratulationActivity;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.models.ProfileData;
import com.galridex.models.login.VerifyExistingUserByEmailData;
import com.galridex.models.login.VerifyExistingUserByEmailResponse;
import com.galridex.models.login.activation.VerifyActivationCodeResponse;
import com.galridex.onboarding.NewSignupActivity;
import com.galridex.widgets.GalriDexButton;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.branoza.GalriDex.CleverTap;
import com.galridex.analytics.FireBaseUtils;
import com.galridex.constants.CommonEnviornment;
import com.galridex.onboarding.CrashlyticsGalriDex;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.AppUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The views and the dialog are public fields that are set only in initViews, so they stay null
 * until onCreate has called init.
 */
public class AllianzActivationCodeActivity extends NewSignupActivity implements ToolbarActivityNew.OnToolbarNavigation {

    public EditText activation_edt;
    public RelativeLayout errorLayout;
    public GalriDexButton next_txt;

    /**
     * Both network steps share this dialog: it is shown once in submitActivationCode and closed
     * only on failure, on error, or after registration finishes.
     */
    public PleaseWaitDialog progressDialog;

    /**
     * Attached to the next button only while the code field holds text, so tapping it on an empty
     * field does nothing.
     */
    public View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitActivationCode();
        }
    };

    /**
     * Runs on the background thread started in handleResponse, so CleverTap.updateUserProfile is
     * called off the UI thread.
     */
    private void storeExistingUserData(VerifyExistingUserByEmailData resultData) {
        CleverTap.updateUserProfile(getApplicationContext(), resultData.getAnalyticsId());
    }

    /**
     * Receives the finished Firebase instance-id task; on failure it only logs a warning and
     * returns, so no registration request is sent and gcm_updated is not written.
     */
    private void registerFcmToken(Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Log.w("GCMIntentService", "getInstanceId failed", task.getException());
            return;
        }

        // Get the Instance ID token//
        final String token = task.getResult().getToken();

        // The token goes to the DEVICE_REGISTER request together with fixed values marking an
        // Android client with push enabled.
        Map<String, Object> postMap = NetworkManager.getInstance().getRequestQueryMap();
        postMap.put("appType", "Android");
        postMap.put("fcmEnable", "Y");

        postMap.put("deviceUri", token);
        NetworkManager.getInstance().request(getApplicationContext(), postMap, REQUEST.DEVICE_REGISTER, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST tag, Response response) {
                AppUtils.logMessage("e", "GCMIntentService", "onFailure: failed to register : " + token);
            }

            @Override
            public void onSuccess(REQUEST tag, Response response) {
                AppUtils.logMessage("v", "GCMIntentService", "onSuccess: registered : " + token);
                // Only a successful registration writes gcm_updated as true; a failed one just
                // logs the token.
                AppUtils.saveBooleanPreference(AllianzActivationCodeActivity.this, "gcm_updated", true);
            }
        });
    }

    /**
     * The complete listener fires on both success and failure, which is why registerFcmToken runs
     * its own isSuccessful check; the failure listener only adds a log line.
     */
    private void fetchFcmToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> registerFcmToken(task)).addOnFailureListener(e -> AppUtils.logMessage("e", "GCMIntentService", "onFailure: failed to register : " + String.valueOf(e)));
    }

    @Override

    public void handleResponse(VerifyExistingUserByEmailResponse userExistByEmailResponse) {
        if (userExistByEmailResponse != null) {
            try {
                VerifyExistingUserByEmailData resultData = userExistByEmailResponse.getData();
                int code = Integer.valueOf(userExistByEmailResponse.getCode());
                if (code == 200) {
                    // The endpoint and journey value are overwritten only when the server sends
                    // non-empty ones, so an empty field keeps the earlier setting.
                    if (!TextUtils.isEmpty(resultData.getEndpoint())) {
                        CommonMethods.saveDefaultBaseUrl(this, resultData.getEndpoint());
                    }
                    if (!TextUtils.isEmpty(resultData.getJourneyValue())) {
                        ProfileData.saveJourneyValue(this, resultData.getJourneyValue());
                    }

                    AppUtils.saveBooleanPreference(this, "isEmailOptional", resultData.isEmailOptional());
                    AppUtils.onUserVerified(this);
                    AppUtils.saveLoginData(this, resultData);
                    AppUtils.saveBooleanPreference(this, "emailVerificaiton", true);

                    String galridexUserId = resultData.getGalridexUserId();
                    CleverTap.updateUserProfile(this, resultData.getAnalyticsId());
                    String galridexAccessToken = resultData.getGalridexAccessToken();
                    AppUtils.saveUserDetails(resultData, this);

                    ProfileData.saveUserId(this, galridexUserId);
                    ProfileData.saveAnalyticsId(this, resultData.getAnalyticsId());
                    HashMap<String, Object> loginMap = new HashMap<>();
                    loginMap.put("Method", "SignUp");
                    loginMap.put("Type", "Activation");
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Login", loginMap);
                    FireBaseUtils.sendSignUpEvent(getApplicationContext(), "Activation", "");

                    new Thread(() -> {
                        storeExistingUserData(resultData);
                    }).start();
                    ProfileData.saveAccessToken(this, galridexAccessToken);
                    AppUtils.onUserLoggedIn(this);
                    fetchFcmToken();
                    AppUtils.savePreference(this, "band_available", resultData.getBandAvailable());

                    // Both sync markers get the current local time as yyyy-MM-dd HH:mm:ss on a
                    // 24-hour clock; Locale.ENGLISH keeps the digits ASCII whatever the device
                    // language.
                    String formattedDate =
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());
                    AppUtils.saveStringPreference(this, "deviceLastSyncDate", formattedDate);
                    AppUtils.saveStringPreference(this, "band_send_data", formattedDate);

                    CrashlyticsGalriDex.setFireBaseUserData(ProfileData.getUserId(this));
                    AppUtils.updateDeviceDetails(AllianzActivationCodeActivity.this, AppUtils.getDeviceDetails(AllianzActivationCodeActivity.this), null);

                    // Concatenating with an empty string stores the flag in its string form.
                    CommonMethods.saveFeatureFlag("featureIncluded", resultData.getFeatureIncluded() + "");
                    ProfileData.saveUserId(this, userExistByEmailResponse.getData().getGalridexUserId());
                    ProfileData.saveAnalyticsId(this, userExistByEmailResponse.getData().getAnalyticsId());
                    ProfileData.saveAccessToken(this, userExistByEmailResponse.getData().getGalridexAccessToken());
                    AppUtils.syncUserData(this, null);

                    // NEW_TASK together with CLEAR_TASK drops the onboarding activities from the
                    // back stack, so pressing back on the next screen cannot return here.
                    Intent intent = new Intent(this, PaymentCongratulationActivity.class);
                    intent.putExtra("showCorporatePage", AppUtils.isCorporateUser(this));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    this.finish();

                } else {
                    if (resultData != null && !TextUtils.isEmpty(resultData.getMessage())) {
                        AppUtils.showMessageDialog(this, resultData.getMessage(), false);
                    } else {
                        Toast.makeText(this, getString(R.string.label_please_try_again), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.label_please_try_again), Toast.LENGTH_SHORT).show();
                AppUtils.logException(e);
            }
        }
    }

    /**
     * Sends the registration request for the verified code, using the mobile number and country
     * code currently held in ProfileData. The target path depends on two ProfileData user-type
     * checks, tried in order, with flow/new_user as the fallback.
     */
    public void registerNewUser() {
        String userMobile = ProfileData.getUserMobile(this);
        String countryCode = ProfileData.getCountryCode(this);
        Map<String, Object> postMap = NetworkManager.getInstance().getRequestQueryMap();
        // Clearing removes any entries the query map already holds, so only the fields put below
        // are sent.
        postMap.clear();
        postMap.put("mobile", userMobile);
        postMap.put("extention", countryCode);
        postMap.put("playerType", "paid");
        postMap.put("activationCode", activation_edt.getText().toString());
        postMap.put("deviceIdentifier", CommonMethods.getDeviceIdentier(this));
        String utm_source = CommonSharedPreferences.getUTMSourceValue(this, "key_utm_source");
        // Each UTM field is added only when its stored value is non-empty; the same local variable
        // is reused for all three checks.
        if (!utm_source.equalsIgnoreCase("")) {
            postMap.put("utm_source", CommonSharedPreferences.getUTMSourceValue(this, "key_utm_source"));
        }
        utm_source = CommonSharedPreferences.getUTMMediumValue(this, "key_utm_medium");
        if (!utm_source.equalsIgnoreCase("")) {
            postMap.put("utm_medium", CommonSharedPreferences.getUTMMediumValue(this, "key_utm_medium"));
        }

        utm_source = CommonSharedPreferences.getUTMCampaignValue(this, "key_utm_campain");
        if (!utm_source.equalsIgnoreCase("")) {
            postMap.put("utm_campaign", CommonSharedPreferences.getUTMCampaignValue(this, "key_utm_campain"));
        }

        // The stored base URL is joined to the path with no separator, so the stored value is
        // expected to end with a slash.
        String commonUrl = (String) AppUtils.getPreference(getApplicationContext(), CommonEnviornment.BASE_URL, 2);
        String finalUrl = commonUrl + "flow/new_user";
        // The first check that is true wins, so a user for whom both checks are true gets the
        // first path.
        if(ProfileData.isAllianzUser(this)){
            finalUrl = commonUrl + "allianzuser/new_user";
        }else if (ProfileData.isNhsUser(this)) {
            finalUrl = commonUrl + "nhsuser/new_user";
        }
        NetworkManager.getInstance().request(getApplicationContext(), finalUrl, postMap, REQUEST.NEW_USER, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST tag, Response response) {
                // The shared retrofit handler reports the failure, and the dialog that has stayed
                // up since submitActivationCode is closed here.
                CommonMethods.handleRetrofitFailureResponse(AllianzActivationCodeActivity.this, response, false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(REQUEST tag, Response response) {
                try {
                    VerifyExistingUserByEmailResponse verifyExistingUserByEmailResponse = (VerifyExistingUserByEmailResponse) response.body();
                    // Only a "200" code reaches handleResponse; any other code leaves the screen
                    // as it is, apart from the dialog closed in finally.
                    if (verifyExistingUserByEmailResponse.getCode().equalsIgnoreCase("200")) {
                        handleResponse(verifyExistingUserByEmailResponse);
                        // The pre-onboarding event is sent after handleResponse, which has by then
                        // started the next activity and called finish on this one.
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(AllianzActivationCodeActivity.this, 0, AnalyticsConstants.PreOnboardingCompleted, new HashMap<String, Object>());
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                } finally {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Handles the verification result. A numeric 200 code logs an onboarding event with the button
     * label and the entered code, and saves any non-empty endpoint, terms, privacy policy and
     * journey value. It then stores the code under activation_code and moves on to
     * registerNewUser, leaving the dialog showing. Any other code, or a null body, closes the
     * dialog and shows errorLayout only if the server supplied a message. A non-numeric code
     * throws from Integer.valueOf and lands in the catch, which does the same.
     */
    public final void handleActivationCodeResponse(VerifyActivationCodeResponse verifyActivationCodeResponse) {
        try {
            if (verifyActivationCodeResponse != null && Integer.valueOf(verifyActivationCodeResponse.getCode()) == 200) {
                ClevertapFirebaseAnalyticsUtils.sendBoardingEvent(this, 0, "PreOnboarding", "ActivationCode_Allianz", next_txt.getText().toString().trim(), activation_edt.getText().toString().trim() != null ? activation_edt.getText().toString().trim() : "");
                if (!TextUtils.isEmpty(verifyActivationCodeResponse.getData().getEndpoint())) {
                    CommonMethods.saveDefaultBaseUrl(this, verifyActivationCodeResponse.getData().getEndpoint());
                }
                if (!TextUtils.isEmpty(verifyActivationCodeResponse.getData().getTermsOfServices())) {
                    AppUtils.saveStringPreference(this, CommonEnviornment.KEY_TERMS_AND_CONDITION, verifyActivationCodeResponse.getData().getTermsOfServices());
                }
                if (!TextUtils.isEmpty(verifyActivationCodeResponse.getData().getPrivacyPolicy())) {
                    AppUtils.saveStringPreference(this, CommonEnviornment.KEY_PRIVACY_POLICY, verifyActivationCodeResponse.getData().getPrivacyPolicy());
                }
                if (!TextUtils.isEmpty(verifyActivationCodeResponse.getData().getJourneyValue())) {
                    ProfileData.saveJourneyValue(this, verifyActivationCodeResponse.getData().getJourneyValue());
                }
                // The raw, untrimmed text is saved and later sent, while the analytics event above
                // uses the trimmed text.
                AppUtils.saveStringPreference(this, "activation_code", activation_edt.getText().toString());
                registerNewUser();

            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (verifyActivationCodeResponse != null && verifyActivationCodeResponse.getData() != null && verifyActivationCodeResponse.getData().getMessage() != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.logException(e);
            if (verifyActivationCodeResponse.getData() != null && verifyActivationCodeResponse.getData().getMessage() != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void submitActivationCode() {
        // The error banner is hidden before each attempt so that a message about a previous code
        // does not linger.
        errorLayout.setVisibility(View.GONE);
        // A blank or whitespace-only code is ignored: no request is sent, no dialog appears and no
        // message is shown.
        if (TextUtils.isEmpty(activation_edt.getText().toString().trim())) {

        } else {
            if (AppUtils.isNetworkAvailable(this)) {
                progressDialog.show();
                Map<String, Object> postMap = NetworkManager.getInstance().getRequestQueryMap();
                postMap.put("activationCode", activation_edt.getText().toString());
                NetworkManager.getInstance().request(getApplicationContext(), postMap, REQUEST.VERIFY_ACTIVATION_CODE, new NetworkManager.RequestCallback() {
                    @Override
                    public void onFailure(REQUEST tag, Response response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(REQUEST tag, Response response) {
                        // The body is passed on even when it is null, and
                        // handleActivationCodeResponse treats null as a rejected code.
                        VerifyActivationCodeResponse verifyActivationCodeResponse = (VerifyActivationCodeResponse) response.body();
                        handleActivationCodeResponse(verifyActivationCodeResponse);
                    }
                });
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void init() {
        initViews();
    }

    public final void initViews() {
        errorLayout = findViewById(R.id.errorLayout);
        progressDialog = new PleaseWaitDialog(this, getString(R.string.pleasE_wait_msg));
        activation_edt = findViewById(R.id.activation_edt);
        next_txt = findViewById(R.id.next_txt);
        // The next button's listener and colour follow the field's contents: green and clickable
        // when it holds any character, grey with no listener when it is empty. The length is
        // checked untrimmed, so spaces alone enable the button, though submitActivationCode then
        // ignores them.
        activation_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    errorLayout.setVisibility(View.GONE);
                    next_txt.setOnClickListener(nextClickListener);
                    next_txt.setColor(GalriDexButton.COLOR.GREEN, true);
                } else {
                    next_txt.setOnClickListener(null);
                    next_txt.setColor(GalriDexButton.COLOR.GREY, true);
                }
            }
        });

        activation_edt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down counts, so one Enter press submits once rather than again on
                // key-up; returning true consumes the key so the field does not also handle it.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            submitActivationCode();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The event is sent after super, which has already begun closing the screen; the toolbar
        // up arrow also reaches here through onUpNavigation.
        super.onBackPressed();
        ClevertapFirebaseAnalyticsUtils.sendBoardingEvent(this, 0, "PreOnboarding", "ActivationCode_Allianz", "Back", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_enter_activation_code);
        // The BACK navigation type together with setNavigationListener(this) routes the toolbar
        // arrow to onUpNavigation.
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.activation_code));
        setNavigationListener(this);
        setToolbarCentred(true);
        setToolbarColor("#00000000");
        // init must run after setContentView, because initViews looks up views in that layout.
        init();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_ActivationCode_Allianz", "", "Onboarding"));
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public String toString() {
        return "AllianzActivationCodeActivity";
    }
}
