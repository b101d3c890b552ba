/*
 * A notification listener service that watches playback and metadata changes of the active media
 * player through a RemoteController and forwards them to the device. onCreate registers the
 * controller and then creates mainHandler, and onDestroy unregisters the controller. The playback
 * and metadata callbacks return early unless BleSdkWrapper.enableMusic and
 * BleSdkWrapper.isMusicService are both true. Otherwise they copy lastMusicTitle into MusicControl
 * and post BleSdkWrapper.setMusicTitle to the main thread with the title, MusicControl's volume
 * and a state. lastMusicTitle is static, so it persists across service instances in the same
 * process.
 */
package com.teldazo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;

import com.teldazo.log.LogUtil;

@SuppressLint("OverrideAbstract")
public class MusicService extends NotificationListenerService implements RemoteController.OnClientUpdateListener {
    /**
     * Starts empty, so the first non-empty title seen by onClientMetadataUpdate differs from it
     * and is sent.
     */
    public static String lastMusicTitle = "";
    public RemoteController remoteController;
    public Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        registerRemoteController();
        LogUtil.dAndSave("onCreate",Constant.LOG_PATH);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.unregisterRemoteController(remoteController);
        super.onDestroy();
    }

    /**
     * The RemoteController takes this service as both its context and its update listener. A
     * NullPointerException or SecurityException from registration is logged and treated as not
     * registered, and then the artwork size and position sync mode are left unset.
     */
    public void registerRemoteController() {
        remoteController = new RemoteController(this, this);
        boolean registered = true;

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        try {
            registered = audioManager.registerRemoteController(remoteController);
        } catch (NullPointerException | SecurityException e) {
            String info = "注册音乐控制失败 ：" + e.getMessage();
            LogUtil.dAndSave(info,Constant.LOG_PATH);
            registered = false;
        }

        if (registered) {
            try {
                remoteController.setArtworkConfiguration(100, 100);
                remoteController.setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClientChange(boolean clearing) {
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        String info = "state:" + state;
        LogUtil.dAndSave(info,Constant.LOG_PATH);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        String info = "state:" + state;
        LogUtil.dAndSave(info,Constant.LOG_PATH);
        if(!BleSdkWrapper.enableMusic){
            return;
        }

        if(!BleSdkWrapper.isMusicService){
            return;
        }

        // Copies the title held before this update, not a new one; setMusicTitle ignores it while
        // it is still empty.
        MusicControl.getInstance().setMusicTitle(lastMusicTitle);
        if (RemoteControlClient.PLAYSTATE_PLAYING == state|RemoteControlClient.PLAYSTATE_SKIPPING_FORWARDS == state|RemoteControlClient.PLAYSTATE_SKIPPING_BACKWARDS == state) {
            if (MusicControl.getInstance().getState() == 1) {
                LogUtil.dAndSave(" alreay STATE_PLAY",Constant.LOG_PATH);
                return;
            }
            MusicControl.getInstance().setState(1);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BleSdkWrapper.setMusicTitle(lastMusicTitle, MusicControl.getInstance().getVol(), 1, null);
                }
            });

        } else {
            if (MusicControl.getInstance().getState() == 2) {
                LogUtil.dAndSave(" alreay STATE_PAUSE",Constant.LOG_PATH);
                return;
            }
            MusicControl.getInstance().setState(2);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BleSdkWrapper.setMusicTitle(lastMusicTitle, MusicControl.getInstance().getVol(), 2, null);
                }
            });

        }

    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) { }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        String title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "");
        String artist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "");
        // Holds the AUTHOR key's value despite the variable's name.
        String GENRE = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_AUTHOR, "");
        String albumArtist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "");
        LogUtil.dAndSave("title:" + title + ",artist:" + artist + ",author:" + GENRE + ",albumartist:" + albumArtist,Constant.LOG_PATH);
        if(!BleSdkWrapper.enableMusic){
            return;
        }
        if(!BleSdkWrapper.isMusicService){
            return;
        }
        MusicControl.getInstance().setMusicTitle(lastMusicTitle);
        LogUtil.d("lastMusicTitle:"+lastMusicTitle+",currentThread:"+Thread.currentThread().getName()+","+this.toString());
        if (!lastMusicTitle.equals(title)) {
            lastMusicTitle = title;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BleSdkWrapper.setMusicTitle(lastMusicTitle, MusicControl.getInstance().getVol(), MusicControl.getInstance().getState(), null);
                }
            });

        }
    }


}
