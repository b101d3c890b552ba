/*
 * Shows one store product and lets the user buy it, add it to the cart, or redeem it with wallet
 * cash. Product JSON comes from the launching intent, and full details come from the server.
 * getProductDetails is the hub. Its success callback replaces healthProduct and then calls
 * loadProductDetail, setExpertReviews, the pincode check, the menu updates and the button refresh,
 * so almost every view depends on that one field. Variant taps, a return from the review list and
 * the end of a flash sale all reload through getProductDetails. Buying goes through callAddToCart
 * to the cart screen. Redeem products go through the address dialog and redeemProduct, which ends
 * in a thank-you layout or a payment web view whose result comes back through onActivityResult.
 */
package com.galridex.healthstore;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.CleverTap;
import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.VideoPlayerActivity;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.adapters.ProductReviewAdapter;
import com.galridex.adapters.StoreImageAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CirclePageIndicatorStore;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.customview.FlowLayout;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.goqiicash.GalriDexCashDetailActivityNew;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.ApplyCouponData;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.Cart;
import com.galridex.models.healthstore.CheckPincodeSpecificProductsResponse;
import com.galridex.models.healthstore.CustomerReview;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.healthstore.GenericFoodStoreContentTextItem;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.models.healthstore.HealthStoreCartResponse;
import com.galridex.models.healthstore.ListCouponsResponse;
import com.galridex.models.healthstore.OverflowMenu;
import com.galridex.models.healthstore.PaymentResponse;
import com.galridex.models.healthstore.RatingsParams;
import com.galridex.models.healthstore.StoreCardData;
import com.galridex.models.healthstore.StoreCardResponse;
import com.galridex.models.healthstore.StoreThankYou;
import com.galridex.support.SupportDashboardActivity;
import com.galridex.utils.CardCommon;
import com.galridex.utils.CustomLinearLayoutManager;
import com.galridex.utils.GalriDexAppEvents;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.parallaxtoolbarscrollview.ScrollUtils;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Listens for image-pager page changes to send swipe analytics, and takes toolbar navigation
 * callbacks so the up arrow behaves like back.
 */
public class ProductDetailActivity extends ToolbarActivityNew implements ViewPager.OnPageChangeListener, ToolbarActivityNew.OnToolbarNavigation {
    public ImageView imgTag;
    public ImageView imgLogo;
    public TextView tvTitle;
    public TextView tvFinalPrice;
    public ViewPager viewPager;
    public TextView tvProductActualPrice;
    public TextView tvUseUht;
    public TextView btnOrder;
    public TextView tvGalriDexCash;
    /**
     * Raw list of image URL strings for the pager; the loop in loadProductDetail casts each entry
     * to String. Entries ending in .mp4 are treated as videos, and the size-chart image, when
     * present, is appended as the last entry.
     */
    public ArrayList imageList;
    public FlowLayout llVarientsLayout;
    public TextView txtBranding;
    public TextView tvDescription;
    public View lytDescription;
    public View lytDescriptionHeader;
    public ImageView arrowDescription;
    public LinearLayout tvGalriDexCashLayout;
    public LinearLayout additionalInfo;
    public TextView discountPercent;
    public CirclePageIndicatorStore pagerIndicator;
    public CustomLinearLayoutManager layoutManager;
    /**
     * Recommendation cards shared with sellerRecommendedAdapter. Page 0 clears it and later pages
     * append to it, so the adapter only needs notifyDataSetChanged.
     */
    public ArrayList listSellerRecommended;
    public GenericFoodStoreCardAdapter sellerRecommendedAdapter;
    /**
     * Paging guard for recommendations. fetchRecommendedProducts sets it before a request, and
     * both callbacks clear it, so the scroll listener never starts a second page while one is in
     * flight.
     */
    public boolean isLoadingRecommendations = false;
    public TextView tvAddToCart;
    public ProgressBar progressBar;
    /**
     * Starts as the product parsed from the intent, if one was passed, and is replaced wholesale
     * by the server's product on every successful detail fetch. Click handlers read it, and most
     * of them check it for null because taps can arrive before the first response.
     */
    public HealthProduct healthProduct;
    /**
     * Payload sent as productJson to the detail request and wrapped into the coupon request.
     * Picking a variant overwrites it with a minimal object holding only the new productId.
     */
    public String productJson;
    /**
     * Server flag copied from StoreCardData; while false, setCartVisiblity hides the cart icon
     * whatever the count.
     */
    public boolean showCart = false;
    public TextView tvCartValue;
    public LinearLayout llProdDetails, reviewLayout;
    public SharedPreferences preferences;
    /**
     * Page index sent with the recommendation request. loadProductDetail resets it to 0, and it is
     * incremented only when a page returns at least one card.
     */
    public int suggestedProductPagination = 0;
    public HealthProduct.Variants variants;
    /**
     * Attribute map of the variant product whose productId equals the current product's, for
     * example attribute name to value. renderVarients fills it and uses it to mark which item is
     * selected.
     */
    public HashMap variantProductsSelected;
    /**
     * Accumulated variant choices. renderVarients merges the current product's attributes into it,
     * and refreshProductDetailWithVarient overwrites one attribute per pick, so successive picks
     * build on each other. Entries are only added or overwritten here, never removed.
     */
    public final HashMap variantProductsToProcess = new HashMap();
    /**
     * Result of the last pincode check. Add-to-cart and buy-now require it to be true unless the
     * product's pincode-specific flag is "N".
     */
    public boolean isDeliverable = false;
    public String currencySymbol;
    /**
     * Pincode used for the availability check and in the "not available" messages. It comes from
     * the profile on each detail load, or from the pincode dialog.
     */
    public String mPinCode = "";
    public TextView tvPinCodeStatus;
    public TextView btnRedeem;
    public View lytRedeemPrice;
    public TextView tvGalridexCashPrice;
    public TextView tvBalanceGalridexCash;
    public TextView tvProductActualPriceTitle;
    public TextView tvProductSecondPrice;
    public TextView tvProductSecondPriceTitle;
    public View lytSecondPrice;
    public View lytBuyButtons;
    public TextView tvConfirmMessage;
    public View layConfirmation;
    public TextView tvConfirm;
    public TextView tvOrderHeading;
    public TextView tvDeliveryAddress;
    public TextView tvAmountForConfirmation;
    public TextView btnOk;
    public RatingBar productRatingBar;
    public TextView inclOfTaxes;
    public TextView tvUhtPrice;
    public ProgressBar flashSaleProgress;
    public TextView tvFlashSaleProgress;
    public TextView tvDiscountPercent;
    public TextView lblStockLeft;
    public TextView txtHoursLeft;
    public TextView txtMinsLeft;
    public TextView txtSecondsLeft;
    public ConstraintLayout llFlashDeal;
    /**
     * Drives the flash-sale countdown; loadProductDetail cancels the old one before creating a new
     * one, and onDestroy cancels it.
     */
    public Timer mTimer;
    public TextView coachName;
    public ImageView coachImage;
    public TextView productName, headerText;
    public TextView coachReview;
    public LinearLayout expertReviewLayout;
    public ImageView icWishList;
    public TextView tvWishlistCount;
    public TextView tvRating;

    public TextView tvPersonalizedText;
    public ProductBroadcastReceiver broadcastReceiver;
    public View lytCoupons, dividerCoupons;
    public NestedScrollView mScrollView;
    /**
     * Scroll distance in pixels, set to 300dp in initViews, at which the toolbar background
     * becomes fully opaque.
     */
    public int mParallaxImageHeight;
    /**
     * Called by the pincode bottom sheet. It stores the entered pincode and checks availability
     * for the current product alone; the answer arrives in pinCodeCallback.
     */
    public final PincodeBottomDialogFragment.DialogOnClickListener dialogOnClickListener = new PincodeBottomDialogFragment.DialogOnClickListener() {
        @Override
        public void onClickVerify(String pinCode) {
            mPinCode = pinCode;
            ArrayList list = new ArrayList();
            list.add(healthProduct);
            CommonMethods.checkPinCodeAvailability(ProductDetailActivity.this, list, mPinCode, pinCodeCallback);
        }
    };

    /**
     * Shared by the dialog path and getProductDetails. Failure does nothing, so the previous
     * status text and isDeliverable stay as they were.
     */
    public final NetworkManager.RequestCallback pinCodeCallback = new NetworkManager.RequestCallback() {
        @Override
        public void onSuccess(REQUEST request, Response response) {
            CheckPincodeSpecificProductsResponse resp = (CheckPincodeSpecificProductsResponse) response.body();
            handleCheckPinCodeResponse(resp);
        }

        @Override
        public void onFailure(REQUEST request, Response response) {

        }
    };
    /**
     * Flash-sale timer callback. When the countdown reaches zero, the details are reloaded so the
     * price and stock reflect the sale's end.
     */
    public final CardFlashSaleCardStackBuilder.FlashTimerTask.FlashSaleListener flashSaleListener = new CardFlashSaleCardStackBuilder.FlashTimerTask.FlashSaleListener() {
        @Override
        public void saleComplete() {
            // Waits 3000 ms before reloading, using the same "N" cart-count flag as the first
            // load.
            new Handler().postDelayed(() -> getProductDetails("N"), 3000);
        }
    };
    public Menu menuMain;
    public Toolbar mToolbarView;

    public View icCompare;
    public View icPlay;
    public View icSizeChart;
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * Becomes true once addRatingInfo builds the review section. From then on, tapping the top
     * rating bar scrolls down to the reviews.
     */
    public boolean enableRatingclick = false;
    /**
     * Index of the last image page selected, written by onPageSelected.
     */
    public int lastPosition = 0;
    /**
     * Listener handed to the ticker-card adapter in addTickerCard; all four callbacks are
     * intentionally empty here.
     */
    public final GenericFoodStoreCardAdapter.GenericFoodStoreListener genericFoodStoreListener = new GenericFoodStoreCardAdapter.GenericFoodStoreListener() {
        @Override
        public void removeLiveVideoCard(Card card) {

        }

        @Override
        public void clearCartCard(Card card) {

        }

        @Override
        public void addStringToHistory(GenericFoodStoreContentTextItem text) {

        }

        @Override
        public void refreshHistory() {

        }
    };
    /**
     * Keeps the toolbar cart badge in step when the cart-count key changes in the default shared
     * preferences. It is registered in onCreate and unregistered in onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (key.equals("key_health_cart_item_count")) {
                // Preference type 2 yields a String here, as the cast relies on.
                cartItemsCount = (String) CommonMethods.getPreferences(ProductDetailActivity.this, "key_health_cart_item_count", 2);
                setCartVisiblity();
            }
        }
    };
    public StoreImageAdapter storeImageAdapter;
    public String cartItemsCount;
    /**
     * Touch state for the recommendation list. The X position at ACTION_DOWN and whether a move
     * followed decide if a horizontal-scroll event is sent on ACTION_UP.
     */
    public float downX = 0;
    public boolean moved = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        setToolbar(NAVTYPE.BACK, "");
        // The toolbar starts fully transparent over the image pager; the scroll listener in
        // initViews fades it in.
        setToolbarColor("#00000000");
        setNavigationListener(this);
        initViews();
        initData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_store_update_wishlist");
        broadcastReceiver = new ProductBroadcastReceiver();
        // From API 33 a runtime receiver must declare whether it is exported. Not exported limits
        // it to broadcasts from this app, which matches the setPackage call in wishlistApicall.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Store_ProductDetail", "", "Store"));
        // The cart-count listener is registered only after initData has read the stored count, so
        // it reacts to later changes alone.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);

    }

    /**
     * Binds every view and wires the static click, touch and scroll listeners. Views filled from
     * product data are set later, in loadProductDetail.
     */
    public final void initViews() {
        mToolbarView = findViewById(R.id.toolbar);
        mScrollView = findViewById(R.id.scroll);
        imgTag = findViewById(R.id.imgTag);
        imgLogo = findViewById(R.id.imgLogo);
        tvTitle = findViewById(R.id.tvTitle);
        viewPager = findViewById(R.id.viewpager);
        pagerIndicator = findViewById(R.id.pagerIndicator);
        tvFinalPrice = findViewById(R.id.tvFinalPrice);
        tvProductActualPrice = findViewById(R.id.tvProductActualPrice);
        tvUseUht = findViewById(R.id.tvUseUht);
        tvProductActualPriceTitle = findViewById(R.id.tvProductActualPriceTitle);
        btnOrder = findViewById(R.id.btnOrder);
        tvGalriDexCash = findViewById(R.id.tvGalriDexCash);
        tvGalriDexCashLayout = findViewById(R.id.tvGalriDexCashLayout);
        llVarientsLayout = findViewById(R.id.llVarientsLayout);
        txtBranding = findViewById(R.id.txtBranding);
        tvDescription = findViewById(R.id.txtDescription);
        lytDescription = findViewById(R.id.lytDescription);
        lytDescriptionHeader = findViewById(R.id.lytDescriptionHeader);
        arrowDescription = findViewById(R.id.arrowDescription);
        additionalInfo = findViewById(R.id.additionalInfo);
        discountPercent = findViewById(R.id.discountPercent);
        RecyclerView rvSellerRecommended = findViewById(R.id.rvSellerRecommended);
        tvAddToCart = findViewById(R.id.tvAddToCart);
        progressBar = findViewById(R.id.progressBar);
        lytProductDetails = findViewById(R.id.lytProductDetails);
        lytBuyButtons = findViewById(R.id.lytBuyButtons);
        btnRedeem = findViewById(R.id.btnRedeem);
        lytRedeemPrice = findViewById(R.id.lytRedeemPrice);
        tvGalridexCashPrice = findViewById(R.id.tvGalridexCashPrice);
        tvBalanceGalridexCash = findViewById(R.id.tvBalanceGalridexCash);
        lytPrice = findViewById(R.id.lytPrice);
        llProdDetails = findViewById(R.id.llProdDetails);
        tvConfirmMessage = findViewById(R.id.tvConfirmMessage);
        layConfirmation = findViewById(R.id.layConfirmation);
        tvConfirm = findViewById(R.id.tvConfirm);
        tvOrderHeading = findViewById(R.id.tvOrderHeading);
        tvDeliveryAddress = findViewById(R.id.tvDeliveryAddress);
        btnOk = findViewById(R.id.btnOk);
        tvAmountForConfirmation = findViewById(R.id.tvAmountForConfrmartion);
        tvDiscountPercent = findViewById(R.id.tvDiscountPercent);
        lblStockLeft = findViewById(R.id.lblStockLeft);
        txtHoursLeft = findViewById(R.id.txtHoursLeft);
        txtMinsLeft = findViewById(R.id.txtMinsLeft);
        txtSecondsLeft = findViewById(R.id.txtSecondsLeft);
        coachName = findViewById(R.id.coachName);
        coachImage = findViewById(R.id.coachImage);
        productName = findViewById(R.id.productName);
        coachReview = findViewById(R.id.coachReview);
        expertReviewLayout = findViewById(R.id.expertReviewLayout);
        reviewLayout = findViewById(R.id.reviewLayout);
        headerText = findViewById(R.id.headerText);
        llFlashDeal = findViewById(R.id.llFlashDeal);
        tvPinCodeStatus = findViewById(R.id.tvPinCodeStatus);
        tvProductSecondPrice = findViewById(R.id.tvProductSecondPrice);
        tvProductSecondPriceTitle = findViewById(R.id.tvProductSecondPriceTitle);
        lytSecondPrice = findViewById(R.id.lytSecondPrice);
        productRatingBar = findViewById(R.id.productRatingBar);
        tvUhtPrice = findViewById(R.id.tvUhtPrice);
        inclOfTaxes = findViewById(R.id.inclOfTaxes);
        // For any country code other than "+91", the tax label changes to "+ Taxes"; otherwise it
        // keeps the layout's text.
        String countryCode = ProfileData.getCountryCode(this);
        if (!"+91".equals(countryCode))
            inclOfTaxes.setText("+ Taxes");

        // Returning true consumes every touch, so the user can never change the displayed rating.
        // Only ACTION_UP acts: it scrolls to the reviews when they exist and sends a rating-tap
        // analytics event.
        productRatingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        if (enableRatingclick)
                            mScrollView.smoothScrollTo(0, reviewLayout.getTop() + 600);

                        CommonMethods.sendStoreClevertapEvent(ProductDetailActivity.this, "Store",
                                "Store_ProductDetail", 0, "", healthProduct.getProductTitle(),
                                CommonMethods.getProductCategories(healthProduct.getProductCategory()), healthProduct.getVendorName(), -1, 0, "",
                                "", "Rating", -1, healthProduct.getAnalyticsItems(),null);

                    } catch (Exception e) {
                        // Also absorbs a tap made before the first load, when healthProduct is
                        // still null and the analytics call throws.
                        CommonMethods.printStackTrace(e);
                    }

                }
                return true;
            }
        });

        tvRating = findViewById(R.id.tvRating);
        flashSaleProgress = findViewById(R.id.flashSaleProgress);
        tvFlashSaleProgress = findViewById(R.id.tvFlashSaleProgress);
        icCompare = findViewById(R.id.icCompare);
        tvPersonalizedText = findViewById(R.id.tvPersonalizedText);
        lytCoupons = findViewById(R.id.lytCoupons);
        dividerCoupons = findViewById(R.id.dividerCoupons);
        icPlay = findViewById(R.id.icPlay);
        icSizeChart = findViewById(R.id.icSizeChart);
        icWishList = findViewById(R.id.icWishList);
        tvWishlistCount = findViewById(R.id.tvWishlistCount);
        // Header fade: headerAlpha = min(1, scrollY / mParallaxImageHeight). The title only fades
        // in over the last 10%, where alphaTitle = (headerAlpha - 0.9) * 10. For example, with a
        // height of 900 px and scrollY 855, headerAlpha is 0.95 and the title alpha is 0.5. Below
        // 0.9, the title and background stay transparent.
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int headerColor = getResources().getColor(R.color.white);
            float headerAlpha = Math.min(1, (float) scrollY / mParallaxImageHeight);
            int colorBlack = getResources().getColor(R.color.black);

            final float fadeAt = 0.9f;
            float alphaTitle = 0;
            if (headerAlpha >= fadeAt) {
                alphaTitle = (headerAlpha - fadeAt) * 10.0f;
                setToolbarTitleColor(ScrollUtils.getColorWithAlpha(alphaTitle, colorBlack));
                mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(headerAlpha, headerColor));
            } else {
                setToolbarTitleColor(Color.parseColor("#00000000"));
                mToolbarView.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        // Set after the listener is attached but before any scroll can occur, so the division
        // above uses the real height.
        mParallaxImageHeight = CommonMethods.dpToPx(this, 300);
        pleaseWaitDialog = new PleaseWaitDialog(this, getString(R.string.msg_please_wait));

        rvSellerRecommended.setLayoutManager(layoutManager = new CustomLinearLayoutManager(this));
        // Infinite scroll. When the last visible position reaches the item count, the next page is
        // requested. For example, 3 visible, first at 7 and 10 items in total gives 10 >= 10, so
        // it fetches. firstVisibleItem >= 0 skips the case where no item is laid out, where the
        // manager reports -1.
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoadingRecommendations) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount && firstVisibleItem >= 0) {
                        fetchRecommendedProducts();
                    }

                }

            }
        };
        listSellerRecommended = new ArrayList();

        // The adapter is given the same list instance that fetchRecommendedProducts fills, so no
        // new adapter is needed per page.
        sellerRecommendedAdapter = new GenericFoodStoreCardAdapter(ProductDetailActivity.this, listSellerRecommended, "Store_ProductDetail",//screenName
                null, getSupportFragmentManager(), REQUEST.STORE_FETCH_RECOMMENDATION, "", "Store", false,"");
        rvSellerRecommended.setAdapter(sellerRecommendedAdapter);
        // Sends one analytics event per leftward swipe. DOWN records the start X. MOVE takes the
        // first move's X if no DOWN was seen and downX is still 0. UP after a move with the finger
        // further left than the start, for example from 300 to 120, logs a horizontal scroll.
        // Returning false leaves the actual scrolling to the RecyclerView.
        rvSellerRecommended.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!moved && downX == 0.0) {
                        downX = event.getX();
                    }
                    moved = true;
                    break;
                case MotionEvent.ACTION_UP:
                    if (moved && (downX - event.getX()) > 0) {
                        CommonMethods.sendStoreClevertapEvent(this, "Store",
                                "Store_ProductDetail", 0, "", "Seller Recommended",
                                "", "", -1, 0,
                                "", "", AnalyticsConstants.HorizontalScroll,
                                -1, healthProduct.getAnalyticsItems(),null);
                    }
                    break;
            }
            return false;
        });
        // Add-to-cart gate, in order: stock text is non-empty and not "0"; the product is not
        // pincode-specific or the pincode is deliverable; the parsed stock is positive. A stock of
        // "-2" passes the first check but ends in "Product Unavailable".
        tvAddToCart.setOnClickListener(view -> {
            if (healthProduct != null) {
                if (!TextUtils.isEmpty(healthProduct.getProductStock()) && !"0".equals(healthProduct.getProductStock())) {
                    if ("N".equalsIgnoreCase(healthProduct.getPincodeSpecific()) || isDeliverable) {
                        if (Integer.parseInt(healthProduct.getProductStock()) > 0)
                            callAddToCart(healthProduct, false);
                        else
                            CommonMethods.longToast(ProductDetailActivity.this, "Product Unavailable");
                    } else {
                        // Scrolls back to the top of the page after the message.
                        CommonMethods.shortToast(this, "Delivery to Pincode " + mPinCode + " is currently not available. Try another.");
                        mScrollView.smoothScrollTo(0, 0);
                    }
                } else
                    CommonMethods.shortToast(this, "Product is out of stock.");
            }
        });
        // Buy-now uses the same stock-text and pincode gates but skips the numeric stock check.
        // callAddToCart with isBuyNow true then opens the cart on success.
        btnOrder.setOnClickListener(view -> {
            if (healthProduct != null) {
                if (!TextUtils.isEmpty(healthProduct.getProductStock()) && !"0".equals(healthProduct.getProductStock())) {
                    if ("N".equalsIgnoreCase(healthProduct.getPincodeSpecific()) || isDeliverable) {
                        CleverTap.BuyNow(healthProduct, "product detail");
                        callAddToCart(healthProduct, true);
                    } else {
                        CommonMethods.shortToast(this, "Delivery to Pincode " + mPinCode + " is currently not available. Try another.");
                        mScrollView.smoothScrollTo(0, 0);
                    }
                } else
                    CommonMethods.shortToast(this, "Product is out of stock.");
            }
        });

        // Redeem check on integer price against integer wallet balance. Equal values are allowed:
        // a price of 250 with a balance of 250 opens the address confirmation. A higher price
        // shows the shortfall on the button and in a toast.
        btnRedeem.setOnClickListener(v -> {
            if (healthProduct != null) {
                if (Integer.parseInt(healthProduct.getActualPrice()) > Integer.parseInt(healthProduct.getWalletBalance())) {
                    btnRedeem.setText("Need more " + (Integer.parseInt(healthProduct.getActualPrice()) - Integer.parseInt(healthProduct.getWalletBalance())) + " GalriDex Cash");
                    CommonMethods.shortToast(ProductDetailActivity.this, "Need more " + (Integer.parseInt(healthProduct.getActualPrice()) - Integer.parseInt(healthProduct.getWalletBalance())) + " GalriDex Cash");
                } else {
                    showAddressConfirmationDialog();
                }
            }
        });

        // Opens the pincode bottom sheet; its verify button calls back into dialogOnClickListener.
        tvPinCodeStatus.setOnClickListener(v -> PincodeBottomDialogFragment.newInstance(dialogOnClickListener).show(getSupportFragmentManager(), "pin_code_dialog_fragment"));

        findViewById(R.id.imgCoin).setOnClickListener(v -> moveToGalridexCash());

        // Builds a web search for vendor name plus product title so the user can compare prices.
        // The one-argument URLEncoder.encode uses the platform default charset.
        icCompare.setOnClickListener(v -> {
            if (healthProduct != null) {
                String query = healthProduct.getVendorName() + " " + healthProduct.getProductTitle();

                String url = "https://www.google.com/search?q=" + URLEncoder.encode(query);
                AppNavigation.getAppNavigationScreen(this, true, 65, 0, url,
                        "", false, "");
                CommonMethods.sendStoreClevertapEvent(this, "Store",
                        "Store_ProductDetail", 0, "compare-price", healthProduct.getProductTitle(),
                        CommonMethods.getProductCategories(healthProduct.getProductCategory()), healthProduct.getVendorName(), -1, 0,
                        "", "", "Tap", -1, healthProduct.getAnalyticsItems(),null);
            }
        });

        // Toggles the wishlist: the action is "del" when already added and "add" otherwise.
        // showList is true so the result is broadcast and, on add, the list picker opens.
        icWishList.setOnClickListener(v -> {
            if (healthProduct != null) {
                wishlistApicall(true, "", healthProduct.isAddedInWishlist() ? "del" : "add");
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0,
                        "Store", ClevertapFirebaseAnalyticsUtils.getAddToCartHashMap(this, healthProduct,
                                CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                                AnalyticsConstants.WishListTap, -1));
            }
        });
    }

    /**
     * Receives the "action_store_update_wishlist" broadcast registered in onCreate, which
     * wishlistApicall sends with a productId and the added flag.
     */
    public class ProductBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intentData) {
            Bundle extras = intentData.getExtras();
            if (extras != null) {
                String productId = extras.getString("productId", "0");
                boolean addedInWishlist = extras.getBoolean("addedInWishlist", false);
                ArrayList listSellerRecommended = ProductDetailActivity.this.listSellerRecommended;
            }
        }
    }

    /**
     * Sends the wishlist action for the current product, optionally into a named list. On code
     * 200, it flips the local flag, adjusts the count and redraws the icon. Example: count "4"
     * with add gives "5". A count that fails to parse becomes "1" on add or "0" on delete.
     */
    public final void wishlistApicall(boolean showList, String listName, String action) {
        CommonMethods.updateWishList(getApplicationContext(), healthProduct.getProductId(), listName, action, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                BaseResponse wishlistApiResponse = (BaseResponse) response.body();
                // healthProduct is checked again because the response can arrive after a reload
                // has replaced or cleared it.
                if (wishlistApiResponse != null && wishlistApiResponse.getCode() == 200 && healthProduct != null) {
                    if ("add".equalsIgnoreCase(action)) {
                        healthProduct.setAddedInWishlist(true);
                        try {
                            int addWishlistCount = Integer.parseInt(healthProduct.getAddWishlistCount());
                            healthProduct.setAddWishlistCount(String.valueOf(addWishlistCount + 1));
                        } catch (Exception e) {
                            healthProduct.setAddWishlistCount("1");
                            CommonMethods.printStackTrace(e);
                        }
                    } else {
                        healthProduct.setAddedInWishlist(false);
                        try {
                            int addWishlistCount = Integer.parseInt(healthProduct.getAddWishlistCount());
                            healthProduct.setAddWishlistCount(String.valueOf(addWishlistCount - 1));
                        } catch (Exception e) {
                            healthProduct.setAddWishlistCount("0");
                            CommonMethods.printStackTrace(e);
                        }
                    }
                    updateWishListIcon();
                    // The picker callbacks below call back with showList false, so choosing or
                    // creating a list does not broadcast again or reopen the picker.
                    if (showList) {
                        Intent intent = new Intent("action_store_update_wishlist");
                        intent.setPackage(ProductDetailActivity.this.getPackageName());
                        intent.putExtra("productId", healthProduct.getProductId());
                        intent.putExtra("addedInWishlist", healthProduct.isAddedInWishlist());
                        ProductDetailActivity.this.sendBroadcast(intent);
                        if ("add".equalsIgnoreCase(action)) {
                            // Choosing or creating a named list repeats the "add" call with that
                            // list name. Creating a list also refreshes the wishlist index.
                            WishlistsBottomSheetFragment fragment = WishlistsBottomSheetFragment.newInstance(new WishlistsBottomSheetFragment.WishListListener() {
                                @Override
                                public void onWishListCreated(String name) {
                                    wishlistApicall(false, name, "add");
                                    CommonMethods.listWishlist(getApplicationContext());
                                }

                                @Override
                                public void onWishListSelected(String name) {
                                    wishlistApicall(false, name, "add");
                                }

                                @Override
                                public void onWishListRenamed(String name) {

                                }
                            }, false);
                            fragment.show(ProductDetailActivity.this.getSupportFragmentManager(), "wishlist_dialog_fragment");
                        }
                    }
                }
                // Any server message is toasted, whether or not the call succeeded.
                if (wishlistApiResponse != null && wishlistApiResponse.getData() != null && !TextUtils.isEmpty(wishlistApiResponse.getData().getMessage())) {
                    CommonMethods.shortToast(getApplicationContext(), wishlistApiResponse.getData().getMessage());
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }

    public LinearLayout lytProductDetails;
    public View lytPrice;

    /**
     * Opens the wallet-cash details screen; reached from the coin image in the price area.
     */
    public final void moveToGalridexCash() {
        Intent intent = new Intent(ProductDetailActivity.this, GalriDexCashDetailActivityNew.class);
        startActivity(intent);
    }

    // implement custom backbutton snd title click
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    /**
     * Adds one unit of the product to the cart. Analytics differ by path: buy-now sends the
     * server's button text, or "Buy" when it is empty, while add-to-cart sends an add-to-cart
     * event. The product is sent URL-encoded as productsJson with callingFrom "grid". Offline,
     * only a no-internet toast is shown.
     */
    public final void callAddToCart(HealthProduct healthProduct, boolean isBuyNow) {
        if (CommonMethods.isNetworkAvailable(ProductDetailActivity.this)) {
            if (isBuyNow) {
                if (!TextUtils.isEmpty(healthProduct.getBuyButtonText())) {
                    CommonMethods.sendStoreClevertapEvent(this, "Store", "Store_ProductDetail", 0, "", "",
                            "", "", -1, 0, "",
                            healthProduct.getAnalyticsItemType(), healthProduct.getBuyButtonText(),-1,healthProduct.getAnalyticsItems(),healthProduct);
                } else {
                    CommonMethods.sendStoreClevertapEvent(this, "Store", "Store_ProductDetail", 0, "", "",
                            "", "", -1, 0, "",
                            healthProduct.getAnalyticsItemType(), "Buy",-1,healthProduct.getAnalyticsItems(),healthProduct);
                }
            } else {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0,
                        "AddToCart", ClevertapFirebaseAnalyticsUtils.getAddToCartHashMap(this, healthProduct,
                                CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"),
                                "", -1));
            }
            showPleaseWaitDialog();
            // Sets the ordered quantity on the passed object, which callers pass as the activity's
            // healthProduct, before it is serialized.
            healthProduct.setQuantityOrdered(1);
            String productJson = CommonMethods.createJsonObject(healthProduct);
            Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
            requestQueryMap.put("productsJson", URLEncoder.encode(productJson));
            requestQueryMap.put("callingFrom", "grid");
            NetworkManager.getInstance().request(ProductDetailActivity.this.getApplicationContext(), requestQueryMap, REQUEST.STORE_ADD_TO_CART, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    // The response can arrive after the activity has closed; UI work is skipped
                    // then.
                    if (ProductDetailActivity.this != null && !ProductDetailActivity.this.isDestroyed() && !ProductDetailActivity.this.isFinishing()) {
                        dismissPleaseWaitDialog();
                        HealthStoreCartResponse cartResponse = (HealthStoreCartResponse) response.body();

                        // If response is 200 then get all the cart items on this screen
                        if (cartResponse.getCode() == 200) {
                            CommonMethods.createVibration(ProductDetailActivity.this);
                            if (cartResponse.getData().getCart() != null && cartResponse.getData().getCart().size() > 0) {
                                // The count comes from the first cart entry. If the cart list is
                                // empty, the previous cartItemsCount is kept and saved below.
                                cartItemsCount = cartResponse.getData().getCart().get(0).getCartItemCount();
                                setCartVisiblity();
                            }

                            // Persisting the count lets a later screen or visit start from it; the
                            // checkout reminder is scheduled after every successful add.
                            CommonMethods.saveStringPreferences(ProductDetailActivity.this, "key_health_cart_item_count", cartItemsCount);
                            CommonMethods.setCartCheckoutReminder(ProductDetailActivity.this);
                            CommonMethods.shortToast(ProductDetailActivity.this, ProductDetailActivity.this.getString(R.string.added_to_cart));
                            // Buy-now continues to the cart with the product and mode 1 under
                            // request code 3. When the cart returns RESULT_OK, onActivityResult
                            // finishes this screen too.
                            if (isBuyNow) {
                                Intent cartIntent = new Intent(ProductDetailActivity.this, ShoppingCartActivity.class);
                                cartIntent.putExtra("CHECKOUT_PRODUCT", healthProduct);
                                cartIntent.putExtra("CHECKOUT_MODE2", 1);
                                ProductDetailActivity.this.startActivityForResult(cartIntent, 3);
                            }
                        } else {
                            if (!TextUtils.isEmpty(cartResponse.getData().getMessage()))
                                CommonMethods.shortToast(ProductDetailActivity.this, cartResponse.getData().getMessage());
                        }
                    }

                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    // Failure only closes the wait dialog; no message is shown.
                    ProductDetailActivity.this.dismissPleaseWaitDialog();

                }
            });

        } else {
            CommonMethods.timeToast(ProductDetailActivity.this, getResources().getString(R.string.no_Internet_connection));

        }
    }

    /**
     * Opens the cart from the toolbar icon in mode 2, under the same request code 3 as buy-now, so
     * its result is handled the same way.
     */
    public final void moveToCart() {
        Intent intent = new Intent(this, ShoppingCartActivity.class);
        intent.putExtra("CHECKOUT_MODE2", 2);
        intent.putExtra("callingFrom", "home");
        startActivityForResult(intent, 3);
    }

    /**
     * Accepts two intent forms. "productJsonString" is a full product, parsed into healthProduct
     * so the fields exist before the server answers. Otherwise "productJson" is only a request
     * payload. Both forms send a product-view app event with the productId and load details with
     * "N". getExtras() is expected to be non-null here.
     */
    public final void initData() {
        String productJsonString = getIntent().getExtras().getString("productJsonString");
        if (productJsonString != null) {
            healthProduct = new Gson().fromJson(productJsonString, HealthProduct.class);
            try {
                productJson = productJsonString;
                getProductDetails("N");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("productId", healthProduct.getProductId());
                GalriDexAppEvents.sendAppEvents(getApplicationContext(), "store", "product", jsonObject.toString(), "");
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
                // In the full-product form, a JSON failure closes the screen. In the payload form
                // below, it is only logged and the load still runs.
                finish();
            }

        } else {
            productJson = getIntent().getStringExtra("productJson");
            try {
                JSONObject jsonObject = new JSONObject();
                // Parsed only to pull the productId for the event; optString gives an empty id
                // when it is missing.
                JSONObject jsonObjTemp = new JSONObject(productJson);
                jsonObject.put("productId", jsonObjTemp.optString("productId", ""));
                GalriDexAppEvents.sendAppEvents(getApplicationContext(), "store", "product", jsonObject.toString(), "");
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
            }
            getProductDetails("N");
        }
        // The coupon request runs alongside the detail request, using the same productJson.
        getCouponCodes();
        // The stored count shows on the badge until the server returns its own count.
        cartItemsCount = (String) CommonMethods.getPreferences(this, "key_health_cart_item_count", 2);
        // The OK button belongs to the thank-you layout. It asks other screens to reload wallet
        // cash, then closes with RESULT_OK.
        btnOk.setOnClickListener(view -> {
            Intent intent = new Intent("reload_galridex_cash");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            setResult(RESULT_OK);
            finish();
        });
    }

    /**
     * Does nothing until the toolbar menu exists, which is why onCreateToolbarMenu calls it again.
     * Example: showCart true with count "3" shows the icon labeled 3. A count of "0" or an empty
     * count hides it, and showCart false always hides it.
     */
    public final void setCartVisiblity() {
        if (menuMain != null) {
            if (showCart) {
                if (!cartItemsCount.equalsIgnoreCase("0") && !cartItemsCount.isEmpty()) {
                    menuMain.findItem(R.id.icon_shopping_cart).setVisible(true);
                    tvCartValue.setText(cartItemsCount);
                } else {
                    menuMain.findItem(R.id.icon_shopping_cart).setVisible(false);
                }
            } else menuMain.findItem(R.id.icon_shopping_cart).setVisible(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {

                    Log.e("orderInfo", data.getStringExtra("orderInfo"));

                    try {
                        // The orderInfo extra must hold a "data" object with a "status"; only
                        // "success" leads to the thank-you page. A missing key throws
                        // JSONException, which is caught below.
                        JSONObject jsonObject = new JSONObject(data.getStringExtra("orderInfo")).getJSONObject("data");
                        Log.e("orderInfo", data.getStringExtra("orderInfo"));
                        Gson gson = new Gson();
                        if (jsonObject != null && (jsonObject.getString("status")).equalsIgnoreCase("success")) {

                            try {
                                // Clearing the cache is wrapped on its own so that a failure there
                                // still lets the thank-you page load.
                                CacheUtil.clearCache(new CacheAPI(REQUEST.REFER_AND_EARN, CacheUtil.TYPE.DYNAMIC, ""));
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }

                            // A successful order empties the cart, so the stored count is reset to
                            // "0".
                            CommonMethods.saveStringPreferences(this, "key_health_cart_item_count", "0");
                            StoreThankYou thankYou = gson.fromJson(jsonObject.toString(), StoreThankYou.class);
                            layConfirmation.setVisibility(View.VISIBLE);
                            loadThankYouPage(thankYou);
                        }
                    } catch (JSONException e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
                break;
            case 2:
                // Both the change-address screen and the address menu item use code 2. An OK
                // result reopens the redeem confirmation with the saved address.
                if (resultCode == RESULT_OK) {
                    showAddressConfirmationDialog();
                }
                break;
            case 3:
                // The badge is refreshed on every cart result. RESULT_OK means checkout finished,
                // so it is passed on to this screen's caller and the screen closes.
                cartItemsCount = (String) CommonMethods.getPreferences(ProductDetailActivity.this, "key_health_cart_item_count", 2);
                setCartVisiblity();
                if (resultCode == RESULT_OK) {
                    ProductDetailActivity.this.setResult(RESULT_OK);
                    ProductDetailActivity.this.finish();
                }
                break;
            case 23456:
                // Coming back from the full review list reloads the product, this time with
                // showCartCount "Y".
                getProductDetails("Y");
                break;
        }
    }

    /**
     * Renders healthProduct into the page. It runs after every successful fetch, so sections built
     * from data are cleared and rebuilt, and recommendations and the flash-sale timer restart each
     * time.
     */
    public final void loadProductDetail() {
        mScrollView.setVisibility(View.VISIBLE);
        findViewById(R.id.lytMain).setVisibility(View.VISIBLE);
        imageList = healthProduct.getProductImageUrl();
        if (imageList == null)
            imageList = new ArrayList();
        // The size-chart image is added as the last page; showSizeChartIcon jumps to that last
        // page.
        if (!TextUtils.isEmpty(healthProduct.getProductSizeImage()))
            imageList.add(healthProduct.getProductSizeImage());
        String tagImage = healthProduct.getProductTagImage();
        String vendorImage = healthProduct.getProductVendorImage();
        String title = healthProduct.getProductTitle();
        String description = healthProduct.getProductDescription();
        String branding = healthProduct.getBrandingText();
        String specification = healthProduct.getProductSpecification();
        String benefits = healthProduct.getProductBenefits();
        String directionForUse = healthProduct.getProductDirectionsForUse();
        String ingredients = healthProduct.getProductIngredients();
        String instructions = healthProduct.getProductInstructions();
        String saveTxt = healthProduct.getSaveText();
        String productFlow = healthProduct.getProductFlow();
        String usualPrice = healthProduct.getUsualPrice();
        String promotionalSpecialPrice = healthProduct.getPromotionalSpecialPrice();
        String refundReturnDescription = healthProduct.getRefundReturnDesc();
        String countryOfOrigin = healthProduct.getCountryOrigin();
        String uhtOfferPrice = healthProduct.getUhtOfferPrice();

        // The product title goes on the toolbar, but it stays invisible until the scroll listener
        // fades it in.
        if (!TextUtils.isEmpty(title))
            setToolbar(NAVTYPE.BACK, title);
        setToolbarTitleColor(Color.parseColor("#00000000"));
        mToolbarView.setBackgroundColor(Color.TRANSPARENT);
        View tvVoucherCode2 = findViewById(R.id.tvVoucherCode2);
        // The voucher block is shown only when the product carries a token.
        if (!TextUtils.isEmpty(healthProduct.getUhtToken())) {
            tvVoucherCode2.setVisibility(View.VISIBLE);
            TextView uhtTitle;
            TextView tvVoucherCode;
            ImageView uhtIcon;
            tvVoucherCode = findViewById(R.id.uhtToken);
            uhtTitle = findViewById(R.id.uhtTitle);
            uhtIcon = findViewById(R.id.uhtIcon);
            tvVoucherCode.setText(healthProduct.getUhtToken());
            uhtTitle.setText(healthProduct.getUhtTitle());
            ImagesUtils.getImage(this, healthProduct.getUhtIcon(), uhtIcon);
        } else
            tvVoucherCode2.setVisibility(View.GONE);
        String finalPrice = healthProduct.getFinalPrice();
        String actualPrice = healthProduct.getActualPrice();
        String discountText = healthProduct.getDiscountText();
        currencySymbol = healthProduct.getCurrencySymbol();
        CleverTap.productViewed(healthProduct);
        // The sold bar needs flash sale "y", show-sold-bar "y" and a percentage. A negative value
        // becomes 0, and the fraction is cut off: "72.6" shows "72% Claimed". A value above 100 is
        // written to the text unchanged.
        if ("y".equalsIgnoreCase(healthProduct.getIsFlashSale()) && "y".equalsIgnoreCase(healthProduct.getShowSoldBar()) && !TextUtils.isEmpty(healthProduct.getSoldPercentage())) {
            float soldPerc = Float.parseFloat(healthProduct.getSoldPercentage());
            if (soldPerc < 0)
                soldPerc = 0;
            this.flashSaleProgress.setProgress((int) soldPerc);
            tvFlashSaleProgress.setText(String.format(Locale.getDefault(), "%d%% Claimed", (int) soldPerc));
            flashSaleProgress.setVisibility(View.VISIBLE);
            tvFlashSaleProgress.setVisibility(View.VISIBLE);
        } else {
            flashSaleProgress.setVisibility(View.GONE);
            tvFlashSaleProgress.setVisibility(View.GONE);
        }

        if (tagImage != null && !tagImage.isEmpty()) {
            imgTag.setVisibility(View.VISIBLE);
            // Loads the tag image with a placeholder while it arrives; the target sets the
            // drawable itself once ready.
            Glide.with(this)
                    .load(tagImage)
                    .placeholder(R.drawable.ic_blog_placeholder)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            imgTag.setImageDrawable(resource);
                        }
                    });
        } else {
            imgTag.setVisibility(View.GONE);
        }

        if (vendorImage != null && !vendorImage.isEmpty()) {
            imgLogo.setVisibility(View.VISIBLE);
            try {
                // The vendor logo is requested as a 100x100 dp size variant of its URL.
                Glide.with(this).load(CommonMethods.getImageUrlWithSizeDp(this, vendorImage, 100, 100)).into(imgLogo);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

            // Tapping the logo navigates using the product's logoTap data as JSON.
            imgLogo.setOnClickListener(v -> AppNavigation.getAppNavigationScreen(this, true, 0, 125, 0, "", "", false,
                    new Gson().toJson(healthProduct.getLogoTap())));
        } else {
            imgLogo.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);

        if (!TextUtils.isEmpty(description))
            tvDescription.setText(Html.fromHtml(description));

        if (!TextUtils.isEmpty(branding))
            txtBranding.setText(branding);

        // The cash-back row is hidden in the redeem flow, or when discountText is "0" or empty.
        // Because && binds before ||, "redeem" alone is enough. Otherwise it shows the URL-decoded
        // part of the label before "GalriDex"; for example "50 GalriDex Cash" shows "50 ".
        if ("redeem".equalsIgnoreCase(productFlow) || discountText != null && (discountText.equalsIgnoreCase("0") || discountText.isEmpty()))
            tvGalriDexCashLayout.setVisibility(View.GONE);
        else {
            String discountTextLabel = healthProduct.getDiscountTextLabel();
            String substring = discountTextLabel.substring(0, discountTextLabel.indexOf("GalriDex"));
            tvGalriDexCashLayout.setVisibility(View.VISIBLE);
            tvGalriDexCash.setText(URLDecoder.decode(substring));
        }

        // A new adapter per load replaces the previous pages.
        storeImageAdapter = new StoreImageAdapter(this, imageList, healthProduct);
        viewPager.setAdapter(storeImageAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
        // Collects the pager positions of .mp4 or .MP4 entries so the indicator can mark them.
        // Example: [a.jpg, b.mp4, c.jpg] gives [1].
        ArrayList list = new ArrayList();
        if (imageList != null)
            for (int i = 0; i < imageList.size(); i++) {
                String url = (String) imageList.get(i);
                if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
                    list.add(i);
                }
            }

        pagerIndicator.setPlayButtonPosition(list);
        // One page or none hides the indicator. With more pages, all of them are kept alive
        // offscreen, size - 1 neighbours, so swiping back does not reload them.
        if (imageList == null || imageList.size() <= 1) {
            pagerIndicator.setVisibility(View.GONE);
        } else {
            pagerIndicator.setViewPager(viewPager);
            viewPager.setOffscreenPageLimit(imageList.size() - 1);

        }

        // The "buy" flow shows prices and cart buttons; every other flow value is handled as
        // redeem in the else branch.
        if ("buy".equalsIgnoreCase(productFlow)) {
            if (!TextUtils.isEmpty(healthProduct.getBuyButtonText()))
                btnOrder.setText(healthProduct.getBuyButtonText());
            else btnOrder.setText(R.string.buy_now);
            try {
                // The currency symbol is stored URL-encoded and is decoded as UTF-8 before
                // display.
                tvFinalPrice.setText(String.format("Offer Price: %s%s", URLDecoder.decode(currencySymbol, "UTF-8"), finalPrice));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

            if (!TextUtils.isEmpty(uhtOfferPrice)) {
                tvUhtPrice.setText("or " + uhtOfferPrice);
                tvUhtPrice.setVisibility(View.VISIBLE);
                inclOfTaxes.setVisibility(View.VISIBLE);
            } else {
                tvUhtPrice.setVisibility(View.GONE);
                inclOfTaxes.setVisibility(View.GONE);
            }
            try {
                tvProductActualPriceTitle.setText(String.format("MRP: %s", URLDecoder.decode(currencySymbol, "UTF-8")));
                tvProductActualPriceTitle.setVisibility(View.VISIBLE);
                tvProductActualPrice.setVisibility(View.VISIBLE);
                // The MRP line prefers the promotional special price. Otherwise it shows the
                // actual price when it differs from the final price, and when neither applies it
                // hides the line.
                if (!TextUtils.isEmpty(promotionalSpecialPrice)) {
                    tvProductActualPrice.setText(promotionalSpecialPrice);
                } else if (!finalPrice.equalsIgnoreCase(actualPrice)) {
                    tvProductActualPrice.setText(actualPrice);
                } else {
                    tvProductActualPriceTitle.setVisibility(View.GONE);
                    tvProductActualPrice.setVisibility(View.GONE);
                }

                if (!healthProduct.isUhtProductShow()) {
                    // Outside the UHT mode, the MRP figure is drawn struck through.
                    tvProductActualPrice.setPaintFlags(tvProductActualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvProductActualPriceTitle.setVisibility(View.VISIBLE);
                    tvProductActualPrice.setVisibility(View.VISIBLE);
                } else {
                    // UHT mode replaces the MRP title with the decoded UHT MRP text, hides the
                    // regular price views, and shows the UHT HTML instead.
                    tvProductActualPriceTitle.setText(URLDecoder.decode(healthProduct.getUhtMrpPrice(), "UTF-8"));
                    tvUseUht.setVisibility(View.VISIBLE);
                    tvUhtPrice.setVisibility(View.GONE);
                    tvGalriDexCashLayout.setVisibility(View.GONE);
                    discountPercent.setVisibility(View.GONE);
                    inclOfTaxes.setVisibility(View.GONE);
                    tvFinalPrice.setVisibility(View.GONE);
                    tvProductActualPrice.setVisibility(View.GONE);
                    tvUseUht.setText(Html.fromHtml(URLDecoder.decode(healthProduct.getDiscountUhtText()), new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            // Inside that HTML, an image tagged "uht_icon" becomes the app's
                            // drawable at 16 by 18 sp; any other image source gets null.
                            if (source.equals("uht_icon")) {
                                Drawable d = ProductDetailActivity.this.getResources().getDrawable(R.drawable.uht);
                                d.setBounds(0, 0, CommonMethods.sp2px(ProductDetailActivity.this, 16), CommonMethods.sp2px(ProductDetailActivity.this, 18));
                                return d;
                            }
                            return null;
                        }
                    }, null));

                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

            try {
                // The second price row shows when usualPrice is set and not "0", or when a promo
                // price exists; && groups before ||. With a promo price, it shows "Selling Price"
                // with the actual price. Otherwise it shows "Price" with usualPrice. Either way
                // the figure is struck through.
                if (!TextUtils.isEmpty(usualPrice) && !"0".equals(usualPrice) || !TextUtils.isEmpty(promotionalSpecialPrice)) {
                    if (!TextUtils.isEmpty(promotionalSpecialPrice)) {
                        tvProductSecondPriceTitle.setText(String.format("Selling Price: %s", URLDecoder.decode(currencySymbol, "UTF-8")));
                        tvProductSecondPrice.setText(actualPrice);
                    } else {
                        tvProductSecondPriceTitle.setText(String.format("Price: %s", URLDecoder.decode(currencySymbol, "UTF-8")));
                        tvProductSecondPrice.setText(usualPrice);
                    }
                    tvProductSecondPrice.setPaintFlags(tvProductSecondPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    lytSecondPrice.setVisibility(View.VISIBLE);

                } else {
                    lytSecondPrice.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            // Without save text, the discount view keeps whatever text it already had.
            if (!TextUtils.isEmpty(saveTxt))
                discountPercent.setText(saveTxt);
        } else {
            tvUhtPrice.setVisibility(View.GONE);
            // handle redeem
            lytPrice.setVisibility(View.GONE);
            lytBuyButtons.setVisibility(View.GONE);
            tvFinalPrice.setVisibility(View.GONE);
            discountPercent.setVisibility(View.GONE);
            btnRedeem.setVisibility(View.VISIBLE);
            lytRedeemPrice.setVisibility(View.VISIBLE);
            tvGalridexCashPrice.setText(String.format("%s GalriDex Cash", healthProduct.getActualPrice()));
            tvBalanceGalridexCash.setText(healthProduct.getWalletBalance());
            // Price and balance must be integer text. When the price is higher, the button shows
            // the shortfall and turns grey. Example: price 500 and balance 320 gives "Need more
            // 180 GalriDex Cash". %S upper-cases its argument, which leaves digits unchanged.
            if (Integer.parseInt(healthProduct.getActualPrice()) > Integer.parseInt(healthProduct.getWalletBalance())) {
                btnRedeem.setText(String.format("Need more %S GalriDex Cash", Integer.parseInt(healthProduct.getActualPrice()) - Integer.parseInt(healthProduct.getWalletBalance())));
                btnRedeem.setBackgroundColor(getResources().getColor(R.color.grey));
            }
        }
        // The info sections are rebuilt on every load. Only BENEFITS starts expanded. Values that
        // are empty or only whitespace are skipped.
        additionalInfo.removeAllViews();
        if (!TextUtils.isEmpty(benefits) && !benefits.trim().equals(""))
            addInfo("BENEFITS", benefits, additionalInfo, true);
        if (!TextUtils.isEmpty(refundReturnDescription) && !refundReturnDescription.trim().equals(""))
            addInfo("IS THIS RETURNABLE/REFUNDABLE?", refundReturnDescription, additionalInfo, false);
        if (!TextUtils.isEmpty(countryOfOrigin) && !countryOfOrigin.trim().equals(""))
            addInfo("COUNTRY ORIGIN", countryOfOrigin, additionalInfo, false);
        if (!TextUtils.isEmpty(specification) && !specification.trim().equals(""))
            addInfo("SPECIFICATION", specification, additionalInfo, false);
        if (!TextUtils.isEmpty(directionForUse) && !directionForUse.trim().equals(""))
            addInfo("DIRECTIONS FOR USE", directionForUse, additionalInfo, false);
        if (!TextUtils.isEmpty(ingredients) && !ingredients.trim().equals(""))
            addInfo("INGREDIENTS", ingredients, additionalInfo, false);
        if (!TextUtils.isEmpty(instructions) && !instructions.trim().equals(""))
            addInfo("INSTRUCTIONS", instructions, additionalInfo, false);
        // The review card is added only when there is at least one user review.
        reviewLayout.removeAllViews();
        if (healthProduct.getCustomerReview() != null && healthProduct.getCustomerReview().getUserReview() != null && healthProduct.getCustomerReview().getUserReview().size() > 0)
            addRatingInfo("CUSTOMER REVIEW", healthProduct, reviewLayout);

        // Assigning the listener again on each load replaces the earlier one rather than stacking
        // a second.
        lytDescriptionHeader.setOnClickListener(v -> {
            if (lytDescription.getVisibility() == View.VISIBLE) {
                lytDescription.setVisibility(View.GONE);
                arrowDescription.setRotation(0);
            } else {
                lytDescription.setVisibility(View.VISIBLE);
                arrowDescription.setRotation(180);
            }
        });

        // Variants are drawn from the fresh product, then recommendations restart from page 0.
        renderVarients();
        suggestedProductPagination = 0;
        fetchRecommendedProducts();
        // For a flash sale, the countdown starts from getTimeLeft minus the gap in seconds between
        // the device clock and the server's getCurrentTime. A negative gap, from a device clock
        // behind the server's, counts as no elapsed time.
        // Example: timeLeft 3600 with a 120 s gap starts the countdown at 3480 s.
        if ("y".equalsIgnoreCase(healthProduct.getIsFlashSale())) {
            long currentServerTime = System.currentTimeMillis() / 1000;
            double currentDiff = currentServerTime - healthProduct.getCurrentTime();
            // Reads as (currentDiff > 0) == false: a negative gap, or one of exactly 0, becomes 0.
            if (currentDiff > 0 == false) {
                currentDiff = 0;
            }

            currentDiff = healthProduct.getTimeLeft() - currentDiff;
            if (currentDiff > 0) {
                // Any running countdown is stopped first so a reload never leaves two timers
                // updating the same views. The new task runs immediately and then every 1000 ms.
                // When no time remains, no timer starts, but the deal layout is still shown.
                cancelTimer();
                mTimer = new Timer();
                CardFlashSaleCardStackBuilder.FlashTimerTask tt = new CardFlashSaleCardStackBuilder.FlashTimerTask(ProductDetailActivity.this, (long) currentDiff,
                        mTimer, txtHoursLeft, txtMinsLeft, txtSecondsLeft, flashSaleListener, llFlashDeal);
                mTimer.schedule(tt, 0, 1000);
            }

            llFlashDeal.setVisibility(View.VISIBLE);
            tvDiscountPercent.setText(healthProduct.getSaveText());
            // Shows the raw stock text with a "LEFT" suffix, for example "12 LEFT".
            lblStockLeft.setText(String.format("%s LEFT", healthProduct.getProductStock()));
        } else {
            llFlashDeal.setVisibility(View.GONE);

        }
    }

    /**
     * The catch also covers the case where mTimer is still null because no flash sale has loaded.
     */
    public final void cancelTimer() {
        try {
            mTimer.cancel();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    /**
     * Rebuilds the variant pickers. It first finds the variant product whose trimmed productId
     * equals the current one, stores it as the selection and merges it into the accumulated
     * choices. It then inflates one titled holder per variant type. Only the "image", "dropdown"
     * and "tag" element types add items; any other type leaves just the title.
     */
    public final void renderVarients() {
        llVarientsLayout.removeAllViews();
        variants = healthProduct.getVariants();
        if (variants == null)
            return;
        ArrayList<HashMap<String, String>> variantProducts = variants.getVariantProducts();
        for (int i = 0; i < variantProducts.size(); i++) {
            HashMap<String, String> hashMap = variantProducts.get(i);
            if (hashMap.containsKey("productId") && hashMap.get("productId").trim().equals(healthProduct.getProductId().trim())) {
                variantProductsSelected = hashMap;
                variantProductsToProcess.putAll(hashMap);
            }
        }

        for (HealthProduct.Variants.VariantType variantType : variants.getVariantTypes()) {
            View objVarientTypeHolder = getLayoutInflater().inflate(R.layout.varient_type_holder, null);
            TextView tvVarientTitle = objVarientTypeHolder.findViewById(R.id.tvVarientTitle);
            FlowLayout llVarientTypeHolder = objVarientTypeHolder.findViewById(R.id.llVarientTypeHolder);

            tvVarientTitle.setText(variantType.getVariantLabelDisplay());

            switch (variantType.getElementType()) {
                case "image":
                    // Image items: the selected value gets a green border. The others get a grey
                    // border and a click listener, so tapping the current choice does nothing.
                    for (HealthProduct.Variants.VariantType.VarientItem varientItem : variantType.getItems()) {
                        View objVarientTypeImage = getLayoutInflater().inflate(R.layout.varient_type_image, null);
                        ImageView imgVarient = objVarientTypeImage.findViewById(R.id.imgVarient);
                        TextView tvVarientTypeName = objVarientTypeImage.findViewById(R.id.tvVarientTypeName);
                        ImagesUtils.getImage(this, CommonMethods.getImageUrlWithSizePx(varientItem.getImageUrl(), 60, 70), imgVarient);
                        tvVarientTypeName.setText(varientItem.getLabel());
                        String variantLabelCompare = variantType.getVariantLabelCompare();
                        if (variantProductsSelected.containsKey(variantLabelCompare)) {
                            try {
                                String type = (String) variantProductsSelected.get(variantLabelCompare);
                                if (type != null && type.trim().equals(varientItem.getCompareValue())) {
                                    imgVarient.setBackgroundResource(R.drawable.border_green);
                                    tvVarientTypeName.setTextColor(ContextCompat.getColor(this, R.color.coal));
                                } else {
                                    imgVarient.setBackgroundResource(R.drawable.border_smoke);
                                    tvVarientTypeName.setTextColor(ContextCompat.getColor(this, R.color.warm_grey));
                                    objVarientTypeImage.setOnClickListener(v -> refreshProductDetailWithVarient(variantType.getVariantLabelCompare(), varientItem.getCompareValue()));
                                }
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        }
                        llVarientTypeHolder.addView(objVarientTypeImage);
                    }
                    break;
                // Dropdown: one view per type, showing the label of the selected item. The popup
                // lists every label in the same order as getItems(), so a clicked position maps
                // straight back to its item.
                case "dropdown":
                    View objVarientTypeDropdown = getLayoutInflater().inflate(R.layout.varient_type_dropdown, null);
                    TextView tvVarientTypeNameDropdown = objVarientTypeDropdown.findViewById(R.id.tvVarientTypeName);
                    ListPopupWindow listPopupWindow = new ListPopupWindow(this);
                    List listName = new ArrayList();
                    for (HealthProduct.Variants.VariantType.VarientItem varientItem : variantType.getItems()) {
                        listName.add(varientItem.getLabel());
                        String variantLabelCompare = variantType.getVariantLabelCompare();
                        if (variantProductsSelected.containsKey(variantLabelCompare)) {
                            try {
                                String type = (String) variantProductsSelected.get(variantLabelCompare);
                                if (type != null && type.trim().equals(varientItem.getCompareValue())) {
                                    tvVarientTypeNameDropdown.setText(varientItem.getLabel());
                                }
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        }
                    }
                    SpinnerTypesAdapter spinnerTypesAdapter = new SpinnerTypesAdapter(R.layout.spinner_dropdown_layout_health_cart, listName, getLayoutInflater());
                    listPopupWindow.setAnchorView(objVarientTypeDropdown);
                    listPopupWindow.setAdapter(spinnerTypesAdapter);
                    listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
                        listPopupWindow.dismiss();
                        HealthProduct.Variants.VariantType.VarientItem varientItem = variantType.getItems().get(position);
                        refreshProductDetailWithVarient(variantType.getVariantLabelCompare(), varientItem.getCompareValue());
                    });
                    objVarientTypeDropdown.setOnClickListener(v -> listPopupWindow.show());

                    llVarientTypeHolder.addView(objVarientTypeDropdown);
                    break;
                // Tag items: first checks the product that choosing this value would lead to,
                // using getProdcut. A stock of 0 or below greys the tag out, strikes it through
                // and leaves it unclickable, even if it is the selected value. If no such product
                // exists, the tag falls through to the normal selected or clickable styling.
                case "tag":
                    for (HealthProduct.Variants.VariantType.VarientItem varientItem : variantType.getItems()) {
                        View objVarientTypeTag = getLayoutInflater().inflate(R.layout.varient_type_tag, null);
                        TextView tvVarientTypeName = objVarientTypeTag.findViewById(R.id.tvVarientTypeName);
                        LinearLayout llTag = objVarientTypeTag.findViewById(R.id.llTag);
                        tvVarientTypeName.setText(varientItem.getLabel());
                        String variantLabelCompare = variantType.getVariantLabelCompare();
                        if (variantProductsSelected.containsKey(variantLabelCompare)) {
                            try {
                                String type = (String) variantProductsSelected.get(variantLabelCompare);
                                HashMap prodcut = getProdcut(variantType.getVariantLabelCompare(), varientItem.getCompareValue());
                                if ((prodcut != null) && (Integer.parseInt((String) prodcut.get("productStock")) <= 0)) {
                                    llTag.setBackgroundResource(R.drawable.border_store_tag_grey_light);
                                    tvVarientTypeName.setTextColor(ContextCompat.getColor(this, R.color.warm_grey));
                                    tvVarientTypeName.setPaintFlags(tvVarientTypeName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                } else if (type != null && type.trim().equals(varientItem.getCompareValue())) {
                                    llTag.setBackgroundResource(R.drawable.border_store_tag_green);
                                    tvVarientTypeName.setTextColor(ContextCompat.getColor(this, R.color.white));
                                } else {
                                    llTag.setBackgroundResource(R.drawable.border_smoke);
                                    tvVarientTypeName.setTextColor(ContextCompat.getColor(this, R.color.warm_grey));
                                    objVarientTypeTag.setOnClickListener(v -> refreshProductDetailWithVarient(variantType.getVariantLabelCompare(), varientItem.getCompareValue()));
                                }
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        }
                        llVarientTypeHolder.addView(objVarientTypeTag);
                    }
                    break;
            }

            llVarientsLayout.addView(objVarientTypeHolder);
        }
    }

    /**
     * Returns the variant product that would match if one attribute were changed. It copies the
     * selection, overrides the attribute, and returns the first product whose value for every
     * variant type equals the merged map; if none matches, it returns null. Example: selected
     * {color: red, size: M} with size set to L looks for red in L. The selection map itself is not
     * changed.
     */
    public final HashMap getProdcut(String condition, String prop) {
        HashMap merge = new HashMap(variantProductsSelected);
        merge.put(condition, prop);
        for (HashMap<String, String> variantProducts : variants.getVariantProducts()) {
            boolean didFind = true;
            for (HealthProduct.Variants.VariantType variantType : variants.getVariantTypes()) {
                if (!variantProducts.containsKey(variantType.getVariantLabelCompare()) || !merge.containsKey(variantType.getVariantLabelCompare()) ||
                        !variantProducts.get(variantType.getVariantLabelCompare()).equals(merge.get(variantType.getVariantLabelCompare()))) {
                    didFind = false;
                    break;
                }
            }
            if (didFind) {
                return variantProducts;
            }
        }

        return null;
    }

    /**
     * Same matching as getProdcut, but it writes into variantProductsToProcess, so picks persist
     * across calls. On the first match, it replaces productJson with just that product's id and
     * reloads the details and coupons. With no match, nothing reloads, but the pick stays
     * recorded.
     */
    public final void refreshProductDetailWithVarient(String condition, String prop) {
        variantProductsToProcess.put(condition, prop);
        for (HashMap<String, String> variantProducts : variants.getVariantProducts()) {
            boolean didFind = true;
            for (HealthProduct.Variants.VariantType variantType : variants.getVariantTypes()) {
                if (!variantProducts.containsKey(variantType.getVariantLabelCompare()) || !variantProductsToProcess.containsKey(variantType.getVariantLabelCompare()) ||
                        !variantProducts.get(variantType.getVariantLabelCompare()).equals(variantProductsToProcess.get(variantType.getVariantLabelCompare()))) {
                    didFind = false;
                    break;
                }
            }
            if (didFind) {
                JSONObject objJson = new JSONObject();
                try {
                    objJson.put("productId", variantProducts.get("productId"));
                    productJson = objJson.toString();
                    getProductDetails("N");
                    getCouponCodes();
                } catch (JSONException e) {
                    CommonMethods.printStackTrace(e);
                }
                return;
            }
        }
    }

    /**
     * Loads one page of recommendations for the current product. Offline, it does nothing and the
     * loading flag is not set. The loading footer is added only when cards are already showing,
     * that is from the second page onward.
     */
    public final void fetchRecommendedProducts() {
        if (CommonMethods.isNetworkAvailable(this)) {
            if (listSellerRecommended != null && listSellerRecommended.size() > 0)
                sellerRecommendedAdapter.addLoadingFooter();
            isLoadingRecommendations = true;
            Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
            requestQueryMap.put("productId", healthProduct.getProductId());
            requestQueryMap.put("pagination", suggestedProductPagination);
            NetworkManager.getInstance().request(getApplicationContext(), requestQueryMap, REQUEST.STORE_FETCH_RECOMMENDATION, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    if (!isDestroyed() && !isFinishing()) {
                        sellerRecommendedAdapter.removeLoadingFooter();
                        FetchHealthStoreComponentsResponse recipeResponse = (FetchHealthStoreComponentsResponse) response.body();
                        if (recipeResponse != null && recipeResponse.getCode() == 200) {
                            if (recipeResponse.getData() != null && recipeResponse.getData().getCards() != null && recipeResponse.getData().getCards().size() > 0) {
                                // Clearing on page 0 makes a reload replace the old cards instead
                                // of appending to them.
                                if (suggestedProductPagination == 0) {
                                    listSellerRecommended.clear();
                                }
                                listSellerRecommended.addAll(recipeResponse.getData().getCards());
                                sellerRecommendedAdapter.setAnalyticsScreen(recipeResponse.getData().getAnalyticsScreen(),recipeResponse.getData().getAnalyticsPrefix());
                                sellerRecommendedAdapter.notifyDataSetChanged();
                                // An empty page leaves the page index unchanged and clears the
                                // flag, so a later scroll asks for the same page again.
                                suggestedProductPagination++;
                                findViewById(R.id.lytSellerRecommended).setVisibility(View.VISIBLE);
                            }
                        }
                        isLoadingRecommendations = false;
                    }

                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    // Runs without a lifecycle check; it only removes the footer and frees the
                    // paging guard.
                    sellerRecommendedAdapter.removeLoadingFooter();
                    isLoadingRecommendations = false;

                }
            });
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        sendCleverTapScrollEvent(position);
        this.lastPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Builds the customer-review card. Its stars and "X out of 5" label come from
     * getTotalRatingPercentage. It starts expanded with the arrow turned 180 degrees, and its
     * header toggles the list with analytics. "View all" shows only when the tap's navigation type
     * is "3". The whole build is inside try, so a failure adds nothing to parent.
     */
    public final void addRatingInfo(String title, HealthProduct healthProduct1, ViewGroup parent) {
        try {
            enableRatingclick = true;
            View infoLayout = getLayoutInflater().inflate(R.layout.customer_review_layout, null);
            CustomerReview customerReview = healthProduct1.getCustomerReview();
            ProductReviewAdapter favRecycler = new ProductReviewAdapter(ProductDetailActivity.this, customerReview.getUserReview(), healthProduct1.getAnalyticsItems(),"Store","Store_ProductDetail");
            RecyclerView rating_recycle = infoLayout.findViewById(R.id.rating_recycle);
            RatingBar ratingBar = infoLayout.findViewById(R.id.productRatingBar_item);
            ratingBar.setRating(customerReview.getTotalRatingPercentage());
            TextView lblInfoHeader = infoLayout.findViewById(R.id.rating_per);
            ImageView arrow = infoLayout.findViewById(R.id.arrow);
            arrow.setRotation(180);
            lblInfoHeader.setText(customerReview.getTotalRatingPercentage() + " out of 5");
            View lytHeader = infoLayout.findViewById(R.id.lytInfoHeader);
            LinearLayout txtInfo = infoLayout.findViewById(R.id.exp_laout);
            lytHeader.setOnClickListener(v -> {
                if (txtInfo.getVisibility() == View.VISIBLE) {
                    txtInfo.setVisibility(View.GONE);
                    arrow.setRotation(0);
                    CommonMethods.sendStoreClevertapEvent(this, "Store",
                            "Store_ProductDetail", 0, "Product Detail", title,
                            "", "", -1,
                            0, "", "",
                            "HideDetails", -1, healthProduct1.getAnalyticsItems(),null);
                } else {
                    txtInfo.setVisibility(View.VISIBLE);
                    arrow.setRotation(180);

                    // Waits 200 ms so the expanded list has been laid out before scrolling to it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.smoothScrollTo(0, reviewLayout.getTop() + 600);
                        }
                    }, 200);
                    CommonMethods.sendStoreClevertapEvent(this, "Store",
                            "Store_ProductDetail", 0, "Product Detail", title,
                            "", "", -1,
                            0, "", "",
                            "ShowDetails", -1, healthProduct1.getAnalyticsItems(),null);
                }
            });
            TextView total_rating = infoLayout.findViewById(R.id.total_rating);
            total_rating.setText(customerReview.getTotalRatingCount() + " total rated");

            TextView view_all_btn = infoLayout.findViewById(R.id.view_all_btn);
            if (customerReview.getOnTap() != null && customerReview.getOnTap().getNavigationType() != null &&
                    customerReview.getOnTap().getNavigationType().equalsIgnoreCase("3"))
                view_all_btn.setVisibility(View.VISIBLE);
            else view_all_btn.setVisibility(View.GONE);

            view_all_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full review list with request code 23456, which onActivityResult
                    // answers by reloading the product. The two ids are parsed as integers from
                    // the tap data.
                    AppNavigation.getAppNavigationScreen(ProductDetailActivity.this, true, 23456, Integer.parseInt(customerReview.getOnTap().getFSN()), Integer.parseInt(customerReview.getOnTap().getFSSN()), "", new Gson().toJson(customerReview.getOnTap().getFAI()),
                            false, new Gson().toJson(customerReview.getOnTap().getFAI()));
                    CommonMethods.sendStoreClevertapEvent(ProductDetailActivity.this, "Store",
                            "Store_ProductDetail", 0, "", title,
                            "", "", -1,
                            0, "", "", AnalyticsConstants.ViewAll,
                            -1, healthProduct1.getAnalyticsItems(),null);
                }
            });
            rating_recycle.setLayoutManager(new LinearLayoutManager(this));
            rating_recycle.setAdapter(favRecycler);
            parent.addView(infoLayout);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Adds one collapsible section with an HTML body. expand opens it at first, and each toggle
     * flips the arrow and sends a Show or Hide analytics event.
     */
    public final void addInfo(String title, String info, ViewGroup parent, boolean expand) {
        View infoLayout = getLayoutInflater().inflate(R.layout.product_detail_additional_info, null);
        ImageView arrow = infoLayout.findViewById(R.id.arrow);
        TextView lblInfoHeader = infoLayout.findViewById(R.id.tvInfoHeader);
        TextView txtInfo = infoLayout.findViewById(R.id.txtInfo);
        View lytHeader = infoLayout.findViewById(R.id.lytInfoHeader);
        lblInfoHeader.setText(title);
        txtInfo.setText(Html.fromHtml(info));
        if (expand) {
            txtInfo.setVisibility(View.VISIBLE);
            arrow.setRotation(180);
        }

        lytHeader.setOnClickListener(v -> {
            if (txtInfo.getVisibility() == View.VISIBLE) {
                txtInfo.setVisibility(View.GONE);
                arrow.setRotation(0);
                CommonMethods.sendStoreClevertapEvent(ProductDetailActivity.this, "Store",
                        "Store_ProductDetail", 0, "Product Detail", title,
                        "", "", -1,
                        0, "", "",
                        "HideDetails", -1, healthProduct.getAnalyticsItems(),null);
            } else {
                txtInfo.setVisibility(View.VISIBLE);
                arrow.setRotation(180);
                CommonMethods.sendStoreClevertapEvent(ProductDetailActivity.this, "Store",
                        "Store_ProductDetail", 0, "Product Detail", title,
                        "", "", -1,
                        0, "", "",
                        "ShowDetails", -1, healthProduct.getAnalyticsItems(),null);
            }
        });
        parent.addView(infoLayout);
    }

    /**
     * Requests product details. showCartCount is "N" for normal loads and "Y" after returning from
     * reviews. If productJson carries onTap data with a FAI object, that object is sent instead of
     * productJson. The progress bar hides on success or failure; offline, only a toast is shown.
     */
    public final void getProductDetails(final String showCartCount) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            if (CommonMethods.isNetworkAvailable(ProductDetailActivity.this)) {
                Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
                String updatedProductJson = "";
                Gson gson = new Gson();
                try {
                    // productJson may be only a productId object after a variant pick; parsing
                    // then yields no onTap, and productJson is sent as is.
                    HealthProduct thisProduct = gson.fromJson(productJson, HealthProduct.class);
                    if (thisProduct != null && thisProduct.onTap != null
                            && thisProduct.onTap.getFAI() != null) {
                        updatedProductJson = gson.toJson(thisProduct.getOnTap().getFAI());
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                requestQueryMap.put("productJson", TextUtils.isEmpty(updatedProductJson) ? productJson : updatedProductJson);
                requestQueryMap.put("showCartCount", showCartCount);
                NetworkManager.getInstance().request(ProductDetailActivity.this.getApplicationContext(), requestQueryMap, REQUEST.STORE_CARD, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        if (!ProductDetailActivity.this.isDestroyed() && !ProductDetailActivity.this.isFinishing()) {
                            StoreCardResponse orderProductsResp = (StoreCardResponse) response.body();
                            if (orderProductsResp != null && orderProductsResp.getCode() == 200) {
                                StoreCardData storeCardData = orderProductsResp.getData();
                                // healthProduct must be replaced before the render calls below,
                                // since they all read it.
                                healthProduct = storeCardData.getProduct();
                                HashMap clevertapProperties = ClevertapFirebaseAnalyticsUtils.getStoreProductViewedHashMap(ProductDetailActivity.this, healthProduct, CommonSharedPreferences.getAppStartFromValue(ProductDetailActivity.this, "app_start_from"));
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(ProductDetailActivity.this, 2,
                                        "StoreProductViewed", clevertapProperties);
                                loadProductDetail();
                                setExpertReviews();
                                // Ticker cards are added to the layout only once per activity,
                                // because repeating this on every reload would stack duplicate
                                // lists.
                                if (!tickerAdded && storeCardData.getCards() != null && storeCardData.getCards().size() > 0) {
                                    addTickerCard(storeCardData.getPosition(), storeCardData.getCards());
                                }
                                showCart = storeCardData.getShowCart();
                                if ("Y".equalsIgnoreCase(healthProduct.getShowCompare()))
                                    icCompare.setVisibility(View.VISIBLE);
                                else
                                    icCompare.setVisibility(View.GONE);
                                setCartVisiblity();
                                ArrayList list = new ArrayList();
                                list.add(healthProduct);
                                // The pincode is taken from the profile default, or else the
                                // postal code, on every load. With none, a prompt to enter one is
                                // shown; otherwise the check runs and answers in pinCodeCallback.
                                String defaultPincode = ProfileData.getDefaultPinCode(ProductDetailActivity.this);
                                if (TextUtils.isEmpty(defaultPincode)) {
                                    defaultPincode = ProfileData.getPostalCode(ProductDetailActivity.this);
                                }
                                mPinCode = defaultPincode;
                                if (TextUtils.isEmpty(mPinCode)) {
                                    tvPinCodeStatus.setText(Html.fromHtml(" Pincode unavailable, <font color='#e82429'><u>ENTER</u></font> pincode"));
                                    tvPinCodeStatus.setVisibility(View.VISIBLE);
                                } else {
                                    CommonMethods.checkPinCodeAvailability(ProductDetailActivity.this, list, mPinCode, pinCodeCallback);
                                }
                                OverflowMenu overflowMenu = storeCardData.getOverflowMenu();

                                // The overflow menu counts as shown if cash, orders or address is
                                // "Y". Support and accounts are then set item by item. When it is
                                // not shown, only orders and cash are hidden, and the other items
                                // keep their menu-resource visibility.
                                boolean showMenu = overflowMenu != null && ("Y".equalsIgnoreCase(overflowMenu.getCash()) || "Y".equalsIgnoreCase(overflowMenu.getMyorders())
                                        || "Y".equalsIgnoreCase(overflowMenu.getShowAddress()));


                                if (menuMain != null) {
                                    if (showMenu) {
                                        menuMain.findItem(R.id.actionPastOrders).setVisible("Y".equalsIgnoreCase(overflowMenu.getMyorders()));
                                        menuMain.findItem(R.id.actionGalridexCash).setVisible("Y".equalsIgnoreCase(overflowMenu.getCash()));
                                        menuMain.findItem(R.id.actionGalridexAddress).setVisible("Y".equalsIgnoreCase(overflowMenu.getShowAddress()));
                                        menuMain.findItem(R.id.actionGalridexSupport).setVisible("Y".equalsIgnoreCase(overflowMenu.getShowSupport()));

                                        // The accounts item may not be present in the inflated
                                        // menu, hence the null check.
                                        if (menuMain.findItem(R.id.actionAccounts) != null)
                                            menuMain.findItem(R.id.actionAccounts).setVisible("Y".equalsIgnoreCase(overflowMenu.getShowLinkPaytm()));
                                    } else {
                                        menuMain.findItem(R.id.actionPastOrders).setVisible(false);
                                        menuMain.findItem(R.id.actionGalridexCash).setVisible(false);
                                    }
                                }


                                if (menuMain != null) {
                                    if (menuMain.findItem(R.id.icon_galridex_cash_coin) != null)
                                        menuMain.findItem(R.id.icon_galridex_cash_coin).setVisible(true);
                                }

                                setProductRating(healthProduct.getRatingsParams());

                                // A non-empty cart count from the server overrides the stored one
                                // and is saved back.
                                if (!TextUtils.isEmpty(storeCardData.getCartCount())) {
                                    cartItemsCount = storeCardData.getCartCount();
                                    setCartVisiblity();
                                    CommonMethods.saveStringPreferences(ProductDetailActivity.this, "key_health_cart_item_count", cartItemsCount);
                                }
                            } else {
                                if (orderProductsResp != null && !TextUtils.isEmpty(orderProductsResp.getData().getMessage())) {
                                    CommonMethods.shortToast(ProductDetailActivity.this, orderProductsResp.getData().getMessage());
                                }
                            }
                            // This block also runs after a non-200 response, using whatever
                            // healthProduct was already loaded.
                            if (!TextUtils.isEmpty(healthProduct.getPersonalizedSaleText())) {
                                tvPersonalizedText.setVisibility(View.VISIBLE);
                                tvPersonalizedText.setText(healthProduct.getPersonalizedSaleText());
                            } else {
                                tvPersonalizedText.setVisibility(View.GONE);
                            }
                            updateWishListIcon();
                            progressBar.setVisibility(View.GONE);
                            updateButtons(healthProduct.getProductStock());
                            setPlayVideoButton(healthProduct);
                            showSizeChartIcon(healthProduct);
                        }

                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        progressBar.setVisibility(View.GONE);

                    }
                });

            } else {
                CommonMethods.timeToast(ProductDetailActivity.this, getResources().getString(R.string.no_Internet_connection));

            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * The size-chart icon needs the flag "Y" and a size image, the same image loadProductDetail
     * appends to the pager.
     */
    public final void showSizeChartIcon(HealthProduct healthProduct) {
        if ("Y".equalsIgnoreCase(healthProduct.getShowSizeChart()) && !TextUtils.isEmpty(healthProduct.getProductSizeImage())) {
            icSizeChart.setVisibility(View.VISIBLE);
            // the size chart image is the last page of the image pager
            icSizeChart.setOnClickListener(v -> viewPager.setCurrentItem(storeImageAdapter.getCount() - 1));
        } else {
            icSizeChart.setVisibility(View.GONE);
        }
    }

    /**
     * The play icon needs the flag "Y" and at least one URL ending in .mp4, in any case. When
     * several match, the last one is played.
     */
    public final void setPlayVideoButton(HealthProduct healthProduct) {
        if (healthProduct.getProductImageUrl() != null && healthProduct.getProductImageUrl().size() > 0 && "Y".equalsIgnoreCase(healthProduct.getShowVideoIcon())) {
            String videoUrl = "";
            for (String url : healthProduct.getProductImageUrl()) {
                if (url.toLowerCase().endsWith(".mp4"))
                    videoUrl = url;
            }
            if (!TextUtils.isEmpty(videoUrl)) {
                icPlay.setVisibility(View.VISIBLE);
                String finalVideoUrl = videoUrl;
                icPlay.setOnClickListener(v -> {
                    Intent intent = new Intent(ProductDetailActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("url", finalVideoUrl);
                    ProductDetailActivity.this.startActivity(intent);
                });
            } else {
                icPlay.setVisibility(View.GONE);
            }
        } else {
            icPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Empty stock or "0" gives a grey button. Any other text, including "-1", gets the active
     * colors.
     */
    public final void updateButtons(String stock) {
        if (TextUtils.isEmpty(stock) || "0".equals(stock)) {
            setTextColor(btnOrder, R.color.coal, R.color.LightGrey);
        } else {
            setTextColor(btnOrder, R.color.white, R.color.parrot);
        }
    }

    /**
     * Takes color resource ids and resolves them with Context.getColor.
     */
    public final void setTextColor(TextView tv, int textcolor, int background) {
        tv.setTextColor(getColor(textcolor));
        tv.setBackgroundColor(getColor(background));
    }

    /**
     * The count badge is hidden for an empty count or "0"; the icon is filled or empty to match
     * the added flag.
     */
    public final void updateWishListIcon() {
        if (healthProduct != null && icWishList != null) {
            if (!TextUtils.isEmpty(healthProduct.getAddWishlistCount()) && !"0".equals(healthProduct.getAddWishlistCount())) {
                tvWishlistCount.setText(healthProduct.getAddWishlistCount());
                tvWishlistCount.setVisibility(View.VISIBLE);
            } else
                tvWishlistCount.setVisibility(View.GONE);
            if (healthProduct.isAddedInWishlist()) {
                CardOfTwoProductsViewBuilder.setDrawable(ProductDetailActivity.this, icWishList, R.drawable.icon_wishlist_fill);
            } else {
                CardOfTwoProductsViewBuilder.setDrawable(ProductDetailActivity.this, icWishList, R.drawable.icon_wishlist_empty);
            }
        }
    }

    /**
     * The average rating text is parsed as a float for the stars and shown as is beside them;
     * without a rating, both views are hidden.
     */
    public final void setProductRating(RatingsParams ratingsParams) {
        if (ratingsParams != null && !TextUtils.isEmpty(ratingsParams.getAvgRating())) {
            productRatingBar.setRating(Float.parseFloat(ratingsParams.getAvgRating()));
            tvRating.setText(ratingsParams.getAvgRating());
            productRatingBar.setVisibility(View.VISIBLE);
            tvRating.setVisibility(View.VISIBLE);
        } else {
            productRatingBar.setVisibility(View.GONE);
            tvRating.setVisibility(View.GONE);
        }
    }

    /**
     * Set by addTickerCard so the ticker list is added only once.
     */
    public boolean tickerAdded = false;

    /**
     * Builds a list of server ticker cards. It is inflated against lytProductDetails for layout
     * params without attaching, then inserted at index 0 for position "top" or appended otherwise.
     */
    public final void addTickerCard(String position, ArrayList cards) {
        RecyclerView rvRecyclerView = (RecyclerView) getLayoutInflater().inflate(R.layout.lyt_recyclervirw, lytProductDetails, false);
        rvRecyclerView.removeAllViews();
        GenericFoodStoreCardAdapter adapter = new GenericFoodStoreCardAdapter(ProductDetailActivity.this, cards, "Store_Product_Detail",
                genericFoodStoreListener, getSupportFragmentManager(), REQUEST.HEALTH_STORE_HOME_COMPONENTS, "opensans_regular", "Store", false,"");
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(ProductDetailActivity.this));
        rvRecyclerView.setAdapter(adapter);
        if ("top".equalsIgnoreCase(position)) {
            lytProductDetails.addView(rvRecyclerView, 0);
        } else {
            lytProductDetails.addView(rvRecyclerView);
        }
        tickerAdded = true;
    }

    /**
     * Shows the shared wait dialog only if it is not already showing, so repeated calls do not
     * stack dialogs.
     */
    public final void showPleaseWaitDialog() {
        Dialog showDialog = pleaseWaitDialog;
        if (showDialog != null && !showDialog.isShowing()) {
            pleaseWaitDialog.show();
        }
    }


    /**
     * Dismisses only while showing and not finishing, since a dismiss on a closing window can
     * throw.
     */
    public final void dismissPleaseWaitDialog() {
        Dialog dismissDialog = pleaseWaitDialog;
        if (dismissDialog != null && !isFinishing() && dismissDialog.isShowing()) {
            dismissDialog.dismiss();
        }
    }


    /**
     * Places a wallet-cash redeem order for one unit. Every profile and stored address field must
     * be non-empty, and the address must be at least 20 characters, so a 19-character address is
     * refused; the landmark is optional. It returns true once the request is sent, which closes
     * the confirmation dialog, and false after the "Provide valid address." toast.
     */
    public final boolean redeemProduct() {
        String userEmail = ProfileData.getUserEmail(this);
        String mobile = (String) CommonMethods.getPreferences(this, "mobile", 2);
        String firstName = ProfileData.getFirstName(this);
        String lastName = ProfileData.getLastName(this);
        String city = (String) CommonMethods.getPreferences(this, "store_city", 2);
        String address = (String) CommonMethods.getPreferences(this, "key_galridex_health_store_address", 2);
        String postalCode = ProfileData.getDefaultPinCode(this);
        String state = (String) CommonMethods.getPreferences(this, "store_state", 2);
        String landmark = (String) CommonMethods.getPreferences(this, "key_galridex_health_store_landmark", 2);


        JSONArray productsList = new JSONArray();
        JSONObject productObject = new JSONObject();

        if (!TextUtils.isEmpty(userEmail) &&
                !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(city) &&
                !TextUtils.isEmpty(address) && address.length() >= 20 && !TextUtils.isEmpty(postalCode) && !TextUtils.isEmpty(state)) {
            showPleaseWaitDialog();

            try {
                productObject.put("productId", healthProduct.getProductId());
                productObject.put("quantity", 1);
                productsList.put(productObject);
                Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
                requestQueryMap.put("name", firstName + " " + lastName);
                requestQueryMap.put("productsJson", productsList.toString());
                // The cash discount sent is the product's full actual price, so wallet cash covers
                // the whole order.
                requestQueryMap.put("cashDiscount", healthProduct.getActualPrice());
                requestQueryMap.put("userEmail", userEmail);
                requestQueryMap.put("userPhoneNumber", mobile);
                requestQueryMap.put("address", address);
                requestQueryMap.put("landmark", landmark);
                requestQueryMap.put("city", city);
                requestQueryMap.put("state", state);
                requestQueryMap.put("pinCode", postalCode);

                NetworkManager.getInstance().request(ProductDetailActivity.this.getApplicationContext(), requestQueryMap, REQUEST.REDEEM_PRODUCT, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        if (!ProductDetailActivity.this.isDestroyed() && !ProductDetailActivity.this.isFinishing()) {
                            ProductDetailActivity.this.dismissPleaseWaitDialog();
                            PaymentResponse resp = (PaymentResponse) response.body();
                            StoreThankYou thankYouData = resp.getData();
                            if (resp.getCode() == 200) {
                                CommonMethods.shortToast(ProductDetailActivity.this, "Order Success");
                                // A response type of "2" finishes in place with the thank-you
                                // layout. Any other type opens the payment web view under request
                                // code 1.
                                if ("2".equals(thankYouData.getRt()))
                                    loadThankYouPage(thankYouData);
                                else {
                                    Intent paymentIntent = new Intent(ProductDetailActivity.this, WebViewForStorePaymntActivity.class);
                                    paymentIntent.putExtra("url", thankYouData.getUrl());
                                    startActivityForResult(paymentIntent, 1);
                                }

                            } else {
                                if (resp.getData() != null && !TextUtils.isEmpty(resp.getData().getMessage())) {
                                    CommonMethods.shortToast(ProductDetailActivity.this, resp.getData().getMessage());
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        ProductDetailActivity.this.dismissPleaseWaitDialog();
                        progressBar.setVisibility(View.GONE);

                    }
                });
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }

        } else {
            CommonMethods.shortToast(this, "Provide valid address.");
            return false;
        }
        return true;
    }

    /**
     * Shows the saved delivery address before redeeming. Empty stored values fall back to profile
     * values. OK redeems and closes only when redeemProduct accepts. Edit opens the change-address
     * screen under code 2, whose OK result reopens this dialog. Close only dismisses.
     */
    public final void showAddressConfirmationDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(R.layout.address_confirmation_dialog);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        String mobile = (String) CommonMethods.getPreferences(this, "mobile", 2);
        String firstName = ProfileData.getFirstName(this);
        String lastName = ProfileData.getLastName(this);
        String city = (String) CommonMethods.getPreferences(this, "store_city", 2);
        String address = (String) CommonMethods.getPreferences(this, "key_galridex_health_store_address", 2);
        String postalCode = ProfileData.getDefaultPinCode(this);
        String landmark = (String) CommonMethods.getPreferences(this, "key_galridex_health_store_landmark", 2);

        if (postalCode.equals(""))
            postalCode = ProfileData.getPostalCode(this);
        if (address.equals(""))
            address = ProfileData.getUserAddress(this);
        if (city.equals(""))
            city = ProfileData.getUserCity(this);
        if (mobile.equals(""))
            mobile = ProfileData.getUserMobile(this);

        View btnOk = dialog.findViewById(R.id.btnOk);
        View btnEdit = dialog.findViewById(R.id.btnEdit);
        TextView tvName = dialog.findViewById(R.id.tvName);
        TextView tvAddress = dialog.findViewById(R.id.tvAddress);
        View btnClose = dialog.findViewById(R.id.btnClose);
        if (tvName != null)
            tvName.setText(String.format("%s %s", firstName, lastName));
        if (tvAddress != null)
            tvAddress.setText(String.format("%s%s, %s %s.\n%s", address, !TextUtils.isEmpty(landmark) ? ", " + landmark : "", city, postalCode, mobile));
        if (btnOk != null)
            btnOk.setOnClickListener(v -> {
                if (redeemProduct()) {
                    dialog.dismiss();
                }
            });
        if (btnEdit != null)
            btnEdit.setOnClickListener(v -> {
                moveToChangeAddress();
                dialog.dismiss();
            });
        if (btnClose != null)
            btnClose.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Opens address editing in redeem mode with auto-fill, under request code 2.
     */
    public final void moveToChangeAddress() {
        Intent intent = new Intent(this, ChangeHealthStoreAddressActivity.class);
        intent.putExtra("isRedeemFlow", true);
        intent.putExtra("autoFillAddress", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Replaces the product page with the order confirmation. It saves the returned wallet balance,
     * adds one summary row per cart item and fills the text from the response. Without a currency
     * symbol, it uses a fixed URL-encoded fallback constant.
     */
    public final void loadThankYouPage(StoreThankYou thankYou) {
        layConfirmation.setVisibility(View.VISIBLE);
        findViewById(R.id.lytMain).setVisibility(View.GONE);
        CommonMethods.saveStringPreferences(this, "key_galridex_wallet_balance", thankYou.getWalletBalance());

        CommonMethods.printLog("e", "GALRIDEX_CASH", "Thanku Page : " + thankYou.getWalletBalance());
        setToolbar(NAVTYPE.BACK, thankYou.getPageHeader());
        if (healthProduct != null)
            currencySymbol = healthProduct.getCurrencySymbol();
        if (TextUtils.isEmpty(currencySymbol))
            currencySymbol = "%E2%82%B9";
        for (Cart obj : thankYou.getCart()) {
            View vItem = LayoutInflater.from(this).inflate(R.layout.food_order_summary_product_layout, null);
            TextView tvProductTitle = vItem.findViewById(R.id.tvProductTitle);
            TextView tvProductVendor = vItem.findViewById(R.id.tvProductVendor);
            TextView tvProductQuantity = vItem.findViewById(R.id.tvProductQuantity);
            TextView tvProductCost = vItem.findViewById(R.id.tvProductCost);
            try {
                tvProductCost.setText(String.format(getString(R.string.price), URLDecoder.decode(currencySymbol, "UTF-8") + " " + obj.getPrice()));
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
            }
            tvProductQuantity.setText(String.format(getString(R.string.totalquantity), obj.getQuantity()));
            tvProductTitle.setText(String.format(getString(R.string.item), obj.getProductName()));
            tvProductVendor.setText("Fullfilled by " + obj.getFullfilledBy());
            llProdDetails.addView(vItem);
            // Cancels the pending cart checkout reminder inside the loop, once per row; repeating
            // the call has no further effect.
            CommonMethods.cancelCartCheckoutReminder(this);
        }
        tvConfirm.setText(thankYou.getBelowIconTitle());
        tvConfirmMessage.setText(thankYou.getBelowIconSubTitle());
        tvOrderHeading.setText(thankYou.getHeaderLine());
        tvDeliveryAddress.setText(thankYou.getAddress());
        btnOk.setText(thankYou.getButtonText());
        try {
            tvAmountForConfirmation.setText(URLDecoder.decode(thankYou.getBottomText(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Only the first product in the response is read, because each check is sent for the current
     * product alone.
     */
    public final void handleCheckPinCodeResponse(CheckPincodeSpecificProductsResponse response) {
        if (response.getCode() == 200) {
            if (response.getData().getProducts() != null && response.getData().getProducts().size() > 0) {
                isDeliverable = "Y".equalsIgnoreCase(response.getData().getProducts().get(0).getServiceable());
                setPinCodeText(mPinCode, response.getData().getProducts().get(0).getServiceable(), response.getData().getProducts().get(0).getServiceMessage());
            }
        } else {
            if (!TextUtils.isEmpty(response.getData().getMessage())) {
                CommonMethods.shortToast(this, response.getData().getMessage());
            }
        }
    }

    /**
     * A server service message wins. Otherwise a fixed sentence with the pincode says whether
     * delivery is available, based on serviceable being "Y".
     */
    public final void setPinCodeText(String pinCode, String serviceable, String serviceMessage) {
        if (!TextUtils.isEmpty(serviceMessage)) {
            tvPinCodeStatus.setText(Html.fromHtml(serviceMessage));
        } else if ("Y".equalsIgnoreCase(serviceable)) {
            tvPinCodeStatus.setText(Html.fromHtml("Delivery to Pincode <font color='#000000'><b><u>" + pinCode + "</u></b></font> is currently <font color='#3ab14a'>available</font>"));
        } else {
            tvPinCodeStatus.setText(Html.fromHtml("Delivery to Pincode <font color='#000000'><b><u>" + pinCode + "</u></b></font> is currently <font color='#e82429'>not available</font>"));
        }
        tvPinCodeStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the menu for later visibility changes and binds the cart badge, the cart action and
     * the coin action views. It ends with setCartVisiblity because earlier calls were skipped
     * while menuMain was null.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product_detail_activity, menu);
        menuMain = menu;
        tvCartValue = (TextView) menu.findItem(R.id.icon_shopping_cart).getActionView().findViewById(R.id.tvCartValue);
        View actionCart = menu.findItem(R.id.icon_shopping_cart).getActionView().findViewById(R.id.layCart);
        galridexCashCoin = menu.findItem(R.id.icon_galridex_cash_coin).getActionView();
        actionCart.setOnClickListener(v -> {
            moveToCart();
            CommonMethods.sendStoreClevertapEvent(ProductDetailActivity.this, "Store",
                    "Store_ProductDetail", 0, "MenuOptions", "Cart",
                    "", "", -1,
                    0, "", "",
                    "Tap", -1, healthProduct.getAnalyticsItems(),null);
        });
        View lytActionCoin = galridexCashCoin.findViewById(R.id.lytActionCoin);
        lytActionCoin.setOnClickListener(v -> {
            // The coin opens the app's milestone screen through a fixed navigation JSON.
            AppNavigation.getAppNavigationScreen(ProductDetailActivity.this, true, 183, 0, "", "", false,
                    "{\"apiName\": \"store/fetch_buyer_level\", \"title\":\"Health Shopper Milestone\"}");
            CommonMethods.sendStoreClevertapEvent(ProductDetailActivity.this, "Store",
                    "Store_ProductDetail", 0, "MenuOptions", "GalriDex Cash",
                    "", "", -1,
                    0, "", "",
                    "Tap", -1, healthProduct.getAnalyticsItems(),null);
        });
        setCartVisiblity();

        return true;
    }

    public View galridexCashCoin;

    /**
     * Handles overflow and toolbar items. Each branch sends a menu analytics event and returns
     * true; unknown ids return false so the base class can handle them.
     */
    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {

        int id = menuItem.getItemId();

        if (id == R.id.actionShare) {
            // Sharing needs a product, a network connection and at least one image. The first
            // image is shared at 1000x1000 px; in every other case the no-internet message is
            // shown.
            if (healthProduct != null && CommonMethods.isNetworkAvailable(this)
                    && healthProduct.getProductImageUrl() != null && healthProduct.getProductImageUrl().size() > 0) {
                String productImage = null;
                if (healthProduct.getProductImageUrl() != null) {
                    productImage = CommonMethods.getImageUrlWithSizePx(healthProduct.getProductImageUrl().get(0), 1000, 1000);
                }
                CardCommon.share(this, productImage, "", healthProduct.getSharingText(), "all_apps");
            } else {
                CommonMethods.showNoInternet(this);
            }
            CommonMethods.sendStoreClevertapEvent(this, "Store",
                    "Store_ProductDetail", 0, "MenuOptions", "Share",
                    "", "", -1,
                    0, "", "",
                    "Tap", -1, healthProduct.getAnalyticsItems(),null);
            return true;
        } else if (id == R.id.actionPastOrders) {
            if (CommonMethods.isNetworkAvailable(this))
                startActivity(new Intent(this, PastOrdersActivity.class));
            else
                CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
            CommonMethods.sendStoreClevertapEvent(ProductDetailActivity.this, "Store",
                    "Store_ProductDetail", 0, "MenuOptions", "Menu-My Orders",
                    "", "", -1,
                    0, "", "",
                    "Tap", -1, healthProduct.getAnalyticsItems(),null);
            return true;
        } else if (id == R.id.actionGalridexCash) {
            startActivity(new Intent(this, GalriDexCashDetailActivityNew.class));
            CommonMethods.sendStoreClevertapEvent(ProductDetailActivity.this, "Store",
                    "Store_ProductDetail", 0, "MenuOptions", "Menu-GQOii Cash",
                    "", "", -1,
                    0, "", "",
                    "Tap", -1, healthProduct.getAnalyticsItems(),null);
            return true;
        } else if (id == R.id.actionGalridexAddress) {
            Intent intent = new Intent(this, DeliveryAddressActivity.class);
            intent.putExtra("addNewAddress", false);
            intent.putExtra("flow", DeliveryAddressActivity.FLOW_VIEW);
            ProductDetailActivity.this.startActivityForResult(intent, 2);
            CommonMethods.sendStoreClevertapEvent(ProductDetailActivity.this, "Store",
                    "Store_ProductDetail", 0, "MenuOptions", "Menu-Address",
                    "", "", -1,
                    0, "", "",
                    "Tap", -1, healthProduct.getAnalyticsItems(),null);
            return true;
        } else if (id == R.id.actionGalridexSupport) {
            if (CommonMethods.isNetworkAvailable(this))
                startActivity(new Intent(this, SupportDashboardActivity.class));
            else
                CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
            CommonMethods.sendStoreClevertapEvent(ProductDetailActivity.this, "Store",
                    "Store_ProductDetail", 0, "MenuOptions", "Menu-Support",
                    "", "", -1,
                    0, "", "",
                    "Tap", -1, healthProduct.getAnalyticsItems(),null);
            return true;
        } else if (id == R.id.actionAccounts) {
            startActivity(new Intent(this, WalletLinkUnlinkPage.class));
            CommonMethods.sendStoreClevertapEvent(ProductDetailActivity.this, "Store",
                    "Store_ProductDetail", 0, "MenuOptions", "Menu-Payment",
                    "", "", -1,
                    0, "", "",
                    "Tap", -1, healthProduct.getAnalyticsItems(),null);
            return true;

        } else if (id == R.id.actionWishlist) {
            Intent wishlistIntent = new Intent(ProductDetailActivity.this, MyWishlistActivity.class);
            startActivity(wishlistIntent);
            CommonMethods.sendStoreClevertapEvent(ProductDetailActivity.this, "Store",
                    "Store_ProductDetail", 0, "MenuOptions", "Wish-List",
                    "", "", -1,
                    0, "", "",
                    "Tap", -1, healthProduct.getAnalyticsItems(),null);
            return true;
        }

        return false;
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * Shows only the first expert review. Each field is made visible first and then hidden if
     * null, because the same views are reused across reloads.
     */
    public final void setExpertReviews() {
        ArrayList<HealthProduct.ExpertReview> expertReview = healthProduct.getExpertReviews();
        if (expertReview != null){
            expertReviewLayout.setVisibility(View.VISIBLE);
            HealthProduct.ExpertReview objReview = expertReview.get(0);
            coachName.setVisibility(View.VISIBLE);
            coachReview.setVisibility(View.VISIBLE);
            productName.setVisibility(View.VISIBLE);
            if (objReview.getReviewerName() != null)
                coachName.setText(objReview.getReviewerName());
            else
                coachName.setVisibility(View.GONE);
            if (objReview.getReviewContent() != null)
                coachReview.setText(objReview.getReviewContent());
            else coachReview.setVisibility(View.GONE);
            if (objReview.getReviewBadge() != null)
                productName.setText(objReview.getReviewBadge());
            else productName.setVisibility(View.GONE);
            headerText.setText(R.string.reaview_header);
            if (objReview.getReviewerPic() != null)
                ImagesUtils.getCircularImage(this, objReview.getReviewerPic(), coachImage);
            else coachImage.setVisibility(View.GONE);
        } else
            expertReviewLayout.setVisibility(View.GONE);

    }

    /**
     * The product id is sent as an int, so it must be numeric text.
     */
    public void sendCleverTapScrollEvent(int position) {
        CommonMethods.sendStoreClevertapEvent(this, "Store",
                "Store_ProductDetail", Integer.parseInt(healthProduct.getProductId()),
                "", healthProduct.getProductTitle(),
                CommonMethods.getProductCategories(healthProduct.getProductCategory()), healthProduct.getVendorName(),
                position, 0, "",
                healthProduct.getAnalyticsItemType(), "StoreProductSwipe", position, null,healthProduct);
    }

    /**
     * Wraps productJson as the only element of a JSON array for the coupon request. If productJson
     * is not valid JSON, an empty array is sent.
     */
    public final void getCouponCodes() {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject productJsonObject = new JSONObject(productJson);
            jsonArray.put(productJsonObject);
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        CommonMethods.getCouponCodes(jsonArray.toString(), "productdetail", getApplicationContext(), new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                ListCouponsResponse couponsResponse = (ListCouponsResponse) response.body();
                loadCouponCodesUi(couponsResponse);
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }

    /**
     * Shows the first coupon with its checkout total, saving, optional description and code. "+ N
     * more" appears when there are more, for example 3 coupons give "+ 2 more", and opens a sheet
     * listing all of them. With no coupons, the section and its divider are hidden.
     */
    public final void loadCouponCodesUi(ListCouponsResponse data) {
        if (data != null && data.getData() != null && data.getData().getCoupons() != null && data.getData().getCoupons().size() > 0) {
            ArrayList<ApplyCouponData> couponList = data.getData().getCoupons();
            ApplyCouponData response = couponList.get(0);
            lytCoupons.setVisibility(View.VISIBLE);
            dividerCoupons.setVisibility(View.VISIBLE);
            TextView tvCouponTitle = lytCoupons.findViewById(R.id.tvCouponTitle);
            TextView tvSave = lytCoupons.findViewById(R.id.tvSave);
            TextView tvCouponDescription = lytCoupons.findViewById(R.id.tvCouponDescription);
            TextView tvCouponCode = lytCoupons.findViewById(R.id.tvCouponCode);
            TextView tvTapToCopy = lytCoupons.findViewById(R.id.tvTapToCopy);
            View lytMore = lytCoupons.findViewById(R.id.lytMore);
            // The symbol comes from the stored currency preference, not from the product, and is
            // URL-decoded for display, with a fixed fallback constant.
            String currencySymbol = (String) CommonMethods.getPreferences(ProductDetailActivity.this, "CURRENCY_SYMBOL", 2);
            if (TextUtils.isEmpty(currencySymbol)) {
                currencySymbol = "%E2%82%B9";
            }
            tvCouponTitle.setText(Html.fromHtml("<html><b>Pay only <font color='#517dbd'>" + URLDecoder.decode(currencySymbol) + response.getGrandTotal() + "</font></b> at checkout</html>"));
            tvSave.setText(String.format("Save " + URLDecoder.decode(currencySymbol) + " %s", response.getAdditionalDiscount()));

            if (!TextUtils.isEmpty(response.getDescription())) {
                tvCouponDescription.setText(response.getDescription());
                tvCouponDescription.setVisibility(View.VISIBLE);
            } else {
                tvCouponDescription.setVisibility(View.GONE);
            }

            tvCouponCode.setText(response.getCouponCode());

            // The code text and the "tap to copy" label do the same thing: copy the code and send
            // a copy analytics event.
            tvCouponCode.setOnClickListener(v -> {
                copyToClipboard(response.getCouponCode());
                CommonMethods.sendStoreClevertapEvent(ProductDetailActivity.this, "Store",
                        "Store_ProductDetail", Integer.parseInt(healthProduct.getProductId()),
                        "CouponCode", response.getCouponCode(),
                        "", healthProduct.getVendorName(), -1,
                        0, "product", "",
                        AnalyticsConstants.Copy, -1, healthProduct.getAnalyticsItems(),null);
            });

            tvTapToCopy.setOnClickListener(v -> {
                copyToClipboard(response.getCouponCode());
                CommonMethods.sendStoreClevertapEvent(ProductDetailActivity.this, "Store",
                        "Store_ProductDetail", Integer.parseInt(healthProduct.getProductId()),
                        "CouponCode", response.getCouponCode(),
                        "", healthProduct.getVendorName(), -1,
                        0, "product", "",
                        AnalyticsConstants.Copy, -1, healthProduct.getAnalyticsItems(),null);
            });

            if (couponList.size() > 1) {
                lytMore.setVisibility(View.VISIBLE);
                TextView tvMore = lytCoupons.findViewById(R.id.tvMore);
                tvMore.setText(String.format("+ %d more", couponList.size() - 1));
                lytMore.setOnClickListener(v -> {
                    CouponCodesBottomSheetProduct couponCodesBottomSheetProduct = new CouponCodesBottomSheetProduct(couponList);
                    couponCodesBottomSheetProduct.show(getSupportFragmentManager(), "coupon_code_dialog_product");

                });
            } else {
                lytMore.setVisibility(View.GONE);
            }
        } else {
            dividerCoupons.setVisibility(View.GONE);
            lytCoupons.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the coupon code on the clipboard as plain text, using the code as both label and
     * content, then confirms with a toast.
     */
    public final void copyToClipboard(String data) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(data, data);
        clipboard.setPrimaryClip(clip);
        CommonMethods.shortToast(ProductDetailActivity.this, "Copied");
    }
}
