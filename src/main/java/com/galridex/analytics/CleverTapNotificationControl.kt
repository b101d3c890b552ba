/*
 * Decides whether a push notification may be posted, or reported to analytics.
 * isNotificationChannelEnabled checks three things in order: the app-wide notification switch, the
 * block state of the channel group on Android P and later, and the channel's importance. It
 * records which check failed in the shared whichNotificationOff field. The two event helpers
 * filter by name only, except that four content categories also need both ProfileData checks to
 * pass.
 */
package com.galridex.analytics

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.galridex.constants.CommonMethods
import com.galridex.models.ProfileData

object CleverTapNotificationControl {

    /**
     * Reason code from the last false result: 0 means app notifications are off, 1 means the
     * channel importance is none, 2 means the group is missing or blocked, and -1 means an
     * exception or never set. A true result does not reset it, so read it only right after a
     * false.
     */
    @JvmField
	var whichNotificationOff = -1


    @kotlin.jvm.JvmStatic
	fun isNotificationChannelEnabled(
        context: Context,
        channelId: String?,
        notificationGroupId: String
    ): Boolean {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            whichNotificationOff = 0
            return false
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Channels don't exist on pre-O, so use the compat check.
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        }

        try {
            if (!TextUtils.isEmpty(channelId)) {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val notificationChannel: NotificationChannel? =
                    notificationManager.getNotificationChannel(channelId)

                // Resolve the channel group; stays empty when none is mapped.
                var resolvedGroupId = ""
                // getChannelGroupID is called twice, once to test and once to store. An empty
                // mapping leaves resolvedGroupId empty, which sends the check to the
                // importance-only branch below.
                if (!TextUtils.isEmpty(CommonMethods.getChannelGroupID(notificationGroupId))) {
                    resolvedGroupId = CommonMethods.getChannelGroupID(notificationGroupId)
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !TextUtils.isEmpty(
                        resolvedGroupId
                    )
                ) {
                    // Android P+ supports channel groups and on-device channel group block state.
                    val notificationChannelGroup: NotificationChannelGroup? =
                        notificationManager.getNotificationChannelGroup(resolvedGroupId)

                    // A group id that resolves but has no group on the device counts the same as a
                    // blocked group.
                    if (notificationChannelGroup == null || notificationChannelGroup.isBlocked) {
                        whichNotificationOff = 2
                        return false
                    }

                    if (notificationChannel!!.importance == NotificationManager.IMPORTANCE_NONE) {
                        whichNotificationOff = 1
                        return false
                    }
                    return true
                }

                // Otherwise just use the channel's importance state.
                if (notificationChannel!!.importance == NotificationManager.IMPORTANCE_NONE) {
                    whichNotificationOff = 1
                    return false
                }
                return true
            }
        } catch (e: Exception) {
            // Any exception sets the reason code to -1 and reports the channel as off.
            CommonMethods.printStackTrace(e)
            whichNotificationOff = -1
            return false
        }

        // Reached only when channelId is null or empty, so the result rests on the app-wide switch
        // alone.
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * Evaluates whether the given push event should be reported to CleverTap.
     */
    @JvmStatic
	fun shouldSendCleverTapEvent(event: String): Boolean {
        // Matching is exact and case-sensitive, and only these three names return true.
        return when (event) {
            "PUSH_CLICK", "PUSH_DELIVERED" -> true
            "CLEVERTAP_PUSH_CLICK" -> true
            else -> false
        }
    }

    @kotlin.jvm.JvmStatic
	fun shouldShowNotification(event: String, context: Context): Boolean {
        // The four listed categories show only when the user has visited home and is active. The
        // && skips isUserActive when isHomeVisited is false. Every other event name shows,
        // including unknown ones.
        return when (event) {
            "Personalised Recommendations",
            "Deals And Discounts",
            "Arena",
            "Video Recommendation" ->
                ProfileData.isHomeVisited(context) && ProfileData.isUserActive(context)

            else -> true
        }
    }
}
