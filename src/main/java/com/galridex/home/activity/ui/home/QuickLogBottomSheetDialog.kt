/*
 * Shows a bottom-anchored quick-log sheet with shortcut buttons and a list of frequent logs, and
 * turns taps on either into analytics events, new screens or stored log entries. The list comes
 * from an activity-scoped QuickLogViewModel: onCreateView inflates the binding, wires the
 * shortcuts, registers an observer that rebuilds the adapter for each new list, and requests the
 * data, while onDestroyView removes that observer. Shortcut taps send an analytics event, open the
 * matching screen and close the sheet, except walk, run and cycle, which wait for the
 * location-permission callback first. A tap on a list item re-inserts that entry through
 * LogsHelper for the chosen day, taking the log time from the entry or the clock. The host learns
 * of closing through IQuickLog.onQuickLogDismiss, and mContext, todaysDate and calendarToday,
 * filled from the constructor arguments, feed every path.
 */
package com.galridex.home.activity.ui.home

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.lanvelia.helpers.LogsHelper
import com.branoza.GalriDex.MyApplication
import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.branoza.GalriDex.databinding.BottomsheetQuickLogBinding
import com.google.gson.Gson
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.appnavigation.AppNavigation
import com.galridex.buildingblocks.ServerDatabaseHandler
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.constants.PermissionConstant
import com.galridex.dashboard.HomeScreenAdapter.QuickLogListener
import com.galridex.dashboard.HomeScreenLog
import com.galridex.foodlogrevamp.FoodRevampActivity
import com.galridex.goqiiplaykotlin.activities.SensorActivity
import com.galridex.logactivity.LogNewActionActivity
import com.galridex.logfood.CustomDateFormat
import com.galridex.logfood.LogNewFoodActivity
import com.galridex.logsleep.LogSleepActivity
import com.galridex.logwater.LogWaterActivity
import com.galridex.logweight.WeightWaistHipSummaryActivity
import com.galridex.models.HealthAnalysis
import com.galridex.models.healthstore.FAI
import com.galridex.models.healthstore.OnTap
import com.galridex.remindernew.ReminderUtil
import com.galridex.skipping_rope.GalriDexSkipRopeDashboard
import com.galridex.skippingrope.ble.BleManager
import com.galridex.utils.CardCommon
import com.ralrenor.util.TrackerState
import com.ralrenor.util.TrackerUtils
import com.ralrenor.view.GPSPhoneActivity

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Quick-log sheet shown as a DialogFragment. The constructor takes the context, the day being
 * logged for and the host callback, so the fragment depends on the code that creates it to pass
 * these in. The system recreates it through the no-argument constructor, without them, and
 * onCreate then closes it.
 */
class QuickLogBottomSheetDialog(
    val nCont: Context?, val date: Calendar, val mQuickLog: IQuickLog?
) : DialogFragment(), View.OnClickListener, QuickLogListener {

    /**
     * With a null context, init never assigns the lateinit mContext, and reading it before
     * assignment throws UninitializedPropertyAccessException. The null host is what onCreate
     * checks.
     */
    constructor() : this(null, Calendar.getInstance(), null)

    /**
     * Assigned only in onCreateView, so binding is usable from there on. Its getter uses !! and
     * throws NullPointerException if read while _binding is null.
     */
    var _binding: BottomsheetQuickLogBinding? = null
    val binding get() = _binding!!
    /**
     * The three reward strings are read from DatabaseHandler in allInits and passed unchanged as
     * extras to the food, activity and sleep screens.
     */
    var foodReward: String? = null
    var activityReward: String? = null
    var sleepReward: String? = null

    /**
     * Both rotations are loaded in onCreateView. Forward plays when the sheet opens, and backward
     * plays on the close button and again in onStop.
     */
    var animationBackward: Animation? = null
    var animationForward: Animation? = null
    /**
     * Formatted once from the constructor's date. It is sent as the "edit8" extra to every logging
     * screen and given to QuickLogAdapter.
     */
    var todaysDate: String
    /**
     * Holds the same Calendar as date. onBottomSheetClick formats it to decide whether a re-log is
     * for today or for another day.
     */
    var calendarToday: Calendar
    /**
     * Replaced wholesale by the observer on each emission. Positions that the adapter reports
     * index into the list that was current when that adapter was built.
     */
    var frequentListData: ArrayList<HomeScreenLog>
    /**
     * A null value marks a system-recreated instance. Every call to the host is guarded by a null
     * check.
     */
    var iQuickLog = null as IQuickLog?
    lateinit var mContext: Context
    /**
     * Kept in a field so that onDestroyView can remove the very observer instance that
     * observeForever registered.
     */
    var listHomeScreenLog: Observer<Any>? = null
    /**
     * Starts as the type the tracker already holds, then startBandActivity overwrites it with the
     * tapped type. The permission callback reads it later.
     */
    var activityType: String? = null
    var mServerDBHandler: ServerDatabaseHandler? = null

    /**
     * Runs after the constructor properties are set. mContext is assigned only when nCont is
     * non-null.
     */
    init {
        nCont?.let { this.mContext = it }
        this.todaysDate =
            CustomDateFormat.getDateDdMmmYyyy().format(date.time)
        this.calendarToday = date
        this.iQuickLog = mQuickLog
        this.frequentListData = ArrayList()
    }

    /**
     * Anchors the window to the bottom at full width with content height. The transparent
     * background leaves only the layout's own drawing visible. onViewCreated applies the same
     * size, background and animation again.
     */
    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        if (dialog != null) {
            val window: Window? = dialog.window
            if (window != null) {
                val wlp: WindowManager.LayoutParams = window.attributes
                wlp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = wlp
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.setWindowAnimations(R.style.SlidingDrawerDialogAnimation)

            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, the sheet has neither its context nor its host, so it closes.
        if (iQuickLog == null) {
            dismiss()
        }
    }

    /**
     * The show listener is empty. The skipping shortcut appears only when
     * CommonMethods.isSkipRopeMacAvailable reports true for this context, and is otherwise removed
     * from layout with GONE.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dialog = dialog
        dialog?.setOnShowListener(DialogInterface.OnShowListener { dialog ->
        })

        if (dialog != null) {
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent);
        dialog?.window?.setWindowAnimations(R.style.SlidingDrawerDialogAnimation);

        if (CommonMethods.isSkipRopeMacAvailable(context)) {
            binding.imvSkippingQuickLog.visibility = View.VISIBLE
        } else {
            binding.imvSkippingQuickLog.visibility = View.GONE
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // The binding must exist before allInits, because allInits attaches click listeners
        // through binding.
        _binding = BottomsheetQuickLogBinding.inflate(inflater, container, false)
        setStyle(STYLE_NO_TITLE, R.style.SlidingDrawerDialogStyle)

        allInits()

        // Each emission is cast from Any to ArrayList<HomeScreenLog>, so a value of another type
        // throws ClassCastException. A new QuickLogAdapter is built for every list, and this
        // fragment receives its callbacks.
        listHomeScreenLog = Observer<Any> {
            frequentListData = it as ArrayList<HomeScreenLog>
            binding.recentLogListView.adapter =
                QuickLogAdapter(mContext, frequentListData, todaysDate, this@QuickLogBottomSheetDialog)

            binding.recentLogListView.adapter?.notifyDataSetChanged()

        }
        // The view model is scoped to the activity, so the list is shared with it. observeForever
        // is not tied to this fragment's lifecycle, so the observer is removed in onDestroyView.
        val viewModel = ViewModelProvider(requireActivity())[QuickLogViewModel::class.java]
        viewModel.getQuickLogList().observeForever(listHomeScreenLog!!)
        // Only asks the view model to load. The list reaches the sheet through the observer
        // registered above, not through a return value.
        viewModel.getQuickLogData(mContext)

        animationBackward = AnimationUtils.loadAnimation(mContext, R.anim.rotate_backward);
        animationForward = AnimationUtils.loadAnimation(mContext, R.anim.rotate_forward);

        binding.fab.startAnimation(animationForward)
        binding.rootlayoutquicklog.setEnabled(true)
        binding.emptyView.visibility = View.VISIBLE
        // Closes the sheet: plays the backward rotation, tells the host, then calls
        // dismissAllowingStateLoss, which does not throw if the activity state is already saved.
        binding.fab.setOnClickListener {
            binding.fab.startAnimation(animationBackward)
            if (iQuickLog != null) {
                iQuickLog!!.onQuickLogDismiss()
            }
            dismissAllowingStateLoss()
        }


        binding.rootlayoutquicklog.isClickable = true
        return binding.root
    }

    /**
     * Runs on every stop, including the one that follows a dismiss. The host can therefore get
     * onQuickLogDismiss more than once for one sheet, for example after a close-button tap.
     */
    override fun onStop() {

        binding.fab.startAnimation(animationBackward)
        if (iQuickLog != null) {

            iQuickLog!!.onQuickLogDismiss()
        }
        super.onStop()
    }

    /**
     * Fetches the same activity-scoped view model and removes the stored observer before the view
     * is destroyed. Without this step the observeForever registration would outlive the view.
     */
    override fun onDestroyView() {
        listHomeScreenLog?.let {
            ViewModelProvider(requireActivity())[QuickLogViewModel::class.java]
                .getQuickLogList().removeObserver(it)
        }
        super.onDestroyView()
    }

    /**
     * The position is not used. The sheet simply closes.
     */
    override fun editLogTimeClicked(position: Int) {
        dismiss()

    }

    /**
     * Requires mContext and the binding. Three reward lookups, one per reward key, fill the reward
     * fields. The thirteen shortcut views all route to onClick.
     */
    fun allInits() {
        mServerDBHandler = ServerDatabaseHandler.getInstance(mContext)
        sleepReward =
            DatabaseHandler.getInstance(mContext).getRewards("8")
        activityReward =
            DatabaseHandler.getInstance(mContext).getRewards("4")
        foodReward =
            DatabaseHandler.getInstance(mContext).getRewards("1")
        activityType = TrackerUtils.getTrackingActivityType(mContext)


        binding.rlImageViewWeight.setOnClickListener(this)
        binding.rlImageViewLog.setOnClickListener(this)
        binding.rlImageViewFood.setOnClickListener(this)
        binding.rlImageViewWater.setOnClickListener(this)
        binding.rlImageViewSleep.setOnClickListener(this)
        binding.rlImageViewMediation.setOnClickListener(this)
        binding.rlImageViewGames.setOnClickListener(this)
        binding.rlVitals.setOnClickListener(this)
        binding.imvWalkQuickLog.setOnClickListener(this)
        binding.imvRunQuickLog.setOnClickListener(this)
        binding.imvCycleQuickLog.setOnClickListener(this)
        binding.imvPushupQuickLog.setOnClickListener(this)
        binding.imvSkippingQuickLog.setOnClickListener(this)
    }

    /**
     * Parses the entry's health-analysis JSON with Gson and sends its portion, health-meter and
     * food-type values with the URL-encoded food name. Java guarantees the UTF-8 charset, so the
     * rethrow as RuntimeException is not reached for that name.
     */
    fun sendFoodLogEvent(data: HomeScreenLog) {
        try {
            val analysis = Gson().fromJson<HealthAnalysis>(
                data.getHealthAnalysis(), HealthAnalysis::class.java
            )

            val eventValue = ClevertapFirebaseAnalyticsUtils.getLogFoodHashMapMealType(
                "Food",
                "QuickLog",
                "",
                "QuickLog",
                "",
                analysis.getPortionCategory(),
                analysis.getPortionSize().toString(),
                analysis.getHealthMeterCategory(),
                analysis.getHealthMeter().toString(),
                analysis.getFoodType(),
                URLEncoder.encode(data.getFoodName(), "UTF-8"),
                data.getMealType()
            )

            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                mContext, 0, "Logs", eventValue
            )
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Maps the six arguments into fixed positions of getHomeHashMap, between the constants "Log"
     * and "TapBar". The app-start source comes from shared preferences. Every shortcut tap and
     * list re-log sends one of these.
     */
    fun sendQuickLogEvent(
        ItemName: String,
        taxanomyRoot: String,
        taxanomyNode: String,
        screenName: String,
        tabName: String,
        sectionName: String
    ) {
        val eventValue = ClevertapFirebaseAnalyticsUtils.getHomeHashMap(
            "Log",
            taxanomyNode,
            "TapBar",
            CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"),
            taxanomyRoot,
            ItemName,
            null,
            screenName,
            tabName,
            sectionName
        )
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
            mContext, 0, "Home", eventValue
        )
    }

    /**
     * Sends the entry's amount string as the water value under the "Logs" event.
     */
    fun sendWateLogEvent(litres: HomeScreenLog) {
        val eventValue = ClevertapFirebaseAnalyticsUtils.getLogHashMap(
            "Water",
            "QuickLog",
            litres.getAmount(),
            "QuickLog"
        )
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
            mContext, 0, "Logs", eventValue
        )
    }

    /**
     * An empty calorie string becomes "0" before toFloat, so "" gives 0.0f and "120" gives 120.0f.
     * A non-numeric string throws NumberFormatException, and a null value fails the !!. The event
     * is sent through MyApplication rather than mContext.
     */
    fun sendActivityLog(data: HomeScreenLog) {
        val eventValue = ClevertapFirebaseAnalyticsUtils.getLogHashMap(
            "Activity",
            "QuickLog",
            data.getActivityName(),
            "QuickLog",
            "",
            (if (data.getCaloriesBurnt().equals("", ignoreCase = true)) "0" else data.getCaloriesBurnt())!!.toFloat(),
            0,
            data.getDuration().toLong(),
            data.getIntensity(),
            data.getTime(),
            "",
            "",
            "Manual",
            0,
            0
        )
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
            MyApplication.getInstance(), 0, "Logs", eventValue
        )
    }

    /**
     * v is forced non-null. Each branch sends its analytics event and navigates, and the shared
     * block after the when then notifies the host and dismisses for every id except the three GPS
     * buttons.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.rlImageViewWeight -> {
                sendQuickLogEvent(
                    "Log", "Weight", "Weight", "Home", "Log", "Default"
                )
                moveToWeightList()

            }

            R.id.rlImageViewLog -> {
                sendQuickLogEvent(
                    "Log", "Activity", "Activity", "Home", "Log", "Default"
                )

                // The activity, vital and meditation shortcuts build the same OnTap shape with a
                // different FAI type and title. FSN and FSSN are stored as strings and parsed back
                // to ints, and the FAI JSON is passed in two argument positions.
                var mOnTap = OnTap()
                mOnTap.setNavigationType("3")
                mOnTap.setFSN("152")
                mOnTap.setFSSN("0")
                var mFai = FAI()
                mFai.setType("activity");
                mFai.setTitle("Activity")
                mOnTap.setFAI(mFai)

                AppNavigation.getAppNavigationScreen(
                    mContext,
                    true,
                    800,
                    Integer.parseInt(mOnTap.getFSN()),
                    Integer.parseInt(mOnTap.getFSSN()),
                    "",
                    Gson().toJson(mOnTap.getFAI()),
                    false,
                    Gson().toJson(mOnTap.getFAI())
                )
            }

            R.id.rlImageViewFood -> {
                // A failure opening the food screen is only printed, so the analytics event below
                // is still sent.
                try {
                    moveToFood()
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }
                sendQuickLogEvent(
                    "Log", "Food", "Food", "Home", "Log", "Default"
                )
            }

            R.id.imvWalkQuickLog -> {
                sendQuickLogEvent(
                    "GPSActivity",
                    "GPSActivity",
                    "Walk",
                    "Home",
                    "Log",
                    "Default"
                )
                // Only requests permission here. The sheet stays open until the grant callback
                // dismisses it.
                startBandActivity("Walk")
            }

            R.id.imvRunQuickLog -> {
                sendQuickLogEvent(
                    "GPSActivity",
                    "GPSActivity",
                    "Run",
                    "Home",
                    "Log",
                    "Default"
                )
                startBandActivity("Run")
            }

            R.id.imvCycleQuickLog -> {
                sendQuickLogEvent(
                    "GPSActivity",
                    "GPSActivity",
                    "Cycle",
                    "Home",
                    "Log",
                    "Default"
                )
                startBandActivity("Cycle")
            }

            R.id.imvPushupQuickLog -> {
                sendQuickLogEvent(
                    "SensorActivity",
                    "SensorActivity",
                    "PushUp",
                    "Home",
                    "Log",
                    "Default"
                )
                moveToPushup()
            }

            R.id.imvSkippingQuickLog -> {
                sendQuickLogEvent(
                    "SkipActivity",
                    "SkipActivity",
                    "Skip",
                    "Home",
                    "Log",
                    "Default"
                )
                moveToSkipping()
            }

            R.id.tvClose -> {
            }

            R.id.btnLogActivity -> {
                moveToActivity()
            }

            R.id.rlImageViewWater -> {
                sendQuickLogEvent(
                    "Log", "Water", "Water", "Home", "Log", "Default"
                )
                moveToWater()
            }

            R.id.rlImageViewSleep -> {
                sendQuickLogEvent(
                    "Log", "Sleep", "Sleep", "Home", "Log", "Default"
                )
                moveToSleep()
            }

            R.id.rlImageViewMediation -> {
                sendQuickLogEvent(
                    "Log", "Meditation", "Meditation", "Home", "Log", "Default"
                )
                moveToMediation()
            }

            R.id.rlImageViewGames -> {
                sendQuickLogEvent(
                    "Log", "Games4Good", "Games4Good", "Home", "Log", "Default"
                )
                moveToGamesScreen()

            }

            R.id.rlVitals -> {
                sendQuickLogEvent(
                    "Log", "Vital", "Vital", "Home", "Log", "Default"
                )
                var mOnTap = OnTap()
                mOnTap.setNavigationType("3")
                mOnTap.setFSN("152")
                mOnTap.setFSSN("0")
                var mFai = FAI()
                mFai.setType("vital");
                mFai.setTitle("Vital")
                mOnTap.setFAI(mFai)

                AppNavigation.getAppNavigationScreen(
                    mContext,
                    true,
                    800,
                    Integer.parseInt(mOnTap.getFSN()),
                    Integer.parseInt(mOnTap.getFSSN()),
                    "",
                    Gson().toJson(mOnTap.getFAI()),
                    false,
                    Gson().toJson(mOnTap.getFAI())
                )
            }
        }

        // GPS activities close the sheet only after the location permission is granted
        if (v.id != R.id.imvWalkQuickLog && v.id != R.id.imvRunQuickLog && v.id != R.id.imvCycleQuickLog) {
            if (iQuickLog != null) {
                iQuickLog!!.onQuickLogDismiss()
            }
            dismissAllowingStateLoss()

        }
    }

    /**
     * Opened with startActivity, so no result comes back to this fragment.
     */
    fun moveToPushup() {
        val intent = Intent(mContext, SensorActivity::class.java)
        startActivity(intent)
    }

    fun moveToSkipping() {
        // BleManager is initialised with a null second argument before the skip-rope dashboard
        // opens.
        BleManager.init(mContext, null)
        val intent = Intent(mContext, GalriDexSkipRopeDashboard::class.java)
        startActivity(intent)
    }

    /**
     * Launched with startActivityForResult and request code 800, as are the food, sleep, water and
     * activity screens. The sheet is dismissed right after in onClick.
     */
    fun moveToWeightList() {
        try {
            var mIntent = Intent(mContext, WeightWaistHipSummaryActivity::class.java)
            mIntent.putExtra("edit8", todaysDate)
            startActivityForResult(mIntent, 800)
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * activityType must be set before the request, because the permission callback reads the field
     * rather than a parameter.
     */
    fun startBandActivity(type: String) {
        activityType = type
        callAndroid13PermissionActivity(
            1010, PermissionConstant.ACCESS_FINE_LOCATION_PERMISSION
        )

    }

    /**
     * The callback acts only when permission is granted and activityType is non-null. A denial
     * leaves the sheet open. After a grant it opens the tracker, notifies the host and dismisses.
     */
    fun callAndroid13PermissionActivity(requestCode: Int, flag: Int) {
        PermissionConstant.callPermissionActivity(mContext, flag) { permissionModel ->
            if (permissionModel.isGranted) {
                if (activityType != null) {
                    moveToTrackerActivity(activityType ?: "")
                    if (iQuickLog != null) {
                        iQuickLog!!.onQuickLogDismiss()
                    }
                    dismissAllowingStateLoss()
                }
            }
        }

    }

    /**
     * When the tracker is TRACKING or PAUSED with the same type, ignoring case, the code falls
     * through and reopens that screen. For example, tracking "Walk" and tapping "walk" opens
     * GPSPhoneActivity. A null stored type in those states makes the !! throw. Otherwise the new
     * type is saved before the screen starts.
     */
    fun moveToTrackerActivity(type: String) {
        val trackingActivityType = TrackerUtils.getTrackingActivityType(mContext)
        if (TrackerUtils.getTrackingState(mContext) === TrackerState.TRACKING || TrackerUtils.getTrackingState(
                mContext
            ) === TrackerState.PAUSED
        ) {
            // Another activity is already being tracked
            if (!trackingActivityType.equals(type, ignoreCase = true)) {
                showRunningActDialog(trackingActivityType!!)
                return
            }
        }
        TrackerUtils.setTrackingActivityType(mContext, type)
        val intent = Intent(mContext, GPSPhoneActivity::class.java)
        intent.putExtra("type", type)
        startActivity(intent)
    }

    /**
     * type is the activity already being tracked, so OK opens the tracker for that activity, not the
     * one just tapped. Cancel notifies the host. The builder uses mContext rather than the
     * fragment.
     */
    fun showRunningActDialog(type: String) {
        val alert = AlertDialog.Builder(
            mContext
        )
        val message = resources.getString(R.string.stopfirstact)
        alert.setMessage(message)
        alert.setPositiveButton(
            "Ok",
            DialogInterface.OnClickListener { dialogInterface, i ->
                TrackerUtils.setTrackingActivityType(
                    mContext, type
                )
                val intent = Intent(
                    mContext, GPSPhoneActivity::class.java
                )
                intent.putExtra("type", type)
                startActivity(intent)
            })
        alert.setNegativeButton(
            "Cancel"
        ) { dialog, id ->
            if (iQuickLog != null) {
                iQuickLog!!.onQuickLogDismiss()
            }
            dialog.dismiss()
        }
        val alertDialog = alert.create()
        alertDialog.show()
    }

    /**
     * Records the food-conversion source first. A KEY_NEW_FOOD_LOG value of true opens
     * FoodRevampActivity, and false opens LogNewFoodActivity. A non-Boolean value fails the cast
     * and is caught below, so no screen opens.
     */
    fun moveToFood() {
        try {
            CommonSharedPreferences.setFoodConversion(
                mContext, AnalyticsConstants.Fodd_Log_Plus_Button
            )

            var newFoodLog =
                CommonMethods.getPreferences(mContext, "KEY_NEW_FOOD_LOG", 0) as Boolean
            var mIntent: Intent
            if (newFoodLog) {
                mIntent = Intent(mContext, FoodRevampActivity::class.java)
            } else {
                mIntent = Intent(mContext, LogNewFoodActivity::class.java)

            }
            mIntent.putExtra("edit8", todaysDate)
            mIntent.putExtra("foodReward", foodReward)

            startActivityForResult(mIntent, 800)
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }

    }

    /**
     * The navigation runs 200 ms later on the main looper, after onClick has already dismissed the
     * sheet, so it uses mContext instead of fragment state. An empty stored link opens nothing.
     */
    fun moveToGamesScreen() {
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            var gameLink =
                (CommonMethods.getPreferences(mContext, "KEY_GAME_LINK", 2) as String)
            var mFai = FAI()
            mFai.setUrl(gameLink)
            mFai.setTitle("Games4Good")

            if (!TextUtils.isEmpty(gameLink)) {
                AppNavigation.getAppNavigationScreen(
                    mContext, true, 61, 0, "", "", false,
                    Gson().toJson(mFai)
                )
            }

        }, 200)


    }

    /**
     * Same OnTap construction as the activity and vital shortcuts, with the meditation type. Parse
     * or navigation failures are only printed.
     */
    fun moveToMediation() {
        try {
            var mOnTap = OnTap()
            mOnTap.setNavigationType("3")
            mOnTap.setFSN("152")
            mOnTap.setFSSN("0")
            var mFai = FAI()
            mFai.setType("meditation");
            mFai.setTitle("Meditation")
            mOnTap.setFAI(mFai)

            AppNavigation.getAppNavigationScreen(
                mContext,
                true,
                800,
                Integer.parseInt(mOnTap.getFSN()),
                Integer.parseInt(mOnTap.getFSSN()),
                "",
                Gson().toJson(mOnTap.getFAI()),
                false,
                Gson().toJson(mOnTap.getFAI())
            )

        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Passes the day and the sleep reward, with the shared request code 800.
     */
    fun moveToSleep() {
        try {
            var mIntent = Intent(mContext, LogSleepActivity::class.java)
            mIntent.putExtra("edit8", todaysDate)
            mIntent.putExtra("sleepReward", sleepReward)
            startActivityForResult(mIntent, 800)
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Passes only the day. The water screen gets no reward extra.
     */
    fun moveToWater() {
        try {
            var mIntent = Intent(mContext, LogWaterActivity::class.java)
            mIntent.putExtra("edit8", todaysDate)
            startActivityForResult(mIntent, 800)
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }
    }


    /**
     * Reached only through the btnLogActivity branch of onClick.
     */
    fun moveToActivity() {
        try {
            var mIntent = Intent(mContext, LogNewActionActivity::class.java)
            mIntent.putExtra("edit8", todaysDate)
            mIntent.putExtra("activityReward", activityReward)
            startActivityForResult(mIntent, 800)
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * The host implements this single callback. It fires on the close button, on onStop, after
     * shortcut taps, after a granted GPS permission and on Cancel in the running-activity dialog.
     */
    interface IQuickLog {

        fun onQuickLogDismiss()

    }



    /**
     * Both branches leave date equal to the chosen day. For another day the entry's stored time is
     * used as is. For today the entry's hour and minute are compared as strings with the clock,
     * which orders correctly for zero-padded 24-hour text. An entry at 21:00 tapped at 14:05 is
     * not earlier, so the current time with seconds is used, while an entry at 08:30 keeps 08:30.
     * Equal times also take the current time.
     */
    fun onBottomSheetClick(position: Int) {

        try {

            var formatServer = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            var cDate: String = formatServer.format(calendarToday.time)
            var date = ""
            val cal = Calendar.getInstance()
            date = formatServer.format(cal.time)
            var time1 = ""
            var logDateTime: Date? = null
            val formatServerWithTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

            // For today, a log time later than now is replaced by the current time
            time1 = if (!cDate.equals(date, ignoreCase = true)) {
                // For another day the stored date is dropped and only the time is kept.
                // logDateTime keeps the full parsed value for insertActivity.
                val sdf1 = CustomDateFormat.getDateYyyyMmDdHhMm().parse(frequentListData[position].time)
                logDateTime = sdf1
                date = cDate
                CustomDateFormat.getTimeHhMm().format(sdf1)
            } else {
                val d_currentTime = CustomDateFormat.getDateYyyyMmDdHhMmss().parse(
                    formatServerWithTime.format(cal.time)
                )
                val d_backDateTime = CustomDateFormat.getDateYyyyMmDdHhMm().parse(
                    frequentListData[position].time
                )
                val time_current = CustomDateFormat.getTimeHhMm().format(d_backDateTime)
                val time_display = CustomDateFormat.getTimeHhMm().format(d_currentTime)
                if (time_current.compareTo(time_display) < 0) {
                    val sdf1 = CustomDateFormat.getDateYyyyMmDdHhMm().parse(frequentListData[position].time)
                    logDateTime = sdf1
                    CustomDateFormat.getTimeHhMm().format(sdf1)
                } else {
                    val sdf1 = CustomDateFormat.getDateYyyyMmDdHhMmss().parse(
                        formatServerWithTime.format(cal.time)
                    )
                    logDateTime = sdf1
                    // This branch alone formats with seconds, so time1 has two shapes depending on
                    // which path ran.
                    CustomDateFormat.getTimeHhMmss().format(sdf1)
                }
            }
            CommonMethods.printLog("e", "e", "log date " + frequentListData[position].date)
            CommonMethods.printLog("e", "e", "Date $date")
            CommonMethods.printLog("e", "e", "Date Time $date $time1")
            // The type is matched without case against water, activity and food. Any other type
            // inserts nothing and still dismisses. In each branch analytics run before the insert,
            // so an exception there lands in the catch and the insert is skipped.
            if (frequentListData[position].type.equals("water", ignoreCase = true)) {
                sendQuickLogEvent(
                    "QuickLog",
                    "Water",
                    frequentListData[position].text,
                    "Home",
                    "Log",
                    "Default"
                )
                sendWateLogEvent(frequentListData[position])
                LogsHelper.insertWater(
                    mContext, frequentListData[position], date, "$date $time1"
                )
                CommonMethods.timeToast(mContext, "Water log added successfully.")
                // The home log flag and reminder dismissal apply only when the logged date matches
                // CommonMethods.getCurrentDate().
                if (date == CommonMethods.getCurrentDate()) {
                    CardCommon.setLogFlag(mContext, 2)
                    ReminderUtil.dismissWaterReminder(mContext)
                }
                if (mServerDBHandler != null) {
                    // Uploads run only when allInits obtained a handler. The food branch has no
                    // upload call.
                    mServerDBHandler!!.sendWaterToServer("home")
                }
            } else if (frequentListData[position].type.equals(
                    "activity", ignoreCase = true
                )
            ) {
                sendQuickLogEvent(
                    "QuickLog",
                    "Activity",
                    frequentListData[position].text,
                    "Home",
                    "Log",
                    "Default"
                )
                sendActivityLog(frequentListData[position])
                // Only the activity insert receives logDateTime, the parsed Date behind time1.
                LogsHelper.insertActivity(
                    mContext, frequentListData[position], date, "$date $time1", logDateTime
                )
                CommonMethods.timeToast(mContext, "Activity log added successfully.")
                if (date == CommonMethods.getCurrentDate()) {
                    CardCommon.setLogFlag(mContext, 4)
                }
                if (mServerDBHandler != null) {
                    mServerDBHandler!!.sendManualActivityToServer("home")
                }
            } else if (frequentListData[position].type.equals(
                    "food", ignoreCase = true
                )
            ) {

                sendQuickLogEvent(
                    "QuickLog",
                    "Food",
                    frequentListData[position].text,
                    "Home",
                    "Log",
                    "Default"
                )

                sendFoodLogEvent(frequentListData[position])

                LogsHelper.insertFood(
                    mContext, frequentListData[position], date, "$date $time1"
                )

                CommonMethods.timeToast(mContext, "Food log added successfully.")
                if (date == CommonMethods.getCurrentDate()) {
                    // Flags the home card for the entry's meal type rather than with a fixed
                    // number as the water and activity branches do.
                    CardCommon.setLogFoodFlags(
                        mContext, frequentListData[position].mealType
                    )
                    ReminderUtil.dismissFoodReminder(mContext)
                }
            }
            CommonMethods.printLog("e", "REFRESH HOME UI", "FROM> QuickLog OnItemClick")
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }
        // Outside the try, so the sheet closes whether the insert succeeded or threw.
        dismiss()
    }

    /**
     * Adapter item taps come through QuickLogListener and go straight to onBottomSheetClick with
     * the same position.
     */
    override fun onItemClick(position: Int) {
        onBottomSheetClick(position)
    }


}
