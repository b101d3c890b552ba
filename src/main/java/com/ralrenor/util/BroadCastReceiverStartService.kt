/*
 * Restarts background work when a restart broadcast arrives. "Restart_Service_Location" starts
 * GPSTrackerService with a "fromKill" extra, using a foreground start on API 26 and above and a
 * plain start below it. "Restart_Tracker" hands off to CommonMethods.startTrackerService, and any
 * other action does nothing.
 */
package com.ralrenor.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.content.ContextCompat

import com.galridex.constants.CommonMethods

class BroadCastReceiverStartService : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        Log.e("BroadCastReceiver", "BroadCastReceiver on destroy")

        // A null intent or action matches neither branch, so nothing is started.
        if (intent?.action == "Restart_Service_Location") {
            val intent1 = Intent(context, GPSTrackerService::class.java)
            intent1.putExtra("fromKill", true)
            // The check includes O, so API 26 and above take the foreground service path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(context!!, intent1)
            } else {
                context?.startService(intent1);
            }

        } else if (intent?.action ?:null == "Restart_Tracker") {
            CommonMethods.startTrackerService(context);
        }

    }

}
