/*
 * Wraps one ExoPlayer that loops a URL through the app-wide SimpleCache into a PlayerView with no
 * on-screen controls. initializePlayer releases any player it already holds through stopExoplayer
 * before it builds a new one, so a helper keeps at most one player at a time. stopExoplayer also
 * cancels the stored runnable on the stored handler. The mute, unmute, pause and play methods
 * change the current player and do nothing when there is none.
 */
package com.galridex.utils

import android.net.Uri
import android.os.Handler
import android.util.Log
import com.branoza.GalriDex.MyApplication
import com.branoza.GalriDex.R
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.galridex.constants.CommonMethods

class ExoPlayerHelper {
    /**
     * Null whenever no player is live. Only initializePlayer assigns a player, and it sets
     * playerListener first, so code that runs inside a non-null check can read the lateinit
     * listener.
     */
    var exoPlayer: ExoPlayer? = null
    var mediaSource: ProgressiveMediaSource? = null
    lateinit var playerListener: Player.EventListener
    var playerView: PlayerView? = null
    /**
     * Holds the volume saved by muteExoplayer. unMuteExoplayer only writes it to the log.
     */
    var audioVolume: Float = 0.0f
    var cache: SimpleCache? = null
    var handler: Handler? = null
    var runnable: Runnable? = null

    fun initializePlayer(
        url: String,
        playerListener: Player.EventListener,
        playWhenReady: Boolean,
        shuffle: Boolean,
        playerView: PlayerView,
        withSound: Boolean,
        handler: Handler?,
        runnable: Runnable?
    ) {
        try {
            this.playerListener = playerListener
            this.runnable = runnable
            if (exoPlayer != null) {
                Log.e("ExoPlayerHelper","ExoPlayerHelper stop exoplayer ")
                stopExoplayer()
            }
            // The handler is replaced only after the stop call above, so that call removes the new
            // runnable from the previous handler.
            this.handler = handler
            // Decoder fallback lets a renderer try another decoder when the first one fails to
            // initialize.
            exoPlayer = SimpleExoPlayer.Builder(playerView.context, DefaultRenderersFactory(playerView.context)
                    .setEnableDecoderFallback(true)).build()
            exoPlayer?.apply {
                // REPEAT_MODE_ALL makes the single clip restart each time it ends.
                repeatMode = Player.REPEAT_MODE_ALL
                addListener(playerListener)
                if (!withSound) {
                    audioComponent?.volume = 0f
                }
                // If MyApplication.cache is null, the !! below throws and the catch logs it. The
                // new player stays attached to the view but is never prepared.
                this@ExoPlayerHelper.cache = MyApplication.cache
                playerView.player = this@ExoPlayerHelper.exoPlayer
                playerView.useController = false
                val cacheDataSourceFactory = CacheDataSourceFactory(this@ExoPlayerHelper.cache!!,
                    DefaultDataSourceFactory(playerView.context, Util.getUserAgent(playerView.context, playerView.context.getString(R.string.app_name))))
                mediaSource = ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(url))
                // Passing false twice keeps the current position and state rather than resetting
                // them.
                prepare(mediaSource!!, false, false)
                setPlayWhenReady(playWhenReady)
            }
             } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The handler callback is removed even when no player exists, so calling this method still
     * cancels the pending runnable.
     */
    fun stopExoplayer() {
        Log.d("ExoPlayerHelper ", "stopExoplayer")
       try {
           exoPlayer?.let {
               it.stop()
               it.release()
               it.removeListener(playerListener)
               exoPlayer = null
               playerView?.player = null
               mediaSource = null
           }
       }catch (e: Exception){
           CommonMethods.printStackTrace(e)
       }
        runnable?.let {
            handler?.removeCallbacks(it)
        }
    }

    /**
     * The volume is saved only when it is non-zero, so a second mute keeps the earlier value. For
     * example, at 0.6 a mute saves 0.6 and sets 0. Muting again skips the save, and audioVolume
     * stays 0.6.
     */
    fun muteExoplayer() {
        try {
            Log.d("ExoPlayerHelper ", "mute Exoplayer")
            exoPlayer?.let {
                if (it.audioComponent!!.volume != 0f) {
                    audioVolume = exoPlayer?.audioComponent?.volume!!
                    exoPlayer?.audioComponent?.volume = 0f
                }
            }
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * The volume always goes to full (1f), whatever volume was saved earlier.
     */
    fun unMuteExoplayer() {
        Log.d("ExoPlayerHelper ", "unmute Exoplayer $audioVolume")
        try {
            exoPlayer?.let {
                it.audioComponent?.volume = 1f
            }
        }
        catch (e: Exception){
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Clearing playWhenReady pauses playback but keeps the player and its buffer, so playExoplayer
     * can resume it.
     */
    fun pauseExoplayer() {
        Log.d("ExoPlayerHelper ", "pause Exoplayer")
        exoPlayer?.let {
            it.playWhenReady = false
            it.playbackState
        }
    }

    fun playExoplayer() {
        Log.d("ExoPlayerHelper ", "pause Exoplayer")
        exoPlayer?.let {
            it.playWhenReady = true
            it.playbackState
        }
    }

    /**
     * Unlike stopExoplayer, this method does not remove the listener or cancel the handler
     * callback, and it has no try/catch.
     */
    fun killPlayer(){
       if (exoPlayer!=null){
           Log.d("ExoPlayerHelper ", "killPlayer")
           exoPlayer?.stop()
           exoPlayer!!.release()
           exoPlayer = null
           playerView?.player = null
       }

    }

}
