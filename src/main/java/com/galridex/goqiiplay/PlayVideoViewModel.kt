/*
 * Runs the client side of a live quiz over PubNub, turning channel messages into LiveData values
 * that the screen observes. connect() must run first: it builds the client, estimates the server
 * clock, registers the listener and history callbacks, subscribes, then loads the last game and
 * private state. Incoming questions and answers are cached in currentQuestion and currentAnswer
 * and released by two Rx timers, each delayed by displayDelay minus the measured message latency.
 * When a timer fires with nothing newer cached, it pulls the newest message from that channel's
 * history instead. The listener, history callbacks and timers all read and write the same counters
 * and cached items.
 */
package com.galridex.goqiiplay

import android.app.Application
import android.os.SystemClock
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.galridex.analytics.Analytics
import com.galridex.constants.AppPrefs
import com.galridex.constants.AppUtils
import com.galridex.goqiiplay.quiz.QuizConfig
import com.galridex.goqiiplay.quiz.model.Answer
import com.galridex.goqiiplay.quiz.model.GameState
import com.galridex.goqiiplay.quiz.model.PrivateState
import com.galridex.goqiiplay.quiz.model.Question
import com.galridex.models.ProfileData
import com.galridex.utils.Clock
import com.galridex.utils.DebugLogger
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.enums.PNLogVerbosity
import com.pubnub.api.enums.PNOperationType
import com.pubnub.api.enums.PNReconnectionPolicy
import com.pubnub.api.enums.PNStatusCategory
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.PNTimeResult
import com.pubnub.api.models.consumer.history.PNHistoryResult
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlin.math.abs

/**
 * Also registered as a LifecycleObserver, though no lifecycle-annotated methods are declared here;
 * teardown happens through onCleared and destroy.
 */
class PlayVideoViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {
    /**
     * Estimated server clock in milliseconds, set once by syncServerTime and moved forward by
     * advanceServerTime.
     */
    private val serverTime: Calendar = Calendar.getInstance()
    /**
     * Monotonic timestamp of the last serverTime update; advanceServerTime adds the time passed
     * since this moment.
     */
    private var syncElapsedTime: Long = SystemClock.elapsedRealtime()
    /**
     * Stays false until the time request succeeds, and while false every message is treated as
     * having zero latency.
     */
    private var serverTimeSynced: Boolean = false
    private var pubNub: PubNub? = null
    private var subscribeCallback: SubscribeCallback? = null
    /**
     * The history callbacks are built in initCallbacks and stay null until it runs.
     */
    private var gameStateCallback: PNCallback<PNHistoryResult>? = null
    private var privateStateCallback: PNCallback<PNHistoryResult>? = null
    private var questionHistoryCallback: PNCallback<PNHistoryResult>? = null
    private var answerHistoryCallback: PNCallback<PNHistoryResult>? = null
    /**
     * At most one pending timer of each kind exists, because each schedule call disposes the
     * previous one before creating a new one.
     */
    private var questionTimer: Disposable? = null
    private var answerTimer: Disposable? = null

    /**
     * The newest accepted question and answer, used both as the baseline for the outdated checks
     * and as what the timers publish.
     */
    private var currentQuestion: Question? = null
    private var currentAnswer: Answer? = null

    /**
     * Number from the latest accepted question or answer; it is reported to analytics with each
     * private state.
     */
    private var questionNo: Int = 0
    private var lastQuestionNo: Int = 0
    /**
     * Compared with questionCount to decide whether another question timer is needed after an
     * answer.
     */
    private var lastAnswerNo: Int = 0
    /**
     * Set only when a quiz_status message with state 6 arrives, and nothing in this class sets it
     * back to false; it blocks new question timers but not answer timers.
     */
    private var timerSuspended: Boolean = false
    private val gson = Gson()

    /**
     * The outputs are set with postValue, so they can be written from PubNub callback threads.
     */
    val currentNumber = MutableLiveData<Int>()
    val privateState = MutableLiveData<PrivateState>()
    val question = MutableLiveData<Question>()
    val answer = MutableLiveData<Answer>()


    /**
     * A new PubNub client is built on every call. The listener is registered before subscribing,
     * so messages arriving right after the subscribe are not missed.
     */
    fun connect() {
        pubNub = PubNub(PNConfiguration().apply {
            setSubscribeKey("YOUR_PUBNUB_SUBSCRIBE_KEY")
            setPublishKey("YOUR_PUBNUB_PUBLISH_KEY")
            setReconnectionPolicy(PNReconnectionPolicy.LINEAR)
            setOrigin("quiz-origin.example")
            setSecure(true)
            // The same user id is used in the private channel name, so one client sees only its
            // own private state.
            setUuid(ProfileData.getUserId(getApplication<Application>()))
            setLogVerbosity(PNLogVerbosity.BODY)
        })

        // The time request is asynchronous, so messages that arrive before its reply are measured
        // with zero latency.
        syncServerTime()
        initCallbacks()
        subscribe()
        fetchGameStateHistory()
    }

    // region SETUP
    private fun syncServerTime() {
        // get pubnub server time for local-server sync
        try {
            // Taken before the request so the full round trip can be measured.
            val startElapsed = SystemClock.elapsedRealtime()
            pubNub?.time()
                    ?.async(object : PNCallback<PNTimeResult>() {
                        override fun onResponse(result: PNTimeResult?, status: PNStatus?) {
                            if (status?.isError == false && result != null) {
                                // compensate for roundtrip delay
                                val elapsed = SystemClock.elapsedRealtime() - startElapsed
                                // PubNub timetokens count 100-nanosecond units, so dividing by
                                // 10000 gives milliseconds. Half the round trip is subtracted on
                                // the assumption that both legs take the same time: a 200 ms round
                                // trip moves the estimate back by 100 ms.
                                val time = result.timetoken / 10000 - elapsed / 2
                                serverTime.timeInMillis = time
                                // Resets the base, so later advances count from the moment the
                                // estimate was set.
                                syncElapsedTime = SystemClock.elapsedRealtime()
                                serverTimeSynced = true
                                Log.d("PLAY_QUIZ", "Synced PubNub server time : ${Clock.format(time, "HH:mm:ss.SSS")}")
                            }
                        }
                    })
        } catch (ex: Exception) {
            // Failures are only logged, which leaves serverTimeSynced false and the latency at
            // zero.
            AppUtils.logException(ex)
        }
    }

    private fun initCallbacks() {
        subscribeCallback = object : SubscribeCallback() {
            override fun status(pubnub: PubNub?, status: PNStatus?) {
                // Only subscribe, unsubscribe and history operations are logged; other operation
                // types skip straight to the reconnect check.
                when (status?.operation) {
                    PNOperationType.PNSubscribeOperation,
                    PNOperationType.PNUnsubscribeOperation,
                    PNOperationType.PNHistoryOperation -> {
                        // A null category returns from the whole status method, which skips the
                        // reconnect check below as well.
                        when (status.category ?: return) {
                            PNStatusCategory.PNReconnectedCategory -> sendLog("PNReconnectedCategory : ${status.errorData.information}", formatMessageTime(0, null))
                            PNStatusCategory.PNDisconnectedCategory -> sendLog("PNDisconnectedCategory : ${status.errorData.information}", formatMessageTime(0, null))
                            PNStatusCategory.PNUnexpectedDisconnectCategory -> sendLog("PNUnexpectedDisconnectCategory : ${status.errorData.information}", formatMessageTime(0, null))
                            PNStatusCategory.PNAccessDeniedCategory -> sendLog("PNAccessDeniedCategory : ${status.errorData.information}", formatMessageTime(0, null))
                            PNStatusCategory.PNBadRequestCategory -> sendLog("PNBadRequestCategory : ${status.errorData.information}", formatMessageTime(0, null))
                            PNStatusCategory.PNCancelledCategory -> sendLog("PNCancelledCategory : ${status.errorData.information}", formatMessageTime(0, null))
                            PNStatusCategory.PNMalformedResponseCategory -> sendLog("PNMalformedResponseCategory : ${status.errorData.information}", formatMessageTime(0, null))
                            PNStatusCategory.PNTimeoutCategory -> sendLog("PNTimeoutCategory : ${status.errorData.information}", formatMessageTime(0, null))
                            PNStatusCategory.PNUnknownCategory -> sendLog("PNUnknownCategory : ${status.errorData.information}", formatMessageTime(0, null))
                            PNStatusCategory.PNNetworkIssuesCategory -> sendLog("PNNetworkIssuesCategory : ${status.errorData.information}", formatMessageTime(0, null))
                            PNStatusCategory.PNDecryptionErrorCategory -> sendLog("PNDecryptionErrorCategory : ${status.errorData.information}", formatMessageTime(0, null))
                            PNStatusCategory.PNReconnectionAttemptsExhausted -> sendLog("PNReconnectionAttemptsExhausted : ${status.errorData.information}", formatMessageTime(0, null))
                            PNStatusCategory.PNTLSConnectionFailedCategory -> sendLog("PNTLSConnectionFailedCategory : ${status.errorData.information}", formatMessageTime(0, null))
                            PNStatusCategory.PNRequestMessageCountExceededCategory -> sendLog("PNRequestMessageCountExceededCategory : ${status.errorData.information}", formatMessageTime(0, null))
                            PNStatusCategory.PNMalformedFilterExpressionCategory -> sendLog("PNMalformedFilterExpressionCategory : ${status.errorData.information}", formatMessageTime(0, null))
                            PNStatusCategory.PNTLSUntrustedCertificateCategory -> sendLog("PNTLSUntrustedCertificateCategory : ${status.errorData.information}", formatMessageTime(0, null))
                            else -> {
                            }
                        }
                    }
                    else -> {
                    }
                }

                // reconnect on timeout or network loss
                when (status?.category) {
                    // These three categories trigger a reconnect whatever the operation type, in
                    // addition to the linear policy set in connect.
                    PNStatusCategory.PNTimeoutCategory,
                    PNStatusCategory.PNUnexpectedDisconnectCategory,
                    PNStatusCategory.PNNetworkIssuesCategory -> pubnub?.reconnect()
                    else -> {
                    }
                }
            }

            override fun message(pubnub: PubNub?, result: PNMessageResult?) {
                // The clock is brought forward first, so the latency below is measured against the
                // current moment.
                advanceServerTime()
                val message = result?.message?.asJsonObject
                val timetoken = result?.timetoken ?: return
                // Message publish time in milliseconds.
                val timeOffset = timetoken / 10000
                // The gap between publish time and the estimated server now. abs keeps it
                // non-negative when the estimate lags. For example, an estimate of 10:00:00.300
                // and a message at 10:00:00.100 give 200 ms.
                val serverElapsed = if (serverTimeSynced) abs(timeOffset - serverTime.timeInMillis) else 0L
                Log.d("PLAY_QUIZ", "message -> $serverElapsed :: $message")

                val channel = result.channel
                when (channel) {
                    "question_post_${QuizConfig.instance.quizId}" -> {
                        // received question, cache till delay
                        val q = gson.fromJson(message, Question::class.java)
                        // Questions with null text, or those already passed by the cached question
                        // or answer, are dropped without rescheduling.
                        if (q?.question != null && !isQuestionOutdated(q)) {
                            questionNo = q.qtnNo
                            lastQuestionNo = q.qtnNo
                            currentQuestion = q
                            // show the question after the display delay, less the message latency
                            val wait = QuizConfig.instance.displayDelay - serverElapsed
                            // Example: displayDelay 3000 and latency 200 give a 2800 ms wait. A
                            // larger latency can make the wait negative, so the timer fires at
                            // once.
                            scheduleQuestionTimer(wait)
                            // Backstop answer timer. With questionTimeTotal 10000 it fires at 2800
                            // + 7000 + 2000 = 11800 ms. An answer message arriving earlier
                            // replaces it.
                            scheduleAnswerTimer(wait + (QuizConfig.instance.questionTimeTotal - QuizConfig.instance.displayDelay + 2000))
                            // log time info
                            sendLog("message ->\n${gson.toJson(message)}", formatMessageTime(0, result))
                        }
                    }
                    // answer received
                    "answer_post_${QuizConfig.instance.quizId}" -> {
                        // Accepted only when the answer is present and newer than the cached
                        // answer.
                        val a = gson.fromJson(message, Answer::class.java)
                        if (a?.answer != null && !isAnswerOutdated(a)) {
                            questionNo = a.ansNo
                            lastAnswerNo = a.ansNo
                            currentAnswer = a
                            val wait = QuizConfig.instance.displayDelay - serverElapsed
                            // Replaces the backstop answer timer set when the question arrived.
                            scheduleAnswerTimer(wait)
                            // schedule the next question
                            if (QuizConfig.instance.questionCount != lastAnswerNo) {
                                // Backstop for the next question, using answerTimeTotal with the
                                // same 2000 ms margin. A question message that arrives first
                                // replaces it.
                                val resolveWait: Long = (wait + (QuizConfig.instance.answerTimeTotal - QuizConfig.instance.displayDelay + 2000))
                                scheduleQuestionTimer(resolveWait)
                            }// log time info
                            sendLog("message ->\n${gson.toJson(message)}", formatMessageTime(0, result))
                        }
                    }

                    "private_${QuizConfig.instance.quizId}_${ProfileData.getUserId(getApplication<Application>())}" -> {
                        // player's own state
                        val state = gson.fromJson(message, PrivateState::class.java)
                        // Marks the state as live so observers can tell it apart from the history
                        // snapshot.
                        state.setFromHistory(false)
                        privateState.postValue(state)
                        // log time info
                        sendLog("message ->\n${gson.toJson(message)}", formatMessageTime(0, result))

                        try {
                            // Analytics failures are caught, so they cannot stop the private-state
                            // update that was already posted.
                            Analytics.logEvent(getApplication<Application>(), "QuizAnswerStatus", Analytics.buildParams(AppPrefs.getString(getApplication<Application>(), "app_start_from"), QuizConfig.instance.quizId, questionNo, state.life, state.eliminated, state.reason))
                        } catch (ex: Exception) {
                            AppUtils.logException(ex)
                        }
                    }

                    "quiz_status_${QuizConfig.instance.quizId}" -> {
                        // game state 6 stops scheduling further questions
                        val state = gson.fromJson(message, GameState::class.java)
                        // Other state values on this channel are ignored by the live listener.
                        if (state?.state != null && state.state == 6) {
                            currentNumber.postValue(state.state)
                            timerSuspended = true
                        }
                    }
                }
            }

            // Presence events are received but not used.
            override fun presence(pubnub: PubNub?, presence: PNPresenceEventResult?) {}
        }

        // Handles the count(1) history request for the status channel. Unlike the live listener,
        // it posts whatever state value it finds.
        gameStateCallback = object : PNCallback<PNHistoryResult>() {
            override fun onResponse(result: PNHistoryResult?, status: PNStatus?) {
                // initial state received
                if (status?.isError == false && result?.messages?.isNotEmpty() == true) {
                    // Only the first entry is read; an empty or failed result posts nothing.
                    result.messages[0].entry.asJsonObject.let {
                        val json = gson.toJson(it)
                        Log.d("PLAY_QUIZ", "history -> game: $json")
                        val state = gson.fromJson(it, GameState::class.java)
                        currentNumber.postValue(state.state)
                        // log time info
                        sendLog("history ->\n$json", formatMessageTime(0, null))
                    }
                } else {
                    Log.d("PLAY_QUIZ", "history -> game: error")
                }
            }
        }

        // Same single-entry pattern as the game state callback, applied to the player's private
        // channel.
        privateStateCallback = object : PNCallback<PNHistoryResult>() {
            override fun onResponse(result: PNHistoryResult?, status: PNStatus?) {
                // initial lives received
                if (status?.isError == false && result?.messages?.isNotEmpty() == true) {
                    result.messages[0].entry.asJsonObject.let {
                        val json = gson.toJson(it)
                        Log.d("PLAY_QUIZ", "history -> private: $json")
                        val state = gson.fromJson(it, PrivateState::class.java)
                        // Flags the state as coming from history rather than from the live
                        // listener.
                        state.setFromHistory(true)
                        privateState.postValue(state)
                        // log time info
                        sendLog("history ->\n$json", formatMessageTime(0, null))

                    }
                } else {
                    Log.d("PLAY_QUIZ", "history -> private: error")
                }
            }
        }

        // Called when the question timer fires with no newer question cached, so the question's
        // original display time has already passed.
        questionHistoryCallback = object : PNCallback<PNHistoryResult>() {
            override fun onResponse(result: PNHistoryResult?, status: PNStatus?) {
                // question received without timing info
                if (status?.isError == false && result?.messages?.isNotEmpty() == true) {
                    result.messages[0].entry.asJsonObject.let {
                        val json = gson.toJson(it)
                        Log.d("PLAY_QUIZ", "history -> question: $json")
                        val q = gson.fromJson(it, Question::class.java)
                        // make current
                        if (!isQuestionOutdated(q)) {
                            questionNo = q.qtnNo
                            lastQuestionNo = q.qtnNo
                            currentQuestion = q

                            // show the question now and schedule its answer
                            q.setFromHistory(true)
                            // Posted at once, because its display delay has already elapsed.
                            question.postValue(q)
                            // No latency is known here, so a fixed wait is used with a 1000 ms
                            // margin. For example, 10000 − 3000 + 1000 gives 8000 ms.
                            scheduleAnswerTimer((QuizConfig.instance.questionTimeTotal - QuizConfig.instance.displayDelay + 1000).toLong())
                            // log time info
                            sendLog("history ->\n$json", formatMessageTime(0, null))
                            try {
                                Analytics.logEvent(getApplication<Application>(), "FeatureIssue", Analytics.buildFeatureParams("quiz", "pubnub", "pass-question-history"))
                            } catch (ex: Exception) {
                                AppUtils.logException(ex)
                            }
                        }
                    }
                } else {
                    // Both failure and empty history are reported as the same analytics issue.
                    Log.d("PLAY_QUIZ", "history -> question: error")
                    try {
                        Analytics.logEvent(getApplication<Application>(), "FeatureIssue", Analytics.buildFeatureParams("quiz", "pubnub", "fail-question-history"))
                    } catch (ex: Exception) {
                        AppUtils.logException(ex)
                    }
                }
            }
        }

        // Called when the answer timer fires with no newer answer cached.
        answerHistoryCallback = object : PNCallback<PNHistoryResult>() {
            override fun onResponse(result: PNHistoryResult?, status: PNStatus?) {
                // answer received without timing info
                if (status?.isError == false && result?.messages?.isNotEmpty() == true) {
                    result.messages[0].entry.asJsonObject.let {
                        val json = gson.toJson(it)
                        Log.d("PLAY_QUIZ", "history -> answer: $json")
                        val a = gson.fromJson(it, Answer::class.java)
                        // An outdated entry leaves the state unchanged and schedules no question
                        // timer.
                        if (!isAnswerOutdated(a)) {
                            questionNo = a.ansNo
                            lastAnswerNo = a.ansNo
                            a.setFromHistory(true)
                            currentAnswer = a
                            // show the answer now
                            answer.postValue(a)
                            // schedule the next question
                            if (QuizConfig.instance.questionCount != lastAnswerNo) {
                                // Uses the same fixed-wait form as the question history callback,
                                // based on answerTimeTotal.
                                scheduleQuestionTimer((QuizConfig.instance.answerTimeTotal - QuizConfig.instance.displayDelay + 1000).toLong())

                            }
                            // log time info
                            sendLog("history ->\n$json", formatMessageTime(0, null))
                            try {
                                Analytics.logEvent(getApplication<Application>(), "FeatureIssue", Analytics.buildFeatureParams("quiz", "pubnub", "pass-answer-history"))
                            } catch (ex: Exception) {
                                AppUtils.logException(ex)
                            }
                        }
                    }
                } else {
                    Log.d("PLAY_QUIZ", "history -> answer: error")
                    try {
                        Analytics.logEvent(getApplication<Application>(), "FeatureIssue", Analytics.buildFeatureParams("quiz", "pubnub", "fail-answer-history"))
                    } catch (ex: Exception) {
                        AppUtils.logException(ex)
                    }
                }
            }
        }

        // Attached here so it is in place before connect calls subscribe.
        pubNub?.addListener(subscribeCallback)
    }
    // endregion

    // region QUIZ_CHANNEL
    fun subscribe() {
        // subscribe to channels
        Log.d("PLAY_QUIZ_DEBUG", "subscribing to channels")
        // These names must match the branches in the message listener exactly, or messages are
        // silently ignored.
        pubNub?.subscribe()?.channels(listOf("question_post_${QuizConfig.instance.quizId}",
                "answer_post_${QuizConfig.instance.quizId}", "quiz_status_${QuizConfig.instance.quizId}", "private_${QuizConfig.instance.quizId}_" +
                ProfileData.getUserId(getApplication<Application>())))?.execute()
    }

    fun unsubscribe() {
        // unsubscribe from channels
        Log.d("PLAY_QUIZ_DEBUG", "unsubscribing from all channels")
        // Leaves the client and its listener in place, so subscribe can be called again later.
        pubNub?.unsubscribeAll()
    }

    /**
     * Fires two independent asynchronous requests, so the game state and private state callbacks
     * may arrive in either order.
     */
    fun fetchGameStateHistory() {
        // fetch previous messages
        Log.d("PLAY_QUIZ_DEBUG", "getting channel history")
        // get last game state
        pubNub?.history()
                ?.channel("quiz_status_${QuizConfig.instance.quizId}")
                ?.count(1)
                ?.async(gameStateCallback)

        // then fetch the player's private state
        fetchPrivateHistory()
    }

    /**
     * Reads the single newest private-state entry for this user.
     */
    private fun fetchPrivateHistory() {
        pubNub?.history()
                ?.channel("private_${QuizConfig.instance.quizId}_" + ProfileData.getUserId(getApplication<Application>()))
                ?.count(1)
                ?.async(privateStateCallback)
    }

    /**
     * Starts the first question timer at displayDelay. If no question has arrived by then, the
     * timer falls back to history.
     */
    fun startQuiz() {
        advanceServerTime()
        scheduleQuestionTimer(QuizConfig.instance.displayDelay.toLong())
    }

    /**
     * Replaces any pending question timer. While timerSuspended is set, the old timer is still
     * disposed but no new one is created.
     */
    private fun scheduleQuestionTimer(delay: Long) {
        Log.d("PLAY_QUIZ", "Setting question timer @ ${Clock.format(System.currentTimeMillis() + delay, "HH:mm:ss.SSS")}")
        // make sure previous (if any) timer has been disposed
        if(!( questionTimer == null || questionTimer?.isDisposed == null )) {
            questionTimer?.takeIf { !it.isDisposed }?.dispose()
        }
        if (!timerSuspended) {
            // schedule new timer for given delay from server
            questionTimer = Completable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(object : Action {
                        override fun run() {
                            // Publishes only when the cached question number is higher than the
                            // one shown. Otherwise, for example when the backstop fires after an
                            // answer and the next question never arrived, it asks history for the
                            // newest question.
                            if (currentQuestion != null && (question.value == null || currentQuestion!!.qtnNo > question.value!!.qtnNo)) {
                                Log.d("PLAY_QUIZ", "Displaying question ${currentQuestion?.qtnNo ?: "null"}")
                                question.postValue(currentQuestion)
                            } else {
                                Log.d("PLAY_QUIZ", "Fetching question")
                                // fetch latest question since we did not receive in time
                                pubNub?.history()
                                        ?.channel("question_post_${QuizConfig.instance.quizId}")
                                        ?.count(1)
                                        ?.async(questionHistoryCallback)
                            }
                        }
                    })
                    .subscribe()
        }
    }

    /**
     * Same replace-and-schedule pattern as scheduleQuestionTimer, but timerSuspended does not
     * block it.
     */
    private fun scheduleAnswerTimer(delay: Long) {
        Log.d("PLAY_QUIZ", "Setting answer timer @ ${Clock.format(System.currentTimeMillis() + delay, "HH:mm:ss.SSS")}")
        // make sure previous (if any) timer has been disposed
        if(!( answerTimer == null || answerTimer?.isDisposed == null )) {
            answerTimer?.takeIf { !it.isDisposed }?.dispose()
        }
        // schedule new timer for given delay from server
        answerTimer = Completable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(object : Action {
                    override fun run() {
                        // Publishes when the cached answer number is higher than the shown one;
                        // otherwise it asks history for the newest answer.
                        if (currentAnswer != null && (answer.value == null || currentAnswer!!.ansNo > answer.value!!.ansNo)) {
                            Log.d("PLAY_QUIZ", "Displaying answer ${currentAnswer?.ansNo ?: "null"}")
                            answer.postValue(currentAnswer)
                        } else {
                            Log.d("PLAY_QUIZ", "Fetching answer")
                            // fetch latest answer since we did not receive in time
                            pubNub?.history()
                                    ?.channel("answer_post_${QuizConfig.instance.quizId}")
                                    ?.count(1)
                                    ?.async(answerHistoryCallback)
                        }
                    }
                })
                .subscribe()
    }
    // endregion

    // region INTERNAL
    private fun advanceServerTime() {
        // Example: serverTime 10:00:00.000 with 1500 ms since the last sync gives 10:00:01.500.
        val elapsed = SystemClock.elapsedRealtime() - syncElapsedTime
        serverTime.timeInMillis += elapsed
        syncElapsedTime = SystemClock.elapsedRealtime()
    }

    /**
     * A null question counts as number 0. Example: with cached answer 3, question 3 is outdated.
     * Question 4 then faces the cached-question check, where cached question 3 ≥ 4 is false, so it
     * is accepted.
     */
    private fun isQuestionOutdated(q: Question?): Boolean {
        // check if this question has already been answered
        if (currentAnswer != null && currentAnswer!!.ansNo >= (q?.qtnNo ?: 0)) return true
        // check if this question is newer than already set
        if (currentQuestion == null) return false
        Log.d("PLAY_QUIZ", "${currentQuestion?.qtnNo ?: "null"} -> ${q?.qtnNo ?: "null"}")
        return currentQuestion!!.qtnNo >= (q?.qtnNo ?: 0)
    }

    /**
     * With no cached answer every answer is accepted; otherwise only a strictly higher number
     * passes.
     */
    private fun isAnswerOutdated(a: Answer?): Boolean {
        if (currentAnswer == null) return false
        Log.d("PLAY_QUIZ", "${currentAnswer!!.ansNo} -> ${a?.ansNo ?: "null"}")
        return currentAnswer!!.ansNo >= (a?.ansNo ?: 0)
    }

    /**
     * Writes a block with the quiz id, the device wall-clock date, the time text and the data.
     */
    private fun sendLog(log: String, time: String) {
        val date = Clock.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS")
        DebugLogger.log(getApplication<Application>(), "Quiz-${QuizConfig.instance.quizId}\nDate: $date\nTime: $time\nData: $log")
    }

    /**
     * Returns the empty string when the message is null, which covers every call except those from
     * the live message handler. Formatting errors are swallowed and also give the empty string.
     */
    private fun formatMessageTime(offset: Long, message: PNMessageResult?): String {
        var time = ""
        try {
            time = "msg time: " + Clock.format((message?.timetoken ?: return time) / 10000, "HH:mm:ss.SSS") + " "
        } catch (ignore: Exception) {
        }

        return time
    }
    // endregion

    override fun onCleared() {
        // Only the timers are cancelled here; the PubNub client is closed through destroy.
        super.onCleared()
        cancelTimers()
    }

    /**
     * Disposal stops pending timers from publishing into LiveData or starting history requests
     * after the ViewModel is cleared.
     */
    private fun cancelTimers() {
        if (!(questionTimer == null || questionTimer?.isDisposed == null)) {
            questionTimer?.takeIf { !it.isDisposed }?.dispose()
        }
        if (!(answerTimer == null || answerTimer?.isDisposed == null)) {
            answerTimer?.takeIf { !it.isDisposed }?.dispose()
        }
    }

    /**
     * subscribeCallback is set only after connect has run, so calling this before connect does
     * nothing.
     */
    fun destroy() {
        if (subscribeCallback != null) {
            pubNub?.unsubscribeAll()
            pubNub?.destroy()
        }
    }
}
