/*
 * Runs the OTP screen for resetting the wallet PIN, or, when the intent extra toChangeEmail is
 * true, the email-update variant of the same flow. On creation it starts listening for a retrieved
 * SMS and asks the server for the account's contact details. A 200 reply stores them in
 * walletForgotPinData and shows a VerifyOTPFragment in the container. An OTP, whether typed in
 * that fragment or read from an SMS, goes through verifyOtp, which posts it along with the stored
 * contact details. A 200 reply to that opens a WalletPinBottomDialogFragment, and
 * dialogOnClickListener submits the new PIN and finishes the activity on success. verifyOtp reads
 * walletForgotPinData, so an OTP can only be verified after a successful first fetch.
 */
package com.galridex.login;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.fragments.WalletPinBottomDialogFragment;
import com.galridex.models.BaseResponse;
import com.galridex.models.WalletForgotPinData;
import com.galridex.models.WalletForgotPinResponse;
import com.galridex.utils.SMSBroadcastReceiver;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

/**
 * Acts as the listener for the OTP and email fragments, the toolbar navigation and the SMS
 * receiver, so most flow steps arrive as callbacks into this class.
 */
public class ForgotMPinActivity extends ToolbarActivityNew implements VerifyOTPFragment.Listener, EmailLoginFragment.EmailLoginListener, ToolbarActivityNew.OnToolbarNavigation, SMSBroadcastReceiver.OTPReceiveListener {
    private Context context;
    /**
     * The fragment currently shown in the container, or null once it detaches; SMS-delivered OTPs
     * are only acted on while this is set.
     */
    private VerifyOTPFragment verifyOTPFragment;
    /**
     * Contact details from the latest FORGOT_MPIN or FETCH_EMAIL_INFO reply; verifyOtp builds its
     * request from them.
     */
    private WalletForgotPinData walletForgotPinData;
    /**
     * Read once in onCreate; it picks the toolbar title, the first request and whether a typed OTP
     * is sent for verification.
     */
    private boolean toChangeEmail;
    /**
     * Registered in callAndroidSMSRetriever and unregistered in onDestroy.
     */
    private SMSBroadcastReceiver smsBroadcastReceiver;
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.black));
        setContentView(R.layout.activity_galridex_new_login);
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // this line throws.
        toChangeEmail = getIntent().getExtras().getBoolean("toChangeEmail", false);
        if (toChangeEmail) {
            setToolbar(NAVTYPE.BACK, "Update Email");
        } else {
            setToolbar(NAVTYPE.NONE, getString(R.string.verify_ur_no));
        }
        setToolbarTint("#6DA2F7");
        setToolbarColor("#FFFFFF");
        setToolbarElevation(0);
        setToolbarCentred(true);
        setNavigationListener(this);
        initViews();
        initListeners();
        // Listening starts before the OTP request goes out, so an SMS that arrives quickly still
        // reaches onSMSRetrieverOTPReceived.
        callAndroidSMSRetriever();
        if (toChangeEmail) {
            fetchEmailInfo();
        } else {
            sendOtpForGalriDex();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smsBroadcastReceiver != null) {
            // Matches the registration made in onCreate; the null check covers an onCreate that
            // never reached it.
            unregisterReceiver(smsBroadcastReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen while the verify fragment is in the container; in any other
        // state the press is ignored, because super is not called.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof VerifyOTPFragment) {
            finish();
        }
    }

    private void initViews() {

    }

    private void initListeners() {
    }

    private void sendOtpForGalriDex() {

        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getResources().getString(R.string.msg_please_wait));
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        NetworkManager.getInstance().request(getApplicationContext(),
                map, REQUEST.WALLET_FORGOT_MPIN, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        WalletForgotPinResponse walletForgotPinResponse = (WalletForgotPinResponse) response.body();
                        // Stored before the code is checked, so a non-200 reply still replaces the
                        // saved details.
                        walletForgotPinData = walletForgotPinResponse.getData();
                        if (walletForgotPinResponse.getCode() == 200) {
                            if (verifyOTPFragment == null) {
                                setToolbar(1);
                            }
                            verifyOTPFragment = VerifyOTPFragment.newInstance(walletForgotPinResponse.getData().getMobile(), walletForgotPinResponse.getData().getCountryCode(), walletForgotPinResponse.getData().getEmail(), true, false);
                            // commitAllowingStateLoss lets the replace go through even if the
                            // reply lands after the activity has saved its state; such a
                            // transaction is not restored later.
                            getSupportFragmentManager().beginTransaction().replace(R.id.container, verifyOTPFragment, VerifyOTPFragment.class.getSimpleName()).commitAllowingStateLoss();
                        }
                        // The dialog closes whatever the reply code was.
                        pleaseWaitDialog.dismiss();
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        // A failed request only closes the dialog: no message is shown and no
                        // fragment is added.
                        pleaseWaitDialog.dismiss();
                    }
                });
    }

    /**
     * Same steps as sendOtpForGalriDex but for the email-change flow. The last newInstance flag is
     * true here instead of false.
     */
    private void fetchEmailInfo() {

        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getResources().getString(R.string.msg_please_wait));
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        NetworkManager.getInstance().request(getApplicationContext(),
                map, REQUEST.FETCH_EMAIL_INFO, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        WalletForgotPinResponse walletForgotPinResponse = (WalletForgotPinResponse) response.body();
                        // As in sendOtpForGalriDex, the data is overwritten before the code check.
                        walletForgotPinData = walletForgotPinResponse.getData();
                        if (walletForgotPinResponse.getCode() == 200) {
                            if (verifyOTPFragment == null) {
                                setToolbar(1);
                            }
                            verifyOTPFragment = VerifyOTPFragment.newInstance(walletForgotPinResponse.getData().getMobile(), walletForgotPinResponse.getData().getCountryCode(), walletForgotPinResponse.getData().getEmail(), true, true);
                            getSupportFragmentManager().beginTransaction().replace(R.id.container, verifyOTPFragment, VerifyOTPFragment.class.getSimpleName()).commitAllowingStateLoss();
                        }
                        pleaseWaitDialog.dismiss();
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        pleaseWaitDialog.dismiss();
                    }
                });
    }

    @Override
    public void onFragmentDetached() {
        // Clearing the reference makes onSMSRetrieverOTPReceived ignore codes that arrive after
        // the fragment is gone.
        verifyOTPFragment = null;
    }

    @Override
    public void OnVerifyOTPClicked(String mobile, String otp, String email) {
        // The analytics event is sent on every verify click, in both modes.
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getUHTutorialMap(AnalyticsConstants.Forgot_MPIN, "", "mPIN"));
        // In email mode a typed OTP is not sent to the server from here; OnVerifyOTPClickedEmail
        // handles that mode by retitling the toolbar.
        if (!toChangeEmail) {
            verifyOtp(otp);
        }
    }

    @Override
    public void OnVerifyOTPClickedEmail(String email, String otp) {
        if (toChangeEmail) {
            setToolbar(NAVTYPE.BACK, "Verify Email");
        }
    }

    @Override
    public void onEmailLogin(String email, String passwordStr) {
    }

    /**
     * Builds the verification request from walletForgotPinData plus the OTP, so
     * walletForgotPinData must already be set.
     */
    private void verifyOtp(String otp) {
        if (CommonMethods.isNetworkAvailable(this)) {
            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getResources().getString(R.string.msg_please_wait));
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            // The mobile number is only sent when it has at least five characters, so "98765" is
            // included and "1234" is dropped.
            if (!TextUtils.isEmpty(walletForgotPinData.getMobile()) && walletForgotPinData.getMobile().length()>=5) {
                map.put("mobile", walletForgotPinData.getMobile());
            }
            if (!TextUtils.isEmpty(walletForgotPinData.getEmail())) {
                map.put("email", walletForgotPinData.getEmail());
            }
            // The extension and the OTP are always added, even when the mobile number was left
            // out.
            map.put("extention", walletForgotPinData.getCountryCode());
            map.put("otp", otp);
            map.put("deviceIdentifier", CommonMethods.getDeviceIdentier(this));
            NetworkManager.getInstance().request(getApplicationContext(),
                    map, REQUEST.WALLET_VERIFY_OTP_MPIN, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            com.galridex.models.BaseResponse baseResponse = (BaseResponse) response.body();
                            // Expects a body. Any server message is toasted before the
                            // code is checked, so non-200 messages are shown too.
                            if (baseResponse.getData() != null && !TextUtils.isEmpty(baseResponse.getData().getMessage())) {
                                CommonMethods.shortToast(ForgotMPinActivity.this, baseResponse.getData().getMessage());
                            }
                            // Only a 200 reply moves on to collecting the new PIN, and
                            // dialogOnClickListener handles that submission.
                            if (baseResponse.getCode() == 200) {
                                new WalletPinBottomDialogFragment(dialogOnClickListener).show(getSupportFragmentManager(), "WalletPinBottomDialogFragment");
                            }
                            pleaseWaitDialog.dismiss();
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            pleaseWaitDialog.dismiss();
                        }
                    });
        } else {
            // When offline, no request is made and only a toast is shown.
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
        }

    }

    /**
     * Submits the new PIN pair to the server as entered; nothing in this listener compares pin
     * with confirmPin.
     */
    private final WalletPinBottomDialogFragment.DialogOnClickListener dialogOnClickListener = new WalletPinBottomDialogFragment.DialogOnClickListener() {
        @Override
        public void submit(String pin, String confirmPin) {
            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getResources().getString(R.string.msg_please_wait));
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("pin", pin);
            map.put("confirmPin", confirmPin);
            NetworkManager.getInstance().request(getApplicationContext(),
                    map, REQUEST.UHT_TOKEN_USER_SET_NEW_PIN, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            // The dialog closes before the body is checked, so it goes away for
                            // every reply code.
                            pleaseWaitDialog.dismiss();
                            com.galridex.models.BaseResponse baseResponse = (BaseResponse) response.body();
                            // A reply that is not 200, or that has no body or data, gives no
                            // feedback and keeps the activity open.
                            if (baseResponse != null && baseResponse.getData() != null && baseResponse.getCode() == 200) {
                                CommonMethods.longToast(ForgotMPinActivity.this, baseResponse.getData().getMessage());
                                // Finishing here ends the whole reset flow after the server
                                // accepts the PIN.
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            pleaseWaitDialog.dismiss();
                            // Every failed request is reported as a lost connection.
                            CommonMethods.shortToast(ForgotMPinActivity.this, getString(R.string.no_Internet_connection));
                        }
                    });
        }

        @Override
        public void onDismiss() {

        }
    };

    /**
     * Sends all three keys every time, with the unused channel given as empty strings (see the two
     * resend callbacks below).
     */
    public void resendOtp(String mobile, String countryCode, String email) {
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getResources().getString(R.string.msg_please_wait));
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        // The number or the email the OTP is sent to again: an email resend gives an empty mobile.
        map.put("mobile", mobile);
        map.put("extention", countryCode);
        map.put("email", email);
        NetworkManager.getInstance().request(getApplicationContext(),
                map, REQUEST.WALLET_RESEND_PIN, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        pleaseWaitDialog.dismiss();
                        WalletForgotPinResponse walletForgotPinResponse = (WalletForgotPinResponse) response.body();
                        // The server's message is shown only for a 200 reply that has data; other
                        // replies are silent.
                        if (walletForgotPinResponse != null && walletForgotPinResponse.getData() != null && walletForgotPinResponse.getCode() == 200) {
                            CommonMethods.longToast(ForgotMPinActivity.this, walletForgotPinResponse.getData().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        pleaseWaitDialog.dismiss();
                        CommonMethods.shortToast(ForgotMPinActivity.this, ForgotMPinActivity.this.getString(R.string.no_Internet_connection));
                    }
                });
    }

    @Override
    public void onResendOTPClicked(String mobile, String countryCode) {
        // A mobile resend passes an empty email.
        resendOtp(mobile, countryCode, "");
    }

    @Override
    public void onResendEmailOTPClicked(String email) {
        // An email resend passes an empty mobile and extension.
        resendOtp("", "", email);
    }

    @Override
    public void onCallOTPClicked(String mobile, String countryCode) {
        if (CommonMethods.isNetworkAvailable(this)) {
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            NetworkManager.getInstance().request(getApplicationContext(),
                    map, REQUEST.ON_CALL_OTP_UHT, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            BaseResponse baseResponse = (BaseResponse) response.body();
                            // A toast appears only when the code is not 200, so a successful call
                            // request gives no message.
                            if (baseResponse != null && baseResponse.getData() != null && baseResponse.getCode() != 200) {
                                CommonMethods.longToast(ForgotMPinActivity.this, baseResponse.getData().getMessage());
                            }
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            CommonMethods.shortToast(ForgotMPinActivity.this, ForgotMPinActivity.this.getString(R.string.no_Internet_connection));
                        }
                    });
        } else {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
        }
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onUpNavigation() {
        // Up navigation uses the same rule as Back, so it only closes the screen while the verify
        // fragment is shown.
        onBackPressed();
    }

    private void setToolbar(int toolbarNavBack) {
    }

    @Override
    public void blockBackKey(boolean block) {

    }

    @Override
    public void onSMSRetrieverOTPReceived(String otp) {
        if (verifyOTPFragment != null) {
            // Unlike a typed OTP, an SMS-delivered code is verified in both modes.
            verifyOtp(otp);
        }
    }

    @Override
    public void onSMSRetrieverOTPTimeOut() {

    }

    /**
     * Hooks SMSBroadcastReceiver to SMS_RETRIEVED_ACTION broadcasts and asks Play services to
     * start the SMS Retriever, which delivers a matching SMS through that broadcast.
     */
    private void callAndroidSMSRetriever() {
        smsBroadcastReceiver = new SMSBroadcastReceiver(this);
        smsBroadcastReceiver.setListenerContext(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        // The overload taking a flag, and RECEIVER_EXPORTED, exist from API 33 (TIRAMISU); older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsBroadcastReceiver, intentFilter);
        }
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.v(TAG, "SMS RETRIEVER SUCCESS");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failed start is only logged, and the OTP can still be typed by hand.
                Log.v(TAG, "SMS RETRIEVER FAIL");
            }
        });
    }
}
