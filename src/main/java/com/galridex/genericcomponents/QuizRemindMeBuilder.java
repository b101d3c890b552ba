/*
 * Binds a quiz reminder card and runs the countdown that switches its action button between
 * hidden, "play quiz" and "join". bindView stores the card context in fields, fills the views from
 * the first card-data item, then calls setClaimedView, which corrects the server's timeLeft by the
 * device/server clock offset. Depending on that result it either sets the button at once or starts
 * a one-second Timer whose FlashTimerTask changes the button by minutes remaining.
 * displayErrorMessage adds a whole-card tap handler whenever the button is hidden. bindView must
 * run before the other methods, because they use the rootLayout, actionText and time views it
 * looks up.
 */
package com.galridex.genericcomponents;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.fragments.RewardsFragment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.genericcomponents.QuizRemindMe;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FAI;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.bounceanim.BounceView;

import java.util.Timer;
import java.util.TimerTask;

public class QuizRemindMeBuilder {
    public Activity mActivity;
    public Timer mTimer;
    public int cardPosition;
    public String analyticsPrefix;
    public String screen;
    public Card card;
    public TextView time;
    public int waitingTime;
    public View rootLayout;
    public TextView  actionText;
    public QuizRemindMeBuilder(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public static View createView(ViewGroup parent) {
        CommonMethods.printLog("d", "QuizRemindMeBuilder", "createView");
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.card_quiz_remind_me, parent, false);
    }

    /**
     * Stores screen, prefix, position and card in fields because the root-card tap handler reads
     * them later, at click time rather than bind time.
     */
    public void bindView(final ViewGroup parent, Card inCard, String screen, String analyticsPrefix, int cardPosition) {
        CommonMethods.printLog("d", "QuizRemindMeBuilder", "bindView");
        this.card = inCard;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
        this.cardPosition = cardPosition;

        // Only a null check guards the list; the first item's data is cast to QuizRemindMe.
        if (inCard.getCardData() != null) {
            final QuizRemindMe remindMe = (QuizRemindMe) inCard.getCardData().get(0).getData();
            ImageView imgProfile = parent.findViewById(R.id.iv_profile);
            TextView title = parent.findViewById(R.id.title);
             rootLayout = parent.findViewById(R.id.rootLayout);
             actionText = parent.findViewById(R.id.actionText);
            TextView titleLabel = parent.findViewById(R.id.titleLabel);
            TextView hosted_by = parent.findViewById(R.id.hostedBy);
            time = parent.findViewById(R.id.time);


            // A non-empty action text shows the button and removes the card-wide tap; an empty one
            // hides the button, and tapping the card opens the fallback screen instead.
            if (!TextUtils.isEmpty(remindMe.getActionText())) {
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(remindMe.getActionText());
                displayErrorMessage(false);
            } else {
                actionText.setVisibility(View.GONE);
                displayErrorMessage(true);


            }

            if (!TextUtils.isEmpty(remindMe.getTitleLabel())) {
                titleLabel.setVisibility(View.VISIBLE);
                titleLabel.setText(remindMe.getTitleLabel());

            } else {
                titleLabel.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(remindMe.getHostedBy())) {
                hosted_by.setVisibility(View.VISIBLE);
                hosted_by.setText(remindMe.getHostedBy());

            } else {
                hosted_by.setVisibility(View.GONE);
            }

            title.setText(remindMe.getTitle());
            time.setText(remindMe.getTime());
            ImagesUtils.getCircularImage(mActivity, remindMe.getImageUrl(), imgProfile);

            // Only the first bind starts a countdown. Once isTimerRunning is set, later binds
            // leave the existing timer running and only clear the phase flags, so the next tick
            // reapplies the current phase's state to the newly bound views.
            if (!isTimerRunning) {
                // Cancels and purges any earlier timer so that two tasks never tick against the
                // same views.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                }
                setClaimedView(remindMe);
                isTimerRunning = true;

            } else {
                isUiLoaded1 = false;
                isUiLoaded2 = false;
                isUiLoaded3 = false;
                isUiLoaded4 = false;
                isUiLoaded5 = false;
            }

            BounceView.addAnimTo(actionText);

            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonMethods.isNetworkAvailable(mActivity)) {

                        // Only navigation type "3" does anything; FSN and FSSN go through
                        // Integer.parseInt, so non-numeric values throw NumberFormatException.
                        if ("3".equals(remindMe.getOnTap().getNavigationType())) {
                            RewardsFragment.isRewardClaimClick = true;
                            int fsn = Integer.parseInt(remindMe.getOnTap().getFSN());
                            int fssn = Integer.parseInt(remindMe.getOnTap().getFSSN());
                            FAI fai = remindMe.getOnTap().getFAI();

                            AppNavigation.getAppNavigationScreen(mActivity
                                    , true, 0, fsn, fssn, "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                            // An empty profile id is reported as 0 so that parseInt always gets a
                            // number.
                            String profileId = TextUtils.isEmpty(remindMe.getProfileId()) ? "0" : remindMe.getProfileId();
                            CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, Integer.parseInt(profileId), card.getKeyword(),
                                    remindMe.getTitle(), "", "", cardPosition, card.getCardType(),
                                    card.getItemType(), "", "Tap", -1,remindMe.getAnalyticsItems
                                            (),null);
                        }

                    } else {
                        CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                    }
                }
            });
        }
    }

    /**
     * When true, a card tap opens a fixed screen with an empty FAI, shows a toast and logs a Tap
     * event. When false, the card-level listener is removed so only the button reacts.
     */
    public final void displayErrorMessage(boolean isError) {
        if (isError) {
            rootLayout.setOnClickListener(v -> {
                FAI fai = new FAI();
                AppNavigation.getAppNavigationScreen(mActivity
                        , true, 0, 123, 1, "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                CommonMethods.timeToast(mActivity, "You can play the quiz at the given time");
                // The card is re-read at click time and its data list checked non-empty before
                // item 0 is cast.
                if (card != null && card.getCardData() != null && card.getCardData().size() > 0) {
                    QuizRemindMe remindMe = (QuizRemindMe) card.getCardData().get(0).getData();
                    String profileId = TextUtils.isEmpty(remindMe.getProfileId()) ? "0" : remindMe.getProfileId();
                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, Integer.parseInt(profileId), card.getKeyword(),
                            remindMe.getTitle(), "", "", cardPosition, card.getCardType(),
                            card.getItemType(), "", "Tap", -1,remindMe.getAnalyticsItems
                                    (),null);

                }

            });

        } else {
            rootLayout.setOnClickListener(null);
        }
    }

    /**
     * Called once when the countdown reaches zero; setClaimedView passes an empty lambda.
     */
    public interface FlashSaleListener {
        void saleComplete();
    }

     public boolean isTimerRunning;
     /**
      * There is one flag per countdown phase, so each phase's UI call runs once instead of on
      * every one-second tick. setClaimedView clears them all.
      */
     public boolean isUiLoaded1, isUiLoaded2, isUiLoaded3, isUiLoaded4, isUiLoaded5;

    public final void setClaimedView(QuizRemindMe cardItem) {
        isUiLoaded1 = false;
        isUiLoaded2 = false;
        isUiLoaded3 = false;
        isUiLoaded4 = false;
        isUiLoaded5 = false;

        // The milliseconds are divided as longs before widening, so seconds are whole numbers.
        double timeInSecForIndia = System.currentTimeMillis() / 1000;
        double timeDiff = timeInSecForIndia - cardItem.getCurrentTime();

        // Use the absolute offset between device time and server time
        if (timeDiff <= 0) {
            timeDiff = timeDiff * (-1);
        }

        // For example, server currentTime 1000, device 1090 and timeLeft 600 give an offset of 90
        // and an expiryTime of 510 seconds.
        double expiryTime = cardItem.getTimeLeft() - timeDiff;
        waitingTime = cardItem.getWatingTime();

        // When the server's timeLeft has run out and isVideoLive is "Y" (case-insensitive), the
        // button shows Join. A run-out timeLeft without a live video falls through to Play quiz.
        if (cardItem.getTimeLeft() <= 0 && (cardItem.getIsVideoLive()!=null && cardItem.getIsVideoLive().equalsIgnoreCase("Y"))) {
            time.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(mActivity.getResources().getString(R.string.join));
            displayErrorMessage(false);

        } else if (cardItem.getTimeLeft() <= 0) {
            timerBelow();

        } else {

            // A positive timeLeft can still be used up by the clock offset, and in that case Play
            // quiz shows at once.
            if (expiryTime > 0) {
                mTimer = new Timer();
                FlashTimerTask task = new FlashTimerTask((long) (expiryTime), () -> {
                });
                // The first run is immediate and later runs follow every 1000 ms; each run
                // decrements before checking, so the first tick already sees expiryTime minus one.
                mTimer.schedule(task, 0, 1000);
            } else {
               hideTimer();
            }
        }
    }


    public final void hideTimer() {
        timerBelow();
    }

    public final void timerBelow() {
        actionText.setVisibility(View.VISIBLE);
        actionText.setText(mActivity.getResources().getString(R.string.play_quiz));
        displayErrorMessage(false);

    }

    public final void timeGreater0() {
        actionText.setVisibility(View.VISIBLE);
        actionText.setText(mActivity.getResources().getString(R.string.play_quiz));
        displayErrorMessage(false);

    }

    /**
     * Hides the button and enables the card-wide fallback tap; timerGreater30 does the same for
     * the earlier phase.
     */
    public final void timeGreater5() {
        actionText.setVisibility(View.GONE);
        displayErrorMessage(true);
    }

    public final void timerGreater30() {
        actionText.setVisibility(View.GONE);
        displayErrorMessage(true);
    }

    public class FlashTimerTask extends TimerTask {
        public final FlashSaleListener flashSaleListener;
        public long timeLeft;

        public FlashTimerTask(long timeToLeft, FlashSaleListener flashSaleListener) {

            this.timeLeft = timeToLeft;
            this.flashSaleListener = flashSaleListener;
        }

        public void run() {
            // Timer runs on a background thread, so the decrement and all view changes are posted
            // to the UI thread together, and timeLeft is only touched there.
            mActivity.runOnUiThread(
                    () -> {
                        timeLeft = timeLeft - 1;
                        if (timeLeft <= 0) {
                            // At zero the button switches to Play quiz, the listener fires, and
                            // cancel stops further runs.
                            if (mTimer != null) {
                                hideTimer();
                                if (flashSaleListener != null) {
                                    flashSaleListener.saleComplete();
                                }
                                mTimer.cancel();
                            }
                        } else {
                            // With waitingTime 5: timeLeft 1900 gives 31 minutes (hidden), 600
                            // gives 10 (hidden), 240 gives 4 (Play quiz) and 45 gives 0 (Play
                            // quiz). If waitingTime is 0 or less, every count up to 30 hits the
                            // second branch, so the button stays hidden until the end.
                            long diffMin = timeLeft / 60;
                            if ((diffMin > 30) ) {
                                if (!isUiLoaded1) {
                                    timerGreater30();
                                    isUiLoaded1 = true;
                                }
                            } else if (diffMin >= waitingTime) {
                                if (!isUiLoaded2) {
                                    timeGreater5();
                                    isUiLoaded2 = true;
                                }
                            } else if (diffMin > 0 ) {
                                if (!isUiLoaded3) {
                                    timeGreater0();
                                    isUiLoaded3 = true;
                                }
                            } else if (diffMin ==0 && timeLeft > 0) {
                                if (!isUiLoaded5) {
                                    timeGreater0();
                                    isUiLoaded5 = true;
                                }
                            } else {
                                if (!isUiLoaded4) {
                                    timerBelow();
                                    isUiLoaded4 = true;
                                }
                            }
                        }

                    });
        }
    }
}
