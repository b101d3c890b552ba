/*
 * Runs the screen where a user types an activation code and the server checks it. The request path
 * depends on the static from field, which is set from the launching intent. When from is set, the
 * code is sent to the extend endpoint. A 200 reply saves returned settings and fires a second
 * payment thank-you request, whose success opens PaymentCongratulationActivity, broadcasts
 * UPDATE_SUBSCRIPTION and closes this screen. When from is null, the code goes to the verify
 * endpoint, and a 200 reply saves the returned strings and the code, then hands off to the
 * parent's activateUser. Any server message is shown as an underlined error on the input, and
 * tapping that error opens subscription help.
 */
package com.galridex.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.PaymentCongratulationActivity;
import com.galridex.activities.WelcomeScreen;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.interfaces.GalriDexClickListener;
import com.galridex.interfaces.GalriDexTextWatcher;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.OnTap;
import com.galridex.models.login.VerifyExistingUserByEmailData;
import com.galridex.models.login.VerifyExistingUserByEmailResponse;
import com.galridex.models.login.activation.VerifyActivationCodeResponse;
import com.galridex.models.thyrocare.GalridexPaymentThankYouResponse;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexEditText;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

/**
 * Gets onUpNavigation from the toolbar and edit callbacks from the code field, because init
 * registers this instance for both.
 */
public class FreemiumActicationCode extends NewSignupActivity implements ToolbarActivityNew.OnToolbarNavigation, GalriDexTextWatcher {

    public final String TAG = FreemiumActicationCode.class.getSimpleName();
    public Context context;
    public GalriDexEditText etActivationCode;
    public GalriDexButton btnActivate;
    /**
     * Static, so it outlives this activity instance. initData sets it from the extra on each
     * launch and clears it when the extra is absent.
     */
    public static String from;
    /**
     * Set only when the launching intent carries a welcome extra; when non-null, back goes to
     * WelcomeScreen instead of the other two routes.
     */
    public String welcome;
    /**
     * Read from the intent and false by default; when true, the first request adds isRenewal Y and
     * the thank-you request becomes a RenewActivation call that repeats the code.
     */
    public boolean autoRenewal;
    /**
     * Holds the trimmed code from the latest Activate tap, so the response handlers and the
     * thank-you request all reuse the exact text that was verified. It stays "0" until the button
     * is pressed.
     */
    public String codeString = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freemium_activation_code);
        init();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_ActivationCode","","PreOnboarding"));

    }

    @Override
    public void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this,"OB_ActivationCode","PreOnboarding");
    }

    /**
     * The views must be found before the listener and text watcher are attached, because both use
     * etActivationCode and btnActivate directly.
     */
    public final void init() {
        initToolbar();
        initViews();
        initData();
        initListener();
        initTextWatcher();
    }

    /**
     * setNavigationListener(this) sends the toolbar back arrow to onUpNavigation, which acts like
     * the hardware back key.
     */
    public final void initToolbar() {
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.label_enter_activation_code));
        setToolbarCentred(true);
        setToolbarColor("#00000000");
        setToolbarTint("#6DA2F7");
        setNavigationListener(this);
    }

    public final void initViews() {
        etActivationCode = (GalriDexEditText) findViewById(R.id.freemium_activation_et_code);
        btnActivate = (GalriDexButton) findViewById(R.id.freemium_activation_btn_activate);
    }

    public final void initTextWatcher() {
        etActivationCode.addTextChangedListener(this);
    }

    /**
     * from is reassigned on every launch, and null when the extra is missing, so a value left by
     * an earlier launch can't pick the extend path by mistake. If getIntent() returns null, every
     * field keeps its default.
     */
    public final void initData() {
        context = this;
        String code = (String) CommonMethods.getPreferences(this, "activation_code", 2);
        Intent i = getIntent();
        if (i != null) {
            if (i.getStringExtra("from") != null) {
                from = i.getStringExtra("from");
            } else {
                from = null;
            }
            if (i.getStringExtra("welcome") != null) {
                welcome = i.getStringExtra("welcome");
            }
            autoRenewal = i.getBooleanExtra("autoRenewal", false);
        }
    }

    public final void initListener() {
        // Checks three things in order: empty input shows an inline error, no network shows a
        // toast, and otherwise one of two requests is sent with a wait dialog that either callback
        // dismisses.
        btnActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored in the field rather than a local so the later callbacks and
                // handleResponse can read the same code.
                codeString = etActivationCode.getText().trim();
                if (!codeString.equals("")) {
                    if (CommonMethods.isNetworkAvailable(FreemiumActicationCode.this)) {
                        // A non-null from marks an existing user extending a plan, so it uses the
                        // extend endpoint and handleResponseActivationCode instead of the plain
                        // verify flow.
                        if (from != null) {
                            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getString(R.string.text_please_wait));
                            pleaseWaitDialog.show();
                            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();

                            params.put("activationCode", codeString);
                            if (autoRenewal) {
                                params.put("isRenewal", "Y");
                            }
                            NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.USER_EXTEND_VERIFIED_ACTIVATION_CODE, new NetworkManager.RequestCallback() {
                                @Override
                                public void onSuccess(REQUEST request, Response response) {
                                    try {
                                        if (context != null) {
                                            pleaseWaitDialog.dismiss();
                                        }
                                        // Any exception from the cast or from handling the body is
                                        // caught and only logged, so the user gets no message in
                                        // that case.
                                        VerifyExistingUserByEmailResponse signupResponse = (VerifyExistingUserByEmailResponse) response.body();
                                        handleResponseActivationCode(signupResponse);
                                    } catch (Exception e) {
                                        CommonMethods.printStackTrace(e);
                                    }
                                }

                                @Override
                                public void onFailure(REQUEST request, Response response) {
                                    // A failed request only closes the dialog; the field and
                                    // button stay as they were, so the user can tap again.
                                    if (context != null) {
                                        pleaseWaitDialog.dismiss();
                                    }
                                }
                            });

                        } else {
                            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getString(R.string.text_please_wait));
                            pleaseWaitDialog.show();
                            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();

                            params.put("activationCode", codeString);


                            // The verify path sends only the code, with no renewal flag, even when
                            // autoRenewal is true.
                            NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.VERIFY_ACTIVATION_CODE, new NetworkManager.RequestCallback() {
                                @Override
                                public void onSuccess(REQUEST request, Response response) {
                                    try {
                                        VerifyActivationCodeResponse verifyResponse = (VerifyActivationCodeResponse) response.body();
                                        if (context != null) {
                                            pleaseWaitDialog.dismiss();
                                        }
                                        handleResponse(verifyResponse);

                                    } catch (Exception e) {
                                        CommonMethods.printStackTrace(e);
                                    }
                                }

                                @Override
                                public void onFailure(REQUEST request, Response response) {
                                    if (context != null) {
                                        pleaseWaitDialog.dismiss();
                                    }
                                }
                            });
                        }
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Shown only when the trimmed text is empty, for example input of three spaces
                    // trims to "" and ends up here.
                    etActivationCode.setDrawables(0, R.drawable.info, 0, 0);
                    etActivationCode.setError(getResources().getString(R.string.MSG_EnterActCode));
                }
            }
        });

        // Tapping the error opens the subscription help screen
        etActivationCode.addErrorClickListener(new GalriDexClickListener() {
            @Override
            public void onClick(@Nullable View view) {
                // FSN and FSSN are stored as the strings "60" and "0" and parsed back into ints
                // for getAppNavigationScreen. The FAI note is turned into JSON and passed in two
                // argument positions.
                OnTap onTap = new OnTap();
                onTap.setNavigationType("3");
                onTap.setFSN("60");
                onTap.setFSSN("0");
                FAI fai = new FAI();
                fai.setNote("I want help with my subscription");
                onTap.setFAI(fai);
                AppNavigation.getAppNavigationScreen(FreemiumActicationCode.this, true, Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()), "", new Gson().toJson(onTap.getFAI()), false, new Gson().toJson(onTap.getFAI()));
            }
        });
    }

    /**
     * A null response is ignored. getCode() goes through Integer.valueOf, so a non-numeric code
     * throws and lands in the catch below, which only logs it.
     */
    public final void handleResponseActivationCode(VerifyExistingUserByEmailResponse signupResponse) {
        if (signupResponse != null) {
            try {
                VerifyExistingUserByEmailData verifyExistingUserByEmailData = signupResponse.getData();
                int code = Integer.valueOf(signupResponse.getCode());

                if (code == 200) {
                    sendCleverTapEvent();
                    // Empty values are skipped so they don't overwrite the stored base URL,
                    // journey value or new-home value.
                    if (!TextUtils.isEmpty(verifyExistingUserByEmailData.getEndpoint()))
                        CommonMethods.saveDefaultBaseUrl(this, verifyExistingUserByEmailData.getEndpoint());

                    if (!TextUtils.isEmpty(verifyExistingUserByEmailData.getJourneyValue())) {
                        ProfileData.saveJourneyValue(this, verifyExistingUserByEmailData.getJourneyValue());
                    }
                    if (!TextUtils.isEmpty(verifyExistingUserByEmailData.getNewhome())) {
                        ProfileData.saveNewHomeValue(this, verifyExistingUserByEmailData.getNewhome());
                    }

                    CommonMethods.saveCorporateValue(this, verifyExistingUserByEmailData);
                    // Marks the user as not freemium before the thank-you call, so the flag stays
                    // false even if that call fails.
                    CommonMethods.saveBooleanPreferences(this, "freemium", false);

                    final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, "Please wait...");
                    pleaseWaitDialog.show();
                    final Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                    // The renewal call repeats codeString along with RenewActivation; a first
                    // activation sends only fromWhere activation. Both send orderId as the literal
                    // text "null".
                    if (autoRenewal) {
                        params.put("fromWhere", "RenewActivation");
                        params.put("orderId", "null");
                        params.put("activationCode", codeString);
                    } else {
                        params.put("fromWhere", "activation");
                        params.put("orderId", "null");
                    }
                    boolean isUserActive = ProfileData.isUserActive(this);
                    // callFrom onBoarding is added only when the home screen has never been
                    // visited and the user is not active, so both must be false.
                    if (!ProfileData.isHomeVisited(this) && !isUserActive) {
                        params.put("callFrom", "onBoarding");
                    }
                    NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.GALRIDEX_PAYMENT_THANKYOU, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            pleaseWaitDialog.dismiss();
                            GalridexPaymentThankYouResponse paymentResponse = (GalridexPaymentThankYouResponse) response.body();
                            if (paymentResponse != null) {
                                if (paymentResponse.getCode() == 200) {

                                    // The congratulation screen gets in_onboarding_flow as the
                                    // inverse of key_home_screen: true when the home-screen flag
                                    // is false.
                                    boolean isHomeScreen = (Boolean) CommonMethods.getPreferences(context, "key_home_screen", 0);
                                    CommonMethods.fetchProfile(FreemiumActicationCode.this, null);

                                    Intent newIntent = new Intent(FreemiumActicationCode.this, PaymentCongratulationActivity.class);
                                    newIntent.putExtra("paymentResponse", paymentResponse.getData());
                                    newIntent.putExtra("in_onboarding_flow", !isHomeScreen);
                                    newIntent.putExtra("showCorporatePage", CommonMethods.isCorporate(FreemiumActicationCode.this));
                                    startActivity(newIntent);
                                    // The congratulation screen is started first, then the
                                    // broadcast goes out, and finish() takes this screen off the
                                    // back stack so back from the congratulation screen does not
                                    // come here.
                                    Intent intent = new Intent("UPDATE_SUBSCRIPTION");
                                    sendBroadcast(intent);
                                    finish();
                                } else {
                                    if (paymentResponse.getData() != null && paymentResponse.getData().getMessage() != null) {
                                        etActivationCode.setDrawables(0, R.drawable.info, 0, 0);
                                        String message = paymentResponse.getData().getMessage();
                                        SpannableString ss = new SpannableString(message);
                                        // The underline covers the whole message, from index 0 to
                                        // its length; for example, a 20-character message is
                                        // underlined at 0 to 20.
                                        ss.setSpan(new UnderlineSpan(), 0, message.length(), 0);
                                        etActivationCode.setError(ss);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            pleaseWaitDialog.dismiss();
                        }
                    });


                } else {
                    // Re-enables the field so the user can correct the code after the server
                    // rejects it.
                    etActivationCode.setEnabled(true);
                    if (signupResponse.getData() != null && signupResponse.getData().getMessage() != null) {
                        etActivationCode.setDrawables(0, R.drawable.info, 0, 0);
                        String message = signupResponse.getData().getMessage();
                        SpannableString ss = new SpannableString(message);
                        ss.setSpan(new UnderlineSpan(), 0, message.length(), 0);
                        etActivationCode.setError(ss);
                    }
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * Used only by the verify path. A null response or a non-200 code goes to the else branch. On
     * 200, getData() is read without a null check, so a missing data object throws into the catch.
     */
    public final void handleResponse(VerifyActivationCodeResponse verifyResponse) {
        try {
            if (verifyResponse != null && Integer.valueOf(verifyResponse.getCode()) == 200) {
                sendCleverTapEvent();
                // As in the other handler, each value is saved only when non-empty, so blank
                // fields keep their stored values.
                if (!TextUtils.isEmpty(verifyResponse.getData().getEndpoint()))
                    CommonMethods.saveDefaultBaseUrl(this, verifyResponse.getData().getEndpoint());

                if (!TextUtils.isEmpty(verifyResponse.getData().getTermsOfServices())) {
                    CommonMethods.saveStringPreferences(this, CommonEnviornment.KEY_TERMS_AND_CONDITION, verifyResponse.getData().getTermsOfServices());
                }

                if (!TextUtils.isEmpty(verifyResponse.getData().getPlanDetail())) {
                    CommonMethods.saveStringPreferences(this, CommonEnviornment.KEY_PLAN_DETAILS, verifyResponse.getData().getPlanDetail());
                }

                if (!TextUtils.isEmpty(verifyResponse.getData().getPrivacyPolicy())) {
                    CommonMethods.saveStringPreferences(this, CommonEnviornment.KEY_PRIVACY_POLICY, verifyResponse.getData().getPrivacyPolicy());
                }
                if (!TextUtils.isEmpty(verifyResponse.getData().getJourneyValue())) {
                    ProfileData.saveJourneyValue(this, verifyResponse.getData().getJourneyValue());
                }
                if (!TextUtils.isEmpty(verifyResponse.getData().getNewhome())) {
                    ProfileData.saveNewHomeValue(this, verifyResponse.getData().getNewhome());
                }
                // The code is saved under activation_code before activateUser("paid", ...) is
                // called, so it is stored even if activation fails later.
                CommonMethods.saveStringPreferences(this, "activation_code", codeString);
                activateUser("paid", codeString, "");
            } else {

                if (verifyResponse != null && verifyResponse.getData() != null && verifyResponse.getData().getMessage() != null) {
                    etActivationCode.setDrawables(0, R.drawable.info, 0, 0);
                    String message = verifyResponse.getData().getMessage();
                    SpannableString ss = new SpannableString(message);
                    ss.setSpan(new UnderlineSpan(), 0, message.length(), 0);
                    etActivationCode.setError(ss);
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            if (verifyResponse != null && verifyResponse.getData() != null && verifyResponse.getData().getMessage() != null) {
                etActivationCode.setDrawables(0, R.drawable.info, 0, 0);
                String message = verifyResponse.getData().getMessage();
                SpannableString ss = new SpannableString(message);
                ss.setSpan(new UnderlineSpan(), 0, message.length(), 0);
                etActivationCode.setError(ss);
            }
        }
    }

    @Override

    public void onBackPressed() {

        if (welcome != null) {
            startActivity(new Intent(FreemiumActicationCode.this, WelcomeScreen.class));
            finish();
        } else {
            if (from != null) {
                super.onBackPressed();
                finish();
            } else {
                Intent intent = new Intent(FreemiumActicationCode.this, FreemiumTrackerScreen.class);
                // Passes this screen's extras on, so the tracker can hand the same bundle back
                // when activation is chosen again.
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
                finish();
            }
        }
        ClevertapFirebaseAnalyticsUtils.sendBoardingEvent(this,0, "PreOnboarding", "ActivationCode","Back","");

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return super.onCreateToolbarMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Makes the toolbar arrow take the same three-way route as the hardware back key.
     */
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onImageClick() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Every edit clears the info icon left by an earlier error. The button stays enabled only
     * while the untrimmed text is non-empty, so spaces alone still enable it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        etActivationCode.setDrawables(0, 0, 0, 0);
        btnActivate.setEnabled(etActivationCode.getText().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    /**
     * Called only on a 200 reply from either handler. It sends the button label and the current
     * trimmed field text as event values.
     */
    public final void sendCleverTapEvent() {
        ClevertapFirebaseAnalyticsUtils.sendBoardingEvent(this,0, "PreOnboarding", "ActivationCode",btnActivate.getText().toString().trim(),etActivationCode.getText().trim()!=null?etActivationCode.getText().trim():"");
    }
}
