/*
 * Plays a video from the "url" extra in a VideoView, keeping a placeholder image visible until the
 * player is prepared. onPrepared then seeks to the "seekTo" position, starts playback and hides
 * the placeholder. Without extras, the screen shows a toast and closes. The close icon finishes
 * the screen.
 */
package com.galridex.activities

import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods

class VideoPlayerActivity : AppCompatActivity(), MediaPlayer.OnPreparedListener {
    lateinit var videoView: VideoView
    lateinit var placeHolder: ImageView
    lateinit var icClose: ImageView

    /**
     * Start position in milliseconds from the "seekTo" extra, defaulting to 0.
     */
    var seekPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_video_player)

        placeHolder = findViewById(R.id.placeHolder)
        videoView = findViewById(R.id.videoView)
        icClose = findViewById(R.id.icClose)

        if (intent != null && intent.extras != null) {
            placeHolder.visibility = View.VISIBLE
            videoView.visibility = View.VISIBLE

            val url = intent?.extras?.getString("url")
            seekPosition = intent?.extras?.getInt("seekTo", 0)!!
            videoView.setVideoPath(url)
            videoView.setOnPreparedListener(this)

        } else {
            CommonMethods.timeToast(this, "Something went wrong.")
            finish()
        }

        icClose.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback is stopped on destroy only while it is still running.
        if (videoView.isPlaying) {
            videoView.stopPlayback()
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // A position of 0 skips the seek, so playback starts from the beginning.
        if (seekPosition != 0) {
            videoView.seekTo(seekPosition)
        }
        videoView.start()
        placeHolder.visibility = View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

}
