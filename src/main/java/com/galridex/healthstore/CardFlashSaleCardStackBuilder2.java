/*
 * Shows a flash-sale card: a horizontal strip of product thumbnails above a detail panel for one
 * selected product, with prices, a sold bar, a countdown and a buy button. bindView wires the
 * strip's adapter to the card's product list, shows the first product, and starts a repeating
 * Timer that advances the selection. Every switch, whether from that timer or from a thumbnail
 * tap, goes through setProductDetails, which fades the panel out, fills it in updateView and fades
 * it back in. Each HealthProduct keeps its own countdown Timer in mTimer, and the code cancels the
 * previous product's countdown before starting the next one's. selectedIndex and lastSelectedIndex
 * are shared by the builder, the auto-scroll task and the adapter.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.models.healthstore.HealthStoreCartResponse;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

/**
 * Builds and binds one flash-sale card view. The caller inflates the layout with createView and
 * then calls bindView with the card to show.
 */
public class CardFlashSaleCardStackBuilder2 extends BaseCardViewInterface {

    /**
     * Used for inflating views, loading resources, running timer work on the main thread, sending
     * broadcasts and starting screens.
     */
    public final Activity mActivity;
    /**
     * Screen name and analytics prefix, passed as they are to every store analytics event this
     * card sends.
     */
    public final String mScreen;
    public final String analyticsPrefix;
    public FlashSaleNewAdapter adapter;
    public Card card;
    public ViewGroup cardView;
    public int mCardPosition;
    /**
     * Index of the product in the detail panel. The adapter reads it to highlight that thumbnail,
     * and the auto-scroll task steps it forward.
     */
    public int selectedIndex = 0;
    /**
     * Index of the product shown before the current switch. Its countdown timer is cancelled at
     * the next switch.
     */
    public int lastSelectedIndex = 0;
    public HealthProduct selectedProduct;
    /**
     * Static, so one auto-scroll Timer is shared by every instance of this class. Starting or
     * cancelling it from one card affects the timer that any other card scheduled.
     */
    public static Timer timer;
    public RecyclerView rvProducts;

    /**
     * Stores the values needed later. Nothing is bound until bindView runs.
     */
    public CardFlashSaleCardStackBuilder2(Activity mActivity, String mScreen, String analyticsPrefix) {
        this.mActivity = mActivity;
        this.mScreen = mScreen;
        this.analyticsPrefix = analyticsPrefix;
    }

    /**
     * Inflates without attaching to the parent, so the caller adds the returned view itself.
     */
    public static View createView(Activity context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.card_store_flash_sale_layout_v2, parent, false);
    }

    /**
     * Expects card data with at least one entry whose data is a HealthProduct, because the first
     * entry is read without a size check. Any later rebind goes through the same steps.
     */
    public void bindView(ViewGroup view, Card card, int cardPosition) {
        // Countdowns from an earlier bind are stopped before any new ones start. The caller
        // builds a new builder for each bind, so the card shown before is kept on the view.
        Object previousCard = view.getTag(R.id.listProducts);
        if (previousCard instanceof Card) {
            cancelAllTimers(((Card) previousCard).getCardData());
        }
        view.setTag(R.id.listProducts, card);
        this.card = card;
        this.mCardPosition = cardPosition;
        this.cardView = view;
        // The new card's products may still hold countdowns from an earlier binding of the same
        // data. Each product's timer is cancelled before fresh ones are created.
        cancelAllTimers(card.getCardData());
        rvProducts = view.findViewById(R.id.listProducts);
        // The strip scrolls only horizontally. Vertical scrolling is turned off so the outer list
        // keeps vertical gestures.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mActivity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvProducts.setLayoutManager(linearLayoutManager);

        //binding the items
        adapter = new FlashSaleNewAdapter(mActivity, (ArrayList) card.getCardData());
        rvProducts.setAdapter(adapter);

        //setting first by default
        setProductDetails((HealthProduct) card.getCardData().get(0).getData(), 0);
        lastSelectedIndex = 0;

        // Auto-scroll begins only after the first product is set, so the timer always starts from
        // index 0.
        startAutoScrollTimer();
    }

    /**
     * Walks a raw list of CardData and casts each entry's data to HealthProduct. An exception
     * thrown by a cancel call is printed and the walk continues; entries without a product or
     * timer are skipped.
     */
    private void cancelAllTimers(List cardData) {
        if (cardData != null && !cardData.isEmpty()) {
            Iterator iterator = cardData.iterator();

            while (iterator.hasNext()) {
                CardData cardDatum = (CardData) iterator.next();
                HealthProduct product = (HealthProduct) cardDatum.getData();
                if (product != null && product.mTimer != null) {
                    try {
                        product.mTimer.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Cancels the shared static timer. The field is not cleared, so a later cancel call on the
     * same Timer does nothing.
     */
    private void cancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Restarts auto-scroll from scratch. A new timer is scheduled only when the card has more than
     * one product and a positive auto-scroll time. That time serves as both the first delay and
     * the period in milliseconds: 3000 gives the first advance after 3 s and one every 3 s after
     * that.
     */
    private void startAutoScrollTimer() {
        cancelTimer();

        if (card.getCardData().size() > 1 && card.getCardMetaData().getAutoScrollTime() > 0) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so all selection and view
                    // work is posted to the UI thread.
                    mActivity.runOnUiThread(() -> {
                        // Wraps around at the end. With 4 items the index goes 1, 2, 3, 0, 1 and
                        // so on.
                        if (selectedIndex < adapter.getItemCount() - 1) {
                            selectedIndex++;
                        } else {
                            selectedIndex = 0;
                        }


                        try {
                            //prevent crash if index goes out
                            if (selectedIndex >= card.getCardData().size()) {
                                selectedIndex = (card.getCardData().size() - 1);
                            }
                            if (selectedIndex < 0) {
                                selectedIndex = 0;
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }

                        // Stops the countdown of the product being left, so only the shown product
                        // ticks. A product with no timer throws here, and that exception is
                        // ignored.
                        try {
                            HealthProduct lastProduct = (HealthProduct) card.getCardData().get(lastSelectedIndex).getData();
                            lastProduct.mTimer.cancel();
                        } catch (Exception ignored) {
                        }

                        try {
                            HealthProduct product = (HealthProduct) card.getCardData().get(selectedIndex).getData();
                            // Starts the fade-out. The panel, selectedIndex and selectedProduct
                            // change only when the fade-out animation ends.
                            setProductDetails(product, selectedIndex);
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }

                        // Scrolls the strip to the new thumbnail, redraws the highlight and
                        // records the index for the next switch.
                        rvProducts.smoothScrollToPosition(selectedIndex);
                        adapter.notifyDataSetChanged();
                        lastSelectedIndex = selectedIndex;
                    });
                }
            }, card.getCardMetaData().getAutoScrollTime(), card.getCardMetaData().getAutoScrollTime());
        }
    }

    /**
     * Fades the detail panel out, fills it with the given product in onAnimationEnd, then fades it
     * back in. The update therefore runs later, on the UI thread, after the fade-out finishes.
     */
    private void setProductDetails(final HealthProduct healthProduct, final int itemLocation) {
        View view1 = cardView.findViewById(R.id.lytItem);
        Animation fadeOut = AnimationUtils.loadAnimation(mActivity, R.anim.flash_sale_fade_out);

        view1.setAnimation(fadeOut);
        view1.animate();
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // updateView sets selectedIndex, so the refresh that follows is the one that moves
                // the green highlight to the new thumbnail.
                updateView(cardView, healthProduct, itemLocation);
                adapter.notifyDataSetChanged();
                Animation fadeIn = AnimationUtils.loadAnimation(mActivity, R.anim.flash_sale_fade_in);
                view1.setAnimation(fadeIn);
                view1.animate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Fills every detail view for one product and records it as the selection. The item and buy
     * click listeners are replaced on each call, so they always act on the product that was passed
     * last.
     */
    private void updateView(final ViewGroup layout, final HealthProduct healthProduct, final int itemLocation) {
        selectedIndex = itemLocation;
        selectedProduct = healthProduct;
        ImageView imgProductImage = layout.findViewById(R.id.imgProduct);
        TextView tvProductName = layout.findViewById(R.id.imgProductName);
        TextView tvGalriDexCashUse = layout.findViewById(R.id.tvGalriDexCashUse);
        TextView tvActualRate = layout.findViewById(R.id.tvActualRate);
        TextView tvDiscountedRate = layout.findViewById(R.id.tvDiscountedRate);
        TextView tvDiscountPercent = layout.findViewById(R.id.tvDiscountPercent);
        TextView txtBuyNow = layout.findViewById(R.id.txtBuyNow);
        TextView tvSoldOut = layout.findViewById(R.id.tvSoldOut);

        TextView txtHoursLeft = layout.findViewById(R.id.txtHoursLeft);
        TextView txtMinsLeft = layout.findViewById(R.id.txtMinsLeft);
        TextView txtSecondsLeft = layout.findViewById(R.id.txtSecondsLeft);
        TextView tvGalriDexCashUseLbl = layout.findViewById(R.id.tvGalriDexCashUseLbl);
        ImageView imgCoin = layout.findViewById(R.id.imgCoin);

        TextView tvPersonalizedText = layout.findViewById(R.id.tvPersonalizedText);

        ImageView imgDone = layout.findViewById(R.id.img_added_to_cart);
        ProgressBar pbAddingToCard = layout.findViewById(R.id.pb_adding_to_cart);

        ProgressBar pbFlashSale = layout.findViewById(R.id.flashSaleProgress);
        TextView tvFlashSaleProgress = layout.findViewById(R.id.tvFlashSaleProgress);


        View lytItem = layout.findViewById(R.id.lytItem);
        View imageView4 = layout.findViewById(R.id.imageView4);

        TextView tvUht = layout.findViewById(R.id.tvUht);
        TextView tvUhtGst = layout.findViewById(R.id.tvUhtGst);

        // The personalised line is shown only when there is text, and collapses otherwise.
        if (!TextUtils.isEmpty(healthProduct.getPersonalizedSaleText())) {
            tvPersonalizedText.setVisibility(View.VISIBLE);
            tvPersonalizedText.setText(healthProduct.getPersonalizedSaleText());
        } else {
            tvPersonalizedText.setVisibility(View.GONE);
        }

        // The sold bar needs both flags equal to "y" in any case and a non-empty percentage.
        // Negative values become 0, and the float is cut to an int, so "72.6" shows progress 72
        // and "72% Claimed".
        if ("y".equalsIgnoreCase(healthProduct.getIsFlashSale()) && "y".equalsIgnoreCase(healthProduct.getShowSoldBar()) && !TextUtils.isEmpty(healthProduct.getSoldPercentage())) {
            float v = Float.parseFloat(healthProduct.getSoldPercentage());
            if (v < 0) {
                v = 0;
            }
            pbFlashSale.setProgress((int) v);
            tvFlashSaleProgress.setText(String.format(Locale.getDefault(), "%d%% Claimed", (int) v));
            pbFlashSale.setVisibility(View.VISIBLE);
            tvFlashSaleProgress.setVisibility(View.VISIBLE);
        } else {
            pbFlashSale.setVisibility(View.GONE);
            tvFlashSaleProgress.setVisibility(View.GONE);
        }

        // Only the first image URL is used, sized by the helper for a 180 dp square. Glide is
        // given the application context, so the load is not tied to the activity.
        if (healthProduct.getProductImageUrl() != null) {
            if (healthProduct.getProductImageUrl().size() > 0) {
                int imageSizeDp = 180;
                String imageUrl = CommonMethods.getImageUrlWithSizeDp(mActivity, healthProduct.getProductImageUrl().get(0), imageSizeDp, imageSizeDp);
                Glide.with(mActivity.getApplicationContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.store_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imgProductImage);
            }
        }
        tvProductName.setText(healthProduct.getProductTitle());
        try {
            // The URL-decoded currency symbol is followed by a space. A symbol "Rs" and a final
            // price "499" show "Rs 499".
            final String currency = URLDecoder.decode(healthProduct.getCurrencySymbol(), "UTF-8") + " ";
            tvDiscountedRate.setText(currency + healthProduct.getFinalPrice());
            // The crossed-out price prefers the promotional special price over the actual price.
            // The strike-through flag is added or removed with bit operations, because a reused
            // view may still carry it from an earlier product. UHT products never get the strike.
            if (!TextUtils.isEmpty(healthProduct.getActualPrice()) || !TextUtils.isEmpty(healthProduct.getPromotionalSpecialPrice())) {
                try {
                    if (!TextUtils.isEmpty(healthProduct.getPromotionalSpecialPrice())) {
                        tvActualRate.setText(String.format("%s%s", URLDecoder.decode(currency, "UTF-8"), healthProduct.getPromotionalSpecialPrice()));
                    } else {
                        tvActualRate.setText(String.format("%s%s", URLDecoder.decode(currency, "UTF-8"), healthProduct.getActualPrice()));
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                tvActualRate.setVisibility(View.VISIBLE);
                if (!healthProduct.isUhtProductShow()) {
                    tvActualRate.setPaintFlags(tvActualRate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tvActualRate.setPaintFlags(tvActualRate.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }
            } else {
                // No reference price, so the view is hidden, but its flags are still set so that a
                // later show starts from the right state.
                tvActualRate.setVisibility(View.GONE);
                if (!healthProduct.isUhtProductShow()) {
                    tvActualRate.setPaintFlags(tvActualRate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tvActualRate.setPaintFlags(tvActualRate.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // The per-item discount appears only when it is neither "0" nor empty. The save badge and
        // its icon use INVISIBLE, not GONE, so the layout keeps their space.
        if (!healthProduct.getPerItemDiscount().equalsIgnoreCase("0") &&
                !healthProduct.getPerItemDiscount().isEmpty()) {
            tvGalriDexCashUse.setVisibility(View.VISIBLE);
            tvGalriDexCashUseLbl.setVisibility(View.VISIBLE);
            imgCoin.setVisibility(View.VISIBLE);
            tvGalriDexCashUse.setText(healthProduct.getPerItemDiscount());
            if (tvDiscountPercent != null) {
                String saveText = healthProduct.getSaveText();
                if (TextUtils.isEmpty(saveText)) {
                    tvDiscountPercent.setVisibility(View.INVISIBLE);
                    imageView4.setVisibility(View.INVISIBLE);
                } else {
                    tvDiscountPercent.setVisibility(View.VISIBLE);
                    tvDiscountPercent.setText(saveText);
                    imageView4.setVisibility(View.VISIBLE);
                }
            } else {
                tvDiscountPercent.setVisibility(View.INVISIBLE);
                imageView4.setVisibility(View.INVISIBLE);
            }

        } else {
            tvGalriDexCashUse.setVisibility(View.INVISIBLE);
            tvGalriDexCashUseLbl.setVisibility(View.INVISIBLE);
            imgCoin.setVisibility(View.INVISIBLE);
        }

        //host product buy now text change
        if (!TextUtils.isEmpty(healthProduct.getBuyButtonText())) {
            setBuyText(txtBuyNow, healthProduct.getBuyButtonText());
        } else {
            setBuyText(txtBuyNow, "Buy");
        }

        //host product viewAll if added
        lytItem.setOnClickListener(v -> {
            if (healthProduct != null && healthProduct.onTap != null &&
                    "3".equals(healthProduct.onTap.getNavigationType())) {
                if (healthProduct.getMode() == 0) {
                    String hostProductfaiValue = new Gson().toJson(healthProduct.getOnTap().getFAI());
                    String hostProductFsnvalue = healthProduct.getOnTap().getFSN();
                    String hostProductFssnvalue = healthProduct.getOnTap().getFSSN();
                    AppNavigation.getAppNavigationScreen(
                            mActivity,
                            true,
                            0,
                            Integer.parseInt(hostProductFsnvalue),
                            Integer.parseInt(hostProductFssnvalue),
                            "",
                            hostProductfaiValue,
                            false,
                            hostProductfaiValue);

                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, Integer.parseInt(healthProduct.getProductId()), card.getKeyword()
                            , healthProduct.getProductTitle(), CommonMethods.getProductCategories(healthProduct.getProductCategory())
                            , healthProduct.getVendorName(), mCardPosition, card.getCardType(), card.getItemType(), healthProduct.getAnalyticsItemType(), "Tap", itemLocation, healthProduct.getAnalyticsItems(), healthProduct);

                } else if (healthProduct.getMode() == 1) {
                    int cardfsn = Integer.parseInt(card.getCardMetadata().getOnTap().getFSN());
                    int cardFssn = Integer.parseInt(card.getCardMetadata().getOnTap().getFSSN());
                    String sendSearchkey = new Gson().toJson(card.getCardMetadata().getOnTap().getFAI());
                    AppNavigation.getAppNavigationScreen(
                            mActivity,
                            true,
                            cardfsn,
                            cardFssn,
                            "",
                            sendSearchkey,
                            false,
                            sendSearchkey);

                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, Integer.parseInt(healthProduct.getProductId()), card.getKeyword()
                            , healthProduct.getProductTitle(), CommonMethods.getProductCategories(healthProduct.getProductCategory())
                            , healthProduct.getVendorName(), mCardPosition, card.getCardType(), card.getItemType(), healthProduct.getAnalyticsItemType(), AnalyticsConstants.ViewAll, itemLocation, healthProduct.getAnalyticsItems(), healthProduct);
                }
            }
        });

        //handle sold out status
        if ("100".equalsIgnoreCase(healthProduct.getSoldPercentage()) || "100.0".equalsIgnoreCase(healthProduct.getSoldPercentage())) {
            txtBuyNow.setVisibility(View.GONE);
            tvSoldOut.setVisibility(View.VISIBLE);

        } else {
            txtBuyNow.setVisibility(View.VISIBLE);
            tvSoldOut.setVisibility(View.GONE);


            // The buy tap needs a network connection. A product with variants "N" and
            // pincode-specific "N" goes straight to add-to-cart when its stock is above zero. A
            // product with either value "Y" opens the item page instead. Any other combination
            // falls through with no action.
            txtBuyNow.setOnClickListener(v -> {
                //if variantsPresent = Y than buy feature click action will be item page
                if (CommonMethods.isNetworkAvailable(mActivity)) {
                    if (healthProduct.getVariantsPresent().equalsIgnoreCase("N") && "N".equalsIgnoreCase(healthProduct.getPincodeSpecific())) {
                        //call add to cart
                        if (Integer.parseInt(healthProduct.getProductStock()) > 0) {
                            // Auto-scroll is stopped while the add-to-cart request runs, so the
                            // panel does not switch away from the product being bought. Both
                            // callbacks restart it.
                            cancelTimer();
                            CardOfTwoProductsViewBuilder.callAddToCart(mActivity, healthProduct, v, pbAddingToCard, imgDone,
                                    new NetworkManager.RequestCallback() {
                                        @Override
                                        public void onSuccess(REQUEST request, Response response) {
                                            startAutoScrollTimer();
                                            final HealthStoreCartResponse healthStoreCartResponse = (HealthStoreCartResponse) response.body();
                                            // Code 200 opens the cart with this product as the
                                            // checkout item and request code 3, then logs the
                                            // custom buy text or "Buy" as the action. Any other
                                            // code shows the server's message as a toast when it
                                            // has one.
                                            if (healthStoreCartResponse.getCode() == 200) {
                                                Intent carIntent = new Intent(mActivity, ShoppingCartActivity.class);
                                                carIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                                carIntent.putExtra("CHECKOUT_PRODUCT", healthProduct);
                                                carIntent.putExtra("CHECKOUT_MODE2", 1);
                                                mActivity.startActivityForResult(carIntent, 3);
                                                if (!TextUtils.isEmpty(healthProduct.getBuyButtonText())) {
                                                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, Integer.parseInt(healthProduct.getProductId()), card.getKeyword()
                                                            , healthProduct.getProductTitle(), CommonMethods.getProductCategories(healthProduct.getProductCategory())
                                                            , healthProduct.getVendorName(), mCardPosition, card.getCardType(), card.getItemType(), healthProduct.getAnalyticsItemType(), healthProduct.getBuyButtonText(), itemLocation, healthProduct.getAnalyticsItems(), healthProduct);
                                                } else {
                                                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, Integer.parseInt(healthProduct.getProductId()), card.getKeyword()
                                                            , healthProduct.getProductTitle(), CommonMethods.getProductCategories(healthProduct.getProductCategory())
                                                            , healthProduct.getVendorName(), mCardPosition, card.getCardType(), card.getItemType(), healthProduct.getAnalyticsItemType(), "Buy", itemLocation, healthProduct.getAnalyticsItems(), healthProduct);
                                                }
                                            } else {
                                                if (!TextUtils.isEmpty(healthStoreCartResponse.getData().getMessage())) {
                                                    CommonMethods.shortToast(mActivity, healthStoreCartResponse.getData().getMessage());
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(REQUEST request, Response response) {
                                            startAutoScrollTimer();
                                        }
                                    }, itemLocation, null);

                        } else {
                            CommonMethods.longToast(mActivity, "Product Unavailable");
                        }
                    } else {
                        //call item page
                        if (healthProduct.getVariantsPresent().equalsIgnoreCase("Y") || "Y".equalsIgnoreCase(healthProduct.getPincodeSpecific())) {
                            // For the item page the whole product is serialised to JSON and passed
                            // as the FAI, with the product's own onTap FSN and FSSN.
                            String hostProductfaiValue = new Gson().toJson(healthProduct);
                            String hostProductFsnvalue = healthProduct.getOnTap().getFSN();
                            String hostProductFssnvalue = healthProduct.getOnTap().getFSSN();
                            AppNavigation.getAppNavigationScreen(
                                    mActivity,
                                    true,
                                    0,
                                    Integer.parseInt(hostProductFsnvalue),
                                    Integer.parseInt(hostProductFssnvalue),
                                    "",
                                    hostProductfaiValue,
                                    false,
                                    hostProductfaiValue);

                            CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, Integer.parseInt(healthProduct.getProductId()), card.getKeyword()
                                    , healthProduct.getProductTitle(), CommonMethods.getProductCategories(healthProduct.getProductCategory())
                                    , healthProduct.getVendorName(), mCardPosition, card.getCardType(), card.getItemType(), healthProduct.getAnalyticsItemType(), "Tap", itemLocation, healthProduct.getAnalyticsItems(), healthProduct);
                        }
                    }
                } else {
                    CommonMethods.timeToast(mActivity, mActivity.getResources().getString(R.string.no_Internet_connection));
                }
            });
        }

        // The countdown runs only for products flagged "Y" in any case. Products without the flag
        // leave the countdown text unchanged.
        if (!TextUtils.isEmpty(healthProduct.getIsFlashSale()) && healthProduct.getIsFlashSale().equalsIgnoreCase("Y")) {
            // getCurrentTime() is the server's clock in seconds, so the device time is reduced to
            // seconds as well. The elapsed time is made negative and then added to getTimeLeft();
            // a device clock behind the server's counts as no elapsed time. For example, server
            // time 1000, device time 1030 and timeLeft 600 give 600 - 30 = 570 seconds. A device
            // that is 30 seconds behind gives 600.
            double timeDiff = (System.currentTimeMillis() / 1000) - healthProduct.getCurrentTime();
            if (timeDiff > 0.0D) {
                timeDiff *= -1.0D;
            } else {
                timeDiff = 0.0D;
            }

            timeDiff += healthProduct.getTimeLeft();
            // The cast cuts the remaining seconds toward zero, so 0.9 seconds counts as expired.
            long timesLeftUntilMilli = (long) timeDiff;
            if (timesLeftUntilMilli > 0L) {
                try {
                    // Clears any earlier countdown for this product. A missing timer throws, and
                    // that exception is ignored.
                    healthProduct.mTimer.cancel();
                } catch (Exception ignored) {
                }

                healthProduct.mTimer = new Timer();
                // The task runs at once and then every 1000 ms, and gets the new timer and the
                // three time fields. When it reports the sale complete, a "refresh_galridex_store"
                // broadcast goes out so that receivers can reload the store.
                healthProduct.mTimer.schedule(new CardFlashSaleCardStackBuilder.FlashTimerTask(mActivity, timesLeftUntilMilli, healthProduct.mTimer, txtHoursLeft, txtMinsLeft, txtSecondsLeft,
                        new CardFlashSaleCardStackBuilder.FlashTimerTask.FlashSaleListener() {
                            public void saleComplete() {
                                mActivity.sendBroadcast(new Intent("refresh_galridex_store"));
                            }
                        }, null), 0L, 1000L);
            } else {
                // A sale that has already ended sends the refresh broadcast right away and shows
                // all zeros. This happens on every bind or switch to such a product.
                mActivity.sendBroadcast(new Intent("refresh_galridex_store"));
                txtHoursLeft.setText("00");
                txtMinsLeft.setText("00");
                txtSecondsLeft.setText("00");
            }
        }

        // UHT chnages start
        if (healthProduct.isUhtProductShow()) {
            setVisibility(tvGalriDexCashUseLbl, View.VISIBLE);
            setVisibility(tvGalriDexCashUse, View.GONE);
            setVisibility(imgCoin, View.GONE);
            setVisibility(tvDiscountedRate, View.GONE);
            setVisibility(tvDiscountPercent, View.GONE);
            imageView4.setVisibility(View.GONE);
            tvUhtGst.setVisibility(View.VISIBLE);
            tvUhtGst.setText(URLDecoder.decode(healthProduct.getUhtProductGst()));
            tvActualRate.setTextColor(mActivity.getColor(R.color.coal));
            tvActualRate.setText(URLDecoder.decode(healthProduct.getUhtMrpPrice()));
            tvGalriDexCashUseLbl.setText(URLDecoder.decode(healthProduct.getUhtProductGst()));
            tvGalriDexCashUseLbl.setVisibility(View.GONE);
            tvUht.setVisibility(View.VISIBLE);
            // The unit price is HTML. An image tag whose source is "uht_icon" is drawn with the
            // UHT drawable, scaled from 14 sp wide by 16 sp high to pixels. Any other image source
            // returns null.
            tvUht.setText(Html.fromHtml(URLDecoder.decode(healthProduct.getUhtUnitPrice()), new Html.ImageGetter() {
                public Drawable getDrawable(String s) {
                    if (s.equals("uht_icon")) {
                        Drawable d = mActivity.getResources().getDrawable(R.drawable.uht);
                        d.setBounds(0, 0, CommonMethods.sp2px(mActivity, 14), CommonMethods.sp2px(mActivity, 16));
                        return d;
                    }
                    return null;
                }
            }, null));
        } else {
            // Restores the non-UHT state that a previous UHT product may have left: the label
            // text, the grey colour and the cash, coin and price views.
            tvUhtGst.setVisibility(View.GONE);
            tvGalriDexCashUseLbl.setText("Use ");
            tvUht.setVisibility(View.GONE);
            tvActualRate.setTextColor(mActivity.getColor(R.color.warm_grey));
            setVisibility(tvGalriDexCashUse, View.VISIBLE);
            setVisibility(imgCoin, View.VISIBLE);
            setVisibility(tvDiscountedRate, View.VISIBLE);
        }
        // UHT changes end

    }


    /**
     * Skips null views, so layouts that lack an optional view do not throw.
     */
    private void setVisibility(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    //txtbuy font size adapt
    private void setBuyText(TextView tvBuy, String buyText) {
        if (buyText.length() >= 13) {
            tvBuy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else if (buyText.length() >= 9) {
            tvBuy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            tvBuy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        tvBuy.setText(buyText);
    }

    /**
     * Binds the thumbnail strip. It reads the outer selectedIndex for the highlight, and a
     * thumbnail tap switches the detail panel through the outer builder's methods.
     */
    public class FlashSaleNewAdapter extends RecyclerView.Adapter {

        public final LayoutInflater mInflater;
        public final Activity mActivity;
        /**
         * Raw list of CardData entries. It is the same list the card holds, so positions match the
         * card's indexes.
         */
        public final ArrayList products;

        public FlashSaleNewAdapter(Activity context, ArrayList data) {
            super();
            this.mActivity = context;
            this.products = data;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.flash_sale_selectable_product_image, parent, false);
            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int viewPosition) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // The adapter position is kept in pos and captured by the click listener below, so a
            // tap selects the product bound at that moment.
            int pos = productViewHolder.getAdapterPosition();
            HealthProduct healthProduct = (HealthProduct) ((CardData) products.get(pos)).getData();

            // Green marks the selected product and white every other one. Each bind resets the
            // background, because holders are reused.
            if (selectedIndex == pos) {
                setBgColor(productViewHolder.itemView, R.color.green);
            } else {
                setBgColor(productViewHolder.itemView, R.color.white);
            }

            if (healthProduct != null && healthProduct.getProductImageUrl() != null) {
                if (healthProduct.getProductImageUrl().size() > 0) {
                    ImagesUtils.getImage(mActivity, healthProduct.getProductImageUrl().get(0), productViewHolder.image);
                }
            }

            // A tap cancels the previous product's countdown, starts the fade to the tapped
            // product and restarts auto-scroll, so the next automatic advance is a full interval
            // away. selectedIndex changes only after the fade-out ends, which is why
            // setProductDetails refreshes the list again then.
            productViewHolder.image.setOnClickListener(view -> {
                try {
                    HealthProduct lastProduct = (HealthProduct) ((CardData) products.get(lastSelectedIndex)).getData();
                    lastProduct.mTimer.cancel();
                } catch (Exception ignored) {

                }
                setProductDetails(healthProduct, pos);
                notifyDataSetChanged();
                lastSelectedIndex = pos;

                startAutoScrollTimer();

                // A failure while logging, such as a product id that is not numeric, is printed,
                // and the tap still takes effect.
                try {
                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, Integer.parseInt(healthProduct.getProductId()), card.getKeyword()
                            , healthProduct.getProductTitle(), CommonMethods.getProductCategories(healthProduct.getProductCategory())
                            , healthProduct.getVendorName(), mCardPosition, card.getCardType(), card.getItemType(),
                            healthProduct.getAnalyticsItemType(), AnalyticsConstants.FlashSaleItemTap, pos, healthProduct.getAnalyticsItems(), healthProduct);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            });
        }

        /**
         * Resolves the colour resource against the activity before it is applied.
         */
        private void setBgColor(View view, int colorId) {
            view.setBackgroundColor(mActivity.getColor(colorId));
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            try {
                HealthProduct lastProduct = (HealthProduct) card.getCardData().get(holder.getAdapterPosition()).getData();
                lastProduct.mTimer.cancel();
            } catch (Exception ignored) {

            }
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        /**
         * Caches the thumbnail's ImageView, so each bind avoids another lookup.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;

            public ProductViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
            }
        }
    }


}
