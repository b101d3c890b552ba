/*
 * Turns a tapped reminder notification into a launch of the matching app screen, then closes
 * itself. The incoming intent's "actionType" picks the target and a "from_where" extra, with
 * "reminderName" and some video extras copied across. The launch uses the application context in a
 * fresh, cleared task, and a push-click analytics event follows when the CleverTap control allows
 * it. Any exception is only logged, and finish() runs on every path.
 */
package com.galridex.remindernew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galridex.analytics.CleverTapNotificationControl;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.GalridexAnalyticsHelper;
import com.galridex.constants.CommonMethods;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.logactivity.LogNewActionActivity;

/**
 * A pass-through activity with no lasting UI of its own; all its work happens in onCreate.
 */
public class ReminderNotificationOnClickService extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fully transparent full-screen layout, so the brief moment before finish() shows
        // nothing visible.
        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setBackgroundColor(Color.parseColor("#00000000"));
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        try {
            Context context = getApplicationContext();
            // Defaults to the home tab activity with a fixed action; every branch below except
            // ACTIVITY only adds extras to this intent.
            Intent intent = new Intent(context, HomeBaseTabActivity.class);
            intent.setAction("galridex_reminder_notification");
            String actionType = getIntent().getStringExtra("actionType");
            String reminderName = getIntent().getStringExtra("reminderName");
            // A null actionType throws here, which the catch below logs while finish() still
            // closes the activity.
            if (actionType.equalsIgnoreCase("ACTIVITY")) {
                // Replaces the default intent, so the ACTIVITY route carries neither the custom
                // action nor a reminderName.
                intent = new Intent(context, LogNewActionActivity.class);
                intent.putExtra("from_where", "log_activity");
            } else if (actionType.equalsIgnoreCase("MEAL")) {
                intent.putExtra("from_where", "log_food");
                // Only the MEAL route passes the reminder name on to the launched screen.
                intent.putExtra("reminderName", reminderName);
            } else if (actionType.equalsIgnoreCase("MEDITATION")) {
                intent.putExtra("from_where", "log_meditation");
            } else if (actionType.equalsIgnoreCase("SLEEP")) {
                intent.putExtra("from_where", "log_sleep");
            } else if (actionType.equalsIgnoreCase("WATER") ||
                    reminderName.equalsIgnoreCase("WATER")) {
                intent.putExtra("from_where", "log_water");
            } else if (actionType.equalsIgnoreCase("reminderSettings")) {
                intent.putExtra("from_where", "reminderSettings");
            } else if (actionType.equalsIgnoreCase("WEIGH IN")) {
                intent.putExtra("from_where", "log_weight");
            } else if (actionType.equalsIgnoreCase("Checkout")) {
                intent.putExtra("from_where", "checkout");
            } else if (actionType.equalsIgnoreCase("LIVE VIDEO")) {
                intent.putExtra("from_where", "video");
                // The parcelable is forwarded unchanged to the home activity under the same key.
                Parcelable videoDataModel = getIntent().getParcelableExtra("videoDataModel");
                intent.putExtra("videoDataModel", videoDataModel);
            } else if (actionType.equalsIgnoreCase("GPS UPDATE")) {
                intent.putExtra("from_where", "gps_update");
            } else if (actionType.equalsIgnoreCase("SOS")) {
                intent.putExtra("from_where", "sos");
            } else if (actionType.equalsIgnoreCase("PLAY")) {
                intent.putExtra("from_where", "video");
                // PLAY also routes to "video", but it passes ids instead of a data model, and the
                // incoming "id" is renamed to "videoId".
                intent.putExtra("videoId", getIntent().getStringExtra("id"));
                intent.putExtra("additionalid", getIntent().getStringExtra("additionalid"));
            } else {
                intent.putExtra("from_where", "home");
            }
            // NEW_TASK is required because the start goes through the application context rather
            // than an activity. CLEAR_TASK makes the target the root of a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);

            //clevertap analytics
            if (CleverTapNotificationControl.shouldSendCleverTapEvent("PUSH_CLICK")) {
                String channelName = "Reminders";
                // Devices below Android 8 have no notification channels, so the event reports a
                // fixed label instead of the channel name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    channelName = "Below Android 8";
                }

                if (!TextUtils.isEmpty(channelName)) {
                    final GalridexAnalyticsHelper galridexAnalyticsHelper = GalridexAnalyticsHelper.getInstance(context);
                    galridexAnalyticsHelper.sendNotificationClickEvent(
                            ClevertapFirebaseAnalyticsUtils.getPushNotificationMap("PUSH_CLICK", channelName, reminderName, "GalriDex"));
                }
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            // Runs after a successful launch and after a caught exception alike, so this activity
            // never stays open.
            finish();
        }
    }
}
