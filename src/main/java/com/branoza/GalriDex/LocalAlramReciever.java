/*
 * Decides on each broadcast whether to post a sync reminder notification, and with which text.
 * onReceive hands off to showNotification, which picks a title and message from the intent extra,
 * the connected phone sensor or tracker, the whole days since the last band sync, and the step
 * percentage. It then calls setLocalNotification to build and post the notification. Reminder
 * texts come from two string arrays. Static counters, shared by all receiver instances in the
 * process, index into them, and shuffleArray reorders the array on first use and after each wrap.
 */
package com.branoza.GalriDex;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.galridex.constants.CommonMethods;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.logfood.CustomDateFormat;

import java.security.SecureRandom;
import java.text.ParseException;
import java.util.Calendar;

public class LocalAlramReciever extends BroadcastReceiver {

    // current position in the shuffled message array; -1 until the first message is picked
    public static int counterTitleCounterOne =-1;

    /**
     * Same role as counterTitleCounterOne, but for the greater-than-fifty message array.
     */
    public static int counterTitleCounterTwo =-1;

    public LocalAlramReciever() {
    }

    public void onReceive(Context context, Intent intent) {
        showNotification(context,intent);
    }

    public final void showNotification(Context context, Intent intent) {
        String message = context.getResources().getString(R.string.msg_sync_reminder);
        String localBandNotificationType = "";
        String title = message;

        // Only the presence of the "Google Fit" key matters here; its value is never read, and all
        // the band checks below are skipped.
        if (intent.hasExtra("Google Fit"))
        {
            setLocalNotification(context, title, context.getResources().getString(R.string.msg_sensor_sync_google_fit), "Not_Synced");
        } else {
            long diffDays = 0;
            try
            {
                String bandLastSyncDate = CommonMethods.getBandLastSyncDate(context);
                Calendar c = Calendar.getInstance();

                c.setTime(CustomDateFormat.getDateYyyyMmDdHhMmss().parse(bandLastSyncDate));
                Calendar cal = Calendar.getInstance();
                long diff = cal.getTimeInMillis() - c.getTimeInMillis();
                // Integer division truncates to whole days, e.g. 36 hours elapsed gives
                // 129,600,000 / 86,400,000 = 1; a last sync date in the future gives a negative
                // value, which also lands in the <= 0 branch.
                diffDays = diff / (24 * 60 * 60 * 1000);
            } catch (ParseException e) {
                CommonMethods.printStackTrace(e);
            }
            // The phone sensor takes precedence over a tracker with a MAC id; with neither,
            // canSyncBand stays false and nothing is posted below.
            boolean canSyncBand = CommonMethods.isPhoneSensorConnected(context);
            if (canSyncBand) {
                title = "Sync Phone Sensor";

                message = context.getResources().getString(R.string.msg_sensor_sync_notification);
            } else {
                canSyncBand = CommonMethods.isMacIdAvailable(context);
                if (canSyncBand) {
                    title = "Sync Tracker";
                    message = context.getResources().getString(R.string.msg_band_sync_notification);
                } else {
                    message = "";
                }
            }

            if (canSyncBand && CommonMethods.getDaysDiff(context, Calendar.getInstance()) > 0L)
            {
                if (diffDays <= 0L) {
                    int sensorSyncProgress = CommonMethods.getStepsPercentage(context);
                    // E.g. 30 selects type "50"; 0 or 75 falls through to type "100"; 100 or above
                    // posts nothing.
                    if ((sensorSyncProgress > 0) && (sensorSyncProgress < 50)) {
                        localBandNotificationType = "50";
                        message = getDisplayLessThanFifty(context);
                        setLocalNotification(context, title, message, localBandNotificationType);
                    } else if (sensorSyncProgress < 100) {
                        localBandNotificationType = "100";
                        message = getDisplayTextGreaterThanFifty(context);
                        setLocalNotification(context, title, message, localBandNotificationType);
                    }
                }
                else if (diffDays >= 1L && diffDays <= 7)
                {
                    // A gap of one to seven days posts the plain sync message; more than seven
                    // days posts nothing.
                    localBandNotificationType = "Not_Synced";
                    setLocalNotification(context, title, message, localBandNotificationType);
                }
            }
        }
    }

    public final void setLocalNotification(Context context, String title, String message, String Nid) {
        Intent i = new Intent(context, HomeBaseTabActivity.class);
        i.putExtra("localBandNotificationType", Nid);
        //making it unique pending notification
        PendingIntent intent = PendingIntent.getActivity(context, (int) System.currentTimeMillis() + 1, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel id comes from CommonMethods with the given channel names; the builder needs
        // it before the notification is built.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CommonMethods.getChannelId(context, "Reminders", "Others"))
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true);
        builder.setLights(Color.BLUE, 500, 500);
        builder.setLargeIcon(CommonMethods.getCircleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher)));
        builder.setContentIntent(intent);
        NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
        Notification n;
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setCategory(Notification.CATEGORY_REMINDER);
        n = builder.build();
        // The fixed id 6666 makes each new reminder replace the one still showing instead of
        // stacking.
        mNotificationManager.notify(6666, n);
    }

    public static String getDisplayLessThanFifty(Context context)
    {
        // The prefix increment turns the first call's -1 into 0, which triggers a shuffle; later
        // calls advance one place until the length is reached, e.g. with 4 texts calls two to four
        // return indices 1 to 3 and the fifth reshuffles and returns index 0.
        String[] stringArray = context.getResources().getStringArray(R.array.less_than_fifty_description);

        // on first use or past the end, shuffle again and start from the beginning
        if (++counterTitleCounterOne == 0 ||
                counterTitleCounterOne>=stringArray.length)
        {
            stringArray =  shuffleArray(stringArray);
            counterTitleCounterOne =0;
        }

        return stringArray[counterTitleCounterOne];
    }

    public static String getDisplayTextGreaterThanFifty(Context context)
    {
        // Follows the same counter and reshuffle rule as getDisplayLessThanFifty, using
        // counterTitleCounterTwo.
        String[] stringArray = context.getResources().getStringArray(R.array.greater_than_fifty_description);

        // on first use or past the end, shuffle again and start from the beginning
        if (++counterTitleCounterTwo == 0 ||
                counterTitleCounterTwo>=stringArray.length)
        {
            stringArray =  shuffleArray(stringArray);
            counterTitleCounterTwo =0;
        }

        return stringArray[counterTitleCounterTwo];
    }

    /**
     * Fisher–Yates shuffle done in place, returning the same array it was given. Each position
     * from the last down to 1 swaps with a random index in 0..i, so arrays of length 0 or 1 come
     * back unchanged.
     */
    public static String[] shuffleArray(String[] ar) {

        SecureRandom rnd = new SecureRandom();
        for (int i = ar.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            String a = ar[index];
            ar[index] = ar[i];
            ar[i] = a;
        }

        return ar;
    }
}
