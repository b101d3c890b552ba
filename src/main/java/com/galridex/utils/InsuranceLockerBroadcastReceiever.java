/*
 * Posts an insurance expiry reminder notification when a scheduled broadcast arrives. It reads the
 * reminder id, document id and timing flag from the intent, looks up the company name in the local
 * store and builds the message. Tapping the notification opens the insurance vault screen. Any
 * exception is logged and no notification is posted.
 */
package com.galridex.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.ActivityLogger;
import com.galridex.constants.AppUtils;
import com.galridex.doctor.activity.InsuranceVaultActivity;

public class InsuranceLockerBroadcastReceiever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // The reminder id becomes the notification id. A later reminder with the same id
            // replaces the earlier notification, and a missing extra gives 0.
            int reminderid = intent.getIntExtra("reminderId",0);
            String insuranceLockerid = intent.getStringExtra("documentId");
            String reminderOn = intent.getStringExtra("reminderOn");
            Cursor cursor = ActivityLogger.getInstance(context).getInsuranceLockerDocument(insuranceLockerid);
            String companyName = "";
            // The company name stays empty when no row is found, so the message still reads, just
            // without a name.
            if (cursor != null && cursor.getCount() > 0)
                companyName = cursor.getString(cursor.getColumnIndex("companyName"));

            String message;

            Intent intentInsurance = new Intent(context, InsuranceVaultActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means every reminder shares one
            // PendingIntent for the vault screen.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intentInsurance, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, AppUtils.getNotificationChannelId(context, "Reminders", "Others"))
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle("Insurance Expiry Reminder")
                            .setContentText(message = buildReminderMessage(reminderOn, companyName))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setAutoCancel(true);
            mBuilder.setContentIntent(pIntent);
            int color = Color.BLUE;
            mBuilder.setLights(color, 500, 500);
            long[] patternLed = new long[]{500};
            mBuilder.setVibrate(patternLed);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            mBuilder.setSound(getReminderSound());
            mBuilder.setCategory("reminder");
            notificationManager.notify(reminderid, mBuilder.build());

        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    /**
     * Only "before", in any case, gives the one-week wording, and any other value means expiry
     * today. A null reminderOn throws, and onReceive's catch then skips the notification.
     */
    private String buildReminderMessage(String reminderOn, String companyName) {
        if (reminderOn.equalsIgnoreCase("before"))
            return "Your life insurance from " + companyName + " expires in a week's time";
        else
            return "Your life insurance from " + companyName + " expires today";
    }


    /**
     * Falls back to the default ringtone when no default notification sound is set. The result can
     * still be null if neither exists.
     */
    private Uri getReminderSound(){
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (soundUri == null) {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }

        return soundUri;
    }
}
