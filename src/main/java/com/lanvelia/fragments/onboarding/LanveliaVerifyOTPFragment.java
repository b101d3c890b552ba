/*
 * Runs the one-time-password step of onboarding. It shows the number, accepts a six-digit code and
 * runs a 59-second countdown before the resend and call options come back. The code is sent to one
 * of two verify requests, chosen by the stored user-active flag. Active users finish the host
 * activity on success. Other users go through handleVerifyOtpResponse, which saves tokens and ids
 * and then either logs in an existing account (saveExistingUserData, then fetchProfile, then home
 * or onboarding) or routes a new account by country. The host must implement OtpActionListener
 * before onCreateView runs, because the countdown and click handlers call it, and remainingSeconds
 * is shared between those handlers and the timer task.
 */
package com.lanvelia.fragments.onboarding;

import retrofit2.Response;
import com.network.REQUEST;
import com.network.NetworkManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvelia.activities.AllianzActivationCodeInfo;
import com.lanvelia.activities.HomeActivity;
import com.branoza.GalriDex.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.galridex.fitbit.RootActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.BaseResponse;
import com.galridex.models.FetchProfileDataResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.login.VerifyExistingUserByEmailData;
import com.galridex.models.login.VerifyOTPResponse;
import com.galridex.onboarding.FreemiumTrackerScreen;
import com.galridex.remindernew.ReminderUtil;
import com.galridex.widgets.GalriDexButton;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.GalridexAnalyticsHelper;
import com.branoza.GalriDex.CleverTap;
import com.galridex.analytics.FireBaseUtils;
import com.galridex.constants.CommonEnviornment;
import com.galridex.onboarding.CrashlyticsGalriDex;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.utils.FetchAppVersionApi;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.AppUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Verifies the mobile number with a one-time password during onboarding.
 */
public class LanveliaVerifyOTPFragment extends Fragment {

    /**
     * Taken from the host context in onAttach and set to null in onDetach, right after
     * onFragmentDetached is sent.
     */
    public OtpActionListener listener;
    /**
     * Read back from the arguments bundle in onCreate. The mobile number is sent without its
     * country code, which travels separately as "extention".
     */
    public String mobile, countryCode;
    public EditText otpInput;
    public GalriDexButton verifyButton;
    public PleaseWaitDialog progressDialog;
    public View editNumberView;
    public View callOtpLayout;
    public TextView timerText, resendOtpView, callOtpView;
    public Timer countdownTimer;
    /**
     * Loaded in onCreate and cast to boolean. It decides whether sendOtpRequest makes the in-app
     * mobile verification call or the login verification call.
     */
    public boolean isUserActive;
    /**
     * Resolved in onActivityCreated and appended to each countdown tick's text.
     */
    public String minuteLabel;
    public final int initialSeconds = 59;
    /**
     * Seconds left before resend or call may fire. The resend and call handlers only act once this
     * is zero or less.
     */
    public int remainingSeconds = initialSeconds;
    /**
     * Set and cleared within a single verify click or Done press, around the synchronous part of
     * submitting.
     */
    public boolean isRequestInFlight;


    /**
     * Stores both values under the keys "mobile" and "countryCode", which onCreate reads back.
     * Keeping them in the arguments bundle lets them survive fragment recreation.
     */
    public static LanveliaVerifyOTPFragment newInstance(String mobile, String countryCode) {
        LanveliaVerifyOTPFragment fragment = new LanveliaVerifyOTPFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putString("countryCode", countryCode);
        fragment.setArguments(args);
        return fragment;
    }

    public String getPhoneNumber() {
        return mobile;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        minuteLabel = getString(R.string.min);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context does not implement
        // OtpActionListener.
        listener = (OtpActionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new PleaseWaitDialog(getActivity(), getString(R.string.pleasE_wait_msg));
        mobile = getArguments().getString("mobile");
        countryCode = getArguments().getString("countryCode");
        // The preference value is cast to boolean, so the stored value must be a Boolean for this
        // cast to succeed.
        isUserActive = (boolean) AppUtils.getPreference(getActivity(), "userStatusActive", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before listeners are attached to them. restartCountdown needs timerText
        // and listener, so it comes last.
        View view = inflater.inflate(R.layout.allianz_verfy_opt_layout, container, false);
        bindViews(view);
        bindClickListeners();
        restartCountdown();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled in onDestroy, not onDestroyView, so it keeps ticking while
        // only the view is gone.
        cancelTimer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host is notified before the reference is dropped.
        listener.onFragmentDetached();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_OtpScreen_Allianz", "", "Onboarding"));
    }

    /**
     * Lets the host put a code into the field. The text watcher then recolours the verify button.
     */
    public void setOtpText(String otp) {
        otpInput.setText(otp);
    }

    public final void bindViews(View view) {
        editNumberView = view.findViewById(R.id.imgEditNumber);
        otpInput = (EditText) view.findViewById(R.id.editTextOtp);
        verifyButton = (GalriDexButton) view.findViewById(R.id.verifyOTP);
        resendOtpView = (TextView) view.findViewById(R.id.resend_otp);
        callOtpView = (TextView) view.findViewById(R.id.callOtp);
        TextView phoneView = (TextView) view.findViewById(R.id.tvMobileNo);
        timerText = (TextView) view.findViewById(R.id.otpTimer);
        callOtpLayout = view.findViewById(R.id.callOtpLayout);
        // For example, country code "1" and mobile "5550100" display as "+1 5550100".
        phoneView.setText("+" + countryCode + " " + mobile);
    }

    public final void bindClickListeners() {
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRequestInFlight) {
                    isRequestInFlight = true;
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        // Only input that trims to exactly six characters is submitted. Shorter or
                        // longer input is ignored without any message.
                        if (isOtpComplete()) {
                            submitOtp(getPhoneNumber());
                            AppUtils.hideKeyboard(getActivity(), otpInput);
                        }
                        isRequestInFlight = false;
                    } else {
                        isRequestInFlight = false;
                        AppUtils.showToast(getActivity(), getString(R.string.no_Internet_connection));
                    }
                }
            }
        });

        resendOtpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    // The timer view is shown on every online tap, even while the countdown is
                    // still running.
                    showResendControls(true);
                    // Only after the countdown has reached zero does it ask the host to resend,
                    // clear the field, start a fresh 59-second countdown and log the event.
                    if (remainingSeconds <= 0) {
                        listener.onResendOtp(getPhoneNumber(), countryCode);
                        otpInput.setText("");
                        restartCountdown();
                        trackOtpEvent("ResendCode", "");
                    }
                } else {
                    AppUtils.showToast(getActivity(), getString(R.string.no_Internet_connection));
                }

            }
        });

        callOtpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    showResendControls(true);
                    if (remainingSeconds <= 0) {
                        // Same gating as resend, but the host is asked to deliver the code by a
                        // call.
                        listener.onVerifyViaCall(getPhoneNumber(), countryCode);
                        otpInput.setText("");
                        restartCountdown();
                        trackOtpEvent("VerifyViaCall", "");
                    }
                } else {
                    AppUtils.showToast(getActivity(), getString(R.string.no_Internet_connection));
                }

            }
        });

        editNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands control back to the host so the number can be changed.
                listener.onEditNumber();
                trackOtpEvent("EditNumber", "");
            }
        });

        otpInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done from the keyboard follows the same path as the verify button. Returning
                // true consumes the Done action, and other actions return false so default
                // handling continues.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!isRequestInFlight) {
                        isRequestInFlight = true;
                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            if (isOtpComplete()) {
                                submitOtp(getPhoneNumber());
                                AppUtils.hideKeyboard(getActivity(), otpInput);
                            }
                            isRequestInFlight = false;
                        } else {
                            isRequestInFlight = false;
                            AppUtils.showToast(getActivity(), getString(R.string.no_Internet_connection));
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button turns green once six characters are present and grey otherwise, so it
                // mirrors isOtpComplete.
                if (isOtpComplete()) {
                    if (otpInput.equals("")) {
                        verifyButton.setColor(GalriDexButton.COLOR.GREY, true);
                    } else {
                        verifyButton.setColor(GalriDexButton.COLOR.GREEN, true);
                    }
                } else {
                    verifyButton.setColor(GalriDexButton.COLOR.GREY, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * true hides resend, call and edit and shows the timer. false does the reverse, and shows the
     * call option only when the "key_show_call_otp" preference is true.
     */
    public final void showResendControls(boolean showTimer) {
        if (showTimer) {
            resendOtpView.setVisibility(View.GONE);
            callOtpLayout.setVisibility(View.GONE);
            editNumberView.setVisibility(View.GONE);
            timerText.setVisibility(View.VISIBLE);
        } else {
            timerText.setVisibility(View.GONE);
            resendOtpView.setVisibility(View.VISIBLE);
            editNumberView.setVisibility(View.VISIBLE);
            // The preference value is cast to boolean and decides whether the call option appears.
            if ((boolean) AppUtils.getPreference(getActivity(), "key_show_call_otp", 0)) {
                callOtpLayout.setVisibility(View.VISIBLE);
            } else {
                callOtpLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void sendOtpRequest(Map<String, Object> map, final String mobile) {
        // The field mobile and the country code are saved before the network check, so they
        // persist even when the device is offline.
        AppUtils.saveStringPreference(getActivity(), "phoneNo", this.mobile);
        ProfileData.saveCountryCode(getActivity(), countryCode);

        try {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                progressDialog.show();

                if (isUserActive) {
                    // The base URL comes from preferences, and the path prefix depends on the user
                    // type. For example, an Allianz user posts to baseUrl +
                    // "allianzuser/verify_mobile_otp", and a user of neither type posts to baseUrl
                    // + "user/verify_mobile_otp".
                    String baseUrl = (String) AppUtils.getPreference(getActivity(), CommonEnviornment.BASE_URL, 2);
                    String newUrl = "user/verify_mobile_otp";

                    if (ProfileData.isAllianzUser(getActivity())) {
                        newUrl = "allianzuser/" + "verify_mobile_otp";
                    } else if (ProfileData.isNhsUser(getActivity())) {
                        newUrl = "nhsuser/" + "verify_mobile_otp";
                    }
                    newUrl = baseUrl + newUrl;
                    // The request is skipped when the fragment is no longer attached. The progress
                    // dialog shown above then stays up.
                    if (getActivity() != null)
                        NetworkManager.getInstance().request(getActivity().getApplicationContext(), newUrl, map, REQUEST.VERIFY_OTP_INSIDE_APP, new NetworkManager.RequestCallback() {
                            @Override
                            public void onFailure(REQUEST networkCallFor, Response failureReason) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                AppUtils.showToast(getActivity(), getString(R.string.no_Internet_connection));
                            }

                            @Override
                            public void onSuccess(REQUEST networkCallFor, Response successObj) {
                                BaseResponse baseResponse = (BaseResponse) successObj.body();

                                // On code 200 it saves the number, country code and verification
                                // flags, then finishes the host activity.
                                if (baseResponse != null && baseResponse.getCode() == 200) {
                                    ProfileData.saveUserMobile(getActivity(), mobile);
                                    ProfileData.saveCountryCode(LanveliaVerifyOTPFragment.this.getActivity(), countryCode);
                                    AppUtils.saveBooleanPreference(getActivity(), "key_is_number_verified", true);
                                    AppUtils.saveBooleanPreference(getActivity(), "key_mobile_verified", false);
                                    AppUtils.saveBooleanPreference(getActivity(), "key_is_device_identifier_sent_to_server", true);
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }

                                }
                                // A server message is shown whenever the response carries one,
                                // whether or not the code was 200.
                                if (baseResponse != null && baseResponse.getData() != null
                                        && !TextUtils.isEmpty(baseResponse.getData().getMessage())) {
                                    AppUtils.showToast(getActivity(), baseResponse.getData().getMessage());
                                }
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }
                        });
                } else {
                    // Login verification uses the request overload without a URL. Its response
                    // goes to handleVerifyOtpResponse after the dialog closes.
                    if (getActivity() != null)
                        NetworkManager.getInstance().request(getActivity().getApplicationContext(), map, REQUEST.VERIFY_LOGIN, new NetworkManager.RequestCallback() {
                            @Override
                            public void onFailure(REQUEST networkCallFor, Response failureReason) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                AppUtils.showToast(getActivity(), getString(R.string.no_Internet_connection));
                            }

                            @Override
                            public void onSuccess(REQUEST networkCallFor, Response successObj) {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                handleVerifyOtpResponse(successObj, mobile);
                            }
                        });
                }


            } else {
                AppUtils.showToast(getActivity(), getString(R.string.no_Internet_connection));
            }
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are logged and not rethrown.
            AppUtils.logException(e);
        }
    }

    /**
     * Reads a VerifyOTPResponse. On code 200 it saves the endpoint, journey, email-optional flag,
     * access token, user and analytics ids and the mobile number, then branches on the response
     * action. Any other code shows the server message.
     */
    public final void handleVerifyOtpResponse(Response successObj, final String mobile) {
        try {
            final VerifyOTPResponse OTPResponse = (VerifyOTPResponse) successObj.body();
            if (OTPResponse != null && OTPResponse.getCode() == 200) {

                if (!TextUtils.isEmpty(OTPResponse.getData().getEndpoint())) {
                    // The server can supply an endpoint, which becomes the default base URL for
                    // later requests.
                    CommonMethods.saveDefaultBaseUrl(getActivity(), OTPResponse.getData().getEndpoint());
                }
                if (!TextUtils.isEmpty(OTPResponse.getData().getJourneyValue()))
                    ProfileData.saveJourneyValue(getActivity(), OTPResponse.getData().getJourneyValue());
                AppUtils.saveBooleanPreference(getActivity(), "isEmailOptional", OTPResponse.getData().isEmailOptional());
                if (OTPResponse.getData() != null && !TextUtils.isEmpty(OTPResponse.getData().getGalridexAccessToken())) {
                    ProfileData.saveAccessToken(getActivity(), OTPResponse.getData().getGalridexAccessToken());
                }

                if (OTPResponse.getData() != null && !TextUtils.isEmpty(OTPResponse.getData().getGalridexUserId())) {
                    ProfileData.saveUserId(getActivity(), OTPResponse.getData().getGalridexUserId());
                    ProfileData.saveAnalyticsId(getActivity(), OTPResponse.getData().getAnalyticsId());
                    // The app-launched analytics event runs on a separate thread, so it does not
                    // hold up the UI thread.
                    Thread appsFlyerThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GalridexAnalyticsHelper.getInstance(getActivity()).setAppLaunchedEvent();
                        }
                    });
                    appsFlyerThread.start();
                }


                ProfileData.saveUserMobile(getActivity(), mobile);
                AppUtils.saveBooleanPreference(getActivity(), "key_is_device_identifier_sent_to_server", true);
                // Both Fitbit values must be non-null before they are saved and RootActivity is
                // launched. The action branch below still runs afterwards.
                if (OTPResponse.getData().getFitbitClientSecret() != null && OTPResponse.getData().getFitbitEncryptionKey() != null) {
                    ProfileData.saveFitbitClientSecret(getActivity(), OTPResponse.getData().getFitbitClientSecret());
                    ProfileData.saveFitbitEncryptionKey(getActivity(), OTPResponse.getData().getFitbitEncryptionKey());
                    AppUtils.launchScreen(getActivity(), RootActivity.class);
                }

                // The action "login" (any letter case) means an existing account. Any other action
                // is treated as a new signup and routed by the stored country.
                if (OTPResponse.getData().getAction().equalsIgnoreCase("login")) {
                    saveExistingUserData(OTPResponse.getData());
                    if (getActivity() != null) {
                        FireBaseUtils.sendLoginEvent(getActivity(), "", "");
                    }
                    HashMap<String, Object> loginMap = new HashMap<>();
                    loginMap.put("Method", "SignIn");
                    loginMap.put("Type", "login");
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Login", loginMap);
                } else {
                    Intent intent;
                    String Country = ProfileData.getUserCountry(getActivity());
                    // Singapore, Hong Kong or Malaysia go to the activation-code screen, and every
                    // other country goes to FreemiumTrackerScreen. The clear-task flags drop the
                    // onboarding screens from the back stack.
                    if (Country.equalsIgnoreCase("Singapore") || Country.equalsIgnoreCase("Hong Kong") || Country.equalsIgnoreCase("Malaysia")) {
                        intent = new Intent(getActivity(), AllianzActivationCodeInfo.class);

                    } else {
                        intent = new Intent(getActivity(), FreemiumTrackerScreen.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                }
            } else {

                AppUtils.showToast(getActivity(), OTPResponse.getData().getMessage());
            }
        } catch (Exception e) {
            // Any exception raised while reading the response is logged, and handling ends without
            // navigation.
            AppUtils.logException(e);
        }
    }


    /**
     * Saves the existing user's data, ids, access token, feature flag, profile, band flag,
     * analytics profile and key id. It then calls fetchProfile, which decides the next screen.
     */
    public final void saveExistingUserData(final VerifyExistingUserByEmailData verifyExistingUserByEmailData) {
        AppUtils.saveUserData(verifyExistingUserByEmailData, getActivity());
        ProfileData.saveUserId(getActivity(), verifyExistingUserByEmailData.getGalridexUserId());
        ProfileData.saveAnalyticsId(getActivity(), verifyExistingUserByEmailData.getAnalyticsId());

        Thread appsFlyerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                GalridexAnalyticsHelper.getInstance(getActivity()).setAppLaunchedEvent();
            }
        });
        appsFlyerThread.start();

        ProfileData.saveAccessToken(getActivity(), verifyExistingUserByEmailData.getGalridexAccessToken());
        AppUtils.markLoggedIn(getActivity());
        CommonMethods.saveFeatureFlag("featureIncluded", "" + verifyExistingUserByEmailData.getFeatureIncluded());
        AppUtils.saveUserProfile(getActivity(), verifyExistingUserByEmailData);
        AppUtils.savePreference(getActivity(), "band_available", verifyExistingUserByEmailData.getBandAvailable());
        CleverTap.updateUserProfile(getActivity(), verifyExistingUserByEmailData.getAnalyticsId());

        if (verifyExistingUserByEmailData.getGalridexUserId() != null) {
            // The user id is passed to crash reporting only when it is non-null.
            CrashlyticsGalriDex.setFireBaseUserData(verifyExistingUserByEmailData.getGalridexUserId());
        }


        String keyId = verifyExistingUserByEmailData.getMac();
        ProfileData.saveKeyMacId(getActivity(), keyId);

        // Called last, so navigation starts only after everything above has been saved.
        fetchProfile(verifyExistingUserByEmailData);
    }

    /**
     * On success it saves the profile data when the code is 200, and registers the device token
     * when the profile asks for it. It then navigates using the status from the verify data,
     * whatever the profile call returned. On failure it only logs, so no navigation happens.
     */
    public final void fetchProfile(final VerifyExistingUserByEmailData verifyExistingUserByEmailData) {

        try {
            if (getActivity() != null)
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), NetworkManager.getInstance().getRequestQueryMap(), REQUEST.FETCH_PROFILE, new NetworkManager.RequestCallback() {
                    @Override
                    public void onFailure(REQUEST networkCallFor, Response failureObj) {
                        if (failureObj != null) {
                            AppUtils.log("e", "SignInActivity", failureObj.message());
                        } else {
                            AppUtils.log("e", "SignInActivity", "error");
                        }
                    }

                    @Override
                    public void onSuccess(REQUEST networkCallFor, Response successObj) {
                        FetchProfileDataResponse fetchProfileData = (FetchProfileDataResponse) successObj.body();
                        if (fetchProfileData != null) {
                            if (fetchProfileData.getCode() == 200) {
                                fetchProfileData.saveFetchProfileApiData(getActivity(), fetchProfileData.getData());
                                if (fetchProfileData.getData().isGcm_token_force()) {
                                    fetchFcmToken();
                                }

                            }
                        }

                        // Status "active" (any case) opens the home screen: HomeActivity for
                        // Allianz users and HomeBaseTabActivity for others. The back stack is
                        // cleared, and the device token is registered.
                        if (verifyExistingUserByEmailData.getStatus().equalsIgnoreCase("active")) {
                            Intent intent;
                            if (ProfileData.isAllianzUser(getActivity())) {
                                intent = new Intent(getActivity(), HomeActivity.class);
                            } else {
                                intent = new Intent(getActivity(), HomeBaseTabActivity.class);
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            if (getActivity() != null) {
                                getActivity().startActivity(intent);
                                getActivity().finish();
                            }
                            fetchFcmToken();

                        } else {
                            // Non-active users continue onboarding. A value of "Y" records that
                            // email verification is set first.
                            if (verifyExistingUserByEmailData.getEmailVerification().equalsIgnoreCase("Y")) {
                                AppUtils.saveBooleanPreference(getActivity(), "emailVerificaiton", true);
                            }
                            OnBoardingNavigation.showOnBoardingNavigationFlow(getActivity(), new Bundle());
                        }

                        // Reminders, post-login tasks and the app-version check run after both
                        // branches.
                        ReminderUtil.fetchReminders(getActivity());
                        AppUtils.runPostLoginTasks(getActivity());
                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            new FetchAppVersionApi().fetchAppVersion(getActivity().getApplicationContext(), null);
                        }
                    }
                });

        } catch (
                Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Sends a PreOnboarding event tagged with this screen's name, the action, the value and the
     * stored app-start source.
     */
    public final void trackOtpEvent(String action, String value) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "PreOnboarding", ClevertapFirebaseAnalyticsUtils.getOnboardingMap("VerifyOtp_Allianz",
                action, value, CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from")));
    }

    public final void restartCountdown() {
        // Resets to 59, so the first tick shows 58 and the 59th tick reaches zero.
        remainingSeconds = 59;
        listener.setResendEnabled(true);
        showResendControls(true);
        // The first text, "00:59 " plus the minute label, is shown at once, because the first tick
        // only fires after one second.
        timerText.setText("00:" + remainingSeconds + " " + getString(R.string.min));
        // Any running timer is cancelled first, so only one countdown ticks at a time.
        cancelTimer();
        countdownTimer = new Timer();
        // The first tick fires after 1000 ms, and later ticks follow every 1000 ms.
        countdownTimer.schedule(new OtpCountdownTask(), 1000, 1000);
    }

    /**
     * Cancels the countdown if one exists. Any exception is logged rather than thrown.
     */
    public final void cancelTimer() {
        try {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }


    /**
     * Requests the instance id and passes the finished task to registerDeviceToken. The complete
     * listener fires on failure as well as success, so registerDeviceToken checks the result
     * itself.
     */
    public final void fetchFcmToken() {
        FirebaseInstanceId.getInstance()
                .getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        registerDeviceToken(task);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        AppUtils.log("e", "GCMIntentService", "onFailure: failed to register : " + e);
                    }
                });
    }

    private void registerDeviceToken(Task<InstanceIdResult> task) {
        // When the task failed, it logs and returns without registering.
        if (!task.isSuccessful()) {
            Log.w("GCMIntentService", "getInstanceId failed", task.getException());
            return;
        }


        // Get new Instance ID token
        final String fcmToken = task.getResult().getToken();

        // The token is sent as "deviceUri" with Android app type and FCM enabled, added to the
        // shared base query map.
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("appType", "Android");
        params.put("fcmEnable", "Y");
        params.put("deviceUri", fcmToken);
        if (getActivity() != null)
            NetworkManager.getInstance().request(getActivity().getApplicationContext(), params, REQUEST.DEVICE_REGISTER, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST networkCallFor, Response successObj) {
                    AppUtils.log("v", "GCMIntentService", "onSuccess: registered : " + fcmToken);
                }

                @Override
                public void onFailure(REQUEST networkCallFor, Response failureObj) {
                    AppUtils.log("e", "GCMIntentService", "onFailure: failed to register : " + fcmToken);
                }
            });

    }

    /**
     * Builds the verify parameters: the mobile number, country code as "extention", the trimmed
     * code, player type "Free" and the device identifier. It then hands them to sendOtpRequest.
     */
    public final void submitOtp(String phoneNumber) {
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("mobile", phoneNumber);
        map.put("extention", countryCode);
        map.put("otp", otpInput.getText().toString().trim());
        map.put("playerType", "Free");
        map.put("deviceIdentifier", CommonMethods.getDeviceIdentier(getActivity()));
        sendOtpRequest(map, phoneNumber);
    }

    public final boolean isOtpComplete() {
        String otpValue = otpInput.getText().toString().trim();
        // The length check already excludes empty input. For example, " 123456 " trims to six
        // characters and passes, while "12345" fails.
        return !otpValue.equals("") && otpValue.length() == 6;
    }

    /**
     * Implemented by the host activity, which receives resend, call, edit, detach and resend-state
     * events from this fragment.
     */
    public interface OtpActionListener {

        void onResendOtp(String phoneNumber, String countryCode);

        void onVerifyViaCall(String phoneNumber, String countryCode);

        /**
         * Called with true when a countdown starts and with false when it reaches zero.
         */
        void setResendEnabled(boolean resendEnabled);

        void onEditNumber();

        void onFragmentDetached();

    }

    /**
     * Runs on the Timer's background thread and moves each tick to the UI thread, because it
     * updates views and shared state.
     */
    public class OtpCountdownTask extends TimerTask {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Trace: 59 becomes 58 and shows "00:58". At 9 the display is padded to
                    // "00:09". Reaching 0 stops the timer, tells the host, and brings back the
                    // resend controls.
                    remainingSeconds--;
                    if (remainingSeconds <= 0) {
                        cancelTimer();
                        listener.setResendEnabled(false);
                        showResendControls(false);
                    } else {
                        String displaySeconds = (remainingSeconds < 10)
                                ? ("0" + remainingSeconds)
                                : ("" + remainingSeconds);
                        timerText.setText("00:" + displaySeconds + " " + minuteLabel);
                    }
                    // Logs the remaining count on every tick, including the final zero.
                    AppUtils.log("d", "OTPTimer", "" + remainingSeconds);
                }
            });
        }
    }
}
