/*
 * Receives an alarm broadcast that carries a reminder and turns it into a system notification.
 * onReceive first applies the Chinese locale when that language preference is set and rebuilds the
 * localized meal names in MyApplication.meals. It then reads the reminder, trying the byte-array
 * extra first and the serializable extra second, and stores an optional video model in a field.
 * canShowNotification and the user settings decide whether to post; when the reminders channel is
 * off, an analytics event records why instead. showNotification builds the title, text, band
 * extras and buttons from helpers that branch on the reminder's action type and icon type.
 */
package com.galridex.remindernew;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.MyApplication;
import com.branoza.GalriDex.R;
import com.galridex.analytics.CleverTapNotificationControl;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.helpers.VideosHelper;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.models.ProfileData;
import com.galridex.utils.CardCommon;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;

public class AlarmAlertBroadcastReciever extends BroadcastReceiver {
	/**
	 * Set at the start of each onReceive. getButonText (code 26), getBandMessage (WEIGH IN) and
	 * getNotificationTitle (Checkout) read it instead of their context parameter.
	 */
	private Context mContext;
	/**
	 * Filled from the optional intent extra in onReceive. It is forwarded to the click intent and
	 * read for LIVE VIDEO text, then cleared after a successful notify.
	 */
	private VideoDataModel videoDataModel;
	/**
	 * Static, so the rotation of water messages continues across receiver instances within the
	 * process. -1 means no message has been picked yet, so the first call lands on index 0 and
	 * triggers a shuffle.
	 */
	private static int counterDescriptionCounter=-1;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext=context;
		Reminder main_reminder=null;
		try {
			// The locale change must happen before the meal names are built below, because
			// canShowNotification compares reminder names against these localized strings.
			String lang = (String) CommonMethods.getPreferences(context,
					"USER_PREFERED_LANGUAGE",
					2);
			if (lang != null && lang.equals("zh")) {
				Resources res = context.getResources();
				DisplayMetrics dm = res.getDisplayMetrics();
				Configuration conf = res.getConfiguration();
				// Only "zh" overrides the configuration. Any other preference leaves the current
				// device locale for the getString calls that follow.
				conf.setLocale(new Locale(lang));
				res.updateConfiguration(conf, dm);
			}
			// Initialize meal names in the current locale
			MyApplication.meals = new String[]{
					context.getString(R.string.breakfast),
					context.getString(R.string.lunch),
					context.getString(R.string.dinner),
					context.getString(R.string.snacks)};
		}
		catch (Exception e)
		{
			CommonMethods.printStackTrace(e);
		}

		try {
			byte[] bytes = intent.getByteArrayExtra("alarm");
			main_reminder = (Reminder) ReminderUtil.getByteArrayToReminder(bytes);
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
		try{
			byte[] videoDataModelBytes = intent.getByteArrayExtra("videoDataModel");
			// A missing or malformed extra is swallowed, so videoDataModel keeps whatever value it
			// already had.
			videoDataModel = (VideoDataModel) VideosHelper.unmarshall(videoDataModelBytes, VideoDataModel.CREATOR);
		}
		catch (Exception e){
			// The video data is optional
		}
		try {
			if(null==main_reminder)
			{
				main_reminder = (Reminder) intent.getSerializableExtra("alarm");
			}
			Reminder reminder = main_reminder;
			if (null != reminder) {
				boolean pushNotificationAllow = (boolean) CommonMethods.getPreferences(mContext,"key_push_notifications_on",0);
				// Posting needs both the meal-log check and the user setting. Either the
				// ProfileData user check is false, or the push-notification preference is on.
				boolean showNotification=canShowNotification(context, reminder)&&(!ProfileData.isAllianzUser(mContext) || pushNotificationAllow);
				if (showNotification) {
					CommonMethods.getChannelId(context, "Reminders", "Others");
					// Check if Notification channels should be shown to User
					if (CleverTapNotificationControl.isNotificationChannelEnabled(context, "Reminders", "Others")) {
						showNotification(context, reminder);
					} else {
						try {
                            // Check if Notification Event should be counted for CleverTap
                            String notificationCategory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "Reminders"
                                            : "Below Android 8";
                            // Maps the off-switch code from CleverTapNotificationControl to a
                            // reason string: 0 means all pushes are off, 1 the channel is off, 2
                            // the group is off. Any other value reports "Error".
                            String reason = CleverTapNotificationControl.whichNotificationOff == 0 ? "PUSH_ALL_NOTIFICATION_DISABLE" :
                                            CleverTapNotificationControl.whichNotificationOff == 1 ? "PUSH_CHANNEL_DISABLE" :
                                            CleverTapNotificationControl.whichNotificationOff == 2 ? "PUSH_GROUP_DISABLE" : "Error";
                            if (CleverTapNotificationControl.shouldSendCleverTapEvent(reason)) {
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "PushNotification",
                                        ClevertapFirebaseAnalyticsUtils.getPushNotificationMap(reason, notificationCategory, getReminderText(context, reminder), "GalriDex"));

							}
						} catch (Exception e) {
							CommonMethods.printStackTrace(e);
						}
					}
				}
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Returns true for a null action and for any non-MEAL action. A MEAL reminder passes only if
	 * its name matches one of the first three localized meals and that meal's log flag is not set,
	 * or if it matches the fourth meal name, which has no flag check. For example, a MEAL reminder
	 * named "Lunch" is suppressed once CardCommon reports flag 4194305 as set.
	 */
	private boolean canShowNotification(Context context, Reminder reminder){
		if (reminder.getActionType()==null||(!reminder.getActionType().equalsIgnoreCase("MEAL")||
				(reminder.getReminderName().equalsIgnoreCase(MyApplication.meals[0]) && !CardCommon.isLogFlagSet(context, 2097153))||
				(reminder.getReminderName().equalsIgnoreCase(MyApplication.meals[1]) && !CardCommon.isLogFlagSet(context, 4194305))||
				(reminder.getReminderName().equalsIgnoreCase(MyApplication.meals[2]) && !CardCommon.isLogFlagSet(context, 16777217))||
				reminder.getReminderName().equalsIgnoreCase(MyApplication.meals[3])
		)) {
			return true;
		}
		return false;
	}

	@SuppressLint("MissingPermission")
	private void showNotification(Context context, Reminder reminder){

		//NOTIFICATION BODY
		Intent i = new Intent(context,ReminderNotificationOnClickService.class);
		i.putExtra("reminderName", reminder.getReminderName());
		i.putExtra("actionType", reminder.getActionType());
		i.putExtra("id",reminder.getReminderActivityId());
		i.putExtra("additionalid",reminder.getAdditionalId());
		if(null!=videoDataModel)
		{
			i.putExtra("videoDataModel", videoDataModel);
		}
		// The request code is the current time plus 1, narrowed to int. Action intents built in
		// the same millisecond add 24, 25 or 29, so this code does not collide with theirs.
		PendingIntent contentIntent =
				PendingIntent.getActivity(context, (int) System.currentTimeMillis()+1, i,
						PendingIntent.FLAG_IMMUTABLE);

		try {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE)
			{
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}

		//NOTIFICATION BODY
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context, CommonMethods.getChannelId(context, "Reminders", "Others"))
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(getNotificationTitle(context, reminder))
						.setContentText(getReminderText(context, reminder))
						.setStyle(new NotificationCompat.BigTextStyle().bigText(getReminderText(context, reminder)))
						.setAutoCancel(true);
		// Blue light, 500 ms on and 500 ms off.
		mBuilder.setLights(Color.BLUE, 500, 500);
		if(reminder.getVibrate())
			mBuilder.setVibrate(getVibrationPattern());

		// Decodes the drawable that ReminderUtil picks for this reminder and crops it to a circle
		// for the large icon.
		mBuilder.setLargeIcon(CommonMethods.getCircleBitmap(BitmapFactory.decodeResource(context.getResources(), ReminderUtil.getIcon(reminder))));

		mBuilder.setContentIntent(contentIntent);


		// Issue the notification here.
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		mBuilder.setSound(CommonMethods.getSoundUri(context, reminder.getIcon_type()));
		mBuilder.setCategory(NotificationCompat.CATEGORY_REMINDER);
		// Stores the short band text under "bandMessage" in the notification extras.
		mBuilder.addExtras(getBandMessage(reminder));

		// GPS UPDATE reminders get a single UPDATE button that reuses the content intent. Other
		// non-null action types get their buttons from addActions.
		if("GPS UPDATE".equalsIgnoreCase(reminder.getActionType()))
		{
			mBuilder.addAction(new NotificationCompat.Action(0, "UPDATE", contentIntent));
		}
		else if(reminder.getActionType() != null)
		{
			addActions(context, mBuilder , reminder);
		}
		// Without the notification permission, the method returns before posting, and
		// videoDataModel is not cleared.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// The reminder id identifies the notification, e.g. for cancelling it.
		notificationManager.notify(reminder.getId(), mBuilder.build());
		// Clears the field so a later call on the same instance does not attach this video.
		videoDataModel = null;
	}

	/**
	 * Starts from the reminder name and replaces it by action type. A null action becomes "" so
	 * the case-insensitive comparisons below cannot fail on it. Actions with no matching branch
	 * keep the plain reminder name.
	 */
	private String getReminderText(Context context, Reminder reminder)
	{
		String action = reminder.getActionType() == null ? "" : reminder.getActionType();
		String iconType = reminder.getIcon_type();
		String reminderName = reminder.getReminderName();
		String message = reminderName;
		if(action.equalsIgnoreCase("MEAL")) {
			String lang = (String) CommonMethods.getPreferences(context, "USER_PREFERED_LANGUAGE", 2);
			if (lang != null && lang.equals("zh")) {
				// In Chinese the name comes before the phrase. Otherwise it follows, e.g. "Lunch"
				// becomes the time_to_have string followed by " lunch".
				message = reminderName.toLowerCase() + " " + context.getString(R.string.time_to_have);

			} else {
				message = context.getString(R.string.time_to_have) + " " + reminderName.toLowerCase();
			}
		}
		else if(action.equalsIgnoreCase("HABIT")) {
			if(iconType.equalsIgnoreCase("Water")) {
				// Rotating water messages are used only when the ProfileData user check is false.
				// Otherwise the reminder name is kept.
				if(!ProfileData.isAllianzUser(context)) {
					message = getDisplayText(context);
				}
			}else if(iconType.equalsIgnoreCase("Sleep")){
				message = context.getString(R.string.time_go_bed);
			}else if(iconType.equalsIgnoreCase("Steps")){
				message = context.getString(R.string.lets_walkl);
			} else {
				message = context.getString(R.string.time_to) + " " + reminderName.toLowerCase();
			}
		}
		else if(action.equalsIgnoreCase("WEIGH IN"))
		{
			message = context.getString(R.string.step_on_scale);
		}
		else if(action.equalsIgnoreCase("SLEEP"))
		{
			message = context.getString(R.string.time_go_bed);
		}
		else if(action.equalsIgnoreCase("MEDITATION"))
		{
			message = context.getString(R.string.do_meditation);
		}
		else if(action.equalsIgnoreCase("LIVE VIDEO")){
			message = videoDataModel.getDescription();
		}

		return message;
	}


	/**
	 * Picks the next entry from the water description array by advancing the static counter. With
	 * 5 entries, successive calls use indexes 0 (after a shuffle), 1, 2, 3, 4; the sixth call
	 * reaches 5, shuffles again and resets to 0.
	 */
	private String getDisplayText(Context context)
	{
		String message="";
		String notificationTexts[];
		notificationTexts = context.getResources().getStringArray(R.array.water_description_description);
		counterDescriptionCounter=counterDescriptionCounter+1;
		if(counterDescriptionCounter==0 || counterDescriptionCounter>=notificationTexts.length)
		{
			notificationTexts=shuffleArray(notificationTexts);
			counterDescriptionCounter=0;
		}
		message = notificationTexts[counterDescriptionCounter];
		return message;
	}

	private static String [] shuffleArray(String [] ar)
	{
		// Fisher–Yates shuffle done in place. Each position from the end swaps with a random index
		// at or below it, and the same array object is returned.
		Random rnd = new SecureRandom();
		for (int i = ar.length - 1; i > 0; i--)
		{
			int index = rnd.nextInt(i + 1);
			// Simple swap
			String a = ar[index];
			ar[index] = ar[i];
			ar[i] = a;
		}
		return ar;
	}

	/**
	 * The default title is "GalriDex" for a null action or that action name. The checks run in
	 * order, so the Water icon test comes before MEAL: a HABIT reminder with a Water icon gets the
	 * water title.
	 */
	private String getNotificationTitle(Context context, Reminder reminder)
	{
		String action = reminder.getActionType();
		String iconType = reminder.getIcon_type();
		String message = "GalriDex";
		if(action == null || action.equalsIgnoreCase("GalriDex")) {
			// Keep the default title
		} else if(action.equalsIgnoreCase("OTHER")){
			String lang = (String) CommonMethods.getPreferences(context, "USER_PREFERED_LANGUAGE", 2);
			if (lang != null && lang.equals("zh")) {
				message = "提醒";
			} else {
				message = "Reminder";
			}
		} else if(iconType.equalsIgnoreCase("Water")) {
			String lang = (String) CommonMethods.getPreferences(context,
					"USER_PREFERED_LANGUAGE",
					2);
			if (lang != null && lang.equals("zh")) {
				message = "水 提醒";
			} else {
				message = "Water Reminder";
			}
		} else if(action.equalsIgnoreCase("MEAL")) {
			String lang = (String) CommonMethods.getPreferences(context,
					"USER_PREFERED_LANGUAGE",
					2);
			if (lang != null && lang.equals("zh")) {
				message = "膳食 提醒";
			} else {
				message = "Meal Reminder";
			}
		} else if(action.equalsIgnoreCase("Checkout")) {
			message = "Hey "+ProfileData.getFirstName(mContext)+"! Forgetting something?";
		}
		else if(action.equalsIgnoreCase("LIVE VIDEO")) {
			message = reminder.getReminderName();
		}else if(action.equalsIgnoreCase("GPS UPDATE")) {
			message = "GPS file expiring soon";
		}
		else {
			if(action.equalsIgnoreCase("MEAL"))
			{
				String lang = (String) CommonMethods.getPreferences(context,
						"USER_PREFERED_LANGUAGE",
						2);
				if (lang != null && lang.equals("zh")) {
					message = "提醒";
				} else {
					// Any unmatched action is turned into a title by capitalizing its first letter
					// and lowercasing the rest, e.g. "WEIGH IN" becomes "Weigh in Reminder".
					message = String.valueOf(action.charAt(0)).toUpperCase() + action.substring(1).toLowerCase()+" Reminder";
				}
			} else {
				message = String.valueOf(action.charAt(0)).toUpperCase() + action.substring(1).toLowerCase()+" Reminder";
			}
		}

		return message;
	}


	private PendingIntent getActionIntent(Context context, Reminder reminder, int actionType) {
		Intent intent = new Intent(context,ReminderNotificationActionActivity.class);
		intent.putExtra("action", actionType);
		// The reminder travels as the same byte-array form that onReceive decodes. notiId lets the
		// action activity refer to this notification, which is posted under reminder.getId().
		intent.putExtra("alarm", ReminderUtil.getByteArray(reminder));
		intent.putExtra("notiId", reminder.getId());
		PendingIntent contentIntent = null;
		// The action code is added to the request code: a notification's actions are made in the
		// same millisecond, and one request code would make them one intent with the last extras.
		// From Android 12 a PendingIntent must declare mutability. Older versions reject nothing
		// and get only FLAG_UPDATE_CURRENT.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis() + actionType, intent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_MUTABLE);
		} else {
			contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis() + actionType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return contentIntent;
	}


	/**
	 * Buttons are added only for WATER, HABIT with a Water icon, and MEAL. Water-type reminders
	 * get the 24 and 29 buttons, MEAL gets 25 and 29. Every other case leaves the notification
	 * without buttons.
	 */
	private void addActions(Context context, NotificationCompat.Builder mBuilder, Reminder reminder)
	{
		if(reminder.getActionType().equalsIgnoreCase("WATER")) {
			mBuilder.addAction(new NotificationCompat.Action(0, getButonText(context, 24), getActionIntent(context, reminder, 24)));
			mBuilder.addAction(new NotificationCompat.Action(0, getButonText(context, 29), getActionIntent(context, reminder, 29)));
		}else if(reminder.getActionType().equalsIgnoreCase("HABIT")){
			if(reminder.getIcon_type().equalsIgnoreCase("Water")) {
				mBuilder.addAction(new NotificationCompat.Action(0, getButonText(context, 24), getActionIntent(context, reminder, 24)));
				mBuilder.addAction(new NotificationCompat.Action(0, getButonText(context, 29), getActionIntent(context, reminder, 29)));
			}
			else if(reminder.getIcon_type().equalsIgnoreCase("Sleep")){
				// No actions for sleep reminders
			} else if(reminder.getIcon_type().equalsIgnoreCase("Steps")){
				// No actions for steps reminders
			}
		}
		else if(reminder.getActionType().equalsIgnoreCase("MEAL"))
		{
			mBuilder.addAction(new NotificationCompat.Action(0, getButonText(context, 25), getActionIntent(context, reminder, 25)));
			mBuilder.addAction(new NotificationCompat.Action(0, getButonText(context, 29), getActionIntent(context, reminder, 29)));
		}
	}


	/**
	 * Maps an action code to its button label. Codes 26, 27 and 28 have labels here but are not
	 * used by addActions. Any unknown code yields an empty label.
	 */
	private String getButonText(Context context, int actionType) {
		String btnText = "";
		if (actionType == 24) {
			btnText = "1 Glass";
		} else if (actionType == 28) {
			btnText = "Snooze";
		} else if (actionType == 27) {
			btnText = "Check-in";
		} else if(actionType == 25) {
			btnText = context.getString(R.string.log_new_food);
		} else if(actionType == 26) {
			btnText = mContext.getString(R.string.skpf);
		} else if(actionType == 29) {
			btnText = context.getString(R.string.menu_item_settings);
		}
		return btnText;
	}


	/**
	 * Builds the shorter text placed in the notification extras. It starts from the reminder name,
	 * which MEAL and unmatched actions keep. HABIT and MEDITATION map to fixed English phrases,
	 * and WEIGH IN uses a string resource.
	 */
	private Bundle getBandMessage(Reminder reminder)
	{
		String action = reminder.getActionType() == null ? "" : reminder.getActionType();
		String message = reminder.getReminderName();
		String iconType = reminder.getIcon_type();
		Bundle bundle = new Bundle();

		if(action.equalsIgnoreCase("MEAL")) {
			// Meal reminders keep their name
		} else if(action.equalsIgnoreCase("HABIT")) {
			if(iconType.equalsIgnoreCase("Water")) {
				message = "Drink Water";
			}else if(iconType.equalsIgnoreCase("Sleep")){
				message = "Time to sleep";
			}else if(iconType.equalsIgnoreCase("Steps")){
				message = "Let's Walk";
			} else {
				message = "GalriDex Habit";
			}
		} else if(action.equalsIgnoreCase("WEIGH IN"))
		{
			message = mContext.getString(R.string.weign_in);
		}
		else if(action.equalsIgnoreCase("MEDITATION")) {
			message = "Do Meditation";
		}

		bundle.putString("bandMessage", message);
		return bundle;
	}

	private long[] getVibrationPattern()
	{
		// Passed to setVibrate only when the reminder has vibration enabled.
		long pattern[] = {500};
		return pattern;
	}
}
