/*
 * Drags the top card of a SwipeStack sideways and then either throws it off screen or springs it
 * back. SwipeStack hands over a view with registerObservedView, which attaches this listener and
 * records the card's rest position. onTouch reports the start, progress and end of a swipe back to
 * the stack, and on release checkViewPosition measures how far the card moved. It then either
 * calls swipeViewToLeft or swipeViewToRight, whose animations end by calling the stack's swiped
 * callbacks, or calls resetViewPosition. mListenForTouchEvents is set on registration and cleared
 * by the first fly-out or by unregistering. A GestureDetector reports single taps to the
 * CardClickListener.
 */
package com.galridex.widgets.swipestack;

import android.animation.Animator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.galridex.widgets.swipestack.util.AnimationUtils.AnimationEndListener;

public class SwipeHelper implements View.OnTouchListener {

    /**
     * Rotation reached at full progress and used as the fly-out angle; 0 turns drag rotation off.
     */
    public float mRotateDegrees = 0f;

    /**
     * Only compared with 1: any lower value turns on fading while dragging, but the fade formula
     * does not use the value itself.
     */
    public float mOpacityEnd = 1.0f;

    /**
     * Used as-is for the spring-back; fly-outs from checkViewPosition use half of it.
     */
    public int mAnimationDuration = 300;


    // 0 = undecided, 1 = horizontal swipe, 2 = vertical movement
    public byte swipeDirection = 0;

    public final SwipeStack mSwipeStack;

    /**
     * Null until registerObservedView runs; the ACTION_MOVE branch and the animations read it
     * without a check.
     */
    public View mObservedView;

    /**
     * Read with event.getX and getY, which are relative to the card. Since the card follows the
     * finger, each move delta is the finger's offset from its grab point, and adding it to the
     * card's x keeps that point under the finger.
     */
    public float mDownX, mDownY;


    // Initial x,y of the View. Based on this point, we calculate the deltas
    // for custom rotations and translations.
    public float mInitialX, mInitialY;


    /**
     * Tracks which touch events to ignore. This helps avoid abusing the
     * animation listeners.
     */
    public boolean mListenForTouchEvents;

    public CardClickListener onClickListener;
    public final GestureDetector gestureDetector;

    public SwipeHelper(SwipeStack swipeStack) {
        mSwipeStack = swipeStack;
        this.gestureDetector = new GestureDetector(swipeStack.getContext(), new SingleTapConfirm());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Every event is fed to the detector, whatever the swipe state is; the click fires on the
        // up event of a single tap, with the stack's current position.
        if (onClickListener != null && gestureDetector.onTouchEvent(event)) {
            onClickListener.onCardClick(mSwipeStack.getCurrentPosition());
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false when not listening or when the stack is disabled leaves the
                // gesture to other handlers, so no drag starts.
                if (mListenForTouchEvents && mSwipeStack.isEnabled()) {
                    mSwipeStack.onSwipeStart();

                    mDownX = event.getX();
                    mDownY = event.getY();
                    swipeDirection = 0;
                    // Blocks the parent from taking the gesture before its direction has been
                    // decided.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - mDownX;
                float deltaY = event.getY() - mDownY;

                float newX = mObservedView.getX() + deltaX;
                // The direction is fixed once either axis passes 20 px, e.g. dx 25 and dy 10 is
                // horizontal. For dy 30 and dx 5 the parent may scroll again and the card settles,
                // and later moves are ignored until the next down.
                if (swipeDirection == 0 && (Math.abs(deltaX) > 20 || Math.abs(deltaY) > 20)) {
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        swipeDirection = 1;
                    } else {
                        swipeDirection = 2;
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        mSwipeStack.onSwipeEnd();
                        checkViewPosition();
                    }
                }
                if (swipeDirection == 1) {
                    mObservedView.setX(newX);
                    // Keeps the card on its own row so that only horizontal movement shows.
                    mObservedView.setY(mObservedView.getTop());
                    // Drag distance as a share of stack width, clamped to [-1, 1]; e.g. width
                    // 1000, rest x 0 and new x 250 give 0.25.
                    float progress = Math.min(Math.max((newX - mInitialX) / (float) mSwipeStack.getWidth(), -1f), 1f);
                    mSwipeStack.onSwipeProgress(progress);
                    if (mRotateDegrees > 0) {
                        // With 15 degrees and progress 0.25, the card turns 3.75 degrees.
                        mObservedView.setRotation(mRotateDegrees * progress);
                    }
                    if (mOpacityEnd < 1f) {
                        // Alpha is 1 - min(|2p|, 1): progress 0.25 gives 0.5, and at 0.5 or beyond
                        // the card is fully transparent.
                        mObservedView.setAlpha(1f - Math.min(Math.abs(progress * 2), 1f));
                    }
                }
                return true;

            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                mSwipeStack.onSwipeEnd();
                checkViewPosition();
                return true;

            // ACTION_CANCEL also lands here, so the card stays where it is and onSwipeEnd is not
            // called.
            default:
                return false;
        }
    }

    public final void checkViewPosition() {
        // A disabled stack always springs back, even past a boundary.
        if (!mSwipeStack.isEnabled()) {
            resetViewPosition();
            return;
        }

        // With resting x 0 and card width 600, leftBoundary is 500 and rightBoundary 100. The card
        // flies left once its right edge is under 500, and right once its left edge passes 100.
        // Direction 2 blocks left swipes and 1 blocks right ones.
        float leftBoundary = mInitialX + mObservedView.getWidth() / 1.2f;
        float rightBoundary = mInitialX + (mObservedView.getWidth() - mObservedView.getWidth() / 1.2f);
        if (mObservedView.getX() + mObservedView.getWidth() < leftBoundary && mSwipeStack.getAllowedSwipeDirections() != 2) {
            // Half the duration, so the throw is faster than the spring-back.
            swipeViewToLeft(mAnimationDuration / 2);
        } else if (mObservedView.getX() > rightBoundary && mSwipeStack.getAllowedSwipeDirections() != 1) {
            swipeViewToRight(mAnimationDuration / 2);
        } else {
            resetViewPosition();
        }
    }

    public final void resetViewPosition() {
        // The overshoot of 1.4 makes the card bounce slightly past its rest point. The null
        // listener removes any fly-out listener, so the spring-back ends without a swiped
        // callback.
        mObservedView.animate()
                .x(mInitialX)
                .y(mInitialY)
                .rotation(0f)
                .alpha(1f)
                .setDuration(mAnimationDuration)
                .setInterpolator(new OvershootInterpolator(1.4f))
                .setListener(null);
    }

    public final void swipeViewToLeft(int duration) {
        // Only the first throw after registration runs, so onViewSwipedToLeft fires at most once
        // per registered view.
        if (!mListenForTouchEvents) return;
        mListenForTouchEvents = false;
        // Stops any running spring-back first so that the two animations do not fight over x.
        mObservedView.animate().cancel();

        // Moves the card one stack width left of where it is, which puts it off screen whatever
        // the drag distance was.
        mObservedView.animate()
                .x(-mSwipeStack.getWidth() + mObservedView.getX())
                .rotation(-mRotateDegrees)
                .alpha(0)
                .setDuration(duration)
                .setListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        mSwipeStack.onViewSwipedToLeft();
                    }
                });
    }

    public final void swipeViewToRight(int duration) {
        if (!mListenForTouchEvents) return;
        mListenForTouchEvents = false;
        mObservedView.animate().cancel();

        // Mirrors the left throw: one stack width to the right, with positive rotation.
        mObservedView.animate()
                .x(mSwipeStack.getWidth() + mObservedView.getX())
                .rotation(mRotateDegrees)
                .alpha(0)
                .setDuration(duration)
                .setListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        mSwipeStack.onViewSwipedToRight();
                    }
                });
    }

    public void registerObservedView(View view, float initialX, float initialY) {
        // A null view is ignored and the previous view stays registered.
        if (view == null) {
            return;
        }

        mObservedView = view;
        // Taking over the view's touch listener is how the helper starts getting its events.
        mObservedView.setOnTouchListener(this);

        mInitialX = initialX;
        mInitialY = initialY;

        // Arms the helper for one throw; swipeViewToLeft and swipeViewToRight clear this flag.
        mListenForTouchEvents = true;
    }

    public void unregisterObservedView() {
        if (mObservedView != null) {
            // Detaches the listener from the old view, so it no longer moves when touched.
            mObservedView.setOnTouchListener(null);
        }
        mObservedView = null;
        mListenForTouchEvents = false;
    }

    public void setAnimationDuration(int animationDuration) {
        mAnimationDuration = animationDuration;
    }

    public void setRotation(float degrees) {
        mRotateDegrees = degrees;
    }

    public void setOpacityEnd(float alpha) {
        mOpacityEnd = alpha;
    }

    /**
     * Set click listener
     *
     * @param listener the listener.
     */
    public void setClickListener(CardClickListener listener) {
        onClickListener = listener;
    }

    /**
     * Returning true from onSingleTapUp makes gestureDetector.onTouchEvent return true for a tap's
     * up event. The other callbacks keep the default false, so drags and flings are not reported
     * as clicks.
     */
    public class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }
}
