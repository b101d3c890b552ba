/*
 * This stub draws no frames and never calls its delegate, so leftProgress stays 0 and
 * rightProgress moves only through setVideoPath or setMaxProgressDiff; the library's view lets the
 * user drag both ends.
 */
package com.ahmedbadereldin.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

/* Stands in for the video trimmer library com.ahmedbadereldin:videotrimmer (JitPack only, not served). */
public class CustomVideoTimelinePlayView extends View {

    public interface VideoTimelineViewDelegate {
        void onLeftProgressChanged(float progress);

        void onRightProgressChanged(float progress);

        void didStartDragging();

        void didStopDragging();
    }

    private float leftProgress = 0f;
    private float rightProgress = 1f;
    private float progress;
    private float minProgressDiff = 0f;
    private float maxProgressDiff = 1f;
    private Uri videoPath;
    private VideoTimelineViewDelegate delegate;

    public CustomVideoTimelinePlayView(Context context) {
        super(context);
    }

    public CustomVideoTimelinePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinProgressDiff(float value) {
        minProgressDiff = value;
    }

    public void setMaxProgressDiff(float value) {
        maxProgressDiff = value;
        if (rightProgress - leftProgress > maxProgressDiff) {
            rightProgress = leftProgress + maxProgressDiff;
        }
    }

    public void setDelegate(VideoTimelineViewDelegate delegate) {
        this.delegate = delegate;
    }

    public float getLeftProgress() {
        return leftProgress;
    }

    public float getRightProgress() {
        return rightProgress;
    }

    public void setProgress(float value) {
        progress = value;
        invalidate();
    }

    /** The selection starts at 0 and ends at rightProgress (1 = the whole video). */
    public void setVideoPath(Uri path, float rightProgress) {
        videoPath = path;
        this.rightProgress = Math.min(1f, rightProgress);
        invalidate();
    }
}
