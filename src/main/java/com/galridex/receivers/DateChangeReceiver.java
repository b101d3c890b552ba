/*
 * Starts a new day on receipt of the system time broadcasts or an intent whose DATE_CHANGED extra
 * is true. It marks the date as changed, zeroes the stored daily step, calorie and distance
 * totals, notifies the BLE layer and resets the tracker notification to zero steps. Cached map
 * markers, geometries and locations are then deleted from Realm on every broadcast.
 */
package com.galridex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.galridex.constants.CommonMethods;
import com.galridex.models.goqiigo.Geometry;
import com.galridex.models.goqiigo.GoMarker;
import com.galridex.models.goqiigo.Location;

import io.realm.Realm;

import java.util.Calendar;

public class DateChangeReceiver extends BroadcastReceiver {

    public DateChangeReceiver() {
    }

    /**
     * TIME_TICK arrives every minute, so this check lets only the 00:00 tick count; for example, a
     * tick at 23:59 or 00:01 returns false.
     */
    private static boolean isMidnightMinute() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) == 0 && now.get(Calendar.MINUTE) == 0;
    }
    @Override
    public void onReceive(Context mContext, Intent intent) {

        CommonMethods.printLog("e","DateChangeReceiver","TRIGGERED");
        // Four system time actions count (the minute tick only in the first minute of the day), or an intent with the DATE_CHANGED extra set to true.
        if(intent!=null && ((intent.getAction()!=null && ((intent.getAction().equalsIgnoreCase("android.intent.action.TIME_TICK") && isMidnightMinute())  ||
           intent.getAction().equalsIgnoreCase("android.intent.action.TIME_SET") ||
           intent.getAction().equalsIgnoreCase("android.intent.action.TIMEZONE_CHANGED") ||
           intent.getAction().equalsIgnoreCase("android.intent.action.DATE_CHANGED"))) ||
           intent.getBooleanExtra("DATE_CHANGED",false))){

            CommonMethods.printLog("e","DateChangeReceiver",""+intent.getAction());

            // Daily totals are zeroed before BLEUtil.dateChanged so that the new day starts from
            // 0.
            CommonMethods.saveBooleanPreferences(mContext,"date_changed",true);
            CommonMethods.saveIntPreferences(mContext, "TODAYSETPS", 0);
            CommonMethods.saveIntPreferences(mContext, "TODAYCALORIES", 0);
            CommonMethods.saveIntPreferences(mContext, "TODAYDISTANCE", 0);

           BLEUtil.dateChanged(mContext);

           // The notification is reset only when the band manager and its LE instance exist, no
           // phone sensor is in use, and BLE is available.
           if (BleManager.getInstance()!=null && BleManager.getInstance().getLeInstance()!=null && !CommonMethods.isPhoneSensorConnected(mContext)){
               if (BleManager.isAvailable(mContext)){
                   BleManager.getInstance().getLeInstance().updateTrackerNotification(mContext, 0);
               }
            }
        }


        // The cleanup sits outside the date check, so it also runs for the minute ticks that fail
        // that check.
        try {

            // Clear cached map data from Realm
            Realm mRealm = Realm.getDefaultInstance();
            // All three deletions sit in one transaction, so they are committed together.
            mRealm.beginTransaction();
            mRealm.where(GoMarker.class).findAll().deleteAllFromRealm();
            mRealm.where(Geometry.class).findAll().deleteAllFromRealm();
            mRealm.where(Location.class).findAll().deleteAllFromRealm();
            mRealm.commitTransaction();
            mRealm.close();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }
}
