/*
 * Shows a daily key-claim card in one of two states. When unclaimed, a tap broadcasts an animation
 * and asks the server to add keys; when claimed, an hours, minutes and seconds countdown runs
 * until the next claim. The countdown Timer sits in a static field shared by every instance. The
 * constructor, bindView and setClaimedView cancel it before a new one starts, and the task clears
 * it itself when time runs out. The timer task runs on the Timer thread, posts each tick to the UI
 * thread, and holds the activity and text views through weak references. A successful claim
 * switches the same views to the claimed state, starts the countdown and updates the locally
 * stored key count.
 */
package com.galridex.genericcomponents;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.healthstore.ProductDetailActivity;
import com.galridex.models.BaseResponse;
import com.galridex.models.genericcomponents.QuizClaim;
import com.galridex.models.healthstore.Card;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

public class QuizClaimBuilder {

    TextView txtHoursLeft, txtMinsLeft, txtSecondsLeft, actionText;
    ImageView icon;
    static boolean isClaimed;
    /**
     * Static, so it outlives any one builder and holds only the latest countdown started by any
     * instance.
     */
    private static Timer mTimer = null;
    Activity mActivity;
    LinearLayout linearLayout4, root_layout;

    private boolean isTimerRunning;

    /**
     * Stops a countdown left by an earlier builder so it does not keep writing to the views it was
     * started with.
     */
    public QuizClaimBuilder(Activity mActivity) {
        this.mActivity = mActivity;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
    }

    public static View createView(Activity activity, ViewGroup container) {
        CommonMethods.printLog("d", "QuizClaimBuilder", "createView");
        return LayoutInflater.from(container.getContext()).inflate(R.layout.card_quiz_claim, container, false);
    }

    /**
     * Does nothing when the card has no data; otherwise only the first CardData is read and must
     * hold a QuizClaim. Every bind replaces the root click listener, so the handler matches the
     * current claim state.
     */
    public void bindView(ViewGroup cardView, Card card, Calendar dailyFlashDate, String screen, String analyticsPrefix, int cardPosition) {
        CommonMethods.printLog("d", "QuizClaimBuilder", "bindView");
        if (card.getCardData() != null) {
            QuizClaim quizClaimData = (QuizClaim) card.getCardData().get(0).getData();

            txtHoursLeft = cardView.findViewById(R.id.txtHoursLeft);
            txtMinsLeft = cardView.findViewById(R.id.txtMinsLeft);
            txtSecondsLeft = cardView.findViewById(R.id.txtSecondsLeft);

            actionText = cardView.findViewById(R.id.actionText);
            icon = cardView.findViewById(R.id.icon);
            linearLayout4 = cardView.findViewById(R.id.linearLayout4);
            root_layout = cardView.findViewById(R.id.root_layout);

            actionText.setText(quizClaimData.getActionText());

            // isTimerRunning is private and never reset in this class, so this block runs only on
            // the first claimed bind on this instance. setClaimedView also cancels the shared timer
            // before it starts a new one.
            if(quizClaimData.isClaimed() && !isTimerRunning){
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                }
                isTimerRunning = true;
            }

            // A claimed card shows the countdown, and a tap only toasts and logs analytics.
            if (quizClaimData.isClaimed()) {
                setClaimedView(quizClaimData);

                root_layout.setOnClickListener(view -> {
                    CommonMethods.timeToast(mActivity, "You have already unlocked your bonus keys for today");

                    CommonMethods.sendStoreClevertapEvent(mActivity,
                            analyticsPrefix,
                            screen,
                            0,
                            card.getKeyword(),
                            quizClaimData.getActionText(),
                            "",
                            "",
                            cardPosition,
                            card.getCardType(),
                            card.getItemType(),
                            "",
                            "Tap",
                            -1,
                            quizClaimData.getAnalyticsItems(),
                            null);
                });
            } else {
                // Restores the unclaimed icon and hides the countdown row, since the same views
                // may have shown the claimed state before.
                icon.setImageResource(R.drawable.sparkling_key);
                linearLayout4.setVisibility(View.GONE);
                actionText.setVisibility(View.VISIBLE);

                root_layout.setOnClickListener(view -> {
                    // The animation broadcast goes out at tap time, before the server has
                    // answered, and the analytics event follows once the request call returns.
                    displayAnimation(quizClaimData.getDailyValues());
                    addKeys(quizClaimData);

                    CommonMethods.sendStoreClevertapEvent(mActivity,
                            analyticsPrefix,
                            screen,
                            0,
                            card.getKeyword(),
                            quizClaimData.getActionText(),
                            "",
                            "",
                            cardPosition,
                            card.getCardType(),
                            card.getItemType(),
                            "",
                            "Tap",
                            -1,
                            quizClaimData.getAnalyticsItems(),
                            null);
                });
            }
        }
    }

    /**
     * Sends a broadcast with the SHOW_ANIMATION action and the daily key count under the extra
     * keys, for whichever receiver is registered for that action.
     */
    private void displayAnimation(int value) {
        Intent intent = new Intent();
        intent.putExtra("keys", value);
        intent.setAction(CommonEnviornment.SHOW_ANIMATION);
        mActivity.sendBroadcast(intent);
    }

    private void setClaimedView(QuizClaim quizClaim) {
        icon.setImageResource(R.drawable.sparkling_key_claim);
        icon.clearAnimation();
        linearLayout4.setVisibility(View.VISIBLE);
        actionText.setVisibility(View.GONE);

        // seconds between the device clock and the server time of the claim
        double temp = System.currentTimeMillis() / 1000L;
        double diff = temp - quizClaim.getCurrentTime();
        if (diff > 0) {
        } else {
            // Taking the absolute gap means a device clock either ahead of or behind the server
            // shortens the countdown by the same amount.
            diff = diff * -1.0;
        }

        // Example: the claim says 3600 seconds are left at server time 1000; if the device reads
        // 1030, diff is 30 and the countdown starts from 3570.
        double timeLeft = quizClaim.getTimeLeft() - diff;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        // Zero or negative means the wait is over, so the fields show 00 and no timer is started.
        if (timeLeft > 0) {
            mTimer = new Timer();
            // The listener is empty and no flash-deal view is passed, so on expiry the task only
            // zeroes the three fields and clears the timer.
            FlashTimerTaskN flashTimerTask = new FlashTimerTaskN(mActivity, (long) timeLeft, new FlashSaleListener() {
                @Override
                public void saleComplete() {
                }
            }, null, txtHoursLeft, txtMinsLeft, txtSecondsLeft);

            // The first tick runs at once and then every second; each tick subtracts one before
            // displaying, so 3570 first shows as 0, 59 and 29.
            mTimer.schedule(flashTimerTask, 0, 1000);
        } else {
            txtHoursLeft.setText("00");
            txtMinsLeft.setText("00");
            txtSecondsLeft.setText("00");
        }
    }

    /**
     * Asks the server to add keys with sourceType dailychest on the shared request query map; the
     * UI changes only when the response body is present and its code is 200.
     */
    private void addKeys(QuizClaim quizClaimData) {
        NetworkManager mNetworkManager = NetworkManager.getInstance();
        Map<String, Object> queryMap = mNetworkManager.getRequestQueryMap();
        queryMap.put("sourceType", "dailychest");

        mNetworkManager.request(mActivity.getApplicationContext(), queryMap, REQUEST.ADD_KEYS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                if (mActivity != null) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 200)
                        {
                            icon.setImageResource(R.drawable.sparkling_key_claim);
                            linearLayout4.setVisibility(View.VISIBLE);
                            actionText.setVisibility(View.GONE);

                            isClaimed = true;
                            // Starts the countdown from the same claim data the card was bound
                            // with.
                            setClaimedView(quizClaimData);

                            // Uses the singular wording only for exactly one key.
                            if (quizClaimData.getDailyValues() == 1) {
                                CommonMethods.timeToast(mActivity, quizClaimData.getDailyValues() + " key added");
                            } else {
                                CommonMethods.timeToast(mActivity, quizClaimData.getDailyValues() + " keys added");
                            }

                            // Replaces the claim listener so further taps only toast and cannot
                            // send a second request; unlike the bound claimed state, these taps
                            // log no analytics event.
                            root_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CommonMethods.timeToast(mActivity, "You have already unlocked your bonus keys for today");
                                }
                            });

                            // The stored count must be an integer string or parseInt throws;
                            // example: a stored 12 plus 3 daily keys saves 15, and quiz data is
                            // then reloaded.
                            int totalKeys = Integer.parseInt(CommonMethods.getQuizKey(mActivity)) + quizClaimData.getDailyValues();
                            CommonMethods.updateKey(mActivity, totalKeys+"");
                            CommonMethods.loadQuizData(mActivity);
                        }
                    }
                }
            }
            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }

    /**
     * Static nested, so it holds no hidden reference to the builder. The activity, views and
     * listener sit behind weak references, so a finished screen can be collected while the Timer
     * still runs.
     */
    private static class FlashTimerTaskN extends TimerTask {

        /**
         * Remaining seconds, changed only inside the UI-thread runnable.
         */
        private long timeLeft;
        private WeakReference llFlashDeal;
        private WeakReference<Activity> mActivity;
        private WeakReference<FlashSaleListener> listener;

        private WeakReference<TextView> txtHoursLeft, txtMinsLeft, txtSecondsLeft;

        FlashTimerTaskN(Activity mActivity, long timeLeftInSeconds, final FlashSaleListener listener,
                        View llFlashDeal, TextView txtHoursLeft, TextView txtMinsLeft, TextView txtSecondsLeft) {
            this.timeLeft = timeLeftInSeconds;
            this.llFlashDeal = new WeakReference<>(llFlashDeal);
            this.mActivity = new WeakReference<>(mActivity);
            this.listener = new WeakReference<>(listener);

            this.txtSecondsLeft = new WeakReference<>(txtSecondsLeft);
            this.txtHoursLeft = new WeakReference<>(txtHoursLeft);
            this.txtMinsLeft = new WeakReference<>(txtMinsLeft);
        }

        public void run() {
            // run is called on the Timer's background thread, so counting and all view updates are
            // posted to the UI thread; if the activity has been collected, the tick does nothing.
            if (mActivity.get() != null) {
                mActivity.get().runOnUiThread(new Runnable() {
                    public void run() {

                        timeLeft = timeLeft - 1;
                        if (timeLeft <= 0) {
                            // The first expiring tick nulls the shared timer, so ticks already
                            // queued behind it skip this block, and the zeroing and callback
                            // happen once.
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;

                                if (txtHoursLeft.get() != null) {
                                    txtHoursLeft.get().setText("00");
                                }
                                if (txtMinsLeft.get() != null) {
                                    txtMinsLeft.get().setText("00");
                                }
                                if (txtSecondsLeft.get() != null) {
                                    txtSecondsLeft.get().setText("00");
                                }

                                // The WeakReference itself is never null here; the hide step runs
                                // only inside a ProductDetailActivity with a live view passed in.
                                if ((mActivity.get() instanceof ProductDetailActivity) && null != llFlashDeal && llFlashDeal.get() != null) {
                                    ((View) llFlashDeal.get()).setVisibility(View.GONE);
                                }

                                if (listener.get() != null) {
                                    listener.get().saleComplete();
                                }
                            }

                        } else {
                            // formatElapsedTime gives MM:SS under an hour and H:MM:SS from an hour
                            // up; the split accepts a dot as the separator as well as a colon.
                            String time = DateUtils.formatElapsedTime(timeLeft);
                            boolean containsDot = time.contains(".");

                            String[] timeSplit = time.split(containsDot ? "\\." : ":");

                            // Example: 3725 seconds formats as 1:02:05, giving three parts shown
                            // as 01, 02 and 05; Locale.ENGLISH keeps the padded digits ASCII.
                            if (timeSplit.length == 3) {
                                if (txtHoursLeft.get() != null) {
                                    txtHoursLeft.get().setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(timeSplit[0].trim())));
                                }
                                if (txtMinsLeft.get() != null) {
                                    txtMinsLeft.get().setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(timeSplit[1].trim())));
                                }
                                if (txtSecondsLeft.get() != null) {
                                    txtSecondsLeft.get().setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(timeSplit[2].trim())));
                                }
                            } else if (timeSplit.length == 2) {
                                // Example: 125 seconds formats as 02:05, so hours show 00, with 02
                                // and 05 after them.
                                if (txtHoursLeft.get() != null) {
                                    txtHoursLeft.get().setText(String.format(Locale.ENGLISH, "%02d", 0 ));
                                }
                                if (txtMinsLeft.get() != null) {
                                    txtMinsLeft.get().setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(timeSplit[0].trim())));
                                }
                                if (txtSecondsLeft.get() != null) {
                                    txtSecondsLeft.get().setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(timeSplit[1].trim())));
                                }
                            } else if (timeSplit.length == 1) {
                                // A single part is treated as seconds only, with hours and minutes
                                // set to 00.
                                if (txtHoursLeft.get() != null) {
                                    txtHoursLeft.get().setText(String.format(Locale.ENGLISH, "%02d", 0 ));
                                }
                                if (txtMinsLeft.get() != null) {
                                    txtMinsLeft.get().setText(String.format(Locale.ENGLISH, "%02d", 0 ));
                                }
                                if (txtSecondsLeft.get() != null) {
                                    txtSecondsLeft.get().setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(timeSplit[0].trim())));
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Completion callback, called once when the countdown reaches zero and the listener is still
     * reachable.
     */
    private interface FlashSaleListener {
        void saleComplete();
    }
}
