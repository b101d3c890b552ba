/*
 * Runs a numeric countdown before the GPS dashboard appears. The parent GPSPhoneActivity is
 * captured on attach, and the speech preference and optional text-to-speech engine are set up
 * while the view is created. Once the view exists, a circular reveal plays and the countdown
 * starts. Each tick updates, animates and optionally voices the number; at the end "GO" is shown
 * and, after a delay, showDashboard is called once.
 */
package com.ralrenor.view.fragments

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.ralrenor.util.CircularRevealTransitionUtils
import com.ralrenor.util.TrackerAnimUtils
import com.ralrenor.util.TrackerPreference
import com.ralrenor.util.TrackerPreferenceUtils
import com.ralrenor.view.GPSPhoneActivity
import java.util.Locale

class CountdownFragment : Fragment() {

    private var mTvCountdown: TextView? = null
    var mActivity: GPSPhoneActivity? = null
    var mCountDownTimer: CountDownTimer? = null
    /**
     * Holds the number still to be shown: overwritten from the stored preference in callCountDown,
     * decremented on each tick and reset to 3 after the dashboard opens.
     */
    var COUNTDOWN_TIME = 4
    var speechEnable = false
    /**
     * Set once showDashboard has run, so a second onFinish, whether from the timer or from
     * skipCountdown, does not open it again.
     */
    var finishFlag: Boolean = false
    var textToSpeech: TextToSpeech? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as GPSPhoneActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(R.layout.fragment_countdown, container, false)
        // Read before initViews because initViews creates the speech engine only when this is
        // true; the cast assumes a Boolean was stored.
        speechEnable =
            CommonMethods.getPreferences(activity, "gps_speech_enable", 9) as Boolean
        initViews(rootView)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // circular reveal from the origin passed in the arguments
        CircularRevealTransitionUtils.circularReveal(
            view,
            arguments,
            ContextCompat.getColor(mActivity!!, R.color.white),
            ContextCompat.getColor(mActivity!!, R.color.white)
        ) {
        }
        callCountDown()
    }

    override fun onDestroy() {
        textToSpeech?.let {
            it.stop()
            it.shutdown()
        }
        super.onDestroy()
    }

    private fun initViews(rootView: View) {
        mTvCountdown = rootView.findViewById(R.id.tv_countdown)
        if (speechEnable) {
            // The engine initialises asynchronously, so the language is set inside the callback;
            // on failure only a toast is shown.
            textToSpeech = TextToSpeech(
                requireContext()
            ) { status ->
                if (status == TextToSpeech.SUCCESS) {
                    val result = textToSpeech!!.setLanguage(Locale.US)
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "The Language is not supported!")
                    } else {
                        Log.i("TTS", "Language Supported.")
                    }
                    Log.i("TTS", "Initialization success.")
                } else {
                    Toast.makeText(
                        requireContext(),
                        "TTS Initialization failed!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        initListeners()
    }

    private fun callCountDown() {
        // The delay is stored as a string and defaults to "3". A non-numeric value makes toInt
        // throw, and zero or a negative value skips the timer and opens the dashboard at once.
        val delayTime: String =
            TrackerPreferenceUtils.get(mActivity, TrackerPreference.COUNTDOWN, String::class.java, "3") as String
        COUNTDOWN_TIME = delayTime.toInt()
        if (COUNTDOWN_TIME > 0) {
            // With "3" the timer runs 3000 ms with 1000 ms ticks; the first tick shows 3 and each
            // later tick shows one less, before onFinish shows "GO".
            mCountDownTimer = object : CountDownTimer((COUNTDOWN_TIME * 1000).toLong(), 1000) {
                override fun onTick(financialInitDepositValue: Long) {
                    mTvCountdown!!.text =
                        if (COUNTDOWN_TIME === 0) "GO" else COUNTDOWN_TIME.toString() + ""
                    TrackerAnimUtils.animateCountdown(mTvCountdown)
                    if (COUNTDOWN_TIME != 0) {
                        // playCue has sounds only for 3, 2 and 1, so larger starting values are
                        // shown but not voiced.
                        if (speechEnable) playCue(COUNTDOWN_TIME)
                    }
                    COUNTDOWN_TIME -= 1
                }

                override fun onFinish() {
                    mTvCountdown!!.text = "GO"
                    if (speechEnable) textToSpeech!!.speak("Go", TextToSpeech.QUEUE_FLUSH, null)
                    val handler = Handler()
                    // The 1300 ms delay keeps "GO" visible and spoken before the dashboard
                    // replaces this fragment. Exceptions, including the null cast after
                    // detachment, are caught and printed.
                    handler.postDelayed(
                        {
                            try {

                                if (!finishFlag) {
                                    (activity as GPSPhoneActivity?)!!.showDashboard()
                                    COUNTDOWN_TIME = 3
                                    finishFlag = true
                                }
                            } catch (e: java.lang.Exception) {
                                CommonMethods.printStackTrace(e)
                            }
                        }, 1300
                    )
                }
            }.start()
        } else {
            (activity as GPSPhoneActivity?)!!.showDashboard()
        }
    }

    private fun initListeners() {
        mTvCountdown!!.setOnClickListener {
        }
    }

    /**
     * Calls onFinish directly without cancelling the timer; if the timer later finishes,
     * finishFlag stops showDashboard running twice.
     */
    fun skipCountdown() {
        mTvCountdown!!.text = "GO"
        TrackerAnimUtils.animateCountdown(mTvCountdown)
        mCountDownTimer!!.onFinish()
    }

    /**
     * The argument is the count value, not a resource id. Each clip gets its own MediaPlayer,
     * released on completion.
     */
    private fun playCue(nameRawResId: Int) {
        when (nameRawResId) {
            3 -> {
                val mediaPlayer = MediaPlayer.create(mActivity, R.raw.three)
                mediaPlayer.start()
                mediaPlayer.setOnCompletionListener { mediaPlayer.reset()
                    mediaPlayer.release() }
            }
            2 -> {
                val mediaPlayer = MediaPlayer.create(mActivity, R.raw.two)
                mediaPlayer.start()
                mediaPlayer.setOnCompletionListener { mediaPlayer.reset()
                    mediaPlayer.release() }
            }
            1 -> {
                val mediaPlayer = MediaPlayer.create(mActivity, R.raw.one)
                mediaPlayer.start()
                mediaPlayer.setOnCompletionListener { mediaPlayer.reset()
                    mediaPlayer.release() }
            }
        }

    }

    override fun onDestroyView() {
        destroyListeners()
        super.onDestroyView()
    }

    private fun destroyListeners() {
        mTvCountdown!!.setOnClickListener(null)
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
        }
    }
}
