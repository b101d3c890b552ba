/*
 * Shows an ECG report in a WebView, loaded from the "url" intent extra. PDF links are routed
 * through an online document viewer, and a retry panel appears when the network or a main-frame
 * load fails. onCreate sets up the view and starts the first load through the inner client's
 * loadPdfUrl, which the retry button and intercepted navigations also use. The client shows and
 * hides the shared progress bar and error panel as pages finish or fail. When the share flag is
 * set, a toolbar item asks for camera and image permissions, and a grant downloads the file named
 * by the "shareUrl" extra.
 */
package com.galridex.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.ProfileData;

public class ECGWebview extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck {
    ProgressBar progressBar;
    MyWebClient myWebViewClient;
    private View ll_errorMessage;
    private Context mContext;
    WebView webView;
    String txtUrl;
    private String reload="N";
    public boolean isShareButtonshow;

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_galridex_webview);
        mContext = this;
        this.txtUrl = getIntent().getStringExtra("url");
        this.isShareButtonshow=getIntent().getBooleanExtra("isShareButtonshow",false);
        String aa = getIntent().getStringExtra("reload");
        // A missing or empty "reload" extra becomes "Y", so the field is never empty after
        // onCreate.
        this.reload = TextUtils.isEmpty(aa) ? "Y" : aa;

        webView = findViewById(R.id.webView1);
        progressBar = findViewById(R.id.progressBar);
        ll_errorMessage = findViewById(R.id.ll_errorMessage);
        findViewById(R.id.downloads).setVisibility(View.GONE);
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, "ECG Report");
        setNavigationListener(this);
        if (ProfileData.isAllianzUser(this)) {
            setToolbarCentred(true);
        }

        WebSettings settings = webView.getSettings();
        settings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        // An initial scale of 1, together with overview mode and wide viewport, opens the page
        // zoomed out to fit the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new MyWebClient());
        webView.getSettings().setBuiltInZoomControls(true);
        // PDF URLs are wrapped in an embedding viewer URL because the WebView does not render PDFs
        // itself. The check ignores case, so "REPORT.PDF" is wrapped too.
        if (txtUrl != null && txtUrl.toLowerCase().endsWith(".pdf")) {
            txtUrl = "https://docs.google.com/gview?embedded=true&url=" + txtUrl;
        }

        View vRetry = findViewById(R.id.retry);
        // The error panel reflects connectivity before loading starts. The load below still runs
        // when offline, and onReceivedError then keeps the panel shown.
        if (CommonMethods.isNetworkAvailable(this))
            showInternetErrorMessage(false);
        else {
            showInternetErrorMessage(true);
            CommonMethods.timeToast(this, getString(R.string.no_Internet_connection));
        }

        vRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prefix check prevents a second wrap, since txtUrl may already have been
                // wrapped in onCreate. Without it, a retry would nest the viewer URL inside
                // itself.
                if (txtUrl != null && txtUrl.toLowerCase().endsWith(".pdf")
                        && !txtUrl.startsWith("https://docs.google.com/gview?embedded=true&url=")) {
                    txtUrl = "https://docs.google.com/gview?embedded=true&url=" + txtUrl;
                }
                if (txtUrl != null)
                    myWebViewClient.loadPdfUrl(txtUrl);
            }
        });


        // The retry button and the intercepted navigations call this instance, so it must be the
        // client attached to the WebView.
        myWebViewClient = new MyWebClient();
        webView.setWebViewClient(myWebViewClient);
        if (txtUrl != null)
            myWebViewClient.loadPdfUrl(txtUrl);

        /*Hide the keyboard shortly after the webview opens*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // getCurrentFocus may return null when no view has focus. The catch
                        // swallows the resulting exception, so the delayed task cannot crash the
                        // activity.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                } catch (Exception e) {
                }
            }
        }, 1500);
        //analytics
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("ECG Report", "", "Features"));

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void showInternetErrorMessage(final boolean visible) {
        if (visible)
            ll_errorMessage.setVisibility(View.VISIBLE);
        else
            ll_errorMessage.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(ECGWebview.this, "GalridexWebView", "Features");

    }


    @Override
    public void onPause() {
        super.onPause();
    }


    public class MyWebClient extends WebViewClient {

        /**
         * Either onReceivedError overload sets this flag, and each loadPdfUrl resets it.
         * onPageFinished therefore hides the error panel only when the current load had no error.
         */
        boolean isError = false;
        private boolean isLoadingPdfUrl;
        private boolean isDeepLink;

        /**
         * Stops any load in progress and clears the error state before loading. For a non-empty
         * URL it also clears history and shows the progress bar, so the WebView's back history
         * cannot return to earlier pages.
         */
        public void loadPdfUrl(String url) {
            webView.stopLoading();
            isError = false;
            if (!TextUtils.isEmpty(url)) {
                webView.clearHistory();
                showProgressDialog();
            }
            webView.loadUrl(url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            return shouldOverrideUrlLoading(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Cache-miss errors are ignored and do not raise the error panel. The progress bar is
            // hidden on every error either way.
            if (!description.contains("ERR_CACHE_MISS")) {
                isError = true;
                showInternetErrorMessage(true);

            }
            hideProgressDialg();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame errors count while isDeepLink is false, so a failed subresource such
            // as an image or script leaves the page on screen.
            if (!isDeepLink && request.isForMainFrame()) {

                if (!error.getDescription().toString().contains("ERR_CACHE_MISS")) {
                    isError = true;
                    showInternetErrorMessage(true);

                }
            }
            hideProgressDialg();
        }

        @Override
        public void onPageFinished(WebView view, String aurl) {
            CommonMethods.printLog("e", "WebTitle:", " " + view.getTitle());
            // An empty title is treated as an unfinished load: the page reloads and the progress
            // bar stays visible until a load ends with a title.
            if (view.getTitle().equals("")) {
                view.reload();
            } else {
                // Remove the document viewer's toolbar from the page
                webView.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");

                if (!isError)
                    showInternetErrorMessage(false);
                hideProgressDialg();
            }
        }

        /**
         * While isLoadingPdfUrl is false, every navigation the page starts is cancelled and rerun
         * through loadPdfUrl after 300 ms, so it gets the same history clearing and progress
         * handling. Returning true tells the WebView not to load the URL itself.
         */
        private boolean shouldOverrideUrlLoading(final String url) {
            if (!isLoadingPdfUrl) {
                webView.stopLoading();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        loadPdfUrl(url);
                    }
                }, 300);

                return true;
            }

            return false;
        }
    }



    /**
     * mContext is set in onCreate, so a call made before that does nothing. The catch means a view
     * failure only logs a stack trace.
     */
    public void showProgressDialog() {
        try {
            if (mContext != null) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    private void hideProgressDialg() {
        try {
            if (mContext != null) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }


    public void share()
    {
       requestMultiplePermission();

    }
    private void requestMultiplePermission() {
        PermissionConstant.Companion.callPermissionActivity(this, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(), this);
    }



    /**
     * A broadcast goes out before finishing so that receivers of that action can refresh profile
     * data. finish skips any WebView back history.
     */
    @Override
    public void onBackPressed()
    {
        sendBroadcast(new Intent("BROADCAST_UPDATE_PROFILE_DATA"));
        finish();
    }



    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        boolean result;
        // Returning false when the share flag is off means the toolbar shows no menu items.
        if (isShareButtonshow) {
            getMenuInflater().inflate(R.menu.ecg_webview_menu, menu);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        boolean result;
        if (isShareButtonshow)
        {
            // With sharing enabled, items other than share fall back to the activity's default
            // handling.
            if (item.getItemId() == R.id.imgShare)
            {
                share();
                result = true;
            } else {
                result = super.onOptionsItemSelected(item);
            }
        } else {
            result = false;
        }
        return result;
    }


    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        if (permissionDataModel.isGranted()) {
            // The download uses the "shareUrl" extra rather than txtUrl, which may have been
            // wrapped in the viewer URL.
            CommonMethods.downloadEcgFile(this, getIntent().getStringExtra("shareUrl"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results 0 and 1 are read as the two requested permissions. Both must be granted for
        // share to run again, which starts the permission flow once more.
        if (grantResults.length > 0) {
            boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean recordPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (cameraPermission && recordPermission) {
                share();

            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 9090 triggers the download of the "shareUrl" file, the
        // same action a permission grant takes in isPermissionGranted.
        if (resultCode == RESULT_OK && requestCode == 9090) {
            String decryptedUrl=getIntent().getStringExtra("shareUrl");
            CommonMethods.downloadEcgFile(ECGWebview.this,decryptedUrl);
        }
    }
}
