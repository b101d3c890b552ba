/*
 * Drives a live-quiz card whose layout changes as the quiz start time gets closer. bindView fills
 * the texts and images and wires the action button. On the first bind of an instance it calls
 * setClaimedView, which either shows an ended or late state at once or starts a countdown that
 * ticks once per second on the shared static mTimer. Each FlashTimerTask tick runs on the UI
 * thread, rewrites the minute and second digits, and picks a layout method by the whole minutes
 * left. The isUiLoaded flags make sure each layout is applied only once per countdown. Because
 * mTimer is static, a new builder or a new countdown cancels any earlier one in any instance.
 */
package com.galridex.genericcomponents;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.genericcomponents.QuizLive;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FAI;
import com.galridex.utils.ImagesUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class QuizLiveBuilder {

    public Activity mActivity;
    /**
     * The view fields are reassigned on every bindView, so a running countdown always writes to
     * the views of the most recently bound card.
     */
    public TextView time;
    public TextView statusText;
    public LinearLayout liveCountLayout;
    public LinearLayout timerLayout;
    public TextView actionText;
    public TextView txtMinsLeft, txtSecondsLeft;
    /**
     * Threshold in whole minutes below which the countdown gives way to the join prompt; the value
     * 3 holds only until setClaimedView overwrites it with the quiz's value.
     */
    public int waitingTime = 3;

    public QuizLiveBuilder(Activity mActivity) {
        this.mActivity = mActivity;
        // Because mTimer is static, this also stops a countdown started by any other instance;
        // purge then removes the cancelled tasks from that timer's queue.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
    }

    /**
     * Method to create the view
     */
    public static View createView(Activity mActivity, ViewGroup parent) {
        CommonMethods.printLog("d", QuizLiveBuilder.class.getSimpleName(), "createView");
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_quiz_live, parent, false);
    }

    /**
     * This flag is per instance; once it is true, later binds on the same builder skip
     * setClaimedView and leave the current countdown running, and nothing in this class sets it
     * back to false.
     */
    public boolean isTimerRunning;

    public void bindView(ViewGroup view, Card mCard, Calendar mDate, String mScreen, String fragmentType, int cardPosition) {
        CommonMethods.printLog("d", QuizLiveBuilder.class.getSimpleName(), "bindView");
        // Only a null data list is guarded: an empty list fails at get(0), and the first entry
        // must hold a QuizLive.
        if (mCard.getCardData() != null) {
            QuizLive data = (QuizLive) mCard.getCardData().get(0).getData();
            statusText = view.findViewById(R.id.statusText);
            TextView title = view.findViewById(R.id.title);
            TextView description = view.findViewById(R.id.description);
            TextView liveCount = view.findViewById(R.id.liveCount);
            time = view.findViewById(R.id.time);
            ImageView bannerImage = view.findViewById(R.id.bannerImage);
            ImageView image = view.findViewById(R.id.image);
            liveCountLayout = view.findViewById(R.id.liveCountLayout);
            timerLayout = view.findViewById(R.id.timerLayout);

            actionText = view.findViewById(R.id.actionText);
            txtMinsLeft = view.findViewById(R.id.txtMinsLeft);
            txtSecondsLeft = view.findViewById(R.id.txtSecondsLeft);

            liveCount.setText(data.getNumUserJoins());
            if (!TextUtils.isEmpty(data.getActionText())) {
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(data.getActionText());
            } else {
                actionText.setVisibility(View.GONE);
            }
            title.setText(data.getTitle());
            description.setText(data.getDescription());
            time.setText(data.getQuizTime());
            ImagesUtils.getImageWithPlaceHolder(mActivity.getApplicationContext(), data.getImageUrl(), image, R.drawable.placeholder_video_preview);
            ImagesUtils.getImage(mActivity.getApplicationContext(), data.getBannerImage(), bannerImage);
            // The button acts only when the tap's navigation type is the string "3"; any other
            // type does nothing even while online. FSN and FSSN must be numeric strings, or
            // Integer.parseInt throws inside the click.
            actionText.setOnClickListener(v -> {
                if (CommonMethods.isNetworkAvailable(mActivity)) {
                    if ("3".equals(data.onTap.getNavigationType())) {
                        int fsn = Integer.parseInt(data.onTap.getFSN());
                        int fssn = Integer.parseInt(data.onTap.getFSSN());
                        FAI fai = data.onTap.getFAI();
                        // The FAI object is serialised to JSON separately for each of the two
                        // argument positions it fills.
                        AppNavigation.getAppNavigationScreen(mActivity, true, 0, fsn, fssn, "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                        // The tap is logged with the card's keyword, type, item type and position
                        // only after navigation has been started.
                        CommonMethods.sendStoreClevertapEvent(mActivity,
                                fragmentType,
                                mScreen,
                                0,
                                mCard.getKeyword(),
                                data.getTitle(),
                                "",
                                "",
                                cardPosition,
                                mCard.getCardType(),
                                mCard.getItemType(),
                                "",
                                "Tap",
                                -1,
                                data.getAnalyticsItems(),
                                null);
                    }
                } else {
                    CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                }
            });

            // Any earlier countdown is cancelled before setClaimedView starts a new one, so only
            // one task ticks on mTimer.
            if (!isTimerRunning){
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                }
                setClaimedView(data);
                isTimerRunning = true;
            }

        }
    }

    /**
     * There is one flag per layout branch of the tick, so each layout method runs once per
     * countdown instead of every second; setClaimedView clears all five.
     */
    public boolean isUiLoaded1,isUiLoaded2,isUiLoaded3,isUiLoaded4,isUiLoaded5;

    public final void setClaimedView(QuizLive quizLive) {
        isUiLoaded1 = false;
        isUiLoaded2 = false;
        isUiLoaded3 = false;
        isUiLoaded4 = false;
        isUiLoaded5 = false;

        // The quiz's own threshold replaces the default before any tick reads it.
        waitingTime = quizLive.getWaitingTime();

        // A quiz with no time left and a live video gets the JOIN state. getIsVideoLive is read
        // only when no time is left, and then it must be non-null.
        if (quizLive.getTimeLeft() <= 0 && quizLive.getIsVideoLive().equalsIgnoreCase("Y")){
            actionText.setVisibility(View.VISIBLE);
            time.setVisibility(View.VISIBLE);
            timerLayout.setVisibility(View.GONE);
            actionText.setVisibility(View.VISIBLE);
            liveCountLayout.setVisibility(View.GONE);
            actionText.setText("JOIN");
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("Quiz has ended, join in for live class ");
            statusText.setBackgroundColor(mActivity.getResources().getColor(R.color.bright_red));
        }else if (quizLive.getTimeLeft() <= 0){
            timerBelow();
        }else{
            // Reduce the remaining time by the gap between the device clock and the server time
            double currentTime = System.currentTimeMillis() / 1000 - quizLive.getCurrentTime();
            // System.currentTimeMillis()/1000 is integer division, so the device time is in whole
            // seconds. The gap is taken as an absolute value, so a device clock behind the server
            // shortens the time just as much as one ahead. Example: server time 1000, device time
            // 1012 or 988, timeLeft 600 gives offSet 12 and timeLeft 588.
            double offSet = currentTime > 0 ? currentTime : currentTime * -1;
            double timeLeft = quizLive.getTimeLeft() - offSet;
            if (timeLeft > 0) {
                // The cast drops fractional seconds. A delay of 0 runs the first tick at once,
                // then one every 1000 ms. The listener does nothing, and no sale view is passed.
                mTimer = new Timer();
                mTimer.schedule(new FlashTimerTask((long) timeLeft, new FlashSaleListener() {
                    @Override
                    public void saleComplete() {
                    }
                }, null), 0, 1000);
            } else {
                // The clock gap used up all the remaining time, so go straight to the late state
                // with a zeroed display.
                hideTimer();
                txtMinsLeft.setText("00");
                txtSecondsLeft.setText("00");
            }
        }
    }


    /**
     * Leads to the late state; timerBelow sets timerLayout to GONE again as well.
     */
    public final void hideTimer() {
        timerLayout.setVisibility(View.GONE);
        timerBelow();
    }


    /**
     * More than 30 minutes left: only the quiz time text shows, and statusText is INVISIBLE so it
     * still keeps its space in the layout.
     */
    public final void timerGreater30() {
        time.setVisibility(View.VISIBLE);
        timerLayout.setVisibility(View.GONE);
        liveCountLayout.setVisibility(View.GONE);
        actionText.setVisibility(View.GONE);
        statusText.setVisibility(View.INVISIBLE);
    }

    /**
     * From waitingTime up to 30 whole minutes: the countdown replaces the time text, and there is
     * still no action button.
     */
    public final void timeGreater5() {
        time.setVisibility(View.GONE);
        timerLayout.setVisibility(View.VISIBLE);
        liveCountLayout.setVisibility(View.GONE);
        actionText.setVisibility(View.GONE);
        statusText.setVisibility(View.INVISIBLE);
    }

    /**
     * Fewer than waitingTime minutes but time still left: countdown, join count and a PLAY QUIZ
     * button under a starting-soon banner.
     */
    public final void timeGreater0() {
        time.setVisibility(View.GONE);
        liveCountLayout.setVisibility(View.VISIBLE);
        timerLayout.setVisibility(View.VISIBLE);

        actionText.setVisibility(View.VISIBLE);
        actionText.setText("PLAY QUIZ");
        statusText.setVisibility(View.VISIBLE);
        statusText.setText("Quiz is starting soon, Join now!");
        statusText.setBackgroundColor(mActivity.getResources().getColor(R.color.parrot));
    }

    /**
     * Late state shared by the zero-time paths: the static quiz time, PLAY QUIZ still offered, and
     * a bright red banner.
     */
    public final void timerBelow() {
        liveCountLayout.setVisibility(View.GONE);
        actionText.setVisibility(View.VISIBLE);
        time.setVisibility(View.VISIBLE);
        timerLayout.setVisibility(View.GONE);

        actionText.setText("PLAY QUIZ");
        statusText.setVisibility(View.VISIBLE);
        statusText.setText("Looks like you are late, quiz has already started");
        statusText.setBackgroundColor(mActivity.getResources().getColor(R.color.bright_red));
    }

    /**
     * An inner (not static) class, so every tick reads and writes the outer builder's views, flags
     * and waitingTime.
     */
    public class FlashTimerTask extends TimerTask {
        public long timeLeft;
        public final FlashSaleListener flashSaleListener;

        /**
         * timeLeft is in seconds and drops by one on each tick.
         */
        public FlashTimerTask(long timeLeft, FlashSaleListener flashSaleListener, View saleView) {
            this.timeLeft = timeLeft;
            this.flashSaleListener = flashSaleListener;
        }

        @Override
        public void run() {
            // Timer threads must not touch views, so the whole tick, including the decrement, runs
            // on the UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Because the decrement comes before display, the immediate first tick already
                    // shows one second less: 588 displays as 09 and 47.
                    timeLeft -= 1;
                    if(timeLeft <=0){
                        // At zero the digits are set to 00, the late state shows, the listener is
                        // told, and the shared timer is cancelled so ticks stop.
                        if (mTimer != null) {
                            hideTimer();
                            txtMinsLeft.setText("00");
                            txtSecondsLeft.setText("00");
                            if (flashSaleListener != null) {
                                flashSaleListener.saleComplete();
                            }
                            mTimer.cancel();
                        }
                    }else{
                        // formatElapsedTime gives M:SS or MM:SS under an hour and H:MM:SS from an
                        // hour up; the dot split handles formats that use a dot as separator.
                        String time = DateUtils.formatElapsedTime(timeLeft);
                        String[] splittedTime;
                        if (!time.contains(".")) {
                            splittedTime = time.split(":");
                        } else {
                            splittedTime = time.split("\\.");
                        }

                        // When hours are present the hour part is dropped, so only the minutes
                        // within the hour show. Example: 3725 s formats as 1:02:05 and displays 02
                        // and 05.
                        if (splittedTime.length == 3) {
                            txtMinsLeft.setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(splittedTime[1].trim())));
                            txtSecondsLeft.setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(splittedTime[2].trim())));
                        } else if (splittedTime.length == 2) {
                            txtMinsLeft.setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(splittedTime[0].trim())));
                            txtSecondsLeft.setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(splittedTime[1].trim())));
                        } else if (splittedTime.length == 1) {
                            txtMinsLeft.setText(String.format(Locale.ENGLISH, "%02d", 0));
                            txtSecondsLeft.setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(splittedTime[0].trim())));
                        }

                        // Whole minutes, truncated: 1799 s gives 29, 179 s gives 2, and 59 s gives
                        // 0.
                        long min = timeLeft/60;

                        // Thresholds are tested from the largest down. With waitingTime 3: 1900 s
                        // (31 min) shows only the time, 1800 s (30 min) shows the countdown, and
                        // 179 s (2 min) shows the join prompt.
                        if (min > 30) {
                            if(!isUiLoaded1) {
                                timerGreater30();
                                isUiLoaded1 = true;
                            }
                        } else if(min >= waitingTime){
                            if (!isUiLoaded2) {
                                timeGreater5();
                                isUiLoaded2 = true;
                            }
                        } else if(min > 0){
                            if (!isUiLoaded3) {
                                timeGreater0();
                                isUiLoaded3 = true;
                            }
                        } else {
                            // The last minute reuses the join-prompt layout under its own flag, so
                            // timeGreater0 is applied again on entering it.
                            if (min == 0 && timeLeft > 0){
                                if (!isUiLoaded5) {
                                    timeGreater0();
                                    isUiLoaded5 = true;
                                }
                            }else{
                                if (!isUiLoaded4) {
                                    timerBelow();
                                    isUiLoaded4 = true;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Callback for when the countdown reaches zero; the listener that setClaimedView passes is
     * empty.
     */
    public interface FlashSaleListener {
        void saleComplete();
    }

    /**
     * Static, so every instance shares one countdown at a time; the constructor and bindView
     * cancel it, and setClaimedView replaces it.
     */
    public static Timer mTimer;
}
