/*
 * Static helpers that package app events into Intents and broadcast them. Edit details for a
 * logged activity go out as a system broadcast limited to this app's package. Sync-failure and
 * notification-settings events go through LocalBroadcastManager instead, so each receiver must
 * register with the matching mechanism and action string to hear its event.
 */
package com.galridex.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BroadcastReceiverHelper {
    public static void logNewActionEditViews(Context applicationContext, String activityId, String apiActivityId,
                                             String activityName, String intensity, String startTime, String duration, String activityImage) {
        if (applicationContext != null) {

            Intent intent = new Intent();
            // The local activity id is sent under both l_activityId and edit1, while the
            // server-side id travels as activityId.
            intent.putExtra("l_activityId", activityId);

            intent.putExtra("activityId", apiActivityId);

            intent.putExtra("edit1", activityId);

            intent.putExtra("activityName", activityName);

            intent.putExtra("intensity", intensity);

            intent.putExtra("startTime", startTime);
            intent.putExtra("duration", duration);

            intent.putExtra("activityImage", activityImage);

            intent.setAction("galridex_log_new_action_edit_views");
            // Setting the package restricts delivery to receivers inside this app.
            intent.setPackage(applicationContext.getPackageName());
            applicationContext.sendBroadcast(intent);
        }
    }

    public static void serverSyncFailed(Context applicationContext, boolean success) {
        // A broadcast is sent only when success is true; passing false sends nothing.
        if (applicationContext != null && success) {

            Intent intent = new Intent();

            intent.setAction("galridex_server_sync_failed");
            LocalBroadcastManager.getInstance(applicationContext.getApplicationContext()).sendBroadcast(intent);
        }
    }

    public static void notifcationSettingsChange(Context applicationContext, boolean value) {
        if (applicationContext != null) {

            Intent intent = new Intent();

            intent.setAction("galridex_update_notification_settings");

            intent.putExtra("galridex_key_notification_settings_change", value);

            LocalBroadcastManager.getInstance(applicationContext.getApplicationContext()).sendBroadcast(intent);
        }
    }
}
