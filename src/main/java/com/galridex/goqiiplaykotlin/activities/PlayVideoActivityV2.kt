package com.galridex.goqiiplaykotlin.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.branoza.GalriDex.R
import com.galridex.dashboard.BaseActivityNew
import com.galridex.goqiiplay.PlayConstants
import com.galridex.goqiiplay.models.VideoDataModel
import com.galridex.goqiiplay.quiz.model.AnswerSummary
import com.galridex.goqiiplay.quiz.model.OfflineQuizConfig
import com.galridex.goqiiplay.quiz.model.QuizJoinWaitingRoomResponse
import com.galridex.models.healthstore.OnTap
import com.galridex.utils.ExoPlayerHelper
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson

/**
 * Plays one video. Offline and saved videos come with "url" and "videodata" (the VideoDataModel as
 * JSON); live and archived videos come with the VideoDataModel under PlayConstants.KEY_VIDEO_OBJECT
 * and play its stream URL.
 *
 * It also hosts the quiz screens: they read the joined quiz, the answers given so far and the live
 * count from here.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_video_v2)
        var videoDataModel: VideoDataModel? = intent.getParcelableExtra(PlayConstants.KEY_VIDEO_OBJECT)
        if (videoDataModel == null && !TextUtils.isEmpty(intent.getStringExtra("videodata")))
            videoDataModel = Gson().fromJson(intent.getStringExtra("videodata"), VideoDataModel::class.java)
        var url = intent.getStringExtra("url")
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
}
