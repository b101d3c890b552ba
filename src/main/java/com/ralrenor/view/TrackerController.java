/*
 * Connects the tracking service to the phone activity. After setService supplies the service,
 * subscribeObservables forwards each non-null location from the service's observable to the
 * activity on the main thread, and unsubscribeObservables disposes of the subscriptions. It also
 * works out the centre of a tapped view and the screen size for a reveal animation, and holds a
 * receiver that passes the music track and artist from broadcasts to the activity.
 */
package com.ralrenor.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.galridex.constants.CommonMethods;
import com.ralrenor.util.GPSTrackerService;
import com.ralrenor.util.Location_Result;
import com.ralrenor.util.RevealAnimationAnchor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class TrackerController {

    public Disposable mStateSubscription;
    public Disposable mLocationSubscription;
    public GPSTrackerService mService = null;
    public GPSPhoneActivity mActivity = null;

    public static final String TAG = "TrackerController";

    public TrackerController(GPSPhoneActivity activity) {
        mActivity = activity;
    }

    /**
     * Must be called before subscribeObservables, which reads the observable from mService.
     */
    public void setService(GPSTrackerService activityUtilService) {
        mService = activityUtilService;
    }


    /**
     * Subscribe to observables emitted by {@link GPSTrackerService}
     *
     */
    public void subscribeObservables() {
        try {
            // observeOn moves delivery to the main thread so onLocationUpdate can touch views; if
            // mService is null, the exception is caught and logged and no subscription is made.
            mLocationSubscription = mService.mLocationObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(locationObject -> {
                        // Null emissions are dropped; all others are cast to Location_Result
                        // before they reach the activity.
                        if (locationObject != null) {
                            mActivity.onLocationUpdate((Location_Result) locationObject);
                        }
                    });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Unsubscribe observables
     *
     */
    public void unsubscribeObservables() {
        // Each subscription is disposed only if it exists and is still live, so calling this
        // again, or before subscribing, has no effect.
        if (mStateSubscription != null && !mStateSubscription.isDisposed()) {
            mStateSubscription.dispose();
        }
        if (mLocationSubscription != null && !mLocationSubscription.isDisposed()) {
            mLocationSubscription.dispose();
        }
    }


    /**
     * Method to calculate anchor point for finish activity Reveal animation
     * @param view - clicked button view
     * @return Revealanimation Anchor Object
     */
    public RevealAnimationAnchor getRevealAnimationAnchor(View view) {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The anchor is the view's centre: for x 100 and width 51, the integer division gives 25,
        // so the anchor x is 125; the screen width and height go along as the animation bounds.
        return new RevealAnimationAnchor(
                (int) (view.getX() + view.getWidth() / 2),
                (int) (view.getY() + view.getHeight() / 2),
                metrics.widthPixels,
                metrics.heightPixels);
    }


    /**
     * BroadcastReceiver to receive Metadata of playing music
     */
    public class MusicMetadataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final String command = intent.getStringExtra("command");
            final String artist = intent.getStringExtra("artist");
            final String track = intent.getStringExtra("track");

            // Either field is enough to update the activity, so the other may be passed on as
            // null.
            if (track != null || artist != null) {
                Log.d(TAG, track + " : " + artist);
                mActivity.updateMusicMetadata(track, artist);
            }
        }
    }
}
