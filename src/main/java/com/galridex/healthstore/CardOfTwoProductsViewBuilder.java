/*
 * Fills a store card that shows up to two health products side by side, and handles what their
 * buttons do: add to cart, wishlist, flash-sale countdown and sale reminder. bindView takes the
 * first two entries of a Card and passes each one to the static setProductDetails. That method
 * picks one layout per product: a rewards-deal tile, a redeem tile, or a priced tile with optional
 * flash-sale, upcoming-sale and UHT variants. Clicks go either to callAddToCart, to AppNavigation,
 * or to wishlistApicall; the two network helpers update the views once the server responds. A
 * running countdown Timer is stored both on the product and as a tag on the card view, so the next
 * bind of a recycled view can cancel it.
 */
package com.galridex.healthstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.branoza.GalriDex.CleverTap;
import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.BaseResponse;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.models.healthstore.HealthStoreCartResponse;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import retrofit2.Response;

/**
 * Fills one two-product row. The instance fields carry the screen context into the static helpers,
 * and those helpers can also be called on their own with explicit arguments.
 */
public class CardOfTwoProductsViewBuilder extends BaseCardViewInterface {
    public final Activity mActivity;
    /**
     * Not final, so it can be reassigned between binds; whatever value it holds at bind time is
     * captured by the click handlers created then.
     */
    public String screen;
    public final String analyticsPrefix;
    /**
     * May be null; the reminder click handlers check for null before calling it.
     */
    public final ReminderClickListener listener;

    /**
     * Only stores the collaborators; no views are touched until bindView.
     */
    public CardOfTwoProductsViewBuilder(Activity mActivity, String screen, String analyticsPrefix, final ReminderClickListener listener) {
        this.mActivity = mActivity;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
        this.listener = listener;

    }

    /**
     * Passes attachToRoot false, so the caller, usually an adapter, attaches the returned view
     * itself.
     */
    public static View createView(Activity activity, @Nullable ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(R.layout.food_store_card_of_two_products, parent, false);
    }

    /**
     * Binds the first two entries of the card's data list; any further entries are ignored. Each
     * entry's payload is cast to HealthProduct, so every entry must carry that type. The same row
     * position is passed to both products, and cardNumber 0 or 1 tells the analytics events which
     * slot was used.
     */
    public void bindView(ViewGroup view, Card cardObject, int cardPosition, GenericFoodStoreCardAdapter.GenericFoodStoreListener foodStoreListener) {
        //Binds in card view
        View card1 = view.findViewById(R.id.card1);
        View card2 = view.findViewById(R.id.card2);

        // A single product is enough to show the row; a null or empty list hides the whole row.
        if (cardObject.getCardData() != null && cardObject.getCardData().size() > 0) {
            setProductDetails(mActivity, card1, (HealthProduct) cardObject.getCardData().get(0).getData(), true, cardObject.getKeyword(), screen, analyticsPrefix, cardObject.getCardType(), cardObject.getItemType(), cardPosition, listener, 0, foodStoreListener);
            setVisibility(card1, View.VISIBLE);
            setVisibility(view, View.VISIBLE);
        } else {
            setVisibility(card1, View.GONE);
            setVisibility(view, View.GONE);
        }
        // Showing the parent again here is harmless, because it was already made visible when a
        // first item exists.
        if (cardObject.getCardData() != null && cardObject.getCardData().size() > 1) {
            setProductDetails(mActivity, card2, (HealthProduct) cardObject.getCardData().get(1).getData(), true, cardObject.getKeyword(), screen, analyticsPrefix, cardObject.getCardType(), cardObject.getItemType(), cardPosition, listener, 1, foodStoreListener);
            setVisibility(card2, View.VISIBLE);
            setVisibility(view, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the empty second slot keeps its space in the layout.
            setVisibility(card2, View.INVISIBLE);
        }


    }

    /**
     * Binds one product into a card slot. Everything the click handlers need is captured at bind
     * time: screen, prefix, position and card number. The view may be recycled, so each branch
     * sets or resets the visibility of the children it uses. Most steps run inside a try; if one
     * throws, the rest of that block is skipped, but the UHT styling at the end still runs.
     */
    public static void setProductDetails(Activity activity, final View view, final HealthProduct healthProduct, boolean isNoStatus, String keyWord, String screen, String analyticsPrefix, int cardType, String itemType, int position, ReminderClickListener listener, int cardNumber, GenericFoodStoreCardAdapter.GenericFoodStoreListener foodStoreListener) {
        //Sets product in grid view
        Object previousTimer = view.getTag(R.id.llFlashTimer);
        // A recycled view may still have the countdown Timer from its previous product under this
        // tag; cancelling it stops two timers from writing to the same hour, minute and second
        // fields.
        if (previousTimer instanceof Timer) {
            ((Timer) previousTimer).cancel();
        }
        View lytMoreHealthyRewards = view.findViewById(R.id.lytMoreHealthyRewards);
        // Rewards-deal tiles replace the product content with a single image and show no price,
        // timer, wishlist or click action.
        if (!TextUtils.isEmpty(healthProduct.getItemType()) && "moreHealthyRewardsDeals".equalsIgnoreCase(healthProduct.getItemType())) {
            if (lytMoreHealthyRewards != null) {
                // The image URL comes from a stored preference rather than from the product
                // itself.
                String lastCardImage = (String) CommonMethods.getPreferences(activity, "key_last_card_image", 2);
                ImageView icMoreHealthyRewards = view.findViewById(R.id.icMoreHealthyRewards);
                setVisibility(lytMoreHealthyRewards, View.VISIBLE);
                ImagesUtils.getImage(activity.getApplicationContext(), lastCardImage, icMoreHealthyRewards);
                View summaryLayout = view.findViewById(R.id.llFlashTimer);
                View llUpcomingTime = view.findViewById(R.id.llUpcomingTime);
                if (summaryLayout != null)
                    setVisibility(summaryLayout, View.GONE);
                if (llUpcomingTime != null)
                    setVisibility(llUpcomingTime, View.GONE);
                // Clears any tap handler left by a product that used this view earlier.
                view.setOnClickListener(null);
                View tvCondensedName = view.findViewById(R.id.tvPersonalizedText);
                if (tvCondensedName != null) {
                    tvCondensedName.setVisibility(View.GONE);
                }
                ImageView icWishList = view.findViewById(R.id.icWishList);
                if (icWishList != null) {
                    icWishList.setVisibility(View.GONE);
                }
                // Upcoming rows use 310 dp for this tile type and 320 dp for normal products, set
                // further down.
                if (!TextUtils.isEmpty(itemType) && itemType.toLowerCase().contains("upcoming")) {
                    View lytCard = view.findViewById(R.id.lytCard);
                    if (lytCard.getLayoutParams() != null) {
                        lytCard.getLayoutParams().height = CommonMethods.dpToPx(activity, 310);
                    }
                }
            }
        } else {
            // Regular product path: both the purchasable flow and the redeem flow go through here.
            setVisibility(lytMoreHealthyRewards, View.GONE);
            TextView tvTitle = view.findViewById(R.id.tvFoodName);
            TextView tvDiscountPercent = view.findViewById(R.id.tvDiscountPercent);
            TextView tvDiscountPercent2 = view.findViewById(R.id.tvDiscountPercent2);
            TextView tvUhtDiscount = view.findViewById(R.id.tvUhtDiscount);

            TextView txtNowPrice = view.findViewById(R.id.tvActualRate);
            TextView tvUhtGst = view.findViewById(R.id.tvUhtGst);
            GalriDexTextView txtOfferPrice = view.findViewById(R.id.tvDiscountedRate);

            TextView tvStockLeft = view.findViewById(R.id.tvStockLeft);
            TextView tvGalriDexCashUseLbl = view.findViewById(R.id.tvGalriDexCashUseLbl);
            ImageView imageView = view.findViewById(R.id.imvFood);

            View tvOrderNow = view.findViewById(R.id.btnOrder);

            ImageView imgCoin = view.findViewById(R.id.imgCoin);
            TextView tvGalriDexCashUse = view.findViewById(R.id.tvGalriDexCashUse);

            TextView mHoursTextView = view.findViewById(R.id.txtHoursLeft);
            TextView mMinutesTextView = view.findViewById(R.id.txtMinsLeft);
            TextView mSecondsTextView = view.findViewById(R.id.txtSecondsLeft);
            LinearLayout llFlashTimer = view.findViewById(R.id.llFlashTimer);
            ImageView imgUpcoming = view.findViewById(R.id.imgUpcomingReminder);
            TextView tvUpcoming = view.findViewById(R.id.tvUpcomingReminder);
            View llUpcomingTime = view.findViewById(R.id.llUpcomingTime);
            TextView lblUpcomingTime = view.findViewById(R.id.lblUpcomingTime);
            TextView tvSoldOut = view.findViewById(R.id.tvSoldOut);
            TextView tvCondensedName = view.findViewById(R.id.tvPersonalizedText);

            ImageView icWishList = view.findViewById(R.id.icWishList);

            if (tvGalriDexCashUseLbl != null) {
                // For upcoming sales, the cash-use label is re-anchored: start-aligned with the
                // discounted price, below the flash-sale progress text and above the reminder
                // text.
                if ("upcoming".equalsIgnoreCase(healthProduct.getSaleStatus())) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) tvGalriDexCashUseLbl.getParent();
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(constraintLayout);
                    constraintSet.connect(R.id.tvGalriDexCashUseLbl, ConstraintSet.START, R.id.tvDiscountedRate, ConstraintSet.START, 0);
                    constraintSet.connect(R.id.tvGalriDexCashUseLbl, ConstraintSet.TOP, R.id.tvFlashSaleProgress, ConstraintSet.BOTTOM, 0);
                    constraintSet.connect(R.id.tvGalriDexCashUseLbl, ConstraintSet.BOTTOM, R.id.tvUpcomingReminder, ConstraintSet.TOP, 0);
                    constraintSet.applyTo(constraintLayout);
                }
            }

            if (!TextUtils.isEmpty(itemType) && itemType.toLowerCase().contains("upcoming")) {
                View lytCard = view.findViewById(R.id.lytCard);
                if (lytCard.getLayoutParams() != null) {
                    lytCard.getLayoutParams().height = CommonMethods.dpToPx(activity, 320);
                }
            }

            ImageView imgAddedToCart = view.findViewById(R.id.img_added_to_cart);
            ProgressBar addingToCartProgressBar = view.findViewById(R.id.pb_adding_to_cart);

            String productFlow = healthProduct.getProductFlow();
            ProgressBar progressBarFlashSale = view.findViewById(R.id.flashSaleProgress);
            TextView tvFlashSaleProgress = view.findViewById(R.id.tvFlashSaleProgress);
            // Progress and discount views are hidden first, and the flash-sale and discount steps
            // below show them again only when they apply.
            setVisibility(progressBarFlashSale, View.GONE);
            setVisibility(tvFlashSaleProgress, View.GONE);
            setVisibility(tvDiscountPercent, View.GONE);

            // Only the first image URL is used, resized to 100x100 dp; with no URLs the
            // placeholder is set directly.
            if (healthProduct.getProductImageUrl() != null && healthProduct.getProductImageUrl().size() > 0) {
                String healthProductImage = CommonMethods.getImageUrlWithSizeDp(activity, healthProduct.getProductImageUrl().get(0), 100, 100);
                Glide.with(activity).load(healthProductImage).placeholder(R.drawable.store_placeholder).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            } else {
                imageView.setImageDrawable(activity.getDrawable(R.drawable.store_placeholder));
            }

            tvTitle.setText(healthProduct.getProductTitle());

            // The personalized line shows only when the product supplies text, so a recycled view
            // does not keep a previous product's text.
            if (tvCondensedName != null) {
                if (!TextUtils.isEmpty(healthProduct.getPersonalizedSaleText())) {
                    tvCondensedName.setVisibility(View.VISIBLE);
                    tvCondensedName.setText(healthProduct.getPersonalizedSaleText());
                } else {
                    tvCondensedName.setVisibility(View.GONE);
                }
            }

            // A wishlist flag of "N" hides the heart. Any other value, including null, shows it
            // filled or empty according to the current wishlist state.
            if ("N".equals(healthProduct.isShowWishlist())) {
                icWishList.setVisibility(View.GONE);
            } else if (icWishList != null) {
                if (healthProduct.isAddedInWishlist()) {
                    setDrawable(activity, icWishList, R.drawable.icon_wishlist_fill);
                } else {
                    setDrawable(activity, icWishList, R.drawable.icon_wishlist_empty);
                }
                // Reads the wishlist state when tapped, not when bound, so a tapped item already
                // in the wishlist sends "del" and any other sends "add". The icon itself changes
                // only after the server confirms.
                icWishList.setOnClickListener(v -> {
                    wishlistApicall(activity, true, "", healthProduct.isAddedInWishlist() ? "del" : "add", healthProduct, icWishList, screen);
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity,
                            0, "Store",
                            ClevertapFirebaseAnalyticsUtils.getAddToCartHashMap(activity, healthProduct, CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), AnalyticsConstants.WishListTap, cardNumber));
                });
                icWishList.setVisibility(View.VISIBLE);
            }

            // The price, click, discount, flash-sale and reminder steps share this try; for
            // example, an unparsable sold percentage stops the steps after it.
            try {
                // Redeem products hide the price and the buy button; the cash-use value is set to
                // the actual price further down.
                if ("redeem".equalsIgnoreCase(productFlow)) {
                    setVisibility(txtNowPrice, View.GONE);
                    if (tvOrderNow != null) {
                        tvOrderNow.setVisibility(View.GONE);
                    }
                    setVisibility(addingToCartProgressBar, View.GONE);
                    setVisibility(imgAddedToCart, View.GONE);
                    setVisibility(txtOfferPrice, View.GONE);
                    // The stock label is shown only for a non-empty stock other than "0", e.g. "5"
                    // gives "5 left".
                    if (!TextUtils.isEmpty(healthProduct.getProductStock()) && !"0".equals(healthProduct.getProductStock())) {
                        setVisibility(tvStockLeft, View.VISIBLE);
                        tvStockLeft.setText(String.format("%s left", healthProduct.getProductStock()));
                    }
                } else {
                    // The currency symbol is URL-decoded as UTF-8 and a space is added, so symbol
                    // "$" and final price "12" display as "$ 12".
                    String currencySymbol = URLDecoder.decode(healthProduct.getCurrencySymbol(), "UTF-8") + " ";
                    txtOfferPrice.setText(String.format("%s%s", currencySymbol, healthProduct.getFinalPrice()));
                    setVisibility(txtOfferPrice, View.VISIBLE);

                    // With isNoStatus, a second price is shown: the promotional special price if
                    // there is one, otherwise the actual price.
                    if (isNoStatus) {
                        boolean showPromotionalPrice = false;
                        if (!TextUtils.isEmpty(healthProduct.getPromotionalSpecialPrice())) {
                            txtNowPrice.setText(String.format("%s%s", currencySymbol, healthProduct.getPromotionalSpecialPrice()));
                            showPromotionalPrice = true;
                        } else {
                            txtNowPrice.setText(String.format("%s%s", currencySymbol, healthProduct.getActualPrice()));
                        }

                        // The strike-through is added or removed with bit operations on the paint
                        // flags, so other flags stay as they are and a recycled view is reset in
                        // both directions.
                        if (!healthProduct.isUhtProductShow()) {
                            txtNowPrice.setPaintFlags(txtNowPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            txtNowPrice.setPaintFlags(txtNowPrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                        }

                        // The second price is hidden only when no promotional price was used and
                        // the actual price equals the final or the promotional price. For example,
                        // actual "499" and final "499" hide it; actual "599" and final "499" show
                        // "599" struck through.
                        if ((healthProduct.getActualPrice().equalsIgnoreCase(healthProduct.getFinalPrice()) || (healthProduct.getActualPrice().equalsIgnoreCase(healthProduct.getPromotionalSpecialPrice()))) && !showPromotionalPrice) {
                            setVisibility(txtNowPrice, View.GONE);
                        } else {
                            setVisibility(txtNowPrice, View.VISIBLE);
                        }
                    } else {
                        setVisibility(txtNowPrice, View.GONE);
                    }

                    // Since && binds tighter than ||, this is true when the status is a non-empty
                    // "upcoming", or when the sold percentage is exactly "100" or "100.0". Either
                    // way the buy button is hidden.
                    if (!TextUtils.isEmpty(healthProduct.getSaleStatus()) && ("upcoming".equalsIgnoreCase(healthProduct.getSaleStatus())) || "100".equalsIgnoreCase(healthProduct.getSoldPercentage()) || "100.0".equalsIgnoreCase(healthProduct.getSoldPercentage())) {
                        if (tvSoldOut != null) {
                            // The sold-out label needs a "now" or empty status, so it can show
                            // only when this block was entered through a 100 percent sold value on
                            // a flash sale whose sold bar is enabled.
                            if ("y".equalsIgnoreCase(healthProduct.getShowSoldBar()) && !TextUtils.isEmpty(healthProduct.getSoldPercentage()) && ("now".equalsIgnoreCase(healthProduct.getSaleStatus()) || TextUtils.isEmpty(healthProduct.getSaleStatus()))
                                    && "y".equalsIgnoreCase(healthProduct.getIsFlashSale())) {
                                setVisibility(tvSoldOut, View.VISIBLE);
                            } else {
                                setVisibility(tvSoldOut, View.GONE);
                            }
                        }
                        if (tvOrderNow != null) {
                            tvOrderNow.setVisibility(View.GONE);
                        }
                        setVisibility(addingToCartProgressBar, View.GONE);
                        setVisibility(imgAddedToCart, View.GONE);
                    } else {
                        // For the order button, the setVisibility helper only sets its label; the
                        // direct call on the next line is what actually shows it.
                        setVisibility(tvOrderNow, View.VISIBLE);
                        tvOrderNow.setVisibility(View.VISIBLE);
                        setVisibility(addingToCartProgressBar, View.INVISIBLE);
                        setVisibility(imgAddedToCart, View.INVISIBLE);
                        if (tvSoldOut != null)
                            setVisibility(tvSoldOut, View.GONE);

                        // This handler runs at click time, after binding has finished, so parsing
                        // errors inside it are not caught by the surrounding try.
                        tvOrderNow.setOnClickListener(v -> {
                            if (healthProduct != null) {
                                // Only products without variants and not specific to a pincode go
                                // straight to the cart; the others open their detail screen
                                // through the on-tap navigation data.
                                if (addingToCartProgressBar != null && (!healthProduct.getVariantsPresent().equalsIgnoreCase("Y") && !"Y".equalsIgnoreCase(healthProduct.getPincodeSpecific()))) {
                                    // The stock string must parse as an integer, and a value of
                                    // zero or less shows an unavailable toast instead of calling
                                    // the server.
                                    if (Integer.parseInt(healthProduct.getProductStock()) > 0) {
                                        callAddToCart(activity, healthProduct, v, addingToCartProgressBar, imgAddedToCart, null, cardNumber, foodStoreListener);
                                    } else {
                                        CommonMethods.longToast(activity, "Product Unavailable");
                                    }
                                } else {
                                    // FSN and FSSN must be numeric strings. The FAI payload is
                                    // serialized to JSON and passed in two argument positions.
                                    String faiJson = new Gson().toJson(healthProduct.getOnTap().getFAI());
                                    String fsn = healthProduct.getOnTap().getFSN();
                                    String fssn = healthProduct.getOnTap().getFSSN();
                                    AppNavigation.getAppNavigationScreen(activity,
                                            true,
                                            3,
                                            Integer.parseInt(fsn),
                                            Integer.parseInt(fssn),
                                            "",
                                            faiJson,
                                            false, faiJson);
                                }
                            }

                            // The AddToCart analytics event is sent after either branch, including
                            // when stock is zero and nothing was added.
                            CommonMethods.sendStoreClevertapEvent(activity, analyticsPrefix,
                                    screen,
                                    Integer.parseInt(healthProduct.getProductId()),
                                    keyWord, healthProduct.getProductTitle(),
                                    CommonMethods.getProductCategories(healthProduct.getProductCategory()),
                                    healthProduct.getVendorName(),
                                    position,
                                    cardType, itemType, healthProduct.getAnalyticsItemType(), "AddToCart", cardNumber, healthProduct.getAnalyticsItems(),
                                    healthProduct
                            );
                        });
                    }
                }

                // Any tappable value other than "N", null included, makes the whole card open the
                // product through the same navigation call as above and log a "Tap" event.
                if (!"N".equals(healthProduct.isTapable())) {
                    view.setOnClickListener(v -> {
                        String faiJson = new Gson().toJson(healthProduct.getOnTap().getFAI());
                        String fsn = healthProduct.getOnTap().getFSN();
                        String fssn = healthProduct.getOnTap().getFSSN();
                        AppNavigation.getAppNavigationScreen(activity,
                                true,
                                3,
                                Integer.parseInt(fsn),
                                Integer.parseInt(fssn),
                                "",
                                faiJson,
                                false, faiJson);

                        CommonMethods.sendStoreClevertapEvent(activity, analyticsPrefix,
                                screen,
                                Integer.parseInt(healthProduct.getProductId()),
                                keyWord, healthProduct.getProductTitle(),
                                CommonMethods.getProductCategories(healthProduct.getProductCategory()),
                                healthProduct.getVendorName(),
                                position,
                                cardType, itemType, healthProduct.getAnalyticsItemType(), "Tap", cardNumber, healthProduct.getAnalyticsItems(), healthProduct
                        );
                    });
                }

                // hasOfferPrice means the cash-use row should stay visible. hasOfferRate means the
                // save text was placed in the primary discount label instead of the fallback one.
                boolean hasOfferPrice = false;
                boolean hasOfferRate = false;
                if (!"redeem".equalsIgnoreCase(productFlow)) {
                    // A per-item discount counts only when it is non-empty and not the literal
                    // "0"; "0.0", for example, still counts.
                    if (!TextUtils.isEmpty(healthProduct.getPerItemDiscount()) && !healthProduct.getPerItemDiscount().equals("0")) {

                        // The rate counts as shown only if the primary discount label exists in
                        // this layout; otherwise the fallback below uses the second label.
                        hasOfferRate = tvDiscountPercent != null;
                        setVisibility(tvGalriDexCashUse, View.VISIBLE);
                        setVisibility(tvGalriDexCashUseLbl, View.VISIBLE);
                        setVisibility(imgCoin, View.VISIBLE);
                        tvGalriDexCashUse.setText(healthProduct.getPerItemDiscount());
                        // Each status branch ends the same way: the second label is hidden and the
                        // save text goes into the primary label, which turns INVISIBLE when there
                        // is no save text so it keeps its space.
                        if ("Upcoming".equalsIgnoreCase(healthProduct.getSaleStatus())) {
                            setVisibility(tvDiscountPercent2, View.GONE);
                            if (tvDiscountPercent != null) {
                                String confidence = healthProduct.getSaveText();
                                if (!TextUtils.isEmpty(confidence)) {
                                    setVisibility(tvDiscountPercent, View.VISIBLE);
                                    tvDiscountPercent.setText(confidence);
                                } else {
                                    setVisibility(tvDiscountPercent, View.INVISIBLE);
                                }
                            }
                        } else if (("Upcoming".equalsIgnoreCase(healthProduct.getSaleStatus()) || TextUtils.isEmpty(healthProduct.getSaleStatus()))
                                && "y".equalsIgnoreCase(healthProduct.getShowSoldBar()) && !TextUtils.isEmpty(healthProduct.getSoldPercentage())
                                && "y".equalsIgnoreCase(healthProduct.getIsFlashSale())) {
                            setVisibility(tvDiscountPercent2, View.GONE);
                            if (tvDiscountPercent != null) {
                                String confidence = healthProduct.getSaveText();
                                if (!TextUtils.isEmpty(confidence)) {
                                    setVisibility(tvDiscountPercent, View.VISIBLE);
                                    tvDiscountPercent.setText(confidence);
                                } else {
                                    setVisibility(tvDiscountPercent, View.INVISIBLE);
                                }
                            }
                        } else {
                            setVisibility(tvDiscountPercent2, View.GONE);
                            if (tvDiscountPercent != null) {
                                String confidence = healthProduct.getSaveText();
                                if (!TextUtils.isEmpty(confidence)) {
                                    setVisibility(tvDiscountPercent, View.VISIBLE);
                                    tvDiscountPercent.setText(confidence);
                                } else {
                                    setVisibility(tvDiscountPercent, View.INVISIBLE);
                                }
                            }
                        }
                        hasOfferPrice = true;
                    } else {
                        // With no discount, the coin row turns INVISIBLE and both discount labels
                        // are emptied, so no text from a previous product remains.
                        setVisibility(tvGalriDexCashUse, View.INVISIBLE);
                        setVisibility(tvGalriDexCashUseLbl, View.INVISIBLE);
                        setVisibility(imgCoin, View.INVISIBLE);
                        if (tvDiscountPercent != null)
                            tvDiscountPercent.setText("");
                        if (tvDiscountPercent2 != null)
                            tvDiscountPercent2.setText("");
                    }
                } else {
                    // In the redeem flow, the cash-use value shows the actual price, and the row
                    // is kept because hasOfferPrice is set to true.
                    tvGalriDexCashUse.setText(healthProduct.getActualPrice());
                    hasOfferPrice = true;
                }

                // When the primary label was not used, the save text moves to the second label;
                // this covers the redeem flow, discount-free products and layouts without the
                // primary label.
                if (!hasOfferRate) {
                    setVisibility(tvDiscountPercent, View.GONE);
                    if (tvDiscountPercent2 != null) {
                        String confidence = healthProduct.getSaveText();
                        if (!TextUtils.isEmpty(confidence)) {
                            setVisibility(tvDiscountPercent2, View.VISIBLE);
                            tvDiscountPercent2.setText(confidence);
                        } else {
                            setVisibility(tvDiscountPercent2, View.INVISIBLE);
                        }
                    }
                    // Only reachable when hasOfferPrice is false, i.e. a non-redeem product
                    // without a discount; the coin row, already INVISIBLE, becomes GONE.
                    if (!hasOfferPrice) {
                        setVisibility(tvGalriDexCashUse, View.GONE);
                        setVisibility(tvGalriDexCashUseLbl, View.GONE);
                        setVisibility(imgCoin, View.GONE);
                    }
                }

                // The countdown runs only for flash sales whose status is "now" or empty; upcoming
                // sales show the reminder block instead.
                if (("now".equalsIgnoreCase(healthProduct.getSaleStatus()) || TextUtils.isEmpty(healthProduct.getSaleStatus()))
                        && "y".equalsIgnoreCase(healthProduct.getIsFlashSale())) {
                    if (healthProduct.getIsFlashSale().equalsIgnoreCase("Y")) {
                        setVisibility(llFlashTimer, View.VISIBLE);
                        // Elapsed seconds since the server timestamp. A device clock behind the
                        // server counts as no elapsed time. Example: currentTime 1000 and device
                        // 1030 give 30, and currentTime 1000 and device 970 give 0.
                        double serverTime = (System.currentTimeMillis() / 1000) - healthProduct.getCurrentTime();
                        if (serverTime <= 0) {
                            serverTime = 0;
                        }
                        // Seconds left = server-reported time left minus elapsed seconds. For
                        // example, time left 3600 with 30 seconds elapsed gives 3570.
                        double diff = healthProduct.getTimeLeft() - serverTime;
                        if (diff > 0) {
                            // The new Timer is kept on the product and tagged on the view, which
                            // is where the cancel at the top of this method finds it on the next
                            // bind.
                            healthProduct.mTimer = new Timer();
                            view.setTag(R.id.llFlashTimer, healthProduct.mTimer);
                            final Activity context = activity;
                            // Ticks start immediately and repeat every 1000 ms. The task receives
                            // the remaining seconds as a whole number and calls saleComplete when
                            // it finishes.
                            healthProduct.mTimer.schedule(new CardFlashSaleCardStackBuilder.FlashTimerTask(activity, (long) diff, healthProduct.mTimer, mHoursTextView, mMinutesTextView, mSecondsTextView, new CardFlashSaleCardStackBuilder.FlashTimerTask.FlashSaleListener() {
                                @Override
                                public void saleComplete() {
                                    sendSaleCompleteBroadcast(context);
                                }
                            }, null), 0, 1000);
                        } else {
                            // An already expired sale shows zeros and sends the completion
                            // broadcast immediately, during binding.
                            mHoursTextView.setText("00");
                            mMinutesTextView.setText("00");
                            mSecondsTextView.setText("00");
                            sendSaleCompleteBroadcast(activity);
                        }

                        if ("y".equalsIgnoreCase(healthProduct.getShowSoldBar()) && !TextUtils.isEmpty(healthProduct.getSoldPercentage())) {
                            // The percentage is clamped at 0 and then truncated: "87.9" gives
                            // progress 87 and "87% Claimed", and "-3" gives 0.
                            float f = Float.parseFloat(healthProduct.getSoldPercentage());
                            if (f < 0) {
                                f = 0;
                            }
                            int progress = (int) f;
                            progressBarFlashSale.setProgress(progress);
                            tvFlashSaleProgress.setText(String.format(Locale.getDefault(), "%d%% Claimed", progress));
                            setVisibility(progressBarFlashSale, View.VISIBLE);
                            setVisibility(tvFlashSaleProgress, View.VISIBLE);
                        } else {
                            setVisibility(progressBarFlashSale, View.GONE);
                            setVisibility(tvFlashSaleProgress, View.GONE);
                        }
                    } else {
                        setVisibility(llFlashTimer, View.GONE);
                        setVisibility(progressBarFlashSale, View.GONE);
                        setVisibility(tvFlashSaleProgress, View.GONE);
                    }

                } else {
                    setVisibility(llFlashTimer, View.GONE);
                    setVisibility(progressBarFlashSale, View.GONE);
                    setVisibility(tvFlashSaleProgress, View.GONE);
                }

                // The reminder controls need an upcoming status and both reminder views; otherwise
                // they are hidden together with the start-time row.
                if ("Upcoming".equalsIgnoreCase(healthProduct.getSaleStatus()) && imgUpcoming != null && tvUpcoming != null) {
                    imgUpcoming.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The handler goes on only when CommonMethods.isProductSaleFinished
                            // returns true for this product id; otherwise the tap does nothing and
                            // is not logged.
                            if (!CommonMethods.isProductSaleFinished(activity, healthProduct.getProductId())) {
                                return;
                            }
                            if (listener != null) {
                                listener.onGetReminderClicked(healthProduct);
                            }
                            // The tick is refreshed through a Handler on the current thread's
                            // looper, after the listener has been notified.
                            Handler handler = new Handler();
                            handler.postAtTime(new Runnable() {
                                public void run() {
                                    setReminderTick(activity, healthProduct, imgUpcoming, tvUpcoming);
                                }
                            }, 100);

                            CommonMethods.sendStoreClevertapEvent(activity, analyticsPrefix,
                                    screen,
                                    Integer.parseInt(healthProduct.getProductId()),
                                    keyWord, healthProduct.getProductTitle(),
                                    CommonMethods.getProductCategories(healthProduct.getProductCategory()),
                                    healthProduct.getVendorName(),
                                    position,
                                    cardType, itemType, healthProduct.getAnalyticsItemType(), "GetReminder", cardNumber, healthProduct.getAnalyticsItems(), healthProduct
                            );
                        }
                    });
                    // The text does the same as the image: the same check, listener call, tick
                    // refresh and "GetReminder" event.
                    tvUpcoming.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!CommonMethods.isProductSaleFinished(activity, healthProduct.getProductId())) {
                                return;
                            }
                            if (listener != null) {
                                listener.onGetReminderClicked(healthProduct);
                            }
                            Handler handler = new Handler();
                            handler.postAtTime(new Runnable() {
                                public void run() {
                                    setReminderTick(activity, healthProduct, imgUpcoming, tvUpcoming);
                                }
                            }, 100);

                            CommonMethods.sendStoreClevertapEvent(activity, analyticsPrefix,
                                    screen,
                                    Integer.parseInt(healthProduct.getProductId()),
                                    keyWord, healthProduct.getProductTitle(),
                                    CommonMethods.getProductCategories(healthProduct.getProductCategory()),
                                    healthProduct.getVendorName(),
                                    position,
                                    cardType, itemType, healthProduct.getAnalyticsItemType(), "GetReminder", cardNumber, healthProduct.getAnalyticsItems(), healthProduct
                            );
                        }
                    });
                    if (llUpcomingTime != null) {
                        setVisibility(llUpcomingTime, View.VISIBLE);
                        Calendar cal = Calendar.getInstance();
                        // The start time is in epoch seconds and is multiplied by 1000 for Date;
                        // "1700000000" becomes 1700000000000 ms. A non-numeric value throws and is
                        // caught below.
                        cal.setTimeInMillis(Long.parseLong(healthProduct.getFlashSaleStartTime()) * 1000);
                        long mili = Long.parseLong(healthProduct.getFlashSaleStartTime()) * 1000;
                        lblUpcomingTime.setText(UnitDateTime.getDisplayDateTimeUpcomingFlashSale(activity, new Date(mili)));
                    }
                    setVisibility(imgUpcoming, View.VISIBLE);
                    setVisibility(tvUpcoming, View.VISIBLE);
                    // Sets the icon to match the current state as soon as the card is bound,
                    // before any tap.
                    setReminderTick(activity, healthProduct, imgUpcoming, tvUpcoming);
                    if (tvDiscountPercent2 != null) {
                        setVisibility(tvDiscountPercent2, View.GONE);
                    }
                } else {
                    setVisibility(imgUpcoming, View.GONE);
                    setVisibility(tvUpcoming, View.GONE);
                    if (llUpcomingTime != null)
                        setVisibility(llUpcomingTime, View.GONE);
                }

            } catch (Exception e) {
                // Errors are only logged; the views keep whatever state the steps before the
                // failure gave them.
                CommonMethods.printStackTrace(e);
            }

            // UHT products run after the try and override earlier steps: the coin row and discount
            // label are hidden, the main price turns into a regular-weight "MRP" line, and the
            // unit-price HTML is shown.
            if (healthProduct.isUhtProductShow()) {
                setVisibility(tvGalriDexCashUseLbl, View.GONE);
                setVisibility(tvGalriDexCashUse, View.GONE);
                setVisibility(imgCoin, View.GONE);
                tvDiscountPercent.setVisibility(View.GONE);
                // Decoded with the platform default charset, unlike the UTF-8 decode used above;
                // the result has no space, e.g. "MRP $12".
                txtOfferPrice.setText("MRP " + URLDecoder.decode(healthProduct.getCurrencySymbol()) + healthProduct.getActualPrice());
                txtOfferPrice.setTextColor(activity.getColor(R.color.warm_grey));
                txtOfferPrice.setFont(GalriDexTextView.FONT.REGULAR);
                txtNowPrice.setTextColor(activity.getColor(R.color.warm_grey));
                if (tvUhtGst != null) {
                    tvUhtGst.setVisibility(View.VISIBLE);
                    tvUhtGst.setText(URLDecoder.decode(healthProduct.getUhtProductGst()));
                }
                txtNowPrice.setBackground(activity.getDrawable(R.drawable.onboarding_green_outline_rounded_background));
                setVisibility(tvUhtDiscount, View.VISIBLE);
                // The HTML may embed an image with source "uht_icon", which is drawn 12x14 sp; any
                // other image source returns null.
                tvUhtDiscount.setText(Html.fromHtml(healthProduct.getUhtUnitPrice(), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        if (source.equals("uht_icon")) {
                            Drawable d = activity.getResources().getDrawable(R.drawable.uht);
                            d.setBounds(0, 0, CommonMethods.sp2px(activity, 12), CommonMethods.sp2px(activity, 14));
                            return d;
                        }
                        return null;
                    }
                }, null));
                // The second price is hidden but still gets the UHT padding, background and text,
                // so the recycled view holds a consistent UHT state.
                txtNowPrice.setVisibility(View.GONE);
                txtNowPrice.setPadding(
                        CommonMethods.dpToPx(activity, 5),
                        CommonMethods.dpToPx(activity, 2),
                        CommonMethods.dpToPx(activity, 5),
                        CommonMethods.dpToPx(activity, 2));
                txtNowPrice.setText(Html.fromHtml(healthProduct.getUhtUnitPrice(), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        if (source.equals("uht_icon")) {
                            Drawable d = activity.getResources().getDrawable(R.drawable.uht);
                            d.setBounds(0, 0, CommonMethods.sp2px(activity, 12), CommonMethods.sp2px(activity, 14));
                            return d;
                        }
                        return null;
                    }
                }, null));

            } else {
                // Non-UHT binds undo the UHT styling: padding and background are removed and the
                // main price goes back to bold with its normal color.
                setVisibility(tvUhtDiscount, View.GONE);
                txtNowPrice.setPadding(0, 0, 0, 0);
                txtNowPrice.setBackground(null);
                txtOfferPrice.setTextColor(activity.getColor(R.color.blue_usher));
                txtOfferPrice.setFont(GalriDexTextView.FONT.BOLD);
                txtNowPrice.setTextColor(activity.getColor(R.color.warm_grey));
                if (tvUhtGst != null)
                    tvUhtGst.setVisibility(View.GONE);
            }
        }
    }

    public static void setDrawable(Activity activity, ImageView mWishListCheckBox, int icon_wishlist_fill) {
        mWishListCheckBox.setImageDrawable(activity.getDrawable(icon_wishlist_fill));
    }

    /**
     * Null-safe visibility setter used by all the binding code. The order button is the one
     * exception: its visibility is never changed here, and its label is set to the add-to-cart
     * text for VISIBLE and emptied for any other value.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            // The cast assumes the order button is a TextView; if it is not, the exception is
            // logged and the view is left unchanged.
            if (view.getId() == R.id.btnOrder) {
                try {
                    if (visibility == View.VISIBLE) {
                        ((TextView) view).setText(R.string.add_to_cart);
                    } else {
                        ((TextView) view).setText("");
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            } else {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * When CommonMethods.isProductSaleFinished returns true, the reminder icon and the first color
     * are used; otherwise the tick icon, zero rotation and the second color.
     */
    public static void setReminderTick(Context context, HealthProduct healthProduct, ImageView imgUpcoming, TextView tvUpcoming) {
        if (CommonMethods.isProductSaleFinished(context, healthProduct.getProductId())) {
            imgUpcoming.setImageResource(R.drawable.upcoming_reminder);
            tvUpcoming.setTextColor(Color.parseColor("#5274ab"));
        } else {
            imgUpcoming.setImageResource(R.drawable.new_tick);
            imgUpcoming.setRotation(0F);
            tvUpcoming.setTextColor(Color.parseColor("#808080"));
        }
    }

    /**
     * Only HomeBaseTabActivity hosts trigger the reload broadcast; any other activity gets no
     * notice when a sale ends.
     */
    public static void sendSaleCompleteBroadcast(Activity context) {
        if (context instanceof HomeBaseTabActivity) {
            context.sendBroadcast(new Intent("broadcast_reload_generic_bottom_and_top"));
        }
    }

    /**
     * Adds one unit of the product to the cart. Without a network it only shows a toast. Otherwise
     * it logs analytics, shows progress, sends the request and restores the button when the reply
     * comes. The optional listener gets the same success or failure callback afterwards.
     */
    public static void callAddToCart(Activity activity,
                                      HealthProduct healthProduct,
                                      View clicked,
                                      ProgressBar pb_adding_to_cart,
                                      ImageView cart,
                                      NetworkManager.RequestCallback listener,
                                      int cardNumber,
                                      final GenericFoodStoreCardAdapter.GenericFoodStoreListener foodStoreListener) {
        if (CommonMethods.isNetworkAvailable(activity)) {
            CleverTap.addtoCart(healthProduct, "Health store main");
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity,
                    0, "AddToCart",
                    ClevertapFirebaseAnalyticsUtils.getAddToCartHashMap(activity, healthProduct, CommonSharedPreferences.getAppStartFromValue(activity, "app_start_from"), "", cardNumber));
            // The clicked view is changed only when a progress bar exists. If it is the order
            // button, it only loses its label and stays on screen while the progress bar shows.
            if (pb_adding_to_cart != null) {
                setVisibility(clicked, View.INVISIBLE);
                setVisibility(pb_adding_to_cart, View.VISIBLE);
            }
            // The quantity is set on the product itself before serializing, so the product keeps
            // quantity 1 after this call.
            healthProduct.setQuantityOrdered(1);
            String productsJson = CommonMethods.createJsonObject(healthProduct);
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            // The product JSON is URL-encoded with the single-argument encoder and tagged as
            // coming from the grid.
            map.put("productsJson", URLEncoder.encode(productsJson));
            map.put("callingFrom", "grid");
            NetworkManager.getInstance().request(activity.getApplicationContext(), map, REQUEST.STORE_ADD_TO_CART, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    // On success the progress bar always turns INVISIBLE, whatever the response
                    // code.
                    setVisibility(pb_adding_to_cart, View.INVISIBLE);
                    HealthStoreCartResponse healthStoreCartResponse = (HealthStoreCartResponse) response.body();
                    // Code 200 means added. Any other code restores the button and shows the
                    // server's message if there is one.
                    if (healthStoreCartResponse.getCode() == 200) {
                        CommonMethods.createVibration(activity);
                        CommonMethods.shortToast(activity, activity.getString(R.string.added_to_cart));
                        if (healthStoreCartResponse.getData() != null && healthStoreCartResponse.getData().getCart() != null && healthStoreCartResponse.getData().getCart().size() > 0) {
                            // The cart item count is taken from the first cart entry only, and
                            // only when the list is non-empty.
                            CommonMethods.saveStringPreferences(activity, "key_health_cart_item_count", healthStoreCartResponse.getData().getCart().get(0).getCartItemCount());
                        }
                        CommonMethods.setCartCheckoutReminder(activity);
                        setVisibility(cart, View.VISIBLE);
                        if (foodStoreListener != null) {
                            foodStoreListener.productAddedToCart(healthProduct);
                        }
                        // The added-to-cart icon shows for one second; the button is restored only
                        // if the icon is still visible then, so an icon already hidden elsewhere
                        // is left alone.
                        new Handler().postDelayed(() -> {
                            if (cart != null && cart.getVisibility() == View.VISIBLE) {
                                setVisibility(cart, View.INVISIBLE);
                                setVisibility(clicked, View.VISIBLE);
                            }
                        }, 1000);

                    } else {
                        setVisibility(clicked, View.VISIBLE);
                        if (healthStoreCartResponse.getData() != null && !TextUtils.isEmpty(healthStoreCartResponse.getData().getMessage()))
                            CommonMethods.shortToast(activity, healthStoreCartResponse.getData().getMessage());
                    }
                    // The caller's callback runs after the views are updated, for both success
                    // codes and error codes.
                    if (listener != null) {
                        listener.onSuccess(request, response);
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response t) {
                    // A failed request restores the button and shows a retry toast before the
                    // failure is passed on.
                    setVisibility(pb_adding_to_cart, View.INVISIBLE);
                    setVisibility(clicked, View.VISIBLE);
                    Toast.makeText(activity, "Not added to cart. Please try again!", Toast.LENGTH_LONG).show();
                    if (listener != null) {
                        listener.onFailure(request, t);
                    }
                }
            });
        } else {
            CommonMethods.timeToast(activity, activity.getResources().getString(R.string.no_Internet_connection));
        }


    }

    /**
     * Adds or removes a product from a wishlist and reflects the result. On a 200 response the
     * product flag is updated, a wishlist-change broadcast goes to this app, and the icon is
     * redrawn. With showList set, an add opens the list picker. listName is empty on the first
     * call.
     */
    public static void wishlistApicall(final Activity mActivity, boolean showList, final String listName, final String operation, final HealthProduct healthProduct, final ImageView imageView, String screen) {
        CommonMethods.updateWishList(mActivity, healthProduct.getProductId(), listName, operation, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                BaseResponse baseResponse = (BaseResponse) response.body();
                // The product flag changes only on code 200, so failed requests leave the heart as
                // it was.
                if (baseResponse != null && baseResponse.getCode() == 200) {
                    if (healthProduct != null) {
                        healthProduct.setAddedInWishlist("add".equalsIgnoreCase(operation));
                        Intent intent = new Intent("action_store_update_wishlist");
                        // Setting the package limits the broadcast to this app; receivers get the
                        // product id and the new flag.
                        intent.setPackage(mActivity.getPackageName());
                        intent.putExtra("productId", healthProduct.getProductId());
                        intent.putExtra("addedInWishlist", healthProduct.isAddedInWishlist());
                        mActivity.sendBroadcast(intent);
                        updateWishListIcon(mActivity, imageView, healthProduct);
                        // Opens the picker only for adds with showList true. Choosing or creating
                        // a list calls back here with showList false, so the picker opens at most
                        // once per tap. The activity must be an AppCompatActivity.
                        if (showList && "add".equalsIgnoreCase(operation)) {
                            WishlistsBottomSheetFragment.newInstance(new WishlistsBottomSheetFragment.WishListListener() {
                                @Override
                                public void onWishListCreated(String listName) {
                                    wishlistApicall(mActivity, false, listName, "add", healthProduct, imageView, screen);
                                    CommonMethods.listWishlist(mActivity);
                                }

                                @Override
                                public void onWishListRenamed(String listName) {
                                }

                                @Override
                                public void onWishListSelected(String listName) {
                                    wishlistApicall(mActivity, false, listName, "add", healthProduct, imageView, screen);
                                }
                            }, false).show(((AppCompatActivity) mActivity).getSupportFragmentManager(), "wishlist_dialog_fragment");
                        }
                    }
                }
                // A server message is shown whether or not the code was 200.
                if (baseResponse != null && baseResponse.getData() != null) {
                    if (!TextUtils.isEmpty(baseResponse.getData().getMessage())) {
                        CommonMethods.shortToast(mActivity, baseResponse.getData().getMessage());
                    }
                }
            }

            // Failures are ignored: no toast, and the icon is not changed.
            @Override
            public void onFailure(REQUEST request, Response t) {

            }
        });
    }

    /**
     * Redraws the heart from the product's current flag; a null product or view is skipped.
     */
    public static void updateWishListIcon(Activity activity, ImageView imageView, HealthProduct healthProduct) {

        if (healthProduct != null && imageView != null) {
            if (healthProduct.isAddedInWishlist()) {
                setDrawable(activity, imageView, R.drawable.icon_wishlist_fill);
            } else {
                setDrawable(activity, imageView, R.drawable.icon_wishlist_empty);
            }
        }
    }

    /**
     * Called with the product when a reminder tap passes the finished-sale check.
     */
    public interface ReminderClickListener {
        void onGetReminderClicked(HealthProduct healthProduct);
    }
}
