/*
 * Shows the summary of a finished push-up session from intent extras, loops any recorded video,
 * and shares the result either as an image with text or as the video. onCreate sets up the view
 * model and a progress dialog, then init reads the extras and wires the share button, and
 * initObserver listens for the upload result. Pressing back while online uploads the session and
 * waits on the dialog, and the screen closes only when the view model reports success. Offline,
 * back simply closes the screen.
 */
package com.galridex.goqiiplaykotlin.activities

import android.app.ProgressDialog
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.branoza.GalriDex.R
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.goqiiplaykotlin.viewmodel.SensorActivityModel
import com.galridex.utils.CardCommon
import com.galridex.utils.ChatUtils
import com.galridex.widgets.GalriDexTextView
import java.io.File

class SensorActivitySummary : AppCompatActivity() {
    lateinit var videoView: VideoView
    var speed = ""
    var videoUrl = ""
    /**
     * Set after a share so onResume restarts the video that onPause stopped while the share sheet
     * was open.
     */
    var shareClick = false
    lateinit var textView_pushUpCount: GalriDexTextView
    lateinit var textView_pushTime: GalriDexTextView
    lateinit var textView_pushSpeed: GalriDexTextView
    var pushUpCount = ""
    var duration = ""
    var chkpostonarena: CheckBox? = null
    var dialog: ProgressDialog? = null
    lateinit var button_share: GalriDexTextView
    var startTime: Long = 0
    var endtime: Long = 0
    /**
     * Whole seconds taken from the "sec" extra, used for the upload and its share text, unlike the
     * displayed duration string.
     */
    var durationSec = 0
    var mSensorActivity: SensorActivityModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sensor_summary)
        // The view model is scoped to this activity, so the observer and saveActivity_Upload work
        // on the same instance.
        mSensorActivity = ViewModelProvider(this).get(SensorActivityModel::class.java)
        dialog = ProgressDialog(this)
        dialog!!.setMessage("Please wait...")
        init()
        initObserver();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("PushUps_Summary", "", "Log"))
    }

    fun init() {
        textView_pushUpCount = findViewById(R.id.pushupcount)
        textView_pushTime = findViewById(R.id.duration)
        textView_pushSpeed = findViewById(R.id.speed)
        button_share = findViewById(R.id.share)
        chkpostonarena = findViewById(R.id.chkpostonarena)
        videoView = findViewById(R.id.fullScreenVideoView)
        val extras = intent.extras
        if (extras != null) {
            textView_pushUpCount.text = extras.getString("pushCount")
            pushUpCount = extras.getString("pushCount", "")
            textView_pushTime.text = extras.getString("duration")
            textView_pushSpeed.text = extras.getString("speed")
            speed = extras.getString("speed", "")
            startTime = extras.getLong("startTime", 0)
            endtime = extras.getLong("endTime", 0)
            durationSec = extras.getInt("sec", 0)
            // A missing extra becomes the literal string "null" through toString, which is why
            // every video check also compares against "null".
            videoUrl = (extras.getString("videopath") as String?).toString()
            if (TextUtils.isEmpty(videoUrl) || videoUrl == "null") {
                videoUrl = ""
                // With no video there is nothing to post, so the arena checkbox is hidden.
                chkpostonarena?.visibility = View.INVISIBLE
            }
            // Expects "pushCount" to hold a whole number, because toInt throws on a missing or
            // non-numeric value.
            CommonMethods.showCashAchivementForPushUpAction(this, "GalriDex Cash", "549755813888", extras.getString("pushCount").toString().toInt())
        }
        if (!TextUtils.isEmpty(videoUrl) && videoUrl != "null") {
            val uri = Uri.parse(videoUrl)
            //Set the displayed Video In the VideoView
            videoView.setVideoURI(uri)
            //Run and Start the Video
            videoView.start()
            // Looping is set on the MediaPlayer once it is prepared, so the summary video repeats
            // until playback is stopped.
            videoView.setOnPreparedListener { mp -> mp.isLooping = true }
            chkpostonarena?.text = resources.getString(R.string.label_log_activity_video)
        } else {
            chkpostonarena?.text = resources.getString(R.string.label_log_activity)
        }
        // With no video, sharing sends a fixed image with the count and time text. Otherwise it
        // sends the local video with the same text.
        button_share.setOnClickListener(View.OnClickListener {
            if (TextUtils.isEmpty(videoUrl) || videoUrl == "null") {
                val pushUpCount = textView_pushUpCount.text
                val pushTime = textView_pushTime.text

                CardCommon.shareViaPicasso(this@SensorActivitySummary, "https://appcdn.example/storeimg/22245_1675842619.jpg", "", "I Just did $pushUpCount push ups in $pushTime min #BeTheForce @GalriDex")


            } else {
                val pushUpCount = textView_pushUpCount.text
                val pushTime = textView_pushTime.text
                ChatUtils.shareVideoUriNew(videoUrl, this@SensorActivitySummary, "", "I Just did $pushUpCount push ups in $pushTime min #BeTheForce @GalriDex")
            }
            sendSmartWorkoutEvent("Share")
            shareClick = true
        })
    }

    override fun onResume() {
        super.onResume()
        // stopPlayback in onPause releases the player, so the URI must be set again before start
        // can replay it.
        if (shareClick && (!TextUtils.isEmpty(videoUrl) && videoUrl != "null")) {
            val uri = Uri.parse(videoUrl)
            //Set the displayed Video In the VideoView
            videoView.setVideoURI(uri)
            //Run and Start the Video
            videoView.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!TextUtils.isEmpty(videoUrl) && videoUrl != "null") {
            videoView.stopPlayback()
        }
    }

    fun initObserver() {
        // On true the dialog is dismissed and the superclass back handling finishes the screen,
        // which skips this class's override so the upload is not sent again. On false only the
        // dialog is dismissed and the user stays on the screen.
        mSensorActivity?.getActivityUploadSuccess()?.observe(this, Observer { aBoolean ->
            if (aBoolean) {
                if (dialog != null) {
                    if (dialog!!.isShowing) {
                        dialog?.cancel()
                    }
                }
                super@SensorActivitySummary.onBackPressed()
            } else {
                if (dialog != null) {
                    if (dialog!!.isShowing) {
                        dialog?.cancel()
                    }
                }
            }
        })
    }

    override fun onBackPressed() {
        videoView.stopPlayback()
        if (CommonMethods.isNetworkAvailable(this)) {
            // When posting to the arena is unchecked, the local video file is deleted and an empty
            // path is uploaded, so the session is saved without video.
            if (!chkpostonarena!!.isChecked) {
                if (!TextUtils.isEmpty(videoUrl)) {
                    try {
                        File(videoUrl).delete()
                    } catch (e: Exception) {
                        CommonMethods.printStackTrace(e)
                    }
                }
                videoUrl = ""
            }
            var shareText: String
            // The check is strictly greater than 60 and uses integer division. For example, 150 s
            // gives "2 min", but exactly 60 s gives "60 sec".
            if (durationSec > 60) {
                val min = durationSec / 60
                shareText = "I Just did $pushUpCount push ups in $min min #BeTheForce @GalriDex"
            } else {
                shareText = "I Just did $pushUpCount push ups in $durationSec sec #BeTheForce @GalriDex"
            }
            mSensorActivity?.saveActivity_Upload(startTime, endtime, pushUpCount, durationSec, speed, shareText, videoUrl)
            // The dialog stays up until the upload observer cancels it.
            dialog?.show()
        } else {
            super.onBackPressed()
        }
    }
    /**
     * Builds the smart-workout map, including where the app was started from, and sends it as a
     * CleverTap event. Any exception is only logged, so a failed analytics call cannot break the
     * share flow.
     */
    fun sendSmartWorkoutEvent(action: String) {
        try {
            val workOutMap = ClevertapFirebaseAnalyticsUtils.getSmartworkoutMap(
                    CommonSharedPreferences.getAppStartFromValue(application,
                            "app_start_from"), action, "PushUps_Summary",
                    "SmartWorkout", "Default", "PushUp")
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(application,
                    0, "SmartWorkout", workOutMap)
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }
}
