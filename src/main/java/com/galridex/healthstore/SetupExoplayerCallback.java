package com.galridex.healthstore;

import android.view.View;
import android.widget.ImageView;

import com.galridex.constants.CommonMethods;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import kotlin.jvm.internal.Ref;

/**
 * Player events of one short in the horizontal shorts card. The first time the player is ready the
 * item's thumbnail is hidden and playback starts when autoPlay is set; a ready state after that
 * leaves the thumbnail and play state alone. Only the item at index, the one setupExoplayer last
 * started, reacts. A playback error releases the shared player and shows the thumbnail again.
 */
public class SetupExoplayerCallback implements Player.EventListener {
    private final Ref.BooleanRef firstTimePipModeOnOff;
    private final ImageView placeHoldershots;
    private final PlayerView videoPlayer;
    private final boolean autoPlay;
    private final ShortsListBuilderNew.ShortsAdapter adapter;
    private final ShortsListBuilderNew listBuilder;
    private final int index;

    public SetupExoplayerCallback(Ref.BooleanRef firstTimePipModeOnOff, ImageView placeHoldershots, PlayerView videoPlayer,
                                  boolean autoPlay, ShortsListBuilderNew.ShortsAdapter adapter,
                                  ShortsListBuilderNew listBuilder, int index) {
        this.firstTimePipModeOnOff = firstTimePipModeOnOff;
        this.placeHoldershots = placeHoldershots;
        this.videoPlayer = videoPlayer;
        this.autoPlay = autoPlay;
        this.adapter = adapter;
        this.listBuilder = listBuilder;
        this.index = index;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState != Player.STATE_READY || listBuilder.getPlayingVideoIndex() != index)
            return;
        if (!firstTimePipModeOnOff.element) {
            firstTimePipModeOnOff.element = true;
            adapter.setCounterPlayingVideo(0);
            placeHoldershots.setVisibility(View.GONE);
            if (videoPlayer.getPlayer() != null)
                videoPlayer.getPlayer().setPlayWhenReady(autoPlay);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        CommonMethods.printStackTrace(error);
        if (listBuilder.getExoPlayerHelper() != null)
            listBuilder.getExoPlayerHelper().killPlayer();
        placeHoldershots.setVisibility(View.VISIBLE);
    }
}
