/*
 * Builds and binds a flash-sale product card. createView inflates the layout, and bindView fills
 * it from the first entry of the card's data, which must be a HealthProduct. Prices get a
 * URL-decoded currency symbol, with the regular price struck through, and the image is loaded with
 * Glide. For a flash sale, bindView starts a java.util.Timer whose FlashTimerTask ticks once a
 * second: each tick recomputes the seconds left from the wall clock and writes hours, minutes and
 * seconds on the UI thread. The builder keeps one Timer in mTimer, so each bind cancels the
 * countdown started by the bind before it.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.HealthProduct;

import java.net.URLDecoder;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CardActiveFlashSaleBuilder {

    /**
     * Inflates without attaching to parent, so the caller adds the view. bindView expects ids such
     * as tvHours, tvPrice and imgProduct to exist in this layout.
     */
    public static View createView(Activity context, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.card_active_flash_sale, parent, false);
    }


    public void bindView(ViewGroup itemView, final Activity mActivity, Card itemList, final String screen, final String analyticsPrefix, final int fragmentPosition) {

        // With no card data the view is left untouched, including any text or countdown left from
        // an earlier bind.
        if (itemList.getCardData() == null || itemList.getCardData().size() <= 0) {
            return;
        } else {
            // Only the first data entry is used. The cast throws ClassCastException if that entry
            // holds another model type.
            final HealthProduct healthProduct = ((HealthProduct) itemList.getCardData().get(0).getData());


            final String currencySymbol = healthProduct.getCurrencySymbol();

            final TextView tvHour = itemView.findViewById(R.id.tvHours);
            final TextView tvMinute = itemView.findViewById(R.id.tvMinutes);
            final TextView tvSecond = itemView.findViewById(R.id.tvSeconds);

            TextView txtProductName = ((TextView) itemView.findViewById(R.id.tvProductTitle));
            TextView txtProductDeal = ((TextView) itemView.findViewById(R.id.tvGalridexCash));
            TextView txtDiscount = ((TextView) itemView.findViewById(R.id.discountPrice));
            TextView txtPrice = itemView.findViewById(R.id.tvPrice);

            TextView txtDiscountSave = itemView.findViewById(R.id.tvDiscount);

            ImageView imgProduct = ((ImageView) itemView.findViewById(R.id.imgProduct));

            txtProductName.setText(healthProduct.getProductTitle());
            txtProductDeal.setText(healthProduct.getPerItemDiscount());
            txtDiscountSave.setText(healthProduct.getSaveText());

            // The currency symbol arrives URL-encoded. If decoding throws, the exception is logged
            // and the text keeps its previous value, while the view is still made visible.
            if (!TextUtils.isEmpty(healthProduct.getFinalPrice())) {

                try {
                    txtDiscount.setText(String.format("%s%s", URLDecoder.decode(currencySymbol, "UTF-8"), healthProduct.getFinalPrice()));

                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

                txtDiscount.setVisibility(View.VISIBLE);
            } else {
                txtDiscount.setVisibility(View.GONE);
            }

            // The struck-through price prefers the promotional special price and falls back to the
            // actual price. It is hidden only when both are empty.
            if (TextUtils.isEmpty(healthProduct.getActualPrice()) && TextUtils.isEmpty(healthProduct.getPromotionalSpecialPrice())) {
                txtPrice.setVisibility(View.GONE);
            } else {

                try {

                    if (!TextUtils.isEmpty(healthProduct.getPromotionalSpecialPrice())) {
                        txtPrice.setText(String.format("%s%s", URLDecoder.decode(currencySymbol, "UTF-8"), healthProduct.getPromotionalSpecialPrice()));
                    } else {
                        txtPrice.setText(String.format("%s%s", URLDecoder.decode(currencySymbol, "UTF-8"), healthProduct.getActualPrice()));
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

                txtPrice.setVisibility(View.VISIBLE);
                txtPrice.setPaintFlags(txtPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }


            if (healthProduct.getProductImageUrl() != null && healthProduct.getProductImageUrl().size() > 0) {

                // Asks CommonMethods for a 50x50 dp image URL built from the first URL. The
                // placeholder shows while loading, and dontAnimate skips Glide's transition.
                Glide.with(mActivity).load(CommonMethods.getImageUrlWithSizeDp(mActivity, healthProduct.getProductImageUrl().get(0), 50, 50)).
                        placeholder(R.drawable.ic_blog_placeholder).dontAnimate().into(imgProduct);

            } else {

                Glide.with(mActivity).load(R.drawable.ic_blog_placeholder).dontAnimate().into(imgProduct);
            }

            // The countdown runs only when getIsFlashSale() is "Y" in any letter case. Otherwise
            // the timer labels and mTimer are left as they were.
            if (healthProduct.getIsFlashSale() != null && healthProduct.getIsFlashSale().equalsIgnoreCase("Y")) {


                // Integer division drops the milliseconds before the value widens to double, so
                // 12,345 ms becomes 12.0 seconds.
                double currentTime = System.currentTimeMillis() / 1000;


                // A negative gap, from a device clock behind the product's getCurrentTime(),
                // counts as no elapsed time. For example, timeLeft 3600 with a gap of +100 gives
                // 3500, and with a gap of -100 gives 3600.
                double difference = currentTime - healthProduct.getCurrentTime();

                if (difference > 0) {

                } else {
                    difference = 0;
                }

                // Seconds still to go: the product's timeLeft counted from its getCurrentTime(),
                // less the time that has since passed on the device.
                double endTime = (double) healthProduct.getTimeLeft() - difference;

                if (endTime > 0) {

                    // Stops any earlier countdown of this builder before replacing mTimer. On the
                    // first bind mTimer is null, and cancelTimer swallows the resulting exception.
                    cancelTimer();

                    mTimer = new Timer();

                    // Passing null for llFlashDeal gives the task no panel to hide when the sale
                    // ends.
                    FlashTimerTask taskTimer = new FlashTimerTask(mActivity, ((long) endTime), mTimer, tvHour, tvMinute, tvSecond, new FlashSaleListener() {
                        @Override
                        public void saleComplete() {

                            // The task also cancels this Timer after calling the listener;
                            // cancelling a Timer a second time has no further effect.
                            cancelTimer();

                            tvHour.setText("00");
                            tvMinute.setText("00");
                            tvSecond.setText("00");

                        }
                    }, null, healthProduct);


                    // A zero delay makes the first tick run at once, so the labels fill in without
                    // a one-second blank. Later ticks follow every 1000 ms on the Timer's own
                    // background thread.
                    mTimer.schedule(taskTimer, 0, 1000);

                } else {

                    cancelTimer();

                    tvHour.setText("00");
                    tvMinute.setText("00");
                    tvSecond.setText("00");
                }
            }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The product goes to the next screen as Gson JSON, passed twice in the
                    // navigation call.
                    String jsonData = new Gson().toJson(healthProduct);

                    AppNavigation.getAppNavigationScreen(mActivity, true, 103, 0, "", jsonData, false, jsonData);

                    // Analytics runs after navigation has started. getProductId() must parse as an
                    // int, or parseInt throws NumberFormatException here.
                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, Integer.parseInt(healthProduct.getProductId()), itemList.getKeyword(), healthProduct.getProductTitle(),
                            CommonMethods.getProductCategories(healthProduct.getProductCategory()), "", fragmentPosition, itemList.getCardType(), itemList.getItemType(), healthProduct.getAnalyticsItemType(), "Tap", -1, healthProduct.getAnalyticsItems(),null);

                }
            });
        }

    }


    /**
     * Runs on the Timer thread and posts every update to the UI thread with runOnUiThread, because
     * Android views may only be changed there. Each tick derives the time left from the product
     * and the wall clock instead of counting down, so late or missed ticks do not make the display
     * drift. At zero it shows 00 in all three labels, may hide llFlashDeal, calls the listener and
     * cancels its own Timer.
     */
    public class FlashTimerTask extends TimerTask {

        public final Activity mActivity;
        public final Timer mTimer;
        public final TextView txtHoursLeft, txtMinsLeft, txtSecondsLeft;
        /**
         * Overwritten on every tick with the freshly computed seconds. The value given to the
         * constructor is never read by run.
         */
        public long timeLeft;
        public final FlashSaleListener flashSaleListener;
        public final View llFlashDeal;
        public HealthProduct healthProduct;

        public FlashTimerTask(Activity activity, long timeLeft, Timer timer, TextView txtHoursLeft, TextView txtMinsLeft, TextView txtSecondsLeft, FlashSaleListener mExpressDealListener, View llFlashDeal, HealthProduct healthProduct) {

            this.mActivity = activity;
            this.timeLeft = timeLeft;
            this.mTimer = timer;
            this.txtHoursLeft = txtHoursLeft;
            this.txtMinsLeft = txtMinsLeft;
            this.txtSecondsLeft = txtSecondsLeft;
            this.flashSaleListener = mExpressDealListener;
            this.llFlashDeal = llFlashDeal;
            this.healthProduct = healthProduct;
        }

        @Override
        public void run() {

            mActivity.runOnUiThread(() -> {


                double currentTime = System.currentTimeMillis() / 1000;


                double difference = currentTime - healthProduct.getCurrentTime();

                if (difference > 0) {

                } else {
                    difference = 0;
                }

                double endTime = (double) healthProduct.getTimeLeft() - difference;


                timeLeft = (long) endTime;

                if (timeLeft <= 0) {

                    if (mTimer != null) {

                        txtHoursLeft.setText("00");
                        txtMinsLeft.setText("00");
                        txtSecondsLeft.setText("00");

                        // Only a ProductDetailActivity has its llFlashDeal panel hidden. Both
                        // branches then call saleComplete when a listener is set.
                        if (mActivity instanceof ProductDetailActivity) {

                            if(llFlashDeal!=null) {
                                llFlashDeal.setVisibility(View.GONE);
                            }

                            if (flashSaleListener != null) {
                                flashSaleListener.saleComplete();
                            }

                        } else {

                            if (flashSaleListener != null) {
                                flashSaleListener.saleComplete();
                            }
                        }


                        // Cancels the task's own Timer after the listener runs, so no further
                        // ticks run even if the listener leaves the Timer alone.
                        try {
                            mTimer.cancel();
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    }

                } else {

                    // formatElapsedTime gives MM:SS under an hour and H:MM:SS from an hour on. For
                    // example, 3725 seconds gives 1:02:05, shown as 01, 02 and 05, and 125 seconds
                    // gives 02:05, shown as 00, 02 and 05.
                    String text = DateUtils.formatElapsedTime(timeLeft);

                    String[] timeParts;

                    // some locales separate the time parts with a dot instead of a colon
                    if (!text.contains(".")) {
                        timeParts = text.split(":");
                    } else {
                        timeParts = text.split("\\.");
                    }

                    // Hours are not wrapped at a day, so 90,000 seconds gives 25:00:00 and shows
                    // 25 hours.
                    if (timeParts.length == 3) {
                        txtHoursLeft.setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(timeParts[0].trim())));
                        txtMinsLeft.setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(timeParts[1].trim())));
                        txtSecondsLeft.setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(timeParts[2].trim())));
                    } else if (timeParts.length == 2) {
                        txtHoursLeft.setText(String.format(Locale.ENGLISH, "%02d", 0));
                        txtMinsLeft.setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(timeParts[0].trim())));
                        txtSecondsLeft.setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(timeParts[1].trim())));
                    } else if (timeParts.length == 1) {
                        txtHoursLeft.setText(String.format(Locale.ENGLISH, "%02d", 0));
                        txtMinsLeft.setText(String.format(Locale.ENGLISH, "%02d", 0));
                        txtSecondsLeft.setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(timeParts[0].trim())));
                    }
                }
            });

        }
    }

    /**
     * Called from the task on the UI thread once the remaining time reaches zero.
     */
    public interface FlashSaleListener {

        void saleComplete();

    }

    /**
     * Exceptions from cancel are ignored, including the NullPointerException thrown while mTimer
     * has not yet been set.
     */
    public final void cancelTimer() {
        try {
            mTimer.cancel();
        } catch (Exception e) {

        }
    }

    /**
     * The Timer most recently started by bindView. It is shared by every bind on this builder
     * instance, so at most one countdown per instance keeps running.
     */
    public Timer mTimer;


}
