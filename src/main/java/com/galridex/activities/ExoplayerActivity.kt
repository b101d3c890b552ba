/*
 * Plays a video from the "url" intent extra in a PlayerView and hides the image view that shares
 * the layout. onCreate reads the extras, then initViews finds the views and hands the URL and
 * player view to the ExoPlayerImageDetails helper held in exoplayer, and initListeners wires the
 * close icon. After that the lifecycle drives the helper: it is paused in onPause, stopped on back
 * or close, and released in onDestroy. Player events are only written to the log.
 */
package com.galridex.activities

import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.branoza.GalriDex.R
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.galridex.utils.ExoPlayerImageDetails

class ExoplayerActivity : AppCompatActivity(), View.OnClickListener {

    var imageDetailView: ImageView? = null
    var ivClose: ImageView? = null
    var videoView: PlayerView? = null
    var exoplayer: ExoPlayerImageDetails? = ExoPlayerImageDetails()

    var mUrl: String = ""
    var mTitle: String = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, or Android throws; the content
        // transition requested here is the one that finishAfterTransition reverses on exit.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        setContentView(R.layout.activity_image_detail)

        // toString is called on a nullable result, so a missing extra becomes the text "null"
        // rather than an empty string.
        mUrl = intent.getStringExtra("url").toString()
        mTitle = intent.getStringExtra("title").toString()

        // initViews must run after mUrl is set, because it starts the player with that URL, and
        // before initListeners, whose ivClose!! needs the view to be found already.
        initViews()
        initListeners()
    }


    fun initViews() {
        imageDetailView = findViewById<View>(R.id.iv) as ImageView
        ivClose = findViewById<View>(R.id.ivClose) as ImageView
        videoView = findViewById<View>(R.id.videoview) as PlayerView

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)


        videoView?.visibility = View.VISIBLE
        imageDetailView?.visibility = View.GONE
        setupExoplayer(videoView!!, mUrl)

    }

    fun initListeners() {
        ivClose!!.setOnClickListener(this)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Only pauses the player; it is released later, in onDestroy, through killPlayer.
        exoplayer?.let {
            it.pauseExoplayer()
        }
    }


    override fun onStop() {
        super.onStop()
    }

    public override fun onDestroy() {
        super.onDestroy()
        exoplayer?.let {
            it.killPlayer()
        }
    }

    /**
     * Stops playback first, then finishes by reversing the content transition instead of finishing
     * at once.
     */
    public override fun onBackPressed() {
        exoplayer?.let {
            it.stopExoplayer()
        }
        ActivityCompat.finishAfterTransition(this)
    }

    public override fun onClick(v: View) {
        // The close icon goes through onBackPressed, so both ways out stop the player in the same
        // way.
        if (v.id == R.id.ivClose) {
            onBackPressed()
        }
    }

    /**
     * The trailing booleans and the view are passed unchanged to initializePlayer, and the
     * listener only logs errors and state changes without touching the views.
     */
    fun setupExoplayer(videoPlayer: PlayerView, url: String) {
        exoplayer?.let {
            it.initializePlayer(url, object : Player.EventListener {

                override fun onPlayerError(error: ExoPlaybackException) {
                    super.onPlayerError(error)
                    error.printStackTrace()
                    Log.d("onPlayerError", Unit.toString())

                }

                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    super.onPlayerStateChanged(playWhenReady, playbackState)

                    when (playbackState) {
                        Player.STATE_BUFFERING -> {
                            Log.d("STATE_BUFFERING", "STATE_BUFFERING")
                        }
                        Player.STATE_ENDED -> {
                            Log.d("STATE_ENDED", "STATE_ENDED")
                        }
                        Player.STATE_IDLE -> {
                            Log.d("STATE_IDLE", "STATE_IDLE")

                        }
                        Player.STATE_READY -> {
                            Log.d("STATE_READY", "STATE_READY")
                            Log.d("ShortListBuilder", "STATE_READY")
                        }
                    }

                }

            }, true, true, videoPlayer, false)
        }
    }


}
