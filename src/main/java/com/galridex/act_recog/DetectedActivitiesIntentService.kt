package com.galridex.act_recog

import android.app.IntentService
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.galridex.constants.AppUtils

/**
 * IntentService handles each intent in turn on a worker thread, so the broadcasts below are sent
 * from that thread.
 */
class DetectedActivitiesIntentService : IntentService(TAG) {
    override fun onCreate() {
        super.onCreate()
    }

    override fun onHandleIntent(intent: Intent?) {
        val result = ActivityRecognitionResult.extractResult(intent)
        // The last argument selects the type of the stored value (0 = boolean).
        val autoPouseDetermineEnable = AppUtils.getPreference(
            applicationContext,
            "auto_pause_activity_enable",
            0
        ) as Boolean
        // With the preference off, nothing is broadcast; otherwise one broadcast goes out per
        // listed activity.
        if (autoPouseDetermineEnable) {
            // Get the list of the probable activities associated with the current state of the
            // device. Each activity is associated with a confidence level.
            val detectedActivities =
                result!!.probableActivities
            for ( activity in detectedActivities) {
                broadcastActivityState(activity)
            }
        }
    }

    private fun broadcastActivityState(activity: DetectedActivity) {
        val intent = Intent("broadcast_activity_state_service")
        intent.putExtra("type", activity.type)
        intent.putExtra("confidence", activity.confidence)
        // A local broadcast reaches only receivers in this app registered for this action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    companion object {
        private val TAG = DetectedActivitiesIntentService::class.java.simpleName
    }
}
