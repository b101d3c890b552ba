/*
 * Listens for broadcasts and tests whether the intent action is one of the three block-state
 * changes for a notification channel group, a channel or the whole app.
 */
package com.branoza.Util

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BlockNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action passes the check and likewise causes no effect.
        if (intent != null && (NotificationManager.ACTION_NOTIFICATION_CHANNEL_GROUP_BLOCK_STATE_CHANGED == intent.action || NotificationManager.ACTION_NOTIFICATION_CHANNEL_BLOCK_STATE_CHANGED == intent.action || NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED == intent.action)) {
            // Block state changes are currently ignored
        }
    }
}
