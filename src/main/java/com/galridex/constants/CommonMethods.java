/*
 * Static helpers used across the app: typed access to one private SharedPreferences file, logging
 * and toasts, connectivity and the backend base URL, date and number formatting, checks on the
 * linked tracker's type, files and media, feed actions, NetworkManager calls, WorkManager
 * reminders and weighing-scale readings. Most helpers read or write keys of that one preferences
 * file, which is the state they share. getPreferences decodes a value by an integer type code, and
 * the save methods write with apply. Dates go through parseDate, which tries a fixed list of
 * patterns, and through daysBetween, which counts calendar days between local midnights. A few
 * static fields (download flags, the feature mask, the scale manager, the offline list) carry
 * process-wide state between screens.
 */
package com.galridex.constants;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.MyApplication;
import com.galridex.models.ProfileData;
import com.galridex.models.login.VerifyExistingUserByEmailData;
import com.google.gson.Gson;
import com.network.NetworkClient;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import android.os.Bundle;
import com.branoza.Util.DataListener;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers shared by the whole app: stored preferences, logging, toasts, network state,
 * dates and units, the linked tracker's type and the backend base URL.
 */
public class CommonMethods {

    /**
     * Every getter and saver below goes through this one file, opened in private mode.
     */
    private static final String PREFERENCES_NAME = "galridex_preferences";
    // Same key text as CommonEnviornment.BASE_URL.
    private static final String KEY_BASE_URL = "base_url";
    /**
     * Used by getBaseUrl only when no base URL has been saved.
     */
    private static final String DEFAULT_BASE_URL = "https://apiv5.service.example/";
    /**
     * The default log tag. printStackTrace always uses it, and printLog uses it when the caller
     * gives no tag.
     */
    private static final String TAG = "GalriDex";

    /**
     * downloadVideo sets this to true once a download has been queued.
     */
    public static boolean isDownloadingData = false;
    public static boolean isLinking = false;
    public static int progressIncrementalCount = 0;
    public static String clubId = "";
    public static String clubName = "";
    // The offline videos list the Play screens share while it is shown.
    public static ArrayList offlineListtemp;

    // ---------------------------------------------------------------- preferences

    private static SharedPreferences preferences(Context context) {
        // The file is looked up on each call. The platform keeps one instance per name for the
        // process, so the repeated lookup is cheap.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads a stored value by type code: 0 Boolean (false when unset), 1 Integer (0), 2 String (""),
     * 3 Long (0), 5 String (null), 9 Boolean (true when unset). Any other code gives null.
     */
    public static Object getPreferences(Context context, String key, int type) {
        SharedPreferences prefs = preferences(context);
        // Each read passes its own default, so an unset key gives that default rather than null.
        // Reading a key stored with another type than the code asks for makes SharedPreferences
        // throw ClassCastException.
        switch (type) {
            case 0:
                return prefs.getBoolean(key, false);
            case 1:
                return prefs.getInt(key, 0);
            case 2:
                return prefs.getString(key, "");
            case 3:
                return prefs.getLong(key, 0L);
            // Code 5 reads like code 2 but keeps null, so a caller can tell a key never saved from
            // one saved as empty text.
            case 5:
                return prefs.getString(key, null);
            // Code 9 is for switches that stay on until the user turns them off, as
            // isTrackerTutorialsShow reads them.
            case 9:
                return prefs.getBoolean(key, true);
            default:
                return null;
        }
    }

    public static void saveStringPreferences(Context context, String key, String value) {
        // apply updates the in-memory value at once and writes the disk copy in the background, so
        // a read straight after sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void saveBooleanPreferences(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void saveIntPreferences(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void saveLongPreferences(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    /**
     * Stores the list as a JSON array string; it reads back with type code 2.
     */
    public static void saveSetPreferences(Context context, String key, List<String> values) {
        // Gson writes the list as a JSON array such as ["a","b"]. A null list is written as the
        // text null.
        saveStringPreferences(context, key, new Gson().toJson(values));
    }

    public static void clearPreferences(Context context) {
        // Removes every key in the file, including the saved base URL and the tracker address, so
        // getBaseUrl falls back to its default afterwards.
        preferences(context).edit().clear().apply();
    }

    /**
     * Writes the object to a private file named after the key.
     */
    public static void serialize(Context context, String key, Object object) {
        // openFileOutput in private mode replaces any earlier file of that name. The object must
        // be Serializable, or writeObject throws, and that error is caught and logged.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /**
     * Reads back what serialize stored under the key; null when nothing is stored. The tag only
     * names the caller in the log.
     */
    public static Object deserialize(Context context, String key, String tag) {
        // The existence check stops openFileInput from throwing for a key never written. Any read
        // or class error after that is logged and also gives null.
        File file = new File(context.getFilesDir(), key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(key))) {
            return in.readObject();
        } catch (Exception e) {
            printLog("e", tag, "deserialize " + key + ": " + e);
            return null;
        }
    }

    public static void serializePhoneContacts(Context context, String key, Object contacts) {
        // Uses the same private-file storage as serialize, so the contacts object must be
        // Serializable and reads back through deserialize with the same key.
        serialize(context, key, contacts);
    }

    // ---------------------------------------------------------------- logging and toasts

    public static void printStackTrace(Throwable throwable) {
        // A null throwable logs nothing. Otherwise the whole stack trace is logged at error level
        // under the class tag.
        if (throwable != null) {
            Log.e(TAG, Log.getStackTraceString(throwable));
        }
    }

    /**
     * Level is the android.util.Log letter: "e", "w", "i", "d" or "v".
     */
    public static void printLog(String level, String tag, String message) {
        // Null tag and message are replaced before logging, so android.util.Log never gets a null
        // argument.
        if (tag == null) {
            tag = TAG;
        }
        if (message == null) {
            message = "null";
        }
        // The level is matched as an exact lower-case letter. Any other text, or null, logs at
        // verbose.
        switch (level == null ? "" : level) {
            case "e":
                Log.e(tag, message);
                break;
            case "w":
                Log.w(tag, message);
                break;
            case "i":
                Log.i(tag, message);
                break;
            case "d":
                Log.d(tag, message);
                break;
            default:
                Log.v(tag, message);
                break;
        }
    }

    public static void shortToast(Context context, String message) {
        // Does nothing for a null context or an empty message, so callers need not check either
        // one first.
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void longToast(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    // A toast that stays long enough to read a sentence.
    public static void timeToast(Context context, String message) {
        // Behaves exactly as longToast, which the platform shows for about three and a half
        // seconds.
        longToast(context, message);
    }

    // ---------------------------------------------------------------- network and backend URL

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // From API 23 the active network's capabilities are checked for internet. This reports
        // that the network claims internet access, not that the backend answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        // Older systems fall back to the deprecated NetworkInfo and whether the active network is
        // connected.
        android.net.NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNoInternet(Context context) {
        if (context != null) {
            shortToast(context, "No Internet connection");
        }
    }

    /**
     * The backend root every request is built on: the stored setting, else the default host. It
     * always ends in "/", because callers append paths to it directly.
     */
    public static String getBaseUrl(Context context) {
        // Type code 2 gives "" for an unset key, and the isEmpty check turns that into the default
        // root.
        String url = (String) getPreferences(context, KEY_BASE_URL, 2);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_BASE_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Stores the endpoint the server hands out at sign-in; an empty one keeps the current setting.
     * NetworkClient then builds its client anew on the saved URL.
     */
    public static void saveDefaultBaseUrl(Context context, String endpoint) {
        if (TextUtils.isEmpty(endpoint)) {
            return;
        }
        // The slash is added before saving, so getBaseUrl reads the value back unchanged.
        // updateBaseUrl must run after the save so that the client is rebuilt on the new value.
        saveStringPreferences(context, KEY_BASE_URL, endpoint.endsWith("/") ? endpoint : endpoint + "/");
        NetworkClient.updateBaseUrl();
    }

    /**
     * Full URL of a Play endpoint, stored from the server under its key.
     */
    public static String getPlayEndpoint(Context context, String key) {
        // Gives "" when the key was never stored, so callers get an empty URL rather than null.
        return (String) getPreferences(context, key, 2);
    }

    public static String getDeviceIdentier(Context context) {
        // ANDROID_ID is scoped to the app's signing key and the device user on Android 8 and
        // later, and it changes after a factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A first run, once the server has answered the location call: the signed-out start screen
     * (the welcome pager, which leads to sign-in) replaces the calling screen.
     */
    public static void redirectUser(Activity context, String region) {
        Intent intent = new Intent();
        // The start screen is chosen by a ProfileData check between two activity classes named as
        // strings, so a renamed class only shows up as an error at run time.
        intent.setComponent(new ComponentName(context, ProfileData.isAllianzUser(context)
                ? "com.lanvelia.activities.ChooseLanguageActivity" : "com.galridex.activities.WelcomeScreen"));
        context.startActivity(intent);
        // finish removes the calling screen so that back does not return to it.
        context.finish();
    }

    /**
     * Starts the band's tracker service, as the sign-in screens do once a tracker is linked.
     */
    public static void startTrackerService(Context context) {
        // The service class is named as a string and resolved at run time, and the action string
        // is what the service receives in its intent. On Android 8 and later startService throws
        // IllegalStateException while the app is in the background.
        Intent intent = new Intent("ACTION_START_TRACKER_SERVICE");
        intent.setComponent(new ComponentName(context, "com.service.TrackerService"));
        context.startService(intent);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already begins with the maker's name (case ignored) the model is returned
        // alone. Maker "Acme" with model "Acme X1" gives "Acme X1", and with model "X1" it gives
        // "Acme X1".
        if (model != null && manufacturer != null && model.toLowerCase(Locale.ENGLISH).startsWith(manufacturer.toLowerCase(Locale.ENGLISH))) {
            return model;
        }
        return manufacturer + " " + model;
    }

    public static String getMobileIPAddress() {
        try {
            // Returns the first non-loopback IPv4 address of any interface, in the order the
            // system lists them, so it may belong to Wi-Fi or mobile data. IPv6 addresses are
            // skipped, and "" is returned when none is found or on error.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
        return "";
    }

    // ---------------------------------------------------------------- app and device

    public static String getVersionName(Context context) {
        try {
            // A failure is logged and gives "" rather than null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            printStackTrace(e);
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // versionCode is the int form, deprecated from API 28. saveAppVersionCode stores it
            // and isAppUpdatedAndRevokedCallsPermission compares against it.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            printStackTrace(e);
            return 0;
        }
    }

    public static String retrieveAppVersion(Context context) {
        return getVersionName(context);
    }

    public static void saveAppVersionCode(Context context) {
        // Stored under "prevVersion", which isAppUpdatedAndRevokedCallsPermission later reads to
        // tell that the app was updated.
        saveIntPreferences(context, "prevVersion", getVersionCode(context));
    }

    /**
     * "3.10.2" becomes 3010002, so versions compare as numbers; missing parts count as 0.
     */
    public static long getVersionToCompare(String version) {
        long result = 0;
        String[] parts = TextUtils.isEmpty(version) ? new String[0] : version.trim().split("\\.");
        // Exactly three parts are read. A fourth part is ignored, and a missing part counts as 0,
        // so "2.5" gives 2005000.
        for (int i = 0; i < 3; i++) {
            long part = 0;
            if (i < parts.length) {
                try {
                    // Non-digits are stripped from each part, so "1-beta" reads as 1. A part of
                    // letters only becomes "", and parseLong then throws, which is counted as 0.
                    part = Long.parseLong(parts[i].replaceAll("[^0-9]", ""));
                } catch (NumberFormatException e) {
                    part = 0;
                }
            }
            // Each part takes three decimal places: "3.10.2" is ((3*1000)+10)*1000+2 = 3010002. A
            // part of 1000 or more spills into the place of the part before it.
            result = result * 1000 + part;
        }
        return result;
    }

    public static boolean isAndroid12() {
        // API 31. It decides whether the Bluetooth scan and connect permissions are asked for and
        // checked.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // On Android 11 and later another package must be visible to this app under the package
        // visibility rules. Otherwise it reads as not installed.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGoogleFitInstalled(Context context) {
        return isAppInstalled(context, "com.google.android.apps.fitness");
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // A package that is not found gives back the package name itself, so the result is not
            // null for a missing app.
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    public static boolean isAppRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On recent Android versions getRunningAppProcesses lists only this app's own processes,
        // which is all this check needs: true when this package's process is in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static void openPlayStore(Context context) {
        String packageName = context.getPackageName();
        try {
            // The market scheme opens the store app. When no app handles it, the store's web page
            // opens instead. NEW_TASK lets a context that is not an activity start either one.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (android.content.ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static String getDefaultCallPackage(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        // Gives "" when there is no telecom service. getDefaultDialerPackage itself can still
        // return null.
        return telecomManager == null ? "" : telecomManager.getDefaultDialerPackage();
    }

    public static String getDefaultMessagePackage(Context context) {
        // The platform returns null when no default SMS app is set.
        return Telephony.Sms.getDefaultSmsPackage(context);
    }

    public static boolean isNotificationServiceEnabled(Context context) {
        // The secure setting lists the enabled listener components, separated by colons. A
        // substring match on the package name is enough to find this app's listener.
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return !TextUtils.isEmpty(listeners) && listeners.contains(context.getPackageName());
    }

    /**
     * Location plus, from Android 12, Bluetooth scan and connect: what a band search needs.
     */
    public static boolean isPermissionsEnabled(Context context) {
        boolean location = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // On Android 12 and later all three permissions are needed. Before that only location is
        // needed, which older systems required for a Bluetooth scan. blePermissions asks for the
        // same set.
        if (isAndroid12()) {
            return location
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        }
        return location;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isDarkModeOn(Context context) {
        // Masks the night bits of uiMode. Only an explicit night value counts, so an undefined
        // night mode reads as false.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void createVibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A single 100 ms pulse at default strength. The call for older systems takes the
            // duration alone.
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(100);
        }
    }

    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Free bytes that apps may use on the data partition: available blocks times block size,
        // both taken as longs so that large storage does not overflow.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    // ---------------------------------------------------------------- notification channels

    /**
     * Id of the channel group a notification group name belongs to; "" for none.
     */
    public static String getChannelGroupID(String groupName) {
        // Trims and lower-cases the name, then replaces spaces: " Health Tips " gives
        // "health_tips_group". Only spaces are replaced, so other characters pass through
        // unchanged.
        if (TextUtils.isEmpty(groupName)) {
            return "";
        }
        return groupName.trim().toLowerCase(Locale.ENGLISH).replace(" ", "_") + "_group";
    }

    /**
     * Makes sure the channel (and its group) exists and returns its id: the channel's name, which
     * CleverTapNotificationControl.isNotificationChannelEnabled looks the channel up by.
     */
    public static String getChannelId(Context context, String channelName, String groupName) {
        // A null or empty name falls back to "General", and the same text serves as both the
        // channel id and its visible name.
        String name = TextUtils.isEmpty(channelName) ? "General" : channelName;
        String channelId = name;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is made only once. The app cannot change a channel's importance after it
            // has been created, so an existing channel is left as it is.
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
                String groupId = getChannelGroupID(groupName);
                // The group is registered before channel.setGroup refers to it. An empty group
                // name leaves the channel without a group.
                if (!TextUtils.isEmpty(groupId)) {
                    manager.createNotificationChannelGroup(CommonMethods$$ExternalSyntheticApiModelOutline4.m(groupId, groupName));
                    channel.setGroup(groupId);
                }
                manager.createNotificationChannel(channel);
            }
        }
        // Below Android 8 there are no channels, and the name is still returned as the id.
        return channelId;
    }

    /**
     * A reminder's own sound from res/raw when one is named after its icon type, else the default.
     */
    public static Uri getSoundUri(Context context, String iconType) {
        if (!TextUtils.isEmpty(iconType)) {
            // The icon type is lower-cased to match raw resource names: "Water" looks for a raw
            // resource named water. getIdentifier returns 0 when there is no such resource, and
            // the default sound is used then.
            int id = context.getResources().getIdentifier(iconType.toLowerCase(Locale.ENGLISH), "raw", context.getPackageName());
            if (id != 0) {
                // An android.resource URI built on the numeric resource id, a form that
                // notification sounds accept.
                return Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
            }
        }
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    // ---------------------------------------------------------------- views, fonts, keyboard

    public static int dpToPx(Context context, int dp) {
        // applyDimension multiplies by the display density, then the result is rounded: 10 dp at
        // density 2.75 is 27.5, which becomes 28 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dpToPx(int dp, Context context) {
        return dpToPx(context, dp);
    }

    public static float pxTodp(Context context, float px) {
        // Divides by density without rounding: 28 px at density 2.75 gives about 10.18 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int sp2px(Context context, int sp) {
        // Scales by the scaled density, so the result follows the user's font-size setting as well
        // as the screen density.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // With no view given, the activity's focused view supplies the window token. With neither
        // a view nor a focused view, nothing happens.
        if (view == null && context instanceof Activity) {
            view = ((Activity) context).getCurrentFocus();
        }
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // Focus comes first because showSoftInput acts only on the view that holds input focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static Spanned fromHtml(String html) {
        if (html == null) {
            html = "";
        }
        // FROM_HTML_MODE_LEGACY keeps the behaviour of the old single-argument call, so text
        // renders the same on both sides of API 24. A null input becomes an empty Spanned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static void setCustomFontLight(Context context, View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        }
    }

    public static void setCustomFontMedium(Context context, View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
    }

    /**
     * Gives each tab of the layout a medium-weight title taken from the pager's titles.
     */
    public static void applyFontedTab(Context context, androidx.viewpager.widget.ViewPager viewPager, com.google.android.material.tabs.TabLayout tabLayout) {
        // Tab i takes the pager's title for page i, so tabs and pages must be in the same order.
        // Only the tabs that exist when this is called are styled, and setCustomView replaces each
        // tab's default text.
        if (viewPager == null || tabLayout == null || viewPager.getAdapter() == null) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            com.google.android.material.tabs.TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            TextView title = new TextView(context);
            title.setText(viewPager.getAdapter().getPageTitle(i));
            title.setGravity(android.view.Gravity.CENTER);
            setCustomFontMedium(context, title);
            tab.setCustomView(title);
        }
    }

    /**
     * As applyFontedTab; the goodies tab is left out when the claim-reward tab is not shown.
     */
    public static void applyFontedTabReferAndEarn(Context context, androidx.viewpager.widget.ViewPager viewPager, com.google.android.material.tabs.TabLayout tabLayout, int goodiesIndex, boolean isShowClaimRewardTab) {
        applyFontedTab(context, viewPager, tabLayout);
        // The tab is removed after styling, so the remaining tabs keep their styled views. An
        // index outside the tab range is ignored.
        if (!isShowClaimRewardTab && tabLayout != null && goodiesIndex >= 0 && goodiesIndex < tabLayout.getTabCount()) {
            tabLayout.removeTabAt(goodiesIndex);
        }
    }

    public static void setTintDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            // mutate keeps the tint from spreading to other drawables loaded from the same
            // resource, which share state until mutated.
            DrawableCompat.setTint(DrawableCompat.wrap(drawable).mutate(), color);
        }
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Shows the text with its leading part in the theme's accent colour.
     */
    public static void titleTextWithTwoColo(Context context, TextView textView, String text, String colouredPart) {
        SpannableString spannable = new SpannableString(text);
        // indexOf finds the first occurrence anywhere in the text. When the part is not found, the
        // text is shown without colour.
        int start = text.indexOf(colouredPart);
        if (start >= 0) {
            TypedValue value = new TypedValue();
            // colorAccent is resolved from the context's theme, and value.data holds the ARGB
            // colour when the attribute is a plain colour.
            context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
            spannable.setSpan(new ForegroundColorSpan(value.data), start, start + colouredPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    /**
     * "72.5 kg": the value at full size, the unit after the first space smaller.
     */
    public static SpannableString getDualStyledText(String text) {
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        // Everything from the first space onward, the space included, is drawn at 60% size. Text
        // with no space, or with a space only at index 0, is left plain.
        int space = text.indexOf(' ');
        if (space > 0) {
            spannable.setSpan(new RelativeSizeSpan(0.6f), space, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Rows are measured with UNSPECIFIED height so each takes its natural height. Every row is
        // built through getView just to be measured.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 40 px with 2 px dividers give 120 + 4 = 124
        // px.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public static void setRecyclerViewHeightBasedOnChildren(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position only to measure it, and the
            // holders are not kept. Any side effect in onBindViewHolder runs here too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            holder.itemView.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += holder.itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = totalHeight;
        recyclerView.setLayoutParams(params);
    }

    /**
     * Inverts a drawable's colours for night mode.
     */
    public static Drawable getNightModeFilteredDrawable(Drawable drawable) {
        // Each colour channel becomes 255 minus itself, so white turns black, while alpha is
        // copied unchanged.
        ColorMatrix invert = new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
        // mutate keeps the filter off other drawables from the same resource. The filter is set on
        // the object that mutate returns, which is what comes back.
        Drawable copy = drawable.mutate();
        copy.setColorFilter(new ColorMatrixColorFilter(invert));
        return copy;
    }

    /**
     * Shows "+N" cash for the log screen's reward label, or hides it when there is no reward.
     */
    public static void initiateRewardValue(TextView textView, String reward) {
        if (textView == null) {
            return;
        }
        // Only an empty value or the exact text "0" hides the label. Any other text is shown after
        // a plus sign.
        if (TextUtils.isEmpty(reward) || reward.equals("0")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("+" + reward);
        }
    }

    /**
     * Shows "+N title" for the cash reward stored for the event id given (as the log screens' reward
     * label reads it), or nothing when the event has no reward.
     */
    public static void showAcheivementToast(Context context, String title, String eventId) {
        // The reward is looked up in the local database by event id. An empty or "0" result shows
        // nothing.
        String reward = com.branoza.GalriDex.database.DatabaseHandler.getInstance(context).getRewards(eventId);
        if (!TextUtils.isEmpty(reward) && !reward.equals("0")) {
            shortToast(context, "+" + reward + " " + title);
        }
    }

    public static void showAlertDialog(Context context, String message) {
        // The context must be able to show a window, such as an activity. With an application
        // context, show throws.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Asks before leaving the app from a first screen.
     */
    public static void showExitAlertDialog(Activity activity) {
        // finishAffinity closes this activity and every activity below it in the task that shares
        // its affinity.
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton(android.R.string.yes, (dialog, which) -> activity.finishAffinity())
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    public static void showShakingAnimation(Context context, View view) {
        // Moves 8 dp to the right and back. Each leg takes 60 ms, and 5 repeats in REVERSE mode
        // give six legs, about 360 ms in all.
        android.view.animation.TranslateAnimation shake = new android.view.animation.TranslateAnimation(0, dpToPx(context, 8), 0, 0);
        shake.setDuration(60);
        shake.setRepeatCount(5);
        shake.setRepeatMode(android.view.animation.Animation.REVERSE);
        view.startAnimation(shake);
    }

    public static Bitmap screenshot(View view) {
        // A view that has not been laid out has zero size. Null is returned rather than calling
        // createBitmap, which rejects a 0×0 size.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // draw paints the view's current state at its own size, background included.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // ---------------------------------------------------------------- dates and times

    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy"};

    private static String format(Date date, String pattern) {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe. The
        // English locale keeps month names and digits fixed, and the device's time zone applies.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * Parses the date forms the app stores ("yyyy-MM-dd" with or without a time, or "dd-MM-yyyy");
     * null when none fits.
     */
    private static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String value = text.trim();
        // Within each family the patterns go from longest to shortest. parse reads from the start
        // and ignores trailing text, so a date-only pattern would also accept a full stamp and
        // drop its time.
        for (String pattern : DATE_PATTERNS) {
            // The first dash decides the family. A year-first text has its first dash at index 4
            // and tries only the year-first patterns, and a day-first text has it at index 2 and
            // tries only the day-first ones.
            if ((pattern.startsWith("yyyy") && value.indexOf('-') != 4) || (pattern.startsWith("dd") && value.indexOf('-') != 2)) {
                continue;
            }
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
                // Non-lenient parsing makes a month 13 or a day 32 fail rather than roll over into
                // the next month or year.
                sdf.setLenient(false);
                return sdf.parse(value);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    private static long daysBetween(Date from, Date to) {
        Calendar a = Calendar.getInstance();
        a.setTime(from);
        Calendar b = Calendar.getInstance();
        b.setTime(to);
        // Both moments are moved to local midnight first, so 23:59 on one day and 00:01 on the
        // next count as one day apart.
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounding instead of truncating absorbs the 23- or 25-hour days of a daylight-saving
        // change. The result is positive when the second date is later.
        return Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Today as "yyyy-MM-dd", the form log dates are stored in.
     */
    public static String getCurrentDate() {
        return format(new Date(), "yyyy-MM-dd");
    }

    public static String getDate() {
        return getCurrentDate();
    }

    public static String getLogDate() {
        return getCurrentDate();
    }

    public static String getCurrentDateddMMyyyyHHMMSS() {
        // Day-first with a 24-hour time. parseDate reads this form back through its day-first
        // patterns.
        return format(new Date(), "dd-MM-yyyy HH:mm:ss");
    }

    public static String getCreatedTimeInGMT() {
        return getCreatedTimeInGMT(System.currentTimeMillis());
    }

    /**
     * The moment as "yyyy-MM-dd HH:mm:ss" in GMT.
     */
    public static String getCreatedTimeInGMT(long timeInMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Only this formatter is set to GMT. The shared format helper uses the device's time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(new Date(timeInMillis));
    }

    public static String getDateFromTimestamp(Long timestamp) {
        return getDateFromTimestamp(timestamp, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The moment as text in the pattern; "" for no moment.
     */
    public static String getDateFromTimestamp(Long timestamp, String pattern) {
        // The pattern is applied in the device's time zone.
        return timestamp == null ? "" : format(new Date(timestamp), pattern);
    }

    public static String getTimeFromSelecteddate(Date date) {
        // A null date stands for the current moment.
        return format(date == null ? new Date() : date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getDateNTimeFromSelecteddate(Date date) {
        return format(date == null ? new Date() : date, "dd MMM yyyy, hh:mm a");
    }

    public static String getDateSelected(com.prolificinteractive.materialcalendarview.CalendarDay day) {
        return format(day.getDate(), "yyyy-MM-dd");
    }

    public static String getDateInDDMMYYYY(String date) {
        Date parsed = parseDate(date);
        // The output pattern is yyyy-MM-dd. Any form parseDate knows is accepted, and an unknown
        // one gives "".
        return parsed == null ? "" : format(parsed, "yyyy-MM-dd");
    }

    public static Date convertStringToDate(String date) {
        Date parsed = parseDate(date);
        // Text that does not parse becomes the current moment, so callers always get a date, and
        // an unreadable value counts as now.
        return parsed == null ? new Date() : parsed;
    }

    public static String getDateRating(String createdTime) {
        Date parsed = parseDate(createdTime);
        // The output is the day, the short English month name and the year. Text that parseDate
        // does not know gives "".
        return parsed == null ? "" : format(parsed, "dd MMM yyyy");
    }

    /**
     * "10:30 PM" becomes "22:30".
     */
    public static String convert12To24hrFormat(String time) {
        try {
            // Parsing needs the English AM and PM markers. Input that does not parse is logged and
            // returned unchanged, and null comes back as null.
            return format(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(time.trim()), "HH:mm");
        } catch (Exception e) {
            printStackTrace(e);
            return time;
        }
    }

    /**
     * "22:30" becomes "10:30 PM".
     */
    public static String convert24To12hrFormat(String time) {
        try {
            // Input that does not parse is logged and returned as given.
            return format(new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(time.trim()), "hh:mm a");
        } catch (Exception e) {
            printStackTrace(e);
            return time;
        }
    }

    /**
     * The time of day of a "yyyy-MM-dd HH:mm:ss" stamp as "hh:mm a".
     */
    public static String convertto12HrFormatFromDate(String dateTime) {
        Date parsed = parseDate(dateTime);
        // Accepts any form parseDate knows. A date-only text parses to midnight and so gives
        // "12:00 AM".
        return parsed == null ? "" : format(parsed, "hh:mm a");
    }

    public static String convertDateToAmPMFormat(String dateTime) {
        return convertto12HrFormatFromDate(dateTime);
    }

    public static String convertDateToAmPMDateFormat(String dateTime) {
        Date parsed = parseDate(dateTime);
        // Unlike most of these helpers, text that does not parse comes back unchanged instead of
        // as "".
        return parsed == null ? dateTime : format(parsed, "yyyy-MM-dd hh:mm:ss a");
    }

    /**
     * A UTC "yyyy-MM-dd HH:mm:ss" stamp in the device's time zone, same form.
     */
    public static String convertUTCtoGMT(String utcTime) {
        // Parsed as UTC and formatted in the device zone. With the device at GMT+05:30, a 10:00:00
        // stamp becomes 15:30:00. On failure the input comes back.
        try {
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format(utc.parse(utcTime), "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            printStackTrace(e);
            return utcTime;
        }
    }

    /**
     * Whole days from the first date to the second; 0 when either does not parse.
     */
    public static int differenceBetwnDates(String fromDate, String toDate) {
        Date from = parseDate(fromDate);
        Date to = parseDate(toDate);
        // Counts calendar days, not 24-hour periods. The result is negative when the second date
        // is earlier.
        return from == null || to == null ? 0 : (int) daysBetween(from, to);
    }

    public static long differenceBetwnDatesInHours(String fromDate, String toDate) {
        Date from = parseDate(fromDate);
        Date to = parseDate(toDate);
        // Exact hours truncated toward zero: 90 minutes gives 1, and -90 minutes gives -1.
        return from == null || to == null ? 0 : TimeUnit.MILLISECONDS.toHours(to.getTime() - from.getTime());
    }

    /**
     * Minutes from the first time of day to the second.
     */
    public static int differenceBtwnTime(int startHour, int startMinute, int endHour, int endMinute) {
        // There is no wrap past midnight: 22:00 to 06:00 gives -960 rather than 480.
        return (endHour * 60 + endMinute) - (startHour * 60 + startMinute);
    }

    /**
     * Days from today back to the date: positive for a past date.
     */
    public static int getDaysDiff(String date) {
        Date parsed = parseDate(date);
        // Text that does not parse gives 0, the same as today.
        return parsed == null ? 0 : (int) daysBetween(parsed, new Date());
    }

    /**
     * Days from the calendar's date to today: 0 for today, positive for a past day.
     */
    public static long getDaysDiff(Context context, Calendar calendar) {
        // The time of day on the calendar does not matter, because daysBetween compares midnights.
        return daysBetween(calendar.getTime(), new Date());
    }

    public static String addAndGetDaysFromCalender(String date, int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over months and years: 3 days after the 30th of a 31-day month lands
        // on the 2nd of the next. A date that does not parse starts from today.
        calendar.setTime(convertStringToDate(date));
        calendar.add(Calendar.DATE, days);
        return format(calendar.getTime(), "yyyy-MM-dd");
    }

    public static String minusAndGetDaysFromCalender(String date, int days) {
        return addAndGetDaysFromCalender(date, -days);
    }

    /**
     * Days in the month of the "yyyy-MM-dd" date, or of this month for null.
     */
    public static int getTotalDaysInMonth(String date) {
        Calendar calendar = Calendar.getInstance();
        // An empty text means this month. A text that does not parse also counts as this month,
        // because convertStringToDate then gives now.
        if (!TextUtils.isEmpty(date)) {
            calendar.setTime(convertStringToDate(date));
        }
        // getActualMaximum follows the year, so February gives 28 or 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getMonthDays(String date) {
        return getTotalDaysInMonth(date);
    }

    public static boolean isLeapYear() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The Gregorian rule: every fourth year, except century years not divisible by 400.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * Age in whole years for a birth date with a 0-based month, as date pickers give it.
     */
    public static int getAge(int year, int month, int day) {
        Calendar birth = Calendar.getInstance();
        // set leaves the time of day at the current time. That does not matter here, because only
        // the year and the day of the year are compared.
        birth.set(year, month, day);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // One year is taken off while this year's birthday, by day of the year, has not been
        // reached yet.
        if (today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /**
     * As getAge, with a 1-based month.
     */
    public static int getAgeFromDate(int year, int month, int day) {
        // Subtracting one turns a 1-based month into Calendar's 0-based month.
        return getAge(year, month - 1, day);
    }

    /**
     * The user's age on the given day, from the stored date of birth ("yyyy-MM-dd").
     */
    public static int getAgeAsOnDate(Context context, Date date) {
        // The date of birth comes from the stored profile. An unreadable date of birth, or a null
        // date, gives 0.
        Date dob = parseDate(ProfileData.getUserDob(context));
        if (dob == null || date == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(dob);
        Calendar on = Calendar.getInstance();
        on.setTime(date);
        int age = on.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (on.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    public static String getEndTime(String startTime, int minutes, SimpleDateFormat format) {
        try {
            Calendar calendar = Calendar.getInstance();
            // The caller's format is used for both parsing and formatting, so the result has the
            // same form as the input. On a parse failure the start time comes back.
            calendar.setTime(format.parse(startTime));
            calendar.add(Calendar.MINUTE, minutes);
            return format.format(calendar.getTime());
        } catch (Exception e) {
            printStackTrace(e);
            return startTime;
        }
    }

    /**
     * Index of the interval-minute slot of the day that the time falls in.
     */
    public static int getHeartRateOffsetValue(String logTime, int intervalMinutes) {
        Date parsed = parseDate(logTime);
        if (parsed == null || intervalMinutes <= 0) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        // Minutes since midnight divided by the slot length: 13:47 with 15-minute slots is 827 /
        // 15, slot 55. A zero or negative interval gives 0 before this division.
        return (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) / intervalMinutes;
    }

    /**
     * Whether the "HH:mm:ss" time lies from start up to end.
     */
    public static boolean isTimeBetweenTwoTime(String startTime, String endTime, String time) throws ParseException {
        // The start is included and the end is not. A range that crosses midnight, with start
        // after end, matches no time. Parse errors go to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        Date start = sdf.parse(startTime);
        Date end = sdf.parse(endTime);
        Date value = sdf.parse(time);
        return !value.before(start) && value.before(end);
    }

    public static String twoDigitString(long number) {
        // Pads only 0 to 9. Negative numbers and numbers from 10 up are written as they are, so
        // 125 stays "125".
        return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
    }

    public static String twoDigitString(int number) {
        return twoDigitString((long) number);
    }

    /**
     * Milliseconds as "mm:ss".
     */
    public static String getTimeFromSec(int millis) {
        return getTimeFromSec((long) millis);
    }

    public static String getTimeFromSec(long millis) {
        long seconds = millis / 1000;
        // Takes milliseconds: 125000 is 125 s, shown as "02:05". Minutes do not wrap into hours,
        // so 3725000 gives "62:05".
        return twoDigitString(seconds / 60) + ":" + twoDigitString(seconds % 60);
    }

    /**
     * Seconds as "mm:ss".
     */
    public static String getFormattedTimeInMMSS(int seconds) {
        // Takes seconds: 65 gives "01:05", and 3725 gives "62:05".
        return twoDigitString(seconds / 60) + ":" + twoDigitString(seconds % 60);
    }

    public static String calculateDaysLeft(String endDate) {
        Date end = parseDate(endDate);
        if (end == null) {
            return "";
        }
        // Counts calendar days from today to the end. Today or a past day gives "Ends today", 1
        // gives "1 day left", and 2 gives "2 days left".
        long days = daysBetween(new Date(), end);
        if (days <= 0) {
            return "Ends today";
        }
        return days + (days == 1 ? " day left" : " days left");
    }

    /**
     * Days from today to the date; negative once it has passed.
     */
    public static long getFeedbackDaysDiff(String date) {
        Date parsed = parseDate(date);
        // A date that does not parse gives 0, the same as today.
        return parsed == null ? 0 : daysBetween(new Date(), parsed);
    }

    /**
     * True when the "dd-MM-yyyy HH:mm:ss" stamp is more than an hour old.
     */
    public static boolean isLastEventHitBefore60Min(String dateTime) {
        Date parsed = parseDate(dateTime);
        // A stamp that does not parse counts as more than an hour old.
        return parsed == null || System.currentTimeMillis() - parsed.getTime() > TimeUnit.MINUTES.toMillis(60);
    }

    /**
     * A GPS assistance file lasts seven days from its download.
     */
    public static String getNextGpsUpdateDate(String lastUpdated) {
        // Seven calendar days after the date, in yyyy-MM-dd form. A date that does not parse
        // counts from today.
        return addAndGetDaysFromCalender(lastUpdated, 7);
    }

    /**
     * Days since the GPS assistance file was downloaded.
     */
    public static int isDateGPSDateExpired(String lastUpdated) {
        // Returns a day count, not a flag, so callers compare it themselves.
        return getDaysDiff(lastUpdated);
    }

    /**
     * Stored first day of the week (a Calendar day, saved under "Monday"); Monday when unset.
     */
    public static int getStartWeek(int storedDay) {
        // Calendar.SUNDAY is 1 and SATURDAY is 7, so a stored 0, the int default, maps to Monday.
        return storedDay >= Calendar.SUNDAY && storedDay <= Calendar.SATURDAY ? storedDay : Calendar.MONDAY;
    }

    /**
     * Moves the calendar back to the start of its week for the given first day.
     */
    public static void setPrefDayToCalender(int startOfWeek, Calendar calendar) {
        calendar.setFirstDayOfWeek(startOfWeek);
        // startOfWeek must be a Calendar day from 1 to 7, as getStartWeek returns, because the
        // loop stops only on a match. It steps back at most six days, keeps the time of day and
        // changes the passed calendar in place.
        while (calendar.get(Calendar.DAY_OF_WEEK) != startOfWeek) {
            calendar.add(Calendar.DATE, -1);
        }
    }

    /**
     * "HH:mm:ss" or "yyyy-MM-dd HH:mm:ss" shifted by the minutes, as "HH:mm".
     */
    public static String getHChartTimeSleepDailyValue(String time, int minutes) {
        // A full stamp goes through parseDate. A bare time falls back to "HH:mm", which also reads
        // "HH:mm:ss" because parse ignores what follows a match. 23:30 plus 45 minutes gives
        // "00:15", and the date is dropped.
        Date parsed = parseDate(time);
        if (parsed == null) {
            try {
                parsed = new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(time);
            } catch (Exception e) {
                return "";
            }
        }
        return format(new Date(parsed.getTime() + TimeUnit.MINUTES.toMillis(minutes)), "HH:mm");
    }

    /**
     * The time seconds after the start, as "HH:mm:ss".
     */
    public static String addSec(String startTime, int seconds) {
        return addSec(startTime, (float) seconds);
    }

    public static String addSec(String startTime, float seconds) {
        // Seconds become milliseconds through a long cast, so fractions down to a millisecond are
        // kept. 10:00:00 plus 90.5 s shows as "10:01:30".
        Date parsed = parseDate(startTime);
        if (parsed == null) {
            try {
                parsed = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).parse(startTime);
            } catch (Exception e) {
                return "";
            }
        }
        return format(new Date(parsed.getTime() + (long) (seconds * 1000)), "HH:mm:ss");
    }

    /**
     * "HH:mm:ss" or a full stamp as the clock time in 12-hour form when the device uses it.
     */
    public static String format24_12(String time) {
        // The result is built with the 12-hour pattern whichever form was parsed. Input that
        // neither parseDate nor "HH:mm:ss" reads comes back unchanged.
        Date parsed = parseDate(time);
        try {
            if (parsed == null) {
                parsed = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).parse(time);
            }
        } catch (Exception e) {
            return time;
        }
        return format(parsed, "hh:mm a");
    }

    /**
     * "12" or "24": the user's time format ("timeFormatUnit"), as the screens show times
     * (UnitDateTime.getTimeByUserFormat), so the text they show reads back.
     */
    public static String getSystemTimeFormat(Context context) {
        // Only the stored text "12" gives "12". Unset, or any other value, gives "24".
        return "12".equals(getPreferences(context, "timeFormatUnit", 2)) ? "12" : "24";
    }

    /**
     * The device's time zone, with its offset from GMT at this moment.
     */
    public static com.galridex.models.TimeZoneModel displayTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // getOffset at this moment includes daylight saving. An offset of 330 minutes gives
        // "GMT+05:30", and -210 gives "GMT-03:30".
        int minutes = zone.getOffset(System.currentTimeMillis()) / 60000;
        String offset = String.format(Locale.ENGLISH, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
        return new com.galridex.models.TimeZoneModel(offset, zone.getID(), zone.getDisplayName(Locale.ENGLISH));
    }

    // ---------------------------------------------------------------- numbers and units

    public static float round(float value, int places) {
        // Going through Float.toString avoids the float's binary error, so 2.675f rounds to 2.68
        // instead of 2.67. Halves round up, away from zero.
        return new BigDecimal(Float.toString(value)).setScale(places, RoundingMode.HALF_UP).floatValue();
    }

    public static double round(double value, int places) {
        return roundDouble(value, places);
    }

    public static double roundDouble(double value, int places) {
        // Same approach for doubles: Double.toString gives the shortest decimal text, and HALF_UP
        // then rounds it.
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static String roundToOneDigit(float value) {
        // String.format rounds half up, and the English locale keeps the point as the decimal
        // separator.
        return String.format(Locale.ENGLISH, "%.1f", value);
    }

    /**
     * A count as a whole number: "6230.0" shows as "6230".
     */
    public static String displaySteps(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        try {
            // The cast truncates, so "6230.9" shows as "6230". Text that is not a number comes
            // back unchanged, and an empty value shows as "0".
            return String.valueOf((long) Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static String displaySteps(int value) {
        return String.valueOf(value);
    }

    /**
     * Indian digit grouping: 125000 shows as "1,25,000".
     */
    public static String getCurrrancyFormatedValue(int value) {
        // The locale is fixed, so the grouping does not follow the device language.
        return NumberFormat.getNumberInstance(new Locale("en", "IN")).format(value);
    }

    public static String getCurrrancyFormatedValue(String value) {
        try {
            // Only whole numbers fit: "1250.50" fails to parse and is returned unchanged.
            return getCurrrancyFormatedValue(Integer.parseInt(value.trim()));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Decimal hours as "hh:mm:ss" for "duration", and as "mm:ss" for "pace" (hours per km or mi).
     */
    public static String getTimeFromDecimal(float value, String type) {
        // Hours become rounded seconds. For duration 1.5 h is 5400 s, shown as "01:30:00". For
        // pace 0.1 h is 360 s, shown as "06:00".
        long seconds = Math.round(value * 3600);
        if ("duration".equalsIgnoreCase(type)) {
            return twoDigitString(seconds / 3600) + ":" + twoDigitString((seconds % 3600) / 60) + ":" + twoDigitString(seconds % 60);
        }
        return twoDigitString(seconds / 60) + ":" + twoDigitString(seconds % 60);
    }

    /**
     * Pace in decimal minutes as "m'ss\"".
     */
    public static String getTimeFromDecimalForPace(float value, String type) {
        // An infinite or NaN pace is shown as 0'00".
        if (Float.isInfinite(value) || Float.isNaN(value)) {
            value = 0;
        }
        // 5.5 minutes is 330 s, shown as 5'30".
        long seconds = Math.round(value * 60);
        return (seconds / 60) + "'" + twoDigitString(seconds % 60) + "\"";
    }

    /**
     * Decimal hours spent in a heart-rate zone as "1 hr 05 min" or "12 min".
     */
    public static String getTimeFromDecimalMInHour(float hours, String type) {
        // 1.75 h is 105 minutes, shown as "1 hr 45 min". 0.2 h is 12 minutes, shown as "12 min".
        long minutes = Math.round(hours * 60);
        if (minutes >= 60) {
            return (minutes / 60) + " hr " + twoDigitString(minutes % 60) + " min";
        }
        return minutes + " min";
    }

    /**
     * Decimal minutes as minutes.seconds ("5.30" for five and a half minutes), for plotting.
     */
    public static String getTimeFromDecimalForPaceCal(float value) {
        if (Float.isInfinite(value) || Float.isNaN(value)) {
            value = 0;
        }
        // 5.5 is 330 s, shown as "5.30": the part after the point is seconds, not a decimal
        // fraction.
        long seconds = Math.round(value * 60);
        return (seconds / 60) + "." + twoDigitString(seconds % 60);
    }

    public static String getTimeFromDecimalAvgPaceCal(float value) {
        return getTimeFromDecimalForPaceCal(value);
    }

    /**
     * 1530 shows as "1.5K", 2400000 as "2.4M".
     */
    public static String getLikeCountConverted(int count) {
        // Negative counts show as "0". The "#.#" pattern drops a trailing zero: 1000 gives "1K",
        // and 1999 rounds to "2K".
        if (count < 1000) {
            return String.valueOf(Math.max(count, 0));
        }
        if (count < 1000000) {
            return new DecimalFormat("#.#").format(count / 1000f) + "K";
        }
        return new DecimalFormat("#.#").format(count / 1000000f) + "M";
    }

    public static float getKmtoMiles(float km) {
        // 0.621371 is the rounded inverse of 1.609344 km per mile, so converting there and back
        // can differ in the last digits.
        return km * 0.621371f;
    }

    public static float getMilestoKm(float miles) {
        return miles * 1.609344f;
    }

    public static float getMilesValueFromKM(int km) {
        // Rounded to two places: 5 km gives 3.11 mi.
        return round(km * 0.621371f, 2);
    }

    public static int meterToCm(int meters) {
        return meters * 100;
    }

    public static float celsiusTofahrenheit(float celsius) {
        // Rounded to one place: 37 °C gives 98.6 °F.
        return round(celsius * 9f / 5f + 32f, 1);
    }

    public static float fahrenheitToCelsius(float fahrenheit) {
        return round((fahrenheit - 32f) * 5f / 9f, 1);
    }

    public static float getPoundsFromKGConversion(float kg) {
        // Rounded to one place: 70 kg gives 154.3 lb.
        return round(kg * 2.20462f, 1);
    }

    public static double millilitersToLiters(double milliliters) {
        return milliliters / 1000d;
    }

    public static String getRankingSuffix(int rank) {
        // 11, 12 and 13, and 111 to 113 and so on, take "th" before the last-digit rule applies:
        // 21 gives "21st", and 112 gives "112th".
        int lastTwo = rank % 100;
        if (lastTwo >= 11 && lastTwo <= 13) {
            return rank + "th";
        }
        switch (rank % 10) {
            case 1:
                return rank + "st";
            case 2:
                return rank + "nd";
            case 3:
                return rank + "rd";
            default:
                return rank + "th";
        }
    }

    /**
     * A rating text rounded to the given places; "0" when it is not a number.
     */
    public static String getRating(String rating, int places) {
        try {
            // "4.25" with one place gives 4.3. The result is a double's text, so 4 shows as "4.0",
            // and anything that is not a number gives "0".
            return String.valueOf(roundDouble(Double.parseDouble(rating), places));
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Whole percent of done against target, capped at 100.
     */
    public static int getProgressPercentage(String done, String target) {
        try {
            double total = Double.parseDouble(target);
            if (total <= 0) {
                return 0;
            }
            // Done over target as a whole percent, truncated and capped: 4500 of 6000 gives 75,
            // and 7000 gives 100. A zero or negative target, or text that is not a number, gives
            // 0.
            return (int) Math.min(100, Double.parseDouble(done) * 100 / total);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The number in a savings label such as "Save 20%"; 0 when there is none.
     */
    public static float getPercentagesFromSaveText(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // Takes the first number in the text, decimals allowed: "Save 12.5% today" gives 12.5. A
        // minus sign is not read.
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("(\\d+(?:\\.\\d+)?)").matcher(text);
        return matcher.find() ? Float.parseFloat(matcher.group(1)) : 0;
    }

    /**
     * Seconds rounded up to the next 150-second (2.5 minute) bucket.
     */
    public static long get2_5MinBuckett(int seconds) {
        // Math.ceil rounds up to the next multiple of 150: 151 gives 300, while 150 and 0 stay as
        // they are.
        return (long) Math.ceil(seconds / 150d) * 150;
    }

    /**
     * Seconds rounded up to the next 10-minute bucket.
     */
    public static long get10Bucket(int seconds) {
        // Rounds up to the next multiple of 600: 601 gives 1200, and 600 stays 600.
        return (long) Math.ceil(seconds / 600d) * 600;
    }

    /**
     * Hours and minutes of a fast in milliseconds, as the bracket label "12-16 hrs".
     */
    public static String getFastingBracket(long millis) {
        // Whole hours, truncated: a fast of 15 h 59 min is still in "12-16 hrs".
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        if (hours < 12) {
            return "0-12 hrs";
        } else if (hours < 16) {
            return "12-16 hrs";
        } else if (hours < 20) {
            return "16-20 hrs";
        }
        return "20+ hrs";
    }

    /**
     * Callers use the returned index as a grid position, so the order here must match the
     * onboarding choices.
     */
    private static final int[] STEP_TARGETS = {2000, 4000, 6000, 8000, 10000, 12000};
    private static final int[] SKIP_TARGETS = {250, 500, 1000, 1500, 2000, 3000};

    private static int nearestIndex(int[] values, int target) {
        // The strict less-than keeps the lower choice on a tie: 3000 against 2000 and 4000 gives
        // index 0.
        int best = 0;
        for (int i = 1; i < values.length; i++) {
            if (Math.abs(values[i] - target) < Math.abs(values[best] - target)) {
                best = i;
            }
        }
        return best;
    }

    /**
     * Grid position of the steps target among the onboarding choices.
     */
    public static int getTargetStepIndex(int target) {
        return nearestIndex(STEP_TARGETS, target);
    }

    public static int getTargetSkipIndex(int target) {
        return nearestIndex(SKIP_TARGETS, target);
    }

    // ---------------------------------------------------------------- linked tracker and sources

    /**
     * Type keyword of the linked GalriDex tracker ("tracker", "stride", "smartvital",
     * "smartvital2max", ...), as the tracker list names them; "" when none is linked.
     */
    private static String getTrackerType(Context context) {
        if (!isMacIdAvailable(context)) {
            return "";
        }
        // Trimmed and lower-cased so the keyword checks below compare exactly. Without a stored
        // address there is no type, whatever the stored type says.
        String type = (String) getPreferences(context, "tracker_type", 2);
        return type == null ? "" : type.trim().toLowerCase(Locale.ENGLISH);
    }

    private static boolean isTrackerType(Context context, String... types) {
        // Exact match against any of the listed keywords. An unlinked tracker gives "" and matches
        // none.
        String type = getTrackerType(context);
        for (String t : types) {
            if (t.equals(type)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMacIdAvailable(Context context) {
        // A tracker counts as linked when an address is stored, so every type check here turns
        // false once "mac_id" is cleared.
        return !TextUtils.isEmpty((String) getPreferences(context, "mac_id", 2));
    }

    public static boolean isStride(Context context) {
        return isTrackerType(context, "stride");
    }

    public static boolean isSmartVital(Context context) {
        return isTrackerType(context, "smartvital");
    }

    public static boolean isSmartVitalJuniorBand(Context context) {
        return isTrackerType(context, "smartvitaljunior");
    }

    public static boolean isSmartVital2HDBand(Context context) {
        return isTrackerType(context, "smartvital2");
    }

    public static boolean isSmartVital2MaxBand(Context context) {
        return isTrackerType(context, "smartvital2max");
    }

    public static boolean isSmartVitalPlusSVBand(Context context) {
        return isTrackerType(context, "smartvitalplus");
    }

    public static boolean isSmartVitalHDBand(Context context) {
        return isTrackerType(context, "smartvitalhd");
    }

    public static boolean isSmartVitalLiteBand(Context context) {
        return isTrackerType(context, "smartvitallite");
    }

    public static boolean isSmartVitalLiteMaxBand(Context context) {
        return isTrackerType(context, "smartvitalmax");
    }

    public static boolean isSmartSpo2Band(Context context) {
        return isTrackerType(context, "smartvitalspo2");
    }

    public static boolean isUltraTracker(Context context) {
        return isTrackerType(context, "goqiiultra");
    }

    public static boolean isStreamTracker(Context context) {
        return isTrackerType(context, "goqiistream");
    }

    /** The trackers the setup links and talks to through the Inx Fit SDK (com.teldazo.BleSdkWrapper). */
    public static boolean isInxFitTracker(Context context) {
        // The same five keywords that isScanButtonShow lists for the setup screen, all of them
        // also in isNewMCUTrackers.
        return isTrackerType(context, "smartvitallite", "smartvitalmax", "smartvitalspo2", "goqiiultra", "goqiistream");
    }

    /**
     * The bands that sync from a device-info and a step-data request (BleManager.syncBand): the Vital
     * line and the trackers on the newer microcontroller.
     */
    public static boolean isVitalBand(Context context) {
        // Also true for every keyword of isNewMCUTrackers, besides the seven listed here.
        return isNewMCUTrackers(context) || isTrackerType(context, "vital", "vital2", "vital4", "ecg", "temperature", "gps", "beat");
    }

    public static boolean isVital2Band(Context context) {
        return isTrackerType(context, "vital2");
    }

    public static boolean isVital4Band(Context context) {
        return isTrackerType(context, "vital4");
    }

    public static boolean isGPSBand(Context context) {
        return isTrackerType(context, "gps");
    }

    public static boolean isECGBand(Context context) {
        return isTrackerType(context, "ecg");
    }

    public static boolean isTemperatureBand(Context context) {
        return isTrackerType(context, "temperature");
    }

    public static boolean isBeatAndAbove(Context context) {
        // The five keywords of isAboveBeat plus "beat".
        return isTrackerType(context, "beat", "vital2", "vital4", "ecg", "temperature", "gps");
    }

    public static boolean isAboveBeat(Context context) {
        return isTrackerType(context, "vital2", "vital4", "ecg", "temperature", "gps");
    }

    public static boolean isAboveVitalBand(Context context) {
        return isTrackerType(context, "vital2", "vital4", "ecg", "temperature", "gps");
    }

    public static boolean isECGFeatureHdBand(Context context) {
        return isTrackerType(context, "smartvitalhd", "smartvital2");
    }

    /**
     * The trackers built on the newer microcontroller: the Smart Vital family and its successors.
     */
    public static boolean isNewMCUTrackers(Context context) {
        // Eleven keywords, which include all five of isInxFitTracker, so any tracker that passes
        // that check passes this one too.
        return isTrackerType(context, "smartvital", "smartvitaljunior", "smartvital2", "smartvital2max", "smartvitalplus",
                "smartvitalhd", "smartvitallite", "smartvitalmax", "smartvitalspo2", "goqiiultra", "goqiistream");
    }

    public static boolean isTemperatureFeatureAvailable(Context context) {
        // True for the temperature band and for three of the newer types.
        return isTemperatureBand(context) || isSmartVital2HDBand(context) || isSmartVital2MaxBand(context) || isSmartVitalHDBand(context);
    }

    public static boolean isSpO2FeatureAvailable(Context context) {
        return isSmartSpo2Band(context) || isSmartVital(context) || isSmartVital2HDBand(context) || isSmartVital2MaxBand(context)
                || isSmartVitalPlusSVBand(context) || isSmartVitalHDBand(context) || isUltraTracker(context);
    }

    public static boolean isBpFeatureAvailable(Context context) {
        return isSmartVital(context) || isSmartVital2HDBand(context) || isSmartVital2MaxBand(context) || isSmartVitalPlusSVBand(context)
                || isSmartVitalHDBand(context);
    }

    public static boolean isWomenCareFeature(Context context) {
        // Every type of isNewMCUTrackers except the junior band.
        return isNewMCUTrackers(context) && !isSmartVitalJuniorBand(context);
    }

    /**
     * Band types whose setup screen offers the QR-code scan.
     */
    public static boolean isScanButtonShow(String deviceType) {
        // Takes a type text directly rather than reading the linked tracker, so it works before a
        // tracker is linked. Case is ignored.
        return deviceType != null && (deviceType.equalsIgnoreCase("smartvitallite") || deviceType.equalsIgnoreCase("smartvitalmax")
                || deviceType.equalsIgnoreCase("smartvitalspo2") || deviceType.equalsIgnoreCase("goqiiultra")
                || deviceType.equalsIgnoreCase("goqiistream"));
    }

    /**
     * Stride names come from the server as a comma-separated list.
     */
    public static boolean isStrideDeviceName(Context context, String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return false;
        }
        // Both sides are trimmed and compared ignoring case, so a stored " A, B " matches "b". An
        // empty device name or an empty stored list gives false.
        String names = (String) getPreferences(context, "key_stride_device_names", 2);
        if (TextUtils.isEmpty(names)) {
            return false;
        }
        for (String name : names.split(",")) {
            if (name.trim().equalsIgnoreCase(deviceName.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first GalriDex trackers advertise a plain name and bind by request instead of passcode.
     */
    public static boolean isOldTracker(String deviceName) {
        // An exact name after trimming, case ignored. Longer names that merely contain it do not
        // match.
        return deviceName != null && deviceName.trim().equalsIgnoreCase("galridex");
    }

    public static boolean isStepsTrackingGalriDexDevices(com.galridex.models.AppSelectionDataModel model) {
        // Matches on the list item's keyword, not on the linked tracker. Any keyword starting with
        // "smartvital" counts.
        String keyword = model == null || model.getKeyword() == null ? "" : model.getKeyword().toLowerCase(Locale.ENGLISH);
        return keyword.equals("tracker") || keyword.equals("stride") || keyword.startsWith("smartvital")
                || keyword.equals("goqiiultra") || keyword.equals("goqiistream");
    }

    public static boolean isTrackerConnected(Context context) {
        // Needs both a stored address and the band status text "linked", in any case, from
        // CommonEnviornment.
        return isMacIdAvailable(context) && "linked".equalsIgnoreCase(CommonEnviornment.bandStatus);
    }

    public static boolean isPhoneSensorConnected(Context context) {
        // Type 0 gives false when unset, so unboxing the result cannot meet null.
        return (Boolean) getPreferences(context, "phonesync", 0);
    }

    public static boolean isPhoneSensorExist(Context context) {
        android.hardware.SensorManager sensorManager = (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a step-counter sensor the phone cannot count steps by itself.
        return sensorManager != null && sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_STEP_COUNTER) != null;
    }

    /**
     * A tracker, the phone's sensor, Google Fit, Garmin or Fitbit feeds the step count.
     */
    public static boolean isStepSourceConnected(Context context) {
        // The checks run in order and stop at the first true. Each stored connection flag defaults
        // to false.
        return isMacIdAvailable(context) || isPhoneSensorConnected(context)
                || (Boolean) getPreferences(context, "google_fit_server_connected", 0)
                || (Boolean) getPreferences(context, "key_is_garmin_connected", 0)
                || (Boolean) getPreferences(context, "key_fitbit", 0);
    }

    public static boolean isSkipRopeMacAvailable(Context context) {
        return !TextUtils.isEmpty((String) getPreferences(context, "skipping_mac", 2));
    }

    public static boolean isWeighingScaleMacAvailable(Context context) {
        return !TextUtils.isEmpty((String) getPreferences(context, "weighing_mac", 2));
    }

    public static boolean isGMacAvailable(Context context) {
        return !TextUtils.isEmpty((String) getPreferences(context, "gardarex_mac", 2));
    }

    public static String getBandLastSyncDate(Context context) {
        return (String) getPreferences(context, "deviceLastSyncDate", 2);
    }

    public static void saveBandLastSyncDate(Context context, String date) {
        saveStringPreferences(context, "deviceLastSyncDate", date);
    }

    /**
     * Firmware from 2.6.02 on answers calls and messages with the caller's name.
     */
    public static boolean fwVersion(String firmwareVersion) {
        // The dots are dropped and the digits read as one number: "2.6.02" is 2602 and passes,
        // while "2.5.10" is 2510 and does not.
        return firmwareNumber(firmwareVersion) >= 2602;
    }

    /**
     * Firmware from 2.7.00 sleeps automatically.
     */
    public static boolean autoSleepfwVersion(String firmwareVersion) {
        return firmwareNumber(firmwareVersion) >= 2700;
    }

    /**
     * Instant trackers report firmware of the 2.6 line or later.
     */
    public static boolean checkBandVersion(String firmwareVersion) {
        return firmwareNumber(firmwareVersion) >= 2600;
    }

    private static int firmwareNumber(String firmwareVersion) {
        if (TextUtils.isEmpty(firmwareVersion)) {
            return 0;
        }
        try {
            // Only digits and dots parse. Text such as "v2.6" fails and counts as 0, and "2.6.2"
            // reads as 262.
            return Integer.parseInt(firmwareVersion.replace(".", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static final String[] TRACKER_ICON_PACKAGES = {
            "com.whatsapp", "com.facebook.katana", "com.facebook.orca", "com.instagram.android", "com.twitter.android",
            "com.google.android.gm", "com.skype.raider", "com.linkedin.android", "org.telegram.messenger", "com.snapchat.android"};

    /**
     * Apps whose own icon the tracker shows with a notification.
     */
    public static boolean isIconsAvailableInTracker(String packageName) {
        // Exact package names. Any app not in the list gives false.
        for (String name : TRACKER_ICON_PACKAGES) {
            if (name.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The address the tracker advertises in firmware-update mode: the last byte plus one.
     */
    public static String getModifiedAddress(String macAddress) {
        if (TextUtils.isEmpty(macAddress) || macAddress.length() < 2) {
            return macAddress;
        }
        // The last two characters are read as a hex byte and one is added, wrapped to one byte:
        // "A5" becomes "A6", and "FF" becomes "00" with no carry into the byte before. Characters
        // that are not hex make parseInt throw.
        int last = Integer.parseInt(macAddress.substring(macAddress.length() - 2), 16);
        return macAddress.substring(0, macAddress.length() - 2) + String.format(Locale.ENGLISH, "%02X", (last + 1) & 0xFF);
    }

    public static boolean checkBluetoothEnable(Context context) {
        // A device without a Bluetooth adapter reads as not enabled.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @SuppressWarnings("MissingPermission")
    public static void enableBluetooth(Activity activity) {
        // Shows the system prompt, and the answer reaches the activity's onActivityResult with
        // request code 1001. On Android 12 and later this needs the connect permission.
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1001);
    }

    private static String[] blePermissions() {
        if (isAndroid12()) {
            // The same set that isPermissionsEnabled checks, so granting this request makes that
            // check true.
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public static void checkForBLEPermissions(Activity activity) {
        if (!isPermissionsEnabled(activity)) {
            // The answer arrives in the activity's onRequestPermissionsResult with request code
            // 1002.
            androidx.core.app.ActivityCompat.requestPermissions(activity, blePermissions(), 1002);
        }
    }

    /**
     * Asks for the Bluetooth permissions; when they are already held the callback hears at once.
     */
    public static void checkForBLEPermissionsWithCallBack(Activity activity, com.galridex.ScalePermissionInterface callback) {
        if (isPermissionsEnabled(activity)) {
            // Called with 1002, the code the request uses, so the caller handles both paths in one
            // place.
            callback.onSetResultCallBack(1002);
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(activity, blePermissions(), 1002);
        }
    }

    /**
     * The linked tracker as a device to connect to; with no address the stored one is used.
     */
    @SuppressWarnings("MissingPermission")
    public static com.teldazo.bean.BleDevice createBleDeviceForLite(Context context, String macAddress) {
        com.teldazo.bean.BleDevice device = new com.teldazo.bean.BleDevice();
        device.mDeviceAddress = TextUtils.isEmpty(macAddress) ? (String) getPreferences(context, "mac_id", 2) : macAddress;
        device.mDeviceName = (String) getPreferences(context, "device_name", 2);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice throws on a malformed address, hence the check. bluetoothDevice stays
        // unset when the address is invalid or there is no adapter.
        if (adapter != null && BluetoothAdapter.checkBluetoothAddress(device.mDeviceAddress)) {
            device.bluetoothDevice = adapter.getRemoteDevice(device.mDeviceAddress);
        }
        return device;
    }

    @SuppressWarnings("MissingPermission")
    public static void createBond(BluetoothDevice device) {
        // Acts only from BOND_NONE, so a device that is bonding or already bonded is left alone.
        // createBond is asynchronous, and its outcome comes later by broadcast.
        if (device != null && device.getBondState() == BluetoothDevice.BOND_NONE) {
            device.createBond();
        }
    }

    /**
     * Forgets the pairing with the device of that address.
     */
    public static void unpairDevice(String macAddress) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            return;
        }
        try {
            BluetoothDevice device = adapter.getRemoteDevice(macAddress);
            // removeBond is not public API, so it is called by reflection, and any failure is
            // logged.
            device.getClass().getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    public static int genrateSecureRand() {
        // A four-digit number from 1000 to 9999 inclusive.
        return 1000 + new SecureRandom().nextInt(9000);
    }

    /**
     * Whether ten minutes have passed since the last tracker sync.
     */
    public static boolean isTenMinutsCompleted(Context context) {
        return minutesSinceSync(context) >= 10;
    }

    public static boolean isFifteenMinutsMore(Context context) {
        return minutesSinceSync(context) >= 15;
    }

    private static long minutesSinceSync(Context context) {
        Date last = parseDate(getBandLastSyncDate(context));
        // With no readable stored sync date the gap counts as unlimited, so both minute checks
        // above return true.
        return last == null ? Long.MAX_VALUE : TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - last.getTime());
    }

    public static void updateBatteryStatus(Context context, int level, android.widget.ImageView imageView, String firmwareVersion) {
        if (imageView == null) {
            return;
        }
        // The level is the battery percentage, and setImageLevel lets a level-aware drawable
        // choose what to show. The same percentage with a % sign becomes the content description.
        imageView.setImageLevel(level);
        imageView.setContentDescription(level + "%");
    }

    // ---------------------------------------------------------------- targets

    public static int getStepsTarget(Context context) {
        // Stored as text: a value such as "7500.0" is read through a float and cut to 7500. Unset
        // or unreadable gives 6000.
        return parseInt((String) getPreferences(context, "userStepsTarget", 2), 6000);
    }

    /**
     * The sleep target is stored in hours ("7" or "7.5").
     */
    public static int getSleepTargetInMinutes(Context context) {
        String target = (String) getPreferences(context, "userSleepTarget", 2);
        try {
            // Hours to minutes: "7.5" gives 450. Unset or unreadable gives 420, which is seven
            // hours.
            return Math.round(Float.parseFloat(target) * 60);
        } catch (Exception e) {
            return 420;
        }
    }

    public static int getWaterTargetInMililitres(Context context) {
        // Unset or unreadable gives 2000 ml.
        return parseInt((String) getPreferences(context, "userWaterTarget", 2), 2000);
    }

    public static int getSkipsTarget(Context context) {
        int target = (Integer) getPreferences(context, "skipping_target", 1);
        // Stored as an int, where 0, which is also the unset value, stands for 1000.
        return target == 0 ? 1000 : target;
    }

    /**
     * Stride length in centimetres from the user's height (0.415 of it).
     */
    public static long getStrideLength(Context context) {
        float height = 0;
        try {
            height = Float.parseFloat((String) getPreferences(context, "userHeight", 2));
        } catch (Exception e) {
            height = 0;
        }
        // Height in cm times 0.415, rounded: 170 cm gives 70.55, so 71 cm. An unset height gives
        // 0.
        return Math.round(height * 0.415);
    }

    /**
     * Today's steps against the target, as a whole percent.
     */
    public static int getStepsPercentage(Context context) {
        int target = getStepsTarget(context);
        int steps = (Integer) getPreferences(context, "TODAYSETPS", 1);
        // Integer arithmetic: 4500 * 100 / 6000 = 75, capped at 100. A zero target gives 0.
        return target <= 0 ? 0 : Math.min(100, steps * 100 / target);
    }

    private static int parseInt(String value, int fallback) {
        try {
            // Goes through a float, so "12.9" gives 12. Null or text that is not a number gives
            // the fallback.
            return (int) Float.parseFloat(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public static int getLowHeartRateValue(Context context) {
        int value = (Integer) getPreferences(context, "LOW_HEART_RATE_ALERT_VALUE", 1);
        // 0, the unset value, means the default of 40 bpm, so a stored 0 reads as 40.
        return value == 0 ? 40 : value;
    }

    public static int getHighHeartRateValue(Context context) {
        int value = (Integer) getPreferences(context, "HIGH_HEART_RATE_ALERT_VALUE", 1);
        // 0, the unset value, means the default of 150 bpm.
        return value == 0 ? 150 : value;
    }

    public static void saveLowHeartRateValue(Context context, int value) {
        saveIntPreferences(context, "LOW_HEART_RATE_ALERT_VALUE", value);
    }

    public static void saveHighHeartRateValue(Context context, int value) {
        saveIntPreferences(context, "HIGH_HEART_RATE_ALERT_VALUE", value);
    }

    // ---------------------------------------------------------------- user state

    public static boolean isActive(Context context) {
        // Type 0 gives false when the flag has never been stored.
        return (Boolean) getPreferences(context, "userStatusActive", 0);
    }

    public static boolean isFremiumUser(Context context) {
        return (Boolean) getPreferences(context, "freemium", 0);
    }

    public static boolean isCorporate(Context context) {
        String value = (String) getPreferences(context, "is_corporate", 2);
        // "Y" in either case or "1" counts as corporate. Unset gives "", which reads as false.
        return "Y".equalsIgnoreCase(value) || "1".equals(value);
    }

    public static String getCorporateType(Context context) {
        return (String) getPreferences(context, "corporate_name", 2);
    }

    /**
     * The coach profile opens online, or offline once the coach's details are stored.
     */
    public static boolean isOfflineCoachProfile(Context context) {
        // True whenever there is a connection. Offline it is true only when a coach name is
        // stored.
        return isNetworkAvailable(context) || !TextUtils.isEmpty((String) getPreferences(context, "coach_name", 2));
    }

    public static String getWalletMPin(Context context) {
        return (String) getPreferences(context, "key_wallet_mpin", 2);
    }

    public static void saveWalletMPin(Context context, String pin) {
        saveStringPreferences(context, "key_wallet_mpin", pin);
    }

    public static String getGpsFileUrl(Context context) {
        return (String) getPreferences(context, "GPS_FILE_URL", 2);
    }

    public static void saveGpsFileUrl(Context context, String url) {
        saveStringPreferences(context, "GPS_FILE_URL", url);
    }

    public static void saveAnalyticsId(Context context, String analyticsId) {
        // An empty id keeps the one stored before.
        if (!TextUtils.isEmpty(analyticsId)) {
            saveStringPreferences(context, "ANALYTICS_ID", analyticsId);
        }
    }

    public static void savePublicAddress(Context context, boolean sendPublicAddress) {
        saveBooleanPreferences(context, "key_send_public_address", sendPublicAddress);
    }

    public static boolean getPublicAddress(Context context) {
        return (Boolean) getPreferences(context, "key_send_public_address", 0);
    }

    public static void saveDownloadEndDate(Context context) {
        saveStringPreferences(context, "key_download_end_date", getCurrentDate());
    }

    public static String getFoodCountryCode(Context context) {
        return (String) getPreferences(context, "food_country_code", 2);
    }

    public static String getCountryForLoginSignup(Context context) {
        // The saved network country wins. Without it, the ISO code of the current mobile network
        // is used. The result is upper-case, or "" when neither is known.
        String country = (String) getPreferences(context, "key_network_country", 2);
        if (TextUtils.isEmpty(country)) {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            country = tm == null ? "" : tm.getNetworkCountryIso();
        }
        return country == null ? "" : country.toUpperCase(Locale.ENGLISH);
    }

    /**
     * Whether any of call, message or app notifications is sent to the tracker.
     */
    public static boolean getNotificationFlag(Context context) {
        return (Boolean) getPreferences(context, "notificationmode", 0);
    }

    /**
     * Brings the stored notification mode in line with the call, message and app switches.
     */
    public static void setNotificationFlag(Context context) {
        // All three switches default to false, so with none stored the mode is saved as off.
        boolean anyOn = (Boolean) getPreferences(context, "call_notification", 0)
                || (Boolean) getPreferences(context, "sms_notification", 0)
                || (Boolean) getPreferences(context, "apps_notification", 0);
        saveBooleanPreferences(context, "notificationmode", anyOn);
    }

    public static String getQuizKey(Context context) {
        String keys = (String) getPreferences(context, "key_quiz_keys", 2);
        // Gives "0" when nothing is stored.
        return TextUtils.isEmpty(keys) ? "0" : keys;
    }

    public static void updateKey(Context context, String keys) {
        saveStringPreferences(context, "key_quiz_keys", keys);
    }

    // ---------------------------------------------------------------- files and media

    public static String getCacheDir(Context context) {
        // Uses the external cache when it is available, else the internal one. Both are private to
        // the app and removed with it.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The app's picture folder, made when missing.
     */
    public static File getFolderPath(Context context) {
        // Uses external app files when available, else internal storage, with a fixed subfolder
        // inside.
        File folder = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), "GalriDex");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public static File getLocalDirectory(Context context, String name) {
        // Inside internal storage. The name may contain subfolders, which mkdirs creates as well.
        File folder = new File(context.getFilesDir(), name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public static boolean isFilePresent(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExist(Context context, String path) {
        return isFilePresent(path);
    }

    /**
     * Whether the file is there with some content.
     */
    public static boolean getFileLength(String path) {
        // Also false for a missing file, because length() reports 0 for it.
        return !TextUtils.isEmpty(path) && new File(path).length() > 0;
    }

    public static void deleteFolders(File file) {
        // Depth first: a folder's children are deleted before the folder, because delete removes
        // only an empty folder. Failed deletes are ignored.
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolders(child);
            }
        }
        file.delete();
    }

    /**
     * Moves a downloaded video into the app's private storage under its id.
     */
    public static void moveFile(Context context, String sourcePath, String videoId) {
        File source = new File(sourcePath);
        if (!source.exists()) {
            return;
        }
        File target = new File(getLocalDirectory(context, "videos"), videoId + ".mp4");
        // renameTo works only within one file system. When it fails, for instance from shared
        // storage to internal storage, the file is copied and the source deleted. The copy
        // overwrites any file already named after this id.
        if (!source.renameTo(target)) {
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
                source.delete();
            } catch (IOException e) {
                printStackTrace(e);
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1. Neither stream is closed here, because the
        // callers' try blocks close them.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static void savePic(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // Parent folders are made first, then the bitmap is written as JPEG at quality 90.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            printStackTrace(e);
        }
    }

    public static Uri getImageUri(Context context, Bitmap bitmap) {
        File file = new File(getCacheDir(context), "share_" + System.currentTimeMillis() + ".jpg");
        savePic(bitmap, file.getAbsolutePath());
        // A new file is made on each call, named by the time in milliseconds. getUriForFile throws
        // unless a provider with this authority covers the cache folder.
        return androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void grantUriReadWrirePermission(Context context, Intent intent, Uri uri) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Besides the flags on the intent, each app that can handle the intent also gets an
        // explicit grant for the URI.
        List<android.content.pm.ResolveInfo> handlers = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (android.content.pm.ResolveInfo info : handlers) {
            context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    public static Bitmap getVideoThumb(String path, int kind) {
        // kind 0 stands for MINI_KIND, and other values pass through as the MediaStore kind. The
        // platform returns null when no frame can be read.
        return ThumbnailUtils.createVideoThumbnail(path, kind == 0 ? MediaStore.Images.Thumbnails.MINI_KIND : kind);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        switch (orientation) {
            case androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case androidx.exifinterface.media.ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case androidx.exifinterface.media.ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            default:
                return bitmap;
        }
        // The input is recycled once a new bitmap exists, so callers must use only the returned
        // one afterwards. Orientations not handled here return the input untouched.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        // Crops the centred square: a 400×300 image uses x from 50 to 350. SRC_IN keeps the photo
        // only where the circle was drawn.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect source = new Rect((bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
                (bitmap.getWidth() + size) / 2, (bitmap.getHeight() + size) / 2);
        canvas.drawBitmap(bitmap, source, new RectF(0, 0, size, size), paint);
        return output;
    }

    public static byte[] getByteArray(Serializable object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            printStackTrace(e);
        }
        // On failure the bytes written so far are returned, which may be none.
        return bytes.toByteArray();
    }

    /**
     * Appends the text to the day's file of that table in the app's folder, one entry a line.
     */
    public static void writeToFile(Context context, String data, String tableName) {
        // The file is named after the table and today's yyyy-MM-dd date in the private logs
        // folder. Append mode adds to the day's file, and a new day starts a new file.
        File file = new File(getLocalDirectory(context, "logs"), tableName + "_" + getCurrentDate() + ".txt");
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write((data + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            printStackTrace(e);
        }
    }

    public static String loadJSONFromAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // Read fully, then decoded as UTF-8. A missing asset is logged and gives null.
            return out.toString("UTF-8");
        } catch (IOException e) {
            printStackTrace(e);
            return null;
        }
    }

    public static String ReadFromAssetfile(Context context, String fileName) {
        return loadJSONFromAsset(context, fileName);
    }

    public static String getJson(Context context, String fileName) {
        return loadJSONFromAsset(context, fileName);
    }

    /**
     * Downloads the URL to the path unless the file is already there (or the download is
     * compulsory); true when the file is in place.
     */
    public static boolean imagesDownload(String url, String path, boolean compulsoryDownload) {
        File file = new File(path);
        // An existing non-empty file counts as done unless the download is compulsory. The
        // download does network I/O, so this must run off the main thread.
        if (file.exists() && file.length() > 0 && !compulsoryDownload) {
            return true;
        }
        HttpURLConnection connection = null;
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Any status other than 200 returns false before the file is opened for writing, so an
            // existing file is left as it was.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
            return true;
        } catch (Exception e) {
            printStackTrace(e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static String getMimeType(String path) {
        // The extension is taken from the end of the text read as a URL. Unknown or missing types
        // fall back to the generic binary type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
        return type == null ? "application/octet-stream" : type;
    }

    public static String getFileName(Uri uri) {
        String path = uri == null ? null : uri.getLastPathSegment();
        return path == null ? "" : path;
    }

    public static String getFileNameByUri(Context context, Uri uri) {
        // A content URI asks its provider for the display name. Other schemes, or a provider
        // without that column, use the last path segment.
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            }
        }
        return getFileName(uri);
    }

    /**
     * A local file path for a content or file URI; documents and media are looked up in their
     * providers, anything else is copied into the cache.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Documents from the storage picker and the media provider map to real paths. Documents
        // from other providers fall through to the copy at the end.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                // Only the primary volume maps to a path: an id of "primary:DCIM/a.jpg" gives the
                // external storage root plus "/DCIM/a.jpg". Other volumes go to the copy.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    // The media id after the colon is looked up in the image, video or audio
                    // table, as the prefix says.
                    String path = queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                    if (path != null) {
                        return path;
                    }
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = queryDataColumn(context, uri, null, null);
            // The _data path is used only when the file is actually there, since direct file
            // access may be blocked on newer Android.
            if (path != null && new File(path).exists()) {
                return path;
            }
        }
        // Fallback: the content is copied into the cache, and the copy's path is returned, or null
        // on failure.
        return copyToCache(context, uri);
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        // Reads the deprecated _data column. It gives null when the column is missing, the cursor
        // is empty or the query fails.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // Only the last name part of the display name is kept, so a name containing slashes still
        // gives a file directly in the cache folder. A later copy of the same name replaces the
        // earlier one.
        File file = new File(getCacheDir(context), new File(getFileNameByUri(context, uri)).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            copy(in, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            printStackTrace(e);
            return null;
        }
    }

    /**
     * The image URL asking the image host for that size in pixels; 0 leaves a side free.
     */
    public static String getImageUrlWithSizePx(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Joins with "&" when the URL already has a query: "img.jpg?v=2" at 300 by 0 becomes
        // "img.jpg?v=2&w=300". A side of 0 is left out.
        StringBuilder sized = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
        if (width > 0) {
            sized.append("w=").append(width);
        }
        if (height > 0) {
            sized.append(width > 0 ? "&" : "").append("h=").append(height);
        }
        return sized.toString();
    }

    public static String getImageUrlWithSizeDp(Context context, String url, int widthDp, int heightDp) {
        // Both sides are turned from dp into pixels first. 0 dp stays 0, so that side is left out.
        return getImageUrlWithSizePx(url, dpToPx(context, widthDp), dpToPx(context, heightDp));
    }

    // ---------------------------------------------------------------- text and hashes

    public static String GetMD5HashData(String text) {
        return hash("MD5", text);
    }

    public static String computeSHAHash(String text) {
        return hash("SHA-256", text);
    }

    private static String hash(String algorithm, String text) {
        try {
            // The text is encoded as UTF-8 and then hashed. Each byte becomes two lower-case hex
            // digits, which gives 32 characters for MD5 and 64 for SHA-256. Null text is caught
            // and gives "".
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            printStackTrace(e);
            return "";
        }
    }

    public static boolean isJSONValid(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            // An object is tried first, then an array. Bare values such as "3" or "true" are
            // neither, so they count as invalid.
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            try {
                new JSONArray(text);
                return true;
            } catch (Exception e2) {
                return false;
            }
        }
    }

    public static boolean isValidEmail(CharSequence email) {
        // Matches the whole text against the platform's address pattern. Empty or null is invalid.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * At least 6 characters with a letter and a digit.
     */
    public static boolean isValidPassword(String password) {
        // Needs six or more characters with at least one ASCII letter and one digit: "abc123"
        // passes, while "abcdef" and "12345a" do not (the last being too short).
        return password != null && password.length() >= 6 && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*");
    }

    public static String removeLastComma(String text) {
        if (text == null) {
            return "";
        }
        String trimmed = text.trim();
        // Trims first and removes a single trailing comma: "a,b,," becomes "a,b,".
        return trimmed.endsWith(",") ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
    }

    /**
     * "HEALTHY READS" becomes "Healthy Reads".
     */
    public static String toCamelCase(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuilder result = new StringBuilder();
        // Splitting on runs of whitespace drops extra spaces: "  hello   WORLD " becomes "Hello
        // World".
        for (String word : text.trim().split("\\s+")) {
            if (result.length() > 0) {
                result.append(' ');
            }
            result.append(word.substring(0, 1).toUpperCase(Locale.ENGLISH)).append(word.substring(1).toLowerCase(Locale.ENGLISH));
        }
        return result.toString();
    }

    public static String getCamelCaseTitle(String text) {
        return toCamelCase(text);
    }

    /**
     * A food source or intensity key ("home_made") as a title ("Home Made").
     */
    public static String getCamelCaseFoodTitle(String text) {
        // Null gives "" here, while toCamelCase returns null as it is.
        return text == null ? "" : toCamelCase(text.replace("_", " "));
    }

    /**
     * An activity key ("brisk_walk") as its display text ("Brisk Walk").
     */
    public static String getActivityText(String activity) {
        return getCamelCaseFoodTitle(activity);
    }

    private static String queryParameter(String url, String name) {
        try {
            // An opaque URI, such as a mailto one, makes getQueryParameter throw, and that is
            // caught and given as null.
            return Uri.parse(url).getQueryParameter(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFsnFrom(String url) {
        String fsn = queryParameter(url, "fsn");
        return fsn == null ? "" : fsn;
    }

    public static String getFaiFromUrl(String url) {
        String fai = queryParameter(url, "fai");
        return fai == null ? "" : fai;
    }

    public static String getProductCategories(List<String> categories) {
        // Joined with commas and no spaces. A null list gives "".
        return categories == null ? "" : TextUtils.join(",", categories);
    }

    /**
     * The analytics module name for a store card item type ("product_list" becomes "Product List").
     */
    public static String getModuleName(String itemType) {
        return getCamelCaseFoodTitle(itemType);
    }

    /**
     * The text in the app's language: a string resource named after it (lower case, underscores)
     * when there is one, else the text itself.
     */
    public static String getLocalizedString(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return text;
        }
        // Lower-cases the text and turns each run of other characters into one underscore: "Daily
        // Steps!" becomes "daily_steps_". Without a resource of that name the text comes back
        // unchanged.
        String name = text.trim().toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]+", "_");
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? text : context.getString(id);
    }

    // ---------------------------------------------------------------- JSON and health values

    public static String createJsonArrayOfObjects(List<?> objects) {
        // A null list is written as "[]" rather than "null".
        return new Gson().toJson(objects == null ? new ArrayList<>() : objects);
    }

    public static String createSimplJsonArrayOfObjects(List<?> objects) {
        return createJsonArrayOfObjects(objects);
    }

    public static String createJsonObject(Object object) {
        // Gson writes a null object as the text null.
        return new Gson().toJson(object);
    }

    /**
     * The women's-care settings as the JSON text sent to the server.
     */
    public static String createWomenJsonData(JSONObject settings) {
        return settings == null ? "{}" : settings.toString();
    }

    /**
     * Sets the bit of the day (1 for the 1st) in a month's check-in mask.
     */
    public static long ANDCondition(long checkins, int dayOfMonth) {
        // Sets the day's bit with OR: day 5 turns on bit 5, value 32. Days 1 to 31 fit in a long.
        return checkins | (1L << dayOfMonth);
    }

    public static boolean isCheckedToday(long checkins, int dayOfMonth) {
        // Days start at 1, so bit 0 is unused, as HabitUtils reads the same check-ins.
        return (checkins & (1L << dayOfMonth)) != 0;
    }

    public static String getSpO2Result(int spO2) {
        // 95 and above is Normal, 90 to 94 is Low, and below 90 is Very Low.
        if (spO2 >= 95) {
            return "Normal";
        } else if (spO2 >= 90) {
            return "Low";
        }
        return "Very Low";
    }

    /**
     * Status of a body temperature stored in Fahrenheit.
     */
    public static String getTemperatureResult(Context context, float fahrenheit) {
        // Below 95 is Low, 95 to 99.5 is Normal, up to 100.4 is Elevated, and anything above is
        // High.
        if (fahrenheit < 95f) {
            return "Low";
        } else if (fahrenheit <= 99.5f) {
            return "Normal";
        } else if (fahrenheit <= 100.4f) {
            return "Elevated";
        }
        return "High";
    }

    /**
     * 1 for a male relation, 2 for a female one, 0 when the relation says neither.
     */
    public static int getGender(String relation) {
        if (relation == null) {
            return 0;
        }
        // Trimmed and lower-cased first, so " Mother " gives 2.
        switch (relation.trim().toLowerCase(Locale.ENGLISH)) {
            case "father":
            case "son":
            case "husband":
            case "brother":
            case "grandfather":
            case "male":
                return 1;
            case "mother":
            case "daughter":
            case "wife":
            case "sister":
            case "grandmother":
            case "female":
                return 2;
            default:
                return 0;
        }
    }

    private static final String[] FEED_TYPES = {
            "food", "activity", "water", "sleep", "weight", "karma", "accomplishment", "achievement", "support",
            "generatedfeed", "habitdiscussion", "blog"};

    public static boolean isValidFeedType(String activityType) {
        if (activityType == null) {
            return false;
        }
        // Compared ignoring case. Null or any type not in FEED_TYPES is invalid.
        for (String type : FEED_TYPES) {
            if (type.equalsIgnoreCase(activityType)) {
                return true;
            }
        }
        return false;
    }

    /** A generated feed shows when it is an activity, a smart workout or a player's post (type "post"). */
    public static boolean isValidGeneratedSubFeedType(String subType) {
        return "activity".equalsIgnoreCase(subType) || "smartworkout".equalsIgnoreCase(subType) || "post".equalsIgnoreCase(subType);
    }

    /**
     * Whether a stretch between two GPS points is plausible for the activity: faster than a
     * vehicle for the kind of exercise means a bad fix.
     */
    public static boolean isValidLatLngGraphPlot(int seconds, float meters, String activityType) {
        if (seconds <= 0) {
            return false;
        }
        // Speed in metres per second: cycling allows up to 20 (72 km/h), running up to 8 (28.8
        // km/h), and anything else up to 4 (14.4 km/h). A time of 0 or less is rejected before
        // dividing.
        float speed = meters / seconds;
        String type = activityType == null ? "" : activityType.toLowerCase(Locale.ENGLISH);
        // Substring matches, so "Cycling" and "cycle ride" both fall under cycling, and "Trail
        // Run" falls under running.
        if (type.contains("cycl")) {
            return speed <= 20f;
        } else if (type.contains("run")) {
            return speed <= 8f;
        }
        return speed <= 4f;
    }

    public static boolean isValidLatLng(int seconds, float meters, String exerciseType) {
        return isValidLatLngGraphPlot(seconds, meters, exerciseType);
    }

    /**
     * The route as an encoded polyline, as static map URLs take it.
     */
    public static String loadStaticMap(List<com.google.android.gms.maps.model.LatLng> points) {
        StringBuilder result = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (com.google.android.gms.maps.model.LatLng point : points) {
            // Coordinates are in units of 0.00001 degree. Each point is sent as the change from
            // the point before, and the first point as the change from 0,0.
            long lat = Math.round(point.latitude * 1e5);
            long lng = Math.round(point.longitude * 1e5);
            encodeValue(lat - lastLat, result);
            encodeValue(lng - lastLng, result);
            lastLat = lat;
            lastLng = lng;
        }
        return result.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        // Zig-zag step: the value is doubled, and a negative one is bit-inverted, so the sign sits
        // in the lowest bit: -1 becomes 1 and 1 becomes 2.
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            // Five bits at a time, lowest first. 0x20 marks that more chunks follow, and 63 shifts
            // each chunk into printable ASCII.
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    /**
     * "Morning Run", "Evening Walk" and so on from the start time.
     */
    public static String getGPSActivityTitle(Calendar calendar, String activityType) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String part;
        // Before 12 is Morning, 12 to 16 Afternoon, 17 to 20 Evening, and 21 onward Night: 18:30
        // with "running" gives "Evening Running".
        if (hour < 12) {
            part = "Morning";
        } else if (hour < 17) {
            part = "Afternoon";
        } else if (hour < 21) {
            part = "Evening";
        } else {
            part = "Night";
        }
        return part + " " + toCamelCase(activityType == null ? "" : activityType);
    }

    /**
     * Writes the table as CSV into the app's folder and uploads it: the band's sleep, step detail
     * and blood pressure tables each under their own module.
     */
    public static void exportDBToCsv(Context context, android.database.sqlite.SQLiteDatabase database, String tableName) {
        File file = new File(getFolderPath(context), tableName + ".csv");
        // The header row comes from the column names. Commas inside values are replaced with
        // spaces rather than quoted, so the columns stay aligned, and a null cell is left empty.
        try (Cursor cursor = database.rawQuery("SELECT * FROM " + tableName, null);
             FileOutputStream out = new FileOutputStream(file)) {
            out.write((TextUtils.join(",", cursor.getColumnNames()) + "\n").getBytes(StandardCharsets.UTF_8));
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (i > 0) {
                        row.append(',');
                    }
                    String value = cursor.getString(i);
                    row.append(value == null ? "" : value.replace(",", " "));
                }
                out.write((row + "\n").getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            printStackTrace(e);
            // A failed export returns before any upload is asked for.
            return;
        }
        ArrayList<FilesPreSignedUrl> files = new ArrayList<>();
        FilesPreSignedUrl upload = new FilesPreSignedUrl();
        upload.setFile(file);
        files.add(upload);
        // The module follows the table: sleep and blood pressure have their own, and every other
        // table goes under steps.
        genratePresignedUrl(context, files, "table_sleep_band".equals(tableName) ? PreSignedUrl.DEVICE_SLEEP_V3
                : "table_blood_pressure".equals(tableName) ? PreSignedUrl.DEVICE_ADD_BP : PreSignedUrl.DEVICE_STEPS_V3);
    }

    /**
     * Runs the query a server card carries against the app's database.
     */
    public static Cursor rawQuery(Context context, String sql) {
        // The caller owns the returned cursor and must close it.
        return com.branoza.GalriDex.database.DatabaseHandler.getInstance(context).getReadableDatabase().rawQuery(sql, null);
    }

    /**
     * The contact's name for a phone number, or the number itself.
     */
    public static String getContactName(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Without the contacts permission, or with an empty number, the number itself comes
            // back, and "" for null.
            return phoneNumber == null ? "" : phoneNumber;
        }
        // PhoneLookup matches a number in its different written forms, not only as exact text.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
        return phoneNumber;
    }

    /**
     * The weather text as the tracker's weather code: 1 sunny, 2 cloudy, 3 rain, 4 snow, 5 storm,
     * 6 fog.
     */
    public static int getWeatherCondition(String condition) {
        // Checked in order, and the first match wins: "Thunder showers" gives 5, not 3, and "Snow
        // and rain" gives 4. A text with no match is 1.
        String text = condition == null ? "" : condition.toLowerCase(Locale.ENGLISH);
        if (text.contains("thunder") || text.contains("storm")) {
            return 5;
        } else if (text.contains("snow") || text.contains("sleet") || text.contains("ice")) {
            return 4;
        } else if (text.contains("rain") || text.contains("drizzle") || text.contains("shower")) {
            return 3;
        } else if (text.contains("fog") || text.contains("mist") || text.contains("haze")) {
            return 6;
        } else if (text.contains("cloud") || text.contains("overcast")) {
            return 2;
        }
        return 1;
    }

    /**
     * The weather service's text reduced to the word stored for the tracker: "sunny", "cloudy",
     * "rain", "snow", "storm" or "fog".
     */
    public static String getWeatherCondition(Context context, String condition) {
        // Unknown texts map to 1 above and so become "sunny".
        switch (getWeatherCondition(condition)) {
            case 2:
                return "cloudy";
            case 3:
                return "rain";
            case 4:
                return "snow";
            case 5:
                return "storm";
            case 6:
                return "fog";
            default:
                return "sunny";
        }
    }

    // ---------------------------------------------------------------- vital readings from stored rows

    public static com.galridex.models.HeartRateModel getHeartRateModelByJsonObject(Context context, JSONObject object) {
        com.galridex.models.HeartRateModel model = new com.galridex.models.HeartRateModel();
        // The opt getters give 0 or "" for missing fields instead of throwing.
        model.setHeartRate(object.optInt("heartRate"));
        model.setCreatedTime(object.optString("createdTime"));
        model.setLogDate(object.optString("logDate"));
        model.setActivityId(object.optString("activityId"));
        model.setLogFrom(object.optString("logFrom"));
        model.setExerciseType(object.optString("exerciseType"));
        return model;
    }

    /**
     * A post that is one video: its video list holds a single ".mp4" and its images (comma
     * separated) are at most the one thumbnail.
     */
    public static boolean isSingleVideo(String videoList, String feedImages) {
        // Any comma in the video list means several videos. More than one image, marked by a
        // comma, also fails.
        if (TextUtils.isEmpty(videoList) || !videoList.contains(".mp4") || videoList.contains(",")) {
            return false;
        }
        return TextUtils.isEmpty(feedImages) || !feedImages.contains(",");
    }

    /**
     * A row of the weight log as a feed. The graphs plot getWeight(), so weight carries the
     * metric selectType names (the row's column of that name, e.g. "bmi"), and the row's weight
     * when it has no such column; the other metrics keep their own columns.
     */
    public static com.galridex.social.models.FeedsModel getWeightModelByJsonObject(Context context, JSONObject object, String selectType) {
        com.galridex.social.models.FeedsModel model = new com.galridex.social.models.FeedsModel();
        model.setL_activityId(object.optString("l_weightLogId"));
        model.setActivityId(object.optString("weightLogId"));
        model.setFeedDate(object.optString("createdTime"));
        model.setSource(object.optString("source"));
        // With selectType "bmi" the row's bmi value goes into weight, so the graph plots it as the
        // weight value. A row without that key falls back to its weight column.
        model.setWeight(object.has(selectType) ? object.optString(selectType) : object.optString("weight"));
        model.setWeightUnit(object.optString("weightUnit"));
        model.setUnit(object.optString("unit"));
        model.setWaist(object.optString("waist"));
        model.setHip(object.optString("hip"));
        model.setBmi(object.optString("bmi"));
        model.setBmr(object.optString("bmr"));
        model.setBone(object.optString("bone"));
        model.setBoneFat(object.optString("bonefat"));
        model.setBonemuscle(object.optString("bonemuscle"));
        model.setMoisture(object.optString("moisture"));
        model.setProtien(object.optString("protien"));
        model.setSkeletalmuscle(object.optString("skeletalmuscle"));
        model.setVisceralfat(object.optString("visceralfat"));
        model.setResistance(object.optString("resistance"));
        return model;
    }

    public static com.galridex.temprature.models.TempratureModel getTemperatureModelByJsonObject(JSONObject object) {
        com.galridex.temprature.models.TempratureModel model = new com.galridex.temprature.models.TempratureModel();
        model.setL_activityId(object.optLong("l_activityId"));
        model.setActivityId(object.optLong("activityId"));
        model.setLogDate(object.optString("logDate"));
        model.setCreatedTime(object.optString("createdTime"));
        // A missing temperature gives 0, and isSelf defaults to 1 when absent.
        model.setTemperature((float) object.optDouble("temperature", 0));
        model.setIsSelf(object.optInt("isSelf", 1));
        model.setOtherName(object.optString("otherName"));
        model.setTimeData(object.optString("timeData"));
        model.setSkipable(object.optInt("skipable"));
        model.setStatus(object.optString("status"));
        return model;
    }

    public static com.galridex.temprature.models.SpO2Model getSpo2ModelByJsonObject(JSONObject object) {
        com.galridex.temprature.models.SpO2Model model = new com.galridex.temprature.models.SpO2Model();
        model.setL_activityId(object.optLong("l_activityId"));
        model.setActivityId(object.optLong("activityId"));
        model.setLogDate(object.optString("logDate"));
        model.setCreatedTime(object.optString("createdTime"));
        model.setSpO2Value(object.optInt("spo2Value"));
        model.setTimeData(object.optString("timeData"));
        model.setSkipable(object.optInt("skipable"));
        model.setStatus(object.optString("status"));
        return model;
    }

    /**
     * A blood glucose row, its level rounded with the given format.
     */
    public static com.galridex.models.blood_glucose.BloodGlucoseModel getBloodGlucoseModelByJsonObject(DecimalFormat format, JSONObject object) {
        com.galridex.models.blood_glucose.BloodGlucoseModel model = new com.galridex.models.blood_glucose.BloodGlucoseModel();
        model.setLocalId(object.optLong("localId"));
        model.setServerId(object.optLong("serverId"));
        double level = object.optDouble("level", 0);
        try {
            // Formatting and then parsing with the caller's pattern rounds the level: with "#.#",
            // 5.46 becomes "5.5" and then 5.5. A parse error keeps the unrounded level.
            level = format.parse(format.format(level)).doubleValue();
        } catch (ParseException e) {
            printStackTrace(e);
        }
        model.setLevel(level);
        model.setLogDate(object.optString("logDate"));
        model.setCreatedTime(object.optString("createdTime"));
        model.setType(object.optInt("type"));
        model.setVitalType(object.optInt("vitalType"));
        model.setMetric(object.optInt("metric"));
        model.setSubType(object.optInt("subType"));
        model.setMealType(object.optInt("mealType"));
        model.setLogType(object.optInt("logType"));
        model.setIsNewRecord(object.optInt("isNewRecord"));
        return model;
    }

    // ---------------------------------------------------------------- account settings

    private static long featureIncluded = 0;

    /**
     * Keeps the feature bit mask the server sends at sign-in ("featureIncluded").
     */
    public static void saveFeatureFlag(String key, String value) {
        // Other keys are ignored. The mask lives only in memory, so it is 0 after a restart until
        // this runs again, and an unreadable value also clears it to 0.
        if ("featureIncluded".equals(key)) {
            try {
                featureIncluded = Long.parseLong(value.trim());
            } catch (Exception e) {
                featureIncluded = 0;
            }
        }
    }

    public static boolean isFeatureActive(long feature) {
        // Every bit of the feature must be set: with mask 6 (binary 110), 6 is active but 3 is
        // not. A feature of 0 always reads as active.
        return (featureIncluded & feature) == feature;
    }

    /**
     * Stores the HUD part of the reply, where the home screen reads it.
     */
    public static void saveHUDconfig(com.galridex.home.model.HUDConfig hudConfig, Context context) {
        if (hudConfig != null && hudConfig.getConfig() != null) {
            // Only the config part is saved, as JSON. A reply without it leaves the earlier one in
            // place.
            saveStringPreferences(context, "KEY_HUD_CONFIG", new Gson().toJson(hudConfig.getConfig()));
        }
    }

    public static void savePrivacyValues(Context context, String food, String activity, String dailyTargetCompletion, String karmaDonate) {
        saveStringPreferences(context, "privacy_food", food);
        saveStringPreferences(context, "privacy_activity", activity);
        saveStringPreferences(context, "privacy_daily_target_completion", dailyTargetCompletion);
        saveStringPreferences(context, "privacy_str_karma_donate", karmaDonate);
    }

    public static String getPrivacyPolicyUrl(Context context) {
        return (String) getPreferences(context, "key_privacy_policy", 2);
    }

    public static String getTermsConditionUrl(Context context) {
        return (String) getPreferences(context, "key_terms_and_condition", 2);
    }

    /**
     * Records that restored data of that type reaches back to the start date.
     */
    public static void saveDownloadDone(Context context, String type, String startDate) {
        String current = (String) getPreferences(context, "key_data_available_from", 2);
        // Keeps the earliest start. A new start that is earlier than the stored one, so that the
        // day count from it to the stored one is positive, replaces it.
        if (TextUtils.isEmpty(current) || differenceBetwnDates(startDate, current) > 0) {
            saveStringPreferences(context, "key_data_available_from", startDate);
        }
        // The start date is also kept per type under its own key.
        saveStringPreferences(context, "key_download_done_" + type, startDate);
    }

    /**
     * Local data starts where sign-in left it (saveDownloadEndDate) or earlier once older data
     * was restored.
     */
    public static boolean isDataAvailableForDate(Context context, Date date) {
        // The restored start wins, else the date saved by saveDownloadEndDate. With neither, or
        // with a null date, every date counts as available.
        String from = (String) getPreferences(context, "key_data_available_from", 2);
        if (TextUtils.isEmpty(from)) {
            from = (String) getPreferences(context, "key_download_end_date", 2);
        }
        Date start = parseDate(from);
        // Zero or more days from the start to the date means the date is on or after the start.
        return start == null || date == null || daysBetween(start, date) >= 0;
    }

    /**
     * Whether everything since the user joined is on the phone.
     */
    public static boolean isAllDataAvailable(Context context) {
        Date joined = parseDate((String) getPreferences(context, "joined_since", 2));
        // An unknown join date counts as all data being there.
        return joined == null || isDataAvailableForDate(context, joined);
    }

    public static void resetSupportTicketCount(Context context) {
        saveIntPreferences(context, "key_support_ticket_count", 0);
    }

    /**
     * GalriDex Cash balance kept with the profile.
     */
    private static int getCashBalance(Context context) {
        // Stored as text and read as a whole number, 0 when unset.
        return parseInt((String) getPreferences(context, "key_galridex_wallet_balance", 2), 0);
    }

    public static void addGalriDexCash(Context context, String cash) {
        // Adding "25" to a stored 100 stores "125". Text that is not a number adds 0.
        saveStringPreferences(context, "key_galridex_wallet_balance", String.valueOf(getCashBalance(context) + parseInt(cash, 0)));
    }

    public static void substractGalriDexCash(Context context, String cash) {
        // Never goes below 0: taking 150 from 100 stores "0".
        saveStringPreferences(context, "key_galridex_wallet_balance", String.valueOf(Math.max(0, getCashBalance(context) - parseInt(cash, 0))));
    }

    /**
     * Whether today's GalriDex Cash earning limit is used up.
     */
    public static boolean isLimitReached(Context context) {
        // The key carries today's date, so a new day reads false without any reset.
        return (Boolean) getPreferences(context, "key_cash_limit_reached_" + getCurrentDate(), 0);
    }

    // ---------------------------------------------------------------- friend profile screen

    /**
     * Puts what the friend profile screen reads: the friend's id, name, image and friendship
     * status, where it was opened from and the profile type.
     */
    public static Intent setFriendProfileArguments(Intent intent, String friendId, String friendName, String friendImage,
                                                   String friendStatus, String from, String profileType) {
        // These extra names are what the receiving screen reads, so they must stay in step with
        // it.
        intent.putExtra("friend_id", friendId);
        intent.putExtra("friend_name", friendName);
        intent.putExtra("friend_image", friendImage);
        intent.putExtra("friend_status", friendStatus);
        intent.putExtra("from", from);
        intent.putExtra("profileType", profileType);
        return intent;
    }

    // ---------------------------------------------------------------- more screens' helpers

    /**
     * Whether the corporate details page is still due in onboarding.
     */
    public static boolean isCorporatePage(Context context) {
        return (Boolean) getPreferences(context, "key_corporate_page_required", 0);
    }

    /**
     * Whether the state is one of the app's state list (res/array/state_list).
     */
    public static boolean isStateValid(Context context, String state) {
        // The array is looked up by name at run time. A missing array or an empty state gives
        // false, and the state is trimmed and compared ignoring case.
        int id = context.getResources().getIdentifier("state_list", "array", context.getPackageName());
        if (id == 0 || TextUtils.isEmpty(state)) {
            return false;
        }
        for (String item : context.getResources().getStringArray(id)) {
            if (item.equalsIgnoreCase(state.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A sleep target in minutes as "7 hrs" or "7 hrs 30 mins".
     */
    public static String getSleepTimeforHabitTitle(int minutes, Context context) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        // 450 gives "7 hrs 30 mins", and 420 gives "7 hrs".
        return rest == 0 ? hours + " hrs" : hours + " hrs " + rest + " mins";
    }

    /**
     * End of a GPS workout that began at the stamp and lasted the minutes, same form.
     */
    public static String getEndTimeGps(String startTime, int minutes) {
        // Start and end are both in "yyyy-MM-dd HH:mm:ss". A start that does not parse is returned
        // as it is.
        return getEndTime(startTime, minutes, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
    }

    public static String getDateFromTimestampTwo(long timestamp, String pattern) {
        return format(new Date(timestamp), pattern);
    }

    /**
     * A fast's "yyyy-MM-dd HH:mm:ss" stamp as "hh:mm a, dd MMM".
     */
    public static String convertDateToFastingFormat(String dateTime) {
        Date parsed = parseDate(dateTime);
        // Uses parseDate's rules. Text it cannot read gives "".
        return parsed == null ? "" : format(parsed, "hh:mm a, dd MMM");
    }

    /**
     * A GMT "yyyy-MM-dd HH:mm:ss" stamp in local time, same form, as the fasting log sends it.
     */
    public static String convertDateFastingFormat(String gmtTime) {
        // GMT and UTC have no offset between them, so the UTC parse in convertUTCtoGMT fits a GMT
        // stamp.
        return convertUTCtoGMT(gmtTime);
    }

    public static boolean haveCalendarReadWritePermissions(Context context) {
        // Both permissions must be held. Holding one alone gives false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    public static void showPermissionPopup(Activity activity) {
        // The answer arrives in onRequestPermissionsResult with request code 1003.
        androidx.core.app.ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 1003);
    }

    /**
     * Offers the system screen where the app's notifications are switched on.
     */
    public static void showNotificationPermissionDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("Allow notifications so you do not miss reminders and messages.")
                .setPositiveButton("Settings", (dialog, which) -> {
                    // This settings screen needs the package extra to open this app's page, and it
                    // exists from Android 8.
                    Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                    context.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * True after an app update when the call permissions the tracker's call alerts need are no
     * longer held.
     */
    public static boolean isAppUpdatedAndRevokedCallsPermission(Context context) {
        int previous = (Integer) getPreferences(context, "prevVersion", 1);
        // A stored 0 means no version was ever saved, which counts as not updated.
        boolean updated = previous != 0 && previous < getVersionCode(context);
        // Both the phone-state and the call-log permissions must be held for calls to count as
        // allowed.
        boolean callsAllowed = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
        return updated && !callsAllowed;
    }

    /**
     * An ECG report as a row of table_ecg.
     */
    public static android.content.ContentValues getECGContentValues(com.galridex.ecg.models.ECGReport report) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("logDateTime", report.getLogDateTime());
        // logDate is the date part of logDateTime, or "" when it does not parse.
        Date parsed = parseDate(report.getLogDateTime());
        values.put("logDate", parsed == null ? "" : format(parsed, "yyyy-MM-dd"));
        values.put("ecgStatus", report.getEcgStatus());
        values.put("ventricularRate", report.getVentricularRate());
        values.put("qrsDur", report.getQrsDur());
        values.put("qtCorrected", report.getQtCorrected());
        values.put("prInterval", report.getPrInterval());
        values.put("qtInterval", report.getQtInterval());
        values.put("HRVAnalysisMean", report.getHRVAnalysisMean());
        values.put("HRVAnalysisSDNN", report.getHRVAnalysisSDNN());
        values.put("HRVAnalysisSdsd", report.getHRVAnalysisSdsd());
        values.put("HRVAnalysisrMSSD", report.getHRVAnalysisrMSSD());
        values.put("reportPdf", report.getReportPdf());
        values.put("fullStrip", report.getFullStrip());
        values.put("thumbnail", report.getThumbnail());
        return values;
    }

    /**
     * The features switched on for a Lite tracker, from the user's settings.
     */
    public static com.branoza.models.Feature enableFeaturesOnLite(Context context) {
        com.branoza.models.Feature feature = new com.branoza.models.Feature();
        // Switches go to the band as 1 or 0. Weather and both find features are always on, and the
        // women's-care switch follows isWomenCareFeature.
        feature.setHr((Boolean) getPreferences(context, "continious_heart_rate", 0) ? 1 : 0);
        feature.setMusic((Boolean) getPreferences(context, "musicmode", 0) ? 1 : 0);
        feature.setWeather(1);
        feature.setFindPhone(1);
        feature.setFindDevice(1);
        feature.setValbeTor(isWomenCareFeature(context) ? 1 : 0);
        return feature;
    }

    // ---------------------------------------------------------------- uploads

    /**
     * Puts each file to its pre-signed URL, one after the other, off the main thread. The listener
     * hears on the main thread: once per file uploaded, or once when an upload fails (the rest are
     * then not sent).
     */
    public static void uploadPresignedFiles(Context context, ArrayList<FilesPreSignedUrl> files, String fileType, UploadFileListener listener) {
        // Made on the caller's thread around the main looper, so that results can be posted back
        // to the main thread from the worker.
        android.os.Handler mainThread = new android.os.Handler(android.os.Looper.getMainLooper());
        String extension = fileType == null ? "" : fileType.replace(".", "");
        // The media type comes from the extension: "mp4" or ".mp4" gives video/mp4, and an unknown
        // one gives the generic binary type.
        okhttp3.MediaType mediaType = okhttp3.MediaType.parse(getMimeType("file." + extension));
        // One plain thread runs all the uploads in order. A new client with 60-second timeouts is
        // built for each call.
        new Thread(() -> {
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            for (FilesPreSignedUrl file : files) {
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(file.getPreSignedUrl())
                        .put(okhttp3.RequestBody.create(file.getFile(), mediaType))
                        .build();
                boolean uploaded;
                // Any status outside 2xx, or an exception, counts as failed. try-with-resources
                // closes the response.
                try (okhttp3.Response response = client.newCall(request).execute()) {
                    uploaded = response.isSuccessful();
                } catch (Exception e) {
                    printStackTrace(e);
                    uploaded = false;
                }
                if (!uploaded) {
                    mainThread.post(listener::uploadFailed);
                    // return ends the thread, so later files are not uploaded and no success is
                    // posted for them.
                    return;
                }
                // Posted once per file, in order, with that file's public and pre-signed URLs.
                mainThread.post(() -> listener.uploadSuccess(file.getPublicUrl(), file.getPreSignedUrl()));
            }
        }).start();
    }

    // ---------------------------------------------------------------- sharing, downloads, dialogs

    /**
     * Whether a GPS workout carries its route analysis (a non-empty JSON text).
     */
    public static boolean isGPSJsonDataAvailable(String analysisData) {
        // Needing more than two characters rules out "{}" and "[]".
        return isJSONValid(analysisData) && analysisData.trim().length() > 2;
    }

    /**
     * Shows the server's message; with finish set, the screen closes once it is read.
     */
    public static void errorMessage(Context context, String message, boolean finish) {
        new AlertDialog.Builder(context)
                .setMessage(TextUtils.isEmpty(message) ? "Something went wrong." : message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (finish && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                })
                .show();
    }

    /**
     * Saves the report at the URL to Downloads through the system download manager.
     */
    public static void downloadEcgFile(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        android.app.DownloadManager manager = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        // The file is named after the URL's last path segment, or report.pdf when there is none.
        String name = Uri.parse(url).getLastPathSegment();
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name == null ? "report.pdf" : name);
        manager.enqueue(request);
        shortToast(context, "Downloading...");
    }

    /**
     * Shares a picture of the laid-out view (at the given size) through the share sheet.
     */
    private static void shareViewImage(Activity activity, View view, int height, int width, String name) {
        if (view == null || height <= 0 || width <= 0) {
            return;
        }
        // The canvas is painted white first, so transparent areas come out white in the JPEG.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // A scrolling screen is drawn whole, from its content.
        View content = view instanceof android.widget.ScrollView && ((ViewGroup) view).getChildCount() > 0 ? ((ViewGroup) view).getChildAt(0) : view;
        content.draw(canvas);
        // The picture is saved to the cache and shared as a content URI with read permission.
        Uri uri = getImageUri(activity, bitmap);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_SUBJECT, name);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, "Share " + name));
    }

    public static void takeSleepScreenShot(Context context, View view, int height, int width, Activity activity, String type) {
        shareViewImage(activity, view, height, width, type);
    }

    public static void takeWeightScreenShot(Context context, View view, int height, int width, Activity activity) {
        shareViewImage(activity, view, height, width, "Weight");
    }

    /**
     * Shares the referral message; the icon is the picture of the offer, sent as its link.
     */
    public static void shareReferralCode(Activity activity, String iconUrl, String message) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The icon URL is added on its own line after the message when one is given.
        share.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(iconUrl) ? message : message + "\n" + iconUrl);
        activity.startActivity(Intent.createChooser(share, "Share"));
    }

    /**
     * The linked tracker's name, also shown in the view when one is given.
     */
    public static String updateDeviceNameText(Context context, TextView textView) {
        // Gives the stored name, or "" when none is stored.
        String name = (String) getPreferences(context, "device_name", 2);
        if (textView != null) {
            textView.setText(name);
        }
        return name;
    }

    // ---------------------------------------------------------------- image viewer

    public static void showImageDetailDialog(Context context, String image) {
        showImageDetailDialog(context, image, null);
    }

    /**
     * Shows the picture (a URL or a local path) full screen; a tap closes it. The source view,
     * when given, is where it was opened from.
     */
    public static void showImageDetailDialog(Context context, String image, View source) {
        if (context == null || TextUtils.isEmpty(image)) {
            return;
        }
        // Full screen without a title. Tapping anywhere on the picture closes it.
        android.app.Dialog dialog = new android.app.Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        android.widget.ImageView imageView = new android.widget.ImageView(context);
        imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        // A path to an existing file loads from disk, and anything else goes to Glide as a URL.
        if (isFilePresent(image)) {
            com.bumptech.glide.Glide.with(context).load(new File(image)).into(imageView);
        } else {
            com.bumptech.glide.Glide.with(context).load(image).into(imageView);
        }
        dialog.show();
    }

    /**
     * The time of a "yyyy-MM-dd HH:mm:ss" stamp as "hh:mm a".
     */
    public static String getTimeTo12hourFormatValue(String dateTime) {
        return convertto12HrFormatFromDate(dateTime);
    }

    // ---------------------------------------------------------------- sign-in reply, home date

    /**
     * Keeps the corporate flag of a sign-in, sign-up or activation-code reply: whether the
     * corporate details page is still due (read by the splash screen and isCorporatePage).
     */
    public static void saveCorporateValue(Context context, VerifyExistingUserByEmailData data) {
        // Overwrites the stored flag on each reply, so the latest reply decides.
        saveBooleanPreferences(context, "key_corporate_page_required", data.isCorporatePageRequired());
    }

    /**
     * Keeps the reply's module settings: the journey and new-home values (when given), whether
     * the public address is to be sent, and the onboarding modules (when given) as "moduleFlow".
     */
    public static void saveModularResponse(VerifyExistingUserByEmailData data, Context context) {
        // Empty values keep the earlier stored ones, while the public-address flag is written
        // every time.
        if (!TextUtils.isEmpty(data.getJourneyValue())) {
            ProfileData.saveJourneyValue(context, data.getJourneyValue());
        }
        if (!TextUtils.isEmpty(data.getNewhome())) {
            ProfileData.saveNewHomeValue(context, data.getNewhome());
        }
        savePublicAddress(context, data.isSendPublicAddress());
        if (data.getModuleFlow() != null) {
            saveStringPreferences(context, "moduleFlow", new Gson().toJson(data.getModuleFlow()));
        }
    }

    /**
     * The date picked on home, as home stores it ("dd MMM yyyy", which LogNewActionActivity
     * parses); empty when home has stored none.
     */
    public static String getHomeSelectedDate(Context context) {
        String stored = (String) getPreferences(context, "key_home_selected_date", 2);
        return stored == null ? "" : stored;
    }

    /**
     * The date home shows ("yyyy-MM-dd"): the one picked there, else today.
     */
    public static String getSelectedDate() {
        // Uses the application context, so it works without a screen. A stored date that does not
        // parse is logged, and today is used.
        String stored = getHomeSelectedDate(MyApplication.getInstance());
        if (!TextUtils.isEmpty(stored)) {
            try {
                return format(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(stored), "yyyy-MM-dd");
            } catch (ParseException e) {
                printStackTrace(e);
            }
        }
        return getCurrentDate();
    }

    // ---------------------------------------------------------------- analytics

    /**
     * A store/card event: analyticsPrefix names the event, screen is its Page, and the source is
     * where the app was opened from. A null card type counts as none.
     */
    public static void sendStoreClevertapEvent(Context context, String analyticsPrefix, String screen, int itemId, String cardKeyWord,
                                               String itemName, String itemCategory, String itemBy, int itemLocation, Integer cardType,
                                               String cardItemType, String itemType, String action, int horizontalLocation,
                                               com.google.gson.JsonObject analyticsExtraItems, com.galridex.models.healthstore.HealthProduct healthProduct) {
        try {
            // The app-start source goes with every store event. Any error is logged, so an
            // analytics failure does not reach the screen.
            String source = CommonSharedPreferences.getAppStartFromValue(context, "app_start_from");
            // A null card type is sent as 0.
            java.util.HashMap map = com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.getStoreEventHashMap(context, screen, itemId, cardKeyWord, itemName,
                    itemCategory, itemBy, itemLocation, cardType == null ? 0 : cardType, cardItemType, itemType, action, source,
                    horizontalLocation, analyticsExtraItems, healthProduct);
            com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, analyticsPrefix, map);
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /**
     * The same event with an info detail and action info in place of the extras.
     */
    public static void sendStoreClevertapEvent2(Context context, String analyticsPrefix, String screen, int itemId, String cardKeyWord,
                                                String itemName, String itemCategory, String itemBy, int itemLocation, int cardType,
                                                String cardItemType, String itemType, String action, String infoDetail, String actionInfo) {
        try {
            String source = CommonSharedPreferences.getAppStartFromValue(context, "app_start_from");
            java.util.HashMap map = com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.getStoreEventHashMap2(context, screen, itemId, cardKeyWord, itemName,
                    itemCategory, itemBy, itemLocation, cardType, cardItemType, itemType, action, source, infoDetail, actionInfo);
            com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, analyticsPrefix, map);
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    private static void sendFeedActionEvent(Context context, int fromWhere, FeedsModelRef feed, String action) {
        if (context == null || feed == null) {
            // Sends nothing for a null context or feed. The page name comes from feedPage.
            return;
        }
        String source = CommonSharedPreferences.getAppStartFromValue(context, "app_start_from");
        java.util.HashMap map = com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(feedPage(fromWhere),
                feed.type, 0, action, source, -1);
        com.galridex.analytics.ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "ArenaFeeds", map);
    }

    /** The feed type a like, comment or share event reports. */
    private static final class FeedsModelRef {
        final String type;

        FeedsModelRef(com.galridex.social.models.FeedsModel model) {
            // The activity type, or the feed type when the activity type is empty. A null model
            // gives "".
            this.type = model == null ? "" : (TextUtils.isEmpty(model.getActivityType()) ? model.getFeedType() : model.getActivityType());
        }
    }

    /** The page a feed list reports, by the list codes the like/comment dialog uses. */
    private static String feedPage(int fromWhere) {
        // Codes 2 and 3 both report Profile, and any code not listed reports Feeds.
        switch (fromWhere) {
            case 1:
                return "Home";
            case 2:
            case 3:
                return "Profile";
            case 5:
                return "Hashtag";
            case 8:
                return "Explore";
            case 13:
                return "HabitDiscussion";
            case 14:
                return "HabitDetail";
            case 15:
                return "GPSSummary";
            default:
                return "Feeds";
        }
    }

    public static void updateLikesClickGAStatus(int fromWhere, com.galridex.social.models.FeedsModel model) {
        try {
            // "Y" in the model's liked flag reports Like, and anything else reports Unlike.
            boolean liked = model != null && "Y".equalsIgnoreCase(model.getLikedByMe());
            sendFeedActionEvent(MyApplication.getInstance(), fromWhere, new FeedsModelRef(model), liked ? "Like" : "Unlike");
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    public static void updateCommentClickGAStatus(int fromWhere, com.galridex.social.models.FeedsModel model) {
        try {
            sendFeedActionEvent(MyApplication.getInstance(), fromWhere, new FeedsModelRef(model), "Comment");
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    public static void updateShareClickGAStatus(Context context, int fromWhere, com.galridex.social.models.FeedsModel model) {
        try {
            sendFeedActionEvent(context, fromWhere, new FeedsModelRef(model), "Share");
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    // ---------------------------------------------------------------- feeds

    /**
     * Flips the user's like on a feed, sends it to the server and returns the same model with its
     * like flag and count updated.
     */
    public static com.galridex.social.models.FeedsModel updateLike(Context context, com.galridex.social.models.FeedsModel model, int fromWhere) {
        if (model == null) {
            return null;
        }
        // The model is changed first, so the screen shows the new state before the server answers.
        // The server's answer is not read.
        boolean like = !"Y".equalsIgnoreCase(model.getLikedByMe());
        int count = 0;
        try {
            // A missing or unreadable count starts from 0, and an unlike never takes it below 0.
            count = TextUtils.isEmpty(model.getFeedLike()) ? 0 : Integer.parseInt(model.getFeedLike().trim());
        } catch (NumberFormatException e) {
            printStackTrace(e);
        }
        count = like ? count + 1 : Math.max(0, count - 1);
        model.setLikedByMe(like ? "Y" : "N");
        model.setFeedLike(String.valueOf(count));
        if (isNetworkAvailable(context)) {
            Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("serverActivityId", model.getActivityId());
            queryMap.put("activityType", model.getActivityType());
            queryMap.put("callingFrom", feedPage(fromWhere));
            // Like and unlike have separate endpoints.
            String url = LambdaEndPoint.getLamdaUrls(context, like ? "activity/new_like" : "activity/unlike");
            com.network.NetworkManager.getInstance().request(context, url, queryMap, com.network.REQUEST.CURRENT_LIKE_UNLIKE, new com.network.NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(com.network.REQUEST request, retrofit2.Response responseObject) {
                }

                @Override
                public void onFailure(com.network.REQUEST request, retrofit2.Response responseObject) {
                }
            });
        } else {
            // Offline, the local change stays and no request is sent.
            shortToast(context, context.getString(com.branoza.GalriDex.R.string.no_Internet_connection));
        }
        return model;
    }

    /**
     * Opens the likes and comments sheet of a feed; fromWhere tells the sheet which list to
     * refresh (through adapterObject) when it closes.
     */
    public static void showCommentsLikePopUp(Context context, com.galridex.social.models.FeedsModel model, int fromWhere, Object adapterObject, boolean isOpenKeyBoard) {
        // Only a FragmentActivity can show the sheet, so any other context does nothing.
        if (!(context instanceof androidx.fragment.app.FragmentActivity)) {
            return;
        }
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) context;
        com.galridex.social.LikesCommentsListActivity dialog = new com.galridex.social.LikesCommentsListActivity();
        dialog.setStyle(androidx.fragment.app.DialogFragment.STYLE_NORMAL, android.R.style.Theme);
        dialog.setData(activity, model, fromWhere, adapterObject, isOpenKeyBoard);
        dialog.show(activity.getSupportFragmentManager(), "");
    }

    public static void showCommentsLikePopUpForClub(Context context, com.galridex.models.social.ClanPostData model, int fromWhere, Object adapterObject,
                                                    boolean isOpenKeyBoard, String clubId, String clubName) {
        if (!(context instanceof androidx.fragment.app.FragmentActivity)) {
            return;
        }
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) context;
        com.galridex.social.ClubLikesCommentsListActivity dialog = new com.galridex.social.ClubLikesCommentsListActivity();
        dialog.setStyle(androidx.fragment.app.DialogFragment.STYLE_NORMAL, android.R.style.Theme);
        dialog.setData(activity, model, fromWhere, adapterObject, isOpenKeyBoard, clubId, clubName);
        dialog.show(activity.getSupportFragmentManager(), "");
    }

    /**
     * Opens the hashtag feed of a post; from names the list it was opened from.
     */
    public static void openHashtagActivity(Context context, com.galridex.social.models.FeedsModel model, String from) {
        if (model == null) {
            return;
        }
        Intent intent = new Intent(context, com.galridex.social.HashTagFeedActivity.class);
        intent.putExtra("feedsModel", model);
        intent.putExtra("activityType", model.getActivityType());
        intent.putExtra("from", from);
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shares a feed as text with its link, through the system chooser.
     */
    public static void shareData(Context context, com.galridex.social.models.FeedsModel model) {
        if (model == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(model.getName())) {
            text.append(model.getName());
        }
        if (!TextUtils.isEmpty(model.getShareLink())) {
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(model.getShareLink());
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(share, "Share via");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Removes a log (an activity, or a sleep, water or weight log) here and on the server. Returns the
     * model when the removal was sent, null when it could not be (offline).
     */
    public static com.galridex.social.models.FeedsModel DeleteActivity(com.galridex.social.models.FeedsModel model, Context context, String from) {
        // A null model also shows the no-internet toast. Offline, nothing is changed locally.
        if (model == null || !isNetworkAvailable(context)) {
            showNoInternet(context);
            return null;
        }
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("serverActivityId", model.getActivityId());
        queryMap.put("activityType", model.getActivityType());
        queryMap.put("callingFrom", from);
        String type = model.getActivityType() == null ? "" : model.getActivityType().toLowerCase(Locale.ENGLISH);
        String endPoint = "activity/remove_activity";
        // Sleep, water and weight each have their own endpoint, such as "water/remove_water".
        // Every other type goes to the activity endpoint.
        if (type.equals("sleep") || type.equals("water") || type.equals("weight")) {
            endPoint = type + "/remove_" + type;
        }
        String url = LambdaEndPoint.getLamdaUrls(context, endPoint);
        // The local row is marked deleted before the server answers, and a failed request leaves
        // it marked.
        com.branoza.GalriDex.database.DatabaseHandler.getInstance(context).markLogDeleted(type, model.getL_activityId());
        com.network.NetworkManager.getInstance().request(context, url, queryMap, com.network.REQUEST.REMOVE_ACTIVITY_FROM_SERVER, new com.network.NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(com.network.REQUEST request, retrofit2.Response responseObject) {
                // On success, screens listening for RELOAD_SOCIAL_FRIEND refresh.
                context.sendBroadcast(new Intent("RELOAD_SOCIAL_FRIEND"));
            }

            @Override
            public void onFailure(com.network.REQUEST request, retrofit2.Response responseObject) {
            }
        });
        return model;
    }

    /** Overflow menu of a feed: 1001 edit, 1002 delete, 1005 rate. */
    public static androidx.appcompat.widget.PopupMenu addContextMenu(Context context, View view, com.galridex.social.models.FeedsModel model) {
        androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(context, view);
        // Band-logged activities get no Edit, and Rate appears only for the activity type. Callers
        // match the item ids 1001, 1002 and 1005 in their click listener.
        if (model != null && !isBandActivity(model)) {
            popupMenu.getMenu().add(0, 1001, 0, "Edit");
        }
        popupMenu.getMenu().add(0, 1002, 1, "Delete");
        if (model != null && "activity".equalsIgnoreCase(model.getActivityType())) {
            popupMenu.getMenu().add(0, 1005, 2, "Rate");
        }
        popupMenu.show();
        return popupMenu;
    }

    /** Overflow menu of a GPS summary: 1001 edit, 1002 delete. */
    public static androidx.appcompat.widget.PopupMenu addContextMenuGPSSummary(Context context, View view, com.galridex.social.models.FeedsModel model) {
        androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(context, view);
        // Both items are always shown, with ids 1001 and 1002 for the caller's click listener.
        popupMenu.getMenu().add(0, 1001, 0, "Edit");
        popupMenu.getMenu().add(0, 1002, 1, "Delete");
        popupMenu.show();
        return popupMenu;
    }

    /** Overflow menu of a club post: 1001 edit, 1002 delete. */
    public static androidx.appcompat.widget.PopupMenu editContextMenu(Context context, View view) {
        androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(context, view);
        popupMenu.getMenu().add(0, 1001, 0, "Edit");
        popupMenu.getMenu().add(0, 1002, 1, "Delete");
        popupMenu.show();
        return popupMenu;
    }

    /** Overflow menu of someone else's post: 1001 reports it. */
    public static androidx.appcompat.widget.PopupMenu reportContextMenu(Context context, View view) {
        androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(context, view);
        popupMenu.getMenu().add(0, 1001, 0, "Report");
        popupMenu.show();
        return popupMenu;
    }

    /** Activities the band logged itself (not typed in by the user). */
    public static boolean isBandActivity(com.galridex.social.models.FeedsModel model) {
        // The log source is compared ignoring case, and either "band" or "tracker" counts.
        return model != null && ("band".equalsIgnoreCase(model.getLogFrom()) || "tracker".equalsIgnoreCase(model.getLogFrom()));
    }

    /** Activities with a detail page: GPS, skipping, phone and band logs, and any with a duration. */
    public static boolean isActivityShowDetailPage(com.galridex.social.models.FeedsModel model) {
        if (model == null || model.getLogFrom() == null) {
            return false;
        }
        String from = model.getLogFrom();
        // Any of these sources, or a known duration above 0, gives a detail page.
        return from.equalsIgnoreCase("RunGPS") || from.equalsIgnoreCase("goqiiskip") || from.equalsIgnoreCase("phone")
                || isBandActivity(model) || getActivityDurationForGps(model) > 0;
    }

    /** An activity's length in seconds, from its start and end times. */
    public static int getActivityDurationForGps(com.galridex.social.models.FeedsModel model) {
        if (model == null) {
            return 0;
        }
        // A stored duration wins. Otherwise it is end minus start in seconds, never negative, and
        // unreadable times give 0.
        if (model.getDurationSec() > 0) {
            return (int) model.getDurationSec();
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date start = format.parse(model.getStartTime());
            Date end = format.parse(model.getEndTime());
            return (int) Math.max(0, (end.getTime() - start.getTime()) / 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    /** An activity's length as "hh:mm:ss". */
    public static String getActivityDuration(com.galridex.social.models.FeedsModel model) {
        int seconds = getActivityDurationForGps(model);
        // Hours do not wrap into days: 3725 s gives "01:02:05".
        return twoDigitString(seconds / 3600) + ":" + twoDigitString((seconds % 3600) / 60) + ":" + twoDigitString(seconds % 60);
    }

    /** The user's own name and picture on a feed of theirs. */
    public static com.galridex.social.models.FeedsModel setAndGetUserNameAndImageInModel(Context context, com.galridex.social.models.FeedsModel model) {
        if (model != null) {
            // First and last name joined with a space, taken from the stored profile along with
            // the picture and id.
            model.setFriendName(ProfileData.getFirstName(context) + " " + ProfileData.getLastName(context));
            model.setUserImage(ProfileData.getUserImage(context));
            model.setFriendId(ProfileData.getUserId(context));
        }
        return model;
    }

    private static <T> T convertModel(Object from, Class<T> type) {
        Gson gson = new Gson();
        // A JSON round trip: fields with the same names copy across, and the rest keep their
        // defaults.
        return gson.fromJson(gson.toJson(from), type);
    }

    /** A feed built from a friend-feed item of the server's list. */
    public static com.galridex.social.models.FeedsModel getFriendsFeedsModelFromJson(com.galridex.models.social.FriendsFeedModel model) {
        return model;
    }

    /** A feed built from a hashtag image item. */
    public static com.galridex.social.models.FeedsModel getFriendsFeedsModelFromHashtagModel(com.galridex.social.models.HashtagResponse.HashtagData.HashTagImagesModel model) {
        if (model == null) {
            return null;
        }
        // After the copy, the fields whose names differ between the two models are set by hand.
        com.galridex.social.models.FeedsModel feed = convertModel(model, com.galridex.social.models.FeedsModel.class);
        feed.setFeedId(model.getFeedId());
        feed.setActivityType(model.getFeedActivtyType());
        feed.setLikedByMe(model.getLikeByMe());
        return feed;
    }

    /** A feed built from a habit discussion post. */
    public static com.galridex.social.models.FeedsModel getDiscussionFeedsModelFromModel(Context context, com.galridex.social.models.HabitDiscussionFeedResponse.Post post) {
        com.galridex.social.models.FeedsModel feed = convertModel(post, com.galridex.social.models.FeedsModel.class);
        feed.setFeedId(post.getId());
        return feed;
    }

    /**
     * Fills a feed from a row of the local feed table (columns named as the model's fields).
     */
    public static com.galridex.social.models.FeedsModel getFeedsModelByaddingData(com.galridex.social.models.FeedsModel model, Cursor cursor, String from) {
        com.google.gson.JsonObject row = new com.google.gson.JsonObject();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            // Null and blob columns are skipped. Every other value goes in as text, and Gson
            // converts it to the field's type. The model passed in is returned only if Gson gives
            // null.
            if (cursor.getType(i) != Cursor.FIELD_TYPE_NULL && cursor.getType(i) != Cursor.FIELD_TYPE_BLOB) {
                row.addProperty(cursor.getColumnName(i), cursor.getString(i));
            }
        }
        com.galridex.social.models.FeedsModel filled = new Gson().fromJson(row, com.galridex.social.models.FeedsModel.class);
        return filled == null ? model : filled;
    }

    /** Sends a clap to a friend on a challenge leaderboard. */
    public static void clapFriend(Context context, String challengeId, String friendId, int leaderboardType) {
        // Offline, nothing is sent and nothing is shown.
        if (!isNetworkAvailable(context)) {
            return;
        }
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("challengeId", challengeId);
        queryMap.put("friendId", friendId);
        queryMap.put("leaderboardType", leaderboardType);
        com.network.NetworkManager.getInstance().request(context, queryMap, com.network.REQUEST.CLAP, new com.network.NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(com.network.REQUEST request, retrofit2.Response responseObject) {
            }

            @Override
            public void onFailure(com.network.REQUEST request, retrofit2.Response responseObject) {
            }
        });
    }

    /** Forwards a shot to the chats picked. */
    public static void shareToChat(Context context, com.galridex.models.genericcomponents.ArenaShots clip, ArrayList friends) {
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        // The clip and the friend list both travel as JSON text.
        queryMap.put("data", new Gson().toJson(clip));
        queryMap.put("friends", new Gson().toJson(friends));
        com.network.NetworkManager.getInstance().request(context, queryMap, com.network.REQUEST.SHARE_TO_CHAT, new com.network.NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(com.network.REQUEST request, retrofit2.Response responseObject) {
                shortToast(context, "Shared");
            }

            @Override
            public void onFailure(com.network.REQUEST request, retrofit2.Response responseObject) {
            }
        });
    }

    /** Opens the image moments picker for the explore feed. */
    public static void showImageMoments(androidx.fragment.app.FragmentActivity activity, int maxImages) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, com.galridex.social.WriteAPostActivity.class);
        intent.putExtra("maxImages", maxImages);
        intent.putExtra("from", "moments");
        activity.startActivity(intent);
    }

    /** Refreshes the unread chat count shown on the social tab. */
    public static void chatCount(Context context, Object listener) {
        if (context == null) {
            return;
        }
        // A broadcast inside the app, and the screens listening for UPDATE_CHAT_COUNT refresh the
        // count.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("UPDATE_CHAT_COUNT"));
    }

    /** Fetches a shareable PDF link of an ECG record and shares it. */
    public static void getPdfLink(Context context, String activityId, String action) {
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("activityId", activityId);
        com.network.NetworkManager.getInstance().request(context, queryMap, com.network.REQUEST.FETCH_ECG_RECORD_FILE_LINK, new com.network.NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(com.network.REQUEST request, retrofit2.Response responseObject) {
                try {
                    // The body is turned back into JSON to read data.fileLink. An empty link does
                    // nothing.
                    JSONObject body = new JSONObject(new Gson().toJson(responseObject.body()));
                    String link = body.optJSONObject("data") != null ? body.optJSONObject("data").optString("fileLink") : "";
                    if (TextUtils.isEmpty(link)) {
                        return;
                    }
                    if ("share".equalsIgnoreCase(action)) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, link);
                        Intent chooser = Intent.createChooser(share, "Share via");
                        // NEW_TASK is added because the context here may not be an activity.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(chooser);
                    } else {
                        downloadEcgFile(context, link);
                    }
                } catch (Exception e) {
                    printStackTrace(e);
                }
            }

            @Override
            public void onFailure(com.network.REQUEST request, retrofit2.Response responseObject) {
            }
        });
    }

    // ---------------------------------------------------------------- account, profile, server calls

    private static com.network.NetworkManager.RequestCallback ignoreResult() {
        // A callback that drops both outcomes, for calls whose answer is not needed.
        return new com.network.NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(com.network.REQUEST request, retrofit2.Response responseObject) {
            }

            @Override
            public void onFailure(com.network.REQUEST request, retrofit2.Response responseObject) {
            }
        };
    }

    /** Sends the app version to the server, as CommonApiCalls does. */
    public static String CallUpdateVersionWS(Context context, String version, String dateValue) {
        return CommonApiCalls.CallUpdateVersionWS(context, version, dateValue);
    }

    /** Sends the country picked at sign-in, as CommonApiCalls does. */
    public static void sendUserLocation(Activity context, String region) {
        CommonApiCalls.sendUserLocation(context, region);
    }

    /**
     * Registers the device's push token with the server. Once registered it is sent again only
     * when forceRegister is set.
     */
    public static void RegisteredGCM(Context context, boolean isBackground, boolean forceRegister) {
        // Skips once "gcm_updated" is set, unless registration is forced. The flag is set only
        // when the server accepts the token.
        if ((Boolean) getPreferences(context, "gcm_updated", 0) && !forceRegister) {
            return;
        }
        try {
            // The token arrives asynchronously. A failed task or an empty token is logged, and
            // nothing is sent.
            com.google.firebase.iid.FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
                if (!task.isSuccessful() || task.getResult() == null || TextUtils.isEmpty(task.getResult().getToken())) {
                    printLog("e", TAG, "push token not available");
                    return;
                }
                String token = task.getResult().getToken();
                Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
                queryMap.put("appType", "Android");
                queryMap.put("fcmEnable", "Y");
                queryMap.put("deviceUri", token);
                // The application context is used, so the pending request does not hold on to a
                // screen.
                com.network.NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, com.network.REQUEST.DEVICE_REGISTER, new com.network.NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(com.network.REQUEST request, retrofit2.Response responseObject) {
                        saveBooleanPreferences(context, "gcm_updated", true);
                    }

                    @Override
                    public void onFailure(com.network.REQUEST request, retrofit2.Response responseObject) {
                    }
                });
            });
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /**
     * Sends profile fields to the server; with sendPublicAddress the device's address goes too.
     */
    public static void sendDataToServer(Map<String, Object> queryMap, Context context, boolean isBackground, boolean sendPublicAddress) {
        if (sendPublicAddress) {
            // The address is read at the moment of the call, and the flag is saved either way.
            queryMap.put("publicAddress", getMobileIPAddress());
        }
        savePublicAddress(context, sendPublicAddress);
        com.network.NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, com.network.REQUEST.EDIT_PROFILE, ignoreResult());
    }

    /** Sends the device's time zone to the server. */
    public static void sendTimeZoneData(Context context) {
        com.galridex.models.TimeZoneModel timeZone = displayTimeZone();
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        // Both the zone id and the model with its current offset are sent.
        queryMap.put("timeZone", TimeZone.getDefault().getID());
        queryMap.put("timeZoneOffset", timeZone == null ? "" : new Gson().toJson(timeZone));
        com.network.NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, com.network.REQUEST.UPDATE_TIMEZONE, ignoreResult());
    }

    /**
     * Fetches the profile and stores it; the listener, when given, gets the response.
     */
    public static void fetchProfile(Context context, DataListener listener) {
        com.network.NetworkManager.getInstance().request(context.getApplicationContext(), com.network.REQUEST.FETCH_PROFILE, new com.network.NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(com.network.REQUEST request, retrofit2.Response responseObject) {
                com.galridex.models.FetchProfileDataResponse profileResponse = (com.galridex.models.FetchProfileDataResponse) responseObject.body();
                // The profile is stored only on code 200, and the listener is told only then.
                if (profileResponse != null && profileResponse.getCode() == 200) {
                    profileResponse.saveFetchProfileApiData(context, profileResponse.getData());
                    if (listener != null) {
                        listener.fetchProfileCallback(profileResponse);
                    }
                }
            }

            @Override
            public void onFailure(com.network.REQUEST request, retrofit2.Response responseObject) {
            }
        });
    }

    /** Fetches the server's end points and stores them for LambdaEndPoint. */
    public static void fetchEndPoints(Context context) {
        com.network.NetworkManager.getInstance().request(context.getApplicationContext(), com.network.REQUEST.FETCH_END_POINTS, new com.network.NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(com.network.REQUEST request, retrofit2.Response responseObject) {
                com.galridex.models.endpoints.FetchEndPointsResponse endPointsResponse = (com.galridex.models.endpoints.FetchEndPointsResponse) responseObject.body();
                if (endPointsResponse != null && endPointsResponse.getCode() == 200 && endPointsResponse.getData() != null) {
                    // Stored only on code 200 with data present, otherwise the earlier end points
                    // stay.
                    com.galridex.models.endpoints.FetchEndPointsResponse.saveEndPoints(context, endPointsResponse.getData().getEndpoints());
                }
            }

            @Override
            public void onFailure(com.network.REQUEST request, retrofit2.Response responseObject) {
            }
        });
    }

    /**
     * Saves the onboarding settings on the server. The local copy is already the newer one: a
     * reload here could bring back an older copy while the next step's update is on its way.
     */
    public static void updateOnboardingJson(Context context, com.galridex.models.OnboardingSettingsModel onboardingData) {
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("settingsJson", new Gson().toJson(onboardingData));
        com.network.NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, com.network.REQUEST.UPDATE_ONBOARDING_SETTINGS, new com.network.NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(com.network.REQUEST request, retrofit2.Response responseObject) {
            }

            @Override
            public void onFailure(com.network.REQUEST request, retrofit2.Response responseObject) {
            }
        });
    }

    /**
     * Reloads the user's modular settings and stores them, with the onboarding settings as a
     * compact JSON object.
     */
    public static void updateModularJson(Context context) {
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        com.network.NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, com.network.REQUEST.MODULER_JSON, new com.network.NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(com.network.REQUEST request, retrofit2.Response responseObject) {
                com.galridex.models.ModulerJsonResponse modulerJsonResponse = (com.galridex.models.ModulerJsonResponse) responseObject.body();
                if (modulerJsonResponse == null || modulerJsonResponse.getData() == null) {
                    return;
                }
                saveStringPreferences(context, "key_moduler_json", new Gson().toJson(modulerJsonResponse.getData()));
                if (!TextUtils.isEmpty(modulerJsonResponse.getData().getOnboardingSettings())) {
                    String details = new Gson().fromJson(modulerJsonResponse.getData().getOnboardingSettings(), com.google.gson.JsonElement.class).getAsJsonObject().toString();
                    saveStringPreferences(context, "key_onboarding_settings", details);
                }
                // The email display flag is written on every reply that has data.
                saveBooleanPreferences(context, "key_is_display_email", modulerJsonResponse.getData().isDisplayEmail());
            }

            @Override
            public void onFailure(com.network.REQUEST request, retrofit2.Response responseObject) {
            }
        });
    }

    /** Sets push notifications on ("Y") or off ("N") on the server. */
    public static void notificationSettings(Context context, String status) {
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("pushNotification", status);
        com.network.NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, com.network.REQUEST.NOTIFICATION_SETTINGS, ignoreResult());
    }

    /** Reports a notification's state to the link it carries. */
    public static void updateNotificationStatusToServer(Context context, String url) {
        // An empty link sends nothing. Otherwise the link itself is the request URL.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        com.network.NetworkManager.getInstance().request(context.getApplicationContext(), url, queryMap, com.network.REQUEST.UPDATE_NOTIFICATION_STATUS_TO_SERVER, ignoreResult());
    }

    /** Tells the server how the user answered a video call ("accepted", "rejected", ...). */
    public static void userCallStatus(Context context, String status, com.network.NetworkManager.RequestCallback callback) {
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("status", status);
        queryMap.put("accessId", CommonEnviornment.TWILIO_ACCESS_ID);
        // With no callback given, the result is dropped.
        com.network.NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, com.network.REQUEST.USER_CALL_STATUS, callback == null ? ignoreResult() : callback);
    }

    /** Sends the step and calorie targets to the server. */
    public static void sendTargetToServer(Context context, int stepsTarget, int caloriesTarget, boolean isBackground) {
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("steps", stepsTarget);
        queryMap.put("calories", caloriesTarget);
        // Targets are sent dated today.
        queryMap.put("targetDate", getCurrentDate());
        com.network.NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, com.network.REQUEST.ADD_TARGET, ignoreResult());
    }

    /** Invites a family member to share the scale's readings. */
    public static void callInviteMemberAPI(Activity activity) {
        activity.startActivity(new Intent(activity, com.galridex.family.InviteFamilyMemberActivityV2.class));
    }

    /**
     * Handles a failed call: a body with a message is shown, no body means no connection.
     * With finish set the screen closes after.
     */
    public static void handleRetrofitFailureResponse(Context context, retrofit2.Response response, boolean finish) {
        if (context == null) {
            return;
        }
        String message = null;
        // The message is read from data.message when the body has a data object, else from the
        // top-level message.
        if (response != null && response.body() != null) {
            try {
                JSONObject body = new JSONObject(new Gson().toJson(response.body()));
                JSONObject data = body.optJSONObject("data");
                message = data != null ? data.optString("message", null) : body.optString("message", null);
            } catch (Exception e) {
                printStackTrace(e);
            }
        }
        // With no body, a toast shows only when the phone is offline. With a body but no message,
        // nothing is shown.
        if (response == null || response.body() == null) {
            if (!isNetworkAvailable(context)) {
                showNoInternet(context);
            }
        } else if (!TextUtils.isEmpty(message)) {
            shortToast(context, message);
        }
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    // ---------------------------------------------------------------- gates

    /**
     * Whether an action is blocked for this user: any action is blocked unless the user has an
     * active plan, and freemium users stay blocked.
     */
    public static boolean checkIsBlockerAction(Context context, String action) {
        // Both flags default to false, so a user with neither flag stored is blocked.
        return !isActive(context) || isFremiumUser(context);
    }

    /**
     * Shows the upgrade screen for a blocked action; once upgraded the screen goes on with the
     * navigation model. isMandatory marks a screen that can't be used without it.
     */
    public static void showUserBlockerScreen(Activity activity, boolean isMandatory, String action, com.galridex.models.AppNavigationModel model) {
        // The action and the navigation model ride along so that the payment screen can continue
        // to the right place after an upgrade.
        Intent intent = new Intent(activity, com.galridex.activities.PaymentPlanActivity.class);
        intent.putExtra("blockerAction", action);
        intent.putExtra("isMandatory", isMandatory);
        intent.putExtra("appNavigationModel", model);
        activity.startActivity(intent);
    }

    /**
     * Whether a day falls inside the user's plan: on or before the coaching end date the profile
     * gave. With no end date stored, no day is inside.
     */
    public static boolean getSubscriptionDateDiff(Context context, Calendar calendar) {
        String endDate = (String) getPreferences(context, "coachingEndDate", 2);
        if (TextUtils.isEmpty(endDate) || calendar == null) {
            return false;
        }
        try {
            // Only the first ten characters are parsed, so a stored stamp with a time still parses
            // as its date.
            Date end = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(endDate.trim().substring(0, Math.min(10, endDate.trim().length())));
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(end);
            // The end day counts in full up to 23:59:59: a calendar at that second is inside, and
            // the next second is outside.
            endCal.set(Calendar.HOUR_OF_DAY, 23);
            endCal.set(Calendar.MINUTE, 59);
            endCal.set(Calendar.SECOND, 59);
            return !calendar.after(endCal);
        } catch (ParseException e) {
            printStackTrace(e);
            return false;
        }
    }

    /** The payment gateway key the server gave with the plan list; empty when none. */
    public static String getRozarPayKey(Context context) {
        return (String) getPreferences(context, "key_razorpay_key", 2);
    }

    // ---------------------------------------------------------------- store

    /** Lists the user's wishlists and keeps the reply, where the wishlist picker reads it. */
    public static void listWishlist(Context context) {
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        com.network.NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, com.network.REQUEST.LIST_WISHLIST, new com.network.NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(com.network.REQUEST request, retrofit2.Response responseObject) {
                // The whole body is stored as JSON. An empty body keeps the earlier lists.
                if (responseObject.body() != null) {
                    saveStringPreferences(context, "key_wish_lists", new Gson().toJson(responseObject.body()));
                }
            }

            @Override
            public void onFailure(com.network.REQUEST request, retrofit2.Response responseObject) {
            }
        });
    }

    /** Adds a product to, or removes it from, a wishlist. */
    public static void updateWishList(Context context, String productId, String listName, String operation, com.network.NetworkManager.RequestCallback callback) {
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("productId", productId);
        queryMap.put("listName", listName);
        queryMap.put("operation", operation);
        com.network.NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, com.network.REQUEST.UPDATE_WISHLIST, callback);
    }

    /** Lists the coupons for the products given (a JSON array) on a page. */
    public static void getCouponCodes(String products, String page, Context context, com.network.NetworkManager.RequestCallback callback) {
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("products", products);
        queryMap.put("page", page);
        com.network.NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, com.network.REQUEST.STORE_LIST_COUPONS, callback);
    }

    /** Checks which of the products can be delivered to a pin code. */
    public static void checkPinCodeAvailability(Context context, ArrayList products, String pinCode, com.network.NetworkManager.RequestCallback callback) {
        JSONArray ids = new JSONArray();
        // Only HealthProduct entries give ids, and other items are skipped.
        for (Object product : products) {
            if (product instanceof com.galridex.models.healthstore.HealthProduct) {
                ids.put(((com.galridex.models.healthstore.HealthProduct) product).getProductId());
            }
        }
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("productIds", ids.toString());
        queryMap.put("pincode", pinCode);
        com.network.NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, com.network.REQUEST.STORE_CHECK_PINCODE_SPECIFIC_PRODUCTS, callback);
    }

    /** Whether the user has set a reminder for a flash-sale product (its sale being over). */
    public static boolean isProductSaleFinished(Context context, String productId) {
        // The returned set must not be changed, so it is only read here.
        java.util.Set<String> reminded = preferences(context).getStringSet("key_product_sale_reminders", new java.util.HashSet<>());
        return reminded.contains(productId);
    }

    /**
     * Puts a flash sale's start in the calendar and remembers the product.
     */
    public static void addReminder(Activity activity, com.galridex.models.healthstore.HealthProduct product) {
        // A copy is edited and saved, because the set that getStringSet returns must not be
        // changed.
        java.util.Set<String> reminded = new java.util.HashSet<>(preferences(activity).getStringSet("key_product_sale_reminders", new java.util.HashSet<>()));
        reminded.add(product.getProductId());
        preferences(activity).edit().putStringSet("key_product_sale_reminders", reminded).apply();
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(android.provider.CalendarContract.Events.CONTENT_URI)
                .putExtra(android.provider.CalendarContract.Events.TITLE, product.getProductTitle())
                .putExtra(android.provider.CalendarContract.Events.DESCRIPTION, "Sale reminder");
        // With no calendar app to take the insert, the error is logged, and the product stays
        // remembered.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    private static final int CART_REMINDER_ID = 7311;
    private static final int GPS_UPDATE_REMINDER_ID = 7313;

    /**
     * One unique work name per type with REPLACE, so a new cart reminder restarts the day's delay
     * instead of adding a second reminder.
     */
    private static void setReminder(Context context, int id, String type, long delayMillis, String title, String message) {
        androidx.work.Data data = new androidx.work.Data.Builder()
                .putInt(com.galridex.workmanager.LocalReminderWorker.KEY_ID, id)
                .putString(com.galridex.workmanager.LocalReminderWorker.KEY_TITLE, title)
                .putString(com.galridex.workmanager.LocalReminderWorker.KEY_MESSAGE, message)
                .build();
        androidx.work.OneTimeWorkRequest request = new androidx.work.OneTimeWorkRequest.Builder(com.galridex.workmanager.LocalReminderWorker.class)
                .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
                .setInputData(data)
                .build();
        androidx.work.WorkManager.getInstance(context).enqueueUniqueWork("reminder_" + type, androidx.work.ExistingWorkPolicy.REPLACE, request);
    }

    private static void cancelReminder(Context context, String type) {
        androidx.work.WorkManager.getInstance(context).cancelUniqueWork("reminder_" + type);
    }

    /** Reminds the user of the cart a day after the last item was added. */
    public static void setCartCheckoutReminder(Context context) {
        setReminder(context, CART_REMINDER_ID, "cart_checkout", TimeUnit.DAYS.toMillis(1), "Your cart is waiting", "Complete your order before the items run out.");
    }

    public static void cancelCartCheckoutReminder(Context context) {
        cancelReminder(context, "cart_checkout");
    }

    /** The sign-up reminder ends once the user has paid. */
    public static void cancelSignupNotification(Context context) {
        // Cancels the work named for signup and turns its stored flag off.
        cancelReminder(context, "signup");
        saveBooleanPreferences(context, "key_signup_notification", false);
    }

    /** Reminds the user of the GPS update a day later. */
    public static void setGPSUpdateReminder(Context context) {
        setReminder(context, GPS_UPDATE_REMINDER_ID, "gps_update", TimeUnit.DAYS.toMillis(1), "Update your tracker", "Update the GPS data on your tracker for a faster fix.");
    }

    public static void cancelGPSUpdateReminder(Context context) {
        cancelReminder(context, "gps_update");
    }

    // ---------------------------------------------------------------- tracker, sensors, sync

    /** Turns continuous heart rate on the band on or off and remembers the choice. */
    public static void switchHeartRateClicked(boolean isOn, Context context) {
        saveBooleanPreferences(context, "continious_heart_rate", isOn);
        // The choice is saved whether or not a band is linked. The command goes out only when
        // isTrackerConnected is true.
        if (isTrackerConnected(context)) {
            com.branoza.models.CommonModel commonModel = com.galridex.utils.Utils.getCommonModel(isOn ? 1 : 0);
            com.branoza.bluetoothplugin.BLEUtil.sendBleCommandWithObject(com.branoza.models.SendCmdState.SET_HEART_RATE_ENABLE_MODE, commonModel);
        }
    }

    /** Sends the phone-notification settings to the linked band. */
    public static void enableNotification(Context context) {
        if (!isTrackerConnected(context)) {
            return;
        }
        // Sends the stored notification mode to the band as 1 or 0.
        boolean notificationsOn = (Boolean) getPreferences(context, "notificationmode", 0);
        com.branoza.models.CommonModel commonModel = com.galridex.utils.Utils.getCommonModel(notificationsOn ? 1 : 0);
        com.branoza.bluetoothplugin.BLEUtil.sendBleCommandWithObject(com.branoza.models.SendCmdState.SET_NOTIFICATION, commonModel);
    }

    /** After a sync, asks the band for its live step count. */
    public static void realTimeStepCode(Context context) {
        if (isTrackerConnected(context)) {
            com.branoza.bluetoothplugin.BLEUtil.sendBleCommandWithObject(com.branoza.models.SendCmdState.START_REAL_TIME_PEDOMETER_MODE, new com.branoza.models.StepModel());
        }
    }

    /** Tells the home-screen widgets (each MyWidgetProvider placed) to redraw from the stored figures. */
    public static void updateWidgetData(Context context) {
        Intent intent = new Intent(context, com.galridex.widget.MyWidgetProvider.class);
        intent.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The ids of every placed widget of this provider go into the broadcast, so each one
        // redraws.
        intent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, android.appwidget.AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new android.content.ComponentName(context, com.galridex.widget.MyWidgetProvider.class)));
        context.sendBroadcast(intent);
    }

    /** Stores the band's live figures for the widgets and the home card. */
    public static void sendDataToFirebase(Context context, int steps, int calories, int heartRate) {
        // The figures are stored first, then the widgets are told to redraw from them.
        saveIntPreferences(context, "key_realtime_steps", steps);
        saveIntPreferences(context, "key_realtime_calories", calories);
        saveIntPreferences(context, "key_realtime_hr", heartRate);
        updateWidgetData(context);
    }

    /** Sends the ECG recordings not yet on the server. */
    public static void sendECGData(Context context) {
        if (!isNetworkAvailable(context)) {
            return;
        }
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("logDate", getCurrentDate());
        com.network.NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, com.network.REQUEST.SEND_ECG_DATA, ignoreResult());
    }

    /**
     * Calories an hour of an activity at an intensity burns, from the bundled activity list;
     * empty when the activity isn't listed.
     */
    public static String getSelectedActivityCalorieData(Context context, String exerciseType, String intensity) {
        try {
            // Reads the asset on each call. The first entry whose name matches, ignoring case, is
            // used, and an empty intensity means "medium".
            String json = loadJSONFromAsset(context, "activity_calorie.json");
            if (TextUtils.isEmpty(json) || TextUtils.isEmpty(exerciseType)) {
                return "";
            }
            JSONArray activities = new JSONArray(json);
            for (int i = 0; i < activities.length(); i++) {
                JSONObject activity = activities.getJSONObject(i);
                if (exerciseType.equalsIgnoreCase(activity.optString("name"))) {
                    String key = TextUtils.isEmpty(intensity) ? "medium" : intensity.toLowerCase(Locale.ENGLISH);
                    return activity.optString(key, "");
                }
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
        return "";
    }

    /**
     * Whether a band record's date ("yyyy-MM-dd...") is today or earlier; a record dated ahead of
     * the phone's clock is not kept.
     */
    public static boolean isBeforeColorReleaseDate(String logDate) {
        if (TextUtils.isEmpty(logDate)) {
            return false;
        }
        // The first ten characters are compared as text. Year-first dates sort the same way as
        // their days, so less-than-or-equal means today or earlier.
        return logDate.substring(0, Math.min(10, logDate.length())).compareTo(getCurrentDate()) <= 0;
    }

    /**
     * The 96 empty 15-minute records of a day ("yyyy-MM-dd..."), so the day has its records
     * before steps arrive; as the phone sensor writes them for today.
     */
    public static ArrayList<com.galridex.models.MyDeviceActivity> saveInitialData(Context context, String logDate) {
        ArrayList<com.galridex.models.MyDeviceActivity> records = new ArrayList<>();
        int userId = 0;
        try {
            // A user id that is not a number is logged and stays 0.
            userId = Integer.parseInt(ProfileData.getUserId(context));
        } catch (Exception e) {
            printStackTrace(e);
        }
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        try {
            // Only the first ten characters are parsed. A bad date returns the empty list.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(logDate.substring(0, Math.min(10, logDate.length()))));
        } catch (Exception e) {
            printStackTrace(e);
            return records;
        }
        String day = format(calendar.getTime(), "yyyy-MM-dd");
        int slotMinutes = 15;
        // 1440 / 15 gives 96 slots: slot 0 runs from 00:00 to 00:15 and slot 95 from 23:45 to
        // midnight, each end being the next slot's start.
        for (int i = 0; i < (24 * 60) / slotMinutes; i++) {
            com.galridex.models.MyDeviceActivity record = new com.galridex.models.MyDeviceActivity();
            record.setUserId(userId);
            record.setActivityId(0);
            record.setCreatedTime(dateTimeFormat.format(System.currentTimeMillis()));
            record.setLogDate(day);
            record.setCalories("0");
            record.setDescription("pedometerData");
            record.setDistance("0");
            record.setDuration(slotMinutes);
            record.setStartTime(dateTimeFormat.format(calendar.getTime()));
            calendar.add(Calendar.MINUTE, slotMinutes);
            record.setEndTime(dateTimeFormat.format(calendar.getTime()));
            record.setSteps(0);
            record.setOffset(i);
            record.setActivityType("1");
            // Year and month are read after add, so they belong to the slot's end, and the month
            // is Calendar's 0-based value. For the last slot that end falls on the next day.
            record.setYear(calendar.get(Calendar.YEAR));
            record.setMonth(calendar.get(Calendar.MONTH));
            record.setStatus("new");
            records.add(record);
        }
        return records;
    }

    /** Whether the linked tracker measures heart rate, so there is heart-rate history to fetch. */
    public static boolean getHeartRateFromServer(Context context) {
        // Needs a linked tracker of a type that measures heart rate.
        return isMacIdAvailable(context) && (isBeatAndAbove(context) || isNewMCUTrackers(context) || isInxFitTracker(context));
    }

    /** Once the band is unlinked, the modes set on it (notifications, ANCS, heart rate) are off. */
    public static void initializeAdapter(Context context) {
        // All three modes are switched off together, so a later link starts from a clean state.
        saveBooleanPreferences(context, "notificationmode", false);
        saveBooleanPreferences(context, "ancsmode", false);
        saveBooleanPreferences(context, "heartrateonmode", false);
    }

    private static final String WORK_STEP_SYNC = "step_count_sync";
    private static final String WORK_WEATHER = "weather_sync";
    private static final String WORK_TRACKER_SYNC = "tracker_sync";

    /** Reads steps from Google Fit every hour. */
    public static void scheduleStepCountSync(Context context) {
        // KEEP leaves an existing schedule alone, so calling this on every start does not reset
        // the hourly timer.
        androidx.work.PeriodicWorkRequest request = new androidx.work.PeriodicWorkRequest.Builder(com.galridex.workmanager.StepSyncWorker.class, 1, TimeUnit.HOURS).build();
        androidx.work.WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_STEP_SYNC, androidx.work.ExistingPeriodicWorkPolicy.KEEP, request);
    }

    public static void cancelScheduledStepCountSync(Context context) {
        androidx.work.WorkManager.getInstance(context).cancelUniqueWork(WORK_STEP_SYNC);
    }

    /** Sends the weather to the band every three hours. */
    public static void scheduleWeather(Context context) {
        androidx.work.PeriodicWorkRequest request = new androidx.work.PeriodicWorkRequest.Builder(com.galridex.workmanager.WeatherWorker.class, 3, TimeUnit.HOURS).build();
        // KEEP leaves an existing schedule alone, as for the step sync.
        androidx.work.WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_WEATHER, androidx.work.ExistingPeriodicWorkPolicy.KEEP, request);
    }

    public static void cancelScheduledWeather(Context context) {
        androidx.work.WorkManager.getInstance(context).cancelUniqueWork(WORK_WEATHER);
    }

    public static void cancelScheduledTrackerSync(Context context) {
        // Stopping the tracker sync also stops the weather work.
        androidx.work.WorkManager.getInstance(context).cancelUniqueWork(WORK_TRACKER_SYNC);
        cancelScheduledWeather(context);
    }

    /** Counts steps with the phone's sensor: the tracker service's phone-sensor mode. */
    public static void startPhoneSensorService(Context context) {
        Intent intent = new Intent("ACTION_START_PHONESENSOR_SERVICE");
        // The same service as startTrackerService, told apart only by the action.
        intent.setComponent(new ComponentName(context, "com.service.TrackerService"));
        context.startService(intent);
    }

    /** Stops counting steps with the phone's sensor. */
    public static void stopPhoneSensorService(Context context) {
        // Stops the whole service, not only the sensor mode, and clears the running flag.
        context.stopService(new Intent(context, com.service.TrackerService.class));
        saveBooleanPreferences(context, "key_phone_sensor_running", false);
    }

    /** The picture of the linked tracker's model. */
    private static int getBandImage(Context context) {
        // Checked in order, and the first match wins. isVitalBand comes after the specific checks
        // because it is also true for every newer type. An unlinked tracker gets the default
        // picture.
        if (isStride(context)) {
            return com.branoza.GalriDex.R.drawable.stride_icon;
        } else if (isSmartVital(context)) {
            return com.branoza.GalriDex.R.drawable.smart_vital_front;
        } else if (isSmartVitalHDBand(context) || isSmartVital2HDBand(context) || isSmartVitalPlusSVBand(context) || isSmartSpo2Band(context)) {
            return com.branoza.GalriDex.R.drawable.smart_vital_hd;
        } else if (isSmartVitalLiteBand(context)) {
            return com.branoza.GalriDex.R.drawable.sv_lite_front;
        } else if (isSmartVital2MaxBand(context) || isSmartVitalLiteMaxBand(context)) {
            return com.branoza.GalriDex.R.drawable.smartvitalmax;
        } else if (isSmartVitalJuniorBand(context)) {
            return com.branoza.GalriDex.R.drawable.smart_vital_junior;
        } else if (isVitalBand(context)) {
            return com.branoza.GalriDex.R.drawable.v3_band;
        }
        return com.branoza.GalriDex.R.drawable.source_galridex_tracker;
    }

    /** Shows the linked tracker's picture, and in the second view, when given, its watch face. */
    public static void updateBandImage(Context context, android.widget.ImageView imageView, android.widget.ImageView secondImageView) {
        if (imageView != null) {
            imageView.setImageResource(getBandImage(context));
        }
        // The watch face is loaded with Glide from its stored URL. With none stored, the second
        // view is left as it was.
        String dial = (String) getPreferences(context, "wallpaper_image", 2);
        if (secondImageView != null && !TextUtils.isEmpty(dial)) {
            com.bumptech.glide.Glide.with(context).load(dial).into(secondImageView);
        }
    }

    /**
     * The data blocks of the linked tracker, each with its latest stored value ("-" when none
     * yet): steps and sleep always, the rest as the tracker supports them. from names the screen.
     */
    public static ArrayList getBlockRecords(Context context, String fromDate, String toDate, String from) {
        ArrayList<com.galridex.models.BlockModel> list = new ArrayList<>();
        com.branoza.GalriDex.database.DatabaseHandler db = com.branoza.GalriDex.database.DatabaseHandler.getInstance(context);
        // Block ids 1 to 7 in order. Blocks 1, 2 and 5 are always added, and the others depend on
        // what the tracker supports.
        list.add(new com.galridex.models.BlockModel(1, displaySteps(db.getDaySteps(context, getCurrentDate())), getCurrentDate()));
        com.galridex.models.HeartRateModel heartRate = db.getLatestHeartRateRecord(fromDate, toDate);
        // With no record in the range the block shows "-" without a date.
        list.add(heartRate == null ? new com.galridex.models.BlockModel(2, "-", "")
                : new com.galridex.models.BlockModel(2, String.valueOf(heartRate.getHeartRate()), heartRate.getLogDate()));
        if (isBpFeatureAvailable(context)) {
            String bpDate = (String) getPreferences(context, "bpLogDate", 2);
            // The BP block takes its stored type text and date, not a database record.
            list.add(new com.galridex.models.BlockModel(3, (String) getPreferences(context, "BP_TYPE", 2), bpDate));
        }
        if (isECGBand(context)) {
            list.add(new com.galridex.models.BlockModel(4, "-", ""));
        }
        list.add(new com.galridex.models.BlockModel(5, "-", ""));
        if (isTemperatureFeatureAvailable(context)) {
            com.galridex.temprature.models.TempratureModel temperature = db.getLatestTemperatureRecord(fromDate, toDate);
            list.add(temperature == null ? new com.galridex.models.BlockModel(6, "-", "")
                    : new com.galridex.models.BlockModel(6, String.valueOf(temperature.getTemperature()), temperature.getLogDate()));
        }
        if (isSpO2FeatureAvailable(context)) {
            com.galridex.temprature.models.SpO2Model spO2 = db.getLatestSpo2Record(fromDate, toDate);
            list.add(spO2 == null ? new com.galridex.models.BlockModel(7, "-", "")
                    : new com.galridex.models.BlockModel(7, String.valueOf(spO2.getSpO2Value()), spO2.getLogDate()));
        }
        return list;
    }

    /** Whether the tracker's tutorials are to be shown (not turned off in the tracker settings). */
    public static boolean isTrackerTutorialsShow(Context context) {
        // Type 9 reads as true when the setting has never been stored.
        return (Boolean) getPreferences(context, "key_tracker_tutorials_show", 9);
    }

    /**
     * The blood pressure ranges for the user's level ("Low", "Normal", "High"); Normal is
     * diastolic 70 to 90 and systolic 95 to 124, as the unlink resets them.
     */
    public static void setBPValues(Context context, String bpType) {
        // Any type other than Low or High, null included, gets the Normal ranges.
        int diaMin = 70, diaMax = 90, sysMin = 95, sysMax = 124;
        if ("Low".equalsIgnoreCase(bpType)) {
            diaMin = 55;
            diaMax = 70;
            sysMin = 85;
            sysMax = 100;
        } else if ("High".equalsIgnoreCase(bpType)) {
            diaMin = 85;
            diaMax = 100;
            sysMin = 125;
            sysMax = 150;
        }
        saveIntPreferences(context, "diastolic_min_range", diaMin);
        saveIntPreferences(context, "diastolic_max_range", diaMax);
        saveIntPreferences(context, "systolic_min_range", sysMin);
        saveIntPreferences(context, "systolic_man_range", sysMax);
    }

    /**
     * A restore whose band file is too big to come at once: the request is kept and the download
     * service polls for it again.
     */
    public static void downloadBandLargeData(Context context, String requestParameter, String type) {
        // The request and type are stored first, so they can be read when the broadcast arrives.
        saveStringPreferences(context, "key_download_band_request", requestParameter);
        saveStringPreferences(context, "key_download_data_type", type);
        // After 30 seconds a broadcast limited to this package starts the restore.
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
                () -> context.sendBroadcast(new Intent("restore_service").setPackage(context.getPackageName())), TimeUnit.SECONDS.toMillis(30));
    }

    /** Uploads an exported file through a pre-signed URL. */
    public static void uploadOnS3(Context context, File file) {
        ArrayList<FilesPreSignedUrl> files = new ArrayList<>();
        FilesPreSignedUrl upload = new FilesPreSignedUrl();
        upload.setFile(file);
        files.add(upload);
        // Every file uploaded this way goes under the steps module.
        genratePresignedUrl(context, files, PreSignedUrl.DEVICE_STEPS_V3);
    }

    /** Asks for pre-signed URLs for the files and uploads them. */
    public static void genratePresignedUrl(Context context, ArrayList<FilesPreSignedUrl> files, String moduleType) {
        new com.galridex.models.GeneratePreSignedUrlResponse().generatePreSigned_url(context, files, moduleType);
    }

    /** After a device file reached the server, the local copy is removed. */
    public static void callOtherApisNew(String moduleType, File file) {
        // A missing file is skipped. A failed delete is logged.
        if (file != null && file.exists() && !file.delete()) {
            printLog("e", TAG, moduleType + ": uploaded file not deleted");
        }
    }

    // ---------------------------------------------------------------- scale

    private static com.peldadex.sdks.managers.ScaleManager scaleManager;

    public static synchronized com.peldadex.sdks.managers.ScaleManager getScaleManagerInstance(Context context) {
        // Synchronized so two threads cannot create two managers. The manager keeps the
        // application context, not a screen.
        if (scaleManager == null) {
            scaleManager = new com.peldadex.sdks.managers.ScaleManager(context.getApplicationContext());
        }
        return scaleManager;
    }

    /** The user's height, sex and age for the scale. */
    public static com.peldadex.sdks.bean.scale.ScaleUserInfo setPersonalInfo(Context context) {
        // Filled into the shared ScaleUserInfo instance. A failure partway through keeps what was
        // set so far.
        com.peldadex.sdks.bean.scale.ScaleUserInfo info = com.peldadex.sdks.bean.scale.ScaleUserInfo.getScaleUserInfo();
        try {
            info.setUserId(ProfileData.getUserId(context));
            String height = (String) getPreferences(context, "userHeight", 2);
            info.setHeight(TextUtils.isEmpty(height) ? 0 : (int) Float.parseFloat(height));
            // Sex is 1 for male and 0 for anything else.
            info.setSex("male".equalsIgnoreCase(ProfileData.getUserGender(context)) ? 1 : 0);
            info.setAge(getAgeAsOnDate(context, new Date()));
        } catch (Exception e) {
            printStackTrace(e);
        }
        return info;
    }

    /** Unlinks the weighing scale from the account and forgets its address. */
    public static void unlinkScale(Activity activity) {
        Map<String, Object> request = com.network.NetworkManager.getInstance().getRequestQueryMap();
        // The stored address goes with the request and is cleared only after the server agrees.
        // Any failure shows the no-internet toast.
        request.put("macAddress", getPreferences(activity, "weighing_mac", 2));
        request.put("weighingMac", true);
        com.network.NetworkManager.getInstance().request(activity.getApplicationContext(), request, com.network.REQUEST.UNLINK_DEVICE, new com.network.NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(com.network.REQUEST request, retrofit2.Response response) {
                saveStringPreferences(activity, "weighing_mac", "");
                shortToast(activity, "Scale unlinked");
            }

            @Override
            public void onFailure(com.network.REQUEST request, retrofit2.Response response) {
                showNoInternet(activity);
            }
        });
    }

    // ---------------------------------------------------------------- navigation

    public static void moveToGraphDetail(Activity activity, String habitId) {
        Intent intent = new Intent(activity, com.galridex.activities.HabitDetailActivity.class);
        // The habit's relation id is read from the database for today. Without one, the intent has
        // no habitId extra. Request code 101.
        com.galridex.goalsHabits.models.Habits.Data.Habit habitData = com.branoza.GalriDex.database.DatabaseHandler.getInstance(activity).getHabitDetail(activity, habitId, Calendar.getInstance());
        if (habitData != null && habitData.getRelId() != null) {
            String relIdText = habitData.getRelId() + "";
            intent.putExtra("habitId", !TextUtils.isEmpty(relIdText) ? Integer.parseInt(relIdText) : 0);
        }
        activity.startActivityForResult(intent, 101);
    }

    public static void moveToOtherGraph(Activity activity, String key) {
        Class<?> screen = null;
        // Compared ignoring case. Spo2 and HRV open the same screen, and an unknown key opens
        // nothing.
        if (key.equalsIgnoreCase("BP")) {
            screen = com.galridex.activities.BloodPressureStatsActivity.class;
        } else if (key.equalsIgnoreCase("HR")) {
            screen = com.galridex.activities.HeartRateDataActivity.class;
        } else if (key.equalsIgnoreCase("Temperature")) {
            screen = com.galridex.temprature.ui.TempratureActivity.class;
        } else if (key.equalsIgnoreCase("Spo2") || key.equalsIgnoreCase("HRV")) {
            screen = com.galridex.temprature.ui.Spo2Activity.class;
        }
        if (screen != null) {
            activity.startActivityForResult(new Intent(activity, screen), 1001);
        }
    }

    /** Home replays a habit card's animation after its log changed. */
    public static void resetCardAnimationByHabit(Context context, String habitId) {
        // Clearing the habit's animation flag and reloading the home feed lets home play the
        // card's animation again.
        saveBooleanPreferences(context, "key_card_animation_" + habitId, false);
        context.sendBroadcast(new Intent("RELOAD_HOME_FEED").setPackage(context.getPackageName()));
    }

    /** Opens home, clearing the screens above it. */
    public static void openHomeScreen(Activity activity) {
        Intent intent = new Intent(activity, com.galridex.home.activity.HomeBaseTabActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a home screen already in the task and closes the
        // screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void showViewAllTestAndPackageActivity(Activity activity) {
        activity.startActivity(new Intent(activity, com.galridex.doctor.activity.ViewAllPackageAndTestActivity.class));
    }

    /** Quiz keys changed: the quiz screens reload their data. */
    public static void loadQuizData(Context context) {
        // A broadcast inside the app for the quiz screens listening for RELOAD_QUIZ_DATA.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("RELOAD_QUIZ_DATA"));
    }

    /** Opens a "/43/" share link in the system share sheet. */
    public static void callShareDeepLink(Context context, String url) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, url);
        Intent chooser = Intent.createChooser(share, "Share via");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Shares a saved gift card's code. */
    public static void shareSavedCard(Activity activity, String savedCard) {
        callShareDeepLink(activity, savedCard);
    }

    /** Sets the signed-in user on the support chat. */
    public static void initZopimChat() {
        Context context = MyApplication.getInstance();
        // Name and email come from the stored profile.
        com.zopim.android.sdk.model.VisitorInfo visitorInfo = new com.zopim.android.sdk.model.VisitorInfo.Builder()
                .name(ProfileData.getFirstName(context) + " " + ProfileData.getLastName(context))
                .email(ProfileData.getUserEmail(context))
                .build();
        com.zopim.android.sdk.api.ZopimChat.setVisitorInfo(visitorInfo);
    }

    private static com.lanvelia.models.HraResultResponse hraResultResponse;

    public static void setHraResultResponse(com.lanvelia.models.HraResultResponse response) {
        hraResultResponse = response;
    }

    public static com.lanvelia.models.HraResultResponse getHraResultResponse() {
        return hraResultResponse;
    }

    // ---------------------------------------------------------------- media, downloads

    /** The folder downloaded videos and their images go to, made when missing. */
    public static String getVideoImagesPath(Context context) {
        // Inside the app's external movies folder, the same place that downloadVideo's requests
        // write to.
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "videos");
        if (!folder.exists() && !folder.mkdirs()) {
            printLog("e", TAG, "video folder not made");
        }
        return folder.getAbsolutePath();
    }

    /** Saves the image a navigation fai names ("imageUrl") to the pictures folder. */
    public static void downloadImage(Context context, JSONObject fai) {
        // "imageUrl" is read first, else "url". The file is named after the URL's last segment in
        // the app's pictures folder.
        String url = fai.optString("imageUrl", fai.optString("url"));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        android.app.DownloadManager downloadManager = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_PICTURES, Uri.parse(url).getLastPathSegment());
        downloadManager.enqueue(request);
    }

    /**
     * Starts downloading a video (its "videoUrl") for offline viewing, remembers the download
     * under the video's title and lists the video in the offline table, its stream the local file.
     */
    public static void downloadVideo(Context context, Object videoModel) {
        try {
            // The model is turned into JSON so its fields can be read whatever its class.
            JSONObject video = new JSONObject(new Gson().toJson(videoModel));
            // "downloadUrl" is read first, else "streamUrl". With neither, nothing is queued.
            String url = video.optString("downloadUrl", video.optString("streamUrl"));
            String title = video.optString("title");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            android.app.DownloadManager downloadManager = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url))
                    .setTitle(title)
                    .setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MOVIES, "videos" + File.separator + video.optString("videoId") + ".mp4");
            long downloadId = downloadManager.enqueue(request);
            // The download id is kept under the title, which is where pauseDownload looks for it.
            saveLongPreferences(context, "key_video_download_" + title, downloadId);
            // streamUrl is replaced with a file URI of where the download lands, so the offline
            // copy plays locally.
            String localPath = Uri.fromFile(new File(getVideoImagesPath(context), video.optString("videoId") + ".mp4")).toString();
            video.put("streamUrl", localPath);
            com.branoza.GalriDex.database.DatabaseHandler db = com.branoza.GalriDex.database.DatabaseHandler.getInstance(context);
            // A video already in the offline table keeps its row and only takes the new download
            // id.
            if (db.getOfflineVideoIDCount(video.optString("videoId")) == 0) {
                db.addOfflineVideo(downloadId, android.app.DownloadManager.STATUS_PENDING, video.optString("videoId"), localPath, video.toString());
            } else {
                android.content.ContentValues values = new android.content.ContentValues();
                values.put("downloadId", downloadId);
                db.updateOfflineVideo(values, video.optString("videoId"));
            }
            // The shared offline list is reloaded so that screens see the new entry.
            offlineListtemp = db.getOfflineVideos();
            isDownloadingData = true;
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /**
     * Pauses a video download: the system download is removed and started again from the start on
     * resume.
     */
    public static void pauseDownload(Context context, String title, long videoId) {
        // Type 3 gives 0 when unset, so a missing id skips the removal.
        long downloadId = (Long) getPreferences(context, "key_video_download_" + title, 3);
        if (downloadId > 0) {
            android.app.DownloadManager downloadManager = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // remove cancels the download and deletes its partial file, so resuming starts again
            // from the beginning.
            downloadManager.remove(downloadId);
        }
        saveLongPreferences(context, "key_video_download_" + title, 0);
        saveBooleanPreferences(context, "key_video_paused_" + videoId, true);
    }

    /** Starts a paused download again, for the video of the offline list with this id. */
    public static void resumeDownload(Context context, String title, long videoId) {
        saveBooleanPreferences(context, "key_video_paused_" + videoId, false);
        if (offlineListtemp == null) {
            return;
        }
        // The video is found by id in the shared list. With no list loaded nothing restarts,
        // though the paused flag has already been cleared.
        for (Object video : offlineListtemp) {
            try {
                if (new JSONObject(new Gson().toJson(video)).optLong("videoId", -1) == videoId) {
                    downloadVideo(context, video);
                    return;
                }
            } catch (Exception e) {
                printStackTrace(e);
            }
        }
    }

    /**
     * The download-quality sheet of a video or a course video: its download URL is a JSON list of
     * qualities, or a single URL offered as one option.
     */
    public static void createDownlodOptionList(Activity activity, String videoId, com.galridex.goqiiplay.models.VideoDataModel videoModel,
                                               com.galridex.models.healthstore.CoursesArchievedVideoModel coursesModel, String screen, int cardType,
                                               String keyword, String analyticsPrefix, String cardTypeId, int cardPosition) {
        if (!(activity instanceof androidx.fragment.app.FragmentActivity)) {
            return;
        }
        // The video model wins when both models are given.
        String downloadUrl = videoModel != null ? videoModel.getDownloadurl() : coursesModel != null ? coursesModel.getDownloadurl() : "";
        List sizes = new ArrayList();
        // A JSON array becomes one option per quality, a plain URL becomes a single "Standard"
        // option, and an empty value gives no options.
        if (isJSONValid(downloadUrl) && downloadUrl.trim().startsWith("[")) {
            com.galridex.models.genericcomponents.DownloadVideoModel[] options = new Gson().fromJson(downloadUrl, com.galridex.models.genericcomponents.DownloadVideoModel[].class);
            Collections.addAll(sizes, options);
        } else if (!TextUtils.isEmpty(downloadUrl)) {
            com.galridex.models.genericcomponents.DownloadVideoModel option = new com.galridex.models.genericcomponents.DownloadVideoModel();
            option.setVideoId(videoId);
            option.setVideoUrl(downloadUrl);
            option.setName("Standard");
            sizes.add(option);
        }
        com.galridex.healthstore.DownloadVideoBottomSheetFragment sheet = videoModel != null
                ? com.galridex.healthstore.DownloadVideoBottomSheetFragment.newInstance(videoModel, sizes, screen, cardType, keyword, analyticsPrefix, cardTypeId, cardPosition)
                : com.galridex.healthstore.DownloadVideoBottomSheetFragment.newInstance(coursesModel, sizes, screen, cardType, keyword, analyticsPrefix, cardTypeId, cardPosition);
        sheet.show(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), "download");
    }

    // ---------------------------------------------------------------- animations, popups

    /**
     * Opens the chest: the header shows, the cash counts up from the balance before the reward
     * to the new balance, then the listener is told.
     */
    public static void showCashAnimation(Activity activity, android.widget.RelativeLayout layTop, TextView tvHeader, android.widget.ImageView imvAnimation,
                                         TextView tvCash, int rewardPoints, String cashBalance,
                                         com.galridex.goqiicash.CashBonusActivity.AnimationEndListener listener) {
        int balance = 0;
        try {
            balance = TextUtils.isEmpty(cashBalance) ? 0 : Integer.parseInt(cashBalance.trim());
        } catch (NumberFormatException e) {
            printStackTrace(e);
        }
        layTop.setVisibility(View.VISIBLE);
        tvHeader.setVisibility(View.VISIBLE);
        imvAnimation.setVisibility(View.VISIBLE);
        // Counts from the balance minus the reward, not below 0, up to the balance over 1.5 s: a
        // balance of 150 with a reward of 50 counts from 100 to 150. An unreadable balance counts
        // from 0 to 0.
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(Math.max(0, balance - rewardPoints), balance);
        animator.setDuration(1500);
        animator.addUpdateListener(animation -> tvCash.setText(String.valueOf(animation.getAnimatedValue())));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    /** The quiz keys fly from the chest into the keys row, then the listener is told. */
    public static void showKeysAnimation(Activity activity, android.widget.RelativeLayout layKeys, android.widget.ImageView imvAnimation,
                                         android.widget.RelativeLayout layTarget,
                                         com.galridex.goqiicash.CashBonusActivity.AnimationEndListener listener) {
        layKeys.setVisibility(View.VISIBLE);
        layKeys.setAlpha(0f);
        // Fades in over 800 ms and returns to its laid-out position. The end action shows the
        // target row and then tells the listener.
        layKeys.animate().alpha(1f).translationY(0f).setDuration(800).withEndAction(() -> {
            if (layTarget != null) {
                layTarget.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }).start();
    }

    /** Asks before changing the coach and opens the coach picker on yes. */
    public static void showCoachChangePopup(Activity activity, boolean fromOnboarding) {
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to change your coach?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    // The extras tell the coach picker that this is a change and whether it came
                    // from onboarding.
                    Intent intent = new Intent(activity, com.galridex.onboarding.GalridexCoachSelectionActivityV2.class);
                    intent.putExtra("isChangeCoach", true);
                    intent.putExtra("fromOnboarding", fromOnboarding);
                    activity.startActivity(intent);
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * The Fitbit sign-in set-up: the client id and secret and the encryption key the server gave,
     * and the screen to come back to.
     */
    public static com.beltafen.authentication.AuthenticationConfiguration generateAuthenticationConfiguration(Context context, Class<? extends Activity> mainActivityClass) {
        Intent intent = new Intent(context, mainActivityClass);
        // CLEAR_TOP brings back the given screen after sign-in rather than stacking a second copy
        // of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return new com.beltafen.authentication.AuthenticationConfigurationBuilder()
                .setClientCredentials((String) getPreferences(context, ProfileData.getFitbitClientKey(), 2), ProfileData.getFitbitClientSecret(context))
                .setEncryptionKey(ProfileData.getFitbitEncryptionKey(context))
                .setBeforeLoginActivity(intent)
                .build();
    }

    /** Likes or unlikes a story. */
    public static void likeStories(Context context, String storiesId, boolean like) {
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("storiesId", storiesId);
        // The status is sent as the word "like" or "unlike".
        queryMap.put("status", like ? "like" : "unlike");
        com.network.NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, com.network.REQUEST.LIKE_STORIES, ignoreResult());
    }

    /**
     * Shows a product's picture full screen, from the one tapped; a video plays in the system
     * player.
     */
    public static void showFoodImageDetailDialog(Context context, int position, ArrayList images, View source, com.galridex.models.healthstore.HealthProduct product) {
        if (images == null || position < 0 || position >= images.size()) {
            return;
        }
        String url = String.valueOf(images.get(position));
        // A link ending in .mp4, in either case, is handed to a system video player, and anything
        // else is shown as a picture. The item is read through String.valueOf, so any object's
        // text works.
        if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/mp4");
            context.startActivity(intent);
        } else {
            showImageDetailDialog(context, url, source);
        }
    }

    /**
     * Fetches the certificate pins for the API hosts and stores them; the next client built uses
     * them.
     */
    public static void pinningGalriDex(Context context) {
        Map<String, Object> queryMap = com.network.NetworkManager.getInstance().getRequestQueryMap();
        // Requested without encryption. On code 200 the pins are stored, and the client is rebuilt
        // through updateBaseUrl so they apply.
        com.network.NetworkManager.getInstance().requestUnencrypted(context.getApplicationContext(), queryMap, com.network.REQUEST.PINNING_GALRIDEX, new com.network.NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(com.network.REQUEST request, retrofit2.Response responseObject) {
                com.galridex.models.PinningResponse pinningResponse = (com.galridex.models.PinningResponse) responseObject.body();
                if (pinningResponse != null && pinningResponse.getCode() == 200) {
                    pinningResponse.savePinningResponseData(context, pinningResponse.getData());
                    NetworkClient.updateBaseUrl();
                }
            }

            @Override
            public void onFailure(com.network.REQUEST request, retrofit2.Response responseObject) {
            }
        });
    }

    /** Shares a GPS activity's link. */
    public static void shareGPSData(Activity activity, com.galridex.social.models.FeedsModel model) {
        if (activity != null) {
            shareData(activity, model);
        }
    }

    /**
     * The likes and comments sheet of a short; the listener hears of comments and of the sheet
     * opening and closing.
     */
    public static com.galridex.social.LikesCommentsListActivity showCommentsLikePopUpShorts(Activity activity, com.galridex.social.models.FeedsModel model, int fromWhere,
                                                                                           Object adapterObject, boolean isOpenKeyBoard,
                                                                                           com.galridex.activities.shorts.CommentCounterIncreament listener) {
        // The sheet is returned even when it could not be shown.
        com.galridex.social.LikesCommentsListActivity dialog = new com.galridex.social.LikesCommentsListActivity(listener);
        dialog.setStyle(androidx.fragment.app.DialogFragment.STYLE_NORMAL, android.R.style.Theme);
        dialog.setData(activity, model, fromWhere, adapterObject, isOpenKeyBoard);
        if (activity instanceof androidx.fragment.app.FragmentActivity) {
            dialog.show(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), "");
        }
        return dialog;
    }

    /**
     * The popup due after a rating: the app-rating ask (to the store) or the referral ask (to
     * share the referral text). Either is shown once; the screen closes when it is dismissed.
     */
    public static void showPopup(Context context, boolean isAppRating, boolean isReferral, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (isAppRating) {
            // The flag is cleared as the popup is built, so it is not offered again even if
            // dismissed without an answer.
            saveBooleanPreferences(context, "key_app_rating_popup", false);
            builder.setMessage("Enjoying the app? Rate us on the store.")
                    .setPositiveButton("Rate", (dialog, which) -> openPlayStore(context));
        } else {
            saveBooleanPreferences(context, "key_referral_popup", false);
            builder.setMessage((String) getPreferences(context, "KEY_REFERRAL_TEXT", 2))
                    .setPositiveButton("Share", (dialog, which) -> shareReferralCode(activity, "", (String) getPreferences(context, "KEY_REFERRAL_TEXT", 2)));
        }
        builder.setNegativeButton("Later", null)
                .setOnDismissListener(dialog -> {
                    // Every way out, whether a button or back, closes the screen.
                    if (activity != null) {
                        activity.finish();
                    }
                })
                .show();
    }

    /** The cash reward of the push-up event (the feature flag given), shown when that flag is on. */
    public static void showCashAchivementForPushUpAction(Context context, String title, String featureFlag, int pushCount) {
        // featureFlag must be a number text, because it serves both as the feature bit and as the
        // event id for the reward lookup.
        if (isFeatureActive(Long.parseLong(featureFlag)) && pushCount > 0) {
            showAcheivementToast(context, title, featureFlag);
        }
    }

    /** The icon of a logged activity, by its name; a general one for any other. */
    public static int getActivityIcon(String activityName) {
        // "Brisk Walk" becomes "ic_activity_brisk_walk". Without such a drawable the default
        // tracker picture is used.
        String name = activityName == null ? "" : activityName.trim().toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]+", "_");
        Context context = MyApplication.getInstance();
        int id = context.getResources().getIdentifier("ic_activity_" + name, "drawable", context.getPackageName());
        return id != 0 ? id : com.branoza.GalriDex.R.drawable.source_galridex_tracker;
    }

    /** The plan options of the payment page, for the renewal screen. */
    public static void createSubscrotionsObjects(Activity activity, com.galridex.models.FetchPaymentLandingPageData data) {
        // A null data object clears the stored pay options.
        CommonEnviornment.userType = data == null ? null : data.getPayOptions();
    }

    /** The health analysis a skipped meal is logged with: home food, healthy, medium portion. */
    public static com.galridex.models.HealthAnalysis setHealthData() {
        com.galridex.models.HealthAnalysis healthAnalysis = new com.galridex.models.HealthAnalysis();
        // The fixed values a skipped meal is logged with.
        healthAnalysis.setFoodType("Home");
        healthAnalysis.setHealthMeter(5);
        healthAnalysis.setPortionSize(5);
        healthAnalysis.setHealthMeterCategory("Healthy");
        healthAnalysis.setPortionCategory("Medium");
        return healthAnalysis;
    }

    /**
     * A push that changes stored user settings: its parameter is a JSON object of preference
     * keys and values (text, true/false or whole numbers).
     */
    public static void ModifyUserDatabase(Context context, String extraParam) {
        // A JSON array passes isJSONValid but then fails the object parse, which is logged.
        if (!isJSONValid(extraParam)) {
            return;
        }
        try {
            JSONObject values = new JSONObject(extraParam);
            java.util.Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = values.get(key);
                // Booleans and whole numbers that fit an int keep their type. Longs, decimals and
                // anything else are stored as text, so 2.5 becomes "2.5".
                if (value instanceof Boolean) {
                    saveBooleanPreferences(context, key, (Boolean) value);
                } else if (value instanceof Integer) {
                    saveIntPreferences(context, key, (Integer) value);
                } else {
                    saveStringPreferences(context, key, String.valueOf(value));
                }
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    // ---------------------------------------------------------------- weighing scale readings

    private static String scaleReadingKey(com.peldadex.sdks.bean.scale.ScaleMeasureResult result) {
        // Weight and fat joined with a slash, such as "72.4/18.3". Two readings with the same pair
        // count as duplicates.
        return result.getWeight() + "/" + result.getFat();
    }

    private static void insertScaleReading(Context context, com.peldadex.sdks.bean.scale.ScaleMeasureResult result, String source, String lastKey) {
        String now = getCurrentDateddMMyyyyHHMMSS();
        com.branoza.GalriDex.database.DatabaseHandler db = com.branoza.GalriDex.database.DatabaseHandler.getInstance(context);
        // Logged in kg with the current time and today's date. The returned id addresses the new
        // row for the fat update below.
        long id = db.insertLogNewWeight(context, ProfileData.getUserId(context),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()), getCurrentDate(), result.getWeight(), "kg",
                "", "", source, "", "", "", "");
        // The body fat the scale measured, which the weight screen shows and the upload sends.
        android.content.ContentValues fat = new android.content.ContentValues();
        fat.put("bonefat", String.valueOf(result.getFat()));
        db.updateLoggedWeight(fat, String.valueOf(id));
        // The key is saved after the insert, so the duplicate check compares the next reading with
        // this one.
        saveStringPreferences(context, lastKey, scaleReadingKey(result));
        printLog("d", TAG, "scale reading stored at " + now);
    }

    /** Stores the user's own scale reading as a weight log, under the source the weight log's list reads ("galridex scale"). */
    public static void insertToDb(Context context, com.peldadex.sdks.bean.scale.ScaleMeasureResult result) {
        insertScaleReading(context, result, "galridex scale", "key_last_scale_reading");
    }

    /** Stores a family member's scale reading, kept apart from the user's own (source "other"). */
    public static void insertToDbOthers(Context context, com.peldadex.sdks.bean.scale.ScaleMeasureResult result) {
        insertScaleReading(context, result, "other", "key_last_scale_reading_other");
    }

    /** Whether the scale sent the same reading as the last one stored for the user. */
    public static boolean isDuplicateEntry(Context context, com.peldadex.sdks.bean.scale.ScaleMeasureResult result) {
        // Compared with the stored text, which is "" when nothing is stored, so a first reading is
        // never a duplicate.
        return scaleReadingKey(result).equals(getPreferences(context, "key_last_scale_reading", 2));
    }

    public static boolean isDuplicateEntryOthers(Context context, com.peldadex.sdks.bean.scale.ScaleMeasureResult result) {
        // Compares against the last family reading, kept apart from the user's own.
        return scaleReadingKey(result).equals(getPreferences(context, "key_last_scale_reading_other", 2));
    }
}
