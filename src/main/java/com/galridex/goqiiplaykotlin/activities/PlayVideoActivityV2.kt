package com.galridex.goqiiplaykotlin.activities

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.branoza.GalriDex.R
import com.galridex.dashboard.BaseActivityNew
import com.galridex.goqiiplay.PlayConstants
import com.galridex.goqiiplay.models.VideoDataModel
import com.galridex.utils.ExoPlayerHelper
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson

/**
 * Plays one video. Offline and saved videos come with "url" and "videodata" (the VideoDataModel as
 * JSON); live and archived videos come with the VideoDataModel under PlayConstants.KEY_VIDEO_OBJECT
 * and play its stream URL.
 */
class PlayVideoActivityV2 : BaseActivityNew() {

    private val exoPlayerHelper = ExoPlayerHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_video_v2)
        var videoDataModel: VideoDataModel? = intent.getParcelableExtra(PlayConstants.KEY_VIDEO_OBJECT)
        if (videoDataModel == null && !TextUtils.isEmpty(intent.getStringExtra("videodata")))
            videoDataModel = Gson().fromJson(intent.getStringExtra("videodata"), VideoDataModel::class.java)
        var url = intent.getStringExtra("url")
        if (TextUtils.isEmpty(url))
            url = videoDataModel?.streamUrl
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
}
