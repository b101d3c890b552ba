/*
 * Runs a two-step phone number update: a sign-in fragment collects the number and country code, a
 * request sends an OTP, and on success a verify fragment replaces it in the same container. The
 * activity is the listener for both fragments and for an SMS receiver registered in onCreate, so
 * an OTP that arrives by SMS is passed to the verify fragment and submitted automatically. The
 * fields mobileNumberEntered and countryCode carry the latest number between the send, verify and
 * save steps. Once the server accepts the OTP, the number is saved to the profile and the user
 * either returns to the caller, goes home or enters onboarding.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.login.VerifyMobileResponse;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.utils.SMSBroadcastReceiver;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class UpdateMobileNumberActivity extends ToolbarActivityNew implements NewSignInFragment.Listener, VerifyOTPFragment.Listener, EmailLoginFragment.EmailLoginListener, ToolbarActivityNew.OnToolbarNavigation, SMSBroadcastReceiver.OTPReceiveListener {

    /**
     * Tags for the two fragment steps; onBackPressed identifies the current step by container id
     * and fragment type, not by these tags.
     */
    private static final String NEW_SIGN_IN_FRAGMENT = "NewSignInFragment";
    private static final String VERIFY_OTP_FRAGMENT = "VerifyOTPFragment";
    public Context context;
    /**
     * Read from preferences in onCreate; goToNextScreen uses it to choose between leaving normally
     * and starting onboarding.
     */
    public boolean isUserActive;
    public PleaseWaitDialog pleaseWaitDialog;
    public NewSignInFragment newSignInFragment;
    public VerifyOTPFragment verifyOTPFragment;
    public String mobileNumberEntered;
    /**
     * Replaced in onCreate by the profile's country code, with a leading plus removed, so "+44"
     * becomes "44".
     */
    public String countryCode = "91";
    public String TAG = getClass().getSimpleName();
    public SMSBroadcastReceiver smsBroadcastReceiver;
    public boolean blockBackPress;
    /**
     * Defaults to true when the intent has no extras; when true, a verified number just closes
     * this screen, and when false it sends the user to the home screen.
     */
    public boolean toChangeMobile = true;

    /**
     * Set to false in onStart and onResume, and to true in onPause and onStop.
     */
    public boolean onPaused = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.black));

        // The returned object is cast to boolean, so this preference must hold a Boolean for the
        // cast to succeed.
        isUserActive = (boolean) CommonMethods.getPreferences(this, "userStatusActive", 0);
        if (getIntent().getExtras() != null)
            toChangeMobile = getIntent().getExtras().getBoolean("toChangeMobile", true);

        setContentView(R.layout.activity_galridex_new_login);
        setToolbar(0);
        setNavigationListener(this);

        mobileNumberEntered = ProfileData.getUserMobile(this);
        // Stored numbers shorter than five characters count as absent, so the number field opens
        // empty; for example "123" becomes "". A null or empty value skips the length check.
        if (!TextUtils.isEmpty(mobileNumberEntered)) {
            if (mobileNumberEntered.length() < 5)
                mobileNumberEntered = "";
        }
        countryCode = ProfileData.getCountryCode(this);
        // substring(1) drops the first character, which assumes the plus sign is at the front, as
        // in "+91" becoming "91".
        if (countryCode.contains("+"))
            countryCode = countryCode.substring(1);

        // The number step comes first; the instance is kept in a field so the back handler can
        // show it again.
        newSignInFragment = NewSignInFragment.newInstance(true, mobileNumberEntered, countryCode);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, newSignInFragment, NEW_SIGN_IN_FRAGMENT).commit();

        // The dialog is built once and reused; showPleaseWaitDialog and dismissPleaseWaitDialog
        // toggle it around each request.
        pleaseWaitDialog = new PleaseWaitDialog(context, getResources().getString(R.string.msg_please_wait));

        initViews();
        initListeners();
        // The receiver is registered before any OTP is requested, so an SMS that arrives later is
        // still caught; onDestroy unregisters it.
        callAndroidSMSRetriever();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (smsBroadcastReceiver != null) {
            unregisterReceiver(smsBroadcastReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        onPaused = false;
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
    public void onBackPressed() {
        // The fragment now in the container decides the action: on the number step the activity
        // closes, on the OTP step it goes back to the number step with the step 0 toolbar, and any
        // other fragment does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof NewSignInFragment) {
            finish();
        } else if (fragment instanceof VerifyOTPFragment) {
            setToolbar(0);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, newSignInFragment, NEW_SIGN_IN_FRAGMENT).commit();
        }
    }

    @Override
    public void onMoveEmailClicked(String mobileNumber) {

    }

    @Override
    public void onMoveToVerifyOTPClicked(String mobileNumber, String countryCode) {
        // Stored in fields because verifyOtp and its save step read the country code and number
        // from these fields, not from arguments.
        this.mobileNumberEntered = mobileNumber;
        this.countryCode = countryCode;

        otpClicked(mobileNumber, countryCode);
        registerReceiver();
    }

    /**
     * Used for both the first send and a resend. It checks connectivity first, then picks the
     * endpoint from the profile type.
     */
    public final void otpClicked(String mobileNumber, String countryCode) {
        if (CommonMethods.isNetworkAvailable(this)) {
            // NHS users are sent the OTP through a separate endpoint
            if (ProfileData.isNhsUser(this)) {
                sendOtpForNHS(mobileNumber, countryCode);
            }else {
                sendOtpForGalriDex(mobileNumber, countryCode);
            }
        } else {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
        }
    }

    public final void sendOtpForGalriDex(String mobileNumber, String countryCode){
        showPleaseWaitDialog();
        Map<String, Object> query = NetworkManager.getInstance().getRequestQueryMap();
        query.put("mobile", mobileNumber);
        query.put("extention", countryCode);
        // This call takes no explicit URL, unlike sendOtpForNHS, which builds its own endpoint and
        // uses a different REQUEST type.
        NetworkManager.getInstance().request(getApplicationContext(), query, REQUEST.VERIFY_MOBILE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                parseVerifyMobileResponse(mobileNumber, response);
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // A failed request only hides the dialog; no message is shown.
                dismissPleaseWaitDialog();
            }
        });
    }

    /**
     * Both send paths end here. Only code 200 with data advances to the OTP step. Another code
     * with data shows the server message. A null body or null data just closes the dialog.
     */
    public void parseVerifyMobileResponse(String mobileNumber, Response response) {
        VerifyMobileResponse verifyMobileResponse = (VerifyMobileResponse) response.body();
        if (verifyMobileResponse != null && verifyMobileResponse.getData() != null) {
            if (verifyMobileResponse.getCode() == 200) {
                // Saves the server's call-OTP flag to preferences before the verify screen is
                // created.
                CommonMethods.saveBooleanPreferences(UpdateMobileNumberActivity.this, "key_show_call_otp", verifyMobileResponse.getData().isShowCallOTP());
                // The toolbar switches to the verify title only when no verify fragment exists.
                // After a resend the title stays; onFragmentDetached clears the field when the
                // fragment goes away.
                if (verifyOTPFragment == null) {
                    setToolbar(1);
                }
                // A new verify fragment is created on every success, resends included, and it
                // replaces the previous one. It takes the countryCode field rather than a
                // parameter.
                verifyOTPFragment = VerifyOTPFragment.newInstance(mobileNumber, countryCode,false);
                // commitAllowingStateLoss lets the network callback swap fragments even after the
                // activity state has been saved, where a plain commit would throw
                // IllegalStateException.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, verifyOTPFragment, VERIFY_OTP_FRAGMENT).commitAllowingStateLoss();
            } else {
                CommonMethods.longToast(this, verifyMobileResponse.getData().getMessage());
            }
        }
        // Runs on every outcome, so the dialog never stays open after a response.
        dismissPleaseWaitDialog();
    }

    public final void sendOtpForNHS(String mobileNumber, String countryCode){
        showPleaseWaitDialog();
        Map<String, Object> query = NetworkManager.getInstance().getRequestQueryMap();
        query.put("mobile", mobileNumber);
        query.put("extention", countryCode);
        // The NHS endpoint is the configured base URL plus a fixed path.
        String url = CommonMethods.getBaseUrl(this)+"nhsuser/verify_mobile";
        NetworkManager.getInstance().request(getApplicationContext(), url, query, REQUEST.VERIFY_MOBILE_NEW, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                parseVerifyMobileResponse(mobileNumber, response);
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                dismissPleaseWaitDialog();
            }
        });
    }

    @Override
    public void onFragmentDetached() {
        // Clearing this makes the next successful send switch the toolbar again, and makes
        // onSMSRetrieverOTPReceived ignore SMS codes while no verify screen exists.
        verifyOTPFragment = null;
    }


    @Override
    public void OnVerifyOTPClicked(String mobileNumber, String otp, String countryCode) {
        // Saved here because the success callback in verifyOtp writes these fields to the profile.
        this.mobileNumberEntered = mobileNumber;
        this.countryCode = countryCode;

        verifyOtp(mobileNumber, otp);
    }

    @Override
    public void OnVerifyOTPClickedEmail(String email, String otp) {

    }

    // this method verifies the OTP generated after successfully inputting the mobile number
    public final void verifyOtp(String mobileNumber, String otp) {
        if (CommonMethods.isNetworkAvailable(this)) {
            showPleaseWaitDialog();
            Map<String, Object> query = NetworkManager.getInstance().getRequestQueryMap();
            query.put("mobile", mobileNumber);
            // The number comes from the argument but the country code from the field, which
            // onMoveToVerifyOTPClicked or onSMSRetrieverOTPReceived has set.
            query.put("extention", countryCode);
            query.put("otp", otp);
            query.put("deviceIdentifier", CommonMethods.getDeviceIdentier(this));
            String baseUrl = CommonMethods.getBaseUrl(this);
            String url = baseUrl + "user/verify_mobile_otp";
            // Allianz is checked before NHS, so a profile flagged as both uses the Allianz path;
            // every other profile uses the user path.
            if (ProfileData.isAllianzUser(this)) {
                url = baseUrl + "allianzuser/verify_mobile_otp";
            }else if (ProfileData.isNhsUser(this)){
                url = baseUrl + "nhsuser/verify_mobile_otp";
            }
            NetworkManager.getInstance().request(getApplicationContext(), url, query, REQUEST.VERIFY_OTP_INSIDE_APP, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    BaseResponse base = (BaseResponse) response.body();
                    // Only code 200 saves the number, marks it verified and moves on. Other codes
                    // fall through to the message toast.
                    if (base != null && base.getCode() == 200) {
                        ProfileData.saveUserMobile(UpdateMobileNumberActivity.this, mobileNumberEntered);
                        ProfileData.saveCountryCode(UpdateMobileNumberActivity.this, countryCode);
                        CommonMethods.saveBooleanPreferences(UpdateMobileNumberActivity.this, "key_is_number_verified", true);
                        CommonMethods.saveBooleanPreferences(UpdateMobileNumberActivity.this, "key_mobile_verified", false);
                        CommonMethods.saveBooleanPreferences(UpdateMobileNumberActivity.this, "key_is_device_identifier_sent_to_server", true);
                        goToNextScreen();
                    }
                    // The server message is shown for both accepted and rejected codes whenever it
                    // is non-empty.
                    if (base != null && base.getData() != null && !TextUtils.isEmpty(base.getData().getMessage()))
                        CommonMethods.shortToast(UpdateMobileNumberActivity.this, base.getData().getMessage());

                    dismissPleaseWaitDialog();
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    dismissPleaseWaitDialog();
                }
            });

        } else {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
        }
    }


    public final void initViews() {

    }

    public final void initListeners() {

    }

    public final void goToNextScreen() {
        // Three outcomes: an active user who is changing the number closes this screen, an active
        // user who is not goes to home, and an inactive user starts onboarding.
        if (isUserActive) {
            if (toChangeMobile) {
                finish();
            } else {
                Intent intent = new Intent(context, HomeBaseTabActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing home activity and removes the
                // activities above it, instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }

        } else {
            InActiveUserDirection();
        }
    }

    @Override
    public void onEmailLogin(String email, String password) {

    }


    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    public final void showPleaseWaitDialog() {
        // The checks skip showing when the activity is finishing or destroyed, and avoid showing a
        // dialog that is already visible.
        if (!isFinishing() && !isDestroyed() && !pleaseWaitDialog.isShowing())
            pleaseWaitDialog.show();
    }

    public final void dismissPleaseWaitDialog() {
        // The same lifecycle checks apply, so a dismiss after finish() has been called leaves the
        // dialog to close with the activity.
        if (!isFinishing() && !isDestroyed() && pleaseWaitDialog.isShowing()) pleaseWaitDialog.dismiss();
    }

    @Override
    public void onResendOTPClicked(String mobileNumber, String countryCode) {
        // A resend uses the same path as the first send, so a success builds a fresh verify
        // fragment.
        otpClicked(mobileNumber, countryCode);
    }

    @Override
    public void onResendEmailOTPClicked(String email) {

    }

    @Override
    public void onCallOTPClicked(String mobileNumber, String countryCode) {
        // The call-OTP request shows no wait dialog. On code 200 nothing visible happens. Any
        // request failure shows the no-internet message, even when the device is online.
        if (CommonMethods.isNetworkAvailable(this)) {
            Map<String, Object> query = NetworkManager.getInstance().getRequestQueryMap();
            query.put("mobile", mobileNumber);
            query.put("extention", countryCode);
            NetworkManager.getInstance().request(getApplicationContext(), query, REQUEST.ON_CALL_OTP, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null && baseResponse.getData() != null) {
                        if (baseResponse.getCode() == 200) {

                        } else {
                            CommonMethods.longToast(UpdateMobileNumberActivity.this, baseResponse.getData().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    CommonMethods.shortToast(context, getString(R.string.no_Internet_connection));
                }
            });

        } else {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public void blockBackKey(boolean status) {
        this.blockBackPress = status;
    }

    public final void InActiveUserDirection() {
        try {
            // Onboarding is started with an empty bundle. Any exception is only logged, so the
            // user stays on this screen.
            Bundle bundle = new Bundle();
            OnBoardingNavigation.showOnBoardingNavigationFlow(this, bundle);
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void registerReceiver() {

    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onSMSRetrieverOTPReceived(String otp) {
        // An SMS code is used only while the verify step is shown. The number is read back from
        // that fragment, and the code is both shown in its UI and submitted at once.
        if (verifyOTPFragment != null) {
            mobileNumberEntered = verifyOTPFragment.getEnteredMobileNumber();
            verifyOTPFragment.updateUIandOTP(otp);
            this.countryCode = countryCode;
            verifyOtp(mobileNumberEntered, otp);
        }
    }

    @Override
    public void onSMSRetrieverOTPTimeOut() {
        //Not using for now
    }

    public final void callAndroidSMSRetriever() {
        // The activity is passed both to the constructor and as the listener context, so the
        // receiver reports back through onSMSRetrieverOTPReceived and onSMSRetrieverOTPTimeOut.
        smsBroadcastReceiver = new SMSBroadcastReceiver(this);
        smsBroadcastReceiver.setListenerContext(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Android 13 and above require an export flag for runtime-registered receivers
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(smsBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(smsBroadcastReceiver, intentFilter);
        }
        // startSmsRetriever starts listening for a matching SMS, which is delivered to the
        // receiver registered above. Its success and failure results are only logged.
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        if (client != null) {
            final Task<Void> task = client.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.v(TAG, "SMS RETRIEVER SUCCESS");
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.v(TAG, "SMS RETRIEVER FAIL");
                }
            });
        }
    }

    /**
     * Step 0 sets the enter-number title; any other value sets the verify title. The same tint,
     * color, elevation and centering are applied again on every call.
     */
    public final void setToolbar(int step) {

        if (step == 0) {
            setToolbar(NAVTYPE.BACK, getString(R.string.enter_phone_no));
        } else {
            setToolbar(NAVTYPE.BACK, getString(R.string.verify_ur_no));
        }
        setToolbarTint("#6DA2F7");
        setToolbarColor("#FFFFFF");
        setToolbarElevation(0);
        setToolbarCentred(true);
    }

}
