/*
 * Runs the OTP entry screen for mobile or email login, for the forgot-PIN flow, and for a two-step
 * email change where an OTP is first sent to a new address and then checked. Arguments read in
 * onCreate decide which widgets initViews shows and which path the verify, Done, resend and call
 * actions take. For login, the code is handed to the host activity through Listener. For an email
 * change, this fragment sends and verifies the code itself through NetworkManager. A 59-second
 * countdown, kept in sec and driven by a Timer, hides the resend and call links until it reaches
 * zero. Most actions also send an analytics event.
 */
package com.galridex.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.interfaces.GalriDexOnEditorActionListener;
import com.galridex.interfaces.GalriDexTextWatcher;
import com.galridex.models.WalletForgotPinResponse;
import com.galridex.widgets.GalriDexEditText;
import com.galridex.widgets.GalriDexTextView;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VerifyOTPFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VerifyOTPFragment extends Fragment implements GalriDexOnEditorActionListener, OnOtpCompletionListener{


    /**
     * The host activity, cast in onAttach and set to null in onDetach, so the timer tick checks it
     * before use.
     */
    public Listener listener;
    public OtpView otpView;
    public TextView verifyOTP;
    public TextView resendOTP;
    public TextView callOtp;
    public GalriDexTextView msg;

    /**
     * Holds an empty string when the supplied number is missing or shorter than 5 characters, and
     * later code reads that as "no usable mobile, use email".
     */
    public String enteredMobileNumber;
    public String countryCode;
    public String email;
    public View lytEmail;
    public GalriDexEditText edtEmail;
    public TextView tvNote;
    /**
     * These flags come from the factory arguments in onCreate and select the layout in initViews
     * and the action paths in initListeners.
     */
    public boolean forgetUhtMpin;
    /**
     * Re-entry guard for the Done and verify handlers. It is set at the start of a handler and
     * cleared at its end.
     */
    public boolean onClick;
    public boolean isEmail;
    /**
     * Email-change mode: no timer at first, an email box is shown, and the verify button runs
     * sendEmailOTP and verifyEmailOTP instead of calling the host.
     */
    public boolean toChangeEmail;
    /**
     * Becomes true only after sendEmailOTP gets a 200 response, which moves the verify button from
     * sending a code to checking one.
     */
    public boolean otpSent = false;
    public View mob_lay;
    /**
     * A new Timer is made on each start, because a cancelled Timer cannot schedule again.
     */
    public Timer mTimer;
    public final int RESEND_TIME = 59;
    /**
     * Seconds left on the countdown. It is decremented on the UI thread, and a value of 0 or less
     * unlocks resend and call.
     */
    public int sec = RESEND_TIME;
    public TextView otpTimer;
    public View callOtpLayout;

    public VerifyOTPFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment VerifyOTPFragment.
     */
    public static VerifyOTPFragment newInstance(String mobileNumber, String countryCode,boolean isEmail) {
        // Login factory: onCreate defaults forgetUhtMpin and toChangeEmail to false and email to
        // an empty string.
        VerifyOTPFragment fragment = new VerifyOTPFragment();
        Bundle args = new Bundle();
        args.putString("mobile",mobileNumber);
        args.putString("countryCode",countryCode);
        args.putBoolean("isEmail",isEmail);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forgot-PIN or email-change factory. isEmail is not stored here, so onCreate reads it as
     * false.
     */
    public static VerifyOTPFragment newInstance(String mobileNumber, String countryCode, String email, boolean forgetUhtMpin, boolean toChangeEmail) {
        VerifyOTPFragment fragment = new VerifyOTPFragment();
        Bundle args = new Bundle();
        args.putString("mobile",mobileNumber);
        args.putString("countryCode",countryCode);
        args.putString("email",email);
        args.putBoolean("forgetUhtMPin",forgetUhtMpin);
        args.putBoolean("toChangeEmail",toChangeEmail);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Scheduled once per second by startTimer on the Timer's background thread.
     */
    public class OtpTimerTask extends TimerTask {
        @Override
        public void run() {

                if (getActivity() != null) {
                    // Widgets may only be changed on the main thread, so each tick is posted
                    // there. When the fragment has no activity, the tick does nothing.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sec = sec - 1;
                            // At zero the timer stops, the back key is unblocked and the resend
                            // and call links are shown.
                            if (sec <= 0) {
                                cancelTimer();
                                if (listener!=null){
                                    listener.blockBackKey(false);
                                }
                                otpTimer.setText("Time left: 00:00 min");
                                hideResendAndCallOtp(false);
                            } else {
                                // Pads single digits to two places, so sec 7 shows "Time left:
                                // 00:07 min" while sec 42 shows "00:42".
                                final String secLeft = sec < 10 ? "0" + sec : String.valueOf(sec);
                                otpTimer.setText("Time left: " + "00:" + secLeft + " min");
                            }
                            CommonMethods.printLog("d", "OTPTimer", "" + sec);
                        }
                    });
                }
            }
        }
        /**
         * Timer.cancel drops any pending tasks. Exceptions are only logged, so onDestroy can call
         * this safely when no timer was ever made.
         */
        public final void cancelTimer(){
            try{
                if (null != mTimer) {
                    mTimer.cancel();
                }
            }catch (Exception e){
                CommonMethods.printStackTrace(e);
            }
        }
        /**
         * Resets the countdown to 59, hides resend and call, and shows "00:59" at once. The first
         * decrement follows one second later.
         */
        public final void startTimer(){
            sec = RESEND_TIME;
            listener.blockBackKey(false);
            hideResendAndCallOtp(true);
            otpTimer.setText("Time left: " + "00:" + sec + " min");
            // Stopping the old timer first keeps two tasks from both decrementing sec, which would
            // run the count twice as fast.
            cancelTimer();
            mTimer = new Timer();
            mTimer.schedule(new OtpTimerTask(), 1000, 1000);
        }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to empty strings or false, so later checks never see null
        // from these keys.
        enteredMobileNumber = getArguments().getString("mobile","");
        countryCode = getArguments().getString("countryCode", "");
        forgetUhtMpin = getArguments().getBoolean("forgetUhtMPin",false);
        email = getArguments().getString("email","");
        isEmail = getArguments().getBoolean("isEmail",false);
        toChangeEmail = getArguments().getBoolean("toChangeEmail",false);
        // For example, "1234" is cleared to "" here, while "98765" is kept.
        if (TextUtils.isEmpty(enteredMobileNumber)||enteredMobileNumber.length()<5){
            enteredMobileNumber ="";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_otp, container, false);
        initViews(view);
        initListeners();
        // In email-change mode the countdown waits until sendEmailOTP succeeds.
        if (!toChangeEmail) startTimer();

        return view;
    }

    public final void initListeners() {
        // This listener is replaced by the logging lambda set further down, so completing the code
        // does not submit it by itself.
        otpView.setOtpCompletionListener(this);
        otpView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard Done action is handled. Other actions return false, so the
                // system can handle them.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if(!onClick){

                        onClick = true;
                        if (CommonMethods.isNetworkAvailable(getActivity())) {

                            if(isValidOTP()){
                                try {
                                    // Sends the seconds left only while a countdown is running.
                                    // For sec 42 it sends "42". At 59, before the first tick or
                                    // when no timer started, it sends an empty string.
                                    if (sec < RESEND_TIME && sec >= 0)
                                        sendPreOnboarding(isEmail ? AnalyticsConstants.EmailLogin : AnalyticsConstants.MobileLogin, String.valueOf(sec));
                                    else
                                        sendPreOnboarding(isEmail ? AnalyticsConstants.EmailLogin : AnalyticsConstants.MobileLogin, "");
                                } catch (Exception e) {
                                    CommonMethods.printStackTrace(e);
                                }
                                // Email-change mode verifies here. Otherwise the code goes to the
                                // host as an email or a mobile verification.
                                if (toChangeEmail){
                                    verifyEmailOTP();
                                }else {
                                    if (isEmail) {
                                        listener.OnVerifyOTPClickedEmail(enteredMobileNumber, otpView.getText().toString());
                                    } else {
                                        listener.OnVerifyOTPClicked(enteredMobileNumber, otpView.getText().toString(), countryCode);
                                    }
                                }
                                // The keyboard is hidden only when a valid 6-character code was
                                // submitted.
                                CommonMethods.hideKeyboard(getContext(), otpView);
                            }
                            onClick = false;

                        } else {
                            onClick = false;
                            if (getActivity() != null){
                                CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
                            }
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Enables the verify button only while the email box holds a valid address.
        edtEmail.addTextChangedListener(new GalriDexTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!CommonMethods.isValidEmail(edtEmail.getText().toString())){
                    verifyOTP.setEnabled(false);
                }
                else verifyOTP.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        // The final completion listener only logs the code. Submission happens through Done or the
        // verify button.
        otpView.setOtpCompletionListener(otp -> Log.d("onOtpCompleted=>", otp));
        // Dropping focus and taking it back lets a tap on a box that already has focus request
        // focus again.
        otpView.setOnClickListener(view -> {
            // reset focusable state
            view.setFocusableInTouchMode(false);
            view.clearFocus();
            // reset focusable state back to true
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        });

        otpView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only for exactly 6 characters, so the empty-string check
                // inside never changes the result.
                if (isValidOTP()) {
                    if (otpView.getText().toString().equals("")) {

                        verifyOTP.setEnabled(false);
                    } else {

                        verifyOTP.setEnabled(true);
                    }

                } else {
                    verifyOTP.setEnabled(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        verifyOTP.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps while a previous tap on this button is still being handled.
                if(!onClick){
                    onClick = true;

                    if (CommonMethods.isNetworkAvailable(getActivity())) {
// Email change is two taps: the first sends a code to the typed address once it is valid, the
// second verifies a 6-character code.
if (toChangeEmail) {

    if (!otpSent) {
        if (CommonMethods.isValidEmail(edtEmail.getText().toString())){
            sendEmailOTP();}
        else CommonMethods.shortToast(getContext(),"Enter valid email");
    } else if (isValidOTP()) {
        verifyEmailOTP();
    }


}else if (isValidOTP()) {
                                // In login mode the analytics action is "Next", with the same
                                // seconds rule as the Done handler.
                                try {
                                    if (sec < RESEND_TIME && sec >= 0)
                                        sendPreOnboarding("Next", String.valueOf(sec));
                                    else
                                        sendPreOnboarding("Next", "");
                                } catch (Exception e) {
                                    CommonMethods.printStackTrace(e);
                                }
                                // Hands the code to the host. The countryCode is passed only on
                                // the mobile path.
                                if (isEmail) {
                                    listener.OnVerifyOTPClickedEmail(enteredMobileNumber, otpView.getText().toString());
                                } else {
                                    listener.OnVerifyOTPClicked(enteredMobileNumber, otpView.getText().toString(), countryCode);
                                }
                                CommonMethods.hideKeyboard(getContext(), otpView);
                            }
                        // Cleared after every branch, including invalid input, so the next tap is
                        // handled.
                        onClick = false;


                    } else {
                        onClick = false;
                        CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
                    }
                }
            }
        });

        resendOTP.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (CommonMethods.isNetworkAvailable(getActivity())) {
                    // The links are hidden before the sec check, so a tap during the countdown
                    // leaves them hidden and changes nothing else.
                    hideResendAndCallOtp(true);
                    if (sec <= 0) {
                        // In email-change mode a resend means sending a new code to the typed
                        // address.
                        if (toChangeEmail){
                            if (CommonMethods.isValidEmail(edtEmail.getText().toString())){
            sendEmailOTP();
        }else CommonMethods.shortToast(getContext(),"Please enter valid email ID");
        }
        else if (CommonEnviornment.isEmail || TextUtils.isEmpty(enteredMobileNumber)||enteredMobileNumber.length()<5){
                            // The global email flag or a missing mobile number sends the resend by
                            // email. Forgot-PIN mode passes the stored email, and other modes pass
                            // the mobile field.
                            listener.onResendEmailOTPClicked(forgetUhtMpin ? email : enteredMobileNumber);

                        }else listener.onResendOTPClicked(enteredMobileNumber, countryCode);
                        // Clearing the code, restarting the countdown and logging "ResendCode" run
                        // after every branch above, including when the email check fails.
                        otpView.setText("");
                        startTimer();
                        sendPreOnboarding("ResendCode", "");
                    }

                } else {
                    CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
                }

            }
        });
        callOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonMethods.isNetworkAvailable(getActivity())) {
                    hideResendAndCallOtp(true);
                    // Like resend, this only works after the countdown has finished, and it
                    // restarts the countdown for the new call.
                    if (sec <= 0) {
                        listener.onCallOTPClicked(enteredMobileNumber, countryCode);
                        otpView.setText("");
                        startTimer();
                        sendPreOnboarding("VerifyViaCall", "");
                    }

                } else {
                    CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
                }

            }
        });
    }

    /**
     * Asks the server to send an OTP to the address in the email box, with the current email sent
     * as oldEmail.
     */
    public final void sendEmailOTP() {
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(getContext(),  getResources().getString(R.string.msg_please_wait));
        // Adds the two email fields to the request map obtained from NetworkManager.
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("oldEmail",email);
        queryMap.put("newEmail",edtEmail.getText().toString());
        NetworkManager.getInstance().request(getActivity().getApplicationContext(), queryMap, REQUEST.SEND_EMAIL_OTP, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response success) {
                WalletForgotPinResponse resp = (WalletForgotPinResponse) success.body();
                // Only a body with code 200 counts as sent. Any other answer shows just the server
                // message, when there is one, and the screen stays as it is.
                if (resp != null && resp.getCode() == 200) {
// The host is notified with two empty strings, then this fragment switches to code-entry mode.
listener.OnVerifyOTPClickedEmail("","");
otpSent= true;
startTimer();
// Relabels the button, shows the OTP row, hides the email box and shows the new address in tvNote.
verifyOTP.setText("Submit");
mob_lay.setVisibility(View.VISIBLE);
edtEmail.setVisibility(View.GONE);
tvNote.setText(edtEmail.getText().toString());
// Locks the email box against typing, so the address checked by verifyEmailOTP matches the one the
// code was sent to.
edtEmail.setInputType(InputType.TYPE_NULL);
edtEmail.setBackgroundColor(Color.parseColor("#00000000"));
msg.setText("We sent you a One Time Password (OTP) via email to :");
msg.setVisibility(View.VISIBLE);
                    if (resp.getData()!=null&&!TextUtils.isEmpty(resp.getData().getMessage())){

                        CommonMethods.shortToast(getActivity(),resp.getData().getMessage());
                    }
                } else {
                    if (resp!=null && resp.getData()!=null&&!TextUtils.isEmpty(resp.getData().getMessage())){

                        CommonMethods.shortToast(getActivity(),resp.getData().getMessage());
                    }

                }
                // The wait dialog is dismissed on every success and failure path.
                pleaseWaitDialog.dismiss();
            }

            @Override
            public void onFailure(REQUEST request, Response error) {
                pleaseWaitDialog.dismiss();
            }
        });
    }

    /**
     * Sends the typed code with both the new and the old address for server-side checking.
     */
    public final void verifyEmailOTP() {
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(getContext(),  getResources().getString(R.string.msg_please_wait));
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("otp",otpView.getText().toString());
        queryMap.put("newEmail",edtEmail.getText().toString());
        queryMap.put("oldEmail",email);
        NetworkManager.getInstance().request(getActivity().getApplicationContext(), queryMap, REQUEST.SUBMIT_EMAIL_OTP, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response success) {
                WalletForgotPinResponse resp = (WalletForgotPinResponse) success.body();
                // On code 200 a toast appears, using the server message or a default text, and the
                // host activity is finished.
                if (resp != null && resp.getCode() == 200) {

                    if (resp.getData()!=null&&!TextUtils.isEmpty(resp.getData().getMessage())){
                        CommonMethods.shortToast(getActivity(),resp.getData().getMessage());
                    }else  CommonMethods.shortToast(getActivity(),"Email Verified Successfully");
                    getActivity().finish();
                } else {
                    if (resp!=null && resp.getData()!=null&&!TextUtils.isEmpty(resp.getData().getMessage())){

                        CommonMethods.shortToast(getActivity(),resp.getData().getMessage());
                    }

                }
                pleaseWaitDialog.dismiss();
            }

            @Override
            public void onFailure(REQUEST request, Response error) {
                pleaseWaitDialog.dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement Listener.
        listener =(Listener) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Logs the screen visit. An analytics error is only logged and never stops the view
            // from being set up.
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_OtpScreen", "", "PreOnboarding"));

        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(),  "OB_OtpScreen","PreOnboarding");

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown, so no ticks run for a destroyed fragment.
        cancelTimer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host is told first, and then the reference is dropped so later ticks skip it.
        listener.onFragmentDetached();
        listener = null;
    }

    /**
     * Only a code of exactly 6 characters is valid. Empty, shorter or longer input gives false.
     */
    public final boolean isValidOTP(){
        String otp = otpView.getText().toString();
        if(otp.equals("") || otp.length() != 6){
            return false;
        }
        return true;
    }
    public final void initViews(View view) {

        otpView = view.findViewById(R.id.otp_view);
        msg = (GalriDexTextView)view.findViewById(R.id.msg);
        verifyOTP = (TextView)view.findViewById(R.id.verifyOTP);
        resendOTP = (TextView)view.findViewById(R.id.resend_otp);
        callOtp = (TextView)view.findViewById(R.id.callOtp);
        edtEmail = (GalriDexEditText)view.findViewById(R.id.edtEmail);
        lytEmail = view.findViewById(R.id.lytEmail);
        tvNote = (TextView)view.findViewById(R.id.tvNote);
        GalriDexTextView tvMob = (GalriDexTextView)view.findViewById(R.id.tvMobileNo);
        GalriDexTextView countryCodeTV = (GalriDexTextView)view.findViewById(R.id.tvcountrycode);
        // Email login has no country code to show.
        if (isEmail){
            countryCodeTV.setVisibility(View.GONE);
        }
        otpTimer = (TextView)view.findViewById(R.id.otpTimer);
        callOtpLayout = view.findViewById(R.id.callOtpLayout);
        mob_lay = view.findViewById(R.id.mob_lay);
        // Email-change layout: the email box is shown, mobile widgets are hidden, and the button
        // is enabled with the label "Next" for the first step.
        if(toChangeEmail){
            lytEmail.setVisibility(View.VISIBLE);
            countryCodeTV.setVisibility(View.GONE);
            tvMob.setVisibility(View.GONE);
            mob_lay.setVisibility(View.GONE);
            verifyOTP.setText("Next");
            verifyOTP.setEnabled(true);
            if (!TextUtils.isEmpty(email)){
                edtEmail.setText(email);
            }
        }
        // In forgot-PIN mode the usable mobile number is shown, or the email is shown and the
        // country code hidden when there is no usable number.
        if(forgetUhtMpin){


            if (!TextUtils.isEmpty(enteredMobileNumber)&&enteredMobileNumber.length()>=5) {
                tvMob.setText(enteredMobileNumber);
            } else {
                tvMob.setText(email);
                countryCodeTV.setVisibility(View.GONE);
            }
        } else{
            tvMob.setText(enteredMobileNumber);
        }
        // For countryCode "44" this shows "+44", even when the view is hidden.
        countryCodeTV.setText(String.format("+%s",countryCode));
        // The && binds tighter than ||, so the email message is shown for isEmail alone, or in
        // forgot-PIN mode with no usable mobile number.
        if (isEmail || forgetUhtMpin && (TextUtils.isEmpty(enteredMobileNumber) || enteredMobileNumber.length() < 5)){
            msg.setText(getResources().getString(R.string.otp_msg_email));}
        else msg.setText(getResources().getString(R.string.otp_msg));
        // In email-change mode the message stays hidden until sendEmailOTP succeeds.
        if (toChangeEmail)msg.setVisibility(View.GONE);
    }
    /**
     * Fills the OTP box with a code supplied from outside and logs an "Auto" event. It does not
     * submit the code. A null view or a null code leaves the screen unchanged.
     */
    public void updateUIandOTP(String otp) {
        if (otpView!=null&&otp!=null){
            otpView.setText(otp);
            try {
                if (sec < RESEND_TIME && sec >= 0)
                    sendPreOnboarding("Auto", String.valueOf(sec));
                else
                    sendPreOnboarding("Auto", "");
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

        }

    }

    /**
     * Hides resend otp and call otp views while the timer is running, and shows them once it stops.
     * @param isTimerRunning
     */
    public final void hideResendAndCallOtp(boolean isTimerRunning){
        // The true branch hides both links and shows the timer text. The false branch shows the
        // links but leaves the timer text visible.
        if (isTimerRunning){
            resendOTP.setVisibility(View.GONE);
            callOtpLayout.setVisibility(View.GONE);
            otpTimer.setVisibility(View.VISIBLE);
        }else{
            callOtpLayout.setVisibility(View.VISIBLE);
            resendOTP.setVisibility(View.VISIBLE);
            if(getActivity()!=null){
                // The call link appears only when the stored "key_show_call_otp" preference is
                // true and the screen is not in email-change mode. Without an activity the link's
                // visibility is left unchanged.
                if(((Boolean)CommonMethods.getPreferences(getActivity(),
                        "key_show_call_otp",0)) && !toChangeEmail){
                    callOtp.setVisibility(View.VISIBLE);
                }else{
                    callOtp.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * These interface methods have no effect. Editor and completion events are handled by the
     * listeners set in initListeners.
     */
    @Override
    public void onEditorAction(TextView v, int actionId, KeyEvent event) {

    }

    @Override
    public void onOtpCompleted(String otp) {

    }

    /**
     * Returns an empty string when the supplied number was shorter than 5 characters.
     */
    public String getEnteredMobileNumber() {
        return enteredMobileNumber;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface Listener {
        /**
         * The host implements these actions. The fragment calls them but does no network work for
         * the login, resend or call paths.
         */
        void OnVerifyOTPClicked(String mobileNumber,String otp, String countryCode);
        void OnVerifyOTPClickedEmail(String email, String otp);
        void onResendOTPClicked(String mobileNumber,String countryCode);
        void onResendEmailOTPClicked(String mobileNumber);
        void onFragmentDetached();
        /**
         * The shown code only passes false, when a countdown starts and when it ends.
         */
        void blockBackKey(boolean shouldBlock);
        void onCallOTPClicked(String mobileNumber, String countryCode);

    }

    /**
     * Sends a pre-onboarding analytics event for the OTP verification screen.
     * @param action click events
     * @param secLeft time left
     */
    public final void sendPreOnboarding(String action, String secLeft) {
        // Every event uses the event name "PreOnboarding" and screen "VerifyOtp", and adds the
        // stored app-start value read from shared preferences.
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "PreOnboarding", ClevertapFirebaseAnalyticsUtils.getOnboardingMap("VerifyOtp", action, secLeft,
                CommonSharedPreferences.getAppStartFromValue(getActivity(),"app_start_from")));
    }
}
