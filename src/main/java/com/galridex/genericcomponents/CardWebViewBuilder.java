/*
 * Builds and binds the content cards that show either a web page or an image, sized by each card's
 * aspect ratio and wired for tap navigation, sharing and analytics events. createView inflates one
 * of two layouts by view type, and bindView fills it: web cards get a configured WebView whose
 * clients swap to a retry layout on connection errors, route app links and add query parameters to
 * same-host pages, while image cards load a banner. The builder keeps per-instance state (the
 * current card, the retry layout, the error and deep-link flags) that the WebView callbacks,
 * loadUrl and the share path all read and write, so one builder tracks the latest web card it
 * bound.
 */
package com.galridex.genericcomponents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.branoza.GalriDex.MyApplication;
import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.activities.TransparentActivity;
import com.galridex.analytics.GalridexAnalyticsHelper;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.model.InsightData;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.goqiiplay.activities.DynamicPopupActivity;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.OnTap;
import com.galridex.utils.ImagesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CardWebViewBuilder {

    /**
     * Longest press, in milliseconds, that still counts as a tap on a web card; MotionEvent event
     * times are uptime milliseconds, so a down at 1000 and an up at 1080 give 80, which is within
     * the limit.
     */
    public long MAX_TOUCH_DURATION = 100;
    /**
     * Event time of the last ACTION_DOWN on the web card, kept so the matching ACTION_UP can work
     * out how long the press lasted.
     */
    public long m_DownTime = 0L;

    /**
     * Screen name handed to bindView as the request screen and sent with share analytics events.
     */
    public final String mScreen;
    public final Activity mActivity;
    /**
     * Prefix passed through to every tap and share analytics event this builder sends.
     */
    public final String analyticsPrefix;

    public CardWebViewBuilder(Activity activity, String screen, String analyticsPrefix) {
        this.mActivity = activity;
        this.mScreen = screen;
        this.analyticsPrefix = analyticsPrefix;
    }

    /**
     * @param container    - Card holder/container the inflated view belongs to
     * @param viewType     - ViewType whether to display image card or WebView card
     * **/
    public static View createView(Activity activity, ViewGroup container, int viewType) {

        // View type 38 picks the web page layout and any other value picks the image layout,
        // matching the branch bindView takes for the same type. The view is inflated without
        // attaching it, so the caller adds it to the container.
        View card;
        if (viewType == 38) { // WebView
            card = LayoutInflater.from(activity).inflate(R.layout.card_type_web_page, container, false);
        } else { //ImageView
            card = LayoutInflater.from(activity).inflate(R.layout.card_type_image, container, false);
        }

        return card;
    }

    /**
     * Retry layout of the most recently bound web card; loadUrl and the WebView callbacks show or
     * hide this one, so it is replaced on each web bind.
     */
    public View noInternetLayout;
    /**
     * URL of the last page the WebView finished loading, including any query parameters loadUrl
     * added.
     */
    public String currentUrl = "";
    /**
     * Card behind the current bind; set only by the Card overload, so the image path and share
     * events check it for null.
     */
    public Card mCard;
    /*** @param card View which needs to be added to the recyclerView**/
    public View bindView(ViewGroup card, Card clogCard,  int cardPosition, boolean fromHomeScreen) {
        // Only the first CardData entry is used, and its data must be an InsightData, or the cast
        // throws. An empty list throws on get(0). The builder's own screen name is passed on as
        // the request screen.
        mCard = clogCard;
        CardData data = clogCard.getCardData().get(0);
        bindView(card, (InsightData) data.getData(), mScreen, mCard.getCardType(), cardPosition, fromHomeScreen);
        return card;
    }

    /*** @param card View which needs to be added to the recyclerView**/
    public void bindView(ViewGroup card, InsightData testObject, String requestScreen, int viewType, int cardPosition, boolean fromHomeScreen) {
        // Every card layout must provide these ids. The title starts hidden but keeps its space
        // while it has text, and showShareButtonAndTitle makes it visible once content is ready.
        // An empty title is removed from the layout.
        View placeHolder = card.findViewById(R.id.placeHolder);
        View btnShare = card.findViewById(R.id.btnShare);
        CardView cardView = card.findViewById(R.id.cardView);
        TextView title = card.findViewById(R.id.title);
        if (TextUtils.isEmpty(testObject.getTitle())) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.INVISIBLE);
        }

        // Flat cards get no radius and no shadow. Rounded cards get 10dp corners and 5dp
        // elevation, converted to pixels for the current density.
        if (!testObject.isHasRoundedCorner()) {
            cardView.setRadius(0);
            cardView.setCardElevation(0);
        } else {
            cardView.setRadius(CommonMethods.dpToPx(mActivity, 10));
            cardView.setCardElevation(CommonMethods.dpToPx(mActivity, 5));
        }
        btnShare.setVisibility(View.GONE); // Disable by default for all card types
        // The same type value as in createView decides the branch, so the view passed in must have
        // been inflated for the same type.
        if (viewType == 38) { // For WebView

            WebView webView = card.findViewById(R.id.webView);
            // layout where no internet message is shown with retry button
            noInternetLayout = card.findViewById(R.id.noInternetLayout);
            // Each WebView callback below shares this card's placeholder, retry layout and data
            // through the closure. The error and deep-link flags live on the builder.
            View btnRetry = noInternetLayout.findViewById(R.id.btnRetry);
            WebChromeClient webChromeClient;
            WebViewClient webViewClient;

            ViewTreeObserver vto = placeHolder.getViewTreeObserver();
            // Runs once after the first layout pass, when the width is known, then removes itself.
            // Height is width times the aspect ratio: a 1080 px wide card with ratio "0.5" becomes
            // 540 px tall, and the retry layout takes the same size so it covers the card exactly.
            // A null or non-numeric ratio throws from parseFloat.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    placeHolder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int width = placeHolder.getMeasuredWidth();
                    Float aspectRatio = Float.parseFloat(testObject.getAspectRatio());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * aspectRatio));
                    placeHolder.setLayoutParams(params);
                    noInternetLayout.setLayoutParams(params);

                }
            });

            webView.setVisibility(View.VISIBLE);
            // Initial scale 1 with overview mode and wide viewport makes the page zoom out to fit
            // the card width instead of showing at its native width.
            webView.setInitialScale(1);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.setLongClickable(false);
            placeHolder.setVisibility(View.VISIBLE);

            webView.getSettings().setDomStorageEnabled(true);
            /**use the default cache behaviour*/
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            /**load the card url**/
            loadUrl(testObject.getUrl(),webView);
            // Disable long press
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            // Retry runs the full loadUrl path again, so it checks connectivity again and rebuilds
            // the query parameters from the card's original URL.
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**Reload the card url**/
                    loadUrl(testObject.getUrl(),webView);
                }
            });

            /**Hide the placeholder and show share button and title as loading progresses**/
            webChromeClient = new WebChromeClient() {
                // Progress is 0 to 100. At 70 the placeholder turns invisible but still holds its
                // space. At 90 the share button and title appear and the placeholder is removed.
                // The retry layout is hidden only when no error has been recorded, so a page that
                // fails part way keeps its retry screen.
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    CommonMethods.printLog("e", "onProgressChanged", String.valueOf(newProgress));
                    if (newProgress >= 70) {
                        placeHolder.setVisibility(View.INVISIBLE);
                    }
                    if (newProgress >= 90) {
                        showShareButtonAndTitle(testObject, placeHolder, btnShare, webView, viewType, title, cardPosition);
                        placeHolder.setVisibility(View.GONE);
                        if (!errorOccurred) {
                            noInternetLayout.setVisibility(View.GONE);
                        }
                    }
                }
            };

            /**overriding the webViewClient to handle errors and navigation**/
            webViewClient = new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String page, Bitmap favicon){
                    // The error paths load about:blank after stopping, and that blank page starts
                    // here too. Skipping the reset for it keeps errorOccurred true, so the retry
                    // layout stays up. Any real page clears the flag for its new load.
                    webView.clearFocus();
                    if ("about:blank".equals(page)){
                        //got here because of stopLoading(). This can be safely ignored.
                    }else{
                        //reset the flag.
                        errorOccurred = false;
                    }
                    CommonMethods.printLog("e","onPageStarted",page);

                    // The base callback runs only for pages whose URL lacks the app-link
                    // substring. Those links are handled in shouldOverrideUrlLoading instead.
                    if(!page.contains("galridex.com/app")) {
                        super.onPageStarted(view, page, favicon);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    webView.clearFocus();
                    // Records the finished URL and hides the retry layout unless this load
                    // recorded an error.
                    currentUrl = url;
                    if (!errorOccurred) {
                        noInternetLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    CommonMethods.printLog("e","onReceivedError",error.getDescription().toString());

                    // Only main-frame failures count, so a failed sub-resource such as an image
                    // leaves the page up. While the last navigation was an app link, errors are
                    // ignored. Otherwise the page is replaced with about:blank and the retry
                    // layout is shown when the device is offline or isError matches the code or
                    // description.
                    if (request.isForMainFrame() && !isDeepLink && (!CommonMethods.isNetworkAvailable(mActivity) || isError(error.getErrorCode(), error.getDescription().toString()))) {
                        webView.stopLoading();
                        webView.loadUrl("about:blank");
                        noInternetLayout.setVisibility(View.VISIBLE);
                        errorOccurred = true;
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Older callback used on platforms without the request-based variant. It has
                    // no main-frame check, so any reported failure that passes the same tests
                    // shows the retry layout.
                    super.onReceivedError(view, errorCode, description, failingUrl);

                    CommonMethods.printLog("e","onReceivedError",description);
                    if (!isDeepLink && (!CommonMethods.isNetworkAvailable(mActivity) || isError(errorCode, description))) {
                        webView.stopLoading();
                        webView.loadUrl("about:blank");
                        noInternetLayout.setVisibility(View.VISIBLE);
                        errorOccurred = true;
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    webView.clearFocus();
                    if (!CommonMethods.isNetworkAvailable(mActivity)) {
                        CommonMethods.timeToast(mActivity, mActivity.getResources().getString(R.string.no_Internet_connection));
                    } else {
                        if (request.getUrl().toString().contains("galridex.com/app")) {
                            isDeepLink = true;
                            if (request.getUrl().toString().contains("/43/")) {
                                webView.stopLoading();
                                CommonMethods.callShareDeepLink(mActivity, request.getUrl().toString());
                            } else {
                                mActivity.startActivity(new Intent(mActivity, TransparentActivity.class).setData(Uri.parse(request.getUrl().toString())));
                            }

                        } else if (isSameHost(request.getUrl().toString(), testObject.getUrl())) {
                            isDeepLink = false;
                            loadUrl(request.getUrl().toString(),view);
                        } else {
                            isDeepLink = false;
                            view.loadUrl(request.getUrl().toString());
                        }
                    }
                    return true;
                }



                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    webView.clearFocus();
                    if (!CommonMethods.isNetworkAvailable(mActivity)) {
                        CommonMethods.timeToast(mActivity, mActivity.getResources().getString(R.string.no_Internet_connection));
                    } else {
                        if (url.contains("galridex.com/app")) {
                            isDeepLink = true;
                            if (url.contains("/43/")) {
                                webView.stopLoading();
                                CommonMethods.callShareDeepLink(mActivity, url);
                            } else {
                                mActivity.startActivity(new Intent(mActivity, TransparentActivity.class).setData(Uri.parse(url)));
                            }

                        } else if (isSameHost(url, testObject.getUrl())) {
                            isDeepLink = false;
                            loadUrl(url,view);
                        } else {
                            isDeepLink = false;
                            view.loadUrl(url);
                        }
                    }
                    return true;
                }

            };
            // Both clients are set after the first loadUrl has started, and errorOccurred is
            // cleared in between, so the first page starts with no recorded error.
            webView.setWebChromeClient(webChromeClient);
            errorOccurred = false;
            webView.setWebViewClient(webViewClient);

            OnTap onTap = testObject.onTap;
            // Navigation type "3" turns short presses on the web card into app navigation.
            // equalsIgnoreCase is called on the stored type, so a null type throws here. Any other
            // type removes a listener left over from an earlier bind of a reused view.
            if (onTap != null && onTap.getNavigationType().equalsIgnoreCase("3")) {
                webView.setOnTouchListener((v, event) -> {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            m_DownTime = event.getEventTime();
                            break;
                        // A press counts as a tap only if it lasted at most MAX_TOUCH_DURATION
                        // since the last down. FSN and FSSN must be numeric strings, or parseInt
                        // throws. FAI is sent as JSON, and mCard must be set, so this path expects
                        // the Card overload.
                        case MotionEvent.ACTION_UP:
                            long time = event.getEventTime() - m_DownTime;
                            if (time <= MAX_TOUCH_DURATION) {
                                AppNavigation.getAppNavigationScreen(mActivity, true,
                                        Integer.parseInt(onTap.getFSN()), Integer.parseInt(onTap.getFSSN()),
                                        "", "", false,
                                        new Gson().toJson(onTap.getFAI()));

                                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, requestScreen, 0, mCard.getKeyword(),
                                        "", "", "", cardPosition, mCard.getCardType(),
                                        mCard.getItemType(), "", "Tap", -1, testObject.getAnalyticsItems(), null);
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        default:
                            break;
                    }
                    // Returning false lets the WebView still handle the event, so pages scroll and
                    // links work alongside the tap navigation.
                    return false;
                });
            } else {
                webView.setOnTouchListener(null);
            }

        } else {// For Image View
            ImageView imgBanner = card.findViewById(R.id.imgBanner);
            // Same one-shot sizing as the web card: the banner height is its measured width times
            // the aspect ratio.
            imgBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    imgBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int width = imgBanner.getMeasuredWidth();
                    Float aspectRatio = Float.parseFloat(testObject.getAspectRatio());
                    imgBanner.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * aspectRatio)));
                }
            });
            imgBanner.setVisibility(View.VISIBLE);
            /**Load the Image in ImageView**/
            ImagesUtils.getImage(mActivity.getApplicationContext(), testObject.getUrl(), imgBanner);

            // Show Share button and Title for Image Type Card
            showShareButtonAndTitle(testObject, placeHolder, btnShare,null, viewType, title, cardPosition);
            OnTap onTap = testObject.onTap;
            // Unlike the web path, "3".equals tolerates a null navigation type, and the analytics
            // call falls back to empty or zero values when mCard is null. The FAI JSON is also
            // passed in the fifth argument here, where the web path passes an empty string.
            if (onTap != null && "3".equals(onTap.getNavigationType())) {
                imgBanner.setOnClickListener(v -> {
                    AppNavigation.getAppNavigationScreen(mActivity, true,
                            Integer.parseInt(testObject.onTap.getFSN()), Integer.parseInt(testObject.onTap.getFSSN()),
                            "", new Gson().toJson(testObject.onTap.getFAI()), false,
                            new Gson().toJson(testObject.onTap.getFAI()));

                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, requestScreen, 0, mCard != null ? mCard.getKeyword() : "",
                            !TextUtils.isEmpty(testObject.getTitle()) ? testObject.getTitle() : "", "", "",
                            cardPosition, mCard != null ? mCard.getCardType() : 0, mCard != null ? mCard.getItemType() : "",
                            "", "Tap", -1, testObject.getAnalyticsItems(), null);

                });
            }
        }

        // Padding values are dp in the order top, right, bottom, left, and missing entries stay 0.
        // For example [8, 16] gives 8dp top and 16dp right margins. Type 23 and a null list keep
        // the layout's own margins. The values become margins on the CardView, so the parent is
        // expected to be a LinearLayout.
        if (testObject.getType() != 23 && testObject.getPadding() != null) {
            int top = CommonMethods.dpToPx(mActivity, 0);
            int right = CommonMethods.dpToPx(mActivity, 0);
            int bottom = CommonMethods.dpToPx(mActivity, 0);
            int left = CommonMethods.dpToPx(mActivity, 0);
            if (testObject.getPadding().size() > 0) {
                top = CommonMethods.dpToPx(mActivity, testObject.getPadding().get(0));
            }
            if (testObject.getPadding().size() > 1) {
                right = CommonMethods.dpToPx(mActivity, testObject.getPadding().get(1));
            }
            if (testObject.getPadding().size() > 2) {
                bottom = CommonMethods.dpToPx(mActivity, testObject.getPadding().get(2));
            }
            if (testObject.getPadding().size() > 3) {
                left = CommonMethods.dpToPx(mActivity, testObject.getPadding().get(3));
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(left, top, right, bottom);
            cardView.setLayoutParams(params);
        }
        ViewTreeObserver vto = placeHolder.getViewTreeObserver();
        // Sizes the placeholder for both card types the same way, as width times aspect ratio, and
        // removes itself after the first layout.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                placeHolder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = placeHolder.getMeasuredWidth();
                Float aspectRatio = Float.parseFloat(testObject.getAspectRatio());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * aspectRatio));
                placeHolder.setLayoutParams(params);
            }
        });
    }

    /**
     * Set when an error or offline load shows the retry layout, and cleared when a real page
     * starts. While it is set, progress and finish callbacks leave the retry layout visible.
     */
    public boolean errorOccurred = false;
    /**
     * True after navigating to an app link. While set, WebView errors don't show the retry layout.
     * The next same-host or other-host navigation clears it.
     */
    public boolean isDeepLink = false;

    private static boolean isSameHost(String url, String baseUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(baseUrl).getHost();
        return host != null && host.equalsIgnoreCase(baseHost);
    }

    public final boolean isError(int errorCode, String description) {
        // Treats connect and timeout codes as connection errors, and also any description that
        // contains one of the listed words in lower case. A null or empty description leaves only
        // the code checks.
        return (errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT || (!TextUtils.isEmpty(description) && (description.toLowerCase().contains("connection") || description.toLowerCase().contains("name_not_resolved") || description.toLowerCase().contains("address") || description.toLowerCase().contains("unreachable"))));
    }

    public final void loadUrl(String url, WebView webView){
        /**check the Internet availability, if internet not available, stop loading of any page in
         background and show no internet screen with retry button**/
        if (CommonMethods.isNetworkAvailable(mActivity)) {
            // The version code stays empty if the package lookup fails, so the load still goes
            // ahead with an empty value.
            String versionCode = "";
            try {
                versionCode = "" + mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            String uid   = ProfileData.getUUID(mActivity);
            String token = ProfileData.getAccessToken(mActivity);
            String userId= ProfileData.getUserId(mActivity);
            String none = CommonSharedPreferences.getNonce(mActivity);
            String api = CommonSharedPreferences.getApiKey(mActivity);
            String mac = CommonSharedPreferences.getSignature(mActivity);
            String deviceIdentifier = "&deviceIdentifier=" + CommonMethods.getDeviceIdentier(mActivity);
            String OSVersion = "&OSVersion=" +  MyApplication.getInstance().getAndroidVersion();

            if (!url.contains("?"))
                url +="?";
            else {
                if (!url.endsWith("?") && !url.endsWith("&")) {
                    url +="&";
                }
            }
            // User id, token, nonce, api key and signature are always appended, even if already
            // present. uid, appVersion and appType are added only when the URL lacks them. The
            // analytics id, device identifier and OS version come last, and the device and OS
            // parts carry their own leading "&". Values are concatenated without URL encoding.
            url = url + "goqiiuserid=" + userId + "&galridexAccessToken=" + token + "&nonce=" + none + "&apiKey=" + api + "&signature=" + mac + ((!url.contains("uid=")) ? "&uid=" + uid : "") + ((!url.contains("appVersion=")) ? "&appVersion=" + versionCode : "") + ((!url.contains("appType=")) ? "&appType=android" : "") + "&galridexAnalyticId=" + GalridexAnalyticsHelper.getInstance(mActivity).getUniqueAnalyticID() + deviceIdentifier + OSVersion;

            webView.loadUrl(url);

        }else{
            // Offline, the current page is replaced with about:blank and the card shows its retry
            // layout. This uses the noInternetLayout from the latest web bind, so a web card must
            // have been bound first or this throws.
            webView.stopLoading();
            webView.loadUrl("about:blank");
            noInternetLayout.setVisibility(View.VISIBLE);
            errorOccurred = true;

        } // Check NO Internet Ends
    }

    public final void showShareButtonAndTitle(InsightData testObject, View placeHolder, View btnShare, WebView webView, int viewType, TextView title, int cardPosition) {
        // The share click captures the WebView given here, which is null for image cards, and
        // shareCard takes the matching branch by view type.
        if (testObject.getIsSharable()) {
            btnShare.setVisibility(View.VISIBLE);
            btnShare.setOnClickListener(v -> {
                shareCard(testObject, webView, viewType);

                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, 0, mCard != null ? mCard.getKeyword() : "",
                        !TextUtils.isEmpty(testObject.getTitle()) ? testObject.getTitle() : "", "", "",
                        cardPosition, mCard != null ? mCard.getCardType() : 0, mCard != null ? mCard.getItemType() : "",
                        "", "Share", -1, testObject.getAnalyticsItems(), null);
            });
        } else {
            btnShare.setVisibility(View.GONE);
        }
        // A card without a title is left as bindView set it, removed from the layout.
        if (!TextUtils.isEmpty(testObject.getTitle())) {
            title.setVisibility(View.VISIBLE);
            title.setText(testObject.getTitle());
        }
    }

    public final void shareCard(InsightData testObject, View view, int viewType) {
        VideoDataModel model;
        model = new VideoDataModel();

        // Web cards share a screenshot of the WebView, since the page has no single image URL. Any
        // previous file is deleted, and the new one is written as a full-quality JPEG to a fixed
        // path under the cache directory, so each share overwrites the last.
        if (viewType == 38) { // For Web View
            WebView temp = (WebView) view;
            String strFilePath = CommonMethods.getCacheDir(mActivity) + File.separator + "temp" + File.separator; /**base path for file**/
            File dirTemp = new File(strFilePath);
            if (!dirTemp.exists()) {
                dirTemp.mkdirs();
            }
            strFilePath += "tmpShareFile.jpg";
            File file = new File(strFilePath);
            if (file.exists()) file.delete();
            FileOutputStream out = null;
            Bitmap bitmap = CommonMethods.screenshot(temp);

            if (bitmap != null) {
                try {
                    out = new FileOutputStream(new File(strFilePath));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    CommonMethods.printStackTrace(e);
                } finally {
                    try {
                        if (out != null) {
                            out.flush();
                        }
                    } catch (IOException e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            }

            // The height ratio is height over width: a 1080 by 540 screenshot gives 0.5. With no
            // bitmap, no size is set, but the model still points to the file path.
            if (bitmap != null) {
                model.setImageWidth(bitmap.getWidth());
                model.setHeightAspectRatio((float) bitmap.getHeight() / bitmap.getWidth());
            }
            model.setThumbnail(strFilePath);
            model.setShareText(testObject.getShareText());
            model.setShareOutside(testObject.getShareText());
        } else { // For Image

            // Image cards share the source URL directly. The width is the full screen width in
            // pixels and the ratio comes from the card data, so a null or non-numeric ratio
            // throws.
            model.setThumbnail(testObject.getUrl());
            model.setShareText(testObject.getShareText());
            model.setShareOutside(testObject.getShareText());
            DisplayMetrics displaymetrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            model.setImageWidth(displaymetrics.widthPixels);
            Float aspectRatio = Float.parseFloat(testObject.getAspectRatio());
            model.setHeightAspectRatio(aspectRatio.floatValue());
        }
        shareDialog(mActivity, model);
    }

    /**
     * Passes the model to DynamicPopupActivity as JSON, with flags that open it as a share popup.
     * The context must be able to start an activity without a new-task flag, as an Activity can.
     */
    public static void shareDialog(final Context context, final VideoDataModel obj) {
        final Intent i = new Intent(context, DynamicPopupActivity.class);
        i.putExtra("key_video_obj", new Gson().toJson(obj));
        i.putExtra("key_is_share_popup", true);
        i.putExtra("sharingFrom", "challenges");
        context.startActivity(i);
    }
}
