/*
 * Builds a flash-sale card as a swipeable stack of product tiles, each showing a price, a cashback
 * amount, a claimed-percentage bar, a buy button and a live countdown. bindView stores the card,
 * may add a view-all tile, sizes the SwipeStack and gives it a CardStackAdapter, whose getView
 * inflates and fills each tile. Taps, swipes and buy clicks send store analytics events and then
 * navigate through AppNavigation, add to cart or open the cart screen. Each flash-sale tile starts
 * a FlashTimerTask on a Timer kept on its HealthProduct; the task ticks once a second on the UI
 * thread until zero, then broadcasts a store refresh. Most failures are logged, and several also
 * clear the cached health store home components.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.CardMetadata;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.models.healthstore.HealthStoreCartResponse;
import com.galridex.widgets.swipestack.SwipeStack;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheUtil;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

/**
 * Acts as the stack's swipe listener; bindView must set card before any swipe or tap callback
 * runs, since those callbacks read it.
 */
public class CardFlashSaleCardStackBuilder extends BaseCardViewInterface implements SwipeStack.SwipeStackListener {

    public final Activity mActivity;
    public final String mScreen;
    public final String analyticsPrefix;
    /**
     * Last card bound; the tap and swipe callbacks index its card data, and the adapter reads its
     * metadata, keyword and types.
     */
    public Card card;

    public CardFlashSaleCardStackBuilder(Activity activity, String screen, String analyticsPrefix) {
        this.mActivity = activity;
        this.mScreen = screen;
        this.analyticsPrefix = analyticsPrefix;
    }

    /**
     * Inflates the card layout without attaching it to the parent; bindView fills it afterwards.
     */
    public static View createView(Activity activity, ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(R.layout.card_store_clash_sale_layout, parent, false);
    }

    /**
     * pos is the card's position in the outer list; tap events send it, and the adapter keeps it
     * for buy events.
     */
    public void bindView(ViewGroup view, Card card, int pos) {
        this.card = card;
        SwipeStack swipeStack = (SwipeStack) view.findViewById(R.id.stack_cards);

        // The view-all tile is a HealthProduct with mode 1, added through getCardData(). The scan
        // looks for an existing mode-1 item first, so binding the same card again does not add a
        // second one.
        if(this.card.getCardMetadata().getHasViewAll()){
            boolean hasViewAll = false;
            for (CardData data : this.card.getCardData()) {
                HealthProduct product = (HealthProduct) data.getData();
                if(product.getMode() == 1) {
                    hasViewAll = true;
                }
            }
            if(!hasViewAll){
                CardData cardData = new CardData();
                HealthProduct product = new HealthProduct();
                product.setMode(1);
                cardData.setData(product);

                this.card.getCardData().add(cardData);
            }
        }


        // With no stack view in the layout nothing more is bound, though the view-all tile may
        // already have been added.
        if (swipeStack != null) {
            swipeStack.setAdapter(new CardStackAdapter(mActivity, this.card.getCardData(), mScreen, pos, this.card.getDisplayType()));
            swipeStack.setListener(this);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            // The height is 1.3 times the screen width minus a spacing margin, whatever the
            // display type; a remaining width of 1000 px gives a stack 1300 px tall.
            width = width - CommonMethods.dpToPx(mActivity, (int) mActivity.getResources().getDimension(R.dimen.spacing_big));

            ViewGroup.LayoutParams layoutParams = null;

            if ("1".equals(this.card.getDisplayType())) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * 1.3));
            } else {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * 1.3));
            }


            swipeStack.setLayoutParams(layoutParams);
            swipeStack.resetStack();
            swipeStack.setVisibility(View.VISIBLE);
            // Shows at most three tiles at once; a card with two items shows two.
            swipeStack.setStackSize(Math.min(this.card.getCardData().size(), 3));
            // position indexes the card data list; the click is ignored when card is null or
            // position is past the end of the list.
            swipeStack.setClickListener((position) -> {
                try {

                    if (this.card == null) return;
                    if (this.card.getCardData().size() <= position) return;

                    CardData data = this.card.getCardData().get(position);


                    if (data != null) {
                        if (data.getData() != null) {
                            HealthProduct product = (HealthProduct) data.getData();

                            // Mode 0 is a product tile and needs its own onTap. Mode 1 is the
                            // view-all tile, which navigates with the card metadata's onTap
                            // instead.
                            if (product != null && (product.onTap != null || product.getMode() == 1)) {
                                if(product.getMode()==0) {
                                    Gson gson = new Gson();
                                    String objectList = gson.toJson(product.onTap.getFAI());
                                    String FSN = product.getOnTap().getFSN();
                                    String FSSN = product.getOnTap().getFSSN();

                                    String gqSLR = objectList;
                                    // FSN and FSSN must parse as integers, or a
                                    // NumberFormatException goes to the catch below. The JSON of
                                    // the FAI list fills both string slots.
                                    AppNavigation.getAppNavigationScreen(mActivity, true, 3, Integer.parseInt(FSN), Integer.parseInt(FSSN), "", gqSLR, false, gqSLR);
                                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, Integer.parseInt(product.getProductId()), card.getKeyword(), product.getProductTitle(), CommonMethods.getProductCategories((product.getProductCategory())), "", pos, card.getCardType(), card.getItemType(), product.getAnalyticsItemType(), "Tap", position, product.getAnalyticsItems(), product);
                                }else if(product.getMode()==1){
                                    // The view-all event uses AnalyticsConstants.ViewAll as its
                                    // action and -1 as the item position, not the tapped index.
                                    int FSN = Integer.parseInt(this.card.getCardMetadata().getOnTap().getFSN());
                                    int FSSN = Integer.parseInt(this.card.getCardMetadata().getOnTap().getFSSN());
                                    Gson gson = new Gson();
                                    String objectList = gson.toJson(this.card.getCardMetadata().getOnTap().getFAI());
                                    AppNavigation.getAppNavigationScreen(mActivity, true, FSN, FSSN, "", objectList, false, objectList);
                                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, Integer.parseInt(product.getProductId()), card.getKeyword(), product.getProductTitle(), CommonMethods.getProductCategories((product.getProductCategory())), "", pos, card.getCardType(), card.getItemType(), product.getAnalyticsItemType(), AnalyticsConstants.ViewAll, -1, product.getAnalyticsItems(), product);

                                }
                            }
                        }
                    }

                } catch (Exception ex) {
                    // Any failure while handling a tap is logged, and the cached home components
                    // request is cleared.
                    CommonMethods.printStackTrace(ex);
                    CacheUtil.clearCache(REQUEST.HEALTH_STORE_HOME_COMPONENTS);
                }
            });
        }
    }

    /**
     * Sends a SwipeOut event for the swiped item with 0 as the card position. Errors such as a
     * non-numeric product id are only logged.
     */
    @Override
    public void onViewSwipedToLeft(int position) {
        try {
            CardData cardData = this.card.getCardData().get(position);
            HealthProduct product = (HealthProduct) cardData.getData();
            CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, Integer.parseInt(product.getProductId()), card.getKeyword(), product.getProductTitle(), CommonMethods.getProductCategories((product.getProductCategory())), "", 0, card.getCardType(), card.getItemType(), product.getAnalyticsItemType(), "SwipeOut", position, product.getAnalyticsItems(), product);
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * Sends the same SwipeOut event as a left swipe.
     */
    @Override
    public void onViewSwipedToRight(int position) {
        try {
            CardData cardData = this.card.getCardData().get(position);
            HealthProduct product = (HealthProduct) cardData.getData();
            CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, Integer.parseInt(product.getProductId()), card.getKeyword(), product.getProductTitle(), CommonMethods.getProductCategories((product.getProductCategory())), "", 0, card.getCardType(), card.getItemType(), product.getAnalyticsItemType(), "SwipeOut", position, product.getAnalyticsItems(), product);
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * Nothing happens when the last tile is swiped away.
     */
    @Override
    public void onStackEmpty() {

    }

    /**
     * Non-static, so getView can read the builder's card, mScreen and analyticsPrefix. It is given
     * card.getCardData() at bind time, the list that already holds any view-all tile.
     */
    public class CardStackAdapter extends BaseAdapter {

        public final List cardData;
        public final Activity mActivity;
        public final LayoutInflater inflater;
        public final String screen;
        public final int mCardPosition;
        /**
         * "1" selects the first item layout; any other value, including null, selects the second.
         */
        public String mLayoutType;

        public CardStackAdapter(Activity mActivity, List cardData, String screen, int pos, String layoutType) {
            this.cardData = cardData;
            this.mActivity = mActivity;
            this.screen = screen;
            this.mLayoutType = layoutType;
            inflater = mActivity.getLayoutInflater();
            mCardPosition = pos;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts every item, the view-all tile included.
            return cardData.size();
        }

        @Override
        public CardData getItem(int position) {
            return (CardData) cardData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View resultView = convertView;

            // A recycled view is handed back as it is, without binding it again
            if (convertView != null) {
                return resultView;
            }

            // Everything below runs only for a fresh inflation. Any exception is logged and clears
            // the cached home components, and the view is returned as far as it was bound, or null
            // if inflation itself failed.
            try {

                resultView = ("1".equals(mLayoutType)) ? inflater.inflate(R.layout.card_store_clash_sale_item, parent, false) : inflater.inflate(R.layout.card_store_clash_sale_item_2, parent, false);


                ImageView imgProduct = null;
                TextView imgProductName = null;
                ImageView imgCoin = null;
                TextView tvGalriDexCashUse = null;
                TextView tvActualRate = null;
                TextView tvDiscountPercent = null;
                TextView tvDiscountedRate = null;
                TextView txtBuyNow = null;

                TextView txtHoursLeft = null;
                TextView txtMinsLeft = null;
                TextView txtSecondsLeft = null;
                TextView tvGalriDexCashUseLbl = null;
                TextView tvPersonalized = null;
                TextView tvSoldOut = null;
                ImageView img_added_to_cart;
                ProgressBar pb_adding_to_cart;

                ProgressBar flashSaleProgress = null;
                TextView tvFlashSaleProgress = null;

                LinearLayout llViewAll = null;
                LinearLayout llViewFlashProduct = null;
                ImageView imgSeeAll = null;
                TextView txtSeeAll = null;

                // Each item's data is cast to HealthProduct; data of any other type throws and
                // falls to the outer catch.
                final HealthProduct healthProduct = ((HealthProduct) ((CardData) cardData.get(position)).getData());

                // A view-all tile shows the metadata's image and its text, defaulting to "VIEW
                // ALL", and hides the product panel. Binding still goes on below for the hidden
                // product views.
                if(healthProduct.getMode() == 1){
                    llViewAll = (LinearLayout) resultView.findViewById(R.id.llViewAll);
                    llViewFlashProduct = (LinearLayout) resultView.findViewById(R.id.llViewFlashPRoduct);
                    imgSeeAll = (ImageView) resultView.findViewById(R.id.imgSeeAll);
                    txtSeeAll = (TextView) resultView.findViewById(R.id.txtSeeAll);


                    CardMetadata cardMetadata = card.getCardMetadata();
                    if (cardMetadata.getSeeAllImage()!=null && cardMetadata.getSeeAllImage().trim().length()>0) {
                        Glide.with(mActivity).load(cardMetadata.getSeeAllImage())
                                .placeholder(R.drawable.store_placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgSeeAll);
                    }

                    if (cardMetadata.getViewAllText() != null && cardMetadata.getViewAllText().trim().length()>0) {
                        txtSeeAll.setText(cardMetadata.getViewAllText().trim());
                    }else{
                        txtSeeAll.setText("VIEW ALL");
                    }


                    llViewAll.setVisibility(View.VISIBLE);
                    llViewFlashProduct.setVisibility(View.GONE);

                }


                imgProduct = (ImageView) resultView.findViewById(R.id.imgProduct);
                imgProductName = (TextView) resultView.findViewById(R.id.imgProductName);
                tvGalriDexCashUse = (TextView) resultView.findViewById(R.id.tvGalriDexCashUse);
                tvActualRate = (TextView) resultView.findViewById(R.id.tvActualRate);
                tvDiscountedRate = (TextView) resultView.findViewById(R.id.tvDiscountedRate);
                tvDiscountPercent = (TextView) resultView.findViewById(R.id.tvDiscountPercent);

                txtBuyNow = (TextView) resultView.findViewById(R.id.txtBuyNow);
                tvSoldOut = (TextView) resultView.findViewById(R.id.tvSoldOut);
                txtHoursLeft = (TextView) resultView.findViewById(R.id.txtHoursLeft);
                txtMinsLeft = (TextView) resultView.findViewById(R.id.txtMinsLeft);
                txtSecondsLeft = (TextView) resultView.findViewById(R.id.txtSecondsLeft);
                tvGalriDexCashUseLbl = (TextView) resultView.findViewById(R.id.tvGalriDexCashUseLbl);
                imgCoin = (ImageView) resultView.findViewById(R.id.imgCoin);
                tvPersonalized = (TextView) resultView.findViewById(R.id.tvPersonalizedText);
                img_added_to_cart = resultView.findViewById(R.id.img_added_to_cart);
                pb_adding_to_cart = resultView.findViewById(R.id.pb_adding_to_cart);
                flashSaleProgress = resultView.findViewById(R.id.flashSaleProgress);
                tvFlashSaleProgress = resultView.findViewById(R.id.tvFlashSaleProgress);

                if (!TextUtils.isEmpty(healthProduct.getPersonalizedSaleText())) {
                    tvPersonalized.setVisibility(View.VISIBLE);
                    tvPersonalized.setText(healthProduct.getPersonalizedSaleText());
                } else {
                    tvPersonalized.setVisibility(View.GONE);
                }

                // The sold bar needs isFlashSale and showSoldBar both equal to "y", in either
                // case, and a non-empty sold percentage.
                boolean shouldShowProgress = "y".equalsIgnoreCase(healthProduct.getIsFlashSale()) && "y".equalsIgnoreCase(healthProduct.getShowSoldBar());
                if (shouldShowProgress && !TextUtils.isEmpty(healthProduct.getSoldPercentage())) {
                    float soldPercentage = Float.parseFloat(healthProduct.getSoldPercentage());
                    // Negative values clamp to zero and fractions are cut off: "42.7" gives 42 and
                    // "42% Claimed", while "-5" gives 0.
                    int soledPercentageInt = (int) (soldPercentage < 0 ? 0 : soldPercentage);

                    flashSaleProgress.setProgress(soledPercentageInt);
                    tvFlashSaleProgress.setText(String.format(Locale.getDefault(), "%d%% Claimed", soledPercentageInt));
                    flashSaleProgress.setVisibility(View.VISIBLE);
                    tvFlashSaleProgress.setVisibility(View.VISIBLE);
                } else {
                    flashSaleProgress.setVisibility(View.GONE);
                    tvFlashSaleProgress.setVisibility(View.GONE);
                }

                // Only the first image URL is used, requested at 100 by 100 dp.
                if (healthProduct.getProductImageUrl() != null && healthProduct.getProductImageUrl().size() > 0) {
                    Glide.with(mActivity.getApplicationContext()).load(CommonMethods.getImageUrlWithSizeDp(mActivity, healthProduct.getProductImageUrl().get(0), 100, 100))
                            .placeholder(R.drawable.store_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgProduct);
                }

                imgProductName.setText(healthProduct.getProductTitle());
                try {
                    // The symbol arrives URL-encoded; it is decoded as UTF-8 and followed by a
                    // space before the final price.
                    String currencySymbol = URLDecoder.decode(healthProduct.getCurrencySymbol(), "UTF-8") + " ";
                    tvDiscountedRate.setText(currencySymbol + healthProduct.getFinalPrice());

                    // The struck-through old price is hidden only when the actual and special
                    // prices are both empty; when both are set, the special price is shown.
                    if (TextUtils.isEmpty(healthProduct.getActualPrice()) && TextUtils.isEmpty(healthProduct.getPromotionalSpecialPrice())) {
                        tvActualRate.setVisibility(View.GONE);
                    } else {
                        try {
                            if (!TextUtils.isEmpty(healthProduct.getPromotionalSpecialPrice())) {
                                tvActualRate.setText(String.format("%s%s", URLDecoder.decode(currencySymbol, "UTF-8"), healthProduct.getPromotionalSpecialPrice()));
                            } else {
                                tvActualRate.setText(String.format("%s%s", URLDecoder.decode(currencySymbol, "UTF-8"), healthProduct.getActualPrice()));
                            }

                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                        tvActualRate.setVisibility(View.VISIBLE);
                        tvActualRate.setPaintFlags(tvActualRate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    tvActualRate.setPaintFlags(tvActualRate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }


                // A per-item discount of "0" or empty hides the cashback amount, label and coin as
                // INVISIBLE, so they keep their space in the layout. The save text is shown only
                // with a non-zero discount, and only when it is not empty.
                if (healthProduct.getPerItemDiscount().equalsIgnoreCase("0") || healthProduct.getPerItemDiscount().isEmpty()) {
                    tvGalriDexCashUse.setVisibility(View.INVISIBLE);
                    tvGalriDexCashUseLbl.setVisibility(View.INVISIBLE);
                    imgCoin.setVisibility(View.INVISIBLE);
                } else {
                    tvGalriDexCashUse.setVisibility(View.VISIBLE);
                    tvGalriDexCashUseLbl.setVisibility(View.VISIBLE);
                    imgCoin.setVisibility(View.VISIBLE);
                    tvGalriDexCashUse.setText(healthProduct.getPerItemDiscount());
                    if (tvDiscountPercent != null) {
                        String saveText = healthProduct.getSaveText();
                        if (!TextUtils.isEmpty(saveText)) {
                            tvDiscountPercent.setVisibility(View.VISIBLE);
                            tvDiscountPercent.setText(saveText);
                        } else {
                            tvDiscountPercent.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // Empty button text falls back to "Buy".
                if (!TextUtils.isEmpty(healthProduct.getBuyButtonText())) {
                    setBuyText(txtBuyNow, healthProduct.getBuyButtonText());
                } else {
                    setBuyText(txtBuyNow, "Buy");
                }

                // Sold out is matched on the exact strings "100" and "100.0"; a value such as
                // "100.00" still shows the buy button.
                if ("100".equalsIgnoreCase(healthProduct.getSoldPercentage()) || "100.0".equalsIgnoreCase(healthProduct.getSoldPercentage())) {
                    txtBuyNow.setVisibility(View.GONE);
                    tvSoldOut.setVisibility(View.VISIBLE);

                } else {
                    txtBuyNow.setVisibility(View.VISIBLE);
                    tvSoldOut.setVisibility(View.GONE);

                    //click on Buy Button
                    txtBuyNow.setOnClickListener(view -> {
                        // Without a network connection only a toast is shown.
                        if (CommonMethods.isNetworkAvailable(mActivity)) {


                            // A product with no variants that is not pincode-specific goes
                            // straight to the cart. A product flagged "Y" for either field
                            // navigates the same way a tile tap does.
                            if (healthProduct.getVariantsPresent().equalsIgnoreCase("N") && "N".equalsIgnoreCase(healthProduct.getPincodeSpecific())) {
                                // Stock is a string parsed as an integer; zero or less shows
                                // "Product Unavailable".
                                if (Integer.parseInt(healthProduct.getProductStock()) > 0) {
                                    NetworkManager.RequestCallback addToCartCallback = new NetworkManager.RequestCallback() {
                                        @Override
                                        public void onSuccess(REQUEST type, Response res) {
                                            HealthStoreCartResponse response = (HealthStoreCartResponse) res.body();
                                            // Code 200 opens the cart with this product and mode 1
                                            // as extras and request code 3, then logs the buy
                                            // event labelled with the button text or "Buy". Any
                                            // other code shows the server's message when it has
                                            // one.
                                            if (response.getCode() == 200) {
                                                Intent intent = new Intent(mActivity, ShoppingCartActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                intent.putExtra("CHECKOUT_PRODUCT", healthProduct);
                                                intent.putExtra("CHECKOUT_MODE2", 1);
                                                mActivity.startActivityForResult(intent, 3);
                                                if (!TextUtils.isEmpty(healthProduct.getBuyButtonText())) {
                                                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, Integer.parseInt(healthProduct.getProductId()), card.getKeyword(), "", "", "", mCardPosition, card.getCardType(), card.getItemType(), healthProduct.getAnalyticsItemType(), healthProduct.getBuyButtonText(), position, healthProduct.getAnalyticsItems(), healthProduct);
                                                } else {
                                                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, Integer.parseInt(healthProduct.getProductId()), card.getKeyword(), "", "", "", mCardPosition, card.getCardType(), card.getItemType(), healthProduct.getAnalyticsItemType(), "Buy", position, healthProduct.getAnalyticsItems(), healthProduct);
                                                }


                                            } else {
                                                if (!TextUtils.isEmpty(response.getData().getMessage()))
                                                    CommonMethods.shortToast(mActivity, response.getData().getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFailure(REQUEST type, Response res) {

                                        }
                                    };
                                    // The add-to-cart call gets the clicked button, this tile's
                                    // progress bar and added icon, and the callback above.
                                    CardOfTwoProductsViewBuilder.callAddToCart(mActivity, healthProduct, view, pb_adding_to_cart, img_added_to_cart, addToCartCallback, position, null);
                                } else {
                                    CommonMethods.longToast(mActivity, "Product Unavailable");
                                }
                            } else if (healthProduct.getVariantsPresent().equalsIgnoreCase("Y") || "Y".equalsIgnoreCase(healthProduct.getPincodeSpecific())) {
                                Gson gson = new Gson();
                                String objectList = gson.toJson(healthProduct.onTap.getFAI());
                                String FSN = healthProduct.getOnTap().getFSN();
                                String FSSN = healthProduct.getOnTap().getFSSN();

                                String gqSLR = objectList;
                                AppNavigation.getAppNavigationScreen(mActivity, true, 3, Integer.parseInt(FSN), Integer.parseInt(FSSN), "", gqSLR, false, gqSLR);
                                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, Integer.parseInt(healthProduct.getProductId()), card.getKeyword(), healthProduct.getProductTitle(), CommonMethods.getProductCategories(healthProduct.getProductCategory()), "", mCardPosition, card.getCardType(), card.getItemType(), healthProduct.getAnalyticsItemType(), "Tap", position, healthProduct.getAnalyticsItems(), healthProduct);
                            }
                        } else {
                            CommonMethods.timeToast(mActivity, mActivity.getResources().getString(R.string.no_Internet_connection));
                        }
                    });
                }
                // Tiles with no isFlashSale value skip the countdown.
                if (healthProduct.getIsFlashSale() == null) return resultView;
                if (healthProduct.getIsFlashSale().equalsIgnoreCase("Y")) {
                    // The server's remaining time is corrected by how far the device clock is from
                    // the server's currentTime, both in seconds. A negative gap, from a device
                    // clock behind the server's, counts as no elapsed time. Example: timeLeft 3600
                    // and a gap of 1000 gives 2600 seconds.
                    double timeDiff = ((System.currentTimeMillis() / 1000) - healthProduct.getCurrentTime());
                    timeDiff = timeDiff > 0 ? timeDiff : 0;
                    long expirationTime = (long) (healthProduct.getTimeLeft() - timeDiff);
                    // An already expired sale broadcasts refresh_galridex_store, limited to this
                    // app's package, and shows 00:00:00 without starting a timer.
                    if (expirationTime <= 0) {
                        Intent intent = new Intent("refresh_galridex_store");
                        intent.setPackage(mActivity.getPackageName());
                        mActivity.sendBroadcast(intent);
                        txtHoursLeft.setText("00");
                        txtMinsLeft.setText("00");
                        txtSecondsLeft.setText("00");
                    } else {
                        try {
                            // The timer is kept on the product, so a countdown from an earlier
                            // binding is cancelled before a new one starts; when there is no
                            // earlier timer, the exception is swallowed.
                            healthProduct.mTimer.cancel();
                        } catch (Exception e) {
                        }

                        try {
                            healthProduct.mTimer = new Timer();
                            // Ticks start at once and repeat every 1000 ms. No flash-deal view is
                            // passed, so only the three time fields change, and on completion the
                            // listener broadcasts a store refresh.
                            healthProduct.mTimer.schedule(new FlashTimerTask(mActivity, expirationTime, healthProduct.mTimer, txtHoursLeft, txtMinsLeft, txtSecondsLeft, new FlashTimerTask.FlashSaleListener() {
                                @Override
                                public void saleComplete() {
                                    Intent intent = new Intent("refresh_galridex_store");
                                    intent.setPackage(mActivity.getPackageName());
                                    mActivity.sendBroadcast(intent);
                                }
                            },null), 0, 1000);
                        } catch (Exception ex) {
                            CommonMethods.printStackTrace(ex);
                            CacheUtil.clearCache(REQUEST.HEALTH_STORE_HOME_COMPONENTS);
                        }

                    }
                }

                return resultView;
            } catch (Exception ex) {
                CommonMethods.printStackTrace(ex);
                CacheUtil.clearCache(REQUEST.HEALTH_STORE_HOME_COMPONENTS);
            }

            return resultView;
        }


        /**
         * Longer labels get smaller text: 13 or more characters use 13 sp, 9 to 12 use 14 sp and
         * shorter ones 18 sp. "Add to Cart", at 11 characters, gets 14 sp.
         */
        public final void setBuyText(TextView txtBuyNow, String buyButtonText) {
            if (buyButtonText.length() >= 13) {
                txtBuyNow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            } else if (buyButtonText.length() >= 9) {
                txtBuyNow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                txtBuyNow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
            txtBuyNow.setText(buyButtonText);
        }
    }

    /**
     * Counts a remaining time in seconds down by one per tick and writes the hours, minutes and
     * seconds into three text views. The activity, views and listener are held through weak
     * references, so the task does not keep them from being collected.
     */
    public static class FlashTimerTask extends TimerTask {
        public long timeLeft;
        public WeakReference txtHoursLeft;
        public WeakReference txtMinsLeft;
        public WeakReference txtSecondsLeft;
        public WeakReference flashSaleListener;
        public WeakReference mActivity;
        public WeakReference llFlashDeal;
        /**
         * The timer running this task; it is cancelled and set to null once the count reaches
         * zero.
         */
        public Timer mTimer;

        /**
         * llFlashDeal may be null; it is only used at completion inside a ProductDetailActivity.
         */
        public FlashTimerTask(Activity activity, long timeleft, Timer timer, TextView txtHours, TextView txtMinutes, TextView txtSeconds, FlashSaleListener listener, View llFlashDeal) {
            mActivity = new WeakReference(activity);
            this.timeLeft = timeleft;
            this.mTimer = timer;
            this.txtHoursLeft = new WeakReference(txtHours);
            this.txtMinsLeft = new WeakReference(txtMinutes);
            this.txtSecondsLeft = new WeakReference(txtSeconds);
            this.flashSaleListener = new WeakReference(listener);
            this.llFlashDeal = new WeakReference(llFlashDeal);
        }

        @Override
        public void run() {
            // With no live activity the tick is dropped, and timeLeft is not decremented.
            if (mActivity.get() == null) return;
            ((Activity) mActivity.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The count drops before anything is shown, so the first tick shows one second
                    // less than the start value; a start of 3725 shows 01:02:04.
                    timeLeft = (timeLeft - 1);
                    try {
                        if (timeLeft <= 0) { //Update UI for Sale when it gets completed
                            // mTimer becomes null after the first completion, so ticks already
                            // queued do not broadcast or call the listener a second time.
                            if (mTimer != null) {
                                if (mActivity.get() != null) {
                                    Intent intent = new Intent("refresh_galridex_store");
                                    intent.setPackage(((Activity) mActivity.get()).getPackageName());
                                    ((Activity) mActivity.get()).sendBroadcast(intent);
                                }
                                if (txtHoursLeft.get() != null) {
                                    ((TextView) txtHoursLeft.get()).setText("00");
                                }
                                if (txtMinsLeft.get() != null) {
                                    ((TextView) txtMinsLeft.get()).setText("00");
                                }
                                if (txtSecondsLeft.get() != null) {
                                    ((TextView) txtSecondsLeft.get()).setText("00");
                                }
                                // The flash-deal view is hidden only when the activity is a
                                // ProductDetailActivity.
                                if (mActivity.get() instanceof ProductDetailActivity) {
                                    if (llFlashDeal != null && llFlashDeal.get() != null) {
                                        ((View) llFlashDeal.get()).setVisibility(View.GONE);
                                    }
                                }
                                if (flashSaleListener.get() != null) {
                                    ((FlashSaleListener) flashSaleListener.get()).saleComplete();
                                }
                                try {
                                    mTimer.cancel();
                                } catch (Exception ex) {
                                }

                                mTimer = null;

                            }

                        } else {
                            // formatElapsedTime gives H:MM:SS from one hour up and MM:SS below.
                            // The split accepts ':' or '.', whichever the text contains.
                            String timeText = DateUtils.formatElapsedTime(timeLeft);
                            String delim = (timeText.contains(".") ? "\\." : ":");
                            String[] pieces = timeText.split(delim);
                            // Three pieces fill all three fields; 3724 seconds gives "1:02:04",
                            // shown as 01, 02 and 04.
                            if (pieces.length == 3) {

                                if (txtHoursLeft.get() != null) {
                                    int time = Integer.parseInt(pieces[0].trim());
                                    ((TextView) txtHoursLeft.get()).setText(String.format(Locale.ENGLISH, "%02d", time));
                                }

                                if (txtMinsLeft.get() != null) {
                                    ((TextView) txtMinsLeft.get()).setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(pieces[1].trim())));
                                }

                                if (txtSecondsLeft.get() != null) {
                                    ((TextView) txtSecondsLeft.get()).setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(pieces[2].trim())));
                                }

                            }else if(pieces.length == 2){
                                // Two pieces mean under an hour, so hours show 00; 125 seconds
                                // gives "02:05".
                                if (txtHoursLeft.get() != null) {
                                    int time = 0;
                                    ((TextView) txtHoursLeft.get()).setText(String.format(Locale.ENGLISH, "%02d", time));
                                }

                                if (txtMinsLeft.get() != null) {
                                    ((TextView) txtMinsLeft.get()).setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(pieces[0].trim())));
                                }

                                if (txtSecondsLeft.get() != null) {
                                    ((TextView) txtSecondsLeft.get()).setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(pieces[1].trim())));
                                }
                            } else if(pieces.length == 1){
                                // A single piece is shown as seconds, with hours and minutes at
                                // 00.
                                if (txtHoursLeft.get() != null) {
                                    int time = 0;
                                    ((TextView) txtHoursLeft.get()).setText(String.format(Locale.ENGLISH, "%02d", time));
                                }

                                if (txtMinsLeft.get() != null) {
                                    ((TextView) txtMinsLeft.get()).setText(String.format(Locale.ENGLISH, "%02d", 0));
                                }

                                if (txtSecondsLeft.get() != null) {
                                    ((TextView) txtSecondsLeft.get()).setText(String.format(Locale.ENGLISH, "%02d", Integer.parseInt(pieces[0].trim())));
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Parsing or view errors are logged, and the next tick tries again.
                        CommonMethods.printStackTrace(ex);
                    }
                }
            });
        }

        /**
         * Called on the UI thread at most once per task, when its countdown reaches zero.
         */
        public interface FlashSaleListener {
            void saleComplete();
        }

    }
}
