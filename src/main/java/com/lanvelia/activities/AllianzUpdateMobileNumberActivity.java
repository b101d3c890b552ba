/*
 * Lets a user enter a mobile number, receive an OTP and verify it, then saves the number to the
 * profile and leaves the screen. onCreate applies the zh locale when preferred, prefills a sign-up
 * fragment with the profile's number and country code, and starts listening for the OTP text
 * message. Submitting the number calls requestMobileVerify, which swaps in the OTP fragment when
 * the server returns code 200. An OTP read from the message, or a resend or edit from the
 * fragments, feeds back into the same requests. The shared mobileNumber and countryCode fields
 * carry the chosen number between these steps and are what gets saved once verifyMobileOtp
 * succeeds.
 */
package com.lanvelia.activities;

import retrofit2.Response;
import com.galridex.constants.CommonEnviornment;
import com.network.REQUEST;
import com.network.NetworkManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import com.lanvelia.fragments.onboarding.LanveliaSignUpFragment;
import com.lanvelia.fragments.onboarding.LanveliaVerifyOTPFragment;
import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.login.EmailLoginFragment;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.login.VerifyMobileResponse;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.utils.SMSBroadcastReceiver;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.constants.AppUtils;
import com.galridex.constants.CommonMethods;

import java.util.Locale;
import java.util.Map;


public class AllianzUpdateMobileNumberActivity extends ToolbarActivityNew implements LanveliaSignUpFragment.MobileSubmitListener,
        LanveliaVerifyOTPFragment.OtpActionListener, EmailLoginFragment.EmailLoginListener,
        ToolbarActivityNew.OnToolbarNavigation, SMSBroadcastReceiver.OTPReceiveListener {
    /**
     * Kept between requests so a resend reuses the same fragment; onFragmentDetached clears it so
     * the next successful request creates a new one.
     */
    public LanveliaVerifyOTPFragment verifyOtpFragment;
    public LanveliaSignUpFragment signUpFragment;
    public PleaseWaitDialog progressDialog;
    public String logTag = getClass().getSimpleName();
    public Context context;
    public SMSBroadcastReceiver smsReceiver;
    public String mobileNumber;
    /**
     * Set through setResendEnabled; while true, both the back button and toolbar up do nothing.
     */
    public boolean backDisabled = false;
    /**
     * Holds the dialling code without a leading plus; the default is replaced by the profile value
     * in onCreate.
     */
    public String countryCode = "91";
    public boolean isUserActive = false;
    /**
     * Read from the toChangeMobile extra, default true; for an active user it picks finishing over
     * opening the home screen.
     */
    public boolean changeMobile = true;
    /**
     * True from onPause or onStop until onStart or onResume runs again.
     */
    public boolean isPaused = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Done before setContentView so the layout and the strings read afterwards use the zh
        // resources.
        try {
            String lang = (String) AppUtils.getPreference(this, "USER_PREFERED_LANGUAGE", 2);
            if (lang != null && lang.equals("zh")) {
                Resources res = getResources();
                // Change locale settings in the app.
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.setLocale(new Locale(lang));
                res.updateConfiguration(conf, dm);
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }

        context = AllianzUpdateMobileNumberActivity.this;
        // Setting the status bar colour needs API 21 or higher, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.black));
        }

        isUserActive = (Boolean) AppUtils.getPreference(AllianzUpdateMobileNumberActivity.this, "userStatusActive", 0);

        // Without extras changeMobile keeps its default of true.
        if (getIntent().getExtras() != null) {
            changeMobile = getIntent().getExtras().getBoolean("toChangeMobile", true);
        }

        setContentView(R.layout.activity_galridex_new_login);
        setToolbar(NAVTYPE.BACK, "");
        setNavigationListener(this);
        setToolbarTint("#000000");
        setToolbarColor("#00000000");

        mobileNumber = ProfileData.getUserMobile(context);
        countryCode = ProfileData.getCountryCode(context);

        // Strips one leading character when a plus is present, so a stored "+91" becomes "91";
        // this assumes the plus comes first.
        if (countryCode.contains("+")) {
            countryCode = countryCode.substring(1);
        }

        signUpFragment = LanveliaSignUpFragment.newInstance(true, mobileNumber, countryCode);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, signUpFragment, "LanveliaSignUpFragment")
                .commit();

        // Created before any request can start, since showProgress and dismissProgress use it
        // without a null check.
        progressDialog = new PleaseWaitDialog(context, getResources().getString(R.string.msg_please_wait));

        initViews();
        initListeners();
        // The receiver registered here is removed in onDestroy, so it stays live for the whole
        // activity lifetime.
        registerSmsListener();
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
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    public final void initViews() {
    }

    public final void initListeners() {
    }

    /**
     * Used after verification when the user is not yet active; any exception from starting
     * onboarding is logged and the screen stays open.
     */
    public final void navigateToLogin() {
        try {
            OnBoardingNavigation.showOnBoardingNavigationFlow(AllianzUpdateMobileNumberActivity.this, new Bundle());
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    @Override
    public void onResendOtp(String mobile, String countryCode) {
        requestMobileVerify(mobile, countryCode);
    }

    /**
     * Asks the server to deliver the OTP by a phone call. No progress dialog is shown, an alert
     * appears only for a non-200 code with data, and any failed request shows the no-connection
     * toast.
     */
    @Override
    public void onVerifyViaCall(String mobile, String countryCode) {
        if (AppUtils.isNetworkAvailable(this)) {
            Map<String, Object> aMapData = NetworkManager.getInstance().getRequestQueryMap();
            aMapData.put("mobile", mobile);
            aMapData.put("extention", countryCode);
            NetworkManager.getInstance().request(getApplicationContext(), aMapData, REQUEST.ON_CALL_OTP, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestType, Response response) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null && baseResponse.getData() != null) {
                        if (baseResponse.getCode() != 200) {
                            AppUtils.showAlert(AllianzUpdateMobileNumberActivity.this, baseResponse.getData().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST requestType, Response error) {
                    AppUtils.showToast(AllianzUpdateMobileNumberActivity.this, getString(R.string.no_Internet_connection));
                }
            });
        } else {
            AppUtils.showToast(AllianzUpdateMobileNumberActivity.this, getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public void onFragmentDetached() {
        verifyOtpFragment = null;
    }

    /**
     * Asks the server to send an OTP to the number. The progress dialog shown here is dismissed on
     * both the success and failure paths, and a null body or null data just closes the dialog.
     */
    public final void requestMobileVerify(final String mobile, final String countryCode) {
        if (AppUtils.isNetworkAvailable(AllianzUpdateMobileNumberActivity.this)) {
            showProgress();
            Map<String, Object> aMapData = NetworkManager.getInstance().getRequestQueryMap();
            aMapData.put("mobile", mobile);
            aMapData.put("extention", countryCode);
            NetworkManager.getInstance().request(getApplicationContext(), aMapData, REQUEST.VERIFY_MOBILE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestType, Response response) {
                    VerifyMobileResponse mobileResponse = (VerifyMobileResponse) response.body();
                    if (mobileResponse != null && mobileResponse.getData() != null) {
                        if (mobileResponse.getCode() == 200) {
                            // Stores whether the server offers OTP by phone call for this number.
                            AppUtils.saveBooleanPreference(AllianzUpdateMobileNumberActivity.this, "key_show_call_otp", mobileResponse.getData().isShowCallOTP());
                            if (verifyOtpFragment == null) {
                                verifyOtpFragment = LanveliaVerifyOTPFragment.newInstance(mobile, countryCode);
                            }
                            // commitAllowingStateLoss is used because this callback can arrive
                            // after the activity has saved its state, when commit() would throw
                            // IllegalStateException.
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.container, verifyOtpFragment, "VerifyOTPFragment")
                                    .commitAllowingStateLoss();
                        } else {
                            // A non-200 code shows the server message and keeps the sign-up
                            // fragment on screen.
                            AppUtils.showAlert(AllianzUpdateMobileNumberActivity.this, mobileResponse.getData().getMessage());
                        }
                    }
                    dismissProgress();
                }

                @Override
                public void onFailure(REQUEST requestType, Response error) {
                    dismissProgress();
                }
            });
        } else {
            AppUtils.showToast(AllianzUpdateMobileNumberActivity.this, getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public void setResendEnabled(boolean enabled) {
        backDisabled = enabled;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so while backDisabled is true the press is consumed and nothing
        // happens.
        if (!backDisabled) {
            finish();
        }
    }

    @Override
    public void onSMSRetrieverOTPReceived(String mobileNumber) {
        if (verifyOtpFragment != null) {
            // Takes the number from the OTP fragment so the verify request and the later profile
            // save use the number the code was sent to.
            this.mobileNumber = verifyOtpFragment.getPhoneNumber();
            verifyOtpFragment.setOtpText(mobileNumber);
            countryCode = countryCode;
            verifyMobileOtp(this.mobileNumber, mobileNumber);
        }
    }

    /**
     * Sends the number, OTP and device identifier to a URL built from the stored base URL. The
     * first user-type check that passes picks the allianzuser or nhsuser path, otherwise
     * user/verify_mobile_otp is used.
     */
    public final void verifyMobileOtp(final String mobile, final String otp) {
        if (AppUtils.isNetworkAvailable(AllianzUpdateMobileNumberActivity.this)) {
            showProgress();
            Map<String, Object> aMapData = NetworkManager.getInstance().getRequestQueryMap();
            aMapData.put("mobile", mobile);
            // Uses the countryCode field, last set by onMobileSubmit or read from the profile,
            // not a parameter.
            aMapData.put("extention", countryCode);
            aMapData.put("otp", otp);
            aMapData.put("deviceIdentifier", CommonMethods.getDeviceIdentier(AllianzUpdateMobileNumberActivity.this));

            String baseUrl = (String) AppUtils.getPreference(getApplicationContext(), CommonEnviornment.BASE_URL, 2);
            String strApiVerifyOtp = baseUrl + "user/verify_mobile_otp";
            if (ProfileData.isAllianzUser(this)) {
                strApiVerifyOtp = baseUrl + "allianzuser/verify_mobile_otp";
            }
            else if (ProfileData.isNhsUser(this)) {
                strApiVerifyOtp = baseUrl + "nhsuser/verify_mobile_otp";
            }

            NetworkManager.getInstance().request(getApplicationContext(), strApiVerifyOtp, aMapData, REQUEST.VERIFY_OTP_INSIDE_APP, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestType, Response response) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null && baseResponse.getCode() == 200) {
                        // Saves the fields, not the verified parameters. They match because
                        // onSMSRetrieverOTPReceived and onMobileSubmit set them before verifying.
                        ProfileData.saveUserMobile(AllianzUpdateMobileNumberActivity.this, mobileNumber);
                        ProfileData.saveCountryCode(AllianzUpdateMobileNumberActivity.this, countryCode);
                        // Records the verification outcome flags before navigating away.
                        AppUtils.saveBooleanPreference(AllianzUpdateMobileNumberActivity.this, "key_is_number_verified", true);
                        AppUtils.saveBooleanPreference(AllianzUpdateMobileNumberActivity.this, "key_mobile_verified", false);
                        AppUtils.saveBooleanPreference(AllianzUpdateMobileNumberActivity.this, "key_is_device_identifier_sent_to_server", true);
                        navigateAfterVerify();
                    }

                    // The server message is shown for success and error codes alike, whenever it
                    // is not empty.
                    if (baseResponse != null && baseResponse.getData() != null
                            && !TextUtils.isEmpty(baseResponse.getData().getMessage())) {
                        AppUtils.showToast(AllianzUpdateMobileNumberActivity.this, baseResponse.getData().getMessage());
                    }

                    dismissProgress();
                }

                @Override
                public void onFailure(REQUEST requestType, Response error) {
                    dismissProgress();
                }
            });
        } else {
            AppUtils.showToast(AllianzUpdateMobileNumberActivity.this, getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Active users either finish back to the caller when changing their number or go home; users
     * who are not active are sent to onboarding.
     */
    public final void navigateAfterVerify() {
        if (isUserActive) {
            if (changeMobile) {
                finish();
            } else {
                Intent intentHome = new Intent(context, HomeBaseTabActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing home instance, closes the
                // activities above it and passes this intent to that instance.
                intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentHome);
                finish();
            }
        } else {
            navigateToLogin();
        }
    }

    /**
     * Registers the receiver before starting the SMS Retriever so the retrieved-message broadcast
     * has a listener. Both Task listeners are empty, so a failure to start is silent, and the OTP
     * can still be typed.
     */
    public final void registerSmsListener() {
        smsReceiver = new SMSBroadcastReceiver(this);
        smsReceiver.setListenerContext(AllianzUpdateMobileNumberActivity.this);
        IntentFilter smsFilter = new IntentFilter();
        smsFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        registerReceiver(smsReceiver, smsFilter);

        // Get an instance of SmsRetrieverClient, used to start listening for a matching
        // SMS message.
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        if (client != null) {
            Task<Void> task = client.startSmsRetriever();
            // Listen for success/failure of the start Task.
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Successfully started retriever, expect broadcast intent
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Failed to start retriever
                }
            });
        }
    }

    /**
     * onStart and onResume clear isPaused; onPause and onStop set it.
     */
    @Override
    public void onResume() {
        super.onResume();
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
    public void onStart() {
        super.onStart();
        isPaused = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Showing a dialog on a finishing or destroyed activity can throw, and the isShowing check
     * stops a second show call.
     */
    public final void showProgress() {
        if (!isFinishing() && !isDestroyed() && !progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Same lifecycle guard as showProgress; dismissing only when showing makes extra calls
     * harmless.
     */
    public final void dismissProgress() {
        if (!isFinishing() && !isDestroyed() && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check matters only if onCreate stopped before registerSmsListener ran.
        if (smsReceiver != null)
            unregisterReceiver(smsReceiver);
    }

    @Override
    public void onMobileSubmit(String mobileNumber, String countryCode) {
        this.mobileNumber = mobileNumber;
        this.countryCode = countryCode;
        requestMobileVerify(mobileNumber, countryCode);
        resetOtpState();
    }

    public final void resetOtpState() {
    }

    @Override
    public void onSMSRetrieverOTPTimeOut() {

    }

    @Override
    public void onEmailLogin(String username, String password) {

    }

    /**
     * Not marked as an override, and does nothing.
     */
    public void onCancelled() {

    }

    /**
     * Resends using the stored fields, which hold the last submitted or profile number.
     */
    public void onResendRequested() {
        requestMobileVerify(mobileNumber, countryCode);
        resetOtpState();
    }

    @Override
    public void onEditNumber() {
        signUpFragment = LanveliaSignUpFragment.newInstance(true, mobileNumber, countryCode);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, signUpFragment, "LanveliaSignUpFragment")
                .commit();
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }
}
