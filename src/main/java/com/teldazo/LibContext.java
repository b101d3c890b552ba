/*
 * Keeps the application context in a static holder for the SDK. init must run before getAppContext
 * or Constant is used. It stores the context first because the music receiver registers through
 * getAppContext, then, since IS_MUSIC_CONTROL is true, sets up MusicControl and the BleSdkWrapper
 * music flags.
 */
package com.teldazo;

import android.content.Context;

/**
 * 上下文管理
 */
public class LibContext {
    public Context context;
    public static LibContext libContext = new LibContext();

    public static LibContext getInstance() {
        return libContext;
    }

    public static Context getAppContext() {
        return libContext.context;
    }

    public void init(Context context, boolean isDebug) {
        this.context = context.getApplicationContext();
        if (BuildConfig.IS_MUSIC_CONTROL) {
            MusicControl.getInstance().init(context);
            registerMusicBroadcastReceiver();
            BleSdkWrapper.enableMusic = true;
            BleSdkWrapper.isMusicService = true;
        }else{
            BleSdkWrapper.enableMusic = false;
            BleSdkWrapper.isMusicService = false;
        }

    }



    /**
     * Each call registers a new receiver, so calling init twice registers two.
     */
    public void registerMusicBroadcastReceiver() {
        MusicBroadcastReceiver receiver = new MusicBroadcastReceiver();
        receiver.register();

    }
}
