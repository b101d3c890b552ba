/*
 * Plays an intro video full screen under custom overlay controls: play and pause, ten-second
 * forward and rewind, a seek bar counted in whole seconds, and elapsed and total time labels. The
 * controls fade out three seconds after an interaction through one shared CountDownTimer. onCreate
 * reads the user's profile fields on a worker thread, then posts back to the main thread to check
 * for a stored video file, attach the player and click listeners, and start bandwidth sampling.
 * Player state callbacks drive the UI: READY starts a one-second Handler poll that moves the seek
 * bar, BUFFERING shows the spinner and stops the poll, and ENDED rewinds to zero and hides the
 * controls. Playback errors prepare the media source again after a delay and seek back to where
 * playback broke, and closing or pressing back ends the activity with RESULT_OK.
 */
package com.galridex.goqiiplay.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branoza.GalriDex.R;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.galridex.constants.CommonMethods;
import com.galridex.dashboard.BaseActivityNew;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.galridex.models.ProfileData;
import com.galridex.utils.ImageStore;

import java.util.concurrent.TimeUnit;

public class PlayVideoActivity_Intro extends BaseActivityNew implements Player.EventListener, ConnectionClassManager.ConnectionClassStateChangeListener {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * True while the overlay is meant to be on screen; hideShowVideoControls flips it and the
     * countdown's onFinish clears it, so the next tap shows the controls again.
     */
    private boolean isVideoControlVisible;
    private boolean isVideoPaused = false;
    private boolean isVideoReady;
    private boolean isVideoLive = false;
    /**
     * Latest state reported to onPlayerStateChanged; mStatusChecker reads it so the seek bar moves
     * only while the player is READY.
     */
    private int currentPlaybackState;
    private String userId, userImage, firstName, lastName;
    private ImageView playVideo, pauseVideo, img_close, forward, rewind;
    private ProgressBar progressBar;
    private SeekBar seekBarVideo;
    private TextView txt_offline, currentVideoTime, endVideoTime;
    private ConstraintLayout controllerLayout;
    private boolean showVideoComplete = true;

    private SimpleExoPlayer player;
    private PlayerView mVideoPlayer;
    private MediaSource mediaSource;
    private DefaultTrackSelector trackSelector;
    /**
     * Jump sizes in milliseconds, so each forward or rewind tap moves ten seconds.
     */
    private final long FORWARD = 10000;
    private final long REWIND = 10000;
    private CountDownTimer introVideoTimer;
    private boolean isLoadedFirstTime = true;
    private long MINIMUM_TIME_FOR_EARLY_RATING = 1 * 60 * 1000;

    private long videoWatcherStartTime = 0;
    private long videoWatcherEndTime = 0;
    private boolean callOnce = true, isTimerStarted = false;
    private boolean isShowSuggestions = true;
    private long userVideoWatchingTimeInMillis = 0;
    private final int OPEN_STAR_RATING_INTENT = 1000, OPEN_EARLY_RATING_INTENT = 1001;
    private boolean isFromBackpressedRating = true;
    private long skipDurationval;
    /**
     * Bandwidth readings are appended here as comma-separated text, one entry per
     * onBandwidthStateChange call, so they grow for the life of the activity.
     */
    private String carrierName = "", networktype = "", bandwidthStatefull = "", downloadKBitsPerSecond = "";
    private boolean isInternetConnected = true;

    /**
     * Last known playback position in ms; forward and rewind compute their targets from this
     * cached value rather than asking the player.
     */
    private long currentPosition;
    private boolean isfromNotification = false;

    private boolean isExist = false;
    private boolean isVideoStopped = false;
    /**
     * Three seconds with one-second ticks; only onFinish has an effect, the ticks just log.
     */
    private final long CONTROLLER_VIS_COUNTDOWN_VAL = 1000 * 3;
    private final long CONTROLLER_VIS_COUNTDOWN_INTERVAL = 1000;
    private boolean isIntroComplete;

    /**
     * Shared auto-hide timer: most callers cancel it, show the controls, then start it again so
     * the overlay disappears three seconds after the latest interaction.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(CONTROLLER_VIS_COUNTDOWN_VAL, CONTROLLER_VIS_COUNTDOWN_INTERVAL) {
        @Override
        public void onTick(long l) {
            CommonMethods.printLog("e", TAG, "onTick called");
        }

        @Override
        public void onFinish() {
            CommonMethods.printLog("e", TAG, "onFinish called");
            // Hides the overlay and records that, so a later tap on the video brings it back
            // instead of hiding it twice.
            hideVideoControls();
            isVideoControlVisible = false;
        }
    };
    private boolean isVideoEnded = false;
    /**
     * Created with the activity on the main thread, so the poll runnable posted to it runs on the
     * UI thread and can touch views.
     */
    private final Handler handler = new Handler();
    private long leavefrom;
    // Polls the playback position every second to keep the seek bar in sync
    private final Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                // Skips the update while paused, buffering or not yet ready; otherwise converts ms
                // to whole seconds, e.g. 65400 ms sets progress 65.
                if (currentPlaybackState == Player.STATE_READY && !isVideoPaused && isVideoReady) {
                    currentPosition = player.getCurrentPosition();
                    long val = currentPosition / 1000;
                    setSeekbarProgress((int) val);
                    CommonMethods.printLog("e", "mStatusChecker", "setProgress is " + val);
                    CommonMethods.printLog("e", "mStatusChecker", "currentPosition is " + currentPosition);
                }
            } finally {
                // Rescheduling sits in finally so an exception during one update does not end the
                // poll; only stopRepeatingTask removing the callback ends it.
                handler.postDelayed(mStatusChecker, 1000);
            }
        }
    };
    /**
     * Counts every playback error since the activity started; each error below RETRY_MAX_COUNT
     * schedules another prepare.
     */
    private int retryAttempts = 0;
    private final int RETRY_MAX_COUNT = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake during playback; onDestroy clears the flag.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // One specific device model gets pan mode for the soft keyboard; the match depends on
        // getDeviceName's capitalized manufacturer-plus-model format.
        if (getDeviceName().equalsIgnoreCase("OnePlus ONEPLUS A6010")) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        setContentView(R.layout.activity_intro_quizz_video);
        initViews();
        // This handler belongs to the main thread, so the worker thread below can read profile
        // data off the UI thread and then hand control back to run afterFetchingParams on the UI
        // thread, after the four fields are set.
        Handler handler = new Handler();
        Runnable runnable = this::afterFetchingParams;
        new Thread(() -> {
            userId = ProfileData.getUserId(this);
            userImage = ProfileData.getUserImage(this);
            firstName = ProfileData.getFirstName(this);
            lastName = ProfileData.getLastName(this);
            handler.post(runnable);
        }).start();
    }

    private void afterFetchingParams() {
        // Records whether the video is already stored locally under the howToWinVideo key.
        isExist = CommonMethods.isFileExist(this, ImageStore.getVideoPath("howToWinVideo"));
        isfromNotification = false;
        setupAfterVideoObject();
        // The listener is registered before sampling starts so the first quality changes reach
        // onBandwidthStateChange; onDestroy stops both in the same pairing.
        ConnectionClassManager.getInstance().register(this);
        DeviceBandwidthSampler.getInstance().startSampling();
    }

    /**
     * Order matters: initListeners dereferences player, so setup has to run first.
     */
    private void setupAfterVideoObject() {
        videoPlayerSetup();
        initListeners();
    }

    /**
     * Avoids repeating the maker when the model string already starts with it (case-sensitive):
     * manufacturer "maker" and model "Z2" give "Maker Z2", while model "maker z2" alone gives
     * "Maker Z2" too.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter of each whitespace-separated word and leaves all other
     * characters alone; a leading non-letter keeps the flag set, so "9lives cat" becomes "9Lives
     * Cat". Null or empty input comes back unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
        CommonMethods.printLog("e", TAG, "Bandwith " + bandwidthState + " CurrentBandwidthQuality " + ConnectionClassManager.getInstance().getCurrentBandwidthQuality() + " DownloadKBitsPerSecond " + ConnectionClassManager.getInstance().getDownloadKBitsPerSecond());
        bandwidthStatefull = bandwidthStatefull + bandwidthState.name() + ",";
        downloadKBitsPerSecond = downloadKBitsPerSecond + ConnectionClassManager.getInstance().getDownloadKBitsPerSecond() + ",";
    }

    private void initViews() {
        mVideoPlayer = findViewById(R.id.videoPlayer);
        controllerLayout = findViewById(R.id.controllerLayout);
        playVideo = findViewById(R.id.playVideo);
        pauseVideo = findViewById(R.id.pauseVideo);
        txt_offline = findViewById(R.id.txt_offline);
        progressBar = findViewById(R.id.progressBar);
        currentVideoTime = findViewById(R.id.currentVideoTime);
        // Shows zero elapsed time until the first position update.
        currentVideoTime.setText("0:00");
        endVideoTime = findViewById(R.id.endVideoTime);
        seekBarVideo = findViewById(R.id.seekBarVideo);
        img_close = findViewById(R.id.img_close);
        // Tints both the track and the thumb white so the seek bar stands out over the video.
        seekBarVideo.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        seekBarVideo.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        forward = findViewById(R.id.forward);
        rewind = findViewById(R.id.rewind);
        mVideoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideShowVideoControls();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Player is null-checked because the close button can be tapped before or after
                // the player exists.
                if (player != null)
                    player.stop();
                exitActivity();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // For a live stream, seeking to C.TIME_UNSET moves to the default position of the current
        // window, which for live content is the live edge, so resuming skips what was missed.
        if (isVideoLive && player != null) {
            player.seekTo(C.TIME_UNSET);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped after the video has ended; hiding and then showing restarts the fade-in, and
        // cancelling the countdown that pausePlayer just started keeps the controls up while the
        // user is away.
        if (!isVideoStopped) {
            pausePlayer();
            if (isVideoReady) {
                countDownTimer.cancel();
                hideVideoControls();
                showVideoControls();
                isVideoControlVisible = true;
            }
        }
    }

    private void videoPlayerSetup() {
    }

    /**
     * Play and pause swap each other's visibility through startPlayer and pausePlayer, so only one
     * of the two buttons is visible at a time.
     */
    private void initListeners() {
        player.addListener(this);
        playVideo.setOnClickListener(view -> playVideo());
        pauseVideo.setOnClickListener(view -> pausePlayer());

        pauseVideo.setOnClickListener(view -> pausePlayer());

        controllerLayout.setOnClickListener(view -> hideShowVideoControls());

        // Seeks ten seconds past the cached position and sets the seek bar to match, e.g. 42000 ms
        // goes to 52000 ms and progress 52, then restarts the hide countdown.
        forward.setOnClickListener(view -> {
            player.seekTo(currentPosition + FORWARD);
            setSeekbarProgress((int) ((currentPosition + FORWARD) / 1000));
            currentPosition = player.getCurrentPosition();
            currentVideoTime.setText(getCurrentVideoTime(player.getCurrentPosition()));
            if (countDownTimer != null) {
                isTimerStarted = false;
                countDownTimer.cancel();
            }
            showVideoControls();
            if (countDownTimer != null) {
                isTimerStarted = true;
                countDownTimer.start();
            }
        });
        // Clamps at the start: a position of 7000 ms goes to 0, while 25000 ms goes to 15000 ms
        // and progress 15; the label shows the target time newVal.
        rewind.setOnClickListener(view -> {
            long newVal = 0;
            if (currentPosition < REWIND) {
                setSeekbarProgress(0);
            } else {
                newVal = currentPosition - REWIND;
                setSeekbarProgress((int) (newVal / 1000));
            }
            player.seekTo(newVal);
            currentPosition = player.getCurrentPosition();
            currentVideoTime.setText(getCurrentVideoTime(newVal));
            if (countDownTimer != null) {
                isTimerStarted = false;
                countDownTimer.cancel();
            }
            showVideoControls();
            if (countDownTimer != null) {
                isTimerStarted = true;
                countDownTimer.start();
            }
        });
    }

    /**
     * Null-checked because the poll and the player callbacks can call this at any time.
     */
    private void setSeekbarProgress(int progress) {
        if (seekBarVideo != null) {
            seekBarVideo.setProgress(progress);
        }
    }

    /**
     * Cancels the countdown before showing the controls and starts it afterwards, so they hide
     * three seconds after playback resumes.
     */
    private void playVideo() {
        if (countDownTimer != null) {
            isTimerStarted = false;
            countDownTimer.cancel();
        }
        startPlayer();
        showVideoControls();
        if (countDownTimer != null) {
            isTimerStarted = true;
            countDownTimer.start();
        }
    }

    /**
     * Pauses but still shows the controls with a fresh countdown; setting isVideoPaused stops
     * mStatusChecker from moving the seek bar.
     */
    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
        if (pauseVideo != null) {
            pauseVideo.setVisibility(View.GONE);
            playVideo.setVisibility(View.VISIBLE);
        }
        countDownTimer.cancel();
        showVideoControls();
        countDownTimer.start();
        isVideoPaused = true;
    }

    /**
     * Same as pausePlayer, but hides the overlay at once because the video has just ended.
     */
    private void pausePlayerVideoEnd() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
        if (pauseVideo != null) {
            pauseVideo.setVisibility(View.GONE);
            playVideo.setVisibility(View.VISIBLE);
        }
        countDownTimer.cancel();
        hideVideoControls();
        countDownTimer.start();
        isVideoPaused = true;
    }

    /**
     * Clears both flags so later onPause and onStop calls pause the player again.
     */
    private void startPlayer() {
        controllerLayout.setVisibility(View.VISIBLE);
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
            pauseVideo.setVisibility(View.VISIBLE);
            playVideo.setVisibility(View.GONE);
        }
        isVideoPaused = false;
        isVideoStopped = false;
    }

    /**
     * Changes only the UI and the flag; the flag makes onPause and onStop skip pausing after the
     * video has ended.
     */
    private void stopPlayer() {
        progressBar.setVisibility(View.GONE);
        controllerLayout.setVisibility(View.GONE);

        isVideoStopped = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Coming back to a video paused by the user, not one that ended, shows the controls again.
        if (isVideoPaused && !isVideoStopped) {
            showVideoControls();
            isVideoControlVisible = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onPause so the video is paused and the controls are shown whenever the activity
        // leaves the screen.
        if (!isVideoStopped) {
            pausePlayer();
            if (isVideoReady) {
                showVideoControls();
                isVideoControlVisible = true;
            }
        }
    }

    private void showVideoControls() {
        // Live streams never show the overlay.
        if (isVideoLive) return;
        if (controllerLayout != null) {
            controllerLayout.setVisibility(View.VISIBLE);
            // Fades the overlay in over 300 ms from fully transparent.
            ObjectAnimator animator = ObjectAnimator.ofFloat(controllerLayout, "alpha", 0f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.play(animator);
            animatorSet.start();
        }
    }

    /**
     * Starts a 300 ms fade-out, then sets the layout to INVISIBLE so it stops showing.
     */
    private void hideVideoControls() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(controllerLayout, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.play(animator);
        animatorSet.start();
        controllerLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Teardown stops bandwidth sampling and the poll loop first, then stops and releases the
        // player.
        DeviceBandwidthSampler.getInstance().stopSampling();
        ConnectionClassManager.getInstance().remove(this);
        stopRepeatingTask();
        if (player != null) {
            player.stop();
            player.release();
            player.removeListener(this);
        }
        if (introVideoTimer != null) {
            introVideoTimer.cancel();
        }
        // Cleared so that nothing later can reuse a cancelled timer.
        introVideoTimer = null;
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Any open soft keyboard is dismissed first, then the overlay toggles; showing it also starts
     * the countdown so it hides again on its own.
     */
    private void hideShowVideoControls() {
        if (isVideoLive) return;
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        if (isVideoControlVisible) {
            hideVideoControls();
        } else {
            showVideoControls();
            countDownTimer.start();
        }
        isVideoControlVisible = !isVideoControlVisible;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        trackSelector.getCurrentMappedTrackInfo();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Called when the loading state changes
    }

    @Override
    public void onBackPressed() {
        // Player is stopped before finishing so audio does not continue during the exit.
        if (player != null) {
            player.stop();
        }
        exitActivity();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // Stored before anything else so the poll sees the newest state even when this call
        // returns early.
        currentPlaybackState = playbackState;
        // While finishing, the player is muted, stopped and released, and the UI is not touched;
        // if player is null the switch still runs.
        if (isDestroyed() || isFinishing()) {
            if (player != null) {
                player.setVolume(0f);
                player.stop();
                player.release();
                return;
            }
        }
        switch (playbackState) {
            case Player.STATE_READY:
                CommonMethods.printLog("e", TAG, "onPlayerStateChanged STATE_READY");
                isVideoReady = true;
                progressBar.setVisibility(View.GONE);
                if (isInternetConnected)
                    txt_offline.setVisibility(View.GONE);
                // Only the first READY configures the seek bar and its listener through
                // postIntroSetup.
                if (isLoadedFirstTime) {
                    isLoadedFirstTime = false;
                    postIntroSetup();
                }
                // Removing first means a single poll chain is queued no matter how often READY
                // repeats.
                stopRepeatingTask();
                startRepeatingTask();
                break;
            case Player.STATE_BUFFERING:
                // Marking the player not ready stops the poll from moving the seek bar while the
                // spinner is shown.
                isVideoReady = false;
                progressBar.setVisibility(View.VISIBLE);
                stopRepeatingTask();
                break;
            case Player.STATE_ENDED:
                CommonMethods.printLog("e", TAG, "onPlayerStateChanged STATE_ENDED");
                stopRepeatingTask();
                // Rewinds to the start and shows that time, then pauses with the controls hidden.
                player.seekTo(0);
                currentVideoTime.setText(getCurrentVideoTime(player.getCurrentPosition()));
                pausePlayerVideoEnd();
                setSeekbarProgress(0);
                // Replaces the postIntroSetup listener: after the end, a drag seeks in seconds but
                // neither cancels the countdown nor updates currentPosition.
                seekBarVideo.setOnSeekBarChangeListener(null);
                seekBarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                        CommonMethods.printLog("e", "onProgressChanged called", "fromUser is " + fromUser);
                        if (fromUser) {
                            player.seekTo(i * 1000);
                        }
                        currentVideoTime.setText(getCurrentVideoTime(player.getCurrentPosition()));
                        CommonMethods.printLog("e", "seekBarVideo ", "setText is " + player.getCurrentPosition());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                progressBar.setVisibility(View.GONE);
                // Marks the video stopped so onPause and onStop leave it alone.
                stopPlayer();
                break;
            case Player.STATE_IDLE:
                CommonMethods.printLog("e", TAG, "onPlayerStateChanged STATE_IDLE");
                // Handled once, only for a live stream that has ended: showVideoComplete is
                // cleared and the listener removed, so later IDLE states do nothing.
                if (isVideoLive && isVideoEnded && showVideoComplete) {
                    CommonMethods.printLog("e", TAG, "Time to end live video");
                    showVideoComplete = false;
                    progressBar.setVisibility(View.GONE);
                    if (player != null) {
                        player.stop();
                        player.removeListener(this);
                    }
                }
                break;
        }
    }

    private void startRepeatingTask() {
        // Seek bar range is the duration in whole seconds, e.g. 185000 ms gives max 185 and an end
        // label of "3:05".
        seekBarVideo.setMax((int) (player.getDuration() / 1000));
        endVideoTime.setText(getCurrentVideoTime((player.getDuration())));
        // Runs the first update at once instead of waiting a second; run itself schedules the next
        // one.
        mStatusChecker.run();
    }

    private void stopRepeatingTask() {
        // Removing the pending callback ends the chain, because run re-posts only when it actually
        // executes.
        handler.removeCallbacks(mStatusChecker);
    }

    /**
     * Formats milliseconds as minutes:seconds with a zero-padded second field and no hour field:
     * 65400 gives "1:05" and 3725000 gives "62:05".
     */
    public String getCurrentVideoTime(long duration) {
        String time = "";
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(duration);
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(duration) % 60;
        if (seconds < 10)
            time = minutes + ":0" + seconds;
        else
            time = minutes + ":" + seconds;
        return time;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        CommonMethods.printLog("e", TAG, "ExoPlaybackException : " + error.getMessage());
        // Saves the position before retrying so a non-live video can resume where it failed.
        leavefrom = player.getCurrentPosition();
        retryConnection();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        CommonMethods.printLog("e", TAG, "onPositionDiscontinuity : mediasource" + reason);
        CommonMethods.printLog("e", TAG, "onPositionDiscontinuity : player" + player.getCurrentWindowIndex());
        // An automatic move to the next media item shows the spinner if that item is not ready
        // yet.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            if (!isVideoReady)
                progressBar.setVisibility(View.VISIBLE);
        }
        // The seek bar is set up again for the new item; when skipDurationval is non-zero and not
        // yet passed on a non-live video, playback jumps ahead to it, otherwise the controls
        // toggle.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            postIntroSetup();
            if (skipDurationval != 0 && (currentPosition <= skipDurationval) && !isVideoLive) {
                setSeekbarProgress((int) (skipDurationval / 1000));
                player.seekTo(skipDurationval);
                currentPosition = player.getCurrentPosition();
                currentVideoTime.setText(getCurrentVideoTime(player.getCurrentPosition()));
            } else {
                hideShowVideoControls();
            }
        }
    }

    /**
     * Sets isIntroComplete, sizes the seek bar in seconds from the current duration, and installs
     * the drag listener.
     */
    public void postIntroSetup() {
        isIntroComplete = true;
        long videoDuration = player.getDuration();
        CommonMethods.printLog("e", TAG, "videoDuration " + videoDuration);
        endVideoTime.setText(getCurrentVideoTime(videoDuration));
        int i = (int) (videoDuration / 1000);
        seekBarVideo.setMax(i);
        CommonMethods.printLog("e", "seekBarVideo", "setMax is " + i);
        seekBarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                CommonMethods.printLog("e", "onProgressChanged called", "fromUser is " + fromUser);
                // Progress is in seconds, so dragging to 30 seeks to 30000 ms; a user drag cancels
                // the countdown so the controls stay up while dragging.
                long progress = (i * 1000);
                if (fromUser) {
                    countDownTimer.cancel();
                    player.seekTo(progress);
                    currentPosition = player.getCurrentPosition();
                }
                currentVideoTime.setText(getCurrentVideoTime(player.getCurrentPosition()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                CommonMethods.printLog("e", "onStartTrackingTouch called", "seekBar progress is " + seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                CommonMethods.printLog("e", "onStopTrackingTouch called", "seekBar progress is " + seekBar.getProgress());
                // The countdown restarts when the drag ends, so the controls hide three seconds
                // after release.
                countDownTimer.start();
            }
        });
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onSeekProcessed() {
        CommonMethods.printLog("e", TAG, "onSeekProcessed : ");
    }

    private void retryConnection() {
        // Incremented before the check, so with a limit of 5000 the first 4999 errors retry and
        // the 5000th shows the toast instead.
        retryAttempts++;
        if (retryAttempts < RETRY_MAX_COUNT) {
            CommonMethods.printLog("e", TAG, "Retrying...");
            // Waits 800 ms, then prepares the same media source again; nothing happens if
            // mediaSource is null.
            new Handler().postDelayed(() -> {
                if (mediaSource != null) {
                    player.prepare(mediaSource);
                    // Live streams are not sought back and resume from the player's default
                    // position.
                    if (!isVideoLive) {
                        setSeekbarProgress((int) (leavefrom / 1000));
                        player.seekTo(leavefrom);
                        currentPosition = player.getCurrentPosition();
                        currentVideoTime.setText(getCurrentVideoTime(player.getCurrentPosition()));
                    }
                }
            }, 800);
        } else {
            // The toast appears only while the activity is still alive.
            if (!isFinishing() && !isDestroyed())
                CommonMethods.shortToast(PlayVideoActivity_Intro.this, "Poor network connection. Try again.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A star-rating result exits only when isFromBackpressedRating is set, while every other
        // request code, including the early-rating one, exits at once.
        if (requestCode == OPEN_STAR_RATING_INTENT) {
            if (isFromBackpressedRating)
                exitActivity();
        } else {
            exitActivity();
        }
    }

    private void exitActivity() {
        // Reports RESULT_OK however the screen was left.
        setResult(RESULT_OK);
        finish();
    }
}
