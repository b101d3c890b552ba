package com.ralrenor.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.galridex.constants.CommonMethods

class TransitionRecognitionReceiver : BroadcastReceiver() {

    /**
     * extract the result from the incoming Intent when the auto-pause preference is enabled.
     * This also checks whether the Intent contains an activity recognition result
     * @param context application context
     * @param intent incoming Intent
     */
    override fun onReceive(context: Context?, intent: Intent?) {

       val feature = CommonMethods.getPreferences(context, "auto_pause_activity_enable", 0) as Boolean

        // Transitions are handled only when the auto-pause preference is enabled and the intent
        // carries a transition result.
        if (feature && ActivityTransitionResult.hasResult(intent)) {
            // hasResult gates extractResult, so extraction only runs on intents that carry a
            // result.
            processTransitionResult(ActivityTransitionResult.extractResult(intent!!)!!, context)
        }
    }

    fun processTransitionResult(result: ActivityTransitionResult, context: Context?) {
        val transitionEvents = result.transitionEvents
        // Events are handled in delivery order, and an empty list broadcasts nothing.
        for (event in transitionEvents) {
            onDetectedTransitionEvent(event, context)
        }
    }

    /**
     * handle the [ActivityTransitionEvent]. Events of a monitored activity type are broadcast;
     * any other activity type is ignored
     * @param event an [ActivityTransitionEvent]
     * @param context application context
     */
    fun onDetectedTransitionEvent(event: ActivityTransitionEvent, context: Context?) {

        when (event.activityType) {
            DetectedActivity.ON_BICYCLE,
            DetectedActivity.WALKING,
            DetectedActivity.RUNNING,
            DetectedActivity.IN_VEHICLE,
            DetectedActivity.STILL -> {
                broadcastActivity(event,context)
                return
            }
            else -> {
                return
            }
        }
    }

    /**
     * Shows a toast and sends one local broadcast per event. Confidence is always the fixed value
     * 100.
     */
    fun broadcastActivity(event: ActivityTransitionEvent,context: Context?){
        Toast.makeText(context, "activity transition broadcast", Toast.LENGTH_SHORT).show()
        val intent = Intent("broadcast_activity_state_service")
        intent.putExtra("type",event.activityType)
        intent.putExtra("transition",event.transitionType)
        // This is an elapsed-realtime timestamp in nanoseconds, not wall-clock time.
        intent.putExtra("elapseTime",event.elapsedRealTimeNanos)
        intent.putExtra("confidence",100)

        // The local broadcast stays inside this app, so listeners must register for
        // broadcast_activity_state_service.
        LocalBroadcastManager.getInstance(context!!)
            .sendBroadcast(intent)

    }

}
