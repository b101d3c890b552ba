/*
 * Hosts the chat screen by placing a ChatFragmentNew, built from the intent extras, in the
 * chatcontainer view. It also reports a push-click analytics event when launched from a push, and
 * asks once for notification permission if notifications are off. While alive it registers itself
 * in CommonEnviornment.chatActivityNewContext, which onDestroy clears. Activity results, back
 * presses and back key events are relayed to the fragment. The companion's onTap and
 * notificationType decide the follow-up once the notification-permission result returns.
 */
package com.galridex.chat.activities

import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.branoza.GalriDex.R
import com.galridex.analytics.CleverTapNotificationControl
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.GalridexAnalyticsHelper
import com.galridex.appnavigation.AppNavigation
import com.galridex.chat.fragment.ChatFragmentNew
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.OnTap

class ChatActivityNew : AppCompatActivity() {
    val TAG = "ChatActivityNew"
    lateinit var chatFragment: ChatFragmentNew

    companion object {
        /**
         * Static, so it outlives any single activity instance; onActivityResult reads it to choose
         * the follow-up action.
         */
        var onTap: OnTap? = null
        var notificationType = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_new)
        var args: Bundle? = null
        if (intent.extras != null) {
            args = intent.getExtras()

            // The event is sent only if the CleverTap control allows PUSH_CLICK and the extras
            // carry from_Push as true; any exception from building or sending it is logged rather
            // than aborting onCreate.
            if (CleverTapNotificationControl.shouldSendCleverTapEvent("PUSH_CLICK")) {

                try {
                    if (args != null && args.getBoolean("from_Push")) {
                        val map =
                            ClevertapFirebaseAnalyticsUtils.getPushNotificationMap(
                                "PUSH_CLICK",
                                args.getString("channel_name"), args.getString(
                                    "msgType"
                                ), "GalriDex"
                            )

                        GalridexAnalyticsHelper.getInstance(this).sendNotificationClickEvent(map as Map<String, String>)

                    }
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }
            }
        }
        CommonEnviornment.chatActivityNewContext = this

        // args is null when the intent had no extras, and the fragment is created either way; the
        // lateinit field is used later by onActivityResult, onBackPressed and onKeyDown.
        chatFragment = ChatFragmentNew.newInstance(args)
        chatFragment.misVisibleToUserGet(true)
        supportFragmentManager.beginTransaction()
            .replace(R.id.chatcontainer, chatFragment, TAG).commit()
        val firstTimeInChat = CommonMethods.getPreferences(this, "first_time_in_chat", 0) as Boolean

        // On Android 13 and above the real notification state is checked; below that permission is
        // assumed, so the dialog never shows there.
        val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.areNotificationsEnabled()
        } else {
            true
        }
        // The dialog appears at most once, because the first_time_in_chat flag is saved as true
        // right after showing it.
        if (!firstTimeInChat && !hasPermission) {
            CommonMethods.showNotificationPermissionDialog(this)
            CommonMethods.saveBooleanPreferences(this, "first_time_in_chat", true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CommonEnviornment.chatActivityNewContext = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Codes 1 and 1212 go to whichever fragment currently sits in chatcontainer, looked up
            // fresh rather than taken from the field.
            1, 1212 -> {
                val chatFragment =
                    supportFragmentManager.findFragmentById(R.id.chatcontainer)
                if (chatFragment != null)
                    chatFragment.onActivityResult(requestCode, resultCode, data)
            }
            1313->{
                chatFragment.refreshAllData()

            }
            463563 -> {
                // Before Android 13 notifications need no runtime permission
                val areNotificationsEnabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || (getSystemService(
                    NOTIFICATION_SERVICE
                ) as NotificationManager).areNotificationsEnabled()
                // The card list is redrawn first. An info notificationType then reopens the
                // dialog; otherwise a stored onTap is navigated only when notifications are
                // enabled.
                chatFragment?.galridexPlayCardAdapter?.notifyDataSetChanged()
                if (notificationType == "info")
                    CommonMethods.showNotificationPermissionDialog(this)
                else if (onTap!=null && areNotificationsEnabled)
                    AppNavigation.navigate(onTap!!,this, 0)
            }
        }
    }

    override fun onBackPressed() {
        // super is not called, so leaving the screen depends on the fragment's onUpNavigation.
        chatFragment?.onUpNavigation()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back key events go to the fragment, and its return value becomes this method's result;
        // other keys get the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            chatFragment.onKeyDown(keyCode, event)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
