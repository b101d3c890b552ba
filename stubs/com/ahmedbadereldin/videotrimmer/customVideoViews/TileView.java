package com.ahmedbadereldin.videotrimmer.customVideoViews;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

/* Stands in for the video trimmer library com.ahmedbadereldin:videotrimmer (JitPack only, not served). */
public class TileView extends View {

    private Uri video;

    public TileView(Context context) {
        super(context);
    }

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideo(Uri data) {
        video = data;
        invalidate();
    }
}
