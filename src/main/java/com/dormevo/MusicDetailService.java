/*
 * Notification listener that registers an audio RemoteController to follow the active media player
 * and forwards its track title, volume and play state to BleSdkWrapper.setMusicTitle. Both the
 * playback-state and metadata callbacks return early unless BleSdkWrapper.enableMusic and
 * isMusicService are true. The title is kept in the static lastMusicTitle, and the play state in
 * the MusicControl singleton as 1 for playing and 2 for anything else. Unchanged states and titles
 * are not forwarded, and each forward is posted to the main looper through mainHandler.
 */
package com.dormevo;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;

import com.teldazo.BleSdkWrapper;
import com.teldazo.Constant;
import com.teldazo.MusicControl;
import com.teldazo.log.LogUtil;

@SuppressLint("OverrideAbstract")
public class MusicDetailService extends NotificationListenerService implements RemoteController.OnClientUpdateListener {

    /**
     * Static, so it is shared by every instance in the process. It starts empty, so the first
     * non-empty title counts as new.
     */
    public static String lastMusicTitle = "";
    public RemoteController remoteController;
    public Handler mainHandler;
    @Override
    public void onCreate() {
        super.onCreate();
        registerRemoteController();
        LogUtil.dAndSave("onCreate", Constant.LOG_PATH);
        mainHandler=new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterRemoteController(remoteController);
        super.onDestroy();
    }


    public void registerRemoteController() {
        remoteController = new RemoteController(this, this);
        // success stays false if registration returns false or throws. Either caught exception is
        // logged, and the service keeps running without updates.
        boolean success = false;
        try {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            success = audioManager.registerRemoteController(remoteController);
        } catch (SecurityException ex) {
            LogUtil.dAndSave("注册音乐控制失败 ：" + ex.getMessage(), Constant.LOG_PATH);
        } catch (NullPointerException ex) {
            LogUtil.dAndSave("注册音乐控制失败 ：" + ex.getMessage(), Constant.LOG_PATH);
        }
        if (success) {
            try {
                // Artwork is requested at 100 by 100 pixels and position checking is turned on,
                // but only after a successful registration. An IllegalArgumentException here is
                // printed and ignored.
                remoteController.setArtworkConfiguration(100, 100);
                remoteController.setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int playState) {
        LogUtil.dAndSave("state:" + playState, Constant.LOG_PATH);
    }

    @Override
    public void onClientPlaybackStateUpdate(int playState, long stateChangeTimeMs, long currentPosMs, float speed) {
        LogUtil.dAndSave("state:" + playState, Constant.LOG_PATH);

        // Example: a PLAYING report while MusicControl holds 2 stores 1 and posts an update. A
        // second PLAYING report finds 1, logs and returns, so repeated states send nothing.
        if (!(BleSdkWrapper.enableMusic && BleSdkWrapper.isMusicService)) {
            return;
        }
        MusicControl.getInstance().setMusicTitle(lastMusicTitle);
        // Fast-forward and rewind count as playing, while paused, stopped, buffering and any other
        // state map to 2.
        if (RemoteControlClient.PLAYSTATE_PLAYING == playState || RemoteControlClient.PLAYSTATE_FAST_FORWARDING == playState || RemoteControlClient.PLAYSTATE_REWINDING == playState) {
            if (MusicControl.getInstance().getState() == 1) {
                LogUtil.dAndSave(" alreay STATE_PLAY", Constant.LOG_PATH);
                return;
            }
            MusicControl.getInstance().setState(1);
        } else {
            if (MusicControl.getInstance().getState() == 2) {
                LogUtil.dAndSave(" alreay STATE_PAUSE", Constant.LOG_PATH);
                return;
            }
            MusicControl.getInstance().setState(2);
        }

        // state as set above, not as read when the runnable runs
        final int state = MusicControl.getInstance().getState();

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BleSdkWrapper.setMusicTitle(lastMusicTitle, MusicControl.getInstance().getVol(), state, null);
            }
        });


    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {

    }

    @Override
    public void onClientMetadataUpdate(final RemoteController.MetadataEditor metadataEditor) {
        String title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "");
        String artist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "");
        String author = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_AUTHOR, "");
        String album_artist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "");
        LogUtil.dAndSave("title:" + title + ",artist:" + artist + ",author:" + author + ",albumartist:" + album_artist, Constant.LOG_PATH);
        if (!(BleSdkWrapper.enableMusic && BleSdkWrapper.isMusicService)) {
            return;
        }
        // MusicControl receives the title stored before this update, not the new one.
        MusicControl.getInstance().setMusicTitle(lastMusicTitle);
        LogUtil.d("lastMusicTitle:"+lastMusicTitle+",currentThread:"+Thread.currentThread().getName()+","+this.toString());

        // A repeated title ends here, so metadata updates alone never resend volume or state.
        if (lastMusicTitle.equals(title)) {
            return;
        }
        lastMusicTitle = title;


        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The runnable reads lastMusicTitle, volume and state when it runs, so any change
                // made before then is what gets sent.
                BleSdkWrapper.setMusicTitle(lastMusicTitle, MusicControl.getInstance().getVol(), MusicControl.getInstance().getState(), null);
            }
        });
    }

    @Override
    public void onClientChange(boolean clearing) {

    }


}
