/*
 * Hosts the food-logging screens in the single container R.id.frm, opening a dashboard fragment
 * or, when the "edit1" extra names a stored log, an update fragment for that log. Screens share
 * state through static FoodUtils fields (selected date, food type, selected food list, image
 * URIs), which this activity fills on open and clears in onDestroy. Local broadcasts, a
 * Messenger-backed handler for background services and a network callback all lead back to
 * setUpFragment or moveToFoodDashboard to rebuild the dashboard, and a regained network queues
 * offline logs for upload. Camera and gallery permission requests keep the caller's
 * IPermissionResult in one field and answer it from onRequestPermissionsResult,
 * isPermissionGranted or the settings dialog. Back presses go through onBackPressed, which checks
 * open dialogs and fragments in a fixed order and may ask to log or update before leaving.
 */
package com.galridex.foodlogrevamp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEUtil;
import com.google.gson.Gson;
import com.galridex.GalleryAlbumActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.dashboard.BaseActivity;
import com.galridex.foodlogrevamp.interfaces.IAddMoreCallBack;
import com.galridex.foodlogrevamp.interfaces.IBackPressedDialogClick;
import com.galridex.foodlogrevamp.interfaces.ICameraCallBack;
import com.galridex.foodlogrevamp.interfaces.IDeleteDialogClick;
import com.galridex.foodlogrevamp.interfaces.IFoodSearchCallBack;
import com.galridex.foodlogrevamp.interfaces.IGalleryResponse;
import com.galridex.foodlogrevamp.interfaces.IPermissionResult;
import com.galridex.foodlogrevamp.models.FetchCaloriesData;
import com.galridex.foodlogrevamp.models.FetchCaloriesResponse;
import com.galridex.foodlogrevamp.models.FoodDashboardModel;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.OnTap;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

public class FoodRevampActivity extends BaseActivity implements IPermissionCheck {
    /**
     * Set by ReloadHomeFeedReceiver when the fasting broadcast arrives; onResume clears it and
     * rebuilds the dashboard again, covering a rebuild that moveToFoodDashboard skipped because
     * fragment state was already saved.
     */
    public boolean loadFromFast = false;
    public boolean isWidget;
    /**
     * Set to true when the user chooses "Exit" in the delete dialog, so the next onBackPressed on
     * a FoodLogPreviewFragment leaves without asking again; that branch resets it to false.
     */
    public boolean isDelete = false;
    /**
     * Counterpart of isDelete for FoodLogUpdateFragment: true after "Exit" in the update dialog
     * lets the next back press leave without asking, and the leaving branch resets it.
     */
    public boolean isUpdate = false;
    public AlertDialog updateDialog;
    public AlertDialog deleteDialog;
    public FoodCameraFragment foodCameraFragment;
    public FoodSearchFragment foodSearchFragment;
    public ConnectivityManager.NetworkCallback networkCallback;
    public IGalleryResponse iGalleryResponse;
    /**
     * Static, so it is shared by every instance of this activity; while it is true, onBackPressed
     * ignores every back press.
     */
    public static boolean isLoading;
    public Calendar calendar;
    /**
     * Value of the "edit8" extra, parsed with CustomDateFormat.getDateDdMmmYyyy only when no
     * "calendar" extra is given; empty or unparsable means the current time.
     */
    public String randomDate = "";
    /**
     * Value of the "edit1" extra; empty opens the dashboard, anything else opens
     * FoodLogUpdateFragment for the stored log with this id.
     */
    public String foodId = "";
    /**
     * Static value read from CommonSharedPreferences.getFoodConversion in initialiseOfflineClass,
     * so it holds the value loaded by the most recently created instance.
     */
    public static String conversionFrom = "";
    public String serverLogId = "";
    public RecipeCallBack recipeCallBack;

    public FoodBackgroundLogOfflineRecord foodBackgroundLogOfflineRecord;
    public FoodBackgroundUpdateOfflineRecord foodBackgroundUpdateOfflineRecord;
    public ReloadHomeFeedReceiver mReloadHomeFeedReceiver;
    /**
     * Read in onBackPressed: when true and the camera is not hidden in preferences, closing the
     * search screen reopens the camera dialog.
     */
    public boolean isCameraVisible = false;
    /**
     * Single-thread executor, so tasks given to it run one at a time in submission order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Passed to background services under the "MESSENGER" extra so they can send results back to
     * IncomingHandler; the handler uses the looper of the thread that builds the activity.
     */
    public final Messenger messenger = new Messenger(new IncomingHandler());
    /**
     * Holds the single pending permission listener; each new request overwrites it, so only the
     * latest caller receives an answer.
     */
    public IPermissionResult iPermissionResult;


    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragment setup further down reads the calendar field, which is filled only after the
        // extras are read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_revamp);
        // Receivers and the network callback are registered first, so broadcasts and service
        // replies sent during the rest of startup are not missed.
        initialiseOfflineClass();
        // Runs asynchronously; when its response changes the stored calories, it rebuilds the
        // dashboard from the calendar field that the rest of onCreate fills.
        callFetchCalories(this);
        callFetchRecipes(this);

        // The tutorial opens only when it has not been shown and the KEY_NEW_FOOD_LOG preference
        // is true; the cast requires that preference to come back as a Boolean.
        // callFoodLogTutorial calls finish(), which does not return early, so the rest of onCreate
        // still runs.
        if (!CommonSharedPreferences.getFoodTutorialShown(this)
                && (boolean) CommonMethods.getPreferences(this, "KEY_NEW_FOOD_LOG", 0)) {
            callFoodLogTutorial();
        } else {
            // isFromFood is set only on the path that skips the tutorial; onDestroy resets it to
            // false.
            FoodUtils.isFromFood = true;
        }

        Intent intent = getIntent();
        if (intent.getStringExtra("edit1") != null) {
            foodId = intent.getStringExtra("edit1");
        }

        // A widget launch records "Widget" as the app start source and sends a popup analytics
        // event before the screen is built.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("isWidget")) {
                isWidget = getIntent().getExtras().getBoolean("isWidget");
                if (isWidget) {
                    CommonSharedPreferences.setAppStartFromValue(this, "app_start_from", "Widget");
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Widget", "LogFood", ""));
                    CommonSharedPreferences.setAppStartFromValue(this, "app_start_from", "Widget");
                }
            }

        }
        if (intent.getStringExtra("edit8") != null) {
            randomDate = intent.getStringExtra("edit8");
        }
        Log.i("FoodDate", randomDate);

        // A Calendar passed as the "calendar" extra takes precedence over the "edit8" date text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            calendar = (Calendar) bundle.getSerializable("calendar");
        }
        // Fallback chain: parse randomDate when it is non-empty, and use the current time when it
        // is empty or the parse throws ParseException.
        if (calendar == null) {
            calendar = Calendar.getInstance();
            if (!randomDate.isEmpty()) {
                try {
                    Date date = CustomDateFormat.getDateDdMmmYyyy().parse(randomDate);
                    calendar.setTime(date);
                } catch (ParseException parseException) {
                    calendar.setTime(new Date());
                }
            } else {
                calendar.setTime(new Date());
            }
        }

        // An empty foodId shows the dashboard for the chosen calendar without adding it to the
        // back stack.
        if (foodId.isEmpty()) {
            setUpFragment(FoodDashboardFragment.newInstance(calendar), false);
        } else {
            // Only the first stored entry for foodId is used; an empty result makes get(0) throw,
            // which the outer catch logs, and then no fragment is added.
            ArrayList<FoodDashboardModel> foodList = new ArrayList<>();
            foodList.addAll(FoodUtils.getFoodDataAgainstFoodId(this, foodId, ""));
            try {
                // The stored time must match "yyyy-MM-dd hh:mm:ss"; if parsing fails,
                // FoodUtils.selectedDate keeps its previous value and the rest of the setup still
                // runs.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                try {
                    Log.i("FoodDate", foodList.get(0).getTime());
                    Date reportDateObj = df.parse(foodList.get(0).getTime());
                    FoodUtils.getRequestDate(reportDateObj, "hh:mm a");
                    FoodUtils.selectedDate.setTime(reportDateObj);
                } catch (ParseException ignored) {

                }
                // Capitalises only the first letter, so a food type of "lunch" becomes "Lunch"; an
                // empty string is kept as it is.
                String foodTypeClicked = foodList.get(0).getFoodType();
                if (foodTypeClicked.length() > 0) {
                    FoodUtils.foodType = foodTypeClicked.substring(0, 1).toUpperCase() + foodTypeClicked.substring(1);
                } else {
                    FoodUtils.foodType = foodTypeClicked;
                }
                // The converted list is built before clearData empties the shared lists, so
                // afterwards the selection holds only this log's items.
                ArrayList lstData = FoodUtils.setUpdatedData(foodList.get(0), FoodUtils.foodType);
                FoodUtils.clearData();
                FoodUtils.lstSelectedFood.addAll(lstData);
                // Stored image strings become URIs that replace the shared image list, which the
                // gallery cap in onActivityResult counts as already used slots.
                ArrayList<String> lstImg = foodList.get(0).getFoodImages();
                ArrayList<Uri> lstUri = new ArrayList<>();
                for (String str : lstImg) {
                    lstUri.add(Uri.parse(str));
                }
                FoodUtils.lstUri.clear();
                FoodUtils.lstUri.addAll(lstUri);

                // Each of the three branches builds FoodLogUpdateFragment from the same log
                // fields, with or without the is_from_quick_log extra.
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("is_from_quick_log")) {
                        setUpFragment(FoodLogUpdateFragment.newInstance(foodList.get(0).getServer_id(), foodList.get(0).getActivity_id(), foodList.get(0).getFoodDesciption(), foodList.get(0).getFastingId()), false);
                    } else {
                        setUpFragment(FoodLogUpdateFragment.newInstance(foodList.get(0).getServer_id(), foodList.get(0).getActivity_id(), foodList.get(0).getFoodDesciption(), foodList.get(0).getFastingId()), false);


                    }
                } else {
                    setUpFragment(FoodLogUpdateFragment.newInstance(foodList.get(0).getServer_id(), foodList.get(0).getActivity_id(), foodList.get(0).getFoodDesciption(), foodList.get(0).getFastingId()), false);


                }
            } catch (Exception e) {
                Log.i("FoodException", e.getMessage());
            }
        }
    }

    public final void callFetchRecipes(FoodRevampActivity foodRevampActivity) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Builds a navigation descriptor with FAI type "newfoodlog", passes it to AppNavigation with
     * the FAI serialised by Gson in two arguments, then closes this activity. FSN and FSSN go
     * through Integer.parseInt, so they must stay numeric strings.
     */
    public final void callFoodLogTutorial() {
        OnTap tap = new OnTap();
        tap.setNavigationType("3");
        tap.setFSN("155");
        tap.setFSSN("0");

        FAI fai = new FAI();
        fai.setType("newfoodlog");
        tap.setFAI(fai);
        AppNavigation.getAppNavigationScreen(this,
                true,
                Integer.parseInt(tap.getFSN()),
                Integer.parseInt(tap.getFSSN()),
                "",
                new Gson().toJson(tap.getFAI()),
                false, new Gson().toJson(tap.getFAI()));
        finish();
    }

    /**
     * Reads the conversion preference, creates the offline record helpers that onDestroy stops,
     * and registers four local receivers on the application context's LocalBroadcastManager. Each
     * action string must match the sender's spelling exactly, including
     * "BBRAODCAST_INTENT_CALLBACK" and "BRAODCAST_TARGET_CALOREIS_CALLBACK". onDestroy unregisters
     * the same receiver instances.
     */
    public final void initialiseOfflineClass() {
        conversionFrom = CommonSharedPreferences.getFoodConversion(this);
        foodBackgroundLogOfflineRecord = new FoodBackgroundLogOfflineRecord();
        foodBackgroundUpdateOfflineRecord = new FoodBackgroundUpdateOfflineRecord();
        mReloadHomeFeedReceiver = new ReloadHomeFeedReceiver();
        recipeCallBack = new RecipeCallBack();
        IntentFilter intentFilter = new IntentFilter("BBRAODCAST_INTENT_CALLBACK");
        IntentFilter intentFilterFood = new IntentFilter("BRAODCAST_TARGET_CALOREIS_CALLBACK");
        IntentFilter intentFilterRecipe = new IntentFilter("BROADCAST_RECIPE_CALL_BACK");
        IntentFilter intentFilterReloadFromFast = new IntentFilter("BROADCAST_FOOD_FASTING_CALL_BACK");

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                mReloadHomeFeedReceiver, intentFilterReloadFromFast);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(serviceCallbackReceiver, intentFilter);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(targetCaloriesReceiver, intentFilterFood);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(recipeCallBack, intentFilterRecipe);
        registerNetworkCallBack();

    }

    /**
     * Registers for every network that has the internet capability; the callback is kept in a
     * field because onDestroy must pass the same instance to unregisterNetworkCallback.
     */
    public final void registerNetworkCallBack() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network callback to listen for network changes
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                try {
                    // Work is queued only when stored offline requests of type "new" exist; any
                    // exception is swallowed, so super.onAvailable still runs.
                    if (FoodUtils.getFoodOfflineRequestList(getApplicationContext(), "new", false).size() > 0) {
                        Intent mIntent = new Intent(FoodRevampActivity.this, FoodBackgroundLogOfflineRecord.class);
                        mIntent.putExtra("task", "Perform background task");
                        // The messenger lets the background job report back to IncomingHandler,
                        // which reloads a visible dashboard on "Success".
                        mIntent.putExtra("MESSENGER", messenger);
                        FoodBackgroundLogOfflineRecord.enqueueWork(FoodRevampActivity.this, mIntent);
                    }
                } catch (Exception e) {

                }
                super.onAvailable(network);
            }

            @Override
            public void onLost(Network network) {
                // Called for each matching network that is lost, so the toast appears even when
                // another connected network remains.
                super.onLost(network);
                CommonMethods.shortToast(FoodRevampActivity.this, getString(R.string.no_internet_found_n_check_your_connection_or_try_again));
                Log.d("Network", "Network connection lost");
            }

        };

        // Limits the callback to networks that report internet access.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        cm.registerNetworkCallback(networkRequest, networkCallback);
    }

    /**
     * Reloads only when callbackData equals "Success", ignoring case, and the fragment in R.id.frm
     * is the dashboard; the new dashboard uses FoodUtils.selectedDate.
     */
    public final BroadcastReceiver serviceCallbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.hasExtra("callbackData")) {
                String callbackData = intent.getStringExtra("callbackData");
                if (callbackData != null && callbackData.equalsIgnoreCase("Success")) {
                    // Reload fragment on the UI thread
                    if (getSupportFragmentManager().findFragmentById(R.id.frm) instanceof FoodDashboardFragment)
                        setUpFragment(FoodDashboardFragment.newInstance(FoodUtils.selectedDate), false);
                }
            }
        }
    };

    /**
     * Rebuilds the dashboard for FoodUtils.selectedDate on every target-calories broadcast,
     * whatever fragment is showing and without reading the intent.
     */
    public final BroadcastReceiver targetCaloriesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setUpFragment(FoodDashboardFragment.newInstance(FoodUtils.selectedDate), false);
        }
    };


    @Override
    public void onResume() {
        // The flag is cleared before the rebuild, so a fasting broadcast causes one extra rebuild
        // on the next resume.
        if (loadFromFast) {
            loadFromFast = false;
            moveToFoodDashboard(FoodUtils.selectedDate);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Adds the fragment to R.id.frm, so earlier fragments stay in the container beneath it, and
     * does nothing if the fragment is already added. With isTransaction true it goes on the back
     * stack under an empty name, so back removes it again. commitAllowingStateLoss still commits
     * after state is saved, and any exception is swallowed.
     */
    public void setUpFragment(Fragment fragment, boolean isTransaction) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (!fragment.isAdded()) {
                // A newly created fragment has no tag yet, so getTag() gives null here and the
                // fragment is added untagged.
                ft.add(R.id.frm, fragment, fragment.getTag());
                if (isTransaction)
                    ft.addToBackStack("");
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }


    public class ReloadHomeFeedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores intents without an action, so only the exact fasting action triggers the
            // rebuild below.
            if (intent == null || intent.getAction() == null)
                return;

            if (intent.getAction().equals("BROADCAST_FOOD_FASTING_CALL_BACK")) {
                // The flag makes onResume repeat the rebuild, because moveToFoodDashboard returns
                // early when fragment state has been saved.
                loadFromFast = true;
                CommonMethods.printLog("e", "REFRESH HOME UI", "FROM> ReloadHomeFeed - recalculateHabitProgress - false");
                moveToFoodDashboard(FoodUtils.selectedDate);
            }
        }
    }

    /**
     * Starts FoodServiceBackground with the local id as text (42 becomes "42") and the reply
     * messenger, then sends a local RELOAD_HOME_FEED broadcast right away without waiting for the
     * upload.
     */
    public void callFoodLogAddRequest(long localId) {
        Intent intent = new Intent(this, FoodServiceBackground.class);
        intent.putExtra("localId", localId + "");
        intent.putExtra("MESSENGER", messenger);
        startService(intent);
        Intent foodFeeds = new Intent("RELOAD_HOME_FEED");
        foodFeeds.setPackage(getPackageName());
        LocalBroadcastManager.getInstance(this).sendBroadcast(foodFeeds);
    }

    /**
     * Unlike the add request, no messenger is passed, so this service cannot send a reply to
     * IncomingHandler.
     */
    public void callFoodLogUpdateRequest(String localId) {
        Intent intent = new Intent(this, FoodUpdateBackground.class);
        intent.putExtra("localId", localId + "");
        startService(intent);
    }

    /**
     * Stores the caller's listener, then requests only what is missing: both permissions under
     * code 22, camera alone under 24, gallery alone under 23, or replies true at once when both
     * are granted. With is_back true and the camera hidden in preferences, it replies false
     * without asking.
     */
    public void checkPermissionsFromFragment(boolean is_back, IPermissionResult iPermissionResult) {
        this.iPermissionResult = iPermissionResult;
        if (is_back) {
            if (!CommonSharedPreferences.getFoodCameraHide(this, "key_food_camera_hide")) {
                if (!hasGalleryPermission() && !hasCameraPermission()) {
                    askForCameraAndGalleryPermission();

                } else if (!hasCameraPermission()) {
                    askForCameraPermission();
                } else if (!hasGalleryPermission()) {
                    // Inside this wrapper, iPermissionResult is the method parameter, which hides
                    // the field, so the caller's listener gets true whether or not gallery access
                    // was granted. askForGalleryPermission stores the wrapper in the field in
                    // place of the caller's listener.
                    askForGalleryPermission(new IPermissionResult() {
                        @Override
                        public void onPermissionResult(boolean isGranted) {
                            if (iPermissionResult != null) {
                                iPermissionResult.onPermissionResult(true);
                            }
                        }
                    });
                } else {
                    if (iPermissionResult != null) {
                        iPermissionResult.onPermissionResult(true);
                    }
                }
            } else {
                if (iPermissionResult != null) {
                    iPermissionResult.onPermissionResult(false);
                }
            }
        } else {
            if (!hasGalleryPermission() && !hasCameraPermission()) {
                askForCameraAndGalleryPermission();

            } else if (!hasCameraPermission()) {
                askForCameraPermission();
            } else if (!hasGalleryPermission()) {
                askForGalleryPermission(new IPermissionResult() {
                    @Override
                    public void onPermissionResult(boolean isGranted) {
                        if (iPermissionResult != null) {
                            iPermissionResult.onPermissionResult(true);
                        }
                    }
                });
            } else {
                if (iPermissionResult != null) {
                    iPermissionResult.onPermissionResult(true);
                }
            }

        }
    }

    @SuppressLint("RestrictedApi")
    public void setOptionMenuFoodDashboard() {
        // Forwards only when the fragment currently in R.id.frm is the dashboard; otherwise
        // nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frm);
        if (fragment instanceof FoodDashboardFragment) {
            ((FoodDashboardFragment) fragment).setOptionMenu();
        }
    }

    /**
     * Checks the media-images permission that PermissionConstant supplies, which is also the
     * permission requested under code 23.
     */
    public boolean hasGalleryPermission() {
        return PermissionConstant.Companion.isPermissionGranted(PermissionConstant.Companion.getREAD_MEDIA_IMAGES_PERMISSION(), this);
    }

    public final boolean hasCameraPermission() {
        return PermissionConstant.Companion.isPermissionGranted(PermissionConstant.Companion.getCAMERA_PERMISSION(), this);
    }

    /**
     * Request code 22 covers camera and media images together; the result comes back through
     * isPermissionGranted, since this activity is passed as the IPermissionCheck listener.
     */
    public final void askForCameraAndGalleryPermission() {
        PermissionConstant.Companion.callPermissionActivityWithRequestCode(this, 22, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(), this);
    }

    /**
     * Maps the codes used by isRationalPermission to permission lists: 1 is camera, 2 is read and
     * write external storage, and 3 or any other value is storage plus camera.
     */
    public String[] getPermissionArray(int code) {
        String[] permission;
        switch (code) {
            case 1:
                permission = new String[]{
                        Manifest.permission.CAMERA
                };
                break;
            case 2:
                permission = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                break;
            case 3:
                permission = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };
                break;
            default:
                permission = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };
                break;
        }
        return permission;
    }

    /**
     * Opens this app's system details page, built from a "package" URI with the app's package
     * name, so the user can grant permissions there; it uses request code 24.
     */
    public final void goToAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 24);
    }


    public final void askForCameraPermission() {
        // Request code 24 is camera only and is answered through isPermissionGranted or
        // onRequestPermissionsResult.
        PermissionConstant.Companion.callPermissionActivityWithRequestCode(this, 24, PermissionConstant.Companion.getCAMERA_PERMISSION(), this);
    }

    /**
     * The listener must be stored before the request starts, because both result paths read the
     * field.
     */
    public final void askForGalleryPermission(IPermissionResult iPermissionResult) {
        this.iPermissionResult = iPermissionResult;
        PermissionConstant.Companion.callPermissionActivityWithRequestCode(this, 23, PermissionConstant.Companion.getREAD_MEDIA_IMAGES_PERMISSION(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 1845 returns a recipe id; it is handed to the search fragment and reloaded only
        // while that fragment is visible and the result carries "recipeFoodId".
        if (resultCode == RESULT_OK && requestCode == 1845) {
            if (foodSearchFragment != null && foodSearchFragment.isVisible()) {
                if (data != null && data.hasExtra("recipeFoodId")) {
                    String recipeFoodId = data.getStringExtra("recipeFoodId");
                    foodSearchFragment.recipeFoodId = recipeFoodId;
                    foodSearchFragment.allInit();
                }
            }
        } else if (resultCode == RESULT_OK) {
            ArrayList<Uri> fileUris = new ArrayList<>();
            // Code 21 comes from GalleryAlbumActivity, which returns its picks under
            // "GalleryList".
            if (requestCode == 21) {
                ArrayList<Uri> lst = new ArrayList<>();
                ArrayList<Uri> mArrayUri = data.getParcelableArrayListExtra("GalleryList");

                for (int i = 0; i < (mArrayUri.size()); i++) {
                    Uri imageUri = mArrayUri.get(i);
                    try {
                        lst.add(imageUri);
                    } catch (Exception e) {
                    }
                }
                // Only free slots out of five are filled: with 3 images already in
                // FoodUtils.lstUri and 4 picked, space is 2 and the first 2 are kept; with 5 or
                // more already present, none are added.
                int space = 5 - FoodUtils.lstUri.size();
                for (int i = 0; i < Math.min(lst.size(), space); i++) {
                    fileUris.add(lst.get(i));
                }
                lst.clear();

            } else if (data != null) {

                // The system picker returns several picks in ClipData and a single pick in
                // getData(); the same five-image cap applies to the several-pick case.
                if (data.getClipData() != null) {
                    ClipData mClipData = data.getClipData();
                    ArrayList<Uri> mArrayUri = new ArrayList<>();

                    if (mClipData != null) {
                        for (int i = 0; i < (mClipData.getItemCount()); i++) {
                            Uri imageUri = data.getClipData().getItemAt(i).getUri();
                            try {
                                mArrayUri.add(imageUri);
                            } catch (Exception e) {
                            }
                        }
                        int space = 5 - FoodUtils.lstUri.size();
                        for (int i = 0; i < Math.min(mArrayUri.size(), space); i++) {
                            fileUris.add(mArrayUri.get(i));
                        }
                        mArrayUri.clear();
                    }

                } else if (data.getData() != null) {
                    Uri imageUri = data.getData();
                    // Loading the bitmap checks that the URI can be read. If it cannot be read or
                    // decoded, the image is not added.
                    try {
                        if (MediaStore.Images.Media.
                                getBitmap(getContentResolver(), imageUri) != null) {
                            fileUris.add(imageUri);
                        }
                    } catch (Exception e) {
                        Log.i("FoodException", String.valueOf(e.getMessage()));
                    }
                }
            }
            // Every RESULT_OK other than 1845 reaches the gallery listener, with an empty list
            // when no images were read.
            if (iGalleryResponse != null) {
                iGalleryResponse.onResponse(fileUris);
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void closeActivity(int result) {
        BLEUtil.dateChanged(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Denial with rationale still available for both camera and storage means the user can be
        // asked again, so the listener just gets false. Otherwise the only way left is the
        // settings dialog.
        if (requestCode == 22) { // Manifest.permission.CAMERA && Manifest.permission.READ_EXTERNAL_STORAGE
            // Requires at least one result and every returned result granted; see
            // checkPermissionIsGranted.
            if (grantResults.length >= 1 && checkPermissionIsGranted(grantResults, permissions)) {
                // User has allowed both permission
                if (iPermissionResult != null) {
                    iPermissionResult.onPermissionResult(true);
                }
            } else {
                // isRationalPermission(2) checks the read and write external storage pair from
                // getPermissionArray.
                if (isRationalPermission(1) && isRationalPermission(2)) {
                    if (iPermissionResult != null) {
                        iPermissionResult.onPermissionResult(false);
                    }
                } else {
                    showGoToSettingsDialog("Camera and Storage Permission Required", "Please grant camera and read external storage permission in app settings to take pictures.");

                }
            }
        } else if (requestCode == 23) {
            // Code 23 checks only the first result; a denial without rationale leads to the
            // settings dialog, and one with rationale replies false.
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // User has allowed storage permission
                if (iPermissionResult != null) {
                    iPermissionResult.onPermissionResult(true);
                }
            } else {
                if (!isRationalPermission(2)) {
                    showGoToSettingsDialog("Storage Permission Required", "Please grant read external storage permission in app settings to take pictures.");

                } else {
                    if (iPermissionResult != null) {
                        iPermissionResult.onPermissionResult(false);
                    }
                }
            }
        } else if (requestCode == 24) {
            // Code 24 follows the same rule as code 23, using the camera entry from
            // getPermissionArray.
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // User has allowed camera permission
                if (iPermissionResult != null) {
                    iPermissionResult.onPermissionResult(true);
                }
            } else {
                if (!isRationalPermission(1)) {
                    showGoToSettingsDialog("Camera Permission Required", "Please grant Camera permission in app settings to take pictures.");
                } else {
                    if (iPermissionResult != null) {
                        iPermissionResult.onPermissionResult(false);
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns true only when each result is PERMISSION_GRANTED and stops at the first denial; it
     * loops over permissions.length, so grantResults must be at least that long, and empty arrays
     * return true.
     */
    public final boolean checkPermissionIsGranted(int[] grantResults, String[] permissions) {
        boolean permissionGranted = true;

        for (int i = 0; i < permissions.length; i++) {
            String permissionType = permissions[i];
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                break;
            }
        }
        return permissionGranted;
    }

    /**
     * True only when shouldShowRequestPermissionRationale is true for every permission in the list
     * for this code. It is false after the user chose not to be asked again, so callers then show
     * the settings dialog.
     */
    public boolean isRationalPermission(int code) {
        boolean shouldShow = true;
        String[] permission = getPermissionArray(code);
        for (int i = 0; i < permission.length; i++) {
            String permissionType = permission[i];
            if (!shouldShowRequestPermissionRationale(permissionType)) {
                shouldShow = false;
                break;
            }
        }
        return shouldShow;
    }

    /**
     * "Go to Settings" opens the app details page and leaves the listener unanswered. "Cancel"
     * answers it with false.
     */
    public final void showGoToSettingsDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Go to Settings", (dialog, which) -> goToAppSettings())
                .setNegativeButton("Cancel", (dialog, which) -> {
                    if (iPermissionResult != null) {
                        iPermissionResult.onPermissionResult(false);
                    }
                })
                .show();
    }


    @Override
    public void onBackPressed() {
        try {
            // While isLoading is true, every back press is ignored.
            if (!isLoading) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frm);
                // Checks run from the innermost open layer outward: ruler dialog inside search,
                // then the camera dialog, then the search dialog, then the fragments in R.id.frm.
                if (foodSearchFragment != null && foodSearchFragment.foodRulerDialogFragment != null && foodSearchFragment.foodRulerDialogFragment.isVisible()) {
                    foodSearchFragment.foodRulerDialogFragment.dismiss();
                } else if (foodCameraFragment != null && foodCameraFragment.isVisible()) {
                    // The camera dialog backs out in steps: leave crop view, then hide the skip
                    // prompt, then close the dialog.
                    if (foodCameraFragment.isCropView()) {
                        foodCameraFragment.setCameraView();
                    } else if (foodCameraFragment.isSkipDialogvisible()) {
                        foodCameraFragment.setSkipDialogInvisible();
                    } else {
                        foodCameraFragment.dismiss();
                    }

                } else if (foodSearchFragment != null && foodSearchFragment.isVisible()) {
                    // The search dialog also backs out in steps: close the missing-food prompt,
                    // then return to recent searches, then close search according to the fragment
                    // beneath it.
                    if (foodSearchFragment.isMissingDialogOpen()) {
                        foodSearchFragment.setCancelData();
                        foodSearchFragment.setMissingdialogVisibility(false);
                    } else if (!foodSearchFragment.isRecentSearchVisible()) {
                        foodSearchFragment.setRecentSearchVisible();
                    } else {
                        // Preview and update screens reload their data before search closes;
                        // foodSearchDissmiss delays the dismiss by 100 ms.
                        if (fragment instanceof FoodLogPreviewFragment) {
                            foodSearchFragment.setCancelData();
                            ((FoodLogPreviewFragment) fragment).reloadData();
                            foodSearchDissmiss();
                        } else if (fragment instanceof FoodLogUpdateFragment) {
                            foodSearchFragment.setCancelData();
                            ((FoodLogUpdateFragment) fragment).reloadData(false);
                            foodSearchDissmiss();
                        } else if (isCameraVisible && !CommonSharedPreferences.getFoodCameraHide(this, "key_food_camera_hide")) {
                            foodSearchFragment.setCancelData();
                            callFoodLogCamerafragment(0, false, FoodUtils.foodType, false, false, null);
                            foodSearchDissmiss();
                        } else {
                            foodSearchFragment.setCancelData();
                            foodSearchFragment.dismiss();
                        }
                    }

                } else {
                    // With back stack entries, a preview or edited update screen asks before going
                    // back; other fragments just pop.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        if (fragment instanceof FoodLogPreviewFragment) {
                            // isDelete is true only right after "Exit" in the delete dialog, which
                            // calls onBackPressed again to reach this branch.
                            if (isDelete) {
                                isDelete = false;
                                super.onBackPressed();
                            } else {
                                callDeleteDialogForBackPress(fragment);
                            }
                        } else if (fragment instanceof FoodLogUpdateFragment) {
                            // The update dialog appears only when the fragment reports changes and
                            // the user has not already chosen "Exit".
                            if (!isUpdate && ((FoodLogUpdateFragment) fragment).isUpdated) {
                                callUpdateDialogForBackPress(fragment);
                            } else {
                                isUpdate = false;
                                super.onBackPressed();
                            }
                        } else {
                            super.onBackPressed();
                        }
                    } else {
                        // With an empty back stack, the same prompts apply; any other fragment
                        // closes the activity after clearing shared food data.
                        if (fragment instanceof FoodLogUpdateFragment) {
                            if (!isUpdate && ((FoodLogUpdateFragment) fragment).isUpdated) {
                                callUpdateDialogForBackPress(fragment);
                            } else {
                                isUpdate = false;
                                super.onBackPressed();
                            }

                        } else if (fragment instanceof FoodLogPreviewFragment) {
                            if (isDelete) {
                                isDelete = false;
                                super.onBackPressed();
                            } else {
                                callDeleteDialogForBackPress(fragment);
                            }
                        } else {
                            // Calls BLEUtil.dateChanged with this context before the shared data
                            // is cleared and the activity finishes.
                            closeActivity(RESULT_OK);
                            FoodUtils.clearData();
                            finish();
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * The 100 ms delay lets the reload or camera call posted just before run first; the field is
     * read when the task runs.
     */
    public final void foodSearchDissmiss() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                foodSearchFragment.dismiss();
            }
        }, 100);
    }

    /**
     * Asks the server for calorie data for the current user id. On success, the cached value is
     * read before it is overwritten, and the dashboard is rebuilt only when a cached value existed
     * and its user calories differ from the new data. On a first fetch with no cache, the data is
     * stored without a rebuild. Failures are ignored.
     */
    public final void callFetchCalories(Context context) {
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("galridexUserId", ProfileData.getUserId(context));
        NetworkManager.getInstance().
                request(context,
                        params,
                        REQUEST.FETCH_CALORIES,
                        new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, Response object) {
                                if (object == null || object.body() == null)
                                    return;

                                FetchCaloriesResponse response = (FetchCaloriesResponse) object.body();
                                if (response != null) {
                                    FetchCaloriesData calorieData = CommonSharedPreferences.getCaloriesData(FoodRevampActivity.this);
                                    CommonSharedPreferences.setCaloriesData(context, response.getData());
                                    if (calorieData != null && calorieData.getUsercalories() != null) {
                                        if (!calorieData.getUsercalories().equals(response.getData().getUsercalories())) {
                                            setUpFragment(FoodDashboardFragment.newInstance(calendar), false);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(REQUEST request, Response object) {

                            }
                        });
    }

    /**
     * onButtonClick is called only from the dialog's positive "Update" button, so choosing it
     * starts the update request on the fragment.
     */
    public final void callUpdateDialogForBackPress(Fragment baseFragment) {
        callUpdateDialog(new IBackPressedDialogClick() {
            @Override
            public void onButtonClick(boolean isPositive) {
                ((FoodLogUpdateFragment) baseFragment).callUpdateAPI(FoodRevampActivity.this);

            }
        });
    }

    /**
     * The "Log" button sends the log only when the preview fragment's validlog() passes; otherwise
     * nothing happens and the screen stays.
     */
    public final void callDeleteDialogForBackPress(Fragment baseFragment) {
        callDeleteDialog(new IBackPressedDialogClick() {
            @Override
            public void onButtonClick(boolean isPositive) {
                if (((FoodLogPreviewFragment) baseFragment).validlog()) {
                    ((FoodLogPreviewFragment) baseFragment).callLogAPI();
                }
            }
        });


    }

    /**
     * After 200 ms, clears the whole back stack and adds a fresh dashboard for the given calendar.
     * If state is already saved, it returns without changes, and the loadFromFast flag retries in
     * onResume.
     */
    public void moveToFoodDashboard(Calendar calendar) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getSupportFragmentManager().getBackStackEntryCount();
                FragmentManager fm = getSupportFragmentManager();
                if (fm.isStateSaved())
                    return;

                // POP_BACK_STACK_INCLUSIVE with a null name pops every back stack entry, leaving
                // only fragments that were added without the back stack.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                setUpFragment(FoodDashboardFragment.newInstance(calendar), false);


            }
        }, 200);
    }

    /**
     * Closes a visible camera dialog, then shows a new one tagged "dialog_fragment_tag"; the new
     * instance is not visible yet, so show always runs unless creation throws, which is logged.
     */
    public void callFoodLogCamerafragment(int adapterPosition, boolean is_dialog, String foodType, boolean is_search, boolean isFromPreview, ICameraCallBack iCameraCallBack) {
        try {
            if (foodCameraFragment != null && foodCameraFragment.isVisible()) {
                foodCameraFragment.dismiss();
            }
            foodCameraFragment = FoodCameraFragment.newInstance(foodType, is_search, isFromPreview, is_dialog, adapterPosition, iCameraCallBack);

            if (!foodCameraFragment.isVisible()) {
                foodCameraFragment.show(getSupportFragmentManager(), "dialog_fragment_tag");
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Closes any earlier search dialog and opens a new one. The chosen name goes to the add-more
     * listener when one is given; otherwise it adds a preview screen for a new log, or an update
     * screen when is_from_update is true, both on the back stack.
     */
    public void callFoodSearchFragment(String foodName, boolean is_from_update, String server_id, String action_id, String description, String fastingId, boolean isFromAdd, IAddMoreCallBack iAddMoreCallBack) {

        if (foodSearchFragment != null) {
            foodSearchFragment.dismiss();
        }
        foodSearchFragment = FoodSearchFragment.newInstance(isFromAdd, foodName, new IFoodSearchCallBack() {
            @Override
            public void onFoodSearchCallBack(String updatedFoodName) {
                if (iAddMoreCallBack==null){
                    if (!is_from_update) {
                        setUpFragment(new FoodLogPreviewFragment(updatedFoodName), true);

                    } else {
                        setUpFragment(FoodLogUpdateFragment.newInstance(server_id, action_id, updatedFoodName, fastingId), true);
                    }

                }else {
                    iAddMoreCallBack.OnCallBack(updatedFoodName);
                }
                // Search is closed 200 ms after the next screen is added; the field is read when
                // the delayed task runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (foodSearchFragment != null) {
                            foodSearchFragment.dismiss();
                        }

                    }
                }, 200);
            }
        });
        if (!foodSearchFragment.isVisible()) {
            foodSearchFragment.show(getSupportFragmentManager(), "");
        }
    }


    /**
     * Stores the listener that onActivityResult answers, then opens the album picker with
     * multi-select capped at five under code 21. The five matches the cap applied to the result.
     * Without gallery permission, it asks first and opens only if access is granted.
     */
    public void startGalleryIntent(IGalleryResponse iGalleryResponse) {
        this.iGalleryResponse = iGalleryResponse;
        if (!hasGalleryPermission()) {
            askForGalleryPermission(new IPermissionResult() {
                @Override
                public void onPermissionResult(boolean isGranted) {
                    if (isGranted) {// User has allowed permission
                        Intent intent = new Intent(FoodRevampActivity.this, GalleryAlbumActivity.class);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.putExtra("isLimitedCount", true);
                        intent.putExtra("maxLimitCount", 5);
                        startActivityForResult(intent, 21);
                    }
                }
            });
        } else {
            Intent intent = new Intent(this, GalleryAlbumActivity.class);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.putExtra("isLimitedCount", true);
            intent.putExtra("maxLimitCount", 5);
            startActivityForResult(intent, 21);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Check if the key event was the Back button
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            onBackPressed();
            return true;
        }
        // Otherwise defer to system default behavior.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Replaces any showing delete dialog with a new one. "Log" clears isDelete and calls the
     * listener; "Exit" sets isDelete and runs onBackPressed again so the preview branch leaves.
     * The dialog is shown here only if the helper has not already shown it.
     */
    public final void callDeleteDialog(IBackPressedDialogClick iBackPressedDialogClick) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        deleteDialog = new FoodDialogShow().showTwoButtonAlertDialog(this, "Exit", "Your meal hasn’t been logged yet. Do you want to log it?", "Exit", "Log", new IDeleteDialogClick() {
            @Override
            public void onPositiveClick() {
                isDelete = false;
                iBackPressedDialogClick.onButtonClick(true);
            }

            @Override
            public void onNegativeClick() {
                isDelete = true;
                onBackPressed();
            }
        });
        if (!deleteDialog.isShowing()) {
            isDelete = false;
            deleteDialog.show();
        }
    }

    /**
     * Same pattern for the update prompt: "Update" calls the listener and "Exit" sets isUpdate,
     * then runs onBackPressed again so the update branch leaves.
     */
    public final void callUpdateDialog(IBackPressedDialogClick iBackPressedDialogClick) {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog = FoodUtils.showTwoButtonAlertDialog(this, "Update", "Your meal hasn’t been updated yet. Do you want to update it?", "Exit", "Update", new IDeleteDialogClick() {
            @Override
            public void onPositiveClick() {
                isUpdate = false;
                iBackPressedDialogClick.onButtonClick(true);
            }

            @Override
            public void onNegativeClick() {
                isUpdate = true;
                onBackPressed();
            }
        });
        if (!updateDialog.isShowing()) {
            isDelete = false;
            updateDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the static FoodUtils state here means the next food screen opened starts with
        // no leftover selection, food type or flag.
        FoodUtils.clearData();
        FoodUtils.foodType = "";
        FoodUtils.isFromFood = false;
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(serviceCallbackReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(targetCaloriesReceiver);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Must be the same callback instance registered in registerNetworkCallBack.
        cm.unregisterNetworkCallback(networkCallback);
        if (foodBackgroundLogOfflineRecord != null)
            foodBackgroundLogOfflineRecord.stopService();
        if (foodBackgroundUpdateOfflineRecord != null)
            foodBackgroundUpdateOfflineRecord.stopService();
        // The two receivers created in initialiseOfflineClass are null-checked before they are
        // unregistered.
        if (recipeCallBack != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(recipeCallBack);
        }

        if (mReloadHomeFeedReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReloadHomeFeedReceiver);
        }
        super.onDestroy();
    }

    public class RecipeCallBack extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;

            // Opens a new-log search for the current food type, with no update ids and no add-more
            // listener, so a pick opens the preview screen.
            if (intent.getAction().equals("BROADCAST_RECIPE_CALL_BACK")) {
                callFoodSearchFragment(FoodUtils.foodType, false, "", "", "", "", false, null);
            }
        }
    }


    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {

        // Results where the user backed out of the permission screen are dropped, and the listener
        // is not answered.
        if (!permissionDataModel.isBackPressed()) {
            int requestCode = permissionDataModel.getRequestCode();
            // Codes 22, 23 and 24 all forward the grant result as it is to the stored listener
            // after 300 ms; other codes are ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (requestCode == 22) {
                        if (permissionDataModel.isGranted()) {
                            if (iPermissionResult != null) {
                                iPermissionResult.onPermissionResult(true);
                            }
                        } else {
                            if (iPermissionResult != null) {
                                iPermissionResult.onPermissionResult(false);
                            }
                        }
                    } else if (requestCode == 23) {
                        if (permissionDataModel.isGranted()) {
                            if (iPermissionResult != null) {
                                iPermissionResult.onPermissionResult(true);
                            }
                        } else {
                            if (iPermissionResult != null) {
                                iPermissionResult.onPermissionResult(false);
                            }
                        }
                    } else if (requestCode == 24) {
                        if (permissionDataModel.isGranted()) {
                            if (iPermissionResult != null) {
                                iPermissionResult.onPermissionResult(true);
                            }
                        } else {
                            if (iPermissionResult != null) {
                                iPermissionResult.onPermissionResult(false);
                            }
                        }
                    }
                }
            }, 300);
        }
    }

    /**
     * Receives replies that background services send through the messenger field; the reply is
     * read from the message Bundle under "callbackData".
     */
    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            String callbackData = msg.getData().getString("callbackData");
            // Same rule as serviceCallbackReceiver: only "Success", ignoring case, with the
            // dashboard showing, rebuilds it for FoodUtils.selectedDate.
            if (callbackData != null && callbackData.equalsIgnoreCase("Success")) {
                // Reload fragment on the UI thread
                if (getSupportFragmentManager().findFragmentById(R.id.frm) instanceof FoodDashboardFragment)
                    setUpFragment(FoodDashboardFragment.newInstance(FoodUtils.selectedDate), false);
            }
        }
    }


}
