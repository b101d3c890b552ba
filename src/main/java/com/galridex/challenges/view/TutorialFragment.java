/*
 * Shows one tutorial page inside a fragment, either as a web page in a WebView or as a bitmap
 * loaded with Glide, chosen by the TutorialList passed through newInstance. In web mode a share
 * button draws the WebView into a bitmap, saves it as a JPEG in the cache directory and opens
 * DynamicPopupActivity with a JSON description of that image. The inner MyWebClient intercepts
 * navigation: app links finish the host activity, return an order result or hand the URL to
 * TransparentActivity, while a few other URLs go to the system as view intents. The loading
 * indicator is switched through showLoading.
 */
package com.galridex.challenges.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.branoza.Util.DataListener;
import com.branoza.models.DeviceBean;
import com.branoza.models.SendCmdState;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.galridex.activities.TransparentActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.challenges.model.TutorialList;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.foodlogrevamp.FoodRevampActivity;
import com.galridex.goqiiplay.activities.DynamicPopupActivity;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.models.FetchProfileDataResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.HashMap;

import retrofit2.Response;

public class TutorialFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreate from the arguments bundle; onCreateView reads its type, URL and share flag,
     * and shareCard reads its share targets.
     */
    public TutorialList tutorialList;
    /**
     * Assigned in onCreateView; setupWebViewClient, the share button and MyWebClient all use it,
     * so none of them may run before the view is created.
     */
    public WebView web;
    public View mLoadingView;

    /**
     * Creation must go through this method: onCreate reads the parcelable under the key
     * tutorialList from the arguments, and a fragment built with the plain constructor has no
     * arguments bundle for it to read.
     */
    public static TutorialFragment newInstance(TutorialList tutorialList) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putParcelable("tutorialList", tutorialList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tutorialList = getArguments().getParcelable("tutorialList");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.tutorial_fragment, container, false);
        ImageView image = viewGroup.findViewById(R.id.image);
        web = viewGroup.findViewById(R.id.webview);
        ImageView btnShare = viewGroup.findViewById(R.id.btnShare);
        mLoadingView = viewGroup.findViewById(R.id.view_loading);
        btnShare.setOnClickListener(this);
        setupWebViewClient();
        showLoading(true);
        // JavaScript must stay enabled for onPageFinished, which removes the page's toolbar by
        // running a javascript: URL.
        web.getSettings().setJavaScriptEnabled(true);
        // Cached copies are used whenever present, even stale ones, and the network is reached
        // only for pages not in the cache.
        web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Only the exact type "web" selects web mode; a null or any other type falls through to
        // image mode, where the share button is GONE, so onClick can only capture the WebView
        // while it is shown.
        if (tutorialList.getType() != null && tutorialList.getType().equals("web")) {
            image.setVisibility(View.GONE);
            web.setVisibility(View.VISIBLE);
            if (tutorialList.isShowShare()) {
                btnShare.setVisibility(View.VISIBLE);
            } else {
                btnShare.setVisibility(View.INVISIBLE);
            }
            web.loadUrl(tutorialList.getImageUrl());
            // The loader is hidden as soon as loadUrl returns, not when the page finishes, because
            // loadUrl only starts the load.
            showLoading(false);
        } else {
            image.setVisibility(View.VISIBLE);
            web.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
            // In image mode the loader stays visible until Glide delivers the bitmap; onLoadFailed
            // only calls the parent.
            Glide.with(TutorialFragment.this.getActivity())
                    .load(tutorialList.getImageUrl())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                            Bitmap copy = Bitmap.createBitmap(bitmap);
                            image.setImageBitmap(copy);
                            showLoading(false);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                        }
                    });
        }
        return viewGroup;
    }

    /**
     * Must run after web is assigned; each call installs a fresh MyWebClient, so its lastUrl and
     * isDeepLink start over.
     */
    public final void setupWebViewClient() {
        final MyWebClient client = new MyWebClient();
        web.setWebViewClient(client);
    }

    public final void showLoading(boolean showLoader) {
        // Returns without touching the views when the fragment is detached or its activity is
        // going away, since getActivity is then null or no longer usable.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        // Offline, the loader is hidden and a toast appears whatever showLoader says, so each call
        // made while offline shows the toast again; in web mode onCreateView makes two such calls.
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            mLoadingView.setVisibility(showLoader ? View.VISIBLE : View.GONE);
        } else {
            mLoadingView.setVisibility(View.GONE);
            CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnShare:
                loadBitmapFromView(web);
                break;
        }
    }

    /**
     * Width and height come from the view's last layout; if the view has not been laid out yet
     * both are zero and Bitmap.createBitmap throws IllegalArgumentException.
     */
    public Bitmap loadBitmapFromView(View view) {
        // ARGB_8888 uses four bytes per pixel, so a 1080 by 1920 view needs 1080 × 1920 × 4 =
        // 8,294,400 bytes, about 8.3 MB, before compression.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        saveScreenshot(returnedBitmap);
        return returnedBitmap;
    }

    public final void saveScreenshot(Bitmap bitmapImage) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; the whole encoded image is held in memory
        // before it is written.
        bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The path is fixed, so each share overwrites the previous image, and shareCard points the
        // popup at this same path.
        File f = new File(CommonMethods.getCacheDir(getContext()) + "/GalriDex/sharableImage.jpg");
        // The GalriDex folder may not exist yet in the cache directory, and createNewFile fails
        // without it.
        f.getParentFile().mkdirs();
        try {
            f.createNewFile();
            FileOutputStream fo = null;
            fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // Sits outside the try, so the popup opens even when writing the file failed, and it then
        // finds whatever file was left at that path, or none.
        shareCard();
    }

    public final void shareCard() {
        VideoDataModel videoDataModel = new VideoDataModel();
        videoDataModel.setThumbnail(CommonMethods.getCacheDir(getContext()) + "/GalriDex/sharableImage.jpg");
        videoDataModel.setShareArena(tutorialList.getShareArena());
        videoDataModel.setShareOutside(tutorialList.getShareOutside());
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float w = metrics.widthPixels;
        float h = metrics.heightPixels;
        videoDataModel.setImageWidth((int) w);
        // Equals one plus width over height: a 1080 by 1920 portrait screen gives (1080 + 1920) /
        // 1920 = 1.5625, while a 1920 by 1080 landscape screen gives 3000 / 1080, about 2.78.
        float aspectRatio = (w + h) / h;
        videoDataModel.setHeightAspectRatio(aspectRatio);
        shareDialog(videoDataModel);

    }

    public final void shareDialog(VideoDataModel videoDataModel) {
        Intent sharedIntent = new Intent(getContext(), DynamicPopupActivity.class);
        // The popup receives the model only as Gson JSON under key_video_obj, so a field added to
        // VideoDataModel reaches it only if Gson serializes that field.
        sharedIntent.putExtra("key_video_obj", new Gson().toJson(videoDataModel));
        sharedIntent.putExtra("key_is_share_popup", true);
        sharedIntent.putExtra("sharingFrom", "tutorial");
        // Started from getContext, so the fragment must still be attached when the share button is
        // pressed.
        getContext().startActivity(sharedIntent);
    }


    /**
     * Holds navigation state for the one WebView it is attached to; both shouldOverrideUrlLoading
     * overloads test, in the same order, for an app link, the whatsapp scheme, a URL containing a
     * fixed package name and finally a normal load.
     */
    public class MyWebClient extends WebViewClient {
        /**
         * Updated only when a URL is allowed to load in the WebView, so it holds the last such URL
         * and stays empty until the first one.
         */
        public String lastUrl = "";
        /**
         * Set true when a URL is handed to TransparentActivity and false when the WebView loads a
         * URL itself.
         */
        public boolean isDeepLink;
        public boolean isError = false;

        /**
         * Cleared at the start of every page load so a value from a previous page does not carry
         * over.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            isError = false;
        }

        /**
         * Returns true only for the app's own domain or a subdomain of it, with a path starting
         * with /app; a null URI, host or path gives false.
         */
        private boolean isAppLink(Uri uri) {
            if (uri == null || uri.getHost() == null || uri.getPath() == null) {
                return false;
            }
            // Lowercased with Locale.ROOT so mixed-case hosts match and the result does not depend
            // on the device language.
            String host = uri.getHost().toLowerCase(Locale.ROOT);
            // The leading dot in the suffix check means a host that merely ends with the same
            // letters, without being a subdomain, does not match.
            return (host.equals("galridex.com") || host.endsWith(".galridex.com"))
                    && uri.getPath().startsWith("/app");
        }

        /**
         * Called on API 24 and above; unlike the String overload below, it also reads the fsn
         * parameter before opening the deep link.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (isAppLink(request.getUrl())) {
                // These are substring tests on the whole URL, so thankYou or dismiss anywhere in
                // it, even inside a query value, picks that branch, and thankYou is tested first.
                if (request.getUrl().toString().contains("thankYou")) {
                    try {
                        // splitQuery gives the query parameters as a map; the thankYou value is
                        // returned to whoever started the host activity as the orderInfo extra.
                        Map<String, String> urlParams = TransparentActivity.splitQuery(new URL(request.getUrl().toString()));
                        Bundle bundle = new Bundle();
                        bundle.putString("orderInfo", urlParams.get("thankYou"));
                        Intent resultIntent = new Intent();
                        resultIntent.putExtras(bundle);
                        // setResult has to come before finish for the result to reach the activity
                        // that started this one.
                        getActivity().setResult(getActivity().RESULT_OK, resultIntent);
                        getActivity().finish();
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                } else if (request.getUrl().toString().contains("dismiss")) {
                    // stopLoading halts any load still in progress before the activity closes.
                    web.stopLoading();
                    getActivity().finish();
                } else {
                    try {
                        Map<String, String> urlParams = TransparentActivity.splitQuery(new URL(request.getUrl().toString()));
                        if (urlParams != null) {
                            // Only an fsn value of exactly 24 triggers the food tutorial steps:
                            // the shown flag is saved, the free trial request is sent and an
                            // analytics event is recorded.
                            if (urlParams.containsKey("fsn") && !TextUtils.isEmpty(urlParams.get("fsn"))) {
                                if (urlParams.get("fsn").equals("24")) {
                                    CommonSharedPreferences.setFoodTutorialShown(getActivity(),true);
                                    callFreeTrailPutApi();
                                    HashMap foodCheckoutNode = ClevertapFirebaseAnalyticsUtils.getNutriTrailStart("Food", "Food", "TrialStart",
                                            CommonSharedPreferences.getAppStartFromValue(getActivity(), "app_start_from"), FoodRevampActivity.conversionFrom, (String) CommonMethods.getPreferences(getActivity(), "user_lifestyle", 2));
                                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Food", foodCheckoutNode);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Reached whether or not parsing or the fsn steps threw, since the catch above
                    // swallows the error, so the deep link opens either way.
                    isDeepLink = true;
                    startActivity(new Intent(getActivity(), TransparentActivity.class).setData(request.getUrl()));
                    getActivity().finish();
                }
                // Returning true stops the WebView from loading the URL itself.
                return true;
            } else if (request.getUrl() != null && request.getUrl().toString().startsWith("whatsapp://")) {
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                view.getContext().startActivity(in);
                return true;
            } else if (request.getUrl() != null && request.getUrl().toString().contains("com.aftership.AfterShip")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                return true;
            }
            // Every other URL loads in the WebView and is recorded here.
            isDeepLink = false;
            lastUrl = request.getUrl().toString();
            return false;
        }

        /**
         * Sends the free trial request with the default query map; on a non-null response it
         * refreshes the profile, and all listener callbacks and failures are ignored.
         */
        public final void callFreeTrailPutApi() {
            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> queryMap = networkManager.getRequestQueryMap();
            networkManager.request(getActivity(), queryMap, REQUEST.NUTRIGENIUS_FREE_TRAIL, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    if (response != null) {
                        CommonApiCalls.callFetchProfile(getActivity(), true, new DataListener() {
                            @Override
                            public void dataCallback(Map<String, Object> data, SendCmdState sendCmdState) {

                            }

                            @Override
                            public void dataCallback(DeviceBean data, SendCmdState sendCmdState) {

                            }

                            @Override
                            public void fetchProfileCallback(FetchProfileDataResponse value) {

                            }
                        });
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {

                }
            });
        }

        /**
         * Used below API 24; same order of checks as the overload above, but its deep link branch
         * skips the fsn handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Parsed with Uri.parse so isAppLink applies the same host and path rules as the
            // request-based overload.
            if (url != null && isAppLink(Uri.parse(url))) {
                if (url.contains("thankYou")) {
                    try {
                        Map<String, String> urlParams = TransparentActivity.splitQuery(new URL(url));
                        Bundle bundle = new Bundle();
                        bundle.putString("orderInfo", urlParams.get("thankYou"));
                        Intent resultIntent = new Intent();
                        resultIntent.putExtras(bundle);
                        getActivity().setResult(getActivity().RESULT_OK, resultIntent);
                        getActivity().finish();

                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                } else if (url.contains("dismiss")) {
                    web.stopLoading();
                    getActivity().finish();
                } else {
                    isDeepLink = true;
                    startActivity(new Intent(getActivity(), TransparentActivity.class).setData(Uri.parse(url)));
                    getActivity().finish();
                }
                return true;
            } else if (url.startsWith("whatsapp://")) {
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(in);
                return true;
            } else if (url.contains("com.aftership.AfterShip")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);

                }
                return true;
            }
            isDeepLink = false;
            lastUrl = url;
            return false;
        }

        /**
         * Runs after every page, including pages reached by links, so the toolbar is removed from
         * each; if a page has no such element the script fails inside the page and nothing else
         * changes.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Removes the page's toolbar element once loading is done
            web.loadUrl("javascript:(function() { " +
                    "document.querySelector('[role=\"toolbar\"]').remove();})()");

        }
    }

}
