/*
 * Counts push-ups from the proximity sensor and can record a video of the session through Camera2
 * and MediaRecorder. A counted rep plays a sound and animates the counter, and the count either
 * rises freely or falls from a target typed into dec_no_TXT. The start/stop button starts a
 * one-second timer and registers the sensor listener on start. On stop it either resets the
 * screen, when nothing was counted, or hands count, duration, speed, times and any video path to
 * SensorActivitySummary. The camera path runs surfaceCreated, openCamera, mStateCallback.onOpened,
 * setup2Record, then mCaptureStateCallback.onConfigured, which streams to both surfaces, and the
 * prepared recorder is started when the session starts. The flags isActivityStarted, isTargetSet,
 * recordVideos and surfaceviewCalled are shared by the click handlers, sensor callback and camera
 * callbacks and decide which branch each one takes.
 */
package com.galridex.goqiiplaykotlin.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.OrientationEventListener
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.branoza.GalriDex.R
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.constants.PermissionConstant
import com.galridex.constants.PermissionDataModel
import com.galridex.interfaces.IPermissionCheck
import com.galridex.widgets.GalriDexTextView
import com.ralrenor.texttospeech.TextToSpeechUtils

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Acts as its own surface callback, speech-init callback and permission-result callback, so the
 * surface, TextToSpeechUtils and PermissionConstant all report back into this one object.
 */
class SensorActivity : AppCompatActivity(), SurfaceHolder.Callback, TextToSpeechUtils.TextToSpeechcall,
    IPermissionCheck {
    /**
     * True from a successful start click until the screen resets or leaves; it makes the start
     * button act as stop and makes the back key do nothing.
     */
    var isActivityStarted = false
    /**
     * Target mode: while true and targetPushup is above zero, each rep counts down instead of up;
     * it turns itself off when the target reaches zero.
     */
    var isTargetSet = false
    /**
     * Total reps done in this session; its value decides, in navigateToSummary, between resetting
     * the screen (0) and opening the summary.
     */
    var countPushup = 0
    var targetPushup = 0
    lateinit var ll_text: LinearLayout
    lateinit var ll_targetUI: LinearLayout
    lateinit var imageView_guide: ImageView
    lateinit var textView_instructiontext: GalriDexTextView
    lateinit var textView_targetText: GalriDexTextView
    lateinit var imageView_Tick: ImageView
    lateinit var rl_main: RelativeLayout
    var progressBar: ProgressBar? = null
    lateinit var pushupview: RelativeLayout
    lateinit var textView_pushUpCount: GalriDexTextView
    lateinit var textView_pushTime: GalriDexTextView
    lateinit var button_startStop: Button
    var sensorManager: SensorManager? = null
    var proximitySensor: Sensor? = null
    val REFRESH_RATE = 100
    var mp: MediaPlayer? = null
    /**
     * Proximity value treated as the near position; only readings equal to it can count a rep.
     */
    var zeroReading = 0F
    lateinit var rec_btn: ImageView
    var mStartTime: Long = 0
    var mEndTime: Long = 0

    var mVideoSize: Size? = null
    var mSession: CameraCaptureSession? = null
    var mMediaRecorder: MediaRecorder? = null
    var mCameraDevice: CameraDevice? = null

    var preview: SurfaceView? = null
    var mHolder: SurfaceHolder? = null

    /**
     * Whether the session should also record video; set by the record button and the permission
     * callbacks, and read by the start button and stopRecordingVideo.
     */
    var recordVideos = false
    var file: File? = null

    var captureBuilder: CaptureRequest.Builder? = null
    lateinit var outputSurfaces: MutableList<Surface>
    var backgroundHandler: Handler? = null
    lateinit var dec_no_TXT: EditText
    var characteristics: CameraCharacteristics? = null
    var cameraId: String? = null

    /**
     * Guards surfaceCreated so the camera is opened once per surface lifetime; surfaceDestroyed
     * clears it so a later surfaceCreated opens the camera again.
     */
    var surfaceviewCalled = false
    /**
     * Makes the post-open resize and camera restart in setup2Record happen only on the first
     * setup.
     */
    var flagUpdateonce = false
    var PermissionsRequestCode = 1011
    /**
     * Set when the record button had to ask for permission; surfaceCreated then shows the
     * initializing dialog.
     */
    var askPermission = false

    /**
     * Counts one rep per near reading, with updatePushUpCounter stopping the same near reading
     * from counting twice in a row.
     */
    var proximitySensorEventListener: SensorEventListener = object : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

        // Example trace with readings 5, 0, 5, 0: the first 5 re-arms, the 0 counts, the next 5
        // re-arms, the last 0 counts, giving two reps. Any event that does not count re-arms the
        // flag, so two zeros in a row count once and a third zero would count again.
        override fun onSensorChanged(event: SensorEvent) {
            if (event.sensor.type == Sensor.TYPE_PROXIMITY) {
                if ((event.values[0] == zeroReading) && updatePushUpCounter) {
                    // Target mode example with a target of 3: three reps show 2, 1, 0 while the
                    // progress bar fills to 3, then isTargetSet turns false and a fourth rep goes
                    // to the other branch and shows 4.
                    if (targetPushup > 0 && isTargetSet) {
                        targetPushup--
                        countPushup++
                        progressBar!!.progress = countPushup
                        playSound()

                        textView_pushUpCount.text = targetPushup.toString()
                        if (targetPushup == 0) {
                            isTargetSet = false
                        }
                    } else if (!isTargetSet) {
                        playSound()
                        ++countPushup
                        textView_pushUpCount.text = countPushup.toString()
                    }
                    // Disarms until an event that does not count arrives.
                    updatePushUpCounter = false
                } else {
                    updatePushUpCounter = true
                }
            }
        }
    }

    /**
     * Main-thread handler shared by the timer and by the cleanup in navigateToSummary and
     * onDestroy; removeCallbacksAndMessages(null) on it stops the timer.
     */
    val handler = Handler()
    /**
     * Number of timer ticks run so far; it is both the shown elapsed time and the divisor for the
     * speed in navigateToSummary.
     */
    var seconds = 0
    var r_time = ""
    var textToSpeech: TextToSpeechUtils? = null

    val OPEN_CAMERA_OR_GALLARY_INTENT_PER_SCREEN = 256
    /**
     * Speech starts up in the background; onInitialization later reports whether it succeeded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sensor)
        textToSpeech = TextToSpeechUtils(this, this)
        init()
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
            this, 0,
            ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                "PushUps_Start",
                "",
                "Log"
            )
        )
    }

    /**
     * Binds the views and wires every click and text listener; the record button is only shown
     * when the videoRecordActivitySupport preference is true.
     */
    fun init() {
        textView_pushUpCount = findViewById(R.id.pushupcount)
        textView_pushTime = findViewById(R.id.pushupTime)
        imageView_guide = findViewById(R.id.imageguide)
        imageView_Tick = findViewById(R.id.checkbox)
        rl_main = findViewById(R.id.rl_main)
        textView_targetText = findViewById(R.id.targettext)
        progressBar = findViewById(R.id.progress_bar)
        pushupview = findViewById(R.id.pushupview)
        dec_no_TXT = findViewById(R.id.dec_no)
        rec_btn = findViewById(R.id.rec_btn)
        mp = MediaPlayer.create(this, R.raw.ting)
        preview = findViewById(R.id.camera_preview)

        textView_instructiontext = findViewById(R.id.instructiontext)
        ll_targetUI = findViewById(R.id.targetUI)
        ll_text = findViewById(R.id.valueUI)
        button_startStop = findViewById(R.id.start_stop)

        mutableListOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val videoRecordActivitySupport =
            CommonMethods.getPreferences(this, "videoRecordActivitySupport", 0) as Boolean
        if (videoRecordActivitySupport) {
            // Toggles recording: turning it off only hides the preview, while turning it on either
            // starts the permission flow or shows the preview and sets up the camera once.
            rec_btn.setOnClickListener {
                if (recordVideos) {
                    recordVideos = false
                    rec_btn.setImageDrawable(getDrawable(R.drawable.not_rec_video))
                    preview?.visibility = View.GONE
                    sendSmartWorkoutEvent("CameraOff")
                } else {
                    // Without the combined camera, media and audio permission, the screen is left
                    // unchanged here; isPermissionGranted or onActivityResult switches recording
                    // on after the user answers.
                    if (!PermissionConstant.isPermissionGranted(
                            PermissionConstant.CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION,
                            applicationContext
                        )
                    ) {
                        askPermission = true
                        PermissionConstant.callPermissionActivity(
                            this@SensorActivity,
                            PermissionConstant.CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION,
                            this@SensorActivity
                        )
                    } else {
                        recordVideos = true
                        rec_btn.setImageDrawable(getDrawable(R.drawable.rec_video))
                        preview?.visibility = View.VISIBLE
                        // The camera setup chain starts only if no surface has been set up yet, so
                        // toggling off and on again reuses the running camera.
                        if (!surfaceviewCalled) {
                            initSurfaceView()
                        }
                    }

                    // Sent whenever recording is requested, including when permission still has to
                    // be asked for.
                    sendSmartWorkoutEvent("CameraOn")
                }
            }
            rec_btn.visibility = View.VISIBLE
        } else {
            recordVideos = false
            rec_btn.visibility = View.GONE
            preview?.visibility = View.GONE
        }
        // Both branches do the same start and stop steps; the recording branch also checks
        // permission, hides the record button and starts the recorder.
        button_startStop.setOnClickListener {
            if (recordVideos) {
                // If permission was withdrawn while recording was selected, the click does nothing
                // but keep the button enabled.
                if (!PermissionConstant.isPermissionGranted(
                        PermissionConstant.CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION,
                        applicationContext
                    )
                ) {
                    button_startStop.isEnabled = true
                } else {
                    rec_btn.visibility = View.GONE
                    if (!isActivityStarted) {
                        // In target mode an empty or "0" target blocks the start with a toast and
                        // leaves the session unstarted.
                        if (isTargetSet && (dec_no_TXT.text.toString().isEmpty() || dec_no_TXT.text.toString() == "0")) {
                            button_startStop.isEnabled = true
                            Toast.makeText(this, "Please Set Valid Target", Toast.LENGTH_SHORT).show()
                            return@setOnClickListener
                        }

                        textToSpeech?.speakNow(getString(R.string.start_pushups), TextToSpeech.QUEUE_FLUSH)
                        mStartTime = System.currentTimeMillis()
                        // Posts the first tick at once, so seconds is at least 1 once that tick
                        // has run.
                        runTimer()
                        isActivityStarted = true
                        try {
                            // isActivityStarted is already true here, which startRecordingVideo
                            // requires; any failure, such as no prepared recorder, is caught below
                            // so the session still runs without video.
                            if (recordVideos) {
                                startRecordingVideo()
                            }
                        } catch (e: Exception) {
                            CommonMethods.printStackTrace(e)
                        }
                        // May finish the activity when the device has no proximity sensor.
                        checkProximitySensor()
                        imageView_guide.visibility = View.GONE
                        ll_targetUI.visibility = View.GONE

                        rl_main.visibility = View.VISIBLE
                        button_startStop.isEnabled = true

                        button_startStop.text = "STOP"
                        button_startStop.setTextColor(ContextCompat.getColor(this, R.color.red))
                    } else {
                        // The end time is taken before navigateToSummary so the summary receives
                        // the moment of the stop click.
                        mEndTime = System.currentTimeMillis()
                        navigateToSummary()
                    }
                }
                sendSmartWorkoutEvent(AnalyticsConstants.Start)
            } else {
                // Unlike the recording branch, the started flag is set before the target check and
                // set back if the check fails.
                if (!isActivityStarted) {
                    isActivityStarted = true
                    button_startStop.isEnabled = true
                    if (isTargetSet && (dec_no_TXT.text.toString().isEmpty() || dec_no_TXT.text.toString() == "0")) {
                        isActivityStarted = false
                        Toast.makeText(this, "Please Set Valid Target", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }


                    textToSpeech?.speakNow(getString(R.string.start_pushups), TextToSpeech.QUEUE_FLUSH)
                    mStartTime = System.currentTimeMillis()
                    runTimer()
                    checkProximitySensor()
                    imageView_guide.visibility = View.GONE
                    ll_targetUI.visibility = View.GONE

                    rl_main.visibility = View.VISIBLE
                    button_startStop.isEnabled = true

                    button_startStop.text = "STOP"
                    button_startStop.setTextColor(ContextCompat.getColor(this, R.color.red))
                    rec_btn.visibility = View.GONE
                } else {
                    mEndTime = System.currentTimeMillis()
                    navigateToSummary()
                    textToSpeech?.speakNow(getString(R.string.stop_pushups), TextToSpeech.QUEUE_FLUSH)
                }
                // This event is sent after both a start click and a stop click of this branch.
                sendSmartWorkoutEvent("Stop")
            }
        }
        // The tick toggles target mode: on, through openDialog, or off, which clears the target
        // and shows the free-mode instruction.
        imageView_Tick.setOnClickListener {
            if (!isTargetSet) {
                openDialog(it)
            } else {
                imageView_Tick.setImageResource(R.drawable.checkbox_rectangle_9)
                isTargetSet = false
                targetPushup = 0
                textView_instructiontext.text = "Do Pushup as much as you can"
                textView_instructiontext.visibility = View.VISIBLE
                ll_text.visibility = View.GONE
            }
        }
        textView_targetText.setOnClickListener {
            openDialog(it)
        }
        textView_instructiontext.setOnClickListener {
            openDialog(it)
        }

        // Keeps targetPushup and the progress bar maximum in step with the typed target as it is
        // edited.
        dec_no_TXT.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty or "0" text leaves the previous target in place; typing "1" and then "15"
                // ends with a target and bar maximum of 15.
                if (!dec_no_TXT.text.toString().isEmpty() && dec_no_TXT.text.toString() != "0") {
                    targetPushup = dec_no_TXT.text.toString().toInt()
                    progressBar!!.max = targetPushup
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    /**
     * Handles the return from the permission screen started with request code 256.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Only an OK result with the permission actually granted starts the camera, and only
            // if no surface is set up yet.
            if (requestCode == OPEN_CAMERA_OR_GALLARY_INTENT_PER_SCREEN) {
                if (PermissionConstant.isPermissionGranted(
                        PermissionConstant.CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION,
                        applicationContext
                    )
                ) {
                    if (!surfaceviewCalled) {
                        initSurfaceView()
                    }
                }
            }
        } else {
            // Any result other than OK, whatever its request code, turns recording off when the
            // permission is still missing.
            if (!PermissionConstant.isPermissionGranted(
                    PermissionConstant.CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION,
                    applicationContext
                )
            ) {
                recordVideos = false
                rec_btn.setImageDrawable(getDrawable(R.drawable.not_rec_video))
                preview?.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Stops speech in progress when the screen is no longer visible; the speech engine itself is
     * released only in onDestroy.
     */
    override fun onStop() {
        super.onStop()
        textToSpeech?.stopSpeech()
    }

    /**
     * Prepares the preview holder at full-screen pixel size and starts the camera chain at once
     * instead of waiting for the system callback.
     */
    fun initSurfaceView() {
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Initializing Camera...")
        progressDialog.show()
        progressDialog.setCancelable(false)
        // The dialog is dismissed after 1.6 seconds whether or not the camera is ready.
        Handler().postDelayed({
            if (progressDialog.isShowing)
                progressDialog.dismiss()
        }, 1600)
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        mHolder = preview!!.holder
        mHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        // Screen pixels are a first size; setup2Record later resizes the holder to the chosen
        // video size.
        mHolder?.setFixedSize(width, height)
        mHolder?.addCallback(this)

        Log.i("Test=======", preview?.width.toString() + ",,," + preview?.height)

        // Called directly so the camera opens now; surfaceviewCalled makes a later system call to
        // surfaceCreated do nothing.
        surfaceCreated(mHolder!!)
    }

    /**
     * Registers the rep listener at normal delay and shows the starting value, which is the target
     * in target mode and 0 otherwise.
     */
    fun checkProximitySensor() {
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        textView_pushUpCount.text = "" + targetPushup
        proximitySensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        // A device without a proximity sensor cannot count, so the screen closes.
        if (proximitySensor == null) {
            Toast.makeText(this, "No proximity sensor found in device.", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            sensorManager!!.registerListener(
                proximitySensorEventListener,
                proximitySensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    /**
     * Plays the rep sound and pulses the counter; failures are only logged, so counting continues.
     */
    fun playSound() {
        try {
            // A sound still playing from the previous rep is stopped and its player replaced, so
            // the new rep always starts a fresh sound.
            if (mp!!.isPlaying) {
                mp!!.stop()
                mp!!.release()
                mp = MediaPlayer.create(this, R.raw.ting)
            }
            mp!!.start()
            setZoomAnimation(pushupview)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts armed, so the first near reading of a session counts.
     */
    var updatePushUpCounter = true

    /**
     * Returns the path of the recorded file when recording was selected and an empty string
     * otherwise; recorder and session errors are only logged.
     */
    fun stopRecordingVideo(): String {
        if (recordVideos) {
            try {
                mMediaRecorder!!.stop()
                mMediaRecorder!!.release()
                mSession!!.stopRepeating()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Log.v(TAG, "Video saved: " + file)
            // The path is returned even if stopping the recorder threw, so the caller may get a
            // file that was not finished.
            return "" + file!!.absolutePath
        }
        return ""
    }

    /**
     * Releases, in order, the surface and camera state, the timer, the sensor listener, the speech
     * engine and the camera device; any failure stops the rest and is only logged.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (mMediaRecorder != null) {
                mMediaRecorder = null
                surfaceDestroyed(mHolder!!)
                mHolder = null
            }
            // Stops the repeating timer runnable so it does not touch views after destruction.
            handler.removeCallbacksAndMessages(null)
            if (sensorManager != null) {
                sensorManager!!.unregisterListener(proximitySensorEventListener)
                sensorManager = null
            }
            textToSpeech?.destroy()
            if (mCameraDevice != null) {
                mCameraDevice?.close()
                mCameraDevice = null
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Each tick shows the elapsed time and then re-posts itself one second later, until its
     * callbacks are removed from handler.
     */
    fun runTimer() {
        // The post() method processes
        // code without a delay.
        handler.post(object : Runnable {
            override fun run() {
                // Example: seconds = 3725 gives hours 1, minutes 2, secs 5.
                val hours = seconds / 3600
                val minutes = seconds % 3600 / 60
                val secs = seconds % 60
                // Format the seconds into hours, minutes and seconds
                if (hours == 0) {
                    r_time = String.format(Locale.getDefault(), "%02d:%02d", minutes, secs)
                } else {
                    // With the hour shown, 3725 seconds becomes "01:02:05"; below an hour, 125
                    // seconds becomes "02:05".
                    r_time = String.format(Locale.getDefault(), "0%d:%02d:%02d", hours, minutes, secs)
                }
                // Set the text view text
                textView_pushTime.text = r_time
                // Incremented after display, so the first tick shows 00:00 and leaves seconds at
                // 1.
                seconds++
                // Post the code again
                // with a delay of 1 second.
                handler.postDelayed(this, 1000)
            }
        })
    }

    /**
     * Entering target mode reads the target straight from dec_no_TXT. Text that is empty or not a
     * number gives a target of 0.
     */
    fun openDialog(view: View?) {
        // Shows the target input in place of the free-mode instruction and marks the tick green.
        ll_text.visibility = View.VISIBLE
        textView_instructiontext.visibility = View.GONE
        imageView_Tick.setImageResource(R.drawable.checkbox_green_rectangle_9)
        isTargetSet = true
        targetPushup = dec_no_TXT.text.toString().toIntOrNull() ?: 0
        progressBar!!.max = targetPushup
    }

    /**
     * Called by the stop click: a session with no reps resets the screen for another try, while
     * any rep leads to the summary screen after one second.
     */
    fun navigateToSummary() {
        try {
            // Zero reps: the video is stopped and marked for deletion, a new recorder is prepared,
            // and the timer, sensor and buttons go back to their start state.
            if (countPushup == 0) {
                val filepath = stopRecordingVideo()
                val videoFileTemp = File(filepath)
                // deleteOnExit only removes the file when the process ends; an empty path names no
                // file, so nothing is marked.
                if (videoFileTemp.exists()) {
                    videoFileTemp.deleteOnExit()
                }
                // Prepares a fresh MediaRecorder on the open camera so the next start can record
                // again; it does nothing when no camera is open.
                setup2Record()
                handler.removeCallbacksAndMessages(null)
                try {
                    sensorManager!!.unregisterListener(proximitySensorEventListener)
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }
                // Cleared so that a new start registers the listener again through
                // checkProximitySensor.
                sensorManager = null
                imageView_guide.visibility = View.VISIBLE
                ll_targetUI.visibility = View.VISIBLE

                rl_main.visibility = View.GONE
                button_startStop.text = "START"
                button_startStop.isEnabled = true
                button_startStop.setTextColor(ContextCompat.getColor(this, R.color.green))
                isActivityStarted = false
                Toast.makeText(this, " Not enough data", Toast.LENGTH_SHORT).show()
                seconds = 0
                rec_btn.visibility = View.VISIBLE
                button_startStop.isEnabled = true
            } else {
                // The button is disabled so a second stop click cannot start another summary
                // during the one-second delay.
                val filepath = stopRecordingVideo()
                textToSpeech?.speakNow(getString(R.string.stop_pushups), TextToSpeech.QUEUE_FLUSH)
                button_startStop.isEnabled = false
                // The delay lets the stop speech begin before the activity finishes.
                Handler().postDelayed({
                    // Speed is reps per second: 25 reps over 60 seconds gives 0.4166.
                    val speed = countPushup.toFloat() / seconds
                    val upto5 = String.format(Locale.US, "%.1f", speed)
                    val fCurrentSpeed = upto5.toDouble()
                    val intent = Intent(this, SensorActivitySummary::class.java)
                    intent.putExtra("pushCount", "" + countPushup)
                    intent.putExtra("duration", "" + textView_pushTime.text)
                    intent.putExtra("speed", "" + fCurrentSpeed)
                    intent.putExtra("sec", seconds)
                    intent.putExtra("startTime", mStartTime)
                    intent.putExtra("endTime", mEndTime)
                    // The summary only gets a video path when one was recorded; otherwise the
                    // current file, if any, is deleted.
                    if (!TextUtils.isEmpty(filepath))
                        intent.putExtra("videopath", "" + filepath)
                    else {
                        try {
                            var videoFileTemp: File = File(file!!.absolutePath)
                            videoFileTemp.delete()
                        } catch (e: Exception) {
                            CommonMethods.printStackTrace(e)
                        }

                    }
                    startActivity(intent)
                    finish()
                }, 1000)
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Shrinks the counter view and grows it again 200 ms later, giving one pulse per rep.
     */
    fun setZoomAnimation(pushupview: RelativeLayout) {
        val smallAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_out_activity)
        pushupview.startAnimation(smallAnimation)
        Handler().postDelayed({
            val largeAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_activity)
            pushupview.startAnimation(largeAnimation)
        }, 200)
    }

    /**
     * Sends a SmartWorkout analytics event carrying the given action and the stored app-start
     * source; failures are only logged.
     */
    fun sendSmartWorkoutEvent(action: String) {
        try {
            // App Started From
            val appStartedFrom = CommonSharedPreferences.getAppStartFromValue(application, "app_start_from")
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(
                application,
                0,
                "SmartWorkout",
                ClevertapFirebaseAnalyticsUtils.getSmartworkoutMap(
                    appStartedFrom,
                    action,
                    "PushUps_Start",
                    "SmartWorkout",
                    "Default",
                    "PushUp"
                )
            )
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Reached from the system, from initSurfaceView, from the permission callbacks and from the
     * restart in setup2Record; only the first call per surface lifetime opens the camera.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        Log.d(TAG, "Surfaceview Created")
        if (!surfaceviewCalled) {
            // The dialog is shown only when recording was turned on through a permission request.
            if (askPermission) {
                val progressDialog = ProgressDialog(this)
                progressDialog.setMessage("Initializing Camera...")
                progressDialog.show()
                progressDialog.setCancelable(false)
                Handler().postDelayed({
                    if (progressDialog.isShowing)
                        progressDialog.dismiss()
                }, 1600)
            }
            // Set before openCamera so nested or repeated calls during opening do not open the
            // camera twice.
            surfaceviewCalled = true
            openCamera()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        Log.d(TAG, "Surfaceview Changed")
        Log.i("Test=======", "Surfaceview Changed " + preview?.width.toString() + ",,," + preview?.height)
    }

    /**
     * Closing the camera here also ends its capture session; clearing the flag lets the next
     * surfaceCreated reopen it.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Log.d(TAG, "Surfaceview Destroyed")
        mCameraDevice?.close()
        surfaceviewCalled = false
    }

    /**
     * Starts the recorder prepared by setup2Record, but only once a session has started.
     */
    fun startRecordingVideo() {
        if (isActivityStarted) {
            mMediaRecorder!!.start()
        }
    }

    /**
     * Runs after the camera opens: it prepares the recorder, builds a record request aimed at both
     * the recorder and preview surfaces, and opens a capture session on a background thread.
     */
    fun setup2Record() {
        if (mCameraDevice == null) {
            Log.e(TAG, "mCameraDevice is null!!")
            return
        }
        // A new recorder each time, because a stopped or released MediaRecorder must be set up
        // again before reuse.
        mMediaRecorder = MediaRecorder()

        val manager = getSystemService(Context.CAMERA_SERVICE) as CameraManager

        try {

            // cameraId was set by openCamera, which always runs before this.
            characteristics = manager.getCameraCharacteristics(cameraId!!)
            val map = characteristics!!.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            val sizes = map!!.getOutputSizes(
                MediaRecorder::class.java
            )

            // The size is picked before setUpMediaRecorder because the recorder's video size and
            // the later holder resize both use it.
            mVideoSize = chooseVideoSize(sizes)
            try {
                setUpMediaRecorder()
            } catch (ioe: IOException) {
                Log.e(TAG, "Failed to get a MediaRecorder setup. done now")
                ioe.printStackTrace()
                return
            }
            try {
                captureBuilder = mCameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to get a TEMPLAE_RECORD. done now")
                e.printStackTrace()
                return
            }

            // The session must be created with every surface the request targets, here the
            // recorder and the preview.
            outputSurfaces = ArrayList(2)
            outputSurfaces.add(mMediaRecorder!!.surface)
            outputSurfaces.add(mHolder!!.surface)

            // Session and repeating-request callbacks run on this thread's looper instead of the
            // main thread.
            val ht = HandlerThread("CameraVideo")
            ht.start()
            backgroundHandler = Handler(ht.looper)

            captureBuilder!!.addTarget(mMediaRecorder!!.surface)
            captureBuilder!!.addTarget(mHolder!!.surface)
            captureBuilder!!.set(
                CaptureRequest.CONTROL_MODE,
                CameraMetadata.CONTROL_MODE_AUTO
            )
            // The session opens asynchronously; mCaptureStateCallback starts the repeating request
            // once it is configured.
            mCameraDevice?.createCaptureSession(
                outputSurfaces,
                mCaptureStateCallback,
                backgroundHandler
            )

            // On the first setup only, after 500 ms the preview is resized to the video size and
            // the camera is closed and reopened, which runs setup2Record once more with the new
            // size.
            if (!flagUpdateonce) {
                Handler().postDelayed({
                    mHolder?.setFixedSize(mVideoSize!!.width, mVideoSize!!.height)
                    preview?.invalidate()
                    surfaceDestroyed(mHolder!!)
                    surfaceCreated(mHolder!!)
                }, 500)
                flagUpdateonce = true
            }
        } catch (e: Exception) {
            Log.e(TAG, "Well something failed in setup record")
            e.printStackTrace()
        }
    }

    /**
     * Picks a recorder output size at least as large as the screen once rotated; camera sizes are
     * compared width against screen height and height against screen width.
     */
    fun chooseVideoSize(choices: Array<Size>): Size {
        choices.toMutableList().reverse()
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels

        for (size in choices) {

        }
        // Scans from the last entry down to index 1 and returns the first that fits; with a 1080 x
        // 2340 screen it needs width at least 2340 and height at least 1080.
        for (i in choices.size - 1 downTo 1) {
            if (choices[i].width >= height && choices[i].height >= width) {
                return choices[i]
            }
        }

        // When nothing fits, the first entry is used.
        return choices[0]
    }

    /**
     * Deletes the previous video file, names a new one, and configures and prepares
     * mMediaRecorder; an IOException from prepare makes setup2Record stop without a session.
     */
    @Throws(IOException::class)
    fun setUpMediaRecorder() {
        try {
            // On the first call file is still null, so the null assertion throws and is caught
            // here, which skips the deletion.
            val videoFileTemp: File = File(file!!.absolutePath)
            if (videoFileTemp.exists()) {
                videoFileTemp.delete()
            }
        } catch (e: java.lang.Exception) {
            CommonMethods.printStackTrace(e)
        }

        // A new timestamped file per setup, so each prepared recorder writes to its own file.
        file = getOutputMediaFile(MEDIA_TYPE_VIDEO)
        with(mMediaRecorder!!) {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(file?.absolutePath)
            // MediaRecorder requires sources first, then output format, then encoders, file and
            // size, with prepare last; this block keeps that order.
            setVideoEncodingBitRate(3000000)
            setVideoFrameRate(16)
            setVideoSize(mVideoSize!!.width, mVideoSize!!.height)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            val rotation = resources.configuration.orientation
            setOrientationHint(getJpegOrientation(characteristics!!, rotation))
            // After prepare the recorder's input surface exists, which setup2Record then gives to
            // the capture session.
            prepare()
        }
    }

    /**
     * The camera permission is checked before this path is reached, so the lint warning is
     * suppressed.
     */
    @SuppressLint("MissingPermission")
    fun openCamera() {
        val manager = this.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        Log.d(TAG, "openCamera Start")
        try {
            // Uses the second entry of the camera id list, or the first when only one camera is
            // listed. Only CameraAccessException is caught here.
            cameraId = manager.cameraIdList.let { ids -> ids.getOrElse(1) { ids[0] } }
            // Opening is asynchronous; with a null handler the callbacks arrive on the calling
            // thread's looper, and onOpened carries on the setup.
            manager.openCamera(cameraId!!, mStateCallback, null)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }

        Log.d(TAG, "openCamera End")
    }

    /**
     * Rounds the given orientation to the nearest 90 degrees, negates it for a front camera, and
     * adds the sensor orientation modulo 360. Example: 100 rounds to 90; with a sensor orientation
     * of 90 a back camera gives 180 and a front camera gives 0.
     */
    fun getJpegOrientation(c: CameraCharacteristics, deviceOrientation: Int): Int {
        var deviceOrientation = deviceOrientation
        if (deviceOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) return 0
        val sensorOrientation = c.get(CameraCharacteristics.SENSOR_ORIENTATION)

        // Round device orientation to a multiple of 90
        deviceOrientation = (deviceOrientation + 45) / 90 * 90

        // Reverse device orientation for front-facing cameras
        val facingFront = c.get(CameraCharacteristics.LENS_FACING)
        if (facingFront != null && facingFront == CameraCharacteristics.LENS_FACING_FRONT) {
            deviceOrientation = -deviceOrientation
        }

        // Calculate desired JPEG orientation relative to camera orientation to make
        // the image upright relative to the device orientation
        return (sensorOrientation!!.plus(deviceOrientation) + 360) % 360
    }

    /**
     * Type codes for getOutputMediaFile: 1 saves to the public Pictures folder, 2 to the public
     * Movies folder.
     */
    var MEDIA_TYPE_IMAGE = 1
    var MEDIA_TYPE_VIDEO = 2

    /** Create a File for saving an image or video  */
    fun getOutputMediaFile(type: Int): File? {
        // Type 1 uses Pictures and every other type uses Movies, before the name check below.
        val mediaStorageDir = if (type == MEDIA_TYPE_IMAGE) {
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            )
        } else {
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES
            )
        }

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returns null when the folder cannot be created; the recorder then has no output file
            // to write to.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(TAG, "failed to create directory")
                return null
            }
        }
        // Create a media file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // Names look like VID_<yyyyMMdd_HHmmss>.mp4, so two files made within the same second get
        // the same name.
        val mediaFile: File?
        mediaFile = if (type == MEDIA_TYPE_IMAGE) {
            File(
                mediaStorageDir.path + File.separator +
                        "IMG_" + timeStamp + ".jpg"
            )
        } else if (type == MEDIA_TYPE_VIDEO) {
            File(
                mediaStorageDir.path + File.separator +
                        "VID_" + timeStamp + ".mp4"
            )
        } else {
            return null
        }

        Log.d("mediaFile ", "" + mediaFile)
        return mediaFile
    }

    /**
     * Log tag used by all camera and recorder messages in this class.
     */
    val TAG = "SensorActivity"

    /**
     * Receives the result of openCamera; only onOpened acts, by storing the device and starting
     * setup2Record.
     */
    val mStateCallback = object : CameraDevice.StateCallback() {

        override fun onOpened(cameraDevice: CameraDevice) {
            Log.d(TAG, "onOpened")
            this@SensorActivity.mCameraDevice = cameraDevice
            setup2Record()
        }

        override fun onDisconnected(cameraDevice: CameraDevice) {
            Log.d(TAG, "onDisconnected")
        }

        override fun onError(cameraDevice: CameraDevice, i: Int) {
            Log.d(TAG, "onError from mStateCallback from opencamera listener.")
        }

    }

    /**
     * On a configured session, stores it for stopRecordingVideo and starts the repeating record
     * request that feeds both preview and recorder.
     */
    var mCaptureStateCallback = object : CameraCaptureSession.StateCallback() {
        override fun onConfigureFailed(session: CameraCaptureSession) {

        }

        // The repeating request uses the builder made in setup2Record and the background handler
        // of its thread.
        override fun onConfigured(session: CameraCaptureSession) {
            try {
                mSession = session
                session.setRepeatingRequest(captureBuilder!!.build(), null, backgroundHandler)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Handles the system permission dialog for request code 1011 by preparing the preview holder
     * as initSurfaceView does.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PermissionsRequestCode) {
            if (PermissionConstant.isPermissionGranted(
                    PermissionConstant.CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION,
                    applicationContext
                )
            ) {
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)

                val height = displayMetrics.heightPixels
                val width = displayMetrics.widthPixels
                mHolder = preview!!.holder
                mHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
                mHolder?.setFixedSize(width, height)
                mHolder?.addCallback(this)

                Log.i("Test=======", preview?.width.toString() + ",,," + preview?.height)
                // The 300 ms delay gives the holder time before the camera chain starts, and only
                // when recording is selected.
                if (recordVideos) {
                    Handler().postDelayed({
                        surfaceCreated(mHolder!!)
                    }, 300)

                }

            }
        }
    }

    /**
     * Records whether the speech engine started; speakNow calls go through textToSpeech
     * regardless.
     */
    override fun onInitialization(status: Int) {
        speechEnable = status == TextToSpeech.SUCCESS
    }

    var speechEnable = false

    /**
     * Leaving is blocked while a session runs; otherwise the current video file is deleted before
     * the default back action.
     */
    override fun onBackPressed() {
        if (isActivityStarted) {
            return
        } else {
            try {
                // When no video was ever set up, file is null and the resulting exception is
                // caught, so leaving still proceeds.
                var videoFileTemp: File = File(file!!.absolutePath)
                if (videoFileTemp.exists()) {
                    videoFileTemp.delete()
                }
            } catch (e: java.lang.Exception) {
                CommonMethods.printStackTrace(e)
            }

        }
        super.onBackPressed()
    }

    /**
     * Callback from the permission flow started by the record button: recording turns on only when
     * both the returned model and the current permission state say granted.
     */
    override fun isPermissionGranted(permissionDataModel: PermissionDataModel?) {
        if (permissionDataModel != null && permissionDataModel.isGranted) {
            if (PermissionConstant.isPermissionGranted(
                    PermissionConstant.CAMERA_READ_MEDIA_IMAGES_VIDEO_AUDIO_PERMISSION,
                    applicationContext
                )
            ) {
                // Prepares the holder and then, after 300 ms, runs surfaceCreated, the same steps
                // as onRequestPermissionsResult.
                recordVideos = true
                rec_btn.setImageDrawable(getDrawable(R.drawable.rec_video))
                preview?.visibility = View.VISIBLE
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)

                val height = displayMetrics.heightPixels
                val width = displayMetrics.widthPixels
                mHolder = preview!!.holder
                mHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
                mHolder?.setFixedSize(width, height)
                mHolder?.addCallback(this)

                Log.i("Test=======", preview?.width.toString() + ",,," + preview?.height)
                if (recordVideos) {
                    Handler().postDelayed({
                        surfaceCreated(mHolder!!)
                    }, 300)

                }
            } else {
                recordVideos = false
                rec_btn.setImageDrawable(getDrawable(R.drawable.not_rec_video))
                preview?.visibility = View.GONE

            }
        } else {
            recordVideos = false
            rec_btn.setImageDrawable(getDrawable(R.drawable.not_rec_video))
            preview?.visibility = View.GONE
        }
    }


}
