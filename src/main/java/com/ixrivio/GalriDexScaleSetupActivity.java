/*
 * Runs a scale setup screen. It gets Bluetooth or location permission, scans for nearby scales by
 * their advertised name, links the chosen scale's MAC address to the account through a network
 * request, and then collects a scale profile (gender, date of birth, height, athlete mode) into
 * preferences. onCreate picks a permission path, and every granted path ends in
 * startScaleCommunication. That method either starts a scan through initData or, for a non-empty
 * "from" extra other than "ScaleDetails", opens the profile form directly. Five layouts
 * (searching, search failed, device found, setup complete, edit profile) are shown one at a time
 * by toggling visibility. Fields such as selectedAddress, the mSelected date parts and height are
 * shared between the scan, the dialogs and the final save.
 */
package com.ixrivio;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.peldadex.sdks.PeldadexSdkManager;
import com.peldadex.sdks.bases.BlueScan;
import com.peldadex.sdks.interfaces.IBlueStationListener;
import com.peldadex.sdks.interfaces.IScanCallback;
import com.peldadex.sdks.managers.ScaleManager;
import com.peldadex.sdks.utils.LogUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.galridex.ScalePermissionInterface;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.GoogleFitDialogActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.BaseResponse2;
import com.galridex.models.BaseResponseData;
import com.galridex.models.OnboardingSettingsModel;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexEditText;
import com.ibotta.android.support.pickerdialogs.SupportedDatePickerDialog;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.solrelin.picker.length.FeetInchPicker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Receives permission results through isPermissionGranted and onSetResultCallBack, toolbar
 * callbacks through OnToolbarNavigation, and date-field touches through onTouch. Clicks arrive in
 * onClick, which calls the parent's handler first.
 */
public class GalriDexScaleSetupActivity extends ToolbarActivityNew implements ScalePermissionInterface, ToolbarActivityNew.OnToolbarNavigation, View.OnTouchListener, IPermissionCheck {
    public LinearLayout llSearch;
    public RelativeLayout llSearchFailed;
    public RelativeLayout rlDevice;
    public RelativeLayout rlSetupComplete;
    public RelativeLayout rlEditProfile;
    public TextView tvDeviceName;
    public GalriDexButton btnPair, btnFinish, btnSave, btnSearch;
    public String deviceName;
    /**
     * Raw list of the BluetoothDevice objects matched during the current scan. initData replaces
     * it on every call, so each retry starts empty.
     */
    public List blueList;
    /**
     * MAC of the scale offered for pairing. Only the scan callback sets it, once a scale has been
     * seen twice, and pair does nothing while it is empty.
     */
    public String selectedAddress;
    public String currentlySelectedHeight;
    /**
     * Reset to false at the start of each scan and set to true by pair. While it is true, the scan
     * callback no longer switches to the device layout.
     */
    public boolean isDeviceFound;
    public RadioButton rbYes, rbNo;
    public EditText etDob;
    /**
     * 1 for male and 0 for female, as set by the gender icons and stored under SCALE_GENDER.
     */
    public int sex;
    /**
     * 1 while the Yes radio is checked and 0 for No. It is saved as the boolean key_isathlete.
     */
    public int age, roleType = 0;
    public ImageView imvScale, imvScaleDetail, genderMale, genderFemale;
    public GalriDexEditText name;
    public String dob;
    public LinearLayout layHeight;
    /**
     * Height in whole centimetres. cmToFt loads it from preferences, the height picker updates it,
     * and both the dialog's submit button and callEditProfile save it.
     */
    public int height;
    public PleaseWaitDialog pleaseWaitDialog;
    public ScaleManager mScaleManager;
    public BlueScan mBlueScan;
    public String from = "", fromWhich = "";
    public boolean isDobDataChange, isUpdated, isViewCreated;
    public String mDob, mAgeString;
    /**
     * Date-of-birth parts. displayDOB stores the month 1-based from a yyyy-MM-dd string, and
     * callEditProfile saves the three parts joined by dashes.
     */
    public int mSelectedDate, mSelectedMonth, mSelectedYear;
    public int mAge;
    public DatePickerDialog mDatePickerDialog;
    public TextView tvHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout must be set before initViews looks views up, and views and listeners must
        // exist before startScaleCommunication, which can run synchronously below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galridex_scale_setup);
        final Calendar c = Calendar.getInstance();
        int date = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        // Because year already has 13 removed and mSelectedYear subtracts 13 again, the default
        // picker year is 26 years before the current year. displayDOB replaces these defaults
        // whenever it parses a stored date.
        int year = c.get(Calendar.YEAR) - 13; // this is because minimum age is 13
        mSelectedDate = date;
        mSelectedMonth = month;
        mSelectedYear = year - 13;
        setToolbar(NAVTYPE.BACK, "Setup Scale");
        setNavigationListener(this);
        initViews();
        initListeners();
        // The SDK is initialised before any branch below can reach initCallbacks or the scan.
        PeldadexSdkManager.init(this.getApplicationContext());
        // The "from" extra selects the flow. An empty value scans and goes home after saving,
        // "ScaleDetails" scans and then finishes, and any other value opens the profile form
        // without scanning.
        if(getIntent().getExtras() != null){
            from = getIntent().getExtras().getString("from","");
        }

        // fromWhich only labels the analytics events sent from this screen.
        if(ClevertapFirebaseAnalyticsUtils.getUserActive(this)){
            fromWhich = "Settings";
        } else{
            fromWhich = "Onboarding";
        }
        // On Android 12 and later, missing BLE permissions are requested with this activity as the
        // callback; otherwise communication starts at once. Older versions always request fine
        // location, and both branches of the "edit" check make the same call.
        if (CommonMethods.isAndroid12()) {
            if (!CommonMethods.isPermissionsEnabled(this)) {
                CommonMethods.checkForBLEPermissionsWithCallBack(this, this);
            } else {
                startScaleCommunication();
            }
        }else{
            if(from.equalsIgnoreCase("edit")) {
                callAndroid13PermissionActivity(1010, PermissionConstant.Companion.getACCESS_FINE_LOCATION_PERMISSION());
            }else{
                callAndroid13PermissionActivity(1010, PermissionConstant.Companion.getACCESS_FINE_LOCATION_PERMISSION());
            }
        }
        if(ClevertapFirebaseAnalyticsUtils.getUserActive(this)){
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_Scale", "", "Tracker"));
        } else{
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_Scale", "", "Onboarding"));
        }

        isViewCreated = true;
    }
    /**
     * Both parameters are ignored. The call always asks for fine location and passes this activity
     * as the result listener.
     */
    public void callAndroid13PermissionActivity(int requestCode,int permissionCode){
        PermissionConstant.Companion.callPermissionActivity(this,PermissionConstant.Companion.getACCESS_FINE_LOCATION_PERMISSION(),this);
    }

    /**
     * The listener is registered before enableBluetooth, so that the STATE_ON callback can start
     * the scan after the user turns Bluetooth on. If Bluetooth is already on, initData starts the
     * scan here. Before Android 12 the location settings check also runs, and its SUCCESS case
     * leads to initData as well.
     */
    public final void startScaleCommunication() {
        if(TextUtils.isEmpty(from)) {
            initCallbacks();
            if (!CommonMethods.checkBluetoothEnable(this)) {
                CommonMethods.enableBluetooth(this);
            } else {
                initData();
            }
            if (!CommonMethods.isAndroid12()) {
                displayLocationSettingsRequest();
            }
        }else{
            if(from.equalsIgnoreCase("ScaleDetails")) {
                initCallbacks();
                if (!CommonMethods.checkBluetoothEnable(this)) {
                    CommonMethods.enableBluetooth(this);
                } else {
                    initData();
                }
                if (!CommonMethods.isAndroid12()) {
                    displayLocationSettingsRequest();
                }
            }
            else {
                // Any other "from" value fills the form from stored settings and shows the profile
                // layout without scanning.
                setUserInfo();
                moveToEditScaleProfile();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The location request is built only to check device settings and is not used to receive
     * locations. Its priority and its 10,000 ms and 5,000 ms intervals are what the settings check
     * compares against.
     */
    public final void displayLocationSettingsRequest() {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API).build();

        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        // SUCCESS starts the scan. RESOLUTION_REQUIRED launches the system resolution dialog under
        // request code 1. SETTINGS_CHANGE_UNAVAILABLE only logs.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(result1 -> {
            final Status status = result1.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    initData();
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        status.startResolutionForResult(GalriDexScaleSetupActivity.this, 1);
                    } catch (IntentSender.SendIntentException e) {
                        Log.i("GalriDexScaleSetupActivity", "PendingIntent unable to execute request.");
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    Log.i("GalriDexScaleSetupActivity", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                    break;
            }
        });
    }

    public final void initViews() {
        llSearch = findViewById(R.id.ll_search);
        llSearchFailed = findViewById(R.id.ll_search_failed);
        rlDevice = findViewById(R.id.rl_device);
        rlSetupComplete = findViewById(R.id.rl_setup_complete);
        rlEditProfile = findViewById(R.id.lay_edit_profile);
        layHeight = findViewById(R.id.lay_height);
        tvDeviceName = findViewById(R.id.tv_device_name);
        btnPair = findViewById(R.id.btn_pair);
        btnFinish = findViewById(R.id.btn_finish);
        btnSearch = findViewById(R.id.btn_search);
        rbYes = findViewById(R.id.rb_yes);
        rbNo = findViewById(R.id.rb_no);
        etDob = findViewById(R.id.et_dob);
        name = findViewById(R.id.name);
        // A null key listener stops the date field from taking typed input, so the date can only
        // come from the picker opened in onTouch.
        name.allowCharactersOnly();
        etDob.setKeyListener(null);
        etDob.setOnTouchListener(this);
        btnSave = findViewById(R.id.btn_save);
        imvScale = findViewById(R.id.imv_scale);
        imvScaleDetail = findViewById(R.id.imv_scale_detail);
        genderMale = findViewById(R.id.genderMale);
        genderFemale = findViewById(R.id.genderFemale);
        tvHeight = findViewById(R.id.tv_height);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.et_dob:
                    showDatePicker();
                    break;

            }
            return true;
        }
        return false;
    }

    /**
     * 初始化回调
     */
    public final void initCallbacks() {
        // ScaleManager comes from the shared CommonMethods accessor. The station listener is added
        // before stopWork is called.
        mScaleManager = CommonMethods.getScaleManagerInstance(this);
        mScaleManager.addBluetoothStationListener(mBlueStationListener);
        mScaleManager.stopWork();
    }

    /**
     * 初始化业务
     */
    public final void initData() {
        // Each call starts a new search. It resets the pairing flag, refills the form, creates a
        // new list and a new BlueScan limited to 10,000 ms, and sets the callback before scanning
        // starts.
        isDeviceFound = false;
        setUserInfo();
        blueList = new ArrayList();
        mBlueScan = new BlueScan(this);
        mBlueScan.setScanTime(10 * 1000);
        mBlueScan.setScanCallback(new IScanCallback() {
            @Override
            public void beforeScan() {
                CommonMethods.printLog("e", "GalriDexScaleSetupActivity", "beforeScan");
            }

            @Override
            public void scanOneDevice(BluetoothDevice device, int rssi, byte[] bytes) {
                // On Android 12 and later, reading a device's name needs BLUETOOTH_CONNECT, so
                // results are dropped until it is granted.
                if (CommonMethods.isAndroid12()) {
                    if (ContextCompat.checkSelfPermission(GalriDexScaleSetupActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                // Devices without a name or address cannot be matched or linked, so they are
                // skipped.
                if (device == null || TextUtils.isEmpty(device.getName()) || TextUtils.isEmpty(device.getAddress())) {
                    return;
                }
                Log.e("GalriDexScaleSetupActivity", "--------扫描到--Name=" + device.getName() + "--Address=" + device.getAddress());

                // Only five exact advertised names are accepted, and any other device returns
                // without being recorded.
                if (TextUtils.equals("GalriDex Balance", device.getName())
                        || TextUtils.equals("GalriDex Contour", device.getName())
                        || TextUtils.equals("GalriDex Essential", device.getName())
                        || TextUtils.equals("Body Fat-B2", device.getName())
                        || TextUtils.equals("Body Fat-B1", device.getName())) {
                    LogUtils.i("GalriDexScaleSetupActivity", "--------扫描到--Name=" + device.getName() + "--Address=" + device.getAddress());
                    String mac = device.getAddress();
                    boolean isRepeat = false;
                    // A scale is offered for pairing once it has been seen a second time
                    for (int i = 0; i < blueList.size(); i++) {
                        // For example, a first advertisement from a MAC only appends it to
                        // blueList, and the second one matches here, shows the device layout and
                        // stops the scan. Once isDeviceFound is true nothing matches, so isRepeat
                        // stays false and further sightings are appended again.
                        if (TextUtils.equals(mac, ((BluetoothDevice) blueList.get(i)).getAddress()) && !isDeviceFound) {
                            llSearch.setVisibility(View.GONE);
                            llSearchFailed.setVisibility(View.GONE);
                            rlSetupComplete.setVisibility(View.GONE);
                            rlDevice.setVisibility(View.VISIBLE);
                            rlEditProfile.setVisibility(View.GONE);
                            selectedAddress = mac;
                            mBlueScan.stopScanBluetoothDevices();
                            // Only the Essential model swaps in its own images; the other names
                            // keep the layout's default images.
                            if (device.getName().equalsIgnoreCase("GalriDex Essential")) {
                                imvScale.setImageResource(R.drawable.scale_essential_small);
                                imvScaleDetail.setImageResource(R.drawable.scale_essential);
                            }
                            deviceName = device.getName();
                            // A Contour scale is shown with the Balance label, while deviceName
                            // keeps the advertised name that the link request sends.
                            tvDeviceName.setText((device.getName().equalsIgnoreCase("GalriDex Contour") ? "GalriDex Balance" : device.getName()));
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(GalriDexScaleSetupActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Scale", "Scale Found", deviceName, "", fromWhich, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(GalriDexScaleSetupActivity.this, "Scale"), "SetUp"));

                            isRepeat = true;
                            break;
                        }
                    }
                    if (!isRepeat) {
                        blueList.add(device);
                    }
                } else {
                    return;
                }
            }

            @Override
            public void overScan() {
                CommonMethods.printLog("e", "GalriDexScaleSetupActivity", "overScan");
                if (blueList.size() == 0) {
                    llSearchFailed.setVisibility(View.VISIBLE);
                    llSearch.setVisibility(View.GONE);
                    return;
                }
            }
        });
        mBlueScan.startScanBluetoothDevices();
    }

    /**
     * Fills the profile form from the saved scale settings.
     */
    public final void setUserInfo() {
        sex = (int) CommonMethods.getPreferences(this, "SCALE_GENDER", 1);
        boolean isAthleteMode = (boolean) CommonMethods.getPreferences(this, "key_isathlete", 0);
        Calendar mCurrentDate = Calendar.getInstance();
        Date mDate = mCurrentDate.getTime();
        // This age is computed as of today. A date chosen in the picker later overwrites it.
        age = CommonMethods.getAgeAsOnDate(this, mDate);
        String dob = (String) CommonMethods.getPreferences(this, "SCALE_DOB", 2);
        // Falls back to the user's profile date of birth when no scale date of birth has been
        // saved.
        if (TextUtils.isEmpty(dob)) {
            this.dob = ProfileData.getUserDob(this);
        } else this.dob = dob;
        // Only the selected gender's icon is set here; the other icon keeps its layout default.
        if (sex == 1) {
            genderMale.setImageDrawable(getResources().getDrawable(R.drawable.male_s));
        } else {
            genderFemale.setImageDrawable(getResources().getDrawable(R.drawable.female_s));
        }
        if(isAthleteMode){
            rbNo.setChecked(false);
            rbYes.setChecked(true);
        } else {
            rbNo.setChecked(true);
            rbYes.setChecked(false);
        }
        etDob.setText(this.dob);
        // displayDOB re-parses the string and rewrites the field zero-padded, so the plain setText
        // above is replaced whenever the string splits into three numbers.
        displayDOB(this.dob);
        // With a null picker, cmToFt only loads height from preferences and returns its
        // feet-and-inches label.
        tvHeight.setText(cmToFt(null));
    }

    public final void initListeners() {
        // Seven views route their clicks to onClick. The two radios report through Radio_check,
        // each with its own instance.
        btnPair.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        genderFemale.setOnClickListener(this);
        genderMale.setOnClickListener(this);
        layHeight.setOnClickListener(this);
        rbYes.setOnCheckedChangeListener(new Radio_check());
        rbNo.setOnCheckedChangeListener(new Radio_check());
    }

    /**
     * Only STATE_ON does more than log: it starts a scan, which covers the case where Bluetooth
     * was switched on after enableBluetooth asked for it.
     */
    public final IBlueStationListener mBlueStationListener = new IBlueStationListener() {
        @Override
        public void STATE_TURNING_ON() {
            addTv4Str("Bluetooth status of mobile phone:     Opening");
        }

        @Override
        public void STATE_ON() {
            addTv4Str("Bluetooth status of mobile phone:     Open");
            initData();
        }

        @Override
        public void STATE_TURNING_OFF() {
            addTv4Str("Bluetooth status of mobile phone:     Closing...");
        }

        @Override
        public void STATE_OFF() {
            addTv4Str("Bluetooth status of mobile phone:     Closed");
        }
    };

    public final void showDatePicker() {
        // Closes any picker that is still showing so that two dialogs never stack.
        if (mDatePickerDialog != null && mDatePickerDialog.isShowing()) {
            mDatePickerDialog.dismiss();
        }
        final Calendar c = Calendar.getInstance();
        // Today minus 13 years becomes the picker's max date, so no date that makes the user
        // younger than 13 can be chosen.
        c.add(Calendar.YEAR, -13);

        SupportedDatePickerDialog dpd = new SupportedDatePickerDialog(this, R.style.SpinnerDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            // The picker reports a 0-based month, and it is stored and passed on unchanged here.
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                isDobDataChange = true;
                isUpdated = true;
                mSelectedYear = year;
                mSelectedMonth = month;
                mSelectedDate = dayOfMonth;
                age = CommonMethods.getAge(mSelectedYear, mSelectedMonth, mSelectedDate);
                checkAndDisplayDate(mSelectedYear, mSelectedMonth, mSelectedDate);
            }
        }, mSelectedYear, mSelectedMonth - 1, mSelectedDate);
        Date minDate = c.getTime();
        dpd.getDatePicker().setMaxDate(minDate.getTime());

        // Showing a dialog on a finishing activity would fail, so the picker is shown only while
        // the activity is live.
        if (!isFinishing()) {
            dpd.show();
        }
    }

    public final void checkAndDisplayDate(int year, int month, int date) {
        // The month is made 1-based first, and both the age check and the display string below use
        // this value.
        month = month + 1;
        Calendar selectedDate = Calendar.getInstance();
        Date currentDate = selectedDate.getTime();
        selectedDate.set(Calendar.YEAR, year);
        selectedDate.set(Calendar.MONTH, month);
        selectedDate.set(Calendar.DATE, date);
        Date selected = selectedDate.getTime();
        // A future date shows a toast and leaves the displayed date unchanged.
        if (selected.after(currentDate)) {
            CommonMethods.shortToast(this, "Please select a valid date.");
        } else {
            mAge = CommonMethods.getAgeFromDate(year, month, date);
            mAgeString = "" + mAge;
            if (mAge >= 13) {
                // Example: year 1990, picker month 4 and day 7 become month 5, so displayDOB
                // receives "1990-05-07".
                String forDisplay = year + "-" + new DecimalFormat("00").format(month) + "-" + new DecimalFormat("00").format(date);
                displayDOB(forDisplay);
            } else {
                // When under 13, the field keeps its previous text and mAgeString is cleared.
                CommonMethods.shortToast(this, "Age must be greater than 13");
                mAgeString = "";
            }
        }
    }

    // DATE format needs to be yyyy-MM-dd
    public final void displayDOB(String dob) {
        // mDob is updated even for an empty string. The parsing below runs only for non-empty
        // input.
        mDob = dob;
        if (!TextUtils.isEmpty(dob)) {
            try {
                // Example: "1990-5-7" gives year 1990, month 5 and day 7 and is shown as
                // "1990-05-07". Fewer than three parts or non-numeric parts throw, and the
                // exception is logged with the field left as it was.
                String[] array = dob.split("-");
                mSelectedYear = Integer.parseInt(array[0]);
                mSelectedMonth = Integer.parseInt(array[1]);
                mSelectedDate = Integer.parseInt(array[2]);
                String dispDob = mSelectedYear + "-" + new DecimalFormat("00").format(mSelectedMonth) + "-" + new DecimalFormat("00").format(mSelectedDate);
                etDob.setText(dispDob);
                CommonMethods.printLog("e", "datadata", " mCurrentYear " + mSelectedYear + " " + dispDob);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        // When the permission is granted, scale communication starts. When it is refused, the
        // screen closes.
        if(permissionDataModel.isGranted()){
            startScaleCommunication();
        } else{
            finish();
        }
    }


    @Override
    public void onSetResultCallBack(int result) {
        if(result == Activity.RESULT_OK) {
            startScaleCommunication();
        }
        else{
            finish();
        }
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs before this switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pair:
                pair();
                break;
            case R.id.btn_finish:
                // The finish button saves the profile without checking the member name, unlike the
                // save button below.
                callEditProfile();
                break;
            case R.id.btn_search:
                // A retry hides the failure layout, shows the searching layout and starts a new
                // scan with a new device list.
                llSearchFailed.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                initData();
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(GalriDexScaleSetupActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Scale", btnSearch.getText().toString(), "", "", fromWhich, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(GalriDexScaleSetupActivity.this, "Scale"), "SetUp"));
                break;
            case R.id.btn_save:
                // The trimmed name must be non-empty before the profile is saved.
                String newMemberName = name.getText().trim();
                if (newMemberName.equalsIgnoreCase("") || newMemberName.length() < 1) {
                    CommonMethods.timeToast(this, "Please Enter New Member Name");
                } else {
                    callEditProfile();
                }
                break;
            case R.id.rb_yes:
                rbYes.setChecked(true);
                rbNo.setChecked(false);
                break;
            case R.id.rb_no:
                rbYes.setChecked(false);
                rbNo.setChecked(true);
                break;
            case R.id.genderMale:
                // Each gender choice swaps both icons so that exactly one appears selected.
                sex = 1;
                genderMale.setImageDrawable(getResources().getDrawable(R.drawable.male_s));
                genderFemale.setImageDrawable(getResources().getDrawable(R.drawable.female));
                break;
            case R.id.genderFemale:
                sex = 0;
                genderMale.setImageDrawable(getResources().getDrawable(R.drawable.male));
                genderFemale.setImageDrawable(getResources().getDrawable(R.drawable.female_s));
                break;
            case R.id.lay_height:
                openHeightDialog();
                break;
        }
    }

    public final void callEditProfile() {
        try {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(GalriDexScaleSetupActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Scale", btnSave.getText().toString(), "", "", fromWhich, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(GalriDexScaleSetupActivity.this, "Scale"), "SetUp"));
            // If no scale weight is stored (below 1), the band weight is used, and that value is
            // then written back as SCALE_WEIGHT.
            int scaleWeight = (int) CommonMethods.getPreferences(this, "SCALE_WEIGHT", 1);
            if (scaleWeight < 1) {
                scaleWeight = (int) CommonMethods.getPreferences(this, "band_weight", 1);
            }
            CommonMethods.saveIntPreferences(this, "SCALE_GENDER", sex);
            CommonMethods.saveStringPreferences(this, "SCALE_MEMBER_NAME", name.getText());
            CommonMethods.saveIntPreferences(this, "SCALE_WEIGHT", scaleWeight);
            CommonMethods.saveIntPreferences(this, "SCALE_HEIGHT", height);
            CommonMethods.saveIntPreferences(this, "SCALE_AGE", age);
            // The date is saved without zero padding, for example "1990-5-7". displayDOB parses it
            // with Integer.parseInt, so it reloads correctly.
            CommonMethods.saveStringPreferences(this, "SCALE_DOB", mSelectedYear + "-" + mSelectedMonth + "-" + mSelectedDate );
            CommonMethods.saveBooleanPreferences(GalriDexScaleSetupActivity.this,"key_isathlete",(roleType == 1));

            // A new member goes on to WeightGoalActivity with a null weight model and "from" set
            // to "weight", and this screen closes.
            if (CommonEnviornment.isFromNewMember) {
                Intent intent = new Intent(GalriDexScaleSetupActivity.this, WeightGoalActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra_weight_model", null);
                bundle.putString("from", "weight");
                intent.putExtras(bundle);
                startActivity(intent);

                finish();
            } else {

                // The new user info is pushed to the scale only when a BLE connection is already
                // open.
                if (BleManager.getInstance().isConnected()) {
                    BleManager.getInstance().setUserInfo();
                }
                // An empty "from" goes to home or onboarding. Every other value simply finishes.
                // setPersonalInfo still runs afterwards, because finish does not stop this method.
                if(TextUtils.isEmpty(from)) {
                    moveToHome();
                }else if(from.equalsIgnoreCase("ScaleDetails")){
                    finish();
                }
                else {
                    finish();
                }
                CommonMethods.setPersonalInfo(this);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public final void moveToHome() {
        // An active user returns to the home tab. CLEAR_TOP with SINGLE_TOP reuses an existing
        // home instance, which then receives the scale-connect action. Other users complete the
        // onboarding flow.
        if (CommonMethods.isActive(this)) {
            Intent intent = new Intent(this, HomeBaseTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction("ACTION_SCALE_CONNECT");
            startActivity(intent);
            finish();
        } else {
            modularDoneFlow();
        }
    }

    public final void modularDoneFlow() {
        // Gson returns null for a missing stored JSON string, so a new settings model is used in
        // that case.
        String json = (String) CommonMethods.getPreferences(this, "key_onboarding_settings", 2);
        Gson gson = new Gson();
        OnboardingSettingsModel onBoardingSettings = gson.fromJson(json, OnboardingSettingsModel.class);
        if (onBoardingSettings == null) {
            onBoardingSettings = new OnboardingSettingsModel();
        }
        // Marks device setup as done, stores the settings locally and passes them to
        // updateOnboardingJson.
        onBoardingSettings.setBandOrMotionSetupAlready("Y");
        CommonMethods.saveStringPreferences(this, "key_onboarding_settings", new Gson().toJson(onBoardingSettings));
        CommonMethods.updateOnboardingJson(this, onBoardingSettings);
        Boolean googleFitConnected = (Boolean) CommonMethods.getPreferences(this, "google_fit_connected", 0);
        // When the fit connection is already set up, onboarding navigation continues. Otherwise
        // GoogleFitDialogActivity opens. This activity is not finished on either branch.
        if (googleFitConnected) {
            Bundle bundle = new Bundle();
            OnBoardingNavigation.showOnBoardingNavigationFlow(this, bundle);
        } else {
            Intent googleFitIntent = new Intent(GalriDexScaleSetupActivity.this, GoogleFitDialogActivity.class);
            startActivity(googleFitIntent);
        }
    }

    public final void openHeightDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_height_scale, null, false);
        FeetInchPicker heightPicker = view.findViewById(R.id.height_picker);
        GalriDexButton btnSubmit = view.findViewById(R.id.btn_submit);
        heightPicker.setIndicatorText(" ft", " in");
        // cmToFt preloads the picker from the stored height before the dialog is shown.
        cmToFt(heightPicker);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // The dialog cannot be dismissed by touch or back, so the submit button is the only way to
        // close it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        btnSubmit.setOnClickListener(v -> {
            // Submit saves whatever height the picker last reported, or the preloaded height if
            // the picker was not moved.
            CommonMethods.saveIntPreferences(GalriDexScaleSetupActivity.this, "SCALE_HEIGHT", height);
            alertDialog.dismiss();
        });
        heightPicker.setOnLengthSelectListener((feet, inch) -> {
            // Example: 5 ft 9 in gives 152.4 + 22.86 = 175.26, which truncates to 175 cm. height
            // changes on every picker move, even before submit.
            height = (int) ((feet * 30.48) + (inch * 2.54));
            currentlySelectedHeight = height + "";
            tvHeight.setText(feet + "'" + inch);
        });
    }

    public final String cmToFt(FeetInchPicker heightPicker) {
        // A SCALE_HEIGHT below 1 means no scale height is stored, so the band height is used
        // instead.
        height = (int) CommonMethods.getPreferences(this, "SCALE_HEIGHT", 1);
        if (height < 1) {
            height = (int) CommonMethods.getPreferences(this, "band_height", 1);
        }
        currentlySelectedHeight = height + "";
        // Example: 175 cm gives 5.74 ft, and the text before the decimal point gives 5. The inches
        // are 68.90 − 60 = 8.90, which rounds to 9, so the result is "5'9". With no stored height
        // (0), the result is "0'0".
        double feet = height / 30.48;
        String split = String.valueOf(feet);
        double val = Double.parseDouble(split.substring(0, split.indexOf(".")));
        double inch = height / 2.54 - (int) feet * 12;
        inch = Math.round(inch);
        // The picker receives the inches before the carry below, so 182 cm sets the picker to 5 ft
        // 12 in while the label reads "6'0".
        if (heightPicker != null) {
            heightPicker.setLength((int) val, (int) inch);
        }
        // Rounding can reach 12 inches, and this carries it into one more foot for the label.
        if (inch == 12) {
            val += 1;
            inch = 0;
        }
        return (int) val + "'" + (int) inch;
    }

    public final void moveToEditScaleProfile() {
        // The analytics event is labelled with the finish button's text, even when this method is
        // reached directly from startScaleCommunication.
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(GalriDexScaleSetupActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Scale", btnFinish.getText().toString(), "", "", fromWhich, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(GalriDexScaleSetupActivity.this, "Scale"), "SetUp"));
        llSearch.setVisibility(View.GONE);
        llSearchFailed.setVisibility(View.GONE);
        rlSetupComplete.setVisibility(View.GONE);
        rlDevice.setVisibility(View.GONE);
        rlEditProfile.setVisibility(View.VISIBLE);
        setToolbar(NAVTYPE.BACK, getString(R.string.new_member));
    }

    public final void pair() {
        // Does nothing until a scan has set selectedAddress. Setting isDeviceFound stops any
        // further scan results from switching the layout.
        if (!TextUtils.isEmpty(selectedAddress)) {
            isDeviceFound = true;
            linkWeighingScale();
        }
    }

    public final void linkWeighingScale() {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(GalriDexScaleSetupActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Scale", "Connect", "", "", fromWhich, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(GalriDexScaleSetupActivity.this, "Scale"), "SetUp"));
        CommonMethods.printLog("d", "GalriDexScaleSetupActivity", "Linking device to account started.");
        pleaseWaitDialog = new PleaseWaitDialog(this, "Please Wait.. Linking GalriDex Scale.");
        pleaseWaitDialog.show();
        // The request carries the scale's MAC, the weighingMac flag and the advertised scaleName.
        Map<String, Object> reqQueue = NetworkManager.getInstance().getRequestQueryMap();
        reqQueue.put("macAddress", selectedAddress);
        reqQueue.put("weighingMac", true);
        reqQueue.put("scaleName", deviceName);
        NetworkManager.getInstance().request(getApplicationContext(), reqQueue, REQUEST.LINK_DEVICE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                try {
                    BaseResponse2 base2 = (BaseResponse2) response.body();
                    // A body code of "200" counts as success. The MAC and scale name are then
                    // stored for later use, and device setup is marked as done.
                    if (base2 != null && base2.getCode().equalsIgnoreCase("200")) {
                        CommonMethods.saveStringPreferences(GalriDexScaleSetupActivity.this, "weighing_mac", selectedAddress);
                        CommonMethods.saveStringPreferences(GalriDexScaleSetupActivity.this, "scale_name", deviceName);
                        String json = (String) CommonMethods.getPreferences(GalriDexScaleSetupActivity.this, "key_onboarding_settings", 2);
                        Gson gson = new Gson();
                        OnboardingSettingsModel onBoardingSettings = gson.fromJson(json, OnboardingSettingsModel.class);
                        if (onBoardingSettings == null) {
                            onBoardingSettings = new OnboardingSettingsModel();
                        }
                        onBoardingSettings.setBandOrMotionSetupAlready("Y");
                        CommonMethods.saveStringPreferences(GalriDexScaleSetupActivity.this, "key_onboarding_settings", new Gson().toJson(onBoardingSettings));
                        CommonMethods.updateOnboardingJson(GalriDexScaleSetupActivity.this, onBoardingSettings);

                        pleaseWaitDialog.dismiss();
                        llSearch.setVisibility(View.GONE);
                        llSearchFailed.setVisibility(View.GONE);
                        rlSetupComplete.setVisibility(View.VISIBLE);
                        rlDevice.setVisibility(View.GONE);
                        rlEditProfile.setVisibility(View.GONE);
                        // On success the setup-complete layout replaces the others, and the
                        // toolbar is hidden.
                        setToolbar(NAVTYPE.NONE,"");
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(GalriDexScaleSetupActivity.this, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Scale", "Setup Completed", "", "", fromWhich, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(GalriDexScaleSetupActivity.this, "Scale"), "Sync"));
                    } else {
                        // Other codes dismiss the wait dialog and show the server's message. The
                        // device layout stays, so the user can tap pair again.
                        pleaseWaitDialog.dismiss();
                        BaseResponseData d = base2.getData();
                        CommonMethods.shortToast(GalriDexScaleSetupActivity.this, d.getMessage());
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // A transport failure only dismisses the wait dialog and leaves the device layout
                // in place for a retry.
                pleaseWaitDialog.dismiss();
            }
        });
    }

    public final void addTv4Str(String s) {
        // Bluetooth state messages are only logged; nothing in the UI shows them.
        CommonMethods.printLog("e", "Setup:", s);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1111 starts communication on RESULT_OK and closes the screen otherwise.
        // Request code 1010 starts communication on RESULT_OK and ignores any other result.
        if(requestCode == 1111){
            if(resultCode == Activity.RESULT_OK){
                startScaleCommunication();
            } else{
                finish();
            }
        }else if(requestCode == 1010){
            if(resultCode == Activity.RESULT_OK){
                startScaleCommunication();
            }
        }
    }


    public class Radio_check implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reads both buttons rather than isChecked, so either button's event gives the same
            // result. If neither button is checked, roleType keeps its previous value.
            if(rbYes.isChecked()){
                roleType=1;
            } else if(rbNo.isChecked()){
                roleType=0;
            }



        }
    }


}
