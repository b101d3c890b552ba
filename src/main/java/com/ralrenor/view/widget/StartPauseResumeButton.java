/*
 * A compound view that inflates an image and a text label into itself and changes their look to
 * match the tracker state given to setState.
 */
package com.ralrenor.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.branoza.GalriDex.R;
import com.ralrenor.util.TrackerState;

public class StartPauseResumeButton extends FrameLayout {

    public AppCompatImageView mIvBackground;
    public AppCompatTextView mTvText;

    public StartPauseResumeButton(@NonNull Context context) {
        this(context, null);
    }

    public StartPauseResumeButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Turns on vector drawable support from resources for the whole process, so the tracker
        // icons set through setImageResource can load as vectors.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            // Because the layout is attached to this view, the lookups below search its new
            // children; if no inflater is found, both fields stay null.
            View view = layoutInflater.inflate(R.layout.view_start_pause_resume, this, true);
            initViews(view);
        }
    }

    public final void initViews(@NonNull View view) {
        mIvBackground = (AppCompatImageView) view.findViewById(R.id.iv_background);
        mTvText = (AppCompatTextView) view.findViewById(R.id.tv_text);
        initListeners();
    }

    public final void initListeners() {

    }

    public final void destroyListeners() {

    }

    @Override
    public void onDetachedFromWindow() {
        destroyListeners();
        super.onDetachedFromWindow();
    }

    /**
     * STOPPED only shows the label and keeps the current image. PAUSED shows the resume icon and
     * TRACKING the pause icon, and both hide the label. Any other state changes nothing.
     */
    public void setState(@NonNull TrackerState trackerState) {
        switch (trackerState) {
            case STOPPED:
                mTvText.setVisibility(VISIBLE);
                break;
            case PAUSED:
                mTvText.setVisibility(GONE);
                mIvBackground.setImageResource(R.drawable.ic_tracker_resume);
                break;
            case TRACKING:
                mTvText.setVisibility(GONE);
                mIvBackground.setImageResource(R.drawable.ic_tracker_pause);
                break;
            default:
                break;
        }
    }
}
