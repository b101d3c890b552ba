/*
 * Runs the sign-in flow. The user enters a mobile number or an email in a sign-in fragment, the
 * activity sends a check request and swaps in an OTP fragment. The OTP is typed by hand or read
 * from an SMS through the SMS Retriever, then verified with the server. The verify response is
 * saved to preferences and the user is routed to the home screen, onboarding, a pending-invite
 * screen, an email and password fragment, an SSO web view or a consent screen. The response is
 * kept in verifyOTPResponse, and the steps after verification read that field, so verifyOtp must
 * succeed before setOtpResponseData, verifyOtpSucess or the email-login status check run. Back
 * handling depends on two flags, blockBackPress and otpBlockBackPress, and on which fragment sits
 * in R.id.container.
 */
package com.galridex.login;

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

import com.branoza.GalriDex.CleverTap;
import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.SsoWebViewActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.FireBaseUtils;
import com.galridex.buildingblocks.SyncManager;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dashboard.ShowConsent;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.family.PendingInviteActivity;
import com.galridex.fitbit.RootActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.BaseResponse;
import com.galridex.models.FetchProfileDataResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.login.CheckEmailResponse;
import com.galridex.models.login.VerifyExistingUserByEmailData;
import com.galridex.models.login.VerifyExistingUserByEmailResponse;
import com.galridex.models.login.VerifyOTPResponse;
import com.galridex.onboarding.CrashlyticsGalriDex;
import com.galridex.onboarding.FreemiumTrackerScreen;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.remindernew.ReminderUtil;
import com.galridex.utils.FetchAppVersionApi;
import com.galridex.utils.SMSBroadcastReceiver;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.pelletix.PfizerConsentActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Shows one fragment at a time in R.id.container. It acts as the listener for each fragment it
 * hosts, for the toolbar and for the SMS receiver, so fragments never talk to each other directly
 * and every step returns here.
 */
public class NewLoginActivity extends ToolbarActivityNew implements NewSignInFragment.Listener,
        VerifyOTPFragment.Listener, EmailLoginFragment.EmailLoginListener, ToolbarActivityNew.OnToolbarNavigation, ChallengesWelcomeFragment.OnChallengeWelcomeDoneListner,
        SMSBroadcastReceiver.OTPReceiveListener {

    /**
     * Set to true once verification or email login has succeeded and a post-login screen is shown.
     * From then on, back from any fragment other than the sign-in one is ignored, so the user
     * cannot return to the OTP step.
     */
    public boolean blockBackPress = false;
    public final String TAG = "NewLoginActivity";
    public NewSignInFragment newSignInFragment;
    public Context context;
    public VerifyOTPFragment verifyOTPFragment;
    public EmailLoginFragment emailLoginFragment;
    /**
     * The last mobile number the user proceeded with. SMS auto-verify uses it, and verifyOtpSucess
     * saves it as the user's mobile. The email paths do not set it.
     */
    public String mobileNumberEntered;
    /**
     * Defaults used when the launching intent has no extras. Both are sent with every verify
     * request.
     */
    public String playerType = "free", activationCode = "0";
    /**
     * Set by the OTP fragment through blockBackKey. While it is true, back on the OTP screen is
     * ignored.
     */
    public boolean otpBlockBackPress;
    /**
     * Starts as "91" and is replaced with the code the user picked when they proceed or verify.
     * verifyOtp sends it as "extention" for mobile logins.
     */
    public String countryCode = "91";
    /**
     * The latest verify-login response. setOtpResponseData, onActivityResult,
     * onChallengeDoneClicked and the status check in emailLogin all read it later, so it has to
     * outlive the network callback.
     */
    public VerifyOTPResponse verifyOTPResponse;
    public PleaseWaitDialog pleaseWaitDialog;
    public SMSBroadcastReceiver smsBroadcastReceiver;
    /**
     * Starts as true and is cleared in onStart and onResume. It is true again after pause or stop,
     * and an OTP that arrives by SMS is auto-submitted only while it is false.
     */
    public boolean onPaused = true;
    /**
     * Set just before the SSO web view is launched. The next onStart uses it to put the sign-in
     * fragment back and then clears it.
     */
    public boolean isFromSso;
    /**
     * Account status from the login data, copied here when fetchProfile gets its reply.
     */
    public String status;
    public SyncManager syncManager;

    /**
     * Email-login response data, kept so the welcome fragment can later finish the email path
     * through onChallengeDoneClicked(true).
     */
    public VerifyExistingUserByEmailData data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The sync manager is built with this activity as its context.
        syncManager = new SyncManager(NewLoginActivity.this);
        getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.black));
        setContentView(R.layout.activity_galridex_new_login);
        setNavigationListener(this);
        // Value 0 gives the toolbar without a back arrow, which suits the first sign-in screen.
        setMobileBackKey(0);

        // Extras may carry a player type and a family activation code. Missing keys keep the field
        // defaults "free" and "0".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            playerType = bundle.getString("PlayerType", "free");
            activationCode = bundle.getString("KEY_FAMILY_CODE", "0");
        }
        // Created once and reused each time the flow returns to sign-in, through back, SSO return
        // or onStart.
        newSignInFragment = NewSignInFragment.newInstance(false, "", countryCode);
        // One wait dialog is shared by every request. The show and dismiss helpers guard it.
        pleaseWaitDialog = new PleaseWaitDialog(NewLoginActivity.this, "Please Wait..");

        getSupportFragmentManager().beginTransaction().replace(R.id.container, newSignInFragment, "NewSignInFragment").commit();

        initViews();
        initListeners();
        // The retriever starts at creation, so an OTP SMS that arrives while the user is still on
        // the sign-in screen is already caught.
        callAndroidSMSRetriever();
    }


    /**
     * Any value other than 0, in practice 1 from the OTP steps, shows a back arrow and the verify
     * title. Value 0 shows no navigation and the sign-in title. Tint, colour, elevation and
     * centring are applied the same way in both cases.
     */
    public final void setMobileBackKey(int value) {
        if (value == 0) {
            setToolbar(NAVTYPE.NONE, getString(R.string.continue_to_galridex));
        } else {
            setToolbar(NAVTYPE.BACK, getString(R.string.verify_ur_no));
        }
        setToolbarTint("#6DA2F7");
        setToolbarColor("#FFFFFF");
        setToolbarElevation(0);
        setToolbarCentred(true);
    }


    @Override
    public void onStart() {
        super.onStart();
        onPaused = false;
        // Coming back from the SSO web view, the flow restarts at sign-in with a plain toolbar.
        if (isFromSso) {
            setMobileBackKey(0);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, newSignInFragment, "NewSignInFragment").commit();

        }
        // Cleared every time, so only the first onStart after an SSO launch resets the screen.
        isFromSso = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        onPaused = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        onPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        onPaused = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered in onCreate and has to be unregistered with the activity, or
        // it would leak.
        if (smsBroadcastReceiver != null) unregisterReceiver(smsBroadcastReceiver);
        // Dropping the reference lets the fragment be collected. onStart and onBackPressed would
        // find it null if they ran after this point.
        if (newSignInFragment != null) newSignInFragment = null;
        // Dismissed directly here, because dismissPleaseWaitDialog returns early once the activity
        // is finishing or destroyed.
        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) pleaseWaitDialog.dismiss();
    }

    @Override
    public void onBackPressed() {

        // Three cases. On the sign-in fragment, the exit dialog is shown. On any other fragment,
        // with neither block flag set, the flow goes back to sign-in. Otherwise back does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof NewSignInFragment) {
            CommonMethods.showExitAlertDialog(NewLoginActivity.this);
        } else if (!otpBlockBackPress && !blockBackPress) {
            if (fragment instanceof VerifyOTPFragment) {
                // An analytics event is logged only when leaving the OTP screen. Other fragments
                // return to sign-in without an event.
                HashMap<String, Object> mapP = ClevertapFirebaseAnalyticsUtils.getOnboardingMap(
                        "VerifyOtp", "Back", "", CommonSharedPreferences.getAppStartFromValue(NewLoginActivity.this, "app_start_from"));

                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(NewLoginActivity.this, 0,
                        "PreOnboarding", mapP);

            }
            // The toolbar is reset to the sign-in style before the sign-in fragment replaces the
            // current one.
            setMobileBackKey(0);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, newSignInFragment, "NewSignInFragment").commit();
        }
    }

    @Override
    public void onMoveToVerifyOTPClicked(String mobileNumber, String countryCode) {
        mobileNumberEntered = mobileNumber;
        this.countryCode = countryCode;

        HashMap<String, Object> map = new HashMap<>();
        map.put("CountryCode", countryCode);
        map.put("Action", "Next");
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(NewLoginActivity.this, 0, "MobileNumber", map);

        otpClicked(mobileNumber, countryCode);

    }

    @Override
    public void onMoveEmailClicked(String email) {
        emailClick(email);
    }

    /**
     * Sends a CHECK_EMAIL request of type "mobile". On code 200 it stores the call-OTP flag and
     * shows the OTP fragment. When the server sets the OTP-message flag, it also fills in and
     * verifies an OTP taken from the number. onResendOTPClicked calls this method too.
     */
    public final void otpClicked(final String mobileNumber, final String countryCode) {

        if (CommonMethods.isNetworkAvailable(NewLoginActivity.this)) {
            final Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("mobile", mobileNumber);
            queryMap.put("extention", countryCode);
            queryMap.put("type", "mobile");
            // The identifier helper is called twice. A null result becomes an empty string, so the
            // key is always present.
            queryMap.put("deviceIdentifier", CommonMethods.getDeviceIdentier(context) != null ? CommonMethods.getDeviceIdentier(context) : "");
            queryMap.put("country", CommonMethods.getCountryForLoginSignup(NewLoginActivity.this));

            // Each campaign value is added only when its stored value is non-empty, so the server
            // never receives empty campaign keys.
            if (!CommonSharedPreferences.getUTMSourceValue(context, "key_utm_source").equalsIgnoreCase(""))
                queryMap.put("utm_source", CommonSharedPreferences.getUTMSourceValue(context, "key_utm_source"));


            if (!CommonSharedPreferences.getUTMMediumValue(context, "key_utm_medium").equalsIgnoreCase(""))
                queryMap.put("utm_medium", CommonSharedPreferences.getUTMSourceValue(context, "key_utm_medium"));

            if (!CommonSharedPreferences.getUTMCampaignValue(context, "key_utm_campain").equalsIgnoreCase(""))
                queryMap.put("utm_campaign", CommonSharedPreferences.getUTMSourceValue(context, "key_utm_campain"));





            // The dialog is shown before the request and dismissed first thing in both callbacks.
            showPleaseWaitDialog();
            NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.CHECK_EMAIL, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    dismissPleaseWaitDialog();
                    CheckEmailResponse checkEmailResponse = (CheckEmailResponse) response.body();
                    // If the body or its data is null, nothing happens after the dialog closes: no
                    // message and no screen change.
                    if (checkEmailResponse != null && checkEmailResponse.getData() != null) {
                        if (checkEmailResponse.getCode() == 200) {

                            // The server decides whether the OTP fragment offers a voice-call OTP.
                            // The email path stores false for the same key.
                            CommonMethods.saveBooleanPreferences(NewLoginActivity.this, "key_show_call_otp",
                                    checkEmailResponse.getData().isShowCallOTP());

                            // An existing OTP fragment is reused with the arguments it was created
                            // with. onFragmentDetached clears the field, so a new fragment is
                            // built after a detach.
                            if (verifyOTPFragment == null) {
                                verifyOTPFragment = VerifyOTPFragment.newInstance(mobileNumber, countryCode, false);
                            }

                            // The OTP is the last six characters of the number. For example,
                            // "9876543210" gives "543210". A number shorter than six characters
                            // leaves the OTP empty, and the verify request is still sent with "".
                            if (checkEmailResponse.getData().isOtpMessage()) {
                                String str = mobileNumber;
                                int desiredLength = 6;

                                String substring = "";
                                if (str.length() >= desiredLength) {
                                    substring =  str.substring(str.length() - desiredLength);
                                  System.out.println( substring) ;
                                } else {
                                    System.out.println("String is too short");
                                }

                                verifyOTPFragment.updateUIandOTP(substring);

                                // Uses the mobileNumberEntered field, not the method argument, and
                                // always takes the mobile path.
                                verifyOtp(mobileNumberEntered, substring, false);
                            }
                            setMobileBackKey(1);
                            // The state-loss commit lets the swap happen even if the reply arrives
                            // after the activity's state was saved.
                            getSupportFragmentManager().beginTransaction().replace(R.id.container, verifyOTPFragment, "VerifyOTPFragment").commitAllowingStateLoss();

                        } else {
                            // A non-200 code shows the server's own message, read from the data
                            // object checked above.
                            CommonMethods.longToast(NewLoginActivity.this, checkEmailResponse.getData().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    dismissPleaseWaitDialog();
                    CommonMethods.shortToast(NewLoginActivity.this, getString(R.string.no_Internet_connection));

                }
            });
        } else {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Sends the same CHECK_EMAIL request with type "email" and branches on the returned type.
     * "normal" shows the OTP fragment in email mode. "sso" opens the SSO web view. Any other type
     * does nothing visible after the dialog closes.
     */
    public final void emailClick(final String email) {

        if (CommonMethods.isNetworkAvailable(NewLoginActivity.this)) {
            final Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("email", email);
            queryMap.put("type", "email");
            queryMap.put("deviceIdentifier", CommonMethods.getDeviceIdentier(context) != null ? CommonMethods.getDeviceIdentier(context) : "");
            queryMap.put("country", CommonMethods.getCountryForLoginSignup(NewLoginActivity.this));

            if (!CommonSharedPreferences.getUTMSourceValue(context, "key_utm_source").equalsIgnoreCase(""))
                queryMap.put("utm_source", CommonSharedPreferences.getUTMSourceValue(context, "key_utm_source"));


            if (!CommonSharedPreferences.getUTMMediumValue(context, "key_utm_medium").equalsIgnoreCase(""))
                queryMap.put("utm_medium", CommonSharedPreferences.getUTMSourceValue(context, "key_utm_medium"));

            if (!CommonSharedPreferences.getUTMCampaignValue(context, "key_utm_campain").equalsIgnoreCase(""))
                queryMap.put("utm_campaign", CommonSharedPreferences.getUTMSourceValue(context, "key_utm_campain"));


            showPleaseWaitDialog();
            NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.CHECK_EMAIL, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                   dismissPleaseWaitDialog();
                    CheckEmailResponse checkEmailResponse = (CheckEmailResponse) response.body();
                    if (checkEmailResponse != null && checkEmailResponse.getData() != null) {
                        if (checkEmailResponse.getCode() == 200) {
                            // The type is compared case-insensitively. A null type would throw
                            // here, inside the callback.
                            if (checkEmailResponse.getData().getType().equalsIgnoreCase("normal")) {
                                CommonMethods.saveBooleanPreferences(NewLoginActivity.this, "key_show_call_otp",
                                        false);
                                if (verifyOTPFragment == null) {
                                    // The third argument, true, marks the fragment as email mode,
                                    // so its verify and resend callbacks come back through the
                                    // email methods.
                                    verifyOTPFragment = VerifyOTPFragment.newInstance(email, countryCode, true);
                                }

                                setMobileBackKey(1);
                                getSupportFragmentManager().beginTransaction().replace(R.id.container, verifyOTPFragment, "VerifyOTPFragment").commitAllowingStateLoss();

                            } else if (checkEmailResponse.getData().getType().equalsIgnoreCase("sso")) {
                                // Makes onStart bring the sign-in fragment back when the user
                                // returns from the web view.
                                NewLoginActivity.this.isFromSso = true;
                                Intent intent = new Intent(context, SsoWebViewActivity.class);
                                intent.putExtra("url", checkEmailResponse.getData().getUrl());
                                intent.putExtra("title", "SSO Login");
                                startActivity(intent);

                            }

                        } else {
                            CommonMethods.longToast(NewLoginActivity.this, checkEmailResponse.getData().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    dismissPleaseWaitDialog();
                    CommonMethods.shortToast(NewLoginActivity.this, getString(R.string.no_Internet_connection));
                }
            });
        } else {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Registers the SMS receiver and starts a retriever session with Play services. The task
     * listeners only log the result. A matched message arrives through the receiver and comes back
     * here as onSMSRetrieverOTPReceived. On API 33 and up, a runtime receiver needs an explicit
     * export flag, and exported lets the broadcast from the Play services process reach it.
     */
    public final void callAndroidSMSRetriever() {
        smsBroadcastReceiver = new SMSBroadcastReceiver(this);
        smsBroadcastReceiver.setListenerContext(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsBroadcastReceiver, intentFilter);

        }
        SmsRetrieverClient smsRetrieverClient = SmsRetriever.getClient(this);
        // When no client is available, the receiver stays registered, but no session is started to
        // feed it.
        if (smsRetrieverClient != null) {
            Task<Void> task = smsRetrieverClient.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void v) {
                    Log.v(TAG, "SMS RETRIEVER SUCCESS");
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.v(TAG, "SMS RETRIEVER FAIL");
                }
            });
        }
    }

    @Override
    public void onSMSRetrieverOTPReceived(String otp) {
        // The OTP is shown in the fragment only if one exists. onFragmentDetached sets it to null.
        if (verifyOTPFragment != null) {
            verifyOTPFragment.updateUIandOTP(otp);
        }
        // Auto-verify runs only while the activity is in the foreground, so a code that arrives in
        // the background is displayed but not sent. It always takes the mobile path with the
        // stored number.
        if (!onPaused) {
            verifyOtp(mobileNumberEntered, otp, false);
        }
    }

    @Override
    public void onSMSRetrieverOTPTimeOut() {

    }

    /**
     * Asks the server to deliver the OTP by voice call. Unlike the other requests it shows no wait
     * dialog. A success with code 200 stays silent, and other codes show the server message.
     */
    public final void callOtpClicked(final String mobileNumber, final String countryCode) {

        if (CommonMethods.isNetworkAvailable(NewLoginActivity.this)) {
            final Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("mobile", mobileNumber);
            queryMap.put("extention", countryCode);
            queryMap.put("country", CommonMethods.getCountryForLoginSignup(NewLoginActivity.this));
            NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.ON_CALL_OTP, new NetworkManager.RequestCallback() {

                @Override
                public void onSuccess(REQUEST request, Response response) {

                    BaseResponse callOtpResponse = (BaseResponse) response.body();
                    if (callOtpResponse != null && callOtpResponse.getData() != null) {
                        if (callOtpResponse.getCode() != 200) {
                            CommonMethods.longToast(NewLoginActivity.this, callOtpResponse.getData().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    CommonMethods.shortToast(NewLoginActivity.this, getString(R.string.no_Internet_connection));

                }
            });
        } else {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
        }

    }

    @Override
    public void onFragmentDetached() {
        verifyOTPFragment = null;
    }


    @Override
    public void OnVerifyOTPClicked(String mobileNumber, String OTP, String countryCode) {
        // Stored in the fields because verifyOtpSucess later saves them as the user's mobile and
        // country code.
        mobileNumberEntered = mobileNumber;
        this.countryCode = countryCode;
        verifyOtp(mobileNumber, OTP, false);
    }

    @Override
    public void OnVerifyOTPClickedEmail(String emailEntered, String otp) {
        // The email path leaves mobileNumberEntered and countryCode as they were.
        verifyOtp(emailEntered, otp, true);
    }


    /**
     * Sends VERIFY_LOGIN with either the email, or the mobile and extension, plus the OTP, player
     * type, activation code and device id. On code 200 it saves nominee and single-screen flags.
     * Accounts that are not active and have certain journey values go to a consent screen.
     * Everything else is routed by type: "normal" leads to setOtpResponseData, "sso" to the web
     * view.
     */
    public final void verifyOtp(String mobileNumberEntered, String OTP, boolean isEmail) {

        if (CommonMethods.isNetworkAvailable(NewLoginActivity.this)) {
            showPleaseWaitDialog();
            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();

            if (isEmail) {
                queryMap.put("email", mobileNumberEntered);
                queryMap.put("type", "email");
            } else {
                queryMap.put("mobile", mobileNumberEntered);
                queryMap.put("extention", countryCode);
                queryMap.put("type", "mobile");
            }
            queryMap.put("country", CommonMethods.getCountryForLoginSignup(NewLoginActivity.this));
            queryMap.put("otp", OTP);
            queryMap.put("playerType", playerType);
            queryMap.put("activationCode", activationCode);

            // Unlike the check requests, no empty-string fallback is used here, so a null
            // identifier is put into the map as is.
            queryMap.put("deviceIdentifier", CommonMethods.getDeviceIdentier(NewLoginActivity.this));
            NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.VERIFY_LOGIN, new NetworkManager.RequestCallback() {

                @Override
                public void onSuccess(REQUEST request, Response response) {
                    // Assigned before any check, so the field always holds the latest reply, even
                    // one about to be rejected.
                    verifyOTPResponse = (VerifyOTPResponse) response.body();
                    // A missing body or data ends the flow silently. Only the dialog is closed.
                    if (verifyOTPResponse == null || verifyOTPResponse.getData() == null) {
                        dismissPleaseWaitDialog();
                        return;
                    }
                    if (verifyOTPResponse.getCode() == 200) {
                        // Defaults to an empty string, so the journey comparisons below can run
                        // even when the server sends no journey value.
                        String journeyValue="";
                        if (verifyOTPResponse.getData().getJourneyValue() != null) {
                             journeyValue = verifyOTPResponse.getData().getJourneyValue();
                        }


                        // These flags are saved before branching, so they are in place on the
                        // consent branch as well. setOtpResponseData writes the nominee values
                        // again.
                        CommonMethods.saveBooleanPreferences(NewLoginActivity.this.context,
                                "KEY_IS_SINGLE_SCREEN", verifyOTPResponse.getData().isSingleScreen());

                        if (verifyOTPResponse.getData() != null) {
                            CommonMethods.saveBooleanPreferences(context, "KEY_IS_IS_NOMINEE",
                                    verifyOTPResponse.getData().isNominee());
                        }

                        // Titles are stored only when they are non-empty, so a blank reply keeps
                        // any earlier saved title.
                        if (verifyOTPResponse.getData() != null && verifyOTPResponse.getData().getNomineeSubTitle() != null &&
                                !TextUtils.isEmpty(verifyOTPResponse.getData().getNomineeSubTitle())) {
                            CommonMethods.saveStringPreferences(context, "KEY_IS_NOMINEE_SUB_TITLE",
                                    verifyOTPResponse.getData().getNomineeSubTitle());
                        }
                        if (verifyOTPResponse.getData() != null && verifyOTPResponse.getData().getNomineeTitle() != null &&
                                !TextUtils.isEmpty(verifyOTPResponse.getData().getNomineeTitle())) {
                            CommonMethods.saveStringPreferences(context, "KEY_IS_NOMINEE_TITLE",
                                    verifyOTPResponse.getData().getNomineeTitle());
                        }

                        if (verifyOTPResponse.getData() != null) {
                            CommonMethods.saveBooleanPreferences(context, "KEY_IS_IS_NOMINEE",
                                    verifyOTPResponse.getData().isNominee());
                        }
                        // The dialog closes before routing. setOtpResponseData closes it again on
                        // some paths, which is harmless because the helper checks isShowing.
                        dismissPleaseWaitDialog();
                        // Special journeys of users that are not yet active go through the consent screen
                        if ((journeyValue.equalsIgnoreCase("nhs")||  journeyValue.equalsIgnoreCase("pfizer")
                        || "GalriDex derma".equalsIgnoreCase(verifyOTPResponse.getData().getJourneyValue()))
                                && !verifyOTPResponse.getData().getStatus().equalsIgnoreCase("active")) {

                                // The consent branch saves only the endpoint, user id, token,
                                // journey and new-home value. The full save in setOtpResponseData
                                // waits until the consent screen returns RESULT_OK.
                                if (!TextUtils.isEmpty(verifyOTPResponse.getData().getEndpoint())) {
                                    CommonMethods.saveDefaultBaseUrl(NewLoginActivity.this, verifyOTPResponse.getData().getEndpoint());
                                }
                                if (verifyOTPResponse != null && verifyOTPResponse.getData() != null &&
                                        !TextUtils.isEmpty(verifyOTPResponse.getData().getGalridexUserId())) {
                                    ProfileData.saveUserId(context, (verifyOTPResponse.getData().getGalridexUserId()));
                                }
                                if (verifyOTPResponse != null) {
                                    if (!TextUtils.isEmpty(verifyOTPResponse.getData().getGalridexAccessToken())) {
                                        ProfileData.saveAccessToken(context, verifyOTPResponse.getData().getGalridexAccessToken());
                                    }
                                }
                                if (!TextUtils.isEmpty(verifyOTPResponse.getData().getJourneyValue())) {
                                    ProfileData.saveJourneyValue(NewLoginActivity.this, verifyOTPResponse.getData().getJourneyValue());
                                }

                                if (!TextUtils.isEmpty(verifyOTPResponse.getData().getNewhome())) {
                                    ProfileData.saveNewHomeValue(NewLoginActivity.this, verifyOTPResponse.getData().getNewhome());
                                }
                                Intent newIntent = new Intent(context, ShowConsent.class);

                                // ShowConsent is the default. Two of the journey values switch to
                                // the alternate consent activity.
                                if ("pfizer".equalsIgnoreCase(verifyOTPResponse.getData().getJourneyValue())
                                || "GalriDex derma".equalsIgnoreCase(verifyOTPResponse.getData().getJourneyValue()))
                                    newIntent = new Intent(context, PfizerConsentActivity.class);

                                // Clear-top drops any copy of the consent activity above an
                                // existing one. The "onboarding" extra tells the consent screen
                                // where it was opened from.
                                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                newIntent.putExtra("fromWhere", "onboarding");
                                // Request code 1002 is the one onActivityResult checks, to either
                                // finish the login or wipe it.
                                startActivityForResult(newIntent, 1002);
                        } else {

                            // Types other than "normal" and "sso" end here, with the dialog
                            // already closed.
                            if (verifyOTPResponse.getData().getType().equalsIgnoreCase("normal")) {
                                setOtpResponseData();
                            } else if (verifyOTPResponse.getData().getType().equalsIgnoreCase("sso")) {
                                isFromSso = true;
                                Intent intent = new Intent(context, SsoWebViewActivity.class);
                                intent.putExtra("url", verifyOTPResponse.getData().getUrl());
                                intent.putExtra("title", "SSO Login");
                                startActivity(intent);

                            }
                        }


                    } else {
                        dismissPleaseWaitDialog();
                        // A non-200 reply shows the server message from the data, which was
                        // checked non-null above.
                        CommonMethods.shortToast(NewLoginActivity.this, verifyOTPResponse.getData().getMessage());
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    dismissPleaseWaitDialog();

                    CommonMethods.shortToast(NewLoginActivity.this, getString(R.string.no_Internet_connection));

                }
            });
        } else {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Needs verifyOTPResponse with non-null data. It persists endpoint, journey, feature and call
     * flags, the user id, the token and nominee values, then routes by action. "multiple" goes to
     * the email login fragment, "family" to the pending-invite screen. Any other action either
     * shows the welcome fragment or goes on to verifyOtpSucess.
     */
    public final void setOtpResponseData() {
        if (!TextUtils.isEmpty(verifyOTPResponse.getData().getEndpoint())) {
            CommonMethods.saveDefaultBaseUrl(NewLoginActivity.this, verifyOTPResponse.getData().getEndpoint());
        }

        if (!TextUtils.isEmpty(verifyOTPResponse.getData().getJourneyValue())) {
            ProfileData.saveJourneyValue(NewLoginActivity.this, verifyOTPResponse.getData().getJourneyValue());
        }

        if (!TextUtils.isEmpty(verifyOTPResponse.getData().getNewhome())) {
            ProfileData.saveNewHomeValue(NewLoginActivity.this, verifyOTPResponse.getData().getNewhome());
        }
        if (!TextUtils.isEmpty(verifyOTPResponse.getData().getNhsQuestions())) {
            CommonMethods.saveStringPreferences(NewLoginActivity.this, "isNhsQuestions", verifyOTPResponse.getData().getNhsQuestions());
        }
        CommonMethods.saveBooleanPreferences(NewLoginActivity.this, "isEmailOptional", verifyOTPResponse.getData().isEmailOptional());
        CommonMethods.saveBooleanPreferences(NewLoginActivity.this, "isCoachCallDone", verifyOTPResponse.getData().isCoachCallDone());
        CommonMethods.saveBooleanPreferences(NewLoginActivity.this, "isDoctorCallDone", verifyOTPResponse.getData().isDoctorCallDone());
        CommonMethods.saveBooleanPreferences(NewLoginActivity.this, "isShowDoctorAppointment", verifyOTPResponse.getData().isShowDoctorAppointment());
        // Stored as an int preference. The server value is saved as it arrives.
        CommonMethods.saveIntPreferences(NewLoginActivity.this, "key_push_notifications_on_user", verifyOTPResponse.getData().getLocalPushSettings());

        // The analytics id is saved only together with a non-empty user id.
        if (verifyOTPResponse != null && verifyOTPResponse.getData() != null &&
                !TextUtils.isEmpty(verifyOTPResponse.getData().getGalridexUserId())) {
            ProfileData.saveUserId(context, (verifyOTPResponse.getData().getGalridexUserId()));
            ProfileData.saveAnalyticsId(context, verifyOTPResponse.getData().getAnalyticsId());
        }

        if (verifyOTPResponse.getData() != null) {
            CommonMethods.saveBooleanPreferences(context, "KEY_IS_IS_NOMINEE",
                    verifyOTPResponse.getData().isNominee());
        }
        if (verifyOTPResponse.getData() != null && verifyOTPResponse.getData().getNomineeSubTitle() != null &&
                !TextUtils.isEmpty(verifyOTPResponse.getData().getNomineeSubTitle())) {
            CommonMethods.saveStringPreferences(context, "KEY_IS_NOMINEE_SUB_TITLE",
                    verifyOTPResponse.getData().getNomineeSubTitle());
        }
        if (verifyOTPResponse.getData() != null && verifyOTPResponse.getData().getNomineeTitle() != null &&
                !TextUtils.isEmpty(verifyOTPResponse.getData().getNomineeTitle())) {
            CommonMethods.saveStringPreferences(context, "KEY_IS_NOMINEE_TITLE",
                    verifyOTPResponse.getData().getNomineeTitle());
        }
        // This only ever sets the flag to true. A status other than "active" leaves any earlier
        // stored value as it was.
        if (verifyOTPResponse != null && verifyOTPResponse.getData().getStatus() != null) {
            if (verifyOTPResponse.getData().getStatus().equalsIgnoreCase("active")) {
                CommonMethods.saveBooleanPreferences(NewLoginActivity.this, "userStatusActive", true);
            }
        }
        if (verifyOTPResponse != null && !TextUtils.isEmpty(verifyOTPResponse.getData().getGalridexAccessToken())) {
            ProfileData.saveAccessToken(context, verifyOTPResponse.getData().getGalridexAccessToken());
        }

        // The verify request carried the device identifier, so it is marked as already sent.
        CommonMethods.saveBooleanPreferences(context, "key_is_device_identifier_sent_to_server", true);

        if (verifyOTPResponse.getData().getAction().equalsIgnoreCase("multiple")) {
            dismissPleaseWaitDialog();
            // Built with a null argument, and the sign-in tag is reused. The toolbar gets no back
            // arrow because blockBackPress stays false on this path.
            emailLoginFragment = EmailLoginFragment.newInstance(null);
            setMobileBackKey(0);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, emailLoginFragment, "NewSignInFragment").commitAllowingStateLoss();

            sendClevertaploginEvents();
        } else if (verifyOTPResponse.getData().getAction().equalsIgnoreCase("family")) {
            dismissPleaseWaitDialog();

            // The family path saves the mobile, country and verified flag here, since it never
            // reaches verifyOtpSucess.
            ProfileData.saveUserMobile(NewLoginActivity.this, mobileNumberEntered);
            ProfileData.saveCountryCode(context, countryCode);
            CommonMethods.saveBooleanPreferences(NewLoginActivity.this, "key_is_number_verified", true);

            sendClevertaploginEvents();

            startActivity(new Intent(NewLoginActivity.this, PendingInviteActivity.class));
            // The activity finishes, so back from the invite screen leaves the app instead of
            // returning to login.
            finish();
        } else {

            // The container is stretched to fill its parent with zero margins before the welcome
            // or next screen is shown.
            LinearLayout.LayoutParams paramsF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            paramsF.setMargins(0, 0, 0, 0);
            findViewById(R.id.container).setLayoutParams(paramsF);


            // The preference is read with type 2 and cast to a String. The welcome fragment is
            // shown only when it is non-empty and the account is not yet active. Its done callback
            // later calls verifyOtpSucess.
            String packageName = (String) CommonMethods.getPreferences(NewLoginActivity.this, "key_welcome_screen", 2);

            if (!TextUtils.isEmpty(packageName) && !verifyOTPResponse.getData().getStatus().equalsIgnoreCase("active")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, ChallengesWelcomeFragment.newInstance(false), "ChallengesWelcomeFragment").commitAllowingStateLoss();
                dismissPleaseWaitDialog();
            } else {
                verifyOtpSucess(verifyOTPResponse);
            }
            // Only the "login" action sends the login event here. The "multiple" and "family"
            // branches send it above. "new" and other actions send none.
            if (verifyOTPResponse.getData().getAction().equalsIgnoreCase("login")) {
                sendClevertaploginEvents();
            }
            // Set after the next screen is committed, so back can no longer return to the OTP
            // step.
            blockBackPress = true;
        }


        //fitbit key & sec key
        if (verifyOTPResponse.getData().getFitbitClientSecret() != null && verifyOTPResponse.getData().getFitbitEncryptionKey() != null) {
            ProfileData.saveFitbitClientSecret(NewLoginActivity.this, verifyOTPResponse.getData().getFitbitClientSecret());
            ProfileData.saveFitbitEncryptionKey(NewLoginActivity.this, verifyOTPResponse.getData().getFitbitEncryptionKey());

            CommonMethods.generateAuthenticationConfiguration(getApplicationContext(), RootActivity.class);
        }
    }

    /**
     * Saves the verified mobile, the country code and the verified flag, then acts on the action.
     * "login" saves the session and fetches the profile. "multiple" shows the email fragment
     * without changing the toolbar. "new" opens the tracker onboarding screen and finishes. Other
     * actions stop after the saves.
     */
    public final void verifyOtpSucess(VerifyOTPResponse response) {

        ProfileData.saveUserMobile(NewLoginActivity.this, mobileNumberEntered);
        ProfileData.saveCountryCode(context, countryCode);
        CommonMethods.saveBooleanPreferences(NewLoginActivity.this, "key_is_number_verified", true);

        if (response.getData().getAction().equalsIgnoreCase("login")) {
            // The verify data is passed where the email-login data type is expected, so both paths
            // share the same save and fetch steps.
            saveDataAndProceed(response.getData());

        } else if (response.getData().getAction().equalsIgnoreCase("multiple")) {
            emailLoginFragment = EmailLoginFragment.newInstance(null);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, emailLoginFragment, "NewSignInFragment").commitAllowingStateLoss();
        } else if (response.getData().getAction().equalsIgnoreCase("new")) {
            ProfileData.getUserCountry(this);

            Intent newIntent = new Intent(context, FreemiumTrackerScreen.class);
            // Clear-top, followed by finish, keeps the login screen off the back stack.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(newIntent);
            finish();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            if (resultCode == RESULT_CANCELED) {
                ProfileData.saveUserId(NewLoginActivity.this, "");
                // The static copy is cleared as well, because saving an empty preference alone
                // would leave the in-memory id in place.
                ProfileData.userId = "";
                CommonMethods.clearPreferences(NewLoginActivity.this);
                finish();

            } else if (resultCode == RESULT_OK) {
                setOtpResponseData();
            }
        }
    }

    @Override
    public void onResendOTPClicked(String mobileNumber, String countryCode) {
        // A resend repeats the whole check request, so the OTP-message flag and the call-OTP flag
        // are read again.
        otpClicked(mobileNumber, countryCode);
    }

    @Override
    public void onResendEmailOTPClicked(String emailEntered) {
        // A resend by email repeats the check, so an account that has since moved to SSO would
        // open the web view.
        emailClick(emailEntered);
    }

    @Override
    public void onCallOTPClicked(String mobileNumber, String countryCode) {
        // The call request runs in the background and gives no feedback on a 200 reply.
        callOtpClicked(mobileNumber, countryCode);
    }

    @Override
    public void blockBackKey(boolean otpBlockBackPress) {
        // Set by the OTP fragment. It is read only in onBackPressed.
        this.otpBlockBackPress = otpBlockBackPress;
    }


    @Override
    public void onEmailLogin(String email, String password) {
        // The password is hashed inside emailLogin, not here.
        emailLogin(email, password);
    }

    @Override
    public void onChallengeDoneClicked(boolean fromEmailFlow) {

        // The flag picks which stored reply to continue with: the verify response for the OTP
        // path, or the email-login data for the email path.
        if (!fromEmailFlow) {
            verifyOtpSucess(verifyOTPResponse);
        } else {
            saveDataAndProceed(data);
        }
    }

    @Override
    public void setToolbarColorToWhiteChallenges() {
        // Only the elevation is reset. The colours set by setMobileBackKey stay as they are.
        setToolbarElevation(0);
    }

    @Override
    public void onUpNavigation() {
        // The toolbar up arrow follows the same rules as the system back key.
        onBackPressed();
    }

    @Override
    public void onImageClick() {
        //doNothing
    }

    @Override
    public void onTitleClick() {
        //doNothing
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        // Returns false because there is no toolbar menu and no item is handled.
        return false;
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }


    /**
     * Sends VERIFY_EXISTING_USER_BY_EMAIL with the MD5-hashed password. The reply code is compared
     * as the text "200". On success it shows the welcome fragment or saves and proceeds, stores
     * the single-screen flag and blocks back. The status test reads verifyOTPResponse, which in
     * this activity is set by the verify step that leads to the email fragment.
     */
    public final void emailLogin(String email, String password) {
        if (CommonMethods.isNetworkAvailable(context.getApplicationContext())) {
            CommonMethods.printLog("d", TAG, "isNetworkAvailable: ");
            showPleaseWaitDialog();

            final Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("email", email);
            // Only the hash produced by the helper is sent, not the plain password.
            queryMap.put("password", CommonMethods.GetMD5HashData(password));
            queryMap.put("deviceIdentifier", CommonMethods.getDeviceIdentier(NewLoginActivity.this));
            queryMap.put("country", CommonMethods.getCountryForLoginSignup(NewLoginActivity.this));

            NetworkManager.getInstance().request(getApplicationContext(), queryMap,
                    REQUEST.VERIFY_EXISTING_USER_BY_EMAIL, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {

                            VerifyExistingUserByEmailResponse verifyExistingUserByEmailResponse = (VerifyExistingUserByEmailResponse) response.body();
                            if (verifyExistingUserByEmailResponse != null) {
                                // Stored before the code check, so the error branch can read the
                                // server message from it.
                                data = verifyExistingUserByEmailResponse.getData();
                                if (verifyExistingUserByEmailResponse.getCode().equals("200")) {
                                    CommonMethods.saveBooleanPreferences(NewLoginActivity.this, "isEmailOptional", verifyExistingUserByEmailResponse.getData().isEmailOptional());
                                    LinearLayout.LayoutParams paramsF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                    paramsF.setMargins(0, 0, 0, 0);
                                    findViewById(R.id.container).setLayoutParams(paramsF);


                                    String packageName = (String) CommonMethods.getPreferences(NewLoginActivity.this, "key_welcome_screen", 2);

                                    if (!TextUtils.isEmpty(packageName) && !verifyOTPResponse.getData().getStatus().equalsIgnoreCase("active")) {
                                        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                                                ChallengesWelcomeFragment.newInstance(true), "ChallengesWelcomeFragment").commitAllowingStateLoss();
                                    } else {
                                        saveDataAndProceed(data);
                                    }
                                    CommonMethods.saveBooleanPreferences(context, "KEY_IS_SINGLE_SCREEN",
                                            data.isSingleScreen());
                                    blockBackPress = true;
                                    // Called after the screen change, so the toolbar loses its
                                    // back arrow whichever branch ran.
                                    setMobileBackKey(0);

                                } else {
                                    CommonMethods.shortToast(NewLoginActivity.this, data.getMessage());
                                }
                            }
                            // Runs after every success reply, including a null body. The dialog
                            // stays up while saveDataAndProceed starts its own request;
                            // fetchProfile shows it again.
                            dismissPleaseWaitDialog();
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            dismissPleaseWaitDialog();
                            CommonMethods.shortToast(NewLoginActivity.this, getString(R.string.no_Internet_connection));
                        }

                    });
        } else {
            Toast.makeText(context, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Writes the session from login data: modular response, ids, nominee values, token, app
     * version, feature flag, corporate value, band availability, analytics profile, crash-report
     * user and MAC id. It then calls fetchProfile last, once the id and token are already stored.
     */
    public final void saveDataAndProceed(final VerifyExistingUserByEmailData data) {
        CommonMethods.saveModularResponse(data, context);
        ProfileData.saveUserId(this, data.getGalridexUserId());
        ProfileData.saveAnalyticsId(this, data.getAnalyticsId());
        CommonMethods.saveBooleanPreferences(context, "KEY_IS_IS_NOMINEE",
                data.isNominee());
        // Nominee titles are written only when they are non-empty, so an earlier value survives a
        // blank one.
        if (data.getNomineeSubTitle() != null && !TextUtils.isEmpty(data.getNomineeSubTitle())) {
            CommonMethods.saveStringPreferences(context, "KEY_IS_NOMINEE_SUB_TITLE",
                    data.getNomineeSubTitle());
        }
        if (data.getNomineeTitle() != null && !TextUtils.isEmpty(data.getNomineeTitle())) {
            CommonMethods.saveStringPreferences(context, "KEY_IS_NOMINEE_TITLE",
                    data.getNomineeTitle());
        }
        ProfileData.saveAccessToken(this, data.getGalridexAccessToken());
        CommonMethods.saveAppVersionCode(this);
        // The feature value is turned into text by string concatenation before it is stored.
        CommonMethods.saveFeatureFlag("featureIncluded", data.getFeatureIncluded() + "");
        CommonMethods.saveCorporateValue(this, data);
        CommonMethods.saveIntPreferences(NewLoginActivity.this,
                "band_available", data.getBandAvailable());

        CleverTap.updateUserProfile(context, data.getAnalyticsId());


        // The crash-report user is set only when a user id exists, while the preference save above
        // runs either way.
        if (data.getGalridexUserId() != null) CrashlyticsGalriDex.setFireBaseUserData(data.getGalridexUserId());

        String mac = data.getMac();
        ProfileData.saveKeyMacId(this,mac);
        fetchProfile(data);
    }

    /**
     * Requests the profile with the base query map. On code 200 it saves the profile and forces
     * push re-registration if the server asks for it. It then routes by the login status whether
     * or not the profile save worked. Active users go to home, others to onboarding. Background
     * fetches follow, and the dialog closes last. A failure only closes the dialog and leaves the
     * user on this screen.
     */
    public final void fetchProfile(final VerifyExistingUserByEmailData data) {
        try {
            showPleaseWaitDialog();
            NetworkManager.getInstance().request(getApplicationContext(), NetworkManager.getInstance().getRequestQueryMap(),
                    REQUEST.FETCH_PROFILE, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            FetchProfileDataResponse fetchProfileDataResponse = (FetchProfileDataResponse) response.body();
                            if (fetchProfileDataResponse != null && fetchProfileDataResponse.getCode() == 200) {
                                fetchProfileDataResponse.saveFetchProfileApiData(NewLoginActivity.this, fetchProfileDataResponse.getData());
                                // Re-registration is forced only when the server sets the flag.
                                // Active users are registered again without force below.
                                if (fetchProfileDataResponse.getData().isGcm_token_force())
                                    registerGCM(true);
                            }

                            // The status comes from the login data, not the profile reply, so
                            // routing works even when the profile code is not 200.
                            status = data.getStatus();
                            if (status.equalsIgnoreCase("active")) {

                                // The tracker service is started only on devices where the BLE
                                // manager reports support.
                                if (BleManager.isAvailable(NewLoginActivity.this)) {
                                    CommonMethods.startTrackerService(getApplicationContext());
                                }

                                Intent i = new Intent(context, HomeBaseTabActivity.class);

                                registerGCM(false);
                                // Clear-top with single-top reuses an existing home activity and
                                // drops anything above it. finish then removes login.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(i);
                                finish();
                            } else {
                                // The email-verification flag is stored only for inactive users
                                // and only when the value is "Y".
                                if (data.getEmailVerification().equalsIgnoreCase("Y")) {
                                    CommonMethods.saveBooleanPreferences(context, "emailVerificaiton", true);
                                }
                                InActiveUserDirection();
                            }


                            // These calls run on both routes, after startActivity and finish,
                            // using this activity and the application context.
                            ReminderUtil.fetchReminders(context);
                            CommonMethods.saveDownloadEndDate(NewLoginActivity.this);
                            if (CommonMethods.isNetworkAvailable(NewLoginActivity.this)) {
                                new FetchAppVersionApi().fetchAppVersion(getApplicationContext(), null);
                            }

                            CommonMethods.fetchEndPoints(NewLoginActivity.this);
                            CommonApiCalls.callFetchEntryPointData(NewLoginActivity.this);
                            dismissPleaseWaitDialog();
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            dismissPleaseWaitDialog();
                        }
                    });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Hands an empty bundle to the onboarding navigation helper, which picks the next screen. Any
     * exception is logged and the user stays here.
     */
    public final void InActiveUserDirection() {
        try {
            Bundle bundle = new Bundle();
            OnBoardingNavigation.showOnBoardingNavigationFlow(NewLoginActivity.this, bundle);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The middle argument is always false. Only the force flag comes from the caller.
     */
    public final void registerGCM(boolean force) {
        CommonMethods.RegisteredGCM(NewLoginActivity.this, false, force);
    }

    /**
     * Skips when the activity is finishing or destroyed, where showing a dialog window could
     * throw. It also skips when the dialog is already up, so nested requests do not stack dialogs.
     */
    public final void showPleaseWaitDialog() {
        try {
            if (isFinishing() || isDestroyed()) return;
            if (pleaseWaitDialog != null && !pleaseWaitDialog.isShowing()) pleaseWaitDialog.show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Uses the same lifecycle guard, so a reply that arrives after finish leaves the dialog to
     * onDestroy.
     */
    public final void dismissPleaseWaitDialog() {
        try {
            if (isFinishing() || isDestroyed()) return;
            if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) pleaseWaitDialog.dismiss();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Sends one login event to each analytics helper with fixed method and type values. Each
     * branch of setOtpResponseData calls it at most once.
     */
    public final void sendClevertaploginEvents(){
        HashMap<String, Object> loginMap = new HashMap<>();
        loginMap.put("Method", "SignIn");
        loginMap.put("Type", "login");

        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0,
                "Login", loginMap);
        FireBaseUtils.sendLoginEvent(getApplicationContext(), "", "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Has an empty body and is called once from onCreate.
     */
    public final void initListeners() {

    }

    /**
     * Has an empty body and is called once from onCreate, before initListeners.
     */
    public final void initViews() {

    }
}
