/*
 * Turns band, scale and upload events into Android Intents and delivers them to the rest of the
 * app. Every method is static and most build a fresh Intent on each call. Most methods go through
 * LocalBroadcastManager, which reaches only receivers registered with it in this process. Some
 * instead call context.sendBroadcast after setPackage, which limits a system broadcast to this
 * app's own package, so each receiver must be registered the matching way. The three
 * sendBleCommand methods build a "bleResponse" intent and pass it to broadcastUpdate, which posts
 * it on RxBus instead of broadcasting it. A few methods also write the latest values to shared
 * preferences through CommonMethods.
 */
package com.branoza.bluetoothplugin;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.Util.CommandSend;
import com.dormevo.smartVital_firmware.RxBus;
import com.branoza.models.SendCmdState;
import com.branoza.models.SendData;
import com.teldazo.bean.DontDisturb;
import com.teldazo.bean.MsgState;
import com.teldazo.bean.ScreenLight;
import com.teldazo.bean.Target;
import com.teldazo.bean.Water;
import com.peldadex.sdks.bean.scale.ScaleMeasureResult;
import com.google.gson.Gson;
import com.galridex.constants.FilesPreSignedUrl;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.CardCommon;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 外部操作通信的方法都在该类中
 *
 */
public abstract class BLEUtil {

    /**
     * Sends the status text as a local broadcast only; unlike sendSyncStatus it writes nothing to
     * preferences, so the stored "bandStatus" is left unchanged.
     */
    public static void sendBandStatus(Context context, String bandStatus){
        Intent intent = new Intent();
        intent.setAction("galridex_bandStatus");
        intent.putExtra("bandStatus", bandStatus);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }


    /**
     * Has no extras, so receivers learn only that the event happened. updateWristMode uses
     * "ACTION_WRIST_MODE", and actions match case-sensitively, so a receiver registered for one of
     * the two strings never gets the other.
     */
    public static void sendWristStatus(Context context){
        Intent intent = new Intent();
        intent.setAction("action_wrist_mode");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Sends no extras, so receivers get only the signal.
     */
    public static void sendWomenApiResult(Context context){
        Intent intent = new Intent();
        intent.setAction("ValbeTorAPI");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }


    /**
     * 发送电量
     *
     * @param context  上下文
     * @param battStatus 电量
     */
    public static void sendBattStatus(Context context, int battStatus) {
        Intent intent = new Intent();
        intent.setAction("galridex_batteryStatus");
        intent.putExtra("battStatus", battStatus);
        // A null context skips both the broadcast and the saved level, and the intent built above
        // is dropped. With a context, the level is stored under "battStatus" only after the
        // broadcast call.
        if (null != context){
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
            CommonMethods.saveIntPreferences(context, "battStatus", battStatus);
        }
    }

    /**
     * 发送同步状态的广播
     * @param context 上下文
     * @param status 状态
     * @param progress 状态码
     */
    public static void sendSyncStatus(Context context, String status, int progress) {
        Intent intent = new Intent();
        intent.setAction("galridex_syncStatus");
        intent.putExtra("status", status);
        intent.putExtra("progress", progress);
        // The status text is saved twice, under "bandStatus" and "syncStatus", and progress under
        // "progress", so readers of either status key see the latest value. The context is used
        // here with no null check, so it must be non-null.
        CommonMethods.saveStringPreferences(context,"bandStatus", status);
        CommonMethods.printLog("e","Connection", ""+status);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        CommonMethods.saveStringPreferences(context, "syncStatus", status);
        CommonMethods.saveIntPreferences(context, "progress", progress);
    }

    /**
     * 发送实时数据
     * @param steps 步数
     * @param calories 卡路里
     * @param distance 距离
     * @param hr 心率
     */
    public static void sendRealTimeSteps(Context context, int steps, int calories, int distance, int hr) {
        Intent intent = new Intent();
        intent.setAction("galridex_realTimeSteps");
        intent.putExtra("steps", steps);
        intent.putExtra("calories", calories);
        intent.putExtra("distance", distance);
        intent.putExtra("hr", hr);
        intent.putExtra("realTimeData", "realTimeData");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        // After the broadcast, steps, calories and heart rate, but not distance, are also passed
        // to CommonMethods.sendDataToFirebase.
        CommonMethods.sendDataToFirebase(context, steps,calories,hr);
    }


    /**
     * send real time activity data
     * @param context context
     * @param hr current heart rate
     * @param step current steps
     * @param cal current calories
     * @param distance current distance
     */
    public static void sendRealTimeActivityData(Context context, int hr, int step, float cal, float distance) {
        // Calories and distance travel as floats, and heart rate is keyed "heart" rather than "hr"
        // as in sendRealTimeSteps. Receivers must read them with getFloatExtra and the "heart"
        // key, or they get default values.
        Intent intent = new Intent();
        // setPackage limits this system broadcast to the app's own package. Because it goes
        // through context.sendBroadcast, receivers registered only with LocalBroadcastManager
        // never see it.
        intent.setPackage(context.getPackageName());
        intent.setAction("galridex_realTimeData");
        intent.putExtra("steps", step);
        intent.putExtra("calories", cal);
        intent.putExtra("distance", distance);
        intent.putExtra("heart", hr);
        intent.putExtra("realTimeData", "realTimeData");
        context.sendBroadcast(intent);
    }

    /**
     * stop activity
     * @param context context
     */
    public static void stopActivity(Context context) {
        // A package-scoped system broadcast with no extras.
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("galridex_stopActivity");
        context.sendBroadcast(intent);
    }

    /**
     * 发送下载数据的显示
     * @param context 上下文
     * @param isDownLoading isDownLoading
     */
    public static void sendDownloadStatus(Context context, boolean isDownLoading) {
        // Shares the "downLoadStatus" action with the no-argument overload below. Only this one
        // adds isDownLoading, so receivers should read it with a default to cover the other
        // sender.
        Intent intent = new Intent();
        intent.setAction("downLoadStatus");
        intent.putExtra("isDownLoading", isDownLoading);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 更新步数
     * @param context 上下文
     * @param steps steps
     * @param calories calories
     * @param distance distance
     */
    public static void sendUpdateSteps(Context context, int steps, int calories, int distance) {
        Intent intent = new Intent();
        intent.setAction("galridex_updateSteps");
        intent.putExtra("steps", steps);
        intent.putExtra("calories", calories);
        intent.putExtra("distance", distance);
        // Only the presence of this extra carries meaning; it is always the same literal string.
        intent.putExtra("syncData", "syncData");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * report band connecting status and request the device search UI
     * @param context
     */
    public static void searchDevicesUI(Context context) {
        // The band status broadcast is sent first and the search UI request second, each as its
        // own local broadcast.
        BLEUtil.sendBandStatus(context,"GalriDex band connecting");
        Intent intent = new Intent();
        intent.setAction("galridex_searchDevicesUI");
        intent.putExtra("searchDevices", "searchDevices");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * send broadcast to sync with the band
     * @param context context
     */
    public static void syncWithBand(Context context) {
        Intent intent = new Intent();
        intent.setAction("galridex_syncWithBand");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        // The log flag is set through CardCommon only after the broadcast call returns.
        CardCommon.setLogFlag(context, 1024);
    }

    /**
     * send broadcast marking the first band sync
     * @param context context
     */
    public static void updateIsFirstTimeBandSync(Context context) {
        Intent intent = new Intent();
        intent.setAction("galridex_updateIsFirstTimeBandSync");
        // The flag is always true; this method cannot report false.
        intent.putExtra("IsFirstTimeBandSync", true);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * send notification mode broadcast
     * @param context
     */
    public static void notificationMode(Context context) {
        Intent intent = new Intent();
        intent.setAction("galridex_notificationMode");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * macId is passed through unchecked, so a null value is still sent.
     */
    public static void checkBandAvailability(Context context, String macId) {
        Intent intent = new Intent();
        intent.setAction("galridex_checkBandAvailability");
        intent.putExtra("macId", macId);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Differs from searchBandActivityNoDeviceNotFound only in its action string. Receivers choose
     * which outcome they handle by registering for one of the two.
     */
    public static void searchBandActivityDeviceNotFoundUIChanges(Context context) {
        Intent intent = new Intent();
        intent.setAction("galridex_deviceNotFound");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void searchBandActivityNoDeviceNotFound(Context context) {
        Intent intent = new Intent();
        intent.setAction("galridex_no_device_Found");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void uniqueIdFound(Context context, String uniqueId) {
        Intent intent = new Intent();
        intent.setAction("galridex_unique_id_Found");
        intent.putExtra("uniqueId", uniqueId);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Carries both the message text and the MAC id, so one receiver gets both values from a single
     * intent.
     */
    public static void searchBandActivityBandFound(Context context, String msg, String macId) {
        Intent intent = new Intent();
        intent.setAction("galridex_bandFound");
        intent.putExtra("msg", msg);
        intent.putExtra("macId", macId);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendDownloadStatus(Context context) {
        // Writes "downLoadStatus" as the saved sync status before broadcasting, which overwrites
        // whatever sendSyncStatus stored under "syncStatus". Unlike the boolean overload, it adds
        // no isDownLoading extra.
        CommonMethods.saveStringPreferences(context, "syncStatus", "downLoadStatus");
        Intent intent = new Intent();
        intent.setAction("downLoadStatus");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void updateRealTimeMotionSensor(Context context, int stepCount, int minutes, int calculateDistance) {
        Intent intent = new Intent();
        intent.setAction("galridex_realTimeMotionSteps");
        // Extras reuse the step broadcast keys: stepCount goes under "steps", minutes under
        // "calories" and calculateDistance under "distance".
        intent.putExtra("steps", stepCount);
        intent.putExtra("calories", minutes);
        intent.putExtra("distance", calculateDistance);
        // A null context drops the broadcast silently.
        if (context != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * tell UI of bluetooth turn on/off status
     * @param context
     * @param action
     */
    public static void sendBluetoothStatus(Context context, String action) {
        // The caller supplies the action string, so receivers must register for exactly that
        // string. askBTPermission below has the same body.
        Intent intent = new Intent();
        intent.setAction(action);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * ask bluetooth permission
     * @param context context
     * @param action actionFinished
     */
    public static void askBTPermission(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * This one is a package-scoped system broadcast, while bondRequestSent is local. A receiver
     * that wants both bond events must register in both ways.
     */
    public static void bondRequestReceived(Context context) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("galridex_bond_request_received");
        context.sendBroadcast(intent);
    }

    public static void bondRequestSent(Context context) {
        Intent intent = new Intent();
        intent.setAction("galridex_bond_request_sent");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * cancel handler
     * @param context
     */
    public static void cancelHandler(Context context) {
        Intent intent = new Intent();
        intent.setAction("galridex_cancel_handler");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * send inactivity alerts as json
     */
    public static void readInactiveAlarmsBroadcast(Context context, JSONObject jsonObject) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("galridex_read_inactivity_alerts");
        // The JSON object is turned into a string with Gson and sent under the inactivity key, so
        // receivers parse it from text.
        intent.putExtra("galridex_key_inactivity_json", new Gson().toJson(jsonObject));
        context.sendBroadcast(intent);
    }

    /**
     * 获取显示模式
     * @param context
     * @param displayMode
     */
    public static void getDisplayMode(Context context, String displayMode) {
        // Broadcasts the mode string it is given and reads nothing itself; getDistanceMode and
        // getTimeMode below follow the same pattern.
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("get_display_mode");
        intent.putExtra("key_display_mode", displayMode);
        context.sendBroadcast(intent);
    }

    /**
     * 获取设备信息
     * @param context
     */
    public static void getDeviceInfo(Context context) {
        Intent intent = new Intent();	//broadcast the device info read
        intent.setPackage(context.getPackageName());
        intent.setAction("get_device_info");
        context.sendBroadcast(intent);
    }

    /**
     * 获取个人信息
     * @param context
     */
    public static void getPersonalInfo(Context context) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("action_get_personal_info");
        context.sendBroadcast(intent);
    }

    /**
     * 获取距离模式
     * @param context
     * @param distanceLengthUnit
     */
    public static void getDistanceMode(Context context, String distanceLengthUnit) {
        // A package-scoped broadcast of the caller's distance unit string.
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("get_distance_mode");
        intent.putExtra("distanceLengthUnit", distanceLengthUnit);
        context.sendBroadcast(intent);
    }

    /**
     * 获取时间模式
     * @param context
     * @param timeFormatUnit
     */
    public static void getTimeMode(Context context, String timeFormatUnit) {
        // A package-scoped broadcast of the caller's time format string.
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("get_time_mode");
        intent.putExtra("timeFormatUnit", timeFormatUnit);
        context.sendBroadcast(intent);
    }

    /**
     * found 96 records successfully
     */
    public static void found96RecordsSuccess(Context context, ArrayList activityDataBeanList, Date respDate) {
        Intent intent = new Intent();
        intent.setAction("galridex_found_96_reords_success");
        // The failed variant below reuses the same date key under a different action and sends no
        // list. Receivers can therefore read the date the same way for both outcomes.
        intent.putExtra("galridex_found_96_records_activities", activityDataBeanList);
        intent.putExtra("galridex_found_96_records_date", respDate);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * found 96 records failed
     */
    public static void found96RecordsFailed(Context context, Date respDate) {
        Intent intent = new Intent();
        intent.setAction("galridex_found_96_reords_failed");
        intent.putExtra("galridex_found_96_records_date", respDate);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 读取闹钟
     * @param context
     * @param jsonArray
     */
    public static void readAlarmsBroadcast(Context context, JSONArray jsonArray) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("galridex_read_alarms");
        // JSONArray.toString gives JSON text. A null jsonArray throws here, before any broadcast
        // is sent.
        intent.putExtra("galridex_key_alarms_json_array", jsonArray.toString());
        context.sendBroadcast(intent);
    }

    /**
     * 发送实时心率数据
     * @param context 上下文
     * @param hr 设置心率
     */
    public static void sendRealTimeHeartRateData(Context context, int hr) {
        Intent intent = new Intent();
        intent.setAction("action_real_time_heart_rate");
        // The heart rate is an int extra; the mode variant below uses its own action and key.
        intent.putExtra("key_real_time_heart_rate", hr);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 发送实时心率模式
     * @param context
     * @param realTimeHeartRateMode
     */
    public static void sendRealTimeHeartRateMode(Context context, int realTimeHeartRateMode) {
        Intent intent = new Intent();
        intent.setAction("action_real_time_heart_rate_mode");
        intent.putExtra("key_real_time_heart_rate_mode", realTimeHeartRateMode);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 显示血压数值
     * @param context
     * @param diaMin 舒张压最小值
     * @param diaMax 舒张压最大值
     * @param sysMin 收缩压最小值
     * @param sysMax 收缩压最大值
     */
    public static void sendBpData(Context context, int diaMin, int diaMax, int sysMin, int sysMax) {
        // The four limits are sent as separate int extras exactly as given, with no check that
        // each minimum is at most its maximum.
        Intent intent = new Intent();
        intent.setAction("broadcast_show_bp_popup");
        intent.putExtra("diaMin", diaMin);
        intent.putExtra("diaMax", diaMax);
        intent.putExtra("sysMin", sysMin);
        intent.putExtra("sysMax", sysMax);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 获取心率记录
     * @param context
     */
    public static void getNextHundredHeartRates(Context context) {
        // A package-scoped request with no extras; receivers learn only that the next batch is
        // wanted.
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("action_fetch_next_hundred_heart_rates");
        context.sendBroadcast(intent);
    }

    /**
     * 发送数据
     * @param setWhat sendCmdState
     * @param object SendData
     */
    public static void sendBleCommandWithObject(SendCmdState setWhat, SendData object) {
        Gson gson = new Gson();
        Intent intent = new Intent();
        intent.setAction("bleResponse");
        intent.putExtra("bleCommand", setWhat);
        // Gson turns a null object into the text "null", so bleObject is present even then.
        intent.putExtra("bleObject", gson.toJson(object));
        if (object != null) {
            // The class name is added only for a non-null object, so receivers can tell which
            // class to parse bleObject into.
            intent.putExtra("bleObjectClass", object.getClass().getName());
        }
        broadcastUpdate(intent);
    }

    /**
     * 发送数据
     * @param setWhat SendCmdState
     * @param object ArrayList
     */
    public static void sendBleCommandWithArrayList(SendCmdState setWhat, ArrayList object) {
        Gson gson = new Gson();
        // The whole list becomes one JSON string. No element class is recorded, unlike
        // bleObjectClass in sendBleCommandWithObject, so the JSON alone does not say what the
        // elements are.
        String aa=gson.toJson(object);
        Intent intent = new Intent();
        intent.setAction("bleResponse");
        intent.putExtra("bleCommand", setWhat);
        intent.putExtra("bleArrayList", aa);
        broadcastUpdate(intent);
    }

    /**
     * 发送数据
     * @param rsp Intent
     */
    public static void broadcastUpdate(final Intent rsp) {
        // The intent is wrapped in a CommandSend and posted on the RxBus singleton instead of
        // being broadcast. That is why this path and its three callers need no Context.
        CommandSend notify = new CommandSend();
        notify.setIntent(rsp);
        RxBus.getInstance().post(notify);
    }

    /**
     * 发送数据
     * @param setWhat SendCmdState
     */
    public static void sendBleCommandWithoutObject(SendCmdState setWhat) {
        Intent intent = new Intent();
        intent.setAction("bleResponse");
        // Only the command state is attached; receivers find neither bleObject nor bleArrayList.
        intent.putExtra("bleCommand", setWhat);
        broadcastUpdate(intent);
    }

    /**
     * A package-scoped system broadcast with no extras.
     */
    public static void startOTA(Context context) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("ACTION_START_OTA");
        context.sendBroadcast(intent);
    }

    /**
     * 显示界面佩戴方式
     * @param context 上下文
     */
    public static void updateWristMode(Context context) {
        Intent intent = new Intent();
        intent.setAction("ACTION_WRIST_MODE");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void gpsDataCompleted(Context context) {
        // The preference is set to true before the broadcast call, so a receiver that reads it
        // already sees true.
        CommonMethods.saveBooleanPreferences(context, "gps_data_syncing", true);
        Intent intent = new Intent();
        intent.setAction("action_found_gps_data");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 获取数据状态
     * @param context 上下文
     * @param returnData 数据
     */
    public static void gpsCheckStatus(Context context, byte[] returnData) {
        Intent intent = new Intent();
        intent.setAction("check_gps_update");
        // The raw bytes are handed on as a byte array extra without parsing.
        intent.putExtra("check_gps_update_data", returnData);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 获取模式
     * @param context
     */
    public static void isSuccess(Context context) {
        // A package-scoped broadcast of the motion-mode action, with no extras.
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("action_motion_mode");
        context.sendBroadcast(intent);
    }

    /**
     * 发送体重数据
     * @param context 上下文
     */
    public static void sendWeightData(Context context) {
        Intent intent = new Intent();
        intent.setAction("send_weight_data");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     *
     * @param context 上下文
     * @param scaleMeasureResult 称重反馈结果
     */
    public static void sendWeight(Context context, ScaleMeasureResult scaleMeasureResult){
        Intent intent = new Intent();
        // Only the weight value is forwarded. A null scaleMeasureResult throws before any
        // broadcast.
        intent.putExtra("weight", scaleMeasureResult.getWeight());
        intent.setAction("send_weight");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 称重进度
     * @param context 上下文
     * @param scaleMeasureResult 称重反馈
     */
    public static void sendWeightScaleStatus(Context context, String scaleMeasureResult){
        // Despite the parameter name, this is a plain status string, sent under a key equal to the
        // action.
        Intent intent = new Intent();
        intent.setAction("send_weight_scale_status");
        intent.putExtra("send_weight_scale_status", scaleMeasureResult);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 测量反馈
     * @param context 上下文
     * @param scaleMeasureResult 测量反馈结果
     */
    public static void suspeciousWeight(Context context, ScaleMeasureResult scaleMeasureResult) {
        Gson gson = new Gson();
        // Unlike sendWeight, the whole result is sent as Gson JSON under "result", so receivers
        // can rebuild it with Gson from the same class.
        String scaleMeasureResultJson=gson.toJson(scaleMeasureResult);
         Intent intent = new Intent();
         intent.setAction("dialog");
         intent.putExtra("result",scaleMeasureResultJson);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendVersion(Context context) {
        Intent intent = new Intent();
        intent.setAction("version_read");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 获取ECG心电Id
     * @param context 上下文
     * @param ecgId ecg
     */
    public static void sendEcgId(Context context, String ecgId){

        Intent intent = new Intent();
        // Package-scoped, so it goes out as a system broadcast with the ECG id as its only extra.
        intent.setPackage(context.getPackageName());
        intent.setAction("ecgId");
        intent.putExtra("ecgId", ecgId);
        context.sendBroadcast(intent);
    }


    public static void openCamera(Context context) {
        Intent intent=new Intent();
        intent.setAction("open_camera");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendGardarexConnected(Context context) {
        Intent intent=new Intent();
        intent.setAction("GARDAREX_CONNECTED");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * A package-scoped system broadcast with no extras.
     */
    public static void restoreServiceConnected(Context context) {
        Intent intent=new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("restore_service");
        context.sendBroadcast(intent);
    }

    public static void setSuccessUIForGardarex(Context context, boolean isBinded) {
        Intent intent=new Intent();
        intent.setAction("gardarex_bonded");
        // The bond flag is sent under a key equal to the action.
        intent.putExtra("gardarex_bonded", isBinded);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void binFileComplete(Context context, String fileLocation) {
        Intent intent=new Intent();
        intent.setAction("bin_file_download_complete");
        // The file path is passed as given; nothing here checks that the file exists.
        intent.putExtra("bin_file_path", fileLocation);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void setNotification(Context context, MsgState msgState) {
        Intent intent = new Intent();
        intent.setAction("lite_notification");
        intent.putExtra("MsgState",msgState);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendSVLiteRealtimeHRCommand(Context context,boolean ISStart) {
        Intent intent = new Intent();
        intent.setAction("set_svlite_realtime_hr");
        // true becomes 1 and false becomes 0, so receivers must read ISStart with getIntExtra, not
        // getBooleanExtra.
        intent.putExtra("ISStart", ISStart?1:0);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void getTarget(Context context, Target target) {
        Intent intent = new Intent();
        intent.setAction("get_tracker_target");
        // The target object is sent under a key equal to the action; the water reminder below
        // follows the same pattern.
        intent.putExtra("get_tracker_target", target);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void getWaterReminder(Context context, Water water) {
        Intent intent = new Intent();
        intent.setAction("key_water_reminder");
        intent.putExtra("key_water_reminder", water);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void getDND(Context context, Object object,String from) {
        Intent intent = new Intent();
        // from is compared case-insensitively, so "DND" and "dnd" both select get_dnd, and any
        // other string, such as "night", selects get_night. from must be non-null, and object must
        // be a DontDisturb or a ScreenLight to match the chosen branch, or the cast throws
        // ClassCastException before anything is sent.
        if (from.equalsIgnoreCase("dnd")){
            intent.setAction("get_dnd");
            intent.putExtra("get_dnd", (DontDisturb) object);
        }
        else{
            intent.setAction("get_night");
            intent.putExtra("get_night", (ScreenLight) object);
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 重新加载数据
     * @param context 上下文
     */
    public static void reloadHomeFeed(Context context) {
        // Shares "RELOAD_HOME_FEED" with reloadHomeFeedWithData. This one adds no extra, so
        // receivers reading BROADCAST_RELOAD_INTENT_EXTRA get their default.
        Intent intent = new Intent("RELOAD_HOME_FEED");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 重新加载日期
     * @param context 上下文
     */
    public static void dateChanged(Context context) {
        Intent intent = new Intent("BROADCAST_DATE_CHANGED");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 重新加载其他数据
     *
     * @param context
     * @param data
     */
    public static void reloadHomeFeedWithData(Context context, int data) {
        Intent intent = new Intent("RELOAD_HOME_FEED");
        intent.putExtra("BROADCAST_RELOAD_INTENT_EXTRA", data);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void onCompleteHealthRecords(Context context, ArrayList<FilesPreSignedUrl> data) {
        // Health and insurance uploads use the same "publicUrl" key; only the action tells them
        // apart.
        Intent intent = new Intent("UploadFiles");
        intent.putExtra("publicUrl", data);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void onCompleteInsuranceRecords(Context context, ArrayList<FilesPreSignedUrl> data) {
        Intent intent = new Intent("UploadInsuranceFiles");
        intent.putExtra("publicUrl", data);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendDeviceFound(Context context) {
        // Carries no extras; receivers learn only that the scan finished.
        Intent intent = new Intent("tracker_scan_done");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
