/*
 * Runs the play screen of a timed multiple-choice quiz: it takes questions and answers from the
 * host activity or its launch arguments, counts down before and during each question through
 * view-model observers, submits the chosen option, and then reveals the right option with
 * per-option share bars. After the trivia step, or on the final result call, it decides whether to
 * hand over to a result, winner-list or elimination fragment. Game-wide flags for elimination,
 * hint, life, question number and last choice live in QuizConstants, which this class both reads
 * and writes. Because of that, the order setQuestion → showQuestion → submitAnswer → revealAnswer
 * → showTrivia → showWinnerLoser matters. Delayed handler posts and forever-observers can fire
 * after the view is gone, so most entry points check viewCreated first.
 */
package com.galridex.goqiiplay.quiz.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.goqiiplay.quiz.LifeUsedView
import com.galridex.goqiiplay.quiz.QuizConstants
import com.galridex.goqiiplay.quiz.QuizGameViewModel
import com.galridex.goqiiplay.quiz.QuizTimer
import com.galridex.goqiiplay.quiz.model.Answer
import com.galridex.goqiiplay.quiz.model.AnswerSummary
import com.galridex.goqiiplay.quiz.model.Question
import com.galridex.goqiiplaykotlin.activities.PlayVideoActivityV2
import com.galridex.models.healthstore.OnTap
import com.galridex.utils.ImageStore
import com.galridex.widgets.QuizOptionView
import com.galridex.widgets.ViewState
import com.galridex.widgets.bounceanim.BounceView
import com.plattysoft.leonids.ParticleSystem
import com.plattysoft.leonids.modifiers.AlphaModifier
import com.plattysoft.leonids.modifiers.ScaleModifier

import java.io.File

class QuizGameFragment : Fragment() {

    /**
     * View model scoped to this fragment; every countdown, audio, answer, hint and network call
     * goes through it.
     */
    private var mViewModel: QuizGameViewModel? = null
    /**
     * Host activity, set in onViewCreated; a host of any other class makes that cast throw.
     */
    private var mQuizActivity: PlayVideoActivityV2? = null
    private var startQuizAnimatorSet: AnimatorSet? = null
    /**
     * Question last passed to setQuestion; the pre-question observer, the first-question intro and
     * revealHint read it later.
     */
    private var mQuestion: Question? = null

    /**
     * Every delayed step (auto-submit, trivia switch, life animation, next fragment) is posted
     * here, and each one rechecks viewCreated when it runs.
     */
    private var mDelayHandler = Handler()
    /**
     * Cleared only when a replacing result fragment is committed; isQuizActive combines it with
     * the global elimination flag.
     */
    private var quizActive = true
    /**
     * 1-based index of the chosen option; 0 means nothing was chosen, which gives no share in
     * revealAnswer and is sent as such to submitAnswer.
     */
    private var selectedOption = 0
    /**
     * Id of the question shown by this instance; it stays 0 until showQuestion runs, and
     * revealAnswer uses that to tell that it must recover the choice from QuizConstants.
     */
    private var qtnId = 0
    /**
     * Running score shown on screen, seeded from QuizConstants.QUIZ_POINTS in onCreate and
     * increased in revealAnswer.
     */
    private var points = 0
    /**
     * Sequence number of the current question, compared with TOTAL_QUESTIONS to detect the last
     * question and with ELIMINATED_ON, HINT_USED_ON and LIFE_USED_ON.
     */
    private var qtnSeqn = 0
    /**
     * Sequence number of the last question submitted; submitAnswer does nothing while it equals
     * qtnSeqn, so a tap followed by timer expiry sends one answer.
     */
    private var lastSubmittedAns = 0
    /**
     * Latest value from updateLiveCount; it is only forwarded in the answer analytics event.
     */
    private var liveCount = ""
    /**
     * Timer progress captured at submit time, reset to "0" for each question and parsed with toInt
     * for analytics and the answer summary.
     */
    private var timeLeft = "0"
    /**
     * Starts true, becomes false in onResume and true again in onStop; it is passed to every
     * playAudio call and suppresses vibration.
     */
    private var isBackground = true
    /**
     * Latest tap target from the view model, used by navigateToReward.
     */
    private var storeRewardOnTap: OnTap? = null
    /**
     * True between onViewCreated and onDestroyView; the guards on it keep delayed work from
     * touching lateinit views of a destroyed layout.
     */
    private var viewCreated = false

    /**
     * Observers are kept in fields so onDestroy can detach them, because they are registered with
     * observeForever and are not tied to a lifecycle.
     */
    private var mPreQuestionObserver: Observer<Int>? = null
    private var mQuestionObserver: Observer<Long>? = null
    private var mNetworkStateObserver: Observer<Int>? = null
    private var mOnTapObserver: Observer<OnTap>? = null

    lateinit var timer_qtn: QuizTimer
    lateinit var tv_qtn: TextView
    lateinit var tv_qtn_points: TextView
    lateinit var tv_qtn_progress: TextView
    lateinit var tv_total_points: TextView
    lateinit var btn_50_50: ImageView
    lateinit var iv_life: ImageView
    lateinit var tv_live_count: TextView
    lateinit var layout_live_count: RelativeLayout
    lateinit var layout_trivia: RelativeLayout
    lateinit var layout_waiting_qtn: RelativeLayout
    lateinit var layout_waiting_ans: RelativeLayout
    lateinit var pb_waiting_qtn: ProgressBar
    lateinit var iv_elimination_reason: ImageView
    lateinit var tv_elimination_reason: TextView
    lateinit var iv_waiting_qtn: ImageView
    lateinit var iv_waiting_ans: ImageView
    lateinit var bg_screen: ConstraintLayout
    lateinit var iv_quiz_logo: ImageView
    lateinit var iv_trivia: ImageView
    lateinit var iv_countdown_logo: ImageView
    lateinit var iv_countdown_image: ImageView
    lateinit var tv_trivia: TextView
    lateinit var tv_waiting_qtn: TextView
    lateinit var layout_options: LinearLayout
    lateinit var btn_close: ImageView
    lateinit var container_life_used: FrameLayout
    lateinit var view_coin_animation: FrameLayout
    lateinit var view_elimination: RelativeLayout
    lateinit var view_quiz_countdown: RelativeLayout
    lateinit var iv_light_board: ImageView
    lateinit var iv_count: ImageView
    lateinit var view_no_internet: ConstraintLayout

    /**
     * One LayoutParams instance is shared by every option view: full width, wrap height, 24dp
     * bottom margin; the paddings below are 12dp and 20dp in pixels.
     */
    private lateinit var mLayoutParam: LinearLayout.LayoutParams
    private var verticalPadding = 0
    private var horizontalPadding = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProviders.of(this).get(QuizGameViewModel::class.java)
        // Registering the view model as a lifecycle observer lets it receive this fragment's
        // lifecycle events.
        lifecycle.addObserver(mViewModel!!)
        points = QuizConstants.QUIZ_POINTS
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz_game, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        // The activity is captured first because the dpToPx conversions below need its context.
        mQuizActivity = activity as PlayVideoActivityV2?
        timer_qtn = view.findViewById(R.id.timer_qtn)
        tv_qtn = view.findViewById(R.id.tv_qtn)
        tv_qtn_points = view.findViewById(R.id.tv_qtn_points)
        tv_qtn_progress = view.findViewById(R.id.tv_qtn_progress)
        tv_total_points = view.findViewById(R.id.tv_total_points)
        btn_50_50 = view.findViewById(R.id.btn_50_50)
        iv_life = view.findViewById(R.id.iv_life)
        tv_live_count = view.findViewById(R.id.tv_live_count)
        layout_live_count = view.findViewById(R.id.layout_live_count)
        layout_trivia = view.findViewById(R.id.layout_trivia)
        layout_waiting_qtn = view.findViewById(R.id.layout_waiting_qtn)
        layout_waiting_ans = view.findViewById(R.id.layout_waiting_ans)
        pb_waiting_qtn = view.findViewById(R.id.pb_waiting_qtn)
        iv_elimination_reason = view.findViewById(R.id.iv_elimination_reason)
        tv_elimination_reason = view.findViewById(R.id.tv_elimination_reason)
        iv_waiting_qtn = view.findViewById(R.id.iv_waiting_qtn)
        iv_waiting_ans = view.findViewById(R.id.iv_waiting_ans)
        bg_screen = view.findViewById(R.id.bg_screen)
        iv_quiz_logo = view.findViewById(R.id.iv_quiz_logo)
        iv_trivia = view.findViewById(R.id.iv_trivia)
        iv_countdown_logo = view.findViewById(R.id.iv_countdown_logo)
        iv_countdown_image = view.findViewById(R.id.iv_countdown_image)
        tv_trivia = view.findViewById(R.id.tv_trivia)
        tv_waiting_qtn = view.findViewById(R.id.tv_waiting_qtn)
        layout_options = view.findViewById(R.id.layout_options)
        btn_close = view.findViewById(R.id.btn_close)
        container_life_used = view.findViewById(R.id.container_life_used)
        view_coin_animation = view.findViewById(R.id.view_coin_animation)
        view_elimination = view.findViewById(R.id.view_elimination)
        view_quiz_countdown = view.findViewById(R.id.view_quiz_countdown)
        iv_light_board = view.findViewById(R.id.iv_light_board)
        iv_count = view.findViewById(R.id.iv_count)
        view_no_internet = view.findViewById(R.id.view_no_internet)

        mLayoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mLayoutParam.bottomMargin = CommonMethods.dpToPx(mQuizActivity, 24)

        verticalPadding = CommonMethods.dpToPx(mQuizActivity, 12)
        horizontalPadding = CommonMethods.dpToPx(mQuizActivity, 20)

        // initViews touches the views found above, so it must run after every findViewById.
        initViews(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // When launched with an extra_quiz_call argument, the matching command runs once the
        // activity exists. The show-question and reveal-answer commands need a Parcelable under
        // extra_quiz_payload and throw without it; unknown values do nothing.
        arguments?.getString("extra_quiz_call", "")?.let {
            when (it) {
                "call_quiz_show_no_internet" -> showNoInternet()
                "call_quiz_hide_no_internet" -> hideNoInternet()
                "call_quiz_waiting_question" -> showWaitingForQuestion()
                "call_quiz_show_question" -> setQuestion(arguments?.getParcelable("extra_quiz_payload")!!)
                "call_quiz_waiting_answer" -> showWaitingForAnswer()
                "call_quiz_reveal_answer" -> revealAnswer(arguments?.getParcelable("extra_quiz_payload")!!)
                "call_quiz_result" -> showWinnerLoser(true)
            }
        }
    }

    fun initViews(view: View) {

        // For course, tabquiz and reward quizzes the hint and life controls are made transparent
        // and disabled rather than gone, so they keep their layout space; later code in this class
        // changes only their visibility and enabled state, never their alpha.
        if (QuizConstants.QUIZ_TYPE == "course" || QuizConstants.QUIZ_TYPE == "tabquiz" || QuizConstants.QUIZ_TYPE == "reward") {
            btn_50_50.alpha = 0.0f
            btn_50_50.isEnabled = false
            iv_life.alpha = 0.0f
            iv_life.isEnabled = false
            tv_live_count.visibility = View.INVISIBLE
        }

        bg_screen.background = ContextCompat.getDrawable(view.context, R.drawable.bg_quiz_2)
        // Question and trivia text auto-size between 12 and 16 sp in 2 sp steps, so long text
        // shrinks to fit instead of overflowing.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_qtn, 12, 16, 2, TypedValue.COMPLEX_UNIT_SP)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_trivia, 12, 16, 2, TypedValue.COMPLEX_UNIT_SP)
        tv_live_count.text = mQuizActivity?.liveCount
        if (QuizConstants.QUIZ_TYPE == "practice") {
            layout_live_count.visibility = View.INVISIBLE
        }

        // Logos are read from files under ImageStore with memory and disk caching off, so a file
        // replaced at the same path is shown fresh. A failure is logged and leaves the view empty.
        try {
            val logo = Uri.fromFile(File(ImageStore.getImgLogo(activity)))
            Glide.with(activity).load(logo).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_quiz_logo)
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
        try {
            val logo = Uri.fromFile(File(ImageStore.getImgLetsgoLogo(activity)))
            Glide.with(activity).load(logo).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_countdown_logo)
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }

        BounceView.addAnimTo(btn_50_50).setScaleForPopOutAnim(1.1f, 1.1f)
        initListeners()
        // Without network at start, the overlay appears at once rather than waiting for a command.
        if (!CommonMethods.isNetworkAvailable(activity))
            showNoInternet()
    }

    fun initListeners() {
        // The tap is logged to analytics before the activity's back handling runs; an analytics
        // failure is logged and does not block closing.
        btn_close.setOnClickListener {
            try {
                val quizActionMap = ClevertapFirebaseAnalyticsUtils.getQuizActionMap("Tap", "Close", "QuizGame", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), "")
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "QuizAction", quizActionMap)
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
            mQuizActivity?.onBackPressed()
        }

        // The life icon only explains itself when no life is owned; the life itself is consumed in
        // revealAnswer, not here.
        iv_life.setOnClickListener {
            if (!QuizConstants.IS_LIFE_AVAILABLE)
                CommonMethods.shortToast(mQuizActivity!!, "You do not have Life")
        }

        // Non-negative values are remaining seconds shown one higher (2 displays "3"). A negative
        // value marks the end of the wait and shows the stored question, which throws if
        // setQuestion never stored one.
        mPreQuestionObserver = Observer<Int> {
            if (it >= 0) {
                tv_waiting_qtn.text = (it + 1).toString()
            } else {
                qtnSeqn = mQuestion?.qtnNo!!
                showEliminationReason()
                showQuestion(mQuestion!!)
                tv_waiting_qtn.text = ""
                pb_waiting_qtn.visibility = View.VISIBLE
            }
        }
        mViewModel?.preQuestionCountdown?.observeForever(mPreQuestionObserver!!)

        // A non-negative value moves the timer ring against the full duration in seconds (for a
        // 10000 ms duration, 4 gives 4 of 10) and copies it to TIME_LEFT. At 0 an auto-submit is
        // posted one second later, which does nothing if a tap already submitted. A negative value
        // ends the question: audio stops, options lock and the waiting-for-answer panel shows.
        mQuestionObserver = Observer<Long> {
            if (it >= 0) {
                val timeLeft = it.toInt()
                timer_qtn.setProgress(timeLeft, (QuizConstants.QUESTION_ATTEMPT_DURATION / 1000).toInt(), true)
                QuizConstants.TIME_LEFT = timer_qtn.getProgress().toInt()
                if (it == 0L) {
                    mDelayHandler.postDelayed({
                        if (viewCreated)
                            submitAnswer()
                    }, 1000)
                }
            } else {
                mViewModel?.stopAudio(0)
                disableOptions()
                showWaitingForAnswer()
            }
        }
        mViewModel?.questionCountdown?.observeForever(mQuestionObserver!!)

        // State 1 shows the poor-network indicator, 2 hides the indicator, and any other value is
        // ignored.
        mNetworkStateObserver = Observer<Int> {
            if (it == 1)
                mQuizActivity?.showPoorNetworkIndicator()
            else if (it == 2)
                mQuizActivity?.hideNoNetworkIndicator()
        }
        mViewModel?.networkState?.observeForever(mNetworkStateObserver!!)

        // Reward tap data is kept here for navigateToReward and also handed to the activity.
        mOnTapObserver = Observer<OnTap> {
            storeRewardOnTap = it
            mQuizActivity?.setStoreRewardOnTap(it)
        }
        mViewModel?.onTapData?.observeForever(mOnTapObserver!!)
    }

    /**
     * The quiz counts as active only while the player is not eliminated and no replacing result
     * fragment has been committed.
     */
    fun isQuizActive() = !QuizConstants.IS_ELIMINATED && quizActive

    /**
     * Calls made before the view exists are dropped, so the question is neither stored nor timed.
     */
    fun setQuestion(question: Question) {
        if (viewCreated) {
            mQuestion = question
            startPreQuestionTimer(QuizConstants.PRE_QUESTION_WAIT_DURATION)
        }
    }

    /**
     * Resets the per-question state, publishes QTN_NO, starts the question timer and rebuilds one
     * option view per option. Tapping the third option sets selectedOption to 3 and
     * LAST_SELECTED_OPTION to "<qtnId>_3", locks every option and the hint, and submits.
     */
    fun showQuestion(question: Question) {
        mViewModel?.stopAudio(0)
        mViewModel?.playAudio(0, isBackground)
        selectedOption = 0
        timeLeft = "0"
        qtnId = question.qtnId
        qtnSeqn = question.qtnNo
        QuizConstants.QTN_NO = qtnSeqn
        showQuizLayout()
        showHint()
        showEliminationReason()

        var glow: Drawable? = null
        var lifeDrawable: Drawable? = null
        // A glowing apple marks an unused life; otherwise a grey apple is shown with the
        // background cleared to null.
        if (QuizConstants.IS_LIFE_AVAILABLE && !QuizConstants.IS_LIFE_USED) {
            glow = ContextCompat.getDrawable(mQuizActivity!!, R.drawable.glow)
            lifeDrawable = ContextCompat.getDrawable(mQuizActivity!!, R.drawable.apple_lives)
        } else {
            lifeDrawable = ContextCompat.getDrawable(mQuizActivity!!, R.drawable.grey_scale_apple)
        }
        iv_life.background = glow
        iv_life.setImageDrawable(lifeDrawable)
        tv_total_points.text = points.toString()
        tv_qtn_points.text = "X ${question.points}"
        tv_qtn.text = question.question
        tv_qtn_progress.text = "${question.qtnNo}/${QuizConstants.TOTAL_QUESTIONS}"
        startQuestionTimer(QuizConstants.QUESTION_ATTEMPT_DURATION.toLong())
        layout_options.removeAllViews()
        question.options?.forEachIndexed { index, option ->
            val quizOptionView = QuizOptionView(mQuizActivity!!)
            with(quizOptionView) {
                layoutParams = mLayoutParam
                setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                text = option
                setViewState(ViewState.DEFAULT)
                setOnClickListener {
                    selectedOption = index + 1
                    // Stored globally so that a fresh instance created only to reveal the answer
                    // can recover the choice.
                    QuizConstants.LAST_SELECTED_OPTION = "${qtnId}_${selectedOption}"
                    disableOptions()
                    disableHint()
                    quizOptionView.setViewState(ViewState.SELECTED)
                    submitAnswer()
                }
            }
            BounceView.addAnimTo(quizOptionView)
            layout_options.addView(quizOptionView)
        }
    }

    /**
     * Shows the outcome of a question. It restores the choice if this instance never showed the
     * question, updates the offline elimination and life rules, adds points, redraws the options
     * in their result states, schedules the trivia step and sends an analytics event.
     */
    fun revealAnswer(answer: Answer) {
        if (viewCreated) {
            // An offline quiz whose stored answer has the same ansId counts as a reconnect: the
            // stored answer replaces the incoming one, and share bars are drawn below.
            val isOfflineReconnect = QuizConstants.IS_OFFLINE_QUIZ && QuizConstants.answer?.ansId == answer.ansId
            val ans = if (isOfflineReconnect) QuizConstants.answer!! else answer

            mViewModel?.disposeBroadcastTimers()
            var lastSubmittedPoints = false
            // A qtnId of 0 means this instance never showed the question. The choice is then
            // recovered from "<id>_<option>": with "42_2" and ansId 42, selectedOption becomes 2
            // and points are not added to this instance's score below. A value without "_" or with
            // non-numeric parts throws.
            if (qtnId == 0 && QuizConstants.LAST_SELECTED_OPTION.isNotBlank()) {
                val temp = QuizConstants.LAST_SELECTED_OPTION.split("_")
                val prevQtnId = temp[0]
                val prevSelectedOption = temp[1]
                if (ans.ansId == prevQtnId.toInt()) {
                    selectedOption = prevSelectedOption.toInt()
                    lastSubmittedPoints = true
                }
            }
            // Both shares are looked up by 1-based option number and only feed analytics;
            // ans.result and ans.answer must be non-null here.
            val pointsGained = ans.points
            var myShare = 0
            if (selectedOption > 0)
                myShare = ans.result!![selectedOption - 1].breakDown
            val correctAnsBreakDown = ans.result!![ans.answer!! - 1].breakDown
            val isEliminationActive = if (QuizConstants.IS_ELIMINATED) "eliminated" else "active"


            // Hint status for analytics: with the hint used on question 3, revealing 3 gives
            // "claimed" and revealing 5 gives "already claimed".
            val hintUsageStatus: String
            when {
                !QuizConstants.IS_HINT_AVAILABLE -> {
                    hintUsageStatus = "not available"
                }
                QuizConstants.IS_HINT_AVAILABLE && !QuizConstants.IS_HINT_USED -> {
                    hintUsageStatus = "available"
                }
                QuizConstants.IS_HINT_USED && QuizConstants.HINT_USED_ON == qtnSeqn -> {
                    hintUsageStatus = "claimed"
                }
                QuizConstants.IS_HINT_USED && QuizConstants.HINT_USED_ON != qtnSeqn -> {
                    hintUsageStatus = "already claimed"
                }

                else -> hintUsageStatus = ""
            }
            mViewModel?.stopAudio(0)
            // qtnSeqn takes the answer's number so the checks below match the revealed question
            // even when showQuestion never ran in this instance.
            qtnSeqn = ans.ansNo
            QuizConstants.QTN_NO = qtnSeqn
            var isCorrect = ans.answer == selectedOption
            if (isCorrect) {
                mViewModel?.playAudio(3, isBackground)
                timer_qtn.setCorrect()
            } else {
                mViewModel?.playAudio(4, isBackground)
                timer_qtn.setWrong()
                // Vibration runs for 300 ms only while the fragment is in the foreground; API 26
                // and later use a one-shot VibrationEffect.
                if (!isBackground) {
                    val v = mQuizActivity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v?.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE))
                    } else {
                        v?.vibrate(300)
                    }
                }
            }
            // Offline quizzes apply the life rules locally. A wrong answer with no life eliminates
            // the player, with reason "6" for course, tabquiz and reward and "2" otherwise; with a
            // life, the life is used up instead. At most one of the two blocks runs per call.
            if (!isCorrect) {
                if (QuizConstants.IS_OFFLINE_QUIZ) {
                    if (!QuizConstants.IS_ELIMINATED && !QuizConstants.IS_LIFE_AVAILABLE) {
                        QuizConstants.IS_ELIMINATED = true
                        if (QuizConstants.QUIZ_TYPE == "course" || QuizConstants.QUIZ_TYPE == "tabquiz" || QuizConstants.QUIZ_TYPE == "reward")
                            QuizConstants.ELIMINATION_REASON = "6"
                        else
                            QuizConstants.ELIMINATION_REASON = "2"
                        QuizConstants.ELIMINATED_ON = qtnSeqn
                    }
                    if (!QuizConstants.IS_ELIMINATED && QuizConstants.IS_LIFE_AVAILABLE) {
                        QuizConstants.IS_LIFE_AVAILABLE = false
                        QuizConstants.IS_LIFE_USED = true
                        QuizConstants.LIFE_USED_ON = qtnSeqn
                    }
                }
            }
            tv_qtn_points.text = "X $pointsGained"
            // While not eliminated, ans.points is added to TOTAL_CHALLENGE_POINTS, whether the
            // answer was right or wrong. The on-screen score also grows unless the choice was
            // recovered above.
            if (!QuizConstants.IS_ELIMINATED) {
                animateCoins(pointsGained!!)
                mViewModel?.playAudio(5, isBackground)
                QuizConstants.TOTAL_CHALLENGE_POINTS += (ans.points!!)
                if (!lastSubmittedPoints)
                    points += pointsGained
            }

            showQuizLayout()
            showEliminationReason()

            showLifeUsed()
            // Schedules the switch to the trivia panel, which in turn may open the next fragment.
            showTrivia(ans.trivia!!)

            btn_50_50.visibility = View.INVISIBLE
            iv_life.visibility = View.INVISIBLE

            tv_qtn_points.visibility = View.VISIBLE
            tv_qtn_progress.visibility = View.VISIBLE
            tv_qtn.text = ans.question
            tv_total_points.text = points.toString()
            tv_qtn_progress.text = "${ans.ansNo}/${QuizConstants.TOTAL_QUESTIONS}"

            layout_options.removeAllViews()
            // Options are rebuilt disabled. With answer 2 and choice 3, option 2 becomes
            // CORRECT_ANSWER, option 3 becomes INCORRECT_ANSWER, and options 1 and 4 become
            // ANSWER.
            ans.result?.forEachIndexed { index, option ->
                val quizOptionView = QuizOptionView(mQuizActivity!!)
                with(quizOptionView) {
                    isEnabled = false
                    layoutParams = mLayoutParam
                    setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                    text = option.option
                    val viewState = if (ans.answer == index + 1) {
                        ViewState.CORRECT_ANSWER
                    } else if (ans.answer == selectedOption || selectedOption != index + 1) {
                        ViewState.ANSWER
                    } else {
                        ViewState.INCORRECT_ANSWER
                    }
                    setViewState(viewState)

                }
                BounceView.addAnimTo(quizOptionView)
                layout_options.addView(quizOptionView)
            }
            // After 500 ms each child view gets the share from the result entry at the same index,
            // which relies on the views built just above matching ans.result one to one.
            if (!QuizConstants.IS_OFFLINE_QUIZ || isOfflineReconnect) {
                layout_options.postDelayed({
                    layout_options.children.forEachIndexed { index, view ->
                        with(view as QuizOptionView) {
                            setProgress(ans.result!![index].breakDown)
                        }
                    }
                }, 500)
            }

            try {
                // Analytics labels compare case-insensitively: practice is reported as "offline",
                // course, tabquiz and reward pass through, and any other type is "online" when
                // IS_OFFLINE_QUIZ is set and "live" otherwise.
                var quizType = if (QuizConstants.QUIZ_TYPE.equals("practice", true)) {
                    "offline"
                } else if (QuizConstants.QUIZ_TYPE.equals("course", true)) {
                    "course"
                } else if (QuizConstants.QUIZ_TYPE.equals("tabquiz", true)) {
                    "tabquiz"
                } else if (QuizConstants.QUIZ_TYPE.equals("reward", true)) {
                    "reward"
                } else {
                    if (QuizConstants.IS_OFFLINE_QUIZ) "online" else "live"
                }

                // A non-numeric timeLeft throws inside this try and only loses the event.
                val quizAnswerMap = ClevertapFirebaseAnalyticsUtils.getQuizAnswerMap(CommonSharedPreferences.getAppStartFromValue(mQuizActivity, "app_start_from"), QuizConstants.QUIZ_ID, ans.ansNo, selectedOption, if (isCorrect) "Y" else "N", ans.points!!, if (isCorrect) "correct" else "wrong", timeLeft.toInt(), hintUsageStatus, correctAnsBreakDown, myShare, isEliminationActive, liveCount, quizType)
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mQuizActivity, 0, "QuizAnswer", quizAnswerMap)
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        }
    }

    /**
     * Waits ANSWER_SHOW_DURATION for offline quizzes and TRIVIA_SHOW_DURATION otherwise, then
     * swaps the quiz layout for the trivia panel and asks showWinnerLoser(false) whether a next
     * screen is due.
     */
    fun showTrivia(trivia: String) {
        val timer = if (QuizConstants.IS_OFFLINE_QUIZ) QuizConstants.ANSWER_SHOW_DURATION else QuizConstants.TRIVIA_SHOW_DURATION
        if (viewCreated)
            mDelayHandler.postDelayed({
                if (viewCreated) {
                    mViewModel?.stopAudio(0)
                    hideQuizLayout()
                    showEliminationReason()

                    layout_waiting_ans.visibility = View.GONE
                    layout_waiting_qtn.visibility = View.GONE
                    tv_qtn_points.visibility = View.VISIBLE
                    tv_qtn_progress.visibility = View.VISIBLE
                    timer_qtn.visibility = View.VISIBLE
                    layout_trivia.visibility = View.VISIBLE
                    tv_trivia.text = trivia
                    showWinnerLoser(false)
                }
            }, timer.toLong())
    }

    /**
     * The banner shows when the player was eliminated on an earlier question than the current one,
     * or before any question (qtnSeqn 0), and always when eliminated in an offline quiz. In a
     * non-offline quiz, elimination on question 3 hides it at question 3 and shows it from
     * question 4. A non-empty server message takes priority over the fixed texts.
     */
    fun showEliminationReason() {
        val show = QuizConstants.IS_ELIMINATED && (QuizConstants.ELIMINATED_ON < qtnSeqn || qtnSeqn == 0) || QuizConstants.IS_ELIMINATED && QuizConstants.IS_OFFLINE_QUIZ
        if (show) {
            btn_50_50.visibility = View.INVISIBLE
            iv_life.visibility = View.INVISIBLE
            view_elimination.visibility = View.VISIBLE
            when {
                TextUtils.isEmpty(QuizConstants.ELIMINATION_REASON_MSG).not() -> tv_elimination_reason.text = QuizConstants.ELIMINATION_REASON_MSG
                else -> tv_elimination_reason.text = when (QuizConstants.ELIMINATION_REASON) {
                    "5" -> "You joined late!\nYou can still play, but you cannot earn points."
                    "4" -> "You can play without a key, but you cannot earn points."
                    "6" -> "You are Eliminated, you can replay the quiz."
                    "1" -> "***"
                    else -> "You are Eliminated!\nYou can still play, but you cannot earn any more points."
                }
            }
        }
    }

    /**
     * An unavailable or already used hint gets the disabled look. Otherwise the button is enabled,
     * except for course, tabquiz and reward, and one tap disables it, fades the options left out
     * by the hint, records the use and logs the tap.
     */
    fun showHint() {
        if (!QuizConstants.IS_HINT_AVAILABLE || QuizConstants.IS_HINT_USED) {
            disableHint()
        } else {
            btn_50_50.setImageDrawable(ContextCompat.getDrawable(mQuizActivity!!, R.drawable.bg_50_50))
            btn_50_50.visibility = View.VISIBLE
            btn_50_50.isEnabled = true
            if (QuizConstants.QUIZ_TYPE == "course" || QuizConstants.QUIZ_TYPE == "tabquiz" || QuizConstants.QUIZ_TYPE == "reward") {
                btn_50_50.isEnabled = false
            }
            btn_50_50.setOnClickListener {
                disableHint()
                revealHint()
                useHint()
                try {
                    val quizActionMap = ClevertapFirebaseAnalyticsUtils.getQuizActionMap("Tap", "50:50", "QuizGame", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), "Used")
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "QuizAction", quizActionMap)
                } catch (e: Exception) {
                    CommonMethods.printStackTrace(e)
                }
            }
        }
    }

    /**
     * Replaces the click listener with one that only explains by toast why the hint cannot be
     * used, checking in order: unavailable, already used, already answered. Any other case shows
     * an empty toast.
     */
    fun disableHint() {
        btn_50_50.setImageDrawable(ContextCompat.getDrawable(mQuizActivity!!, R.drawable.btn_50_50_disabled))
        btn_50_50.setOnClickListener {
            var ca: String
            var status: String
            when {
                !QuizConstants.IS_HINT_AVAILABLE -> {
                    ca = "Get the Quiz Booster Pack to use 50:50"
                    status = "UnAvailable"
                }
                QuizConstants.IS_HINT_AVAILABLE && QuizConstants.IS_HINT_USED -> {
                    ca = "You have used 50:50"
                    status = "AllReadyUsed"
                }
                QuizConstants.IS_HINT_AVAILABLE && selectedOption != 0 -> {
                    ca = "You have already given the answer"
                    status = "AllReadyAnswered"
                }
                else -> {
                    ca = ""
                    status = ""
                }
            }
            CommonMethods.shortToast(mQuizActivity!!, ca)
            try {
                val quizActionMap = ClevertapFirebaseAnalyticsUtils.getQuizActionMap("Tap", "50:50", "QuizGame", CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), status)
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "QuizAction", quizActionMap)
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        }
    }

    /**
     * Ignored without a view; hides the question UI and shows the waiting-for-question panel with
     * its spinner.
     */
    fun showWaitingForQuestion() {
        if (viewCreated) {
            hideQuizLayout()
            showEliminationReason()
            layout_waiting_qtn.visibility = View.VISIBLE
            pb_waiting_qtn.visibility = View.VISIBLE
            layout_waiting_ans.visibility = View.GONE
            layout_trivia.visibility = View.GONE
        }
    }

    /**
     * Ignored without a view; hides the question UI and shows the waiting-for-answer panel.
     */
    fun showWaitingForAnswer() {
        if (viewCreated) {
            hideQuizLayout()
            showEliminationReason()
            layout_waiting_ans.visibility = View.VISIBLE
            layout_waiting_qtn.visibility = View.GONE
            layout_trivia.visibility = View.GONE
        }
    }

    /**
     * Chooses and opens the next screen. true comes from the final result command; false comes
     * after each trivia step, and on the last question that call returns at once, leaving the
     * choice to the result call.
     */
    fun showWinnerLoser(resultData: Boolean) {
        if (viewCreated) {
            var frag: Fragment? = null
            val args = Bundle()
            var replace = false
            val lastQtnSeqn = QuizConstants.TOTAL_QUESTIONS
            if (!resultData && qtnSeqn == lastQtnSeqn)
                return

            // With result data: an online elimination on the current question opens the
            // elimination screen; quiz types outside practice, course, tabquiz and reward open the
            // winner list; an offline elimination on the current question in course, tabquiz or
            // reward opens the elimination screen. Otherwise the result screen opens, unless
            // reward navigation leaves the activity.
            if (resultData) {
                if (!QuizConstants.IS_OFFLINE_QUIZ && QuizConstants.IS_ELIMINATED && QuizConstants.ELIMINATED_ON == qtnSeqn) {
                    args.putBoolean("showWinners", qtnSeqn == lastQtnSeqn)
                    args.putString("reason", QuizConstants.ELIMINATION_REASON)
                    frag = QuizEliminatedFragment()
                } else if (QuizConstants.QUIZ_TYPE != "practice" && QuizConstants.QUIZ_TYPE != "course" && QuizConstants.QUIZ_TYPE != "tabquiz" && QuizConstants.QUIZ_TYPE != "reward") {
                    val isStreamer = mQuizActivity?.isStreamerAvailable()
                    args.putBoolean("showLiveClassButton", isStreamer!!)
                    frag = QuizWinnerListFragment()
                } else if (QuizConstants.IS_OFFLINE_QUIZ && QuizConstants.IS_ELIMINATED && QuizConstants.ELIMINATED_ON == qtnSeqn && (QuizConstants.QUIZ_TYPE == "course" || QuizConstants.QUIZ_TYPE == "tabquiz" || QuizConstants.QUIZ_TYPE == "reward")) {
                    args.putBoolean("showWinners", qtnSeqn == lastQtnSeqn)
                    args.putString("reason", QuizConstants.ELIMINATION_REASON)
                    frag = QuizEliminatedFragment()
                } else {
                    frag = QuizResultFragment()
                    if (navigateToReward())
                        return
                }
                args.putInt("points", points)
                frag!!.arguments = args
                replace = true
            } else if (QuizConstants.IS_ELIMINATED) {
                if (QuizConstants.ELIMINATED_ON == qtnSeqn) {
                    args.putBoolean("showWinners", qtnSeqn == lastQtnSeqn)
                    args.putInt("points", points)
                    args.putString("reason", QuizConstants.ELIMINATION_REASON)
                    frag = QuizEliminatedFragment()
                    if (QuizConstants.QUIZ_TYPE != "practice" && QuizConstants.QUIZ_TYPE != "course" && QuizConstants.QUIZ_TYPE != "tabquiz" && QuizConstants.QUIZ_TYPE != "reward") {
                        if (QuizConstants.QUIZ_TYPE == "live_quiz")
                            return
                    } else if (qtnSeqn == lastQtnSeqn) {
                        if (QuizConstants.QUIZ_TYPE != "course" || QuizConstants.QUIZ_TYPE != "tabquiz" || QuizConstants.QUIZ_TYPE == "reward")
                            frag = QuizResultFragment()
                    } else if (QuizConstants.QUIZ_TYPE != "course" && QuizConstants.QUIZ_TYPE != "tabquiz" && QuizConstants.QUIZ_TYPE != "reward") {
                        return
                    }
                    frag!!.arguments = args
                    // The elimination screen replaces this one only on the last question; earlier
                    // it is added on top with a back-stack entry.
                    replace = qtnSeqn == lastQtnSeqn
                } else if (QuizConstants.ELIMINATED_ON != qtnSeqn && qtnSeqn == lastQtnSeqn) {
                    if (QuizConstants.QUIZ_TYPE != "practice" && QuizConstants.QUIZ_TYPE != "course" && QuizConstants.QUIZ_TYPE != "tabquiz" && QuizConstants.QUIZ_TYPE != "reward") {
                        val isStreamer = mQuizActivity?.isStreamerAvailable()
                        args.putBoolean("showLiveClassButton", isStreamer!!)
                        frag = QuizWinnerListFragment()
                    } else {
                        frag = QuizResultFragment()
                    }
                    args.putInt("points", points)
                    frag!!.arguments = args
                    replace = true
                }
            } else if (qtnSeqn == lastQtnSeqn) {
                if (QuizConstants.QUIZ_TYPE != "practice" && (QuizConstants.QUIZ_TYPE != "course" || QuizConstants.QUIZ_TYPE != "tabquiz" || QuizConstants.QUIZ_TYPE != "reward")) {
                    val isStreamer = mQuizActivity?.isStreamerAvailable()
                    args.putBoolean("showLiveClassButton", isStreamer!!)
                    frag = QuizWinnerListFragment()
                } else {
                    frag = QuizResultFragment()
                    if (navigateToReward())
                        return
                }
                args.putInt("points", points)
                frag!!.arguments = args
                replace = true
            }

            // The chosen fragment is committed one second later. Elimination screens are dropped
            // at that point for course, tabquiz and reward. commitAllowingStateLoss lets the
            // commit go through even after the activity has saved its state.
            try {
                if (activity != null && frag != null) {
                    val fragment: Fragment = frag
                    val replaceFrag = replace
                    mDelayHandler.postDelayed({
                        if (fragment is QuizEliminatedFragment) {
                            if (QuizConstants.QUIZ_TYPE == "course" || QuizConstants.QUIZ_TYPE == "tabquiz" || QuizConstants.QUIZ_TYPE == "reward")
                                return@postDelayed
                        }
                        val fragmentManager = mQuizActivity!!.supportFragmentManager
                        if (replaceFrag) {
                            // Clearing quizActive makes isQuizActive report false once this screen
                            // is being replaced.
                            quizActive = false
                            fragmentManager.beginTransaction()
                                    .replace(R.id.container_quizz, fragment, fragment.javaClass.simpleName)
                                    .commitAllowingStateLoss()
                        } else {
                            fragmentManager.beginTransaction()
                                    .add(R.id.container_quizz, fragment, fragment.javaClass.simpleName)
                                    .addToBackStack(fragment.javaClass.simpleName)
                                    .commitAllowingStateLoss()
                        }

                        if (fragment is QuizEliminatedFragment)
                            mViewModel?.playAudio(1, isBackground)
                        else if (fragment is QuizWinnerFragment)
                            mViewModel?.playAudio(2, isBackground)
                    }, 1000)
                }
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        }
    }

    /**
     * Only for reward quizzes with stored tap data: it parses fsn and fssn as Int, which throws if
     * either is null or not numeric, opens the app navigation target, finishes the activity and
     * returns true so callers skip the result fragment.
     */
    fun navigateToReward(): Boolean {
        var rewardQuiz = false
        if (storeRewardOnTap != null && QuizConstants.QUIZ_TYPE == "reward") {
            var fsn = storeRewardOnTap?.fsn?.toInt()!!
            var fssn = storeRewardOnTap?.fssn?.toInt()!!
            var url = storeRewardOnTap?.fai?.url
            var imageUrl = storeRewardOnTap?.fai?.url
            AppNavigation.getAppNavigationScreen(mQuizActivity, true, fsn, fssn, url, imageUrl, false, Gson().toJson(storeRewardOnTap?.fai))
            rewardQuiz = true
            mQuizActivity?.finish()
        }
        return rewardQuiz
    }

    /**
     * When a life was used on the current question and the player is still in, audio slot 6 plays
     * one second later and a LifeUsedView animates. hideQuizLayout and showQuizLayout clear that
     * container.
     */
    fun showLifeUsed() {
        if (QuizConstants.IS_LIFE_USED && QuizConstants.LIFE_USED_ON == qtnSeqn && !QuizConstants.IS_ELIMINATED) {
            mDelayHandler.postDelayed({
                if (viewCreated) {
                    mViewModel?.playAudio(6, isBackground)
                    val lifeUsedView = LifeUsedView(mQuizActivity)
                    container_life_used.addView(lifeUsedView)
                    lifeUsedView.animateView()
                }
            }, 1000)
        }
    }

    /**
     * Emits pointsGained particles from a system built with a pool of 5 stone drawables, each
     * living 1500 ms. The particles start rotated 88 to 92 degrees, grow from 0.5 to 0.9 scale
     * over the first second and fade out between 600 and 1500 ms.
     */
    fun animateCoins(pointsGained: Int) {
        val particleSystem = ParticleSystem(mQuizActivity, 5, R.drawable.stone, 1500)
        particleSystem.setParentViewGroup(view_coin_animation)
        particleSystem.setSpeedRange(0.1f, 0.1f)
        particleSystem.setInitialRotationRange(88, 92)
        particleSystem.setAcceleration(0.0f, 90)
        particleSystem.addModifier(AlphaModifier(255, 0, 600, 1500))
        particleSystem.addModifier(ScaleModifier(0.5f, 0.9f, 0, 1000))
        particleSystem.oneShot(view_coin_animation, pointsGained)
    }

    /**
     * Hides all question controls, including the elimination banner, and removes any life
     * animation; callers that need the banner call showEliminationReason afterwards.
     */
    fun hideQuizLayout() {
        timer_qtn.visibility = View.GONE
        tv_qtn.visibility = View.GONE
        layout_options.visibility = View.GONE
        iv_life.visibility = View.INVISIBLE
        btn_50_50.visibility = View.INVISIBLE
        tv_qtn_progress.visibility = View.GONE
        tv_qtn_points.visibility = View.GONE
        view_elimination.visibility = View.GONE
        container_life_used.removeAllViews()
    }

    /**
     * Shows the question controls and hides the countdown, both waiting panels and trivia, so only
     * one panel is visible at a time.
     */
    fun showQuizLayout() {
        timer_qtn.visibility = View.VISIBLE
        tv_qtn.visibility = View.VISIBLE
        layout_options.visibility = View.VISIBLE
        iv_life.visibility = View.VISIBLE
        btn_50_50.visibility = View.VISIBLE
        tv_qtn_progress.visibility = View.VISIBLE
        tv_qtn_points.visibility = View.VISIBLE
        view_quiz_countdown.visibility = View.GONE
        layout_waiting_qtn.visibility = View.GONE
        layout_waiting_ans.visibility = View.GONE
        layout_trivia.visibility = View.GONE
        container_life_used.removeAllViews()
    }

    /**
     * Rebuilds the options after the hint: options whose 1-based number is in mQuestion.hint stay
     * enabled, and the rest are faded and disabled. With hint [1, 3], only options 1 and 3 can be
     * tapped. These views get no bounce effect, and the hint is not disabled on tap because it is
     * already spent.
     */
    fun revealHint() {
        layout_options.removeAllViews()
        mQuestion?.options?.forEachIndexed { index, option ->
            val quizOptionView = QuizOptionView(mQuizActivity!!)
            with(quizOptionView) {
                layoutParams = mLayoutParam
                setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                text = option
                val isOn = mQuestion?.hint?.contains(index + 1)!!
                val viewState = if (isOn) ViewState.DEFAULT else ViewState.FADED
                isEnabled = isOn
                setViewState(viewState)
                setOnClickListener {
                    disableOptions()
                    selectedOption = index + 1
                    QuizConstants.LAST_SELECTED_OPTION = "${qtnId}_${selectedOption}"
                    quizOptionView.setViewState(ViewState.SELECTED)
                    submitAnswer()
                }
            }
            layout_options.addView(quizOptionView)
        }
    }

    /**
     * Disabling the children blocks further taps; the views keep their current look.
     */
    fun disableOptions() {
        layout_options.children.forEach {
            it.isEnabled = false
        }
    }

    /**
     * The first question plays a fixed intro: the light board drops with a bounce over 1.5 s, then
     * four 1 s scale-downs swap through the count images, 5.5 s in all. The question appears after
     * 6 s from a separate post, and the view-model timer is not used. Later questions show the
     * wait in whole seconds (5000 ms shows "5") and start the view-model countdown, whose negative
     * tick calls showQuestion.
     */
    fun startPreQuestionTimer(duration: Int) {
        showWaitingForQuestion()
        if (mQuestion?.qtnNo == 1) {
            view_quiz_countdown.visibility = View.VISIBLE

            val set = ObjectAnimator.ofFloat(iv_light_board, "translationY", -400f, 0f)
            set.interpolator = BounceInterpolator()
            set.duration = 1500

            val animSet2 = ObjectAnimator.ofPropertyValuesHolder(iv_count,
                    PropertyValuesHolder.ofFloat("scaleX", 2.0f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 2.0f, 1f))
            animSet2.interpolator = DecelerateInterpolator()
            animSet2.duration = 1000
            animSet2.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    if (viewCreated)
                        iv_count.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.quiz_3))
                }
            })

            val animSet3 = ObjectAnimator.ofPropertyValuesHolder(iv_count,
                    PropertyValuesHolder.ofFloat("scaleX", 2.0f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 2.0f, 1f))
            animSet3.interpolator = DecelerateInterpolator()
            animSet3.duration = 1000
            animSet3.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    if (viewCreated)
                        iv_count.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.quiz_2))
                }
            })

            val animSet4 = ObjectAnimator.ofPropertyValuesHolder(iv_count,
                    PropertyValuesHolder.ofFloat("scaleX", 2.0f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 2.0f, 1f))
            animSet4.interpolator = DecelerateInterpolator()
            animSet4.duration = 1000
            animSet4.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    if (viewCreated)
                        iv_count.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.quiz_1))
                }
            })

            val animSet5 = ObjectAnimator.ofPropertyValuesHolder(iv_count,
                    PropertyValuesHolder.ofFloat("scaleX", 2.0f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 2.0f, 1f))
            animSet5.interpolator = DecelerateInterpolator()
            animSet5.duration = 1000
            animSet5.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    if (viewCreated)
                        iv_count.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.lets_go_quiz))
                }
            })

            startQuizAnimatorSet = AnimatorSet()
            startQuizAnimatorSet?.playSequentially(set, animSet2, animSet3, animSet4, animSet5)
            startQuizAnimatorSet?.start()
            mDelayHandler.postDelayed({
                if (viewCreated)
                    showQuestion(mQuestion!!)
            }, 6000)
        } else {
            val seconds = duration / 1000
            pb_waiting_qtn.visibility = View.GONE
            tv_waiting_qtn.text = seconds.toString()
            mViewModel?.startPreQuestionTimer(duration)
        }
    }

    /**
     * The ring starts full, so 10000 ms gives 10 of 10; the view model then sends the remaining
     * seconds to the question observer.
     */
    fun startQuestionTimer(duration: Long) {
        val time = duration / 1000
        timer_qtn.setProgress(time.toInt(), time.toInt(), false)
        mViewModel?.startQuestionTimer(duration)
    }

    /**
     * Sends at most once per question sequence number, using the timer progress as the time left.
     * Without network it shows a toast and finishes the activity, but the answer is still appended
     * to the activity's answer summary; a missing summary or a non-numeric time is only logged.
     */
    fun submitAnswer() {
        if (lastSubmittedAns != qtnSeqn) {
            lastSubmittedAns = qtnSeqn
            timeLeft = timer_qtn.getProgress()
            if (CommonMethods.isNetworkAvailable(mQuizActivity))
                mViewModel?.submitAnswer(qtnId, selectedOption, timeLeft)
            else {
                CommonMethods.shortToast(mQuizActivity, getString(R.string.txt_quiz_no_internet))
                mQuizActivity?.finish()
            }
            val answerSummary = mQuizActivity?.answerSummary
            try {
                answerSummary?.data!!.add(AnswerSummary().Answer(qtnId, selectedOption, timeLeft.toInt()))
            } catch (e: Exception) {
                CommonMethods.printStackTrace(e)
            }
        }
    }

    /**
     * The global flags are set before the view model call; HINT_USED_ON later separates "claimed"
     * from "already claimed" in revealAnswer.
     */
    fun useHint() {
        QuizConstants.IS_HINT_USED = true
        QuizConstants.HINT_USED_ON = qtnSeqn
        mViewModel?.useHint(qtnId)
    }

    /**
     * A null count is ignored and keeps the previous value.
     */
    fun updateLiveCount(count: String?) {
        if (viewCreated)
            count?.let {
                liveCount = it
                tv_live_count.text = it
            }
    }

    fun showNoInternet() {
        if (viewCreated)
            view_no_internet.visibility = View.VISIBLE
    }

    fun hideNoInternet() {
        if (viewCreated)
            view_no_internet.visibility = View.GONE
    }

    /**
     * From here on, sounds play as foreground audio and wrong answers vibrate.
     */
    override fun onResume() {
        super.onResume()
        isBackground = false
        mViewModel?.resumeSounds()
    }

    override fun onStop() {
        super.onStop()
        isBackground = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Instance state is deliberately not saved
    }

    /**
     * From here on, the viewCreated guards turn pending handler posts, animator callbacks and
     * entry points into no-ops.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
    }

    /**
     * Detaches the two countdown observers that initListeners registered with observeForever.
     */
    override fun onDestroy() {
        super.onDestroy()
        mViewModel?.preQuestionCountdown?.removeObserver(mPreQuestionObserver!!)
        mViewModel?.questionCountdown?.removeObserver(mQuestionObserver!!)
    }
}
