/*
 * Plays a card-flip animation over a habit row in the home feed after the habit is checked, and
 * can move the habit to a new place in the list. animateRow builds an overlay with the streak
 * text, optional cash message and coach image, then starts a chain of ObjectAnimators: flip out,
 * add the overlay, flip in, wait, flip out again, remove the overlay, and flip back. Each step
 * starts the next from its onAnimationEnd. The static listView holds the rows whose flip is in
 * progress. The steps after the wait run only while the row is still in that list.
 */
package com.galridex.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.goalsHabits.HabitUtils;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.home.adapter.HomeFeedAdapter;
import com.galridex.home.data.HomeFeedDataProvider;
import com.galridex.models.ProfileData;

import java.util.ArrayList;
import java.util.List;

public abstract class GalridexAnimationUtils {

    /**
     * Holds the inflater from the first Context passed to getInflater; later calls reuse it
     * whatever context they pass.
     */
    public static LayoutInflater mInflater = null;
    /**
     * Durations in milliseconds for each quarter-turn of the flip, plus the pause between the two
     * flips; animateRow resets them all on every call.
     */
    public static int ANIM_INTERVAL_FIRST_HALF_REV = 200;
    public static int ANIM_INTERVAL_SECOND_HALF_REV = 200 ;
    public static int ANIM_INTERVAL_FIRST_HALF = 200 ;
    public static int ANIM_INTERVAL_SECOND_HALF = 200 ;
    public static int ANIM_INTERVAL_FLIP_WAIT_TIME = 1300;

    /**
     * Creates the inflater lazily on first use, so its context is the first caller's.
     */
    public static LayoutInflater getInflater(Context context){
        if(mInflater == null)
            mInflater = LayoutInflater.from(context);
        return mInflater;
    }

    /**
     * Rows with a flip in progress: animateRow adds the row, and the last reverse step removes it
     * when it ends or is cancelled.
     */
    public static final ArrayList<View> listView = new ArrayList<>();

    /**
     * Returns at once, with no animation, when the profile check on the first line reports true.
     * view must be a ViewGroup containing a cb_completion child, and cashAmount must be non-null.
     * position and item decide later whether the habit is moved in the adapter.
     */
    public static void animateRow(Context context, final View view, final Habits.Data.Habit item, boolean isChecked, final int position, final HomeFeedAdapter adapter,String cashAmount) {
        boolean isAllianzWellnessUser = ProfileData.isAllianzUser(context);
        if (isAllianzWellnessUser)
            return;

        // Restores the default timings so values another caller changed in these public statics
        // don't carry over into this run.
        ANIM_INTERVAL_FIRST_HALF = 200;
        ANIM_INTERVAL_SECOND_HALF = 200 ;
        ANIM_INTERVAL_FLIP_WAIT_TIME = 1300;
        ANIM_INTERVAL_FIRST_HALF_REV = 200 ;
        ANIM_INTERVAL_SECOND_HALF_REV = 200 ;

        // Inflates against the row for its layout params without attaching; startFirstHalfFlipAnim
        // adds the overlay once the row is edge-on and hidden.
        RelativeLayout overlay = (RelativeLayout) getInflater(context).inflate(R.layout.layout_overlay, (ViewGroup) view, false);
        final ImageView progress = (ImageView) overlay.findViewById(R.id.iv_image);
        final TextView tv_descriptionOnImage = (TextView) overlay.findViewById(R.id.tv_descriptionOnImage);
        final TextView text = (TextView) overlay.findViewById(R.id.tv_textOnImage);
        final LinearLayout ll_label = (LinearLayout)overlay.findViewById(R.id.ll_label);
        final ImageView iv_coach = (ImageView)overlay.findViewById(R.id.iv_coach);



        // If the row has not been measured yet this is 0, and the overlay gets zero height.
        int viewHeight = view.getMeasuredHeight();
        final long streak = item.getCurrentStreak();
        ll_label.setGravity(Gravity.NO_GRAVITY);
        overlay.setBackground(ContextCompat.getDrawable(context,R.drawable.habit_gradient));
        // The 1-pixel top and bottom margins keep the overlay just inside the row's edges.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,viewHeight );
        lp.topMargin = 1;
        lp.bottomMargin = 1;
        overlay.setLayoutParams(lp);
        final View animationView = view;
        progress.setVisibility(View.VISIBLE);
        // A cashAmount of exactly "0" hides the description; any other value shows either the
        // added-cash text or the weekly-limit text, depending on CommonMethods.isLimitReached.
        if(!cashAmount.equalsIgnoreCase("0")){
            tv_descriptionOnImage.setVisibility(View.VISIBLE);
           String cash =
                   !CommonMethods.isLimitReached(context) ? String.format(context.getString(R.string.galridex_cash_added_to_your_account),cashAmount) :
                           context.getString(R.string.your_weekly_limit_exceed);
            tv_descriptionOnImage.setText(cash);
        }else
            tv_descriptionOnImage.setVisibility(View.GONE);


        progress.setImageResource(HabitUtils.getCategoryIcon(item.getCategory()));

        String coachImage = CommonSharedPreferences.getCoachImage(context);
        // With a stored coach image, the category icon is hidden and the coach picture is loaded
        // instead, after its "s_" and "m_" prefixes are rewritten to "l_".
        if(!TextUtils.isEmpty(coachImage)) {
            progress.setVisibility(View.GONE);
            coachImage = coachImage.replace("s_","l_");
            coachImage = coachImage.replace("m_","l_");
            ImagesUtils.getCircularImage(context.getApplicationContext(), coachImage,iv_coach);
        }

        long noOfCompletion = streak;
        // Offline, the count passed to the display text is 0 rather than the habit's current
        // streak.
        if (!CommonMethods.isNetworkAvailable(context)){
            noOfCompletion = 0;
        }



        text.setGravity(Gravity.NO_GRAVITY);
        text.setText(FisherYatesShuffle.getDisplayText(noOfCompletion, isChecked));
        // The row must be in listView before the chain starts, because the second half re-checks
        // membership before it moves the habit or runs the reverse flip.
        listView.add(view);
        startFirstHalfFlipAnim(context,animationView, overlay, item, position, adapter);
    }

    /**
     * Called when the overlay is added, but its body is empty, so it has no visible effect.
     */
    public static void startBlinkAnimation(Context context, View animationView, View overlay, int colorFrom, int colorTo) {
    }

    /**
     * Rotates the row from 0 to 90 degrees about X so it ends edge-on. At that point the overlay
     * is attached, and the second half then rotates it into view.
     */
    public static void startFirstHalfFlipAnim(final Context context, final View animationView, final View overlay, final Habits.Data.Habit habit, final int habitCurrentPosition, final HomeFeedAdapter adapter) {
        final ObjectAnimator firstHalfFlipAnim = ObjectAnimator.ofFloat(animationView, "rotationX", 0, 90);
        firstHalfFlipAnim.setDuration(GalridexAnimationUtils.ANIM_INTERVAL_FIRST_HALF);
        firstHalfFlipAnim.setInterpolator(new AccelerateInterpolator());
        firstHalfFlipAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Disables the row and its checkbox for the whole flip; only the final reverse
                // step turns them back on.
                animationView.setEnabled(false);
                animationView.findViewById(R.id.cb_completion).setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                firstHalfFlipAnim.addListener(null);
                ((ViewGroup) animationView).addView(overlay);
                startBlinkAnimation(context, animationView, overlay, 0, 0);
                startSecondHalfFlipAnim(context,animationView, overlay, habit, habitCurrentPosition, adapter);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        firstHalfFlipAnim.start();
    }

    /**
     * Continues from -90 to 0 so the row appears to keep turning the same way. It then waits
     * ANIM_INTERVAL_FLIP_WAIT_TIME (1300 ms by default) before the row may be moved and the
     * reverse flip begins.
     */
    public static void startSecondHalfFlipAnim(final Context context,final View animationView, final View overlay, final Habits.Data.Habit habit, final int habitCurrentPosition,final HomeFeedAdapter adapter) {
        final ObjectAnimator secondHalfFlipAnim = ObjectAnimator.ofFloat(animationView, "rotationX", -90, 0);
        secondHalfFlipAnim.setDuration(GalridexAnimationUtils.ANIM_INTERVAL_SECOND_HALF);
        secondHalfFlipAnim.setInterpolator(new DecelerateInterpolator());
        secondHalfFlipAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        secondHalfFlipAnim.addListener(null);
                        // A negative position or a null habit skips any reordering and goes
                        // straight to the reverse flip.
                        if (habitCurrentPosition > -1 && habit != null) {
                            List mData = ((HomeFeedDataProvider) adapter.mProvider).mData;
                            // Assumes the provider's first entry is a Pair whose second value is
                            // the habit list; any other shape fails the cast.
                            final List<Habits.Data.Habit> listHabits = (List<Habits.Data.Habit>) ((Pair) mData.get(0)).second;

                            if (listHabits != null && listView.contains(animationView)) {
                                // foundPosition is 1-based. For example, in a list of 5 habits, a
                                // match on the second item gives i = 2, so diff = 5 - 2 = 3.
                                int i = 0;
                                // stays 0 when the habit is not in the list
                                int foundPosition = 0;
                                for (Habits.Data.Habit item : listHabits) {
                                    i++;
                                    if (item.getRelId().equalsIgnoreCase(habit.getRelId())) {
                                        foundPosition = i;
                                        break;
                                    }
                                }
                                int diff = listHabits.size() - foundPosition;
                                if (diff < 0) {
                                    diff = 0;
                                }
                                // Without braces, this guard applies only to the next statement,
                                // so the habit is moved only while the row is still in listView.
                                if (listView.contains(animationView))

                                adapter.moveHabitToPosition(animationView, habit, true);

                                // Loads the top_to_bottom slide. When it ends, the row is hidden
                                // for 100 ms, then made opaque again.
                                final Animation animSlide = AnimationUtils.loadAnimation(context, R.anim.top_to_bottom);
                                animSlide.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        animationView.setAlpha(0.0f);
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                animationView.setAlpha(1.0f);
                                            }
                                        }, 100);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                // The slide plays only when more than 3 habits follow the matched
                                // one. From the 5-habit example, the first item gives diff 4 and
                                // slides, while the second gives diff 3 and does not. A habit not
                                // found gives diff equal to the list size.
                                if (diff > 3) {
                                    animationView.startAnimation(animSlide);
                                    animSlide.start();
                                }


                            }

                            // The 400 ms delay gives the move and slide time before the reverse
                            // flip. Along this path, the row's whole cycle is 200 + 200 + 1300 +
                            // 400 + 200 + 200 = 2500 ms by default.
                            if (listView.contains(animationView)) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startFirstHalfRevFlipAnim(context,animationView, overlay, habit, habitCurrentPosition, adapter);
                                    }
                                }, 400);

                            }

                        } else {
                            if (listView.contains(animationView)) {
                                startFirstHalfRevFlipAnim(context,animationView, overlay, habit, habitCurrentPosition, adapter);
                            }
                        }
                    }
                }, ANIM_INTERVAL_FLIP_WAIT_TIME);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        secondHalfFlipAnim.start();
    }

    /**
     * Turns the row from 0 to -90 degrees, so it is edge-on again, and then removes the overlay,
     * undoing the overlay step of the forward flip.
     */
    public static void startFirstHalfRevFlipAnim(final Context context, final View animationView, final View overlay, final Habits.Data.Habit habit, final int habitCurrentPosition, final HomeFeedAdapter adapter) {
        final ObjectAnimator firstHalfRevFlipAnim = ObjectAnimator.ofFloat(animationView, "rotationX", 0, -90);
        firstHalfRevFlipAnim.setDuration(GalridexAnimationUtils.ANIM_INTERVAL_FIRST_HALF_REV);
        firstHalfRevFlipAnim.setInterpolator(new AccelerateInterpolator());
        firstHalfRevFlipAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                firstHalfRevFlipAnim.addListener(null);
                ((ViewGroup) animationView).removeView(overlay);
                startSecondHalfRevFlipAnim(context,animationView, habit, habitCurrentPosition, adapter);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        firstHalfRevFlipAnim.start();
    }

    /**
     * The final quarter-turn, from 90 to 0. Both its end and its cancel re-enable the row and
     * checkbox and drop the row from listView, so a cancelled run does not leave the row locked.
     */
    public static void startSecondHalfRevFlipAnim(final Context context, final View animationView, final Habits.Data.Habit habit, final int habitCurrentPosition, final HomeFeedAdapter adapter) {
        final ObjectAnimator secondHalfRevFlipAnim = ObjectAnimator.ofFloat(animationView, "rotationX", 90, 0);
        secondHalfRevFlipAnim.setDuration(GalridexAnimationUtils.ANIM_INTERVAL_SECOND_HALF_REV);
        secondHalfRevFlipAnim.setInterpolator(new DecelerateInterpolator());
        secondHalfRevFlipAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }


            @Override
            public void onAnimationEnd(Animator animation) {
                animationView.findViewById(R.id.cb_completion).setClickable(true);
                secondHalfRevFlipAnim.addListener(null);
                animationView.setEnabled(true);
                    listView.remove(animationView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animationView.findViewById(R.id.cb_completion).setClickable(true);
                animationView.setEnabled(true);
                secondHalfRevFlipAnim.addListener(null);
                listView.remove(animationView);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        secondHalfRevFlipAnim.start();
    }
}
