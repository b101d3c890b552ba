/*
 * Shows a web page inside the app and, for an onboarding questionnaire, records when the user
 * completes or skips it. onCreate builds the URL from intent extras: it puts the profile's GP id
 * in place of the "gpId" token and routes PDF links through an embedded Google Docs viewer. It
 * then loads the page, shows or hides the offline panel and wires Retry to reload. The
 * WebViewClient watches each page start for a marker URL. Active users are sent to an in-app
 * screen. For other users, and for the Skipped menu item, the NHS questionnaire flag is saved
 * locally, sent to the server, the modular JSON is re-fetched, and onboarding continues.
 */
package com.galridex.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ModulerJsonResponse;
import com.galridex.models.OnboardingSettingsModel;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.utils.CardCommon;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

/**
 * Registers itself through setNavigationListener(this), so the toolbar's up, title and image
 * callbacks arrive here.
 */
public class NhsQuestionnaire extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    /**
     * Holds the URL as finally loaded, possibly with the GP id and viewer prefix added; both Retry
     * and share() read this rewritten value.
     */
    private String txtUrl;
    private WebView webView;
    private ProgressBar progressBar;
    private View ll_errorMessage;
    boolean isShareButtonshow;
    private Context mContext;
    /**
     * A title of "0" is treated as no title, a type of "videoCall" makes onStop step the WebView
     * back, and a from of "ECG" enables zoom and changes what share() does.
     */
    String title = "", type = "", from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galridex_webview);
        mContext = this;
        // The extra defaults to true, so the toolbar is hidden only when the caller passes false
        // explicitly; any exception from hiding it is logged and ignored.
        if (!getIntent().getBooleanExtra("showToolbar", true)) {
            try {
                getSupportActionBar().hide();
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }

        txtUrl = getIntent().getStringExtra("url");
        // replaceAll swaps every occurrence of the token, so "…/form?id=gpId" becomes
        // "…/form?id=42" for a GP id of 42.
        if(txtUrl!=null)
            txtUrl = txtUrl.replaceAll("gpId",ProfileData.getGpId(this));

        isShareButtonshow = getIntent().getBooleanExtra("isShareButtonshow", false);

        if (getIntent().hasExtra("type"))
            type = getIntent().getStringExtra("type");

        title = getIntent().getStringExtra("title");
        from = getIntent().getStringExtra("from");

        webView = (WebView) findViewById(R.id.webView1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ll_errorMessage = findViewById(R.id.ll_errorMessage);

        if ("0".equals(title))
            title = "";
        // An empty string is passed when there is no title, so the toolbar never receives null.
        setToolbar(NAVTYPE.NONE, !TextUtils.isEmpty(title) ? title : "");
        setNavigationListener(this);
        if (ProfileData.isAllianzUser(this))
            setToolbarCentred(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // An initial scale of 1 combined with overview mode and a wide viewport makes the page
        // open zoomed out to fit the screen width.
        webView.setInitialScale(1);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("ECG")) {
            webView.getSettings().setBuiltInZoomControls(true);
        }

        if(txtUrl!=null && txtUrl.toLowerCase().endsWith(".pdf")) {
            txtUrl = "http://docs.google.com/gview?embedded=true&url="+txtUrl;
        }

        if (txtUrl != null)
            webView.loadUrl(txtUrl);

        setupWebViewClient();

        View retry = findViewById(R.id.retry);

        // The error panel is set here at creation. Retry sets it again from the current network
        // state and reloads the page.
        if (CommonMethods.isNetworkAvailable(this)) {
            showInternetErrorMessage(false);
        } else {
            showInternetErrorMessage(true);
            CommonMethods.timeToast(this, getString(R.string.no_Internet_connection));
        }
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel tracks the network state at the moment of the click, but the page is
                // reloaded either way.
                showInternetErrorMessage(!CommonMethods.isNetworkAvailable(NhsQuestionnaire.this));
                // The startsWith test keeps a URL that onCreate already wrapped from getting the
                // viewer prefix a second time.
                if (txtUrl != null && txtUrl.toLowerCase().endsWith(".pdf")
                        && !txtUrl.startsWith("http://docs.google.com/gview?embedded=true&url=")) {
                    txtUrl = "http://docs.google.com/gview?embedded=true&url=" + txtUrl;
                }
                if (txtUrl != null)
                    webView.loadUrl(txtUrl);

            }
        });

        // Hides the soft keyboard 1.5 s after creation; if nothing has focus, getCurrentFocus()
        // returns null and the resulting exception is swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception ex) {

                }

            }
        }, 1500);

        //cleverTap page visits
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
                this,
                0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                        "GalridexWebView",
                        "",
                        "Features"
                ));
    }


    /**
     * Installs the client that intercepts the questionnaire's marker URL; every other URL loads
     * normally.
     */
    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            // Raised to at least 1 whenever a page starts outside the inactive-user branch, and
            // lowered by one each time a page finishes.
            int running = 0;
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Uses contains, so the marker can appear anywhere in the URL, including inside a
                // longer host or path.
                if(url.contains("host.example/app/?")){
                    if (Boolean.valueOf(ProfileData.isUserActive(NhsQuestionnaire.this))) {
                        // Takes the value of the first query parameter: "…/app/?screen=12&x=1"
                        // yields 12. A first parameter with no "=" or a non-numeric value throws
                        // here.
                        Integer integer = Integer.parseInt(url.split("\\?")[1].split("&")[0].split("=")[1]);
                        running = Math.max(running, 1);
                        AppNavigation.getAppNavigationScreen(mContext, true, integer, 0, null, null, true, "");
                    } else{

                        // The preference comes back as a String; when it is missing or parses to
                        // null, a blank model is used so the flag can still be set.
                        OnboardingSettingsModel obsm = new Gson().fromJson((String) CommonMethods.getPreferences(NhsQuestionnaire.this.mContext, "key_onboarding_settings", 2), OnboardingSettingsModel.class);
                        if (obsm == null) {
                            obsm = new OnboardingSettingsModel();
                        }
                        //Finally save the preference
                        obsm.setNhsQuestionnaire("Y");
                        // The local copy is saved before the server call, so the step counts as
                        // done even if the request fails.
                        CommonMethods.saveStringPreferences(NhsQuestionnaire.this.mContext, "key_onboarding_settings", new Gson().toJson(obsm));
                        //Call the api to update server

                        updateOnboardingJson(mContext, obsm);

                        // Continues the onboarding flow right away, without waiting for the
                        // network calls above.
                        OnBoardingNavigation.showOnBoardingNavigationFlow(NhsQuestionnaire.this, new Bundle());
                    }
                }
                else{
                    running = Math.max(running, 1);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                running--;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving a video-call page steps the WebView back one entry; no other type does this.
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("videoCall")) {
            webView.goBack();
        }
    }

    private void showInternetErrorMessage(boolean show) {
        if (show)
            ll_errorMessage.setVisibility(View.VISIBLE);
        else
            ll_errorMessage.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "GalridexWebView", "Features");
    }

    /**
     * Falls back to a default title when none was given; ECG pages download the "shareUrl" extra
     * instead of sharing txtUrl, which may carry the viewer prefix.
     */
    public void share() {
        if (TextUtils.isEmpty(title)) {
            title = "Example App";
        }

        if ("ECG".equalsIgnoreCase(from)) {
            String shareUrl = getIntent().getStringExtra("shareUrl");
            CommonMethods.downloadEcgFile(this, shareUrl);
        } else {
            CardCommon.share(this, "", title, txtUrl, 1, 1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onImageClick() {
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_webview_activity, menu);
        // The share item is visible only when the caller set isShareButtonshow.
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.imgShare);
            if (isShareButtonshow)
                item.setVisible(true);
            else
                item.setVisible(false);
        }


        return true;

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.imgShare:
                share();
                return true;
            // Skipping marks the questionnaire complete along the same path an inactive user takes
            // when the page reaches the marker URL.
            case R.id.Skipped:
                //Save succcess and go to next step
                OnboardingSettingsModel obsm = new Gson().fromJson((String) CommonMethods.getPreferences(mContext, "key_onboarding_settings", 2), OnboardingSettingsModel.class);
                if (obsm == null) {
                    obsm = new OnboardingSettingsModel();
                }
                //Finally save the preference
                obsm.setNhsQuestionnaire("Y");
                CommonMethods.saveStringPreferences(mContext, "key_onboarding_settings", new Gson().toJson(obsm));
                //Call the api to update server

                updateOnboardingJson(mContext, obsm);

                OnBoardingNavigation.showOnBoardingNavigationFlow(NhsQuestionnaire.this, new Bundle());
                return true;
        }
        // Any other item falls through to the standard options handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the whole settings model as JSON; only on success is the modular JSON re-fetched, and
     * a failure leaves just the local preference updated.
     */
    private void updateOnboardingJson(final Context context, OnboardingSettingsModel obsm) {
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("settingsJson", new Gson().toJson(obsm));
        NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.UPDATE_ONBOARDING_SETTINGS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                updateModularJson(context);
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });
    }

    /**
     * Replaces the stored modular JSON and onboarding settings with the server's copies, which
     * overwrite the values saved locally a moment earlier.
     */
    private void updateModularJson(final Context context) {
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        NetworkManager.getInstance().request(this.getApplicationContext(), params, REQUEST.MODULER_JSON, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                ModulerJsonResponse moduler = (ModulerJsonResponse) response.body();
                if (moduler != null && moduler.getData() != null) {

                    if (moduler.getData() != null) {
                        //Store Moduler json in preference
                        CommonMethods.saveStringPreferences(context, "key_moduler_json", new Gson().toJson(moduler.getData()));
                    }

                    //Store Onboarding settings json in preference
                    if (!TextUtils.isEmpty(moduler.getData().getOnboardingSettings())) {
                        // The server sends onboarding settings as a JSON string; it is parsed and
                        // re-serialized, and getAsJsonObject throws if the value isn't a JSON
                        // object.
                        String onboardingSettings = new Gson().fromJson(moduler.getData().getOnboardingSettings(), JsonElement.class).getAsJsonObject().toString();
                        JsonObject jsonObject = new Gson().fromJson(onboardingSettings, JsonObject.class);
                        //Store preference
                        CommonMethods.saveStringPreferences(context, "key_onboarding_settings", jsonObject.toString());
                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });

    }

}
