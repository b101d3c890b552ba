package com.ahmedbadereldin.videotrimmer.customVideoViews;

import android.net.Uri;

/* Stands in for the video trimmer library com.ahmedbadereldin:videotrimmer (JitPack only, not served). */
public interface OnVideoTrimListener {
    void onTrimStarted();

    void getResult(Uri uri);
}
