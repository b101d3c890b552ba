package com.jalnelin;

import android.app.NotificationManager;
import android.content.Context;

/**
 * What the push handling needs to know about the chat screens: which friend or clan chat is open
 * (its notifications need not be shown) and whether the coach chat is. cancelNotification clears
 * the chat notifications already shown.
 */
public class GCMIntentService {

    /** The friend or clan id of the open chat, or null. */
    public static String FriendChatOpenId;
    public static boolean FriendChatOpened = false;
    public static boolean appChatOpened = false;

    public static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
