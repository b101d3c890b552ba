package com.galridex.goqiiplaykotlin.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.branoza.GalriDex.R
import com.galridex.activities.RatingFeedbackActivity
import com.galridex.dashboard.BaseActivityNew
import com.galridex.goqiiplay.PlayConstants
import com.galridex.goqiiplay.PlayQuizViewModel
import com.galridex.goqiiplay.dialogs.RateVideoActivity
import com.galridex.goqiiplay.models.VideoDataModel
import com.galridex.goqiiplay.quiz.QuizConstants
import com.galridex.goqiiplay.quiz.model.AnswerSummary
import com.galridex.goqiiplay.quiz.model.OfflineQuizConfig
import com.galridex.goqiiplay.quiz.model.QuizJoinResponse
import com.galridex.goqiiplay.quiz.model.QuizJoinWaitingRoomResponse
import com.galridex.goqiiplay.quiz.views.QuizGameFragment
import com.galridex.goqiiplay.quiz.views.QuizWaitingRoomFragment
import com.galridex.goqiiplaykotlin.viewmodel.PlayViewModel
import com.galridex.models.healthstore.OnTap
import com.galridex.utils.ExoPlayerHelper
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Plays one video. Offline and saved videos come with "url" and "videodata" (the VideoDataModel as
 * JSON); live and archived videos come with the VideoDataModel under PlayConstants.KEY_VIDEO_OBJECT
 * and play its stream URL.
 *
 * It also hosts the quiz screens: they read the joined quiz, the answers given so far and the live
 * count from here, and start the game through the init*Quiz calls. Opened with a "quizId" (navigation
 * 173), it shows the quiz's waiting room instead of a video.
 */
class PlayVideoActivityV2 : BaseActivityNew() {

    private val exoPlayerHelper = ExoPlayerHelper()
    private var videoDataModel: VideoDataModel? = null

    /** The quiz joined in the waiting room. */
    var mQuizJoinData: QuizJoinWaitingRoomResponse.QuizJoinData? = null
    /** Every answer submitted in this quiz, sent with a points correction. */
    val answerSummary = AnswerSummary()
    /** Number of players live in the quiz, shown on the game screen. */
    var liveCount: String? = null
    private var offlineQuizConfig: OfflineQuizConfig? = null
    private var storeRewardOnTap: OnTap? = null
    private var quizGameFragment: QuizGameFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_video_v2)
        if (intent.getIntExtra("quizId", 0) > 0) {
            showWaitingRoom(intent.getIntExtra("quizId", 0))
            return
        }
        var videoDataModel: VideoDataModel? = intent.getParcelableExtra(PlayConstants.KEY_VIDEO_OBJECT)
        if (videoDataModel == null && !TextUtils.isEmpty(intent.getStringExtra("videodata")))
            videoDataModel = Gson().fromJson(intent.getStringExtra("videodata"), VideoDataModel::class.java)
        val videoId = intent.getStringExtra("videoId")
        if (videoDataModel == null && TextUtils.isEmpty(intent.getStringExtra("url")) && !TextUtils.isEmpty(videoId)) {
            // Opened by its id (navigation 124): the video's object is fetched first.
            val playViewModel = ViewModelProvider(this).get(PlayViewModel::class.java)
            playViewModel.videoData.observe(this, Observer { play(it?.data, null) })
            playViewModel.fetchVideoObject(videoId!!)
            return
        }
        play(videoDataModel, intent.getStringExtra("url"))
    }

    /** Shows the video's title and plays the given URL, else its stream; with neither the screen closes. */
    private fun play(videoDataModel: VideoDataModel?, givenUrl: String?) {
        var url = givenUrl
        if (TextUtils.isEmpty(url))
            url = videoDataModel?.streamUrl
        this.videoDataModel = videoDataModel
        findViewById<TextView>(R.id.tvVideoTitle).text = videoDataModel?.title
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }
        exoPlayerHelper.initializePlayer(url!!, object : Player.EventListener {}, true, false,
            findViewById<PlayerView>(R.id.videoPlayer), true, null, null)
    }

    override fun onPause() {
        super.onPause()
        exoPlayerHelper.pauseExoplayer()
    }

    override fun onResume() {
        super.onResume()
        exoPlayerHelper.playExoplayer()
    }

    /**
     * Leaving a video before its end opens the early-exit rating (type 5), when the video asks for
     * it, with the time watched; leaving it after its end opens the star rating (type 4).
     */
    override fun onBackPressed() {
        val video = videoDataModel
        val watched = exoPlayerHelper.exoPlayer?.currentPosition ?: 0
        if (video != null && video.videoearlyexitrating && watched < video.duration) {
            startActivity(Intent(this, RateVideoActivity::class.java)
                .putExtra("key_rating_type", 5)
                .putExtra("videoId", video.videoId)
                .putExtra("videoTime", watched)
                .putExtra("videoStreamerImg", video.streamerImageUrl)
                .putExtra("videoStreamerName", video.streamerName))
        } else if (video != null && video.videostarrating && watched >= video.duration) {
            // Watched to its end (a live class has none), the class asks for stars (type 4).
            startActivity(Intent(this, RatingFeedbackActivity::class.java)
                .putExtra("key_rating_type", 4)
                .putExtra("videoId", video.videoId)
                .putExtra("videoTime", watched)
                .putExtra("videoStreamerImg", video.streamerImageUrl)
                .putExtra("videoStreamerName", video.streamerName)
                .putExtra("key_video_obj", Gson().toJson(video)))
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        exoPlayerHelper.killPlayer()
        super.onDestroy()
    }

    /** The live class can be rejoined from the quiz only when the video names its streamer. */
    fun isStreamerAvailable(): Boolean = videoDataModel?.streamer != null

    fun getOfflineQuizConfig(): OfflineQuizConfig? = offlineQuizConfig

    /** Keeps the store reward that the last answer's response offered. */
    fun setStoreRewardOnTap(onTap: OnTap?) {
        storeRewardOnTap = onTap
    }

    fun showPoorNetworkIndicator() {
        findViewById<View>(R.id.noInternet)?.visibility = View.VISIBLE
    }

    fun hideNoNetworkIndicator() {
        findViewById<View>(R.id.noInternet)?.visibility = View.GONE
    }

    /**
     * The waiting room joins the quiz and starts it through the init*Quiz calls. The quiz's type comes
     * as "quizType" (navigation 124) or as the "type" of the FAI that navigation 173 hands on as
     * additionId; course, tab, reward and practice quizzes are played from their config.
     */
    private fun showWaitingRoom(quizId: Int) {
        QuizConstants.resetVariables()
        QuizConstants.QUIZ_ID = quizId
        QuizConstants.QUIZ_TYPE = intent.getStringExtra("quizType")
            ?: JSONObject(intent.getStringExtra("additionId") ?: "{}").optString("type")
        findViewById<View>(R.id.videoPlayer).visibility = View.GONE
        val fragment = QuizWaitingRoomFragment()
        fragment.arguments = Bundle().apply {
            putString("videoId", intent.getStringExtra("videoId"))
            putBoolean("isPracticeQuiz", QuizConstants.QUIZ_TYPE in listOf("practice", "course", "tabquiz", "reward"))
        }
        supportFragmentManager.beginTransaction().replace(R.id.parentLayout, fragment).commit()
    }

    /**
     * Live quiz joined on its PubNub channels: its questions and answers come as channel messages,
     * so here only the game screen opens.
     */
    fun initPubNubQuiz(data: QuizJoinResponse.QuizJoinData) {
        QuizConstants.IS_OFFLINE_QUIZ = false
        showQuizGame()
    }

    /** Scheduled quiz played from its config, each question at its time offset. */
    fun initOnlineQuiz(data: OfflineQuizConfig) {
        startQuizBroadcast(data).startOnlineBroadcaster(data)
    }

    /** Practice quiz played from its config, starting with the first question at once. */
    fun initPracticeQuiz(data: OfflineQuizConfig) {
        startQuizBroadcast(data).startOfflineBroadcaster(data)
    }

    /**
     * Opens the game screen and hands it each question and answer the quiz model posts, and the
     * result once the quiz is over.
     */
    private fun startQuizBroadcast(data: OfflineQuizConfig): PlayQuizViewModel {
        offlineQuizConfig = data
        QuizConstants.IS_OFFLINE_QUIZ = true
        QuizConstants.TOTAL_QUESTIONS = data.questions!!.size
        showQuizGame()
        val quizViewModel = ViewModelProvider(this).get(PlayQuizViewModel::class.java)
        quizViewModel.question.observe(this, Observer { quizGameFragment?.showQuestion(it) })
        quizViewModel.answer.observe(this, Observer { quizGameFragment?.revealAnswer(it) })
        quizViewModel.getGameState().observe(this, Observer {
            if (it == QuizConstants.STATE_QUIZ_OVER) quizGameFragment?.showWinnerLoser(true)
        })
        return quizViewModel
    }

    /** commitNow, so the game screen has its views before the first question reaches it. */
    private fun showQuizGame() {
        val fragment = QuizGameFragment()
        quizGameFragment = fragment
        supportFragmentManager.beginTransaction().replace(R.id.parentLayout, fragment).commitNow()
    }
}
