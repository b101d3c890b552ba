/*
 * Checks a server for newer band firmware, downloads it, and hands the file to an update screen
 * chosen by band model. onCreateView builds the views, loads the stored firmware version, battery
 * level and MAC address, registers a receiver for BLE broadcasts while BleManager reports no
 * connection, and starts a permission request or a BLE scan. A check, started from a button or at
 * once when the activity's "fromWhere" extra is "home", sends the coach ID and stored firmware
 * date and fills the update fields that the download task and the button handlers read later.
 * Battery replies from the receiver decide whether the start-update button or a battery layout is
 * shown, and a finished download launches the matching update activity and closes the host
 * activity.
 */
package com.dormevo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.dormevo.smartVital_firmware.Ota2025Activity;
import com.dormevo.smartVital_firmware.OtaActivity;
import com.dormevo.smartVital_firmware.ZipUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.customview.NumberProgressBar;
import com.galridex.customview.dotanimation.LoadingDotsView;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.CheckOTAUpadateAvailableInfo;
import com.galridex.models.CheckOTAUpadateAvailableResponse;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import retrofit2.Response;

/**
 * Acts as its own click listener for the three buttons and as the callback for permission results
 * from PermissionConstant.
 */
public class OTACheckUpdateFragment extends Fragment implements View.OnClickListener, IPermissionCheck {

    /**
     * Set in initVariables, so it is null until onCreateView runs; used for enable() and the
     * legacy LE scan.
     */
    private BluetoothAdapter mAdapter;
    /**
     * Non-null only once initiateRecievers has registered it, which onDestroy relies on to decide
     * whether to unregister.
     */
    private BroastRecevice recevicer;
    NumberProgressBar updateNumProgress;
    private LinearLayout layBattery, layUpdateAnimation;
    private RelativeLayout layCheckUpdate, layDownload;
    TextView tvCversion, tvVersion, tvCheckUpdate, tvUpgradeversion, tvUpgradeversionCode, tvSuggestion, btnOk;
    ImageView ivDevice;
    ProgressBar pbfirmware, pbconnecting;
    /**
     * Expected download size in bytes from the server; when it is 0 or less the download publishes
     * no percentage.
     */
    private int fileSize;
    /**
     * Filled by the last successful check; the download task reads fUrl, while moveToNewUpdate and
     * moveToOTA read updateVersion.
     */
    private String updateVersion, whatsNew, fUrl;
    private String fwVersion;
    private String macID;
    TextView btnUpdate, btnUpdateBand;
    private LoadingDotsView loadingDotView;
    /**
     * Starts from the "battery_power" preference and is replaced by each battery reply the
     * receiver gets.
     */
    private int batteryStatus;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment;
     * startScan uses it for the scan timeout.
     */
    private final Handler handler = new Handler();
    private boolean mStartScan;
    /**
     * From the server reply; 0 makes the up-to-date screen offer another check, any other value
     * gives the get_new_tracker label.
     */
    private int screenNumber;
    private int subScreenNumber;

    public static OTACheckUpdateFragment newInstance() {
        return new OTACheckUpdateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ota_check_update, container, false);
        initViews(view);
        CommonMethods.updateBandImage(getActivity(), ivDevice,null);
        initVariables();
        if (CommonMethods.isAndroid12()) {
            if (!CommonMethods.isPermissionsEnabled(getActivity())) {
                CommonMethods.printLog("e", "Bluetooth", "Came");
                PermissionConstant.Companion.callPermissionActivity(getActivity(), PermissionConstant.Companion.getBLUETOOTH_CONNECT_AND_SCAN(), this);
            } else {
                startScan(true);
            }
        } else {
            permissionsCheck();
        }
        return view;
    }


    /**
     * Asks for fine location only when the stored first-time flag reads true; otherwise nothing is
     * requested and no scan starts from here.
     */
    private void permissionsCheck() {
        if ((boolean) CommonMethods.getPreferences(getActivity(), "key_band_location_permission_first_time", 0)) {
            mStartScan = true;
            callAndroid13PermissionActivity(1010,
                    PermissionConstant.Companion.getACCESS_FINE_LOCATION_PERMISSION());
        }
    }

    /**
     * Loads the stored device state before any check runs: MAC address, firmware version shown
     * after the R.string.v prefix, and last battery level, then sets up the receiver.
     */
    private void initVariables() {
        mAdapter = ((BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        macID = ProfileData.getKeyMacId(getActivity());
        fwVersion = (String) CommonMethods.getPreferences(getActivity(), "firmwareVersion", 2);
        tvVersion.setText(getString(R.string.v) + fwVersion);
        batteryStatus = (int) CommonMethods.getPreferences(getActivity(), "battery_power", 1);
        initiateRecievers();
        // The empty test comes first so a missing extra never reaches equalsIgnoreCase; only
        // "home", in any letter case, starts a check without a button press.
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("fromWhere"))) {
            if (getActivity().getIntent().getStringExtra("fromWhere").equalsIgnoreCase("home")) {
                otaAvailableCondition();
            }
        }
    }

    /**
     * Rebuilds the shared Tools device from the stored MAC, then registers for the BLE service
     * broadcasts only when BleManager reports no connection.
     */
    private void initiateRecievers() {
        if(!TextUtils.isEmpty(macID) ) {
            try {
                // getRemoteDevice throws IllegalArgumentException for a malformed address; the
                // catch logs it and leaves the Tools fields as they were.
                Tools.blDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macID);
                Tools.device = new RFLampDevice(getActivity().getApplicationContext(), Tools.blDevice);
            } catch (Exception e) {
                CommonMethods.printLog("e", "BLE ERROR", "not a valid BLE MAC ID");
                CommonMethods.printStackTrace(e);
            }
        }
        if (!BleManager.getInstance().isConnected()) {
            recevicer = new BroastRecevice();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.light.ble.service.ACTION_DATA_AVAILABLE");
            intentFilter.addAction("com.light.ble.service.ACTION_GATT_CONNECTED");
            intentFilter.addAction("com.light.ble.service.ACTION_GATT_DISCONNECTED");
            intentFilter.addAction("onDescriptorWrite");
            intentFilter.addAction("com.light.ble.service.ACTION_GATT_SERVICES_DISCOVERED");
            // The overload taking a flag exists from Android 13 (TIRAMISU); RECEIVER_NOT_EXPORTED
            // keeps other apps from delivering these actions to this receiver.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
                getActivity().registerReceiver(recevicer,intentFilter,Context.RECEIVER_NOT_EXPORTED);
            }else {
                getActivity().registerReceiver(recevicer,intentFilter);
            }
        }
    }

    private void initViews(View view) {
        layCheckUpdate =  view.findViewById(R.id.layCheckUpdate);
        tvCversion = view.findViewById(R.id.tvCversion);
        tvCheckUpdate = view.findViewById(R.id.tvCheckUpdate);
        tvVersion = view.findViewById(R.id.tvVersion);
        pbfirmware = view.findViewById(R.id.pbfirmware);
        btnUpdate =  view.findViewById(R.id.btnUpdate);
        ivDevice =  view.findViewById(R.id.ivDevice);
        layDownload = view.findViewById(R.id.layDownload);
        layUpdateAnimation = view.findViewById(R.id.layUpdateAnimation);
        loadingDotView = view.findViewById(R.id.ldv);
        tvUpgradeversion = view.findViewById(R.id.tvUpgradeversion);
        tvUpgradeversionCode = view.findViewById(R.id.tvUpgradeversionCode);
        tvSuggestion = view.findViewById(R.id.tvSuggestion);
        btnUpdateBand =view.findViewById(R.id.btnUpdateBand);
        btnOk =view.findViewById(R.id.btnOk);
        layBattery =  view.findViewById(R.id.layBattery);
        updateNumProgress =  view.findViewById(R.id.downloadProgress);
        pbconnecting = view.findViewById(R.id.pbconnecting);
        btnUpdateBand.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() is null once detached, and unregistering a receiver that was never
        // registered throws, hence both checks.
        if (recevicer != null && getActivity() != null) {
            getActivity().unregisterReceiver(recevicer);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnUpdate) {
            otaAvailableCondition();
        } else if (id == R.id.btnUpdateBand) {
            if (btnUpdateBand.getText().toString().trim().equalsIgnoreCase(getString(R.string.turn_on_bl))) {
                // enable() returns before the adapter is on, so receiver setup waits 3000 ms while
                // the screen shows "Connecting..." with the spinner and the band button hidden.
                mAdapter.enable();
                moveToNewUpdate(whatsNew, "Connecting...");
                tvCheckUpdate.setVisibility(View.VISIBLE);
                tvCheckUpdate.setText("Connecting...");
                pbconnecting.setVisibility(View.VISIBLE);
                btnUpdateBand.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initiateRecievers();
                    }
                }, 3000);
            } else {
                if (CommonMethods.isNetworkAvailable(getActivity())) {
                    // The download reads fUrl from the last successful check, so this branch
                    // depends on checkOTAUpdateAvailable having filled it.
                    new DownloadLatestFirmware().execute();
                } else {
                    CommonMethods.timeToast(getActivity(), getString(R.string.no_Internet_connection));
                }
            }
        } else if (id == R.id.btnOk) {
            // For Stride bands the check starts without a network test here, while other bands
            // need a connection first; both are refused while a device sync runs.
            if (CommonMethods.isStride(getActivity())) {
                if (!BleManager.getInstance().isDeviceSyncOn) {
                    layDownload.setVisibility(View.GONE);
                    layCheckUpdate.setVisibility(View.VISIBLE);
                    checkOTAUpdateAvailable();
                } else {
                    CommonMethods.timeToast(getActivity(), getString(R.string.syncing_on));
                }
            } else {
                if (!BleManager.getInstance().isDeviceSyncOn) {
                    if (CommonMethods.isNetworkAvailable(getActivity())) {
                        layDownload.setVisibility(View.GONE);
                        layCheckUpdate.setVisibility(View.VISIBLE);
                        checkOTAUpdateAvailable();
                    } else {
                        CommonMethods.timeToast(getActivity(), getString(R.string.no_Internet_connection));
                    }
                } else {
                    CommonMethods.timeToast(getActivity(), getString(R.string.syncing_on));
                }
            }
        }
    }

    /**
     * Gate shared by btnUpdate and the "home" start: a running device sync blocks the check first,
     * then a missing network does, each with its own toast.
     */
    private void otaAvailableCondition() {
        if (!BleManager.getInstance().isDeviceSyncOn) {
            if (CommonMethods.isNetworkAvailable(getActivity())) {
                checkOTAUpdateAvailable();
            } else {
                CommonMethods.timeToast(getActivity(), getString(R.string.no_Internet_connection));
            }
        } else {
            CommonMethods.timeToast(getActivity(), getString(R.string.syncing_on));
        }
    }

    /**
     * Hides the version views and buttons behind a progress bar, then requests
     * CHECK_OTA_UPDATE_AVAILABLE with the coach ID and the stored firmware date.
     */
    private void checkOTAUpdateAvailable() {
            tvCheckUpdate.setVisibility(View.VISIBLE);
            pbfirmware.setVisibility(View.VISIBLE);
            tvVersion.setVisibility(View.GONE);
            tvCversion.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
            String firmwareDate = (String) CommonMethods.getPreferences(getActivity(), "firmware_date", 2);
            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("galridexCoachId", CommonSharedPreferences.getCoachId(getActivity()));
            queryMap.put("date", firmwareDate);
            // Without an attached activity no request is sent, and the views stay in the checking
            // state set above.
            if (getActivity() != null) {
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), queryMap, REQUEST.CHECK_OTA_UPDATE_AVAILABLE, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        CheckOTAUpadateAvailableResponse otaUpadateAvailableResponse = (CheckOTAUpadateAvailableResponse) response.body();
                        if (otaUpadateAvailableResponse != null) {
                            try {
                                // The response code arrives as a string; a non-numeric code, a
                                // null data block or a UI call after detach lands in the catch and
                                // is only logged. Any code other than 200 leaves the screen
                                // unchanged.
                                if (Integer.parseInt(otaUpadateAvailableResponse.getCode()) == 200) {
                                    CheckOTAUpadateAvailableInfo otaUpadateAvailableInfo = otaUpadateAvailableResponse.getData().getInfo();
                                    boolean updateAvailable = otaUpadateAvailableInfo.isUpdate_available();
                                    updateVersion = otaUpadateAvailableInfo.getUpdate_version();
                                    whatsNew = otaUpadateAvailableInfo.getWhats_new();
                                    fUrl = otaUpadateAvailableInfo.getDownload_url();
                                    fileSize = otaUpadateAvailableInfo.getFile_size();
                                    screenNumber = otaUpadateAvailableInfo.getScreen_number();
                                    subScreenNumber = otaUpadateAvailableInfo.getSub_screen_number();
                                    // With an update, Bluetooth off labels the band button
                                    // turn_on_bl so onClick enables the adapter; Bluetooth on
                                    // labels it "START UPDATE" and lets updateBatteryStatus choose
                                    // between the start button and the battery layout.
                                    if (updateAvailable) {
                                        if (CommonMethods.isNetworkAvailable(getActivity())) {
                                            if (!CommonMethods.checkBluetoothEnable(getActivity())) {
                                                moveToNewUpdate(whatsNew, getResources().getString(R.string.turn_on_bl));
                                                btnUpdateBand.setClickable(true);
                                                btnUpdateBand.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                                btnUpdateBand.setBackgroundResource(R.drawable.green_button_background);
                                            } else {
                                                moveToNewUpdate(whatsNew, "START UPDATE");
                                                btnUpdateBand.setClickable(true);
                                                btnUpdateBand.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                                                btnUpdateBand.setBackgroundResource(R.drawable.green_button_background);
                                                updateBatteryStatus(batteryStatus);
                                            }
                                        } else {
                                            CommonMethods.timeToast(getActivity(), getString(R.string.no_Internet_connection));
                                        }
                                    } else {
                                        changeUpToDateUI(whatsNew);
                                    }
                                }
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        // Restores the version views and btnUpdate so another check can be
                        // started; btnOk stays hidden.
                        pbfirmware.setVisibility(View.GONE);
                        tvCheckUpdate.setVisibility(View.GONE);
                        tvVersion.setVisibility(View.VISIBLE);
                        tvCversion.setVisibility(View.VISIBLE);
                        btnUpdate.setVisibility(View.VISIBLE);
                    }
                });


            }
    }

    /**
     * Switches to the download layout with the current version and the server notes; btnOk is the
     * only action, and its click runs another check.
     */
    private void changeUpToDateUI(String whatsnew) {
        layCheckUpdate.setVisibility(View.GONE);
        layDownload.setVisibility(View.VISIBLE);
        layUpdateAnimation.setVisibility(View.GONE);
        tvCheckUpdate.setVisibility(View.GONE);
        btnOk.setVisibility(View.VISIBLE);
        tvUpgradeversion.setText(getString(R.string.current_version).toUpperCase());
        tvUpgradeversionCode.setText(getString(R.string.v) + fwVersion);
        tvSuggestion.setText(whatsnew);
        tvCheckUpdate.setVisibility(View.GONE);
        if (screenNumber == 0) {
            btnOk.setText(getString(R.string.check_for_update));
        } else {
            btnOk.setText(getString(R.string.get_new_tracker));
        }
    }

    /**
     * Reuses the download layout for an available update; the title is built from updateVersion,
     * so "2.1" gives "New Firmware v2.1 Available". The caller supplies the band button label, and
     * that label later decides which branch onClick takes.
     */
    private void moveToNewUpdate(String whatsnew, String buttonName) {
        btnOk.setVisibility(View.GONE);
        layCheckUpdate.setVisibility(View.GONE);
        layDownload.setVisibility(View.VISIBLE);
        tvCheckUpdate.setVisibility(View.GONE);
        loadingDotView.setVisibility(View.VISIBLE);
        loadingDotView.startAnimation();
        tvUpgradeversion.setText("New Firmware v" + updateVersion + " Available");
        tvUpgradeversionCode.setVisibility(View.GONE);
        tvSuggestion.setText(whatsnew);
        btnUpdateBand.setText(buttonName);
        tvCheckUpdate.setVisibility(View.GONE);
    }

    /**
     * Runs the download off the UI thread; the progress bar, the band button and the next step are
     * all driven from its UI-thread callbacks.
     */
    class DownloadLatestFirmware extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Hides the band button for the length of the download so it cannot be pressed again
            // until onPostExecute restores it on failure.
            btnUpdateBand.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
            btnUpdateBand.setVisibility(View.GONE);
            tvCheckUpdate.setVisibility(View.VISIBLE);
            tvCheckUpdate.setText(getString(R.string.downloading));
            updateNumProgress.setVisibility(View.VISIBLE);
            tvUpgradeversion.setText("");
            tvSuggestion.setText(getString(R.string.update_suggestion));
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                URL url = new URL(fUrl);
                URLConnection connection = url.openConnection();
                connection.connect();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                String filename = URLUtil.guessFileName(fUrl, null, null);
                String firmwarePath = CommonMethods.getCacheDir(getActivity()) + File.separator + filename;
                OutputStream output = new FileOutputStream(firmwarePath);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 stays out of int overflow; e.g. 512000 bytes
                    // of a 1024000-byte file gives 51200000 / 1024000 = 50. The fileSize test also
                    // avoids dividing by zero.
                    if (fileSize > 0)
                        publishProgress("" + (int) ((total * 100) / fileSize));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                return firmwarePath;
            } catch (Exception e) {
                CommonMethods.printLog("e", "Error: ", e.getMessage());
                return null;
            }
        }

        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread with the string built in doInBackground, parsed back to an int
            // percentage.
            updateNumProgress.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String fileUrl) {
            updateNumProgress.setVisibility(View.INVISIBLE);
            // A path leads to moveToOTA; null restores the band button with its green background
            // so the download can be retried.
            if (fileUrl != null)
               moveToOTA(fileUrl);
            else {
                tvCheckUpdate.setVisibility(View.GONE);
                btnUpdateBand.setBackgroundResource(R.drawable.green_button_background);
                btnUpdateBand.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks the update activity by band model, attaches the file paths it expects, launches it,
     * then starts the Bluetooth permission flow and finishes the host activity.
     */
    private void moveToOTA(String updateFile) {
        Intent intent = null;
        String filePath = "";
        if (getActivity() != null) {
            if (CommonMethods.isSmartVital(getActivity()) || CommonMethods.isVital4Band(getActivity()) || CommonMethods.isSmartVitalJuniorBand(getActivity())) {
                // For SmartVital bands music mode is saved off and display settings are sent
                // through BleManager before OtaActivity opens.
                if (CommonMethods.isSmartVital(getActivity())) {
                    CommonMethods.saveBooleanPreferences(getActivity(), "musicmode", false);
                    BleManager.getInstance().setDisplaySettingsOnBand();
                }
                intent = new Intent(getActivity(), OtaActivity.class);
                intent.putExtra("jstyle.dfu.extra.EXTRA_FILE_PATH", updateFile);
            } else {
                // New-MCU and InxFit trackers get the download unpacked into the local Firmware
                // directory first; EXTRA_FILE_PATH then points into that folder and EXTRA_ZIP_PATH
                // to the download itself.
                if (CommonMethods.isNewMCUTrackers(getActivity()) || CommonMethods.isInxFitTracker(getActivity())) {
                    intent = new Intent(getActivity(), Ota2025Activity.class);
                    File folder = CommonMethods.getLocalDirectory(getActivity(), "Firmware");
                    if (!folder.exists())
                        folder.mkdirs();
                    String folderPath = folder + File.separator;
                    ZipUtils.upZipFile(updateFile, folderPath);
                    String filePath2 = "";
                    try {
                        if (CommonMethods.isInxFitTracker(getActivity())) {
                            // An InxFit name containing ".zip" anywhere yields two paths looked up
                            // in the unpacked folder, with the arguments "resource" and an empty
                            // string; any other InxFit file is sent as the firmware itself and
                            // gets no resource path.
                            if (updateFile.contains(".zip")) {
                                filePath = ZipUtils.getSVLiteResourceName(folderPath, "resource"); //resource path
                                filePath2 = ZipUtils.getSVLiteResourceName(folderPath, ""); //firmware path
                            } else {
                                new File(updateFile).getName();
                                filePath2 = updateFile;
                            }
                        } else {
                            // Other new-MCU trackers append the name getFirmwareName returns for
                            // "galridex"; an empty result leaves the folder path itself as the
                            // firmware path.
                            String firmware_name = ZipUtils.getFirmwareName(updateFile, "galridex");
                            if (!TextUtils.isEmpty(firmware_name)) {
                                folderPath += firmware_name;
                            }
                            filePath2 = folderPath;
                        }

                    } catch (Exception e) {
                        // A failure while resolving names is printed, and the intent still goes
                        // out with whatever paths were set by then.
                        e.printStackTrace();
                    }
                    intent.putExtra("jstyle.dfu.extra.EXTRA_FILE_PATH", filePath2);
                    intent.putExtra("jstyle.dfu.extra.EXTRA_ZIP_PATH", updateFile);

                    // Added only when filePath is non-empty, which only the InxFit zip branch can
                    // make it.
                    if (!TextUtils.isEmpty(filePath)) {
                        intent.putExtra("jstyle.dfu.extra.EXTRA_RESOURCE_PATH", filePath);
                    }
                } else {
                    // All remaining models go to OTAUpdateActivity with the raw download and the
                    // target version.
                    intent = new Intent(getActivity(), OTAUpdateActivity.class);
                    intent.putExtra("filePath", updateFile);
                    intent.putExtra("updateFW", updateVersion);
                }
            }
            startActivity(intent);
            mStartScan = false;
            callAndroid13PermissionActivity(1010,
                    PermissionConstant.Companion.getBLUETOOTH_CONNECT_AND_SCAN());
            // Closing the host activity keeps this screen from remaining behind the update
            // activity.
            getActivity().finish();
        }
    }

    @Override
    public void isPermissionGranted(PermissionDataModel dataModel) {
        if (dataModel.isGranted()) {
            startScan(true);
        }
    }

    /**
     * true starts a legacy LE scan and posts its timeout; false stops it at once.
     */
    public void startScan(final boolean enable) {
        if (enable) {
            // Stop scanning after 20 seconds, or close the screen if permissions were revoked meanwhile
            handler.postDelayed(() -> {
                // After 20000 ms on Android 12 and later, with the activity still live, lost
                // permissions finish the activity instead of stopping the scan; in every other
                // case the scan is stopped.
                if (CommonMethods.isAndroid12() && getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                    if (!CommonMethods.isPermissionsEnabled(getActivity())) {
                        getActivity().finish();
                        return;
                    }
                }
                mAdapter.stopLeScan(callback);
            }, 20000);
            mAdapter.startLeScan(callback);

        } else {
            mAdapter.stopLeScan(callback);
        }
    }

    /**
     * getActivity() is checked because results can arrive after the fragment detaches. The address
     * compare ignores case, so a stored lowercase MAC still matches. On a match the Tools fields
     * are rebuilt from the found device and the connect-and-scan permission flow is started again.
     */
    private final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice blDevice, final int rssi, byte[] scanRecord) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (blDevice.getAddress().equalsIgnoreCase(macID)) {
                            Tools.blDevice = blDevice;
                            Tools.device = new RFLampDevice(getActivity().getApplicationContext(), Tools.blDevice);
                            mStartScan = true;
                            callAndroid13PermissionActivity(1010,
                                    PermissionConstant.Companion.getBLUETOOTH_CONNECT_AND_SCAN());
                        }
                    }
                });
            }
        }
    };

    /**
     * Guarded by isAdded because the receiver can call it while the fragment is detached, when
     * getString would throw. Stride bands get the start button regardless of level. Other bands
     * need a known firmware version: a level below 1, e.g. 0 or -1 from a 0xFF byte, shows the
     * battery layout with btnOk; 1 or more shows the start button. An empty version changes
     * nothing.
     */
    private void updateBatteryStatus(int status) {
        if (isAdded()) {
            try {
                if(CommonMethods.isStride(getActivity())){
                    btnUpdateBand.setText(getString(R.string.start_update));
                    btnUpdateBand.setClickable(true);
                    btnUpdateBand.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    btnUpdateBand.setBackgroundResource(R.drawable.green_button_background);
                    btnUpdateBand.setVisibility(View.VISIBLE);
                }
                else if (!TextUtils.isEmpty(fwVersion)) {
                    if (status < 1) {
                        layBattery.setVisibility(View.VISIBLE);
                        layDownload.setVisibility(View.VISIBLE);
                        pbfirmware.setVisibility(View.GONE);
                        tvCversion.setVisibility(View.GONE);
                        btnUpdate.setVisibility(View.GONE);
                        btnOk.setVisibility(View.VISIBLE);
                        tvVersion.setText("");
                    } else {
                        btnUpdateBand.setText(getString(R.string.start_update));
                        btnUpdateBand.setClickable(true);
                        btnUpdateBand.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        btnUpdateBand.setBackgroundResource(R.drawable.green_button_background);
                        btnUpdateBand.setVisibility(View.VISIBLE);
                    }
                    tvCheckUpdate.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * Handles the broadcasts registered in initiateRecievers; the connect and service-discovery
     * actions are only logged.
     */
    public class BroastRecevice extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Read for every action, but only the data action uses it.
            byte[] responseData = intent.getByteArrayExtra("com.light.ble.service.EXTRA_DATA");
            switch (action) {
                case "com.light.ble.service.ACTION_GATT_CONNECTED":
                    CommonMethods.printLog("e", "OTACheckUpdateFragment", "Device Connected");
                    break;
                case "com.light.ble.service.ACTION_GATT_SERVICES_DISCOVERED":
                    CommonMethods.printLog("e", "OTACheckUpdateFragment", "Service Discovered");
                    break;
                case "onDescriptorWrite":
                    CommonMethods.printLog("e", "OTACheckUpdateFragment", "onDescriptorWrite");
                    pbconnecting.setVisibility(View.GONE);
                    // Rebuilds the Tools device from macID when it is missing, then calls
                    // checkBattery on it.
                    if(Tools.device==null) {
                        Tools.blDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macID);
                        Tools.device = new RFLampDevice(getActivity().getApplicationContext(), Tools.blDevice);
                    }
                    if(Tools.device !=null) {
                        Tools.device.checkBattery();
                    }
                    break;
                case "com.light.ble.service.ACTION_DATA_AVAILABLE":
                    if (responseData != null) {
                        // 0x13 carries the battery level in the next byte
                        if (responseData[0] == 0x13) {
                            // The byte is signed, so values above 0x7F become negative here.
                            // Saving to "battery_power" lets initVariables start from this level
                            // next time.
                            batteryStatus = (int) responseData[1];
                            CommonMethods.saveIntPreferences(getActivity(), "battery_power", batteryStatus);
                            updateBatteryStatus(batteryStatus);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Forwards only the permission type, with this fragment as callback, so the outcome returns
     * through isPermissionGranted.
     */
    public void callAndroid13PermissionActivity(int requestCode, int permissionType) {
        PermissionConstant.Companion.callPermissionActivity(getActivity(), permissionType, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010) {
            if (resultCode == Activity.RESULT_OK) {
                startScan(true);
            }
        } else if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {
                startScan(true);
            } else {
                getActivity().finish();
            }
        }
    }
}
