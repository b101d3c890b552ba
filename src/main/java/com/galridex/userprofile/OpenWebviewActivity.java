/*
 * Loads one of two URLs from the launching intent into a WebView, then closes with RESULT_OK once
 * navigation reaches a target page taken from the refresh URL. onCreate reads three intent extras
 * and wipes cookies, form data and history through clearWebviewCache. It then starts the load and
 * computes actualUrl. showWebView puts up a progress dialog and installs the client that compares
 * each URL with actualUrl. The same match is tested when a navigation is about to start and when a
 * page finishes, so whichever hook sees the target first ends the activity.
 */
package com.galridex.userprofile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;

public class OpenWebviewActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation{
    public WebView mWebView;
    public ProgressDialog progressDialog;
    /**
     * Target whose arrival ends the activity; set in onCreate from the refresh URL and read by
     * both WebViewClient callbacks.
     */
    public String actualUrl = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_open_webview);
            setToolbar(NAVTYPE.BACK, getString(R.string.label_my_apps));
            setNavigationListener(this);
            // Missing extras, or a missing 'for' value at the comparison below, throw and are
            // caught at the end of onCreate, which skips the rest of the setup.
            String syncUrl = getIntent().getExtras().getString("syncUrl");
            String refreshUrl = getIntent().getExtras().getString("refreshUrl");
            String strFor = getIntent().getExtras().getString("for");
            mWebView = (WebView) findViewById(R.id.webView1);
            clearWebviewCache(mWebView);
            // 'connect' in any letter case loads syncUrl; every other value loads refreshUrl.
            if(strFor.equalsIgnoreCase("connect")) {
                mWebView.loadUrl(syncUrl);
            }else{
                mWebView.loadUrl(refreshUrl);
            }

            // The page to stop at is the redirect target of the refresh URL, if it has one
            if(refreshUrl.contains("redirect_uri=")){
                // Keeps the text after the first 'redirect_uri=', up to any second occurrence: for
                // a refreshUrl of 'A?redirect_uri=B', actualUrl is 'B'.
                actualUrl = refreshUrl.split("redirect_uri=")[1];
            }else{
                actualUrl = refreshUrl;
            }
            // The load is already started above; the client and the progress dialog are attached
            // right after, within the same onCreate call.
            showWebView();
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }

    public final void showWebView() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Two-way substring test: with actualUrl 'B', a finished url of 'B?code=1' matches
                // because it contains 'B', and so does any url that is itself a part of 'B'.
                if(actualUrl.contains(url) || url.contains(actualUrl)){
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself; a match only sets the
                // result and requests finish early, before the target page renders.
                if(actualUrl.contains(url) || url.contains(actualUrl)){
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }
                return false;
            }
        };

        mWebView.setWebViewClient(webViewClient);
        // A wide viewport with an initial scale of 1 opens the page zoomed out to its full layout
        // width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultFontSize(20);
        mWebView.getSettings().setFixedFontFamily(mWebView.getSettings().getStandardFontFamily());
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setInitialScale(1);
    }

    /**
     * Besides clearing form data and history, this disables the cache, turns on pinch zoom without
     * on-screen controls and allows multiple windows. It also removes every cookie held by the
     * app-wide CookieManager, so the page starts with no saved session.
     */
    public final void clearWebviewCache(WebView mWebView) {
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.clearFormData();
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.clearHistory();
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Leaving by the toolbar arrow never calls setResult, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onUpNavigation() {
        finish();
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
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }
}
