/*
 * Shows a web page inside an activity. onCreate builds the page URL from the "url" extra by adding
 * the user's id, access token, nonce, API key, signature, app and device details, and the
 * flattened "fai" JSON extras, then loads it through custom WebViewClient and WebChromeClient
 * subclasses. Those clients send special in-page links to other screens or end the activity with a
 * result, drive the progress bar and error view, and pass file-chooser requests through a
 * permission step, a gallery picker and onActivityResult. Downloads go to public Downloads. "Food"
 * pages get a date picker and a date broadcast that rewrite the date parameter, "videoCall" pages
 * load only after permissions are granted, and profile pages get friend-removal and report menu
 * actions backed by network requests.
 */
package com.galridex.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.branoza.GalriDex.MyApplication;
import com.branoza.GalriDex.R;
import com.teldazo.util.StringUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.galridex.GalleryAlbumActivity;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.GalridexAnalyticsHelper;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.FriendProfileResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.Menus;
import com.galridex.models.social.RemoveFriendResponse;
import com.galridex.utils.CardCommon;
import com.galridex.utils.DateTimeUtils;
import com.galridex.widgets.datepicker.ScrollableDatePicker;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as its own toolbar navigation listener, calendar date listener and permission callback, so
 * the results of those flows all arrive as methods on this activity and share its fields.
 */
public class WebViewReact extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, OnDateSelectedListener, IPermissionCheck {
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * txtUrl holds the fully built URL, with auth, device and extra parameters, that every reload,
     * share and date rewrite starts from. type is first taken from the "fai" JSON and may later be
     * replaced by the "type" intent extra.
     */
    public String txtUrl, title = "", type = "", from;
    public Context mContext;


    public RelativeLayout mainLyt;
    public View ll_errorMessage;
    public boolean isShareButtonshow;

    /**
     * Pending file-chooser callbacks from the page. Each is answered once in onActivityResult and
     * then set to null.
     */
    public ValueCallback mUploadMessage;
    public ValueCallback mFilePathCallback;
    /**
     * Uri of the last picked image. It is delivered to whichever chooser callback is pending.
     */
    public Uri outputFileUri;
    public ScrollableDatePicker scrollableDatePicker;
    public DateChangeReceiver mDateChangeReceiver;
    public IntentFilter mDateChangeReceiverFilter;
    /**
     * Shared date used by the Food date picker, the "date" query parameter, onDateSelected and
     * DateChangeReceiver. Each of them moves it to the date it handles.
     */
    public Calendar calendar = Calendar.getInstance();
    public MenuItem menuItemRemoveFriend, menuItemReport;
    /**
     * Report reasons sent by the server in fetchFriendProfile. It stays null until that call
     * succeeds, and showReportUserDialog indexes into it with selectedPosition.
     */
    public String[] reportMenu = null;
    /**
     * -1 means no report reason has been picked yet. The positive button of the report dialog
     * refuses to send while it is negative.
     */
    public int selectedPosition = -1;
    public boolean isSelected = true;


    /**
     * Date string taken from the "text" key of the "fai" JSON, expected as yyyy-MM-dd. When it is
     * empty, the Food picker starts at today.
     */
    public String stringCalendar = "";
    /**
     * Only "Y", in any case, makes onResume reload txtUrl after the activity was paused. It is
     * null when the extra is absent, and the null-safe comparison then skips the reload.
     */
    public String reload = "N";
    /**
     * Set in onPause and cleared at the end of onResume or in onActivityResult. onResume reloads
     * only when this is still true.
     */
    public boolean paused = false;
    /**
     * Filled from the "friendId" key of the "fai" JSON. It is used for the profile menu checks,
     * the profile fetch, friend removal and reports.
     */
    public String friendId = "";

    /**
     * Parsed from the "menu" entry of the "fai" JSON. When present and no share or profile menu
     * applies, it supplies the icon and tap action of the toolbar info item.
     */
    public Menus menuData;


    /**
     * When true, the toolbar gets no back arrow and onBackPressed does not finish the activity.
     */
    public boolean isNavigationBlocker = false;
    /**
     * Request code for the gallery picker started by openCamera. It is kept apart from the two
     * permission request codes so onActivityResult can tell the flows apart.
     */
    public final int CAMERA_REQUEST = 5004;

    /**
     * Finishes at once with a toast when the "url" extra is empty. Otherwise it builds the final
     * URL, sets up the Food date picker, the toolbar and the WebView, then either loads the page
     * or, for video calls, waits for permissions.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_react);
        mainLyt = findViewById(R.id.mainLyt);
        mContext = this;
        // The "showToolbar" extra defaults to true. Any failure while hiding the action bar, such
        // as a missing bar, is only logged.
        boolean isShow = getIntent().getBooleanExtra("showToolbar", true);
        if (!isShow) {
            try {
                getSupportActionBar().hide();
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

        }
        // getIntent() is called here before the null check below, so the check only guards the
        // flag read.
        txtUrl = getIntent().getStringExtra("url");
        if (getIntent() != null) {
            isNavigationBlocker = getIntent().getBooleanExtra("isNavigationBlocker", false);
        }
        if (TextUtils.isEmpty(txtUrl)) {
            CommonMethods.shortToast(WebViewReact.this, "Something went wrong.");
            finish();
            return;
        }
        // Every literal "gpId" in the URL is replaced with the stored value. replaceAll treats the
        // first argument as a regex, which this plain text satisfies.
        txtUrl = txtUrl.replaceAll("gpId", ProfileData.getGpId(WebViewReact.this));
        // Receiver and filter are created here but registered only in onResume. onDestroy
        // unregisters the receiver.
        mDateChangeReceiverFilter = new IntentFilter("BROADCAST_DATE_CHANGED");
        mDateChangeReceiver = new DateChangeReceiver();
        String accessToken = ProfileData.getAccessToken(this);
        String galridexUserid = ProfileData.getUserId(WebViewReact.this);
        String nonce = CommonSharedPreferences.getNonce(WebViewReact.this);
        String apiKey = CommonSharedPreferences.getApiKey(WebViewReact.this);
        String signature = CommonSharedPreferences.getSignature(WebViewReact.this);
        String uuid = ProfileData.getUUID(WebViewReact.this);

        // Left as an empty string if the package lookup throws, so "appVersion=" is still
        // appended, with no value.
        String appVersionString = "";
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionString = "" + pInfo.versionCode;
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        if (!txtUrl.contains("?")) {
            txtUrl += "?";
        } else {
            if (!txtUrl.endsWith("?") && !txtUrl.endsWith("&")) {
                txtUrl += "&";
            }
        }
        String appVersion = "&appVersion=" + appVersionString;
        String deviceIdentifier = "&deviceIdentifier=" + CommonMethods.getDeviceIdentier(WebViewReact.this);
        String OSVersion = MyApplication.getInstance().getAndroidVersion();
        // The uid, appVersion and appType parameters are added only when the incoming URL does not
        // already contain them. The other auth and device parameters are always appended.
        txtUrl += "galridexUserId=" + galridexUserid + "&goqiiuserid=" + galridexUserid + "&galridexAccessToken=" + accessToken + "&nonce=" + nonce + "&apiKey=" + apiKey + "&signature=" + signature + (!txtUrl.contains("uid=") ? "&uid=" + uuid : "") + (!txtUrl.contains("appVersion=") ? appVersion : "") + (!txtUrl.contains("appType=") ? "&appType=android" : "") + "&galridexAnalyticId=" + GalridexAnalyticsHelper.getInstance(WebViewReact.this).getUniqueAnalyticID() + deviceIdentifier + "&OSVersion=" + OSVersion;
        try {
            // Missing extras or an empty "fai" string make the constructor throw JSONException,
            // which skips the whole block and leaves friendId, type and stringCalendar at their
            // defaults.
            JSONObject jsonObject = new JSONObject(getIntent().getExtras().getString("fai", ""));
            if (jsonObject.has("menu")) {
                try {
                    menuData = new Gson().fromJson(jsonObject.optString("menu", ""), Menus.class);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // Every key except url, title and menu is appended to the URL as "&key=value",
            // unencoded. friendId, type and text are also copied into fields along the way.
            JSONArray keys = jsonObject.names();
            String fai = "&";
            for (int i = 0; keys != null && i < keys.length(); i++) {
                String key = keys.get(i).toString();
                if (!key.equals("url") && !key.toString().equals("title") && !key.toString().equals("menu")) {
                    fai += "&" + keys.get(i).toString() + "=" + jsonObject.getString(keys.get(i).toString());
                    CommonMethods.printLog("e", "fai", jsonObject.getString(keys.get(i).toString()));
                }
                // These keys are matched separately from the append test above, so friendId, type
                // and text are both appended to the URL and stored.
                if (keys.get(i).equals("friendId")) {
                    friendId = jsonObject.getString(keys.get(i).toString());
                }
                if (keys.get(i).equals("type")) {
                    type = jsonObject.getString(keys.get(i).toString());
                }
                if (keys.get(i).equals("text")) {
                    stringCalendar = jsonObject.getString(keys.get(i).toString());
                    Log.i("InsightsFAI", stringCalendar);
                }


            }
            // fai starts as "&", so this equality means no key was appended. In that case the URL
            // is left unchanged.
            if (!fai.equals("&")) txtUrl += fai;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LinearLayout date_picker_container = findViewById(R.id.date_picker_container);
        // This decision uses the type read from "fai", not the "type" intent extra, which is
        // applied later.
        if (type.equalsIgnoreCase("Food")) {
            // With no date string, the picker is shown at today's date. With a date string, the
            // picker is shown only if it parses as yyyy-MM-dd. On a parse failure the picker is
            // not added, and calendar stays at now.
            if (stringCalendar == null || stringCalendar.isEmpty()) {
                date_picker_container.setVisibility(View.VISIBLE);
                scrollableDatePicker = (ScrollableDatePicker) getLayoutInflater().inflate(R.layout.layout_date_picker_activities, null);
                date_picker_container.addView(scrollableDatePicker);
                scrollableDatePicker.setSelectedDate(calendar.getTime(), true);
            } else {
                SimpleDateFormat simpleDateFmt = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = simpleDateFmt.parse(stringCalendar);
                    calendar.setTime(date);
                    date_picker_container.setVisibility(View.VISIBLE);
                    scrollableDatePicker = (ScrollableDatePicker) getLayoutInflater().inflate(R.layout.layout_date_picker_activities, null);
                    date_picker_container.addView(scrollableDatePicker);
                    scrollableDatePicker.setSelectedDate(calendar.getTime(), true);
                } catch (Exception ee) {

                }
            }
            // The URL now always has a query, so appendQueryParameter adds "&date=yyyy-MM-dd".
            // DateChangeReceiver later finds it by searching for "&date=".
            Date dateSelected = calendar.getTime();
            Calendar currentFragmentDate = calendar;
            currentFragmentDate.setTime(dateSelected);
            String selectedDate = DateTimeUtils.formatDate(dateSelected, "yyyy-MM-dd");
            Uri uri = Uri.parse(txtUrl);
            Uri.Builder b = uri.buildUpon();
            b.appendQueryParameter("date", selectedDate);

            txtUrl = b.build().toString();
        } else {
            date_picker_container.setVisibility(View.GONE);
        }
        CommonMethods.printLog("e", "type", type);
        CommonMethods.printLog("e", "url", txtUrl);
        isShareButtonshow = getIntent().getBooleanExtra("isShareButtonshow", false);
        // Replaces the type read from "fai" after the date-picker decision. This value decides the
        // videoCall branch below and the check in onStop.
        if (getIntent().hasExtra("type")) type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        from = getIntent().getStringExtra("from");
        // Stays null when the extra is missing, which onResume treats as no reload.
        reload = getIntent().getStringExtra("reload");
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        ll_errorMessage = findViewById(R.id.ll_errorMessage);
        View chatButton = findViewById(R.id.downloads);
        chatButton.setVisibility(View.GONE);
        // A title of "0" counts as no title. The toolbar then starts blank and onReceivedTitle
        // fills it from the page.
        if ("0".equals(title)) title = "";
        // The toolbar is set before the video-call check below, which may hide it again.
        setToolbar(isNavigationBlocker ? NAVTYPE.NONE : NAVTYPE.BACK, !TextUtils.isEmpty(title) ? title : "");
        setNavigationListener(this);
        if (ProfileData.isAllianzUser(WebViewReact.this)) {
            setToolbarCentred(true);
        }
        // Video calls load nothing here. loadData runs only once permission code REQUEST_CODE is
        // granted, through isPermissionGranted or onActivityResult.
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("videoCall")) {
            hideToolbar();
            callAndroid13PermissionActivity(REQUEST_CODE, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION());
        } else {
            // Regular pages are loaded without cache, with JavaScript, wide viewport fitted to the
            // screen, file access and script-opened windows. Long-press is disabled by a listener
            // that always consumes the event.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setInitialScale(1);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.setLongClickable(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setWebChromeClient(new MyWebChromeClient());
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            // Built-in zoom controls are enabled only when "from" is ECG, in any case.
            if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("ECG"))
                webView.getSettings().setBuiltInZoomControls(true);
            if (!TextUtils.isEmpty(txtUrl)) {
                // A URL whose path ends in .pdf, in any case, is wrapped in an embedded online
                // document viewer, because the WebView itself does not render PDFs.
                if (String.valueOf(Uri.parse(txtUrl).getPath()).toLowerCase().endsWith(".pdf")) {
                    txtUrl = "http://docs.google.com/gview?embedded=true&url=" + txtUrl;
                }
            }
            if (txtUrl != null) webView.loadUrl(txtUrl);
        }
        // Retry button of the error view. The network check below only decides whether that view
        // starts visible.
        View reload = findViewById(R.id.retry);
        if (CommonMethods.isNetworkAvailable(this)) {
            showInternetErrorMessage(false);
        } else {
            showInternetErrorMessage(true);
            CommonMethods.timeToast(WebViewReact.this, getString(R.string.no_Internet_connection));
        }
        // Reloads txtUrl. This check looks at the end of the whole URL rather than its path, so a
        // URL with a query after ".pdf" is not wrapped again.
        reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(txtUrl)) {
                    if (txtUrl.toLowerCase().endsWith(".pdf")) {
                        txtUrl = "http://docs.google.com/gview?embedded=true&url=" + txtUrl;
                    }
                }
                if (txtUrl != null) webView.loadUrl(txtUrl);
            }
        });
        // The WebView client and download listener are set on both the regular and the video-call
        // branches.
        webView.setWebViewClient(new MyWebClient());
        // Picks one of three save paths from the URL scheme: data: URLs are decoded locally, blob:
        // URLs are read over a background connection, and anything else goes to the system
        // DownloadManager.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // data: URLs carry the file inline, so saving goes through downloadFile, which may
                // ask for storage permission first.
                if (url.startsWith("data:")) {
                    CommonMethods.shortToast(WebViewReact.this, "Saving file please wait..");
                    downloadFile(url);
                } else if (url.startsWith("blob:")) {
                    // The read runs on a new single-thread executor so no network or file I/O
                    // happens on the main thread. The handler brings the final toast back to the
                    // main thread.
                    Executor executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    executor.execute(() -> {
                        try {
                            // Create a URL object for the PNG file
                            URL pngUrl = new URL(url);
                            // Any IOException while opening, reading or writing, including a
                            // malformed URL, is only printed. No toast is shown in that case.
                            HttpURLConnection connection = (HttpURLConnection) pngUrl.openConnection();
                            connection.setRequestProperty("User-Agent", userAgent);
                            connection.connect();

                            // Get the input stream
                            InputStream input = connection.getInputStream();

                            // Create a new file in the Downloads directory
                            File outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Acme_" + System.currentTimeMillis() + ".png");
                            // The file is always named with a fixed prefix, the current time in
                            // milliseconds and ".png", whatever the content type.
                            FileOutputStream output = new FileOutputStream(outputFile);

                            // Write the input stream to the output stream
                            byte[] bytes = new byte[1000];
                            // Copies in chunks of at most 1000 bytes until read returns -1 at end
                            // of stream.
                            int readBytes;
                            while ((readBytes = input.read(bytes)) != -1) {
                                output.write(bytes, 0, readBytes);
                            }

                            // Close the streams
                            output.close();
                            input.close();
                            handler.post(() -> CommonMethods.shortToast(WebViewReact.this, "File Downloaded"));
                        } catch (
                                IOException e) {
                            e.printStackTrace();
                        }
                    });
                } else {
                    // DownloadManager does the transfer outside this activity. The name comes from
                    // URLUtil.guessFileName using the URL, the Content-Disposition header and the
                    // MIME type, and a notification stays after completion.
                    DownloadManager.Request request = new DownloadManager.Request(
                            Uri.parse(url));
                    request.setMimeType(mimetype);
                    request.addRequestHeader("User-Agent", userAgent);
                    request.setDescription("Downloading file");
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS, URLUtil
                                    .guessFileName(url, contentDisposition, mimetype));
                    ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
                }
            }
        });

        // Hides the soft keyboard 1.5 seconds after creation. Any exception, for example when no
        // view has focus, is ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (null != imm) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                } catch (Exception e) {
                }
            }
        }, 1500);

        // Records the screen visit for analytics. A profile URL also starts the asynchronous
        // friend-status fetch that reveals the remove and report menu items.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(title, "", "Features"));
        if (!TextUtils.isEmpty(txtUrl) && txtUrl.contains("player_profile"))
            fetchFriendProfile();
    }

    /**
     * Below Android 12 (S), saveData runs only from the permission grant callback. From Android 12
     * on, it writes directly.
     */
    public final void downloadFile(final String data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            PermissionConstant.Companion.callPermissionActivity(WebViewReact.this, PermissionConstant.Companion.getSTORAGE_READ_MEDIA_IMAGES_AUDIO_VIDEO_PERMISSION(), new IPermissionCheck() {
                @Override
                public void isPermissionGranted(PermissionDataModel model) {
                    saveData(data);
                }
            });
        } else {
            saveData(data);
        }

    }

    /**
     * Decodes a base64 data: URL into a new file in public Downloads named after the current time
     * in milliseconds. Any failure, such as a URL without "/", ";" or ",", ends in a "Something
     * went wrong." toast.
     */
    public final void saveData(String data) {
        try {
            // Extension is the text between the first "/" and the first ";". For
            // "data:image/png;base64,AAAA" that is "png".
            String extension = data.substring(data.indexOf("/") + 1, data.indexOf(";"));

            File destinationFile = null;
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            String path = file.getPath();
            destinationFile = new File(path + File.separator
                    + System.currentTimeMillis() + "." + extension);
            // Everything after the first comma is the payload. In the same example that is "AAAA",
            // which Base64.DEFAULT then decodes.
            String rawData = data.substring(data.indexOf(",") + 1);

            byte[] fileAsBytes = Base64.decode(rawData, Base64.DEFAULT);

            OutputStream stream = new FileOutputStream(destinationFile);
            stream.write(fileAsBytes);
            stream.close();
            CommonMethods.shortToast(this, "File saved in Downloads");
        } catch (Exception e) {
            CommonMethods.shortToast(this, "Something went wrong.");
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Reloads the page with a "time" parameter set to the picked day in epoch milliseconds. It
     * appends to txtUrl each time without storing the result, so repeated picks do not pile up
     * parameters.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        Uri uri = Uri.parse(txtUrl);
        Uri.Builder b = uri.buildUpon();
        calendar.setTime(date.getDate());
        b.appendQueryParameter("time", "" + calendar.getTimeInMillis());
        String updatedurl = b.build().toString();
        Log.i("updatedurl:", updatedurl);
        webView.loadUrl(updatedurl);
    }

    /**
     * Handles the in-app date broadcast by swapping the value of the "&date=" parameter in txtUrl
     * and loading the result. txtUrl itself is not updated, so a later reload uses the earlier
     * date.
     */
    public class DateChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The incoming "date_changed" extra is dd-MM-yyyy, and the URL parameter is
                // rewritten as yyyy-MM-dd.
                if ("BROADCAST_DATE_CHANGED".equals(intent.getAction())) {
                    Date date = DateTimeUtils.convertStringToDate(intent.getStringExtra("date_changed"), "dd-MM-yyyy");
                    calendar.setTime(date);
                    String selectedDate = DateTimeUtils.formatDate(date, "yyyy-MM-dd");
                    // For "...&x=1&date=OLD&y=2", subUrl1 is "...&x=1" and subUrl2 starts at
                    // "&date=OLD&y=2". The rebuilt URL is "...&x=1&date=NEW&y=2". Without a
                    // "&date=" parameter, indexOf gives -1, substring throws and the catch below
                    // only logs it.
                    int dateIndex = txtUrl.indexOf("&date=");
                    String subUrl1 = txtUrl.substring(0, dateIndex);
                    String subUrl2 = txtUrl.substring(dateIndex);
                    int index = subUrl2.indexOf("=");
                    // Keep the parameters that follow the old date value
                    int andIndex = subUrl2.indexOf("&", 1);
                    subUrl2 = andIndex == -1 ? "" : subUrl2.substring(andIndex);
                    // When the date was the last parameter, andIndex is -1 and subUrl2 becomes
                    // empty, so the URL simply ends with the new date.
                    String updatedUrl = subUrl1 + "&date=" + selectedDate + subUrl2;
                    webView.loadUrl(updatedUrl);
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }


    /**
     * Decides which navigations the WebView performs itself and drives the progress bar and error
     * view for each load.
     */
    public class MyWebClient extends WebViewClient {
        /**
         * True once a link has been handed to TransparentActivity. onReceivedError then ignores
         * the failure of that navigation instead of showing the error view.
         */
        public boolean isDeepLink;
        public String lastUrl = "";
        /**
         * Reset when a page starts. It stays true if any counted error arrives before
         * onPageFinished, which then leaves the error view visible.
         */
        public boolean isError = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            isError = false;
        }

        /**
         * Request-based variant. Links to the app's own host are always consumed (true) and either
         * finish with a result or open TransparentActivity. Two external schemes go to other apps.
         * Everything else loads in place with the progress bar shown.
         */
        @TargetApi(23)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A "thankYou" link returns its query value to the caller as "orderInfo" with
            // RESULT_OK and finishes. Other app links open TransparentActivity with the link as
            // data.
            if (request.getUrl().toString().contains("acme.example/app")) {
                if (request.getUrl().toString().contains("thankYou")) {
                    try {
                        URL url = new URL(request.getUrl().toString());
                        Map<String, String> query_pairs = TransparentActivity.splitQuery(url);
                        String orderinfo = query_pairs.get("thankYou");
                        Bundle bundle = new Bundle();
                        bundle.putString("orderInfo", orderinfo);
                        Intent resultIntent = new Intent();
                        resultIntent.putExtras(bundle);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                } else {
                    // Marks the navigation as handed off before starting TransparentActivity, so a
                    // resulting load error is not shown.
                    isDeepLink = true;
                    startActivity(new Intent(WebViewReact.this, TransparentActivity.class).setData(request.getUrl()));
                }
                // An app link with the encoded dismiss marker or the onboarding "Done" flag also
                // stops loading and finishes. The "Done" flag first broadcasts a reload request to
                // screens inside this package.
                if (request.getUrl().toString().contains("%22dismiss%22%3A%22Y%22") || request.getUrl().toString().contains("pfizerOnboardingComplete=Done")) {

                    webView.stopLoading();
                    if (request.getUrl().toString().contains("pfizerOnboardingComplete=Done")) {
                        Intent intent = new Intent("broadcast_reload_generic_bottom_and_top");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    finish();
                }
                // Returning true tells the WebView not to load the app link itself.
                return true;
            } else if (request.getUrl() != null && request.getUrl().toString().startsWith("whatsapp://")) {
                // These links are opened by another app through ACTION_VIEW. Only the second
                // branch catches a missing handler.
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString())));
                return true;
            } else if (request.getUrl() != null && request.getUrl().toString().contains("com.aftership.AfterShip")) {
                try {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString())));
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                return true;
            } else if (request.getUrl().toString().contains("%22dismiss%22%3A%22Y%22") || request.getUrl().toString().contains("pfizerOnboardingComplete=Y")) {
                // Here the onboarding check tests the "Done" flag, while the branch was entered on
                // the "Y" flag. The broadcast therefore runs only when both flags appear. The
                // method still returns false after finishing.
                webView.stopLoading();
                if (request.getUrl().toString().contains("pfizerOnboardingComplete=Done")) {
                    Intent intent = new Intent("broadcast_reload_generic_bottom_and_top");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
                finish();
            }
            // Any navigation reaching here loads inside the WebView. It clears the hand-off flag
            // and shows the progress bar until onPageFinished or an error hides it.
            isDeepLink = false;
            lastUrl = request.getUrl().toString();
            showProgressDialg();
            return false;
        }

        /**
         * String-based variant of the same routing, used by WebView versions that call the older
         * callback. Unlike the request variant, dismiss and "Done" app links finish without also
         * opening TransparentActivity.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // App links are consumed (true). Only links that are neither "thankYou" nor
            // dismiss/Done links open TransparentActivity and set isDeepLink.
            if (url.contains("acme.example/app")) {
                if (url.contains("thankYou")) {
                    try {
                        URL url1 = new URL(url);
                        Map<String, String> query_pairs = TransparentActivity.splitQuery(url1);
                        String orderinfo = query_pairs.get("thankYou");
                        Bundle bundle = new Bundle();
                        bundle.putString("orderInfo", orderinfo);
                        Intent resultIntent = new Intent();
                        resultIntent.putExtras(bundle);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                } else {
                    // The same dismiss/Done check runs again after this branch. A dismiss link
                    // therefore sends the broadcast and calls finish twice.
                    if (url.contains("%22dismiss%22%3A%22Y%22") || url.contains("pfizerOnboardingComplete=Done")) {

                        webView.stopLoading();
                        if (url.contains("pfizerOnboardingComplete=Done")) {
                            Intent intent = new Intent("broadcast_reload_generic_bottom_and_top");
                            intent.setPackage(getPackageName());
                            sendBroadcast(intent);
                        }
                        finish();
                    } else {
                        isDeepLink = true;
                        startActivity(new Intent(WebViewReact.this, TransparentActivity.class).setData(Uri.parse(url)));

                    }
                }
                if (url.contains("%22dismiss%22%3A%22Y%22") || url.contains("pfizerOnboardingComplete=Done")) {

                    webView.stopLoading();
                    if (url.contains("pfizerOnboardingComplete=Done")) {
                        Intent intent = new Intent("broadcast_reload_generic_bottom_and_top");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                    finish();
                }
                return true;
            } else if (url.startsWith("whatsapp://")) {
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else if (url.contains("com.aftership.AfterShip")) {
                try {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                return true;
            } else if (url.contains("%22dismiss%22%3A%22Y%22") || url.contains("pfizerOnboardingComplete=Done")) {
                webView.stopLoading();
                if (url.contains("pfizerOnboardingComplete=Done")) {
                    Intent intent = new Intent("broadcast_reload_generic_bottom_and_top");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
                finish();
            }
            // Records the URL and shows the progress bar. Returning false lets the WebView load it
            // normally.
            isDeepLink = false;
            lastUrl = url;
            showProgressDialg();
            return false;
        }

        /**
         * After every finished load, it removes the page's first element with role "toolbar"
         * through injected script and clears the error view unless an error was seen since
         * onPageStarted.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            final WebView appView = webView;
            // querySelector returns null when no such element exists. The resulting script error
            // stays inside the page and does not reach this code.
            appView.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");

            if (!isError) {
                showInternetErrorMessage(false);
            }
            hideProgressDialg();
        }


        /**
         * This callback also reports failed sub-resources, so failures of image URLs, cache misses
         * and handed-off deep links only hide the progress bar.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // isImage matches only URLs that end in an image extension, so an image URL with a
            // query string still counts as an error.
            if (isDeepLink || error.getDescription().toString().contains("ERR_CACHE_MISS") || isImage(request.getUrl().toString())) {
                hideProgressDialg();
                return;
            }
            // Both lookups below are best effort. A failure leaves the field empty and does not
            // stop the report.
            String carrierName = "";
            try {
                carrierName = ((TelephonyManager) WebViewReact.this.getSystemService(TELEPHONY_SERVICE)).getNetworkOperatorName();
            } catch (Exception e) {

            }
            // The WebView provider package and its version are read only from Android 8.0 (O),
            // where getCurrentWebViewPackage exists.
            String additionalErrorDetails = "";
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String webviewPackage = WebView.getCurrentWebViewPackage().packageName;
                    String webviewVersion = WebView.getCurrentWebViewPackage().versionName;
                    additionalErrorDetails = ", webviewPackage: " + webviewPackage + ", webviewPackageVersion: " + webviewVersion;
                }
            } catch (Exception e) {

            }
            // Builds a synthetic exception whose message carries the error, WebView details,
            // carrier name, whether the system WebView app is installed, and the failing URL, then
            // passes it to the app's logger.
            try {
                Exception exception = new Exception(error.getDescription().toString() + additionalErrorDetails + ", carrierName: " + carrierName + ", WebViewInstalled: " + CommonMethods.isAppInstalled(WebViewReact.this, "com.google.android.webview") + ", failingUrl: " + view.getUrl());
                StackTraceElement[] stackTraceElements = new StackTraceElement[1];
                // The stack trace is replaced by one fixed frame, so every report points to the
                // same place instead of this client's internal call chain.
                stackTraceElements[0] = new StackTraceElement(WebViewReact.class.getName(), "onReceivedError", "WebViewReact.java", 0);
                exception.setStackTrace(stackTraceElements);
                CommonMethods.printStackTrace(exception);
            } catch (Exception e) {

            }
            // Marks the load as failed so onPageFinished keeps the error view, then shows it and
            // hides the progress bar.
            isError = true;
            showInternetErrorMessage(true);
            hideProgressDialg();
        }

        /**
         * Older-style error callback with the same filtering and reporting. It uses the failingUrl
         * argument rather than the WebView's current URL.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (isDeepLink || description.contains("ERR_CACHE_MISS") || isImage(failingUrl)) {
                hideProgressDialg();
                return;
            }
            String carrierName = "";
            try {
                carrierName = ((TelephonyManager) WebViewReact.this.getSystemService(TELEPHONY_SERVICE)).getNetworkOperatorName();
            } catch (Exception e) {

            }
            String additionalErrorDetails = "";
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String webviewPackage = WebView.getCurrentWebViewPackage().packageName;
                    String webviewVersion = WebView.getCurrentWebViewPackage().versionName;
                    additionalErrorDetails = ", webviewPackage: " + webviewPackage + ", webviewPackageVersion: " + webviewVersion;
                }
            } catch (Exception e) {

            }
            try {
                Exception exception = new Exception(description + additionalErrorDetails + ", carrierName: " + carrierName + ", WebViewInstalled: " + CommonMethods.isAppInstalled(WebViewReact.this, "com.google.android.webview") + ", failingUrl: " + failingUrl);
                StackTraceElement[] stackTraceElements = new StackTraceElement[1];
                stackTraceElements[0] = new StackTraceElement(WebViewReact.class.getName(), "onReceivedError", "WebViewReact.java", 0);
                exception.setStackTrace(stackTraceElements);
                CommonMethods.printStackTrace(exception);
            } catch (Exception e) {

            }
            isError = true;
            showInternetErrorMessage(true);
            hideProgressDialg();
        }
    }

    /**
     * Routes page file pickers through the camera and media permission request. It also uses the
     * page title when no title was passed in.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Only one chooser callback can be pending. The previous one is answered with null
            // before the new one is kept.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            // Returning true means this app will answer the callback. That happens in
            // onActivityResult after the permission step and the gallery picker. If the picker is
            // cancelled, the callback stays pending until the next chooser replaces it.
            callAndroid13PermissionActivity(REQUEST_CODE_CAMERA, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_AND_AUDIO_PERMISSION());
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only when no title extra was given, checked through the activity field, not this
            // method's parameter, does the page's own title become the toolbar title.
            if (TextUtils.isEmpty(WebViewReact.this.title)) {
                setToolbar(isNavigationBlocker ? NAVTYPE.NONE : NAVTYPE.BACK, TextUtils.isEmpty(title) ? "" : title);
            }
        }

    }

    /**
     * REQUEST_CODE marks the video-call permission flow, which ends in loadData.
     * REQUEST_CODE_CAMERA marks the file-chooser permission flow, which ends in openCamera.
     */
    int REQUEST_CODE = 1010, REQUEST_CODE_CAMERA = 9090;

    /**
     * The request code comes back in PermissionDataModel or onActivityResult and selects which
     * follow-up runs.
     */
    public void callAndroid13PermissionActivity(int requestCode, int permissionArray) {
        PermissionConstant.Companion.callPermissionActivityWithRequestCode(WebViewReact.this, requestCode, permissionArray, this);
    }

    /**
     * For video calls, stepping the WebView back one history entry when the activity stops leaves
     * the call page.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("videoCall")) {
            webView.goBack();
        }
    }

    /**
     * Toggles the error layout that holds the retry button. It is called from onCreate, both error
     * callbacks and onPageFinished.
     */
    public final void showInternetErrorMessage(boolean showError) {
        if (showError) {
            ll_errorMessage.setVisibility(View.VISIBLE);
        } else {
            ll_errorMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the WebView from the layout before stopping and destroying it. Any exception is
     * ignored, including the case where onCreate finished early and webView was never found.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mainLyt.removeAllViews();
            webView.stopLoading();
            webView.destroy();
            if (mDateChangeReceiver != null) {
                unregisterReceiver(mDateChangeReceiver);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Reloads txtUrl only when returning from a pause with reload set to "Y". onActivityResult
     * clears paused first, so returning from the picker or permission screen does not reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (paused && webView != null && "Y".equalsIgnoreCase(reload) && !TextUtils.isEmpty(txtUrl)) {
            webView.loadUrl(txtUrl);
        }
        // From Android 13 (TIRAMISU), registration must state whether other apps may send to the
        // receiver. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mDateChangeReceiver, mDateChangeReceiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mDateChangeReceiver, mDateChangeReceiverFilter);
        }
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(WebViewReact.this, "GalridexWebView", "Features");
        // Cleared last, so the reload check above still sees the value set in onPause.
        paused = false;
    }

    /**
     * Marks the activity as paused so the next onResume can decide whether to reload.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Selects one of three menus in priority order: the player-profile menu, the share menu, or
     * the info icon from menuData. Returning false means no menu.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Items are looked up by position, so the profile menu resource must keep the
        // remove-friend item at position 1 and the report item at position 2. Both start hidden
        // until fetchFriendProfile shows them.
        if (!TextUtils.isEmpty(txtUrl) && txtUrl.contains("player_profile")) {
            getMenuInflater().inflate(R.menu.menu_player_profile, menu);
            menuItemReport = menu.getItem(2);
            menuItemRemoveFriend = menu.getItem(1);
            menuItemReport.setVisible(false);
            menuItemRemoveFriend.setVisible(false);
            // The first item is hidden while viewing another user's profile, that is, when
            // friendId is set and differs from the signed-in user's id. It is shown on the user's
            // own profile.
            if (!ProfileData.getUserId(WebViewReact.this).equals(friendId) && !TextUtils.isEmpty(friendId)) {
                MenuItem menuItem = menu.getItem(0);
                menuItem.setVisible(false);
            } else {
                MenuItem menuItem = menu.getItem(0);
                menuItem.setVisible(true);
            }
            return true;
        } else if (isShareButtonshow) {
            // With the share flag set, the share menu is shown unchanged, and onToolbarMenuAction
            // then acts on its share item.
            getMenuInflater().inflate(R.menu.menu_webview_activity, menu);
            return true;
        } else if (menuData != null) {
            try {
                // Reuses the share menu resource but shows only its info item. The icon is filled
                // in asynchronously once Glide has loaded menuData's text as an image.
                getMenuInflater().inflate(R.menu.menu_webview_activity, menu);
                MenuItem mToolbarOpenPDF = menu.findItem(R.id.imgShare);
                mToolbarOpenPDF.setVisible(false);
                MenuItem mToolbarOpenPDFCROSS = menu.findItem(R.id.Skipped);
                mToolbarOpenPDFCROSS.setVisible(false);
                MenuItem mToolbarOpenPDFInfo = menu.findItem(R.id.info);
                mToolbarOpenPDFInfo.setVisible(true);
                Glide.with(this).load(menuData.getText()).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        // The raw SimpleTarget receives an Object. This cast forwards it to the
                        // typed overload below.
                        onResourceReady((GlideDrawable) resource, glideAnimation);
                    }

                    // The icon is applied only when a drawable arrived. Padding of 10dp on each
                    // side is added only when the item has an action view.
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation glideAnimation) {
                        if (drawable != null) {
                            mToolbarOpenPDFInfo.setIcon(drawable);
                            if (mToolbarOpenPDFInfo.getActionView() != null) {
                                mToolbarOpenPDFInfo.getActionView().setPadding(CommonMethods.dpToPx(WebViewReact.this, 10), CommonMethods.dpToPx(WebViewReact.this, 10), CommonMethods.dpToPx(WebViewReact.this, 10), CommonMethods.dpToPx(WebViewReact.this, 10));
                            }
                        }
                    }
                });
                return true;
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                return true;
            }
        } else {
            // No menu is inflated when none of the three cases applies.
            return false;
        }
    }

    /**
     * Dispatches toolbar taps by item id. Ids not handled here go to onOptionsItemSelected.
     */
    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        int id = item.getItemId();
        // The share item is consumed even when sharing is off, so tapping it then does nothing.
        if (id == R.id.imgShare) {
            if (isShareButtonshow) share();
            return true;
        } else if (id == R.id.edit_profile) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(WebViewReact.this, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap("GalridexWebView", "Profile", 0, "EditProfile", CommonSharedPreferences.getAppStartFromValue(WebViewReact.this, "app_start_from"), -1));
            if (CommonMethods.isNetworkAvailable(WebViewReact.this)) {
                Intent myIntent = new Intent(WebViewReact.this, PersonalInfoActivity.class);
                startActivity(myIntent);
            } else {
                CommonMethods.shortToast(WebViewReact.this, getString(R.string.no_Internet_connection));
            }
            return true;
        } else if (id == R.id.remove_friend) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(WebViewReact.this, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap("GalridexWebView", "Profile", 0, "RemoveFriend", CommonSharedPreferences.getAppStartFromValue(WebViewReact.this, "app_start_from"), -1));
            showRemoveFriendDialog();
            return true;
        } else if (id == R.id.report_profile) {
            showReportUserDialog();
            return true;
        } else if (id == R.id.info) {
            // FSN and FSSN are parsed with Integer.parseInt. Non-numeric values throw
            // NumberFormatException, which this method does not catch.
            com.galridex.appnavigation.AppNavigation.getAppNavigationScreen(WebViewReact.this, true, Integer.parseInt(menuData.getOnTap().getFSN()), Integer.parseInt(menuData.getOnTap().getFSSN()),
                    menuData.getOnTap().getFUA(), new Gson().toJson(menuData.getOnTap().getFAI()), false, new Gson().toJson(menuData.getOnTap().getFAI()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The toolbar up arrow behaves like the back button, including its broadcast and the
     * navigation-blocker check.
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

    /**
     * Acts only on grants. The request code chooses between loading the video-call page and
     * opening the picker. A denial leaves the page unloaded or the chooser callback pending.
     */
    @Override
    public void isPermissionGranted(@NotNull PermissionDataModel data) {
        if (data.isGranted()) {
            if (data.getRequestCode() == REQUEST_CODE) {
                loadData();
            } else if (data.getRequestCode() == REQUEST_CODE_CAMERA) {
                openCamera();
            }
        }
    }

    /**
     * Video-call setup: the page loads only after permissions are granted. Media may start without
     * a tap, and a dedicated chrome client answers the page's camera and microphone requests.
     */
    public void loadData() {
        // Enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.cancelLongPress();
        webView.setLongClickable(false);
        // Without this, the WebView would require a user gesture before call audio or video could
        // start playing.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // This replaces any earlier chrome client. The file-chooser and title handling of
        // MyWebChromeClient is therefore not active on video-call pages.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                Uri startUri = Uri.parse(txtUrl);
                Uri origin = request.getOrigin();
                if (origin != null && startUri.getHost() != null && TextUtils.equals(origin.getScheme(), startUri.getScheme()) && TextUtils.equals(origin.getHost(), startUri.getHost())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });
        // Loads txtUrl as built in onCreate. The regular-page settings, such as no cache, are not
        // applied on this path.
        webView.loadUrl(txtUrl);
    }

    /**
     * Case-insensitive suffix test for jpg, jpeg, png, gif and webp. "A.PNG" is true, while
     * "a.png?x=1" is false because the query follows the extension.
     */
    public final boolean isImage(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        if (url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".jpeg") || url.toLowerCase().endsWith(".png") || url.toLowerCase().endsWith(".gif") || url.toLowerCase().endsWith(".webp")) {
            return true;
        }
        return false;
    }

    /**
     * Falls back to a default title when none is set, and stores it in the field. ECG pages
     * download the "shareUrl" extra instead of sharing the page URL.
     */
    public void share() {
        if (TextUtils.isEmpty(title)) title = "Acme Blog";
        if ("ECG".equalsIgnoreCase(from)) {
            CommonMethods.downloadEcgFile(this, getIntent().getStringExtra("shareUrl"));
        } else
            CardCommon.share(this, "", title, txtUrl, 1, 1);
    }

    /**
     * Always asks other screens in the package to reload, even when back is blocked. super is not
     * called, so back never steps through the WebView's history.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent("broadcast_reload_generic_bottom_and_top");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        // With the navigation blocker set, back only sends the broadcast and the activity stays
        // open.
        if (!isNavigationBlocker) {
            finish();
        }
    }

    /**
     * Opens the in-app gallery picker limited to a single image, with the camera allowed. The
     * result arrives in onActivityResult under CAMERA_REQUEST.
     */
    public void openCamera() {
        try {
            Intent intent = new Intent(WebViewReact.this, GalleryAlbumActivity.class);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.putExtra("isLimitedCount", true);
            intent.putExtra("maxLimitCount", 1);
            intent.putExtra("viewType", "imageOnly");
            intent.putExtra("showCamera", true);
            // Failure to start the picker is only logged, and any pending chooser callback remains
            // unanswered.
            startActivityForResult(intent, CAMERA_REQUEST);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen this one opened (the permission screen, the picker) belongs to the page's own
        // step, so coming back from it does not reload the page and lose what the user entered.
        paused = false;
        // The two permission request codes act only on RESULT_OK and run the same follow-ups as
        // isPermissionGranted.
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == RESULT_OK) {
                openCamera();
            }
        } else if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                loadData();
            }
        } else if (resultCode == RESULT_OK && requestCode == CAMERA_REQUEST) {
            try {
                // Delivery waits 500 ms on a main-thread handler before answering the page's
                // chooser callback. runOnUiThread then runs the work directly, since the handler
                // already posts to the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Takes the first Uri of the "GalleryList" extra. Without
                                    // data, outputFileUri keeps its previous value, and a missing
                                    // or empty list throws inside the try and is only logged.
                                    if (requestCode == CAMERA_REQUEST && data != null) {
                                        ArrayList<Uri> mUrlLists = data.getParcelableArrayListExtra("GalleryList");
                                        outputFileUri = mUrlLists.get(0);
                                    }
                                    // The single-Uri callback and the Uri-array callback are
                                    // answered separately and then cleared, so each is answered
                                    // once.
                                    if (mUploadMessage != null) {
                                        mUploadMessage.onReceiveValue(outputFileUri);
                                        mUploadMessage = null;
                                    }
                                    if (mFilePathCallback != null) {
                                        mFilePathCallback.onReceiveValue(new Uri[]{outputFileUri});
                                        mFilePathCallback = null;
                                    }
                                } catch (Exception e) {
                                    CommonMethods.printStackTrace(e);
                                }
                            }
                        });
                    }
                }, 500);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * Sends a report-abuse request for the given user with a reason and a fixed "profile" source.
     * Success shows a confirmation and closes the screen, while failure is ignored.
     */
    public final void reportUser(String reason, String user) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> reportUserRequest = networkManager.getRequestQueryMap();
        reportUserRequest.put("reportedUser", user);
        reportUserRequest.put("callingFrom", "profile");
        reportUserRequest.put("reason", reason);
        // The request is asynchronous. The callbacks run later, possibly after the user has left
        // the screen.
        networkManager.request(this, reportUserRequest, REQUEST.REPORT_ABUSE,
                new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        CommonMethods.timeToast(WebViewReact.this,
                                "Your request has been submitted and will be reviewed by our team. Thank you.");
                        finish();
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                    }
                });
    }

    /**
     * Asks for confirmation first. Only "yes" calls removeFriend, and "no" just dismisses.
     */
    public final void showRemoveFriendDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert).setMessage(R.string.are_sur_unfrnd)
                .setPositiveButton(R.string.yes, (dialog, which) -> removeFriend())
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss()).create().show();

    }

    /**
     * Checks the network before sending a remove-friend request for friendId. The screen closes
     * only when the response body's code is the string "200".
     */
    public final void removeFriend() {
        if (CommonMethods.isNetworkAvailable(WebViewReact.this)) {
            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> removeFriendRequest = networkManager.getRequestQueryMap();
            removeFriendRequest.put("galridexFriendId", friendId);

            networkManager.request(this, removeFriendRequest, REQUEST.REMOVE_FRIEND,
                    new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            RemoveFriendResponse removeFriendResponse = (RemoveFriendResponse) response.body();
                            // A null body or any other code leaves the screen open with no
                            // message.
                            if (removeFriendResponse != null && removeFriendResponse.getCode().equals("200")) {
                                finish();
                                CommonMethods.shortToast(WebViewReact.this, getString(R.string.frnd_rmved_succ));
                            }
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                        }
                    });
        } else {
            CommonMethods.shortToast(WebViewReact.this, getString(R.string.no_Internet_connection));
        }

    }

    /**
     * Lists the server's report reasons as single-choice items, starting with nothing selected. It
     * is reached only through the report item, which fetchFriendProfile shows only after a
     * non-null reportMenu has arrived.
     */
    public final void showReportUserDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.label_tell_us_why);
        // selectedPosition is a field, so a choice made in an earlier dialog is still counted if
        // the user opens it again and presses Report without choosing.
        builder.setSingleChoiceItems(reportMenu, -1,
                (dialog, which) -> {
                    selectedPosition = which;
                    isSelected = true;
                });
        builder.setPositiveButton(R.string.label_report,
                (dialog, id) -> {
                    // Sends only with a chosen reason. Without one, it shows a hint and builds a
                    // fresh dialog from the same builder, because the button has already closed
                    // the current one.
                    if (isSelected && selectedPosition >= 0) {
                        dialog.dismiss();
                        if (CommonMethods.isNetworkAvailable(WebViewReact.this)) {
                            reportUser(reportMenu[selectedPosition], friendId);
                            dialog.dismiss();
                        } else {
                            CommonMethods.shortToast(WebViewReact.this,
                                    getString(R.string.no_Internet_connection));
                        }
                    } else {
                        CommonMethods.shortToast(WebViewReact.this,
                                getString(R.string.select_reason));
                        builder.show();
                    }
                });
        builder.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());
        builder.show();

    }

    /**
     * Fetches the friendship status for friendId when a profile URL is opened. On a 200 code it
     * stores the report reasons and reveals the remove-friend and report items.
     */
    public final void fetchFriendProfile() {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> userRequest = networkManager.getRequestQueryMap();
        userRequest.put("friendId", friendId);
        networkManager.request(this, userRequest, REQUEST.FETCH_FRIEND_STATUS,
                new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        final FriendProfileResponse friendProfileResponse =
                                (FriendProfileResponse) response.body();
                        if (friendProfileResponse != null && friendProfileResponse.getCode() == 200) {
                            try {
                                if (friendProfileResponse.getData().getReportMenu() != null) {
                                    reportMenu = friendProfileResponse.getData().getReportMenu();
                                }
                                // Remove-friend appears only for an accepted friendship with
                                // someone other than the signed-in user. It relies on
                                // onCreateToolbarMenu having already set menuItemRemoveFriend.
                                if ("accept".equals(friendProfileResponse.getData().getFriendshipStatus()) && !TextUtils.isEmpty(friendId) && !ProfileData.getUserId(WebViewReact.this).equals(friendId)) {
                                    menuItemRemoveFriend.setVisible(true);
                                }
                                // Report appears only when the server allows it, reasons exist,
                                // and the profile is not the user's own. Any exception from these
                                // calls is only logged.
                                if (friendProfileResponse.getData().isReportAvailable() && reportMenu != null && !TextUtils.isEmpty(friendId) && !ProfileData.getUserId(WebViewReact.this).equals(friendId)) {
                                    menuItemReport.setVisible(true);
                                }
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                    }
                });
    }

    /**
     * Shows the inline progress bar. It does nothing before onCreate has set the context and the
     * bar.
     */
    public final void showProgressDialg() {
        try {
            if (!(mContext == null || progressBar == null)) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Hides the progress bar, with the same guard as showProgressDialg. It is called when a page
     * finishes and on every error path.
     */
    public final void hideProgressDialg() {
        try {
            if (!(mContext == null || progressBar == null)) {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }
}
