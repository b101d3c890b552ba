/*
 * Bridges music commands from a connected device to the phone's media playback, and reports phone
 * volume back to the device. init stores the context and AudioManager and registers deviceCallback
 * with BleSdkWrapper. After that, music() maps device codes 1 to 5 onto media key events or a
 * volume set and updates the shared state. It then either echoes the state to the device, when
 * BleManager reports isSupportQC, or sets isDeviceControlVol. changeVol recomputes the percent
 * volume and sends title, volume and state through BleSdkWrapper.setMusicTitle, unless
 * isDeviceControlVol marks the change as device-caused. The single instance in musicControl is
 * shared through getInstance, so init must run before any key or volume call reaches mAm or
 * context.
 */
package com.teldazo;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.teldazo.ble.BleManager;
import com.teldazo.ble.interfaces.DeviceCallback;
import com.teldazo.ble.interfaces.DeviceCallbackWrapper;
import com.teldazo.log.LogUtil;

public class MusicControl {

    public AudioManager mAm;
    /**
     * Eagerly created shared instance returned by getInstance; the callback here and MusicService
     * both reach this class only through it.
     */
    public static MusicControl musicControl = new MusicControl();
    /**
     * Last non-empty title passed to setMusicTitle; changeVol sends it along with volume and
     * state.
     */
    public String musicTitle = "";
    public Context context;
    /**
     * Playback state as this code numbers it: 1 after play, previous or next, and 2 after pause.
     * It stays 0 until one of those is set.
     */
    public int state;
    /**
     * Volume as a percentage from 0 to 100 of the music stream maximum. It is set from the device
     * in case 5, or recomputed from the stream by getVol and changeVol.
     */
    public int currentVol;
    /**
     * Marks a pending volume change as device-caused, so the next changeVol skips sending it back.
     * It is set by subVol and by the non-QC branches of music(), and cleared only in changeVol.
     */
    public boolean isDeviceControlVol;
    /**
     * Ignores null and empty titles, so a missing metadata title cannot blank the last known one.
     */
    public void setMusicTitle(String musicTitle) {
        if (musicTitle != null && !musicTitle.isEmpty()) {
            this.musicTitle = musicTitle;
        }
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public void setState(int state) {
        this.state = state;

    }

    public int getState() {
        return state;
    }

    /**
     * Does nothing unless BleSdkWrapper.enableMusic is true. Codes 1 to 4 send a media key and
     * record state 1 or 2, and code 5 applies vol as a percent. With QC support, the new state and
     * currentVol are echoed through setMusicState; otherwise isDeviceControlVol is set so the next
     * changeVol does not echo them.
     */
    public DeviceCallback deviceCallback = new DeviceCallbackWrapper() {
        @Override
        public void music(int state, int vol) {
            LogUtil.dAndSave("state:" + state + ",vol:" + vol,Constant.LOG_PATH);
            if(!BleSdkWrapper.enableMusic){
                return;
            }
            switch (state) {
                case 1: // play
                    MusicControl.getInstance().setState(1);
                    playMusic();
                    if(BleManager.getInstance().isSupportQC()){
                        BleSdkWrapper.setMusicState(currentVol,1,null);
                    }else{
                        isDeviceControlVol = true;
                    }
                    break;
                case 2: // pause
                    pauseMusic();
                    MusicControl.getInstance().setState(2);
                    if(BleManager.getInstance().isSupportQC()){
                        BleSdkWrapper.setMusicState(currentVol,2,null);
                    }else{
                        isDeviceControlVol = true;
                    }
                    break;
                case 3: // previous
                    lastMusic();
                    MusicControl.getInstance().setState(1);
                    if(BleManager.getInstance().isSupportQC()){
                        BleSdkWrapper.setMusicState(currentVol,1,null);
                    }else{
                        isDeviceControlVol = true;
                    }
                    break;
                case 4: // next
                    nextMusic();
                    MusicControl.getInstance().setState(1);
                    if(BleManager.getInstance().isSupportQC()){
                        BleSdkWrapper.setMusicState(currentVol,1,null);
                    }else{
                        isDeviceControlVol = true;
                    }
                    break;
                case 5: // volume
                    // The raw percent is stored before scaling, so the echo reports what the
                    // device sent rather than the truncated stream index.
                    currentVol = vol;
                    setVol(vol);
                    if(BleManager.getInstance().isSupportQC()){
                        // A volume change keeps the current play state instead of forcing 1 or 2.
                        BleSdkWrapper.setMusicState(currentVol,getState(),null);
                    }else{
                        isDeviceControlVol = true;
                    }
                    break;
            }
        }
    };


    public final void setVol(int vol) {
        subVol(vol);
    }

    /**
     * Scales a 0 to 100 percent onto the stream's index range and truncates. For example, 50 with
     * a maximum of 15 gives 0.5 * 15 = 7.5, which is set as 7. It does nothing until init has set
     * mAm. The flag is raised before setStreamVolume so that the next changeVol treats this change
     * as device-caused.
     */
    public final void subVol(int vol) {
        float percent = vol / 100f;
        if (null != mAm) {
            LogUtil.dAndSave("MusicControl " + mAm.getStreamMaxVolume(AudioManager.STREAM_MUSIC),Constant.LOG_PATH);
            int setVolume = (int) (mAm.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * percent);
            LogUtil.dAndSave("MusicControl setvolum " + setVolume, Constant.LOG_PATH);
            isDeviceControlVol =  true;
            mAm.setStreamVolume(AudioManager.STREAM_MUSIC,
                    setVolume,
                    AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public static MusicControl getInstance() {

        return musicControl;
    }

    public void init(Context context) {
        this.context = context;
        mAm = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        eventtime = SystemClock.uptimeMillis();
        BleSdkWrapper.addDeviceCallback(deviceCallback);
    }


    public StringBuilder sb = new StringBuilder();
    public long eventtime = 0;

    public final void pauseMusic() {
       sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    /**
     * Sends a down event and then an up event for keyCode, but only when the name from
     * getCurrentProcessName equals the app's package name; from any other process nothing is sent.
     * The up event is derived from the down event with changeAction, so both carry the same times.
     */
    public boolean sendMusicKeyEvent(int keyCode) {
        boolean isHandled = false;
        String currentProcessName = getCurrentProcessName();
        LogUtil.dAndSave(currentProcessName,Constant.LOG_PATH);
        if (currentProcessName.equals(context.getPackageName())) {
            // Both the down time and the event time are set to one millisecond before now.
            long eventtime = SystemClock.uptimeMillis() - 1;
            KeyEvent keyEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, keyCode, 0);
            dispatchMediaKeyToAudioService(keyEvent,keyCode);
            KeyEvent upEvent = KeyEvent.changeAction(keyEvent, KeyEvent.ACTION_UP);
            dispatchMediaKeyToAudioService(upEvent,keyCode);
        }
        return isHandled;
    }
    /**
     * Volume up and volume down codes become one-step adjustStreamVolume calls that show the
     * system volume UI, and the event itself is not dispatched. Other keys go through
     * dispatchMediaKeyEvent, and any exception is printed and swallowed. Because sendMusicKeyEvent
     * calls this for both the down and the up event, a volume key code adjusts the volume two
     * steps.
     */
    public final void dispatchMediaKeyToAudioService(KeyEvent event,int keyCode) {
        if (mAm== null) {
            return;
        }
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            mAm.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
             return;
        }
        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            mAm.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return;
        }
        try {

            mAm.dispatchMediaKeyEvent(event);

          } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void playMusic() {
      sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    public final void lastMusic() {
      sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    public final void nextMusic() {
        sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    /**
     * Returns the cached percentage and recomputes it from the stream only when it is 0, so a real
     * volume of 0 is re-read on every call. For example, index 6 of a maximum of 15 gives 6 / 15 *
     * 100 = 40. Without mAm it returns currentVol unchanged.
     */
    public int getVol() {
        if(currentVol == 0){
            if (mAm != null) {
                currentVol = (int) (mAm.getStreamVolume(AudioManager.STREAM_MUSIC) / (mAm.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 1.0f) * 100);
            }
        }
        return currentVol;
    }

    /**
     * Unlike getVol, this always recomputes currentVol from the stream. It then sends title,
     * volume and state unless the change was flagged as device-caused, and a single call consumes
     * that flag.
     */
    public void changeVol() {
        if (mAm != null) {
            currentVol = (int) (mAm.getStreamVolume(AudioManager.STREAM_MUSIC) / (mAm.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 1.0f) * 100);
            LogUtil.dAndSave("currentVol:" + currentVol +" musicTitle = "+musicTitle,Constant.LOG_PATH);
            // a volume change caused by the device itself is not sent back to the device
            if(isDeviceControlVol){
                LogUtil.dAndSave("设备控制音量导致的音量改变，非APP操作音量不发送数据到设备",Constant.LOG_PATH);
                isDeviceControlVol = false;
                return;
            }
            BleSdkWrapper.setMusicTitle(musicTitle, currentVol,  getState(), null);
        }
    }

    /**
     * Scans the running app processes for this pid. If none matches it returns the empty string,
     * which makes sendMusicKeyEvent skip sending.
     */
    public final String getCurrentProcessName()//获取当前进程名字
    {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }


}
