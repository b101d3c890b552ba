/*
 * Touch listener that keeps the activity, stories list, status view, keyboard flag and action
 * string it is built with, but does not act on any touch event.
 */
package com.galridex.customview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.galridex.models.genericcomponents.StoriesBuilderModel;

import java.util.List;

public class ActivityTouchDetector implements View.OnTouchListener {
    static final String logTag = "ActivitySwipeDetector";
    private Activity activity;
    static final int MIN_DISTANCE = 100;
    private boolean longClickActive = false;

    private float downX, downY, upX, upY;
    List<StoriesBuilderModel> storiesBuilderModel;
    StoryStatusView storyStatusView;
    private long startClickTime;
    private static final int MIN_CLICK_DURATION = 500;
    private String action;
    boolean isKeyboardOpen;

    public ActivityTouchDetector(Activity activity, List<StoriesBuilderModel> storiesBuilderModel, StoryStatusView storyStatusView, boolean isKeyboardOpen,
                                 String action) {
        this.activity = activity;
        this.storiesBuilderModel = storiesBuilderModel;
        this.storyStatusView = storyStatusView;
        this.isKeyboardOpen = isKeyboardOpen;
        this.action = action;
    }


    /**
     * Returning false leaves every event unconsumed, so after ACTION_DOWN the view's own handling
     * still runs.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
