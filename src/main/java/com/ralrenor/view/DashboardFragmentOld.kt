/*
 * Runs the live workout stats screen. It fills four stat slots from tracker state and static
 * service fields, then rewrites them as the host activity pushes distance, speed, duration and
 * signal updates. The host activity stores which stat (duration, distance, speed or pace) sits in
 * each slot; a tap swaps a stat into slot one. Long-press stop and long-press unlock poll the
 * pressed state every 100 ms and grow a progress wheel until it passes 100. Lifecycle order
 * matters: onAttach sets the activity, onCreateView builds the controller and speech helper,
 * onViewCreated starts or resumes tracking and binds views, and onDestroyView detaches listeners
 * and shuts speech down.
 */
package com.ralrenor.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.branoza.GalriDex.R
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.customview.ShapedImageView
import com.galridex.utils.ImageCompressionUtils
import com.galridex.utils.ManagePermissions
import com.ralrenor.texttospeech.TextToSpeechUtils
import com.ralrenor.util.CircularRevealTransitionUtils
import com.ralrenor.util.GPSTrackerService
import com.ralrenor.util.LocationBean
import com.ralrenor.util.TrackerAnimUtils
import com.ralrenor.util.TrackerState
import com.ralrenor.util.TrackerUtils
import com.ralrenor.util.UnitUtils

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@SuppressLint("SetTextI18n")
class DashboardFragmentOld : Fragment(), View.OnClickListener, TextToSpeechUtils.TextToSpeechcall {

    /**
     * Set by casting the context in onAttach, so hosting this fragment in any other activity type
     * throws ClassCastException there.
     */
    private lateinit var mActivity: GPSPhoneActivity
    private lateinit var mController: DashboardController

    /**
     * Hold-to-stop progress. It grows by 8 per 100 ms tick, and stop fires on the first tick after
     * it exceeds 100. From 0 that takes 13 increments to reach 104, so the 14th tick, about 1.3 s
     * into the hold, triggers the stop, which then runs one second later.
     */
    var mProgressStatus = 0
    /**
     * Hold-to-unlock progress with the same 8-per-tick growth, so unlock also triggers on the 14th
     * tick, then runs after a further 400 ms.
     */
    var mProgressUnlockStatus = 0

    private var mLocation: Location? = null

    /**
     * Written by createImageFile before the camera starts and read in onActivityResult to locate
     * the captured file, so a result must not arrive before a capture was dispatched.
     */
    lateinit var currentPhotoPath: String
    /**
     * Passed to ManagePermissions and matched in onRequestPermissionsResult to route the camera
     * and storage permission answer back to the photo flow.
     */
    val PermissionsRequestCode = 123
    lateinit var managePermissions: ManagePermissions
    /**
     * Request code for the camera intent; onActivityResult ignores results that carry any other
     * code.
     */
    val REQUEST_TAKE_PHOTO = 1

    private lateinit var mLayoutStatOne: LinearLayout
    private lateinit var mLayoutStatTwo: LinearLayout
    private lateinit var mLayoutStatThree: LinearLayout
    private lateinit var mLayoutStatFour: LinearLayout

    /**
     * mTvStatTime, mTvStatSpeed, mTvStatPace and mTvStatDistance are aliases, not separate views.
     * setStats points each one at whichever slot view currently shows that stat, so the update
     * methods write into the right slot after a swap.
     */
    private lateinit var mTvStatTime: TextView
    private lateinit var mTvStatSpeed: TextView
    private lateinit var mTvStatPace: TextView
    private lateinit var mTvStatDistance: TextView

    /**
     * The four slot value views, where slot one is the large primary slot that taps swap into.
     */
    private lateinit var mTvStatOne: TextView
    private lateinit var mTvStatTwo: TextView
    private lateinit var mTvStatThree: TextView
    private lateinit var mTvStatFour: TextView
    private lateinit var tvHr: TextView

    private lateinit var mTvLabelOne: TextView
    private lateinit var mTvLabelTwo: TextView
    private lateinit var mTvLabelThree: TextView
    private lateinit var mTvLabelFour: TextView

    private lateinit var mTvGpsStrength: TextView
    private lateinit var mTvActivityType: TextView

    private lateinit var mBtnMap: ShapedImageView
    private lateinit var btn_photo: ShapedImageView
    private lateinit var mBtnLock: ImageView
    private lateinit var btnUnlock: ImageView
    private lateinit var mBtnPauseRes: ShapedImageView
    private lateinit var mpauseStop: ImageView
    private lateinit var ivLockLay: RelativeLayout
    private lateinit var ivUnlockLay: RelativeLayout
    /**
     * Scratch holder for the stat index while two slot assignments are swapped in onClick.
     */
    private var STAT_TEMP = 0
    private lateinit var pb: ProgressBar
    private lateinit var pbUnlock: ProgressBar
    /**
     * Set once the unlock hint toast has been shown for the current press, so repeated down events
     * during one hold do not stack toasts; release clears it.
     */
    var showUnlockToastFlag = false
    var showStopToastFlag = false
    /**
     * speechEnable reflects whether the speech engine initialised, while texttoSpeechEnable is the
     * user preference read in onCreateView; announcements check the preference.
     */
    var speechEnable = false
    var texttoSpeechEnable = false
    var flagRes = false
    var textToSpeechUtils: TextToSpeechUtils? = null

    /**
     * Hold-to-stop loop. While the stop button stays pressed it re-posts itself every 100 ms,
     * advancing the wheel. Once the progress exceeds 100 it finishes the workout. If the finger
     * lifts before that, the next tick sees isPressed false and resets the wheel instead of
     * re-posting.
     */
    private val rotationRunnable: Runnable = object : Runnable {
        override fun run() {
            if (mpauseStop.isPressed) {
                if (mProgressStatus > 100) {
                    // The last pace value is inserted only when the activity is attached, the
                    // service exists and saveActivity reports more than 60 seconds of workout.
                    if (this@DashboardFragmentOld::mActivity.isInitialized && mActivity.mService != null && saveActivity()) {
                        mActivity.mService!!.insertLastPaceValueAct()
                    }
                    if (texttoSpeechEnable && textToSpeechUtils != null) {
                        textToSpeechUtils?.speakNow("Workout completed", TextToSpeech.QUEUE_FLUSH);
                        // The total duration counter is zeroed only in this branch, that is, when
                        // spoken feedback is enabled and the helper exists.
                        GPSTrackerService.currentTotalDuration = 0
                    }
                    // After a one-second delay the wheel resets and speechFirst clears so the next
                    // workout announces its start again, then tracking stops with the activity's
                    // elapsed time.
                    Handler().postDelayed({
                        mProgressStatus = 0
                        pb.progress = 0
                        speechFirst = false
                        mActivity.stopAcivityTracking()
                        mActivity.stopTracking(mActivity.elapsedTime, "")
                    }, 1000)
                } else {
                    mProgressStatus = mProgressStatus + 8

                    pb.progress = mProgressStatus
                    mpauseStop.postDelayed(this, 100)
                }
            } else {
                mProgressStatus = 0
                showStopToastFlag = false
                pb.progress = mProgressStatus
            }
        }
    }

    /**
     * Hold-to-unlock loop, with the same polling scheme as rotationRunnable. Once the progress
     * exceeds 100 it hides the unlock wheel and calls lockOrUnlock, which, with the stop button
     * hidden while locked, restores the unlocked controls.
     */
    private val unlockRotationRunnable: Runnable = object : Runnable {
        override fun run() {
            if (btnUnlock.isPressed) {
                if (mProgressUnlockStatus > 100) {
                    Handler().postDelayed({
                        mProgressUnlockStatus = 0
                        pbUnlock.progress = 0
                        pbUnlock!!.visibility = View.GONE
                        lockOrUnlock()
                    }, 400)
                } else {
                    mProgressUnlockStatus = mProgressUnlockStatus + 8
                    pbUnlock.progress = mProgressUnlockStatus
                    btnUnlock.postDelayed(this, 100)
                }
            } else {
                mProgressUnlockStatus = 0
                showUnlockToastFlag = false
                pbUnlock.progress = mProgressUnlockStatus
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as GPSPhoneActivity
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The stored preference is cast straight to Boolean, so a missing or non-Boolean value
        // throws here instead of defaulting.
        texttoSpeechEnable = CommonMethods.getPreferences(
            activity,
            "gps_speech_enable",
            9
        ) as Boolean
        mController = DashboardController(this, mActivity)
        // Engine start-up is asynchronous; the result arrives later in onInitialization, which
        // decides whether to announce the workout start.
        textToSpeechUtils = TextToSpeechUtils(requireContext(), this)
        return inflater.inflate(R.layout.gps_dashboard, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Plays the entry reveal using the fragment arguments, and hides the live map controls
        // once the animation completes.
        CircularRevealTransitionUtils.circularReveal(
            view,
            arguments,
            ContextCompat.getColor(mActivity, R.color.white),
            ContextCompat.getColor(mActivity, R.color.white)
        ) { mActivity.hideLiveMapControls() }
        mActivity.subscribeTimerUpdates()

        var fromResume: LocationBean? = null
        // A stopped tracker means a fresh workout is started here. Any other state, such as
        // tracking or paused, reuses the last session bean so the slots can be prefilled instead
        // of reset.
        if (TrackerUtils.getTrackingState(mActivity) == TrackerState.STOPPED) {
            mActivity.startTracking()
        } else {
            fromResume = TrackerUtils.getLastSessionBean()
        }

        initViews(view, fromResume)
        try {
            // Analytics failures are caught and logged so they cannot break screen setup.
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
                activity,
                0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(AnalyticsConstants.PhoneGps_Stats, "", "Log")
            )
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }

    }

    /**
     * Binds every view, then sets unit-specific labels, restores the paused controls and fills the
     * slots. setStats must run before the three update calls, because it assigns the alias views
     * those calls write into; listeners are attached last.
     */
    private fun initViews(view: View, fromResume: LocationBean?) {
        // Stats
        mLayoutStatOne = view.findViewById(R.id.layout_stat_one)
        mLayoutStatTwo = view.findViewById(R.id.layout_stat_two)
        mLayoutStatThree = view.findViewById(R.id.layout_stat_three)
        mLayoutStatFour = view.findViewById(R.id.layout_stat_four)
        mTvStatOne = view.findViewById(R.id.tv_stat_one)
        mTvStatTwo = view.findViewById(R.id.tv_stat_two)
        mTvStatThree = view.findViewById(R.id.tv_stat_three)
        mTvStatFour = view.findViewById(R.id.tv_stat_four)
        tvHr = view.findViewById(R.id.tvHr)
        mTvLabelOne = view.findViewById(R.id.tv_label_one)
        mTvLabelTwo = view.findViewById(R.id.tv_label_two)
        mTvLabelThree = view.findViewById(R.id.tv_label_three)
        mTvLabelFour = view.findViewById(R.id.tv_label_four)

        mTvGpsStrength = view.findViewById(R.id.tv_gps_strength)
        mTvActivityType = view.findViewById(R.id.tv_activity_type)

        mBtnMap = view.findViewById(R.id.btn_map)
        btn_photo = view.findViewById(R.id.btn_photo)

        mBtnLock = view.findViewById(R.id.locked_icon)
        btnUnlock = view.findViewById(R.id.btn_unlock_dash)
        mBtnPauseRes = view.findViewById(R.id.btn_resume)
        mpauseStop = view.findViewById(R.id.stop_act)
        ivLockLay = view.findViewById(R.id.iv_lock_lay)
        ivUnlockLay = view.findViewById(R.id.iv_unlock_lay)

        pb = view.findViewById(R.id.progressWheel)
        pbUnlock = view.findViewById(R.id.progressWheelunlock)
        if (mTvActivityType != null)
            mTvActivityType.text = mActivity.activityType

        val elevation = 5f
        ViewCompat.setElevation(mTvGpsStrength, elevation)
        ViewCompat.setElevation(mBtnMap, elevation)

        // These labels are provisional: setStats rewrites the label of every slot whose stat index
        // is 0 to 3 with its own unit suffix.
        if (UnitUtils.getDistanceUnit(activity).equals("km",true)) {
            if (mTvLabelTwo != null)
                mTvLabelTwo.text = "${requireActivity().getString(R.string.lbl_distance)}"

            if (mTvLabelThree != null)
                mTvLabelThree.text = "${requireActivity().getString(R.string.lbl_map_speed)}"

            if (mTvLabelFour != null)
                mTvLabelFour.text = "${requireActivity().getString(R.string.lbl_pace)}"

        } else {
            if (mTvLabelTwo != null)
                mTvLabelTwo.text = "${requireActivity().getString(R.string.lbl_distance_miles)}"

            if (mTvLabelFour != null)
                mTvLabelFour.text = "${requireActivity().getString(R.string.lbl_pace_miles)}"

            if (mTvLabelThree != null)
                mTvLabelThree.text = "${requireActivity().getString(R.string.lbl_map_speed_M_H)}"


        }

        // The fromMap argument chooses both the controller layout call and the icon a paused
        // session shows on return: pause icon when not from the map, stop icon when from it.
        if (!requireArguments().getBoolean("fromMap", false)) {
            mController.setStatsLayout()
            if (GPSTrackerService.pauseStopFlag) {

                if (mpauseStop != null)
                    mpauseStop.setImageResource(R.drawable.pause_icon_gps)

                if (mBtnPauseRes != null)
                    mBtnPauseRes.visibility = View.VISIBLE

            }
        } else {
            if (GPSTrackerService.pauseStopFlag) {

                if (mpauseStop != null)
                    mpauseStop.setImageResource(R.drawable.stop_gpsicon)

                if (mBtnPauseRes != null)
                    mBtnPauseRes.visibility = View.VISIBLE
            }
        }

        // fromMap is passed as renume, so returning from the map keeps the slot values and only
        // relabels and re-points the aliases.
        setStats(requireArguments().getBoolean("fromMap", false), fromResume)

        // Pushes the service's latest distance, speed and duration so the slots are current before
        // the next live update arrives.
        updateDistance(GPSTrackerService.mDistance)
        updateSpeedPace(GPSTrackerService.mPreviousSpeed)
        updateDuration(GPSTrackerService.mPreviousDuration)

        initListeners()
    }

    private fun initListeners() {

        mLayoutStatOne.setOnClickListener(this)
        mLayoutStatTwo.setOnClickListener(this)
        mLayoutStatThree.setOnClickListener(this)
        mLayoutStatFour.setOnClickListener(this)
        mBtnMap.setOnClickListener(this)
        btn_photo.setOnClickListener(this)
        mBtnLock.setOnClickListener(this)
        mBtnPauseRes.setOnClickListener(this)
        ivLockLay.setOnClickListener(this)
        ivUnlockLay.setOnClickListener(this)

        // Stop button behaviour depends on pauseStopFlag. When already paused, a press starts the
        // hold-to-stop loop and a release cancels it. When running, a press pauses. Returning
        // false lets the view run its own touch handling, which keeps isPressed updated for
        // rotationRunnable to poll.
        mpauseStop.setOnTouchListener { v, event ->

            if (GPSTrackerService.pauseStopFlag) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    displayToastAboveButton(
                        mpauseStop,
                        "Long Press to Stop."
                    )
                    showStopToastFlag = true
                    v.post(rotationRunnable)
                    if (pb.visibility != View.VISIBLE)
                        pb.visibility = View.VISIBLE
                } else if (event.action == MotionEvent.ACTION_UP) {
                    mProgressStatus = 0
                    pb.progress = mProgressStatus
                    showStopToastFlag = false
                    if (pb.visibility == View.VISIBLE)
                        pb.visibility = View.GONE
                }

            } else {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // The icon switch, pause analytics and the actual pause run 100 ms later; the
                    // pause is only requested if the service is still tracking at that moment.
                    Handler().postDelayed({
                        sendEvent(GPSTrackerService.activityType,"Pause",GPSTrackerService.secTime,GPSTrackerService.mDistance)
                        mpauseStop.setImageResource(R.drawable.stop_gpsicon)
                        mBtnPauseRes.visibility = View.VISIBLE
                        pb.visibility = View.VISIBLE
                        if (GPSTrackerService.activityState == TrackerState.TRACKING) {
                            TrackerUtils.setTrackingState(activity, TrackerState.PAUSED)
                            mActivity.pauseTracking(true)
                        }
                    }, 100)
                    // The flag and stored pause-stop state are set immediately, not in the delayed
                    // block, so the next press already takes the hold-to-stop branch.
                    GPSTrackerService.pauseStopFlag = true
                    TrackerUtils.setTrackingPauseStop(activity, true)
                }
            }

            return@setOnTouchListener false
        }

        // Starts the unlock loop on every down event and shows the hint only once per hold.
        // Release zeroes progress and hides the wheel so the next hold starts from 0.
        btnUnlock.setOnTouchListener { v, event ->
            if (event.action === MotionEvent.ACTION_DOWN) {
                v.post(unlockRotationRunnable)
                if (showUnlockToastFlag == false) {
                    displayToastAboveButton(
                        btnUnlock,
                        "Long Press to Unlock."
                    )
                    showUnlockToastFlag = true
                }
                if (pbUnlock.visibility != View.VISIBLE)
                    pbUnlock.visibility = View.VISIBLE
            } else if (event.action === MotionEvent.ACTION_UP) {
                mProgressUnlockStatus = 0
                showUnlockToastFlag = false
                pbUnlock.progress = mProgressUnlockStatus
                if (pbUnlock.visibility == View.VISIBLE)
                    pbUnlock.visibility = View.GONE
            }
            return@setOnTouchListener false
        }
    }

    /**
     * A tap on slots two to four swaps that stat with slot one. For example, with statOne = 0
     * (duration) and statTwo = 1 (distance), tapping slot two leaves statOne = 1 and statTwo = 0.
     * The current texts are saved first, setStats(true) re-points aliases and labels without
     * resetting values, and switchStats moves the saved texts across.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_stat_two -> {
                STAT_TEMP = mActivity.statOne
                mActivity.statOne = mActivity.statTwo
                mActivity.statTwo = STAT_TEMP

                mActivity.mTempStat1 = mTvStatOne.text.toString()
                mActivity.mTempStat2 = mTvStatTwo.text.toString()
                mActivity.mTempLabel1 = mTvLabelOne.text.toString()
                mActivity.mTempLabel2 = mTvLabelTwo.text.toString()

                setStats(true, null)
                switchStats(mLayoutStatTwo)
            }

            R.id.layout_stat_three -> {
                STAT_TEMP = mActivity.statOne
                mActivity.statOne = mActivity.statThree
                mActivity.statThree = STAT_TEMP

                mActivity.mTempStat1 = mTvStatOne.text.toString()
                mActivity.mTempStat2 = mTvStatThree.text.toString()
                mActivity.mTempLabel1 = mTvLabelOne.text.toString()
                mActivity.mTempLabel2 = mTvLabelThree.text.toString()

                setStats(true, null)
                switchStats(mLayoutStatThree)
            }

            R.id.layout_stat_four -> {
                STAT_TEMP = mActivity.statOne
                mActivity.statOne = mActivity.statFour
                mActivity.statFour = STAT_TEMP

                mActivity.mTempStat1 = mTvStatOne.text.toString()
                mActivity.mTempStat2 = mTvStatFour.text.toString()
                mActivity.mTempLabel1 = mTvLabelOne.text.toString()
                mActivity.mTempLabel2 = mTvLabelFour.text.toString()

                setStats(true, null)
                switchStats(mLayoutStatFour)
            }

            R.id.btn_map ->{
                sendEvent(GPSTrackerService.activityType,"Map",GPSTrackerService.secTime,GPSTrackerService.mDistance)
                mActivity.showLiveMap()
            }
            R.id.btn_finish -> {
                mpauseStop.setImageResource(R.drawable.pause_icon_gps)
                mBtnPauseRes.visibility = View.VISIBLE
            }
            R.id.locked_icon->{
                lockOrUnlock()

            }
            R.id.btn_photo->{
                // checkPermissions returns true only when both permissions are already held.
                // Otherwise the answer comes back through onRequestPermissionsResult, which
                // dispatches the camera from there.
                managePermissions = ManagePermissions(
                    requireActivity(),
                    listOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    ),
                    PermissionsRequestCode
                )
                // Call the checkPermissions method
                if ( managePermissions.checkPermissions())
                    dispatchTakePictureIntent()
            }
            R.id.btn_resume->{
                // The button and wheel reset after 500 ms, while the state change and resume
                // request happen at once, and only if the service reports PAUSED.
                Handler().postDelayed({
                    mpauseStop.setImageResource(R.drawable.pause_icon_gps)
                    pb.visibility = View.GONE
                    GPSTrackerService.pauseStopFlag = false
                    TrackerUtils.setTrackingPauseStop(activity, false)
                    mBtnPauseRes.visibility = View.GONE
                }, 500)

                if (GPSTrackerService.activityState == TrackerState.PAUSED) {
                    TrackerUtils.setTrackingState(activity, TrackerState.TRACKING)
                    mActivity.resumeTracking(true)
                    sendEvent(GPSTrackerService.activityType,"Resume",GPSTrackerService.secTime,GPSTrackerService.mDistance)
                }
            }
        }
    }

    /**
     * Maps each slot's stat index to a stat: 0 duration, 1 distance, 2 speed, 3 pace. It points
     * the matching alias at that slot, writes the label with UnitUtils' suffix and, unless renume
     * is true, writes a starting value from lastSessionBean or a zero text. An index outside 0 to
     * 3 leaves that slot and its label untouched.
     */
    fun setStats(renume: Boolean, lastSessionBean: LocationBean?) {

        // Stack one
        when (mActivity.statOne) {
            0 -> {
                mTvStatTime = mTvStatOne
                if(!renume)
                    mTvStatOne.text = "00:00:00"
                mTvLabelOne.text = "Duration"
            }
            1 -> {
                mTvStatDistance = mTvStatOne
                if (!renume)
                    mTvStatOne.text =if(lastSessionBean != null) lastSessionBean.distance .toString() else "0.00"
                mTvLabelOne.text ="Distance (${UnitUtils.getDistanceSuffix(mActivity,1)})"
            }
            2 -> {
                mTvStatSpeed = mTvStatOne
                if (!renume)
                    mTvStatOne.text =if(lastSessionBean != null) lastSessionBean.speed .toString() else "0.00"
                mTvLabelOne.text ="Cur. Speed (${UnitUtils.getDistanceSuffix(mActivity,2)})"
            }
            3 -> {
                mTvStatPace = mTvStatOne

                if (!renume) {
                    // Caps the restored pace at 120; for example, a bean pace of 150 shows "120",
                    // while 7.5 shows as the bean value. With no bean the text is "0:00" and this
                    // value is not used.
                    val mPace: Any = if (lastSessionBean != null) {
                        if (lastSessionBean.pace.toFloat() > 120)
                            120
                        else
                            lastSessionBean.pace
                    } else
                        0
                    mTvStatOne.text =if(lastSessionBean != null) "${mPace}" else "0:00"
                }

                mTvLabelOne.text ="Cur. Pace (${UnitUtils.getDistanceSuffix(mActivity,3)})"
            }
        }

        // Stack two
        when (mActivity.statTwo) {
            0 -> {
                mTvStatTime = mTvStatTwo
                if(!renume)
                    mTvStatTwo.text ="00:00:00"
                mTvLabelTwo.text ="Duration"
            }
            1 -> {
                mTvStatDistance = mTvStatTwo
                if (!renume)
                    mTvStatTwo.text =if(lastSessionBean != null) lastSessionBean.distance .toString() else "0.00"
                mTvLabelTwo.text ="Distance (${UnitUtils.getDistanceSuffix(mActivity,1)})"
            }
            2 -> {
                mTvStatSpeed = mTvStatTwo
                if (!renume)
                    mTvStatTwo.text =if(lastSessionBean != null) lastSessionBean.speed .toString() else "0.00"
                mTvLabelTwo.text ="Cur. Speed (${UnitUtils.getDistanceSuffix(mActivity,2)})"
            }
            3 -> {
                mTvStatPace = mTvStatTwo
                if (!renume) {
                    val mPace: Any = if (lastSessionBean != null) {
                        if (lastSessionBean.pace.toFloat() > 120)
                            120
                        else
                            lastSessionBean.pace
                    } else
                        0
                    mTvStatTwo.text =if(lastSessionBean != null) "${mPace}" else "0:00"
                }
                mTvLabelTwo.text ="Cur. Pace (${UnitUtils.getDistanceSuffix(mActivity,3)})"
            }
        }

        // Stack three
        when (mActivity.statThree) {
            0 -> {
                mTvStatTime = mTvStatThree
                if(!renume)
                mTvStatThree.text ="00:00:00"
                mTvLabelThree.text ="Duration"
            }
            1 -> {
                mTvStatDistance = mTvStatThree
                if (!renume)
                mTvStatThree.text =if(lastSessionBean != null) lastSessionBean.distance .toString() else "0.00"
                mTvLabelThree.text ="Distance (${UnitUtils.getDistanceSuffix(mActivity,1)})"
            }
            2 -> {
                mTvStatSpeed = mTvStatThree
                if (!renume)
                mTvStatThree.text = if(lastSessionBean != null) lastSessionBean.speed .toString() else "0.00"
                mTvLabelThree.text ="Cur. Speed (${UnitUtils.getDistanceSuffix(mActivity,2)})"
            }
            3 -> {
                mTvStatPace = mTvStatThree
                if (!renume) {
                    val mPace: Any = if (lastSessionBean != null) {
                        if (lastSessionBean.pace.toFloat() > 120)
                            120
                        else
                            lastSessionBean.pace
                    } else
                        0
                    mTvStatThree.text =if(lastSessionBean != null) "${mPace}" else "0:00"

                }
                mTvLabelThree.text ="Cur. Pace (${UnitUtils.getDistanceSuffix(mActivity,3)})"
            }
        }

        // Stack four
        when (mActivity.statFour) {
            0 -> {
                mTvStatTime = mTvStatFour
                if(!renume)
                mTvStatFour.text ="00:00:00:"
                mTvLabelFour.text ="Duration"
            }
            1 -> {
                mTvStatDistance = mTvStatFour
                if (!renume)
                mTvStatFour.text = if(lastSessionBean != null) lastSessionBean.distance .toString() else "0.00"
                mTvLabelFour.text  ="Distance (${UnitUtils.getDistanceSuffix(mActivity,1)})"
            }
            2 -> {
                mTvStatSpeed = mTvStatFour
                if (!renume)
                mTvStatFour.text = if(lastSessionBean != null) lastSessionBean.speed .toString() else "0.00"
                mTvLabelFour.text ="Cur. Speed (${UnitUtils.getDistanceSuffix(mActivity,2)})"
            }
            3 -> {
                mTvStatPace = mTvStatFour
                if (!renume) {
                    val mPace: Any = if (lastSessionBean != null) {
                        if (lastSessionBean.pace.toFloat() > 120)
                            120
                        else
                            lastSessionBean.pace
                    } else
                        0
                    mTvStatFour.text =if(lastSessionBean != null) "${mPace}" else "0:00"

                }
                mTvLabelFour.text ="Cur. Pace (${UnitUtils.getDistanceSuffix(mActivity,3)})"
            }
        }
    }

    /**
     * Animates the tapped slot against slot one, then after 250 ms writes the swapped texts. Slot
     * one receives the tapped slot's old value and label, and the tapped slot receives slot one's
     * old ones. The tapped layout must hold its value view at child 0 and its label at child 1.
     */
    private fun switchStats(layout: LinearLayout) {
        TrackerAnimUtils.statSwitch(layout, mLayoutStatOne)

        layout.postDelayed({
            mTvStatOne.text = mActivity.mTempStat2
            mTvLabelOne.text = mActivity.mTempLabel2

            val mTvStat = layout.getChildAt(0) as TextView
            mTvStat.text = mActivity.mTempStat1

            val mTvLabel = layout.getChildAt(1) as TextView
            mTvLabel.text = mActivity.mTempLabel1

        }, 250)
    }

    /**
     * The distance arrives in metres and is converted to the chosen unit, then formatted with two
     * decimals in the device locale. It is skipped until setStats has assigned a distance slot.
     */
    fun updateDistance(distance: Float) {
        if (this::mTvStatDistance.isInitialized) {
            val dist2 = String.format(
                Locale.getDefault(),
                "%.2f",
                UnitUtils.getDistanceFromMetres(mActivity, distance)
            )
            mTvStatDistance.text = dist2
        }
    }

    /**
     * Only stores the location; nothing in this class reads mLocation back.
     */
    fun updateLocation(newLocation: Location?) {
        mLocation = newLocation
    }


    /**
     * Converts speed to the display unit, then derives pace in minutes per unit as 60 / speed and
     * formats it as mm:ss. For example, a speed of 8 gives 7.5, formatted "7.50"; the fraction
     * 0.50 × 60 = 30 gives "07:30". A speed of 0.4 gives 150, which exceeds 60 and becomes 120;
     * that string contains "120", so the default pace text is shown. Any exception, such as an
     * unassigned speed or pace alias, is logged and leaves the views as they were.
     */
    fun updateSpeedPace(speed: Float) {
        try {

            if (speed > 0.0f) {
                val mSpeed = UnitUtils.getSpeed(mActivity, speed)
                val temp1: Float = 60 / mSpeed
                val dPace: Float = if (temp1 > 60) 120f else temp1
                // Fixed locale so the decimal separator is always "."
                var pace = String.format(Locale.ENGLISH, "%.2f", dPace)
                if (pace.contains(".")) {
                    val decazero = "0." + pace.split(".")[1]
                    var temp = decazero.toFloat() * 60
                    temp = temp.toInt().toFloat()
                    val tempRound = temp.toInt().toString()
                    var upTOLength = tempRound
                    if (tempRound.length == 1) {
                        upTOLength = "0" + upTOLength
                    }
                    pace = if (pace.split(".")[0].length == 1) {
                        "0" + pace.split(".")[0] + ":" + upTOLength
                    } else {
                        pace.split(".")[0] + ":" + upTOLength
                    }
                    if (pace.contains("120")) {
                        pace = resources.getString(R.string.def_pace_value)
                    }

                } else {

                    if (pace.contains("120"))
                        pace = resources.getString(R.string.def_pace_value)
                    else {
                        pace = if (pace.split(".")[0].length == 1) {
                            "0" + pace.split(".")[0] + ":00"
                        } else {
                            pace.split(".")[0] + ":00"
                        }
                    }
                }

                mTvStatPace.text = pace
                val speed2 = String.format(Locale.getDefault(), "%.2f", mSpeed)
                mTvStatSpeed.text = speed2
            } else {
                // Zero or negative speed shows "0.00" speed and the default pace text instead of
                // dividing by zero.
                mTvStatSpeed.text = String.format(Locale.getDefault(), "%.2f", 0.0)
                mTvStatPace.text = resources.getString(R.string.def_pace_value)
            }

        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    fun updateValues(
        hrVAlus: Int, cadence: Int
    ) {
    }

    fun updateLabelPlayPause(label: String?) {

    }

    /**
     * Colours the GPS strength text and puts the drawable at its end; the call is ignored until
     * the view has been bound.
     */
    fun updateSignalStrength(color: Int, img: Drawable?) {
        if (this::mTvGpsStrength.isInitialized) {
            mTvGpsStrength.setTextColor(color)
            mTvGpsStrength.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null)
        }
    }

    /**
     * Blinks slot one to signal the pause. While locked (unlock button showing), only the tracking
     * state changes, so no controls appear. Otherwise the photo button hides and, after 200 ms,
     * the stop icon, resume button and wheel appear before pausing. The pause time and
     * pauseStopFlag are set on both paths.
     */
    fun pauseTracking() {
        TrackerAnimUtils.blink(mLayoutStatOne, 4)
        if(btnUnlock.visibility == View.VISIBLE){
            if (TrackerUtils.getTrackingState(activity) == TrackerState.TRACKING) {
                TrackerUtils.setTrackingState(activity, TrackerState.PAUSED)
                mActivity.pauseTracking(true)
            }
        }else {
            if (btn_photo != null)
                btn_photo.visibility = View.GONE
            Handler().postDelayed({

                if (mpauseStop != null)
                    mpauseStop.setImageResource(R.drawable.stop_gpsicon)

                if (mBtnPauseRes != null)
                    mBtnPauseRes.visibility = View.VISIBLE

                pb.visibility = View.VISIBLE
                if (TrackerUtils.getTrackingState(activity) == TrackerState.TRACKING) {
                    TrackerUtils.setTrackingState(activity, TrackerState.PAUSED)
                    mActivity.pauseTracking(true)
                }
            }, 200)
        }
        GPSTrackerService.pauseTime = System.currentTimeMillis()
        TrackerUtils.setTrackingPauseStop(activity, false)
        GPSTrackerService.pauseStopFlag = true
    }

    /**
     * Stops the pause blink and, after 200 ms, restores the pause icon and clears pauseStopFlag so
     * the stop button pauses again instead of arming hold-to-stop.
     */
    fun resumeTracking() {
        try {
            if (this::mLayoutStatOne.isInitialized)
                mLayoutStatOne.clearAnimation()

            Handler().postDelayed({
                mpauseStop.setImageResource(R.drawable.pause_icon_gps)
                pb.visibility = View.GONE
                GPSTrackerService.pauseStopFlag = false
                TrackerUtils.setTrackingPauseStop(activity, false)
                btn_photo.visibility = View.GONE
                mBtnPauseRes.visibility = View.GONE
            }, 200)
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    fun unlockScreen() {
        // Runs TrackerAnimUtils.magnify on the map button.
        TrackerAnimUtils.magnify(mBtnMap)
    }

    /**
     * Has no initialisation guard, so it may only be called after setStats has given some slot the
     * duration stat.
     */
    fun updateDuration(time: String?) {
        mTvStatTime.text = time
    }

    /**
     * A workout counts as worth saving only when mTimeComSec exceeds 60; for example, 61 qualifies
     * and 60 does not.
     */
    private fun saveActivity(): Boolean {
        return if (GPSTrackerService.mTimeComSec > 60)
            true
        else
            false
    }
    override fun onStop() {
        super.onStop()
        // Records that the fragment went through onStop.
        flagRes = true
    }

    override fun onDestroyView() {
        // Listeners are detached and speech is shut down while the views still exist, before the
        // base class tears the view down.
        destroyListeners()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Re-pushes the service's distance and speed when the resume condition holds, so the stat
        // views reflect values produced while the fragment was stopped.
        if (GPSTrackerService.activityState == TrackerState.TRACKING &&
            GPSTrackerService.activityState == TrackerState.PAUSED
        ) {
            updateDistance(GPSTrackerService.mDistance)
            updateSpeedPace(GPSTrackerService.mPreviousSpeed)
        }
    }

    /**
     * Clears the click listeners on the stat slots, map button and lock icon, and releases the
     * speech engine held by textToSpeechUtils.
     */
    fun destroyListeners() {
        mLayoutStatOne.setOnClickListener(null)
        mLayoutStatTwo.setOnClickListener(null)
        mLayoutStatThree.setOnClickListener(null)
        mLayoutStatFour.setOnClickListener(null)
        mBtnMap.setOnClickListener(null)
        mBtnLock.setOnClickListener(null)
        if (textToSpeechUtils != null)
            textToSpeechUtils!!.shutDown()
    }

    /**
     * Plays the exit reveal and then notifies the listener. If the fragment was never attached,
     * nothing runs and the listener is not called.
     */
    fun dismiss(listener: CircularRevealTransitionUtils.RevealDismissible.OnDismissListener) {
        if (this::mActivity.isInitialized)
            CircularRevealTransitionUtils.circularRevealExit(
                view,
                arguments,
                ContextCompat.getColor(mActivity, R.color.white),
                ContextCompat.getColor(mActivity, R.color.white)
            ) { listener.onDismiss() }
    }


    /**
     * Uses the stop button's visibility as the lock state. Locking hides every control except the
     * unlock button. Unlocking restores map, stop and lock, and shows resume again only while
     * paused. Both directions send an analytics event.
     */
    fun lockOrUnlock() {

        if (mpauseStop.visibility == View.VISIBLE) {
            mpauseStop.visibility = View.GONE
            mBtnPauseRes.visibility = View.GONE
            mBtnMap.visibility = View.GONE
            btn_photo.visibility = View.GONE
            btnUnlock.visibility = View.VISIBLE
            mBtnLock.visibility = View.GONE
            pb.visibility = View.GONE
            sendEvent(GPSTrackerService.activityType,"Lock",GPSTrackerService.secTime,GPSTrackerService.mDistance)
        } else {

            if (GPSTrackerService.pauseStopFlag){
                mBtnPauseRes.visibility = View.VISIBLE
            }
            btn_photo.visibility = View.GONE
            mBtnMap.visibility = View.VISIBLE
            mpauseStop.visibility = View.VISIBLE
            btnUnlock.visibility = View.GONE
            mBtnLock.visibility = View.VISIBLE
            sendEvent(GPSTrackerService.activityType,"UnLock",GPSTrackerService.secTime,GPSTrackerService.mDistance)
        }
    }

    /**
     * Toast gravity is CENTER, so offsets are measured from the screen centre. For example, with a
     * root bottom of 2000 (centre 1000), a button centre at y = 1800 and a parent height of 200,
     * the base is (200 + 140) / 2 = 170 and the offset is 1800 - 1000 - 170 = 630. That places the
     * toast 170 px above the button centre.
     */
    fun displayToastAboveButton(view: View, text: String) {

        val rect = Rect()
        var xOffsetForToast = 0
        var yOffsetForToast: Int = (((view.parent) as View).height + 140 )/ 2

        if (view.getGlobalVisibleRect(rect)) {
            val decorView = view.rootView
            val parentCentreX: Int = decorView.right / 2
            val parentCentreY: Int = decorView.bottom / 2
            val locationX = ( (rect.right - rect.left) / 2 ) + rect.left
            val locationY = ( (rect.bottom - rect.top) / 2 ) + rect.top
            yOffsetForToast = if (locationY <= parentCentreY) {
                -(parentCentreY - locationY) - yOffsetForToast
            } else {
                locationY - parentCentreY - yOffsetForToast
            }
            if (locationX < parentCentreX) {
                xOffsetForToast = -(parentCentreX - locationX)
            } else {
                xOffsetForToast = locationX - parentCentreX
            }
        } else {
            // When the button is not visible on screen, both offsets stay at zero and the toast
            // shows centred.
            yOffsetForToast = 0
        }

        val toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, xOffsetForToast, yOffsetForToast)
        toast.show()
    }

    /**
     * Creates an empty timestamped file in the app's external pictures directory and records its
     * path. createTempFile inserts random characters between prefix and suffix, so names are
     * unique even within the same second. A null directory makes createTempFile use the system
     * temp directory.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val storageDir: File? = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "GPS_${timeStamp}_", /* prefix */
            ".png", /* suffix */
            storageDir /* directory */
        ).apply {
            // Save a file: path for use with ACTION_VIEW intents
            currentPhotoPath = absolutePath
        }
    }

    /**
     * Launches the camera only if some activity can handle the capture intent and the target file
     * could be created. The file is exposed through the app's FileProvider authority as a content
     * URI in EXTRA_OUTPUT, so the camera writes the full image to currentPhotoPath.
     */
    private fun dispatchTakePictureIntent() {

        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            // Ensure that there's a camera activity to handle the intent
            takePictureIntent.resolveActivity(requireActivity().packageManager)?.also {
                // Create the File where the photo should go
                val photoFile: File? = try {
                    createImageFile()
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    CommonMethods.printStackTrace(ex)
                    null
                }
                // Continue only if the File was successfully created
                photoFile?.also {
                    val photoURI: Uri = FileProvider.getUriForFile(
                        requireActivity(),
                        "com.branoza.GalriDex.fileprovider",
                        it
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO)
                }
            }
        }
    }


    /**
     * A successful capture is compressed from currentPhotoPath and its result appended to the
     * activity's shared capturedImages list; cancelled or failed captures are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            val compressImage = ImageCompressionUtils.compressImage(currentPhotoPath)
            GPSPhoneActivity.capturedImages.add(compressImage)
        }

    }

    /**
     * On grant the camera is dispatched; on refusal checkPermissions runs again, re-requesting the
     * missing permissions.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Check which request we're responding to
        if (requestCode == PermissionsRequestCode) {
            // Make sure the request was successful
            if (managePermissions.processPermissionsResult(requestCode, permissions as Array<String?>, grantResults))
                dispatchTakePictureIntent()
            else
                managePermissions.checkPermissions()
        }
    }

    /**
     * Sends one analytics event for a workout action. time is in milliseconds and becomes whole
     * seconds. 0 s uses get10Bucket, 1 to 300 s uses get2_5MinBuckett and longer uses get10Bucket;
     * for example, 125000 ms gives 125 s and the 2.5-minute bucket. An empty goal distance sends
     * 0, an empty signal strength sends "NotAvailable", and any exception is logged and dropped.
     */
    fun sendEvent(type:String,action:String,time:Long,dist:Float){
        try {


            var durationInSec = (time / 1000).toInt()
            var bucket: Long = (if (durationInSec != 0) {
                if (durationInSec <= 300) {
                    CommonMethods.get2_5MinBuckett(durationInSec)
                } else {
                    CommonMethods.get10Bucket(durationInSec)
                }
            } else {
                CommonMethods.get10Bucket(durationInSec)
            })

            val distaceUnit = if (UnitUtils.getDistanceUnit(activity) == "km") "Km" else "Mi"
            val strGoalDist = TrackerUtils.getTrackingGoalDistance(activity)
            val goalDist = if (TextUtils.isEmpty(strGoalDist)) 0f else strGoalDist.toFloat()

            val strStrength = if (TextUtils.isEmpty(GPSPhoneActivity.signalStrength))"NotAvailable" else GPSPhoneActivity.signalStrength
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                activity,
                0,
                AnalyticsConstants.PhoneGps,
                ClevertapFirebaseAnalyticsUtils.getPhoneGpsHashmap(
                    type,  //Type
                    action,  //Action
                    durationInSec, //Duration - In secs
                    AnalyticsConstants.PhoneGps_Stats,
                    CommonMethods.round(UnitUtils.getDistanceFromMetres(mActivity, dist),2),
                    strStrength, //Strength
                    bucket, //BucketDuration
                    goalDist,
                    CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"),
                    distaceUnit
                )
            )
        }catch (e:Exception){
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Announces the workout start at most once per activity id. It requires that the shared
     * speechFirst flag is unset and that the stored announced id differs from the current one.
     * Recording the id means a recreated fragment for the same workout stays silent; the flag and
     * id are updated even when spoken feedback is off.
     */
    override fun onInitialization(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            speechEnable = true
            if (!speechFirst && TrackerUtils.getTrackingActivitySpeechStarted(requireActivity())
                != GPSTrackerService.activityId) {
                if (texttoSpeechEnable) {
                    textToSpeechUtils?.speakNow(
                        "Beginning workout",
                        TextToSpeech.QUEUE_FLUSH
                    )
                }
                speechFirst = true
                TrackerUtils.setTrackingActivitySpeechStarted(requireActivity(), GPSTrackerService.activityId)
            }
        } else {
            speechEnable = false
        }
    }
    companion object {
        /**
         * Shared across all instances so a new fragment for the same workout does not announce
         * again; rotationRunnable clears it when a workout is stopped.
         */
        var speechFirst = false
        // vector drawable utility
        init {
            // Runs once when the class is first loaded, enabling vector drawables loaded from
            // resources on the compat path.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
