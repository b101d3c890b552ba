/*
 * Builds a home-screen card that shows one day's standard habit rings (steps, water, sleep), a
 * list of recent logged feeds, and, when enabled, a group of generic habits. createView inflates
 * the card layout and installs an empty RecentLogsAdapter on a non-scrolling list. bindView later
 * fills that same adapter from a Card and a Calendar, and it inflates one ring per standard habit
 * into a LinearLayout. The adapter chooses one of four row layouts from each feed's activityType,
 * then wires taps to analytics events and detail screens. The card, the calendar and the static
 * download flags in CommonMethods and ServerDatabaseHandler are shared state; the flags decide
 * whether a row shows a spinner or a tap-to-restore button. createView must run before bindView,
 * because bindView casts the rvFeeds adapter to RecentLogsAdapter.
 */
package com.galridex.genericcomponents

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.galridex.activities.ActivitiesListScreen
import com.galridex.activities.BloodGlucoseStatsActivity
import com.galridex.activities.BloodPressureStatsActivity
import com.galridex.activities.HeartRateDataActivity
import com.galridex.activities.NewAppSelectionFromHome
import com.galridex.activities.fasting.FastingActivity
import com.galridex.appnavigation.AppNavigation
import com.galridex.buildingblocks.ServerDatabaseHandler
import com.galridex.buildingblocks.SyncManager
import com.galridex.constants.CommonMethods
import com.galridex.ecg.ECGDetailActivity
import com.galridex.foodlogrevamp.FoodRevampActivity
import com.galridex.goalsHabits.HabitUtils
import com.galridex.goalsHabits.models.Habits
import com.galridex.healthstore.BaseCardViewInterface
import com.galridex.home.activity.HomeBaseTabActivity
import com.galridex.home.adapter.HomeFeedAdapter
import com.galridex.home.data.HomeFeedDataProvider
import com.galridex.logweight.WeightWaistHipSummaryActivity
import com.galridex.models.ProfileData
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.FAI
import com.galridex.models.healthstore.OfflineFeedsData
import com.galridex.models.healthstore.OnTap
import com.galridex.social.models.FeedsModel
import com.galridex.temprature.ui.Spo2Activity
import com.galridex.temprature.ui.TempratureActivity
import com.galridex.utils.DateTimeUtils
import com.galridex.utils.HabitAnimationUtil
import com.galridex.utils.ImagesUtils
import com.galridex.utils.UnitDateTime
import com.galridex.utils.UnitDuration
import com.galridex.utils.UnitNumbers
import com.galridex.utils.UnitWaterLog
import com.galridex.utils.UnitWeight
import com.galridex.widgets.CircularProgressBarWithPercent
import com.galridex.widgets.GalriDexButton
import com.galridex.widgets.datepicker.ScrollableDatePicker
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONObject

/**
 * Card binder for the home feed: mActivity inflates views, starts screens and receives habit taps,
 * while screen and analyticsPrefix are passed into every analytics event fired from a habit ring
 * tap.
 */
class RecentLogFeedsViewBuilder(val mActivity: Activity, val screen: String?, val analyticsPrefix: String?) : BaseCardViewInterface() {
    var currentDate = ""
    /**
     * The day being shown, set by bindView; setHabitProgress reads its DAY_OF_MONTH with !! for
     * check-ins, so rings must be built only after bindView has stored it.
     */
    var mCalendar: Calendar? = null
    /**
     * Read by the ring click listeners for keyword, cardType and itemType; they use mCard!!, so
     * they depend on bindView having stored a card before any tap.
     */
    var mCard: Card? = null
    /**
     * The rvFeeds list from the last bind; bindView later declares a local with the same name for
     * the separate rv_habits list, which shadows this field.
     */
    var recycler: RecyclerView? = null
    var btnLogActivity: GalriDexButton? = null
    var ll_recent_feed: View? = null

    /**
     * Binds one card for one day in three stages: standard habit rings into stdHabitLyt, recent
     * feeds into the adapter that createView installed, and generic habits into a freshly built
     * expandable list. The view is reused across binds, so every stage sets visibility in both its
     * shown and hidden branches.
     */
    @SuppressLint("ResourceAsColor", "SetTextI18n", "NotifyDataSetChanged")
    fun bindView(view: ViewGroup, card: Card, cardposition: Int, calendar: Calendar) {
        // The day is formatted with a fixed English locale and a two-digit day, short month name
        // and four-digit year, so the text does not vary with the device language.
        currentDate = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(calendar.time)
        mCalendar = calendar
        recycler = view.findViewById(R.id.rvFeeds)
        mCard = card
        val stdHabitLayout = view.findViewById<LinearLayout>(R.id.stdHabitLyt)
        val feedsPlaceholder = view.findViewById<View>(R.id.feedsPlaceholder)
        ll_recent_feed = view.findViewById<View>(R.id.ll_recent_feed)
        val activityListDatePicker = view.findViewById<ScrollableDatePicker>(R.id.activity_list_date_picker)
        // Moves the date strip to the day being bound, so the picker and the content below it show
        // the same date.
        activityListDatePicker.setSelectedDate(calendar.time, false)
        btnLogActivity = view.findViewById<GalriDexButton>(R.id.btnLogActivity)

        // The ring container is cleared first because each branch below appends rings with
        // addView; without this, every rebind of a reused view would add another set of rings
        // after the old ones.
        stdHabitLayout.removeAllViews()
        val inflater = mActivity.layoutInflater
        // When the card carries a non-empty stdHabits list, the rings come from that list in
        // habitSequence order. Otherwise the else branch builds three fixed rings from zeroed or
        // cached totals.
        if (card.offlineFeedsData != null && card.offlineFeedsData.stdHabits != null && card.offlineFeedsData.stdHabits.isNotEmpty()) {
            feedsPlaceholder.visibility = View.GONE

            // Add the standard habits in the order given by the card's habit sequence
            val stdHabitArrayList = card.offlineFeedsData.stdHabits
            if (stdHabitArrayList.isNotEmpty()) {
                val habitSequence = card.cardMetaData.habitSequence

                // Each sequence key adds at most one ring, so the sequence decides both the order
                // and the subset. For example, keys water, steps, sleep give a water ring, then
                // steps, then sleep. A key that matches none of the three adds nothing, and a
                // repeated key adds the same ring twice.
                for (key in habitSequence) {
                    sortStandardHabitArrayList(card, key, stdHabitArrayList, stdHabitLayout, inflater)
                }
            }

            // The feed list is shown only when there is at least one feed and the card's
            // logFeedSequence is non-empty. The sequence acts here as an on/off switch, and the
            // feeds keep the order they already have in offlineFeedsData.
            if (card.offlineFeedsData.feeds != null && card.offlineFeedsData.feeds.size > 0) {
                val feedSequence = card.cardMetaData.logFeedSequence

                if (!feedSequence.isNullOrEmpty()) {
                    // This cast depends on createView having set a RecentLogsAdapter on rvFeeds;
                    // with any other adapter, or none, the cast throws.
                    val recentLogsAdapter = recycler!!.adapter as RecentLogsAdapter
                    recentLogsAdapter.setCard(card)

                    recentLogsAdapter.setCardPosition(cardposition)

                    recentLogsAdapter.setCalendar(calendar)
                    // setData calls notifyDataSetChanged, but rows bind in a later layout pass on
                    // this thread, so the star flag and analytics values set on the next two lines
                    // are already in place when rows read them.
                    recentLogsAdapter.setData(card.offlineFeedsData.feeds)
                    recentLogsAdapter.setStarOnWeight(card.offlineFeedsData.isShowStarOnWeight)
                    recentLogsAdapter.setAnalyticsData(card)
                    recycler?.visibility = View.VISIBLE
                } else {
                    recycler?.visibility = View.GONE
                }
            } else {
                recycler?.visibility = View.GONE
            }
        } else {
            // The fallback path runs inside a try, so any failure while building the default rings
            // or the feed list shows the placeholder instead of crashing the bind. Rings added
            // before the failure stay in the container.
            try {
                feedsPlaceholder.visibility = View.GONE

                // A missing offlineFeedsData is replaced with zero totals and isEmptyFeed false.
                // The rings then show the minimum sliver with no download button, and the
                // generic-habit section below can read isEmptyFeed without a null check.
                if (card.offlineFeedsData == null) {
                    card.offlineFeedsData = OfflineFeedsData()
                    card.offlineFeedsData.isEmptyFeed = false
                    card.offlineFeedsData.feeds = ArrayList()
                    card.offlineFeedsData.stdHabits = ArrayList()
                    card.offlineFeedsData.waterLitre = 0
                    card.offlineFeedsData.waterPercent = 0
                    card.offlineFeedsData.stepPercent = 0
                    card.offlineFeedsData.stepsCount = 0
                    card.offlineFeedsData.sleepPercent = 0
                    card.offlineFeedsData.sleepTime = 0
                    card.offlineFeedsData.isShowStarOnWeight = false
                }

                //------------Step---------------------------
                val stepHabit = Habits.Data.Habit()
                stepHabit.habitType = "2"
                stepHabit.title = "Steps"

                val lytStepsHabit = inflater.inflate(R.layout.home_habit_progress_view, stdHabitLayout, false)
                stdHabitLayout.addView(setHabitProgress(lytStepsHabit, stepHabit, card.offlineFeedsData))

                //--------------Water---------------------------
                val waterHabit = Habits.Data.Habit()
                waterHabit.habitType = "3"
                waterHabit.title = "Water"

                val lytWaterHabit = inflater.inflate(R.layout.home_habit_progress_view, stdHabitLayout, false)
                stdHabitLayout.addView(setHabitProgress(lytWaterHabit, waterHabit, card.offlineFeedsData))

                //--------------sleep---------------------------
                val sleepHabit = Habits.Data.Habit()
                sleepHabit.habitType = "1"
                sleepHabit.title = "Sleep"

                val lytSleepHabit = inflater.inflate(R.layout.home_habit_progress_view, stdHabitLayout, false)
                stdHabitLayout.addView(setHabitProgress(lytSleepHabit, sleepHabit, card.offlineFeedsData))

                val feedSequence = card.cardMetaData.logFeedSequence

                if (!feedSequence.isNullOrEmpty()) {
                    val recentLogsAdapter = recycler!!.adapter as RecentLogsAdapter
                    recentLogsAdapter.setCard(card)
                    recentLogsAdapter.setCardPosition(cardposition)
                    recentLogsAdapter.setCalendar(calendar)

                    if (card.offlineFeedsData != null && card.offlineFeedsData.feeds != null) {
                        recentLogsAdapter.setData(card.offlineFeedsData.feeds)
                        recentLogsAdapter.setStarOnWeight(card.offlineFeedsData.isShowStarOnWeight)
                    }

                    recentLogsAdapter.setAnalyticsData(card)

                    recycler?.visibility = View.VISIBLE
                } else {
                    recycler?.visibility = View.GONE
                }
            } catch (e: Exception) {
                // The placeholder is shown only when the fallback path throws; both the
                // stored-habit path and a successful fallback hide it.
                feedsPlaceholder.visibility = View.VISIBLE
                CommonMethods.printStackTrace(e)
            }
        }

        // This local shadows the recycler field and refers to the rv_habits list, which is rebuilt
        // with a new adapter on every bind.
        val recycler = view.findViewById<RecyclerView>(R.id.rv_habits)
        val startDEndD = view.findViewById<TextView>(R.id.tvStartDateEndDate)
        val tvHabitHeader = view.findViewById<TextView>(R.id.tvHabitHeader)
        val habitsList = card.genericHabits
        // The generic habits appear only when the card has at least one and its metadata flag
        // isShowGenericHabits is set; otherwise the list, its header and its date range are all
        // hidden.
        if(habitsList != null && habitsList.size > 0 && card.cardMetaData.isShowGenericHabits) {
            recycler.visibility = View.VISIBLE
            val items: MutableList<Habits.Data.Habit> =
                ArrayList()
            for (habit in card.genericHabits) {
                items.add(habit)
            }
            // All generic habits go into one group placed at index 0 of a new data provider, so
            // HomeFeedAdapter renders them under a single group.
            val pair = Pair(
                HomeFeedDataProvider.ConcreteGroup(
                    0,
                    false,
                    "HABIT"
                ),
                items
            )
            val dataProvider = HomeFeedDataProvider()
            dataProvider.mData.add(0, pair)
            val mAdapter = HomeFeedAdapter(mActivity, dataProvider, null)
            mAdapter.setDate(calendar)
            // The download button state follows the card-level isEmptyFeed flag. On the fallback
            // path this flag was set to false above if the data had to be created.
            mAdapter.setShowDownloadButton(card.offlineFeedsData.isEmptyFeed)
            val mRecyclerViewExpandableItemManager = RecyclerViewExpandableItemManager(null)
            // Groups start expanded, so the habits are visible without tapping the group header.
            mRecyclerViewExpandableItemManager.defaultGroupsExpandedState = true
            recycler.layoutManager = LinearLayoutManager(mActivity)
            val mWrappedAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(mAdapter)
            recycler.setHasFixedSize(true)
            recycler.adapter = mWrappedAdapter
            // The date range is taken only from the first generic habit. startDate and endDate are
            // strings of seconds and are multiplied by 1000 for Date, so "1000" becomes 1,000,000
            // ms. A non-numeric string throws here, outside any try, and aborts the rest of
            // bindView.
            val d1 = Date()
            val start = card.genericHabits[0].startDate
            val startLong = start.toLong()
            d1.time = startLong * 1000
            val d2 = Date()
            val end = card.genericHabits[0].endDate
            val endLong = end.toLong()
            d2.time = endLong * 1000
            startDEndD.text = "" + UnitDateTime.getDisplayDate(d1) + " - " + UnitDateTime.getDisplayDate(
                d2
            )
            mRecyclerViewExpandableItemManager.attachRecyclerView(recycler)
            // Even when the list is shown, the header and date range appear only for users that
            // ProfileData.isADHDUser reports; other users see the list without them.
            if (ProfileData.isADHDUser(mActivity)) {
                startDEndD.visibility = View.VISIBLE
                tvHabitHeader.visibility = View.VISIBLE
            } else {
                startDEndD.visibility = View.GONE
                tvHabitHeader.visibility = View.GONE
            }
        } else {
            startDEndD.visibility = View.GONE
            tvHabitHeader.visibility = View.GONE
            recycler.visibility = View.GONE
        }
    }

    /**
     * Despite the name, nothing is sorted: one sequence key is mapped to one stored habit, and a
     * ring for it is appended. Keys match by case-insensitive substring, tested in the order step,
     * water, sleep, so a key containing both "step" and "water" counts as steps. If the card has
     * no habit of that type, no ring is added.
     */
    fun sortStandardHabitArrayList(card: Card, key: String, stdHabitArrayList: List<Habits.Data.Habit>, stdHabitLayout: LinearLayout, inflater: LayoutInflater) {

        //----------Steps
        if (key.contains("step", true)) {
            val stepHabit = getHabit(stdHabitArrayList, "2")
            if (stepHabit != null) {
                val lytStepsHabit = inflater.inflate(R.layout.home_habit_progress_view, stdHabitLayout, false)
                stdHabitLayout.addView(setHabitProgress(lytStepsHabit, stepHabit, card.offlineFeedsData))
            }
        } else if (key.contains("water", true)) {
            val waterHabit = getHabit(stdHabitArrayList, "3")
            if (waterHabit != null) {
                val lytWaterHabit = inflater.inflate(R.layout.home_habit_progress_view, stdHabitLayout, false)
                stdHabitLayout.addView(setHabitProgress(lytWaterHabit, waterHabit, card.offlineFeedsData))
            }
        } else if (key.contains("sleep", true)) {
            val sleepHabit = getHabit(stdHabitArrayList, "1")
            if (sleepHabit != null) {
                val lytSleepHabit = inflater.inflate(R.layout.home_habit_progress_view, stdHabitLayout, false)
                stdHabitLayout.addView(setHabitProgress(lytSleepHabit, sleepHabit, card.offlineFeedsData))
            }
        }
    }

    /**
     * Returns the first habit whose habitType equals the given code, or null when none matches or
     * the list is empty. The loop runs over a new list that holds the same habit objects, so the
     * returned habit is the caller's own instance.
     */
    fun getHabit(habitList: List<Habits.Data.Habit>, habitType: String): Habits.Data.Habit? {
        var habit: Habits.Data.Habit? = null
        val cpStdHabitArrayList = ArrayList(habitList)
        for (h in cpStdHabitArrayList) {
            if (habitType == h.habitType) {
                habit = h
                break
            }
        }
        return habit
    }

    /**
     * A tap on a ring sends a TapHabit analytics event and passes the habit in a Bundle under
     * "habit" to HomeBaseTabActivity.onItemClick. On any other host activity the listener is set
     * but the tap does nothing. The event reads mCard!! and cardType.toInt(), so a missing card or
     * a non-numeric type throws on tap.
     */
    fun stdHabitClickListener(view: View, habit: Habits.Data.Habit) {
        view.setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable("habit", habit)
            if (mActivity is HomeBaseTabActivity) {
                val jsonObject = JsonObject()
                jsonObject.addProperty("ItemModule", "Habit")
                jsonObject.addProperty("ItemExperiment", "Default")
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, mCard?.keyword, habit.title, habit.title, "", 0, mCard!!.cardType.toInt(), mCard!!.itemType, "HabitDetail", "TapHabit", -1, jsonObject, null)
                mActivity.onItemClick(bundle)
            }
        }
    }

    /**
     * Fills one inflated ring view for a sleep ("1"), steps ("2") or water ("3") habit and returns
     * the same view so the caller can add it. For a null data object or any other habitType, only
     * the title and the 0 to 100 range are set, and no click listener is attached.
     */
    fun setHabitProgress(view: View, habit: Habits.Data.Habit, data: OfflineFeedsData?): View {
        val icHabit = view.findViewById<View>(R.id.icHabit) as ImageView
        val tvTitle = view.findViewById<View>(R.id.tvTitle) as TextView
        val circularProgressBar = view.findViewById<CircularProgressBarWithPercent>(R.id.circularProgressBar)
        val tvProgress = view.findViewById<TextView>(R.id.tvProgress)
        val tvTarget = view.findViewById<TextView>(R.id.tvTarget)
        val imgDownload = view.findViewById<View>(R.id.imgDownload)
        val progressBar = view.findViewById<View>(R.id.progressBar)
        val icStar = view.findViewById<ImageView>(R.id.icStar)
        val layLinkTracker = view.findViewById<RelativeLayout>(R.id.layLinkTracker)
        val btnLink = view.findViewById<GalriDexButton>(R.id.btnLink)
        tvTitle.text = habit.title
        // The range is 0 to 100, so the stored percentages are passed straight to the ring. For
        // example, waterPercent 40 fills 40 percent of the circle.
        circularProgressBar.setMax(100)
        circularProgressBar.setMin(0)
        if (data != null) {
            when (habit.habitType) {
                "1" -> {
                    // A zero value still shows a sliver of progress
                    if (data.sleepPercent == 0) {
                        circularProgressBar.setProgress(0.5f)
                    } else {
                        circularProgressBar.setProgress(data.sleepPercent.toFloat())
                    }
                    icHabit.setImageDrawable(mActivity.getDrawable(HabitUtils.getCategoryIcon("Sleep")))
                    tvTitle.textSize = 12f
                    // At 100 percent or more, the ring turns green, the all-star popup helper is
                    // called with the bound calendar and the star shows its full colours. Below
                    // that, the ring keeps the habit colour and setStarImage greys the star. This
                    // check runs on every bind of a completed ring.
                    if (data.sleepPercent >= 100) {
                        circularProgressBar.setProgressColor("#80d28d")
                        HabitAnimationUtil.showAllStarDayPopupNew(mActivity, mCalendar, true)
                        icStar.clearColorFilter()
                    } else {
                        circularProgressBar.setProgressColor("#17426e")
                        setStarImage(icStar!!)
                    }
                    // The target string is parsed with toInt for the duration label, so a
                    // non-numeric target throws. For sleep, the check-in write below happens only
                    // when a target is set.
                    if (habit.standardHabitTarget != "") {
                        tvTarget.text = UnitDuration.getDisplayDuration(habit.standardHabitTarget.toInt())
                        // The check-in is recorded only when the goal is reached and
                        // isCheckedToday does not find the bound day in currMonthCumuCheckins. The
                        // database call is followed by storing CommonMethods.ANDCondition's result
                        // on the habit, which is the value the isCheckedToday test reads on the
                        // next bind of the same habit object.
                        if (!CommonMethods.isCheckedToday(habit.currMonthCumuCheckins, mCalendar!!.get(Calendar.DAY_OF_MONTH)) && data.sleepPercent >= 100) {
                            DatabaseHandler.getInstance(mActivity).checkCumulative(mActivity, "1", true, mCalendar, false)
                            habit.currMonthCumuCheckins = CommonMethods.ANDCondition(habit.currMonthCumuCheckins, mCalendar!!.get(Calendar.DAY_OF_MONTH))
                        }
                    } else {
                        tvTarget.text = ""
                    }
                    // With no sleep recorded and an empty-feed flag, the value is replaced by a
                    // download control. It shows a spinner while the global isDownloadingData flag
                    // is set and a download icon otherwise. The flag is read only at bind time, so
                    // the control changes only when the ring is rebound.
                    if (data.sleepTime == 0L && data.isEmptyFeed) {
                        if (CommonMethods.isDownloadingData) {
                            imgDownload.visibility = View.GONE
                            progressBar.visibility = View.VISIBLE
                        } else {
                            progressBar.visibility = View.GONE
                            imgDownload.visibility = View.VISIBLE
                        }
                        tvProgress.visibility = View.GONE
                        downloadDataListener(view, habit)
                    } else {
                        imgDownload.visibility = View.GONE
                        progressBar.visibility = View.GONE
                        tvProgress.visibility = View.VISIBLE
                        // If the display string splits into exactly four space-separated words,
                        // the first two go on the first line and the last two on the second. A
                        // string with any other word count is shown unchanged on one line.
                        val displayDuration = UnitDuration.getDisplayDuration(data.sleepTime.toInt())
                        val parts = displayDuration.split(" ")
                        // Break "Xh Ym"-style durations over two lines
                        tvProgress.text = if (parts.size == 4) {
                            parts[0] + " " + parts[1] + "\n" + parts[2] + " " + parts[3]
                        } else {
                            UnitDuration.getDisplayDuration(data.sleepTime.toInt())
                        }
                    }
                    stdHabitClickListener(view, habit)
                }
                "2" -> {
                    // The link-tracker banner is hidden when a step source is connected. Otherwise
                    // it shows only for today's data with zero steps. When no source is connected
                    // and data.date is null, the banner keeps whatever visibility the view already
                    // had.
                    if (CommonMethods.isStepSourceConnected(mActivity)) {
                        layLinkTracker.visibility = View.GONE
                    } else if (data.date != null) {
                        if (data.stepPercent == 0 && DateTimeUtils.isTodaysData(data.date)) {
                            layLinkTracker.visibility = View.VISIBLE
                        } else {
                            layLinkTracker.visibility = View.GONE
                        }
                    }
                    // The link button's listener is attached on every steps bind, whether or not
                    // the banner is visible; moveToLink repeats the zero-steps check itself when
                    // tapped.
                    moveToLink(btnLink!!, habit, data)
                    if (data.stepPercent == 0) {
                        circularProgressBar.setProgress(0.5f)
                    } else {
                        circularProgressBar.setProgress(data.stepPercent.toFloat())
                    }
                    // Unlike sleep and water, the steps check-in does not depend on a target being
                    // set; reaching 100 percent is enough once the day is not yet recorded.
                    if (!CommonMethods.isCheckedToday(habit.currMonthCumuCheckins, mCalendar!!.get(Calendar.DAY_OF_MONTH)) && data.stepPercent >= 100) {
                        DatabaseHandler.getInstance(mActivity).checkCumulative(mActivity, "2", true, mCalendar, false)
                        habit.currMonthCumuCheckins = CommonMethods.ANDCondition(habit.currMonthCumuCheckins, mCalendar!!.get(Calendar.DAY_OF_MONTH))
                    }
                    icHabit.setImageDrawable(mActivity.getDrawable(HabitUtils.getCategoryIcon("Steps")))
                    tvTitle.textSize = 12f
                    if (data.stepPercent >= 100) {
                        circularProgressBar.setProgressColor("#80d28d")
                        HabitAnimationUtil.showAllStarDayPopupNew(mActivity, mCalendar, true)
                        icStar.clearColorFilter()
                    } else {
                        circularProgressBar.setProgressColor("#FFA500")
                        setStarImage(icStar!!)
                    }
                    if (habit.standardHabitTarget != "") {
                        // The steps target goes through CommonMethods.displaySteps first and then
                        // through the locale-aware number formatter.
                        tvTarget.text = UnitNumbers.getDisplayNumbers(mActivity, CommonMethods.displaySteps(habit.standardHabitTarget))
                    } else {
                        tvTarget.text = ""
                    }
                    // Steps use the same download-control rule as sleep, keyed on a zero
                    // stepsCount together with the empty-feed flag.
                    if (data.stepsCount == 0 && data.isEmptyFeed) {
                        if (CommonMethods.isDownloadingData) {
                            imgDownload.visibility = View.GONE
                            progressBar.visibility = View.VISIBLE
                        } else {
                            progressBar.visibility = View.GONE
                            imgDownload.visibility = View.VISIBLE
                        }
                        tvProgress.visibility = View.GONE
                        downloadDataListener(view, habit)
                    } else {
                        imgDownload.visibility = View.GONE
                        progressBar.visibility = View.GONE
                        tvProgress.visibility = View.VISIBLE
                        tvProgress.text = UnitNumbers.getDisplayNumbers(mActivity, data.stepsCount.toString())
                    }
                    stdHabitClickListener(view, habit)
                }
                "3" -> {
                    if (data.waterPercent == 0) {
                        circularProgressBar.setProgress(0.5f)
                    } else {
                        circularProgressBar.setProgress(data.waterPercent.toFloat())
                    }
                    icHabit.setImageDrawable(mActivity.getDrawable(HabitUtils.getCategoryIcon("Water")))
                    tvTitle.textSize = 12f
                    if (data.waterPercent >= 100) {
                        circularProgressBar.setProgressColor("#80d28d")
                        HabitAnimationUtil.showAllStarDayPopupNew(mActivity, mCalendar, true)
                        icStar.clearColorFilter()
                    } else {
                        circularProgressBar.setProgressColor("#32cdfd")
                        setStarImage(icStar!!)
                    }
                    if (habit.standardHabitTarget != "") {
                        // The water target is parsed with toFloat for display, so a non-numeric
                        // target throws; the check-in below runs only when a target exists.
                        tvTarget.text = UnitWaterLog.getDisplayWater(mActivity, habit.standardHabitTarget.toFloat(), true)
                        if (!CommonMethods.isCheckedToday(habit.currMonthCumuCheckins, mCalendar!!.get(Calendar.DAY_OF_MONTH)) && data.waterPercent >= 100) {
                            DatabaseHandler.getInstance(mActivity).checkCumulative(mActivity, "3", true, mCalendar, false)
                            habit.currMonthCumuCheckins = CommonMethods.ANDCondition(habit.currMonthCumuCheckins, mCalendar!!.get(Calendar.DAY_OF_MONTH))
                        }
                    } else {
                        tvTarget.text = ""
                    }
                    // waterLitre is a Long and is compared with 0L. When there is no water and the
                    // feed is empty, the download control replaces the amount; otherwise the
                    // amount is formatted by UnitWaterLog with the same flag as the target.
                    if (data.waterLitre == 0L && data.isEmptyFeed) {
                        if (CommonMethods.isDownloadingData) {
                            imgDownload.visibility = View.GONE
                            progressBar.visibility = View.VISIBLE
                        } else {
                            progressBar.visibility = View.GONE
                            imgDownload.visibility = View.VISIBLE
                        }
                        tvProgress.visibility = View.GONE
                        downloadDataListener(view, habit)
                    } else {
                        imgDownload.visibility = View.GONE
                        progressBar.visibility = View.GONE
                        tvProgress.visibility = View.VISIBLE
                        tvProgress.text = UnitWaterLog.getDisplayWater(mActivity, data.waterLitre.toFloat(), true)
                    }
                    stdHabitClickListener(view, habit)
                }
            }
        }
        return view
    }

    /**
     * The link button opens the source picker, with from_where "plugin" and request code 501, only
     * for a steps habit with zero steps while CommonMethods.isMacIdAvailable is false; in every
     * other case a tap does nothing. The analytics event uses fixed "Home" values rather than this
     * builder's screen and prefix.
     */
    fun moveToLink(btnLink: GalriDexButton, habit: Habits.Data.Habit, offlineFeedsData: OfflineFeedsData) {
        btnLink.setOnClickListener {
            if (habit.habitType.equals("2", true) && offlineFeedsData.stepPercent == 0 && !CommonMethods.isMacIdAvailable(mActivity)) {
                CommonMethods.sendStoreClevertapEvent2(mActivity, "Home", "Home", 0, habit.habitType, habit.title, habit.category, "", 0, mCard!!.cardType.toInt(), habit.category, "HabitDetail", "LinkSource", "", null)
                val intent = Intent(mActivity, NewAppSelectionFromHome::class.java)
                intent.putExtra("from_where", "plugin")
                mActivity.startActivityForResult(intent, 501)
            }
        }
    }

    /**
     * The restore listener is set on the lytHabitProgress child, while stdHabitClickListener is
     * set on the ring's root. A tap on the progress area therefore starts a restore, and a tap
     * elsewhere opens the habit.
     */
    fun downloadDataListener(view: View, habit: Habits.Data.Habit) {
        view.findViewById<View>(R.id.lytHabitProgress).setOnClickListener {
            val jsonObject = JsonObject()
            jsonObject.addProperty("ItemModule", "Habit")
            jsonObject.addProperty("ItemExperiment", "Default")
            CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, mCard?.keyword, habit.title, habit.title, "", 0, mCard!!.cardType.toInt(), mCard!!.itemType, "Restore", "TapHabit", -1, jsonObject, null)
            // Restore flow: if all data is already available, show the up-to-date toast; if there
            // is no network, show the no-internet toast; otherwise start a server sync unless one
            // is marked as running. The restoring toast appears even when an earlier download is
            // still in progress.
            if (!CommonMethods.isAllDataAvailable(mActivity)) {
                if (CommonMethods.isNetworkAvailable(mActivity)) {
                    if (!ServerDatabaseHandler.isPreviousDataDownloading) {
                        // isDownloading is reset to false just before a new SyncManager fetch, so
                        // the new fetch starts from the not-downloading state.
                        ServerDatabaseHandler.isDownloading = false
                        SyncManager(mActivity.applicationContext).getDataFromServer(true)
                    }
                    CommonMethods.longToast(mActivity, mActivity.resources.getString(R.string.restoring_fitness_data))
                } else CommonMethods.timeToast(mActivity, mActivity.resources.getString(R.string.no_Internet_connection))
            } else {
                CommonMethods.shortToast(mActivity, mActivity.getString(R.string.data_is_update))
            }
        }
    }

    /**
     * A ColorMatrix with saturation 0 draws the star in greyscale. clearColorFilter, used when a
     * goal is met, removes this filter and brings the colours back.
     */
    fun setStarImage(iv: ImageView) {
        val iconMatrix = ColorMatrix()
        iconMatrix.setSaturation(0.0f)
        val filter: ColorFilter = ColorMatrixColorFilter(iconMatrix)
        iv.colorFilter = filter
    }

    /**
     * Adapter for the recent-feed rows. It keeps its own copy of the feeds, and bindView updates
     * it through the setters below. The analytics fields keep their defaults until
     * setAnalyticsData runs, and the fasting countdown shares one Handler and one Runnable across
     * the whole adapter.
     */
    class RecentLogsAdapter(activity: Activity, feeds: ArrayList<FeedsModel>, var screen: String?, val keyword: String, val analyticsPrefix: String, val cardType: Int, val cardItemType: String, var mCardPosition: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The adapter's own list: setData clears it and copies the given feeds, so later changes
         * to the caller's list appear only after the next setData call.
         */
        var mFeeds: MutableList<FeedsModel> = ArrayList()
        var mActivity: Activity = activity
        val mInflater: LayoutInflater
        var isShowStarOnWeight = false
        var mCalendar: Calendar? = null
        var currentDate: String? = null
        var mCard: Card? = null
        var keywordAnalytics: String? = ""
        var cardItemTypeAnalytics: String? = ""
        var itemCategoryAnalytics: String? = ""
        /**
         * Stays -1 until setAnalyticsData stores the card's numeric cardType; events sent before
         * that carry -1.
         */
        var cardTypeAnalytics = -1
        /**
         * Fasting state for the whole adapter: 0 before any tick, 1 while the fast is running and
         * 2 once it has ended. The over-time styling runs only while the value is not yet 2, so it
         * is applied once.
         */
        var fastCompleted = 0
        /**
         * Created with the no-argument Handler constructor, so it posts to the looper of the
         * thread that constructs the adapter; the fasting countdown runs on it.
         */
        var taskHandler: Handler? = Handler()
        /**
         * The single pending fasting tick; each fasting bind removes the previous tick before
         * posting a new one.
         */
        var timertask: Runnable? = null
        /**
         * Besides storing the calendar, this sets currentDate in the English "dd MMM yyyy" form
         * that moveToWeight sends as the "edit8" extra.
         */
        fun setCalendar(calendar: Calendar) {
            mCalendar = calendar
            currentDate = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(calendar.time)
        }

        fun setCardPosition(mCardPosition: Int) {
            this.mCardPosition = mCardPosition
        }

        fun setCard(card: Card) {
            mCard = card
        }

        fun setData(feeds: ArrayList<FeedsModel>) {
            mFeeds.clear()
            mFeeds.addAll(feeds)
            notifyDataSetChanged()
        }

        /**
         * cardType is parsed with toInt, so a non-numeric card type throws here during bindView.
         */
        fun setAnalyticsData(card: Card) {
            keywordAnalytics = card.keyword
            cardItemTypeAnalytics = card.itemType
            cardTypeAnalytics = card.cardType.toInt()
        }

        /**
         * View type codes come from getItemViewType: 1 is an activity group, 3 is vitals, 4 is a
         * fast, and 2 or the out-of-range code 0 inflate the plain log row.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return when (i) {
                1 -> ActivityFeedViewHolder(mInflater.inflate(R.layout.home_recent_feed_activity, viewGroup, false))
                3 -> VitalsFeedViewHolder(mInflater.inflate(R.layout.home_vital_feed, viewGroup, false))
                4 -> FastingFeedViewHolder(mInflater.inflate(R.layout.fasting_home_item_layout, viewGroup, false))
                else -> LogFeedViewHolder(mInflater.inflate(R.layout.home_recent_feed, viewGroup, false))
            }
        }

        /**
         * Row showing one activity of a group at a time. selectedIndex lives in the holder, so it
         * carries over when a recycled holder is bound to another row, and onBindViewHolder clamps
         * it.
         */
        inner class ActivityFeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var icActivity = itemView.findViewById<ImageView>(R.id.icActivity)
            var tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
            var tvActivityName = itemView.findViewById<TextView>(R.id.tvActivityName)
            var lytActivityDetail = itemView.findViewById<LinearLayout>(R.id.lytActivityDetail)
            var lytActivity = itemView.findViewById<RelativeLayout>(R.id.lytActivity)
            var icArrowLeft = itemView.findViewById<View>(R.id.icArrowLeft)
            var icArrowRight = itemView.findViewById<View>(R.id.icArrowRight)
            var icActivityType = itemView.findViewById<ImageView>(R.id.icActivityType)
            var tvActivityName2 = itemView.findViewById<TextView>(R.id.tvActivityName2)
            var tvNoRecentActivity = itemView.findViewById<TextView>(R.id.noRecentActivity)
            var tvDurationTitle = itemView.findViewById<TextView>(R.id.tvDurationTitle)
            var tvDurationValue = itemView.findViewById<TextView>(R.id.tvDurationValue)
            var tvIntensityTitle = itemView.findViewById<TextView>(R.id.tvIntensityTitle)
            var tvIntensityValue = itemView.findViewById<TextView>(R.id.tvIntensityValue)
            var tvCaloriesTitle = itemView.findViewById<TextView>(R.id.tvCaloriesTitle)
            var layDuration = itemView.findViewById<LinearLayout>(R.id.layDuration)
            var layIntensity = itemView.findViewById<LinearLayout>(R.id.layIntensity)
            var layCalories = itemView.findViewById<LinearLayout>(R.id.layCalories)
            var tvCaloriesValue = itemView.findViewById<TextView>(R.id.tvCaloriesValue)

            var tvTap = itemView.findViewById<TextView>(R.id.tv_tap)
            var lytDownload = itemView.findViewById<View>(R.id.lytDownload)
            var progressBar = itemView.findViewById<View>(R.id.progressBar)
            var imgDownload = itemView.findViewById<View>(R.id.imgDownload)
            var selectedIndex = 0

        }

        inner class FastingFeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val icActivity: ImageView = itemView.findViewById(R.id.icActivity)
            val rem_time: TextView = itemView.findViewById(R.id.rem_time)
            val fastingHours: TextView = itemView.findViewById(R.id.fasting_hours)
            val fast_time: TextView = itemView.findViewById(R.id.fast_time)
            val fast_com_perrs: TextView = itemView.findViewById(R.id.fast_com_perrs)
            val fasting_progress: ProgressBar = itemView.findViewById(R.id.fasting_progress)
            val fastTitle: TextView = itemView.findViewById(R.id.fastTitle)

        }

        /**
         * Plain log row for food, water, weight and other feed types. icStar is nullable and every
         * use of it checks for null.
         */
        inner class LogFeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val icActivity = itemView.findViewById<ImageView>(R.id.icActivity)
            val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
            val icFeedImage = itemView.findViewById<ImageView>(R.id.icFeedImage)
            val tvActivityName = itemView.findViewById<TextView>(R.id.tvActivityName)

            val tvTap = itemView.findViewById<TextView>(R.id.tv_tap)
            val tvDateTime = itemView.findViewById<TextView>(R.id.tvDateTime)
            val lytDownload = itemView.findViewById<View>(R.id.lytDownload)
            var progressBar = itemView.findViewById<View>(R.id.progressBar)
            var imgDownload = itemView.findViewById<View>(R.id.imgDownload)
            var icStar: ImageView? = itemView.findViewById(R.id.icStar)

        }

        /**
         * Vitals row that pages through vitalFeeds with arrows. selectedIndex is not reset on
         * bind, and setVitalUi draws nothing when the index is out of range.
         */
        inner class VitalsFeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var icVital = itemView.findViewById<ImageView>(R.id.icVital)
            var tvVitalTitle = itemView.findViewById<TextView>(R.id.tvVitalTitle)
            var tvNoData = itemView.findViewById<TextView>(R.id.tvNoData)
            var tvVitalName = itemView.findViewById<TextView>(R.id.tvVitalName)
            var lytVital = itemView.findViewById<RelativeLayout>(R.id.lytVital)
            var icVitalArrowLeft = itemView.findViewById<View>(R.id.icVitalArrowLeft)
            var icVitalArrowRight = itemView.findViewById<View>(R.id.icVitalArrowRight)
            var icVitalType = itemView.findViewById<ImageView>(R.id.icVitalType)
            var tvVitalValue = itemView.findViewById<TextView>(R.id.tvVitalValue)
            var selectedIndex = 0

            var tvTap = itemView.findViewById<TextView>(R.id.tv_tap)
            var tvVitalTime = itemView.findViewById<TextView>(R.id.tvVitalTime)
            var lytDownload = itemView.findViewById<View>(R.id.lytDownload)
            var progressBar = itemView.findViewById<View>(R.id.progressBar)
            var imgDownload = itemView.findViewById<View>(R.id.imgDownload)

        }

        /**
         * Binds by view type, reading the holder's current adapterPosition rather than the passed
         * index. Each branch re-attaches click listeners that capture this bind's feedsModel, so a
         * recycled holder acts on its new row.
         */
        @SuppressLint("ResourceAsColor", "SetTextI18n")
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
            val position = viewHolder.adapterPosition
            // get the current item
            val feedsModel = mFeeds[position]

            if (getItemViewType(position) == 1) {
                val headerViewHolder = viewHolder as ActivityFeedViewHolder
                setArrow(feedsModel, headerViewHolder)

                // A recycled holder may carry an index from a longer group. For example, index 3
                // on a group of 2 activities resets to 0 here, before the arrows and the activity
                // details are drawn again.
                if (headerViewHolder.selectedIndex >= feedsModel.activities.size) {
                    headerViewHolder.selectedIndex = 0
                }

                setArrow(feedsModel, headerViewHolder)
                setActivityUi(feedsModel, headerViewHolder, keywordAnalytics, cardItemTypeAnalytics)

                // The left arrow steps back one activity and stops at 0, then redraws the arrows
                // and details for the new index.
                headerViewHolder.icArrowLeft.setOnClickListener {
                    headerViewHolder.selectedIndex = headerViewHolder.selectedIndex - 1
                    if (headerViewHolder.selectedIndex <= 0) {
                        headerViewHolder.selectedIndex = 0
                    }
                    setArrow(feedsModel, headerViewHolder)
                    setActivityUi(feedsModel, headerViewHolder, keywordAnalytics, cardItemTypeAnalytics)

                }

                // Empty feeds show the download box instead of the right-arrow listener. While a
                // download runs, only the spinner shows and no tap handler is added; otherwise the
                // icon and hint show, and a tap calls downloadData.
                if (feedsModel.isEmptyFeed) {
                    headerViewHolder.lytDownload.visibility = View.VISIBLE
                    if (CommonMethods.isDownloadingData) {
                        headerViewHolder.progressBar.visibility = View.VISIBLE
                        headerViewHolder.tvTap.visibility = View.GONE
                        headerViewHolder.imgDownload.visibility = View.GONE
                    } else {
                        headerViewHolder.imgDownload.visibility = View.VISIBLE
                        headerViewHolder.progressBar.visibility = View.GONE
                        headerViewHolder.tvTap.visibility = View.VISIBLE
                        headerViewHolder.lytDownload.setOnClickListener { downloadData() }
                    }
                } else {
                    headerViewHolder.lytDownload.visibility = View.GONE
                    // The right arrow steps forward and caps at the last activity. With 3
                    // activities, index 1 moves to 2, and a further tap computes 3, which is
                    // capped back to 2.
                    headerViewHolder.icArrowRight.setOnClickListener {
                        headerViewHolder.selectedIndex = headerViewHolder.selectedIndex + 1
                        if (headerViewHolder.selectedIndex >= feedsModel.activities.size - 1) {
                            headerViewHolder.selectedIndex = feedsModel.activities.size - 1
                        }
                        setArrow(feedsModel, headerViewHolder)
                        setActivityUi(feedsModel, headerViewHolder, keywordAnalytics, cardItemTypeAnalytics)
                    }
                }

            } else if (getItemViewType(position) == 3) {
                val headerViewHolder = viewHolder as VitalsFeedViewHolder
                setVitalArrow(feedsModel, headerViewHolder)
                setVitalUi(feedsModel, headerViewHolder)
                headerViewHolder.icVitalArrowLeft.setOnClickListener {
                    headerViewHolder.selectedIndex = headerViewHolder.selectedIndex - 1
                    if (headerViewHolder.selectedIndex <= 0) {
                        headerViewHolder.selectedIndex = 0
                    }
                    setVitalArrow(feedsModel, headerViewHolder)
                    setVitalUi(feedsModel, headerViewHolder)
                }

                if (feedsModel.isEmptyFeed) {
                    headerViewHolder.lytDownload.visibility = View.VISIBLE
                    if (CommonMethods.isDownloadingData) {
                        headerViewHolder.progressBar.visibility = View.VISIBLE
                        headerViewHolder.tvTap.visibility = View.GONE
                        headerViewHolder.imgDownload.visibility = View.GONE
                    } else {
                        headerViewHolder.imgDownload.visibility = View.VISIBLE
                        headerViewHolder.tvTap.visibility = View.VISIBLE
                        headerViewHolder.progressBar.visibility = View.GONE
                        headerViewHolder.lytDownload.setOnClickListener { downloadData() }

                    }
                } else {
                    headerViewHolder.lytDownload.visibility = View.GONE

                    headerViewHolder.icVitalArrowRight.setOnClickListener {
                        headerViewHolder.selectedIndex = headerViewHolder.selectedIndex + 1
                        // Same cap as the activity row, applied to vitalFeeds, which must be
                        // non-null here because of the !!.
                        if (headerViewHolder.selectedIndex >= feedsModel.vitalFeeds!!.size - 1) {
                            headerViewHolder.selectedIndex = feedsModel.vitalFeeds!!.size - 1
                        }
                        setVitalArrow(feedsModel, headerViewHolder)
                        setVitalUi(feedsModel, headerViewHolder)
                    }
                }
            } else if (getItemViewType(position) == 4) {
                val holder = viewHolder as FastingFeedViewHolder
                // getTimeString turns fastingHours into a label; unlisted hour counts fall back to
                // the default label.
                holder.fastingHours.setText(getTimeString(feedsModel.fastingHours))
                holder.fastTitle.setText(feedsModel.name)

                holder.itemView.setOnClickListener {
                    // A tap recolours the time text and then opens FastingActivity with
                    // fasting_count -1.
                    holder.fast_time.setTextColor(mActivity.resources.getColor(R.color.fasting_txt_color))
                    val fasting = Intent(mActivity, FastingActivity::class.java)
                    fasting.putExtra("fasting_count", -1)
                    mActivity.startActivity(fasting)
                }

                val fastStartedTime = feedsModel.startTime.toLong()
                val fastEndedTime = feedsModel.endTime.toLong()
                // startTime and endTime are parsed as epoch milliseconds and compared with
                // System.currentTimeMillis below; a non-numeric value throws here, before the
                // tick's try block. The planned length is hours times 3,600,000, so a 16-hour fast
                // gives 57,600,000 ms.
                val fastingMillis = (feedsModel.fastingHours * 60 * 60 * 1000).toLong()
                // The task re-posts itself once a minute until the activity is destroyed. A bind
                // removes the task of the previous bind, so timertask holds the only one, and any
                // exception inside the tick removes that task and ends the chain.
                timertask?.let { taskHandler?.removeCallbacks(it) }
                timertask = object : Runnable {
                    override fun run() {
                        try {
                            // runOnUiThread runs the block at once when called on the UI thread
                            // and otherwise queues it, so on the main looper the text is updated
                            // before the re-post below.
                            mActivity.runOnUiThread {
                                //If the fast has been finished.
                                if (fastEndedTime < System.currentTimeMillis()) {
                                    if (fastCompleted != 2) {
                                        holder.rem_time.visibility = View.GONE

                                        holder.fasting_progress.setProgress(100)
                                        holder.fast_time.setTextColor(Color.RED)
                                    }
                                    //Set the state as completed
                                    fastCompleted = 2
                                    //Render the time elapsed since the fast started
                                    val overTimeInMillis = System.currentTimeMillis() - fastStartedTime
                                    val overTimeInPercenatge = CommonMethods.roundToOneDigit((overTimeInMillis.toFloat() / fastingMillis) * 100)
                                    holder.fast_com_perrs.text = "($overTimeInPercenatge%)"
                                    val second = overTimeInMillis / 1000
                                    val hours = second / 3600
                                    val remainder = second % 3600
                                    val minute = remainder / 60
                                    val overTime = """${CommonMethods.twoDigitString(hours)}:${CommonMethods.twoDigitString(minute)}"""
                                    holder.fast_time.text = overTime
                                } else {
                                    //The fast is still running

                                    fastCompleted = 1
                                    // While the fast runs, the done share is 100 minus the
                                    // remaining share. For a 16-hour fast with 4 hours left, 4/16
                                    // is 25 percent remaining, so 75 percent is done, and the
                                    // clock is built from 4 hours and 0 minutes.
                                    val timeRemaining = fastEndedTime - System.currentTimeMillis()
                                    val timeRemainingPercentage = (100 - (timeRemaining.toFloat() / fastingMillis) * 100)

                                    // Below 5 percent done, the bar is held at 1 instead of the
                                    // real value; from 5 percent on, the integer part of the
                                    // percentage is used.
                                    if (timeRemainingPercentage < 5) {
                                        holder.fasting_progress.setProgress(1)
                                    } else {
                                        holder.fasting_progress.setProgress(timeRemainingPercentage.toInt())
                                    }

                                    //Render the percentage of the fast completed

                                    val timeComPerc = CommonMethods.roundToOneDigit(timeRemainingPercentage)
                                    holder.fast_com_perrs.text = "$timeComPerc%"

                                    val second = timeRemaining / 1000
                                    val hours = second / 3600
                                    val remainder = second % 3600
                                    val minute = remainder / 60
                                    val remTime = """${CommonMethods.twoDigitString(hours)}:${CommonMethods.twoDigitString(minute)}"""
                                    holder.fast_time.text = remTime

                                }
                            }

                            // The next tick is scheduled 60 seconds later only while the activity
                            // is not destroyed, so the countdown stops by itself when the screen
                            // goes away.
                            if (!mActivity.isDestroyed) taskHandler!!.postDelayed(this, 60000)
                        } catch (e: Exception) {
                            if (taskHandler != null) {
                                taskHandler!!.removeCallbacks(timertask!!)
                                timertask = null
                            }
                        }
                    }


                }
                // The first tick is posted with no delay, so the row shows its numbers as soon as
                // it binds instead of after a minute.
                taskHandler!!.postDelayed(timertask!!, 0)

            } else if (getItemViewType(position) == 2) {
                val holder = viewHolder as LogFeedViewHolder
                // The replace is case-sensitive and hits every occurrence, so "food" shows as
                // "Food" while other types keep their stored spelling.
                holder.tvTitle.text = feedsModel.activityType.replace("food", "Food")
                holder.tvActivityName.text = feedsModel.name

                // The time label uses feedDate when present and date otherwise. Only food and
                // Weight rows get new text; other types make the label visible without setting its
                // text.
                if (feedsModel.feedDate != null) {
                    if (feedsModel.activityType == "food") {
                        // A food entry with no name but a meal type shows the meal type with its
                        // first letter capitalised, so "breakfast" becomes "Breakfast".
                        if (feedsModel.name.isEmpty() && feedsModel.mealType.isNotEmpty()) {
                            holder.tvActivityName.text = feedsModel.mealType.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                        }

                        holder.tvActivityName.maxLines = 2
                        holder.tvDateTime.text = UnitDateTime.getDisplayTimeAppointment(mActivity, feedsModel.feedDate).uppercase(Locale.getDefault())
                    } else if (feedsModel.activityType == "Weight") {
                        holder.tvActivityName.maxLines = 2
                        holder.tvDateTime.text = UnitDateTime.getDisplayTimeAppointment(mActivity, feedsModel.feedDate).uppercase(Locale.getDefault())
                    }

                    holder.tvDateTime.visibility = View.VISIBLE
                } else if (feedsModel.date != null) {
                    if (feedsModel.activityType == "food") {
                        holder.tvActivityName.maxLines = 2
                        holder.tvDateTime.text = UnitDateTime.getDisplayTimeAppointment(mActivity, feedsModel.date).uppercase(Locale.getDefault())
                    } else if (feedsModel.activityType == "Weight") {
                        holder.tvActivityName.maxLines = 2
                        holder.tvDateTime.text = UnitDateTime.getDisplayTimeAppointment(mActivity, feedsModel.date).uppercase(Locale.getDefault())
                    }
                    holder.tvDateTime.visibility = View.VISIBLE
                } else {
                    holder.tvDateTime.visibility = View.GONE
                }
                // Type-specific content is applied after the title, name and time, so setFeedData
                // can overwrite the name for water, weight and image-based feeds.
                setFeedData(mActivity, holder, feedsModel)

                if (feedsModel.isEmptyFeed) {
                    holder.lytDownload.visibility = View.VISIBLE
                    if (CommonMethods.isDownloadingData) {
                        holder.progressBar.visibility = View.VISIBLE
                        holder.tvTap.visibility = View.GONE
                        holder.imgDownload.visibility = View.GONE
                    } else {
                        holder.imgDownload.visibility = View.VISIBLE
                        holder.progressBar.visibility = View.GONE
                        holder.tvTap.visibility = View.VISIBLE
                        holder.lytDownload.setOnClickListener { downloadData() }

                    }
                } else {
                    holder.lytDownload.visibility = View.GONE
                }
            }
        }

        @SuppressLint("SetTextI18n")
        fun setFeedData(context: Context, holder: LogFeedViewHolder, feedsModel: FeedsModel) {

            holder.icFeedImage.scaleType = ImageView.ScaleType.CENTER_CROP
            when {
                "food".equals(feedsModel.activityType, true) -> {
                    holder.icActivity.setImageResource(R.drawable.food_new_icon)
                    // The new-food-log preference picks the placeholder image here and is read
                    // again at tap time, so the screen that opens follows the value at the moment
                    // of the tap.
                    val isNewFoodLogActivated = CommonMethods.getPreferences(context, "KEY_NEW_FOOD_LOG", 0) as Boolean
                    if (isNewFoodLogActivated)
                        holder.icFeedImage.setImageResource(R.drawable.new_food_placeholder)
                    else
                        holder.icFeedImage.setImageResource(R.drawable.food_placeholder)
                    holder.icFeedImage.scaleType = ImageView.ScaleType.CENTER_INSIDE

                    // Only food rows with real data get a tap action; it sends a FoodDetail event
                    // and opens the chosen food screen with the adapter's calendar.
                    if (!feedsModel.isEmptyFeed) {
                        holder.itemView.setOnClickListener {

                            val jsonObject = JsonObject()
                            jsonObject.addProperty("ItemModule", "Habit")
                            jsonObject.addProperty("ItemExperiment", "Default")
                            CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, keywordAnalytics, "Food", "Food", "", 0, cardTypeAnalytics, cardItemTypeAnalytics, "FoodDetail", "TapActivity", -1, jsonObject, null)

                            val isNewFoodLogActivated = CommonMethods.getPreferences(context, "KEY_NEW_FOOD_LOG", 0) as Boolean
                            if (isNewFoodLogActivated) {
                                val i = Intent(mActivity, FoodRevampActivity::class.java)
                                i.putExtra("type", ActivitiesListScreen.VIEW_TYPE_FOOD)
                                i.putExtra("calendar", mCalendar)
                                mActivity.startActivity(i)
                            } else {
                                val i = Intent(mActivity, ActivitiesListScreen::class.java)
                                i.putExtra("type", ActivitiesListScreen.VIEW_TYPE_FOOD)
                                i.putExtra("calendar", mCalendar)
                                mActivity.startActivity(i)
                            }
                        }
                    }
                }
                "water".equals(feedsModel.activityType, true) -> {
                    holder.icActivity.setImageResource(R.drawable.water24)
                    holder.tvActivityName.text = UnitWaterLog.getDisplayWater(context, feedsModel.getAmount().toFloat(), true)
                }
                "Weight".equals(feedsModel.activityType, true) -> {

                    // The weight star shows only when setStarOnWeight enabled it. It is greyed for
                    // an empty feed or a missing weight, and its colours are restored once a
                    // weight value is present.
                    if (holder.icStar != null) {
                        if (isShowStarOnWeight)
                            holder.icStar!!.visibility = View.VISIBLE
                        else
                            holder.icStar!!.visibility = View.GONE

                        if(feedsModel.isEmptyFeed)
                            setStarImage(holder.icStar!!)
                    }

                    holder.icActivity.setImageResource(R.drawable.weight20)
                    holder.icFeedImage.setImageResource(R.drawable.weight_incomplete)
                    holder.icFeedImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    // A weight is displayed only when both the value and its unit are non-empty;
                    // the value is parsed with toFloat, so a non-numeric weight throws.
                    if (!TextUtils.isEmpty(feedsModel.weight) && !TextUtils.isEmpty(feedsModel.weightUnit)) {
                        var w = 0f
                        if (!TextUtils.isEmpty(feedsModel.weight)) {
                            w = feedsModel.weight.toFloat()
                        }

                        holder.tvActivityName.text = (UnitWeight.getDisplayWeight(mActivity, w))

                        if(holder.icStar!=null) {
                            if(holder.icStar!!.visibility == View.VISIBLE)
                                holder.icStar!!.clearColorFilter()

                        }
                    } else {
                        // Without a weight, the text invites logging when the selected date equals
                        // today's date and otherwise reports that nothing was logged; the exact
                        // comparison is case-sensitive.
                        if (CommonMethods.getSelectedDate().equals(CommonMethods.getCurrentDate(), false))
                            holder.tvActivityName.text = mActivity.getString(R.string.log_your_weight)
                        else
                            holder.tvActivityName.text = mActivity.getString(R.string.no_weight_logged)

                        holder.tvActivityName.maxLines = 2

                        if (holder.icStar != null && holder.icStar!!.visibility == View.VISIBLE)
                            setStarImage(holder.icStar!!)
                    }

                    if (!feedsModel.isEmptyFeed) {
                        // Only weight rows with real data open the weight summary on tap.
                        holder.itemView.setOnClickListener { moveToWeight() }
                    }
                }
                "fast".equals(feedsModel.activityType, true) -> {
                    holder.icActivity.setImageResource(R.drawable.food_new_icon)
                }
                "sleep".equals(feedsModel.activityType, true) -> {
                    holder.icActivity.setImageResource(R.drawable.sleep24)
                }
                "support".equals(feedsModel.activityType, true) -> {
                    holder.icActivity.setImageResource(R.drawable.karma24)
                    ImagesUtils.getImage(context, feedsModel.feedImage, holder.icFeedImage)
                    holder.tvActivityName.text = feedsModel.donationText
                }
                "accomplishment".equals(feedsModel.activityType, true) -> {
                    ImagesUtils.getImage(context, feedsModel.feedImage, holder.icFeedImage)
                    holder.tvActivityName.text = feedsModel.donationText
                    holder.icActivity.visibility = View.GONE
                    holder.tvTitle.visibility = View.GONE
                }
                "generatedfeed".equals(feedsModel.activityType, true) -> {
                    ImagesUtils.getImage(context, feedsModel.feedImage, holder.icFeedImage)
                    holder.tvActivityName.text = feedsModel.donationText
                    holder.icActivity.visibility = View.GONE
                    holder.tvTitle.visibility = View.GONE
                }
            }
        }

        /**
         * Same restore flow as the ring's download listener, without the analytics event: an
         * up-to-date toast, a no-network toast, or a sync started unless one is already marked as
         * running.
         */
        fun downloadData() {
            if (!CommonMethods.isAllDataAvailable(mActivity)) {
                if (CommonMethods.isNetworkAvailable(mActivity)) {
                    if (!ServerDatabaseHandler.isPreviousDataDownloading) {
                        ServerDatabaseHandler.isDownloading = false
                        SyncManager(mActivity.applicationContext).getDataFromServer(true)
                    }
                    CommonMethods.longToast(mActivity, mActivity.getResources().getString(R.string.restoring_fitness_data))
                } else CommonMethods.timeToast(mActivity, mActivity.getResources().getString(R.string.no_Internet_connection))
            } else {
                CommonMethods.shortToast(mActivity, mActivity.getString(R.string.data_is_update))
            }
        }

        fun setStarImage(iv: ImageView) {
            val iconMatrix = ColorMatrix()
            iconMatrix.setSaturation(0.0f)
            val filter: ColorFilter = ColorMatrixColorFilter(iconMatrix)
            iv.colorFilter = filter
        }

        /**
         * Sends a WeightDetail event and opens the weight summary with currentDate as "edit8" and
         * request code 800. Any exception is printed rather than thrown, so a failed tap leaves
         * the screen unchanged.
         */
        fun moveToWeight() {

            try {

                val jsonObject = JsonObject()
                jsonObject.addProperty("ItemModule", "Habit")
                jsonObject.addProperty("ItemExperiment", "Default")
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, keywordAnalytics, "Weight", "Weight", "", 0, cardTypeAnalytics, cardItemTypeAnalytics, "WeightDetail", "TapActivity", -1, jsonObject, null)

                val i = Intent(mActivity, WeightWaistHipSummaryActivity::class.java)
                i.putExtra("edit8", currentDate)
                mActivity.startActivityForResult(i, 800)

            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        }

        @SuppressLint("SetTextI18n")
        fun setActivityUi(feedsModel: FeedsModel, headerViewHolder: ActivityFeedViewHolder, analyticsKeyword: String?, analyticsCardItemType: String?) {
            if (feedsModel.activities.size > 0 && headerViewHolder.selectedIndex >= feedsModel.activities.size) {
                headerViewHolder.selectedIndex = feedsModel.activities.size - 1;
            }
            val feeds = feedsModel.activities[headerViewHolder.selectedIndex]
            headerViewHolder.tvActivityName2.text = feeds.name.replace("_", " ", true)

            headerViewHolder.itemView.setOnClickListener {

                val jsonObject = JsonObject()
                jsonObject.addProperty("ItemModule", "Habit")
                jsonObject.addProperty("ItemExperiment", "Default")
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, analyticsKeyword, "Activity", "Activity", "", 0, cardTypeAnalytics, analyticsCardItemType, "ActivityDetail", "TapActivity", -1, jsonObject, null)

                val i = Intent(mActivity, ActivitiesListScreen::class.java)
                i.putExtra("type", ActivitiesListScreen.VIEW_TYPE_ACTIVITY)
                i.putExtra("calendar", mCalendar)
                mActivity.startActivity(i)
            }

            // When an intensity exists, pose-detection logs label it "Rank", play logs label it
            // "Intensity", and all other logs hide the row. When it is empty, the row is hidden
            // and reset to "Intensity" and "easy" for reuse.
            if (!TextUtils.isEmpty(feeds.intensity)) {
                headerViewHolder.tvIntensityValue.text = feeds.intensity
                headerViewHolder.tvIntensityValue.text = feeds.intensity
                if ("playposedetection".equals(feeds.logFrom, true)) {
                    headerViewHolder.tvIntensityTitle.text = "Rank"
                    headerViewHolder.layIntensity.visibility = View.VISIBLE
                } else if ("play".equals(feeds.logFrom, true)) {
                    headerViewHolder.tvIntensityTitle.text = "Intensity"
                    headerViewHolder.layIntensity.visibility = View.VISIBLE
                } else {
                    headerViewHolder.tvIntensityTitle.text = "Intensity"
                    headerViewHolder.layIntensity.visibility = View.GONE
                }
            } else {
                headerViewHolder.layIntensity.visibility = View.GONE
                headerViewHolder.tvIntensityTitle.text = "Intensity"
                headerViewHolder.tvIntensityValue.text = "easy"
            }

            // Distance reuses the intensity slot and overrides it. With GPS analysis data, any
            // distance other than empty or "0.00" is shown; without it, only activities whose name
            // contains "run" or "walk" show it. "3.456" with unit "km" becomes "3.46 km" under the
            // default locale's format.
            if (CommonMethods.isGPSJsonDataAvailable(feeds.analysisData)) {
                if (!TextUtils.isEmpty(feeds.distance) && !"0.00".equals(feeds.distance, true)) {
                    headerViewHolder.tvIntensityTitle.text = "Distance"
                    val distanceValue = feeds.distance!!.toFloat()
                    val distanceText = String.format("%.2f", distanceValue)
                    headerViewHolder.layIntensity.visibility = View.VISIBLE
                    headerViewHolder.tvIntensityValue.text = distanceText + " " + feeds.unit
                }
            } else {
                if (!TextUtils.isEmpty(feeds.distance) && !"0.00".equals(feeds.distance, true)) {
                    if (feeds.name.lowercase(Locale.ROOT).contains("run", true) || feeds.name.lowercase(Locale.ROOT).contains("walk", true)) {
                        headerViewHolder.layIntensity.visibility = View.VISIBLE
                        headerViewHolder.tvIntensityTitle.text = "Distance"
                        val distanceValue = feeds.distance!!.toFloat()
                        val distanceText = String.format("%.2f", distanceValue)
                        headerViewHolder.tvIntensityValue.text = distanceText + " " + feeds.unit
                    }
                }
            }

            if (!TextUtils.isEmpty(feeds.duration)) {
                // duration is taken as minutes and used only when durationSec is 0; otherwise
                // durationSec is used. Both are divided by 3600 for getTimeFromDecimal, so "30"
                // minutes gives 1800 seconds, or 0.5 hours.
                val time = if (feeds.durationSec == 0f) feeds.duration.toFloat() * 60 else feeds.durationSec
                val timeFromDecimal = CommonMethods.getTimeFromDecimal(time / 3600, "duration")
                headerViewHolder.tvDurationValue.text = timeFromDecimal
                headerViewHolder.layDuration.visibility = View.VISIBLE
            } else if (feeds.durationSec > 0) {
                val time = feeds.durationSec / 3600
                val timeFromDecimal = CommonMethods.getTimeFromDecimal(time, "duration")
                headerViewHolder.tvDurationValue.text = timeFromDecimal
                headerViewHolder.layDuration.visibility = View.VISIBLE
            } else {
                headerViewHolder.layDuration.visibility = View.GONE
            }

            // Calories are skipped for empty, "0" and Guided Meditation entries. Otherwise,
            // pose-detection logs show them as "Points", play logs as "Calories", and all other
            // logs hide the row. "12.34" is formatted as "12.3", and a value that cannot be parsed
            // is shown as given.
            if (!TextUtils.isEmpty(feeds.calorie) && feeds.calorie != "0" && feeds.name != "Guided Meditation") {
                if ("playposedetection".equals(feeds.logFrom, true)) {
                    headerViewHolder.tvCaloriesTitle.text = "Points"
                    headerViewHolder.layCalories.visibility = View.VISIBLE
                } else if ("play".equals(feeds.logFrom, true)) {
                    headerViewHolder.tvCaloriesTitle.text = "Calories"
                    headerViewHolder.layCalories.visibility = View.VISIBLE
                } else {
                    headerViewHolder.tvCaloriesTitle.text = "Calories"
                    headerViewHolder.layCalories.visibility = View.GONE
                }

                try {
                    headerViewHolder.tvCaloriesValue.text = DecimalFormat("##.#").format(feeds.calorie.toDouble())
                } catch (e: Exception) {
                    headerViewHolder.tvCaloriesValue.text = feeds.calorie
                }

            } else {
                headerViewHolder.tvCaloriesTitle.text = "Calories"
                headerViewHolder.layCalories.visibility = View.GONE
                headerViewHolder.tvCaloriesValue.text = "--"
            }

            // Push-ups from smart workouts show the count and speed from additionalId. Both are
            // read from the top level, or, if that fails, from a JSON string under
            // "additionalValue". If both reads fail, the error is printed and the earlier
            // intensity and calorie values stay.
            if ("smartworkout".equals(feeds.logFrom, true) && !TextUtils.isEmpty(feeds.name) && "pushup".equals(feeds.name, true)) {
                var name = feeds.name
                name = name.replace("_", " ", true)
                if (name.isNotEmpty())
                    name = name.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                if ("Pushup".equals(name, true))
                    headerViewHolder.tvActivityName2.text = "Push-up"
                if (feeds.additionalId != null) {
                    val additionalId = feeds.additionalId
                    try {
                        val json = JSONObject(additionalId)
                        try {
                            val count = json.getString("count")
                            val speed = json.getString("speed")
                            headerViewHolder.tvIntensityValue.text = count
                            headerViewHolder.layIntensity.visibility = View.VISIBLE
                            headerViewHolder.tvIntensityTitle.text = "Pushups"
                            headerViewHolder.tvCaloriesTitle.text = "Speed"
                            headerViewHolder.layCalories.visibility = View.VISIBLE
                            headerViewHolder.tvCaloriesValue.text = speed
                        } catch (e: Exception) {
                            // Older entries nest the values under "additionalValue"
                            val addVal = json.getString("additionalValue")
                            val json = JSONObject(addVal)
                            val count = json.getString("count")
                            val speed = json.getString("speed")
                            headerViewHolder.tvIntensityValue.text = count
                            headerViewHolder.layIntensity.visibility = View.VISIBLE
                            headerViewHolder.tvIntensityTitle.text = "Pushups"
                            headerViewHolder.tvCaloriesTitle.text = "Speed"
                            headerViewHolder.layCalories.visibility = View.VISIBLE
                            headerViewHolder.tvCaloriesValue.text = speed
                        }
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                }
            }

            // The placeholder entry, whose name matches no_recent_activity, hides the activity
            // details and shows a prompt to log when the selected date is today, and a no-activity
            // message for other days.
            if (!mActivity.getString(R.string.no_recent_activity).equals(feeds.name, true)) {
                headerViewHolder.icActivityType.setImageResource(CommonMethods.getActivityIcon(feeds.name))

                headerViewHolder.icActivityType.visibility = View.VISIBLE
                headerViewHolder.tvActivityName.visibility = View.VISIBLE
                headerViewHolder.tvActivityName2.visibility = View.VISIBLE
                headerViewHolder.tvNoRecentActivity.visibility = View.GONE

            } else {
                headerViewHolder.layCalories.visibility = View.INVISIBLE
                headerViewHolder.tvActivityName.visibility = View.INVISIBLE
                headerViewHolder.icActivityType.visibility = View.GONE
                headerViewHolder.tvActivityName2.visibility = View.GONE
                headerViewHolder.tvNoRecentActivity.visibility = View.VISIBLE

                if (CommonMethods.getSelectedDate().equals(CommonMethods.getCurrentDate(), false))
                    headerViewHolder.tvNoRecentActivity.text = "Log your activities"
                else
                    headerViewHolder.tvNoRecentActivity.text = "No activity logged"
            }
        }

        @SuppressLint("SetTextI18n")
        fun setVitalUi(feedsModel: FeedsModel, headerViewHolder: VitalsFeedViewHolder) {
            if (feedsModel.vitalFeeds!!.size > 0 && headerViewHolder.selectedIndex >= 0 && headerViewHolder.selectedIndex < feedsModel.vitalFeeds!!.size) {
                val feeds = feedsModel.vitalFeeds!![headerViewHolder.selectedIndex]

                val vitalDate = UnitDateTime.getDisplayTimeAppointment(mActivity, feeds.serverCreatedTime)

                // The tint is cleared first because the Temperature branch sets a black tint and
                // holders are reused for other vitals.
                headerViewHolder.icVitalType.colorFilter = null
                if (feedsModel.vitalFeeds!!.size > 0) {
                    headerViewHolder.tvVitalName.text = feeds.activityType.replace("food", "Food")
                    headerViewHolder.icVitalType.setImageResource(CommonMethods.getActivityIcon(feeds.activityType))
                }

                headerViewHolder.tvNoData.visibility = View.GONE
                headerViewHolder.tvVitalTime.text = vitalDate
                if ("ecg".equals(feeds.activityType, true)) {
                    if (feeds.ventricularRate != null && feeds.ventricularRate!!.isNotEmpty()) {
                        val ventricularRate = feeds.ventricularRate
                        if (!TextUtils.isEmpty(ventricularRate) && !"0".equals(ventricularRate, true)) {
                            headerViewHolder.tvVitalValue.visibility = View.VISIBLE
                            headerViewHolder.tvVitalValue.text = "$ventricularRate bpm"
                        } else headerViewHolder.tvVitalValue.visibility = View.GONE
                    }
                } else if ("Blood Glucose".equals(feeds.activityType, true)) {
                    if (!feeds.bloodGlucoseLevel.isNullOrEmpty()) {
                        var bloogGlucose = feeds.bloodGlucoseLevel
                        if (!TextUtils.isEmpty(bloogGlucose) && !"0".equals(bloogGlucose, true)) {
                            bloogGlucose = bloogGlucose.toDouble().toInt().toString()

                            headerViewHolder.tvVitalValue.visibility = View.VISIBLE
                            headerViewHolder.tvVitalValue.text = "$bloogGlucose mg/dl"
                        } else headerViewHolder.tvVitalValue.visibility = View.GONE
                    }
                } else if ("HbA1C".equals(feeds.activityType, true)) {
                    if (!feeds.bloodGlucoseLevel.isNullOrEmpty()) {
                        val bloogGlucose = feeds.bloodGlucoseLevel
                        if (!TextUtils.isEmpty(bloogGlucose) && !"0".equals(bloogGlucose, true)) {
                            headerViewHolder.tvVitalValue.visibility = View.VISIBLE
                            headerViewHolder.tvVitalValue.text = "$bloogGlucose %"
                        } else headerViewHolder.tvVitalValue.visibility = View.GONE
                    }
                } else if ("Heart Rate".equals(feeds.activityType, true)) {
                    if (feeds.heartRate != 0) {
                        val heartRate = feeds.heartRate.toString()

                        if (!TextUtils.isEmpty(heartRate) && !"0".equals(heartRate, true)) {
                            headerViewHolder.tvVitalValue.visibility = View.VISIBLE
                            headerViewHolder.tvVitalValue.text = "$heartRate bpm"
                        } else headerViewHolder.tvVitalValue.visibility = View.GONE
                    }
                } else if ("Blood Pressure".equals(feeds.activityType, true)) {
                    val systolic = feeds.systolic
                    val diastolic = feeds.diastolic

                    if (systolic == 0 && diastolic == 0)
                        headerViewHolder.tvVitalValue.visibility = View.GONE
                    else {
                        headerViewHolder.tvVitalValue.visibility = View.VISIBLE
                        val value = "$systolic/$diastolic mmHg"
                        headerViewHolder.tvVitalValue.text = value
                    }
                } else if ("Spo2".equals(feeds.activityType, true)) {
                    val spo2 = feeds.spo2Value;
                    val spo2Status = feeds.spo2Status;

                    if (spo2 == 0)
                        headerViewHolder.tvVitalValue.visibility = View.GONE
                    else {
                        headerViewHolder.tvVitalValue.visibility = View.VISIBLE
                        val value = "$spo2 %"
                        headerViewHolder.tvVitalValue.text = value
                    }
                } else if ("Temperature".equals(feeds.activityType, true)) {
                    headerViewHolder.icVitalType.setColorFilter(ContextCompat.getColor(mActivity, R.color.Black))

                    // The stored temperature is treated as Fahrenheit. With the unit preference at
                    // 1, its default, it is converted to Celsius; any other value shows it
                    // unconverted with the Fahrenheit symbol.
                    val unit = CommonMethods.getPreferences(mActivity, "key_temperature_unit", 1) as Int
                    val temperature: Float
                    var symbol = ""

                    if (unit == 1) { //Celsius
                        temperature = CommonMethods.fahrenheitToCelsius(feeds.temperature)
                        symbol = "\u00b0C"
                    } else { //Fahrenheit
                        temperature = feeds.temperature
                        symbol = "\u00b0F"
                    }

                    if (temperature == 0f)
                        headerViewHolder.tvVitalValue.visibility = View.GONE
                    else {
                        headerViewHolder.tvVitalValue.visibility = View.VISIBLE
                        headerViewHolder.tvVitalValue.text = "${temperature} ${symbol}"
                    }
                } else if ("HRV".equals(feeds.activityType, true)) {
                    val hrv = feeds.hrv

                    if (hrv == 0)
                        headerViewHolder.tvVitalValue.visibility = View.GONE
                    else {
                        headerViewHolder.tvVitalValue.visibility = View.VISIBLE
                        val value = hrv.toString()
                        headerViewHolder.tvVitalValue.text = value
                    }
                } else if ("Stress".equals(feeds.activityType, true)) {
                    val stress = feeds.stress

                    if (stress == 0)
                        headerViewHolder.tvVitalValue.visibility = View.GONE
                    else {
                        headerViewHolder.tvVitalValue.visibility = View.VISIBLE
                        val value = stress.toString()
                        headerViewHolder.tvVitalValue.text = value
                    }
                } else if ("Vital".equals(feeds.activityType, true) && feedsModel.vitalFeeds!!.size == 1) {
                    headerViewHolder.tvVitalName.text = ""
                    headerViewHolder.icVitalType.setImageResource(0)
                    headerViewHolder.icVitalType.setImageDrawable(null)
                    headerViewHolder.tvVitalValue.text = ""
                    headerViewHolder.tvNoData.visibility = View.VISIBLE
                    headerViewHolder.tvNoData.text = "Log your HR, BP and more"
                }

                // Tap routing: the "No Recent Vital" placeholder, the see-all entry, Stress and
                // HRV open the generic vitals page. Blood pressure, heart rate, ECG, glucose and
                // HbA1C open their own screens. Temperature and Spo2 start with request code 1001.
                // Any other type sends only the analytics event.
                headerViewHolder.itemView.setOnClickListener {
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("ItemModule", "Habit")
                    jsonObject.addProperty("ItemExperiment", "Default")
                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, keywordAnalytics, "Vital", "Vital", "", 0, cardTypeAnalytics, cardItemTypeAnalytics, "VitalDetail", "TapActivity", -1, jsonObject, null)

                    if (feedsModel.vitalFeeds!!.size == 1 && feedsModel.vitalFeeds!![0].name == "No Recent Vital")
                        openVitalPage()
                    else if (feeds.name.equals(mActivity.getString(R.string.see_all_vitals), true))
                        openVitalPage()
                    else if ("Stress".equals(feeds.activityType, true))
                        openVitalPage()
                    else if ("HRV".equals(feeds.activityType, true))
                        openVitalPage()
                    else if ("Blood Pressure".equals(feeds.activityType, true))
                        mActivity.startActivity(Intent(mActivity, BloodPressureStatsActivity::class.java))
                    else if ("Heart Rate".equals(feeds.activityType, true))
                        mActivity.startActivity(Intent(mActivity, HeartRateDataActivity::class.java))
                    else if ("ecg".equals(feeds.activityType, true)) {
                        // The ECG record is loaded from the database by activityId at tap time and
                        // sent together with the id to the detail screen.
                        val ecgDetail = DatabaseHandler.getInstance(mActivity).getECGRecordFromId(feeds.activityId)
                        val intent = Intent(mActivity, ECGDetailActivity::class.java)
                        intent.putExtra("ECGData", ecgDetail)
                        intent.putExtra("ECGId", feeds.activityId)
                        mActivity.startActivity(intent)
                    } else if ("Blood Glucose".equals(feeds.activityType, true)) {
                        val intent = Intent(mActivity, BloodGlucoseStatsActivity::class.java)
                        intent.putExtra("vital_type", 1)
                        mActivity.startActivity(intent)
                    } else if ("HbA1C".equals(feeds.activityType, true)) {
                        val intent = Intent(mActivity, BloodGlucoseStatsActivity::class.java)
                        intent.putExtra("vital_type", 2)
                        mActivity.startActivity(intent)
                    } else if ("Temperature".equals(feeds.activityType, true)) {
                        val intent = Intent(mActivity, TempratureActivity::class.java)
                        mActivity.startActivityForResult(intent, 1001)
                    } else if ("Spo2".equals(feeds.activityType, true)) {
                        val intent = Intent(mActivity, Spo2Activity::class.java)
                        mActivity.startActivityForResult(intent, 1001)
                    }
                }
            }
        }

        /**
         * Builds an OnTap navigation request for the vital type and passes it to AppNavigation
         * with request code 800. FSN and FSSN are set as strings and parsed back with toInt, and
         * the FAI object is sent as JSON twice.
         */
        fun openVitalPage() {
            val onTap = OnTap()
            onTap.setNavigationType("3")
            onTap.setFSN("152")
            onTap.setFSSN("0")

            val activities = FAI()
            activities.setType("vital")
            activities.setTitle("Vital")

            onTap.setFAI(activities)
            val gson = Gson()
            AppNavigation.getAppNavigationScreen(mActivity, true, 800, onTap.fsn.toInt(), onTap.fssn.toInt(), "", gson.toJson(onTap.fai), false, gson.toJson(onTap.fai))
        }

        @SuppressLint("SetTextI18n")
        fun setArrow(feedsModel: FeedsModel, headerViewHolder: ActivityFeedViewHolder) {
            if (headerViewHolder.selectedIndex > 0) {
                headerViewHolder.icArrowLeft.visibility = View.VISIBLE
            } else {
                headerViewHolder.icArrowLeft.visibility = View.INVISIBLE
            }

            if (headerViewHolder.selectedIndex < feedsModel.activities.size - 1) {
                headerViewHolder.icArrowRight.visibility = View.VISIBLE
            } else {
                headerViewHolder.icArrowRight.visibility = View.INVISIBLE
            }
        }

        @SuppressLint("SetTextI18n")
        fun setVitalArrow(feedsModel: FeedsModel, headerViewHolder: VitalsFeedViewHolder) {
            if (headerViewHolder.selectedIndex > 0) {
                headerViewHolder.icVitalArrowLeft.visibility = View.VISIBLE
            } else {
                headerViewHolder.icVitalArrowLeft.visibility = View.INVISIBLE
            }

            if (headerViewHolder.selectedIndex < feedsModel.vitalFeeds!!.size - 1) {
                headerViewHolder.icVitalArrowRight.visibility = View.VISIBLE
            } else {
                headerViewHolder.icVitalArrowRight.visibility = View.INVISIBLE
            }
        }

        override fun getItemCount(): Int {
            return mFeeds.size
        }

        /**
         * Types are matched case-insensitively: activityGroup is 1, vitalFeeds is 3, fast is 4 and
         * anything else is 2. A position past the end of the list returns 0, which
         * onCreateViewHolder inflates as a log row but onBindViewHolder leaves unbound.
         */
        override fun getItemViewType(position: Int): Int {
            return if (mFeeds.size > position) {
                if ("activityGroup".equals(mFeeds[position].activityType, true))
                    return 1
                if ("vitalFeeds".equals(mFeeds[position].activityType, true))
                    return 3
                if ("fast".equals(mFeeds[position].activityType, true))
                    return 4
                return 2
            } else
                0
        }

        fun setStarOnWeight(isShowStarOnWeight: Boolean) {
            this.isShowStarOnWeight = isShowStarOnWeight
        }


        /**
         * Only 16, 18, 20 and 36 hours get their own labels; any other value, including 13, shows
         * the 13-hour label.
         */
        fun getTimeString(totalTime: Int): String {
            return when (totalTime) {
                16 -> "16hr fast"
                18 -> "18hr fast"
                20 -> "20hr fast"
                36 -> "36hr fast"
                else -> "13hr fast"
            }
        }

        /**
         * The constructor's feeds are copied into mFeeds, and the inflater is taken from the
         * activity that every row uses.
         */
        init {
            mFeeds.addAll(feeds)
            mInflater = LayoutInflater.from(mActivity)
        }
    }

    companion object {
        /**
         * Inflates the card and installs an empty RecentLogsAdapter with placeholder analytics
         * values, which bindView later replaces through the setters. activity!! throws on a null
         * activity.
         */
        fun createView(activity: Activity?, parent: ViewGroup?, screen: String?, analyticsPrefix: String): View {
            val view = LayoutInflater.from(activity).inflate(R.layout.home_habit_feeds_lyt, parent, false)
            val recycler = view.findViewById<RecyclerView>(R.id.rvFeeds)
            val feedsModels = ArrayList<FeedsModel>()
            val adapter = RecentLogsAdapter(activity!!, feedsModels, screen, "", analyticsPrefix, 1, "", 0)
            recycler.adapter = adapter
            // The feed list sits inside the scrolling home card, so it does not scroll on its own
            val linearLayoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            recycler.layoutManager = linearLayoutManager
            return view
        }
    }
}
