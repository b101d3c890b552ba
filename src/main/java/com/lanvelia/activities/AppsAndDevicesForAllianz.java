/*
 * Builds and shows a two-section list of connected and not-yet-connected health apps and devices,
 * combining the APP_SELECTION response with locally built Google Fit, Stride and Tracker entries.
 * onCreate calls loadApps, which rebuilds connectedList from cached preferences and starts the
 * request. onSuccess appends the server apps to appList, calls addGoogleFit to sort, split and
 * cache both lists, and then binds them to a SectionedRecyclerViewAdapter. Most methods replace or
 * rewrite the shared appList and connectedList fields, so loadApps has to run before onSuccess.
 * Each detail screen opens with request code 501, and any activity result triggers a delayed
 * reload.
 */
package com.lanvelia.activities;

import retrofit2.Response;
import com.network.REQUEST;
import com.network.NetworkManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewManager;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.AppDetailActivity;
import com.galridex.models.AppSelectionDataModel;
import com.galridex.models.AppSelectionResponseModel;
import com.galridex.models.ProfileData;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import core.common.apps.AppSelectionManager;
import com.galridex.constants.AppConstants;
import com.galridex.constants.AppUtils;
import com.galridex.constants.CommonMethods;
import core.ui.sections.AppSection;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


/**
 * Serves as its own network callback and toolbar navigation listener, passing itself to
 * NetworkManager in fetchAppSelection and to setNavigationListener in onCreate.
 */
public class AppsAndDevicesForAllianz extends ToolbarActivityNew implements NetworkManager.RequestCallback, ToolbarActivityNew.OnToolbarNavigation {
    public RecyclerView appsRecyclerView;

    /**
     * Never assigned in this class, so unless something outside changes it, addStrideAndTracker
     * files both device entries under appList with "No".
     */
    public boolean deviceConnected = false;
    public int pageLimit = 100;
    /**
     * Holds the entries not yet connected. loadApps and populateConnectedList replace this list
     * with a new object rather than only clearing it.
     */
    public ArrayList<AppSelectionDataModel> appList;
    /**
     * Holds the entries flagged "Yes", shown in the first section. addGoogleFit rebuilds it from
     * appList's flags.
     */
    public ArrayList<AppSelectionDataModel> connectedList;
    public SectionedRecyclerViewAdapter adapter;
    public ProgressDialog progressDialog;
    /**
     * True between onStart and onStop.
     */
    public boolean started;
    /**
     * Set to the entry last handed to the override dialog.
     */
    public AppSelectionDataModel selectedApp;
    /**
     * When non-null, it is detached from its parent in onDestroy.
     */
    public RelativeLayout overlayLayout;

    /**
     * Called by the delayed Runnable in onActivityResult. show is passed straight to loadApps as
     * fetchNew.
     */
    public static void refreshApps(AppsAndDevicesForAllianz fragment, boolean show) {
        fragment.loadApps(show);

    }

    /**
     * Handles taps in the connected section. It opens the detail screen with no dialog, and
     * request code 501 makes onActivityResult reload the lists on return.
     */
    private void openAppDetail(AppSelectionDataModel data) {
        Intent intent = new Intent(this, AppDetailActivity.class);
        intent.putExtra("model", data);
        startActivityForResult(intent, 501);
    }

    /**
     * When the profile check holds and anything is connected, the override dialog opens for the
     * tapped entry.
     */
    private void onAppClicked(AppSelectionDataModel data) {
        if (ProfileData.isAllianzUser(this) && connectedList.size() > 0) {
            selectedApp = data;
            showOverrideDialog(selectedApp);
        } else {
            Intent intent = new Intent(this, AppDetailActivity.class);
            intent.putExtra("model", data);
            startActivityForResult(intent, 501);
        }
    }

    /**
     * Prepends the Stride and Tracker entries. Each entry goes to connectedList only when
     * deviceConnected is true and CommonMethods.isStride matches its kind; otherwise it goes to
     * appList marked "No". Both inserts use index 0, so when one list receives both entries,
     * Tracker ends up ahead of Stride.
     */
    public final void addStrideAndTracker() {
        boolean isPhoneSensorAvailable = (boolean) AppUtils.getPreference(this,"is_phone_sensor_available",0);
        {
            // For Allianz profiles the method returns before building either entry, so neither
            // device entry is listed for them.
            if (ProfileData.isAllianzUser(this))
                return;

            AppSelectionDataModel appSelectionDataModel = new AppSelectionDataModel();
            appSelectionDataModel.setAppName("GalriDex Stride");
            appSelectionDataModel.setExcerpt("GalriDex Stride is a unique shoe tracker which is easy to use as you can clip it on to any shoe and count your steps and distance.");
            appSelectionDataModel.setLogoUrl("");
            // Both entries read the same deviceLastSyncDate preference. Concatenating with ""
            // turns a null result into the text "null".
            appSelectionDataModel.setLastSyncDate(AppUtils.getPreference(this, "deviceLastSyncDate",2) + "");
            appSelectionDataModel.setWhatWeGet(getString(R.string.shoe_step_tracker));

            if (deviceConnected && CommonMethods.isStride(this)) {
                appSelectionDataModel.setConnected("Yes");
                connectedList.add(0, appSelectionDataModel);
            } else {
                appSelectionDataModel.setConnected("No");
                appList.add(0, appSelectionDataModel);

            }

            appSelectionDataModel = new AppSelectionDataModel();
            appSelectionDataModel.setAppName("GalriDex Tracker");
            appSelectionDataModel.setExcerpt("GalriDex Tracker is an advanced fitness tracker which collects your data such as steps, distance walked, active time, sleep patterns and syncs it to the app.");
            appSelectionDataModel.setLogoUrl("");
            appSelectionDataModel.setLastSyncDate(AppUtils.getPreference(this, "deviceLastSyncDate",2) + "");
            appSelectionDataModel.setWhatWeGet(getString(R.string.setuptrackerlator));

            if (deviceConnected && !CommonMethods.isStride(this)) {
                appSelectionDataModel.setConnected("Yes");
                connectedList.add(0, appSelectionDataModel);
            } else {
                appSelectionDataModel.setConnected("No");
                appList.add(0, appSelectionDataModel);
            }
        }
    }

    /**
     * Runs after the server apps have been appended to appList. It sorts by installed apps, puts
     * Google Fit at index 0, moves every "Yes" entry into a freshly cleared connectedList, adds
     * the device entries and caches both lists. If any step throws, the exception is logged and
     * the later steps do not run.
     */
    public final void addGoogleFit() {
        try {


            AppSelectionDataModel appSelectionDataModel = new AppSelectionDataModel();
            appSelectionDataModel.setAppName("Google Fit");
            appSelectionDataModel.setExcerpt(getString(R.string.google_fit_is_a_healthy));
            appSelectionDataModel.setLogoUrl("https://developers.google.com/fit/images/fit_icon_512x512.png");
            appSelectionDataModel.setLastSyncDate(AppUtils.getPreference(this, "googleFitLastSyncDate",2) + "");
            appSelectionDataModel.setWhatWeGet(getString(R.string.stp_cnt_acti));
            boolean isGoogleFitConnected = (boolean) AppUtils.getPreference(this, "google_fit_connected",0);
            if (isGoogleFitConnected) {
                appSelectionDataModel.setConnected("Yes");
            } else {
                appSelectionDataModel.setConnected("No");
            }
            // Google Fit is inserted only after sorting, so it stays in first place.
            sortByInstalledApps();

            appList.add(0, appSelectionDataModel);
            // Clearing drops the entries copied in by populateConnectedList, so connectedList is
            // rebuilt only from the flags in appList.
            connectedList.clear();

            for (int i = 0; i < appList.size(); i++) {
                AppSelectionDataModel app = appList.get(i);
                // After moving a match, i is stepped back so the entry that shifts into slot i is
                // checked too. Example: with [Fit(Yes), A(Yes), B(No)], i=0 moves Fit, i returns
                // to 0 and A is moved next, leaving [B].
                if (app.getConnected().toLowerCase().equalsIgnoreCase("yes")) {

                    connectedList.add(appList.get(i));
                    appList.remove(appList.get(i));
                    i--;
                }
            }
            addStrideAndTracker();

            saveAppLists();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Moves apps that match an installed launcher activity towards the top of the list.
     */
    public final void sortByInstalledApps() {
        List apps = queryLauncherActivities();
        // Starting at 1 means the entry at index 0 is never moved by the sort.
        int index = 1;
        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo launcherActivity = (ResolveInfo) apps.get(i);
            int nextIndex = index;
            // Each launcher activity's class name, lowercased, is searched for the trimmed,
            // lowercased app name, and matches are packed into consecutive slots from index.
            // Example: appList [X, Garmin, Strava, Fitbit] and an activity named
            // ...FitbitMainActivity. At j=3 Fitbit is inserted at 1, giving [X, Fitbit, Garmin,
            // Strava, Fitbit], the old copy at j+1=4 is removed, and nextIndex becomes 2.
            for (int j = index; j < appList.size(); j++) {
                if (launcherActivity.activityInfo.name.toLowerCase().contains(appList.get(j).getAppName().trim().toLowerCase())) {
                    if (j != nextIndex) {
                        appList.add(nextIndex, appList.get(j));
                        appList.remove(j + 1);
                    }
                    nextIndex++;
                }
            }
            // Matches for later launcher activities are packed after earlier ones, so the moved
            // entries follow the order the package manager returned.
            index = nextIndex;

        }

    }


    /**
     * Queries every activity that carries the MAIN action with the LAUNCHER category, which is
     * what sortByInstalledApps matches names against.
     */
    public final List queryLauncherActivities() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        return getPackageManager().queryIntentActivities(mainIntent, 0);

    }

    public final void findViews() {
        appsRecyclerView = findViewById(R.id.appsRV);
    }

    /**
     * Returns an empty list when the stored string is null or empty, or when parsing throws. A
     * stored JSON null makes Gson return null, which is why callers also test for null.
     */
    public final ArrayList<AppSelectionDataModel> readAppList(String key) {
        ArrayList<AppSelectionDataModel> list = new ArrayList<>();
        Gson gson = new Gson();

        String appListjson = (String) AppUtils.getPreference(this, key,2);
        if (appListjson != null && appListjson.length() > 0)
            try {
                list = gson.fromJson(appListjson, new TypeToken<List<AppSelectionDataModel>>() {
                }.getType());
            } catch (Exception e) {
                AppUtils.logException(e);
            }

        return list;
    }

    /**
     * Rebuilds connectedList from the cached lists, then requests fresh data. temp keeps only
     * cached connected entries that are not built locally (Tracker, Stride, Phone Sensor, Google
     * Fit), because addGoogleFit and addStrideAndTracker add those again. populateConnectedList
     * leaves appList empty, and the other path leaves it empty or null, so fetchAppSelection is
     * asked to show progress on every path.
     */
    public final void loadApps(boolean fetchNew) {

        connectedList = readAppList("apps_selection_connect_list");
        ArrayList<AppSelectionDataModel> temp = null;
        if (connectedList != null && connectedList.size() > 0) {
            temp = new ArrayList<>();
            for (int i = 0; i < connectedList.size(); i++) {
                if (!connectedList.get(i).getAppName().contains("Tracker") && !connectedList.get(i).getAppName().contains("Stride") && !connectedList.get(i).getAppName().equalsIgnoreCase("Phone Sensor") && !connectedList.get(i).getAppName().equalsIgnoreCase("Google Fit"))
                    temp.add(connectedList.get(i));
            }
        }
        if (fetchNew) {
            // Both lists are cleared before being replaced. The cached apps list read next only
            // decides whether populateConnectedList runs, and that call then discards it.
            appList.clear();
            connectedList.clear();
            appList = readAppList("apps_selection_apps_list");

            if (appList != null && appList.size() > 0) {

                populateConnectedList(temp);

            }
        } else {
            populateConnectedList(temp);
        }


        fetchAppSelection(appList == null || appList.size() <= 0);
    }

    /**
     * Fetch data for app-selection list
     */
    public final void fetchAppSelection(boolean showProgress) {
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                if (showProgress) {

                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(AppConstants.loadingMessage);
                    progressDialog.show();

                }
                // onSuccess and onFailure arrive back on this activity, and both dismiss the
                // progress dialog created above.
                NetworkManager.getInstance().request(this, REQUEST.APP_SELECTION, this);

            } else {
                // Offline, no request is made and the lists stay as loadApps left them. The toast
                // appears only when nothing is listed.
                if (appList == null || appList.size() == 0)
                    Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

    }

    /**
     * Writes three preference keys. The apps list is saved only when non-empty; the connected list
     * is saved whenever it is non-null, even if empty; and appList is saved again under
     * apps_selection_connected_apps_devices whenever it is non-null. loadApps reads back the first
     * two keys.
     */
    public final void saveAppLists() {
        Gson gson = new Gson();
        if (appList != null && appList.size() > 0)
            AppUtils.savePreference(this, "apps_selection_apps_list", gson.toJson(appList));
        if (connectedList != null)
            AppUtils.savePreference(this, "apps_selection_connect_list", gson.toJson(connectedList));

        if (appList != null)
            AppUtils.savePreference(this, "apps_selection_connected_apps_devices", gson.toJson(appList));
    }


    /**
     * Replaces both lists with new empty ones. Connected becomes Google Fit, if its preference says connected, followed
     * by serverList. appList is left empty for onSuccess to fill.
     */
    public final void populateConnectedList(ArrayList<AppSelectionDataModel> serverList) {
        connectedList = new ArrayList<>();
        appList = new ArrayList<>();

        boolean isGoogleFitConnected = (boolean) AppUtils.getPreference(this, "google_fit_connected", 0);
        if (isGoogleFitConnected) {
            AppSelectionDataModel appSelectionDataModel = new AppSelectionDataModel();
            appSelectionDataModel.setAppName("Google Fit");
            appSelectionDataModel.setExcerpt(getString(R.string.google_fit_is_a_healthy));
            appSelectionDataModel.setLogoUrl("https://developers.google.com/fit/images/fit_icon_512x512.png");
            appSelectionDataModel.setLastSyncDate(AppUtils.getPreference(this, "googleFitLastSyncDate",2) + "");
            appSelectionDataModel.setWhatWeGet(getString(R.string.stp_cnt_acti));

            appSelectionDataModel.setConnected("Yes");
            connectedList.add(appSelectionDataModel);

        }

        if (serverList != null && serverList.size() > 0) {
            connectedList.addAll(serverList);
        }

    }

    /**
     * Asks for confirmation before opening the detail screen. Yes launches it with request code
     * 501; No only dismisses the dialog.
     */
    public final void showOverrideDialog(AppSelectionDataModel appSelectionData) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String appName = "";
            switch (appSelectionData.getAppName()) {
                case "garmin":
                    appName = getString(R.string.garmin_conenct);
                    break;
                case "fitbit":
                    appName = getString(R.string.fitbit_connect);
                    break;
                case "Google Fit":
                    appName = getString(R.string.google_fit);
                    break;
                case "Phone Sensor":
                    appName = getString(R.string.phone_sensor);
                    break;
                default:
                    appName = appSelectionData.getAppName();

            }

            builder.setMessage(getString(R.string.overriten_new_data));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(AppsAndDevicesForAllianz.this, AppDetailActivity.class);
                    intent.putExtra("model", appSelectionData);
                    startActivityForResult(intent, 501);
                }
            });
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads after any result, whatever the request or result code. It waits 500 ms on a
        // Handler bound to the calling thread's looper and passes fetchNew=false.
        super.onActivityResult(requestCode, resultCode, data);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppsAndDevicesForAllianz.refreshApps(AppsAndDevicesForAllianz.this, false);
            }
        }, 500);

    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set on every back press, including toolbar up navigation, which routes here
        // through onUpNavigation.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onSuccess(REQUEST apiName, Response result) {
        // Server apps are appended to the emptied appList, and addGoogleFit then splits them by
        // connection flag before the sections are built.
        AppSelectionResponseModel appSelectionResponseModel = (AppSelectionResponseModel) result.body();
        AppSelectionManager managerD = new AppSelectionManager();
        appList.addAll(managerD.getAppList(this, appSelectionResponseModel));
        addGoogleFit();
        // The dialog is dismissed whether or not the activity is started.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // A new adapter and two sections are built on each success. Connected rows open the detail
        // screen directly, while rows in the second section go through onAppClicked and may show
        // the override dialog.
        adapter = new SectionedRecyclerViewAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        appsRecyclerView.setLayoutManager(linearLayoutManager);
        appsRecyclerView.setHasFixedSize(true);
        AppSection deviceApps = new AppSection(this, getString(R.string.device_connect), connectedList, (data) -> {
            openAppDetail(data);
        });

        AppSection newApps = new AppSection(this, getString(R.string.link_app_and_services_small), appList, (data) -> {
            onAppClicked(data);
        });


        adapter.addSection(deviceApps);
        adapter.addSection(newApps);

        appsRecyclerView.setAdapter(adapter);

    }

    @Override
    public void onFailure(REQUEST apiName, Response error) {
        // Only the dialog is dismissed; the lists and any earlier adapter stay as they were.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // requestWindowFeature must be called before setContentView, so the flag is checked first.
        if (AppConstants.requestNoTitle) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        try {
            setContentView(R.layout.activity_apps_and_devices_for_allianz);
            setToolbar(NAVTYPE.BACK, getString(R.string.my_apps_and_devices));
            setToolbarCentred(true);
            setNavigationListener(this);
            findViews();
            // Both lists are created before loadApps because its fetchNew path calls clear on
            // them.
            appList = new ArrayList<>();
            connectedList = new ArrayList<>();

            loadApps(true);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(AppsAndDevicesForAllianz.this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Settings", "", "ThirdPartyApps_Allianz"));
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
    public void onDestroy() {
        // Resets the static flag read in onCreate, so it no longer applies after this screen is
        // gone.
        AppConstants.requestNoTitle = false;
        // The overlay is removed from its parent view and the reference is released.
        if (overlayLayout != null) {
            ViewManager wm = (ViewManager) overlayLayout.getParent();
            wm.removeView(overlayLayout);
            overlayLayout = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only "zh" is applied here. Any other stored value leaves the current configuration
            // unchanged.
            String languageToLoad = (String) AppUtils.getPreference(this, "USER_PREFERED_LANGUAGE", 2);
            if (languageToLoad != null && languageToLoad.equals("zh")) {
                Locale locale = new Locale(languageToLoad);
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.setLocale(locale);
                resources.updateConfiguration(configuration, displayMetrics);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;

    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }
}
