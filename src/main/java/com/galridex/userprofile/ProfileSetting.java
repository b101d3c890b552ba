/*
 * Builds and runs a settings menu screen. Each row has a label, an icon and an id, and the rows
 * feed a RecyclerView adapter that reports taps back through openActivity. On create, the list is
 * built at once when offline, or after the app-settings request returns when online; that request
 * can add one extra row from the server's first setting. A Play Core check can later append an
 * update row. The static labels set by setStrings act both as row ids and as the keys openActivity
 * compares taps against, so both must come from the same setStrings call.
 */
package com.galridex.userprofile;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.AboutListActivity;
import com.galridex.activities.NewAppSelectionFromHome;
import com.galridex.activities.PersonalInfoActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.buildingblocks.SyncManager;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.generic.GenericUIActivity;
import com.galridex.goalsHabits.views.GoalsHabitsActivity;
import com.galridex.login.ForgotMPinActivity;
import com.galridex.login.UpdateMobileNumberActivity;
import com.galridex.models.AppSetting;
import com.galridex.models.FetchAppSettingsData;
import com.galridex.models.FetchAppSettingsResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.ProfileSettingModel;
import com.galridex.models.healthstore.FAI;
import com.galridex.remindernew.RemindersMain;
import com.galridex.support.SupportDashboardActivity;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class ProfileSetting extends ToolbarActivityNew implements ProfileSettingAdapter.ProfileSettingListener, ToolbarActivityNew.OnToolbarNavigation {
    /**
     * Row ids and dispatch keys, filled by setStrings. Being static, the values are shared by
     * every instance of the screen and keep whatever the last setStrings call wrote.
     */
    public static String APPS_DEVICES;
    public static String ABOUT;
    public static String EDIT_PROFILE;
    public static String GOALS_HABITS;
    public static String REMINDER;
    public static String SUPPORT;
    public static String PREFERENCES;
    public static String PRIVACY;
    public static String SECURITY;
    public static String CHANGE_NUMBER;
    public static String PUSH_NOTIFICATION;
    public static String EMAIL_NOTIFICATION;
    public static String RESTORE_DATA;
    /**
     * Starts as the empty string, unlike the other labels, so equalsIgnoreCase can be called on it
     * before setStrings has run.
     */
    public static String UPDATE_AVALIABLE="";
    public static String UPDATE_EMAIL;

    public static String GENERIC_UI;
    public static String API_LOADER;

    /**
     * Assigned only when iAmCorporate is non-null, from its title; openActivity checks it for null
     * before comparing.
     */
    public static String SSO_VERIFICATION;

    public static String CHNAGE_LANGUAGE;


    public RecyclerView recyclerView;
    public ProfileSettingAdapter adapter;

    /**
     * Three parallel lists built by addDataInList, where index i of each describes the same row.
     * Every item must be added under the same conditions and in the same order in all three.
     * Otherwise labels, icons and ids are paired wrongly, or the build loop reads past the end of
     * a shorter list.
     */
    public final ArrayList<Integer> arrayListImage = new ArrayList<>();
    public final ArrayList<String> arrayListText = new ArrayList<>();
    public final ArrayList<String> arrayListId = new ArrayList<>();
    /**
     * The models given to the adapter. addDataInList clears and refills this list in place, and
     * startDownloadingAnimation toggles the animation on its entries.
     */
    public final ArrayList<ProfileSettingModel> arrayList = new ArrayList<>();

    public BandInfoBroadcastReceiver bandReceiver;
    /**
     * Set when the goals screen is opened or when a result returns for request 800 (preferences).
     * On back it becomes RESULT_OK for the caller.
     */
    public boolean isPreferenceChanged = false;

    /**
     * Request codes for the two text-file pickers launched from openActivity; onActivityResult
     * tells the two results apart by these values.
     */
    public final int REQUEST_GENERIC_UI = 105;
    public final int REQUEST_LOAD_API = 106;

    /**
     * Set only by the update-info callback in onCreate; while false, addDataInList leaves out the
     * update row.
     */
    public boolean updateAvailable = false;

    /**
     * The first entry of the fetched app settings, or null. When present, addDataInList appends a
     * row titled with its title, and openActivity navigates with its tap action.
     */
    public AppSetting iAmCorporate = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // The stored language is read as a String. Only "zh" changes the configuration; any
            // other value or null keeps the device locale, and any exception is printed and
            // ignored so the screen still opens.
            String language = (String) CommonMethods.getPreferences(this,"USER_PREFERED_LANGUAGE",2);

            // The locale is set before setContentView and before any getString call, so the layout
            // and every label below resolve from the matching resources.
            if(language != null && language.equals("zh")) {
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                android.content.res.Configuration conf = res.getConfiguration();
                conf.setLocale(new Locale(language));
                res.updateConfiguration(conf, dm);
            }
        }catch (Exception ex){
            CommonMethods.printStackTrace(ex);
        }
        setContentView(R.layout.activity_profile_settings);
        setToolbar(NAVTYPE.BACK,getString(R.string.label_setttings));
        setNavigationListener(this);
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Settings", "", "Settings"));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Online, the list is built only inside the settings request callbacks, so the adapter
        // stays null until that reply. Offline, it is built at once with no server row, because
        // iAmCorporate is still null.
        if(CommonMethods.isNetworkAvailable(this)){
            fetchAppSettings();
        }else {
            setStrings();
            addDataInList();
            setAdapter();
        }

        /**
         * Register receiver
         */
        registerBroadCastReceiver();
        // A download started earlier is still running, so the restore row should animate. On the
        // online path the list is still empty here, so the loop finds no rows and nothing is
        // marked.
        if (ServerDatabaseHandler.isPreviousDataDownloading) {
            startDownloadingAnimation(true);
        }

        /**
         * Check whether update avaliable or not
         */
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

        // Adds the update entry to the list when a newer version is available.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability()
                    == UpdateAvailability.UPDATE_AVAILABLE) {
                updateAvailable = true;
                // Before the settings callback builds the list, the flag alone is enough; that
                // build adds the update row.
                if (adapter != null) {
                    // Rebuilding appends the update row after all others; notifyDataSetChanged
                    // then redraws the whole list.
                    addDataInList();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * Fills the static labels used as ids. Users matched by the first ProfileData check get every
     * label from string resources; others get several fixed upper-case English labels, with
     * resources for the update, generic UI, language and email labels. API_LOADER is the fixed
     * "API LOADER" either way. Because ids and dispatch keys share these values, changing a label
     * here changes which branch in openActivity a tap reaches.
     */
    public final void setStrings(){
        if(ProfileData.isAllianzUser(this)){
            APPS_DEVICES = getString(R.string.apps_and_devices);
            GOALS_HABITS = getString(R.string.goals_and_habits);
            REMINDER = getString(R.string.reminder);
            EDIT_PROFILE = getString(R.string.edit_profile);
            SUPPORT = getString(R.string.spport);
            PREFERENCES = getString(R.string.preference);
            PRIVACY = getString(R.string.privy);
            SECURITY = getString(R.string.secr);
            CHANGE_NUMBER = getString(R.string.chg_num);
            PUSH_NOTIFICATION = getString(R.string.psh_notif);
            EMAIL_NOTIFICATION = getString(R.string.email_noti);
            RESTORE_DATA = getString(R.string.resoter_fit);
            // Read from iAmCorporate, so setStrings must run after the settings response has been
            // stored, which is the order used in the fetchAppSettings callbacks.
            if(iAmCorporate != null)
                SSO_VERIFICATION = iAmCorporate.getTitle();
            UPDATE_AVALIABLE = getString(R.string.update_avaliable);
            GENERIC_UI = getString(R.string.generic_ui_lder);
            API_LOADER = "API LOADER";
            ABOUT = getString(R.string.about);
            CHNAGE_LANGUAGE = getString(R.string.changel_langu);
            UPDATE_EMAIL = getString(R.string.update_email);
        }else{
            // The same ProfileData check picks "APPS & SERVICES" as the row text in addDataInList,
            // keeping id and visible text in step for these users.
            if(ProfileData.isADHDUser(this))
                APPS_DEVICES = "APPS & SERVICES";
            else
                APPS_DEVICES = "APPS & DEVICES";
            GOALS_HABITS = "GOALS & HABITS";
            REMINDER = "REMINDERS";
            EDIT_PROFILE = "EDIT PROFILE";
            SUPPORT = "SUPPORT";
            PREFERENCES = "PREFERENCES";
            PRIVACY = "PRIVACY";
            SECURITY = "SECURITY";
            CHANGE_NUMBER = "UPDATE MOBILE NUMBER";
            PUSH_NOTIFICATION = "PUSH NOTIFICATIONS";
            EMAIL_NOTIFICATION = "EMAIL NOTIFICATIONS";
            RESTORE_DATA = "RESTORE FITNESS DATA";

            if(iAmCorporate != null)
                SSO_VERIFICATION = iAmCorporate.getTitle();

            UPDATE_AVALIABLE = getString(R.string.update_avaliable);
            GENERIC_UI = getString(R.string.generic_ui_lder);
            API_LOADER = "API LOADER";
            ABOUT = "ABOUT";
            CHNAGE_LANGUAGE = getString(R.string.changel_langu);
            UPDATE_EMAIL = getString(R.string.update_email);
        }

    }

    /**
     * Registers on the application context's LocalBroadcastManager, so only in-process broadcasts
     * with action "downLoadStatus" arrive. onDestroy unregisters the same instance.
     */
    public final void registerBroadCastReceiver() {
        bandReceiver = new BandInfoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("downLoadStatus");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(bandReceiver, filter);
    }

    /**
     * An inner class, so onReceive can call startDownloadingAnimation on the enclosing screen.
     */
    public class BandInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();

            if (intentAction != null && intentAction.equalsIgnoreCase("downLoadStatus")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // The "isDownLoading" extra defaults to false, so a broadcast that has extras
                    // but lacks this key stops the animation. A broadcast with no extras at all is
                    // ignored.
                    boolean isDownlaoding = intent.getBooleanExtra("isDownLoading", false);
                    startDownloadingAnimation(isDownlaoding);
                }
            }
        }
    }
    /**
     * Creates a new adapter over arrayList on each call. fetchAppSettings calls this again on
     * every reply, so a refetch replaces the adapter rather than updating it.
     */
    public final void setAdapter(){

        adapter = new ProfileSettingAdapter(arrayList,this, this);
        adapter.setIAmCorporate(iAmCorporate);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addItemDecoration(new RecyclerViewDividerDecorator(this, R.drawable.divider_recycler_thick));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds rows in display order: fixed entries first, then group-dependent ones, then restore,
     * then the optional server row and the optional update row last. Example: a user not matched
     * by the group check, with no server row and no update, gets 14 rows. A matched user outside
     * the listed country gets 10, without privacy, security, email notifications and about.
     */
    public final void addDataInList() {
        arrayListImage.clear();
        arrayListText.clear();
        arrayListId.clear();
        // This check changes only the label text; the id still comes from APPS_DEVICES as set in
        // setStrings.
        if(ProfileData.isADHDUser(this))
            arrayListText.add("APPS & SERVICES");
        else
            arrayListText.add(getResources().getString(R.string.apps_and_devices));
        arrayListText.add(getResources().getString(R.string.goals_and_habits));
        arrayListText.add(getResources().getString(R.string.reminder));
        arrayListText.add(getResources().getString(R.string.edit_profile));
        arrayListText.add(getResources().getString(R.string.spport));


        arrayListText.add(getResources().getString(R.string.preference));
        // For users matched by the second ProfileData check, the row shows "CHANGE EMAIL" with the
        // mail icon. Its id is still SECURITY, so a tap opens the same screen as the security row.
        if(!ProfileData.isAllianzUser(this)){
            arrayListText.add(getResources().getString(R.string.privy));
            if (ProfileData.isNhsUser(this))
                arrayListText.add("CHANGE EMAIL");
            else
                arrayListText.add(getResources().getString(R.string.secr));
        }

        arrayListText.add(getResources().getString(R.string.chg_num));
        arrayListText.add(getResources().getString(R.string.update_email));

        arrayListText.add(getResources().getString(R.string.psh_notif));
        if(!ProfileData.isAllianzUser(this)) {
            arrayListText.add(getResources().getString(R.string.email_noti));
            arrayListText.add(getResources().getString(R.string.about));
        }else {
            // The language row appears only for matched users whose stored country equals "hong
            // kong", ignoring case. The same condition repeats for icons and ids so the lists stay
            // aligned.
            if(ProfileData.isAllianzUser(this) && ProfileData.getUserCountry(this).equalsIgnoreCase("hong kong")){
                arrayListText.add(getResources().getString(R.string.changel_langu));
            }
        }

        arrayListText.add(getResources().getString(R.string.resoter_fit));

        // The server row reuses the personal icon, and its id is SSO_VERIFICATION, which
        // setStrings took from the same title.
        if (iAmCorporate != null)
            arrayListText.add(iAmCorporate.getTitle());

        if(updateAvailable)
            arrayListText.add(getResources().getString(R.string.update_avaliable));

        arrayListImage.add(R.drawable.ic_hamburger_app);
        arrayListImage.add(R.drawable.goalicon);
        arrayListImage.add(R.drawable.ic_reminder);

        arrayListImage.add(R.drawable.personal);
        arrayListImage.add(R.drawable.support);


        arrayListImage.add(R.drawable.preferences);
        if(!ProfileData.isAllianzUser(this)) {
            arrayListImage.add(R.drawable.privacy);
            if (ProfileData.isNhsUser(this))
                arrayListImage.add(R.drawable.mail);
            else
                arrayListImage.add(R.drawable.email);
        }

        arrayListImage.add(R.drawable.change_number);
        arrayListImage.add(R.drawable.mail);
        arrayListImage.add(R.drawable.push);

        if(!ProfileData.isAllianzUser(this)){
            arrayListImage.add(R.drawable.mail);
            arrayListImage.add(R.drawable.info_icon_01);

        }else {
            if(ProfileData.isAllianzUser(this) && ProfileData.getUserCountry(this).equalsIgnoreCase("hong kong")){
                arrayListImage.add(R.drawable.change_language);
            }

        }

        arrayListImage.add(R.drawable.me_download_data);

        if (iAmCorporate != null)
            arrayListImage.add(R.drawable.personal);

        if(updateAvailable)
            arrayListImage.add(R.drawable.firmwareupdate);

        arrayListId.add(APPS_DEVICES);
        arrayListId.add(GOALS_HABITS);
        arrayListId.add(REMINDER);
        arrayListId.add(EDIT_PROFILE);
        arrayListId.add(SUPPORT);
        arrayListId.add(PREFERENCES);
        if(!ProfileData.isAllianzUser(this)) {
            arrayListId.add(PRIVACY);
            arrayListId.add(SECURITY);
        }
        arrayListId.add(CHANGE_NUMBER);
        arrayListId.add(UPDATE_EMAIL);

        arrayListId.add(PUSH_NOTIFICATION);
        if(!ProfileData.isAllianzUser(this)) {
            arrayListId.add(EMAIL_NOTIFICATION);
            arrayListId.add(ABOUT);
        }else {
            if(ProfileData.isAllianzUser(this) && ProfileData.getUserCountry(this).equalsIgnoreCase("hong kong")){
                arrayListId.add(CHNAGE_LANGUAGE);
            }

        }
        arrayListId.add(RESTORE_DATA);

        if (iAmCorporate != null)
            arrayListId.add(SSO_VERIFICATION);

        if(updateAvailable)
            arrayListId.add(UPDATE_AVALIABLE);

        arrayList.clear();

        // Iterates over the text list's size and reads icons and ids at the same index. Each model
        // starts with count 0 and animation off.
        for (int i = 0; i < arrayListText.size(); i++) {
            ProfileSettingModel model = new ProfileSettingModel();
            model.setCount(0);
            model.setAnimate(false);
            model.setImages(arrayListImage.get(i));
            model.setText(arrayListText.get(i));
            model.setId(arrayListId.get(i));
            arrayList.add(model);
        }

        // The stored support count is cast to int. It is applied only to the row whose id equals
        // SUPPORT exactly, a case-sensitive match unlike the comparisons in openActivity.
        int count = (int) CommonMethods.getPreferences(this, "key_support_nitification_count", 1);

        for (int i = 0; i < arrayList.size(); i++) {
            if(arrayList.get(i).getId() != null && arrayList.get(i).getId().equals(SUPPORT))
                arrayList.get(i).setCount(count);
        }

    }

    @Override
    public void openActivity(String id) {
        // Called by the adapter with the tapped row's id. Branches are tested in order with
        // equalsIgnoreCase and the first match wins, so if two labels ever compared equal, the
        // earlier branch would take the tap. Request codes 501, 101 and 1 are passed on, but
        // onActivityResult acts only on 800, the two picker codes and 12542.
        if (APPS_DEVICES.equalsIgnoreCase(id)) {
            Intent showPlugins = new Intent(this, NewAppSelectionFromHome.class);
            showPlugins.putExtra("from_where", "plugin");
            startActivityForResult(showPlugins, 501);

        } else if (GOALS_HABITS.equalsIgnoreCase(id)) {
            // Marked before the goals screen opens, so visiting it always makes back report
            // RESULT_OK.
            isPreferenceChanged = true;
            Intent goalsSteps = new Intent(this, GoalsHabitsActivity.class);
            startActivityForResult(goalsSteps,101);

        } else if (REMINDER.equalsIgnoreCase(id)) {
            Intent reminder = new Intent(this, RemindersMain.class);
            startActivityForResult(reminder, 1);

        } else if (EDIT_PROFILE.equalsIgnoreCase(id)) {
            Intent editProfile = new Intent(this, PersonalInfoActivity.class);
            startActivity(editProfile);

        } else if (SUPPORT.equalsIgnoreCase(id)) {
                // For users matched by this ProfileData check, support goes through AppNavigation
                // with a FAI object, holding only a mobile number, serialized to JSON. Other users
                // get the support dashboard.
                if (ProfileData.isPfizerUser(this)) {
                    FAI fai = new FAI();
                    fai.setMobile("18005550100");
                    AppNavigation.getAppNavigationScreen(this, true, 240, 0, "", "", false, new Gson().toJson(fai));
                } else {
                    Intent support = new Intent(this, SupportDashboardActivity.class);
                    startActivity(support);
                }

        } else if (PREFERENCES.equalsIgnoreCase(id)) {
            // Preferences, security and email settings need a connection; offline, a toast is
            // shown and nothing opens.
            if (CommonMethods.isNetworkAvailable(this)) {
                Intent preferenceIntent = new Intent(ProfileSetting.this, NewPreferanceSetting.class);
                startActivityForResult(preferenceIntent, 800);
            } else {
                CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
            }
        } else if (PRIVACY.equalsIgnoreCase(id)) {
            Intent privacy = new Intent(this, PrivacySettings.class);
            startActivity(privacy);

        } else if (SECURITY.equalsIgnoreCase(id)) {
            if (CommonMethods.isNetworkAvailable(this)) {
                Intent security = new Intent(this, PasswordSettings.class);
                startActivity(security);
            } else {
                CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
            }
        } else if (CHANGE_NUMBER.equalsIgnoreCase(id)) {
            Intent controlPhone = new Intent(this, UpdateMobileNumberActivity.class);
            startActivity(controlPhone);

        } else if (PUSH_NOTIFICATION.equalsIgnoreCase(id)) {
            openNotificationSettings();
        } else if (EMAIL_NOTIFICATION.equalsIgnoreCase(id)) {
            if (CommonMethods.isNetworkAvailable(this)) {
                Intent emailSettingsActivity = new Intent(this, EmailSettings.class);
                startActivity(emailSettingsActivity);
            } else {
                CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
            }
        } else if (RESTORE_DATA.equalsIgnoreCase(id)) {
            // Restore proceeds only when CommonMethods reports that not all data is present and a
            // connection exists. If a download is already running, it only tells the user so.
            // Otherwise it clears the downloading flag, starts the row animation and asks
            // SyncManager to fetch data from the server.
            if (!CommonMethods.isAllDataAvailable(this)) {
                if (CommonMethods.isNetworkAvailable(this)) {
                    // The temporary last-sync date is cleared in both cases, before checking
                    // whether a download is already running.
                    CommonEnviornment.TempBandLastSyncDate = "";
                    if (ServerDatabaseHandler.isPreviousDataDownloading) {
                        CommonMethods.longToast(getApplicationContext(), getResources().getString(R.string.restoring_fitness_data));
                    } else {
                        startDownloadingAnimation(true);
                        ServerDatabaseHandler.isDownloading = false;
                        SyncManager downloader = new SyncManager(this);
                        downloader.getDataFromServer(true);
                    }
                }
                else
                    CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
            }
            else
                CommonMethods.shortToast(this,getString(R.string.data_is_update));

        } else if (ABOUT.equalsIgnoreCase(id)) {
            Intent showAboutActivity = new Intent(this, AboutListActivity.class);
            startActivity(showAboutActivity);

        } else if (GENERIC_UI.equalsIgnoreCase(id)) {
            // Both loader entries open a system picker for text files, and the chosen URI returns
            // to onActivityResult under REQUEST_GENERIC_UI or REQUEST_LOAD_API. The API loader
            // shows a toast when no app can handle the picker.
            Intent genericUI = new Intent(Intent.ACTION_GET_CONTENT);
            genericUI.setType("text/*");
            startActivityForResult(genericUI, REQUEST_GENERIC_UI);

        }
        else if (API_LOADER.equalsIgnoreCase(id)) {
            try {
                Intent apiLoader = new Intent(Intent.ACTION_GET_CONTENT);
                apiLoader.setType("text/*");
                startActivityForResult(apiLoader, REQUEST_LOAD_API);
            }catch (android.content.ActivityNotFoundException ex) {
                CommonMethods.shortToast(this,"no app found to read files");
            }

        }
        else if (CHNAGE_LANGUAGE.equalsIgnoreCase(id)) {
            // no action for the language entry
        }else if(UPDATE_AVALIABLE.equalsIgnoreCase(id)) {
            /**
             * Update code to update app
             */
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
            // Availability is checked again at tap time instead of relying on updateAvailable, and
            // the update flow starts only if an update is still available. Failures are printed
            // and otherwise ignored.
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability()
                        == UpdateAvailability.UPDATE_AVAILABLE) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, this, 2020);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        } else if(SSO_VERIFICATION != null && SSO_VERIFICATION.equalsIgnoreCase(id)
                && iAmCorporate != null && iAmCorporate.getOnTap() != null
                && "3".equals(iAmCorporate.getOnTap().getNavigationType())) {
            // Navigates only when the server setting's tap action has navigation type "3". The
            // result returns under 12542, which makes onActivityResult fetch the settings again.
            AppNavigation.navigate(iAmCorporate.getOnTap(), this, 12542);
        } else if(UPDATE_EMAIL.equalsIgnoreCase(id)) {
            // Opens ForgotMPinActivity in email mode: the bundle sets toChangeEmail true and
            // toChangeMobile false.
            Intent confirm = new Intent(ProfileSetting.this, ForgotMPinActivity.class);
            Bundle profileDataBundle = new Bundle();
            profileDataBundle.putBoolean("toChangeMobile", false);
            profileDataBundle.putBoolean("toChangeEmail", true);
            confirm.putExtras(profileDataBundle);
            startActivity(confirm);
        } else if("Print Log".equalsIgnoreCase(id)) {
            // Toggles a global logging flag and stores it as "Y" or "N" under "print_log". No row
            // built in addDataInList uses this id.
            CommonEnviornment.printLog = !CommonEnviornment.printLog;
            CommonMethods.saveStringPreferences(this, "print_log", CommonEnviornment.printLog ? "Y" : "N");
            CommonMethods.shortToast(this, "Print Log: " + CommonEnviornment.printLog);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preference request marks a change whatever the result code, even when the user backs
        // out. A result for 12542 refetches app settings regardless of its code, rebuilding the
        // list and the adapter.
        if(requestCode == 800){
            isPreferenceChanged = true;
        }
        // Picker results are read only with RESULT_OK. The generic UI screen opens even when no
        // URI came back, in which case it receives a null path.
        if (resultCode == RESULT_OK && requestCode == REQUEST_GENERIC_UI) {
            Uri uri = data.getData();
            String path = null;
            if (uri != null) {
                path = uri.getPath();
            }
            Intent genericUi = new Intent(this, GenericUIActivity.class);
            genericUi.putExtra("path", path);
            startActivity(genericUi);


        }

        else if (resultCode == RESULT_OK && requestCode == REQUEST_LOAD_API) {
            // The chosen URI's path part is stored under "KEY_LOADED_API"; with no URI, nothing is
            // saved.
            Uri uri = data.getData();
            String path = null;
            if (uri != null) {
                path = uri.getPath();

                CommonMethods.saveStringPreferences(this,"KEY_LOADED_API",path);
            }

        }

        else if(requestCode == 12542)
            fetchAppSettings();

    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller only if goals or preferences were visited; otherwise no
        // result is set here.
        if(isPreferenceChanged){
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
    @Override
    public void onDestroy() {
        // Unregisters from the same application-context manager the receiver was registered with,
        // before the superclass teardown.
        if (bandReceiver != null)
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(bandReceiver);
        super.onDestroy();

    }

    /**
     * Sets or clears the animation on the row whose id equals RESTORE_DATA and notifies only that
     * position; with an empty list the loop does nothing. It is called from the broadcast
     * receiver, from onCreate and from the restore action.
     */
    public final void startDownloadingAnimation(boolean isDownloading) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getId().equals(RESTORE_DATA)) {
                ProfileSettingModel model = arrayList.get(i);
                model.setAnimate(isDownloading);
                // Puts back the same object, so the change is already in the list before the
                // adapter is notified.
                arrayList.set(i, model);
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem paramMenuItem) {
        return false;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    public final void openNotificationSettings() {
        // API 26 (Oreo) and above open the app's own notification settings page, passing the
        // package name as an extra. Older versions lack that action, so the app details page is
        // opened through a "package:" URI instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Below is works for android version greater than and equal to Oreo

            Intent notificationIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            notificationIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());

            startActivity(notificationIntent);

        } else {
            // Below is works for android version lower than oreo

            Intent notificationIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            notificationIntent.setData(Uri.parse("package:" + getPackageName()));

            startActivity(notificationIntent);
        }
    }

    /**
     * Requests app settings only when online; a call made offline does nothing and leaves the
     * current list as it is. Both callbacks end with setStrings, addDataInList and setAdapter in
     * that order, because ids depend on the labels and the adapter needs the built list.
     */
    public final void fetchAppSettings() {
        if (CommonMethods.isNetworkAvailable(this)) {
            Map<String, Object> request = NetworkManager.getInstance().getRequestQueryMap();
            NetworkManager.getInstance().request(getApplicationContext(), request, REQUEST.FETCH_APP_SETTINGS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    FetchAppSettingsResponse fetchAppSettingsResponse = (FetchAppSettingsResponse) response.body();
                    // A reply counts only when its body is non-null with code 200. It is then
                    // cached as a static entry and its first setting kept. An empty or missing
                    // settings list, or any other code, sets iAmCorporate to null, so the server
                    // row is left out.
                    if (fetchAppSettingsResponse != null && fetchAppSettingsResponse.getCode() == 200) {
                        CacheUtil.cache(new CacheAPI(request, CacheUtil.TYPE.STATIC, fetchAppSettingsResponse));

                        FetchAppSettingsData data = fetchAppSettingsResponse.getData();
                        if (data != null && data.getSettings() != null && data.getSettings().size() > 0) {
                            iAmCorporate = data.getSettings().get(0);
                        } else {
                            iAmCorporate = null;
                        }
                    } else {
                        iAmCorporate = null;
                    }
                    setStrings();
                    addDataInList();
                    setAdapter();
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    // On failure, iAmCorporate keeps its previous value: null on the first load,
                    // or the earlier setting when refetching after navigation.
                    setStrings();
                    addDataInList();
                    setAdapter();
                }
            });

        }
    }
}
