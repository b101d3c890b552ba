/*
 * Runs a free-form jump-rope session screen in which the user starts, pauses, resumes and finishes
 * a session while a Bluetooth rope reports activity by broadcast. A receiver registered on the
 * host activity counts one skip per "realtime_data" broadcast, but only while the one-second timer
 * is running. Each count refreshes speed, calories and fat, which the host dashboard activity
 * calculates. The first Start press shows a countdown dialog whose stopCounter callback starts the
 * timer; later Start, Pause and Resume presses toggle the timer directly. Finishing checks one
 * threshold: at least 20 skips and a tick counter above 60 save the result and open the
 * congratulation page, otherwise the counters are cleared and the activity closes.
 */
package com.galridex.skipping_rope.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonMethods
import com.galridex.customview.BatteryProgressView
import com.galridex.fragments.HelpFragmentHome
import com.galridex.skipping_rope.GalriDexSkipRopeDashboard
import com.galridex.skipping_rope.SkipChallengeCongratulationPage
import com.galridex.skippingrope.ble.BleManager
import com.galridex.skippingrope.model.RealTimeData
import com.galridex.widgets.GalriDexButton
import com.galridex.widgets.GalriDexTextView

import java.text.NumberFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlin.math.roundToInt

import org.json.JSONObject

/**
 * Every call to the host activity casts it to GalriDexSkipRopeDashboard, so this fragment only
 * works inside that activity; any other host fails with ClassCastException at the first such call.
 */
class FreeSkipFragment : Fragment(), View.OnClickListener, CountdownDialogFragment.CountdownDialogListener {

    /**
     * Set from each realtime JSON message, then replaced by the dashboard's createModel result
     * before saving or leaving for the congratulation page.
     */
    private var realTimeDataModel: RealTimeData? = null
    /**
     * Tick counter for the session timer. It starts at 1, and each second it is posted and then
     * incremented, so after k ticks it holds k+1; speed and the minimum-duration check both read
     * it.
     */
    private var timesRan = 1
    /**
     * Holds the start value converted from minutes, e.g. 2 becomes 120000; resetTimer sets it back
     * to 0.
     */
    private var timeInMilliSeconds = 0L
    /**
     * Becomes true once the countdown dialog reports back, so later Start presses skip the dialog;
     * doneWithChallenge clears it.
     */
    private var isCountDownShown = false
    private var countdownDialogFragment: CountdownDialogFragment? = null
    /**
     * Gates skip counting and makes initialiseTimer pause instead of start.
     */
    private var isTimerRunning = false
    lateinit var progress: BatteryProgressView
    private lateinit var btnSkipStart: GalriDexButton
    private lateinit var btnSkipPause: GalriDexButton
    private lateinit var btnSkipResume: GalriDexButton
    private lateinit var btnSkipFinish: GalriDexButton
    private lateinit var btnSkipDone: GalriDexButton
    private lateinit var btnSetTarget: GalriDexButton
    private lateinit var tvFirstValue: GalriDexTextView
    private lateinit var tvFirstLabel: GalriDexTextView
    private lateinit var ivFirst: ImageView
    private lateinit var tvCount: GalriDexTextView
    private lateinit var tvCountSubHeader: GalriDexTextView
    private lateinit var tvSpeed: GalriDexTextView
    private lateinit var tvCalories: GalriDexTextView
    private lateinit var tvFatBurnValue: GalriDexTextView
    private lateinit var layResumeFinish: LinearLayout
    private var bandInfoBroadcastReceiver: BandInfoBroadcastReceiver? = null
    /**
     * Counts realtime broadcasts received while running, one per message, rather than using the
     * "skips" value inside the message.
     */
    private var totalSkips = 0
    /**
     * A cancelled java.util.Timer cannot be rescheduled, so startTimer builds a new one for each
     * start; pauseTimer needs one to have been built.
     */
    private lateinit var timer: Timer
    private lateinit var task: TimerTask
    lateinit var filter: IntentFilter

    /**
     * Registering in onCreate pairs with the unregister in onDestroy, so the receiver lives as
     * long as the fragment, not just its view. The fragment must be attached here because activity
     * is dereferenced with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerBroadcastReceiver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_skip_rope_dashboard, container, false)
        initViews(view)
        initListeners()
        return view
    }

    /**
     * One listener, this fragment, handles all six buttons; onClick dispatches on the view id.
     */
    fun initListeners() {
        btnSkipStart.setOnClickListener(this)
        btnSkipFinish.setOnClickListener(this)
        btnSkipPause.setOnClickListener(this)
        btnSkipResume.setOnClickListener(this)
        btnSkipDone.setOnClickListener(this)
        btnSetTarget.setOnClickListener(this)
    }

    fun initViews(view: View) {
        btnSkipFinish = view.findViewById(R.id.btnSkipFinish)
        btnSkipPause = view.findViewById(R.id.btnSkipPause)
        btnSkipResume = view.findViewById(R.id.btnSkipResume)
        btnSkipDone = view.findViewById(R.id.btnSkipDone)
        layResumeFinish = view.findViewById(R.id.layResumeFinish)
        tvCount = view.findViewById(R.id.tvCount)
        tvCountSubHeader = view.findViewById(R.id.tvCountSubHeader)
        btnSetTarget = view.findViewById(R.id.btnSetTarget)
        btnSkipStart = view.findViewById(R.id.btnSkipStart)
        ivFirst = view.findViewById(R.id.ivFirst)
        tvFirstLabel = view.findViewById(R.id.tvFirstLabel)
        tvFirstValue = view.findViewById(R.id.tvFirstValue)
        tvCalories = view.findViewById(R.id.tvCalories)
        tvFatBurnValue = view.findViewById(R.id.tvFatBurnValue)
        tvSpeed = view.findViewById(R.id.tvSpeed)
        progress = view.findViewById(R.id.progress)
        // Colours are read through the activity's resources, so initViews must run while the
        // fragment is attached.
        with(progress) {
            setInnerCircleColor(activity!!.resources.getColor(R.color.warm_grey))
            setProgressColor(activity!!.resources.getColor(R.color.green_dark))
            setTextColor(activity!!.resources.getColor(R.color.green_dark))
        }

        // Shows the current count before any data arrives, which is 0 on a fresh fragment.
        setProgressStatus()
        modifiedUiAccordingToSelectedFragment()
    }

    /**
     * Free skip has no target, so the target button is hidden with INVISIBLE, which keeps its
     * layout space, and the first metric shows elapsed time.
     */
    fun modifiedUiAccordingToSelectedFragment() {
        btnSetTarget.visibility = View.INVISIBLE
        btnSkipStart.visibility = View.VISIBLE
        ivFirst.setImageResource(R.drawable.skip_time)
        tvFirstLabel.text = "Min:Sec"
        tvFirstValue.text = "00:00"
    }

    fun registerBroadcastReceiver() {
        bandInfoBroadcastReceiver = BandInfoBroadcastReceiver()
        filter = IntentFilter()
        filter.addAction("realtime_data")
        filter.addAction("duration")
        // Broadcasts with either action reach the receiver for as long as it stays registered on
        // the activity.
        activity!!.registerReceiver(bandInfoBroadcastReceiver, filter)
    }

    fun updateRealTimeData(realTimeData: String) {
        try {
            // Messages that arrive before Start, during the countdown or while paused are dropped
            // entirely.
            if (isTimerRunning) {
                // The count goes up before parsing, so a message that later fails to parse still
                // counts as one skip.
                this.totalSkips += 1
                val skippingTargetType =
                    CommonMethods.getPreferences(activity, "skipping_target", 1) as Int

                realTimeDataModel = Gson().fromJson(realTimeData, RealTimeData::class.java)

                // getInt throws JSONException when a key is missing or not numeric; the catch
                // below logs it and skips the display refresh for that message.
                val jsonObject = JSONObject(realTimeData)
                val skipRopeCount: Int = jsonObject.getInt("skips")
                val skipRopeDuration: Int = jsonObject.getInt("time")
                val skipRopeCalories: Int = jsonObject.getInt("calories")
                val skipRopeSpeed: Int = jsonObject.getInt("speed")

                loadData(false)
            }
        } catch (ex: Exception) {
            CommonMethods.printStackTrace(ex)
        }
    }

    /**
     * With resetData true, the speed, calories, fat and time texts are zeroed but tvCount is left
     * alone; the progress view still shows totalSkips afterwards.
     */
    fun loadData(resetData: Boolean) {
        if (!resetData) {
            // The fixed US locale keeps a dot as the decimal separator, and the minimum of one
            // fraction digit shows a fat value of 2 as "2.0".
            val numberFormat = NumberFormat.getInstance(Locale("en", "US"))
            numberFormat.minimumFractionDigits = 1

            // Speed is derived from the skip count and the tick counter, then rounded to the
            // nearest whole number, e.g. 3.6 shows as 4.
            val speed = (activity as GalriDexSkipRopeDashboard)
                .calculateSpeed(totalSkips, timesRan).roundToInt()
            tvSpeed.text = "$speed"

            val cal = (activity as GalriDexSkipRopeDashboard).calculateCalories(totalSkips)
            tvCalories.text = "$cal"

            val fat = (activity as GalriDexSkipRopeDashboard).calculateFat(totalSkips)
            tvFatBurnValue.text = "${numberFormat.format(fat)}"

            tvCount.text = "$totalSkips"
        } else {
            tvSpeed.text = "0"
            tvCalories.text = "0"
            tvFatBurnValue.text = "0"
            tvFirstValue.text = "00:00"
        }

        setProgressStatus()
    }

    /**
     * The ring is always full at 100; only the centre text changes, showing totalSkips.
     */
    fun setProgressStatus() {
        progress.setProgressText("${totalSkips}")
        progress.setProgress(100)
        progress.setText("No Of Skips")
    }

    /**
     * This is called from the Timer's background thread as well as from the receiver, so the view
     * update is posted to the UI thread; nothing runs once the fragment has no activity.
     */
    fun sendDuration(time: Int) {
        activity?.runOnUiThread {
            tvFirstValue.text = CommonMethods.getFormattedTimeInMMSS(time)
        }
    }

    /**
     * Works as a toggle: a running timer is paused and a stopped one is started, which is why
     * Pause and Resume both call this. The argument only sets timeInMilliSeconds, e.g. 3 gives
     * 180000, while the ticks carry on from timesRan.
     */
    fun initialiseTimer(startTime: Int) {

        if (isTimerRunning)
            pauseTimer()
        else {
            timeInMilliSeconds = startTime * 60000L
            startTimer()
        }

    }

    /**
     * Requires an earlier startTimer call, because reading the unset lateinit timer throws.
     */
    fun pauseTimer() {
        timer.cancel()
        isTimerRunning = false
    }

    /**
     * A fresh task is created on every start because a TimerTask cannot be scheduled twice.
     */
    fun startTimer() {
        timer = Timer()
        task = object : TimerTask() {
            override fun run() {
                // The post-increment sends the current value and then advances it; this runs on
                // the timer thread.
                sendDuration(timesRan++)
            }
        }

        // The zero delay makes the first tick fire immediately on start and resume, so the display
        // moves on at once.
        timer.schedule(task, 0, 1000)
        isTimerRunning = true
    }

    fun resetTimer() {
        timeInMilliSeconds = 0
    }

    override fun onClick(v: View) {
        when {
            v.id == R.id.btnSkipStart -> {
                // Start is refused with a toast unless the BleManager singleton reports a
                // connection.
                if (BleManager.getInstance()?.isConnected == true) {
                    (activity as GalriDexSkipRopeDashboard).keepScreenOn()
                    (activity as GalriDexSkipRopeDashboard).setChallengeActivate(true)
                    (activity as GalriDexSkipRopeDashboard).setViewPagerSwipe(false)
                    (activity as GalriDexSkipRopeDashboard).setTabClicks(false)
                    layVisibility(v)
                    // The first Start goes through the countdown dialog, and its stopCounter
                    // callback starts the timer; once the flag is set, Start calls initialiseTimer
                    // straight away.
                    if (!isCountDownShown)
                        showCountDown()
                    else
                        initialiseTimer(timesRan)
                    val context = activity
                    // Each button branch logs the pressed button's label as a tracker event.
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Skip Challenge", btnSkipStart.text.toString(), "", "", "Settings", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(activity, "Skip Challenge"), "Tracker"))
                } else {
                    CommonMethods.shortToast(activity, "GalriDex Smart Skip not connected")
                }
            }

            v.id == R.id.btnSkipResume -> {
                layVisibility(v)
                initialiseTimer(timesRan)
                val context = activity
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Skip Challenge", btnSkipResume.text.toString(), "", "", "Settings", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(activity, "Skip Challenge"), "Tracker"))
            }

            v.id == R.id.btnSkipPause -> {
                layVisibility(v)
                // This is the same call Resume makes; because initialiseTimer toggles on
                // isTimerRunning, it pauses only while the timer is running.
                initialiseTimer(timesRan)
                val context = activity
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Skip Challenge", btnSkipPause.text.toString(), "", "", "Settings", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(activity, "Skip Challenge"), "Tracker"))
            }

            v.id == R.id.btnSkipFinish -> {
                // Order matters: finishChallenge stops the timer and saves first, then
                // doneWithChallenge may finish the activity or open the congratulation page.
                finishChallenge()
                doneWithChallenge()
                layVisibility(v)
                val context = activity
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Skip Challenge", btnSkipFinish.text.toString(), "", "", "Settings", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(activity, "Skip Challenge"), "Tracker"))
            }

            v.id == R.id.btnSkipDone -> {
                doneWithChallenge()
                val context = activity
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Tracker", ClevertapFirebaseAnalyticsUtils.getTrackerHashMap("Skip Challenge", btnSkipDone.text.toString(), "", "", "Settings", ClevertapFirebaseAnalyticsUtils.getTrackerVersion(activity, "Skip Challenge"), "Tracker"))
                layVisibility(v)
            }
        }
    }

    /**
     * A session with fewer than 20 skips, or a tick counter of 60 or less, ends without a result.
     * For example, 25 skips with timesRan 61 (60 ticks) passes, while 25 skips at 60 does not.
     */
    fun doneWithChallenge() {
        isCountDownShown = false
        (activity as GalriDexSkipRopeDashboard).clearScreenOn()
        resetTimer()
        if (totalSkips < 20 || timesRan <= 60) {
            totalSkips = 0
            timesRan = 0
            loadData(true)
            CommonMethods.shortToast(activity, "Skip Activity too short")
            // The activity also closes in this branch, so the short session is not kept.
            activity?.finish()
        } else
            moveToCongratulationPage()
    }

    /**
     * Re-enables the dashboard swiping and tab clicks that Start disabled, then stops the timer.
     */
    fun finishChallenge() {
        (activity as GalriDexSkipRopeDashboard).setChallengeActivate(false)
        (activity as GalriDexSkipRopeDashboard).setViewPagerSwipe(true)
        (activity as GalriDexSkipRopeDashboard).setTabClicks(true)
        pauseTimer()
        // Uses the same thresholds as doneWithChallenge, so a session is saved exactly when it
        // also reaches the congratulation page.
        if (totalSkips >= 20 && timesRan > 60) {
            realTimeDataModel = (activity as GalriDexSkipRopeDashboard)
                .createModel(totalSkips, timesRan)
            (activity as GalriDexSkipRopeDashboard)
                .sendActivity(
                    "Jump Rope",
                    totalSkips,
                    timesRan,
                    System.currentTimeMillis(),
                    realTimeDataModel
                )
        }
    }

    /**
     * Rebuilds the model from the final counts rather than from the last realtime message. It then
     * closes the dashboard so going back does not return to the finished session.
     */
    fun moveToCongratulationPage() {
        val intent = Intent(activity, SkipChallengeCongratulationPage::class.java)
        realTimeDataModel =
            (activity as GalriDexSkipRopeDashboard).createModel(
                totalSkips,
                timesRan
            )
        intent.putExtra("skipHistory", realTimeDataModel)
        intent.putExtra("skipType", "Free Skip")
        intent.putExtra("skipTime", System.currentTimeMillis())
        intent.putExtra("skipDuration", timesRan)
        activity!!.startActivity(intent)
        activity!!.finish()
    }

    /**
     * Switches the buttons between states. Running shows only Pause, paused shows the
     * Resume/Finish row, and Finish and Done both return to Start alone; Done is hidden in every
     * branch.
     */
    fun layVisibility(view: View) {
        when {
            view == btnSkipStart -> {
                btnSkipPause.visibility = View.VISIBLE
                btnSkipStart.visibility = View.GONE
                btnSkipDone.visibility = View.GONE
                layResumeFinish.visibility = View.GONE
            }
            view == btnSkipPause -> {
                layResumeFinish.visibility = View.VISIBLE
                btnSkipStart.visibility = View.GONE
                btnSkipPause.visibility = View.GONE
                btnSkipDone.visibility = View.GONE
            }
            view == btnSkipResume -> {
                btnSkipPause.visibility = View.VISIBLE
                btnSkipStart.visibility = View.GONE
                btnSkipDone.visibility = View.GONE
                layResumeFinish.visibility = View.GONE
            }
            view == btnSkipFinish -> {
                btnSkipStart.visibility = View.VISIBLE
                btnSkipDone.visibility = View.GONE
                btnSkipPause.visibility = View.GONE
                layResumeFinish.visibility = View.GONE
            }
            view == btnSkipDone -> {
                btnSkipStart.visibility = View.VISIBLE
                btnSkipDone.visibility = View.GONE
                btnSkipPause.visibility = View.GONE
                layResumeFinish.visibility = View.GONE
            }
        }
    }

    fun showCountDown() {

        // The dialog is built once and reused until stopCounter clears it; the listener routes its
        // completion back to this fragment.
        if (countdownDialogFragment == null) {
            countdownDialogFragment =
                CountdownDialogFragment().newInstance(activity as GalriDexSkipRopeDashboard)
            countdownDialogFragment?.setDialogListener(this)
        }

        // Showing is skipped while the activity is finishing or destroyed; the activity must still
        // be non-null, because isFinishing is forced with !!.
        if (!activity?.isFinishing!! && !activity!!.isDestroyed && countdownDialogFragment != null)
            countdownDialogFragment?.show(
                (activity as GalriDexSkipRopeDashboard).supportFragmentManager,
                HelpFragmentHome::class.java.simpleName
            )

    }

    /**
     * The countdown callback marks the countdown done and drops the dialog so the next one is
     * built fresh. It then starts the timer, which is stopped at this point.
     */
    override fun stopCounter() {
        isCountDownShown = true
        countdownDialogFragment = null
        initialiseTimer(timesRan)
    }

    /**
     * Unregisters from the same activity used in onCreate; this is skipped if the fragment has
     * already lost its activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (bandInfoBroadcastReceiver != null && activity != null)
            activity!!.unregisterReceiver(bandInfoBroadcastReceiver)

    }

    /**
     * An inner class, so it can update the fragment's counters and views directly.
     */
    inner class BandInfoBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(contextParam: Context?, intent: Intent?) {
            // A null intent throws here.
            val action = intent!!.action
            if (action != null) {
                if (action == "realtime_data") {
                    val extra = intent.getStringExtra("realTimeData")
                    // Missing or empty payloads are ignored, so only a non-empty JSON string
                    // reaches updateRealTimeData.
                    if (!TextUtils.isEmpty(extra)) {

                        if (progress.visibility == View.GONE)
                            progress.visibility = View.GONE

                        updateRealTimeData(extra!!)
                    }
                } else if (action == "duration") {
                    // The value defaults to 0 when the intent has no duration extra, and it is
                    // formatted like any other value.
                    val time = intent.getIntExtra("duration", 0)
                    sendDuration(time)
                }
            }
        }
    }

    companion object {
        /**
         * Stores the position in the fragment's arguments under the key "position".
         */
        fun newInstance(
            position: Int
        ): FreeSkipFragment {
            val detailsFragment = FreeSkipFragment()
            val args = Bundle()
            args.putInt("position", position)
            detailsFragment.arguments = args
            return detailsFragment
        }
    }
}
