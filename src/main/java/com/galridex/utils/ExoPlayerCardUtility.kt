/*
 * Holds at most one ExoPlayer at a time for looping, controller-free video in a PlayerView.
 * initializePlayer releases any earlier player, then builds, binds and prepares a new one from an
 * HTTP URL, muting it unless CommonEnviornment.mShortVideoPlaying is set. The other methods pause,
 * play, mute, stop or release that same instance and do nothing while it is null. As a
 * LifecycleObserver it pauses playback on ON_PAUSE, and on ON_DESTROY it releases the cache taken
 * from MyApplication.
 */
package com.galridex.utils

import android.net.Uri
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.branoza.GalriDex.MyApplication
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods

class ExoPlayerCardUtility : LifecycleObserver {
    var exoPlayer: ExoPlayer? = null
        private set
    private var playerView: PlayerView? = null
    private var mediaSource: ProgressiveMediaSource? = null
    private var cache: SimpleCache? = null
    /**
     * Set only by initializePlayer. stopExoplayer reads it only when a player exists, which
     * happens only after that assignment.
     */
    lateinit var playerListener: Player.EventListener
    /**
     * Volume saved by muteExoplayer for unMuteExoplayer. It starts at 0, so unmuting before any
     * mute leaves the player silent.
     */
    private var audioVolume = 0f

    fun initializePlayer(url: String, playerListener: Player.EventListener, playWhenReady: Boolean,audioLevel : Boolean, playerView: PlayerView,isMediaDownloadedLocally: Boolean) {
        try {
            this.playerListener = playerListener
            // Releasing the earlier player first keeps a single instance alive and detaches the
            // old listener.
            if (exoPlayer != null) {
                Log.e("ExoPlayerHelper", "ExoPlayerHelper stop exoplayer ")
                stopExoplayer()
            }

            val renderersFactory: DefaultRenderersFactory = DefaultRenderersFactory(playerView.context).setEnableDecoderFallback(true)
            exoPlayer = SimpleExoPlayer.Builder(playerView.context, renderersFactory).build()
            exoPlayer!!.repeatMode = Player.REPEAT_MODE_ONE
            exoPlayer!!.addListener(playerListener)
            cache = MyApplication.cache
            playerView.player = exoPlayer
            playerView.useController = false

            if (!CommonEnviornment.mShortVideoPlaying)
            muteExoplayer() /*Mute the audio  */

            val dataSourceFactory = DefaultHttpDataSourceFactory("exoplayer_video")
            val extractorsFactory = DefaultExtractorsFactory()
            val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(url)))
            // Both false flags keep the current position and player state while preparing.
            // Playback then starts only if playWhenReady is true.
            exoPlayer!!.prepare(videoSource, false, false)
            exoPlayer!!.playWhenReady = playWhenReady
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun stopExoplayer() {
        Log.d("ExoPlayerHelper ", "stopExoplayer")
        if (exoPlayer != null) {
            // Stops, releases and removes the listener in this order, then clears the references
            // so a later initializePlayer starts fresh.
            exoPlayer!!.stop()
            exoPlayer!!.release()
            exoPlayer!!.removeListener(playerListener)
            exoPlayer = null
            playerView?.setPlayer(null)
            mediaSource = null
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        if (exoPlayer != null)
        exoPlayer!!.playWhenReady = false
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // Only the cache is released here; the player is paused, not released.
        if (cache != null)
        cache!!.release()
        if (exoPlayer != null)
        exoPlayer!!.playWhenReady = false
    }

    fun muteExoplayer() {
        try {
            Log.d("ExoPlayerHelper ", "mute Exoplayer")
            // The level is saved only while it is non-zero. At 0.7 the first call saves 0.7 and
            // sets 0, and a second call leaves 0.7 saved instead of overwriting it with 0.
            if (exoPlayer != null && exoPlayer!!.audioComponent!!.volume != 0f) {
                audioVolume = exoPlayer!!.audioComponent?.volume!!
                exoPlayer!!.audioComponent?.volume = 0f
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun unMuteExoplayer() {
        Log.d("ExoPlayerHelper ", "unmute Exoplayer $audioVolume")

        try {
            if (exoPlayer != null) {
                exoPlayer!!.audioComponent?.volume = audioVolume
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    fun pauseExoplayer() {
        Log.d("ExoPlayerHelper ", "pause Exoplayer")
        try {
            if (exoPlayer != null) {
                exoPlayer!!.playWhenReady = false
                val state: Int = exoPlayer!!.playbackState
            }
        } catch (ex: Exception) {
            CommonMethods.printStackTrace(ex)
        }

    }

    fun playExoplayer() {
        Log.d("ExoPlayerHelper ", "pause Exoplayer")
        try {
            if (exoPlayer != null) {
                exoPlayer!!.playWhenReady = true
                val state: Int = exoPlayer!!.playbackState
            }
        } catch (ex: Exception) {
            CommonMethods.printStackTrace(ex)
        }

    }

    /**
     * Releases the player like stopExoplayer but leaves the listener registered on the released
     * player.
     */
    fun killPlayer() {
        try {
            if (exoPlayer != null) {
                Log.d("ExoPlayerHelper ", "killPlayer")
                exoPlayer!!.stop()
                exoPlayer!!.release()
                exoPlayer = null
                playerView?.setPlayer(null)
            }
        } catch (ex: Exception) {
            CommonMethods.printStackTrace(ex)
        }

    }

    fun stopPlayer(){
        try {
            if (exoPlayer != null) {
                exoPlayer!!.playWhenReady = false
                Log.d("ExoPlayerHelper ", "killPlayer")
                // stop(true) also resets the player's media and position but keeps the instance,
                // so the player must be prepared again before it can play.
                exoPlayer!!.stop(true)
            }
        } catch (ex: Exception) {
            CommonMethods.printStackTrace(ex)
        }

    }
}
