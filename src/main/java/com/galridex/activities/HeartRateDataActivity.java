/*
 * Shows stored heart-rate data and runs live heart-rate measurements from a connected band, using
 * a bottom bar as the measure button and status display. Tapping measure sends start command 1
 * through BleManager and opens a dialog. Readings arrive from dataCallback or a local broadcast,
 * and both paths lead to updateHeartRateCard. That method saves each nonzero reading under a
 * session group id and restarts a two-second countdown that ends the session when readings stop.
 * Stopping sends command 0, clears the session state, uploads to the server and restarts a
 * five-second UI-thread poll. The shared flags isHeartRateMeasuring and isFirstHeartRateValue,
 * together with heartRateGroupId, tie these paths together.
 */
package com.galridex.activities;

import android.app.AlertDialog;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEBaseActivityNew;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.models.SendCmdState;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.fragments.HeartRateDataFragment;
import com.galridex.fragments.HeartRateDialogFragment;
import com.galridex.fragments.HelpFragmentHome;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.models.ProfileData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HeartRateDataActivity extends BLEBaseActivityNew implements HeartRateDataFragment.HelpListener,
        HeartRateDialogFragment.HeartRateDialogListener, ToolbarActivityNew.OnToolbarNavigation {
    
    public final String TAG = getClass().getName();
    
    public TextView tvHeartRateMeasure, tvRetry;
    
    public HeartRateDataFragment heartRateDataFragment;
    public HeartRateDialogFragment heartRateDialogFragment;
    
    /**
     * Only isFirstHeartRateValue starts true, so the first reading of each session builds a new
     * group id; isActivityResume gates the broadcast receiver and is kept by onResume and onPause.
     */
    public boolean isHeartRateMeasuring, isActivityResume, isFirstHeartRateValue = true;
    
    /**
     * Built from the first reading of a session as the yyyy-MM-dd date, a space, and the time from
     * CustomDateFormat.getTimeHhMmssSSS; it is null between sessions, and readings are stored only
     * while it is non-null.
     */
    public String heartRateGroupId;
    /**
     * Read from the profile in onCreate and used by searchDevices; actionViewRetryClicked reads it
     * again before reconnecting.
     */
    public String macId;

    public DatabaseHandler mDBHandler;
    public BandInfoBroadcastReceiver bandReciever;
    public RelativeLayout bottomBar;
    
    /**
     * Task and timer of the five-second poll; they are created together in
     * startIncrementalSyncTimer and cancelled in onClick and onDestroy.
     */
    public TimerTask timerTask_fifteen;
    public Timer timer_incremental;
    
    /**
     * Set when request 1010 returns RESULT_OK, so that leaving by back or up navigation reports
     * RESULT_OK to the caller.
     */
    public boolean isAppointment;

    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_heart_rate_data);
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.galridex_heart_care));
        setNavigationListener(this);

        tvHeartRateMeasure = findViewById(R.id.tvHeartRateMeasure);
        tvRetry = findViewById(R.id.tvRetry);

        bottomBar=findViewById(R.id.bottomBar);
        
        macId = ProfileData.getKeyMacId(this);
        mDBHandler = DatabaseHandler.getInstance(getApplicationContext());

        // Must run after bottomBar is looked up, since it sets that view's visibility.
        handleMeasureButtonVisibility();
        // Starts the five-second poll at once; the first run has no delay.
        startIncrementalSyncTimer();

        initListeners();
        
        heartRateDataFragment = HeartRateDataFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, heartRateDataFragment, HeartRateDataFragment.TAG).commit();
        // Analytics failures are caught and only logged, so they cannot stop the screen from
        // opening.
        try
        {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,
                    ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                            "Feed_Heart_Rate", "", "Log"));
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }


        // These band types hide the bar even when handleMeasureButtonVisibility has just made it
        // visible, so they get no measure button; the same types are skipped when live readings
        // arrive.
        if(CommonMethods.isVital2Band(HeartRateDataActivity.this) || CommonMethods.isTemperatureBand(this) || CommonMethods.isSmartVital(this)||CommonMethods.isSmartVital2HDBand(this)||CommonMethods.isInxFitTracker(this) || CommonMethods.isSmartVital2MaxBand(this) || CommonMethods.isSmartVitalHDBand(this) || CommonMethods.isSmartVitalPlusSVBand(this) || CommonMethods.isSmartVitalJuniorBand(this)){
            bottomBar.setVisibility(View.GONE);
        }
    }
    
    /**
     * The activity handles clicks from both bar labels in onClick, and the receiver listens for
     * three local actions until onDestroy unregisters it.
     */
    public final void initListeners() {
        tvHeartRateMeasure.setOnClickListener(this);
        tvRetry.setOnClickListener(this);

        bandReciever = new BandInfoBroadcastReceiver();
        IntentFilter bandFilter = new IntentFilter();
        bandFilter.addAction("action_real_time_heart_rate");
        bandFilter.addAction("galridex_bandStatus");
        bandFilter.addAction("bluetooth_status_on");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(bandReciever, bandFilter);


    }


    public final void callHeartRateHelpActivity() {
        Intent intent = new Intent(this, HeartRateHelpActivity.class);
        startActivity(intent);
    }

    @Override
    public void onHelpIconClick() {
        callHeartRateHelpActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1010 with RESULT_OK is handled here; other results go no further than
        // the superclass.
        if (resultCode == RESULT_OK && requestCode == 1010) {
            isAppointment = true;
        }
    }
    
    @Override
    public void onBackPressed()
    {
        if(isAppointment){
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
    
    /**
     * The measure tap toggles a session while the band is connected. When it is not connected, it
     * offers a connection dialog unless a phone sensor is connected. Tapping while a session runs
     * stops it without the destroy flag.
     */
    @Override public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tvHeartRateMeasure)
        {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0,
                        "Logs", ClevertapFirebaseAnalyticsUtils.getLogHashMap("HeartRate",
                                "Measure Heart Rate", "", CommonSharedPreferences.getAppStartFromValue(HeartRateDataActivity.this, "app_start_from")));
                // Resets the bar to show the measure label rather than retry before any branch
                // runs.
                tvRetry.setVisibility(View.GONE);
                tvHeartRateMeasure.setVisibility(View.VISIBLE);
                if (BleManager.getInstance().isConnected()){
                    if (isHeartRateMeasuring)
                    {
                        stopHeartRateMeasuring(false);
                    }
                    else
                    {
                        // While the band is syncing, no session starts; the bar turns blue with
                        // the syncing text and a toast explains why.
                        if (!BleManager.getInstance().isDeviceSyncOn){


                            // Stops the five-second poll before the session begins.
                            if (timer_incremental != null){
                                timer_incremental.cancel();
                            }
                            if (timerTask_fifteen != null){
                                timerTask_fifteen.cancel();
                            }

                            startHeartRateMeasuringCommand();
                        }
                        else
                        {  changeMeasureButtonBackground(R.color.galridex_progress_blue, true);
                            CommonMethods.shortToast(HeartRateDataActivity.this, getString(R.string.syncing_on));
                        }
                    }
                }
                else
                {
                    if (!CommonMethods.isPhoneSensorConnected(HeartRateDataActivity.this)){
                        // Shown only when neither the band nor a phone sensor is connected.
                        askForConnection();
                    }
                }
        }
        else if (id == R.id.tvRetry)
        {
                tvRetry.setVisibility(View.GONE);
                tvHeartRateMeasure.setVisibility(View.VISIBLE);
                actionViewRetryClicked();
        }
    }

    /**
     * Any exception from building or showing the dialog is logged, so the tap does nothing
     * visible.
     */
    public final void askForConnection() {
        try {

            new AlertDialog.Builder(HeartRateDataActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(R.string.ask_to_connect)
                    .setPositiveButton(getResources().getString(R.string.connect), (dialog, which) -> {
                        dialog.dismiss();
                        searchDevices();
                    })
                    .setNegativeButton("CANCEL", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();

        }
        catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }
    /**
     * With no MAC stored, opens app selection with from_where set to plugin and request code 501.
     * With a MAC stored and no connection, it turns Bluetooth on if the adapter is off and then
     * connects using the macId field read in onCreate.
     */
    public final void searchDevices() {
        try {
            if (CommonMethods.isMacIdAvailable(this)) {
                ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            } else {
                Intent intent = new Intent(this, NewAppSelectionFromHome.class);
                intent.putExtra("from_where", "plugin");
                startActivityForResult(intent, 501);
            }
            if (CommonMethods.isMacIdAvailable(this)) {
                if (!BleManager.getInstance().isConnected()) {
                    if (!BleManager.getInstance().mBluetoothAdapter.isEnabled()) {
                        CommonMethods.enableBluetooth(this);
                    }
                    BleManager.getInstance().connectDevice(macId);
                }
            } else {
                // Runs only when no MAC id is stored, clearing the signup-link preference.
                CommonMethods.saveBooleanPreferences(this, "key_is_signup_link", false);
            }
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The UI switches to the measuring state before command 1 is sent, so a reading that arrives
     * right away is already treated as part of a session.
     */
    public final void startHeartRateMeasuringCommand() {
        startHeartRateMeasuringUI();
        BleManager.getInstance().startStopHeartRateMeasuring(1);
    }

    /**
     * Sets isHeartRateMeasuring and shows the measuring dialog. The dialog is created once and
     * reused across sessions, and it is not shown when the activity is finishing or destroyed.
     */
    public final void startHeartRateMeasuringUI() {
        isHeartRateMeasuring = true;
        tvHeartRateMeasure.setText(getString(R.string.heart_rate_measuring));
        // Passing false keeps the measuring text set on the line above instead of replacing it
        // with the syncing label.
        changeMeasureButtonBackground(R.color.galridex_progress_blue, false);
        if (heartRateDialogFragment == null)
        {
            heartRateDialogFragment = HeartRateDialogFragment.newInstance();
            heartRateDialogFragment.setDialogListener(this);
        }
        if (!isFinishing() && !isDestroyed())
        {
            heartRateDialogFragment.show(getSupportFragmentManager(), HelpFragmentHome.class.getSimpleName());
        }
    }
    
    /**
     * Called from the dialog; it does nothing once the activity is finishing, because onDestroy
     * stops the session itself.
     */
    @Override
    public void onStopHeartRateMeasure()
    {
        if (!isFinishing()){
            stopHeartRateMeasuring(false);
        }
    }

    /**
     * Cancelling the countdown first stops a pending onFinish from marking the session complete
     * after the stop. Clearing the group id and setting isFirstHeartRateValue makes the next
     * session start a new group. onDestroy passes true so that the poll is not started again on a
     * dying activity.
     */
    public final void stopHeartRateMeasuring(final boolean onDestroy) {
        countDownTimer.cancel();
        isHeartRateMeasuring = false;
        changeMeasureButtonBackground(R.color.button_green, true);
        BleManager.getInstance().startStopHeartRateMeasuring(0);
        heartRateGroupId = null;
        isFirstHeartRateValue = true;

        // Runs on every stop, including the one from onDestroy when no session was running.
        ServerDatabaseHandler.getInstance(getApplicationContext()).sendHeartRateToServer("home");
        if (!onDestroy){
            startIncrementalSyncTimer();
        }
        
    }
    
    /**
     * Handles only START_REAL_TIME_PEDOMETER_MODE, where the reading is a String under heartValue
     * that is parsed to an int. The card update is posted to the UI thread because it changes
     * views and shows a dialog.
     */
    @Override
    public void dataCallback(Map data, SendCmdState sendCmdState) {
        super.dataCallback(data, sendCmdState);
        if(sendCmdState == SendCmdState.START_REAL_TIME_PEDOMETER_MODE) {
            String heartRate = (String) data.get("heartValue");
            if (!CommonMethods.isGPSBand(HeartRateDataActivity.this)&&!CommonMethods.isVital2Band(HeartRateDataActivity.this) && !CommonMethods.isTemperatureBand(HeartRateDataActivity.this) && !CommonMethods.isSmartVital(HeartRateDataActivity.this)&&!CommonMethods.isSmartVital2HDBand(this)&&!CommonMethods.isInxFitTracker(this)&& !CommonMethods.isSmartVital2MaxBand(this) && !CommonMethods.isSmartVitalHDBand(this) && !CommonMethods.isSmartVitalPlusSVBand(this) && !CommonMethods.isSmartVitalJuniorBand(this)) {
              runOnUiThread(() -> updateHeartRateCard(Integer.parseInt(heartRate)));
            }
        }
    }
    
    /**
     * Every call sets RESULT_OK, even for a zero reading, and zero readings are otherwise ignored.
     * A reading with no dialog and no session means the band began measuring by itself, so the
     * measuring UI is opened. A reading after a session has stopped, while the dialog exists, is
     * neither shown nor saved.
     */
    public final void updateHeartRateCard(int heartRate) {
        setResult(RESULT_OK);
        CommonMethods.printLog("e", TAG, "updateHeartRateCard called");
        if (heartRate != 0)
        {
            CommonMethods.printLog("e", TAG, "heartRate is not 0");
            if (heartRateDialogFragment != null)
            {
                if (isHeartRateMeasuring)
                {
                    heartRateDialogFragment.updateHeartRateValues(heartRate);
                }
            }
            else
            {
                if (!isHeartRateMeasuring)
                {
                    CommonMethods.printLog("e", TAG, "heartRateDialogFragment is null");
                    CommonMethods.printLog("e", TAG, "AUTO RESPONSE(NOT CLICKED ON MEASURE. Measuring from band)");
                    startHeartRateMeasuringUI();
                }
            }
            // Restarting the two-second countdown on each reading ends the session two seconds
            // after the last one. For example, readings at 0 s, 1 s and 1.5 s lead to onFinish at
            // about 3.5 s.
            countDownTimer.cancel();
            CommonMethods.printLog("e", TAG, "timer cancel");
            if (isHeartRateMeasuring)
            {
                CommonMethods.printLog("e", TAG, "isHeartRateMeasuring is true");
                CommonMethods.printLog("e", TAG, "timer start");
                countDownTimer.start();
                // The English locale keeps the digits in the stored date strings in ASCII form
                // whatever the device locale is.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date now = new Date(System.currentTimeMillis());
                String todaysDate = simpleDateFormat.format(now);
    
                String currentTime = CustomDateFormat.getTimeHhMmssSSS().format(now);
    
                // Only the first reading of a session sets the group id, so all later readings
                // share it. The group time comes from a fresh Date, so it can differ by a few
                // milliseconds from the first record's time.
                if (isFirstHeartRateValue)
                {
                    CommonMethods.printLog("e", TAG, "isFirstHeartRateValue is "+ isFirstHeartRateValue);
                    now = new Date(System.currentTimeMillis());
                    heartRateGroupId = todaysDate +" "+ CustomDateFormat.getTimeHhMmssSSS().format(now);
                    isFirstHeartRateValue = false;
                    CommonMethods.printLog("e", TAG, "isFirstHeartRateValue is "+ isFirstHeartRateValue);
                }
                else
                {
                    CommonMethods.printLog("e", TAG, "isFirstHeartRateValue is "+ isFirstHeartRateValue);
                }

                // The record time is the date, a space and the current time, so each row carries
                // its own timestamp alongside the shared group id.
                if (heartRateGroupId != null)
                {
                    CommonMethods.printLog("e", TAG, "DB insert");
                    mDBHandler.insertNewHeartRateRecord(this, heartRateGroupId, todaysDate +" "+ currentTime, todaysDate, heartRate, "default", "", "new", false , "0");
                }
            }
            else
            {
                CommonMethods.printLog("e", TAG, "isHeartRateMeasuring is false");
            }
        }
        else
        {
            CommonMethods.printLog("e", TAG, "heartRate is 0 or Heart Rate measuring is false");
        }
    }
    
    // Completes the measuring session when no new heart rate value arrives within two seconds.
    public final CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
        // With a one-second interval inside a two-second window, this only logs about once per
        // countdown.
        @Override public void onTick(long l) {
            CommonMethods.printLog("e", TAG, "onTick called");
        }
        
        // The session is marked complete only when the dialog exists and is still on screen, so a
        // dismissed dialog is left alone.
        @Override public void onFinish() {
            CommonMethods.printLog("e", TAG, "onFinish called");
            if (heartRateDialogFragment != null && heartRateDialogFragment.getDialog() != null && heartRateDialogFragment.getDialog().isShowing())
            {
                heartRateDialogFragment.heartRateSessionCompleted();
            }
        }
    };
    
    /**
     * Cancels both timers and unregisters the receiver before the stop call. That call sends
     * command 0 and uploads readings even when no session was running.
     */
    @Override
    public void onDestroy() {

        if (timer_incremental != null){
            timer_incremental.cancel();
        }
        if (timerTask_fifteen != null){
            timerTask_fifteen.cancel();
        }

        if (bandReciever != null)
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(bandReciever);

        stopHeartRateMeasuring(true);

        super.onDestroy();
    }

    /**
     * Orange shows the connecting text, and green shows the measure label. Blue shows the syncing
     * text only when showSyncText is true. Any other color changes the background alone and keeps
     * the current text.
     */
    public final void changeMeasureButtonBackground(int colorId, boolean showSyncText){
        bottomBar.setBackgroundColor(ContextCompat.getColor(this, colorId));

        if (colorId == R.color.galridex_progress_orange){
            tvHeartRateMeasure.setText(getString(R.string.lbl_connecting));
        }else if (colorId == R.color.galridex_progress_blue){
            if (showSyncText){
                tvHeartRateMeasure.setText(getString(R.string.lbl_syncing));
            }
        }else if (colorId == R.color.button_green){
            tvHeartRateMeasure.setText(getString(R.string.lbl_measure_heart_rate));
        }
    }

    /**
     * A new timer is made only while timer_incremental is null, so repeated calls do not stack
     * timers. The task fires at once and then every 5000 ms on the Timer thread, and it posts its
     * work to the UI thread.
     */
    public final void startIncrementalSyncTimer() {

        CommonMethods.printLog("e",TAG,"bhari startIncrementalSyncTimer...");

        if (timer_incremental == null)
        {
            timer_incremental = new Timer();
            // Polls the band status every 5 seconds on the UI thread.
            timerTask_fifteen = new TimerTask() {
                @Override
                public void run() {
                    HeartRateDataActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Log.v("TAG","AFTER 5 sec");
                            checkBandStatus();
                        }
                    });
                }
            };
            timer_incremental.schedule(timerTask_fifteen, 0 , 5000);
        }

    }

    public final void checkBandStatus() {
        isFinishing();
    }

    @Override
    public void onResume() {
        // The flag is set before super.onResume, and broadcasts that arrive while the screen is
        // paused are dropped by the receiver.
        isActivityResume = true;
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(HeartRateDataActivity.this,
                "Feed_Heart_Rate", "Log");
    }
    
    @Override
    public void onPause()
    {
        isActivityResume = false;
        super.onPause();
    }

    /**
     * Shows the orange connecting state first. When Bluetooth is enabled, it closes the current
     * connection, resets the attempt count, and connects again with a MAC id read fresh from the
     * profile.
     */
    public final void actionViewRetryClicked() {

        changeMeasureButtonBackground(R.color.galridex_progress_orange,true);

        if (CommonMethods.checkBluetoothEnable(this)) {
            BleManager.getInstance().close();
            BleManager.getInstance().resetConnectionAttempts();
            if (CommonMethods.isMacIdAvailable(this)) {
                macId = ProfileData.getKeyMacId(this);
                BleManager.getInstance().connectDevice(macId);
            }
        }
    }

    /**
     * isAboveBeat hides the bar, and all other bands show it. onCreate may still hide it
     * afterwards for certain band types.
     */
    public final void handleMeasureButtonVisibility(){

        if (CommonMethods.isAboveBeat(this)){
            bottomBar.setVisibility(View.GONE);
        }else{
            bottomBar.setVisibility(View.VISIBLE);
        }

    }
    
    
    // ===========================================================
    // Broadcast Receiver
    // ===========================================================
    
    public class BandInfoBroadcastReceiver extends BroadcastReceiver
    {
        /**
         * Acts only while the activity is resumed. Band status is matched by exact string:
         * connected turns the bar green, and not connected also swaps the measure label for the
         * retry label.
         */
        @Override public void onReceive(Context context, Intent intent)
        {

            Bundle bandInfoBundle = intent.getExtras();

            if (isActivityResume)
            {
                if (intent.getAction() != null)
                {
                    switch (intent.getAction())
                    {

                        case "action_fetch_next_hundred_heart_rates":
                            BleManager.getInstance().getHeartRateValue();
                            break;

                        case "action_real_time_heart_rate":

                            if (!CommonMethods.isGPSBand(HeartRateDataActivity.this)&&!CommonMethods.isVital2Band(HeartRateDataActivity.this) && !CommonMethods.isTemperatureBand(HeartRateDataActivity.this) && !CommonMethods.isSmartVital(HeartRateDataActivity.this)
                                    &&!CommonMethods.isSmartVital2HDBand(HeartRateDataActivity.this)&&!CommonMethods.isInxFitTracker(HeartRateDataActivity.this) && !CommonMethods.isSmartVital2MaxBand(HeartRateDataActivity.this) && !CommonMethods.isSmartVitalHDBand(HeartRateDataActivity.this) && !CommonMethods.isSmartVitalPlusSVBand(HeartRateDataActivity.this) && !CommonMethods.isSmartVitalJuniorBand(HeartRateDataActivity.this)) {
                                // A missing extra becomes 0, which updateHeartRateCard ignores.
                                updateHeartRateCard(intent.getIntExtra("key_real_time_heart_rate", 0));
                            }
                            Log.v("TAG","AFTER 5 sec BD UPDATE CARD ="+intent.getIntExtra("key_real_time_heart_rate", 0));

                            break;

                        case "galridex_bandStatus":
                            if (bandInfoBundle.get("bandStatus").equals("GalriDex band connected")) {
                                Log.v("TAG","AFTER 5 sec  BD STATSUS");
                                changeMeasureButtonBackground(R.color.button_green, true);
                            } else if (bandInfoBundle.get("bandStatus").equals("GalriDex band not connected")) {
                                tvHeartRateMeasure.setVisibility(View.GONE);
                                tvRetry.setVisibility(View.VISIBLE);
                                changeMeasureButtonBackground(R.color.button_green, true);
                            }

                            break;
                        case "bluetooth_status_on":
                            // Bluetooth turning on only shows the connecting state; it does not
                            // connect here.
                            changeMeasureButtonBackground(R.color.galridex_progress_orange,true);
                            break;

                    }
                }
            }
        }
    }
    
    @Override public boolean onCreateToolbarMenuN(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_galridex_heart_care_activity, menu);
        return true;
    }
    
    /**
     * Info opens the help screen, share passes to the data fragment, and any other item goes to
     * the superclass handler.
     */
    @Override public boolean onToolbarMenuActionN(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.itemShowInfo)
        {
                callHeartRateHelpActivity();
                return true;
        }
        if (itemId == R.id.itemShare)
        {
                heartRateDataFragment.shareData();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Goes through onBackPressed so that the appointment result is still set on up navigation.
     */
    @Override public void onUpNavigation() {
        onBackPressed();
    }
    
    @Override public void onImageClick() {
    
    }
    
    @Override public void onTitleClick() {
    
    }
}
