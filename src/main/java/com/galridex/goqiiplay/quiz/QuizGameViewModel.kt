/*
 * Runs the timing, networking and sound side of a quiz screen. Two CountDownTimers post whole
 * seconds left to LiveData, and answer and hint calls go through NetworkManager, with answer
 * results posted to networkState and onTapData. A SoundPool of seven samples, keyed 0..6 as in
 * getSoundName, is built, paused, resumed and released by @OnLifecycleEvent methods, so the class
 * must be added as an observer of a lifecycle before playAudio can find any sample. A phone-state
 * receiver, registered between ON_START and ON_STOP, pauses and resumes the same pool during
 * incoming calls.
 */
package com.galridex.goqiiplay.quiz

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.SoundPool
import android.os.CountDownTimer
import android.telephony.TelephonyManager
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.goqiiplay.quiz.model.QuizSubmitAnswerResponse
import com.galridex.models.BaseResponse
import com.galridex.models.healthstore.OnTap
import com.network.NetworkManager
import com.network.REQUEST

import retrofit2.Response

@Suppress("DEPRECATION")
class QuizGameViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {
    companion object SOUND

    /**
     * Kept so disposeBroadcastTimers can cancel whichever timers were last started.
     */
    private var mPreQuestionBroadcastTimer: CountDownTimer? = null
    private var mQuestionBroadcastTimer: CountDownTimer? = null

    //    liveData
    val preQuestionCountdown = MutableLiveData<Int>()
    val questionCountdown = MutableLiveData<Long>()
    /**
     * Only submitAnswer posts here; useHint leaves it untouched.
     */
    val networkState = MutableLiveData<Int>()
    val onTapData = MutableLiveData<OnTap>()

    //soundPool related
    private var mSoundPool: SoundPool? = null
    // sound index (0..6) -> loaded sample id
    private var soundIdMap = mutableMapOf<Int, Int>()
    // sound index (0..6) -> id of the stream last started for it
    private var streamIdMap = mutableMapOf<Int, Int>()
    /**
     * Starts true, so a sound played before the first ON_RESUME is auto-paused right after it
     * starts and only sounds once resumeSounds runs.
     */
    private var isBackground = true

    private var mCallStateReceiver: PhoneCallReceiver? = null

    /**
     * Ticks every 500 ms and posts truncated whole seconds, so 2700 ms left posts 2 and each
     * second value is usually posted twice; onFinish posts -1 as the end marker.
     */
    fun startPreQuestionTimer(countDownTime: Int) {
        mPreQuestionBroadcastTimer = object : CountDownTimer(countDownTime.toLong(), 500) {
            override fun onTick(millisUntilFinished: Long) {
                val secondsUntilFinished: Int = (millisUntilFinished / 1000).toInt()
                preQuestionCountdown.postValue(secondsUntilFinished)
            }

            override fun onFinish() {
                preQuestionCountdown.postValue(-1)
            }
        }
        mPreQuestionBroadcastTimer?.start()
    }

    /**
     * Same scheme as startPreQuestionTimer but with a Long duration and Long values, again ending
     * with -1.
     */
    fun startQuestionTimer(countDownTime: Long) {
        mQuestionBroadcastTimer = object : CountDownTimer(countDownTime, 500) {
            override fun onTick(millisUntilFinished: Long) {
                val secondsUntilFinished: Long = millisUntilFinished / 1000
                questionCountdown.postValue(secondsUntilFinished)
            }

            override fun onFinish() {
                questionCountdown.postValue(-1)
            }
        }
        mQuestionBroadcastTimer?.start()
    }

    /**
     * The endpoint key depends on QuizConstants.QUIZ_TYPE: "course", "tabquiz" and "reward" use
     * "save_quiz_answer", and every other type uses "key_quiz_submit_answer". The quiz id, type
     * and reward id come from QuizConstants, not from the arguments.
     */
    fun submitAnswer(questionId: Int, answerId: Int, second: String) {
        val endpoint = if (QuizConstants.QUIZ_TYPE == "course" || QuizConstants.QUIZ_TYPE == "tabquiz" || QuizConstants.QUIZ_TYPE == "reward") {
            CommonMethods.getPlayEndpoint(getApplication(), "save_quiz_answer")!!
        } else {
            CommonMethods.getPlayEndpoint(getApplication(), "key_quiz_submit_answer")
        }
        val mHashMap: MutableMap<String, Any?> = NetworkManager.getInstance().requestQueryMap!!
        mHashMap["quizId"] = QuizConstants.QUIZ_ID
        mHashMap["questionId"] = questionId
        mHashMap["answer"] = answerId
        mHashMap["ansSubmitTime"] = second
        mHashMap["quizType"] = QuizConstants.QUIZ_TYPE
        mHashMap["rewardId"] = QuizConstants.REWARD_ID
        NetworkManager.getInstance().request(getApplication(), endpoint, mHashMap, REQUEST.QUIZ_SUBMIT_ANSWER, object : NetworkManager.RequestCallback {
            override fun onSuccess(request: REQUEST, baseModel: Response<*>?) {
                val response = baseModel?.body() as QuizSubmitAnswerResponse
                // 2 = success
                networkState.postValue(2)
                // onTapData is posted only when the response carries one, so it keeps its previous
                // value otherwise.
                if (response.data?.onTap != null) {
                    onTapData.postValue(response.data?.onTap)
                }
            }

            override fun onFailure(request: REQUEST, baseModel: Response<*>?) {
                Log.d("GALRIDEX_QUIZ", "submitAnswer: failure")
                // 1 = failure
                networkState.postValue(1)
            }
        })
    }

    /**
     * Only logs the server message or a failure; no LiveData changes, so the screen gets no signal
     * about the hint request.
     */
    fun useHint(questionId: Int) {
        val endpoint = CommonMethods.getPlayEndpoint(getApplication(), "key_quiz_use_hint")
        val mHashMap: MutableMap<String, Any> = NetworkManager.getInstance().requestQueryMap!!
        mHashMap["quizId"] = QuizConstants.QUIZ_ID
        mHashMap["questionId"] = questionId
        mHashMap["quizType"] = QuizConstants.QUIZ_TYPE
        NetworkManager.getInstance().request(getApplication(), endpoint, mHashMap, REQUEST.QUIZ_HINT_USED, object : NetworkManager.RequestCallback {
            override fun onSuccess(request: REQUEST, baseModel: Response<*>?) {
                val response = baseModel?.body() as BaseResponse
                Log.d("GALRIDEX_QUIZ", "useHint: ${response.data?.message}")
            }

            override fun onFailure(request: REQUEST, baseModel: Response<*>?) {
                Log.d("GALRIDEX_QUIZ", "useHint: failure")
            }
        })
    }

    /**
     * The pool is built only when null, so a repeated ON_CREATE reuses it, and at most three
     * streams play at once. load() is asynchronous: the listener logs status 0 as success, and
     * playing a sample before it finishes loading gives stream id 0.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun prepareSounds() {
        CommonMethods.printLog("d", "SOUND_POOL", "init started")
        if (mSoundPool == null) {
            mSoundPool = SoundPool.Builder().setMaxStreams(3)
                    .build()
        }
        mSoundPool?.setOnLoadCompleteListener { soundPool, sampleId, status ->
            CommonMethods.printLog("d", "SOUND_POOL", "loaded : $sampleId -> ${status == 0}")
        }
        soundIdMap[0] = mSoundPool?.load(getApplication(), R.raw.bg_countdown, 1)!!
        soundIdMap[1] = mSoundPool?.load(getApplication(), R.raw.bg_eliminated, 1)!!
        soundIdMap[2] = mSoundPool?.load(getApplication(), R.raw.bg_winnner, 1)!!
        soundIdMap[3] = mSoundPool?.load(getApplication(), R.raw.correct_answer, 1)!!
        soundIdMap[4] = mSoundPool?.load(getApplication(), R.raw.wrong_answer, 1)!!
        soundIdMap[5] = mSoundPool?.load(getApplication(), R.raw.coins_chime, 1)!!
        soundIdMap[6] = mSoundPool?.load(getApplication(), R.raw.life_used, 1)!!
    }

    /**
     * Listens for phone state broadcasts so PhoneCallReceiver can pause audio during a call;
     * unregisterReceivers undoes this on ON_STOP.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun registerReceivers() {
        val callWatchDog = IntentFilter().apply {
            addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        }
        mCallStateReceiver = PhoneCallReceiver()
        getApplication<Application>().registerReceiver(mCallStateReceiver!!, callWatchDog)
    }

    fun playAudio(sound: Int, loop: Boolean) {
        playAudio(sound, 1.0f, loop)
    }

    /**
     * A sound index missing from soundIdMap makes the !! throw, which the catch only logs.
     * Priority is 1 and rate 1.0 is normal speed. A stream id of 0 means play failed, so it is not
     * stored and the sound's previous stream id stays in streamIdMap.
     */
    fun playAudio(sound: Int, rate: Float, loop: Boolean) {
        try {
            val soundId = soundIdMap[sound]!!
            // the countdown sound loops until stopped
            val loopCount = if (sound == 0) -1 else 0
            val streamId = mSoundPool?.play(soundId, 1f, 1f, 1, loopCount, rate)
            if (isBackground) {
                mSoundPool?.autoPause()
            }
            CommonMethods.printLog("d", "SOUND_POOL", "play : ${getSoundName(sound)} -> $soundId($streamId)")

            if (streamId != null && streamId != 0) {
                streamIdMap[sound] = streamId
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Stops only the stream last recorded for this sound; if none was recorded nothing is stopped,
     * but the attempt is still logged.
     */
    fun stopAudio(sound: Int) {
        try {
            val streamId = getStream(sound)
            if (streamId != null) {
                mSoundPool?.stop(streamId)
            }
            CommonMethods.printLog("d", "SOUND_POOL", "stop : ${getSoundName(sound)} -> $streamId")
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    fun getStream(sound: Int): Int? {
        return streamIdMap[sound]
    }

    /**
     * Also called by PhoneCallReceiver when the phone rings.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun pauseSounds() {
        isBackground = true
        mSoundPool?.autoPause()
    }

    /**
     * Public, and also called by PhoneCallReceiver when the call state returns to idle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resumeSounds() {
        isBackground = false
        mSoundPool?.autoResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun unregisterReceivers() {
        if (mCallStateReceiver != null) {
            getApplication<Application>().unregisterReceiver(mCallStateReceiver!!)
        }
    }

    /**
     * Nulling the field lets a later prepareSounds build a fresh pool and reload every sample into
     * soundIdMap.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun releaseSoundPool() {
        mSoundPool?.release()
        mSoundPool = null
    }

    /**
     * Cancelling a CountDownTimer skips its onFinish, so a disposed timer never posts -1.
     */
    fun disposeBroadcastTimers() {
        if (mPreQuestionBroadcastTimer != null) {
            mPreQuestionBroadcastTimer?.cancel()
        }
        if (mQuestionBroadcastTimer != null) {
            mQuestionBroadcastTimer?.cancel()
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposeBroadcastTimers()
    }

    /**
     * Gives log names for the indices used by soundIdMap and streamIdMap; any other index maps to
     * an empty string.
     */
    fun getSoundName(sound: Int): String {
        return when (sound) {
            0 -> "COUNTDOWN"
            1 -> "ELIMINATED"
            2 -> "WINNER"
            3 -> "CORRECT"
            4 -> "WRONG"
            5 -> "COINS"
            6 -> "LIFE"
            else -> ""
        }
    }

    /**
     * Inner class so it can reach the view model's pause and resume methods. An off-hook state
     * matches neither branch, so sounds paused by ringing stay paused until the call ends and the
     * state is idle.
     */
    inner class PhoneCallReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra(TelephonyManager.EXTRA_STATE)) {
                val state = intent.getStringExtra(TelephonyManager.EXTRA_STATE)
                if (state == TelephonyManager.EXTRA_STATE_RINGING) {
                    //pause sound
                    pauseSounds()
                } else if (state == TelephonyManager.EXTRA_STATE_IDLE) {
                    //resume sound
                    resumeSounds()
                }
            }
        }
    }


}
