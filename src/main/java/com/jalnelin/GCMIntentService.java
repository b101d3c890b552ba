package com.jalnelin;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.branoza.GalriDex.R;
import com.galridex.chat.activities.ChatActivityNew;
import com.galridex.chat.utils.SyncChatData;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.home.activity.HomeBaseTabActivity;

/**
 * Handles the app's pushes, which arrive as this service's extras: "FSN" (the AppNavigation screen
 * the push is about), "title" and "message". A coach's chat message (screen 2) brings the new
 * messages in through SyncChatData, which has the open chat reload them; while no chat is open it
 * is counted on the chat list and shown as a notification that opens the chat.
 * What the push handling needs to know about the chat screens: which friend or clan chat is open
 * (its notifications need not be shown) and whether the coach chat is. cancelNotification clears
 * the chat notifications already shown.
 */
public class GCMIntentService extends IntentService {

    static final String COACH_CHANNEL = "coach_chat";
    static final int COACH_CHAT_SCREEN = 2;

    /** The friend or clan id of the open chat, or null. */
    public static String FriendChatOpenId;
    public static boolean FriendChatOpened = false;
    public static boolean appChatOpened = false;

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle push = intent == null ? null : intent.getExtras();
        if (push == null || !String.valueOf(COACH_CHAT_SCREEN).equals(push.getString("FSN"))) {
            return;
        }
        startService(new Intent(this, SyncChatData.class).putExtra("from", "notification"));
        if (!appChatOpened) {
            HomeBaseTabActivity.coachNotification++;
            showCoachMessage(push.getString("title", CommonSharedPreferences.getCoachName(this)), push.getString("message", ""));
        }
    }

    final void showCoachMessage(String title, String message) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(COACH_CHANNEL, "Coach", NotificationManager.IMPORTANCE_HIGH));
        }
        Intent chat = new Intent(this, ChatActivityNew.class).putExtra("from_where", "push");
        PendingIntent open = PendingIntent.getActivity(this, COACH_CHAT_SCREEN, chat, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(COACH_CHAT_SCREEN, new NotificationCompat.Builder(this, COACH_CHANNEL)
                .setSmallIcon(R.drawable.galridex_not)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(open)
                .build());
    }

    public static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
