/*
 * Turns replies from a fitness band into stored app data and follow-up band commands. readResponse
 * hands each reply to a new background thread. On that thread a raw reply with a particular header
 * restarts the full command sweep, and a parsed object goes to readCommandResponse, whose type
 * checks decide whether it is saved to preferences, forwarded through BLEUtil or the API helpers,
 * or stored as health records. Lists of health records go through getArrayListData, which first
 * requests the next data type through the static command chain, then writes steps, heart rate,
 * SpO2, exercise, sleep and goals to the local database and finally marks the sync done. Most
 * methods read the static mContext, which readResponse fills, and the reply threads also share
 * command, msgState and the media player fields.
 */
package com.branoza.bluetoothplugin.ble;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;

import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.models.DataAnalysis;
import com.branoza.models.DerivedData;
import com.branoza.models.Exercise;
import com.branoza.models.PacePerKm;
import com.branoza.models.SummaryData;
import com.teldazo.bean.BindState;
import com.teldazo.bean.DevicePower;
import com.teldazo.bean.DeviceVersion;
import com.teldazo.bean.DontDisturb;
import com.teldazo.bean.HandLight;
import com.teldazo.bean.HealthActivity;
import com.teldazo.bean.HealthHeartRate;
import com.teldazo.bean.HealthHeartRateItem;
import com.teldazo.bean.HealthOxgenBlood;
import com.teldazo.bean.HealthSleep;
import com.teldazo.bean.HealthSport;
import com.teldazo.bean.HealthSportItem;
import com.teldazo.bean.HrState;
import com.teldazo.bean.LongSit;
import com.teldazo.bean.MsgState;
import com.teldazo.bean.ScreenLight;
import com.teldazo.bean.Target;
import com.teldazo.bean.Time;
import com.teldazo.bean.Unit;
import com.teldazo.bean.UserBean;
import com.teldazo.bean.Water;
import com.teldazo.ble.HandlerBleDataResult;
import com.teldazo.ble.interfaces.BleCallback;
import com.teldazo.ble.interfaces.DeviceCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.bandsettings.AppModel;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.buildingblocks.SyncManager;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.models.MyDeviceActivity;
import com.galridex.models.ProfileData;
import com.galridex.models.StepHabitCheck;
import com.galridex.temprature.models.SpO2Model;
import com.galridex.utils.DateTimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declared abstract and implementing both callback interfaces, yet every member shown is static,
 * so the code is used through the class itself and needs no instance; the shared static fields act
 * as the only state between calls and between the reply threads.
 */
public abstract class CommandResponseReadingForLite implements DeviceCallback, BleCallback {
    /**
     * Shared context for the static handlers. readResponse assigns it only while it is null, first
     * from the caller and then from the BleManager singleton, so a different context passed in
     * later is ignored.
     */
    public static Context mContext;

    /**
     * When true, the next reply with the sweep header is consumed without starting the command
     * sweep; readResponse clears the flag after any such reply, so one set suppresses exactly one
     * sweep.
     */
    public static boolean isFromDisplay;

    /**
     * Entry point for each band reply. An Integer object means a raw packet whose bytes are
     * inspected directly, and any other non-null object is a parsed reply passed on to
     * readCommandResponse together with the caller's callback.
     */
    public static void readResponse(Context context, Object obj, HandlerBleDataResult response, final BleCallback bleCallback)
    {
        // Each reply runs on its own new thread, so several replies can be handled at the same
        // time, and all of them read and write the same static fields of this class.
        new Thread(){
            public void run() {

                // The caller's context is used only when none is stored yet; if both the stored
                // and the given context are null, the BleManager singleton's context is tried as a
                // fallback.
                if(mContext==null)
                {
                    mContext = context;
                }
                if(mContext == null) {
                    mContext = BleManager.getInstance().context;
                }
                CommonMethods.printLog("e","ACTIONDATAAVAILABLE",response.toString());
                if(obj instanceof Integer)
                {
                    // Raw Integer replies do nothing unless the received bytes start with 0x55,
                    // 0x02, 0x81. That header restarts the whole lite command sweep, except when
                    // isFromDisplay is set or the manager's process type is LinkWithBand.
                    if(response.recevied[0] == 0x55 && response.recevied[1] == 0x02 && response.recevied[2] == (byte) 0x81){
                        if(!isFromDisplay && BleManager.getInstance().processType!=BleManager.ProcessType.LinkWithBand) {
                            CommandsForLiteTracker.callAllLiteCommands(mContext, bleCallback);
                        }
                        // Cleared after every matching header whether or not the sweep ran, so a
                        // later header starts the sweep again.
                        isFromDisplay = false;
                    }
                }else if(obj !=null){
                    CommonMethods.printLog("e","Lite Response:",obj.getClass().getSimpleName()+":"+obj);
                    readCommandResponse(obj, bleCallback);
                }
            }
        }.start();
    }


    /**
     * Dispatches on the runtime class of a parsed reply; the first matching instanceof branch wins
     * and an unknown type is silently ignored. Each branch logs the value, saves it to
     * preferences, forwards it through BLEUtil or the API helpers, or sends a follow-up command to
     * the band.
     */
    public static void readCommandResponse(Object obj, BleCallback bleCallback) {
        if(obj instanceof DeviceVersion)
        {
            DeviceVersion deviceVersion=(DeviceVersion)obj;
            // Two-part versions reported as 72.00 or 75.00 are rewritten to three parts, so
            // "75.00" becomes "75.0.0"; any other string is stored exactly as the band sent it.
            String fwVersion = deviceVersion.softVersion;
            if(fwVersion.equalsIgnoreCase("72.00"))
                fwVersion = "72.0.0";
            if(fwVersion.equalsIgnoreCase("75.00"))
                fwVersion = "75.0.0";
            CommonMethods.printLog("e","FwVersion",fwVersion);
            // The normalized value is saved under firmwareVersion before the server update;
            // addExercise later reads this key and compares it with three-part versions such as
            // "72.0.6".
            CommonMethods.saveStringPreferences(mContext,"firmwareVersion",fwVersion);
            CommonApiCalls.updateVersion(mContext,fwVersion,null);

        }
        else if(obj instanceof DevicePower)
        {
            DevicePower devicePower = (DevicePower)obj;
            // The band's level is saved under battery_power before the API call, and the same
            // value is then broadcast to the app through BLEUtil.
            int power = devicePower.engry;
            CommonMethods.saveIntPreferences(mContext,"battery_power",power);
            CommonApiCalls.sendBatteryStatus(mContext);
            BLEUtil.sendBattStatus(mContext, power);

        }
        else if(obj instanceof Time)
        {
            Time time=(Time)obj;
            CommonMethods.printLog("e","Time:",time.toString());
        }
        else if(obj instanceof HrState)
        {
            HrState heartRate=(HrState)obj;
            CommonMethods.printLog("e","Time:",heartRate.toString());
        }
        else if(obj instanceof HandLight)
        {
            HandLight handLight=(HandLight)obj;
            CommonMethods.printLog("e","Time:",handLight.toString());
            // Wrist mode is saved as on only when the band reports state 1; any other value saves
            // false, and the app is then told to refresh its wrist status.
            CommonMethods.saveBooleanPreferences(mContext, "wristmode",
                    handLight.state == 1);
            BLEUtil.sendWristStatus(mContext);
        }
        else if(obj instanceof Unit)
        {
            Unit unit=(Unit)obj;
            CommonMethods.printLog("e","Time:",unit.toString());
            setDisplayInfo(unit);
        }
        else if(obj instanceof LongSit)
        {
            LongSit longSit = (LongSit)obj;
            CommonMethods.printLog("e","Time:",longSit.toString());
            // Builds the JSON shape that the inactivity-alarm broadcast reads: the band's start
            // and end times, tipCount as a string under week_enable and repeat as inactive_min.
            // The nap window and step keys get fixed values because this reply carries none of
            // them.
            JSONObject a = new JSONObject();
            try {
                a.put("start_hour",longSit.startH);
                a.put("start_min",longSit.startM);
                a.put("end_hour",longSit.endH);
                a.put("end_min",longSit.endM);
                a.put("week_enable",String.valueOf(longSit.tipCount));
                a.put("inactive_min",longSit.repeat);
                a.put("nap_start_hour",0);
                a.put("nap_start_min",0);
                a.put("nap_end_hour",0);
                a.put("nap_end_min",0);
                a.put("step",256);
            }catch (Exception e)
            {
                CommonMethods.printStackTrace(e);
            }

            BLEUtil.readInactiveAlarmsBroadcast(mContext,a);
        }
        else if(obj instanceof MsgState)
        {
            // The reply is kept in the static msgState field and edited in place before it is sent
            // back to the band.
            msgState = (MsgState) obj;
            // Each toggle is read with type code 0 and cast to boolean; the three preferences
            // decide which flags are raised below.
            boolean sms_notifications = (boolean) CommonMethods.getPreferences(mContext, "sms_notification",
                    0);
            boolean phone_notifications = (boolean) CommonMethods.getPreferences(mContext, "call_notification",
                    0);
            boolean app_notifications = (boolean) CommonMethods.getPreferences(mContext, "apps_notification",
                    0);
            // App flags are switched on from the saved app list only when app notifications are
            // enabled; nothing here clears a flag the band already reported.
            if(app_notifications)
                setSpecificAppNotificationStatus(msgState);
            // The master switch is always turned on. SMS and call flags are only raised when their
            // preference is on, so a false preference leaves whatever value the band sent.
            msgState.totalSwitch = true;
            if(sms_notifications)
                msgState.msg = true;
            if(phone_notifications)
                msgState.call = true;
            BLEUtil.setNotification(mContext,msgState);
        }
        else if(obj instanceof UserBean)
        {
            UserBean userBean=(UserBean)obj;
            CommonMethods.printLog("e","Time:",userBean.toString());
        }
        else if(obj instanceof Water)
        {
            Water water=(Water)obj;
            CommonMethods.printLog("e","Time:",water.toString());
            BLEUtil.getWaterReminder(mContext, water);
        }
        else if(obj instanceof DontDisturb)
        {
            DontDisturb dontDisturb=(DontDisturb)obj;
            CommonMethods.printLog("e","Time:",dontDisturb.toString());
            // Do-not-disturb and screen-light replies share getDND and are told apart only by the
            // "dnd" and "night" tags.
            BLEUtil.getDND(mContext, dontDisturb, "dnd");
        }
        else if(obj instanceof ScreenLight)
        {
            ScreenLight screenLight=(ScreenLight)obj;
            CommonMethods.printLog("e","Time:",screenLight.toString());
            BLEUtil.getDND(mContext, screenLight, "night");
        }
        else if(obj instanceof BindState)
        {
            BindState bindState=(BindState)obj;
            CommonMethods.printLog("e","Time:",bindState.toString());
            // A bind-state reply is answered by sending the current time to the band with the
            // caller's callback.
            CommandsForLiteTracker.setTime(mContext,bleCallback);
        }
        else if(obj instanceof ArrayList)
        {
            // Lists carry bulk health data; because the cast is to a raw ArrayList, element types
            // are only checked inside getArrayListData.
            ArrayList arrayList=(ArrayList) obj;
            getArrayListData(arrayList);
        }
    }

    /**
     * Saves distancemode as true only when the band reports lengthUnit 1, for example 0 saves
     * false, then calls BLEUtil.getDeviceInfo with the shared context.
     */
    public static void setDisplayInfo(Unit unit) {
        boolean isUnitChangedChanged = unit.lengthUnit == 1;
        CommonMethods.saveBooleanPreferences(mContext,"distancemode",isUnitChangedChanged);
        BLEUtil.getDeviceInfo(mContext);

    }


    /**
     * Stores one batch of health records and advances the sync. Elements are dispatched by type,
     * and heart-rate and SpO2 records also receive their index and the list size so the final one
     * can trigger an upload. The sync is marked complete when the last element is a heart-rate
     * record, or when an empty list arrives while command is STEP. A null list is ignored
     * entirely.
     */
    public static void getArrayListData(ArrayList list) {
        if (list != null) {

            //callback when getting data
            callNextCommand();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof HealthSport) {
                    addStepsToCummulitiveTable((HealthSport) list.get(i));
                } else if (list.get(i) instanceof HealthHeartRate) {
                    addHeartRate((HealthHeartRate) list.get(i), i, list.size());
                } else if (list.get(i) instanceof HealthOxgenBlood) {
                    addSpo2((HealthOxgenBlood) list.get(i), i, list.size());
                } else if (list.get(i) instanceof HealthActivity) {
                    addExercise((HealthActivity) list.get(i));
                } else if (list.get(i) instanceof ArrayList) {
                    // A nested list is treated as sleep data only when its first element is a
                    // HealthSleep record; other nested lists are skipped.
                    ArrayList l = (ArrayList) list.get(i);
                    if(l.get(0) instanceof HealthSleep) {
                        addSleep((ArrayList) list.get(i));
                    }
                }else if (list.get(i) instanceof Target) {
                    Target target = (Target)list.get(i);
                    getTarget(target);
                }
                // Completion runs inside the loop on the last element and only when it is a
                // heart-rate record; in callNextCommand heart rate is the final step before
                // command returns to STEP.
                if(i == list.size()-1){
                    if(list.get(i) instanceof HealthHeartRate ) {

                        // The completion steps run in this order: the syncing flag, the status
                        // message, a home feed reload, the upload-done notice and finally the
                        // manager's sync-completed call.
                        CommonMethods.saveBooleanPreferences(mContext, "key_is_syncing_completed", true);
                        BLEUtil.sendSyncStatus(mContext,"Sending data to Coach completed",0);
                        BLEUtil.reloadHomeFeedWithData(mContext, 3);
                        ServerDatabaseHandler.getInstance(mContext).uploadDone();
                        BleManager.getInstance().syncWithBandCompleted();
                    }
                }
            }
            // The analytics event is chosen from the first element only; exercise and goal lists
            // send none. Any failure is logged so that it cannot stop the empty-list check below.
            try {
                if (list.size() > 0) {
                    if (list.get(0) instanceof HealthSport) {
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEventDebug(mContext,
                                "Steps", AnalyticsConstants.ReadStepsFromTracker, AnalyticsConstants.StepsRead
                                , CommonSharedPreferences.getFirmware(mContext), "Home");

                    } else if (list.get(0) instanceof HealthHeartRate) {
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEventDebug(mContext,
                                "HeartRate", AnalyticsConstants.ReadHRFromTracker, AnalyticsConstants.HRRead
                                , CommonSharedPreferences.getFirmware(mContext), "Home");

                    } else if (list.get(0) instanceof HealthOxgenBlood) {
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEventDebug(mContext,
                                AnalyticsConstants.SpO2, AnalyticsConstants.ReadSpO2FromTracker, AnalyticsConstants.SpO2Read
                                , CommonSharedPreferences.getFirmware(mContext), "Home");

                    } else if (list.get(0) instanceof ArrayList) {
                        ArrayList l = (ArrayList) list.get(0);
                        if(l.get(0) instanceof HealthSleep) {
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEventDebug(mContext,
                                    "Sleep", AnalyticsConstants.ReadSleepFromTracker, AnalyticsConstants.SleepRead
                                    , CommonSharedPreferences.getFirmware(mContext), "Home");
                        }
                    }
                }
            }catch (Exception e)
            {
                CommonMethods.printStackTrace(e);
            }


            // An empty reply still ends the sync when command is STEP at this point. Example: an
            // empty heart-rate reply arrives with command HR, callNextCommand has just reset it to
            // STEP, so this branch runs the same completion steps as above.
            if(list.size()==0)
            {
                if(command == Command.STEP)
                {

                    CommonMethods.saveBooleanPreferences(mContext, "key_is_syncing_completed", true);
                    BLEUtil.sendSyncStatus(mContext,"Sending data to Coach completed",0);
                    BLEUtil.reloadHomeFeedWithData(mContext, 3);
                    ServerDatabaseHandler.getInstance(mContext).uploadDone();
                    BleManager.getInstance().syncWithBandCompleted();
                }
            }
            CommonMethods.printLog("e","Time:",list.toString());
        }
    }
    /**
     * Advances the fixed data chain STEP, SLEEP, SPO2, EXERCISE, HR by requesting the data type
     * that follows the current command, each time with a null callback. The shown code writes
     * command only in the HR case, where it returns to STEP and sends no request.
     */
    public static void callNextCommand() {
        if(command==Command.STEP)
        {
            CommandsForLiteTracker.getSleep(null);
        }else if(command==Command.SLEEP)
        {
            CommandsForLiteTracker.getSpo2(null);
        }else if(command==Command.SPO2)
        {
            CommandsForLiteTracker.getExerciseData(null);
        }else if(command==Command.HR)
        {
            command=Command.STEP;
        }else if(command==Command.EXERCISE)
        {
            CommandsForLiteTracker.getHr(null);
        }
    }

    /**
     * Current position in the data chain, shared by all reply threads and read by both
     * callNextCommand and getArrayListData; it starts at STEP.
     */
    public static Command command = Command.STEP;

    /**
     * The declaration order does not set the chain order; callNextCommand does, and there EXERCISE
     * comes before HR.
     */
    public enum Command {
        STEP,SLEEP,SPO2,HR,EXERCISE
    }

    /**
     * Passes the band's goal settings straight to BLEUtil with the shared context.
     */
    public static void getTarget(Target target) {
        BLEUtil.getTarget(mContext, target);
    }

    /**
     * Stores one day of heart-rate samples. The log date is built from the record's year, month
     * and day with zero padding, so month 3 and day 7 give the suffix -03-07. A day before the
     * allowed sync window stores nothing, but the final record of the batch still schedules the
     * upload.
     */
    public static void addHeartRate(HealthHeartRate healthHeartRate, int index, int listSize) {

        List items = healthHeartRate.items;

        if (items != null && items.size() > 0) {
            String month;
            if (healthHeartRate.month < 10) {
                month = "0" + healthHeartRate.month;
            } else {
                month = healthHeartRate.month + "";
            }
            String day;
            if (healthHeartRate.day < 10) {
                day = "0" + healthHeartRate.day;
            } else {
                day = healthHeartRate.day + "";
            }
            String logDate = healthHeartRate.year + "-" + month + "-" + day;
            CommonMethods.printLog("e", "TrackerData:", "BeforeHeartData" + logDate);
            // Days up to and including the last sync date are skipped, because
            // isDataBeforeLastSyncDate is called here with n = 1.
            if (!isDataBeforeLastSyncDate(logDate, 1)) {
                CommonMethods.printLog("e", "TrackerData:", "AfterHeartData" + logDate);
                DateFormat dFormat = CustomDateFormat.getDateYyyyMmDdHhMmssSSS();
                for (int i = 0; i < items.size(); i++) {
                    HealthHeartRateItem item = (HealthHeartRateItem) items.get(i);
                    Date date = new Date();
                    // Sample times are seconds since the epoch and are scaled to milliseconds; the
                    // formatted creation time keeps milliseconds and is passed twice to the
                    // insert.
                    date.setTime(item.time*1000L);
                    Calendar calendar=Calendar.getInstance();
                    calendar.setTime(date);
                    String creationTime = dFormat.format(calendar.getTime());
                    int heartRate=item.hr;
                    // Overwritten for every sample, so after the loop it holds the time of the
                    // last sample in list order, not necessarily the latest one.
                    CommonMethods.saveStringPreferences(mContext, "key_last_heart_rate_timestamp", creationTime);
                    DatabaseHandler.getInstance(mContext).insertNewHeartRateRecord(mContext,creationTime,creationTime,logDate,heartRate,"","","new",false,"0");
                }
            }
            // Only the last element of the batch schedules the server upload, one second later on
            // the main thread; a last record with no samples schedules nothing, because this check
            // sits inside the non-empty branch.
            if (listSize ==index +1 ) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    ServerDatabaseHandler.getInstance(mContext).sendHeartRateToServer("band_data");
                }, 1000);
            }
        }
    }

    /**
     * Stores one band workout as an activity row with its heart-rate, step and pace analysis. Old
     * workouts and workouts already stored for the same start are skipped; otherwise the row is
     * inserted and an upload is attempted.
     */
    public static void addExercise(HealthActivity activity) {
        if (activity != null) {


            DateFormat timeDFormat = CustomDateFormat.getTimeHhMmss();
            DateFormat dateDFormat = CustomDateFormat.getDateYyyyMmDd();
            DateFormat dFormat = CustomDateFormat.getDateYyyyMmDdHhMmss();

            // Start and end are seconds since the epoch; the log date and the duplicate key are
            // both taken from the start time.
            long startTime = activity.startTime * 1000L;
            long endTime = activity.endTime * 1000L;

            String logStartTime = timeDFormat.format(new Date(startTime));
            String logEndTime = timeDFormat.format(new Date(endTime));
            String logDate = dateDFormat.format(new Date(startTime));

            CommonMethods.printLog("e", "TrackerData:", "BeforeExerciseData" + logDate);
            if (isDataBeforeLastSyncDate(logDate, 1)) {
                return;
            }

            // A workout already stored with the same start date and time is not inserted again, so
            // repeated syncs of the same data add no second row.
            if(DatabaseHandler.getInstance(mContext).isActivityExist(logDate+" "+logStartTime))
                return;

            CommonMethods.printLog("e", "TrackerData:", "AfterExerciseData" + logDate);
            ArrayList<PacePerKm> paceList = new ArrayList<>();
            List steps = activity.steps;
            List kms = activity.kms;
            // Total steps are the sum of the band's per-interval step entries.
            int stepTotal=0;
            for(int i=0;i<steps.size();i++)
            {
                HealthActivity.Step stepObj = (HealthActivity.Step)steps.get(i);

                stepTotal+=stepObj.step;
            }
            float pace = 0, speed = 0;
            float paceSum = 0;
            String firmWare = (String) CommonMethods.getPreferences(mContext, "firmwareVersion", 2);
            // For each kilometre, pace is space divided by 60 and speed is 60 over pace. A space
            // of 360 gives pace 6.0 and speed 10.0, and the stored pace, 60 over speed, is 6.0
            // again.
            for (int i = 0; i < kms.size(); i++) {
                HealthActivity.KmSpeed kmSpeed = (HealthActivity.KmSpeed) kms.get(i);
                pace = kmSpeed.space / 60.0f;
                speed = (1 * 60) / pace;
                PacePerKm paceperKM = new PacePerKm();
                paceperKM.setSpeed(speed);
                if (speed == 0) {
                    paceperKM.setPace(120.0f);
                } else {
                    paceperKM.setPace((1 * 60 / speed));
                }
                paceList.add(paceperKM);
                // paceSum tracks the lowest pace seen so far, the fastest kilometre, and speed is
                // recomputed from it; paces of 6.0 and then 5.0 leave paceSum at 5.0 and speed at
                // 12.0. With no kilometre entries both stay 0.
                if (paceSum == 0) {
                    paceSum = pace;
                } else {
                    if (paceSum > pace) {
                        paceSum = pace;
                    }
                }
                speed = 1 * 60 / paceSum;
            }
            // For the listed firmware version and band models the band's own maxSpeed is used
            // instead, divided by 100, and the max pace becomes 60 over that speed; maxSpeed 1200
            // gives speed 12.0 and pace 5.0.
            if(firmWare.equalsIgnoreCase("72.0.6") || CommonMethods.isSmartVitalLiteMaxBand(mContext) ||
                    CommonMethods.isSmartSpo2Band(mContext) ||
                    CommonMethods.isStreamTracker(mContext) ||
                    CommonMethods.isUltraTracker(mContext))
            {
                speed=activity.maxSpeed/100.0f;
                paceSum=1/speed*60;
            }
            int distance = activity.distance;   // meters
            int calorie = activity.calories;
            int time = activity.durations;      // seconds

            Exercise exercise=new Exercise();
            exercise.setId1(0);
            exercise.setId2(0);
            exercise.setSteps(stepTotal);
            exercise.setLogDate(logDate);
            exercise.setDateTime(dFormat.format(new Date(startTime)));
            // Calories use integer division by 10, so 123 becomes 12, and distance goes from
            // metres to kilometres, so 2500 becomes 2.5; time stays in seconds.
            exercise.setCalories(calorie/10);
            exercise.setDistance(distance/1000.0f);
            exercise.setTime(time);
            exercise.setHrValue(0);

            String exerciseHrData = getExerciseHrData(activity.hrs);
            ArrayList stepData=getExerciseStepsData(activity.steps);

            ArrayList<DerivedData> derivedList = new ArrayList<>();
            ArrayList<DataAnalysis> dataAnalysisList = new ArrayList<>();
            // setExerciseType also sets the type name on exercise, so it must run before
            // getExerciseType is read in the insert below. A null summary leaves the analysis
            // without summary data.
            SummaryData summaryData=setExerciseType(exercise, paceSum, speed, activity.type, activity);
            DataAnalysis dataAnalysis = new DataAnalysis();
            dataAnalysis.setStep(stepData);
            dataAnalysis.setPacePerKm(paceList);
            dataAnalysis.setGps(derivedList);
            if(summaryData!=null)
                dataAnalysis.setSummaryData(summaryData);
            dataAnalysisList.add(dataAnalysis);

            // Gson rejects NaN and infinite floats by default; this setting lets the analysis be
            // written even when a zero pace or a zero duration has made a speed infinite.
            GsonBuilder builder = new GsonBuilder();
            builder.serializeSpecialFloatingPointValues();
            String dataAnalysisString = builder.create().toJson(dataAnalysisList);
            String privacy = (String) CommonMethods.getPreferences(mContext, "privacy_activity", 2);
            String unit = (String) CommonMethods.getPreferences(mContext, "distanceLengthUnit", 2);
            // Duration is passed twice: once as whole minutes, truncated from seconds so 150
            // seconds give 2, and once as the raw seconds.
            DatabaseHandler.getInstance(mContext).insertLogNewActivityData(privacy, ProfileData.getUserId(mContext), exercise.getDateTime(), logDate, String.valueOf(exercise.getCalories()), exercise.getExerciseType(), logStartTime, logEndTime, (int) (exercise.getTime()/60.0f) + "", "", "", "", "", "", true, "band", exerciseHrData, "", dataAnalysisString, "", String.valueOf(exercise.getDistance()),
                    String.valueOf(exercise.getSteps()), time, unit, "", "", "", "");

            // The upload is attempted only when a network is available.
            if (CommonMethods.isNetworkAvailable(mContext))
                ServerDatabaseHandler.getInstance(mContext).sendManualActivityToServer("band");
        }
    }

    /**
     * Turns each step entry into its count as a string, keeping the band's order; an empty list
     * gives an empty result.
     */
    public static ArrayList getExerciseStepsData(List steps) {
        ArrayList stepsData=new ArrayList();
        for(int i=0;i<steps.size();i++)
        {
            HealthActivity.Step step = (HealthActivity.Step)steps.get(i);
            stepsData.add(String.valueOf(step.step));
        }

        return stepsData;
    }

    /**
     * Builds a JSON array string with one object per heart-rate entry holding its date, its full
     * timestamp and its value as a string; min is read as seconds since the epoch. An entry that
     * fails is logged and left out, and an empty list gives "[]".
     */
    public static String getExerciseHrData(List hrs) {
        JSONArray exerciseArray=new JSONArray();
        DateFormat format1 = CustomDateFormat.getDateYyyyMmDdHhMmss();
        DateFormat format2 = CustomDateFormat.getDateYyyyMmDd();
        for(int i=0;i<hrs.size();i++)
        {
            try {
                JSONObject exercise = new JSONObject();
                HealthActivity.Hr hrObj = (HealthActivity.Hr) hrs.get(i);
                String date1 = format1.format(new Date(hrObj.min*1000L));
                String date2 = format2.format(new Date(hrObj.min*1000L));
                String heartRate=String.valueOf(hrObj.hr);
                exercise.put("logDate",date2);
                exercise.put("createdTime",date1);
                exercise.put("heartRate",heartRate);
                exerciseArray.put(exercise);
            }catch (Exception e){
                CommonMethods.printStackTrace(e);
            }
        }
        return exerciseArray.toString();
    }

    /**
     * Maps the band's numeric type to a display name, with 6 and 16 both Yoga and any unlisted
     * number named Workout. A summary is built only for types 4 and below and for 11, 14 and 17;
     * every other type returns null with the name already set.
     */
    public static SummaryData setExerciseType(Exercise exercise, float pace, float speed, int type, HealthActivity activity) {
        switch (type) {
            case 1:
                exercise.setExerciseType("Outdoor Walking");
                break;
            case 2:
                exercise.setExerciseType("Indoor Walking");
                break;
            case 3:
                exercise.setExerciseType("Outdoor Running");
                break;
            case 4:
                exercise.setExerciseType("Indoor Running");
                break;
            case 5:
                exercise.setExerciseType("Cycling");
                break;
            case 6:
            case 16:
                exercise.setExerciseType("Yoga");
                break;
            case 7:
                exercise.setExerciseType("Spinning");
                break;
            case 8:
                exercise.setExerciseType("Rowing Machine");
                break;
            case 9:
                exercise.setExerciseType("Elliptical Machine");
                break;
            case 11:
                exercise.setExerciseType("Run");
                break;
            case 13:
                exercise.setExerciseType("Cycle");
                break;
            case 14:
                exercise.setExerciseType("Walk");
                break;
            case 15:
                exercise.setExerciseType("Cricket");
                break;
            case 17:
                exercise.setExerciseType("Climb");
                break;
            case 18:
                exercise.setExerciseType("Aerobics");
                break;
            case 19:
                exercise.setExerciseType("Basketball");
                break;
            case 20:
                exercise.setExerciseType("Badminton");
                break;
            case 21:
                exercise.setExerciseType("Soccer");
                break;
            case 22:
                exercise.setExerciseType("Dance");
                break;
            case 23:
                exercise.setExerciseType("Table Tennis");
                break;
            case 24:
                exercise.setExerciseType("Rope Jump");
                break;
            case 25:
                exercise.setExerciseType("Sit-ups");
                break;
            case 26:
                exercise.setExerciseType("Volleyball");
                break;
            case 27:
                exercise.setExerciseType("Tennis");
                break;
            case 28:
                exercise.setExerciseType("Meditation");
                break;
            default:
                exercise.setExerciseType("Workout");
                break;
        }

        if(type>4&&type!=11&&type!=14&&type!=17)
            return null;

        SummaryData summaryData=new SummaryData();
        // With zero distance an empty summary is returned. Otherwise average speed is kilometres
        // per hour, so 5 km over 1800 seconds gives 10.0, and average pace is its inverse, 0.1.
        // Zero time makes the speed infinite, which in turn gives pace 0.
        if (exercise.getDistance() != 0) {
            summaryData.setAvgSpeed(exercise.getDistance() / (exercise.getTime() / 3600.00f));
            if(summaryData.getAvgSpeed()==0) {
                summaryData.setAvgPace(0);
            } else {
                summaryData.setAvgPace(1.00f / summaryData.getAvgSpeed());
            }

            // Max speed and max pace come from addExercise, either the fastest kilometre or the
            // firmware override; stride length is the band's avgStepF.
            summaryData.setMaxSpeed(speed);
            summaryData.setMaxPace(pace);
            summaryData.setStrideLength(activity.avgStepF);
        }

        return summaryData;
    }


    /**
     * Stores one day of SpO2 readings. The log date is zero padded like the heart-rate date, days
     * before the sync window are skipped, and readings are inserted in one batch.
     */
    public static void addSpo2(HealthOxgenBlood healthOxgenBlood, int index, int listSize) {
        List items = healthOxgenBlood.items;
        ArrayList<SpO2Model> spo2Models = new ArrayList<>();

        if (items != null && items.size() > 0) {
            String month = healthOxgenBlood.month < 10 ? "0" + healthOxgenBlood.month : String.valueOf(healthOxgenBlood.month);
            String day = healthOxgenBlood.day < 10 ? "0" + healthOxgenBlood.day : String.valueOf(healthOxgenBlood.day);
            String logDate = healthOxgenBlood.year + "-" + month + "-" + day;
            CommonMethods.printLog("e", "TrackerData:", "BeforeSpo2Data" + logDate);
            if (!isDataBeforeLastSyncDate(logDate, 1)) {
                CommonMethods.printLog("e", "TrackerData:", "AfterSpo2Data" + logDate);

                DateFormat date = CustomDateFormat.getDateYyyyMmDdHhMmss();
                for (int i = 0; i < items.size(); i++) {
                    HealthOxgenBlood.Item item = (HealthOxgenBlood.Item) items.get(i);
                    Date d = new Date();
                    d.setTime(item.time * 1000L);
                    Calendar calendar=Calendar.getInstance();
                    calendar.setTime(d);
                    String dateTime = date.format(calendar.getTime());

                    int spO2Value=item.value;

                    SpO2Model spO2 = new SpO2Model();
                    spO2.setSpO2Value(spO2Value);
                    spO2.setCreatedTime(dateTime);
                    spO2.setActivityId(0);
                    spO2.setLogDate(logDate);
                    spO2.setStatus("new");

                    // A reading whose timestamp is already stored is dropped; the rest go to the
                    // database together, and the batch may be empty.
                    if (!DatabaseHandler.getInstance(mContext).isSpo2Exist(dateTime)) {
                        spo2Models.add(spO2);
                    }
                }
                DatabaseHandler.getInstance(mContext).insertSpO2Log(spo2Models);
            }

            // After the last element of the batch, and only with a network, the readings returned
            // by getUploadedSpO2Data are written as JSON to the table_spo2 file. As with heart
            // rate, this check sits inside the non-empty branch.
            if (listSize == index + 1) {
                if (CommonMethods.isNetworkAvailable(mContext)) {
                    ArrayList<SpO2Model> spO2Models = DatabaseHandler.getInstance(mContext).getUploadedSpO2Data();
                    if (spO2Models.size() > 0) {
                        String spo2ToJson = new Gson().toJson(spO2Models);
                        CommonMethods.writeToFile(mContext, spo2ToJson, "table_spo2");
                    }
                }
            }
        }
    }



    /**
     * Stores sleep sessions as 15-minute slots. Each session's start and end fields are zero
     * padded into dates and timestamps with seconds fixed at 00, and a session starting before the
     * sync window is skipped on its own.
     */
    public static void addSleep(ArrayList list) {
        if (list != null && list.size() > 0) {

            DateFormat date = CustomDateFormat.getDateYyyyMmDdHhMmss();
            SyncManager syncManager = new SyncManager(mContext);
            for (int i = 0; i < list.size(); i++) {
                HealthSleep healthSleep = (HealthSleep) list.get(i);
                String sd, sm, sy, sh, smin, ed, em, ey, eh, emin;
                if (healthSleep.sDay < 10) sd = "0" + healthSleep.sDay;
                else sd = healthSleep.sDay + "";
                if (healthSleep.sMonth < 10) sm = "0" + healthSleep.sMonth;
                else sm = healthSleep.sMonth + "";
                if (healthSleep.sYear < 10) sy = "0" + healthSleep.sYear;
                else sy = healthSleep.sYear + "";
                if (healthSleep.sHour < 10) sh = "0" + healthSleep.sHour;
                else sh = healthSleep.sHour + "";
                if (healthSleep.sMinute < 10) smin = "0" + healthSleep.sMinute;
                else smin = healthSleep.sMinute + "";
                if (healthSleep.eDay < 10) ed = "0" + healthSleep.eDay;
                else ed = "" + healthSleep.eDay;
                if (healthSleep.eMonth < 10) em = "0" + healthSleep.eMonth;
                else em = "" + healthSleep.eMonth;
                if (healthSleep.eYear < 10) ey = "0" + healthSleep.eYear;
                else ey = healthSleep.eYear + "";
                if (healthSleep.eHour < 10) eh = "0" + healthSleep.eHour;
                else eh = healthSleep.eHour + "";
                if (healthSleep.eMinute < 10) emin = "0" + healthSleep.eMinute;
                else emin = healthSleep.eMinute + "";

                String logEndDate = ey + "-" + em + "-" + ed;
                String logStartDate = sy + "-" + sm + "-" + sd;
                String logStartTime = sy + "-" + sm + "-" + sd + " " + sh + ":" + smin + ":00";
                String logEndTime = ey + "-" + em + "-" + ed + " " + eh + ":" + emin + ":00";

                CommonMethods.printLog("e", "TrackerData:", "BeforeSleepData" + logStartDate);
                // An old record is skipped on its own. Later records in this list are still
                // checked and stored.
                if (isDataBeforeLastSyncDate(logStartDate, 1)) {
                    continue;
                }
                CommonMethods.printLog("e", "TrackerData:", "AfterSleepData" + logStartDate);

                // Makes sure a day record exists for both the start and the end date before slots
                // are written; a failure here is logged and the slots are still written.
                try {

                    // Dates are reformatted with a fixed English locale, so the lookup key uses
                    // ASCII digits whatever the device locale is.
                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                    String formattedDate = s.format(DateTimeUtils.convertStringToDate(logStartDate, "yyyy-MM-dd"));

                    boolean isExist = syncManager.isTodaysRecordCycleExistIntoDB(formattedDate);

                    if (!isExist) {
                        syncManager.writePhoneSensorDataIntoDB(CommonMethods.saveInitialData(mContext, logStartDate));
                    }

                     s = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                     formattedDate = s.format(DateTimeUtils.convertStringToDate(logEndDate, "yyyy-MM-dd"));

                     isExist = syncManager.isTodaysRecordCycleExistIntoDB(formattedDate);

                    if (!isExist) {
                        syncManager.writePhoneSensorDataIntoDB(CommonMethods.saveInitialData(mContext, logEndDate));
                    }

                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

                // Only the end date is flagged for new data.
                DatabaseHandler.getInstance(mContext).updateDataNewForDate(logEndDate);

                List items = healthSleep.items;

                // Each sleep segment is stored in 15-minute slots; the remainder goes into the last slot
                for (int j = 0; j < items.size(); j++) {
                    HealthSleep.Item item = (HealthSleep.Item) items.get(j);

                    // Example: 40 minutes in state 2 give count 2 and reminder 10, so two
                    // light-sleep slots of 15 and 25 minutes are written. 10 minutes take the else
                    // branch as one slot of 10, and 0 minutes write an empty slot.
                    int min = item.time;
                    int count = min / 15;
                    int reminder = min % 15;
                    if (count > 0) {
                        for (int k = 0; k < count; k++) {
                            int offset = CommonMethods.getHeartRateOffsetValue(logStartTime,15);
                            int l1 = 0, l2 = 0, l3 = 0, l4 = 0, l5 = 0, l6 = 0, l7 = 0, l8 = 0, l9 = 0, l10 = 0;
                            // States 1 and 6 fill the almost-awake column, 2 light, 3 deep and 12
                            // REM, each with its own value in the S1 to S8 fields; any other state
                            // writes a slot with all zeros.
                            switch (item.state) {
                                case 1:
                                case 6:
                                    l4 = 15 + (k == count - 1 ? reminder : 0);
                                    l5 = l6 = l7 = l8 = l9 = l10 = 7;
                                    break;
                                case 2:
                                    l1 = 15 + (k == count - 1 ? reminder : 0);
                                    l5 = l6 = l7 = l8 = l9 = l10 = 4;
                                    break;
                                case 3:
                                    l2 = 15 + (k == count - 1 ? reminder : 0);
                                    l5 = l6 = l7 = l8 = l9 = l10 = 1;
                                    break;
                                case 12:
                                    l3 = 15 + (k == count - 1 ? reminder : 0);
                                    l5 = l6 = l7 = l8 = l9 = l10 = 6;
                                    break;
                            }
                            MyDeviceActivity myDeviceLog = new MyDeviceActivity();
                            myDeviceLog.setCreatedTime(date.format(new Date()));
                            myDeviceLog.setLightSleep(l1);
                            myDeviceLog.setOffset(offset);
                            myDeviceLog.setDeepSleep(l2);
                            myDeviceLog.setRemSleep(l3);
                            myDeviceLog.setAlmostAwake(l4);
                            myDeviceLog.setActivityType("2");
                            // Only the first slot of the first segment carries the session start,
                            // and only the last slot of the last segment carries the end.
                            if(j==0&&k==0)
                                myDeviceLog.setStartTime(logStartTime);
                            if(j==items.size()-1&&k==count-1)
                                myDeviceLog.setEndTime(logEndTime);
                            myDeviceLog.setYear(healthSleep.eYear);
                            // Year comes from the end fields and month from the start fields.
                            myDeviceLog.setMonth(healthSleep.sMonth);
                            myDeviceLog.setStatus("new");
                            myDeviceLog.setS1(l5);
                            myDeviceLog.setS2(l6);
                            myDeviceLog.setS3(l7);
                            myDeviceLog.setS4(l8);
                            myDeviceLog.setS5(l9);
                            myDeviceLog.setS6(l10);
                            myDeviceLog.setS7(l5);
                            myDeviceLog.setS8(l6);

                            // Each slot is written under the date of its current start time and
                            // the offset that getHeartRateOffsetValue gives for a 15-minute step.
                            DatabaseHandler.getInstance(mContext).updateSleepData(myDeviceLog, DateTimeUtils.formatDate(logStartTime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"),offset);


                            // The clock moves by 15 minutes per written slot, so a 40-minute
                            // segment advances it by 30.
                            logStartTime = DateTimeUtils.addMinutsInDate(logStartTime,15,"yyyy-MM-dd HH:mm:ss");
                        }
                    } else {
                        int offset = CommonMethods.getHeartRateOffsetValue(logStartTime,15);
                        int l1 = 0, l2 = 0, l3 = 0, l4 = 0, l5 = 0, l6 = 0, l7 = 0, l8 = 0, l9 = 0, l10 = 0;
                        switch (item.state) {
                            case 1:
                            case 6:
                                l4 = reminder;
                                l5 = l6 = l7 = l8 = l9 = l10 = 7;
                                break;
                            case 2:
                                l1 = reminder;
                                l5=l6=l7=l8=l9=l10=4;
                                break;
                            case 3:
                                l2 = reminder;
                                l5=l6=l7=l8=l9=l10=1;
                                break;
                            case 12:
                                l3 = reminder;
                                l5=l6=l7=l8=l9=l10=6;
                                break;
                        }
                        MyDeviceActivity myDeviceLog = new MyDeviceActivity();
                        myDeviceLog.setCreatedTime(date.format(new Date()));
                        myDeviceLog.setLightSleep(l1);
                        myDeviceLog.setOffset(offset);
                        if(j==0)
                            myDeviceLog.setStartTime(logStartTime);
                        if(j==items.size()-1)
                            myDeviceLog.setEndTime(logEndTime);
                        myDeviceLog.setDeepSleep(l2);
                        myDeviceLog.setRemSleep(l3);
                        myDeviceLog.setAlmostAwake(l4);
                        myDeviceLog.setActivityType("2");
                        myDeviceLog.setYear(healthSleep.eYear);
                        myDeviceLog.setMonth(healthSleep.sMonth);
                        myDeviceLog.setStatus("new");
                        myDeviceLog.setS1(l5);
                        myDeviceLog.setS2(l6);
                        myDeviceLog.setS3(l7);
                        myDeviceLog.setS4(l8);
                        myDeviceLog.setS5(l9);
                        myDeviceLog.setS6(l10);
                        myDeviceLog.setS7(l5);
                        myDeviceLog.setS8(l6);


                        DatabaseHandler.getInstance(mContext).updateSleepData(myDeviceLog, DateTimeUtils.formatDate(logStartTime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"), offset);

                        logStartTime = DateTimeUtils.addMinutsInDate(logStartTime,15,"yyyy-MM-dd HH:mm:ss");
                    }


                }

            }
        }
    }


    /**
     * Stores one day of hourly step data: detail slots per hour, then the day's totals in the
     * cumulative table, then the step-habit check. Days before the sync window are skipped.
     */
    public static void addStepsToCummulitiveTable(HealthSport healthSport) {


        SyncManager syncManager = new SyncManager(mContext);

        ArrayList<StepHabitCheck> stepHabitChecks = new ArrayList<>();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        List items = healthSport.items;
        String month;
        if (healthSport.month < 10) {
            month = "0" + healthSport.month;
        } else {
            month = healthSport.month + "";
        }
        String day;
        if (healthSport.day < 10) {
            day = "0" + healthSport.day;
        } else {
            day = healthSport.day + "";
        }
        String logDate = healthSport.year + "-" + month + "-" + day;
        // Running hour stamp for the detail slots, starting at midnight of the log date.
        String date = healthSport.year + "-" + month + "-" + day + " 00:00:00";

        CommonMethods.printLog("e", "TrackerData:", "BeforeStepsData" + logDate);
        if (isDataBeforeLastSyncDate(logDate, 1)) {
            return;
        }
        CommonMethods.printLog("e", "TrackerData:", "AfterStepsData" + logDate);


        try {


            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            String formattedDate = s.format(DateTimeUtils.convertStringToDate(logDate, "yyyy-MM-dd"));

            boolean isExist = syncManager.isTodaysRecordCycleExistIntoDB(formattedDate);

            if (!isExist) {
                syncManager.writePhoneSensorDataIntoDB(CommonMethods.saveInitialData(mContext, logDate));
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        // The day is flagged for new data even when the record has no items.
        DatabaseHandler.getInstance(mContext).updateDataNewForDate(logDate);

        if (items != null && items.size() > 0) {
            int totalSetp = 0;
            int totalCal = 0;
            int totalDis = 0;


            // Items are hourly: each one advances date by 60 minutes, so item 13 is written for
            // 13:00. Hours with zero steps are left out of the detail table but still count toward
            // the totals.
            for (int i = 0; i < items.size(); i++) {
                HealthSportItem hrItem = (HealthSportItem) items.get(i);
                int step = hrItem.step;
                totalSetp = totalSetp + step;
                // Distance and calories are truncated to int for each item as they are added.
                totalDis = (int) (totalDis + hrItem.distance);
                totalCal = (int) (totalCal + hrItem.calorie);

                if (step != 0) {
                    addStepsInDetailSteps(logDate, date, step, (int) (hrItem.calorie), (int) (hrItem.distance));
                }

                date = DateTimeUtils.addMinutsInDate(date,60,"yyyy-MM-dd HH:mm:ss");

            }


            ContentValues values = new ContentValues();
            values.put("type", "galridex");
            values.put("totalSteps", totalSetp);
            values.put("cumulativeSteps", totalSetp);
            values.put("totalCalories", totalCal);
            values.put("totalActiveTime", 0);
            // Total distance is stored with integer division by 10, so 1234 becomes 123; total
            // active time is always 0 here.
            values.put("totalDistance", totalDis/10);

            values.put("logDate", logDate);
            values.put("userId", ProfileData.getUserId(mContext));
            values.put("totalFitSteps", DatabaseHandler.getInstance(mContext).getFitSteps(logDate));
            values.put("status", "new");

            Date d = DateTimeUtils.convertStringToDate(logDate, "yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(d.getTime());

            DatabaseHandler.getInstance(mContext).activeTimeInsert(values, d, cal, totalSetp);

            // Only a day that passes the subscription date check is added to the habit list, which
            // holds at most this one day; the habit check is called even when the list is empty.
            if (CommonMethods.getSubscriptionDateDiff(mContext, cal)) {
                StepHabitCheck stepHabitCheckItem = new StepHabitCheck();
                stepHabitCheckItem.setDate(formatter.format(d));
                stepHabitCheckItem.setSteps(totalSetp);
                stepHabitChecks.add(stepHabitCheckItem);
            }

            // Check for step habit
            CommonApiCalls.checkForStepHabitCheck(mContext, stepHabitChecks);


        }

    }

    /**
     * Returns true when logDate falls before the last sync date moved forward by n days. With n =
     * 1 and a last sync on day D, data for D and earlier counts as old and D + 1 onward is kept.
     * Both dates are parsed to midnight of their day; a parse failure is logged and leaves that
     * date at the moment it was created.
     */
    public static boolean isDataBeforeLastSyncDate(String logDate, int n) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String lastSyncDate = CommonMethods.getBandLastSyncDate(mContext);

        lastSyncDate = DateTimeUtils.addDaysInDateString(lastSyncDate, n, "yyyy-MM-dd");


        Date minDate = new Date();
        Date maxDate = new Date();
        try {
            minDate = formatter.parse(lastSyncDate);
            maxDate = formatter.parse(logDate);

        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }

        return maxDate.before(minDate);
    }

    /**
     * Spreads one hour's steps over its four quarter-hour slots, numbered from the hour times 4;
     * the last slot also takes the remainder. Example: 10 steps at hour 13 give 2, 2, 2 and 4 in
     * slots 52 to 55.
     */
    public static void addStepsInDetailSteps(String date, String dateTime, int step, int cal, int distance) {

        String hrs = DateTimeUtils.formatDate(dateTime,"yyyy-MM-dd HH:mm:ss","HH");


        CommonMethods.printLog("e", "Hours", hrs + "");
        int steps = 0;
        int remainderSteps = 0;
        steps = step / 4;
        remainderSteps = step % 4;
        int initialSlot = Integer.parseInt(hrs) * 4;
        for (int i = 0; i < 4; i++) {

            long currentSteps = 0;
            if (i == 3) {
                currentSteps = steps + remainderSteps;
            } else {
                currentSteps = steps;
            }

            DatabaseHandler.getInstance(mContext).saveSVLiteAllStepIntoDB(mContext.getApplicationContext(), currentSteps,
                    date, initialSlot, "new");

            initialSlot++;

        }
    }

    /**
     * Player for the find-my-phone sound, shared between calls; null when nothing has been created
     * or after the stop path.
     */
    public static MediaPlayer mMediaPlayer;
    /**
     * Set when playback starts and cleared on completion or stop; while it is true, a new start
     * request is ignored.
     */
    public static boolean isPlaying;
    /**
     * Type 1 plays the bundled findmyphone.mp3 once on the ring stream; any other type stops and
     * releases the player. Uses its own context parameter, which shadows the static field of the
     * same name.
     */
    public static void findMyPhone(Context mContext, int type)
    {
        if(type==1)
        {
            if (!isPlaying)
                mMediaPlayer = new MediaPlayer();

            try{
                if (!isPlaying) {
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

                    AssetFileDescriptor afd = mContext.getAssets().openFd("findmyphone.mp3");
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    AudioManager audioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);


                    // Before playback the ringer is forced to normal mode, the speakerphone turned
                    // on and the ring volume set to its maximum, so the sound is heard even in
                    // silent or vibrate mode.
                    if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }

                    audioManager.setSpeakerphoneOn(true);
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, maxVolume, 0);

                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);

                    // Preparation is asynchronous and playback starts in the prepared listener,
                    // which is also where isPlaying becomes true, so a second request before that
                    // point creates a new player.
                    mMediaPlayer.prepareAsync();
                    mMediaPlayer.setLooping(false);

                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (mMediaPlayer != null) {

                                mMediaPlayer.start();
                                isPlaying = true;
                            }
                        }
                    });

                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                mMediaPlayer.stop();
                                mMediaPlayer.reset();
                                mMediaPlayer.release();
                                mMediaPlayer = null;
                            }
                            isPlaying = false;
                        }
                    });
                }
            }catch (Exception e)
            {
                CommonMethods.printStackTrace(e);
            }
        }else {
            // Stop path: listeners are removed before release so that no callback touches the
            // released player, and the field is cleared.
            if (mMediaPlayer != null) {
                mMediaPlayer.setOnCompletionListener(null);
                mMediaPlayer.setOnPreparedListener(null);
                mMediaPlayer.release();
                mMediaPlayer = null;

            }
            isPlaying = false;
        }
    }


    /**
     * Last notification settings received from the band, edited and sent back in
     * readCommandResponse.
     */
    public static MsgState msgState;


    /**
     * Raises flags on state for each saved app. A fixed set of package names each map to a
     * dedicated flag, several names can share one flag, and a null or unknown package raises
     * other. Flags are only ever set to true, and a null list leaves state unchanged.
     */
    public static void setSpecificAppNotificationStatus(MsgState state) {

        ArrayList<AppModel> appModelList = getAppList();

        if(appModelList!=null)
        {
            for (int i = 0; i < appModelList.size(); i++) {
                if(appModelList.get(i).getPackageName()==null)
                {
                    state.other = true;
                }else {
                     switch (appModelList.get(i).getPackageName())
                     {
                         case "com.whatsapp":
                             state.whatsapp = true;
                             break;
                         case "com.facebook.katana":
                         case "com.facebook.orca":
                         case "com.facebook.mlite":
                         case "com.facebook.lite":
                             state.facebook = true;
                             break;
                         case "com.google.android.gm":
                             state.gmail = true;
                             break;
                         case "com.google.android.youtube":
                             state.youtube = true;
                             break;
                         case "com.twitter.android":
                             state.twitter = true;
                             break;
                         case "com.instagram.lite":
                         case "com.instagram.android":
                             state.instargram = true;
                             break;
                         case "com.linkedin.android":
                             state.linkedin = true;
                             break;
                         case "com.branoza.GalriDex":
                             state.GALRIDEX = true;
                             break;
                         default:
                             state.other = true;
                     }
                }
            }
        }
    }
    /**
     * Reads the saved list of enabled apps stored under enable_app_list in Apps; the result can be
     * null, which the caller checks.
     */
    public static ArrayList getAppList()
    {
        ArrayList arrayList =  (ArrayList<AppModel>) CommonMethods.deserialize(mContext, "enable_app_list",
                "Apps");
        return arrayList;
    }

}
