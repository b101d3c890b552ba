/*
 * Shows one web page inside a fragment, built from the tab passed in the "tab" argument.
 * onCreateView configures the WebView and its client. onViewCreated appends session, device and
 * app details to the tab's URL, loads it, and registers a receiver for the RELOAD_CHALLENGES
 * broadcast. The inner WebViewClient sends deep-link URLs to native screens, switches the progress
 * bar through the MyWebViewAction callback, and on page failures shows the error panel and logs a
 * diagnostic exception. The fields txtUrl, errorOccured and reload are shared by the lifecycle
 * methods, the client, the retry button and the receiver, and the reload paths do nothing until
 * onViewCreated has built txtUrl.
 */
package com.galridex.challenges.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.MyApplication;
import com.branoza.GalriDex.R;
import com.teldazo.util.StringUtil;
import com.galridex.activities.TransparentActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.GalridexAnalyticsHelper;
import com.galridex.challenges.model.NscChallengeTabs;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.FAI;

import java.lang.ref.WeakReference;

/**
 * Implements MyWebViewAction so the inner client can report the start and end of loading through
 * updateProgressBar, via a weak reference to this fragment.
 */
public class WebViewFragment extends Fragment implements MyWebViewAction {
    WebView webView;
    String txtUrl;
    ProgressBar progressBar;
    View ll_errorMessage;
    View rootLayout;
    /**
     * Set only at the end of onViewCreated when a URL existed; setUserVisibleHint sends analytics
     * only after this, because it reads mTab.
     */
    boolean isViewCreated;
    NscChallengeTabs mTab;
    ChallengesReloadReceiver challengesReloadReceiver;

    private Context mContext;
    /**
     * Passed by value into the client, so assigning this field after onCreateView does not change
     * the client's own copy.
     */
    boolean webviewBack = false;
    /**
     * Cleared when a page starts or a link is followed, and set by the error handlers;
     * onPageFinished hides the error panel only while it is false, so a failed load keeps the
     * panel visible.
     */
    boolean errorOccured = false;
    /**
     * Replaced by the tab's FAI value; "Y" in any case makes onResume load the page again each
     * time the fragment resumes.
     */
    String reload = "N";

    public WebViewFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept only as a non-null guard for the progress-bar helpers.
        mContext = getActivity();
        if (getArguments() != null) {
            // The tab supplies the analytics screen name and, through getOnTap().getFAI(), the URL
            // and reload flag read in onViewCreated.
            mTab = getArguments().getParcelable("tab");
        }

        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        progressBar = rootView.findViewById(R.id.progressBar);
        ll_errorMessage = rootView.findViewById(R.id.ll_errorMessage);
        webView = rootView.findViewById(R.id.webView);
        rootLayout = rootView.findViewById(R.id.rootLayout);

        View downloadIco = rootView.findViewById(R.id.downloads);
        downloadIco.setVisibility(View.GONE);

        // With no cache, each load fetches the page fresh; the initial scale of 1, together with
        // overview mode and a wide viewport, lets the WebView fit the page to the screen width.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // The client receives the current webviewBack value plus this view, the activity and this
        // fragment, which it wraps in weak references.
        webView.setWebViewClient(new MyWebClientN(webviewBack, webView, getActivity(), this));
        // Key events other than ACTION_DOWN are consumed. A BACK press goes to the activity's back
        // handling instead of the WebView's history, and other keys fall through to the WebView.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
                return true;
            }
            return false;
        });
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped when the screen name is null or empty, because TextUtils.isEmpty treats both as
        // empty. The same name is set as the current Firebase screen and is also sent as a
        // page-visit event.
        if (isVisibleToUser && getActivity() != null && isViewCreated && !TextUtils.isEmpty(mTab.getAnalyticsScreen())) {
            ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), mTab.getAnalyticsScreen() != null ? mTab.getAnalyticsScreen() : "", "Generic");
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(mTab.getAnalyticsScreen() != null ? mTab.getAnalyticsScreen() : "", "", "Generic"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The comparison is called on the literal, so a null reload value simply does not match.
        if ("Y".equalsIgnoreCase(reload)) {
            if (webView != null && !TextUtils.isEmpty(txtUrl)) {
                webView.loadUrl(txtUrl);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Overwrites reload with the FAI value, which may be null; onResume tolerates that.
        if (mTab != null && mTab.getOnTap() != null) {
            FAI fai = mTab.getOnTap().getFAI();
            txtUrl = fai.getUrl();
            reload = fai.getReload();
        }
        // Without a URL the fragment stays blank: nothing is loaded, no retry listener or receiver
        // is set, and isViewCreated stays false.
        if (txtUrl == null) return;
        // Each value is percent-encoded with Uri.encode, so characters such as & or = inside it
        // cannot split the query string.
        String token = Uri.encode(ProfileData.getAccessToken(getActivity()));
        String uidAnalytic = Uri.encode(ProfileData.getUserId(getActivity()));
        String nonce = Uri.encode(CommonSharedPreferences.getNonce(getActivity()));
        String apiKey = Uri.encode(CommonSharedPreferences.getApiKey(getActivity()));
        String signature = Uri.encode(CommonSharedPreferences.getSignature(getActivity()));
        String fuuid = Uri.encode(ProfileData.getUUID(getActivity()));

        // If the package lookup throws, this stays empty and the parameter is sent as appVersion=
        // with no value.
        String versionCode = "";
        try {
            versionCode = versionCode + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        if (!txtUrl.contains("?")) {
            txtUrl += "?";
        } else if (!txtUrl.endsWith("?") && !txtUrl.endsWith("&")) {
            txtUrl += "&";
        }
        // The uid, appVersion and appType checks in the compound assignment below read txtUrl
        // before that statement's concatenation is stored. A value already in the tab URL is
        // therefore kept and not repeated; for example, a tab URL with appType=ios keeps it and
        // gets no appType=android.
        String addAppVersion = "&appVersion=" + versionCode;
        String deviceIdentifier="&deviceIdentifier="+CommonMethods.getDeviceIdentier(mContext);
        String os="&OSVersion="+MyApplication.getInstance().getAndroidVersion();
        // Session and device details are passed to the page as query parameters
        txtUrl += "galridexUserId=" + uidAnalytic + "&goqiiuserid=" + uidAnalytic + "&galridexAccessToken=" + token + "&nonce=" + nonce + "&apiKey=" + apiKey + "&signature=" + signature + (!txtUrl.contains("uid=") ? "&uid=" + fuuid : "") + (!txtUrl.contains("appVersion=") ? addAppVersion : "") + (!txtUrl.contains("appType=") ? "&appType=android" : "") + "&galridexAnalyticId=" + GalridexAnalyticsHelper.getInstance(getActivity()).getUniqueAnalyticID()+deviceIdentifier+os+"&time="+System.currentTimeMillis();
        // The built URL stays in txtUrl, so retry, reload and onResume reuse it, including the
        // same time value, instead of building it again.
        webView.loadUrl(txtUrl);

        View retryButton = view.findViewById(R.id.retry);

        // Loading has already started; this check only decides whether the error panel and a toast
        // appear straight away. A later page finish with no recorded error hides the panel again.
        if (CommonMethods.isNetworkAvailable(getActivity()))
            showInternetErrorMessage(false);
        else {
            showInternetErrorMessage(true);
            CommonMethods.timeToast(getActivity(), getString(R.string.no_Internet_connection));
        }

        // Retry loads the same stored URL; the panel is hidden again once that load finishes
        // without an error.
        retryButton.setOnClickListener(view1 -> {
            if (txtUrl != null) {
                webView.loadUrl(txtUrl);
            }
        });
        isViewCreated = true;

        // Any receiver from an earlier view is unregistered before a new one is created, so a
        // recreated view does not leave two receivers reloading the page. From Android O on, the
        // flag overload registers it as not exported, so broadcasts from other apps do not reach
        // it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RELOAD_CHALLENGES");
        if (challengesReloadReceiver != null)
            getActivity().unregisterReceiver(challengesReloadReceiver);
        challengesReloadReceiver = new ChallengesReloadReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            getActivity().registerReceiver(challengesReloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            getActivity().registerReceiver(challengesReloadReceiver, intentFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if onViewCreated got far enough to register it.
        if(challengesReloadReceiver != null)
            getActivity().unregisterReceiver(challengesReloadReceiver);
    }

    /**
     * Called both from the lifecycle methods and directly by the web client.
     */
    private void showInternetErrorMessage(boolean show) {
        if (show) {
            ll_errorMessage.setVisibility(View.VISIBLE);
        } else {
            ll_errorMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateProgressBar(boolean status) {
        if (status) showProgressDialg();
        else hideProgressDialg();
    }

    // The page URL carries credentials in its query, so only the part before it is logged
    private static String withoutQuery(String url) {
        if (url == null) return null;
        int index = url.indexOf('?');
        return index >= 0 ? url.substring(0, index) : url;
    }

    /**
     * Holds the view, activity and listener only through raw WeakReferences, so each get() needs a
     * cast and may return null once the object is gone.
     */
    private class MyWebClientN extends WebViewClient {
        /**
         * Records the last ordinary link that was followed, excluding deep links and screenno=43
         * links.
         */
        String lastUrl = "";
        WeakReference webView, mContext, webViewListener;
        boolean webviewBack = false;
        /**
         * True while the latest intercepted link was a deep link; both error handlers skip
         * reporting in that case, since such URLs are never loaded in the WebView.
         */
        boolean isDeepLink;

        public MyWebClientN(boolean webviewBack, WebView webView, Context context, MyWebViewAction webViewListener) {
            this.webviewBack = webviewBack;
            this.webView = new WeakReference(webView);
            this.mContext = new WeakReference(context);
            this.webViewListener = new WeakReference(webViewListener);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Clears any earlier error so the panel can be hidden when this page finishes.
            errorOccured = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            errorOccured = false;
            String url = request.getUrl().toString();
            // Deep links never load in the WebView. If webviewBack is set or a reference is gone,
            // it just navigates back. Links containing /43/ go to the share helper, and all others
            // open TransparentActivity with the URL as its data, under request code 11234.
            if (url.contains("deeplink.example/app")) {
                if (webviewBack || webView.get() == null || mContext.get() == null) {
                    if (mContext.get() != null)
                        ((Activity) mContext.get()).onBackPressed();
                    return true;
                }
                isDeepLink = true;
                if (url.contains("/43/")) {
                    CommonMethods.callShareDeepLink(((Context) mContext.get()), url);
                } else {
                    startActivityForResult(new Intent(((Context) mContext.get()), TransparentActivity.class).setData(Uri.parse(url)), 11234);
                }
                return true;
            } else {
                // For ordinary links, the progress bar is shown and the error panel hidden, and
                // returning false lets the WebView load the page itself.
                if (webViewListener.get() != null) {
                    isDeepLink = false;
                    if (!url.contains("deeplink.example/app") && !url.contains("screenno=43"))
                        lastUrl = url;
                    ((MyWebViewAction) webViewListener.get()).updateProgressBar(true);
                    showInternetErrorMessage(false);
                }
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the progress bar, hides the error panel only if nothing failed since the page
            // started, and resets webviewBack so later deep links open instead of navigating back.
            super.onPageFinished(view, url);
            if (webViewListener != null)
                ((MyWebViewAction) webViewListener.get()).updateProgressBar(false);

            if (!errorOccured) showInternetErrorMessage(false);
            webviewBack = false;
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-page failures are reported. Subresource errors, deep links, ERR_CACHE_MISS
            // descriptions and URLs ending in an image extension are skipped, although the
            // progress bar is still hidden further down.
            if (request.isForMainFrame() && (!isDeepLink && !error.getDescription().toString().contains("ERR_CACHE_MISS") && !isImage(request.getUrl().toString()))) {
                String carrierName2 = "";
                try {
                    // The carrier name and WebView package details each sit in their own try
                    // block, so a failed lookup leaves only that part empty and does not stop the
                    // report.
                    carrierName2 = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
                } catch (Exception ex) {

                }
                String webViewPackageVersion = "";
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        webViewPackageVersion = ", webviewPackage: " + WebView.getCurrentWebViewPackage().packageName + ", webviewPackageVersion: " + WebView.getCurrentWebViewPackage().versionName;
                    }
                } catch (Exception e) {

                }

                try {
                    boolean isWebViewPackageInstalled = CommonMethods.isAppInstalled(getActivity(), "com.google.android.webview");
                    // The description is wrapped in an Exception with one synthetic stack frame so
                    // it can pass through the common printer. The failing URL goes through
                    // withoutQuery so that its query is left out of the log.
                    Exception exception = new Exception(error.getDescription().toString() + webViewPackageVersion + ", carrierName: " + carrierName2 + ", WebViewInstalled: " + isWebViewPackageInstalled + ", failingUrl: " + withoutQuery(view.getUrl()));
                    StackTraceElement[] s = new StackTraceElement[1];
                    s[0] = new StackTraceElement(WebViewFragment.class.getName(), "onReceivedError", "WebViewReact.java", 0);
                    exception.setStackTrace(s);
                    CommonMethods.printStackTrace(exception);
                } catch (Exception e) {

                }

                // Setting errorOccured stops onPageFinished from hiding this panel for the same
                // load.
                showInternetErrorMessage(true);
                errorOccured = true;

                String carrierName = "";
                try {
                    carrierName = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
                } catch (Exception ex) {

                }

                webViewPackageVersion = "";
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        webViewPackageVersion = ", webviewPackage: " + WebView.getCurrentWebViewPackage().packageName + ", webviewPackageVersion: " + WebView.getCurrentWebViewPackage().versionName;
                    }
                } catch (Exception e) {

                }
                try {
                    boolean isWebViewPackageInstalled = CommonMethods.isAppInstalled(getActivity(), "com.google.android.webview");
                    Exception exception = new Exception(error.getDescription().toString() + webViewPackageVersion + ", carrierName: " + carrierName + ", WebViewInstalled: " + isWebViewPackageInstalled + " failingUrl: " + withoutQuery(view.getUrl()));
                    StackTraceElement[] s = new StackTraceElement[1];
                    s[0] = new StackTraceElement(WebViewFragment.class.getName(), "onReceivedError", "WebViewFragment.java", 0);
                    exception.setStackTrace(s);
                    CommonMethods.printStackTrace(exception);
                } catch (Exception e) {

                }
            }

            // Runs for every error, filtered or not, so the progress bar does not stay visible
            // after a failure.
            if (webViewListener.get() != null)
                ((MyWebViewAction) webViewListener.get()).updateProgressBar(false);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if ((!isDeepLink && !description.contains("ERR_CACHE_MISS") && !isImage(failingUrl))) {
                String carrierName2 = "";
                try {
                    carrierName2 = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
                } catch (Exception ex) {

                }
                String webViewPackageVersion = "";
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        webViewPackageVersion = ", webviewPackage: " + WebView.getCurrentWebViewPackage().packageName + ", webviewPackageVersion: " + WebView.getCurrentWebViewPackage().versionName;
                    }
                } catch (Exception e) {

                }

                try {
                    boolean isWebViewPackageInstalled = CommonMethods.isAppInstalled(getActivity(), "com.google.android.webview");
                    Exception exception = new Exception(description + webViewPackageVersion + ", carrierName: " + carrierName2 + ", WebViewInstalled: " + isWebViewPackageInstalled + ", failingUrl: " + withoutQuery(failingUrl));
                    StackTraceElement[] s = new StackTraceElement[1];
                    s[0] = new StackTraceElement(WebViewFragment.class.getName(), "onReceivedError", "WebViewReact.java", 0);
                    exception.setStackTrace(s);
                    CommonMethods.printStackTrace(exception);
                } catch (Exception e) {

                }

                showInternetErrorMessage(true);
                errorOccured = true;
                String carrierName = "";
                try {
                    carrierName = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
                } catch (Exception ex) {

                }

                webViewPackageVersion = "";
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        webViewPackageVersion = ", webviewPackage: " + WebView.getCurrentWebViewPackage().packageName + ", webviewPackageVersion: " + WebView.getCurrentWebViewPackage().versionName;
                    }
                } catch (Exception e) {

                }
                try {
                    boolean isWebViewPackageInstalled = CommonMethods.isAppInstalled(getActivity(), "com.google.android.webview");
                    Exception exception = new Exception(description + webViewPackageVersion + ", carrierName: " + carrierName + ", WebViewInstalled: " + isWebViewPackageInstalled + ", failingUrl: " + withoutQuery(failingUrl));

                    StackTraceElement[] s = new StackTraceElement[1];
                    s[0] = new StackTraceElement(WebViewFragment.class.getName(), "onReceivedError", "WebViewFragment.java", 0);
                    exception.setStackTrace(s);
                    CommonMethods.printStackTrace(exception);
                } catch (Exception e) {

                }
            }

            if (webViewListener != null)
                ((MyWebViewAction) webViewListener.get()).updateProgressBar(false);
        }
    }

    /**
     * Used by the broadcast receiver; does nothing until onViewCreated has built a non-empty URL.
     */
    public void reload() {
        if (webView != null && !TextUtils.isEmpty(txtUrl)) {
            webView.loadUrl(txtUrl);
        }
    }

    boolean isImage(String path) {
        return (!StringUtil.isEmpty(path) && (path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg") || path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".gif") || path.toLowerCase().endsWith(".webp")));
    }

    /**
     * Both progress helpers skip the view change when mContext or progressBar is null, and they
     * log any exception rather than throw it.
     */
    private void showProgressDialg() {
        try {
            if (mContext != null && progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignore) {
            CommonMethods.printStackTrace(ignore);
        }
    }

    private void hideProgressDialg() {
        try {
            if (mContext != null && progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
            CommonMethods.printStackTrace(ignore);
        }
    }

    /**
     * Reloads the stored URL on every RELOAD_CHALLENGES broadcast and ignores the intent's extras.
     */
    class ChallengesReloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    }

    /**
     * The result from TransparentActivity, request code 11234, is only passed on to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
