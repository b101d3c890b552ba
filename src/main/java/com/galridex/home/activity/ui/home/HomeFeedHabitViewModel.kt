/*
 * Builds the home screen's daily feed-and-habit card for one chosen date and posts it through
 * mFeedHabitData. The inputs are the local database, the cached home-page configuration and shared
 * preferences. getFeedHabitData is the entry point: on an IO coroutine guarded by a mutex, it
 * clears the shared lists and runs the activity, food, weight and vital loaders in the order the
 * cached configuration gives. It then reads the per-date habit targets, sorts the in-progress
 * habits and calls loadBoxData. loadBoxData turns the day's summed steps, sleep, water and skips
 * into percentages, stored in fields that OfflineFeedsData copies at the end; for today it may
 * also record check-ins and refresh skipping progress. calendarToday carries the date through
 * every step, so it must be set before the loaders run.
 */
package com.galridex.home.activity.ui.home

import android.app.Application
import android.content.Context
import android.database.Cursor
import android.text.TextUtils
import android.text.format.DateUtils
import android.text.format.Time
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.branoza.GalriDex.MyApplication
import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.branoza.bluetoothplugin.ble.BleManager
import com.google.gson.GsonBuilder
import com.galridex.constants.CommonMethods
import com.galridex.goalsHabits.models.Habits
import com.galridex.models.ProfileData
import com.galridex.models.healthstore.AbstractFoodStoreCardModel
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.galridex.models.healthstore.GenericFoodStoreDeserializer
import com.galridex.models.healthstore.OfflineFeedsData
import com.galridex.social.models.FeedsModel
import com.galridex.utils.DateTimeUtils
import com.network.REQUEST
import com.network.caching.CacheAPI
import com.network.caching.CacheUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

/**
 * Holds each date's results as mutable fields and lists that every getFeedHabitData run clears and
 * refills; the loaders and loadBoxData write into these fields directly rather than returning
 * values.
 */
class HomeFeedHabitViewModel(application: Application) : AndroidViewModel(application),
    LifecycleObserver {
    /**
     * The date the card is built for; getFeedHabitData overwrites it, and loadBoxData, isToday,
     * the habit sort and setSkipsProgress all read it afterwards.
     */
    var calendarToday: Calendar = Calendar.getInstance()
        private set
    private val feedHabitData = MutableLiveData<Any>()
    /**
     * Receives the finished Card via postValue from the background coroutine; observers get the
     * same Card instance that feedHabitCard holds.
     */
    val mFeedHabitData = MutableLiveData<Any>()
    val mDBHandler = DatabaseHandler.getInstance(application)
    /**
     * Set by loadBoxData from CommonMethods.isPhoneSensorConnected; it decides whether today's
     * band step count is read from the phone-sensor preference or the "TODAYSETPS" preference.
     */
    private var lb_isPhoneSensorSync = false
    /**
     * Generic and custom habits for the card; at the end of the habit step it is replaced by the
     * filtered, sorted list from getSortedHabits.
     */
    var mHabitsModelList: ArrayList<Any> = arrayListOf<Any>()
    /**
     * Ordered home feed entries; loaders either append or insert at index 0, so the final order
     * depends on the order in which they run.
     */
    val mLogFeedModelList: ArrayList<Any> = arrayListOf<Any>()
    /**
     * True when CommonMethods reports no data for the selected date; placeholder feeds created
     * while it is true are marked isEmptyFeed.
     */
    var mShowDownloadOldDataButton = false
    /**
     * Habits of types "1", "2" and "3", which receive the sleep, step and water targets and are
     * handed to OfflineFeedsData as standard habits.
     */
    val mStandardHabits: ArrayList<Habits.Data.Habit> = arrayListOf<Habits.Data.Habit>()
    /**
     * Habits of types "4" and "5" plus started custom habits, assigned to the card's
     * genericHabits; unlike mHabitsModelList, it is not filtered by progress.
     */
    val genericHabits: ArrayList<Habits.Data.Habit> = arrayListOf<Habits.Data.Habit>()
    /**
     * Totals and whole-number percentages written by loadBoxData and copied into OfflineFeedsData;
     * they keep the previous run's values if loadBoxData throws before assigning them.
     */
    private var sleepTime: Long = 0
    private var waterLitre: Long = 0
    private var stepsCount = 0
    private var waterPercent = 0
    private var sleepPercent = 0
    private var stepPercent = 0
    /**
     * Set to true by loadBoxData whenever the shown date is today; updateSkips does nothing unless
     * it is set.
     */
    private var prevDayUpdateFlag = false
    /**
     * When true, loadBoxData also records today's check-in results through checkCumulative; only
     * this class can change it.
     */
    var recalculateHabitProgress: Boolean = false
        private set
    val activities: ArrayList<FeedsModel> = arrayListOf()
    val vitalFeeds: ArrayList<FeedsModel> = arrayListOf()
    /**
     * Latest fast for the date, or null when the database has none; a non-null value is placed
     * first in the feed.
     */
    var fastFeeds: FeedsModel? = FeedsModel()
    /**
     * Single reused wrapper models whose lists point at vitalFeeds and activities, and those lists
     * are cleared at the start of each run.
     */
    private val vitalFeedsModel: FeedsModel = FeedsModel()
    private val activityFeedsModel: FeedsModel = FeedsModel()
    /**
     * The card being filled; each run replaces it with the caller's Card, and setSkipsProgress
     * mutates it in place.
     */
    var feedHabitCard: Card = Card()
    /**
     * Serialises getFeedHabitData runs so two dates never clear and refill the shared lists at the
     * same time.
     */
    private val feedHabitMutex = Mutex()

    /**
     * Fills and posts the card for the given date without blocking the caller; the caller's Card
     * is reused and posted back through mFeedHabitData once feeds, habits and box data are loaded.
     * Exceptions in the feed and habit stages are logged and the run continues, so a partially
     * filled card is still posted.
     */
    fun getFeedHabitData(
        context: Context,
        feedHabitData: Card,
        time: Date

    ) {
        // The work runs on a new IO scope that is not viewModelScope, so it is not cancelled when
        // the ViewModel is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            feedHabitMutex.withLock {
            mStandardHabits.clear()
            vitalFeeds.clear()
            activities.clear()
            genericHabits.clear()
            mLogFeedModelList.clear()
            mHabitsModelList.clear()
            // The date must be set first, because isToday, the habit sort, getOfflineHabits and
            // loadBoxData all read calendarToday later in this run.
            calendarToday.time = time
            feedHabitCard = feedHabitData
            // Day-month-year text with the month shifted from Calendar's zero-based value, used
            // only in log messages; day 5 with Calendar.MONTH 0 gives "5-1-" followed by the year.
            val calendarTodayStr =
                calendarToday[Calendar.DATE].toString() + "-" + (calendarToday[Calendar.MONTH] + 1) + "-" + calendarToday[Calendar.YEAR]
            // Must be computed before the loaders, because each loader reads it to mark its
            // placeholder as an empty feed.
            mShowDownloadOldDataButton = !CommonMethods.isDataAvailableForDate(context, time)
            try {
                if (mDBHandler != null) {
                    try {
                        mLogFeedModelList.clear()
                        // The yyyy-MM-dd text in the English locale is the date key passed to
                        // every loader and to the latest-fast query.
                        val currentDate = SimpleDateFormat(
                            "yyyy-MM-dd",
                            Locale.ENGLISH
                        ).format(time)
                        // Each name in the configured sequence runs its loader once per
                        // occurrence; names other than the four listed are ignored, and a loader
                        // whose name is absent is not run at all.
                        val feedHabitSequence = getFeedHabitSequence()
                        if (feedHabitSequence != null) {
                            for (i in feedHabitSequence.indices) {
                                when (feedHabitSequence[i]) {
                                    "activity" -> loadActivity(currentDate)
                                    "weight" -> loadWeightFeeds(currentDate)
                                    "food" -> loadFoodFeeds(currentDate)
                                    "vital" -> loadVitals(currentDate)
                                }
                            }
                        } else {
                            // Without a cached configuration, the default order is activity, food,
                            // weight, then vitals.
                            loadActivity(currentDate)
                            loadFoodFeeds(currentDate)
                            loadWeightFeeds(currentDate)
                            loadVitals(currentDate)
                        }
                        // Added after every loader, so inserting at index 0 puts the fast ahead of
                        // all other entries, including an activity group that loadActivity moved
                        // to the top.
                        fastFeeds = mDBHandler.getLatestFastForHome(currentDate)
                        if (fastFeeds != null) {
                            mLogFeedModelList.add(0, fastFeeds!!)
                        }
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                    var getHabitTargetsCheckCursor: Cursor? = null
                    try {
                        CommonMethods.printLog("e", "HABITS", "fetching habits from DB")
                        mHabitsModelList.clear()
                        genericHabits.clear()
                        // Targets come first from this user's target row for the date; the
                        // preferences branch is used only when no row exists.
                        getHabitTargetsCheckCursor = mDBHandler.getDateTarget(
                            context.applicationContext,
                            ProfileData.getUserId(context),
                            SimpleDateFormat(
                                "yyyy-MM-dd",
                                Locale.ENGLISH
                            ).format(time)
                        )
                        val dbHouseFlag = getHabitTargetsCheckCursor.getCount()
                        var sleepTarget: String? = null
                        var stepTarget: String? = null
                        var waterTarget: String? = null
                        var weightTarget: String? = null
                        var skippingTarget: String? = null
                        // When a row exists, all five targets are read from it, including a
                        // skipping target that may be empty and is handled below.
                        if (dbHouseFlag > 0) {
                            sleepTarget =
                                getHabitTargetsCheckCursor.getString(getHabitTargetsCheckCursor.getColumnIndex("userSleepTarget"))
                            stepTarget =
                                getHabitTargetsCheckCursor.getString(getHabitTargetsCheckCursor.getColumnIndex("userStepsTarget"))
                            waterTarget =
                                getHabitTargetsCheckCursor.getString(getHabitTargetsCheckCursor.getColumnIndex("userWaterTarget"))
                            weightTarget =
                                getHabitTargetsCheckCursor.getString(getHabitTargetsCheckCursor.getColumnIndex("userWeightTarget"))
                            skippingTarget =
                                getHabitTargetsCheckCursor.getString(getHabitTargetsCheckCursor.getColumnIndex("userSkipTarget"))
                        } else {
                            // Fallback to saved preferences when the date has no target row; the
                            // weight target comes from the "weight" key, and skipping is stored as
                            // an Int and converted to text.
                            sleepTarget = CommonMethods.getPreferences(
                                context,
                                "userSleepTarget",
                                2
                            ) as String
                            stepTarget = CommonMethods.getPreferences(
                                context,
                                "userStepsTarget",
                                2
                            ) as String
                            waterTarget = CommonMethods.getPreferences(
                                context,
                                "userWaterTarget",
                                2
                            ) as String
                            weightTarget = CommonMethods.getPreferences(
                                context,
                                "weight",
                                2
                            ) as String
                            skippingTarget =
                                (CommonMethods.getPreferences(
                                    context,
                                    "skipping_target",
                                    1
                                ) as Int).toString() + ""
                        }
                        // A stored water target of exactly "0" is replaced with "2000", so the
                        // water habit never carries a zero target.
                        if ("0" == waterTarget) waterTarget = "2000"
                        // The skipping target can be empty when it comes from the database row, so
                        // the saved preference is tried next.
                        if (TextUtils.isEmpty(skippingTarget)) {
                            skippingTarget =
                                (CommonMethods.getPreferences(
                                    context,
                                    "skipping_target",
                                    1
                                ) as Int).toString() + ""
                        }
                        // If the target is still empty or "0", 1000 is both saved to preferences
                        // and used, so later runs and loadBoxData see the same default.
                        if (TextUtils.isEmpty(skippingTarget) || skippingTarget.equals(
                                "0",
                                ignoreCase = true
                            )
                        ) {
                            CommonMethods.saveIntPreferences(
                                context,
                                "skipping_target",
                                1000
                            )
                            skippingTarget = "1000"
                        }
                        // A clone is passed so the database call cannot move calendarToday, which
                        // later steps still read.
                        val habits = mDBHandler.getOfflineHabits(
                            context,
                            calendarToday.clone() as Calendar
                        )
                        for (i in habits.indices) {
                            val itemHabit = habits[i] as Habits.Data.Habit
                            // Types "1" to "3" get the sleep, step and water targets and stay out
                            // of the sorted list. Types "4" and "5" get the weight and skipping
                            // targets and go into both habit lists. Any other type is a custom
                            // habit with an empty target.
                            when (itemHabit.habitType) {
                                "1" -> {
                                    itemHabit.standardHabitTarget = sleepTarget
                                    mStandardHabits.add(itemHabit)
                                }
                                "2" -> {
                                    itemHabit.standardHabitTarget = stepTarget
                                    mStandardHabits.add(itemHabit)
                                }
                                "3" -> {
                                    itemHabit.standardHabitTarget = waterTarget
                                    mStandardHabits.add(itemHabit)
                                }
                                "4" -> {
                                    itemHabit.standardHabitTarget = weightTarget
                                    mHabitsModelList.add(itemHabit)
                                    genericHabits.add(itemHabit)
                                }
                                "5" -> {
                                    itemHabit.standardHabitTarget = skippingTarget
                                    mHabitsModelList.add(itemHabit)
                                    genericHabits.add(itemHabit)
                                }
                                else -> {
                                    // dateToTimestamp returns zone-shifted seconds, so startDate
                                    // is compared as a seconds value; a custom habit starting
                                    // after the shown date is left out of both lists.
                                    val todayTimestamp: Long = dateToTimestamp(calendarToday.time)
                                    if (itemHabit.startDate?.toLong()!! <= todayTimestamp) {
                                        itemHabit.standardHabitTarget = ""
                                        mHabitsModelList.add(itemHabit)
                                        genericHabits.add(itemHabit)
                                    }
                                }
                            }
                            // childId is the habit's index in the database result, counting habits
                            // that were left out, so ids may have gaps but stay unique within a
                            // run.
                            itemHabit.childId = i.toLong()
                        }
                        if (mHabitsModelList.size > 0) CommonMethods.printLog(
                            "e",
                            "HOME FEED",
                            "populating habits for $calendarTodayStr"
                        ) else CommonMethods.printLog(
                            "e",
                            "HOME FEED",
                            "no habits to populate on $calendarTodayStr"
                        )
                        // Keeps only in-progress habits and puts those not checked in today first;
                        // the cast holds because only Habit objects are added to this list after
                        // it is cleared.
                        mHabitsModelList = getSortedHabits(mHabitsModelList as ArrayList<Habits.Data.Habit>)
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    } finally {
                        // Closed in finally so the cursor is released even when reading a target
                        // or classifying a habit throws.
                        if (getHabitTargetsCheckCursor != null) getHabitTargetsCheckCursor.close()
                    }
                }
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
            // Runs after the habit lists are ready and still inside the lock; loadBoxData catches
            // its own exceptions, so the posting below still happens.
            loadBoxData(calendarToday.time, recalculateHabitProgress)
            val offlineFeedsData = OfflineFeedsData()
            offlineFeedsData.setEmptyFeed(mShowDownloadOldDataButton)
            offlineFeedsData.setFeeds(mLogFeedModelList as ArrayList<FeedsModel>)
            offlineFeedsData.setStdHabits(mStandardHabits)
            offlineFeedsData.waterLitre = waterLitre
            offlineFeedsData.waterPercent = waterPercent
            offlineFeedsData.stepPercent = stepPercent
            offlineFeedsData.stepsCount = stepsCount
            offlineFeedsData.date = DateTimeUtils.formatDate(
                calendarToday.time,
                MyApplication.date_format_yyyy_MM_dd
            )
            offlineFeedsData.sleepPercent = sleepPercent
            offlineFeedsData.sleepTime = sleepTime
            offlineFeedsData.isShowStarOnWeight = false
            // The card receives this run's genericHabits list instance, which the next run clears
            // and refills in place.
            feedHabitCard.genericHabits = genericHabits
            feedHabitCard.offlineFeedsData = offlineFeedsData
            // postValue is used because this code runs on an IO thread rather than the main
            // thread.
            mFeedHabitData.postValue(feedHabitCard)
            }
        }
    }

    /**
     * Keeps only habits whose progress equals "in-progress", ignoring case, then orders them by
     * today's check-in state; habits with any other progress value are dropped.
     */
    fun getSortedHabits(habitsList: ArrayList<Habits.Data.Habit>): ArrayList<Any> {
        val habits = arrayListOf<Habits.Data.Habit>()
        for (i in habitsList.indices) {
            if (habitsList[i].progress.equals("in-progress", ignoreCase = true)) {
                habits.add(habitsList[i])
            }
        }
        return getSortedInProgressHabits(habits)
    }


    /**
     * Builds a new list in which each habit not yet checked in on calendarToday's day of month is
     * inserted at index 0, and each checked habit is appended. Unchecked habits therefore come
     * first in reverse input order, while checked ones keep their order. For example, A unchecked,
     * B checked, C unchecked gives C, A, B.
     */
    fun getSortedInProgressHabits(
        inProgressHabits: ArrayList<Habits.Data.Habit>
    ): ArrayList<Any> {
        val sortedHabits = ArrayList<Any>()
        for (i in inProgressHabits.indices) {
            val habit = inProgressHabits[i]
            val dayS = calendarToday[Calendar.DAY_OF_MONTH]
            // Habits not yet checked in today go to the top
            if (!isCheckedToday(habit.currMonthCumuCheckins, dayS)) sortedHabits.add(
                0,
                habit
            ) else sortedHabits.add(habit)
        }
        return sortedHabits
    }

    /**
     * Computes the day's step, sleep, water and skipping totals and percentages from getSummary
     * and the per-date targets. It stores them in the fields that getFeedHabitData copies into
     * OfflineFeedsData. When recalculateProgress is set and the date is today, it also records
     * check-ins, and for today it refreshes the band notification and skipping progress. An
     * exception is logged and stops the remaining work, leaving any fields not yet assigned
     * unchanged.
     */
    fun loadBoxData(date: Date?, recalculateProgress: Boolean) {
        var mCursor: Cursor? = null
        try {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            // Today's date text, compared with currentDay to decide whether Google Fit steps
            // apply.
            val todayDate = format.format(Date(System.currentTimeMillis()))
            var currentDay: String? = null
            if (date != null) {
               currentDay = format.format(date)
            }
            // Single-day summary, using the same date as start and end; values are then looked up
            // by aggregate keys such as "SUM(fitSteps)".
            val getDateSumsQueryAsHashMap = mDBHandler.getSummary(
                getApplication(), format.format(date), format.format(date), "TODAY"
            ) as HashMap<String, Any>
            lb_isPhoneSensorSync = CommonMethods.isPhoneSensorConnected(getApplication())
            // A missing sum counts as "0"; values are turned into text and parsed, so a
            // non-integer value throws and ends the method through the catch.
            val fitSteps = getDateSumsQueryAsHashMap["SUM(fitSteps)"] ?: "0"
            var stepsInt = Integer.parseInt(fitSteps.toString() + "")
            var steps = stepsInt
            val calSteps = getDateSumsQueryAsHashMap["SUM(steps)"] ?: "0"
            stepsInt = Integer.parseInt(calSteps.toString() + "")
            var sensorSteps: Int
            // With no band address saved, no phone sensor and Google Fit connected, today's steps
            // come only from SUM(steps).
            if (!CommonMethods.isMacIdAvailable(getApplication()) && !CommonMethods.isPhoneSensorConnected(
                    getApplication()
                )
                && CommonMethods.getPreferences(
                    getApplication(), "google_fit_connected",
                    0
                ) as Boolean
            && todayDate != null && todayDate.equals(currentDay, true)
            ) {
                sensorSteps = stepsInt
            } else {
                // Otherwise SUM(fitSteps) is used when it is positive and SUM(steps) is under 200.
                // For example, fitSteps 5000 with steps 150 gives 5000, while fitSteps 5000 with
                // steps 300 gives 300.
                sensorSteps =
                    if (steps > 0 && stepsInt < 200) steps else stepsInt
            }
            val targetCursor = mDBHandler.getDateTarget(
                getApplication(),
                ProfileData.getUserId(getApplication()),
                SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date)
            )
            // Kept in mCursor so the finally block closes it.
            mCursor = targetCursor
            val stepsTarget: String?
            var sleepTarget: String?
            var waterTarget: String?
            var skippingTarget: String?
            if (targetCursor.getCount() > 0) {
                sleepTarget =
                    targetCursor.getString(targetCursor.getColumnIndex("userSleepTarget"))
                stepsTarget =
                    targetCursor.getString(targetCursor.getColumnIndex("userStepsTarget"))
                waterTarget =
                    targetCursor.getString(targetCursor.getColumnIndex("userWaterTarget"))
                skippingTarget =
                    targetCursor.getString(targetCursor.getColumnIndex("userSkipTarget"))
            } else {
                sleepTarget = CommonMethods.getPreferences(
                    getApplication(),
                    "userSleepTarget",
                    2
                ) as String
                stepsTarget = CommonMethods.getPreferences(
                    getApplication(),
                    "userStepsTarget",
                    2
                ) as String
                waterTarget = CommonMethods.getPreferences(
                    getApplication(),
                    "userWaterTarget",
                    2
                ) as String
                skippingTarget =
                    (CommonMethods.getPreferences(
                        getApplication(),
                        "skipping_target",
                        1
                    ) as Int).toString() + ""
            }
            // An empty or zero skipping target becomes 1000, and the result is written back to
            // preferences on every call.
            if (TextUtils.isEmpty(skippingTarget) || Integer.parseInt(skippingTarget) == 0) {
                skippingTarget = "1000"
            }
            CommonMethods.saveIntPreferences(
                getApplication(),
                "skipping_target", Integer.parseInt(skippingTarget)
            )
            // A target of "0" becomes 2000, and any value under 100 is multiplied by 1000, so a
            // stored "2" also becomes 2000.
            var waterTargetFinal = Integer.parseInt(if ("0" == waterTarget) "2000" else waterTarget)
            if (waterTargetFinal < 100) {
                waterTargetFinal *= 1000
            }
            var finalSteps: String? = sensorSteps.toString()
            // Whole percent, rounded down: 7500 steps against a "10000" target gives 75.
            val stepPercent =
                Math.floor(java.lang.Double.valueOf(finalSteps) / java.lang.Double.valueOf(
                    stepsTarget!!
                ) * 100.0).toInt()
            // Total sleep is the sum of four summary values.
            val _sleepTime: Int =
                (getDateSumsQueryAsHashMap["SUM(deepSleep)"] as Number?)!!.toInt() + (getDateSumsQueryAsHashMap["SUM(lightSleep)"] as Number?)!!.toInt() + (getDateSumsQueryAsHashMap["SUM(almostAwake)"] as Number?)!!.toInt() + (getDateSumsQueryAsHashMap["remSleep"] as Number?)!!.toInt()
            // When those values add up to zero, the total for currentDay is taken from
            // getTotalSleepHoursForDate instead.
            val sleepTimeVal: Long =
                if (_sleepTime.toLong() != 0L) _sleepTime.toLong() else mDBHandler.getTotalSleepHoursForDate(
                    currentDay
                )
            // A target above 24 is used as is; a target of 24 or less is multiplied by 60. With a
            // total of 420, target "8" gives 420 / 480 × 100 = 87.5, floored to 87, and target
            // "480" gives the same 87.
            val sleepPercent: Int = if (Integer.parseInt(sleepTarget) > 24) {
                Math.floor((sleepTimeVal.toDouble()
                        / Integer.parseInt(sleepTarget) * 100.0)).toInt()
            } else {
                Math.floor(
                    sleepTimeVal.toDouble() / (Integer.parseInt(sleepTarget) * 60).toDouble() * 100.0
                ).toInt()
            }
            // Water percent uses the scaled target: 1500 summed against 2000 gives 75.
            val waterPercent =
                Math.floor(((getDateSumsQueryAsHashMap["SUM(amount)"] as Number?)!!.toFloat() / waterTargetFinal * 100).toDouble()).toInt()
            val waterLitre =
                kotlin.math.floor((getDateSumsQueryAsHashMap["SUM(amount)"] as Number?)!!.toInt().toDouble()).toLong()
            // A missing "totalSkip" counts as zero; 500 skips against target "1000" gives 50
            // percent.
            val skipSumTemp: Int =
                Integer.parseInt((getDateSumsQueryAsHashMap["totalSkip"] ?: "0").toString() + "")
            val skippingPercent =
                Math.floor(skipSumTemp / java.lang.Double.valueOf(skippingTarget) * 100.0).toInt()
            this.stepPercent = stepPercent.toInt()
            this.sleepPercent = sleepPercent
            this.waterPercent = waterPercent
            this.stepsCount = sensorSteps
            this.sleepTime = sleepTimeVal
            this.waterLitre = waterLitre
            // Check-ins are recorded only for today and only when requested; each call passes a
            // habit type and whether its percent reached 100.
            if (recalculateProgress && isToday()) {
                CommonMethods.printLog(
                    "d",
                    "CUMU_CHECKIN_HOME",
                    calendarToday[Calendar.DATE].toString() + "-" + (calendarToday[Calendar.MONTH] + 1) + "-" + calendarToday[Calendar.YEAR] + " <-> STEPS ::: " + stepPercent.toInt()
                )
                mDBHandler.checkCumulative(
                    getApplication(),
                    "2",
                    stepPercent.toInt() >= 100,
                    calendarToday,
                    false
                )
                CommonMethods.printLog(
                    "d",
                    "CUMU_CHECKIN_HOME",
                    calendarToday[Calendar.DATE].toString() + "-" + (calendarToday[Calendar.MONTH] + 1) + "-" + calendarToday[Calendar.YEAR] + " <-> SLEEP ::: " + sleepPercent
                )
                mDBHandler.checkCumulative(
                    getApplication(),
                    "1",
                    sleepPercent >= 100,
                    calendarToday,
                    false
                )
                CommonMethods.printLog(
                    "d",
                    "CUMU_CHECKIN_HOME",
                    calendarToday[Calendar.DATE].toString() + "-" + (calendarToday[Calendar.MONTH] + 1) + "-" + calendarToday[Calendar.YEAR] + " <-> WATER ::: " + waterPercent
                )
                mDBHandler.checkCumulative(
                    getApplication(),
                    "3",
                    waterPercent >= 100,
                    calendarToday,
                    false
                )
                CommonMethods.printLog(
                    "d",
                    "CUMU_CHECKIN_HOME",
                    calendarToday[Calendar.DATE].toString() + "-" + (calendarToday[Calendar.MONTH] + 1) + "-" + calendarToday[Calendar.YEAR] + " <-> WATER ::: " + waterPercent
                )
                mDBHandler.checkCumulative(
                    getApplication(),
                    "5",
                    skippingPercent >= 100,
                    calendarToday,
                    false
                )
            }
            // Today-only work; prevDayUpdateFlag must be set before updateSkips, which does
            // nothing without it.
            if (isToday()) {
                prevDayUpdateFlag = true
                val caloriesToday = CommonMethods.getPreferences(
                    getApplication(),
                    "TODAYCALORIES",
                    1
                ) as Int
                val distanceToday = CommonMethods.getPreferences(
                    getApplication(),
                    "TODAYDISTANCE",
                    1
                ) as Int
                var bandSteps: Int
                // The band step count comes from the phone-sensor preference when that sensor is
                // connected, otherwise from the "TODAYSETPS" preference.
                if (lb_isPhoneSensorSync) {
                    bandSteps =
                        (CommonMethods.getPreferences(
                            getApplication(), "total_counted_steps_by_phone_sensor", 3
                        ) as Long?)!!.toInt()
                } else {
                    bandSteps = CommonMethods.getPreferences(
                        getApplication(),
                        "TODAYSETPS", 1
                    ) as Int
                }
                val sumSteps = Integer.parseInt(if (TextUtils.isEmpty(finalSteps)) "0" else finalSteps!!)
                if (lb_isPhoneSensorSync) {
                    CommonMethods.printLog("e", "phoneSensor", "BAND Steps $bandSteps")
                } else {
                    // The tracker notification is refreshed only when the band count is at least
                    // the summary count and a BLE instance exists.
                    if (bandSteps >= sumSteps) {
                        CommonMethods.printLog("e", "band", "BAND Steps $bandSteps")
                        if (BleManager.isAvailable(getApplication()) && BleManager.getInstance().leInstance != null) BleManager.getInstance().leInstance.updateTrackerNotification(
                            getApplication(),
                            bandSteps
                        )
                    }
                }
                updateSkips(skipSumTemp)
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        } finally {
            if (mCursor != null) mCursor!!.close()
        }
    }

    /**
     * Uses the larger of the summary skip total and the "realtime_skips" preference, then computes
     * the percent against the saved skipping target. For example, 300 summed with 450 realtime and
     * target 1000 gives 450 skips and 45 percent. Nothing happens unless prevDayUpdateFlag is set,
     * or when the saved target is zero.
     */
    fun updateSkips(skipSumTemp: Int) {
        var skipSumTemp = skipSumTemp
        if (prevDayUpdateFlag) {
            val skippingTarget = CommonMethods.getPreferences(
                getApplication(),
                "skipping_target", 1
            ) as Int
            val realtimeSkips = CommonMethods.getPreferences(
                getApplication(),
                "realtime_skips", 1
            ) as Int
            if (skipSumTemp < realtimeSkips) skipSumTemp = realtimeSkips
            if (skippingTarget != 0) {
                val skippingPercent =
                    Math.floor(skipSumTemp / java.lang.Double.valueOf(skippingTarget.toDouble()) * 100.0)
                setSkipsProgress(skipSumTemp, skippingPercent.toInt())
            }
        }
    }

    /**
     * Writes the skipping target, percent and count into the card's first generic habit. This
     * happens only when the first offline habit for calendarToday has type "5" and that generic
     * habit has the same type. A count of 100000 or more is stored as zero with zero percent. The
     * target comes from the date's row or from preferences; if empty or "0", it defaults to 1000,
     * which is also saved.
     */
    fun setSkipsProgress(skipSumTemp: Int, skippingPercent: Int) {
        var skipSumTemp: Int = skipSumTemp
        var skippingPercent: Int = skippingPercent
        if (skipSumTemp >= 100000) {
            skipSumTemp = 0
            skippingPercent = 0
        }
        val habits = mDBHandler.getOfflineHabits(
            getApplication(),
            calendarToday.clone() as Calendar
        )
        if (habits.size > 0) {
            val habit = habits[0] as Habits.Data.Habit
            // An empty generic habit list makes get(0) throw; when reached from loadBoxData, that
            // exception is caught there.
            if ("5" == habit.habitType && feedHabitCard.getGenericHabits().get(0).habitType == habit.habitType) {
                var mCursor: Cursor = mDBHandler.getDateTarget(
                    getApplication(),
                    ProfileData.getUserId(getApplication()),
                    SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendarToday.time)
                )
                var skippingTarget: String? = null
                if (mCursor.getCount() > 0) {
                    skippingTarget =
                        mCursor.getString(mCursor.getColumnIndex("userSkipTarget"))!!
                } else {
                    skippingTarget =
                        (CommonMethods.getPreferences(
                            getApplication(),
                            "skipping_target", 1
                        ) as Int).toString() + ""
                }
                if (TextUtils.isEmpty(skippingTarget)) {
                    skippingTarget =
                        (CommonMethods.getPreferences(
                            getApplication(),
                            "skipping_target", 1
                        ) as Int).toString() + ""
                }
                if (TextUtils.isEmpty(skippingTarget) || skippingTarget.equals(
                        "0",
                        ignoreCase = true
                    )
                ) {
                    CommonMethods.saveIntPreferences(
                        getApplication(),
                        "skipping_target", 1000
                    )
                    skippingTarget = "1000"
                }
                if (!mCursor.isClosed) mCursor.close()
                feedHabitCard.getGenericHabits().get(0).standardHabitTarget = skippingTarget
                feedHabitCard.getGenericHabits()
                    .get(0).standardHabitProgressPercent = skippingPercent
                feedHabitCard.getGenericHabits().get(0).standardHabitProgressUnit =
                    skipSumTemp.toLong()
            }
        }
    }

    /**
     * Compares calendarToday with the device's current day via DateUtils.isToday.
     */
    fun isToday(): Boolean {
        return DateUtils.isToday(calendarToday.timeInMillis)
    }

    /**
     * Reads the cached home-page response stored under REQUEST.GENERIC_HOME_PAGE_v1 and parses it
     * with a lenient Gson that uses GenericFoodStoreDeserializer for AbstractFoodStoreCardModel.
     * It returns null when nothing is cached, the parse yields no cards, or no card carries a
     * sequence, which makes getFeedHabitData use its default order.
     */
    fun getFeedHabitSequence(): List<String>? {
        val cacheAPI: CacheAPI? = CacheUtil.retrieveByVersion(REQUEST.GENERIC_HOME_PAGE_v1);
        if (cacheAPI != null) {
            val fetchFeedHabitComponentsResponse: FetchHealthStoreComponentsResponse? =
                GsonBuilder().setLenient().registerTypeAdapter(
                    AbstractFoodStoreCardModel::class.java,
                    GenericFoodStoreDeserializer()
                ).create().fromJson(
                    cacheAPI.response,
                    FetchHealthStoreComponentsResponse::class.java
                )
            if (fetchFeedHabitComponentsResponse != null && fetchFeedHabitComponentsResponse.data != null
                && fetchFeedHabitComponentsResponse.data.cards != null
                && fetchFeedHabitComponentsResponse.data.cards.size > 0
            ) {
                return getSequence(fetchFeedHabitComponentsResponse.data.cards)
            }
        }
        return null
    }

    /**
     * Returns the logFeedSequence of the first card with card type 64 and a non-empty sequence;
     * any later matching cards are ignored.
     */
    fun getSequence(cards: List<Card>): List<String>? {
        for (i in cards.indices) {
            val card: Card = cards.get(i)
            val cardType = card.getCardType()
            if (cardType != null && cardType == 64
                && card.getCardMetaData().logFeedSequence != null &&
                card.getCardMetaData().logFeedSequence.size > 0
            ) {
                return (card.getCardMetaData().logFeedSequence)
            }
        }
        return null
    }

    /**
     * Converts date to epoch seconds after adding the current zone's raw offset plus its DST
     * savings amount. For a zone at +5:30 with no DST, 19,800,000 ms is added, moving the result
     * forward by 19,800 seconds.
     */
    fun dateToTimestamp(date: Date): Long {
        val timezoneOffset =
            (TimeZone.getTimeZone(Time.getCurrentTimezone()).rawOffset + TimeZone.getTimeZone(
                Time.getCurrentTimezone()
            ).dstSavings)
        val milliseconds: Calendar = Calendar.getInstance(Locale.ENGLISH)
        milliseconds.setTime(date)
        return (milliseconds.getTimeInMillis() + timezoneOffset) / 1000
    }

    /**
     * Appends the vitals group only when loadVitalFeeds produced entries; because a placeholder is
     * added when nothing is found, the group is added whenever that call completes.
     */
    fun loadVitals(currentDate: String) {
        loadVitalFeeds(currentDate, vitalFeeds, mHabitsModelList)
        if (vitalFeeds.size > 0) {
            vitalFeedsModel.activityType = "vitalFeeds"
            vitalFeedsModel.vitalFeeds = vitalFeeds
            mLogFeedModelList.add(vitalFeedsModel)
        }
    }

    /**
     * Groups the date's activities into one feed item; when ProfileData.isNhsUser returns true it
     * goes to the top, otherwise it is appended.
     */
    fun loadActivity(currentDate: String) {
        loadActivityFeeds(currentDate, activities)
        if (activities.size > 0) {
            activityFeedsModel.activityType = "activityGroup"
            activityFeedsModel.activities = activities
            if (ProfileData.isNhsUser(getApplication())) {
                mLogFeedModelList.add(0, activityFeedsModel)
            } else {
                mLogFeedModelList.add(activityFeedsModel)
            }
        }
    }

    /**
     * Collects the latest record of each vital kind for currentDate into vitalFeeds, one
     * FeedsModel per record, labelled through activityType. An HRV record yields two entries, HRV
     * and Stress. If nothing is found, a single "vital" placeholder with the no-vital text is
     * added. The filled list is also added as one element of the given habit list.
     */
    fun loadVitalFeeds(
        currentDate: String,
        vitalFeeds: ArrayList<FeedsModel>,
        mHabitsModelList: java.util.ArrayList<Any>
    ) {
        val tempVitalFeed = FeedsModel()
        val spo2 = DatabaseHandler.getInstance(getApplication())
            .getLatestSpo2RecordForDate(currentDate)
        if (spo2 != null) {
            val spo2Feed = FeedsModel()
            spo2Feed.serverCreatedTime = spo2.createdTime
            spo2Feed.feedDate = spo2.logDate
            spo2Feed.spo2Status = spo2.status
            spo2Feed.spo2Value = spo2.spO2Value
            spo2Feed.activityType = "Spo2"
            vitalFeeds.add(spo2Feed)
        }
        val bpRecord = DatabaseHandler.getInstance(getApplication())
            .getLatestBloodPressureRecordForDate(currentDate)
        if (bpRecord != null) {
            val bpFeed = FeedsModel()
            bpFeed.serverCreatedTime = bpRecord.createdTime
            bpFeed.feedDate = bpRecord.logDate
            bpFeed.systolic = bpRecord.systolic
            bpFeed.diastolic = bpRecord.diastolic
            bpFeed.heartRate = bpRecord.heartRate
            bpFeed.activityType = "Blood Pressure"
            vitalFeeds.add(bpFeed)
        }
        val heartRateRecord = DatabaseHandler.getInstance(getApplication())
            .getLatestHeartRateRecordsForDate(currentDate)
        if (heartRateRecord != null) {
            val bpFeed = FeedsModel()
            bpFeed.serverCreatedTime = heartRateRecord.createdTime
            bpFeed.feedDate = heartRateRecord.createdTime
            bpFeed.heartRate = heartRateRecord.heartRate
            bpFeed.activityType = "Heart Rate"
            vitalFeeds.add(bpFeed)
        }
        // The second argument selects the reading kind: the call with 1 fills the "Blood Glucose"
        // entry, and the call with 2 below fills the "HbA1C" entry.
        val bloodGlucoseRecord = DatabaseHandler.getInstance(getApplication())
            .getLatestBloodGlucoseRecordsForDate(
                currentDate,
                1
            )
        if (bloodGlucoseRecord != null) {
            val bpFeed = FeedsModel()
            bpFeed.serverCreatedTime = bloodGlucoseRecord.logDate
            bpFeed.feedDate = bloodGlucoseRecord.logDate
            bpFeed.bloodGlucoseLevel = bloodGlucoseRecord.level.toString()
            bpFeed.activityType = "Blood Glucose"
            vitalFeeds.add(bpFeed)
        }
        val ecgReport = DatabaseHandler.getInstance(getApplication())
            .getLatestECGForDate(currentDate)
        if (ecgReport != null) {
            val cgFeed = FeedsModel()
            cgFeed.serverCreatedTime = ecgReport.logDateTime
            cgFeed.activityId = ecgReport.id
            // Keeps only the part of logDateTime before the first space, i.e. the date portion of
            // a date-and-time value.
            cgFeed.feedDate =
                ecgReport.logDateTime.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            cgFeed.spo2Status = ecgReport.ecgStatus
            cgFeed.ventricularRate = ecgReport.ventricularRate.toString()
            cgFeed.activityType = "ECG"
            vitalFeeds.add(cgFeed)
        }
        val bloodGlucoseRecordHbaIc = DatabaseHandler.getInstance(getApplication())
            .getLatestBloodGlucoseRecordsForDate(currentDate, 2)
        if (bloodGlucoseRecordHbaIc != null) {
            val bpFeed = FeedsModel()
            bpFeed.serverCreatedTime = bloodGlucoseRecordHbaIc.logDate
            bpFeed.feedDate = bloodGlucoseRecordHbaIc.logDate
            bpFeed.bloodGlucoseLevel = bloodGlucoseRecordHbaIc.level.toString()
            bpFeed.activityType = "HbA1C"
            vitalFeeds.add(bpFeed)
        }
        val tempratureRecord = DatabaseHandler.getInstance(getApplication())
            .getLatestTemperatureRecordForLogDate(currentDate)
        if (tempratureRecord != null) {
            val tempFeed = FeedsModel()
            tempFeed.serverCreatedTime = tempratureRecord.createdTime
            tempFeed.feedDate = tempratureRecord.logDate
            tempFeed.temperature = tempratureRecord.temperature
            tempFeed.activityType = "Temperature"
            vitalFeeds.add(tempFeed)
        }
        val hrvStressRecord = DatabaseHandler.getInstance(getApplication())
            .getLatestHrvRecordByDate(currentDate)
        if (hrvStressRecord != null) {
            val hrvFeed = FeedsModel()
            hrvFeed.serverCreatedTime = hrvStressRecord.createdTime
            hrvFeed.feedDate = hrvStressRecord.logDate
            hrvFeed.setHrv(hrvStressRecord.hrvValue)
            hrvFeed.setActivityType("HRV")
            vitalFeeds.add(hrvFeed)
            val stressFeed = FeedsModel()
            stressFeed.serverCreatedTime = hrvStressRecord.createdTime
            stressFeed.feedDate = hrvStressRecord.logDate
            stressFeed.setStress(hrvStressRecord.stressValue)
            stressFeed.setActivityType("Stress")
            vitalFeeds.add(stressFeed)
        }
        if (vitalFeeds.size == 0) {
            val noVitalFeed = FeedsModel()
            noVitalFeed.activityType = "vital"
            noVitalFeed.name = getApplication<Application>().getString(R.string.no_vital_activity)
            vitalFeeds.add(noVitalFeed)
            if (mShowDownloadOldDataButton) {
                tempVitalFeed.isEmptyFeed = true
            }
        }
        mHabitsModelList.add(vitalFeeds)
    }

    /**
     * Builds activity feeds for currentDate from the database's JSON text. Required keys use
     * getString, so a record lacking one throws and ends the whole loop through the outer catch,
     * keeping the activities added before it. Optional keys use optString or a has check with a
     * default. ECG and Blood Glucose activities are left out, and a placeholder is added when
     * nothing remains.
     */
    fun loadActivityFeeds(currentDate: String, activityFeeds: java.util.ArrayList<FeedsModel>) {
        val feed = FeedsModel()
        val recentActivityModels = java.util.ArrayList<FeedsModel>()
        val dateFormat = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.ENGLISH
        )
        val feedCreatedDate: String = mDBHandler.getActivityFeedsLogDate(currentDate)
        try {
            // Parsed only as a check: if the stored log-date text is not a JSON array, the
            // constructor throws and no activities are loaded.
            JSONArray(feedCreatedDate)
            val jsonString = mDBHandler.getLoggedActivitiesAgainstLogDate(currentDate)
            val ActivitieJsonArray = JSONArray(jsonString)
            for (i in 0 until ActivitieJsonArray.length()) {
                val jsonObjectActivity = ActivitieJsonArray.getJSONObject(i)
                val activityModel = FeedsModel()
                activityModel.activityId = jsonObjectActivity.getString("activityId")
                activityModel.logFrom = jsonObjectActivity.optString("logFrom")
                activityModel.heartData = jsonObjectActivity.optString("heartData")
                activityModel.analysisData = jsonObjectActivity.optString("derivedData")
                activityModel.feedImage = jsonObjectActivity.getString("activityImage")
                activityModel.feedActivity = jsonObjectActivity.getString("displayText")
                activityModel.feedComment = jsonObjectActivity.getString("commentsCount")
                activityModel.feedLike = jsonObjectActivity.getString("likesCount")
                activityModel.feedDate = jsonObjectActivity.getString("createdTime")
                activityModel.activityId = jsonObjectActivity.getString("activityId")
                activityModel.l_activityId = jsonObjectActivity.getString("l_activityId")
                activityModel.privacyUpdateColumn = "l_activityId"
                activityModel.name = jsonObjectActivity.getString("activityName")
                activityModel.intensity = jsonObjectActivity.getString("intensity")
                activityModel.startTime = jsonObjectActivity.getString("startTime")
                activityModel.endTime = jsonObjectActivity.getString("endTime")
                activityModel.duration = jsonObjectActivity.getString("duration")
                activityModel.durationSec = jsonObjectActivity.getLong("durationSec").toFloat()
                activityModel.distance = jsonObjectActivity.optString("distance")
                activityModel.unit = jsonObjectActivity.optString("unit")
                activityModel.calorie = jsonObjectActivity.getString("caloriesBurnt")
                activityModel.privacy = jsonObjectActivity.optString("privacy")
                activityModel.source = jsonObjectActivity.optString("source")
                activityModel.tableName = jsonObjectActivity.optString("tableName")
                activityModel.likedByMe = jsonObjectActivity.optString("likeByMe")
                activityModel.commentByMe = jsonObjectActivity.optString("commentByMe")
                activityModel.activityType = "activity"
                activityModel.setImageWidth(jsonObjectActivity.optString("imageWidth"))
                activityModel.heightAspectRatio = jsonObjectActivity.optString("heightAspectRatio")
                activityModel.serverCreatedTime =
                    jsonObjectActivity.optString("createdTime")
                activityModel.feedImage = jsonObjectActivity.optString("activityImage")
                activityModel.gpsData = jsonObjectActivity.optString("gpsData")
                activityModel.shareLink = jsonObjectActivity.optString("shareLink")
                activityModel.additionalId =
                    if (jsonObjectActivity.has("additionalId")) jsonObjectActivity.getString("additionalId") else ""
                activityModel.screenNumber =
                    if (jsonObjectActivity.has("screenNumber")) jsonObjectActivity.getString("screenNumber") else "0"
                activityModel.subScreenNumber =
                    if (jsonObjectActivity.has("subScreenNumber")) jsonObjectActivity.getString("subScreenNumber") else "0"
                activityModel.navigationType =
                    if (jsonObjectActivity.has("navigationType")) jsonObjectActivity.getString("navigationType") else "0"
                activityModel.friendId = "116975"
                activityModel.userImage = "https://cdn.example/emailer/9194_1538561649.png"
                activityModel.friendName = "Alex Sample"
                // Meditation entries are reworded to start with "You did " unless the text already
                // contains that phrase, checked case-insensitively.
                if (activityModel.feedActivity.contains("Meditation") ||
                    activityModel.feedActivity.contains("meditation")
                ) {
                    if (!activityModel.feedActivity.lowercase(
                            Locale.getDefault()
                        ).contains("you did")
                    ) activityModel.feedActivity =
                        "You did " + activityModel.feedActivity
                }
                // ECG and blood glucose entries are skipped here; both kinds are shown by
                // loadVitalFeeds.
                if (!activityModel.name.equals("ecg", ignoreCase = true) &&
                    !activityModel.name.equals("Blood Glucose", ignoreCase = true)
                ) {
                    recentActivityModels.add(activityModel)
                    activityFeeds.add(activityModel)
                }
            }
            if (activityFeeds.size == 0) {
                val noActivityFeed = FeedsModel()
                noActivityFeed.activityType = "activity"
                noActivityFeed.name = getApplication<Application>().getString(R.string.no_recent_activity)
                activityFeeds.add(noActivityFeed)
                if (mShowDownloadOldDataButton) {
                    feed.isEmptyFeed = true
                }
            }
            // Second pass over the kept activities: parses feedDate with "yyyy-MM-dd HH:mm" into a
            // Date, then replaces the entry in recentActivityModels with the model returned by
            // setAndGetUserNameAndImageInModel. A parse failure is logged, and only that entry is
            // skipped.
            for (i in recentActivityModels.indices) {
                try {
                    val dateStr = recentActivityModels[i].feedDate
                    val format =
                        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
                    try {
                        val date = format.parse(dateStr)
                        recentActivityModels[i].setDate(date)
                        recentActivityModels[i] =
                            CommonMethods.setAndGetUserNameAndImageInModel(
                                getApplication(),
                                recentActivityModels[i]
                            )
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                    return
                }
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Adds the most recent weight entry for the date, or an empty "Weight" placeholder, so the
     * feed always has a weight slot.
     */
    fun loadWeightFeeds(currentDate: String) {
        val weightModel = mDBHandler.getWeightRecentEntryByDate(currentDate)
        if (weightModel != null) {
            weightModel.activityType = "Weight"
            mLogFeedModelList.add(weightModel)
        } else {
            val feedsModel = FeedsModel()
            feedsModel.activityType = "Weight"
            if (mShowDownloadOldDataButton) {
                feedsModel.isEmptyFeed = true
            }
            mLogFeedModelList.add(feedsModel)
        }
    }

    /**
     * Adds the latest food log for the date. Without one, a "Food" placeholder reads "Log your
     * food" when currentDate equals CommonMethods.getCurrentDate(), and "No food logged"
     * otherwise.
     */
    fun loadFoodFeeds(currentDate: String) {
        val feedsModelFood = mDBHandler.getLatestLoggedFoodAgainstLogDateForHome(currentDate)
        if (feedsModelFood != null) {
            mLogFeedModelList.add(feedsModelFood)
        } else {
            val feedsModelFoodDummy = FeedsModel()
            if (CommonMethods.getCurrentDate() == currentDate) {
                feedsModelFoodDummy.name = "Log your food"
            } else {
                feedsModelFoodDummy.name = "No food logged"
            }
            feedsModelFoodDummy.activityType = "Food"
            if (mShowDownloadOldDataButton) {
                feedsModelFoodDummy.isEmptyFeed = true
            }
            mLogFeedModelList.add(feedsModelFoodDummy)
        }
    }

    // One bit per day of the month in the check-in mask
    fun isCheckedToday(longVal: Long, dayOfMonth: Int): Boolean {
        // Tests the bit at position dayOfMonth: for day 3 the mask is 8, so a value of 12 (bits 2
        // and 3) counts as checked, and a value of 4 does not.
        return longVal and (1 shl dayOfMonth).toLong() != 0L
    }

}
