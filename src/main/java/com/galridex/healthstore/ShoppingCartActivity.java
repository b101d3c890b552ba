/*
 * Shows the health-store cart, lets the user pick which items go to checkout, and sends the picked
 * items to the checkout screen. Each change the user makes, whether checking or unchecking an
 * item, changing a quantity, deleting an item or adding an offer item, is sent to the server
 * through fetchCart or callAddToCart. renderResponse then rebuilds every row from the returned
 * cart. The shared lists excludeProducts, partialCartHolder and availableProducts are refilled
 * from each product's server checkStatus on every render, so the server's answer decides the
 * selection state. The mode and flow fields choose between the buy-now layout and the plain cart
 * layout, and they are sent with each request. Offers and generic cards load separately, each
 * after its own request succeeds.
 */
package com.galridex.healthstore;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.CleverTap;
import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.adapters.MyFoodItemRecyclerViewAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.Address;
import com.galridex.models.healthstore.BulletText;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CashDiscountEarnMore;
import com.galridex.models.healthstore.FetchHealthStoreComponentsData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.healthstore.FetchOfferResponse;
import com.galridex.models.healthstore.GenericFoodStoreContentTextItem;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.models.healthstore.HealthStoreCartData;
import com.galridex.models.healthstore.HealthStoreCartResponse;
import com.galridex.models.healthstore.ProductDiscountAndCharges;
import com.galridex.models.healthstore.ShoppingCart;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Single screen for the cart. It also receives reminder clicks from product cards, which need
 * calendar permission before a reminder can be added.
 */
public class ShoppingCartActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, CardOfTwoProductsViewBuilder.ReminderClickListener {

    public CheckBox chkSelectAll;
    public TextView tvSubTotal;
    public TextView tvCartTotal;
    public TextView tvShippingCharges;
    public TextView tvAmountPay;
    public TextView tvDiscountCash;
    public TextView tvGalriDexCashDiscount;
    public TextView tvTotalItems;
    public TextView tvUnavailable;
    public LinearLayout cartunAvailable, lytOffers;
    public LinearLayout cartUnAvailableParent;
    public TextView tvBottomTotal;
    public View payment_details_layout;
    public LinearLayout cartAvailable;
    public LinearLayout buyNowItems;
    public LinearLayout buyNowLayout;
    /**
     * Latest cart response from the server. It stays null until the first fetch or add-to-cart
     * succeeds, and onResume relies on that to skip a second fetch on first launch.
     */
    public HealthStoreCartResponse cartResponse;
    public ScrollView svCartItems;
    public TextView tvShopNow;
    public TextView tvPriceDetails;
    public TextView cartDisclaimer;
    public TextView txtEmptyCartMsg;
    public TextView tvOfferTitle;

    public View noInternet;
    public View lytCartTotal;
    public View lytSubtotal;
    public View lytDeliveryCharges;
    public View divider4;
    public View bottomBar;
    public View layBody;
    /**
     * URL-encoded currency symbol, decoded just before display. addToLayout overwrites it for
     * every row, so after a render it holds the value from the last row built, and loadFinalPrice
     * reuses that value for the totals.
     */
    public String currencySymbol;
    public View tvItemsInYourCart;
    public TextView tvErrorMessage;
    public View lytSaveMore;
    public TextView tvSaveMore;
    public LinearLayout lytBulletText;
    public RecyclerView rvCards;
    /**
     * Card data from the checkout-cards request. loadCards does nothing until this is set.
     */
    public FetchHealthStoreComponentsResponse genericCardsResponse;
    public View layoutDiscount;
    public TextView tvAppliedDiscount;
    public LinearLayout layoutGalridexCash;
    public View priceDivider;
    public View lytUhtDetails;
    public View lytAppliedStoreCreditUHT;
    public GalriDexTextView tvAppliedCreditTitleUHT;
    public TextView tvAppliedCreditUHT;
    /**
     * Products the server marked checked in the last render. It is cleared in renderResponse and
     * refilled row by row in addToLayout. The checkout button needs it to be non-empty, and it is
     * handed to CheckoutActivity by reference, not copied.
     */
    public final ArrayList<HealthProduct> partialCartHolder = new ArrayList<>();
    /**
     * Data part of the latest successful (code 200) cart response. gotoCheckout reads discounts,
     * coupons, credits and ids from it, so checkout needs at least one successful render first.
     */
    public HealthStoreCartData cartData;
    /**
     * Read from the CHECKOUT_MODE2 extra, with 2 as the default. In mode 1 both fetchCart and
     * addToLayout dereference directHealthProduct, so that extra must be present whenever mode is
     * 1.
     */
    public int mode;
    //1 : Buy Now Data
    //2 : Cart Data only
    public HealthProduct directHealthProduct;
    //Hold the product that is directly Purchased
    public final boolean productsExcludedForBuyNow = false;
    /**
     * Products the user has unchecked. fetchCart and callAddToCart send them so the server leaves
     * them out of totals. renderResponse clears the list and addToLayout refills it from products
     * whose checkStatus is not "true".
     */
    public final ArrayList<HealthProduct> excludeProducts = new ArrayList<>();
    /**
     * Replaced with the server's available list on every render. It may be null if the server
     * sends no available list, and the selection helpers and select-all logic check for that.
     */
    public ArrayList<HealthProduct> availableProducts = new ArrayList<>();
    public final ArrayList<CheckBox> allProductCheckBox = new ArrayList<>();
    public PleaseWaitDialog pleaseWaitDialog;
    public LinearLayoutManager linearLayoutManager;
    public RecyclerView offerRecyclerView;
    /**
     * Select-all toggle. Checking it empties excludeProducts (removeAll on the list itself clears
     * every element), and unchecking it excludes every available product. Either way the cart is
     * refetched so the server recomputes totals and per-item checkStatus.
     */
    public final CompoundButton.OnCheckedChangeListener chkSelectAllCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {

        public void onCheckedChanged(CompoundButton b, boolean bChecked) {
            if (bChecked) {
                excludeProducts.removeAll(excludeProducts);
            } else {
                excludeProducts.addAll(availableProducts);

            }
            fetchCart();

        }
    };
    /**
     * Product from the last reminder click. It is kept here because adding the reminder may have
     * to wait for the permission result callback.
     */
    public HealthProduct healthProduct;
    public ArrayList<HealthProduct> offerProducts = new ArrayList<>();
    /**
     * Value sent as the "flow" request parameter. It starts as "buynow" in mode 1 and otherwise
     * empty, becomes "buy" after a single checkbox change, and is reset to "cart" after each
     * successful fetch and before each add-to-cart call.
     */
    public String flow = "";

    /**
     * initData must run before initViews, because initViews uses directHealthProduct to decide
     * where the offer block is inserted. The cards request and the cart request run at the same
     * time. Both success paths call loadCards, so the cards appear whichever reply arrives last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.cart));
        setNavigationListener(this);
        initData();
        initViews();
        fetchGenericCards();
        fetchCart();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Store_Cart","","Store"));
    }

    /**
     * Reads the buy-now product and the mode from the launching intent. Mode 1 also sets the flow
     * sent with the first cart request.
     */
    public final void initData() {
        directHealthProduct = getIntent().getParcelableExtra("CHECKOUT_PRODUCT");
        mode = getIntent().getIntExtra("CHECKOUT_MODE2", 2);
        if (mode == 1) {
            flow = "buynow";
        }
    }

    public final void initViews() {
        layBody = findViewById(R.id.layBody);
        tvSubTotal = (TextView) findViewById(R.id.tvSubTotal);
        tvCartTotal = (TextView) findViewById(R.id.tvCartTotal);
        lytSubtotal = findViewById(R.id.lytSubtotal);
        lytCartTotal = findViewById(R.id.lytCartTotal);
        tvShippingCharges = (TextView) findViewById(R.id.tvShippingCharges);
        lytDeliveryCharges = findViewById(R.id.lytDeliveryCharges);
        tvAmountPay = (TextView) findViewById(R.id.tvAmountPay);
        tvTotalItems = (TextView) findViewById(R.id.tvTotalItems);
        tvUnavailable = (TextView) findViewById(R.id.tvUnavailable);
        tvDiscountCash = (TextView) findViewById(R.id.tvDiscountCash);
        divider4 = findViewById(R.id.divider4);
        tvBottomTotal = (TextView) findViewById(R.id.tvBottomTotal);
        tvGalriDexCashDiscount = (TextView) findViewById(R.id.tvGalriDexCashDiscount);
        TextView tvCheckout = (TextView) findViewById(R.id.tvCheckout);
        cartAvailable = (LinearLayout) findViewById(R.id.cartAvailable);
        buyNowItems = (LinearLayout) findViewById(R.id.buyNowItems);
        buyNowLayout = (LinearLayout) findViewById(R.id.buyNowLayout);
        layoutGalridexCash = (LinearLayout) findViewById(R.id.layoutGalridexCash);
        cartunAvailable = (LinearLayout) findViewById(R.id.cartUnAvailable);
        cartUnAvailableParent = (LinearLayout) findViewById(R.id.cartUnAvailableParent);
        LinearLayout lytCartItemsCount = (LinearLayout) findViewById(R.id.lytCartItemsCount);
        payment_details_layout = findViewById(R.id.payment_details_layout);
        bottomBar = findViewById(R.id.bottomBar);
        svCartItems = (ScrollView) findViewById(R.id.svCartItems);
        tvShopNow = (TextView) findViewById(R.id.tvShopNow);
        tvPriceDetails = (TextView) findViewById(R.id.tvPriceDetails);
        cartDisclaimer = (TextView) findViewById(R.id.cartDisclaimer);
        chkSelectAll = (CheckBox) findViewById(R.id.chkSelectAll);
        tvItemsInYourCart = findViewById(R.id.tvItemsInYourCart);
        noInternet = findViewById(R.id.noInternet);
        tvErrorMessage = noInternet.findViewById(R.id.tvErrorMessage);
        lytBulletText = (LinearLayout) findViewById(R.id.lytBulletText);
        lytSaveMore = findViewById(R.id.lytSaveMore);
        tvSaveMore = (TextView) findViewById(R.id.tvSaveMore);
        rvCards = (RecyclerView) findViewById(R.id.rvCards);
        txtEmptyCartMsg = (TextView) findViewById(R.id.txtEmptyCartMsg);
        priceDivider = findViewById(R.id.priceDivider);
        layoutDiscount = findViewById(R.id.layoutDiscount);
        tvAppliedDiscount = (TextView) findViewById(R.id.tvAppliedDiscount);
        LinearLayout lytMainContent = findViewById(R.id.lytMainContent);
        lytUhtDetails = findViewById(R.id.lytUhtDetails);

        tvAppliedCreditTitleUHT = findViewById(R.id.tvAppliedCreditTitleUHT);
        lytAppliedStoreCreditUHT = findViewById(R.id.lytAppliedStoreCreditUHT);
        tvAppliedCreditUHT = findViewById(R.id.tvAppliedCreditUHT);


        // The price-detail block is optional in the layout, so it is null-checked here and in
        // loadFinalPrice and starts hidden until the server asks for it.
        if (lytUhtDetails != null) {
            lytUhtDetails.setVisibility(View.GONE);
        }


        // One offer block is inflated and placed right after the buy-now items when a product is
        // bought directly, and right after the available-items list otherwise. The offer views
        // found below live inside this inflated block, so they can only be looked up after it has
        // been added.
        View offerView = getLayoutInflater().inflate(R.layout.layout_cart_offer, null, false);

        if (directHealthProduct != null) {
            buyNowLayout.addView(offerView, buyNowLayout.indexOfChild(buyNowLayout.findViewById(R.id.buyNowItems)) + 1);
        } else {
            lytMainContent.addView(offerView, lytMainContent.indexOfChild(lytMainContent.findViewById(R.id.cartAvailable)) + 1);
        }
        tvOfferTitle = (TextView) findViewById(R.id.tvOfferTitle);
        offerRecyclerView = (RecyclerView) findViewById(R.id.offerRecyclerView);
        lytOffers = (LinearLayout) findViewById(R.id.lytOffers);

        // Checkout needs a connection and at least one product the server marked as checked. The
        // count comes from the last render, not from checkboxes the user toggled since then.
        tvCheckout.setOnClickListener(v -> {
            if (CommonMethods.isNetworkAvailable(ShoppingCartActivity.this)) {
                CleverTap.checkout("Health store main");
                if (partialCartHolder.size() > 0) {
                    gotoCheckout();
                } else {
                    CommonMethods.shortToast(ShoppingCartActivity.this, "Products not selected or available");
                }
            } else {
                CommonMethods.shortToast(ShoppingCartActivity.this, getString(R.string.no_Internet_connection));
            }
        });

        tvShopNow.setOnClickListener(v -> moveToStore());
        // Tapping the item count scrolls to the bottom and shakes the price-details title so the
        // user notices the breakdown.
        lytCartItemsCount.setOnClickListener(v -> {
            svCartItems.fullScroll(ScrollView.FOCUS_DOWN);
            CommonMethods.showShakingAnimation(ShoppingCartActivity.this, tvPriceDetails);
        });

        pleaseWaitDialog = new PleaseWaitDialog(this, getString(R.string.msg_please_wait));

        chkSelectAll.setOnCheckedChangeListener(chkSelectAllCheckChangeListener);

        // Retry on the error view simply repeats the cart fetch with the current exclusions and
        // flow.
        noInternet.findViewById(R.id.retry).setOnClickListener(v -> fetchCart());

        // Only acts on a successful response that carries earn-more data. FSN and FSSN must be
        // numeric strings, because Integer.parseInt throws on anything else. The fai payload is
        // passed on as JSON.
        lytSaveMore.setOnClickListener(v -> {
            if (cartResponse != null && cartResponse.getCode() == 200) {
                if (cartResponse.getData() != null && cartResponse.getData().getCashDiscountEarnMore() != null) {
                    CashDiscountEarnMore cashDiscountEarnMore = cartResponse.getData().getCashDiscountEarnMore();
                    AppNavigation.getAppNavigationScreen(ShoppingCartActivity.this, true, Integer.parseInt(cashDiscountEarnMore.getFSN()), Integer.parseInt(cashDiscountEarnMore.getFSSN()), "", "", false, new Gson().toJson(cashDiscountEarnMore.getFai()));
                }
            }
        });

    }

    /**
     * Hands cart state to CheckoutActivity partly through static fields and partly through intent
     * extras, so cartResponse and cartData must both be non-null, which needs one successful
     * render first. Request code 1 is matched in onActivityResult.
     */
    public final void gotoCheckout() {
        Intent intent = new Intent(this, CheckoutActivity.class);
        Bundle bundle = new Bundle();
        CheckoutActivity.healthStoreCartData = cartResponse.getData();
        CheckoutActivity.partialCartHolder = partialCartHolder;
        bundle.putInt("CHECKOUT_MODE2", mode);
        bundle.putSerializable("EXTRA_CHECKOUT_DISCOUNT", cartData.getDiscounts());
        bundle.putSerializable("EXTRA_CHECKOUT_COUPON", cartData.getCoupons());
        bundle.putSerializable("EXTRA_CHECKOUT_CREDITS", cartData.getStorecredit());
        bundle.putSerializable("EXTRA_CHECKOUT_UHT", cartData.getUhtToken());
        bundle.putString("EXTRA_CHECKOUT_CART_ID", cartData.getCartId());
        bundle.putString("EXTRA_CHECKOUT_GOQIICASH_CONDITIONS", cartData.getGoqiicashcondition());
        bundle.putString("EXTRA_CHECKOUT_GOQIICASH", cartData.getCashDiscount());
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        CommonMethods.sendStoreClevertapEvent(this,"Store","Store_Cart",0,"","Checkout","","",-1,0,"","","Tap",-1,null,null);
    }

    /**
     * The first resume follows onCreate's own fetch while cartResponse is still null, so nothing
     * is fetched then. Later resumes, for example after returning from product detail or checkout,
     * refetch the cart so changes made elsewhere appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "Store_Cart", "Store");
        if (cartResponse != null)
            fetchCart();

    }

    /**
     * Brings an existing home activity to the front with the store tab requested, clears
     * activities above it, and finishes this screen.
     */
    public final void moveToStore() {
        Intent intent = new Intent(this, HomeBaseTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("from_where", "store");
        intent.setAction("gcm_notification");
        startActivity(intent);
        CommonMethods.sendStoreClevertapEvent(this,"Store","Store_Cart",0,"","Shop Now","","",-1,0,"","","Tap",-1,null,null);
        finish();
    }

    /**
     * In mode 1 the heading above the other cart items is shown only when the list has more than
     * two products, and hidden for null or shorter lists. Rows are built only for a non-empty
     * list.
     */
    public final void setListAvailable(ArrayList<HealthProduct> list) {
        if (mode == 1) {
            if (list != null && list.size() > 2) {
                if (list.size() > 2) {
                    tvItemsInYourCart.setVisibility(View.VISIBLE);
                }
            } else {
                tvItemsInYourCart.setVisibility(View.GONE);
            }
        }
        if (list != null && list.size() > 0) {
            cartAvailable.setVisibility(View.VISIBLE);
            addToLayout(cartAvailable, list, false);
        } else {
            cartAvailable.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the unavailable block with a count in its title, for example "Unavailable Items (3)"
     * for three products. The whole parent block is hidden for a null or empty list.
     */
    public final void setListUnAvailable(final ArrayList<HealthProduct> list) {

        if (list != null && list.size() > 0) {

            cartunAvailable.setVisibility(View.VISIBLE);
            tvUnavailable.setText("Unavailable Items (" + list.size() + ")");
            addToLayout(cartunAvailable, list, true);
            cartUnAvailableParent.setVisibility(View.VISIBLE);
        } else {
            cartUnAvailableParent.setVisibility(View.GONE);
        }


    }


    /**
     * Builds one row per product inside targetHolder, after first removing the old rows. Besides
     * the views, it has side effects on shared state: it refills partialCartHolder and
     * excludeProducts from checkStatus and overwrites currencySymbol. In mode 1 the row for the
     * buy-now product is moved into buyNowItems.
     */
    public final void addToLayout(final LinearLayout targetHolder, ArrayList<HealthProduct> list, final boolean unavailable) {
        TextView tvPriceOriginal, tvFoodName, tvQuantity, tvPrice, tvGalriDexCash, tvOutOfStock, tvVarient, tvUhtPrice;
        ImageView imvDelete, imvFood;
        LinearLayout chooseQualtity;
        View lyGalriDexCashUHT;
        View layQuantity;
        CheckBox itemSelected;


        targetHolder.removeAllViews();
        if (list != null && list.size() > 0) {
            for (final HealthProduct healthProduct : list) {
                View view = LayoutInflater.from(this).inflate(R.layout.lay_item_shopping_cart_item, targetHolder, false);
                tvPriceOriginal = (TextView) view.findViewById(R.id.tvPriceOriginal);
                tvFoodName = (TextView) view.findViewById(R.id.tvFoodName);
                tvQuantity = (TextView) view.findViewById(R.id.tvQuantity);
                tvPrice = (TextView) view.findViewById(R.id.tvPrice);
                lyGalriDexCashUHT = view.findViewById(R.id.lyGalriDexCashUHT);
                tvGalriDexCash = (TextView) view.findViewById(R.id.tvGalriDexCash);
                tvOutOfStock = (TextView) view.findViewById(R.id.tvOutOfStock);
                imvDelete = (ImageView) view.findViewById(R.id.imvDelete);
                imvFood = (ImageView) view.findViewById(R.id.imvFood);
                chooseQualtity = (LinearLayout) view.findViewById(R.id.llChooseQualtity);
                final LinearLayout llChooseQualtity = chooseQualtity;
                layQuantity = view.findViewById(R.id.layQuantity);
                itemSelected = (CheckBox) view.findViewById(R.id.itemSelected);
                tvVarient = (TextView) view.findViewById(R.id.tvVarient);
                tvUhtPrice = (TextView) view.findViewById(R.id.tvUhtPrice);

                // A UHT price label replaces the normal price text. The label is URL-decoded with
                // the platform's default charset overload.
                if (!TextUtils.isEmpty(healthProduct.getUhtPriceLabel())) {
                    tvUhtPrice.setText(URLDecoder.decode(healthProduct.getUhtPriceLabel()));
                    tvUhtPrice.setVisibility(View.VISIBLE);
                    tvPrice.setVisibility(View.GONE);
                } else {
                    tvUhtPrice.setVisibility(View.GONE);
                }


                // Only the first variant is shown, as type then value joined by a space.
                if (healthProduct.getProductVarient() != null && healthProduct.getProductVarient().size() > 0) {
                    tvVarient.setVisibility(View.VISIBLE);
                    tvVarient.setText(String.format("%s %s", healthProduct.getProductVarient().get(0).getVariantType(), healthProduct.getProductVarient().get(0).getVariantValue()));
                } else {
                    tvVarient.setVisibility(View.GONE);
                }


                // A null checkStatus puts the product in neither list. Any value other than
                // "true", ignoring case, counts as excluded. The checkbox is checked here, before
                // its listener is attached further down, so this does not trigger a fetch.
                if (healthProduct.getCheckStatus() != null) {
                    if (healthProduct.getCheckStatus().equalsIgnoreCase("true")) {
                        partialCartHolder.add(healthProduct);
                        itemSelected.setChecked(true);
                    } else {
                        excludeProducts.add(healthProduct);
                    }
                }
                allProductCheckBox.add(itemSelected);
                // With exactly one available product there is nothing to choose between, so both
                // the row checkbox and select-all are hidden.
                if (!unavailable && list.size() == 1) {
                    itemSelected.setVisibility(View.INVISIBLE);
                    chkSelectAll.setVisibility(View.INVISIBLE);
                }
                tvFoodName.setText(healthProduct.getProductTitle());
                tvQuantity.setText("" + healthProduct.getQuantityOrdered());


                // A missing or empty symbol falls back to a fixed URL-encoded default, which is
                // kept encoded like server values so the same decode step works for both.
                if(healthProduct.getCurrencySymbol()==null || healthProduct.getCurrencySymbol().isEmpty()){
                    currencySymbol = "%E2%82%B9";
                } else {
                    currencySymbol = healthProduct.getCurrencySymbol();
                }
                if (!unavailable) {
                    try {
                        String actualPrice = healthProduct.getActualPrice();
                        String finalPrice = healthProduct.getFinalPrice();
                        int quantity = healthProduct.getQuantityOrdered();
                        // Worked case: actual "500", final "400", quantity 2 gives actualTotal
                        // 1000 and originalPrice 800. A discounted price replaces originalPrice as
                        // is, without multiplying by quantity. A promotional price of "450" gives
                        // 900, which then becomes the struck-through figure instead of 1000.
                        int actualTotal = Integer.parseInt(actualPrice) * quantity;


                        int originalPrice = Integer.parseInt(finalPrice) * quantity;


                        if (!TextUtils.isEmpty(healthProduct.getDiscountedPrice()))
                            originalPrice = Integer.parseInt(healthProduct.getDiscountedPrice());

                        int promotional_special_price = 0;
                        if (!TextUtils.isEmpty(healthProduct.getPromotionalSpecialPrice())) {
                            promotional_special_price = quantity * Integer.parseInt(healthProduct.getPromotionalSpecialPrice());
                        }


                        // The R.string.empty resource is used as a two-argument format of decoded
                        // symbol and amount, so the format and argument types must agree.
                        tvPrice.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), originalPrice));
                        tvPriceOriginal.setPaintFlags(tvPriceOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        tvPriceOriginal.setVisibility(View.VISIBLE);

                        // The struck-through figure is the promotional total when there is one.
                        // Otherwise it is the undiscounted total, hidden when it equals the
                        // selling total: 800 against 800 shows one price only.
                        if (promotional_special_price != 0) {
                            tvPriceOriginal.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), promotional_special_price));
                        } else {
                            tvPriceOriginal.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), actualTotal));

                            if (originalPrice == actualTotal)
                                tvPriceOriginal.setVisibility(View.GONE);
                        }

                        // A "burned" UHT label always shows the undiscounted total struck through,
                        // even when it matches the selling price.
                        if ("burned".equalsIgnoreCase(healthProduct.getUhtLabel())) {
                            tvPriceOriginal.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), "" + actualTotal));
                            tvPriceOriginal.setPaintFlags(tvPriceOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tvPriceOriginal.setVisibility(View.VISIBLE);
                        }

                        setDiscountAndCharges(view, tvGalriDexCash, healthProduct);

                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                    layQuantity.setVisibility(View.VISIBLE);
                    tvOutOfStock.setVisibility(View.GONE);
                } else {
                    // Unavailable rows hide quantity and cash views and show the out-of-stock
                    // label. This also hides the activity-level shipping charge view, which
                    // loadFinalPrice shows again when there is a charge.
                    tvShippingCharges.setVisibility(View.GONE);
                    lyGalriDexCashUHT.setVisibility(View.GONE);
                    layQuantity.setVisibility(View.GONE);
                    tvOutOfStock.setVisibility(View.VISIBLE);
                }
                // Glide rejects loads tied to a destroyed activity, so late renders after the
                // screen is gone skip the image. Only the first image URL is used, resized to 100
                // by 100 dp.
                if (healthProduct.getProductImageUrl() != null && healthProduct.getProductImageUrl().size() > 0 && !isDestroyed()) {

                    String imagePath = healthProduct.getProductImageUrl().get(0);
                    Glide.with(this)
                            .load(CommonMethods.getImageUrlWithSizeDp(this, imagePath, 100, 100))
                            .placeholder(R.drawable.ic_blog_placeholder)
                            .dontAnimate()
                            .into(imvFood);
                }


                // The popup anchors to this row's quantity view. The final copy is what the
                // anonymous listener captures, because the loop variable is reassigned for each
                // row.
                chooseQualtity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openQuantityPopup(llChooseQualtity, healthProduct);
                    }
                });

                // Delete asks for confirmation first. It then sends the product with quantity 0
                // through the add-to-cart request.
                imvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteItemDialog(healthProduct);
                    }
                });
                if (!unavailable)
                    imvFood.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoProductDetail(healthProduct);
                        }
                    });
                if (!unavailable)
                    tvFoodName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoProductDetail(healthProduct);
                        }
                    });
                // In buy-now mode the matching product is forced checked and moved into the
                // buy-now block, replacing any earlier row there, and it cannot be deleted. Every
                // other product stays in the normal list. Product ids are compared ignoring case.
                if (mode == 1) {
                    if (healthProduct.getProductId().equalsIgnoreCase(directHealthProduct.getProductId())) {
                        itemSelected.setChecked(true);
                        itemSelected.setVisibility(View.INVISIBLE);
                        buyNowLayout.setVisibility(View.VISIBLE);
                        buyNowItems.removeAllViews();
                        buyNowItems.addView(view);
                        imvDelete.setVisibility(View.GONE);
                    } else {
                        targetHolder.addView(view);
                        imvDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    targetHolder.addView(view);

                    imvDelete.setVisibility(View.VISIBLE);
                }

                if (unavailable)
                    itemSelected.setVisibility(View.INVISIBLE);
                // The listener is attached only after the initial setChecked calls above, so
                // building the rows never fires it. Each user toggle updates the exclusions and
                // refetches the cart.
                itemSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // select-all is checked once partialCartHolder, which holds the
                            // selection from the last render, has as many entries as there are
                            // available products.
                            if (availableProducts != null && partialCartHolder.size() == availableProducts.size()) {
                                chkSelectAll.setChecked(true);
                            }
                            excludeProducts.remove(healthProduct);
                        } else {
                            // The select-all listener is detached while unchecking it. Otherwise
                            // its handler would exclude every available product instead of just
                            // this one.
                            chkSelectAll.setOnCheckedChangeListener(null);
                            chkSelectAll.setChecked(false);
                            chkSelectAll.setOnCheckedChangeListener(chkSelectAllCheckChangeListener);
                            excludeProducts.add(healthProduct);
                        }
                        flow = "buy";
                        fetchCart();
                    }
                });
            }
        }
    }


    /**
     * Fills the cash-discount and delivery lines under a row and shows the UHT token strip. Only
     * an encoding failure is caught here. The calling try block in addToLayout catches anything
     * else.
     */
    public final void setDiscountAndCharges(View view, TextView tvGalriDexCash, HealthProduct healthProduct) {
        try {
            ProductDiscountAndCharges productDiscountAndCharges = healthProduct.getGalridexCashDiscount();
            ProductDiscountAndCharges productDiscountAndCharges2 = healthProduct.getDeliveryCharges();

            String price1 = "";
            String price2 = "";

            // Each line is the server text, then the decoded symbol, then the number. A missing
            // part leaves its string empty.
            if (productDiscountAndCharges != null) {
                price1 = productDiscountAndCharges.getText() + URLDecoder.decode(currencySymbol, "UTF-8") + productDiscountAndCharges.getNumber();
            }

            if (productDiscountAndCharges2 != null) {
                price2 = productDiscountAndCharges2.getText() + URLDecoder.decode(currencySymbol, "UTF-8") + productDiscountAndCharges2.getNumber();
            }

            // When the maximum per-item discount is "0", only the delivery line is shown. A
            // "burned" UHT product hides the block entirely.
            if ("0".equals(healthProduct.getMaxPerItemDiscount())) {
                tvGalriDexCash.setText(Html.fromHtml(price2));
            } else if ("burned".equalsIgnoreCase(healthProduct.getUhtLabel())) {
                tvGalriDexCash.setVisibility(View.GONE);
            } else {
                tvGalriDexCash.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(productDiscountAndCharges.getNumber()) && !productDiscountAndCharges.getNumber().equals("0")) {
                    // The discount line is highlighted when the cash applied falls short of the
                    // maximum for the ordered quantity. For example, number "40" against a maximum
                    // of "30" times 2 gives 40 < 60, so it is highlighted. getInt turns
                    // non-numeric values into 0.
                    if (getInt(productDiscountAndCharges.getNumber()) < getInt(healthProduct.getMaxPerItemDiscount()) * healthProduct.getQuantityOrdered()) {
                        tvGalriDexCash.setText(Html.fromHtml("<font color='#da4211'>" + price1 + "</font><br>" + price2));
                    } else {
                        tvGalriDexCash.setText(Html.fromHtml((!TextUtils.isEmpty(price1) ? (price1 + "<br>") : "") + price2));
                    }
                } else {
                    // An empty or "0" cash number shows the insufficient-cash notice above the
                    // delivery line.
                    tvGalriDexCash.setText(Html.fromHtml("<font color='#da4211'>Insufficient GalriDex Cash</font><br>" + price2));
                }
            }


            GalriDexTextView tvUhtTitle = view.findViewById(R.id.uhtTitle);
            GalriDexTextView tvUhtToken = view.findViewById(R.id.uhtToken);
            ImageView imvUht = view.findViewById(R.id.uhtIcon);
            View ly_uht = view.findViewById(R.id.lytUht);

            tvUhtToken.setText(healthProduct.getUhtToken());
            tvUhtTitle.setText(healthProduct.getUhtTitle());

            ImagesUtils.getImage(this, healthProduct.getUhtIcon(), imvUht);

            // Show the UHT view only if the UHT token is not empty and the product is checked.
            if (!TextUtils.isEmpty(healthProduct.getUhtToken()) && healthProduct.getCheckStatus().equalsIgnoreCase("true")) {
                ly_uht.setVisibility(View.VISIBLE);
            } else {
                ly_uht.setVisibility(View.GONE);
            }
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Lenient parse: null, empty or non-numeric input returns 0 instead of throwing.
     */
    public final int getInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            return 0;
        }
    }


    /**
     * Opens product detail through navigation id 103 with the product serialized as JSON. The
     * analytics call parses the product id, so a non-numeric id throws after navigation has
     * started.
     */
    public final void gotoProductDetail(HealthProduct healthProduct) {
        AppNavigation.getAppNavigationScreen(this, true, 103, 0, "", "", false, new Gson().toJson(healthProduct));

        CommonMethods.sendStoreClevertapEvent(this,"Store","Store_Cart",Integer.parseInt(healthProduct.getProductId()),"",healthProduct.getProductTitle(),
                CommonMethods.getProductCategories(healthProduct.getProductCategory()),healthProduct.getVendorName(),-1,0,
                "",healthProduct.getAnalyticsItemType(),"Tap",-1,healthProduct.getAnalyticsItems(),healthProduct);
    }

    /**
     * Offers quantities from 1 up to the product's maximum. For example, max "3" gives "1", "2",
     * "3", and "0" gives an empty list. Picking one sets the quantity on the shared product object
     * and posts it through callAddToCart, whose reply re-renders the cart.
     */
    public final void openQuantityPopup(final View anchor, final HealthProduct healthRecordItem) {
        ListPopupWindow popupWindow = new ListPopupWindow(this);
        final List<String> itemList = new ArrayList<String>();
        for (int i = 1; i <= Integer.parseInt(healthRecordItem.getMaxQuantity()); i++) {
            itemList.add(String.valueOf(i));
        }

        SpinnerTypesAdapter dataAdapter = new SpinnerTypesAdapter(R.layout.spinner_dropdown_layout_health_cart, itemList, getLayoutInflater());
        popupWindow.setAnchorView(anchor);
        popupWindow.setAdapter(dataAdapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                healthRecordItem.setQuantityOrdered(Integer.parseInt(itemList.get(position)));
                callAddToCart(healthRecordItem);
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    /**
     * Fills the price summary from the latest response. The local cartData shadows the field and
     * holds the same data. Any exception, such as a null message value reaching the decode step,
     * stops the remaining steps and is only logged.
     */
    public final void loadFinalPrice() {
        try {
            HealthStoreCartData cartData = cartResponse.getData();


            if (lytUhtDetails != null) { // Check if the included layout is present
                if ("Y".equalsIgnoreCase(cartData.getUhtShowPriceDetail())) {
                    lytUhtDetails.setVisibility(View.VISIBLE);
                } else {
                    lytUhtDetails.setVisibility(View.GONE);
                }
            }

            // Subtotal and cart total rows appear only when the server sends "Y" (any case) for
            // showPriceDetail.
            if ("Y".equalsIgnoreCase(cartData.getShowPriceDetail())) {
                lytSubtotal.setVisibility(View.VISIBLE);
                lytCartTotal.setVisibility(View.VISIBLE);
            } else {
                lytSubtotal.setVisibility(View.GONE);
                lytCartTotal.setVisibility(View.GONE);
            }

            // Needed when no product row has set a symbol yet, for example when every item came
            // back unavailable.
            if(currencySymbol==null || currencySymbol.isEmpty()){
                currencySymbol = "%E2%82%B9";
            }
            // The delivery row is hidden for an empty charge or a charge of exactly "0". A value
            // such as "0.00" would still be shown.
            if (!TextUtils.isEmpty(cartData.getDeliveryCharges()) && !"0".equals(cartData.getDeliveryCharges())) {
                tvShippingCharges.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), cartData.getDeliveryCharges() + ""));
                tvShippingCharges.setVisibility(View.VISIBLE);
                lytDeliveryCharges.setVisibility(View.VISIBLE);
            } else {
                lytDeliveryCharges.setVisibility(View.GONE);
            }

            tvCartTotal.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), cartData.getCartTotal() + ""));
            tvDiscountCash.setVisibility(View.GONE);
            tvSubTotal.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), cartData.getSubTotal() + ""));
            tvAmountPay.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), cartData.getGrandTotal() + ""));
            tvBottomTotal.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), cartData.getGrandTotal() + ""));


            // The cash-discount block needs price details enabled and a discount value other than
            // "0". Outside India the label also shows the maximum per-item cash when the server
            // provides it.
            if ("Y".equalsIgnoreCase(cartData.getShowPriceDetail()) && cartData.getCashDiscount() != null && !cartData.getCashDiscount().equalsIgnoreCase("0")) {
                layoutGalridexCash.setVisibility(View.VISIBLE);
                tvGalriDexCashDiscount.setVisibility(View.VISIBLE);
                tvGalriDexCashDiscount.setTextColor(getResources().getColor(R.color.parrot));
                if (!"india".equalsIgnoreCase(ProfileData.getUserCountry(this))) {
                    if (!TextUtils.isEmpty(cartData.getMaxPerItemDiscountCash())) {
                        tvGalriDexCashDiscount.setText(String.format("GalriDex cash (%s) reward", cartData.getMaxPerItemDiscountCash()));
                    }
                }
                tvDiscountCash.setTextColor(getResources().getColor(R.color.parrot));
                tvDiscountCash.setVisibility(View.VISIBLE);
                tvDiscountCash.setText(cartData.getCashDiscount());
            } else {
                divider4.setVisibility(View.GONE);
                layoutGalridexCash.setVisibility(View.GONE);
                tvGalriDexCashDiscount.setVisibility(View.GONE);
                tvDiscountCash.setVisibility(View.GONE);
            }


            String taxationValue = cartData.getTaxationValue();
            String taxationLabel = cartData.getTaxationLabel();

            String unitPriceValue = cartData.getUnitPriceTotal();
            String unitPriceLabel = cartData.getUnitPriceLabel();

            // Additional pricing items
            String productGstLabel = cartData.getProductGstLabel();
            String productGstValue = cartData.getProductGstTotal();

            String uhtPlusTaxLabel = cartData.getUhtTotalLabel();
            String uhtPlusTaxValue = cartData.getUhtTotalValue();

            String uhtPriceLabel = cartData.getUhtWithoutTaxLabel();
            String uhtPriceValue = cartData.getUhtWithoutTaxValue();

            String uhtTaxLabel = cartData.getUhtTaxLabel();
            String uhtTaxValue = cartData.getUhtTaxValue();

            TextView tvTaxationLabel = (TextView) findViewById(R.id.tvTaxationLabel);
            TextView tvTaxationValue = (TextView) findViewById(R.id.tvTaxationValue);

            TextView tvUnitPriceLabel = (TextView) findViewById(R.id.tvUnitPriceLabel);
            TextView tvUnitPriceValue = (TextView) findViewById(R.id.tvUnitPriceValue);

            TextView tvProductGstLabel = (TextView) findViewById(R.id.tvProductGstLabel);
            TextView tvProductGstValue = (TextView) findViewById(R.id.tvProductGstValue);

            TextView tvUhtPlusTaxLabel = (TextView) findViewById(R.id.tvUhtPlusTaxLabel);
            TextView tvUhtPlusTaxValue = (TextView) findViewById(R.id.tvUhtPlusTaxValue);

            TextView tvUhtPriceLabel = (TextView) findViewById(R.id.tvUhtPriceLabel);
            TextView tvUhtPriceValue = (TextView) findViewById(R.id.tvUhtPriceValue);

            TextView tvUhtTaxLabel = (TextView) findViewById(R.id.tvUhtTaxLabel);
            TextView tvUhtTaxValue = (TextView) findViewById(R.id.tvUhtTaxValue);
            TextView tvUhtCalcHeader = findViewById(R.id.tvUhtCalcHeader);

            // Get row views for enabling/disabling
            View lytTaxation = findViewById(R.id.lytTaxation);
            View lytProductGst = findViewById(R.id.lytProductGst);
            View lytUnitPrice = findViewById(R.id.lytUnitPrice);
            View lytUhtPlusTax = findViewById(R.id.lytUhtPlusTax);
            View lytUhtPrice = findViewById(R.id.lytUhtPrice);
            View lytUhtTax = findViewById(R.id.lytUhtTax);


            // Set values and visibility for each row
            setPriceDetailsRow(lytTaxation, tvTaxationLabel, tvTaxationValue,
                    taxationLabel, taxationValue, null, true);

            setPriceDetailsRow(lytProductGst, tvProductGstLabel, tvProductGstValue,
                    productGstLabel, productGstValue, null, true);

            setPriceDetailsRow(lytUnitPrice, tvUnitPriceLabel, tvUnitPriceValue,
                    unitPriceLabel, unitPriceValue, null, true);

            setPriceDetailsRow(lytUhtPlusTax, tvUhtPlusTaxLabel, tvUhtPlusTaxValue,
                    uhtPlusTaxLabel, uhtPlusTaxValue, null, true);

            setPriceDetailsRow(lytUhtPrice, tvUhtPriceLabel, tvUhtPriceValue,
                    uhtPriceLabel, uhtPriceValue, null, true);

            setPriceDetailsRow(lytUhtTax, tvUhtTaxLabel, tvUhtTaxValue,
                    uhtTaxLabel, uhtTaxValue, null, true);

            // Manage visibility of messageUHTCredit views
            String messageUHTCreditLabel = cartData.getMessageUHTCreditLabel();
            String messageUHTCreditValue = cartData.getMessageUHTCredit();

            // The UHT credit rows depend only on the label being present. The value is decoded as
            // well, so a null value with a non-null label throws into the catch block below.
            if (!TextUtils.isEmpty(messageUHTCreditLabel)) {
                lytAppliedStoreCreditUHT.setVisibility(View.VISIBLE);
                tvAppliedCreditTitleUHT.setText(URLDecoder.decode(messageUHTCreditLabel));
                tvAppliedCreditUHT.setText(URLDecoder.decode(messageUHTCreditValue));
            } else {
                lytAppliedStoreCreditUHT.setVisibility(View.GONE);
            }


            // The earn-more link appears only when the server sends that block. Its click handler
            // in initViews reads the same data from cartResponse.
            CashDiscountEarnMore cashDiscountEarnMore = cartData.getCashDiscountEarnMore();
            if (cashDiscountEarnMore != null) {
                tvSaveMore.setText(URLDecoder.decode(cashDiscountEarnMore.getText(), "UTF-8"));
                lytSaveMore.setVisibility(View.VISIBLE);
            } else {
                lytSaveMore.setVisibility(View.GONE);
            }


            // The applied offer discount is shown as the server's raw string. Empty or "0" hides
            // it.
            if (!TextUtils.isEmpty(cartData.getCartOfferDiscount()) && !"0".equals(cartData.getCartOfferDiscount())) {
                layoutDiscount.setVisibility(View.VISIBLE);
                tvAppliedDiscount.setText(cartData.getCartOfferDiscount());
            } else {
                layoutDiscount.setVisibility(View.GONE);
            }



        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Helper method to set values and toggle visibility for price detail rows.
     * If value is empty, the entire row is hidden.
     */
    public final void setPriceDetailsRow(View rowView, TextView labelView, TextView valueView,
                                    String label, String value, String currencySymbol, boolean hideIfZero) {
        // A missing value view returns without touching the row's visibility.
        if (valueView == null) return;

        // Worked case: value "0" with hideIfZero hides the row, "0.00" keeps it visible, and an
        // empty value hides the row without changing the label.
        if (!TextUtils.isEmpty(value)) {
            // Set label
            if (labelView != null && !TextUtils.isEmpty(label)) {
                labelView.setText(URLDecoder.decode(label));
            }

            // Format value with currency if provided
            if (!TextUtils.isEmpty(currencySymbol)) {
                try {
                    valueView.setText(String.format(getString(R.string.empty),
                            URLDecoder.decode(currencySymbol, "UTF-8"), value));
                } catch (Exception e) {
                    valueView.setText(URLDecoder.decode(value));
                }
            } else {
                valueView.setText(URLDecoder.decode(value));
            }

            // Handle visibility - hide entire row if value is empty or zero
            if (hideIfZero && (TextUtils.isEmpty(value) || "0".equals(value))) {
                rowView.setVisibility(View.GONE);
            } else {
                rowView.setVisibility(View.VISIBLE);
            }
        } else {
            // Hide the entire row if value is empty
            rowView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the current exclusions, the buy-now product id in mode 1, and the flow to the cart
     * endpoint. On success it resets flow to "cart", re-renders, then requests offers and redraws
     * cards. Offers therefore always follow a render, so they see the new partialCartHolder.
     */
    public final void fetchCart() {

        if (CommonMethods.isNetworkAvailable(this)) {
            noInternet.setVisibility(View.GONE);
            showPleaseWaitDialog();
            Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
            // Only added when something is excluded, so a fully selected cart sends no
            // excludeProducts key at all.
            if (excludeProducts != null && excludeProducts.size() > 0) {
                requestQueryMap.put("excludeProducts", CommonMethods.createJsonArrayOfObjects(excludeProducts));
            }
            if (mode == 1)
                requestQueryMap.put("buyNowProductId", directHealthProduct.getProductId());

            requestQueryMap.put("flow", flow);

            NetworkManager.getInstance().request(getApplicationContext(), requestQueryMap, REQUEST.FETCH_CART, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    flow = "cart";
                    renderResponse(response);
                    dismissPleaseWaitDialog();
                    fetchOffers();
                    noInternet.setVisibility(View.GONE);
                    loadCards();
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    // On failure the error view stays visible over the previous content, and its
                    // retry button calls this method again.
                    dismissPleaseWaitDialog();
                    noInternet.setVisibility(View.VISIBLE);
                    tvErrorMessage.setText(getString(R.string.something_went_wrong));
                }
            });
        } else {
            CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
            noInternet.setVisibility(View.VISIBLE);
            tvErrorMessage.setText(getString(R.string.no_internet_found_n_check_your_connection_or_try_again));
        }

    }

    /**
     * Posts the products currently marked checked under the excludeProducts key. Without a
     * connection it does nothing. A failed request only closes the wait dialog and leaves the
     * previous offers on screen.
     */
    public final void fetchOffers() {
        if (CommonMethods.isNetworkAvailable(this)) {
            noInternet.setVisibility(View.GONE);
            showPleaseWaitDialog();
            Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
            if (partialCartHolder != null && partialCartHolder.size() > 0) {
                requestQueryMap.put("excludeProducts", CommonMethods.createJsonArrayOfObjects(partialCartHolder));
            }

            NetworkManager.getInstance().request(getApplicationContext(), requestQueryMap, REQUEST.FETCH_OFFERS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {

                    dismissPleaseWaitDialog();
                    renderOfferResponse(response);

                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    dismissPleaseWaitDialog();


                }
            });
        }

    }

    /**
     * Offers are hidden when there is no response, or when the cart has no available products and
     * there is no buy-now product. They are also hidden when the server returns an empty offer
     * list.
     */
    public final void renderOfferResponse(Response response) {
        if (response != null && ((availableProducts != null && availableProducts.size() > 0) || directHealthProduct != null)) {
            FetchOfferResponse fetchOfferResponse = (FetchOfferResponse) response.body();
            if (fetchOfferResponse != null && fetchOfferResponse.getData() != null && fetchOfferResponse.getData().getCartOffer() != null
                    && fetchOfferResponse.getData().getCartOffer().size() > 0) {

                linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                offerRecyclerView.setLayoutManager(linearLayoutManager);
                offerProducts = fetchOfferResponse.getData().getCartOffer();
                MyFoodItemRecyclerViewAdapter adapter = new MyFoodItemRecyclerViewAdapter(this, offerProducts, true, !TextUtils.isEmpty(fetchOfferResponse.getData().getAnalyticsScreen()) ? fetchOfferResponse.getData().getAnalyticsScreen() : "HabitDetail_HabitDescription",
                        2, "", !TextUtils.isEmpty(fetchOfferResponse.getData().getAnalyticsPrefix()) ? fetchOfferResponse.getData().getAnalyticsPrefix() : "Store", 0, "", -1, null,
                        new GenericFoodStoreCardAdapter.GenericFoodStoreListener() {
                            @Override
                            public void productAddedToCart(HealthProduct healthProduct) {
                                offerProducts.remove(healthProduct);
                                offerRecyclerView.getAdapter().notifyDataSetChanged();
                                fetchCart();
                            }
                        }, 2);
                offerRecyclerView.setAdapter(adapter);
                if (!TextUtils.isEmpty(fetchOfferResponse.getData().getTitle()))
                    tvOfferTitle.setText(fetchOfferResponse.getData().getTitle());
                lytOffers.setVisibility(View.VISIBLE);
            } else {
                lytOffers.setVisibility(View.GONE);
            }

        } else {
            lytOffers.setVisibility(View.GONE);
        }
    }

    /**
     * Fetched once in onCreate. On failure nothing is retried, so the card list simply never
     * appears.
     */
    public final void fetchGenericCards() {
        if (CommonMethods.isNetworkAvailable(this)) {

            NetworkManager.getInstance().request(getApplicationContext(), REQUEST.FETCH_CHECKOUT_CARDS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    genericCardsResponse = (FetchHealthStoreComponentsResponse) response.body();
                    loadCards();
                }

                @Override
                public void onFailure(REQUEST request, Response response) {

                }
            });
        }

    }

    /**
     * Called after the cards reply and after every cart fetch. It does nothing until the cards
     * reply has arrived. With cards present it replaces the empty-cart message and hides the
     * shop-now button. Without cards it shows shop-now and the default empty-cart message.
     */
    public final void loadCards() {
        if (genericCardsResponse != null) {
            RecyclerView rvCards = (RecyclerView) findViewById(R.id.rvCards);
            rvCards.setLayoutManager(new LinearLayoutManager(this
            ));
            FetchHealthStoreComponentsData data = genericCardsResponse.getData();
            if (data != null && data.getCards() != null && data.getCards().size() > 0) {

                GenericFoodStoreCardAdapter adapter = new GenericFoodStoreCardAdapter(this, (ArrayList<Card>) data.getCards(), "Store_Cart", new GenericFoodStoreCardAdapter.GenericFoodStoreListener() {


                    @Override
                    public void refreshHistory() {

                    }

                    @Override
                    public void addStringToHistory(GenericFoodStoreContentTextItem a) {

                    }


                    @Override
                    public void removeLiveVideoCard(Card card) {
                    }

                    // Clearing a cart card or adding a product from a card both change the cart,
                    // so the cart is refetched.
                    @Override
                    public void clearCartCard(Card card) {
                        fetchCart();
                    }

                    @Override
                    public void productAddedToCart(HealthProduct healthProduct) {
                        fetchCart();
                    }
                }, getSupportFragmentManager(),
                        null, "", "Store", false, "");
                adapter.setAnalyticsScreen(data.getAnalyticsScreen(), data.getAnalyticsPrefix());
                rvCards.setAdapter(adapter);
                txtEmptyCartMsg.setText(R.string.you_have_products_in_your_wishlist);
                tvShopNow.setVisibility(View.GONE);
                rvCards.setVisibility(View.VISIBLE);
                payment_details_layout.setVisibility(View.VISIBLE);
            } else {
                tvShopNow.setVisibility(View.VISIBLE);
                txtEmptyCartMsg.setText(R.string.looks_like_you_haven_t_made_nyour_choice_yet);
            }
        }
    }


    /**
     * Casts the body to a cart response without a null check, so an empty body throws here. A code
     * of 200 redraws everything. Any other code only shows the server message.
     */
    public final void renderResponse(Response response) {
        layBody.setVisibility(View.VISIBLE);
        svCartItems.setVisibility(View.VISIBLE);
        cartResponse = (HealthStoreCartResponse) response.body();
        if (cartResponse.getCode() == 200) {

            cartData = cartResponse.getData();
            ArrayList<ShoppingCart> cartArray = cartResponse.getData().getCart();
            // Only the first cart entry is used, for both the available and unavailable lists.
            if (cartArray.size() > 0) {
                chkSelectAll.setVisibility(View.VISIBLE);
                findViewById(R.id.lytEmptyCartt).setVisibility(View.GONE);
                payment_details_layout.findViewById(R.id.lytPaymentDetails).setVisibility(View.VISIBLE);
                payment_details_layout.findViewById(R.id.lytAmountPayable).setVisibility(View.VISIBLE);
                cartAvailable.removeAllViews();
                cartunAvailable.removeAllViews();
                availableProducts = cartArray.get(0).getAvailable();
                // These lists must be cleared before the rows are rebuilt, because addToLayout
                // appends to them from each product's checkStatus. Skipping this would keep stale
                // or duplicate entries.
                partialCartHolder.clear();
                excludeProducts.clear();
                buyNowItems.removeAllViews();
                if (availableProducts != null) {
                    cartAvailable.setVisibility(View.VISIBLE);
                    setListAvailable(availableProducts);
                } else {
                    cartAvailable.setVisibility(View.GONE);
                }
                final ArrayList<HealthProduct> unavailable = cartArray.get(0).getUnavailable();
                // Unavailable items are never shown in buy-now mode.
                if (unavailable != null && mode != 1) {
                    setListUnAvailable(unavailable);
                    cartunAvailable.setVisibility(View.VISIBLE);
                } else {
                    cartUnAvailableParent.setVisibility(View.GONE);
                    cartunAvailable.setVisibility(View.GONE);
                }
                if (availableProducts != null) {
                    setPriceDetails();
                }
                bottomBar.setVisibility(View.VISIBLE);
                payment_details_layout.setVisibility(View.VISIBLE);
                if (mode == 1) {
                    loadFinalPrice();
                } else if (mode == 2) {
                    loadFinalPrice();
                }
                if (cartData != null && cartData.getCart().size() > 0) {
                    // Caches the item count from the first cart entry for use elsewhere, and
                    // refreshes the checkout reminder while the cart has items.
                    CommonMethods.saveStringPreferences(this, "key_health_cart_item_count", cartData.getCart().get(0).getCartItemCount());
                }
                CommonMethods.setCartCheckoutReminder(this);
                cartDisclaimer.setVisibility(View.VISIBLE);
                priceDivider.setVisibility(View.VISIBLE);
                setBulletText(cartData);
            } else {

                chkSelectAll.setVisibility(View.GONE);

                // For an empty cart the available list is emptied and the cached count is stored
                // as "0". The checkout reminder is also cancelled.
                if (availableProducts != null)
                    availableProducts.clear();
                priceDivider.setVisibility(View.GONE);
                cartDisclaimer.setVisibility(View.GONE);
                cartAvailable.removeAllViews();
                cartunAvailable.removeAllViews();
                lytBulletText.setVisibility(View.GONE);
                lytSaveMore.setVisibility(View.GONE);
                findViewById(R.id.lytEmptyCartt).setVisibility(View.VISIBLE);
                payment_details_layout.findViewById(R.id.lytPaymentDetails).setVisibility(View.GONE);
                payment_details_layout.findViewById(R.id.lytAmountPayable).setVisibility(View.GONE);
                CommonMethods.saveStringPreferences(this, "key_health_cart_item_count", "0");
                CommonMethods.cancelCartCheckoutReminder(this);
                bottomBar.setVisibility(View.GONE);
            }
            // Select-all is hidden in buy-now mode and when there are no available products or
            // just one. Otherwise its state is synced from the server's checkStatus with the
            // listener detached, so setting it here does not trigger another fetch.
            if (mode == 1 || availableProducts == null || availableProducts.size() == 1) {
                chkSelectAll.setOnCheckedChangeListener(chkSelectAllCheckChangeListener);
                chkSelectAll.setVisibility(View.GONE);
            } else {


                if (mode == 2) {
                    chkSelectAll.setOnCheckedChangeListener(null);
                    chkSelectAll.setChecked(isAllAvailableSelected());
                    chkSelectAll.setOnCheckedChangeListener(chkSelectAllCheckChangeListener);
                }
            }
            // The first address's pin code is stored as the default.
            ArrayList<Address> address = cartResponse.getData().getAddress();
            if (address != null && address.size() > 0) {
                ProfileData.saveDefaultPinCode(this, cartResponse.getData().getAddress().get(0).getPinCode());
            }
        } else if (!TextUtils.isEmpty(cartResponse.getData().getMessage())) {
            CommonMethods.shortToast(this, cartResponse.getData().getMessage());
        }
    }

    /**
     * Rebuilds the bullet rows for quiz keys and quiz lives, skipping any with empty text. If both
     * are skipped, the container keeps its previous visibility.
     */
    public final void setBulletText(HealthStoreCartData data) {

        LayoutInflater inflater = getLayoutInflater();
        lytBulletText.removeAllViews();

        BulletText quizKeys = data.getQuizKeys();
        BulletText quizLives = data.getQuizLives();
        if (quizKeys != null) {
            if (!TextUtils.isEmpty(quizKeys.getText())) {
                lytBulletText.addView(getBullet(quizKeys, inflater, lytBulletText));
                lytBulletText.setVisibility(View.VISIBLE);
            }
        }
        if (quizLives != null) {
            if (!TextUtils.isEmpty(quizLives.getText())) {
                lytBulletText.addView(getBullet(quizLives, inflater, lytBulletText));
                lytBulletText.setVisibility(View.VISIBLE);
            }
        }

    }

    public final View getBullet(BulletText data, LayoutInflater inflater, LinearLayout lytBulletText) {
        View view = inflater.inflate(R.layout.store_bullet_text, lytBulletText, false);
        ImageView imvBullet = (ImageView) view.findViewById(R.id.imgBullet);
        TextView tvBullet = (TextView) view.findViewById(R.id.tvBullet);
        ImagesUtils.getImage(getApplicationContext(), data.getImage(), imvBullet);
        tvBullet.setText(data.getText());
        return view;
    }

    /**
     * Returns true when every available product is checked, and also for an empty list, where 0
     * equals 0. A null list returns false.
     */
    public final boolean isAllAvailableSelected() {
        boolean b = false;
        if (availableProducts != null) {
            int i = 0;
            for (HealthProduct healthProduct : availableProducts) {
                if ("true".equalsIgnoreCase(healthProduct.getCheckStatus())) {
                    i = i + 1;
                }
            }
            int size = availableProducts.size();
            if (i == size)
                b = true;
        }
        return b;
    }

    public final int getSelectedProductsCount() {

        int i = 0;
        if (availableProducts != null) {
            for (HealthProduct healthProduct : availableProducts) {
                if ("true".equalsIgnoreCase(healthProduct.getCheckStatus())) {
                    i = i + 1;
                }
            }
        }

        return i;
    }

    /**
     * The plural string is used only above one item, so both 0 and 1 use the singular form.
     */
    public final void setPriceDetails() {
        int selected = getSelectedProductsCount();
        if (selected > 1) {
            tvTotalItems.setText(String.format(getString(R.string.cart_totals), "" + selected));
        } else {
            tvTotalItems.setText(String.format(getString(R.string.cart_total), "" + selected));
        }
    }

    /**
     * Show and dismiss are skipped once the activity is finishing or destroyed, and are also
     * skipped when the dialog is already in the wanted state. This keeps late network callbacks
     * from touching a dead window.
     */
    public final void showPleaseWaitDialog() {
        if (pleaseWaitDialog != null && !isFinishing() && !isDestroyed() && !pleaseWaitDialog.isShowing())
            pleaseWaitDialog.show();
    }

    public final void dismissPleaseWaitDialog() {
        if (pleaseWaitDialog != null && !isFinishing() && !isDestroyed() && pleaseWaitDialog.isShowing())
            pleaseWaitDialog.dismiss();
    }


    /**
     * Serializes exclusions as a JSON array string of product ids. For example, ids "12" and "40"
     * become [{"productId":"12"},{"productId":"40"}]. An empty or null list adds nothing, and a
     * JSON error is only logged.
     */
    public final void getExcludedProductJson(Map<String, Object> requestQueryMap, ArrayList<HealthProduct> excludeProducts) {
        if (excludeProducts != null && excludeProducts.size() > 0) {

            try {
                JSONArray jupg = new JSONArray();
                for (HealthProduct healthProduct : excludeProducts) {
                    JSONObject juv = new JSONObject();
                    juv.put("productId", healthProduct.getProductId());
                    jupg.put(juv);

                }
                requestQueryMap.put("excludeProducts", jupg.toString());
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }

    }


    /**
     * Sends one product with its new quantity. Quantity 0 means removal. When that removal leaves
     * two available products, the exclusions are dropped first. The product JSON is URL-encoded
     * with the platform's default overload.
     */
    public final void callAddToCart(HealthProduct healthProduct) {
        if (CommonMethods.isNetworkAvailable(this)) {
            if (healthProduct.getQuantityOrdered() == 0 && (availableProducts != null) && availableProducts.size() == 2) {
                excludeProducts.clear();
            }
            flow = "cart";
            showPleaseWaitDialog();
            String productJSON = CommonMethods.createJsonObject(healthProduct);
            Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
            requestQueryMap.put("productsJson", URLEncoder.encode(productJSON));
            requestQueryMap.put("flow", flow);

            getExcludedProductJson(requestQueryMap, excludeProducts);
            NetworkManager.getInstance().request(getApplicationContext(), requestQueryMap, REQUEST.STORE_ADD_TO_CART, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {

                    dismissPleaseWaitDialog();
                    cartResponse = (HealthStoreCartResponse) response.body();
                    // renderResponse casts the same body again and repeats the code check. Offers
                    // are refreshed only after a successful render.
                    if (cartResponse.getCode() == 200) {
                        renderResponse(response);
                        fetchOffers();
                    } else if (!TextUtils.isEmpty(cartResponse.getData().getMessage())) {
                        CommonMethods.shortToast(ShoppingCartActivity.this, cartResponse.getData().getMessage());
                    }

                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    dismissPleaseWaitDialog();

                }
            });
        } else {
            CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Confirming sends a delete analytics event, then sets the quantity to 0 and posts it through
     * callAddToCart.
     */
    public final void showDeleteItemDialog(final HealthProduct healthProduct) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Remove item?");
        alertDialog.setMessage("Are you sure you want to remove this item?");
        alertDialog.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(ShoppingCartActivity.this, 0, "DeleteFromCart", ClevertapFirebaseAnalyticsUtils.getDeleteFromCartHashMap(ShoppingCartActivity.this, healthProduct, CommonSharedPreferences.getAppStartFromValue(ShoppingCartActivity.this, "app_start_from")));
                healthProduct.setQuantityOrdered(0);
                callAddToCart(healthProduct);
                dialog.dismiss();
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#34a853"));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#34a853"));
    }


    /**
     * When checkout (request 1) returns OK, the result is passed back and this screen closes.
     * Result code 5000 refetches the cart. Any other result leaves the screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == 5000) {
                fetchCart();
            }
        }
    }


    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {

        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    /**
     * Adds a calendar reminder straight away when permission is already granted. Otherwise it
     * shows the permission popup, and the stored product is used once the result arrives.
     */
    @Override
    public void onGetReminderClicked(HealthProduct healthProduct) {
        this.healthProduct = healthProduct;
        if (CommonMethods.haveCalendarReadWritePermissions(this)) {
            CommonMethods.addReminder(this, healthProduct);
        } else {
            CommonMethods.showPermissionPopup(this);
        }

    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 999 with the first permission granted adds the reminder, using the
        // product stored by onGetReminderClicked.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 999 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CommonMethods.addReminder(this, healthProduct);
        }
    }


}
