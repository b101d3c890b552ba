/*
 * A transparent, invisible activity that runs one action chosen by the "action" intent extra and
 * then finishes. The actions are tapping a notification button or opening a screen from a
 * notification. onCreate picks the branch. Some branches write locally (water, skipped meal, habit
 * check-in, step target) and then ask the home feed to reload. Others start a navigation target,
 * schedule a snooze, or send a friend or generic-page request through NetworkManager. Whatever
 * happens, the finally block cancels the notification, reports the click to analytics and ends the
 * activity. The companion object separately chains a JWT fetch, key derivation and a
 * public-address upload.
 */
package com.galridex.remindernew

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat

import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.branoza.bluetoothplugin.BLEUtil
import com.branoza.bluetoothplugin.ble.BleManager
import com.google.gson.Gson
import com.galridex.analytics.CleverTapNotificationControl
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.GalridexAnalyticsHelper
import com.galridex.appnavigation.AppNavigation
import com.galridex.buildingblocks.ServerDatabaseHandler
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.goalsHabits.models.Habits
import com.galridex.healthstore.GalridexLocationListener
import com.galridex.home.activity.HomeBaseTabActivity
import com.galridex.logfood.CustomDateFormat
import com.galridex.models.AddTargetResponse
import com.galridex.models.AppNavigationModel
import com.galridex.models.BaseResponse
import com.galridex.models.ProfileData
import com.galridex.models.healthstore.FAI
import com.galridex.models.healthstore.Web3JwtData
import com.galridex.models.healthstore.Web3JwtResponse
import com.galridex.social.SocialDatabaseHandler
import com.galridex.utils.CardCommon
import com.network.NetworkManager
import com.network.REQUEST

import com.web3auth.singlefactorauth.SingleFactorAuth
import com.web3auth.singlefactorauth.types.LoginParams
import com.web3auth.singlefactorauth.types.SingleFactorAuthArgs

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutionException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import org.torusresearch.fetchnodedetails.types.TorusNetwork

import retrofit2.Response

/**
 * Has no visible UI and never stays open, because onCreate always reaches finish() in its finally
 * block. The location listener it implements is a no-op.
 */
class ReminderNotificationActionActivity : Activity(), GalridexLocationListener {
    /**
     * Read by callAPI. When it is true, extraParam is JSON for FAI; otherwise it is a
     * comma-separated string.
     */
    private var isFromGenericCard = false
    /**
     * Taken from the "RWH" extra. The finally block reports it to the server only when it contains
     * "http".
     */
    private var messageRWH: String? = null

    /**
     * Every branch runs inside one try, so a missing extra or a parse error in any action is only
     * logged. The finally block still cancels the notification and finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fully transparent, match-parent layout, so the activity shows nothing while it works.
        val view = LinearLayout(applicationContext)
        view.setBackgroundColor(Color.parseColor("#00000000"))
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        setContentView(view)
        // The default of 0 matches no branch of the when, so such an intent only runs the cleanup
        // in finally.
        val actionCode = intent.getIntExtra("action", 0)
        val extras = intent.extras
        if (extras != null && extras.containsKey("RWH")) {
            messageRWH = extras.getString("RWH")
        }
        val isSilent = intent.getBooleanExtra("isSilent", false)
        isFromGenericCard = intent.getBooleanExtra("isFromGenericCard", false)
        // Defaults to true. It marks the app start source as "PN", and it is passed on as the
        // restart flag for navigation.
        val isNotification = intent.getBooleanExtra("isNotification", true)
        val userId = ProfileData.getUserId(this)
        val waterUnits = CommonMethods.getPreferences(this, "waterUnit", 2) as String
        try {
            if (isNotification) {
                CommonSharedPreferences.setAppStartFromValue(this, "app_start_from", "PN")
            }
            Log.d("Start app", "Start app from Reminder activity")
            // The non-null assertion means an intent with no extras throws here and jumps to the
            // catch and finally.
            val screenNumber = intent.extras!!.getInt("screenNumber", 0)
            when (actionCode) {
                // Opens a screen described by the notification. extraParam is used both as the
                // additional id and as the fai value.
                3 -> {
                    val extras = intent.extras!!
                    val subScreenNumber = extras.getInt("subScreenNumber", 0)
                    val url = extras.getString("actionURL", "")
                    val additionalId = extras.getString("extraParam", "")

                    val appNavigationModel = AppNavigationModel()
                    appNavigationModel.setStartActivityNeeded(true)
                    appNavigationModel.reqCode = 0
                    appNavigationModel.position = screenNumber
                    appNavigationModel.subPosition = subScreenNumber
                    appNavigationModel.url = url
                    appNavigationModel.additionId = additionalId
                    appNavigationModel.setShareButtonshow(false)
                    appNavigationModel.setRestartApp(isNotification)
                    appNavigationModel.fai = additionalId

                    AppNavigation.pushNotification(this, appNavigationModel)
                }
                // Logs a fixed 200 of water in the user's stored water unit, timestamped
                // "yyyy-MM-dd HH:mm". A result of -1 means the insert failed; in that case no
                // toast, flag or analytics event is sent, but the feed still reloads.
                24 -> {
                    val databaseHandler = DatabaseHandler.getInstance(this)
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
                    val date = Date()
                    val result = databaseHandler.insertLogNewWaterData(applicationContext, userId, 200, waterUnits, CommonMethods.getCurrentDate(), dateFormat.format(date), 200.0, "", "", "")
                    if (result != -1L) {
                        // Handler() binds to this thread's looper (main, inside onCreate), so the
                        // toast runs after onCreate returns.
                        val mHandler = Handler()
                        mHandler.post(DisplayToast(this, "Water logged successfully"))
                        CardCommon.setLogFlag(this, 2)
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(applicationContext, 0, "Logs", ClevertapFirebaseAnalyticsUtils.getLogHashMap("Water", "Log", "200", "PN", "PushNotification", -1))
                    }
                    sendRefreshBoadcast()
                }
                // Opens the home tabs on the food log. NEW_TASK plus CLEAR_TASK replaces any
                // existing task, because the start comes from the application context.
                25 -> {
                    val logFoodIntent = Intent(this, HomeBaseTabActivity::class.java)
                    logFoodIntent.putExtra("from_where", "log_food")
                    logFoodIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    applicationContext.startActivity(logFoodIntent)
                }
                // Records the reminded meal as skipped. The reminder must arrive as a serialized
                // "alarm" extra; without it, reminder!! throws and nothing is logged.
                26 -> {
                    var reminder: Reminder? = null
                    if (intent.hasExtra("alarm")) {
                        reminder = ReminderUtil.getByteArrayToReminder(intent.getByteArrayExtra("alarm")) as Reminder
                    }

                    val privacy_food = CommonMethods.getPreferences(this, "privacy_food", 2) as String

                    // Log the reminded meal as skipped
                    val instance = DatabaseHandler.getInstance(this)
                    val calendar = Calendar.getInstance()
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    val calendarDate = simpleDateFormat.format(calendar.time)
                    val date = calendarDate
                    val reminderTime = CustomDateFormat.getTimeHhMm().format(calendar.time)
                    // Moment id built from today's date, a space and the current time from
                    // CustomDateFormat.
                    val senderMeomentId = date + " " + reminderTime
                    val logDate = date
                    // Snacks reminders become Morning or Evening Snacks depending on the current
                    // time. The same name is used in the remark text.
                    val mealTypeS = getMealtype(reminder!!)
                    val remark = "You had Skipped for " + getMealtype(reminder)
                    val data: String = Gson().toJson(CommonMethods.setHealthData())
                    instance.insertLogNewFoodData(privacy_food, userId, senderMeomentId, logDate, "1", "Skipped", "1", "SMALL", "", mealTypeS, remark, "", "", "", "", "", false, "", data, "")

                    sendRefreshBoadcast()
                }
                // Checks in the habit whose relId equals the "habitId" extra, using this month's
                // check-in bitmask where bit n is day n. For example, on the 5th, a mask without
                // bit 5 gains 1L shl 5 = 32.
                27 -> {
                    val habitId = intent.getStringExtra("habitId")
                    val dbHandler = DatabaseHandler.getInstance(this)
                    val today = Calendar.getInstance()
                    val lstHabits = dbHandler.getOfflineHabits(this, today)
                    for (habitTmp in lstHabits) {
                        val habit = habitTmp
                        // Only the first habit with a matching relId is handled; the break after
                        // it ends the loop.
                        if (habit.relId != habitId) {
                            continue
                        }
                        var currVal = habit.currMonthCumuCheckins
                        val date = today[Calendar.DATE]
                        // A habit already checked in today is left untouched, so repeated taps do
                        // not re-upsert it.
                        if (!isCheckedToday(currVal, date)) {
                            currVal = currVal or (1L shl date)
                            habit.currMonthCumuCheckins = currVal
                            // Marked "new" before the upsert. The month passed is 1-based
                            // (Calendar.MONTH + 1) and the year is the full year.
                            habit.dataStatus = "new"
                            val lst = ArrayList<Habits.Data.Habit>()
                            lst.add(habit)
                            dbHandler.upsertHabits(this, lst, "" + (today[Calendar.MONTH] + 1), "" + today[Calendar.YEAR], true)
                        }
                        break
                    }
                    sendRefreshBoadcast()
                }
                // Snooze: the same reminder is re-sent to AlarmAlertBroadcastReciever ten minutes
                // from now.
                28 -> {
                    var reminder1: Reminder? = null
                    if (intent.hasExtra("alarm")) reminder1 = ReminderUtil.getByteArrayToReminder(intent.getByteArrayExtra("alarm")) as Reminder
                    val i = Intent(this, AlarmAlertBroadcastReciever::class.java)
                    i.putExtra("alarm", ReminderUtil.getByteArray(reminder1))
                    // The request code is the current millis truncated to Int, so each snooze gets
                    // its own PendingIntent instead of replacing an earlier one. FLAG_IMMUTABLE is
                    // required for PendingIntents on recent Android versions.
                    val sender = PendingIntent.getBroadcast(this, System.currentTimeMillis().toInt() /* uniq_id */, i, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
                    val instance1 = Calendar.getInstance()
                    instance1.add(Calendar.MINUTE, 10)
                    // Kotlin's indexed set here calls AlarmManager.set(type, time, operation).
                    // RTC_WAKEUP wakes the device at the wall-clock time.
                    alarmManager[AlarmManager.RTC_WAKEUP, instance1.timeInMillis] = sender
                }
                // Opens the reminder settings inside the home tabs, replacing the current task.
                29 -> {
                    val reminderIntent = Intent(this, HomeBaseTabActivity::class.java)
                    reminderIntent.putExtra("from_where", "reminderSettings")
                    reminderIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    applicationContext.startActivity(reminderIntent)
                }
                // Passes extraParam to CommonMethods.ModifyUserDatabase, then reloads the feed.
                30 -> {
                    val extras = intent.extras!!
                    CommonMethods.ModifyUserDatabase(this, extras.getString("extraParam"))
                    sendRefreshBoadcast()
                }
                // actionURL carries the action id that callAPI dispatches on, not a URL.
                31 -> {
                    val extras = intent.extras!!
                    val actionId = extras.getString("actionURL")
                    val extraParam = extras.getString("extraParam")
                    callAPI(actionId, extraParam, screenNumber, isNotification)
                }
                // Handled exactly like 31.
                32, 34 -> {
                    val extras = intent.extras!!
                    val actionId = extras.getString("actionURL")
                    val extraParam = extras.getString("extraParam")
                    callAPI(actionId, extraParam, screenNumber, isNotification)
                }
                // Starts a server-to-local sync with the flag set to true; the activity does not
                // wait for it.
                33 -> {
                    val serverDatabaseHandler = ServerDatabaseHandler.getInstance(this)
                    serverDatabaseHandler.syncFromServer(true)
                }
                54 -> CommonMethods.shortToast(this, "I am Ok")
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        } finally {
            // Silent intents leave the notification in place. Otherwise the notification id from
            // "notiId" (default 0) is cancelled.
            if (!isSilent) {
                val notificationManagerCompat = NotificationManagerCompat.from(this)
                notificationManagerCompat.cancel(intent.getIntExtra("notiId", 0))
            }
            try {
                if (!TextUtils.isEmpty(messageRWH)) {
                    // Matching is case-insensitive through lowercasing. The original, unlowered
                    // text is sent with "/t" appended.
                    val mLowerText = messageRWH!!.lowercase(Locale.getDefault())
                    if (mLowerText.contains("http")) {
                        CommonMethods.updateNotificationStatusToServer(applicationContext, messageRWH + "/t")
                    }
                }
                // The extras!! assertion throws when there are no extras. The inner catch absorbs
                // that, so finish() still runs.
                if (CleverTapNotificationControl.shouldSendCleverTapEvent("PUSH_CLICK")) {
                    var title: String? = ""
                    var channelName: String? = ""
                    if (extras!!.containsKey("Title")) {
                        title = extras.getString("Title")
                    }
                    if (extras.containsKey("ChannelName")) {
                        channelName = extras.getString("ChannelName")
                    }
                    // Before Android 8 there are no notification channels, so a fixed label
                    // replaces the channel name. That also means the event is always sent on those
                    // versions.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        channelName = "Below Android 8"
                    }
                    // With no channel name on Android 8 and above, no click event is sent.
                    if (!TextUtils.isEmpty(channelName)) {
                        GalridexAnalyticsHelper.getInstance(this).sendNotificationClickEvent(ClevertapFirebaseAnalyticsUtils.getPushNotificationMap("PUSH_CLICK", channelName, title, "GalriDex") as Map<String, String>)
                    }
                }
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
            // Cancels by "notiId" even when isSilent is true, as long as the extra is present.
            if (extras != null && extras.containsKey("notiId")) {
                val notificationId = extras.getInt("notiId")
                NotificationManagerCompat.from(this).cancel(notificationId)
            }
            finish()
        }
    }

    /**
     * Returns the reminder's name unchanged unless it is "Snacks" (case-insensitive). Snacks needs
     * both an hour of at least 12 and a minute above 0 to count as evening. So 12:05 gives Evening
     * Snacks, while 14:00 gives Morning Snacks.
     */
    private fun getMealtype(mReminder: Reminder): String {
        var mealTypeS = mReminder.reminderName
        if (mReminder.reminderName.equals("Snacks", ignoreCase = true)) {
            val calendar = Calendar.getInstance()
            val hours = calendar[Calendar.HOUR_OF_DAY]
            val minute = calendar[Calendar.MINUTE]
            mealTypeS = if (hours >= 12 && minute > 0) {
                "Evening Snacks"
            } else {
                "Morning Snacks"
            }
        }
        return mealTypeS
    }

    /**
     * Shows a short toast when run. It is posted through a Handler from the water branch.
     */
    inner class DisplayToast(private val mContext: Context, val mText: String) : Runnable {
        override fun run() {
            Toast.makeText(mContext, mText, Toast.LENGTH_SHORT).show()
        }
    }

    private fun sendEvent(isEventSelected: Boolean, eventCategory: String, eventAction: String, eventLabel: String?, eventValue: Long) {
    }

    /**
     * Required by GalridexLocationListener; location updates are ignored.
     */
    override fun onLocationChanged(location: Location) {
    }

    /**
     * First reduces extraParam to one value in data, then dispatches on actionId. "12" navigates,
     * "1" and "2" accept or decline a friend request, "3" sends one, "4" sets the step target and
     * "7" answers a generic page.
     */
    private fun callAPI(actionId: String?, extraParam: String?, screenNumber: Int, restart: Boolean) {
        var data: String? = extraParam
        if (isFromGenericCard) {
            val gson = Gson()
            val fai = gson.fromJson(extraParam, FAI::class.java)
            // For generic cards the value is the target field of the FAI JSON, and target!!
            // requires it to be present.
            data = fai.target!!
        } else {
            data = extraParam as String
            // First comma-separated value, ignoring trailing empty parts
            val parts = data.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            data = parts[0]
        }
        // Builds the same navigation model as action 3, but the restart flag comes from the
        // caller.
        if ("12".equals(actionId, ignoreCase = true)) {
            val extras = intent.extras!!
            val subScreenNumber = extras.getInt("subScreenNumber", 0)
            val url = extras.getString("actionURL", "")
            val additionalId = extras.getString("extraParam", "")
            val appNavigationModel = AppNavigationModel()
            appNavigationModel.setStartActivityNeeded(true)
            appNavigationModel.reqCode = 0
            appNavigationModel.position = screenNumber
            appNavigationModel.subPosition = subScreenNumber
            appNavigationModel.url = url
            appNavigationModel.additionId = additionalId
            appNavigationModel.setShareButtonshow(false)
            appNavigationModel.setRestartApp(restart)
            appNavigationModel.fai = additionalId
            AppNavigation.pushNotification(this, appNavigationModel)
        } else if ("1".equals(actionId, ignoreCase = true)) {
            // Sets a log flag on the card before the accept request; decline does not set it.
            CardCommon.setLogFlag(this, 67108864)
            acceptOrRejectFriendRequest(data, "accept")
        } else if ("2".equals(actionId, ignoreCase = true)) {
            acceptOrRejectFriendRequest(data, "decline")
        } else if ("3".equals(actionId, ignoreCase = true)) {
            addFriend(data)
        } else if ("4".equals(actionId, ignoreCase = true)) {
            // Sets a new daily step target of data and copies the stored water and sleep targets
            // alongside it. The target is saved locally, sent to the server and pushed to the
            // band. A non-numeric data throws NumberFormatException, which this catch does not
            // handle, so onCreate's catch does.
            try {
                val watertarget = CommonMethods.getPreferences(this, "userWaterTarget", 2) as String
                val sleepdata = CommonMethods.getPreferences(this, "userSleepTarget", 2) as String
                val skipval = CommonMethods.getSkipsTarget(this)
                CommonMethods.saveStringPreferences(this, "userStepsTarget", data)
                val obj = JSONObject()
                obj.put("userStepTarget", data)
                // Calories are derived with integer division before scaling. For example, 8050
                // steps gives 8050 / 100 = 80, and 80 * 4.5 = 360.0.
                obj.put("userCaloriesTarget", data.toInt() / 100 * 4.5)
                obj.put("userWaterTarget", watertarget)
                obj.put("userSleepTarget", sleepdata)
                obj.put("userDistanceTarget", "0")
                obj.put("userWeightTarget", "0")
                obj.put("localTargetId", "1")
                obj.put("sleptTime", watertarget)
                obj.put("userSkipTarget", skipval)
                val dataArray = JSONArray()
                dataArray.put(obj)
                DatabaseHandler.getInstance(this).saveTarget(applicationContext, data.toInt(), sleepdata.toInt(), watertarget.toInt(), 0)
                sendTargetToServerTask(applicationContext, dataArray.toString())
                // With no connected band, the target is stored with a pending flag so it can be
                // written to the band later.
                if (BleManager.getInstance().isConnected) {
                    BleManager.getInstance().setTargetToBand(data.toInt())
                } else {
                    CommonMethods.saveBooleanPreferences(applicationContext, "galridex_is_band_data_updated", true)
                    CommonMethods.saveIntPreferences(applicationContext, "galridex_band_data", data.toInt())
                }
                sendRefreshBoadcast()
            } catch (e: JSONException) {
                CommonMethods.printStackTrace(e)
            }
        } else if ("7".equals(actionId, ignoreCase = true)) {
            CommonMethods.printLog("d", "Api Call 5", "Generic Page API Call")
            try {
                // Here extraParam is parsed as JSON holding "pageId" and "actionId", not the
                // reduced data value.
                val responce = JSONObject(extraParam!!)
                val pageId = responce.getString("pageId")
                val actionId = responce.getString("actionId")
                sendGenericButtonResponse(pageId, actionId)
            } catch (e: JSONException) {
                CommonMethods.printStackTrace(e)
            }
        }
    }

    /**
     * Called after each local write (water, skipped meal, habit, user database, step target) so
     * the home feed reloads with the new data.
     */
    private fun sendRefreshBoadcast() {
        BLEUtil.reloadHomeFeedWithData(this, 3)
    }

    /**
     * Accepting first marks the friend as accepted locally and reloads the global feed, before the
     * server answers; declining changes nothing locally. With no network nothing is sent, and only
     * a toast is shown.
     */
    private fun acceptOrRejectFriendRequest(galridexFriendId: String?, friendShipStatus: String) {
        if (CommonMethods.isNetworkAvailable(this)) {
            if ("accept".equals(friendShipStatus, ignoreCase = true)) {
                val socialDatabaseHandler = SocialDatabaseHandler.getInstance(this)
                socialDatabaseHandler.updateFriendStatus("accept", galridexFriendId)
                val intentRefreshFeed = Intent("RELOAD_GLOBAL_FEEDS")
                intentRefreshFeed.setPackage(packageName)
                sendBroadcast(intentRefreshFeed)
            }
            val params = NetworkManager.getInstance().requestQueryMap
            // The id must be non-null, or this assertion throws before the request is sent.
            params["galridexFriendId"] = galridexFriendId!!
            params["friendShipStatus"] = friendShipStatus
            NetworkManager.getInstance().request(applicationContext, params, REQUEST.ACCEPT_REJECT_FRIEND_REQUEST,
                    object : NetworkManager.RequestCallback {
                        override fun onSuccess(requestType: REQUEST, response: Response<*>) {
                            val baseResponse = response.body() as BaseResponse?
                            if (baseResponse != null && baseResponse.getCode() == 200) {
                                val intentRefresh = Intent("RELOAD_SOCIAL_FRIEND")
                                intentRefresh.setPackage(packageName)
                                sendBroadcast(intentRefresh)
                                val intentRefreshFriend = Intent("RELOAD_PROFILE_FRIEND")
                                intentRefreshFriend.setPackage(packageName)
                                sendBroadcast(intentRefreshFriend)
                            }
                        }

                        override fun onFailure(requestType: REQUEST, response: Response<*>) {}
                    })
        } else {
            val text = resources.getString(R.string.no_Internet_connection)
            Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Sends which button was pressed on a generic page. The result is ignored both on success and
     * on failure.
     */
    private fun sendGenericButtonResponse(pageId: String, actionId: String) {
        if (CommonMethods.isNetworkAvailable(this)) {
            val params = NetworkManager.getInstance().requestQueryMap
            params["pageId"] = pageId
            params["actionId"] = actionId
            NetworkManager.getInstance().request(applicationContext, params, REQUEST.SEND_GENERIC_BUTTON_RESPONSE,
                    object : NetworkManager.RequestCallback {
                        override fun onSuccess(requestType: REQUEST, response: Response<*>) {}
                        override fun onFailure(requestType: REQUEST, response: Response<*>) {}
                    })
        } else {
            val text = resources.getString(R.string.no_Internet_connection)
            Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Marks the friend as pending locally and refreshes the global feed before sending the
     * request. After a 200 response, the profile and social friend lists reload.
     */
    private fun addFriend(friendId: String) {
        if (CommonMethods.isNetworkAvailable(this)) {
            val socialDatabaseHandler = SocialDatabaseHandler.getInstance(this)
            socialDatabaseHandler.updateFriendStatus("pending", friendId)
            val intentRefreshFeed = Intent("RELOAD_GLOBAL_FEEDS")
            intentRefreshFeed.setPackage(packageName)
            sendBroadcast(intentRefreshFeed)
            val params = NetworkManager.getInstance().requestQueryMap
            params["galridexFriendId"] = friendId
            NetworkManager.getInstance().request(applicationContext, params, REQUEST.REQUEST_FRIEND,
                    object : NetworkManager.RequestCallback {
                        override fun onSuccess(requestType: REQUEST, response: Response<*>) {
                            val baseResponse = response.body() as BaseResponse?
                            if (baseResponse != null && baseResponse.getCode() == 200) {
                                val intentRefreshFriend = Intent("RELOAD_PROFILE_FRIEND")
                                intentRefreshFriend.setPackage(packageName)
                                sendBroadcast(intentRefreshFriend)
                                val intentRefresh = Intent("RELOAD_SOCIAL_FRIEND")
                                intentRefresh.setPackage(packageName)
                                sendBroadcast(intentRefresh)
                            }
                        }

                        override fun onFailure(requestType: REQUEST, response: Response<*>) {}
                    })
        } else {
            val text = resources.getString(R.string.no_Internet_connection)
            Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * True when bit `date` of the monthly check-in mask is set; the mask is written in action 27.
     */
    private fun isCheckedToday(cumulative: Long, date: Int): Boolean {
        return cumulative and (1 shl date).toLong() != 0L
    }

    /**
     * The "is_target_changed" flag records whether the target still needs syncing. Any successful
     * response clears it; a failure or having no network sets it.
     */
    private fun sendTargetToServerTask(context: Context, data: String) {
        if (CommonMethods.isNetworkAvailable(this)) {
            val params = NetworkManager.getInstance().requestQueryMap
            params["data"] = data
            NetworkManager.getInstance().request(applicationContext, params, REQUEST.ADD_TARGET,
                    object : NetworkManager.RequestCallback {
                        override fun onSuccess(requestType: REQUEST, response: Response<*>) {
                            val addTargetResponse = response.body() as AddTargetResponse?
                            CommonMethods.saveBooleanPreferences(this@ReminderNotificationActionActivity, "is_target_changed", false)
                            // addTargetResponse!! throws on an empty body. On code 200, each
                            // returned item updates the local target's status.
                            if (addTargetResponse!!.getCode() == 200) {
                                val lstData = addTargetResponse.getData()
                                for (addTargetData in lstData) {
                                    DatabaseHandler.getInstance(context).updateTargetStatus(addTargetData)
                                }
                            }
                        }

                        override fun onFailure(requestType: REQUEST, response: Response<*>) {
                            CommonMethods.saveBooleanPreferences(this@ReminderNotificationActionActivity, "is_target_changed", true)
                        }
                    })
        } else {
            CommonMethods.saveBooleanPreferences(this, "is_target_changed", true)
        }
    }

    companion object {
        /**
         * Equal to the amount the water action logs per tap.
         */
        private const val WATER_LOG_QUANTITY = 200
        /**
         * Starts a chain: fetch JWT data for the current user, derive a key from it in
         * fetchAndDisplayData, then upload the public address through save_public_addr. Only a 200
         * body continues the chain.
         */
        fun callWeb3jwt(context: Context) {
            if (CommonMethods.isNetworkAvailable(context)) {
                val params = NetworkManager.getInstance().requestQueryMap
                params["userId"] = ProfileData.getUserId(context)
                NetworkManager.getInstance().request(context, params, REQUEST.WEB3JWT,
                        object : NetworkManager.RequestCallback {
                            override fun onSuccess(requestType: REQUEST, response: Response<*>) {
                                try {
                                    val baseResponse = response.body() as Web3JwtResponse?
                                    if (baseResponse != null && baseResponse.getCode() == 200) {
                                        val web3JwtData = baseResponse.getData()
                                        fetchAndDisplayData(context, web3JwtData)
                                    }
                                } catch (e: Exception) {
                                    CommonMethods.printStackTrace(e)
                                }
                            }

                            override fun onFailure(requestType: REQUEST, response: Response<*>) {}
                        })
            } else {
                val text = context.resources.getString(R.string.no_Internet_connection)
                CommonMethods.timeToast(context, text)
            }
        }

        /**
         * Runs on the IO dispatcher because getKey(...).get() blocks until the key future
         * completes. Only the upload step switches back to Main.
         */
        fun fetchAndDisplayData(context: Context, data: Web3JwtData) {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val torusNetwork = TorusNetwork.AQUA
                    val args = SingleFactorAuthArgs(torusNetwork)
                    val singleFactorAuth = SingleFactorAuth(args)
                    // Login parameters are the verifier, verifier id and id token from the
                    // server's JWT data.
                    val loginParams = LoginParams(data.verifier, data.verifierId, data.idToken)
                    Log.d("Robin Robin ", "loginParams created")

                    val torusKey = singleFactorAuth.getKey(loginParams).get()
                    println(
                            """
     Public Address: ${torusKey.publicAddress}
     """.trimIndent()
                    )
                    val publicAddress = torusKey.publicAddress
                    withContext(Dispatchers.Main) {
                        save_public_addr(publicAddress, context)
                    }
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Sends the derived public address with the user id. A 200 response calls
         * savePublicAddress with false; other responses and failures leave that state unchanged.
         */
        fun save_public_addr(publicAddress: String, context: Context) {
            if (CommonMethods.isNetworkAvailable(context)) {
                val params = NetworkManager.getInstance().requestQueryMap
                params["userId"] = ProfileData.getUserId(context)
                params["publicAddress"] = publicAddress
                NetworkManager.getInstance().request(context, params, REQUEST.save_public_addr,
                        object : NetworkManager.RequestCallback {
                            override fun onSuccess(requestType: REQUEST, response: Response<*>) {
                                try {
                                    val baseResponse = response.body() as BaseResponse?
                                    if (baseResponse != null && baseResponse.getCode() == 200) {
                                        CommonMethods.savePublicAddress(context, false)
                                    }
                                } catch (e: Exception) {
                                    CommonMethods.printStackTrace(e)
                                }
                            }

                            override fun onFailure(requestType: REQUEST, response: Response<*>) {}
                        })
            } else {
                val text = context.resources.getString(R.string.no_Internet_connection)
                CommonMethods.timeToast(context, text)
            }
        }
    }
}
