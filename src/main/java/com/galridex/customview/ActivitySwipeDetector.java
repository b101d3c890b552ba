/*
 * Turns raw touch events on a story view into tap and swipe callbacks on the hosting activity.
 * onTouch follows one gesture at a time through shared fields. ACTION_DOWN records the time and
 * position and pauses the StoryStatusView, and ACTION_MOVE marks the gesture as a move once it
 * strays more than 100 px horizontally. ACTION_UP resumes the status view and chooses between a
 * left or right tap and a horizontal swipe, and each choice is passed to the Touchable listener.
 */
package com.galridex.customview;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.galridex.constants.CommonMethods;
import com.galridex.models.genericcomponents.StoriesBuilderModel;

import java.util.List;

public class ActivitySwipeDetector implements View.OnTouchListener {
    static final String logTag = "ActivitySwipeDetector";
    private Activity activity;
    static final int MIN_DISTANCE = 100;
    private boolean longClickActive=false;
    private boolean isMove=false;
    private int mWidth=0;
    private int halfWidth=0;
    private float downX, downY, upX, upY;
    List<StoriesBuilderModel> storiesBuilderModel;
    StoryStatusView storyStatusView;
    private long startClickTime;
    private static final int MIN_CLICK_DURATION = 500;
    Touchable touchableListner;
    long downTime=0;

    public interface Touchable{
        void holdStory();
        void actionDown();
        void actionUp();
        void leftTap();
        void rightTap();
        void rightswipe();
        void leftSwipe();

    }

    public ActivitySwipeDetector(Activity activity, List<StoriesBuilderModel> storiesBuilderModel, StoryStatusView storyStatusView, int mWidth) {
        this.activity = activity;
        this.storiesBuilderModel = storiesBuilderModel;
        this.storyStatusView = storyStatusView;
        // The activity must implement Touchable, or this cast throws ClassCastException during
        // construction.
        this.touchableListner = (Touchable) activity;
        this.mWidth = mWidth;
        // Integer split point for taps. For mWidth 1081, halfWidth is 540, and a release at x 700
        // counts as a right tap.
        this.halfWidth = mWidth/2;
    }

    public void onRightToLeftSwipe() {
        touchableListner.rightswipe();
        CommonMethods.printLog("d", "TouchListener", "onRightToLeftSwipe");
    }
    public void onLeftToRightSwipe() {
        touchableListner.leftSwipe();
        CommonMethods.printLog("d", "TouchListener", "onLeftToRightSwipe");
    }

    public void onTopToBottomSwipe() {
    }

    public void onBottomToTopSwipe() {

    }

    private void leftTap(){
        touchableListner.leftTap();
        CommonMethods.printLog("d", "TouchListener", "leftTap");
    }

    private void rightTap(){
        touchableListner.rightTap();
        CommonMethods.printLog("d", "TouchListener", "rightTap");
    }

    private void actionDown(){
        touchableListner.actionDown();
        CommonMethods.printLog("d", "TouchListener", "actionDown");
    }

    private void actionUp(){
        touchableListner.actionUp();
        CommonMethods.printLog("d", "TouchListener", "actionUp");
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Start time for the tap duration check in ACTION_UP.
                downTime = System.currentTimeMillis();
                actionDown();
                downX = event.getX();
                downY = event.getY();
                storyStatusView.pause();
                // Each gesture starts as a tap candidate until ACTION_MOVE shows otherwise.
                isMove=false;
                // Returning true from ACTION_DOWN is needed for the view to deliver the later MOVE
                // and UP events of this gesture.
                return true;
            }
            case MotionEvent.ACTION_UP: {
                actionUp();
                upX = event.getX();
                upY = event.getY();
                storyStatusView.resume();

                float deltaX = downX - upX;
                float deltaY = downY - upY;


                // short tap: right or left half of the view
                if (!isMove) {

                    // Only a release within 500 ms counts as a tap, so a longer press without
                    // movement fires actionUp alone. A release exactly at halfWidth picks neither
                    // side.
                    long time = System.currentTimeMillis() - downTime;
                    if (time<500){
                        if (halfWidth<upX){
                            rightTap();
                        }else if (halfWidth>upX){
                            leftTap();
                        }
                    }
                }
                // swipe horizontal?
                else {
                    // Example: down at x 300 and up at x 150 gives deltaX 150, which is above 100
                    // and positive, so it is a right-to-left swipe.
                    if (Math.abs(deltaX) > MIN_DISTANCE) {
                        if (deltaX < 0) {
                            onLeftToRightSwipe();
                            return true;
                        }
                        if (deltaX > 0) {
                            onRightToLeftSwipe();
                            return true;
                        }
                    } else {
                        Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                        // Reached when the finger moved more than 100 px during the gesture but
                        // was released within 100 px of where it started.
                        return false; // We don't consume the event
                    }
                    // swipe vertical?
                    if (Math.abs(deltaY) > MIN_DISTANCE) {
                        // top or down
                        if (deltaY < 0) {
                            onTopToBottomSwipe();
                            return true;
                        }
                    }
                }
                // Clears the move flag after a tap or an unhandled release, so the next gesture
                // starts clean.
                isMove=false;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Only horizontal travel sets isMove, so a purely vertical drag is still judged as
                // a tap.
                if (Math.abs(downX - event.getX()) > 100){
                    isMove = true;
                }
                return true;
            }
        }
        return false;
    }
}
