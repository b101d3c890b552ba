/*
 * Shows three lists on one screen: apps not yet connected, devices that can be set up, and
 * connected apps and devices. Each entry is an AppsSelectionModel, and the lists share the fields
 * appsModels, connectedDevices and connectList. onCreate first draws the lists cached as JSON in
 * preferences through refreshLists(true) and showCachedLists, then requests APP_SELECTION.
 * onSuccess maps the reply, and buildAppList splits it into the three lists, adds the built-in
 * devices, sets click handlers and saves the lists back. When any launched screen returns,
 * onActivityResult rebuilds the two lower lists from stored device state after a short delay.
 */
package com.galridex.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.ActivityLogger;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galridex.ToolbarActivityNew;
import com.galridex.adapters.AppsAdapter;
import com.galridex.analytics.Analytics;
import com.galridex.bandsettings.BandSettingActivity;
import com.galridex.constants.AppConstants;
import com.galridex.constants.AppUtils;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.mapper.AppSelectionMapper;
import com.galridex.logweight.WeightWaistHipSummaryActivity;
import com.galridex.models.AppNavigationModel;
import com.galridex.models.AppSelectionResponseModel;
import com.galridex.models.AppsSelectionModel;
import com.galridex.models.BaseResponse2;
import com.galridex.models.BaseResponseData;
import com.galridex.models.ProfileData;
import com.galridex.utils.EventTracker;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.ixrivio.GalriDexScaleSetupActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppsSelectionFromHome extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, NetworkManager.RequestCallback {

    /**
     * True only between onStart and onStop; the network callbacks dismiss the progress dialog only
     * while this holds.
     */
    private boolean isStarted;
    /**
     * Entry the user last tapped, set by each click listener before it opens a dialog or screen.
     * confirmUnlink and openAppSetup receive it as a parameter of the same name.
     */
    private AppsSelectionModel selectedApp;
    /**
     * Created only when loadFromNetwork runs with forceLoad true, so it can still be null when a
     * callback arrives; the callbacks check for null before dismissing.
     */
    private ProgressDialog progressDialog;
    private ListView appsListView, connectDevicesListView, myAppsListView;
    /**
     * appsModels feeds the top list, connectedDevices the devices offered for setup, and
     * connectList the connected entries. refreshLists and loadList can replace these references,
     * so each adapter is rebuilt after the lists change.
     */
    private ArrayList<AppsSelectionModel> appsModels, connectedDevices, connectList;
    private String currentScreen;
    private RelativeLayout selectionLayout;
    /**
     * Scratch flag that addDefaultDevices reassigns once for each device it builds; clearBandLink
     * resets it to false.
     */
    private  boolean wearableConnected = false;
    private TextView connectDevicesLabel, myAppsLabel;
    private final String className = getClass().getSimpleName();
    /**
     * Band MAC read from ProfileData in initViews. When it is non-empty, a tracker or stride tap
     * asks to unlink first. clearBandLink empties it.
     */
    private String macAddress;
    private Button refreshButton;
    /**
     * Holds whichever adapter was created last; clearBandLink calls notifyDataSetChanged on this
     * one only.
     */
    private AppsAdapter adapter;
    int requestCode=100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Preferences read with type 2 are cast to String throughout this class, and those
            // read with type 0 are cast to Boolean.
            String lang = (String) AppUtils.getPreference(this, "USER_PREFERED_LANGUAGE", 2);
            // The locale is changed only for "zh" and before setContentView, so the layout and
            // strings below load in that locale. A failure is logged and the default locale stays.
            if (lang != null && lang.equals("zh")) {
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                android.content.res.Configuration conf = res.getConfiguration();
                conf.setLocale(new Locale(lang));
                res.updateConfiguration(conf, dm);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        EventTracker.trackEvent(getApplication(), null, null, "Home_ThirdParty", -1);

        // requestWindowFeature must come before setContentView. The static flag it reads is reset
        // to false in onDestroy.
        if (AppConstants.appSelectionFromHome)
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            setContentView(R.layout.activity_apps_selection_form_home);
            setToolbar(NAVTYPE.BACK, getString(R.string.label_apps_and_devices));

            setNavigationListener(this);

            initViews();

            // refreshLists(true) calls clear() on appsModels and connectedDevices before it
            // reassigns them, so both must exist as empty lists first.
            appsModels = new ArrayList<>();
            connectedDevices = new ArrayList<>();
            connectList = new ArrayList<>();

            // Draws whatever is cached, then always starts the network load.
            refreshLists(true);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        Analytics.sendEvent(this, 0, Analytics.buildEventProperties("Settings", "", "ThirdPartyApps"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * forceRefresh true comes from onCreate and rebuilds everything from the cache. false comes
     * from onActivityResult and rebuilds only the two lower lists and their click handlers,
     * leaving appsModels as it is. Both paths end with loadFromNetwork.
     */
    private void refreshLists(boolean forceRefresh) {
        connectList = loadList("apps_selection_connect_list");
        ArrayList<AppsSelectionModel> googleFitList = null;
        // googleFitList keeps the cached connected entries that updateConnectList does not rebuild
        // on its own. Any name containing Tracker, Stride, Contour or Essential is dropped, and so
        // is Phone Sensor or Google Fit in any letter case. Example: cached [GalriDex Tracker,
        // Phone Sensor, Sleep App] leaves [Sleep App].
        if (connectList != null && connectList.size() > 0) {
            googleFitList = new ArrayList<>();
            for (int j = 0; j < connectList.size(); j++) {
                if (!connectList.get(j).getAppName().contains("Tracker")
                        && !connectList.get(j).getAppName().contains("Stride")
                        && !connectList.get(j).getAppName().contains("Contour")
                        && !connectList.get(j).getAppName().contains("Essential")
                        &&  !connectList.get(j).getAppName().equalsIgnoreCase("Phone Sensor")
                        && !connectList.get(j).getAppName().equalsIgnoreCase("Google Fit"))
                    googleFitList.add(connectList.get(j));
            }
        }
        if (forceRefresh) {
            appsModels.clear();
            connectedDevices.clear();
            // The entries survive this clear because googleFitList is a separate list that still
            // holds them.
            connectList.clear();
            // loadList returns an empty list when nothing is stored or parsing fails. Gson yields
            // null only for stored JSON that is itself null, which the checks below also cover.
            appsModels = loadList("apps_selection_apps_list");
            // When the ProfileData check is true, connectedDevices stays as the empty list cleared
            // above.
            if (!ProfileData.isAllianzUser(this))
                connectedDevices = loadList("apps_selection_connected_apps_devices");

            // With no cached apps nothing is drawn here. The screen waits for the network reply,
            // and the progress dialog appears because appsModels is empty.
            if (appsModels != null && appsModels.size() > 0) {
                updateConnectList(googleFitList);
                showCachedLists();
            }
        } else {
            // The lists are rebuilt from current device state and preferences, then rebound with
            // the same click rules as the else-path of the forceRefresh branch.
            updateConnectList(googleFitList);
            adapter = new AppsAdapter(this, connectedDevices);
            connectDevicesListView.setAdapter(adapter);
            // The label and list are hidden together when empty so no bare heading is left.
            if (connectedDevices.size() < 1) {
                connectDevicesListView.setVisibility(View.GONE);
                connectDevicesLabel.setVisibility(View.GONE);
            } else {
                connectDevicesLabel.setVisibility(View.VISIBLE);
                connectDevicesListView.setVisibility(View.VISIBLE);
            }
            AppUtils.adjustListViewHeight(connectDevicesListView);
            connectDevicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tap on a device not yet connected. A gated feature "7" opens the gate flow
                    // with this navigation model in place of any setup.
                    selectedApp = connectedDevices.get(position);
                    if (selectedApp.getAppName().equalsIgnoreCase("GalriDex Tracker") || selectedApp.getAppName().equalsIgnoreCase("GalriDex Stride") ||
                            selectedApp.getAppName().equalsIgnoreCase("GalriDex Contour")) {
                        if (AppUtils.isFeatureGated(AppsSelectionFromHome.this, "7")) {
                            AppNavigationModel model = new AppNavigationModel();
                            model.setStartActivityNeeded(true);
                            model.setReqCode(0);
                            model.setPosition(28);
                            model.setSubPosition(0);
                            model.setUrl("");
                            model.setAdditionId("");
                            model.setShareButtonshow(false);
                            model.setRestartApp(false);
                            model.setFai("");
                            AppUtils.openGatedFeature(AppsSelectionFromHome.this, false, "7", model);
                        } else {
                            // Tracker and Stride are blocked while the phone sensor is connected.
                            // With a stored band MAC they go through confirmUnlink first,
                            // otherwise straight to setup. The return keeps them out of the intent
                            // code below.
                            if (!selectedApp.getAppName().equalsIgnoreCase("GalriDex Contour")) {
                                if (AppUtils.isPhoneSensorConnected(AppsSelectionFromHome.this))
                                    AppUtils.showAlert(AppsSelectionFromHome.this, getString(R.string.please_disconnect));
                                else if (!TextUtils.isEmpty(macAddress))
                                    confirmUnlink(selectedApp);
                                else
                                    openAppSetup(selectedApp);
                                return;
                            }
                            Intent setupIntent = null;
                            if (selectedApp.getAppName().equalsIgnoreCase("GalriDex Contour")) {
                                setupIntent = new Intent(AppsSelectionFromHome.this, GalriDexScaleSetupActivity.class);
                            } else {
                                setupIntent = new Intent(AppsSelectionFromHome.this, TrackerNewScreen.class);
                            }
                            setupIntent.putExtra("from_where", "fromInside");
                            setupIntent.putExtra("model", selectedApp);
                            setupIntent.putExtra("appType", selectedApp.getAppName());
                            startActivityForResult(setupIntent, 501);
                        }
                    } else {
                        // Any other tapped entry opens its detail screen with the model attached.
                        Intent detailIntent = new Intent(AppsSelectionFromHome.this, AppDetailActivity.class);
                        detailIntent.putExtra("model",selectedApp);
                        startActivityForResult(detailIntent, 501);
                    }
                }
            });

            adapter = new AppsAdapter(this, connectList);
            myAppsListView.setAdapter(adapter);
            if (connectList.size() < 1) {
                myAppsLabel.setVisibility(View.GONE);
                myAppsListView.setVisibility(View.GONE);
            } else {
                myAppsLabel.setVisibility(View.VISIBLE);
                myAppsListView.setVisibility(View.VISIBLE);
            }
            AppUtils.adjustListViewHeight(myAppsListView);
            myAppsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tap on a connected entry. Once the gate passes, Tracker and Stride open band
                    // settings unless the phone sensor is connected, and Contour opens the weight
                    // summary with the "edit8" extra.
                    selectedApp = connectList.get(position);
                    if (selectedApp.getAppName().equalsIgnoreCase("GalriDex Tracker") || selectedApp.getAppName().equalsIgnoreCase("GalriDex Stride") ||
                            selectedApp.getAppName().equalsIgnoreCase("GalriDex Contour")) {
                        if (AppUtils.isFeatureGated(AppsSelectionFromHome.this, "7")) {
                            AppNavigationModel model = new AppNavigationModel();
                            model.setStartActivityNeeded(true);
                            model.setReqCode(0);
                            model.setPosition(28);
                            model.setSubPosition(0);
                            model.setUrl("");
                            model.setAdditionId("");
                            model.setShareButtonshow(false);
                            model.setRestartApp(false);
                            model.setFai("");
                            AppUtils.openGatedFeature(AppsSelectionFromHome.this, false, "7", model);
                        } else {
                            if (selectedApp.getAppName().equalsIgnoreCase("GalriDex Tracker") || selectedApp.getAppName().equalsIgnoreCase("GalriDex Stride")) {
                                if (AppUtils.isPhoneSensorConnected(AppsSelectionFromHome.this))
                                    AppUtils.showAlert(AppsSelectionFromHome.this, getString(R.string.please_disconnect));
                                else
                                    openBandSettings();


                            } else if (selectedApp.getAppName().equalsIgnoreCase("GalriDex Contour")) {
                                Intent intent=new Intent(AppsSelectionFromHome.this,WeightWaistHipSummaryActivity.class);
                                intent.putExtra("edit8",AppUtils.getWeightSummaryExtra());
                                startActivityForResult(intent,501);
                            }
                        }
                    } else {
                        Intent detailIntent = new Intent(AppsSelectionFromHome.this, AppDetailActivity.class);
                        detailIntent.putExtra("model",selectedApp);
                        startActivityForResult(detailIntent, 501);
                    }
                }
            });
        }
        // Shows progress only when there is nothing cached to display
        loadFromNetwork(appsModels == null || appsModels.size() <= 0);
    }

    private void initViews() {
        try {
            // The view lookups run inside one try, so an exception leaves any later views
            // unassigned.
            currentScreen = "activity_tracker";
            selectionLayout = (RelativeLayout) findViewById(R.id.appSelectionrelative);
            appsListView = (ListView) findViewById(R.id.apps_list);
            connectDevicesListView = (ListView) findViewById(R.id.connectDevicesList);
            myAppsListView = (ListView) findViewById(R.id.myappsAndDevicesList);
            appsListView.setVisibility(View.VISIBLE);
            refreshButton = (Button) findViewById(R.id.btnRefresh);
            // The refresh button stays hidden until a load fails or runs offline while no apps are
            // shown.
            refreshButton.setVisibility(View.INVISIBLE);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A manual retry always shows the progress dialog.
                    loadFromNetwork(true);
                }
            });
            TextView title = (TextView) findViewById(R.id.txtMessage);
            connectDevicesLabel = (TextView) findViewById(R.id.connectDevicestxt);
            myAppsLabel = (TextView) findViewById(R.id.myAppDevicestxt);
            AppUtils.styleMessageView(this, title);
            AppUtils.log("e", "" + className, "appSelectionToHome:" + AppConstants.appSelectionFromHome);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // Read outside the try so the MAC is loaded even if a view lookup threw.
        macAddress = ProfileData.getKeyMacId(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Clears the static flag that onCreate reads before requestWindowFeature.
        AppConstants.appSelectionFromHome = false;
        // Removes the root layout from its parent before the activity is torn down.
        if (this.selectionLayout != null) {
            ((ViewManager) this.selectionLayout.getParent()).removeView(this.selectionLayout);
            this.selectionLayout = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK for the caller; the toolbar up button also routes here through
        // onUpNavigation.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * forceLoad decides only whether the progress dialog is shown. When online, the request is
     * always sent, and this activity receives the reply in onSuccess or onFailure.
     */
    private void loadFromNetwork(boolean forceLoad) {
        try {
            if (AppUtils.isNetworkAvailable(this)) {
                if (forceLoad) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(AppConstants.progressMessage);
                    progressDialog.show();
                }

                NetworkManager.getInstance().request(this, REQUEST.APP_SELECTION, this);

            } else {
                // When offline with apps already shown, nothing changes. The toast and refresh
                // button appear only when the top list would otherwise be empty.
                if (appsModels == null || appsModels.size() == 0) {
                    appsListView.setVisibility(View.INVISIBLE);
                    refreshButton.setVisibility(View.VISIBLE);
                    Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Runs after onSuccess has filled appsModels from the server. It prepends a Google Fit entry
     * built from preferences, moves every connected entry into connectList, adds the built-in
     * devices, binds all three lists and saves them.
     */
    private void buildAppList() {
        try {
            AppsSelectionModel appsSelectionModel = new AppsSelectionModel();
            appsSelectionModel.setAppName(getString(R.string.google_fit));
            appsSelectionModel.setExcerpt(getString(R.string.google_fit_is_a_healthy));
            appsSelectionModel.setLogoUrl("https://developers.google.com/fit/images/fit_icon_512x512.png");
            appsSelectionModel.setLastSync("" + AppUtils.getPreference(this, "googleFitLastSyncDate", 2));

            appsSelectionModel.setWhatWeGet(getString(R.string.setp_count));
            // The Google Fit entry's connected text comes from the boolean preference; the loop
            // below moves it out of appsModels when that text matches "yes" in any case.
            if ((Boolean) AppUtils.getPreference(this, "google_fit_connected", 0))
                appsSelectionModel.setConnected(getString(R.string.yes));
            else
                appsSelectionModel.setConnected(getString(R.string.no));

            // Sorting starts at index 1, so the server's first entry keeps its place, and Google
            // Fit is then put in front of it.
            sortAppsByInstalled();
            appsModels.add(0, appsSelectionModel); // adding google fit at this to always show as most first element

            // Both lower lists are rebuilt from scratch here, so stale entries from the cache or
            // an earlier reply are dropped.
            connectedDevices.clear();
            connectList.clear();

            adapter = new AppsAdapter(this, appsModels);
            appsListView.setAdapter(adapter);

            // After a removal, i is stepped back so the entry that shifted into slot i is also
            // checked. Example: [A yes, B yes, C no] moves A and then B, since both sat at index 0
            // in turn, and leaves [C].
            for (int i = 0; i < appsModels.size(); i++) {
                if (appsModels.get(i).getConnected().toLowerCase().equalsIgnoreCase("yes")) {  // populating connected app list below.
                    connectList.add(appsModels.get(i));
                    appsModels.remove(appsModels.get(i));
                    i--;
                }
            }
            AppUtils.adjustListViewHeight(appsListView);
            appsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // When the ProfileData check is true and anything is connected, any tap on
                    // this list asks to disconnect the first connected entry instead of opening
                    // the tapped one. Otherwise the detail screen opens only while online.
                    if (ProfileData.isAllianzUser(AppsSelectionFromHome.this) && connectList.size() > 0) {
                        selectedApp = connectList.get(0);
                        confirmDisconnect(selectedApp);
                    } else if (AppUtils.isNetworkAvailable(AppsSelectionFromHome.this)) {
                        selectedApp = appsModels.get(position);
                        Intent detailIntent = new Intent(AppsSelectionFromHome.this, AppDetailActivity.class);
                        detailIntent.putExtra("model",selectedApp);
                        startActivityForResult(detailIntent, 501);
                    } else {
                        Toast.makeText(AppsSelectionFromHome.this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Adds Phone Sensor and the GalriDex devices to the front of connectList or
            // connectedDevices after the server entries are already sorted.
            addDefaultDevices();
            adapter = new AppsAdapter(AppsSelectionFromHome.this, connectedDevices);
            connectDevicesListView.setAdapter(adapter);
            if (connectedDevices.size() < 1) {
                connectDevicesListView.setVisibility(View.GONE);
                connectDevicesLabel.setVisibility(View.GONE);
            } else {
                connectDevicesLabel.setVisibility(View.VISIBLE);
                connectDevicesListView.setVisibility(View.VISIBLE);
            }
            AppUtils.adjustListViewHeight(connectDevicesListView);
            connectDevicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedApp = connectedDevices.get(position);
                    // When the ProfileData check is true and anything is connected, a tap here
                    // asks for disconnect confirmation instead of running setup.
                    if (ProfileData.isAllianzUser(AppsSelectionFromHome.this) && connectList.size() > 0) {
                        selectedApp = connectList.get(position);
                        confirmDisconnect(selectedApp);
                    } else if (selectedApp.getAppName().equalsIgnoreCase("GalriDex Tracker") || selectedApp.getAppName().equalsIgnoreCase("GalriDex Stride") ) {

                        // Here the phone sensor check comes before the feature gate.
                        if (AppUtils.isPhoneSensorConnected(AppsSelectionFromHome.this))
                            AppUtils.showAlert(AppsSelectionFromHome.this, getString(R.string.please_disconnect));
                        else if (AppUtils.isFeatureGated(AppsSelectionFromHome.this, "7")) {
                            AppNavigationModel model = new AppNavigationModel();
                            model.setStartActivityNeeded(true);
                            model.setReqCode(0);
                            model.setPosition(28);
                            model.setSubPosition(0);
                            model.setUrl("");
                            model.setAdditionId("");
                            model.setShareButtonshow(false);
                            model.setRestartApp(false);
                            model.setFai("");
                            AppUtils.openGatedFeature(AppsSelectionFromHome.this, false, "7", model);
                        } else if (!TextUtils.isEmpty(macAddress))
                            confirmUnlink(selectedApp);
                        else
                            openAppSetup(selectedApp);

                    }
                        else if (selectedApp.getAppName().equalsIgnoreCase("GalriDex Contour")) {
                            // Contour opens scale setup directly, with no gate or unlink step.
                            Intent intent = new Intent(AppsSelectionFromHome.this, GalriDexScaleSetupActivity.class);
                            intent.putExtra("model",selectedApp);
                            startActivityForResult(intent, 501);
                    }else {
                            Intent detailIntent = new Intent(AppsSelectionFromHome.this, AppDetailActivity.class);
                            detailIntent.putExtra("model",selectedApp);
                            startActivityForResult(detailIntent, 501);
                    }
                }
            });
            adapter = new AppsAdapter(AppsSelectionFromHome.this, connectList);
            myAppsListView.setAdapter(adapter);
            if (connectList.size() < 1) {
                myAppsLabel.setVisibility(View.GONE);
                myAppsListView.setVisibility(View.GONE);
            } else {
                myAppsLabel.setVisibility(View.VISIBLE);
                myAppsListView.setVisibility(View.VISIBLE);
            }
            AppUtils.adjustListViewHeight(myAppsListView);
            myAppsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedApp = connectList.get(position);
                    // Connected Tracker or Stride opens band settings and Contour opens the weight
                    // summary, the same rules as the connected-list handler in refreshLists but
                    // without the feature gate.
                    if (selectedApp.getAppName().equalsIgnoreCase("GalriDex Tracker") || selectedApp.getAppName().equalsIgnoreCase("GalriDex Stride") ) {
                        if (AppUtils.isPhoneSensorConnected(AppsSelectionFromHome.this))
                            AppUtils.showAlert(AppsSelectionFromHome.this, getString(R.string.please_disconnect));
                        else
                            openBandSettings();

                    }else if (selectedApp.getAppName().equalsIgnoreCase("GalriDex Contour")){
                        Intent intent=new Intent(AppsSelectionFromHome.this,WeightWaistHipSummaryActivity.class);
                        intent.putExtra("edit8",AppUtils.getWeightSummaryExtra());
                        startActivityForResult(intent,501);

                    }else {
                        Intent detailIntent = new Intent(AppsSelectionFromHome.this, AppDetailActivity.class);
                        detailIntent.putExtra("model",selectedApp);
                        startActivityForResult(detailIntent, 501);
                    }
                }
            });
            // Persisting here lets the next onCreate draw these lists at once from preferences.
            saveLists();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Binds the cached lists straight after onCreate. Its device-list handler opens setup screens
     * without the gate, phone sensor or unlink checks. The handlers are replaced as soon as
     * buildAppList or refreshLists(false) runs.
     */
    private void showCachedLists() {
        adapter = new AppsAdapter(AppsSelectionFromHome.this, appsModels);
        appsListView.setAdapter(adapter);
        AppUtils.adjustListViewHeight(appsListView);
        appsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cached top list still needs a network connection to open an app's detail
                // screen.
                if (AppUtils.isNetworkAvailable(AppsSelectionFromHome.this)) {
                    selectedApp = appsModels.get(position);
                    Intent detailIntent = new Intent(AppsSelectionFromHome.this, AppDetailActivity.class);
                    detailIntent.putExtra("model",selectedApp);
                    startActivityForResult(detailIntent, 501);
                } else {
                    Toast.makeText(AppsSelectionFromHome.this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        adapter = new AppsAdapter(this, connectedDevices);
        connectDevicesListView.setAdapter(adapter);
        if (connectedDevices.size() < 1) {
            connectDevicesListView.setVisibility(View.GONE);
            connectDevicesLabel.setVisibility(View.GONE);
        } else {
            connectDevicesLabel.setVisibility(View.VISIBLE);
            connectDevicesListView.setVisibility(View.VISIBLE);
        }
        AppUtils.adjustListViewHeight(connectDevicesListView);
        connectDevicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedApp = connectedDevices.get(position);
                if (selectedApp.getAppName().equalsIgnoreCase("GalriDex Tracker") || selectedApp.getAppName().equalsIgnoreCase("GalriDex Stride") ||
                        selectedApp.getAppName().equalsIgnoreCase("GalriDex Contour")) {
                    Intent setupIntent = null;
                    if (selectedApp.getAppName().equalsIgnoreCase("GalriDex Contour")) {
                        setupIntent = new Intent(AppsSelectionFromHome.this, GalriDexScaleSetupActivity.class);
                    } else {
                        setupIntent = new Intent(AppsSelectionFromHome.this, TrackerNewScreen.class);
                    }
                    setupIntent.putExtra("from_where", "fromInside");
                    setupIntent.putExtra("model", selectedApp);
                    setupIntent.putExtra("appType", selectedApp.getAppName());
                    startActivityForResult(setupIntent, 501);
                } else {
                    Intent detailIntent = new Intent(AppsSelectionFromHome.this, AppDetailActivity.class);
                    detailIntent.putExtra("model",selectedApp);
                    startActivityForResult(detailIntent, 501);
                }
            }
        });
        adapter = new AppsAdapter(AppsSelectionFromHome.this, connectList);
        myAppsListView.setAdapter(adapter);
        if (connectList.size() < 1) {
            myAppsLabel.setVisibility(View.GONE);
            myAppsListView.setVisibility(View.GONE);
        } else {
            myAppsLabel.setVisibility(View.VISIBLE);
            myAppsListView.setVisibility(View.VISIBLE);
        }
        AppUtils.adjustListViewHeight(myAppsListView);
        myAppsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedApp = connectList.get(position);
                if (selectedApp.getAppName().equalsIgnoreCase("GalriDex Tracker") || selectedApp.getAppName().equalsIgnoreCase("GalriDex Stride") ) {
                    if (AppUtils.isPhoneSensorConnected(AppsSelectionFromHome.this))
                        AppUtils.showAlert(AppsSelectionFromHome.this, getString(R.string.please_disconnect));

                    else
                        openBandSettings();

                }else if (selectedApp.getAppName().equalsIgnoreCase("GalriDex Contour")){
                    Intent intent=new Intent(AppsSelectionFromHome.this,WeightWaistHipSummaryActivity.class);
                    intent.putExtra("edit8",AppUtils.getWeightSummaryExtra());
                    startActivityForResult(intent,501);

                }else {
                    Intent detailIntent = new Intent(AppsSelectionFromHome.this, AppDetailActivity.class);
                    detailIntent.putExtra("model",selectedApp);
                    startActivityForResult(detailIntent, 501);
                }
            }
        });
    }

    private void openBandSettings() {
        // The stored band status string is passed through to the settings screen as the
        // "bandStatus" extra.
        String status = (String) AppUtils.getPreference(this, "bandStatus", 2);


        Intent intent = new Intent(this, BandSettingActivity.class);
        intent.putExtra("bandStatus", status);
                        startActivityForResult(intent, 501);


    }


    /**
     * Asks before replacing the linked band. When the user accepts, it sends UNLINK_DEVICE for
     * macAddress, and on a code-200 reply handleUnlinkResponse and clearBandLink clear local band
     * state and open setup for the tapped device.
     */
    private void confirmUnlink(AppsSelectionModel selectedApp) {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            String currentApp = selectedApp.getAppName();
            String linkApp;
            // The other device named in the message is Tracker when Stride is tapped, and Stride
            // for any other name. Example: tapping GalriDex Tracker gives "To link GalriDex
            // Tracker ..., existing GalriDex Stride would be unlinked."
            if (currentApp.equalsIgnoreCase("GalriDex Stride")) {
                if (selectedApp.getAppName().equalsIgnoreCase("GalriDex Stride"))
                    linkApp = "GalriDex Tracker";
                else
                    linkApp = "GalriDex Tracker";
                     } else {
                linkApp = "GalriDex Stride";
            }

            alert.setMessage("To link " + selectedApp.getAppName() + " to your account, existing " + linkApp + " would be unlinked. " +
                    "Do you wish to continue?");
            alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    AppUtils.log("d", getClass().getName(), "Unlinking band to account started.");

                    final PleaseWaitDialog loadingDialog = new PleaseWaitDialog(AppsSelectionFromHome.this, "Unlinking GalriDex tracker from your account. Please wait...");
                    loadingDialog.show();

                    // The shared query map gets the band MAC of this account as "macAddress".
                    Map<String, Object> paramMap = NetworkManager.getInstance().getRequestQueryMap();
                    paramMap.put("macAddress", macAddress);
                    NetworkManager.getInstance().request(AppsSelectionFromHome.this, paramMap, REQUEST.UNLINK_DEVICE, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST endpoint, retrofit2.Response apiResponse) {
                            try {
                                BaseResponse2 response = (BaseResponse2) apiResponse.body();
                                // bandLinkStatus is set to "notlinked" as soon as a reply arrives,
                                // before handleUnlinkResponse checks its code.
                                AppConstants.bandLinkStatus = "notlinked";
                                handleUnlinkResponse(selectedApp, response);
                            } catch (Exception ex) {
                                AppUtils.logException(ex);
                            } finally {
                                // The wait dialog is dismissed in finally so it closes even if
                                // handling the reply throws.
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(REQUEST endpoint, retrofit2.Response apiResponse) {
                            // On failure only the dialog closes; the MAC and the stored
                            // preferences stay unchanged.
                            loadingDialog.dismiss();
                        }
                    });
                }
            });
            alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alert.show();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    //unlink
    private void handleUnlinkResponse(AppsSelectionModel selectedApp, BaseResponse2 response) {
        // A null body shows the no-connection toast. Code 200 clears the band link; any other code
        // shows the server message. Exceptions, such as a non-numeric code, are logged and skip
        // the rest.
        try {
            if (response != null) {
                BaseResponseData baseResponseData = response.getData();
                if (Integer.valueOf(response.getCode()).intValue() == 200) {
                    Toast.makeText(this, "GalriDex device successfully unlinked from your account.", Toast.LENGTH_SHORT).show();
                    AppUtils.log("d", className, "Band successfully unlinked from the account");
                    clearBandLink(selectedApp);
                } else {
                    Toast.makeText(this, baseResponseData.getMessage(), Toast.LENGTH_SHORT).show();
                    AppUtils.log("d", className, "From Server ,Fail to unlink band from account.");
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    private void clearBandLink(AppsSelectionModel selectedApp) { // Clear all saved values for band to be reused for linking a new band
        try {
            // Kept in its own try so a failure here does not skip the band clean-up below.
            AppUtils.saveBooleanPreference(this, "notificationpopup", false);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        try {
            // Disconnects the band over BLE, then clears the notification mode, the stored MAC and
            // the firmware version, and reports the band as not linked.
            BleManager.getInstance().disconnectDevice();
            AppUtils.saveBooleanPreference(AppsSelectionFromHome.this, "notificationmode", false);
            ProfileData.saveKeyMacId(AppsSelectionFromHome.this, "");
            AppUtils.saveStringPreference(AppsSelectionFromHome.this, "firmwareVersion", "");
            BLEUtil.sendBandStatus(this, "GalriDex band not linked");
            // Emptying the field makes the next tracker or stride tap go straight to setup rather
            // than back to confirmUnlink.
            macAddress = "";
            BluetoothAdapter ba = AppUtils.getBluetoothAdapter(this);
            if (!macAddress.equalsIgnoreCase(""))
                AppUtils.unpairDevice(ba.getRemoteDevice(macAddress));
            wearableConnected = false;
            // Resets the activity logger for the next band to be linked.
            ActivityLogger.getInstance(this).reset();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        adapter.notifyDataSetChanged();
        // After unlinking, the tapped device's setup opens at once, so the user finishes the
        // switch in one step.
        openAppSetup(selectedApp);
    }

    /**
     * Opens the scale setup for GalriDex Contour and the tracker setup for any other name. The
     * from_where, model and appType extras go to whichever screen opens.
     */
    private void openAppSetup(AppsSelectionModel selectedApp) {
        Intent setupIntent = null;
        if (selectedApp.getAppName().equalsIgnoreCase("GalriDex Contour")) {
            setupIntent = new Intent(AppsSelectionFromHome.this, GalriDexScaleSetupActivity.class);
        } else {
            setupIntent = new Intent(AppsSelectionFromHome.this, TrackerNewScreen.class);
        }
        setupIntent.putExtra("from_where", "fromInside");
        setupIntent.putExtra("model", selectedApp);
        setupIntent.putExtra("appType", selectedApp.getAppName());
        // Every screen started from here uses request code 501; onActivityResult refreshes for any
        // code.
        startActivityForResult(setupIntent, 501);
    }

    private void saveLists() {
        Gson gson = new Gson();
        // The app list is written only when non-empty, so an empty reply does not erase the cache.
        // The other two lists are written even when empty.
        if (appsModels != null && appsModels.size() > 0)
            AppUtils.saveStringPreference(this, "apps_selection_apps_list", gson.toJson(appsModels));
        if (connectList != null)
            AppUtils.saveStringPreference(this, "apps_selection_connect_list", gson.toJson(connectList));
        if (connectedDevices != null)
            AppUtils.saveStringPreference(this, "apps_selection_connected_apps_devices", gson.toJson(connectedDevices));
    }

    /**
     * Reads one list saved by saveLists under the given preference key. A missing, empty or
     * unparsable value gives a new empty list.
     */
    private ArrayList<AppsSelectionModel> loadList(String key) {
        ArrayList<AppsSelectionModel> appsSelectionModels = new ArrayList<>();
        Gson gson = new Gson();
        String savedString = (String) AppUtils.getPreference(this, key, 2);
        if (savedString != null && savedString.length() > 0) {
            try {
                // The TypeToken supplies the generic element type, which Gson cannot get from a
                // class literal.
                appsSelectionModels = gson.fromJson(savedString, new TypeToken<List<AppsSelectionModel>>() {
                }.getType());
            } catch (Exception e) {
                AppUtils.logException(e);
            }

        }
        return appsSelectionModels;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result and request codes are ignored. Half a second after any child screen returns,
        // the lower lists are rebuilt on this thread's looper from current device state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLists(false);
            }
        }, 500);
    }

    /**
     * Each built-in device goes into connectList if its stored state counts as connected,
     * otherwise into connectedDevices. Every insert is at index 0, so the final order is the
     * reverse of insertion. Example: nothing connected and a phone sensor available gives
     * [Contour, Tracker, Stride, Phone Sensor].
     */
    private void addDefaultDevices() {
        // Phone Sensor is offered only when the "is_phone_sensor_available" preference is true.
        if ((Boolean) AppUtils.getPreference(AppsSelectionFromHome.this, "is_phone_sensor_available", 0)) {
            AppsSelectionModel phoneModel = new AppsSelectionModel();
            phoneModel.setAppName("Phone Sensor");
            phoneModel.setExcerpt(getString(R.string.gqii_utilize));
            phoneModel.setLogoUrl("");
            phoneModel.setLastSync("" + AppUtils.getPreference(AppsSelectionFromHome.this, "deviceLastSyncDate", 2));

            phoneModel.setWhatWeGet(getString(R.string.stp_cnt));
            if (AppUtils.isPhoneSensorConnected(this)) {
                phoneModel.setConnected("Yes");
                connectList.add(0, phoneModel);
            }else
            {
                phoneModel.setConnected("No");
                connectedDevices.add(0, phoneModel);
            }
        }
        // For these users none of the GalriDex devices are added.
        if (!ProfileData.isAllianzUser(AppsSelectionFromHome.this)) {
            AppsSelectionModel shoeModel = new AppsSelectionModel();
            shoeModel.setAppName("GalriDex Stride");
            shoeModel.setExcerpt("GalriDex Stride is a unique shoe tracker which is easy to use as you can clip it on to any shoe and count your steps and distance.");
            shoeModel.setLogoUrl("");
            shoeModel.setLastSync("" + AppUtils.getPreference(AppsSelectionFromHome.this, "deviceLastSyncDate", 2));

            shoeModel.setWhatWeGet(getString(R.string.shoe_step_tracker));
            // A stored band MAC with the stride flag set marks Stride as connected.
            wearableConnected = !TextUtils.isEmpty(macAddress);
            if (wearableConnected && AppUtils.isStrideLinked(this)) {
                shoeModel.setConnected("Yes");
                connectList.add(0, shoeModel);
            } else {
                shoeModel.setConnected("No");
                connectedDevices.add(0, shoeModel);
            }

            AppsSelectionModel trackerModel = new AppsSelectionModel();
            trackerModel.setAppName("GalriDex Tracker");
            trackerModel.setExcerpt("GalriDex Tracker is an advanced fitness tracker which collects your data such as steps, distance walked, active time, sleep patterns and syncs it to the app.");
            trackerModel.setLogoUrl("");
            trackerModel.setLastSync("" + AppUtils.getPreference(AppsSelectionFromHome.this, "deviceLastSyncDate", 2));

            trackerModel.setWhatWeGet(getString(R.string.setuptrackerlator));
            wearableConnected = !TextUtils.isEmpty(macAddress);
            // With a MAC stored, exactly one of Stride and Tracker is connected, depending on
            // isStrideLinked. With no MAC, both are offered for setup.
            if (wearableConnected && !AppUtils.isStrideLinked(this)) {
                trackerModel.setConnected("Yes");
                connectList.add(0, trackerModel);
            } else {
                trackerModel.setConnected("No");
                connectedDevices.add(0, trackerModel);
            }

            AppsSelectionModel contourModel = new AppsSelectionModel();
            contourModel.setAppName("GalriDex Contour");
            contourModel.setExcerpt("");
            contourModel.setLogoUrl("");
            contourModel.setWhatWeGet(getString(R.string.scaleget));
            // The Contour state comes from the "weighing_mac" preference, not from macAddress.
            wearableConnected = !(TextUtils.isEmpty((String) AppUtils.getPreference(this, "weighing_mac", 2)));
            // The scale counts as connected whenever a scale MAC is stored.
            if (wearableConnected) {
                contourModel.setConnected("Yes");
                connectList.add(0, contourModel);
            } else {
                contourModel.setConnected("No");
                connectedDevices.add(0, contourModel);
            }
        }
    }

    /**
     * Moves server apps whose name appears in an installed launcher activity's class name toward
     * the front, starting at index 1, keeping their order of discovery. Example: [X, Fit, Walk,
     * Sleep] with an installed com.foo.SleepActivity becomes [X, Sleep, Fit, Walk].
     */
    private void sortAppsByInstalled() {
        List<ResolveInfo> connectedList = getLauncherActivities();
        // index marks the end of the block of already-moved apps; later matches are placed after
        // it.
        int index = 1;
        for (int i = 0; i < connectedList.size(); i++) {
            int todIndex = index;
            for (int j = index; j < appsModels.size(); j++) {
                if (connectedList.get(i).activityInfo.name.toLowerCase().contains(appsModels.get(j).getAppName().trim().toLowerCase())) { // Compare app from server with installed list on phone
                    if (j != todIndex) {
                        // Inserting first shifts the original entry one place right, so the copy
                        // left behind is removed at j + 1.
                        appsModels.add(todIndex, appsModels.get(j));
                        appsModels.remove(j + 1);
                    }
                    // todIndex advances whether or not the entry moved, so a match already in
                    // place still extends the block.
                    todIndex++;
                }
            }
            index = todIndex;
        }
    }


    private List getLauncherActivities() {
        // Queries the activities that handle MAIN with the LAUNCHER category, with no extra flags.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PackageManager pm = getPackageManager();
        List activities = pm.queryIntentActivities(mainIntent, 0);
        return activities;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStarted = false;
    }

    /**
     * Clears both lower lists and rebuilds them from device state. Google Fit is appended when its
     * preference says connected, then the cached third-party entries, giving devices first, then
     * Google Fit, then other apps.
     */
    private void updateConnectList(ArrayList<AppsSelectionModel> googleFitModel) {
        connectList.clear();
        connectedDevices.clear();
        addDefaultDevices();

        if ((Boolean) AppUtils.getPreference(this, "google_fit_connected", 0)) {
            AppsSelectionModel appsSelectionModel = new AppsSelectionModel();
            appsSelectionModel.setAppName("Google Fit");
            appsSelectionModel.setExcerpt(getString(R.string.google_fit_is_a_healthy));
            appsSelectionModel.setLogoUrl("https://developers.google.com/fit/images/fit_icon_512x512.png");
            appsSelectionModel.setLastSync("" + AppUtils.getPreference(AppsSelectionFromHome.this, "googleFitLastSyncDate", 2));

            appsSelectionModel.setWhatWeGet(getString(R.string.stp_cnt_acti));
            appsSelectionModel.setConnected("Yes");
            connectList.add(appsSelectionModel);
        }
        if (googleFitModel != null && googleFitModel.size() > 0)
            connectList.addAll(googleFitModel);

    }

    @Override
    public void onSuccess(REQUEST endpoint, retrofit2.Response apiResponse) {
        // The body is cast to the mapper's response type; only APP_SELECTION is requested with
        // this activity as callback.
        AppSelectionResponseModel appsSelectionResponse = (AppSelectionResponseModel) apiResponse.body();

        // Undoes the hidden-list and refresh-button state left by an earlier offline or failed
        // load.
        appsListView.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.INVISIBLE);
        AppSelectionMapper appsSelectionMapper = new AppSelectionMapper();
        // The mapped reply replaces the current contents, and buildAppList then splits them across
        // the three lists.
        appsModels.clear();
        ArrayList<AppsSelectionModel> appsSelectionModels = appsSelectionMapper.mapApps(this, appsSelectionResponse);
        appsModels.addAll(appsSelectionModels);

        buildAppList();
        if (isStarted && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onFailure(REQUEST endpoint, retrofit2.Response apiResponse) {
        // The list is hidden and the retry button shown only when nothing is displayed; cached
        // entries otherwise stay on screen.
        if (isStarted && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (appsModels == null || appsModels.size() == 0) { // Showing error only if no data is displaying, otherwise just stop the progress and dont show anything
            appsListView.setVisibility(View.INVISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    private void confirmDisconnect(final AppsSelectionModel selectedApp) {

        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            // The prompt is a string resource followed by the app's name.
            alert.setMessage(getString(R.string.are_you_sure_disconne) + " " + selectedApp.getAppName());
            alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Accepting opens the entry's detail screen; no disconnect request is sent
                    // from here.
                    Intent detailIntent = new Intent(AppsSelectionFromHome.this, AppDetailActivity.class);
                    detailIntent.putExtra("model",selectedApp);
                    startActivityForResult(detailIntent, 501);
                }
            });
            alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alert.show();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Returns false for the toolbar menu.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }
}
