/*
 * Signs a user in with an email and password, then stores what the server returns and routes the
 * user onward. Typing in either field enables the submit button only while both trimmed fields are
 * non-empty. Tapping it sends the verify request, and handleLoginResponse receives the reply. On
 * code 200 it saves account, profile and feature settings, starts follow-up requests and sets the
 * status field. goToNextScreen reads that field after the profile fetch calls back. Back and
 * forgot-password each start another screen and finish this one.
 */
package com.galridex.onboarding;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.CleverTap;
import com.branoza.GalriDex.R;
import com.branoza.Util.DataListener;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.models.DeviceBean;
import com.branoza.models.SendCmdState;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.FireBaseUtils;
import com.galridex.buildingblocks.SyncManager;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.goalsHabits.HabitUtils;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.home.model.HUDConfig;
import com.galridex.interfaces.GalriDexDrawableClickListener;
import com.galridex.interfaces.GalriDexTextWatcher;
import com.galridex.login.ForgotPassword;
import com.galridex.login.NewLoginActivity;
import com.galridex.login.UpdateMobileNumberActivity;
import com.galridex.models.FetchProfileDataResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.login.VerifyExistingUserByEmailData;
import com.galridex.models.login.VerifyExistingUserByEmailResponse;
import com.galridex.remindernew.AlarmAlertBroadcastReciever;
import com.galridex.remindernew.Reminder;
import com.galridex.remindernew.ReminderUtil;
import com.galridex.utils.FetchAppVersionApi;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexEditText;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class GalridexLoginActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, GalriDexDrawableClickListener, GalriDexTextWatcher, DataListener {

    private final String TAG = "GalridexLoginActivity";
    private GalriDexTextView loginForgotPasswordTextView;
    private GalriDexEditText loginEmailIdEditText, loginPasswordEditText;
    private GalriDexButton loginImageView;
    /**
     * Set only from a code-200 login reply and read by goToNextScreen. It stays null until such a
     * reply has been handled.
     */
    private String status;
    boolean passwordFlag = false;
    /**
     * Starts false, so the first tap on the password drawable reveals the text. onClick flips it
     * on every tap.
     */
    boolean showPassword = false;
    private SyncManager syncManager;
    private Context context;
    /**
     * Holds the "email_id_pass" extra that inflateLayoutController copies into the email field.
     */
    private String tmpEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any helper below uses the context field.
        context = this;
        syncManager = new SyncManager(this);
        getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.black));
        setContentView(R.layout.activity_galridex_login);
        setToolbar(NAVTYPE.BACK, "Sign In With Email");
        setNavigationListener(this);
        setToolbarTint("#6DA2F7");
        setToolbarColor("#00000000");
        setToolbarCentred(true);
        // The views must be looked up first, because controllerListners and addTextWatchers call
        // methods on them and would hit null fields if run earlier.
        inflateLayoutController();
        controllerListners();
        addTextWatchers();
        CommonMethods.saveBooleanPreferences(context, "setOnce", true);
        // With long-click off, the field gives no long-press selection menu.
        loginPasswordEditText.setLongClickable(false);
        // Taps on the password field's drawable arrive in onClick, which toggles masking.
        loginPasswordEditText.setDrawableOnTouchListener(this);
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_SignInEmail", "", "PreOnboarding"));
    }


    private void controllerListners() {
        loginImageView.setOnClickListener(view -> validateAndMove());
        // Forgot-password finishes this screen after starting ForgotPassword, so going back from
        // there does not return here.
        loginForgotPasswordTextView.setOnClickListener(view -> {
            String email = "";
            // The email is saved and forwarded only when the trimmed field has text; otherwise
            // ForgotPassword receives "".
            if (!loginEmailIdEditText.getText().trim().isEmpty()) {
                CommonMethods.saveStringPreferences(context, "emailid", loginEmailIdEditText.getText().trim());
                email = loginEmailIdEditText.getText().trim();
            }
            sendPreOnboarding("ForwardPressed","");
            Intent intent = new Intent(context, ForgotPassword.class);
            intent.putExtra("from_screen", "emailLogin");
            intent.putExtra("email_id", email);
            startActivity(intent);
            finish();
        });
    }


    private void inflateLayoutController() {
        loginImageView = (GalriDexButton) findViewById(R.id.loginImageView);
        loginEmailIdEditText = (GalriDexEditText) findViewById(R.id.loginEmailIdEditText);
        loginPasswordEditText = (GalriDexEditText) findViewById(R.id.loginPasswordEditText);
        loginForgotPasswordTextView = (GalriDexTextView) findViewById(R.id.loginForgotPasswordTextView);
        // Runs only when the launching intent carried extras; the "email_id_pass" value then
        // prefills the email field.
        if (getIntent().getExtras() != null) {
            tmpEmail = getIntent().getExtras().getString("email_id_pass");
            loginEmailIdEditText.setText(tmpEmail);
        }
        passwordFlag = false;
    }

    private void addTextWatchers() {
        loginPasswordEditText.addTextChangedListener(this);
        loginEmailIdEditText.addTextChangedListener(this);
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }


    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }


    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onImageClick() {
    }

    @Override
    public void onTitleClick() {
    }


    /**
     * Back never returns to the previous screen. It opens NewLoginActivity with CLEAR_TOP, which
     * brings an existing instance forward and closes the activities above it, then finishes this
     * one.
     */
    @Override
    public void onBackPressed() {
        sendPreOnboarding("Back", "");
        Intent intent = new Intent(context, NewLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        isValidForm();
        loginImageView.setEnabled(!loginEmailIdEditText.getText().trim().equals("") && !loginPasswordEditText.getText().trim().equals(""));
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Does nothing when either trimmed field is empty, even though the button is normally disabled
     * then. Any exception is only logged.
     */
    private void validateAndMove() {
        try {
            if (!loginEmailIdEditText.getText().trim().equals("") && !loginPasswordEditText.getText().trim().equals("")) {
                CommonMethods.hideKeyboard(context, loginEmailIdEditText);
                if (CommonMethods.isNetworkAvailable(context.getApplicationContext())) {
                    CommonMethods.printLog("d", "GalridexLoginActivity", "isNetworkAvailable: ");
                    String email = loginEmailIdEditText.getText().trim();
                    Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                    params.put("email", email);
                    // The untrimmed password text goes through GetMD5HashData, so leading or
                    // trailing spaces change the value sent.
                    params.put("password", CommonMethods.GetMD5HashData(loginPasswordEditText.getText()));
                    params.put("deviceIdentifier", CommonMethods.getDeviceIdentier(this));
                    NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.VERIFY_EXISTING_USER_BY_EMAIL, new NetworkManager.RequestCallback() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            // A null body still reaches handleLoginResponse, which treats it as a
                            // connection problem.
                            VerifyExistingUserByEmailResponse verifyExistingUserByEmailResponse = (VerifyExistingUserByEmailResponse) response.body();
                            handleLoginResponse(verifyExistingUserByEmailResponse);
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                        }
                    });
                } else {
                    Toast.makeText(context, this.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    private void isValidForm() {
        if (!loginEmailIdEditText.getText().trim().equals("")) {
            if (!loginPasswordEditText.getText().trim().equals("")) {

            }
        }
    }

    /**
     * Parses the response code with Integer.valueOf, so a non-numeric code throws and lands in the
     * catch, which shows the no-internet message. On a non-200 code a toast appears only when the
     * reply's data has a non-empty message. A null data object throws there and also ends in the
     * catch.
     */
    private void handleLoginResponse(VerifyExistingUserByEmailResponse response) {
        try {
            String message;
            if (response != null) {
                VerifyExistingUserByEmailData data = response.getData();
                Integer code = Integer.valueOf(response.getCode());
                String userId, analyticsId;
                // Only this branch saves the session and starts navigation. Any other code leaves
                // the user on this screen.
                if (code == 200) {
                    sendPreOnboarding(loginImageView.getText().toString(),"");
                    CommonMethods.saveBooleanPreferences(this, "key_is_device_identifier_sent_to_server", true);
                    CommonMethods.saveBooleanPreferences(this, "isEmailOptional", data.isEmailOptional());
                    userId = data.getGalridexUserId();
                    String accessToken = data.getGalridexAccessToken();
                    status = data.getStatus();
                    analyticsId = data.getAnalyticsId();
                    ProfileData.saveUserId(context, userId);
                    ProfileData.saveAnalyticsId(context, analyticsId);
                    Map<String, Object> propertiesMap = new HashMap<>();
                    propertiesMap.put("Method", "SignIn");
                    propertiesMap.put("Type", "login");
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Login", propertiesMap);
                    FireBaseUtils.sendLoginEvent(getApplicationContext(), "", "");

                    CommonMethods.saveBooleanPreferences(context, "KEY_IS_SINGLE_SCREEN", data.isSingleScreen());
                    // The default base URL is replaced only when the reply names a non-empty
                    // endpoint.
                    if (!TextUtils.isEmpty(data.getEndpoint()))
                        CommonMethods.saveDefaultBaseUrl(this, data.getEndpoint());
                    ProfileData.saveAccessToken(context, accessToken);
                    CommonMethods.saveIntPreferences(this, "key_push_notifications_on_user", data.getLocalPushSettings());
                    CommonMethods.saveAppVersionCode(context);
                    CleverTap.updateUserProfile(context, data.getAnalyticsId());
                    CommonMethods.sendTimeZoneData(context);
                    if (data.getNomineeSubTitle() != null && !TextUtils.isEmpty(data.getNomineeSubTitle())) {
                        CommonMethods.saveStringPreferences(context, "KEY_IS_NOMINEE_SUB_TITLE", data.getNomineeSubTitle());
                    }
                    if (data.getNomineeTitle() != null && !TextUtils.isEmpty(data.getNomineeTitle())) {
                        CommonMethods.saveStringPreferences(context, "KEY_IS_NOMINEE_TITLE", data.getNomineeTitle());
                    }

                    if (data.getGalridexUserId() != null) {
                        CrashlyticsGalriDex.setFireBaseUserData(data.getGalridexUserId());
                    }

                    CommonMethods.saveCorporateValue(context, data);
                    CommonMethods.saveModularResponse(data, context);
                    String mac = data.getMac();
                    if (!TextUtils.isEmpty(data.getUserFirstName())) {
                        ProfileData.saveFirstName(this, data.getUserFirstName());
                    }
                    if (!TextUtils.isEmpty(data.getUserLastName())) {
                        ProfileData.saveLastName(this, data.getUserLastName());
                    }
                    if (!TextUtils.isEmpty(data.getPhone())) {
                        ProfileData.saveUserMobile(context, data.getPhone());
                    }
                    if (!TextUtils.isEmpty(data.getZip())) {
                        CommonMethods.saveStringPreferences(context, "zip", data.getZip());
                    }
                    if (!TextUtils.isEmpty(data.getAddress())) {
                        ProfileData.saveUserAddress(context, data.getAddress());
                    }
                    if (!TextUtils.isEmpty(data.getState())) {
                        ProfileData.saveUserState(context, data.getState());
                    }
                    if (!TextUtils.isEmpty(data.getCountry())) {
                        ProfileData.saveUserCountry(context, data.getCountry());
                    }
                    if (!TextUtils.isEmpty(data.getWeight())) {
                        CommonMethods.saveStringPreferences(context, "weight", data.getWeight());
                    }
                    if (!TextUtils.isEmpty(data.getHeight())) {
                        CommonMethods.saveStringPreferences(context, "userHeight", data.getHeight());
                    }

                    if (data.getStatus() != null && data.getStatus().equalsIgnoreCase("active")) {
                        CommonMethods.saveBooleanPreferences(context, "userStatusActive", true);
                    }

                    if (!TextUtils.isEmpty(data.getGender())) {
                        ProfileData.saveUserGender(context, data.getGender());
                    }
                    // A blank date of birth or "0000-00-00" is not stored, so an earlier saved
                    // value stays.
                    if (!TextUtils.isEmpty(data.getDob()) && !data.getDob().trim().equals("") && !data.getDob().trim().equals("0000-00-00")) {
                        ProfileData.saveUserDob(context, data.getDob().trim());
                    }
                    // The freemium flag is written only when a player type exists. It is true for
                    // "free" in any case and false for any other value.
                    if (!TextUtils.isEmpty(data.getPlayerType()))
                        CommonMethods.saveBooleanPreferences(context, "freemium", data.getPlayerType().equalsIgnoreCase("free"));

                    CommonMethods.saveIntPreferences(context, "band_available", data.getBandAvailable());
                    CommonMethods.saveFeatureFlag("featureIncluded", data.getFeatureIncluded() + "");

                    // Stores the trimmed password and email as typed, not the values sent in the
                    // request.
                    CommonSharedPreferences.saveEncryptedPref(context, "password", loginPasswordEditText.getText().trim());
                    ProfileData.saveUserEmail(context, loginEmailIdEditText.getText().trim());
                    SavePreferences("loginid", userId);
                    ProfileData.saveKeyMacId(context, mac);
                    Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                    params.put("data", HabitUtils.getCreateStandardHabitsJson());
                    // Sent without waiting. Success sets "standard_habits_created", and failure is
                    // only logged, so login goes on either way.
                    NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.CREATE_STANDARD_HABITS, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            CommonMethods.saveBooleanPreferences(context, "standard_habits_created", true);
                            CommonMethods.printLog("e", "HABITS", "standard habits created successfully");
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            CommonMethods.printLog("e", "HABITS", "error occurred while creating standard habits");

                        }
                    });

                    String url = CommonMethods.getPlayEndpoint(this, "key_play_update_hud_api");
                    // The HUD config is stored when this request succeeds. A failure is ignored
                    // and does not block navigation.
                    NetworkManager.getInstance().request(this, url, REQUEST.GET_HUD_CONFIG, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            HUDConfig hudConfig = (HUDConfig) response.body();
                            CommonMethods.saveHUDconfig(hudConfig, GalridexLoginActivity.this);
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {

                        }
                    });
                    // The flag is true when the server's mobileVerification is "N". goToNextScreen
                    // reads it back, and true sends the user to UpdateMobileNumberActivity. For
                    // example, "N" gives true and the update-number screen; "Y" gives false and
                    // the status-based route.
                    CommonMethods.saveBooleanPreferences(this, "key_mobile_verified", data.getMobileVerification().equalsIgnoreCase("N"));
                    // Active users get both the email and device flags and coach selection marked
                    // done. Other users get the email flag only when emailVerification is "Y".
                    if (status.equalsIgnoreCase("active")) {
                        CommonMethods.saveBooleanPreferences(context, "emailVerificaiton", true);
                        CommonMethods.saveBooleanPreferences(context, "deviceConnected", true);
                        OnBoardingNavigation.setCoachSelectionDone(context);
                    } else {
                        if (data.getEmailVerification().equalsIgnoreCase("Y")) {
                            CommonMethods.saveBooleanPreferences(context, "emailVerificaiton", true);
                        }
                    }
                    // Navigation waits on this fetch. The calls after it run without waiting for
                    // it.
                    fetchProfile(userId, loginEmailIdEditText.getText());
                    ReminderUtil.fetchReminders(context);
                    CommonMethods.saveDownloadEndDate(this);
                    if (CommonMethods.isNetworkAvailable(this)) {
                        new FetchAppVersionApi().fetchAppVersion(getApplicationContext(), null);
                    }
                    CommonMethods.fetchEndPoints(this);

                } else if (!TextUtils.isEmpty(data.getMessage())) {
                    message = data.getMessage();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                }
                // Runs for every non-null reply, successful or not, once the branch above has
                // completed without throwing.
                cancelSignupNotification();
            } else {
                // A null reply, such as a missing body, is reported as no internet connection.
                CommonMethods.showNoInternet(context);

            }
        } catch (Exception e) {
            CommonMethods.showNoInternet(context);

            CommonMethods.printStackTrace(e);

        }
    }


    /**
     * Used for non-active users: starts the onboarding flow with an empty bundle. This activity is
     * not finished here.
     */
    private void InActiveUserDirection() {
        try {
            Bundle bundle = new Bundle();
            OnBoardingNavigation.showOnBoardingNavigationFlow(this, bundle);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Saves Single parameter in shared preference
     *
     * @param key
     * @param value
     */
    private void SavePreferences(String key, String value) {
        // Writes into the private "MY_SHARED_PREF" file. apply() commits asynchronously, so the
        // write may not be on disk when this returns.
        final String MY_SHARED_PREF = "MY_SHARED_PREF";

        String loginid;
        SharedPreferences.Editor editor;
        SharedPreferences sharedpreferences;
        sharedpreferences = getSharedPreferences(MY_SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        loginid = key;
        editor.putString(loginid, value);
        editor.apply();
    }

    /**
     * Cancels Signup Notification.
     */
    private void cancelSignupNotification() {
        // AlarmManager.cancel removes only alarms whose PendingIntent matches this one: the same
        // receiver component and request code 1. Intent matching ignores extras, so the empty
        // Reminder does not affect it. FLAG_IMMUTABLE is required for PendingIntents on recent
        // Android versions.
        Intent intent = new Intent(this.getApplicationContext(), AlarmAlertBroadcastReciever.class);
        intent.putExtra("alarm", new Reminder());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Method for data call
     *
     * @param deviceBean  Object of Device bean as Success Response received
     * @param sendCmdState Enum for state of Requested Command
     */
    @Override
    public void dataCallback(DeviceBean deviceBean, SendCmdState sendCmdState) {
    }

    /**
     * Method for data call
     *
     * @param map Object of hash map
     * @param sendCmdState Enum for state of Requested Command
     */
    @Override
    public void dataCallback(Map map, SendCmdState sendCmdState) {
    }

    /**
     * Repeats the login-id and email writes before requesting the profile. This activity is passed
     * as the listener, and navigation goes on in fetchProfileCallback.
     */
    private void fetchProfile(String userId, String text) {
        SavePreferences("loginid", userId);
        ProfileData.saveUserEmail(context, text);
        CommonApiCalls.callFetchProfile(this, false, this);
    }

    @Override
    public void fetchProfileCallback(FetchProfileDataResponse fetchProfileDataResponse) {
        // Navigation happens only here, after the profile request answers.
        goToNextScreen();
    }

    /**
     * Chooses the next screen in order. A pending mobile update comes first, then active users go
     * to the home tabs, and all others go to onboarding. Calling it before handleLoginResponse has
     * set status would throw on the null field.
     */
    private void goToNextScreen() {
        if (status.equalsIgnoreCase("active")) {
            registerGCM(false);
        }
        // The tracker-check service starts only when BleManager reports Bluetooth LE as available.
        if (BleManager.isAvailable(this)) {
            /* Start the background service on device to auto check tracker connected or not*/
            CommonMethods.startTrackerService(getApplicationContext());
        }
        boolean is_mobile_verified = (boolean) CommonMethods.getPreferences(this, "key_mobile_verified", 0);
        if (is_mobile_verified) {
            Intent intent = new Intent(this, UpdateMobileNumberActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putBoolean("toChangeMobile", false);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            if (status.equalsIgnoreCase("active")) {
                Intent intent = new Intent(context, HomeBaseTabActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing HomeBaseTabActivity on top instead
                // of making a new one, and clears anything above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else {
                InActiveUserDirection();
            }
        }
    }


    /**
     * Registers GCM.
     */

    private void registerGCM(boolean activate) {
        // The first argument is always false here. The only caller passes false for activate.
        CommonMethods.RegisteredGCM(this, false, activate);
    }

    /**
     * Ignores which drawable was tapped, so a tap on any drawable of the password field toggles
     * masking. The cursor goes to the end of the trimmed length, so with trailing spaces it lands
     * before them.
     */
    @Override
    public void onClick(int target, boolean isLeftDrawableTapped) {

        if (showPassword) {
            loginPasswordEditText.setGalridexTransformationMethod(PasswordTransformationMethod.getInstance());
            loginPasswordEditText.setSelection(loginPasswordEditText.getText().trim().length());
            loginPasswordEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hide_password);
            showPassword = false;
        } else {
            loginPasswordEditText.setGalridexTransformationMethod(HideReturnsTransformationMethod.getInstance());
            loginPasswordEditText.setSelection(loginPasswordEditText.getText().trim().length());
            loginPasswordEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.show_password);
            showPassword = true;
        }

    }

    /**
     * Tags every event with the "SignInEmail" screen and the saved "app_start_from" value, and
     * sends it under the "PreOnboarding" event name.
     */
    private void sendPreOnboarding(String event, String value) {
        Map<String, Object> map = ClevertapFirebaseAnalyticsUtils.getOnboardingMap(
                "SignInEmail",
                event, value
                ,CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"));
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "PreOnboarding", map);
    }
}
