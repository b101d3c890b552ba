/*
 * Reads readings from the Ixdadex wrapper for the first paired device and groups them by start
 * timestamp into blood pressure models. It inserts only the models not already in the local
 * database, then asks the server handler to send blood pressure data. If at least one row was
 * inserted, it posts a notification whose tap opens ReminderNotificationActionActivity. The work
 * starts from onHandleIntent, and the two intent helpers build the notification's tap action.
 */
package com.galridex.ixdadex;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.models.BloodPressureModel;
import com.galridex.remindernew.ReminderNotificationActionActivity;

import java.util.ArrayList;

import jp.co.ixdadex.healthcare.omoron_connect.wrapper.EquipmentInfo;
import jp.co.ixdadex.healthcare.omoron_connect.wrapper.VitalData;
import jp.co.ixdadex.healthcare.omoron_connect.wrapper.WrapperApi;

/**
 * Pulls readings from the Ixdadex wrapper, stores new blood pressure entries and posts a
 * notification when any were added. IntentService runs onHandleIntent on a worker thread, so the
 * blocking wrapper and database calls stay off the main thread.
 */
public class IxdadexService extends IntentService {


    /**
     * IntentService uses the name passed to super for its worker thread, so that thread gets an
     * empty name here.
     */
    public IxdadexService()
    {
        super("");
    }

    /**
     * Any exception from the sync is logged and swallowed, so a failed read or insert ends this
     * intent without crashing the service.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        try{
            checkForIxdadexData();
        }
        catch (Exception ex)
        {
            CommonMethods.printStackTrace(ex);
        }
    }


    /**
     * The request code comes from the current time cast to int, so each call usually gets a
     * distinct PendingIntent instead of reusing an earlier one. FLAG_UPDATE_CURRENT still
     * refreshes the extras if the codes collide, and FLAG_IMMUTABLE stops the receiver from
     * changing the intent.
     */
    public final PendingIntent getPendingIntent(Context context, int action,String actionURL,String extraParam,int screenNumber,int subScreenNumber,boolean silentNoti,Bundle bundle)
    {
        return PendingIntent.getActivity(context, (int) (System.currentTimeMillis()), getIntent(context,action,actionURL,extraParam,screenNumber,subScreenNumber,silentNoti,bundle),PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The caller's bundle is copied in first, so the named extras written after it override any
     * keys of the same name in that bundle. notiId is always 283, whatever notification id the
     * caller actually posts with.
     */
    public static Intent getIntent(Context context,int action,String actionURL,String extraParam,int screenNumber,int subScreenNumber,boolean silentNoti,Bundle bundle)
    {
        Intent intent = new Intent(context, ReminderNotificationActionActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        intent.putExtra("action", action);
        intent.putExtra("actionURL", actionURL);
        intent.putExtra("extraParam", extraParam);
        intent.putExtra("screenNumber", screenNumber);
        intent.putExtra("subScreenNumber", subScreenNumber);
        intent.putExtra("notiId", 283);
        intent.putExtra("isSilent", silentNoti);
        return intent;
    }

    /**
     * Work is done in order: read from the wrapper, group, deduplicate and insert, send to the
     * server, then notify. A null device list or null vital data ends the method with nothing
     * stored or sent.
     */
    public final void checkForIxdadexData()
    {
        try {
            String appId = "IXDADEX_APP_ID";
            String idToken = getPackageName();
            // The wrapper is built with a fixed app id string and the app's package name as its
            // token.
            WrapperApi wrapperApi = new WrapperApi(this, appId, idToken);
            ArrayList<EquipmentInfo> devices = wrapperApi.getDeveiceList();
            if (devices != null) {
                // Only the first device's type is queried. An empty but non-null list makes get(0)
                // throw IndexOutOfBoundsException, which the outer catch logs.
                ArrayList<VitalData> vitalData = wrapperApi.GetVitalData(devices.get(0).getDeviceType(), null,
                        0, 0, -1, -1, -1, false, 0, null);
                if (vitalData != null) {
                    String uploadDate = "";
                    BloodPressureModel bloodPressureModel = null;
                    ArrayList<BloodPressureModel> models = new ArrayList<>();
                    // Readings sharing the same start date form one blood pressure entry
                    for (int i = 0; i < vitalData.size(); i++) {
                        VitalData data = vitalData.get(i);
                        // A model is saved only when a later reading starts a new timestamp. For
                        // example, readings at t1 (systolic), t1 (diastolic), t1 (heart rate) and
                        // t2 (systolic) yield one full model for t1, and a new model for t2.
                        if (!uploadDate.equalsIgnoreCase("" + data.getStartDateLocal())) {
                            if (bloodPressureModel != null)
                                models.add(bloodPressureModel);
                            bloodPressureModel = new BloodPressureModel();
                        }
                        // uploadDate is updated after the comparison so the next reading is
                        // compared with this one. If the value has fewer than 14 characters,
                        // substring throws and the whole sync stops.
                        uploadDate = "" + data.getStartDateLocal();
                        // Start date is laid out as yyyyMMddHHmmss
                        String year = uploadDate.substring(0, 4);
                        String month = uploadDate.substring(4, 6);
                        String day = uploadDate.substring(6, 8);
                        String hour = uploadDate.substring(8, 10);
                        String min = uploadDate.substring(10, 12);
                        String sec = uploadDate.substring(12, 14);
                        // A value shaped YYYYMMDDhhmmss becomes "YYYY-MM-DD hh:mm:ss" for the
                        // created time and "YYYY-MM-DD" for the log date.
                        String currentDateTime = year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec;
                        String currentDate = year + "-" + month + "-" + day;
                        bloodPressureModel.setCreatedTime(currentDateTime);
                        bloodPressureModel.setLogDate(currentDate);
                        bloodPressureModel.setLogType("ixdadex");
                        bloodPressureModel.setStatus("new");
                        // Index id 1 sets systolic, 2 sets diastolic and 3 sets heart rate. Any
                        // other id sets only the date, type and status fields.
                        if (data.getIndexId() == 1)
                        {
                            bloodPressureModel.setSystolic(data.getMeasurement());
                        }
                        if (data.getIndexId() == 2)
                        {
                            bloodPressureModel.setDiastolic(data.getMeasurement());
                        }
                        if(data.getIndexId()==3)
                        {
                            bloodPressureModel.setHeartRate(data.getMeasurement());
                        }

                        // The model in progress is saved after the last reading, because no
                        // timestamp change follows it. An empty vitalData list yields no models.
                        if (i == vitalData.size() - 1) {
                            models.add(bloodPressureModel);
                        }

                    }
                    DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
                    ArrayList<BloodPressureModel> lstBloodPressureData = db.getBloodPressureData();
                    boolean newDataReceived = false; int newCount = 0;
                    for (int i = 0; i < models.size(); i++) {
                        BloodPressureModel model = models.get(i);
                        // ArrayList.contains compares with BloodPressureModel.equals, so what
                        // counts as already stored depends on how that class defines equality.
                        if (lstBloodPressureData.contains(model)) {
                            continue;
                        }
                        newCount++;
                        db.insertBPData(model);
                        newDataReceived = true;
                    }

                    ServerDatabaseHandler serverDatabaseHandler = ServerDatabaseHandler.getInstance(this);
                    // This runs whenever vital data was read, even when every model was already
                    // stored.
                    serverDatabaseHandler.sendBPDataForColorBand();
                    if(newDataReceived) {
                        String channelId=CommonMethods.getChannelId(this,"","");
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(this,channelId)
                                        .setDefaults(Notification.DEFAULT_ALL)
                                        .setSmallIcon(getApplicationInfo().icon)
                                        .setWhen(System.currentTimeMillis())
                                        .setAutoCancel(true);
                        mBuilder.setContentIntent(getPendingIntent(this, 3, "", "", 127, 0, false, new Bundle()));
                        mBuilder.setContentTitle("New BP readings synced");
                        // newCount only chooses between the singular and plural wording, for
                        // example "1 new BP reading" and "3 new BP readings".
                        if(newCount == 1) {
                            mBuilder.setContentText(newCount + " new BP reading synced from Ixdadex. Tap to view it.");
                        }
                        else{
                            mBuilder.setContentText(newCount + " new BP readings synced from Ixdadex. Tap to view it.");
                        }
                        // The id comes from the current time, so each sync posts its own
                        // notification rather than replacing the previous one.
                        int mNotificationId = (int) System.currentTimeMillis();
                        NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(this);
                        mNotifyMgr.notify(mNotificationId, mBuilder.build());
                    }
                }
            }
        }
        catch (Exception ex){
            CommonMethods.printStackTrace(ex);
        }
    }
}
