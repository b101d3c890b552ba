/*
 * Runs phone-number sign-in and, as a fallback, email sign-in, then sends the user to home,
 * support or an onboarding screen. Submitting a number calls the verify-mobile endpoint and swaps
 * in the OTP fragment; an OTP, typed or read from an SMS through the SMS Retriever broadcast
 * receiver, goes to the verify-login endpoint. The response's action decides the next screen:
 * email login, pending family invite, or a welcome or challenges fragment. Those fragments call
 * navigateHome or onChallengeDoneClicked, which finish through handleVerifyResponse or
 * onLoginSuccess, and onLoginSuccess stores the session and fetches the profile before leaving.
 * The mobile number, country code, last responses and navigation flags live in fields shared by
 * all these callbacks.
 */
package com.lanvelia.activities;

import retrofit2.Response;
import com.network.REQUEST;
import com.network.NetworkManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lanvelia.fragments.onboarding.LanveliaSignUpFragment;
import com.lanvelia.fragments.onboarding.LanveliaVerifyOTPFragment;
import com.branoza.GalriDex.R;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.galridex.ToolbarActivityNew;
import com.galridex.family.PendingInviteActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.login.ChallengesWelcomeFragment;
import com.galridex.login.EmailLoginFragment;
import com.galridex.login.VerifyOTPFragment;
import com.galridex.login.WelcomeUserFragment;
import com.galridex.models.BaseResponse;
import com.galridex.models.FetchProfileDataResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.login.VerifyExistingUserByEmailData;
import com.galridex.models.login.VerifyExistingUserByEmailResponse;
import com.galridex.models.login.VerifyMobileResponse;
import com.galridex.models.login.VerifyOTPResponse;
import com.galridex.onboarding.FreemiumTrackerScreen;
import com.galridex.remindernew.ReminderUtil;
import com.service.TrackerService;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.branoza.GalriDex.CleverTap;
import com.galridex.onboarding.CrashlyticsGalriDex;
import com.galridex.utils.FetchAppVersionApi;
import com.galridex.constants.CommonSharedPreferences;
import app.core.helpers.PermissionHelper;
import com.galridex.utils.SMSBroadcastReceiver;
import app.core.session.SessionManager;
import com.galridex.support.SupportDashboardActivity;
import com.galridex.constants.AppUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.ralrenor.util.TrackerUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the callback interfaces of every fragment it hosts in R.id.container, plus the SMS
 * receiver, permission helper and toolbar listeners, so all screen changes in the flow are driven
 * from this activity.
 */
public class SignInActivity extends ToolbarActivityNew implements LanveliaSignUpFragment.MobileSubmitListener,
        LanveliaVerifyOTPFragment.OtpActionListener, EmailLoginFragment.EmailLoginListener, WelcomeUserFragment.WelcomeActionListener,
        PermissionHelper.PermissionCallback, ToolbarActivityNew.OnToolbarNavigation, ChallengesWelcomeFragment.OnChallengeWelcomeDoneListner, SMSBroadcastReceiver.OTPReceiveListener {

    /**
     * Log tag, used by verifyEmail.
     */
    public final String tag = "SignInActivity";
    public Context context;
    public SessionManager sessionManager;
    public SMSBroadcastReceiver smsReceiver;
    /**
     * Set in onMobileSubmit and read later by onMobileRetry, onSMSRetrieverOTPReceived,
     * verifyOtp's family branch and handleVerifyResponse, so those paths use the number the user
     * last submitted.
     */
    public String mobileNumber;
    /**
     * Built once in onCreate; showProgress and hideProgress guard every show and dismiss.
     */
    public PleaseWaitDialog progressDialog;
    /**
     * One instance, reused by onCreate, onBackPressed and onEditNumber whenever the flow returns
     * to number entry.
     */
    public LanveliaSignUpFragment signUpFragment;
    /**
     * Created lazily in verifyMobile and cleared in onFragmentDetached, so the first successful
     * verify-mobile after a detach builds a new fragment with the current number.
     */
    public LanveliaVerifyOTPFragment verifyOTPFragment;
    /**
     * Defaults to "free" and may be replaced by the "PlayerType" intent extra; sent with every
     * verify-login request.
     */
    public String playerType = "free";
    /**
     * Written by the OTP fragment through setResendEnabled; while true, back press does not return
     * to number entry.
     */
    public boolean isResendEnabled;
    /**
     * Defaults to "0" unless the "KEY_FAMILY_CODE" extra is present; sent as activationCode in
     * verify-login.
     */
    public String activationCode = "0";
    /**
     * Starts as "91" and is passed to the first sign-up fragment; onMobileSubmit overwrites it,
     * and verifyOtp sends this field rather than a parameter.
     */
    public String countryCode = "91";
    public EmailLoginFragment emailLoginFragment;
    /**
     * Last verify-login body; navigateHome and onChallengeDoneClicked pass it to
     * handleVerifyResponse when isExisting is false.
     */
    public VerifyOTPResponse verifyOTPResponse;
    /**
     * Set true once a welcome or challenges fragment is shown, after which back press no longer
     * swaps in the sign-up fragment.
     */
    public boolean isNavigated = false;
    /**
     * Last data from email verification, stored even when the code is not 200; used by the
     * isExisting branch of navigateHome and onChallengeDoneClicked.
     */
    public VerifyExistingUserByEmailData verifyUserData;
    /**
     * Filled in fetchProfile from the login data and compared to "active" to pick home or support.
     */
    public String userStatus;
    /**
     * Starts true. It turns false in onStart and onResume and true again in onPause and onStop, so
     * onSMSRetrieverOTPReceived sends only while the activity is on screen.
     */
    public boolean isPaused = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        sessionManager = new SessionManager(this);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            this.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.black));
        }

        setContentView(R.layout.activity_galridex_new_login);

        setToolbar(NAVTYPE.BACK, getString(R.string.sign_in_sign_up));
        // Fully transparent toolbar; it is hidden on the sign-up screen and shown again with the
        // verify-OTP title in verifyMobile.
        setToolbarColor("#00000000");
        setToolbarCentred(true);

        setNavigationListener(this);
        hideToolbar();
        // Extras are optional; without them playerType stays "free" and activationCode stays "0",
        // and the second argument of getString covers a bundle that lacks one key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            playerType = bundle.getString("PlayerType", "free");
            activationCode = bundle.getString("KEY_FAMILY_CODE", "0");
        }
        // The sign-up fragment gets the default country code "91" here; the user's choice comes
        // back through onMobileSubmit.
        signUpFragment = LanveliaSignUpFragment.newInstance(false, "", countryCode);
        progressDialog = new PleaseWaitDialog(this, getString(R.string.pleasE_wait_msg));

        // The sign-up fragment is the first content of the container; onBackPressed uses its
        // presence there to decide to exit.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, signUpFragment, LanveliaSignUpFragment.class.getSimpleName())
                .commit();

        initViews();


        initListeners();

        // Registers the receiver and starts listening right away, so an OTP sent after the first
        // verify-mobile call can be caught.
        initSmsRetriever();

    }

    public final void initViews() {

    }

    public final void initListeners() {

    }

    /**
     * Registers the receiver for the Play services SMS_RETRIEVED action before starting the
     * retriever, so no broadcast is missed; the receiver reports back through
     * onSMSRetrieverOTPReceived or onSMSRetrieverOTPTimeOut, and onDestroy unregisters it.
     */
    public final void initSmsRetriever() {
        smsReceiver = new SMSBroadcastReceiver(this);
        smsReceiver.setListenerContext(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        registerReceiver(smsReceiver, intentFilter);

        // The retriever listens for a limited time; both listeners are empty, so if it fails to
        // start the user must type the OTP by hand.
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        if (client != null) {
            final Task<Void> task = client.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Successfully started retriever, expect broadcast intent
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Failed to start retriever, inspect Exception for more details
                }
            });
        }
    }

    /**
     * Back on the sign-up screen exits the app; on other screens it returns to number entry only
     * when resend is disabled and no welcome screen was reached, and otherwise leaves the current
     * fragment in place, because super is never called.
     */
    @Override
    public void onBackPressed() {

        // Read before any replace, so the analytics events below describe the screen the user is
        // leaving.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof LanveliaSignUpFragment) {
            AppUtils.exitApp(this);
        } else {
            if (!isResendEnabled && !isNavigated) {
                hideToolbar();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, signUpFragment, LanveliaSignUpFragment.class.getSimpleName())
                        .commit();
            }

        }

        // Each of the two OTP fragment types reports its own screen name in the back event; other
        // fragments send no event.
        if (fragment instanceof VerifyOTPFragment) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "PreOnboarding", ClevertapFirebaseAnalyticsUtils.getOnboardingMap("VerifyOtp", "Back", "", CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")));

        } else if (fragment instanceof LanveliaVerifyOTPFragment) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "PreOnboarding", ClevertapFirebaseAnalyticsUtils.getOnboardingMap("VerifyOtp_Allianz", "Back", "", CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")));

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in initSmsRetriever; the null check covers a
        // destroy before that call ran.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

    /**
     * Stores the number and code in fields before calling verifyMobile, so retry, auto-read OTP
     * and the later verify-login use the same values.
     */
    @Override
    public void onMobileSubmit(String mobileNumber, String countryCode) {

        this.mobileNumber = mobileNumber;
        this.countryCode = countryCode;

        HashMap<String, Object> mobileEventParams = new HashMap<>();
        // The analytics event carries only the country code, not the number.
        mobileEventParams.put("CountryCode", countryCode);
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "MobileNumber", mobileEventParams);

        verifyMobile(mobileNumber, countryCode);
    }

    @Override
    public void onEmailLogin(String email, String password) {

        // Starts email verification; the result arrives asynchronously in verifyEmail's callback.
        verifyEmail(email, password);

    }

    /**
     * Repeats verify-mobile with the stored number and code from onMobileSubmit.
     */
    public void onMobileRetry() {

        verifyMobile(mobileNumber, countryCode);

        onRetryComplete();
    }

    public final void onRetryComplete() {

    }

    /**
     * isExisting picks the data source: the email path creates the welcome fragments with true and
     * reads verifyUserData, the OTP path creates them with false and reads verifyOTPResponse.
     */
    @Override
    public void navigateHome(boolean isExisting) {

        if (!isExisting)
            handleVerifyResponse(verifyOTPResponse);
        else
            onLoginSuccess(verifyUserData);
    }

    /**
     * Same routing as navigateHome, for the challenges screen.
     */
    @Override
    public void onChallengeDoneClicked(boolean isExisting) {

        if (!isExisting)
            handleVerifyResponse(verifyOTPResponse);
        else
            onLoginSuccess(verifyUserData);
    }

    @Override
    public void onSMSRetrieverOTPTimeOut() {

    }

    @Override
    public void onSMSRetrieverOTPReceived(String otp) {

        // The fragment may be detached and null; the OTP is then only used by the auto-submit
        // below.
        if (verifyOTPFragment != null)
            verifyOTPFragment.setOtpText(otp);

        // Auto-submits only while the activity is on screen; otherwise the user submits the filled
        // field.
        if (!isPaused) {
            verifyOtp(mobileNumber, otp);
        }
    }

    @Override
    public void onFragmentDetached() {

        // Dropping the reference lets verifyMobile create a fresh fragment for a new number.
        verifyOTPFragment = null;
    }

    @Override
    public void onEditNumber() {
        hideToolbar();
        // Returns to the same sign-up fragment instance with the toolbar hidden, as on first
        // launch.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, signUpFragment, LanveliaSignUpFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onVerifyViaCall(String mobileNumber, String countryCode) {

        // Asks the server to deliver the OTP by phone call; no progress dialog is shown.
        requestCallOtp(mobileNumber, countryCode);

    }

    @Override
    public void onResendOtp(String mobileNumber, String countryCode) {

        // Uses the fragment's number and code, not the stored fields, which stay as set in
        // onMobileSubmit.
        verifyMobile(mobileNumber, countryCode);
    }

    @Override
    public void setResendEnabled(boolean isResendEnabled) {

        this.isResendEnabled = isResendEnabled;
    }

    /**
     * Opens the support dashboard with an empty extras bundle; a failed start is logged instead of
     * crashing the flow.
     */
    public final void launchSupport() {
        try {
            startActivity(new Intent(this, SupportDashboardActivity.class).putExtras(new Bundle()));
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onWelcomeDisplayed() {

        // Called when a welcome screen appears, turning the transparent toolbar white with no
        // shadow.
        setToolbarColor("#FFFFFF");
        setToolbarElevation(0);
    }

    @Override
    public void setToolbarColorToWhiteChallenges() {

        setToolbarColor("#FFFFFF");
        setToolbarElevation(0);
    }

    @Override
    public void onUpNavigation() {
        // The toolbar's up arrow follows the same rules as the system back key.
        onBackPressed();
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }

    public void onSubtitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onPermissionRequired() {

        requestSmsPermission();
    }

    public final void requestSmsPermission() {

        // The flag is read under the same key passed to the permission helper; the request runs
        // only when the stored flag is false.
        boolean permissionGranted = (boolean) AppUtils.getPreference(this, "key_permission_read_sms_to_auto_read_otp", 0);
        if (!permissionGranted) {

            PermissionHelper.requestPermission(this,
                    getString(R.string.permission_title_read_sms_to_auto_read_otp),
                    getString(R.string.permission_message_read_sms_for_auto_read_otp),
                    this, "key_permission_read_sms_to_auto_read_otp");
        }
    }

    @Override
    public void onStart() {

        super.onStart();

        isPaused = false;
    }

    @Override
    public void onStop() {

        super.onStop();

        isPaused = true;
    }

    @Override
    public void onPause() {

        super.onPause();

        isPaused = true;
    }

    @Override
    public void onResume() {

        super.onResume();

        isPaused = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only delegates; the permission result is left to the base class and the helper.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Posts the OTP to verify-login with the stored country code, player type and activation code.
     * On a 200 it saves server values and routes by the response action; any transport failure
     * shows the no-internet toast, and a non-200 shows the server message.
     */
    public final void verifyOtp(String mobile, String otp) {
        if (AppUtils.isNetworkAvailable(this)) {
            showProgress();

            // Starts from the network manager's base query map so common parameters go with every
            // request.
            Map<String, Object> dataToSend = NetworkManager.getInstance().getRequestQueryMap();
            dataToSend.put("mobile", mobile);
            dataToSend.put("extention", countryCode);
            dataToSend.put("otp", otp);
            dataToSend.put("playerType", playerType);
            dataToSend.put("activationCode", activationCode);
            dataToSend.put("deviceIdentifier", CommonMethods.getDeviceIdentier(this));

            NetworkManager.getInstance().request(getApplicationContext(), dataToSend, REQUEST.VERIFY_LOGIN, new NetworkManager.RequestCallback() {
                @Override
                public void onFailure(REQUEST endpoint, Response error) {

                    hideProgress();

                    AppUtils.showToast(SignInActivity.this, getString(R.string.no_Internet_connection));
                }

                @Override
                public void onSuccess(REQUEST endpoint, Response result) {

                    // Stored before the code check so navigateHome can reuse it later from the
                    // welcome screens.
                    verifyOTPResponse = (VerifyOTPResponse) result.body();
                    hideProgress();
                    if (verifyOTPResponse.getCode() == 200) {

                        // Endpoint, journey and new-home values are saved only when non-empty, so
                        // a blank field does not overwrite a stored value.
                        if (!TextUtils.isEmpty(verifyOTPResponse.getData().getEndpoint())) {
                            CommonMethods.saveDefaultBaseUrl(SignInActivity.this, verifyOTPResponse.getData().getEndpoint());
                        }

                        if (!TextUtils.isEmpty(verifyOTPResponse.getData().getJourneyValue())) {
                            ProfileData.saveJourneyValue(SignInActivity.this, verifyOTPResponse.getData().getJourneyValue());
                        }

                        if (!TextUtils.isEmpty(verifyOTPResponse.getData().getNewhome())) {
                            ProfileData.saveNewHomeValue(SignInActivity.this, verifyOTPResponse.getData().getNewhome());
                        }
                        /*save email optional flag.*/
                        AppUtils.saveBooleanPreference(SignInActivity.this,
                                "isEmailOptional",
                                verifyOTPResponse.getData().isEmailOptional());
                        /*save coach call done flag.*/
                        AppUtils.saveBooleanPreference(SignInActivity.this,
                                "isCoachCallDone",
                                verifyOTPResponse.getData().isCoachCallDone());
                        /*save doctor call done flag.*/
                        AppUtils.saveBooleanPreference(SignInActivity.this,
                                "isDoctorCallDone",
                                verifyOTPResponse.getData().isDoctorCallDone());
                        /*save doctor appointment flag.*/
                        AppUtils.saveBooleanPreference(SignInActivity.this,
                                "isShowDoctorAppointment",
                                verifyOTPResponse.getData().isShowDoctorAppointment());


                        // User and analytics ids are saved only when the response carries a user
                        // id; the profile update runs on a separate thread.
                        if (verifyOTPResponse != null && verifyOTPResponse.getData() != null && !TextUtils.isEmpty(verifyOTPResponse.getData().getGalridexUserId())) {
                            ProfileData.saveUserId(context, verifyOTPResponse.getData().getGalridexUserId());
                            ProfileData.saveAnalyticsId(context, verifyOTPResponse.getData().getAnalyticsId());
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CleverTap.updateUserProfile(getApplicationContext(), verifyOTPResponse.getData().getAnalyticsId());
                                }
                            }).start();
                        }
                        // Marked whenever verification succeeds, since the request included the
                        // device identifier.
                        AppUtils.saveBooleanPreference(context, "key_is_device_identifier_sent_to_server", true);

                        // Action "multiple" asks for email login, "family" goes to the
                        // pending-invite screen, and any other value, such as "new" or "login",
                        // shows a welcome screen that later calls navigateHome.
                        if (verifyOTPResponse.getData().getAction().equalsIgnoreCase("multiple")) {
                            emailLoginFragment = EmailLoginFragment.newInstance(null);

                            hideToolbar();
                            // commitAllowingStateLoss is used because this network callback can
                            // arrive after the activity saved its state, where a plain commit
                            // would throw.
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.container, emailLoginFragment, LanveliaSignUpFragment.class.getSimpleName())
                                    .commitAllowingStateLoss();
                        } else if (verifyOTPResponse.getData().getAction().equalsIgnoreCase("family")) {
                            // The family path stores the token, phone, country and verified flag
                            // here because it finishes without passing through
                            // handleVerifyResponse.
                            ProfileData.saveAccessToken(context, verifyOTPResponse.getData().getGalridexAccessToken());
                            AppUtils.saveStringPreference(SignInActivity.this, "phoneNo", mobileNumber);
                            ProfileData.saveCountryCode(context, countryCode);
                            AppUtils.saveBooleanPreference(SignInActivity.this, "key_is_number_verified", true);
                            // Null-checked so a missing status leaves userStatusActive unset
                            // instead of failing.
                            if (verifyOTPResponse.getData().getStatus() != null && verifyOTPResponse.getData().getStatus().equalsIgnoreCase("active")) {
                                AppUtils.saveBooleanPreference(SignInActivity.this, "userStatusActive", true);
                            }

                            Intent intent = new Intent(SignInActivity.this, PendingInviteActivity.class);
                            startActivity(intent);
                            finish();

                        } else {

                            setToolbar(NAVTYPE.BACK, "");
                            setToolbarColor("#00000000");

                            // Resets the container to full size with zero margins before showing
                            // the welcome content.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            params.setMargins(0, 0, 0, 0);  // You can also set dp here.
                            findViewById(R.id.container).setLayoutParams(params);

                            String challengesVariant = (String) AppUtils.getPreference(SignInActivity.this, "key_welcome_screen", 2);
                            // Challenges are shown only when the stored variant is non-empty and
                            // the user is not active. Example: variant set, status "pending" gives
                            // ChallengesWelcomeFragment; status "active" gives
                            // WelcomeUserFragment, whose first argument is true only for action
                            // "new".
                            if (!TextUtils.isEmpty(challengesVariant) && !"active".equalsIgnoreCase(verifyOTPResponse.getData().getStatus()))
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.container, ChallengesWelcomeFragment.newInstance(false), ChallengesWelcomeFragment.class.getSimpleName())
                                        .commitAllowingStateLoss();
                            else
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.container, WelcomeUserFragment.newInstance(verifyOTPResponse.getData().getAction().equalsIgnoreCase("new"), false, verifyOTPResponse.getData().getUserFirstName()), WelcomeUserFragment.class.getSimpleName())
                                        .commitAllowingStateLoss();

                            // From here back press keeps the welcome screen instead of returning
                            // to number entry.
                            isNavigated = true;

                        }

                    } else {

                        AppUtils.showToast(SignInActivity.this, verifyOTPResponse.getData().getMessage());
                    }
                }
            });

        } else {

            AppUtils.showToast(SignInActivity.this, getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Marks the number as verified, then acts on the action: "login" completes sign-in, "multiple"
     * asks for email, "new" opens onboarding; any other action stores the flags and stays on the
     * current screen.
     */
    public final void handleVerifyResponse(VerifyOTPResponse response) {

        AppUtils.saveStringPreference(this, "phoneNo", mobileNumber);
        ProfileData.saveCountryCode(this, countryCode);
        AppUtils.saveBooleanPreference(this, "key_is_number_verified", true);

        if (response.getData().getAction().equalsIgnoreCase("login")) {

            // The OTP response data is passed where the email-login data type is expected, so both
            // paths share onLoginSuccess.
            onLoginSuccess(response.getData());

        } else if (response.getData().getAction().equalsIgnoreCase("multiple")) {

            hideToolbar();

            emailLoginFragment = EmailLoginFragment.newInstance(null);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, emailLoginFragment, LanveliaSignUpFragment.class.getSimpleName())
                    .commitAllowingStateLoss();

        } else if (response.getData().getAction().equalsIgnoreCase("new")) {

            // This local shadows the field and holds a stored country name, not a dialling code.
            // Example: "Malaysia" opens the activation-code info screen, "India" opens
            // FreemiumTrackerScreen.
            String countryCode = ProfileData.getUserCountry(this);
            Intent intent;
            if ((countryCode.equalsIgnoreCase("Singapore") || countryCode.equalsIgnoreCase("Hong Kong") || countryCode.equalsIgnoreCase("Malaysia"))) {
                intent = new Intent(context, AllianzActivationCodeInfo.class);
            } else {
                intent = new Intent(context, FreemiumTrackerScreen.class);
            }

            // CLEAR_TOP plus finish removes the sign-in screen, so back from onboarding does not
            // return to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Requests the OTP by phone call. The user sees nothing on success; only a non-200 response
     * with data shows the server message, and a transport failure shows the no-internet toast.
     */
    public final void requestCallOtp(String mobile, String countryCode) {
        if (AppUtils.isNetworkAvailable(this)) {

            Map<String, Object> dataToSend = NetworkManager.getInstance().getRequestQueryMap();
            dataToSend.put("mobile", mobile);
            dataToSend.put("extention", countryCode);
            NetworkManager.getInstance().request(getApplicationContext(), dataToSend, REQUEST.ON_CALL_OTP, new NetworkManager.RequestCallback() {
                @Override
                public void onFailure(REQUEST endpoint, Response error) {

                    AppUtils.showToast(SignInActivity.this, getString(R.string.no_Internet_connection));

                }

                @Override
                public void onSuccess(REQUEST endpoint, Response result) {

                    BaseResponse response = (BaseResponse) result.body();
                    if (response != null && response.getData() != null) {

                        if (response.getCode() != 200) {
                            AppUtils.showAlert(SignInActivity.this, response.getData().getMessage());
                        }
                    }
                }
            });

        } else {

            AppUtils.showToast(SignInActivity.this, getString(R.string.no_Internet_connection));

        }
    }

    /**
     * Asks the server to send an OTP. On a 200 it stores the call-OTP flag and shows the
     * verify-OTP fragment; a non-200 shows the server message, and a null body or data only hides
     * the progress dialog.
     */
    public final void verifyMobile(String mobileNumber, String countryCode) {

        if (AppUtils.isNetworkAvailable(this)) {

            Map<String, Object> dataToSend = NetworkManager.getInstance().getRequestQueryMap();
            dataToSend.put("mobile", mobileNumber);
            dataToSend.put("extention", countryCode);
            // A null device identifier is sent as an empty string instead.
            dataToSend.put("deviceIdentifier", CommonMethods.getDeviceIdentier(context) != null ? CommonMethods.getDeviceIdentier(context) : "");
            // Each utm value is added only when its stored value is not empty, so the server gets
            // no blank campaign fields.
            if (!CommonSharedPreferences.getUTMSourceValue(context, "key_utm_source").equalsIgnoreCase("")) {
                dataToSend.put("utm_source", CommonSharedPreferences.getUTMSourceValue(context, "key_utm_source"));
            }
            if (!CommonSharedPreferences.getUTMMediumValue(context, "key_utm_medium").equalsIgnoreCase("")) {
                dataToSend.put("utm_medium", CommonSharedPreferences.getUTMMediumValue(context, "key_utm_medium"));
            }
            if (!CommonSharedPreferences.getUTMCampaignValue(context, "key_utm_campain").equalsIgnoreCase("")) {
                dataToSend.put("utm_campaign", CommonSharedPreferences.getUTMCampaignValue(context, "key_utm_campain"));
            }

            showProgress();

            NetworkManager.getInstance().request(getApplicationContext(), dataToSend, REQUEST.VERIFY_MOBILE, new NetworkManager.RequestCallback() {
                @Override
                public void onFailure(REQUEST endpoint, Response error) {

                    hideProgress();

                    AppUtils.showToast(SignInActivity.this, getString(R.string.no_Internet_connection));
                }

                @Override
                public void onSuccess(REQUEST endpoint, Response result) {

                    hideProgress();
                    VerifyMobileResponse response = (VerifyMobileResponse) result.body();
                    if (response != null && response.getData() != null) {

                        if (response.getCode() == 200) {
                            // Saved so later screens can read whether call-OTP is offered for this
                            // number.
                            AppUtils.saveBooleanPreference(SignInActivity.this, "key_show_call_otp", response.getData().isShowCallOTP());

                            // Reusing the existing fragment keeps the screen state when resend or
                            // retry calls this again.
                            if (verifyOTPFragment == null) {
                                verifyOTPFragment = LanveliaVerifyOTPFragment.newInstance(mobileNumber, countryCode);
                            }

                            setToolbar(NAVTYPE.BACK, getString(R.string.verify_otp));
                            showToolbar();

                            // Tagged "VerifyOTPFragment" here, unlike the class-name tags used for
                            // the other fragments.
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.container, verifyOTPFragment, "VerifyOTPFragment")
                                    .commitAllowingStateLoss();

                            AppUtils.showToast(SignInActivity.this, getString(R.string.opt_setn_success));
                        } else {

                            AppUtils.showAlert(SignInActivity.this, response.getData().getMessage());
                        }

                    }
                }
            });

        } else {

            AppUtils.showToast(SignInActivity.this, getString(R.string.no_Internet_connection));

        }
    }

    /**
     * Skips the show when the activity is finishing or destroyed, since a window cannot attach
     * then, and when already showing, so nested requests don't double-show; other exceptions are
     * logged.
     */
    public final void showProgress() {

        try {
            if (!isFinishing() && !isDestroyed() && !progressDialog.isShowing())
                progressDialog.show();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Mirrors showProgress: dismisses only a showing dialog on a live activity, and logs any
     * exception.
     */
    public final void hideProgress() {

        try {
            if (!isFinishing() && !isDestroyed() && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    /**
     * Verifies an existing user by email and password. On success it stores the user data and
     * shows the welcome or challenges screen with the existing-user flag set, so the welcome
     * screen later calls onLoginSuccess.
     */
    public final void verifyEmail(String email, String password) {

        if (AppUtils.isNetworkAvailable(context.getApplicationContext())) {
            AppUtils.logMessage("d", tag, "isNetworkAvailable: ");
            showProgress();

            Map<String, Object> dataToSend = NetworkManager.getInstance().getRequestQueryMap();
            dataToSend.put("email", email);
            // The password goes out only after AppUtils.encodePassword.
            dataToSend.put("password", AppUtils.encodePassword(password));
            dataToSend.put("deviceIdentifier", CommonMethods.getDeviceIdentier(this));


            REQUEST endpoint = REQUEST.VERIFY_EXISTING_USER_BY_EMAIL;


            NetworkManager.getInstance().request(getApplicationContext(), dataToSend, endpoint, new NetworkManager.RequestCallback() {
                @Override
                public void onFailure(REQUEST endpoint, Response error) {
                    hideProgress();
                    AppUtils.showToast(SignInActivity.this, getString(R.string.no_Internet_connection));

                }

                @Override
                public void onSuccess(REQUEST endpoint, Response result) {
                    VerifyExistingUserByEmailResponse verifyEmailResponse = (VerifyExistingUserByEmailResponse) result.body();

                    if (verifyEmailResponse != null) {

                        // Stored before the code check, so even a failed attempt leaves its data,
                        // including the message shown below.
                        verifyUserData = verifyEmailResponse.getData();

                        // The code here is a String compared with "200", unlike the int codes of
                        // the other responses.
                        if (verifyEmailResponse.getCode().equals("200")) {
                            AppUtils.saveBooleanPreference(SignInActivity.this,
                                    "isEmailOptional",
                                    verifyEmailResponse.getData().isEmailOptional());


                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            params.setMargins(0, 0, 0, 0);  // You can also set dp here.
                            findViewById(R.id.container).setLayoutParams(params);

                            String challengesVariant = (String) AppUtils.getPreference(SignInActivity.this, "key_welcome_screen", 2);
                            // Same rule as in verifyOtp: a non-empty variant and a non-active
                            // status show challenges, created here with the existing-user flag
                            // true.
                            if (!TextUtils.isEmpty(challengesVariant) && !"active".equalsIgnoreCase(verifyUserData.getStatus()))
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.container, ChallengesWelcomeFragment.newInstance(true), ChallengesWelcomeFragment.class.getSimpleName())
                                        .commitAllowingStateLoss();
                            else
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.container, WelcomeUserFragment.newInstance(false, true, verifyUserData.getUserFirstName()), WelcomeUserFragment.class.getSimpleName())
                                        .commitAllowingStateLoss();

                            isNavigated = true;

                            setToolbar(NAVTYPE.BACK, "");
                            setToolbarColor("#00000000");
                        } else {

                            AppUtils.showToast(SignInActivity.this, verifyUserData.getMessage());
                        }
                    }

                    // Runs after every branch, including a null body, so the dialog never stays up
                    // after a reply.
                    hideProgress();
                }
            });

        } else {
            // Offline uses a plain Toast rather than AppUtils.showToast.
            Toast.makeText(context, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Persists the signed-in user, including ids, access token, session, feature flag, login
     * details, band flag, crash-report id and MAC key, then fetches the profile, which decides
     * where the user goes next.
     */
    public final void onLoginSuccess(VerifyExistingUserByEmailData verifyUserData) {

        AppUtils.saveUserData(verifyUserData, context);

        ProfileData.saveUserId(this, verifyUserData.getGalridexUserId());
        ProfileData.saveAnalyticsId(this, verifyUserData.getAnalyticsId());
        new Thread(new Runnable() {
            @Override
            public void run() {
                CleverTap.updateUserProfile(getApplicationContext(), verifyUserData.getAnalyticsId());

            }
        }).start();
        ProfileData.saveAccessToken(this, verifyUserData.getGalridexAccessToken());


        AppUtils.initUserSession(context);
        // The feature value is joined to an empty string, so it is stored as text.
        CommonMethods.saveFeatureFlag("featureIncluded", "" + verifyUserData.getFeatureIncluded());
        AppUtils.saveLoginDetails(context, verifyUserData);
        AppUtils.savePreference(this, "band_available", verifyUserData.getBandAvailable());
        CleverTap.updateUserProfile(this, verifyUserData.getAnalyticsId());
        // The crash-report user id is set only when an id exists.
        if (verifyUserData.getGalridexUserId() != null) {
            CrashlyticsGalriDex.setFireBaseUserData(verifyUserData.getGalridexUserId());
        }
        ProfileData.saveKeyMacId(this, verifyUserData.getMac());

        fetchProfile(verifyUserData);
    }

    /**
     * Fetches the profile with only the base query map, then routes by the login status. The
     * routing runs even when the fetch returns no body or a non-200 code; a transport failure only
     * hides the dialog and leaves the user here.
     */
    public final void fetchProfile(final VerifyExistingUserByEmailData verifyUserData) {

        try {

            showProgress();

            NetworkManager.getInstance().request(getApplicationContext(), NetworkManager.getInstance().getRequestQueryMap(), REQUEST.FETCH_PROFILE, new NetworkManager.RequestCallback() {
                @Override
                public void onFailure(REQUEST endpoint, Response error) {

                    hideProgress();
                }

                @Override
                public void onSuccess(REQUEST endpoint, Response result) {
                    hideProgress();
                    FetchProfileDataResponse fetchProfileDataResponse = (FetchProfileDataResponse) result.body();
                    if (fetchProfileDataResponse != null) {
                        // Profile data is saved only for a 200; a forced-token flag also registers
                        // the device token at once.
                        if (fetchProfileDataResponse.getCode() == 200) {

                            fetchProfileDataResponse.saveFetchProfileApiData(SignInActivity.this, fetchProfileDataResponse.getData());

                            if (fetchProfileDataResponse.getData().isGcm_token_force()) {
                                registerDeviceToken();
                            }
                        }

                    }


                    userStatus = verifyUserData.getStatus();

                    // Active users start the tracker service when a tracker is linked, then open
                    // home; NEW_TASK with CLEAR_TASK drops all earlier activities, so back cannot
                    // return to sign-in.
                    if (userStatus.equalsIgnoreCase("active")) {
                        if (TrackerUtils.isTrackerLinked(SignInActivity.this)) {
                            Intent trackerServiceIntent = new Intent(SignInActivity.this, TrackerService.class);
                            trackerServiceIntent.setAction("ACTION_START_TRACKER_SERVICE");
                            startService(trackerServiceIntent);
                        }

                        Intent i = new Intent(context, HomeBaseTabActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();

                        registerDeviceToken();
                    } else {

                        // Non-active users get the email-verification flag saved when the value is
                        // "Y" and are sent to support.
                        if (verifyUserData.getEmailVerification().equalsIgnoreCase("Y")) {
                            AppUtils.saveBooleanPreference(context, "emailVerificaiton", true);
                        }

                        launchSupport();
                    }
                    // Reminders, settings and the app version refresh run for both routes.
                    ReminderUtil.fetchReminders(context);
                    AppUtils.refreshUserSettings(SignInActivity.this);
                    if(AppUtils.isNetworkAvailable(SignInActivity.this)) {
                        new FetchAppVersionApi().fetchAppVersion(getApplicationContext(), null);
                    }
                }
            });


        } catch (Exception e) {

            AppUtils.logException(e);
        }
    }

    /**
     * Gets the Firebase instance id asynchronously; the complete listener also runs on failure, so
     * sendTokenToServer checks the task itself, and the failure listener only logs.
     */
    public final void registerDeviceToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> sendTokenToServer(task))
                .addOnFailureListener(e -> AppUtils.logMessage("e", "GCMIntentService", "onFailure: failed to register : " + String.valueOf(e)));
    }

    /**
     * Returns after a warning when the token task failed; otherwise registers the token with the
     * server as an Android device with push enabled, and logs the outcome without retrying.
     */
    private void sendTokenToServer(Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Log.w("GCMIntentService", "getInstanceId failed", task.getException());
            return;
        }
        String token = task.getResult().getToken();
        Map<String, Object> dataToSend = NetworkManager.getInstance().getRequestQueryMap();
        dataToSend.put("appType", "Android");
        dataToSend.put("fcmEnable", "Y");
        dataToSend.put("deviceUri", token);
        NetworkManager.getInstance().request(getApplicationContext(), dataToSend, REQUEST.DEVICE_REGISTER, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST endpoint, Response error) {
                AppUtils.logMessage("e", "GCMIntentService", "onFailure: failed to register");
            }

            @Override
            public void onSuccess(REQUEST endpoint, Response result) {
                AppUtils.logMessage("v", "GCMIntentService", "onSuccess: registered");
            }
        });
    }
}
