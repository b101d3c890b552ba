package com.galridex.healthstore

import android.view.View
import android.widget.ImageView

import com.galridex.constants.CommonMethods
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

import kotlin.jvm.internal.Ref

/**
 * Player events of one short in the horizontal shorts card. The first time the player is ready the
 * item's thumbnail is hidden and playback starts when autoPlay is set; a ready state after that
 * leaves the thumbnail and play state alone. Only the item at index, the one setupExoplayer last
 * started, reacts. A playback error releases the shared player and shows the thumbnail again.
 */
class SetupExoplayerCallback(private val firstTimePipModeOnOff: Ref.BooleanRef, private val placeHoldershots: ImageView,
                             private val videoPlayer: PlayerView, private val autoPlay: Boolean,
                             private val adapter: ShortsListBuilderNew.ShortsAdapter,
                             private val listBuilder: ShortsListBuilderNew, private val index: Int) : Player.EventListener {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playbackState != Player.STATE_READY || listBuilder.playingVideoIndex != index)
            return
        if (!firstTimePipModeOnOff.element) {
            firstTimePipModeOnOff.element = true
            adapter.counterPlayingVideo = 0
            placeHoldershots.visibility = View.GONE
            videoPlayer.player?.playWhenReady = autoPlay
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        CommonMethods.printStackTrace(error)
        listBuilder.exoPlayerHelper?.killPlayer()
        placeHoldershots.visibility = View.VISIBLE
    }
}
