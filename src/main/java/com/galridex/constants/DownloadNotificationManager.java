/*
 * Supplies a NotificationManager and, on Android 8.0 and later, registers a low-importance
 * notification channel with id offlinedownload for download notifications. getInstance lazily
 * creates one shared instance, and createNotificationManager stores the manager it returns in the
 * static mNotifyManager.
 */
package com.galridex.constants;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

//This class is used for open a new channel id for notification and this is used to show notification
public class DownloadNotificationManager {
    public static NotificationManager mNotifyManager;
    public static DownloadNotificationManager downloadNotificationManager;
    public Context context;

    public DownloadNotificationManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept, and contexts passed on later calls are ignored.
     */
    public static DownloadNotificationManager getInstance(Context context) {
        if (downloadNotificationManager == null)
            downloadNotificationManager = new DownloadNotificationManager(context);
        return downloadNotificationManager;
    }

    public NotificationManager createNotificationManager() {

        // Notification channels exist only from API 26, so older versions just fetch the system
        // service.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        } else {
            mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("offlinedownload", "Channel name", importance);
            mChannel.setDescription("Channel description");
            // Registering the same id again on later calls does not add a second channel.
            mNotifyManager.createNotificationChannel(mChannel);
        }
        return mNotifyManager;
    }
}
