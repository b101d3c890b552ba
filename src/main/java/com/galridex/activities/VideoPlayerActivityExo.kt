/*
 * Prepares a full-screen ExoPlayer PlayerView from the "url" and "seekTo" launch extras, with the
 * playback controls hidden and a placeholder image shown. setupExoplayer creates the
 * ExoPlayerHelper, and onDestroy calls killPlayer on it. Without extras, the screen shows a toast
 * and closes before the helper exists. The close icon finishes the screen.
 */
package com.galridex.activities

import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.branoza.GalriDex.R
import com.google.android.exoplayer2.ui.PlayerView
import com.galridex.constants.CommonMethods
import com.galridex.utils.ExoPlayerHelper

class VideoPlayerActivityExo : AppCompatActivity() {
    lateinit var videoPlayer: PlayerView
    lateinit var placeHolder: ImageView
    lateinit var icClose: ImageView
    /**
     * Defaults to an empty string when the extra is absent.
     */
    private var url: String = ""

    lateinit var exoPlayerHelper: ExoPlayerHelper
    /**
     * Position read as a Long from the "seekTo" extra, 0 when absent.
     */
    var seekPosition: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_video_player_exo)

        placeHolder = findViewById(R.id.placeHolder)
        videoPlayer = findViewById(R.id.videoPlayer)
        icClose = findViewById(R.id.icClose)

        if (intent != null && intent.extras != null) {
            placeHolder.visibility = View.VISIBLE
            videoPlayer.visibility = View.VISIBLE
            // Hides the built-in controls, so the close icon is the only on-screen action.
            videoPlayer.useController=false

            url = intent?.extras?.getString("url", "")!!
            seekPosition = intent?.extras?.getLong("seekTo", 0)!!
            setupExoplayer()

        } else {
            CommonMethods.timeToast(this, "Something went wrong.")
            finish()
        }

        icClose.setOnClickListener {
            finish()
        }
    }


    private fun setupExoplayer() {
        exoPlayerHelper = ExoPlayerHelper()
    }


    override fun onDestroy() {
        // The helper is only created when the screen was opened with extras
        if (::exoPlayerHelper.isInitialized) {
            exoPlayerHelper.killPlayer()
        }
        super.onDestroy()
    }

}
