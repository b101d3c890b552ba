/*
 * Shows a web page given by intent extras in a WebView, with a toolbar, a progress bar and a
 * retry/error layout. onCreate reads the extras, fixes up the URL and either loads it or, for type
 * "videoCall", first asks for camera, media and audio permissions and loads it through loadData
 * once isPermissionGranted reports a grant. MyWebClient decides per navigation whether an app link
 * opens another screen or closes this one, an external link goes to another app, or the page loads
 * in place. A file chooser request from the page asks for permissions, opens GalleryAlbumActivity,
 * and onActivityResult answers the saved callback with the picked Uri. txtUrl, the paused/reload
 * flags and the pending file callbacks are shared across these steps.
 */
package com.galridex.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.branoza.GalriDex.R;
import com.teldazo.util.StringUtil;
import com.galridex.GalleryAlbumActivity;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.foodlogrevamp.FoodRevampActivity;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.ProfileData;
import com.galridex.utils.CardCommon;

import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GalridexWebview extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation , IPermissionCheck {

    /**
     * Taken from the layout in onCreate and destroyed in onDestroy; both client classes, the retry
     * button, onResume and loadData all load into this one view.
     */
    WebView webView;

    private ProgressBar progressBar;
    /**
     * Callbacks of an open file chooser request; each is set to null right after it receives a
     * value, so one chooser request gets exactly one answer.
     */
    private ValueCallback mUploadMessage,mFilePathCallback;
    private View ll_errorMessage;
    /**
     * title comes from the intent, and when empty the page's own title fills the toolbar; type
     * stays "" unless the extra is present, and "videoCall" switches onCreate to the permission
     * path.
     */
    private String title = "", type = "";
    private boolean askPermission = true;
    /**
     * Compared case-insensitively with "Y" in onResume; onCreate turns a missing or empty extra
     * into "Y", so only an explicit other value stops the reload after a pause.
     */
    String reload = "N";
    // Set while the screen is paused: onResume reloads only on coming back, as onCreate has just
    // loaded the page on the first resume.
    private boolean paused = false;
    /**
     * txtUrl is the page address after gpId substitution and optional PDF wrapping; retry, reload,
     * share and the host checks all read this final form.
     */
    String txtUrl,from;
    private Context mContext;

    private boolean isShareButtonshow;
    /**
     * When true the toolbar shows no back navigation and onBackPressed consumes the back action,
     * so only the page itself can close the screen.
     */
    private boolean isNavigationBlocker = false;
    private RelativeLayout mainLyt;
    /**
     * Request code of the gallery picker; onActivityResult tells the picker's answer apart from
     * the permission codes 1010 and 1020 by this value.
     */
    private final int CAMERA_REQUEST = 5004;
    /**
     * Last picked image; kept between results, so a later result with no data or an unexpected
     * result code hands the same Uri back to the page.
     */
    Uri outputFileUri;

    /**
     * Method called on the activity creation
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galridex_webview);

        mainLyt = findViewById(R.id.mainLyt);
        mContext = this;

        // showToolbar defaults to true, so the action bar is hidden only when the caller passes
        // false; a failure while hiding is logged and creation goes on.
        if(!getIntent().getBooleanExtra("showToolbar", true)) {
            try {
                if(getSupportActionBar() != null)
                    getSupportActionBar().hide();
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }

        txtUrl = getIntent().getStringExtra("url");

        // Replace the gpId placeholder in the URL with the user's id
        if(txtUrl!=null) {
            String tempUrlGpId=txtUrl.replaceAll("gpId",ProfileData.getGpId(this));
            txtUrl=tempUrlGpId;
        }

        isShareButtonshow = getIntent().getBooleanExtra("isShareButtonshow",false);
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }

        // Defaults to false, leaving back navigation enabled when the extra is absent.
        if (getIntent() != null)
            isNavigationBlocker = getIntent().getBooleanExtra("isNavigationBlocker", false);

        if (getIntent().hasExtra("askpermission")) {
            askPermission = getIntent().getBooleanExtra("askpermission", true);
        }

        title = getIntent().getStringExtra("title");
        from = getIntent().getStringExtra("from");
        reload = getIntent().getStringExtra("reload");
        // TextUtils.isEmpty covers both a missing extra (null) and "", so both become "Y".
        if (TextUtils.isEmpty(reload)) {
            reload = "Y";
        }



        webView = findViewById(R.id.webView1);
        progressBar = findViewById(R.id.progressBar);
        ll_errorMessage = findViewById(R.id.ll_errorMessage);
        View tvDownloads = findViewById(R.id.downloads);
        tvDownloads.setVisibility(View.GONE);


        // A title of "0" counts as no title, which lets onReceivedTitle fill the toolbar from the
        // page.
        if ("0".equals(title)) {
            title = "";
        }

        setToolbar(isNavigationBlocker? NAVTYPE.NONE: NAVTYPE.BACK, !TextUtils.isEmpty(title) ? title : "");
        setNavigationListener(this);

        // Setting Centre for Allianz USer
        if (ProfileData.isAllianzUser(this)) {
            setToolbarCentred(true);
        }

        // On this path the page is not loaded here: the permission screen answers through
        // isPermissionGranted, which calls loadData on a grant and finishes the activity on a
        // denial.
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("videoCall")) {
            hideToolbar();
            PermissionConstant.Companion.callPermissionActivityFromGalridexWebView(this,PermissionConstant.Companion.getCAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION(),this);
        } else {
            // No caching, so every load, including reloads from onResume and retry, fetches the
            // page again; initial scale 1 with overview mode and wide viewport fits the page to
            // the screen width.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setInitialScale(1);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            // A fixed desktop browser user agent is sent with every request from this view.
            webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36");
            webView.setWebChromeClient(new MyWebChromeClient());
            // Zoom controls are turned on only for pages opened with from "ECG"; the same value
            // later switches share to a file download.
            if(!TextUtils.isEmpty(from) && from.equalsIgnoreCase("ECG")){
                webView.getSettings().setBuiltInZoomControls(true);
            }
            if (txtUrl != null && txtUrl.toLowerCase().endsWith(".pdf")) {
                txtUrl = "http://docs.google.com/gview?embedded=true&url=" + txtUrl;
            }
            if(txtUrl!=null)
                webView.loadUrl(txtUrl);
        }


        // The error layout is shown up front only when no network is found; the client callbacks
        // toggle it afterwards.
        View retry = findViewById(R.id.retry);
        if (CommonMethods.isNetworkAvailable(this)) {
            showInternetErrorMessage(false);
        } else {
            showInternetErrorMessage(true);
            CommonMethods.timeToast(this, getString(R.string.no_Internet_connection));
        }
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prefix check keeps a repeated retry from wrapping an already wrapped PDF
                // address a second time.
                if (txtUrl != null && txtUrl.toLowerCase().endsWith(".pdf") && !txtUrl.startsWith("http://docs.google.com/gview?embedded=true&url=")) {
                    txtUrl = "http://docs.google.com/gview?embedded=true&url=" + txtUrl;
                }
                if(txtUrl!=null)
                    webView.loadUrl(txtUrl);
            }
        });
        // MyWebClient routes every later navigation and drives the progress bar and the error
        // layout.
        webView.setWebViewClient(new MyWebClient());

        // After 1.5 s the soft keyboard is hidden from the focused view; with no focused view
        // getCurrentFocus returns null, and the resulting exception is caught and logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                    if (null != imm)
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

            }
        }, 1500);

        // Records the visit for analytics under the intent title, which may be "" at this point.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(title, "","Features" ));
    }
    /**
     * On the videoCall path the WebView steps back one history entry each time the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!TextUtils.isEmpty(type))
            if (type.equalsIgnoreCase("videoCall")) {
                webView.goBack();
            }
    }

    /**
     * Set whether or not the internet Error layout should be visible or not.
     *
     * @param bShow boolean whether or not the internet Error layout should be visible or not.
     */
    private void showInternetErrorMessage(boolean bShow) {
        // Called from onCreate, the retry-free error callbacks and onPageFinished; onPageFinished
        // hides it only when the load had no reported error.
        if (bShow)
            ll_errorMessage.setVisibility(View.VISIBLE);
        else
            ll_errorMessage.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) {
            // paused is true only after an onPause that onActivityResult did not clear; for
            // example leaving to the home screen and coming back reloads txtUrl when reload is
            // "Y", while reload "N" never reloads.
            if (paused && "Y".equalsIgnoreCase(reload)&&!TextUtils.isEmpty(txtUrl)) {
                webView.loadUrl(txtUrl);
            }
        }
        paused = false;

        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this,"GalridexWebView","Features");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read and cleared by the next onResume.
        paused = true;
    }

    /**
     * private class to attach web Chrome client to webview.
     */
    private class MyWebChromeClient extends WebChromeClient{

        /**
         * Any earlier callback still waiting gets null first, so the page is never left with two
         * open requests; returning true tells the WebView this activity will answer the stored
         * callback, which happens in onActivityResult after openCamera.
         */
        @SuppressLint("InlinedApi")
        public boolean onShowFileChooser(WebView mWebView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            if (mFilePathCallback != null) { mFilePathCallback.onReceiveValue(null); }
            mFilePathCallback = filePathCallback;
            PermissionConstant.Companion.callPermissionActivityFromGalridexWebView(GalridexWebview.this,PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(),GalridexWebview.this);
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The title parameter is the page's title, while GalridexWebview.this.title is the one
            // from the intent; the page title is used only when the intent gave none.
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(GalridexWebview.this.title)) {
                setToolbar(isNavigationBlocker ? NAVTYPE.NONE : NAVTYPE.BACK, TextUtils.isEmpty(title)? "" : title);
            }
        }
    }

    /**
     * private class to attach web Client to webview.
     */
    private class MyWebClient extends WebViewClient {
        /**
         * lastUrl records the last in-place navigation; isError is reset on each page start and
         * set by the error callbacks; isDeepLink is true while the last intercepted navigation was
         * an app link, which keeps its load errors from being reported.
         */
        String lastUrl = "";
        boolean isError = false;
        boolean isDeepLink;
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Clearing the flag here lets onPageFinished hide the error layout for a load that
            // succeeds after a failed one.
            isError = false;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Any URL containing galridex.com/app is handled by the app and never loaded in the
            // view, since this branch always returns true.
            if (request.getUrl().toString().contains("galridex.com/app")) {
                if (request.getUrl().toString().contains("thankYou")) {
                    try {
                        // The thankYou query value is returned to the caller as orderInfo;
                        // setResult must come before finish for the caller to receive it.
                        Map<String, String> map = TransparentActivity.splitQuery(new URL(request.getUrl().toString()));
                        Bundle bundle = new Bundle();
                        bundle.putString("orderInfo", map.get("thankYou"));
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                } else if (request.getUrl().toString().contains("%22dismiss%22%3A%22Y%22")) {
                    webView.stopLoading();
                    finish();
                } else {
                    isDeepLink = true;
                    String fsn="",fai="";

                    // fsn and fai stay "" when the map is null, has no fsn key or parsing throws;
                    // fai is read only when fsn is present.
                    try {
                        Map<String, String> map = TransparentActivity.splitQuery(new URL(request.getUrl().toString()));
                        if(map!=null){
                            if(map.containsKey("fsn")){
                                fsn=!TextUtils.isEmpty(map.get("fsn"))?map.get("fsn"):"";
                                fai=!TextUtils.isEmpty(map.get("fai"))?map.get("fai"):"";
                            }
                        }
                    } catch (Exception e) {
                        fai="";
                    }
                    // fsn "24" closes the screen; "214" sends an upgrade event with the planId
                    // read from fai as JSON and then navigates through AppNavigation with fsn as
                    // an int; any other value, including "", opens TransparentActivity with the
                    // whole URL as data. A fai that is not JSON or lacks planId ends in a
                    // RuntimeException.
                    if(fsn.equals("24")){
                        finish();
                    }else if(fsn.equals("214")){
                        try {
                            JSONObject jsonObject = new JSONObject(fai);
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(GalridexWebview.this,0, "UpgradePlan", ClevertapFirebaseAnalyticsUtils
                                    .getNutriPlanPurchaseMap("Food","Food", AnalyticsConstants.PitchPageBuy, CommonSharedPreferences.getAppStartFromValue(GalridexWebview.this, "app_start_from"),
                                            FoodRevampActivity.conversionFrom, (String) CommonMethods.getPreferences(GalridexWebview.this, "user_lifestyle",2),jsonObject.getString("planId")));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        AppNavigation.getAppNavigationScreen(GalridexWebview.this,true,Integer.parseInt(fsn),0,"","",false,fai);
                    }else {
                        startActivity(new Intent(GalridexWebview.this, TransparentActivity.class).setData(request.getUrl()));
                    }
                }
                // Checked after the routing above: the dismiss marker or the onboarding-complete
                // parameter stops loading and finishes; the onboarding case first broadcasts a
                // reload, and setPackage keeps the broadcast inside this app.
                if (request.getUrl().toString().contains("%22dismiss%22%3A%22Y%22") || request.getUrl().toString().contains("pfizerOnboardingComplete=Done")) {
                    webView.stopLoading();
                    if(request.getUrl().toString().contains("pfizerOnboardingComplete=Done")){
                        Intent homeFitPlan = new Intent("broadcast_reload_generic_bottom_and_top");
                        homeFitPlan.setPackage(getPackageName());
                        sendBroadcast(homeFitPlan);
                    }
                    finish();
                }
                return true;
            } else if(request.getUrl()!=null&&request.getUrl().toString().startsWith("whatsapp://")) {
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString())));
                return true;
            }
            else if (request.getUrl()!=null&&request.getUrl().toString().contains("com.aftership.AfterShip")) {
                // If no activity can handle the URL, the exception is caught and logged and the
                // page stays as it is.
                try {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString())));
                }catch (Exception e){
                    CommonMethods.printStackTrace(e);
                }
                return true;
            } else {
                // Outside app links the same dismiss and onboarding parameters still close the
                // screen; otherwise the URL is recorded, the progress bar shown, and false lets
                // the WebView load it itself.
                if (request.getUrl().toString().contains("%22dismiss%22%3A%22Y%22") || request.getUrl().toString().contains("pfizerOnboardingComplete=Done")) {
                    webView.stopLoading();
                    if(request.getUrl().toString().contains("pfizerOnboardingComplete=Done")){
                        Intent homeFitPlan = new Intent("broadcast_reload_generic_bottom_and_top");
                        homeFitPlan.setPackage(getPackageName());
                        sendBroadcast(homeFitPlan);
                    }
                    finish();
                }

                isDeepLink = false;
                lastUrl = request.getUrl().toString();
                showProgressDialg();
                return false;
            }
        }

        /**
         * Handles app links, WhatsApp and AfterShip URLs; other URLs load in the webview.
         */
        @Override
        @SuppressWarnings("deprecation")
        @TargetApi(24)
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Unlike the request overload, this one has no dismiss-only branch and no fsn/fai
            // routing: every app link other than thankYou opens TransparentActivity, and the
            // closing parameters finish without stopLoading.
            if (url.contains("galridex.com/app")) {
                if (url.contains("thankYou")) {
                    try {
                        Map<String, String> map = TransparentActivity.splitQuery(new URL(url));
                        Bundle bundle = new Bundle();
                        bundle.putString("orderInfo", map.get("thankYou"));
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                } else {
                    isDeepLink = true;
                    startActivity(new Intent(GalridexWebview.this, TransparentActivity.class).setData(Uri.parse(url)));
                }
                // A URL can both open TransparentActivity above and close this screen here, so the
                // link's target appears in place of this page.
                if (url.contains("%22dismiss%22%3A%22Y%22") || url.contains("pfizerOnboardingComplete=Done")) {
                    if(url.contains("pfizerOnboardingComplete=Done")){
                        Intent homeFitPlan = new Intent("broadcast_reload_generic_bottom_and_top");
                        homeFitPlan.setPackage(getPackageName());
                        sendBroadcast(homeFitPlan);
                    }
                    finish();
                }
                return true;
            } else if(url.startsWith("whatsapp://")) {
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            else if (url.contains("com.aftership.AfterShip")) {
                try {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }catch (Exception e){
                    CommonMethods.printStackTrace(e);
                }
                return true;
            }
            else {
                if (url.contains("%22dismiss%22%3A%22Y%22") || url.contains("pfizerOnboardingComplete=Done")) {
                    if(url.contains("pfizerOnboardingComplete=Done")){
                        Intent homeFitPlan = new Intent("broadcast_reload_generic_bottom_and_top");
                        homeFitPlan.setPackage(getPackageName());
                        sendBroadcast(homeFitPlan);
                    }
                    finish();
                }
                isDeepLink = false;
                lastUrl = url;
                showProgressDialg();
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view,url);

            // Injected script removes the first element with role="toolbar"; querySelector returns
            // only the first match, and on a page with none the call throws inside the page's
            // script and nothing is removed.
            webView.loadUrl("javascript:(function() { "+
                            "document.querySelector('[role=" + "\"" + "toolbar" + "\"" + "]').remove();})()");
            // The error layout is hidden only when no error callback ran for this load; the
            // progress bar is hidden either way.
            if (!isError) {
                showInternetErrorMessage(false);
            }
            hideProgressDialg();
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String webviewDetails="";
            super.onReceivedError(view, request, error);
            // Errors are reported and shown only for galridex.com pages, only for the main frame,
            // not after an app link, not for cache misses and not for image URLs; all other errors
            // only hide the progress bar.
            if (isGalridexLink()) {
                if(error!=null&&request.isForMainFrame()&&!isDeepLink&&!error.getDescription().toString().contains("ERR_CACHE_MISS")&&!isImage(request.getUrl().toString())) {
                    // Each lookup sits in its own try, so a missing telephony service or package
                    // info leaves that part of the report empty instead of stopping it.
                    String carrierName="";
                    try {
                        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        carrierName=manager.getNetworkOperatorName();
                    }catch (Exception e){

                    }
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            webviewDetails=", webviewPackage: "+WebView.getCurrentWebViewPackage().packageName+", webviewPackageVersion: "+WebView.getCurrentWebViewPackage().versionName;
                        }
                    }catch (Exception e){
                    }
                    try {
                        boolean isWebViewInstalled=CommonMethods.isAppInstalled(GalridexWebview.this,"com.google.android.webview");
                        Exception exception = new Exception(error.getDescription().toString()+webviewDetails+", carrierName: "+carrierName+", WebViewInstalled: "+isWebViewInstalled+" failingUrl: "+view.getUrl());
                        // The one-frame stack trace makes the logged exception point at this
                        // callback rather than at the frames that built it.
                        StackTraceElement[] stackTrace = new StackTraceElement[1];
                        stackTrace[0] = new StackTraceElement(GalridexWebview.class.getName(), "onReceivedError", "GalridexWebview.java", 0);
                        exception.setStackTrace(stackTrace);
                        CommonMethods.printStackTrace(exception);
                    }catch (Exception e){
                    }
                    // Marks this load failed so onPageFinished keeps the error layout visible.
                    isError = true;
                    showInternetErrorMessage(true);
                }
            }
            hideProgressDialg();
        }

        /**
         * Reports load errors of GalriDex pages and shows the internet error layout.
         *
         * @param failingUrl the url that failed to load
         */

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String webviewDetails="";
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Same filters as the request overload except the main-frame check; the failing URL
            // comes as a parameter and goes into the report.
            if (isGalridexLink()) {
                if(!isDeepLink&&!description.contains("ERR_CACHE_MISS")&&!isImage(failingUrl)) {
                    String carrierName="";
                    try {
                        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        carrierName=manager.getNetworkOperatorName();
                    }catch (Exception e){

                    }
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                webviewDetails=", webviewPackage: "+WebView.getCurrentWebViewPackage().packageName+", webviewPackageVersion: "+WebView.getCurrentWebViewPackage().versionName;
                        }
                    }catch (Exception e){
                    }
                    try {
                        boolean isWebViewInstalled=CommonMethods.isAppInstalled(GalridexWebview.this,"com.google.android.webview");
                        Exception exception = new Exception(description+webviewDetails+", carrierName: "+carrierName+", WebViewInstalled: "+isWebViewInstalled+", failingUrl: "+failingUrl);
                        StackTraceElement[] stackTrace = new StackTraceElement[1];
                        stackTrace[0] = new StackTraceElement(GalridexWebview.class.getName(), "onReceivedError", "GalridexWebview.java", 0);
                        exception.setStackTrace(stackTrace);
                        CommonMethods.printStackTrace(exception);
                    }catch (Exception e){
                    }
                    isError = true;
                    showInternetErrorMessage(true);
                }
            }
            hideProgressDialg();
        }

    }

    private boolean isGalridexLink() {
        if(txtUrl!=null) {
            if (txtUrl.toLowerCase().contains("galridex.com"))
                return true;
            else
                return false;
        }return true;
    }

    private boolean isImage(String url) {
        // Only the end of the lowercased URL is checked, so "a.PNG" gives true while "a.png?x=1"
        // gives false; an empty url gives false.
        if(!StringUtil.isEmpty(url)) {
            if (url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".jpeg") || url.toLowerCase().endsWith(".png") || url.toLowerCase().endsWith(".gif") || url.toLowerCase().endsWith(".webp"))
                return true;
            else
                return false;
        }return false;
    }

    @Override
    public void onBackPressed() {
        // Every back press tells the rest of the app to refresh profile data, whether or not the
        // screen then closes; both broadcasts stay inside this package.
        Intent profileUpdate = new Intent("BROADCAST_UPDATE_PROFILE_DATA");
        profileUpdate.setPackage(getPackageName());
        sendBroadcast(profileUpdate);

        if(!TextUtils.isEmpty(title) && title.equalsIgnoreCase("Women Care")) {
            Intent homeFitPlan = new Intent("broadcast_reload_generic_bottom_and_top");
            homeFitPlan.setPackage(getPackageName());
            sendBroadcast(homeFitPlan);
        }

            // With the navigation blocker the back action does nothing here, and the toolbar up
            // action takes the same path through onUpNavigation.
            if (isNavigationBlocker) {
                //consume the back action
            } else {
                finish();
            }

    }

    private void showProgressDialg() {
        // Shown when an in-place navigation starts and hidden by onPageFinished or either error
        // callback.
        try {
            if (mContext != null && progressBar != null)
                progressBar.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    // Hide a progress dialog

    private void hideProgressDialg() {
        try {
            if (mContext != null && progressBar != null)
                progressBar.setVisibility(View.GONE);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Returning false when sharing is off leaves the toolbar without this menu.
        if (isShareButtonshow){
            getMenuInflater().inflate(R.menu.menu_webview_activity, menu);
            return true;
        }else
            return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {

        if (isShareButtonshow){
            int i = item.getItemId();
            // The share item calls share; any other item falls through to the standard options
            // handling.
            if (i == R.id.imgShare) {
                share();
                return true;
            }

            return super.onOptionsItemSelected(item);
        }
        else
            return false;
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

    /**
     * This Method is used for share the content from webview.
     */
    public void share() {
        // The default title is written into the field, so afterwards onReceivedTitle no longer
        // replaces the toolbar title.
        if(TextUtils.isEmpty(title))
            title="GalriDex Blog";
        // ECG pages download the file named by the shareUrl extra instead of sharing the page
        // address.
        if("ECG".equalsIgnoreCase(from)){
            CommonMethods.downloadEcgFile(this,getIntent().getStringExtra("shareUrl"));
        }else {
            CardCommon.share(GalridexWebview.this, "", title, txtUrl, 1, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The layout's views are removed before the WebView is stopped and destroyed; any
        // exception here is ignored so destruction always completes.
        try {
            mainLyt.removeAllViews();
            webView.stopLoading();
            webView.destroy();
        }catch (Exception e) {
        }

    }
    /**
     * Runs on the videoCall path once permissions are granted: media may play without a tap, and
     * the new chrome client replaces any earlier one, so on this path page titles and file chooser
     * requests get the default WebView handling.
     */
    public void loadData() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                if (isOriginOfLoadedUrl(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

        });
        webView.loadUrl(txtUrl);
    }

    private boolean isOriginOfLoadedUrl(Uri origin) {
        // A null origin or an empty txtUrl always denies; otherwise only the hosts are compared,
        // ignoring case.
        if (origin == null || TextUtils.isEmpty(txtUrl)) {
            return false;
        }
        String loadedHost = Uri.parse(txtUrl).getHost();
        return loadedHost != null && loadedHost.equalsIgnoreCase(origin.getHost());
    }

    public void openCamera(){
        try {
            Intent intent;

          // Opens the gallery picker for a single image with a camera option; its answer comes
          // back to onActivityResult under CAMERA_REQUEST.
          intent = new Intent(GalridexWebview.this, GalleryAlbumActivity.class);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.putExtra("isLimitedCount", true);
            intent.putExtra("maxLimitCount", 1);
            intent.putExtra("viewType", "imageOnly");
    intent.putExtra("showCamera", true);
    startActivityForResult(intent, CAMERA_REQUEST);
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen this one opened (the permission screen, the picker) belongs to the page's own
        // step, so coming back from it does not reload the page and lose what the user entered.
        paused = false;
        //When result is okay
        if (resultCode == Activity.RESULT_OK) {
            // On success 1010 loads the videoCall page, 1020 opens the picker, and the picker's
            // own result is delivered to the page.
            if (requestCode == 1010) {
                    loadData();
            } else if (requestCode == 1020) {
                openCamera();
            } else if (requestCode == CAMERA_REQUEST) {
                try {
                    // After 500 ms on the UI thread the first Uri of the GalleryList extra answers
                    // whichever callback is waiting; with null data the previous outputFileUri is
                    // sent instead.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (data != null) {
                                            ArrayList<Uri> listRecord = data.getParcelableArrayListExtra("GalleryList");
                                            // An empty list makes get(0) throw; the exception is
                                            // caught and logged, and the callbacks stay
                                            // unanswered.
                                            outputFileUri = listRecord.get(0);
                                        }
                                        if (mUploadMessage != null) {
                                            mUploadMessage.onReceiveValue(outputFileUri);
                                            mUploadMessage = null;
                                        }
                                        if (mFilePathCallback != null) {
                                            // The file path callback takes an array, so the single
                                            // picked Uri is wrapped in a one-element array.
                                            mFilePathCallback.onReceiveValue(new Uri[]{outputFileUri});
                                            mFilePathCallback = null;
                                        }
                                    } catch (Exception e) {
                                        CommonMethods.printStackTrace(e);
                                    }
                                }
                            });
                        }
                    },500);
                }catch (Exception e){
                    CommonMethods.printStackTrace(e);
                }
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled picker answers null, which lets the page open a new chooser request
            // later.
            if (requestCode == CAMERA_REQUEST) {
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            } else {
                // Cancelling any other request closes the screen.
                finish();
            }
        } else {
            // Any other result code shows a settings hint for 1010 or 1020, or hands the
            // previously picked Uri back for the picker.
            if (requestCode == 1010) {
                CommonMethods.shortToast(this, "allow files and media, camera and record audio permission from settings");

            } else if (requestCode == 1020) {
                CommonMethods.shortToast(this, "allow files and media, camera permission from settings");
            } else if (requestCode == CAMERA_REQUEST) {
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(new Uri[]{outputFileUri});
                    mFilePathCallback = null;
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(outputFileUri);
                    mUploadMessage = null;
                }
            }
        }
    }

    @Override
    public void isPermissionGranted(PermissionDataModel model) {
        // Called by the permission screen: a grant of the videoCall permissions loads the page,
        // and a grant of the chooser permissions opens the picker.
        if (model.isGranted()){
            if (model.getPermissionCode()==PermissionConstant.Companion.getCAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION()) {
                loadData();
            } else if (model.getPermissionCode()==PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION()) {
                openCamera();
            }
          }
        else {
            if (model.getPermissionCode()==PermissionConstant.Companion.getCAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION()) {
                CommonMethods.shortToast(this, "allow files and media, camera and record audio permission from settings");

            } else if (model.getPermissionCode()==PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION()) {
                CommonMethods.shortToast(this, "allow files and media, camera permission from settings");
            }
            finish();
        }
    }
}
