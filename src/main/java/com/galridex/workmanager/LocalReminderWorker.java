/*
 * Posts one notification built from the work request's input data: an id, a title and a message.
 * Tapping the notification starts the app's launch activity. The work reports success in every
 * case, including when no notification manager is available.
 */
package com.galridex.workmanager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;

/**
 * Shows a local reminder (the cart waiting at checkout, the tracker's GPS update, ...) when its
 * delay has passed; a tap opens the app.
 */
public class LocalReminderWorker extends Worker {

    /**
     * The id serves both as the notification id and as the PendingIntent request code, and a
     * missing id falls back to 0. A later reminder with the same id replaces the earlier
     * notification.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";

    public LocalReminderWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Data data = getInputData();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // When the package has no launch intent, the notification has no tap action.
        // FLAG_UPDATE_CURRENT refreshes an existing intent that has the same request code.
        PendingIntent pendingIntent = launch == null ? null
                : PendingIntent.getActivity(context, data.getInt(KEY_ID, 0), launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CommonMethods.getChannelId(context, "Reminders", "Reminders"))
                .setSmallIcon(R.drawable.notification_bell)
                .setContentTitle(data.getString(KEY_TITLE))
                .setContentText(data.getString(KEY_MESSAGE))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(data.getInt(KEY_ID, 0), builder.build());
        }
        // Returning success stops this work from being retried.
        return Result.success();
    }
}
