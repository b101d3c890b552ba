/*
 * Lets the user enter an invite code, or see one prefilled from a stored referrer id, and submit
 * it to create an account. The button handler checks for non-empty trimmed text and calls newUser.
 * newUser builds the shared NetworkManager query map from profile data, environment flags and
 * stored UTM values, shows a wait dialog and sends the request. When the response code is "200",
 * the success callback stores several response fields as preferences, fetches reminders, sends
 * analytics and finishes with RESULT_OK, carrying the response under "referral"; other outcomes
 * put an error on the field. The text watcher clears the error icon and enables the button only
 * while the field holds text.
 */
package com.galridex.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.FireBaseUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.interfaces.GalriDexTextWatcher;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.login.VerifyExistingUserByEmailResponse;
import com.galridex.remindernew.ReminderUtil;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexEditText;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class ReferalCodeActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, GalriDexTextWatcher {

    public GalriDexEditText etInviteCode;
    public GalriDexButton btnActivateCode;
    public Context mContext;
    /**
     * Response from the most recent sign-up request; the success callback assigns it and then
     * reads it for every preference it stores.
     */
    public VerifyExistingUserByEmailResponse verifyExistingUserByEmailResponse;
    /**
     * Checked and set at the start of the click handler and cleared at its end, after newUser has
     * returned.
     */
    public boolean onClick;
    /**
     * Analytics attributes built by each newUser call ("Method" is "SignUp"; "Type" is "Referral"
     * or "Free") and read later in the success callback, so the callback sees the map from the
     * latest call.
     */
    public HashMap hashMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referal_code);
        mContext=this;
        init();
        // Logs the screen visit once per creation, with the screen name and the onboarding
        // section.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_ReferralCode","","PreOnboarding"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the current screen on every resume, so it is sent again after the user returns
        // from another screen.
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this,"OB_ReferralCode","PreOnboarding");
    }

    /**
     * Order matters: initViews must run first because the watcher and click listener below use
     * etInviteCode and btnActivateCode, which stay null until it runs.
     */
    public final void init() {
        initViews();
        initToolbar();
        initData();
        initTextWatcher();
        btnActivateCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!onClick) {
                    onClick = true;
                    // Trimmed before the check, so input of only spaces, e.g. "  ", becomes "" and
                    // takes the error branch.
                    String inviteCode = etInviteCode.getText().trim();
                    if (!TextUtils.isEmpty(inviteCode)) {
                        newUser(inviteCode);
                        // Records the button label and the entered code once the request has been
                        // started.
                        ClevertapFirebaseAnalyticsUtils.sendBoardingEvent(ReferalCodeActivity.this,0, "PreOnboarding", "InviteCode",btnActivateCode.getText().toString().trim(),etInviteCode.getText().trim()!=null?etInviteCode.getText().trim():"");

                    } else {
                        etInviteCode.setError("Invite code can't be empty.");
                        // The info icon stays until the next edit, when onTextChanged removes it.
                        etInviteCode.setDrawables(0, R.drawable.info, 0, 0);
                    }
                    onClick=false;
                }
            }
        });
    }

    public final void initTextWatcher() {
        etInviteCode.addTextChangedListener(this);
    }

    public final void initViews() {
        etInviteCode = (GalriDexEditText)findViewById(R.id.referal_code_et_code);
        btnActivateCode = (GalriDexButton)findViewById(R.id.referal_code_btn_activate);

        // When a referrer id was stored, it prefills the field. The button is enabled by hand
        // because the text watcher is attached only after initViews, so this setText does not
        // reach onTextChanged.
        String galridexReferralCodeVal= CommonSharedPreferences.getUTMReferrerIdValue(this, "key_utm_referrer_id");
        if (!TextUtils.isEmpty(galridexReferralCodeVal)) {
            etInviteCode.setText(galridexReferralCodeVal);
            btnActivateCode.setEnabled(true);
        }
    }

    public final void initToolbar() {
        setToolbar(NAVTYPE.BACK,getString(R.string.enter_invite_code));
        setToolbarCentred(true);
        // Eight hex digits with alpha 00, giving a fully transparent toolbar background.
        setToolbarColor("#00000000");
        setToolbarTint("#6DA2F7");
        setNavigationListener(this);
    }

    public final void initData() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit: removes any error icon and enables the button only for non-zero
        // length. The length is untrimmed, so spaces enable the button, but the click handler then
        // rejects them.
        etInviteCode.setDrawables(0,0,0,0);
        btnActivateCode.setEnabled(etInviteCode.getText().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onUpNavigation() {
        // The toolbar back arrow goes through onBackPressed, so the back analytics event fires for
        // it as well.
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
    public void onBackPressed() {
        super.onBackPressed();
        // The event is sent after super.onBackPressed, which starts finishing the activity, so it
        // reports the exit.
        ClevertapFirebaseAnalyticsUtils.sendBoardingEvent(this, 0,"PreOnboarding", "InviteCode", "Back","");

    }

    /**
     * Returns as soon as the request is queued. The dialog, the stored preferences and the
     * activity result are all handled in the callbacks below.
     */
    public final void newUser(String referralCode) {
        etInviteCode.setErrorEnabled(false);
        etInviteCode.setDrawables(0,0,0,0);
        // Repeats the empty check, so a direct call with "" shows the field error without sending
        // a request.
        if(!referralCode.equals("")) {
            final String phone = ProfileData.getUserMobile(this);
            final String countryCode = ProfileData.getCountryCode(this);
            final PleaseWaitDialog pleasteWaitDailog = new PleaseWaitDialog(mContext, mContext.getString(R.string.text_please_wait));
            pleasteWaitDailog.show();
            String apiName;
            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            // The map is a shared instance from the NetworkManager singleton, so it is cleared to
            // stop keys from an earlier request going into this one.
            queryMap.clear();
                // Identifies the user by the environment's email when the email flag is set;
                // otherwise by the stored mobile number, extension and type "mobile".
                if(CommonEnviornment.isEmail){
                    queryMap.put("email", CommonEnviornment.emailId);
                    queryMap.put("type","email");
                }else{
                    queryMap.put("mobile", phone);
                    queryMap.put("extention",countryCode);
                    queryMap.put("type","mobile");
                }
                queryMap.put("playerType","free");
            hashMap = new HashMap<>();
            hashMap.put("Method", "SignUp");
            if(!TextUtils.isEmpty(referralCode)) {
                queryMap.put("referralCode", referralCode);
                hashMap.put("Type", "Referral");
            }
            else {
                hashMap.put("Type", "Free");
            }
            // The country is sent in lower case, e.g. "IN" becomes "in".
            queryMap.put("country", ProfileData.getUserCountry(this).toLowerCase());
            queryMap.put("deviceIdentifier",CommonMethods.getDeviceIdentier(mContext));

            // Each UTM value is added only when its stored preference is non-empty, so absent
            // campaign data adds no keys.
            if (!CommonSharedPreferences.getUTMSourceValue(this, "key_utm_source").equalsIgnoreCase("")) {
                queryMap.put("utm_source",CommonSharedPreferences.getUTMSourceValue(this, "key_utm_source"));
            }
            if (!CommonSharedPreferences.getUTMMediumValue(this, "key_utm_medium").equalsIgnoreCase("")) {
                queryMap.put("utm_medium",CommonSharedPreferences.getUTMMediumValue(this, "key_utm_medium"));
            }
            if (!CommonSharedPreferences.getUTMCampaignValue(this, "key_utm_campain").equalsIgnoreCase("")) {
                queryMap.put("utm_campaign",CommonSharedPreferences.getUTMCampaignValue(this, "key_utm_campain"));
            }
            String baseUrl = CommonMethods.getBaseUrl(this);
            // The default path is sso/create_user on the stored base URL. When either of the two
            // ProfileData checks below matches, its own new_user path replaces it, and the first
            // match wins.
            apiName = baseUrl + "sso/create_user";
                    if(ProfileData.isAllianzUser(this)) {
                        apiName = baseUrl + "allianzuser/new_user";
                    } else if(ProfileData.isNhsUser(this)) {
                        apiName = baseUrl + "nhsuser/new_user";
                    }

            NetworkManager.getInstance().request(getApplicationContext(), apiName, queryMap, REQUEST.NEW_USER, new NetworkManager.RequestCallback() {

                @Override
                public void onSuccess(REQUEST request, Response response) {
                    if(ReferalCodeActivity.this!=null) {
                        // Dismisses the dialog only while the activity is neither finishing nor
                        // destroyed, so a closed screen's window is not touched.
                        if(!ReferalCodeActivity.this.isFinishing() && !ReferalCodeActivity.this.isDestroyed()){
                            pleasteWaitDailog.dismiss();
                        }
                    }
                    try {
                        // The body is cast to the expected response type; a different type throws
                        // ClassCastException, which lands in the catch below.
                        verifyExistingUserByEmailResponse = (VerifyExistingUserByEmailResponse) response.body();
                        // Success means the response's code string equals "200", ignoring case. A
                        // null body or any other code goes to the error branch.
                        if (verifyExistingUserByEmailResponse != null && verifyExistingUserByEmailResponse.getCode().equalsIgnoreCase("200")) {

                            // Stores the push setting from the response as an int preference
                            // before reminders are fetched.
                            CommonMethods.saveIntPreferences(ReferalCodeActivity.this,"key_push_notifications_on_user",verifyExistingUserByEmailResponse.getData().getLocalPushSettings());

                            ReminderUtil.fetchReminders(ReferalCodeActivity.this);

                            Map mapAnalytic = new HashMap();
                            mapAnalytic.put("Source", CommonSharedPreferences.getAppStartFromValue(ReferalCodeActivity.this,"app_start_from"));
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(ReferalCodeActivity.this, 0, AnalyticsConstants.PreOnboardingCompleted, mapAnalytic);
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(),0, "Login", hashMap);

                            // Sends the sign-up event with the "Type" and "Method" values that
                            // newUser put in hashMap.
                            FireBaseUtils.sendSignUpEvent(getApplicationContext(), hashMap.get("Type").toString(), hashMap.get("Method").toString());

                            // save endpoint in shared preference
                            if (!TextUtils.isEmpty(verifyExistingUserByEmailResponse.getData().getEndpoint()))
                                CommonMethods.saveDefaultBaseUrl(mContext, verifyExistingUserByEmailResponse.getData().getEndpoint());
                            // save journey in shared preference
                            if (!TextUtils.isEmpty(verifyExistingUserByEmailResponse.getData().getJourneyValue())) {
                                ProfileData.saveJourneyValue(mContext, verifyExistingUserByEmailResponse.getData().getJourneyValue());
                            }
                            // save email optional flag in shared preference
                            CommonMethods.saveBooleanPreferences(mContext, "isEmailOptional", verifyExistingUserByEmailResponse.getData().isEmailOptional());

                            if(verifyExistingUserByEmailResponse.getData() != null){
                                CommonMethods.saveBooleanPreferences(mContext, "KEY_IS_IS_NOMINEE", verifyExistingUserByEmailResponse.getData().isNominee());
                            }

                            // The title and subtitle are saved only when non-empty, so an empty
                            // value leaves any earlier stored value in place.
                            if (!TextUtils.isEmpty(verifyExistingUserByEmailResponse.getData().getNomineeSubTitle())) {
                                CommonMethods.saveStringPreferences(mContext, "KEY_IS_NOMINEE_SUB_TITLE", verifyExistingUserByEmailResponse.getData().getNomineeSubTitle());
                            }

                            if (!TextUtils.isEmpty(verifyExistingUserByEmailResponse.getData().getNomineeTitle())) {
                                CommonMethods.saveStringPreferences(mContext, "KEY_IS_NOMINEE_TITLE", verifyExistingUserByEmailResponse.getData().getNomineeTitle());
                            }
                            Intent successIntent = new Intent();
                            // The caller reads the full response from the result intent under the
                            // key "referral".
                            successIntent.putExtra("referral", verifyExistingUserByEmailResponse);
                            setResult(RESULT_OK, successIntent);
                            // setResult comes before finish so the result reaches the caller.
                            finish();
                        } else {
                            etInviteCode.setDrawables(0, R.drawable.info, 0, 0);
                            // Shows the server's message on the field and as a toast when the
                            // response carries one; otherwise shows the generic retry string in
                            // both places.
                            if ((verifyExistingUserByEmailResponse != null && verifyExistingUserByEmailResponse.getData() != null) && !TextUtils.isEmpty(verifyExistingUserByEmailResponse.getData().getMessage())) {
                                etInviteCode.setError(verifyExistingUserByEmailResponse.getData().getMessage());
                                CommonMethods.shortToast(mContext,verifyExistingUserByEmailResponse.getData().getMessage());
                            } else {
                                etInviteCode.setError(mContext.getString(R.string.label_please_try_again));
                                CommonMethods.shortToast(mContext,mContext.getString(R.string.label_please_try_again));
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while handling the response, such as a failed cast or
                        // missing data, shows the generic retry error on the field.
                        etInviteCode.setDrawables(0, R.drawable.info, 0, 0);
                        etInviteCode.setError(mContext.getString(R.string.label_please_try_again));
                        CommonMethods.printStackTrace(e);
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    if(ReferalCodeActivity.this!=null) {
                        if(!ReferalCodeActivity.this.isFinishing() && !ReferalCodeActivity.this.isDestroyed()){
                            pleasteWaitDailog.dismiss();
                        }
                    }
                    // Failure path: the error icon is set at once and then refined from the error
                    // body below.
                    etInviteCode.setDrawables(0, R.drawable.info, 0, 0);
                    if (response != null) {
                        try {
                            String json = null;
                            if (response.errorBody() != null)
                                json = response.errorBody().string();
                            // With no error body, json stays null; Gson returns null for null
                            // input, which leads to the else branch that clears the error.
                            BaseResponse baseResponse = new Gson().fromJson(json, BaseResponse.class);
                            if (baseResponse != null) {
                                etInviteCode.setDrawables(0, R.drawable.info, 0, 0);
                                etInviteCode.setError(baseResponse.getData().getMessage());
                            }else{
                                // Clears the error state and the icon set just above when no error
                                // details could be parsed.
                                etInviteCode.setErrorEnabled(false);
                                etInviteCode.setDrawables(0,0,0,0);
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                            etInviteCode.setDrawables(0, R.drawable.info, 0, 0);
                            etInviteCode.setError(mContext.getString(R.string.label_please_try_again));
                        }
                    } else {
                        // With no response at all, only the generic retry error can be shown.
                        etInviteCode.setDrawables(0, R.drawable.info, 0, 0);
                        etInviteCode.setError(mContext.getString(R.string.label_please_try_again));
                    }
                }
            });
        }
        else {
            // Reached only when newUser is called directly with "", since the click handler never
            // passes an empty code.
            etInviteCode.setDrawables(0, R.drawable.info, 0, 0);
            etInviteCode.setError("Invite code can't be empty.");
        }
    }
}
