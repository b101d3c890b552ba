/*
 * Runs a timed quiz by alternating two CountDownTimers: when the answer timer finishes it releases
 * the next answer and starts the question timer, and when the question timer finishes it releases
 * the next question and starts another answer timer. Questions and answers reach observers through
 * questionLiveData and answerLiveData, and phase changes through gameState. startOnlineBroadcaster
 * builds a schedule from the config to join a quiz already under way, or else hands off to
 * startOfflineBroadcaster, which begins at the first question. qtnNo, ansNo and seqNo are counters
 * that both timers read and rewrite, and offlineQuiz must be set by one of the broadcasters before
 * either timer fires.
 */
package com.galridex.goqiiplay

import android.app.Application
import android.os.CountDownTimer
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.galridex.constants.CommonMethods
import com.galridex.goqiiplay.quiz.QuizConstants
import com.galridex.goqiiplay.quiz.model.Answer
import com.galridex.goqiiplay.quiz.model.OfflineQuizConfig
import com.galridex.goqiiplay.quiz.model.Question
import com.galridex.utils.DateTimeUtils
import com.network.NetworkManager
import com.network.REQUEST
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit

class PlayQuizViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {
    private val gameState = MutableLiveData<Any>()
    private val privateState = MutableLiveData<Any>()

    fun getGameState(): MutableLiveData<Any> = gameState

    fun getPrivateState(): MutableLiveData<Any> = privateState

    /**
     * Question released to observers only after its online or offline time has elapsed.
     */
    val question: MutableLiveData<Question>
        get() = questionLiveData
    /**
     * Answer released to observers only after its online or offline time has elapsed.
     */
    val answer: MutableLiveData<Answer>
        get() = answerLiveData
    private val questionLiveData = MutableLiveData<Question>()
    private val answerLiveData = MutableLiveData<Answer>()

    /**
     * Advanced only by syncPubNubServerTime, using monotonic elapsed time rather than the wall
     * clock.
     */
    val pubNubServerTime: Calendar = Calendar.getInstance()

    // Numbers of the current question, answer and broadcast sequence
    var qtnNo = 0
    var ansNo = 0
    var seqNo = 0

    /**
     * When true, startQuestionWaitTimer schedules nothing.
     */
    var quizEnded = false

    /**
     * Monotonic timestamp of the last sync; syncPubNubServerTime adds the time since this value to
     * pubNubServerTime.
     */
    var elapsedTime: Long = SystemClock.elapsedRealtime()

    /**
     * Brings the server time up to date, then waits QUIZ_THRESHOLD_TIME ms before trying to
     * release the pending question.
     */
    fun startPreQuestionTimer() {
        syncPubNubServerTime()
        startQuestionWaitTimer(QuizConstants.QUIZ_THRESHOLD_TIME.toLong())
    }

    private var mQuestionWaitDisposable: Disposable? = null
    /**
     * Pending question that the Rx wait timer may release.
     */
    private var mQuestion: Question? = null
    /**
     * Schedules a one-shot Rx timer that posts mQuestion on the main thread after delayMillis,
     * replacing any wait that is still pending.
     */
    fun startQuestionWaitTimer(delayMillis: Long) {
        Log.d("GALRIDEX_QUIZ", "Setting question timer @ "
                + DateTimeUtils.millisToDateFormat(System.currentTimeMillis() + delayMillis, "HH:mm:ss.SSS"))
        // Disposing the earlier subscription keeps at most one pending release.
        mQuestionWaitDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        if (!quizEnded) {
            mQuestionWaitDisposable = Observable.timer(delayMillis, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete {
                        // Posts nothing if no question is pending or its number is not above the
                        // one already shown; for example, a pending question 3 with question 3
                        // already displayed is dropped.
                        if (mQuestion == null || (question.value != null &&
                                mQuestion?.qtnNo!! <= question.value?.qtnNo!!)) {
                            Log.d("GALRIDEX_QUIZ", "Fetching question")
                            return@doOnComplete
                        }
                        Log.d("GALRIDEX_QUIZ", "Displaying question ${mQuestion?.qtnNo}")
                        questionLiveData.postValue(mQuestion)
                    }.subscribe()
        }
    }

    private var mAnswer: Answer? = null
    private var mAnswerWaitDisposable: Disposable? = null

    fun syncPubNubServerTime() {
        // Example: if elapsedTime was 10,000 and the clock now reads 12,500, server time moves
        // ahead 2,500 ms. Resetting elapsedTime then makes the next call add only the new
        // interval.
        val elapsedTimeMillis = SystemClock.elapsedRealtime() - elapsedTime
        val calendar = this.pubNubServerTime.timeInMillis + elapsedTimeMillis
        this.pubNubServerTime.timeInMillis = calendar
        elapsedTime = SystemClock.elapsedRealtime()
    }

    /**
     * Cancels the Rx wait subscriptions that are still active.
     */
    fun disposeTimerObservables() {
        mQuestionWaitDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        mAnswerWaitDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * Safe-call cancels are no-ops for timers not yet created.
     */
    fun disposeBroadcastTimers() {
        mQuestionBroadcastTimer?.cancel()
        mAnswerBroadcastTimer?.cancel()
    }

    private var offlineQuiz: OfflineQuizConfig? = null
    /**
     * Each answer adds a question event and an answer event at cumulative millisecond offsets.
     * With ansWaitTime 10000, ansShowTime 5000, triviaTime 3000 and qtnWaitTime 2000, the schedule
     * is q-1 at 0, a-1 at 16000, q-2 at 24000 and a-2 at 36000.
     */
    fun startOnlineBroadcaster(offlineQuiz: OfflineQuizConfig) {
        this.offlineQuiz = offlineQuiz
        var maxPoints = 0
        var timeTillNow: Int
        // Offset in ms from quiz start mapped to a "q-N" or "a-N" tag; insertion order keeps
        // iteration in time order.
        val timeOfQuestion = LinkedHashMap<Int, String>()

        val timeOffset = offlineQuiz.timeOffset
        offlineQuiz.answers?.let {
            timeTillNow = 0
            it.forEachIndexed { index, _ ->
                val ansNo = index + 1
                val qtnNo = index + 1
                // Every answer must carry non-null points; their sum becomes MAX_POINTS.
                maxPoints += offlineQuiz.answers?.get(index)?.points!!
                if (index == 0) {
                    timeTillNow += 0
                    timeOfQuestion[timeTillNow] = "q-$qtnNo"
                } else {
                    timeTillNow += (offlineQuiz.ansShowTime!! + offlineQuiz.triviaTime!!)
                    timeOfQuestion[timeTillNow] = "q-$qtnNo"
                }

                if (index == 0) {
                    // The extra 6000 ms matches the first answer timer that
                    // startOfflineBroadcaster starts.
                    timeTillNow += (offlineQuiz.ansWaitTime!! + 6000)
                    timeOfQuestion[timeTillNow] = "a-$ansNo"
                } else {
                    timeTillNow += (offlineQuiz.qtnWaitTime!! + offlineQuiz.ansWaitTime!!)
                    timeOfQuestion[timeTillNow] = "a-$ansNo"
                }
            }
        }
        QuizConstants.MAX_POINTS = maxPoints

        // Joins mid-quiz only for a positive offset; otherwise the quiz starts from question 1.
        if (timeOffset > 0 && timeOfQuestion.isNotEmpty()) {
            val keys = timeOfQuestion.keys.iterator()
            var notSet = true
            // Picks the first event strictly after timeOffset and waits the remainder. If the
            // offset lies beyond the last event, no timer is started.
            while (keys.hasNext() && notSet) {
                val key = keys.next()
                if (key.toLong() > timeOffset) {
                    val x = (timeOfQuestion[key] ?: error("")).split("-")
                    val type = x[0]
                    val no = x[1].toInt()
                    val diffTime = key.toLong() - timeOffset
                    seqNo = no - 1
                    // For q-N, all three counters become N-1, and the question timer then loads
                    // questions[N-1]. Example: an offset of 20000 in the schedule above hits q-2
                    // at 24000, so it waits 4000 ms and shows question 2.
                    if (type == "q") {
                        CommonMethods.printLog("w", "GALRIDEX_QUIZ", "OnlineBroadcaster: missed a${seqNo}" +
                                " -> to display q$no")
                        ansNo = seqNo
                        qtnNo = seqNo
                        setQuestionTimer(diffTime)
                        Log.d("GALRIDEX_QUIZ", "state: STATE_WAITING_QTN on")
                        gameState.postValue(QuizConstants.STATE_WAITING_QTN)
                    } else {
                        CommonMethods.printLog("w", "GALRIDEX_QUIZ", "OnlineBroadcaster: missed q${seqNo}" +
                                " -> to display a$no")
                        // For a-N, ansNo is N-1, so the answer timer reads answers[N-1]. Example:
                        // an offset of 10000 reaches a-1 after 6000 ms.
                        qtnNo = no
                        ansNo = seqNo
                        setAnswerTimer(diffTime)
                        gameState.postValue(4)
                    }
                    notSet = false
                }
            }
        } else {
            CommonMethods.printLog("d", "GALRIDEX_QUIZ", "OnlineBroadcaster: starting on time")
            startOfflineBroadcaster(offlineQuiz)
        }
    }

    fun startOfflineBroadcaster(offlineQuiz: OfflineQuizConfig) {
        this.offlineQuiz = offlineQuiz
        // Needs a non-empty question list whose first entry has a qtnNo; it is posted at once.
        offlineQuiz.questions?.get(0).let {
            seqNo = it?.qtnNo!!
            qtnNo = it.qtnNo!!
            it.fromHistory = false
            mQuestion = it
            questionLiveData.postValue(it)
        }
        setAnswerTimer(offlineQuiz.ansWaitTime!! + 6000L)
    }

    private var mQuestionBroadcastTimer: CountDownTimer? = null
    /**
     * Counts down to the next question, ticking once per second.
     */
    fun setQuestionTimer(params: Long) {
        mQuestionBroadcastTimer = object : CountDownTimer(params, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val millis = millisUntilFinished.toInt()
                Log.d("GALRIDEX_QUIZ", " state: millisUntilFinished $millis")
                // Runs in the tick whose whole-second value is 3, which covers 3000 to 3999 ms
                // left. If the last answer has been shown, it ends the quiz early; otherwise
                // non-practice quizzes move to the waiting-for-question state.
                if ((millis/1000) == 3) {
                    val size = offlineQuiz?.answers?.size
                    var isQuizOver = false
                    if (ansNo == size) {
                        isQuizOver = true
                    }
                    if (isQuizOver) {
                        Log.d("GALRIDEX_QUIZ", "state: STATE_QUIZ_OVER")
                        gameState.postValue(QuizConstants.STATE_QUIZ_OVER)
                        disposeBroadcastTimers()
                    } else {
                        if (QuizConstants.QUIZ_TYPE != "practice") {
                            Log.d("GALRIDEX_QUIZ", "state: STATE_WAITING_QTN")
                            gameState.postValue(QuizConstants.STATE_WAITING_QTN)
                        }
                    }
                }
            }

            override fun onFinish() {
                val oldQN = qtnNo
                val newQN = qtnNo
                val qSize = offlineQuiz?.questions?.size!!

                // The list is 0-based and qtnNo is 1-based, so after question N, index N holds the
                // next question. The quiz ends once qtnNo reaches the list size.
                if (newQN < qSize) {
                    offlineQuiz?.questions?.get(newQN).let {
                        seqNo = it?.qtnNo!!
                        qtnNo = it.qtnNo!!
                        it.fromHistory = false
                        mQuestion = it
                        questionLiveData.postValue(it)
                    }
                    // Matches the qtnWaitTime + ansWaitTime step between question and answer in
                    // the online schedule.
                    val i1 = offlineQuiz?.qtnWaitTime!! + offlineQuiz?.ansWaitTime!!
                    setAnswerTimer(i1.toLong())
                } else {
                    gameState.postValue(QuizConstants.STATE_QUIZ_OVER)
                    disposeBroadcastTimers()
                }
            }
        }
        mQuestionBroadcastTimer?.start()
    }

    private var mAnswerBroadcastTimer: CountDownTimer? = null

    /**
     * When the countdown ends, it publishes the answer at index ansNo and then starts the question
     * timer.
     */
    fun setAnswerTimer(params: Long) {
        mAnswerBroadcastTimer = object : CountDownTimer(params, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {

                if (QuizConstants.QUIZ_TYPE != "practice") {
                    // Non-practice quizzes post state 4 before the answer is released.
                    gameState.postValue(4)
                }
                    val ansIndex = if (ansNo == 0) 0 else ansNo
                    offlineQuiz?.answers?.get(ansIndex).let {
                        seqNo = it?.ansNo!!
                        ansNo = it.ansNo!!
                        it.fromHistory = false
                        mAnswer = it

                        if (QuizConstants.QUIZ_TYPE != "practice") {
                            // Non-practice quizzes hold the answer back for 3000 ms after the
                            // state change; practice quizzes post it at once.
                            val handler = Handler()
                            handler.postDelayed({
                                answerLiveData.postValue(it)
                            }, 3000L)
                        } else {
                            answerLiveData.postValue(it)
                        }
                    }
                // The question timer runs for ansShowTime + triviaTime, which matches the schedule
                // step from an answer to the next question.
                val i1 = offlineQuiz?.ansShowTime!! + offlineQuiz?.triviaTime!!
                setQuestionTimer((i1.toLong()))
            }
        }
        mAnswerBroadcastTimer?.start()
    }

    fun sendQuizQuit(questionNo: Int) {
        // Adds quizId and questionNo to NetworkManager's shared query map, which must be non-null,
        // and sends a QUIZ_QUIT request.
        val url = CommonMethods.getBaseUrl(getApplication()) + "quizcontroler/quit_quiz"
        val mQueryMap = NetworkManager.getInstance().requestQueryMap!!
        mQueryMap.put("quizId", QuizConstants.QUIZ_ID)
        mQueryMap.put("questionNo", questionNo)
        NetworkManager.getInstance().request(getApplication(), url, mQueryMap, REQUEST.QUIZ_QUIT, null)
    }

    /**
     * Stops both kinds of timer so they cannot post to LiveData after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposeTimerObservables()
        disposeBroadcastTimers()
    }

}
