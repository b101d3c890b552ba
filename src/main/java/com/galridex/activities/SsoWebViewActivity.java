/*
 * Hosts a WebView that loads a URL from the launching intent and watches its navigations for a
 * single-sign-on callback host. When that host is seen, the value of the URL's first query
 * parameter is sent to the server as a token. A 200 reply either just finishes the activity, for
 * users already marked active or home-visited, or goes through setOtpResponseData,
 * verifyOtpSucess, saveDataAndProceed and fetchProfile. That chain stores the session, flags and
 * endpoints, then opens the home screen or the onboarding flow. The verification reply is kept in
 * a field between these steps, and the inner MyWebClient drives the progress bar and the error
 * panel.
 */
package com.galridex.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.branoza.GalriDex.CleverTap;
import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.teldazo.util.StringUtil;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.fitbit.RootActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.home.model.HUDConfig;
import com.galridex.models.FetchProfileDataResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.login.VerifyExistingUserByEmailData;
import com.galridex.models.login.VerifyOTPResponse;
import com.galridex.onboarding.CrashlyticsGalriDex;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.remindernew.ReminderUtil;
import com.galridex.utils.FetchAppVersionApi;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself as its own toolbar navigation listener in onCreate, so the toolbar callbacks at
 * the end of the class are the ones the toolbar invokes.
 */
public class SsoWebViewActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    /**
     * A URL ending in .pdf is appended after this prefix so the page opens inside an embedded
     * hosted viewer. The original URL is added as it is, without encoding.
     */
    private static final String PDF_VIEWER_PREFIX = "http://docs.google.com/gview?embedded=true&url=";

    public ProgressBar progressBar;
    public View ll_errorMessage;
    public WebView webView;
    /**
     * URL to load, which can be rewritten with PDF_VIEWER_PREFIX. The retry button reloads
     * whatever value it holds.
     */
    public String txtUrl;
    /**
     * Starts empty so onStop can test it when the intent carries no "type" extra.
     */
    public String type = "";
    /**
     * Title from the intent. A value of "0" is treated as no title; the value is used by the
     * toolbar, by analytics and by onBackPressed.
     */
    public String title = "";
    public Context mContext;
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * Set in verifySsoToken's success callback and read by setOtpResponseData, which takes no
     * argument, so that method must only run after a reply has been stored here.
     */
    public VerifyOTPResponse verifyOTPResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galridex_webview);
        mContext = this;
        pleaseWaitDialog = new PleaseWaitDialog(this, "Please Wait..");

        // The extra defaults to true, so only an explicit false hides the action bar. Any
        // exception is logged and setup carries on.
        if (!getIntent().getBooleanExtra("showToolbar", true)) {
            try {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().hide();
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }

        txtUrl = getIntent().getStringExtra("url");

        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }

        title = getIntent().getStringExtra("title");

        String fromRecord = getIntent().getStringExtra("from");
        String reload = getIntent().getStringExtra("reload");

        boolean needReload = (!TextUtils.isEmpty(reload));

        webView = findViewById(R.id.webView1);
        progressBar = findViewById(R.id.progressBar);
        ll_errorMessage = findViewById(R.id.ll_errorMessage);
        View tvDownloadReports = findViewById(R.id.downloads);
        // The downloads view from the shared layout is always hidden on this screen.
        tvDownloadReports.setVisibility(View.GONE);
        if ("0".equals(title)) {
            title = "";
        }

        // A null or empty title is passed to the toolbar as "" rather than null.
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, !TextUtils.isEmpty(title) ? title : "");
        setNavigationListener(this);
        if (ProfileData.isAllianzUser(this)) {
            setToolbarCentred(true);
        }

        // With caching off, every load, including a retry, fetches the page from the network
        // again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Initial scale 1 together with overview mode and a wide viewport lets the page open
        // zoomed out to fit the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // Blocks http subresources on an https page instead of loading them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // A fixed desktop browser user agent is sent, so sites serve the pages they would give
        // that browser.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36");


        webView.getSettings().setJavaScriptEnabled(true);

        // Zoom controls are turned on only when the "from" extra equals ECG, ignoring case. A null
        // or empty extra leaves them off.
        if (!TextUtils.isEmpty(fromRecord) && fromRecord.equalsIgnoreCase("ECG"))
            webView.getSettings().setBuiltInZoomControls(true);

        if (txtUrl != null && txtUrl.toLowerCase().endsWith(".pdf")) {
            txtUrl = PDF_VIEWER_PREFIX + txtUrl;
        }
        if (txtUrl != null) {
            webView.loadUrl(txtUrl);
        }

        View retry = findViewById(R.id.retry);
        // This check only sets the error panel's first visibility; the load above has already been
        // started either way.
        if (CommonMethods.isNetworkAvailable(SsoWebViewActivity.this)) {
            showInternetErrorMessage(false);
        } else {
            showInternetErrorMessage(true);
            CommonMethods.timeToast(SsoWebViewActivity.this, getString(R.string.no_Internet_connection));
        }
        // Retry does not hide the error panel itself. onPageFinished hides it when the reload ends
        // with no error.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the URL may already be wrapped in the PDF viewer from onCreate
                if (txtUrl != null && txtUrl.toLowerCase().endsWith(".pdf")
                        && !txtUrl.startsWith(PDF_VIEWER_PREFIX)) {
                    // Reached only for a raw .pdf URL. One already wrapped in onCreate still ends
                    // in .pdf but starts with the prefix, so it is not wrapped a second time.
                    txtUrl = PDF_VIEWER_PREFIX + txtUrl;
                }
                if (txtUrl != null) {
                    webView.loadUrl(txtUrl);
                }
            }
        });

        // From here on, MyWebClient intercepts the SSO callback and drives the progress bar and
        // the error panel.
        webView.setWebViewClient(new MyWebClient());
        // Reports a page visit under the Features category, using the cleaned title.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(SsoWebViewActivity.this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(title, "", "Features"));

    }

    /**
     * Returns early for a finishing or destroyed activity, because showing a window for one can
     * throw. It also skips a dialog that is already showing, so repeated calls keep a single
     * dialog.
     */
    public final void showPleaseWaitDialog() {
        try {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (pleaseWaitDialog != null && !pleaseWaitDialog.isShowing())
                pleaseWaitDialog.show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Uses the same lifecycle guard as showPleaseWaitDialog, and dismisses only a dialog that is
     * showing.
     */
    public final void dismissPleaseWaitDialog() {
        try {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing())
                pleaseWaitDialog.dismiss();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * With no network, only a toast is shown and nothing is sent. Otherwise the token is put under
     * "token" in the query map as given, even if it is null, and sent through the unencrypted
     * request path.
     */
    public final void verifySsoToken(String token) {
        if (CommonMethods.isNetworkAvailable(this)) {
            showPleaseWaitDialog();
            final Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("token", token);
            NetworkManager.getInstance().requestUnencrypted(getApplicationContext(), queryMap, REQUEST.VERIFY_SSO_TOKEN, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request_code, retrofit2.Response response) {
                    verifyOTPResponse = (VerifyOTPResponse) response.body();

                    // Only a non-null body with code 200 goes on. Any other reply just closes the
                    // dialog and shows no message.
                    if (verifyOTPResponse != null && verifyOTPResponse.getCode() == 200) {
                        boolean isUserActive = ProfileData.isUserActive(mContext);
                        boolean isHomeVisited = ProfileData.isHomeVisited(mContext);

                        // For a user already active or who has reached home, only the verified
                        // flag is saved and the activity finishes; the returned session data is
                        // not stored. Any other user gets the show-SSO-login flag, and
                        // setOtpResponseData runs with the dialog still visible.
                        if (isUserActive || isHomeVisited) {
                            ProfileData.saveSsoVerified(SsoWebViewActivity.this, true);
                            dismissPleaseWaitDialog();
                            SsoWebViewActivity.this.finish();
                        } else {
                            ProfileData.saveShowSsoLogin(SsoWebViewActivity.this, true);
                            //proceed Normal Way
                            setOtpResponseData();
                        }
                    } else {
                        dismissPleaseWaitDialog();
                    }
                }

                @Override
                public void onFailure(REQUEST request_code, retrofit2.Response response) {
                    // Every failure shows the no-internet message, whatever its cause.
                    dismissPleaseWaitDialog();
                    CommonMethods.shortToast(mContext, getString(R.string.no_Internet_connection));
                }
            });
        } else {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Copies the stored reply into preferences: endpoint, journey and home values, call flags,
     * push setting, ids, status and access token. It then decides whether to continue the login,
     * and last stores the third-party client values.
     */
    public final void setOtpResponseData() {
        // A non-empty endpoint replaces the default base URL, so later requests go to the server
        // the reply names.
        if (!TextUtils.isEmpty(verifyOTPResponse.getData().getEndpoint())) {
            CommonMethods.saveDefaultBaseUrl(mContext, verifyOTPResponse.getData().getEndpoint());
        }
        if (!TextUtils.isEmpty(verifyOTPResponse.getData().getJourneyValue()))
            ProfileData.saveJourneyValue(mContext, verifyOTPResponse.getData().getJourneyValue());
        if (!TextUtils.isEmpty(verifyOTPResponse.getData().getNewhome()))
            ProfileData.saveNewHomeValue(mContext, verifyOTPResponse.getData().getNewhome());
        if (!TextUtils.isEmpty(verifyOTPResponse.getData().getNhsQuestions())) {
            CommonMethods.saveStringPreferences(mContext, "isNhsQuestions", verifyOTPResponse.getData().getNhsQuestions());
        }
        // These booleans and the push setting are saved without any check, so each login
        // overwrites the earlier values with what the reply holds.
        CommonMethods.saveBooleanPreferences(mContext, "isEmailOptional", verifyOTPResponse.getData().isEmailOptional());
        CommonMethods.saveBooleanPreferences(mContext, "isCoachCallDone", verifyOTPResponse.getData().isCoachCallDone());
        CommonMethods.saveBooleanPreferences(mContext, "isDoctorCallDone", verifyOTPResponse.getData().isDoctorCallDone());
        CommonMethods.saveBooleanPreferences(mContext, "isShowDoctorAppointment", verifyOTPResponse.getData().isShowDoctorAppointment());
        CommonMethods.saveIntPreferences(mContext, "key_push_notifications_on_user", verifyOTPResponse.getData().getLocalPushSettings());
        if (verifyOTPResponse != null && verifyOTPResponse.getData() != null) {
            // The user id and the analytics id are saved together, and only when the user id is
            // non-empty.
            if (!TextUtils.isEmpty(verifyOTPResponse.getData().getGalridexUserId())) {
                ProfileData.saveUserId(mContext, verifyOTPResponse.getData().getGalridexUserId());
                ProfileData.saveAnalyticsId(mContext, verifyOTPResponse.getData().getAnalyticsId());
            }
        }
        // Only the status "active" (any case) sets userStatusActive. Any other status leaves the
        // stored value as it was.
        if (verifyOTPResponse != null && verifyOTPResponse.getData().getStatus() != null) {
            if (verifyOTPResponse.getData().getStatus().equalsIgnoreCase("active")) {
                CommonMethods.saveBooleanPreferences(mContext, "userStatusActive", true);
            }
        }
        if (verifyOTPResponse != null && !TextUtils.isEmpty(verifyOTPResponse.getData().getGalridexAccessToken())) {
            ProfileData.saveAccessToken(mContext, verifyOTPResponse.getData().getGalridexAccessToken());
        }
        CommonMethods.saveBooleanPreferences(mContext, "key_is_device_identifier_sent_to_server", true);
        // Continues when no welcome-screen value is stored or the status is active. For example,
        // with a stored welcome value and status "inactive", only the dialog is closed and the
        // user stays on the web page.
        if (TextUtils.isEmpty((String) CommonMethods.getPreferences(mContext, "key_welcome_screen", 2)) || "active".equalsIgnoreCase(verifyOTPResponse.getData().getStatus())) {
            verifyOtpSucess(verifyOTPResponse);
        } else {
            dismissPleaseWaitDialog();
        }

        // Both values must be present for either to be saved. The authentication configuration is
        // then generated for RootActivity, after verifyOtpSucess has already started its network
        // calls.
        if (verifyOTPResponse.getData().getFitbitClientSecret() != null && verifyOTPResponse.getData().getFitbitEncryptionKey() != null) {
            ProfileData.saveFitbitClientSecret(mContext, verifyOTPResponse.getData().getFitbitClientSecret());
            ProfileData.saveFitbitEncryptionKey(mContext, verifyOTPResponse.getData().getFitbitEncryptionKey());
            CommonMethods.generateAuthenticationConfiguration(getApplicationContext(), RootActivity.class);
        }
    }

    /**
     * Marks the number as verified. Only the action "login", ignoring case, goes on to
     * saveDataAndProceed; any other action just closes the dialog.
     */
    public final void verifyOtpSucess(VerifyOTPResponse verifyOTPResponse) {
        CommonMethods.saveBooleanPreferences(mContext, "key_is_number_verified", true);
        if (verifyOTPResponse.getData().getAction().equalsIgnoreCase("login")) {
            saveDataAndProceed(verifyOTPResponse.getData());
        } else {
            dismissPleaseWaitDialog();
        }

        // The HUD config request is sent whatever the action was. A failure is ignored, so the
        // config saved earlier stays in use.
        String findHudUrl = CommonMethods.getPlayEndpoint(SsoWebViewActivity.this, "key_play_update_hud_api");
        NetworkManager.getInstance().request(this, findHudUrl, REQUEST.GET_HUD_CONFIG, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request_code, retrofit2.Response response) {
                HUDConfig hudConfig = (HUDConfig) response.body();
                CommonMethods.saveHUDconfig(hudConfig, SsoWebViewActivity.this);
            }

            @Override
            public void onFailure(REQUEST request_code, retrofit2.Response response) {

            }
        });
    }


    /**
     * Navigation is chosen by userData's status, not by the profile reply. The success branch runs
     * even when the profile body is null or its code is not 200; in that case only the profile
     * save and the forced registration are skipped.
     */
    public final void fetchProfile(final VerifyExistingUserByEmailData userData) {

        try {

            showPleaseWaitDialog();
            final Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.FETCH_PROFILE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request_code, retrofit2.Response response) {
                    FetchProfileDataResponse fetchProfileData = (FetchProfileDataResponse) response.body();
                    if (fetchProfileData != null && fetchProfileData.getCode() == 200) {
                        fetchProfileData.saveFetchProfileApiData(mContext, fetchProfileData.getData());

                        // The profile can demand forced push registration here. The active branch
                        // below registers again, without forcing.
                        if (fetchProfileData.getData().isGcm_token_force())
                            registerGCM(true);


                    }
                    // An active user starts the tracker service when BLE is available, opens home
                    // and finishes. Any other user logs the pre-onboarding event, enters the
                    // onboarding flow and sends the stored country to the server.
                    if (userData.getStatus().equalsIgnoreCase("active")) {
                        if (BleManager.isAvailable(mContext)) {
                            CommonMethods.startTrackerService(getApplicationContext());
                        }
                        Intent intent = new Intent(mContext, HomeBaseTabActivity.class);
                        registerGCM(false);
                        // CLEAR_TOP with SINGLE_TOP reuses a home activity already in the task and
                        // closes the activities above it, instead of stacking a second copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        SsoWebViewActivity.this.finish();

                    } else {

                        try {

                            // An analytics failure is only logged, so onboarding navigation still
                            // happens.
                            String Source = CommonSharedPreferences.getAppStartFromValue(SsoWebViewActivity.this, "app_start_from");
                            HashMap<String, String> cleverTapMap = new HashMap<>();
                            cleverTapMap.put("Source", Source);

                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(SsoWebViewActivity.this, 0, AnalyticsConstants.PreOnboardingCompleted, cleverTapMap);
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }

                        InActiveUserDirection();
                        Map<String, Object> dataMap = NetworkManager.getInstance().getRequestQueryMap();
                        dataMap.put("country", ProfileData.getUserCountry(SsoWebViewActivity.this));
                        // The data send needs the profile body's public-address flag, so it is
                        // skipped when that body is null.
                        if (fetchProfileData != null) {
                            CommonMethods.sendDataToServer(dataMap, SsoWebViewActivity.this, true, fetchProfileData.getData().isSendPublicAddress());
                        }
                    }
                    // These follow-up fetches run on both branches. finish() does not stop the
                    // method, so they also run after home has been started.
                    ReminderUtil.fetchReminders(mContext);
                    CommonMethods.saveDownloadEndDate(mContext);
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        FetchAppVersionApi fetchlAppVersionApi = new FetchAppVersionApi();
                        fetchlAppVersionApi.fetchAppVersion(getApplicationContext(), null);
                    }
                    CommonMethods.fetchEndPoints(mContext);
                    CommonApiCalls.callFetchEntryPointData(mContext);
                    dismissPleaseWaitDialog();
                }

                @Override
                public void onFailure(REQUEST request_code, retrofit2.Response response) {
                    // On failure the dialog closes and nothing else happens, so the user stays on
                    // the web page.
                    dismissPleaseWaitDialog();
                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Starts the onboarding flow with an empty bundle. Errors are logged instead of thrown.
     */
    public final void InActiveUserDirection() {
        try {
            Bundle bundle = new Bundle();

            OnBoardingNavigation.showOnBoardingNavigationFlow(this, bundle);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Passes forceRegister through, with the second argument fixed at false.
     */
    public final void registerGCM(final boolean forceRegister) {
        CommonMethods.RegisteredGCM(SsoWebViewActivity.this, false, forceRegister);
    }

    /**
     * Stores the login data, updates the analytics and crash-reporting user, saves the MAC value,
     * then calls fetchProfile with the same data. Unlike setOtpResponseData, the id, analytics id
     * and token are saved here without emptiness checks.
     */
    public final void saveDataAndProceed(VerifyExistingUserByEmailData data) {
        //save user data
        CommonMethods.saveModularResponse(data, mContext);
        ProfileData.saveUserId(mContext, data.getGalridexUserId());
        ProfileData.saveAnalyticsId(mContext, data.getAnalyticsId());
        ProfileData.saveAccessToken(mContext, data.getGalridexAccessToken());
        CommonMethods.saveAppVersionCode(mContext);
        // Concatenating with "" stores the string form of the value; a null object would be stored
        // as "null".
        CommonMethods.saveFeatureFlag("featureIncluded", data.getFeatureIncluded() + "");
        CommonMethods.saveCorporateValue(mContext, data);

        CommonMethods.saveIntPreferences(SsoWebViewActivity.this, "band_available", data.getBandAvailable());
        CleverTap.updateUserProfile(SsoWebViewActivity.this, data.getAnalyticsId());

        // The crash-reporting user is set only when the user id is non-null.
        if (data.getGalridexUserId() != null) {
            CrashlyticsGalriDex.setFireBaseUserData(data.getGalridexUserId());
        }

        String mac = data.getMac();
        ProfileData.saveKeyMacId(mContext, mac);

        fetchProfile(data);
    }


    @Override
    public void onStop() {
        super.onStop();
        // For the type "videoCall", ignoring case, the WebView steps back one history entry each
        // time the activity stops.
        if (!TextUtils.isEmpty(type)) {
            if (type.equalsIgnoreCase("videoCall")) {
                webView.goBack();
            }
        }

    }

    /**
     * Toggles between VISIBLE and GONE, so the panel takes no layout space while hidden.
     */
    public final void showInternetErrorMessage(boolean shouldShow) {
        if (shouldShow) {
            ll_errorMessage.setVisibility(View.VISIBLE);
        } else {
            ll_errorMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Intercepts the SSO callback host and shows the progress bar for other navigations. isError
     * carries a failure from onReceivedError to onPageFinished within one load.
     */
    public class MyWebClient extends WebViewClient {
        /**
         * Starts false and is only set to false in this class. When true, error reporting and the
         * error panel are skipped.
         */
        public boolean isDeepLink;
        public boolean isError = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Cleared at each page start, so an error from an earlier load does not keep the panel
            // visible.
            isError = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // SSO callback: the first query parameter carries the token
            Uri uri = Uri.parse(request.getUrl().toString());
            if (isSsoCallback(uri)) {

                Set<String> queryParameterNames = uri.getQueryParameterNames();
                // Logs only the parameter names, as JSON, not their values.
                CommonMethods.printLog("e", "shouldOverrideUrlLoading", new Gson().toJson(queryParameterNames));

                for (String queryParam : queryParameterNames) {
                    String value = uri.getQueryParameter(queryParam); // Parse the query parameter value
                    verifySsoToken(value);
                    break;
                }
                return true;
            }

            // Any other URL shows the progress bar and returns false, so the WebView loads it
            // itself.
            isDeepLink = false;
            showProgressDialg();
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // SSO callback: the first query parameter carries the token
            Uri uri = Uri.parse(url);
            if (isSsoCallback(uri)) {

                Set<String> queryParameterNames = uri.getQueryParameterNames();
                CommonMethods.printLog("e", "shouldOverrideUrlLoading", new Gson().toJson(queryParameterNames));

                for (String queryParam : queryParameterNames) {
                    String value = uri.getQueryParameter(queryParam); // Parse the query parameter value
                    verifySsoToken(value);
                    break;
                }
                return true;
            }

            isDeepLink = false;
            showProgressDialg();
            return false;
        }

        /**
         * Strips the page's toolbar element, then hides the progress bar and, only after a load
         * with no error, the error panel.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            //remove toolbar from page
            webView.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");


            // After a failed load, isError keeps the error panel visible even though the page has
            // finished.
            if (!isError) {
                showInternetErrorMessage(false);
            }
            hideProgressDialg();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // Cache-miss errors, image URLs and deep links leave the page alone. Any other failure
            // is logged with device details and shows the error panel.
            if (error != null && !isDeepLink && !error.getDescription().toString().contains("ERR_CACHE_MISS") && !isImage(request.getUrl().toString())) {

                String operatorName = "";

                try {
                    TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    operatorName = manager.getNetworkOperatorName();
                } catch (Exception ignored) {
                }

                String webviewPackageName = "";
                String webviewPackageVersion = "";

                try {
                    // The WebView package details are only read on Android O and above; on older
                    // versions they stay empty.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        webviewPackageName = ", webviewPackage: " + WebView.getCurrentWebViewPackage().packageName;
                        webviewPackageVersion = ", webviewPackageVersion: " + WebView.getCurrentWebViewPackage().versionName;
                    }
                } catch (Exception ignored) {
                }
                try {

                    boolean installed = CommonMethods.isAppInstalled(SsoWebViewActivity.this, "com.google.android.webview");

                    // Builds a log-only exception that combines the error text, WebView package,
                    // carrier, install state and current URL. It is given a single stack frame
                    // naming this class and onReceivedError.
                    Exception e = new Exception(error.getDescription().toString() + webviewPackageName + webviewPackageVersion + ", carrierName: " + operatorName + ", WebViewInstalled: " + installed + " failingUrl: " + view.getUrl());

                    e.setStackTrace(new StackTraceElement[]{
                            new StackTraceElement(SsoWebViewActivity.class.getName(), "onReceivedError", "GalridexWebview.java", 0)});
                    CommonMethods.printStackTrace(e);

                } catch (Exception e) {
                }

                // Tells onPageFinished to keep the error panel visible for this load.
                isError = true;
                showInternetErrorMessage(true);
            }
            // The progress bar is hidden even for filtered errors.
            hideProgressDialg();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (!isDeepLink && !description.contains("ERR_CACHE_MISS") && !isImage(failingUrl)) {

                String operatorName = "";

                try {
                    TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    operatorName = manager.getNetworkOperatorName();
                } catch (Exception ignored) {
                }

                String webviewPackageName = "";
                String webviewPackageVersion = "";

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        webviewPackageName = ", webviewPackage: " + WebView.getCurrentWebViewPackage().packageName;
                        webviewPackageVersion = ", webviewPackageVersion: " + WebView.getCurrentWebViewPackage().versionName;
                    }
                } catch (Exception ignored) {
                }
                try {

                    boolean installed = CommonMethods.isAppInstalled(SsoWebViewActivity.this, "com.google.android.webview");

                    Exception e = new Exception(description + webviewPackageName + webviewPackageVersion + ", carrierName: " + operatorName + ", WebViewInstalled: " + installed + ", failingUrl: " + failingUrl);
                    e.setStackTrace(new StackTraceElement[]{
                            new StackTraceElement(SsoWebViewActivity.class.getName(), "onReceivedError", "GalridexWebview.java", 0)});
                    CommonMethods.printStackTrace(e);

                } catch (Exception e) {
                }
                isError = true;
                showInternetErrorMessage(true);
            }
            hideProgressDialg();
        }

    }

    /**
     * Compares only the host, ignoring case, so scheme, path and query do not matter. A URI with
     * no host returns false.
     */
    private boolean isSsoCallback(Uri uri) {
        String host = uri.getHost();
        return host != null && host.equalsIgnoreCase("sso-callback.example");
    }

    /**
     * Checks only the end of the whole URL, so "a.png" counts as an image but "a.png?v=2" does
     * not.
     */
    public final boolean isImage(String url) {
        if (!StringUtil.isEmpty(url) && (url.toLowerCase().endsWith(".jpg")
                || url.toLowerCase().endsWith(".jpeg")
                || url.toLowerCase().endsWith(".png")
                || url.toLowerCase().endsWith(".gif")
                || url.toLowerCase().endsWith(".webp"))) {
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Always sends the profile-update broadcast, plus a reload broadcast for the "Women Care"
     * title. It then finishes without stepping back through WebView history.
     */
    @Override
    public void onBackPressed() {
        sendBroadcast(new Intent("BROADCAST_UPDATE_PROFILE_DATA"));
        if (!TextUtils.isEmpty(title) && title.equalsIgnoreCase("Women Care")) {
            sendBroadcast(new Intent("broadcast_reload_generic_bottom_and_top"));
        }
        finish();
    }

    /**
     * The null checks cover calls made before onCreate has set mContext and progressBar.
     */
    public final void showProgressDialg() {
        try {
            if (mContext != null && progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public final void hideProgressDialg() {
        try {
            if (mContext != null && progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The image and title clicks do nothing on this screen.
     */
    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * Returning false adds no toolbar menu, so onToolbarMenuAction has no items to handle.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    /**
     * Up navigation takes the same path as back, so the same broadcasts are sent before finishing.
     */
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

}
