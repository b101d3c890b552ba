/*
 * Plays one URL once over plain HTTP in a PlayerView that shows transport controls. As a
 * LifecycleObserver, it pauses the player on its owner's ON_PAUSE and ON_DESTROY events; these
 * callbacks fire only after an owner has added this object as an observer. initializePlayer stops
 * any existing player before it creates a new one. Whether playback starts muted depends on the
 * global CommonEnviornment.mShortVideoPlaying flag. killPlayer and stopExoplayer both release the
 * player and set exoPlayer to null, so later calls do nothing.
 */
package com.galridex.utils

import android.net.Uri
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods

class ExoPlayerImageDetails : LifecycleObserver {
    var exoPlayer: ExoPlayer? = null
    var mediaSource: ProgressiveMediaSource? = null
    lateinit var playerListener: Player.EventListener
    var playerView: PlayerView? = null

    /**
     * Every failure while building or preparing the player is caught and printed. The view may
     * then hold a player that is not prepared.
     */
    fun initializePlayer(url: String, playerListener: Player.EventListener, playWhenReady: Boolean, shuffle: Boolean,
                         playerView: PlayerView, withSound: Boolean) {
        try {
            this.playerListener = playerListener
            if (exoPlayer != null) {
                Log.e("ExoPlayerHelper","ExoPlayerHelper stop exoplayer ")
                stopExoplayer()
            }
            exoPlayer = SimpleExoPlayer.Builder(playerView.context, DefaultRenderersFactory(playerView.context)
                    .setEnableDecoderFallback(true)).build()
            exoPlayer?.apply {
                // With REPEAT_MODE_OFF the clip plays once and then stops at its end state.
                setRepeatMode(Player.REPEAT_MODE_OFF)
                addListener(playerListener)
                playerView.player = this@ExoPlayerImageDetails.exoPlayer
                playerView.useController = true
                // Only one item is loaded, so the next and previous buttons are hidden.
                playerView.setShowNextButton(false)
                playerView.setShowPreviousButton(false);
                // SHOW_BUFFERING_ALWAYS shows the spinner while buffering even when playback is
                // paused.
                playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);

                // The player is muted unless a short video is flagged as playing. Otherwise it
                // keeps its default volume.
                if (!CommonEnviornment.mShortVideoPlaying)
                    audioComponent?.volume = 0f
                // Data comes straight over HTTP with the given user-agent string. No cache is
                // involved, unlike ExoPlayerHelper.
                val dataSourceFactory = DefaultHttpDataSourceFactory("exoplayer_video")
                val extractorsFactory = DefaultExtractorsFactory()
                val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(url)))
                prepare(mediaSource, false, false)
                setPlayWhenReady(playWhenReady)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Releases the player but leaves the listener attached. Any exception is caught here.
     */
    fun killPlayer() {
        try {
            if (exoPlayer != null) {
                Log.d("ExoPlayerHelper ", "killPlayer")
                exoPlayer?.stop()
                exoPlayer!!.release()
                exoPlayer = null
                playerView?.player = null
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }

    }

    fun pauseExoplayer() {
        Log.d("ExoPlayerHelper ", "pause Exoplayer")
        try {
            exoPlayer?.let {
                it.playWhenReady = false
                it.playbackState
            }
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * This method has no try/catch, so exceptions from stop or release reach the caller, including
     * initializePlayer's own catch.
     */
    fun stopExoplayer() {
        Log.d("ExoPlayerHelper ", "stopExoplayer")
        exoPlayer?.let {
            it.stop()
            it.release()
            it.removeListener(playerListener)
            exoPlayer = null
            playerView?.player = null
            mediaSource = null
        }
    }

    /**
     * Pausing here keeps the player, so playback can be resumed later without rebuilding it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        exoPlayer?.playWhenReady = false
    }

    /**
     * This callback only pauses. Releasing the player still requires killPlayer or stopExoplayer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        exoPlayer?.playWhenReady = false
    }
}
