/*
 * Drives the live workout dashboard inside GPSPhoneActivity: four swappable stat slots, pause,
 * stop and lock controls, photo capture and spoken cues. On view creation it plays a reveal
 * animation and either starts tracking or restores the last session. bindViews then finds the
 * views, and updateStatViews points the duration, distance, speed and pace fields at whichever
 * slot shows each stat, so setters such as setDistanceText and updatePace write to the right
 * place. Pause, resume and stop state is kept both in static fields of GPSTrackerService and
 * through TrackerUtils, and each control updates both before calling into the host activity. Stop
 * and unlock need a held press, measured by runnables that repost themselves every 100 ms while
 * filling a progress wheel.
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
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.customview.ShapedImageView
import com.ralrenor.util.GPSTrackerService

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.utils.ImageCompressionUtils
import com.galridex.utils.ManagePermissions
import com.galridex.constants.AppUtils
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.ralrenor.texttospeech.TextToSpeechUtils
import com.ralrenor.util.CircularRevealTransitionUtils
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

/**
 * Acts as the click listener for the stat slots and as the text-to-speech init callback, so `this`
 * is handed both to the views and to TextToSpeechUtils. Most view fields are nullable and filled
 * by bindViews. The many `!!` dereferences mean those methods must run only after bindViews and
 * before the view is destroyed.
 */
@SuppressLint("SetTextI18n")
class DashboardFragment : Fragment(), View.OnClickListener, TextToSpeechUtils.TextToSpeechcall {
    /**
     * distanceView, speedView, paceView and durationView are aliases, not views of their own:
     * updateStatViews points each at one of the four statXValue views, so their targets change
     * whenever slots are swapped.
     */
    private var distanceView: TextView? = null
    private var speedView: TextView? = null
    private var paceView: TextView? = null

    /**
     * Value views of the four slots in on-screen order; slot one is the slot that taps on the
     * other slots swap with.
     */
    private var statOneValue: TextView? = null
    private var statTwoValue: TextView? = null
    private var statThreeValue: TextView? = null
    private var statFourValue: TextView? = null

    private var durationView: TextView? = null
    private var heartRateView: TextView? = null

    private var statOneLabel: TextView? = null
    private var statTwoLabel: TextView? = null
    private var statThreeLabel: TextView? = null
    private var statFourLabel: TextView? = null

    private var mapButton: ShapedImageView? = null
    private var photoButton: ShapedImageView? = null

    /**
     * Request codes matched in onRequestPermissionsResult and onActivityResult to recognise the
     * camera permission request and the photo capture.
     */
    private val PERMISSION_REQUEST_CODE = 123
    private val Photo_REQUEST_CODE = 1

    /**
     * Host activity, cast in onAttach. It shadows Fragment.getActivity(), which the code still
     * calls explicitly where a plain Activity or Context is enough.
     */
    private var activity: GPSPhoneActivity? = null
    /**
     * Set by createImageFile just before the camera is launched and read in onActivityResult, so
     * it must be initialised before a successful photo result arrives or the lateinit access
     * throws.
     */
    lateinit var currentPhotoPath: String
    private var lastLocation: Location? = null
    /**
     * Scratch value used while swapping two stat indices held by the host activity.
     */
    private var swapSpec: Int = 0

    private lateinit var managePermissions: ManagePermissions
    /**
     * Created in onCreateView, before bindViews needs it for setStatsLayout.
     */
    private var trackerHelper: DashboardController? = null
    private var gpsStrengthView: TextView? = null
    private var activityTypeView: TextView? = null
    /**
     * speechReady records whether the TTS engine initialised; speechEnabled is the user preference
     * read in onCreateView and gates every spoken cue.
     */
    private var speechReady = false
    private var speechEnabled = false
    private var speechHelper: TextToSpeechUtils? = null


    private var statOneLayout: LinearLayout? = null
    private var statTwoLayout: LinearLayout? = null
    private var statThreeLayout: LinearLayout? = null
    private var statFourLayout: LinearLayout? = null
    private var resumeButton: ShapedImageView? = null
    private var stopButton: ImageView? = null

    private var unlockButton: ImageView? = null
    private var lockedIcon: ImageView? = null
    private var lockProgress: ProgressBar? = null

    private var lockLayout: RelativeLayout? = null
    private var unlockProgress: ProgressBar? = null
    private var unlockLayout: RelativeLayout? = null
    /**
     * unlockHeld limits the unlock tooltip to one showing per press. unlockProgressValue and
     * stopProgress are the fill levels of the two wheels, raised by 8 on each 100 ms tick.
     */
    var unlockHeld: Boolean = false
    var unlockProgressValue: Int = 0
    var stopHeld: Boolean = false
    var stopProgress: Int = 0

    private var stopped = false

    // Fills the stop progress wheel while the stop button is held, then finishes the workout
    private val stopLongPressHandler: Runnable = object : Runnable {

        // Posted on ACTION_DOWN, then reposts itself every 100 ms while the stop button stays
        // pressed. Progress goes 8, 16, … 104 over thirteen ticks, so the tick at about 1.3 s sees
        // a value above 100 and takes the finish path, and finishStopping runs one second after
        // that. Releasing earlier falls into the else branch and resets the wheel to zero.
        override fun run() {
            if (stopButton!!.isPressed) {
                if (stopProgress > 100) {
                    // The last pace value is stored only for workouts longer than a minute; the
                    // spoken cue and the delayed stop happen either way.
                    if (activity != null && activity!!.mService != null && hasMinimumDuration()) {
                        activity!!.mService!!.insertLastPaceValueAct()
                    }
                    if (speechEnabled && speechHelper != null){
                        speechHelper?.speakNow("Workout completed", TextToSpeech.QUEUE_FLUSH)
                    }
                    // From here the runnable no longer reposts, and lifting the finger does not
                    // cancel the stop: the delayed finishStopping still runs.
                    Handler().postDelayed({ finishStopping() }, 1000)
                } else {
                    stopProgress = stopProgress + 8
                    lockProgress!!.setProgress(stopProgress)
                    stopButton!!.postDelayed(this, 100)
                }
            } else {
                stopProgress = 0
                stopHeld = false
                lockProgress!!.progress = stopProgress
            }
        }

        // Resets the wheel and clears the shared workoutStarted flag so the next workout can
        // announce its start again. It then stops activity tracking and ends tracking on the host
        // with its elapsed time.
        private fun finishStopping() {
            stopProgress = 0
            lockProgress!!.progress = 0
            setWorkoutStarted(false)
            activity!!.stopAcivityTracking()
            activity!!.stopTracking(activity!!.elapsedTime, "")
        }
    }

    // Fills the unlock progress wheel while the unlock button is held, then unlocks the dashboard
    private val unlockLongPressHandler = object : Runnable {

        // Same hold-to-confirm scheme as the stop handler: thirteen 100 ms ticks raise the value
        // from 8 to 104, the next tick passes the threshold, and finishUnlocking runs 400 ms
        // later, about 1.7 s after the press began. Releasing before the threshold resets the
        // wheel.
        override fun run() {
            if (unlockButton!!.isPressed) {
                if (unlockProgressValue > 100) {
                    val h1 = Handler()
                    h1.postDelayed({ finishUnlocking() }, 400)

                } else {
                    unlockProgressValue = unlockProgressValue + 8
                    unlockProgress!!.progress = unlockProgressValue
                    unlockButton!!.postDelayed(this, 100)
                }
            } else {
                unlockProgressValue = 0
                unlockHeld = false
                unlockProgress!!.progress = unlockProgressValue
            }
        }

        // Hides the unlock wheel and calls toggleLock, which finds the stop button hidden and so
        // takes its unlock branch.
        private fun finishUnlocking() {
            unlockProgressValue = 0
            unlockProgress!!.progress = 0
            unlockProgress!!.visibility = View.GONE
            toggleLock()
        }

    }

    /**
     * Uses the stop button's visibility as the lock state. If it is visible the dashboard is
     * unlocked, so this call locks it by hiding every control except the unlock button; otherwise
     * it unlocks. Each transition sends an analytics event with the current activity type, time
     * and distance.
     */
    fun toggleLock() {
        if (stopButton!!.visibility == View.VISIBLE) {
            stopButton!!.visibility = View.GONE
            resumeButton!!.visibility = View.GONE
            mapButton!!.visibility = View.GONE
            photoButton!!.visibility = View.GONE
            unlockButton!!.visibility = View.VISIBLE
            lockedIcon!!.visibility = View.GONE
            lockProgress!!.visibility = View.GONE
            logGpsEvent(GPSTrackerService.activityType, "Lock", GPSTrackerService.secTime, GPSTrackerService.mDistance)
        } else {
            // The resume button comes back only while the workout is paused; the photo button
            // stays hidden after unlocking.
            if (GPSTrackerService.pauseStopFlag) {
                resumeButton!!.visibility = View.VISIBLE
            }
            photoButton!!.visibility = View.GONE
            mapButton!!.visibility = View.VISIBLE
            stopButton!!.visibility = View.VISIBLE
            unlockButton!!.visibility = View.GONE
            lockedIcon!!.visibility = View.VISIBLE
            logGpsEvent(
                GPSTrackerService.activityType,
                "UnLock",
                GPSTrackerService.secTime,
                GPSTrackerService.mDistance
            )
        }

    }


    /**
     * Pauses the workout when stop is requested from outside the stop button. When locked (unlock
     * button visible), tracking is paused at once and the controls are left as they are. Otherwise
     * the photo button is hidden and the paused controls appear 200 ms later. In both cases the
     * pause time and the static pause flag are recorded.
     */
    fun onStopPressed(){
        TrackerAnimUtils.blink(statOneLayout, 4)
        if (unlockButton != null && unlockButton!!.visibility == View.VISIBLE) {
            if (TrackerUtils.getTrackingState(
                    getActivity()
                ) == TrackerState.TRACKING
            ) {
                TrackerUtils.setTrackingState(getActivity(), TrackerState.PAUSED)
                activity!!.pauseTracking(true)
            }
        } else {
            photoButton!!.visibility = View.GONE
            Handler().postDelayed({ showPausedState() }, 200)
        }
        // The stop button's touch listener reads pauseStopFlag to choose between pausing and
        // hold-to-stop, so setting it here turns the next press into a long-press stop.
        GPSTrackerService.pauseTime = System.currentTimeMillis()
        TrackerUtils.setTrackingPauseStop(getActivity(), false)
        GPSTrackerService.pauseStopFlag = true
    }

    /**
     * Undoes the paused look. It clears the slot-one blink at once. After 200 ms it restores the
     * pause icon, hides the stop wheel and the photo and resume buttons, and clears the pause flag
     * in both GPSTrackerService and TrackerUtils.
     */
    fun clearStatAnimation() {
        statOneLayout?.clearAnimation()
        Handler().postDelayed({
            stopButton!!.setImageResource(R.drawable.pause_icon_gps)
            lockProgress!!.visibility = View.GONE
            GPSTrackerService.pauseStopFlag = false
            TrackerUtils.setTrackingPauseStop(
                getActivity(),
                false
            )
            photoButton!!.visibility = View.GONE
            getResumeButton()!!.visibility = View.GONE
        }, 200)
    }


    /**
     * Strictly more than 60 in mTimeComSec, so exactly 60 returns false.
     */
    fun hasMinimumDuration(): Boolean {
        return GPSTrackerService.mTimeComSec > 60L
    }

    /**
     * Builds and sends one analytics event for a dashboard action. duration is divided by 1000, so
     * it is taken in milliseconds. Any exception, including a goal string that is not a number, is
     * caught and logged, and the event is dropped.
     */
    fun logGpsEvent(type: String, action: String, duration: Long, distance: Float) {
        try {
            val durationSeconds = duration / 1000
            val convertToSeconds = durationSeconds.toInt()
            // Chooses the bucket helper by length: 185000 ms gives 185 s, which is non-zero and at
            // most 300, so get2_5MinBuckett(185) is used; 0 s or 400 s go to get10Bucket.
            val sTempDuration = if (convertToSeconds != 0 && durationSeconds <= 300L) {
                CommonMethods.get2_5MinBuckett(convertToSeconds)
            } else {
                CommonMethods.get10Bucket(convertToSeconds)
            }
            // Unit label for the converted distance sent below.
            val dis =
                if (UnitUtils.getDistanceUnit(getActivity()) == "km") "Km" else "Mi"

            // An empty goal counts as 0; any other value must parse as a float.
            val goal = TrackerUtils.getTrackingGoalDistance(getActivity())
            val goalValue: Float
            goalValue = if (!TextUtils.isEmpty(goal)) {
                goal.toFloat()
            } else {
                0f
            }
            // An empty or null GPS status is reported as NotAvailable.
            val gpsStatus = if (TextUtils.isEmpty(GPSPhoneActivity.gpsStatus)) {
                "NotAvailable"
            } else {
                GPSPhoneActivity.gpsStatus
            }
            // The distance arrives in metres and is converted to the user's unit, then rounded to
            // two decimals before it is sent.
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                getActivity(),
                0,
                AnalyticsConstants.PhoneGps,
                ClevertapFirebaseAnalyticsUtils.getPhoneGpsHashmap(
                    type,
                    action,
                    convertToSeconds,
                    AnalyticsConstants.PhoneGps_Stats,
                    CommonMethods.round(
                        UnitUtils.getDistanceFromMetres(
                            activity,
                            distance
                        ), 2
                    ),
                    gpsStatus, sTempDuration,
                    goalValue, CommonSharedPreferences.getAppStartFromValue(
                        getActivity(),
                        "app_start_from"
                    ), dis
                )
            )
        } catch (e: Exception) {
            AppUtils.logException(e)
        }

    }

    /**
     * Counterpart of setClickListeners, called from onDestroyView. It detaches the stat-slot, map
     * and lock-icon listeners and shuts down the speech engine created in onCreateView.
     */
    fun removeClickListeners() {
        statOneLayout!!.setOnClickListener(null)
        statTwoLayout!!.setOnClickListener(null)
        statThreeLayout!!.setOnClickListener(null)
        statFourLayout!!.setOnClickListener(null)

        mapButton!!.setOnClickListener(null)
        lockedIcon!!.setOnClickListener(null)
        if (speechHelper != null) speechHelper?.shutDown()

    }

    /**
     * Animates the map button away through TrackerAnimUtils.shrink; its click listener stays
     * attached.
     */
    fun hideMapButton() {
        TrackerAnimUtils.shrink(mapButton)
    }

    /**
     * Plays the exit reveal over the fragment's view, white for both colours, passes the arguments
     * to the animation and calls the listener when it ends. If no host is attached nothing happens
     * and the listener is never called.
     */
    fun showWithListener(listener: CircularRevealTransitionUtils.RevealDismissible.OnDismissListener) {
        if (activity != null) {
            val contentView = getView()
            val args = getArguments()
            val contentShowColor: Int = ContextCompat.getColor(activity!!, R.color.white)
            val rootHideColor: Int = ContextCompat.getColor(activity!!, R.color.white)
            CircularRevealTransitionUtils.circularRevealExit(
                contentView,
                args,
                contentShowColor,
                rootHideColor
            ) { notifyDismiss(listener) }
        }
    }

    fun notifyDismiss(listener: CircularRevealTransitionUtils.RevealDismissible.OnDismissListener) {
        listener.onDismiss()
    }

    /**
     * Converts metres to the user's unit and formats two decimals in the device locale, so the
     * separator may be a comma. Does nothing while no slot has been bound to distance.
     */
    fun setDistanceText(distance: Float) {
        distanceView?.let {
            it.text = String.format(Locale.getDefault(), "%.2f", UnitUtils.getDistanceFromMetres(
                activity, distance))
        }
    }


    /**
     * Unlike setDistanceText this dereferences with !!, so a slot must already be bound to
     * duration.
     */
    fun setDurationText(duration: String) {
        durationView!!.text = duration
    }

    /**
     * Launches the camera only when some app can handle the capture intent. Output goes to a file
     * created first and shared through FileProvider, and the result returns to onActivityResult
     * with Photo_REQUEST_CODE. If the file cannot be created, the failure is logged and nothing is
     * launched.
     */
    fun takePicture() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var photoFile: File? = null
        if (intent.resolveActivity(getActivity()?.packageManager!!) != null) {
            try {
                photoFile = this.createImageFile()
            } catch (ex: IOException) {
                AppUtils.logException(ex)
            }
            if (photoFile != null) {
                // Get the content URI for the image file
                val photoURI = FileProvider.getUriForFile(
                    requireActivity(), "com.branoza.GalriDex.fileprovider",
                    photoFile
                )
                // Add the URI so the camera can store the image
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // Launch the camera activity
                startActivityForResult(intent, Photo_REQUEST_CODE)
            }
        }

    }
    /**
     * Creates an empty .png in the app's external Pictures directory. createTempFile inserts a
     * generated part between the GPS_<timestamp>_ prefix and the suffix, so two calls in the same
     * second still get distinct names. A null directory makes createTempFile fall back to the
     * system temp directory. The path is kept in currentPhotoPath for onActivityResult.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.ENGLISH
        ).format(Date())
        val storageDir = getActivity()?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "GPS_" + timeStamp + "_",  /* prefix */
            ".png",  /* suffix */
            storageDir /* directory */
        ).apply {
            // Save a file: path for use with ACTION_VIEW intents
            currentPhotoPath = absolutePath
        }
    }

    /**
     * Called once the speech engine has initialised. The start announcement has two guards: the
     * static workoutStarted flag and the activity id stored through TrackerUtils, so recreating
     * the fragment during the same workout does not repeat it. Both guards are set even when
     * speech is disabled, so enabling speech later in that workout never announces a start.
     */
    override fun onInitialization(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            speechReady = true
            if (!workoutStarted && TrackerUtils.getTrackingActivitySpeechStarted(requireActivity()) != GPSTrackerService.activityId) {
                // announce the start once per workout
                if (speechEnabled) speechHelper?.speakNow("Beginning workout", TextToSpeech.QUEUE_FLUSH)
                workoutStarted = true
                TrackerUtils.setTrackingActivitySpeechStarted(requireActivity(), GPSTrackerService.activityId)
            }

        } else
            speechReady = false
    }

    fun announce(text: String) {
    }

    /**
     * Shows message as a short toast placed over the given view. Offsets run from the screen
     * centre to the view's centre, then move up by padding, which is half of the parent's height
     * plus 140. Example: root 1080×1920, view centre (200, 1700), parent height 160 → padding 150,
     * xOffset −340, yOffset 1700 − 960 − 150 = 590. Both branches of each choice give the same
     * signed difference. A view with no visible rect gets a toast at the exact centre.
     */
    fun showTooltip(view: View, message: String) {
        val rect = Rect()
        val padding = ((view.parent as View).height + 70 * 2) / 2
        var yOffset: Int
        var xOffset: Int
        if (view.getGlobalVisibleRect(rect)) {
            val rootView = view.getRootView()
            val rootCenterX = rootView.getRight() / 2
            val rootCenterY = rootView.getBottom() / 2
            val centerX: Int = (rect.right - rect.left) / 2 + rect.left
            val centerYVal: Int = (rect.bottom - rect.top) / 2 + rect.top
            yOffset = if (centerYVal <= rootCenterY) {
                -(rootCenterY - centerYVal) - padding
            } else {
                centerYVal - rootCenterY - padding
            }
            xOffset = if (centerX < rootCenterX) {
                -(rootCenterX - centerX)
            } else {
                centerX - rootCenterX
            }
        } else {
            yOffset = 0
            xOffset = 0
        }
        val toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, xOffset, yOffset)
        toast.show()
    }

    fun setLocation(location: Location?) {
        lastLocation = location
    }

    /**
     * Tints the GPS strength text and sets the icon as its right-hand drawable; ignored until
     * bindViews has found the view.
     */
    fun setGpsStrength(color: Int,drawable: Drawable?){
        gpsStrengthView?.let {
            it.setTextColor(color)
            it.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
    }

    /**
     * Turns the input into a speed text and an mm:ss pace string. Speed comes from
     * UnitUtils.getSpeed, and 60/speed gives minutes per unit, formatted with two decimals; the
     * fraction is then read as part of a minute. Example: speed 8 → 7.50 → 0.50 × 60 = 30 s →
     * 07:30. Any time above 60 minutes becomes 120 and ends up as the default pace string. Errors,
     * such as reading resources while detached, are logged.
     */
    fun updatePace(pace: Float) {
        try{

            if (pace > 0) {
                val speed = UnitUtils.getSpeed(activity,pace)
                // A speed of 0 makes this Infinity, which is above 60 and so also shows the
                // default pace.
                val inTime = 60f / speed
                // pace text is split on '.', so it is formatted independent of the device locale
                val inTimeStr = String.format(Locale.ENGLISH, "%.2f", if (inTime > 60f) 120f else inTime)
                var inTimeFinal: String
                if (inTimeStr.contains(".")) {
                    val after_decimal_arr = inTimeStr.split(".")

                    val after_decimal_str = "0." + after_decimal_arr[1]
                    val after_decimal_float = after_decimal_str.toFloat()

                    // Truncates rather than rounds: 7.99 gives 0.99 × 60 = 59.4, shown as 59 s.
                    val sec = (after_decimal_float * 60f).toInt()
                    val sec_str = if (sec.toString().length == 1) {
                        "0" + sec
                    } else {
                        sec.toString()
                    }

                    // A single-digit minute is zero-padded, so 5.00 becomes 05:00 while 12.50
                    // becomes 12:30.
                    if (inTimeStr.split(".")[0].length == 1) {
                        inTimeFinal = "0" + inTimeStr.split(".")[0] + ":" + sec_str
                    } else {
                        inTimeFinal = inTimeStr.split(".")[0] + ':' + sec_str
                    }
                    // Catches the 120 substituted above: 120.00 becomes 120:00 and is replaced by
                    // def_pace_value.
                    if (inTimeFinal.contains("120")) {
                        inTimeFinal = resources.getString(R.string.def_pace_value)
                    }
                } else if (inTimeStr.contains("120")) {
                    inTimeFinal = resources.getString(R.string.def_pace_value)
                } else if (inTimeStr.split(".")[0].length == 1) {
                    inTimeFinal = "0" + inTimeStr.split(".")[0] + ":00"
                } else {
                    inTimeFinal = inTimeStr.split(".")[0] + ":00"
                }

                paceView!!.text = inTimeFinal
                // Speed is formatted in the device locale, unlike the pace string.
                speedView!!.text = String.format(Locale.getDefault(), "%.2f", speed)
            } else {
                speedView!!.text = String.format(Locale.getDefault(), "%.2f", 0.0)
                paceView!!.text = resources.getString(R.string.def_pace_value)
            }
        }catch (e:Exception){
            AppUtils.logException(e)
        }

    }

    fun getResumeButton(): ShapedImageView? {
        return resumeButton
    }

    /**
     * Finds every dashboard view, sets unit-dependent labels, then binds the stat fields to slots.
     * Requires the host activity and non-null fragment arguments. The fromMap argument decides
     * whether DashboardController.setStatsLayout runs and is passed on so existing texts are kept.
     * Last it fills the stat fields from values cached in GPSTrackerService and attaches the
     * listeners.
     */
    fun bindViews(view: View, restoreBean: LocationBean?){
        statOneLayout = view.findViewById(R.id.layout_stat_one)
        statTwoLayout = view.findViewById(R.id.layout_stat_two)
        statThreeLayout = view.findViewById(R.id.layout_stat_three)
        statFourLayout = view.findViewById(R.id.layout_stat_four)

        statOneValue = view.findViewById(R.id.tv_stat_one)
        statTwoValue = view.findViewById(R.id.tv_stat_two)
        statThreeValue = view.findViewById(R.id.tv_stat_three)
        statFourValue = view.findViewById(R.id.tv_stat_four)
        heartRateView = view.findViewById(R.id.tvHr)

        statOneLabel = view.findViewById(R.id.tv_label_one)
        statTwoLabel = view.findViewById(R.id.tv_label_two)
        statThreeLabel = view.findViewById(R.id.tv_label_three)
        statFourLabel = view.findViewById(R.id.tv_label_four)
        gpsStrengthView = view.findViewById(R.id.tv_gps_strength)
        activityTypeView = view.findViewById(R.id.tv_activity_type)

        mapButton = view.findViewById(R.id.btn_map)
        photoButton = view.findViewById(R.id.btn_photo)
        lockedIcon = view.findViewById(R.id.locked_icon)
        unlockButton = view.findViewById(R.id.btn_unlock_dash)
        resumeButton = view.findViewById(R.id.btn_resume)
        stopButton = view.findViewById(R.id.stop_act)
        lockLayout = view.findViewById(R.id.iv_lock_lay)
        unlockLayout = view.findViewById(R.id.iv_unlock_lay)
        lockProgress = view.findViewById(R.id.progressWheel)
        unlockProgress = view.findViewById(R.id.progressWheelunlock)

        activityTypeView?.text = activity!!.activityType
        ViewCompat.setElevation(gpsStrengthView!!,  5F)
        ViewCompat.setElevation(mapButton!!, 5F)
        // km in any letter case picks the metric labels; every other unit gets the miles versions.
        if (UnitUtils.getDistanceUnit(getActivity()).equals("km", ignoreCase = true)) {
            statTwoLabel?.text = getActivity()!!.getString(R.string.lbl_distance)
            statThreeLabel?.text = getActivity()!!.getString(R.string.lbl_map_speed)
            statFourLabel?.text = getActivity()!!.getString(R.string.lbl_pace)
        } else {
            statTwoLabel?.text = getActivity()!!.getString(R.string.lbl_distance_miles)
            statFourLabel?.text = getActivity()!!.getString(R.string.lbl_pace_miles)
            statThreeLabel?.text = getActivity()!!.getString(R.string.lbl_map_speed_M_H)
        }

        // On both paths a paused workout shows the pause icon and the resume button; only an open
        // that is not from the map also asks the controller to lay out the stats.
        if (!getArguments()!!.getBoolean("fromMap", false)) {
            trackerHelper!!.setStatsLayout()
            if (GPSTrackerService.pauseStopFlag) {
                stopButton?.setImageResource(R.drawable.pause_icon_gps)
                resumeButton?.visibility = View.VISIBLE
            }
        } else if (GPSTrackerService.pauseStopFlag) {
            stopButton?.setImageResource(R.drawable.pause_icon_gps)
            resumeButton?.visibility = View.VISIBLE
        }

        updateStatViews(getArguments()!!.getBoolean("fromMap", false),restoreBean)
        // These run after updateStatViews, so the values cached in GPSTrackerService replace the
        // placeholder or restored texts in all four stat fields.
        setDistanceText(GPSTrackerService.mDistance)
        updatePace(GPSTrackerService.mPreviousSpeed)
        setDurationText(GPSTrackerService.mPreviousDuration)

        // Listeners go on last, after every view they touch has been found.
        setClickListeners()
    }
    /**
     * Maps each slot's index held by the host (statOne to statFour) to a stat: 0 duration, 1
     * distance, 2 speed, 3 pace. The matching field is pointed at that slot's value view and the
     * slot's label is rewritten, so later setters write to the right slot. With fromMap true the
     * current text is kept; otherwise a placeholder or the restored value is shown. An index
     * outside 0 to 3 leaves that slot and field unchanged, and when two slots share an index the
     * later slot wins.
     */
    fun updateStatViews(fromMap: Boolean, restoreBean: LocationBean?) {
        when (activity!!.statOne) {
            0 -> {
                durationView = statOneValue
                if (!fromMap) durationView!!.text = "00:00:00"
                statOneLabel!!.text = "Duration"
            }

            1 -> {
                distanceView = statOneValue
                if (!fromMap) distanceView!!.text = if (restoreBean != null) "" + restoreBean.distance else "0.00"
                statOneLabel!!.text = "Distance" + " (" + UnitUtils.getDistanceSuffix(activity, 1) + ")"
            }

            2 -> {
                speedView = statOneValue
                if (!fromMap) speedView!!.text = if (restoreBean != null) "" + restoreBean.speed else "0.00"
                statOneLabel!!.text = "Cur. Speed" + " (" + UnitUtils.getDistanceSuffix(activity, 2) + ")"
            }

            3 -> {
                paceView = statOneValue
                // A restored pace above 120 is shown as 120; without a restore bean the
                // placeholder is 0:00.
                if (!fromMap) paceView!!.text =
                    if (restoreBean != null) "" + (if (restoreBean.pace.toFloat() > 120f) 120 else restoreBean.pace) else "0:00"
                statOneLabel!!.text = "Cur. Pace" + " (" + UnitUtils.getDistanceSuffix(activity, 3) + ")"
            }
        }
        when (activity!!.statTwo) {
            0 -> {
                durationView = statTwoValue
                if (!fromMap) durationView!!.text = "00:00:00"
                statTwoLabel!!.text = "Duration"
            }

            1 -> {
                distanceView = statTwoValue
                if (!fromMap) distanceView!!.text = if (restoreBean != null) "" + restoreBean.distance else "0.00"
                statTwoLabel!!.text = "Distance" + " (" + UnitUtils.getDistanceSuffix(activity, 1) + ")"
            }

            2 -> {
                speedView = statTwoValue
                if (!fromMap) speedView!!.text = if (restoreBean != null) "" + restoreBean.speed else "0.00"
                statTwoLabel!!.text = "Cur. Speed" + " (" + UnitUtils.getDistanceSuffix(activity, 2) + ")"
            }

            3 -> {
                paceView = statTwoValue
                if (!fromMap) paceView!!.text =
                    if (restoreBean != null) "" + (if (restoreBean.pace.toFloat() > 120f) 120 else restoreBean.pace) else "0:00"
                statTwoLabel!!.text = "Cur. Pace" + " (" + UnitUtils.getDistanceSuffix(activity, 3) + ")"
            }
        }
        when (activity!!.statThree) {
            0 -> {
                durationView = statThreeValue
                if (!fromMap) durationView!!.text = "00:00:00"
                statThreeLabel!!.text = "Duration"
            }

            1 -> {
                distanceView = statThreeValue
                if (!fromMap) distanceView!!.text = if (restoreBean != null) "" + restoreBean.distance else "0.00"
                statThreeLabel!!.text = "Distance" + " (" + UnitUtils.getDistanceSuffix(activity, 1) + ")"
            }

            2 -> {
                speedView = statThreeValue
                if (!fromMap) speedView!!.text = if (restoreBean != null) "" + restoreBean.speed else "0.00"
                statThreeLabel!!.text = "Cur. Speed" + " (" + UnitUtils.getDistanceSuffix(activity, 2) + ")"
            }

            3 -> {
                paceView = statThreeValue
                if (!fromMap) paceView!!.text =
                    if (restoreBean != null) "" + (if (restoreBean.pace.toFloat() > 120f) 120 else restoreBean.pace) else "0:00"
                statThreeLabel!!.text = "Cur. Pace" + " (" + UnitUtils.getDistanceSuffix(activity, 3) + ")"
            }
        }
        when (activity!!.statFour) {
            0 -> {
                durationView = statFourValue
                if (!fromMap) durationView!!.text = "00:00:00:"
                statFourLabel!!.text = "Duration"
            }

            1 -> {
                distanceView = statFourValue
                if (!fromMap) distanceView!!.text = if (restoreBean != null) "" + restoreBean.distance else "0.00"
                statFourLabel!!.text = "Distance" + " (" + UnitUtils.getDistanceSuffix(activity, 1) + ")"
            }

            2 -> {
                speedView = statFourValue
                if (!fromMap) speedView!!.text = if (restoreBean != null) "" + restoreBean.speed else "0.00"
                statFourLabel!!.text = "Cur. Speed" + " (" + UnitUtils.getDistanceSuffix(activity, 2) + ")"
            }

            3 -> {
                paceView = statFourValue
                if (!fromMap) paceView!!.text =
                    if (restoreBean != null) "" + (if (restoreBean.pace.toFloat() > 120f) 120 else restoreBean.pace) else "0:00"
                statFourLabel!!.text = "Cur. Pace" + " (" + UnitUtils.getDistanceSuffix(activity, 3) + ")"
            }
        }
    }

    /**
     * Runs the swap animation between the tapped layout and slot one, then after 250 ms writes the
     * texts saved by onClick into both slots.
     */
    fun scheduleStatUpdate(linearLayout: LinearLayout?) {
        TrackerAnimUtils.statSwitch(linearLayout, statOneLayout)
        linearLayout!!.postDelayed({ updateStatLabels(linearLayout) }, 250)
    }

    /**
     * Crosses the saved texts: slot one receives the tapped slot's old value and label
     * (mTempStat2, mTempLabel2), and the tapped layout receives slot one's old ones. Assumes the
     * tapped layout's first two children are its value and label TextViews, in that order.
     */
    private fun updateStatLabels(linearLayout: LinearLayout) {
        statOneValue!!.text = activity!!.mTempStat2
        statOneLabel!!.text = activity!!.mTempLabel2
        (linearLayout.getChildAt(0) as TextView).text =
            activity!!.mTempStat1 // the value string
        (linearLayout.getChildAt(1) as TextView).text = activity!!.mTempLabel1 // the label string
    }

    /**
     * Registers this fragment for taps and installs two touch listeners. The stop button pauses on
     * a quick press while tracking and stops on a held press while paused, switched by
     * GPSTrackerService.pauseStopFlag. The unlock button acts only after a held press. Both
     * listeners return false, so the view's own touch handling still runs after them.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setClickListeners(){

        statOneLayout!!.setOnClickListener(this)
        statTwoLayout!!.setOnClickListener(this)
        statThreeLayout!!.setOnClickListener(this)
        statFourLayout!!.setOnClickListener(this)

        mapButton!!.setOnClickListener(this)
        photoButton!!.setOnClickListener(this)
        lockedIcon!!.setOnClickListener(this)
        resumeButton!!.setOnClickListener(this)

        lockLayout!!.setOnClickListener(this)
        unlockLayout!!.setOnClickListener(this)
        stopButton!!.setOnTouchListener { v, event ->
            if (GPSTrackerService.pauseStopFlag) {
                // paused: a long press on the stop button finishes the workout
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // While paused, each press starts the hold runnable and shows the stop wheel.
                    // ACTION_UP resets it, and the runnable also resets it when it next finds the
                    // button released.
                    showTooltip(stopButton as View, "Long Press to Stop.")
                    stopHeld = true
                    v.post(stopLongPressHandler)
                    if (lockProgress!!.visibility != View.VISIBLE) {
                        lockProgress!!.visibility = View.VISIBLE
                    }
                } else if (event.action == MotionEvent.ACTION_UP) {
                    stopProgress = 0
                    lockProgress!!.progress = stopProgress
                    stopHeld = false
                    if (lockProgress!!.visibility == View.VISIBLE) {
                        lockProgress!!.visibility = View.GONE
                    }
                }
            } else if (event.action == MotionEvent.ACTION_DOWN) {
                // tracking: a press pauses the workout
                Handler().postDelayed({
                    logGpsEvent(GPSTrackerService.activityType, "Pause", GPSTrackerService.secTime, GPSTrackerService.mDistance)
                    stopButton!!.setImageResource(R.drawable.stop_gpsicon)
                    getResumeButton()!!.visibility = View.VISIBLE
                    lockProgress!!.visibility = View.VISIBLE
                    // Tracking is paused only if the service is actually tracking; the controls
                    // switch to the paused look either way.
                    if (GPSTrackerService.activityState == TrackerState.TRACKING) {
                        TrackerUtils.setTrackingState(getActivity(), TrackerState.PAUSED)
                        activity!!.pauseTracking(true)
                    }
                }, 100)
                // The flag is set at once, while the icon, the resume button and the tracking
                // pause follow 100 ms later, so a second touch inside that window already takes
                // the paused path.
                GPSTrackerService.pauseStopFlag = true
                TrackerUtils.setTrackingPauseStop(getActivity(), true)
            }
            false
        }


        unlockButton!!.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Posted on every ACTION_DOWN. Progress resets on ACTION_UP, and the runnable
                // resets it too if it finds the button no longer pressed.
                v.post(unlockLongPressHandler)
                if (!unlockHeld) {
                    showTooltip(unlockButton as View, "Long Press to Unlock.")
                    unlockHeld = true
                }
                if (unlockProgress!!.visibility != View.VISIBLE) unlockProgress!!.visibility =
                    View.VISIBLE
            } else if (event.action == MotionEvent.ACTION_UP) {
                unlockProgressValue = 0
                unlockHeld = false
                unlockProgress!!.progress = unlockProgressValue
                if (unlockProgress!!.visibility == View.VISIBLE) {
                    unlockProgress!!.visibility = View.GONE
                }
            }
            false
        }
    }

    /**
     * A successful capture appends the compressed image at currentPhotoPath to the shared
     * capturedImages list on GPSPhoneActivity; cancelled or other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Add photo to thumbnails
        if (requestCode == Photo_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            GPSPhoneActivity.capturedImages.add(ImageCompressionUtils.compressImage(currentPhotoPath))
        }
    }

    /**
     * Every later `activity!!` relies on this cast, so the host must be a GPSPhoneActivity; any
     * other host throws ClassCastException here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as GPSPhoneActivity
    }

    /**
     * Routes taps. Tapping slot two, three or four swaps that slot's stat index with slot one's in
     * the host and saves both slots' current texts into the host's mTemp fields. It then rebinds
     * the fields with fromMap true, so no text is reset, and leaves scheduleStatUpdate to cross
     * the texts. Example: with statOne 0 (duration) and statThree 2 (speed), tapping slot three
     * leaves statOne 2 and statThree 0, so speedView becomes slot one's value view. Slot one has
     * no branch here.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_finish -> {
                stopButton!!.setImageResource(R.drawable.pause_icon_gps)
                resumeButton!!.visibility = View.VISIBLE
            }

            R.id.btn_map -> {
                logGpsEvent(
                    GPSTrackerService.activityType, "Map", GPSTrackerService.secTime,
                    GPSTrackerService.mDistance
                )
                activity!!.showLiveMap()
            }

            // Checks storage and camera permissions. If they are already granted the picture is
            // taken at once; otherwise the picture waits for onRequestPermissionsResult.
            R.id.btn_photo -> {
                managePermissions = ManagePermissions(
                    requireActivity(), listOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                    ), PERMISSION_REQUEST_CODE
                )
                if (managePermissions.checkPermissions()) {
                    takePicture()
                }
            }

            R.id.btn_resume -> {
                // The paused controls are cleared after 500 ms in every case, but tracking is
                // resumed and the event logged only when the service is PAUSED.
                Handler().postDelayed({ resetPauseState() }, 500)
                if (GPSTrackerService.activityState == TrackerState.PAUSED) {
                    TrackerUtils.setTrackingState(getActivity(), TrackerState.TRACKING)
                    activity!!.resumeTracking(true)

                    logGpsEvent(
                        GPSTrackerService.activityType,
                        "Resume",
                        GPSTrackerService.secTime,
                        GPSTrackerService.mDistance
                    )
                }
            }

            R.id.layout_stat_four -> {
                swapSpec = activity!!.statOne
                activity!!.statOne = activity!!.statFour
                activity!!.statFour = swapSpec
                activity!!.mTempStat1 = statOneValue!!.text.toString()
                activity!!.mTempStat2 = statFourValue!!.text.toString()
                activity!!.mTempLabel1 = statOneLabel!!.text.toString()
                activity!!.mTempLabel2 = statFourLabel!!.text.toString()
                updateStatViews(true,null)
                scheduleStatUpdate(statFourLayout)
            }

            R.id.layout_stat_three -> {
                swapSpec = activity!!.statOne
                activity!!.statOne = activity!!.statThree
                activity!!.statThree = swapSpec
                activity!!.mTempStat1 = statOneValue!!.text.toString()
                activity!!.mTempStat2 = statThreeValue!!.text.toString()
                activity!!.mTempLabel1 = statOneLabel!!.text.toString()
                activity!!.mTempLabel2 = statThreeLabel!!.text.toString()
                updateStatViews(true,null)
                scheduleStatUpdate(statThreeLayout)
            }

            R.id.layout_stat_two -> {
                swapSpec = activity!!.statOne
                activity!!.statOne = activity!!.statTwo
                activity!!.statTwo = swapSpec
                activity!!.mTempStat1 = statOneValue!!.text.toString()
                activity!!.mTempStat2 = statTwoValue!!.text.toString()
                activity!!.mTempLabel1 = statOneLabel!!.text.toString()
                activity!!.mTempLabel2 = statTwoLabel!!.text.toString()
                updateStatViews(true,null)
                scheduleStatUpdate(statTwoLayout)
            }

            R.id.locked_icon ->
                toggleLock()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Reads the speech preference and creates the controller and the speech helper, whose init
     * later calls onInitialization. It then inflates the dashboard layout. activity has already
     * been set by onAttach at this point.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        speechEnabled = AppUtils.getPreference(getActivity(), "gps_speech_enable", 9) as Boolean
        trackerHelper = DashboardController(this, activity)
        speechHelper = TextToSpeechUtils(requireContext(), this)
        return inflater.inflate(R.layout.gps_dashboard, container, false)
    }

    /**
     * Detaches listeners and shuts down speech before the superclass tears the view down.
     */
    override fun onDestroyView() {
        removeClickListeners()

        super.onDestroyView()
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the camera request is handled here: a grant takes the picture, and anything else
        // runs checkPermissions again.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (managePermissions.processPermissionsResult(requestCode, permissions as Array<String?>, grantResults)) {
                takePicture()
            } else {
                managePermissions.checkPermissions()
            }
        }
    }

    /**
     * On return to the foreground, distance and pace are refreshed from the service, but only
     * while a workout is tracking or paused.
     */
    override fun onResume() {
        super.onResume()
        if (GPSTrackerService.activityState == TrackerState.TRACKING || GPSTrackerService.activityState == TrackerState.PAUSED) {
            setDistanceText(GPSTrackerService.mDistance)
            updatePace(GPSTrackerService.mPreviousSpeed)
        }
    }

    /**
     * Runs 500 ms after a resume tap. It restores the pause icon, hides the stop wheel and resume
     * button, and clears the pause flag in both the service and TrackerUtils, so the stop button's
     * next press pauses again.
     */
    private fun resetPauseState() {
        stopButton!!.setImageResource(R.drawable.pause_icon_gps)
        lockProgress!!.visibility = View.GONE
        GPSTrackerService.pauseStopFlag = false
        TrackerUtils.setTrackingPauseStop(
            getActivity(),
            false
        )
        getResumeButton()!!.visibility = View.GONE
    }

    /**
     * Called when the entry reveal animation ends; asks the host to hide its live map controls.
     */
    private fun onCountdownFinished() {
        activity!!.hideLiveMapControls()

    }

    /**
     * Paused look after a stop press: stop icon, resume button and stop wheel visible. Tracking is
     * paused only if TrackerUtils still reports TRACKING.
     */
    private fun showPausedState() {
        stopButton!!.setImageResource(R.drawable.stop_gpsicon)
        getResumeButton()!!.visibility = View.VISIBLE
        lockProgress!!.visibility = View.VISIBLE
        if (TrackerUtils.getTrackingState(getActivity()) == TrackerState.TRACKING) {
            TrackerUtils.setTrackingState(getActivity(), TrackerState.PAUSED)
            activity!!.pauseTracking(true)
        }

    }


    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    /**
     * Order matters here. The reveal animation and timer subscription start first. Then a STOPPED
     * state starts a new tracking session with nothing to restore, while any other state fetches
     * the last session bean. Only then does bindViews fill the views. The screen-visit analytics
     * call is wrapped so that a failure there is only logged.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = view
        val args = getArguments()
        val contentShowColor: Int = ContextCompat.getColor(activity!!, R.color.white)
        val rootHideColor: Int = ContextCompat.getColor(activity!!, R.color.white)

        CircularRevealTransitionUtils.circularReveal(contentView, args, contentShowColor, rootHideColor) { onCountdownFinished() }
        activity!!.subscribeTimerUpdates()

        val restoreBean = if (TrackerUtils.getTrackingState(activity) == TrackerState.STOPPED){
            activity!!.startTracking()
            null
        }else
            TrackerUtils.getLastSessionBean()
        bindViews(view,restoreBean)

        try {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
                getActivity(), 0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(AnalyticsConstants.PhoneGps_Stats, "", "Log")
            )
        }catch (e:Exception){
            AppUtils.logException(e)
        }

    }

    /**
     * workoutStarted is shared by every instance of this fragment, so it survives fragment
     * recreation. onInitialization sets it, and a completed stop clears it through
     * setWorkoutStarted(false).
     */
    companion object {
        private var workoutStarted = false

        fun setWorkoutStarted(started: Boolean) {
            workoutStarted = started
        }
        /**
         * Runs once when the class is initialised, before any instance exists, enabling vector
         * drawables from resources through AppCompat before the dashboard layout is inflated.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
