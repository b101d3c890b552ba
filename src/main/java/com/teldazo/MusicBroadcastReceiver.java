/*
 * Listens for music player broadcasts and volume changes and passes them to MusicControl. The last
 * album or artist name seen is kept across broadcasts. A volume change fills MusicControl's title
 * with that name when the title is empty, and forwards music-stream volume changes to
 * MusicControl.changeVol.
 */
package com.teldazo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.teldazo.log.LogUtil;

public class MusicBroadcastReceiver extends BroadcastReceiver{

    /**
     * Album wins over artist; a broadcast with neither keeps the previous title.
     */
    public String lastMusicTitle = "";

    public MusicBroadcastReceiver() {

    }

    /**
     * Static flag: set true by any non-volume broadcast, and set false by one that carries an
     * artist but no album.
     */
    public static boolean isReceiver = false;

    public void register() {
        LogUtil.dAndSave("注册音乐相关广播",Constant.LOG_PATH);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.music.metachanged");
        intentFilter.addAction("com.android.music.queuechanged");
        intentFilter.addAction("com.android.music.playbackcomplete");
        intentFilter.addAction("com.android.music.playstatechanged");
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");

        //只针对13及以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and later take an export flag; registering as exported lets broadcasts
            // sent by other apps' players arrive.
            LibContext.getAppContext().registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
        }else{
            LibContext.getAppContext().registerReceiver(this, intentFilter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.showMessage(intent.getAction());
        // The action is logged before this check, so broadcasts are still logged while music is
        // disabled.
        if (BleSdkWrapper.enableMusic == false) return;
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        String artistName = intent.getStringExtra("artist");
        String album = intent.getStringExtra("album");
        String track = intent.getStringExtra("track");
        final boolean isPlaying = intent.getBooleanExtra("playing", false);
        LogUtil.dAndSave("artistName:" + artistName + " album: " + album + " track:",Constant.LOG_PATH);
        if(!TextUtils.isEmpty(album)){
            lastMusicTitle = album;
        }else if(!TextUtils.isEmpty(artistName)){
            lastMusicTitle = artistName;
            isReceiver = false;
        }

        if ("android.media.VOLUME_CHANGED_ACTION".equals(action)){
            // Only fills an empty MusicControl title; an existing title is not replaced.
            if (TextUtils.isEmpty(MusicControl.getInstance().getMusicTitle()) && lastMusicTitle.isEmpty() == false){
                MusicControl.getInstance().setMusicTitle(lastMusicTitle);
            }
            LogUtil.dAndSave("Music voice change musicTitle = "+MusicControl.getInstance().getMusicTitle(),Constant.LOG_PATH);

            int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
            // Volume changes on other streams, or without the stream extra (default -1), are
            // ignored.
            if(streamType == AudioManager.STREAM_MUSIC) {
                changeVolume();
            }

            // Volume broadcasts return here, so they never set isReceiver.
            return;
        }

        isReceiver = true;
    }


    public final void changeVolume() {
        MusicControl.getInstance().changeVol();
    }

}
