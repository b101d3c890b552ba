/*
 * Runs the store checkout screen. It shows the products being bought, the delivery address, the
 * offer cards (GalriDex cash, discounts, a coupon, store credit and UHT) and the price breakdown,
 * then starts payment and ends on the thank-you page. The mode from the intent picks the path.
 * Mode 3 loads one product through the store-card request and prices it locally. Modes 1 and 2
 * take products from the static partialCartHolder and offers from intent extras, and mode 4 first
 * fetches a buy-now cart from the server. Each offer or credit change goes through selectDiscount
 * or applyCoupon, whose response loadFinalPrice writes into the shared total fields that
 * checkout(list) later sends, while the tag on galridexOfferViewHolder decides which discount goes
 * with the order.
 */
package com.galridex.healthstore;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branoza.GalriDex.CleverTap;
import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.Address;
import com.galridex.models.healthstore.ApplyCouponData;
import com.galridex.models.healthstore.ApplyCouponResponse;
import com.galridex.models.healthstore.BulletText;
import com.galridex.models.healthstore.Cart;
import com.galridex.models.healthstore.CashDiscountEarnMore;
import com.galridex.models.healthstore.CheckPincodeSpecificProductsResponse;
import com.galridex.models.healthstore.ExitPopup;
import com.galridex.models.healthstore.FetchDeliveryAddressResponse;
import com.galridex.models.healthstore.FetchHealthStoreComponentsData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.healthstore.GenericFoodStoreDeserializer;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.models.healthstore.HealthStoreCartData;
import com.galridex.models.healthstore.HealthStoreCartResponse;
import com.galridex.models.healthstore.HealthStoreCoupon;
import com.galridex.models.healthstore.HealthStoreDiscount;
import com.galridex.models.healthstore.ListCouponsResponse;
import com.galridex.models.healthstore.OrderData;
import com.galridex.models.healthstore.PinCodeProduct;
import com.galridex.models.healthstore.ProductDiscountAndCharges;
import com.galridex.models.healthstore.StoreCardData;
import com.galridex.models.healthstore.StoreCardResponse;
import com.galridex.models.healthstore.StoreThankYou;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexTextView;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Activity for the checkout flow. Of the toolbar callbacks, only onUpNavigation does anything: it
 * routes to onBackPressed, so the exit popup also guards the toolbar back arrow.
 */
public class CheckoutActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    /**
     * Views of the price breakdown, bottom bar, offer titles and credit rows, all bound in
     * initViews. loadFinalPrice and loadFinalPriceFromCart rewrite them after every price change,
     * and loadFinalPriceForProduct does so in mode 3.
     */
    public TextView tvCheckout,tvSubTotal,tvCartTotal,tvShippingCharges,tvGalriDexCashDiscount,
            tvAmountPay,tvTotalItems,tvUnavailable,tvBottomTotal,tvDiscountCash,tvSaveMore,
            tvAppliedDiscount,tvAppliedDiscountTitle,tvPriceDetails,tvAppliedCredit,tvAppliedCreditUHT,
            tvStoreCreditTitle, tvStoreCreditSubtitle, tvUhtSubtitle, tvSUhtTitle;
    public GalriDexTextView tvAppliedCreditTitle,tvAppliedCreditTitleUHT;
    /**
     * Exit popup created in onBackPressed. Its goBack callback comes back into this activity's
     * goBack, which decides the result code.
     */
    public AbandonedCartBottomDialogFragment abandonedCartBottomDialogFragment;
    public CheckBox chkStoreCredit, chkUht;
    public LinearLayout cartAvailable,cartunAvailable,cartUnAvailableParent,llProdDetails,layoutGalridexCash, lytBulletText;
    public TextView tvAddress, tvNumber;
    public View bottomBar, lytCartTotal, lytDeliveryCharges, lytSubtotal, lytSaveMore,lytAppliedStoreCredit, lytAppliedStoreCreditUHT, lytStoreCredit,
    lytApplyUht;
    public ScrollView svCartItems;
    public RelativeLayout rlDeliveryAddress;
    public View layBody,payment_details_layout, lytUhtDetails, divider4;
    /**
     * Single product of mode 3, set from the store-card response with quantity forced to 1. When
     * partialCartHolder is empty, initiatePayment and loadThankYouPage add this product to it so
     * the later steps have an item list.
     */
    public HealthProduct healthProduct;
    /**
     * Delivery details shared by the address card, the confirmation dialog, addAddressToServer and
     * both payment requests. initAddress fills them from mAddress or, without one, from
     * preferences with profile fallbacks. utiliz keeps the raw UHT credit message from the last
     * price response.
     */
    public String email="", utiliz="", mobileNo="", name="", city="", deliveryAddress="", pin="", state="", landmark="", address="";
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * Checkout mode from the CHECKOUT_MODE2 extra: 3 is a single product, 1 and 2 a partial cart,
     * and 4 is buy-now. initCart finishes the activity for any other value, including 0 when the
     * intent carries no extras.
     */
    public int mode;
    /**
     * Every product of the checkout before pincode filtering. checkPinCodeAvailability rebuilds
     * partialCartHolder from it on each answer, so a product dropped for one pin can return for
     * another.
     */
    public final ArrayList allProducts = new ArrayList();
    public String currencySymbol;
    /**
     * Offer lists come from intent extras in modes 1 and 2, or from the buy-now response.
     * insertCouponCodes iterates healthStoreDiscounts directly, so it has to be set before that
     * call. unavailableProducts holds the products the last pincode check marked unserviceable.
     */
    public ArrayList healthStoreDiscounts, healthStoreCoupons, unavailableProducts, uhtToken;
    public ArrayList healthStoreCredits;
    /**
     * Views of the coupon card. insertCouponCodes binds them only when at least one coupon exists;
     * otherwise they stay null, which is why the cash and discount listeners test them before
     * hiding the coupon controls.
     */
    public View couponCode,btnSelect,lytCouponCode, layoutDiscount;
    /**
     * Last price response from selectDiscount or applyCoupon. resetViewSelected clears it on every
     * card change. checkout(list) reads its discount fields for offer and coupon orders, and the
     * exit popup and charged event read its additional discount.
     */
    public ApplyCouponData applyCouponData;
    public ImageView ivCouponApplied;
    public TextView btnApply, tvRemoveCoupon, tvCouponMessage;
    public EditText editTextVoucherCode;
    public View galridexCashLayoutView;
    /**
     * Radio images of the discount cards, collected as the cards are built.
     */
    public final ArrayList discountImageViews=new ArrayList();
    /**
     * cartId identifies the server cart in price and coupon requests. The other strings serve the
     * mode-3 path, where changePrice and loadFinalPriceForProduct derive them and initiatePayment
     * sends them. finalPrice is also overwritten with the grand total by loadFinalPrice and
     * loadFinalPriceFromCart, and it goes to the gateway screen as the total amount.
     */
    public String cartId=null,basePrice,productFinalPrice,shippingPriceMultiplier,finalShippingCharges,
            perItemDiscount,shippingCharges,walletBalance,uhtBalance,galridexCashApplied,finalPrice;
    /**
     * Cash condition from the intent, or from the buy-now response. Only a null value or "OR" lets
     * the cash card be built and preselected.
     */
    public String goqiicashcondition;
    /**
     * isGalridexCashApplied mirrors the cash card's radio state and is sent as galridexCash in
     * every price request. isAddedFirstAddress makes goBack finish with result 5000. checkoutDone
     * suppresses the exit popup once loadThankYouPage has run.
     */
    public boolean isGalridexCashApplied=false,isAddedFirstAddress=false,checkoutDone=false;
    /**
     * The offer card that is currently selected, or null. resetViewSelected owns this field. The
     * card's tag (galridexCash, discount or coupon) chooses the discount data that checkout(list)
     * sends.
     */
    public View galridexOfferViewHolder=null;
    public int quantityInInt;
    public Address mAddress;
    public String pinCode="";
    /**
     * "Y" puts showAddressConfirmationDialog in front of both payment paths. It comes from the
     * cart data or, in mode 3, from the store-card response.
     */
    public String showAddressConfirmation="N";
    /**
     * Chooses the paymentvia value sent with both payment requests. Nothing in this class changes
     * it.
     */
    public boolean isPaytmGateway=true;
    /**
     * Gateway name reported as the payment option in the charged event. It is set from the payment
     * screen's result, or to a fixed name for request 1.
     */
    public String paymentGateway="";
    /**
     * "Y" (any case) shows the delivery address card. Mode 3 sets it from the product's
     * editAddressAllowed flag.
     */
    public String showAddress="Y";
    public boolean appliedStoreCredit=false;
    /**
     * Totals as strings from the latest price response, all starting at "0". checkout(list) sends
     * them. initAddress compares grandTotal with exactly "0" to pick the button label.
     */
    public String cartTotal="0",
            subTotal = "0",
            deliveryCharges = "0",
            cashDiscount = "0",grandTotal="0";
    /**
     * Pages from the cart's checkout URL list. Each one is opened in AdditionalInfoWebPage and
     * removed from the front after an OK result, and checkout runs once the list is empty.
     */
    public ArrayList extraInfo;
    /**
     * Buy-now cart products whose id differs from the requested one, split off in fetchCart.
     */
    public ArrayList excludeProducts = new ArrayList();
    /**
     * uhtTokenApply mirrors the UHT checkbox and is sent with every price and order request.
     * isEnoughUHT turns false when a price response carries a taxation error, and
     * isEnoughGalridexCash turns false while the earn-more banner shows. A false showCoupon hides
     * the coupon card.
     */
    public boolean uhtTokenApply = false;
    public boolean isEnoughGalridexCash = true, isEnoughUHT = true, showCoupon = true;

    /**
     * Cart data held in a static field. fetchCart sets it in buy-now mode. initVariables,
     * onBackPressed, insertCouponCodes, loadFinalPrice and loadFinalPriceFromCart read it, and
     * several of them test it for null first.
     */
    public static HealthStoreCartData healthStoreCartData;
    /**
     * Static list of the products being bought. checkPinCodeAvailability refills it from
     * allProducts and removes unserviceable items, fetchCart refills it, and initiatePayment and
     * loadThankYouPage may add the single product.
     */
    public static ArrayList partialCartHolder = new ArrayList();

    /**
     * Views are bound before initData, because initData reaches initAddress, which writes into
     * tvCheckout and tvAddress. initData sets mode before the mode switch below reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        setToolbar(NAVTYPE.BACK, getString(R.string.checkout));
        setNavigationListener(this);
        // Default result, so leaving without a completed order reports cancel. loadThankYouPage
        // and the confirmation OK button replace it with RESULT_OK.
        setResult(RESULT_CANCELED);
        initViews();//initViews first
        initViewsForConfirmationPage();
        initData();
        // Buy-now mode fetches the cart first. insertCouponCodes and the cash preselection then
        // run inside fetchCart's callback, once the offer lists exist.
        if (mode==4){
            Bundle bundle = getIntent().getExtras();
            String productJson = bundle.getString("productJson");
            fetchCart(productJson);
        } else {
            initCart();
            // Mode 3 gets no offer cards, so the single-product path never requests server prices.
            if (mode!=3) {
                insertCouponCodes();

                // GalriDex cash is preselected only under the "OR" condition, or when none is given.
                // That is the same case in which insertCouponCodes creates galridexCashLayoutView.
                // The click toggles isGalridexCashApplied from false to true and requests prices.
                if (goqiicashcondition == null ||
                        goqiicashcondition.equalsIgnoreCase("OR")){
                    if (galridexCashLayoutView!=null){
                        // Null cart data counts as showing price details, so the card is still
                        // clicked. A cart whose showPriceDetail is anything other than Y leaves
                        // cash unselected, and no price request is sent from here.
                        if(healthStoreCartData == null ||
                                "Y".equalsIgnoreCase(healthStoreCartData.getShowPriceDetail())){
                            galridexCashLayoutView.performClick();
                        }
                    }
                }
            }
        }

        // Records the checkout page visit for analytics; onResume sets the current screen name
        // each time the activity returns to the front.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Store_Checkout", "", "Store"));
    }

    @Override
    public void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "Store_Checkout", "Store");
    }

    /**
     * Reads the mode, the cash condition and the stored wallet and UHT balances. Without extras,
     * nothing is read and mode stays 0, so initCart finishes the activity.
     */
    public final void initData(){
        if (getIntent().getExtras()!=null){
            Bundle bundle = getIntent().getExtras();
            mode = bundle.getInt("CHECKOUT_MODE2");
            goqiicashcondition =
                    bundle.getString("EXTRA_CHECKOUT_GOQIICASH_CONDITIONS");
            walletBalance = (String) CommonMethods.getPreferences(this, "key_galridex_wallet_balance", 2);
            uhtBalance = (String) CommonMethods.getPreferences(this, "uht_Balance", 2);

            initVariables();
        }
    }

    /**
     * Copies the confirmation flag, the checkout URLs and the first saved address from the static
     * cart data, then draws the address card and bullet rows. It does nothing while no cart data
     * is held.
     */
    public final void initVariables(){
        if(healthStoreCartData != null) {
            showAddressConfirmation = healthStoreCartData.getShowAddressConfirmation();
            extraInfo = healthStoreCartData.getCheckoutUrl();

            if (healthStoreCartData.getAddress() != null && !healthStoreCartData.getAddress().isEmpty()) {
                mAddress = healthStoreCartData.getAddress().get(0);
            }
            initAddress();
            setBulletText(healthStoreCartData);
        }
    }

    /**
     * Rebuilds the bullet rows from the quiz keys and quiz lives entries. Each entry is added only
     * with non-empty text. Either entry makes the container visible, but nothing here hides it, so
     * with neither entry it keeps its layout visibility.
     */
    public final void setBulletText(HealthStoreCartData healthStoreCartData) {
        LayoutInflater inflater = getLayoutInflater();
        lytBulletText.removeAllViews();
        BulletText quizKeys = healthStoreCartData.getQuizKeys();
        BulletText quizLives = healthStoreCartData.getQuizLives();

        if(quizKeys != null && !TextUtils.isEmpty(quizKeys.getText())) {
            lytBulletText.addView(getBullet(quizKeys, inflater, lytBulletText));
            lytBulletText.setVisibility(View.VISIBLE);
        }

        if(quizLives != null && !TextUtils.isEmpty(quizLives.getText())) {
            lytBulletText.addView(getBullet(quizLives, inflater, lytBulletText));
            lytBulletText.setVisibility(View.VISIBLE);
        }
    }

    public final View getBullet(BulletText bulletText, LayoutInflater inflater, LinearLayout lytBulletText) {
        // Inflated against the container for its layout params but not attached, so the caller's
        // addView does the attaching.
        View view = inflater.inflate(R.layout.store_bullet_text, lytBulletText, false);
        ImageView imgBullet = view.findViewById(R.id.imgBullet);
        TextView tvBullet = view.findViewById(R.id.tvBullet);
        ImagesUtils.getImage(getApplicationContext(), bulletText.getImage(), imgBullet);
        tvBullet.setText(bulletText.getText());
        return view;
    }

    /**
     * The OK button exists only on the confirmation layout. It asks listeners to reload GalriDex cash
     * and reports RESULT_OK.
     */
    public final void initViewsForConfirmationPage(){
        TextView tvOk = findViewById(R.id.btnOk);
        if (tvOk!=null){
            tvOk.setOnClickListener(v -> {
                sendBroadcast(new Intent("reload_galridex_cash"));
                setResult(RESULT_OK);
                finish();
            });
        }
    }

    /**
     * Fills the delivery fields and the address card. Without a saved address, each field comes
     * from preferences with a profile fallback and the button reads Add address. With one, the
     * address is copied and the button label follows its validity and the grand total.
     */
    public final void initAddress(){
        if (mAddress == null){
            email = ProfileData.getUserEmail(this);
            mobileNo = (String) CommonMethods.getPreferences(this, "mobile", 2);
            name = ProfileData.getFirstName(this) +" "+ ProfileData.getLastName(this);

            city = (String) CommonMethods.getPreferences(this, "store_city", 2);
            deliveryAddress = (String) CommonMethods.getPreferences(this, "key_galridex_health_store_address", 2);
            pin = ProfileData.getDefaultPinCode(this);
            state = (String) CommonMethods.getPreferences(this, "store_state", 2);

            // Each empty preference value falls back to the matching profile value; for example,
            // an empty stored pin takes the profile postal code.
            if (TextUtils.isEmpty(pin)){
                pin = ProfileData.getPostalCode(this);
            }
            if (TextUtils.isEmpty(deliveryAddress)){
                deliveryAddress = ProfileData.getUserAddress(this);
            }
            if (TextUtils.isEmpty(city)){
                city = ProfileData.getUserCity(this);
            }
            if (TextUtils.isEmpty(state)){
                state = ProfileData.getUserState(this);
            }
            if (TextUtils.isEmpty(mobileNo)){
                mobileNo = ProfileData.getUserMobile(this);
            }
            // A profile-built address has no landmark, so the card shows none.
            landmark = "";
            tvCheckout.setText(getString(R.string.add_address));
        } else {
            email = mAddress.getEmail();
            mobileNo=mAddress.getMobile();
            name=mAddress.getName();
            city=mAddress.getCity();
            landmark = mAddress.getLandmark();
            deliveryAddress= mAddress.getAddress();
            pin=mAddress.getPinCode();
            state=mAddress.getState();

            // A saved address whose street text is empty is treated as not yet entered.
            if (TextUtils.isEmpty(mAddress.getAddress())){
                tvCheckout.setText(getString(R.string.add_address));
            } else {
                // An address is incomplete when its street has fewer than 20 characters, its pin
                // is empty, or, for users in India, its pin is not exactly 6 characters. For
                // example, pin 56001 for an Indian user gives Edit address. The tvCheckout click
                // listener applies the same test.
                if (deliveryAddress.length() < 20 ||
                        TextUtils.isEmpty(pin) ||
                        ("india".equalsIgnoreCase(ProfileData.getUserCountry(this)) &&
                                !(pin != null && pin.length() == 6))){
                    tvCheckout.setText(getString(R.string.label_edit_address));
                } else {
                    // The comparison is on the string, so a grand total of "0" reads Proceed,
                    // while "0.00" still reads Proceed to pay.
                    if ("0".equals(grandTotal)){
                        tvCheckout.setText(getString(R.string.proceed));
                    } else {
                        tvCheckout.setText(getString(R.string.proceed_to_pay));
                    }
                }
            }
        }
        // Line breaks inside the street are removed so the card keeps its four lines: name, street
        // with landmark, city and state, then pin.
        if (deliveryAddress.contains("\n")) {
            deliveryAddress = deliveryAddress.replaceAll("\n", "");
        }
        // For street "12 Lake View Road" and landmark "Near Park", the second line reads "12 Lake
        // View Road, Near Park". With an empty landmark no comma is added.
        address = name
                + "\n" + deliveryAddress + (TextUtils.isEmpty(landmark) ? "" : ", " + landmark) +
                "\n" + city + " " +
                state + "\n" +
                pin;
        tvAddress.setText(address);
        tvNumber.setText(mobileNo);
    }

    /**
     * Binds every view and wires the click handlers. It must run before any method that writes
     * into these fields.
     */
    public final void initViews() {
        // The wait dialog is created once and reused by every request through showPleaseWaitDialog
        // and dismissPleaseWaitDialog.
        if (pleaseWaitDialog==null)
            pleaseWaitDialog = new PleaseWaitDialog(this, "Please Wait...");

        tvSubTotal=findViewById(R.id.tvSubTotal);
        lytSubtotal=findViewById(R.id.lytSubtotal);
        tvAppliedCreditTitle=findViewById(R.id.tvAppliedCreditTitle);
        tvAppliedCreditTitleUHT=findViewById(R.id.tvAppliedCreditTitleUHT);
        tvAppliedDiscount=findViewById(R.id.tvAppliedDiscount);
        tvAppliedDiscountTitle=findViewById(R.id.tvAppliedDiscountTitle);
        tvCartTotal=findViewById(R.id.tvCartTotal);
        lytCartTotal=findViewById(R.id.lytCartTotal);
        tvShippingCharges=findViewById(R.id.tvShippingCharges);
        lytDeliveryCharges=findViewById(R.id.lytDeliveryCharges);
        tvGalriDexCashDiscount=findViewById(R.id.tvGalriDexCashDiscount);
        tvAmountPay=findViewById(R.id.tvAmountPay);
        tvTotalItems=findViewById(R.id.tvTotalItems);
        tvUnavailable=findViewById(R.id.tvUnavailable);
        tvDiscountCash=findViewById(R.id.tvDiscountCash);
        tvBottomTotal=findViewById(R.id.tvBottomTotal);
        tvCheckout=findViewById(R.id.tvCheckout);
        tvAddress=findViewById(R.id.tvAddress);
        tvNumber=findViewById(R.id.tvNumber);
        View tvChangeAddress = findViewById(R.id.tvChangeAddress);
        cartAvailable=findViewById(R.id.cartAvailable);
        cartunAvailable=findViewById(R.id.cartUnAvailable);
        cartUnAvailableParent=findViewById(R.id.cartUnAvailableParent);
        llProdDetails = findViewById(R.id.llProdDetails);
        layoutDiscount = findViewById(R.id.layoutDiscount);
        lytAppliedStoreCreditUHT = findViewById(R.id.lytAppliedStoreCreditUHT);
        lytAppliedStoreCredit= findViewById(R.id.lytAppliedStoreCredit);
        tvAppliedCredit=findViewById(R.id.tvAppliedCredit);
        tvAppliedCreditUHT=findViewById(R.id.tvAppliedCreditUHT);

        layoutGalridexCash= findViewById(R.id.layoutGalridexCash);
        payment_details_layout = findViewById(R.id.payment_details_layout);
        bottomBar = findViewById(R.id.bottomBar);
        LinearLayout lnrCartItemsCount = findViewById(R.id.lytCartItemsCount);
        rlDeliveryAddress=findViewById(R.id.rlDeliveryAddress);
        layBody = findViewById(R.id.layBody);
        // The body is shown here and hidden again just before the thank-you page opens, so the
        // finished checkout is not left visible behind it.
        layBody.setVisibility(View.VISIBLE);
        View layConfirmation = findViewById(R.id.layConfirmation);
        svCartItems=findViewById(R.id.svCartItems);
        TextView tvShopNow = findViewById(R.id.tvShopNow);
        tvPriceDetails = findViewById(R.id.tvPriceDetails);
        lytBulletText = findViewById(R.id.lytBulletText);
        lytSaveMore = findViewById(R.id.lytSaveMore);
        tvSaveMore = findViewById(R.id.tvSaveMore);
        lytStoreCredit= findViewById(R.id.lytStoreCredit);
        lytApplyUht =findViewById(R.id.lytApplyUht);
        chkStoreCredit= findViewById(R.id.chkStoreCredit);
        chkUht = findViewById(R.id.chkUht);
        tvStoreCreditTitle=findViewById(R.id.tvStoreCreditTitle);
        tvStoreCreditSubtitle=findViewById(R.id.tvStoreCreditSubtitle);
        tvUhtSubtitle = findViewById(R.id.tvUhtSubtitle);
        tvSUhtTitle=findViewById(R.id.tvSUhtTitle);
        lytUhtDetails = findViewById(R.id.lytUhtDetails);
        divider4 = findViewById(R.id.divider4);

        tvShopNow.setOnClickListener(v -> moveToStore());

        tvCheckout.setOnClickListener(v -> {
            // Any address that initAddress would label Add or Edit sends the user to the address
            // screen in add mode. A complete one goes through each pending extra-info page first,
            // and checkout runs only after the last page returns OK.
            if (mAddress == null || TextUtils.isEmpty(mAddress.getAddress()) || mAddress.getAddress().length() < 20 || TextUtils.isEmpty(pin) ||
                    ("india".equalsIgnoreCase(ProfileData.getUserCountry(CheckoutActivity.this)) &&
                            !(pin != null && pin.length() == 6))){
                moveToChangeAddress(true);
            } else {
                if (extraInfo != null && !extraInfo.isEmpty()){
                    openAdditionalInfoScreen();
                }else{
                    checkout();
                }
            }
            // The tap is logged whichever branch ran, including the address redirect.
            CommonMethods.sendStoreClevertapEvent(this, "Store", "Store_Checkout", 0, "", "Proceed to pay", "", "", -1, 0, "", "", "Tap", -1, null, null);
        });

        // An existing address opens for editing. Without one, add mode may first post the profile
        // address to the server through moveToChangeAddress.
        tvChangeAddress.setOnClickListener(v -> {
            if (mAddress!=null) {
                moveToChangeAddress(false);
            }
            else {
                moveToChangeAddress(true);
            }
            CommonMethods.sendStoreClevertapEvent(this, "Store", "Store_Checkout", 0, "", "Change Address", "", "", -1, 0, "", "", "Tap", -1, null, null);
        });

        // The item-count row jumps to the bottom of the scroll view, where the price details sit,
        // and shakes that heading to draw the eye.
        lnrCartItemsCount.setOnClickListener(v -> {
            svCartItems.fullScroll(View.FOCUS_DOWN);
            CommonMethods.showShakingAnimation(CheckoutActivity.this, tvPriceDetails);
        });

        // FSN and FSSN go through Integer.parseInt, so they must be numeric strings; the target
        // screen is chosen from them and the serialised Fai object.
        lytSaveMore.setOnClickListener(view -> {
            if (healthStoreCartData != null && healthStoreCartData.getCashDiscountEarnMore() != null){
                CashDiscountEarnMore earnMore = healthStoreCartData.getCashDiscountEarnMore();
                AppNavigation.getAppNavigationScreen(CheckoutActivity.this, true, Integer.parseInt(earnMore.getFSN()), Integer.parseInt(earnMore.getFSSN()), "", "",false, new Gson().toJson(earnMore.getFai()));
            }
        });
    }

    /**
     * Opens only the first pending page with request code 200. onActivityResult removes that page
     * on OK and calls this again for the next one.
     */
    public final void openAdditionalInfoScreen(){
        if (extraInfo != null && !extraInfo.isEmpty()) {
            Intent additionalInfo = new Intent(this, AdditionalInfoWebPage.class);
            additionalInfo.putExtra("url", (String) extraInfo.get(0));
            startActivityForResult(additionalInfo, 200);
        }
    }

    /**
     * Routes the pay tap by mode. Mode 3 goes to single-product payment, and modes 1, 2 and 4 go
     * to cart payment; other modes do nothing. Both paths show the address confirmation dialog
     * first when showAddressConfirmation is Y, and that dialog's OK button runs the same payment
     * call.
     */
    public final void checkout(){
        if (CommonMethods.isNetworkAvailable(this)) {
            //CleverTap
            if (mode==3) {
                // The amount logged is the text on screen, trimmed, not a recomputed number.
                CleverTap.proceedToPay(tvAmountPay.getText().toString().trim(), galridexCashApplied, "Direct checkout");
                if ("Y".equalsIgnoreCase(showAddressConfirmation)) {
                    showAddressConfirmationDialog();
                } else {
                    initiatePayment(isPaytmGateway);
                }

            } else if (mode==2 || mode==1 || mode==4) {
                CleverTap.proceedToPay(tvAmountPay.getText().toString().trim(), galridexCashApplied, "Cart checkout");
                if (partialCartHolder!=null && !partialCartHolder.isEmpty()) {
                    // A cart with UHT applied and a taxation error from the last price response is
                    // refused here. loadFinalPrice also greys the button in that state.
                    if (uhtTokenApply && !isEnoughUHT) {
                        CommonMethods.shortToast(this, "UHT balance not enough for transaction.");
                    } else if ("Y".equalsIgnoreCase(showAddressConfirmation)) {
                        showAddressConfirmationDialog();
                    } else {
                        checkout(partialCartHolder);
                    }
                } else {
                    CommonMethods.shortToast(this, "Your cart is empty");
                }
            }
        } else
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
    }

    /**
     * With no saved address but a complete profile address, the profile address is posted to the
     * server first. Complete means every field is set, the street has at least 20 characters and
     * the pin has exactly 6. Otherwise the address screen opens directly. Unlike in initAddress,
     * the 6-character pin rule here applies to every country.
     */
    public final void moveToChangeAddress(boolean addNew) {
        if (mAddress==null &&
                (!TextUtils.isEmpty(name) &&
                        !TextUtils.isEmpty(mobileNo) &&
                        !TextUtils.isEmpty(email) &&
                        !TextUtils.isEmpty(deliveryAddress) &&
                        deliveryAddress.length() >= 20 &&
                        !TextUtils.isEmpty(pin) &&
                        pin.length() == 6 &&
                        !TextUtils.isEmpty(city) &&
                        !TextUtils.isEmpty(state)))
        {
            addAddressToServer();
        }
        else {
            openAddressIntent(addNew);
        }
    }

    /**
     * Uses request code 2; onActivityResult reads the chosen address back and, in cart modes,
     * repeats the pincode check. In add mode the address screen is also asked to start with its
     * default box checked.
     */
    public final void openAddressIntent(boolean addNew){
        Intent intent = new Intent(this, DeliveryAddressActivity.class);
        intent.putExtra("address", mAddress);
        intent.putExtra("addNewAddress", addNew);
        if (addNew)
            intent.putExtra("defaultChecked", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Brings the home tab activity back to the front with the store marker and action, clearing
     * the activities above it, and closes checkout.
     */
    public final void moveToStore() {
        Intent intent = new Intent(CheckoutActivity.this, HomeBaseTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("from_where","store");
        intent.setAction("gcm_notification");
        startActivity(intent);
        finish();
    }

    public final void setListAvailable(ArrayList list){
        if (list!=null && !list.isEmpty()){
            cartAvailable.setVisibility(View.VISIBLE);
            addToLayout(cartAvailable,list,false);
        }else
            cartAvailable.setVisibility(View.GONE);
    }

    /**
     * The exit popup appears only while the cart data defines one and no order has completed.
     * GalriDex cash savings take priority over a coupon's additional discount; "0" counts as no
     * savings.
     */
    @Override public void onBackPressed() {
        // checkoutDone is set by loadThankYouPage, so the popup never shows after an order has
        // completed.
        if (healthStoreCartData != null && healthStoreCartData.getExitPopup() != null && !checkoutDone){
            AbandonedCartBottomDialogFragment.DialogOnClickListener listener =
                    new AbandonedCartBottomDialogFragment.DialogOnClickListener() {
                        @Override public void goBack() {
                            CheckoutActivity.this.goBack();
                        }
                    };
            ExitPopup exitPopup = healthStoreCartData.getExitPopup();
            String savingsAmount = "";
            // With cash applied and cashDiscount "120", the popup gets "120". With cashDiscount
            // "0", it falls through to the coupon's additional discount, for example "50". With
            // neither, it gets an empty string.
            if (isGalridexCashApplied && !TextUtils.isEmpty(cashDiscount) && !"0".equals(cashDiscount)){
                savingsAmount = cashDiscount;
            } else {
                if (applyCouponData != null && !TextUtils.isEmpty(applyCouponData.getAdditionalDiscount()) && !"0".equals(applyCouponData.getAdditionalDiscount())){
                    savingsAmount = applyCouponData.getAdditionalDiscount();
                }
            }
            abandonedCartBottomDialogFragment = AbandonedCartBottomDialogFragment.newInstance(listener, exitPopup, savingsAmount, currencySymbol);

            abandonedCartBottomDialogFragment.show(
                    getSupportFragmentManager(), "abandoned_cart_dialog_fragment");
        } else {
            goBack();
        }
    }

    /**
     * After addAddressToServer has received a response, back finishes with result code 5000
     * instead of using the default back behaviour and the RESULT_CANCELED set in onCreate.
     */
    public final void goBack(){
        if (isAddedFirstAddress){
            setResult(5000);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public final void setListUnAvailable(ArrayList list){
        if (list!=null && !list.isEmpty()){
            cartunAvailable.setVisibility(View.VISIBLE);
            // The heading names pinCode, the pin used by the last availability check.
            tvUnavailable.setText(String.format("Products not serviceable to this pin code: %s", pinCode));
            addToLayout(cartunAvailable,list,true);
            cartUnAvailableParent.setVisibility(View.VISIBLE);
        }else {
            cartUnAvailableParent.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds one product list by clearing the layout and inflating one row per product. The
     * prices shown depend on isGalridexCashApplied, which is why every offer change re-renders
     * through renderResponseForCart. Rows of unavailable products hide price, quantity and
     * charges.
     */
    public final void addToLayout(final LinearLayout layout, ArrayList list, boolean isUnAvailable) {
        layout.removeAllViews();
        if (list!=null && !list.isEmpty()){
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                HealthProduct product = (HealthProduct) iterator.next();
                View view = LayoutInflater.from(this).inflate(R.layout.lay_item_shopping_cart_item, layout, false);
                TextView tvOriginal = view.findViewById(R.id.tvPriceOriginal);
                TextView tvTitle = view.findViewById(R.id.tvFoodName);
                TextView tvQuantity = view.findViewById(R.id.tvQuantity);
                TextView tvPrice = view.findViewById(R.id.tvPrice);
                TextView tvCash = view.findViewById(R.id.tvGalriDexCash);
                TextView tvOutOfStock = view.findViewById(R.id.tvOutOfStock);
                ImageView imvDelete = view.findViewById(R.id.imvDelete);
                ImageView imvFood = view.findViewById(R.id.imvFood);
                ImageView impArrow = view.findViewById(R.id.impArrow);
                TextView uhtPrice = view.findViewById(R.id.tvUhtPrice);

                // Rows here are read-only: the arrow, the selection box and the delete icon are
                // hidden.
                impArrow.setVisibility(View.INVISIBLE);
                CheckBox checkBox = view.findViewById(R.id.itemSelected);
                checkBox.setVisibility(View.GONE);
                LinearLayout llChooseQualtity = view.findViewById(R.id.llChooseQualtity);
                View layQuantity = view.findViewById(R.id.layQuantity);
                TextView tvVarient = view.findViewById(R.id.tvVarient);

                // Only the first variant is shown, formatted as its type followed by its value.
                if(product.getProductVarient() != null && !product.getProductVarient().isEmpty()){
                    tvVarient.setVisibility(View.VISIBLE);
                    tvVarient.setText(String.format("%s %s",
                            product.getProductVarient().get(0).getVariantType(),
                            product.getProductVarient().get(0).getVariantValue()));
                } else {
                    tvVarient.setVisibility(View.GONE);
                }
                // A UHT price label replaces the normal price view and is URL-decoded before
                // display.
                if(!TextUtils.isEmpty(product.getUhtPriceLabel())) {
                    uhtPrice.setText(URLDecoder.decode(product.getUhtPriceLabel()));
                    uhtPrice.setVisibility(View.VISIBLE);
                    tvPrice.setVisibility(View.GONE);
                } else {
                    uhtPrice.setVisibility(View.GONE);
                }
                GalriDexTextView tv_uhttitle = view.findViewById(R.id.uhtTitle);
                GalriDexTextView tv_uhtToken = view.findViewById(R.id.uhtToken);
                ImageView imgUhtIcon = view.findViewById(R.id.uhtIcon);
                ImagesUtils.getImage(this, product.getUhtIcon(), imgUhtIcon);
                tv_uhtToken.setText(product.getUhtToken());
                tv_uhttitle.setText(product.getUhtTitle());

                tvTitle.setText(product.getProductTitle());
                tvQuantity.setText(String.valueOf(product.getQuantityOrdered()));
                // The symbol is taken from each product in turn, so after the loop it holds the
                // last product's symbol. The breakdown rows then format their values with it.
                currencySymbol = product.getCurrencySymbol();

                imvDelete.setVisibility(View.GONE);
                View lytUht = view.findViewById(R.id.lytUht);
                // The UHT row shows only when cash is applied, the product has a UHT token, UHT is
                // not applied, and no real discount id is held (null, empty or "0").
                if (isGalridexCashApplied && (!TextUtils.isEmpty(product.getUhtToken()) && !uhtTokenApply)) {
                    if (applyCouponData == null ||
                            TextUtils.isEmpty(applyCouponData.getDiscountId()) ||
                            "0".equals(applyCouponData.getDiscountId())) {
                        lytUht.setVisibility(View.VISIBLE);
                    } else {
                        lytUht.setVisibility(View.GONE);
                    }
                } else {
                    lytUht.setVisibility(View.GONE);
                }
                if (!isUnAvailable){
                    // Prices are whole numbers parsed with Integer.parseInt, so a value such as
                    // "199.5" throws and lands in the catch below.
                    int original=0;
                    int specialPrice=0;
                    int finalPrice=0;

                    try{
                        String actualPrice=product.getActualPrice();
                        String finPrice = product.getFinalPrice();
                        int qty = product.getQuantityOrdered();

                        // original is quantity × MRP; for example, 2 × "250" gives 500.
                        original=qty * Integer.parseInt(actualPrice);

                        // The special price, when present, is also multiplied by quantity and
                        // becomes the struck-through reference instead of the MRP.
                        if (!TextUtils.isEmpty(product.getPromotionalSpecialPrice())) {
                            specialPrice = qty * Integer.parseInt(product.getPromotionalSpecialPrice());
                        }

                        // finalPrice starts as quantity × final price, but a discounted price
                        // replaces it as a line total, without multiplying. For example, quantity
                        // 2, final "200" and discounted "350" shows 350.
                        finalPrice= qty * Integer.parseInt(finPrice);
                        if (!TextUtils.isEmpty(product.getDiscountedPrice())){
                            finalPrice = Integer.parseInt(product.getDiscountedPrice());
                        }

                        // With cash applied, the row shows the net price with a struck-through
                        // reference. The reference is the special price total if there is one;
                        // otherwise it is the MRP total, which is hidden when it equals the net
                        // price. For example, quantity 2, MRP 250 and final 200 shows 400 with 500
                        // struck through. Without cash, the row shows the MRP total alone.
                        if (isGalridexCashApplied){
                            tvPrice.setText(String.format(getString(R.string.empty),
                                    URLDecoder.decode(product.getCurrencySymbol(), "UTF-8"), finalPrice+""));
                            tvOriginal.setPaintFlags(tvOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tvOriginal.setVisibility(View.VISIBLE);
                            if(specialPrice != 0) {
                                tvOriginal.setText(String.format(getString(R.string.empty),
                                        URLDecoder.decode(product.getCurrencySymbol(), "UTF-8"), specialPrice+""));
                            } else {
                                tvOriginal.setText(String.format(getString(R.string.empty),
                                        URLDecoder.decode(product.getCurrencySymbol(), "UTF-8"), original+""));
                                if (finalPrice == original){
                                    tvOriginal.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            tvPrice.setText(String.format(getString(R.string.empty),
                                    URLDecoder.decode(product.getCurrencySymbol(), "UTF-8"), original+""));
                            tvOriginal.setVisibility(View.GONE);
                        }

                        // For "burned" UHT items the MRP total is always shown struck through,
                        // even when GalriDex cash is off and the strike would otherwise be hidden.
                        if ("burned".equalsIgnoreCase(product.getUhtLabel())){
                            tvOriginal.setText(String.format(getString(R.string.empty),
                                    URLDecoder.decode(product.getCurrencySymbol(), "UTF-8"), original+""));
                            tvOriginal.setPaintFlags(tvOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tvOriginal.setVisibility(View.VISIBLE);
                        }

                        setDiscountAndCharges(tvCash, product);
                    }catch (Exception e){
                        // A parse failure is only logged. The row keeps whatever text was set
                        // before the failure, and the quantity block below is still shown.
                        CommonMethods.printStackTrace(e);
                    }

                    layQuantity.setVisibility(View.VISIBLE);
                    tvOutOfStock.setVisibility(View.GONE);
                }else {
                    // tvShippingCharges is the activity's delivery-charge value, not a row view,
                    // so rendering any unavailable product hides it until a later price update
                    // sets it visible again.
                    tvShippingCharges.setVisibility(View.GONE);
                    tvCash.setVisibility(View.GONE);
                    layQuantity.setVisibility(View.GONE);
                    tvOutOfStock.setVisibility(View.GONE);
                }
                // Images are not requested on a destroyed activity. The first image URL is loaded
                // at 100×100 dp with a placeholder, and products without images get the
                // placeholder alone.
                if (!isDestroyed()) {
                    if (product.getProductImageUrl() != null && !product.getProductImageUrl().isEmpty()) {
                        Glide.with(this)
                                .load(CommonMethods.getImageUrlWithSizeDp(this, product.getProductImageUrl().get(0), 100, 100))
                                .placeholder(R.drawable.ic_blog_placeholder).dontAnimate()
                                .into(imvFood);
                    } else {
                        Glide.with(this).load(R.drawable.ic_blog_placeholder).dontAnimate().into(imvFood);
                    }
                }
                layout.addView(view);
            }
        }
    }

    /**
     * Writes a row's small print. The cash discount line appears only while cash is applied and is
     * followed by the delivery line. Each line is text + decoded symbol + number; for example,
     * text "Delivery " and number 40 gives "Delivery " then the symbol then 40. Burned UHT items
     * keep only the delivery line.
     */
    public final void setDiscountAndCharges(TextView tvCash, HealthProduct product) {
        try {
            ProductDiscountAndCharges galridexCash = product.getGalridexCashDiscount();
            ProductDiscountAndCharges charges = product.getDeliveryCharges();
            String cash = "";

            if (isGalridexCashApplied) {
                if (galridexCash != null) {
                    cash = galridexCash.getText() + URLDecoder.decode(product.getCurrencySymbol(), "UTF-8") + galridexCash.getNumber() + "\n";
                }
            }
            // Burned UHT items show only the delivery charge line, without the GalriDex cash text.
            if ("burned".equalsIgnoreCase(product.getUhtLabel())){
                tvCash.setText("" +
                        (charges != null ? charges.getText() + URLDecoder.decode(product.getCurrencySymbol(), "UTF-8") + charges.getNumber() : ""));
            } else {
                tvCash.setText(cash + (charges != null ? charges.getText() + URLDecoder.decode(product.getCurrencySymbol(), "UTF-8") + charges.getNumber() : ""));
            }
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Restores the totals the cart had before any offer. It takes cart total, intact subtotal,
     * delivery and intact grand total from healthStoreCartData, and the cash discount from the
     * intent extra. It then hides the cash, discount and subtotal rows. It runs when a coupon card
     * is toggled, and when a card is deselected without cash applied.
     */
    public final void loadFinalPriceFromCart() {
        try {
            // A restored cart shows no UHT breakdown and no banner, and the button gets its
            // enabled colour back.
            lytUhtDetails.setVisibility(View.GONE);
            tvCheckout.setBackgroundColor(getColor(R.color.parrot));
            lytSaveMore.setVisibility(View.GONE);

            cartTotal = healthStoreCartData.getCartTotal();
            subTotal = healthStoreCartData.getSubTotalIntact();
            deliveryCharges = healthStoreCartData.getDeliveryCharges();
            // cashDiscount comes from the intent rather than the cart data, and it is what
            // checkout(list) sends while the cash card is the selected offer.
            cashDiscount = getIntent().getExtras().getString("EXTRA_CHECKOUT_GOQIICASH");
            grandTotal = healthStoreCartData.getGrandTotalIntact();

            if (!TextUtils.isEmpty(healthStoreCartData.getDeliveryCharges()) && !"0".equals(healthStoreCartData.getDeliveryCharges())) {
                tvShippingCharges.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), healthStoreCartData.getDeliveryCharges() + ""));
                lytDeliveryCharges.setVisibility(View.VISIBLE);
            } else {
                lytDeliveryCharges.setVisibility(View.GONE);
            }

            lytCartTotal.setVisibility(View.VISIBLE);
            tvCartTotal.setVisibility(View.VISIBLE);
            tvCartTotal.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), healthStoreCartData.getCartTotal() + ""));

            layoutGalridexCash.setVisibility(View.GONE);
            layoutDiscount.setVisibility(View.GONE);

            lytSubtotal.setVisibility(View.GONE);
            tvSubTotal.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), healthStoreCartData.getSubTotalIntact() + ""));

            tvAmountPay.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), healthStoreCartData.getGrandTotalIntact() + ""));
            tvBottomTotal.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), healthStoreCartData.getGrandTotalIntact() + ""));

            finalPrice = healthStoreCartData.getGrandTotalIntact();
            // The credit rows follow the current flags, but their amounts are not rewritten here,
            // so they keep the text of the last price response.
            if (appliedStoreCredit) {
                lytAppliedStoreCredit.setVisibility(View.VISIBLE);
            } else {
                lytAppliedStoreCredit.setVisibility(View.GONE);
            }

            if (uhtTokenApply) {
                lytAppliedStoreCreditUHT.setVisibility(View.VISIBLE);
            } else {
                lytAppliedStoreCreditUHT.setVisibility(View.GONE);
            }

            TextView tv_taxlabel = findViewById(R.id.tvTaxationLabel);
            TextView tv_taxValue = findViewById(R.id.tvTaxationValue);
            TextView tv_unitPrice = findViewById(R.id.tvUnitPriceLabel);
            TextView tv_unitValue = findViewById(R.id.tvUnitPriceValue);
            TextView tv_viewOverlay = findViewById(R.id.tvProductGstLabel);
            TextView tv_viewOverlayValue = findViewById(R.id.tvProductGstValue);
            View lyt1 = findViewById(R.id.lytTaxation);
            View lyt2 = findViewById(R.id.lytProductGst);
            View lyt3 = findViewById(R.id.lytUnitPrice);
            // The tax, GST and unit-price rows hide when the value is empty or exactly "0", and
            // show no currency symbol.
            setPriceDetailsRow(lyt1, tv_taxlabel, tv_taxValue, healthStoreCartData.getTaxationLabel(),
                    healthStoreCartData.getTaxationValue(), null, true);
            setPriceDetailsRow(lyt2, tv_viewOverlay, tv_viewOverlayValue, healthStoreCartData.getProductGstLabel(),
                    healthStoreCartData.getProductGstTotal(), null, true);
            setPriceDetailsRow(lyt3, tv_unitPrice, tv_unitValue, healthStoreCartData.getUnitPriceLabel(),
                    healthStoreCartData.getUnitPriceTotal(), null, true);
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Applies one price response. It copies the totals into the fields that checkout(list) sends,
     * keeps the response as applyCouponData, and redraws every breakdown row, credit row and
     * banner. It also sets isEnoughGalridexCash and isEnoughUHT, which gate checkout and feed the
     * charged event.
     */
    public final void loadFinalPrice(ApplyCouponData applyCouponData){
        try {
            cartTotal = applyCouponData.getCartTotal();
            subTotal = applyCouponData.getSubTotal();
            deliveryCharges = applyCouponData.getDeliveryCharges();
            cashDiscount = applyCouponData.getCashDiscount();
            grandTotal = applyCouponData.getGrandTotal();
            // The grand total also becomes the amount handed to the gateway screen and the paid
            // amount in the charged event.
            finalPrice = grandTotal;

            // Stored after resetViewSelected has cleared it, so it stays set until the next card
            // change.
            this.applyCouponData = applyCouponData;

            String taxationValue = applyCouponData.getTaxationValue();
            String taxationLabel = applyCouponData.getTaxationLabel();
            String unitPriceTotal = applyCouponData.getUnitPriceTotal();
            String unitPriceLabel = applyCouponData.getUnitPriceLabel();
            String productGstLabel = applyCouponData.getProductGstLabel();
            String productGstTotal = applyCouponData.getProductGstTotal();
            String uhtTotalLabel = applyCouponData.getUhtTotalLabel();
            String uhtTotalValue = applyCouponData.getUhtTotalValue();
            // These four names do not match their getters. unitPriceValue holds the
            // UHT-without-tax label and unitPriceNoTax its value. taxValue holds the UHT tax label
            // and taxTitle its value. The calls below pass them in label, value order.
            String unitPriceValue = applyCouponData.getUhtWithoutTaxLabel();
            String unitPriceNoTax = applyCouponData.getUhtWithoutTaxValue();
            String taxValue = applyCouponData.getUhtTaxLabel();
            String taxTitle = applyCouponData.getUhtTaxValue();


            TextView tv_taxlabel = findViewById(R.id.tvTaxationLabel);
            TextView tv_taxValue = findViewById(R.id.tvTaxationValue);
            TextView tv_unitPrice = findViewById(R.id.tvUnitPriceLabel);
            TextView tv_unitValue = findViewById(R.id.tvUnitPriceValue);
            TextView tv_viewOverlay = findViewById(R.id.tvProductGstLabel);
            TextView tv_viewOverlayValue = findViewById(R.id.tvProductGstValue);
            TextView tvuhtpluslabel = findViewById(R.id.tvUhtPlusTaxLabel);
            TextView tvuhtPlusvalue = findViewById(R.id.tvUhtPlusTaxValue);
            TextView tvuhtlabel = findViewById(R.id.tvUhtPriceLabel);
            TextView tvuhtvalue = findViewById(R.id.tvUhtPriceValue);
            TextView tvuhtTaxlabel = findViewById(R.id.tvUhtTaxLabel);
            TextView tvuhttaxvalue = findViewById(R.id.tvUhtTaxValue);
            TextView tvheader = findViewById(R.id.tvUhtCalcHeader);

            // The UHT header shows only with text from the response; otherwise it is hidden.
            if(tvheader != null && !TextUtils.isEmpty(applyCouponData.getUhtHeaderText())){
                tvheader.setText(applyCouponData.getUhtHeaderText());
                tvheader.setVisibility(View.VISIBLE);
            } else if(tvheader != null) {
                tvheader.setVisibility(View.GONE);
            }

            // The colour string must be in a form Color.parseColor accepts, such as #RRGGBB.
            if(lytUhtDetails != null && !TextUtils.isEmpty(applyCouponData.getUhtBackgroundColor()))
            lytUhtDetails.setBackgroundColor(Color.parseColor(applyCouponData.getUhtBackgroundColor()));

            View lyt1 = findViewById(R.id.lytTaxation);
            View lyt2 = findViewById(R.id.lytProductGst);
            View lyt3 = findViewById(R.id.lytUnitPrice);
            View lytUhtPlus = findViewById(R.id.lytUhtPlusTax);
            View lytUhtPrice = findViewById(R.id.lytUhtPrice);
            View lytUhtTax = findViewById(R.id.lytUhtTax);

            setPriceDetailsRow(lyt1, tv_taxlabel, tv_taxValue, taxationLabel, taxationValue, null, true);
            setPriceDetailsRow(lyt2, tv_viewOverlay, tv_viewOverlayValue, productGstLabel, productGstTotal, null, true);
            setPriceDetailsRow(lyt3, tv_unitPrice, tv_unitValue, unitPriceLabel, unitPriceTotal, null, true);
            setPriceDetailsRow(lytUhtPlus, tvuhtpluslabel, tvuhtPlusvalue, uhtTotalLabel, uhtTotalValue, null, true);
            setPriceDetailsRow(lytUhtPrice, tvuhtlabel, tvuhtvalue, unitPriceValue, unitPriceNoTax, null, true);
            setPriceDetailsRow(lytUhtTax, tvuhtTaxlabel, tvuhttaxvalue, taxValue, taxTitle, null, true);

            // Delivery and subtotal pass hideOnZeroValue false, so a value of "0" stays visible as
            // the symbol followed by 0. The cart total row, and the cash row below, hide on "0".
            setPriceDetailsRow(lytDeliveryCharges, null, tvShippingCharges, null, applyCouponData.getDeliveryCharges(), currencySymbol,false);

            setPriceDetailsRow(lytCartTotal, null, tvCartTotal, null, applyCouponData.getCartTotal(), currencySymbol,true);

            setPriceDetailsRow(lytSubtotal, null, tvSubTotal, null, applyCouponData.getSubTotal(),currencySymbol,false);

            tvAmountPay.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), applyCouponData.getGrandTotal() + ""));
            tvBottomTotal.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), applyCouponData.getGrandTotal() + ""));

            // The divider above the cash row follows the same rule as that row: shown only for a
            // non-empty cash discount other than "0".
            if (!TextUtils.isEmpty(applyCouponData.getCashDiscount()) && !applyCouponData.getCashDiscount().equals("0")) {
                divider4.setVisibility(View.VISIBLE);
            } else {
                divider4.setVisibility(View.GONE);
            }
            // No symbol is passed, so the cash row shows the decoded value exactly as the server
            // sent it.
            setPriceDetailsRow(layoutGalridexCash, null, tvDiscountCash, null, applyCouponData.getCashDiscount(), null,true);

            // The store credit row needs both the ticked box and a credit message other than empty
            // or "0". Its title is rewritten with the applied amount, which the checkbox listener
            // undoes on untick.
            if (appliedStoreCredit && !TextUtils.isEmpty(applyCouponData.getMessageCredit()) && !"0".equals(applyCouponData.getMessageCredit())) {
                lytAppliedStoreCredit.setVisibility(View.VISIBLE);
                tvAppliedCredit.setText(URLDecoder.decode(applyCouponData.getMessageCredit(), "UTF-8"));
                tvStoreCreditTitle.setText(String.format("%s GalriDex STORE CREDIT APPLIED", URLDecoder.decode(applyCouponData.getMessageCredit(), "UTF-8")));
                tvAppliedCreditTitle.setText(getResources().getString(R.string.store_credit_applied));
            } else {
                lytAppliedStoreCredit.setVisibility(View.GONE);
            }
            // With UHT applied, the credit text and the UHT title are rewritten from the UHT
            // credit message, and the raw message is kept in utiliz.
            if (uhtTokenApply) {
                lytUhtDetails.setVisibility(View.VISIBLE);
                lytAppliedStoreCreditUHT.setVisibility(View.VISIBLE);
                tvAppliedCreditUHT.setText(URLDecoder.decode(applyCouponData.getMessageUHTCredit(), "UTF-8"));
                utiliz=(applyCouponData.getMessageUHTCredit());
                tvSUhtTitle.setText(String.format("%s UHT Rewards APPLIED", URLDecoder.decode(applyCouponData.getMessageUHTCredit(), "UTF-8")));

                // A server label overrides the default UHT applied title.
                if(!TextUtils.isEmpty(applyCouponData.getMessageUHTCreditLabel())) {
                    tvAppliedCreditTitleUHT.setText(URLDecoder.decode(applyCouponData.getMessageUHTCreditLabel()));
                } else {
                    tvAppliedCreditTitleUHT.setText(getResources().getString(R.string.uht_applied));
                }
            } else {
                lytUhtDetails.setVisibility(View.GONE);
                lytAppliedStoreCreditUHT.setVisibility(View.GONE);
            }

            // A null additional discount or "0" hides the discount row; "0.00" would still show
            // it.
            if (applyCouponData.getAdditionalDiscount()!=null && !applyCouponData.getAdditionalDiscount().equalsIgnoreCase("0")){
                tvAppliedDiscountTitle.setText(R.string.applied_discount);
                layoutDiscount.setVisibility(View.VISIBLE);
                tvAppliedDiscount.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), applyCouponData.getAdditionalDiscount()+""));
            }
            else {
                layoutDiscount.setVisibility(View.GONE);
            }

            // Re-running initAddress relabels the button with the new grandTotal, for example
            // Proceed when the total drops to "0".
            initAddress();
            // isEnoughGalridexCash is false whenever the earn-more banner is shown. It is reported as
            // redeemedMaxGalridexCash in the charged event.
            if (isGalridexCashApplied && healthStoreCartData != null && healthStoreCartData.getCashDiscountEarnMore() != null){
                CashDiscountEarnMore earnMore = healthStoreCartData.getCashDiscountEarnMore();
                if (earnMore != null) {
                    tvSaveMore.setText(URLDecoder.decode(earnMore.getText(), "UTF-8"));
                    lytSaveMore.setVisibility(View.VISIBLE);
                    isEnoughGalridexCash = false;
                } else {
                    lytSaveMore.setVisibility(View.GONE);
                    isEnoughGalridexCash = true;
                }
            } else {
                lytSaveMore.setVisibility(View.GONE);
                isEnoughGalridexCash = true;
            }

            // A taxation error reuses the save-more banner: it replaces any earn-more text, drops
            // the banner's icon and marks UHT as not enough. checkout then refuses a UHT cart, and
            // the button turns grey below.
            if (!TextUtils.isEmpty(applyCouponData.getTaxationErrorLabel())) {
                tvSaveMore.setText(URLDecoder.decode(applyCouponData.getTaxationErrorLabel(), "UTF-8"));
                tvSaveMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                lytSaveMore.setVisibility(View.VISIBLE);
                isEnoughUHT = false;
            } else {
                isEnoughUHT = true;
            }

            // The cash card's title follows the latest cash discount, for example "75 OFF" after
            // the symbol.
            if (galridexCashLayoutView != null) {
                TextView tvCashTitle = galridexCashLayoutView.findViewById(R.id.tvTitle);
                try {
                    tvCashTitle.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), applyCouponData.getCashDiscount() + " OFF"));
                } catch (Exception ignored) {
                }
            }

            // Grey signals the same state in which checkout() refuses to proceed.
            if (uhtTokenApply && !isEnoughUHT) {
                tvCheckout.setBackgroundColor(getColor(R.color.mild_grey));
            } else {
                tvCheckout.setBackgroundColor(getColor(R.color.parrot));
            }

            // An empty credit message means the response carries no store credit, so the box is
            // unticked after 500 ms. Its listener is detached during the change so the untick does
            // not send another price request, then put back.
            if(TextUtils.isEmpty(applyCouponData.getMessageCredit())) {
                chkStoreCredit.postDelayed(() -> {
                    chkStoreCredit.setOnCheckedChangeListener(null);
                    chkStoreCredit.setChecked(false);
                    chkStoreCredit.setOnCheckedChangeListener(creditCheckChangeListener);
                }, 500);
            }
            if(TextUtils.isEmpty(applyCouponData.getMessageUHTCredit())) {
                chkUht.postDelayed(() -> {
                    chkUht.setOnCheckedChangeListener(null);
                    chkUht.setChecked(false);
                    chkUht.setOnCheckedChangeListener(uhtCheckChangeListener);
                }, 500);
            }
            // Any toast text from the server is shown after the screen has been updated.
            if (!TextUtils.isEmpty(applyCouponData.getTostMessageText())){
                CommonMethods.shortToast(this, applyCouponData.getTostMessageText());
            }
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Fills one label/value row and sets its visibility. Without a value view it does nothing, and
     * an empty value hides the row. A title changes the label only when non-empty. With a symbol,
     * the value is formatted through R.string.empty with the decoded symbol; otherwise it is
     * URL-decoded and shown as it is. hideOnZeroValue hides only for exactly "0", so "0.00" stays
     * visible.
     */
    public final void setPriceDetailsRow(View view, TextView tvTitle, TextView tvValue, String title,
                                    String value, String currencySymbol, boolean hideOnZeroValue) {
        if (tvValue == null) {
            return;
        }
        if (!TextUtils.isEmpty(value)) {
            if(tvTitle != null) {
                if(!TextUtils.isEmpty(title)) {
                    tvTitle.setText(URLDecoder.decode(title));
                }
            }
            if(!TextUtils.isEmpty(currencySymbol)) {
                try {
                    tvValue.setText(String.format(getString(R.string.empty),
                            URLDecoder.decode(currencySymbol, "UTF-8"), value));
                } catch (Exception e) {
                    // If the symbol cannot be decoded or formatted, the value is shown without it.
                    tvValue.setText(URLDecoder.decode(value));
                }
            } else {
                tvValue.setText(URLDecoder.decode(value));
            }
            if (hideOnZeroValue && (TextUtils.isEmpty(value) || "0".equals(value))) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Loads products for the mode. Mode 3 requests the single product. Modes 1 and 2 copy
     * partialCartHolder into allProducts, read the offers and cartId from the extras, then render,
     * check pincodes and fetch coupon codes. Any other mode finishes the activity.
     */
    public final void initCart() {
        Bundle bundle = getIntent().getExtras();
        switch (mode){
            case 3:
                getProductDetails(bundle.getString("productJson"));
                break;
            case 1:
            case 2:
                // allProducts keeps the full list because the pincode check is about to rebuild
                // partialCartHolder from it.
                allProducts.clear();
                allProducts.addAll(partialCartHolder);

                healthStoreDiscounts = (ArrayList) bundle.get("EXTRA_CHECKOUT_DISCOUNT");
                healthStoreCoupons = (ArrayList) bundle.get("EXTRA_CHECKOUT_COUPON");
                healthStoreCredits= (ArrayList) bundle.get("EXTRA_CHECKOUT_CREDITS");
                uhtToken = (ArrayList) bundle.get("EXTRA_CHECKOUT_UHT");
                cartId = (String) bundle.get("EXTRA_CHECKOUT_CART_ID");

                renderResponseForCart(partialCartHolder, new ArrayList<>());
                checkPinCodeAvailability();
                getCouponCodes(partialCartHolder);
                break;
            case 4: // buy now
                renderResponseForCart(partialCartHolder, new ArrayList());
                checkPinCodeAvailability();
                getCouponCodes(partialCartHolder);
                break;
            default:
                finish();
                break;
        }
        // A fixed URL-encoded default is used when no product supplied a symbol; every display
        // path URL-decodes it.
        if (TextUtils.isEmpty(currencySymbol))
            currencySymbol = "%E2%82%B9";
    }

    /**
     * Asks the server which pincode-specific products can be delivered to the current pin. The pin
     * comes from mAddress, else the default pin code, else the postal code. On success,
     * partialCartHolder is rebuilt from allProducts minus each product marked N, those products go
     * to unavailableProducts, and the screen re-renders with cash reselected.
     */
    public final void checkPinCodeAvailability() {
        if (allProducts!=null){
            ArrayList pincodeSpecificProducts  = new ArrayList();
            for (HealthProduct product : (ArrayList<HealthProduct>) allProducts) {
                if ("Y".equalsIgnoreCase(product.getPincodeSpecific())){
                    pincodeSpecificProducts.add(product);
                }
            }

            // The availability request is sent only when at least one product is pincode-specific.
            // Otherwise nothing is re-rendered and GalriDex cash is not reselected from here.
            if (!pincodeSpecificProducts.isEmpty()) {
                if (mAddress != null) {
                    pinCode = mAddress.getPinCode();
                } else {
                    pinCode = ProfileData.getDefaultPinCode(CheckoutActivity.this);
                    if (TextUtils.isEmpty(pinCode)) {
                        pinCode = ProfileData.getPostalCode(CheckoutActivity.this);
                    }
                }

                CommonMethods.checkPinCodeAvailability(this, pincodeSpecificProducts, pinCode, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST requestType, Response response) {
                        CheckPincodeSpecificProductsResponse response1 = (CheckPincodeSpecificProductsResponse) response.body();

                        // Starting from the full list on each answer means a product that was
                        // unavailable at an old pin reappears when the new pin serves it.
                        unavailableProducts = new ArrayList<>();
                        partialCartHolder.clear();
                        partialCartHolder.addAll(allProducts);

                        // A failed response, or one that lists no products, removes nothing, and
                        // every product stays available.
                        if (response1 != null && response1.getCode() == 200 && response1.getData().getProducts()!=null && response1.getData().getProducts().size() > 0) {
                            ArrayList<PinCodeProduct> responseProducts = response1.getData().getProducts();
                            // Each product is matched by id against the response. For example,
                            // products A and B with B marked N leave partialCartHolder [A] and
                            // unavailableProducts [B]. The break stops the scan at the first
                            // unserviceable match.
                            for (int i=allProducts.size()-1; i>=0; i--){
                                HealthProduct product = (HealthProduct) allProducts.get(i);
                                for (PinCodeProduct item : responseProducts) {
                                    if (item.getProductId().equals(product.getProductId())){
                                        if ("N".equalsIgnoreCase(item.getServiceable())){
                                            partialCartHolder.remove(product);
                                            unavailableProducts.add(product);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        renderResponseForCart(partialCartHolder, unavailableProducts);
                        // A successful response reselects GalriDex cash, where its card exists,
                        // and re-requests prices, replacing whatever offer was selected.
                        selectGalridexCashDiscount();
                    }

                    @Override
                    public void onFailure(REQUEST requestType, Response response) {
                    }
                });
            }
        } else {
            finish();
        }
    }

    /**
     * Does nothing without galridexCashLayoutView, which insertCouponCodes creates only when
     * goqiicashcondition is null or "OR". The holder is cleared before resetViewSelected, so that
     * call always treats the cash card as newly selected.
     */
    public final void selectGalridexCashDiscount(){
        if (galridexCashLayoutView == null) {
            return;
        }
        if(galridexOfferViewHolder != null) {
            ((ImageView) galridexOfferViewHolder.findViewById(R.id.imgCheck)).setImageResource(R.drawable.radio_unselected);
        }
        galridexOfferViewHolder = null;
        this.isGalridexCashApplied = true;
        ((ImageView) galridexCashLayoutView.findViewById(R.id.imgCheck)).setImageResource(R.drawable.radio_selected);
        galridexCashLayoutView.setTag("galridexCash");
        resetViewSelected(galridexCashLayoutView);
        // Requests prices with galridexCash Y and no discount id; loadFinalPrice then redraws the
        // totals.
        selectDiscount(null);
        tvGalriDexCashDiscount.setTextColor(getResources().getColor(R.color.parrot));
        // Outside India, the cash label also shows the maximum per-item cash discount from the
        // cart data.
        if (!"india".equalsIgnoreCase(ProfileData.getUserCountry(this)) && healthStoreCartData != null && !TextUtils.isEmpty(healthStoreCartData.getMaxPerItemDiscountCash())) {
            tvGalriDexCashDiscount.setText(String.format("GalriDex cash (%s) reward", healthStoreCartData.getMaxPerItemDiscountCash()));
        }
        tvDiscountCash.setTextColor(getResources().getColor(R.color.parrot));
        renderResponseForCart(partialCartHolder, unavailableProducts);
    }

    /**
     * Mode 3 fetches one product by its JSON and sets its quantity to 1. It takes the confirmation
     * and edit-address flags and the first saved address, then renders the product and prices it
     * locally through changePrice. Without network it only shows a toast.
     */
    public final void getProductDetails(String productJson) {
        if (CommonMethods.isNetworkAvailable(this)) {

            showPleaseWaitDialog();

            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("productJson",productJson);

            NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.STORE_CARD, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestType, Response response) {
                    dismissPleaseWaitDialog();

                    StoreCardResponse storeCardResponse = (StoreCardResponse) response.body();

                    // Any other response only closes the wait dialog, leaving the screen without a
                    // product.
                    if (storeCardResponse != null && storeCardResponse.getCode() == 200) {
                        StoreCardData data = storeCardResponse.getData();
                        healthProduct = data.getProduct();
                        healthProduct.setQuantityOrdered(1);

                        showAddressConfirmation=data.getShowAddressConfirmation();
                        showAddress =data.getEditAddressAllowed();
                        if (data.getAddress()!=null && data.getAddress().size()>0){
                            mAddress = data.getAddress().get(0);
                            initAddress();
                        }

                        renderResponseForProduct(healthProduct);
                    }
                }

                @Override
                public void onFailure(REQUEST requestType, Response error) {
                    dismissPleaseWaitDialog();
                }
            });
        } else {
            CommonMethods.shortToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Redraws both product lists and the surrounding sections. It is the common refresh after each
     * offer change and price response, and it does not compute prices. When the unavailable list
     * is null, that section keeps its current state.
     */
    public final void renderResponseForCart(ArrayList partialCartHolder, ArrayList unavailableProducts){
        if (partialCartHolder != null && !partialCartHolder.isEmpty()) {
            setListAvailable(partialCartHolder);
            cartAvailable.setVisibility(View.VISIBLE);
        }
        else{
            cartAvailable.setVisibility(View.GONE);
        }
        if (unavailableProducts!=null) {
            setListUnAvailable(unavailableProducts);
        }
        if (partialCartHolder!=null) {
            setPriceDetails();
        }

        // The inner unavailable list is made visible even when empty; whether the section shows is
        // decided by cartUnAvailableParent, set in setListUnAvailable.
        cartunAvailable.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        if ("y".equalsIgnoreCase(showAddress)) {
            rlDeliveryAddress.setVisibility(View.VISIBLE);
        } else {
            rlDeliveryAddress.setVisibility(View.GONE);
        }
        svCartItems.setVisibility(View.VISIBLE);
        payment_details_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Single-product version: one row, no unavailable list, then local pricing through
     * changePrice.
     */
    public final void renderResponseForProduct(HealthProduct healthProduct){
        ArrayList temp = new ArrayList();
        temp.add(healthProduct);
        setListAvailable(temp);
        setPriceDetails();
        cartAvailable.setVisibility(View.VISIBLE);
        cartunAvailable.setVisibility(View.GONE);
        if ("y".equalsIgnoreCase(showAddress)) {
            rlDeliveryAddress.setVisibility(View.VISIBLE);
        } else {
            rlDeliveryAddress.setVisibility(View.GONE);
        }
        bottomBar.setVisibility(View.VISIBLE);
        svCartItems.setVisibility(View.VISIBLE);
        payment_details_layout.setVisibility(View.VISIBLE);
        changePrice();
    }

    /**
     * Caps the cash used at the wallet balance. Wallet 100, quantity 3, per-item discount 50: 100
     * - 150 = -50 < 0, so galridexCashApplied = "100". With wallet 500 it is 3 × 50 = "150". Wallet
     * and discount must be integer strings; a value such as "12.5" throws NumberFormatException,
     * which is not caught here.
     */
    public final void loadFinalPriceForProduct() {
        int tempResult;
        tempResult = (Integer.parseInt(walletBalance) - (quantityInInt * Integer.parseInt(perItemDiscount)));
        if (tempResult < 0)
            galridexCashApplied = walletBalance;
        else if((Integer.parseInt(walletBalance)) == 0)
            galridexCashApplied = "0";
        else
            galridexCashApplied = String.valueOf(quantityInInt * Integer.parseInt(perItemDiscount));


        try {
            tvSubTotal.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), basePrice));
            tvCartTotal.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), basePrice));
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);
        }

        try {
            // subtotal keeps the price before shipping; tvSubTotal is set to basePrice above and
            // replaced with this value below.
            String subtotal = finalPrice;

            // With multiplier N, shipping is charged once; otherwise it is charged per item.
            // finalPrice here is the unit final price. For final 499, shipping 50 and quantity 2,
            // this gives 549 with N and 599 otherwise.
            if (shippingPriceMultiplier.equalsIgnoreCase("N")) {
                finalShippingCharges = shippingCharges;
                finalPrice = String.valueOf(Integer.parseInt(finalPrice) + Integer.parseInt(shippingCharges));
            }
            else{
                finalShippingCharges = String.valueOf(quantityInInt * Integer.parseInt(shippingCharges));
                finalPrice = String.valueOf(Integer.parseInt(finalShippingCharges) + Integer.parseInt(finalPrice));
            }

            // The delivery row hides when shipping is empty or exactly "0".
            if (!TextUtils.isEmpty(finalShippingCharges) && !"0".equals(finalShippingCharges)) {
                tvShippingCharges.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), finalShippingCharges));
                lytDeliveryCharges.setVisibility(View.VISIBLE);
            } else {
                lytDeliveryCharges.setVisibility(View.GONE);
            }

            tvSubTotal.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), subtotal));

            tvAmountPay.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), finalPrice));
            tvBottomTotal.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), finalPrice));
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Derives the mode-3 price fields from healthProduct. basePrice is quantity × MRP, or quantity
     * × final price when the MRP is empty or "0"; for example, quantity 1, MRP "0" and final 499
     * gives 499. cartTotal and finalPrice start at the unit final price, and
     * loadFinalPriceForProduct adds shipping.
     */
    public final void changePrice() {
        String actualPrice = healthProduct.getActualPrice();
        productFinalPrice = healthProduct.getFinalPrice();
        currencySymbol = healthProduct.getCurrencySymbol();
        perItemDiscount = healthProduct.getPerItemDiscount();
        shippingCharges = healthProduct.getShippingPrice();
        shippingPriceMultiplier = healthProduct.getShippingPriceMultiplier();
        quantityInInt = healthProduct.getQuantityOrdered();
        this.cartTotal = finalPrice = healthProduct.getFinalPrice();

        if (TextUtils.isEmpty(actualPrice) || actualPrice.equals("0")) {
            basePrice = String.valueOf(quantityInInt * Integer.parseInt(productFinalPrice));
        } else {
            basePrice = String.valueOf(quantityInInt * Integer.parseInt(actualPrice));
        }
        loadFinalPriceForProduct();
    }

    public final void setPriceDetails() {
        // Only the label is set here; the amounts come from the pricing methods.
        tvTotalItems.setText(R.string.mrp);
    }

    public final void showPleaseWaitDialog() {
        // Both helpers check isFinishing and isDestroyed, so a late network callback does not
        // touch the dialog of a closing activity.
        if (pleaseWaitDialog != null && !isFinishing() && !isDestroyed() && !pleaseWaitDialog.isShowing())
            pleaseWaitDialog.show();
    }

    public final void dismissPleaseWaitDialog() {
        if (pleaseWaitDialog != null && !isFinishing() && !isDestroyed() && pleaseWaitDialog.isShowing())
            pleaseWaitDialog.dismiss();
    }

    /**
     * Sends the cart order. The request carries the products as a JSON array, the delivery fields,
     * the totals from the latest price response, the selected offer and the credit flags. The
     * response goes to handleInitiatePaymentResponse. It needs network and a saved address;
     * otherwise it only shows a toast.
     */
    public final void checkout(ArrayList list) {
        if (CommonMethods.isNetworkAvailable(this) && mAddress!=null) {
            showPleaseWaitDialog();
            if (!pleaseWaitDialog.isShowing())
                pleaseWaitDialog.show();

            String productsJson = CommonMethods.createJsonArrayOfObjects(list);
            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("productsJson", productsJson);
            queryMap.put("name", name);
            // Totals with a decimal point are sent with two decimals: "120.5" goes as "120.50",
            // while "120" is sent unchanged.
            queryMap.put("cartTotal", getFormattedNumber("%.2f", cartTotal));
            queryMap.put("deliveryCharges", getFormattedNumber("%.2f", deliveryCharges));

            try {
                // If subtotal or grand total cannot be parsed as a number, the raw string is sent
                // instead.
                queryMap.put("subTotal", getFormattedNumber("%.2f", subTotal));
            } catch (Exception e) {
                queryMap.put("subTotal", subTotal);
                CommonMethods.printStackTrace(e);
            }
            try {
                queryMap.put("grandTotal", getFormattedNumber("%.2f", grandTotal));
            } catch (Exception e) {
                queryMap.put("grandTotal", grandTotal);
                CommonMethods.printStackTrace(e);
            }
            queryMap.put("userEmail", email);
            queryMap.put("userPhoneNumber", mobileNo);
            queryMap.put("address", deliveryAddress);
            queryMap.put("city", city);
            queryMap.put("state", state);
            queryMap.put("pinCode", pin);
            queryMap.put("landmark", landmark);
            // The same gateway value is sent whichever offer is selected.
            queryMap.put("paymentvia", isPaytmGateway ? "paytm" : "");
            if (mAddress!=null) {
                // The saved address id goes along with the delivery fields.
                queryMap.put("addressId", mAddress.getAddressId());
            }
            // The tag of the selected offer card decides which discount goes with the order.
            // "galridexCash" sends cashDiscount, "discount" sends an offer entry, and "coupon" sends
            // a coupon entry. With no card selected, no discount field is sent.
            if (galridexOfferViewHolder != null){
                // The cash discount is sent only while the flag and the card tag agree. A
                // deselected cash card leaves galridexOfferViewHolder null, and then no discount
                // field is sent.
                if (isGalridexCashApplied && galridexOfferViewHolder.getTag()
                        .toString().equalsIgnoreCase("galridexCash")){
                    queryMap.put("cashDiscount", cashDiscount);
                } else if (galridexOfferViewHolder.getTag()
                        .toString().equalsIgnoreCase("discount") && applyCouponData != null){
                    try {
                        queryMap.put("discountData", getDiscountArray().toString());
                    } catch (JSONException e) {
                        CommonMethods.printStackTrace(e);
                    }
                } else if (galridexOfferViewHolder.getTag()
                        .toString().equalsIgnoreCase("coupon") && applyCouponData != null){
                    try {
                        queryMap.put("discountData", getCouponArray().toString());
                    } catch (JSONException e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            }
            // The credit flags are sent in every case, independent of the selected card.
            queryMap.put("storeCredit", appliedStoreCredit? "Y":"N");
            queryMap.put("uhtTokenApply", uhtTokenApply? "Y":"N");

            NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.INITIATE_PARTIAL_CART_PAYMENT, new NetworkManager.RequestCallback() {
                @Override public void onSuccess(REQUEST requestType, Response response) {
                    handleInitiatePaymentResponse(response);
                    // The button is re-enabled in both callbacks, so a failed request leaves it
                    // usable.
                    tvCheckout.setEnabled(true);
                    dismissPleaseWaitDialog();
                }

                @Override public void onFailure(REQUEST requestType, Response error) {
                    dismissPleaseWaitDialog();
                    tvCheckout.setEnabled(true);
                }
            });
        } else if (address==null){
            CommonMethods.shortToast(this, "Add or select address");
        }
        else {
            CommonMethods.shortToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Builds a one-element array for the selected discount card from applyCouponData, with mode
     * "offer". getCouponArray builds the same fields with mode "coupon".
     */
    public final JSONArray getDiscountArray() throws JSONException {
        JSONArray discountJSON = new JSONArray();
        JSONObject discountObject = new JSONObject();
        discountObject.put("discountId", applyCouponData.getDiscountId());
        discountObject.put("mode", "offer");
        discountObject.put("additionalDiscount", applyCouponData.getAdditionalDiscount());
        discountObject.put("discount", applyCouponData.getDiscount());
        discountObject.put("discountType", applyCouponData.getDiscountType());
        discountJSON.put(discountObject);
        return discountJSON;
    }

    public final JSONArray getCouponArray() throws JSONException {
        JSONArray discountJSON = new JSONArray();
        JSONObject discountObject = new JSONObject();
        discountObject.put("discountId", applyCouponData.getDiscountId());
        discountObject.put("mode", "coupon");
        discountObject.put("additionalDiscount", applyCouponData.getAdditionalDiscount());
        discountObject.put("discount", applyCouponData.getDiscount());
        discountObject.put("discountType", applyCouponData.getDiscountType());
        discountJSON.put(discountObject);
        return discountJSON;
    }

    public final void handleInitiatePaymentResponse(Response response) {
        FetchHealthStoreComponentsResponse response1 = (FetchHealthStoreComponentsResponse) response.body();
        // An rt of "2" skips the gateway screen and goes straight to the thank-you page, which
        // then reports the payment option as none. Any other rt opens the gateway screen with
        // request 100 and passes the total, the item count, the cart items and the address.
        if (response1 != null && response1.getCode() == 200) {
            FetchHealthStoreComponentsData data = response1.getData();
            if ("2".equals(data.getRt())) {
                layBody.setVisibility(View.GONE);
                String orderInfo = new Gson().toJson(data);
                loadThankYouPage(orderInfo);
                CommonMethods.cancelSignupNotification(this);
            } else {
                // The response data is turned into a StoreThankYou by serialising it to JSON and
                // parsing it back, so fields with matching names carry over.
                StoreThankYou transactionData = new Gson().fromJson(new Gson().toJson(data), StoreThankYou.class);
                Intent intent = new Intent(CheckoutActivity.this, SelectPaymentGatewayActivity.class);
                intent.putExtra("model", transactionData);
                intent.putExtra("totalAmount", finalPrice);
                intent.putExtra("totalItems", partialCartHolder.size());
                intent.putExtra("cartItems", partialCartHolder);
                intent.putExtra("address", mAddress);
                startActivityForResult(intent, 100);
            }
        } else if (response1 != null && response1.getData() != null && !TextUtils.isEmpty(response1.getData().getMessage())) {
            // A non-200 response with a message shows it, and the user stays on checkout.
            CommonMethods.shortToast(this, response1.getData().getMessage());
        }
    }

    /**
     * Returns the value unchanged when it has no decimal point, including "" for an empty value.
     * Null becomes "0". Otherwise the value is formatted with the pattern in Locale.US, so the
     * separator is a point: "12.5" with %.2f gives "12.50".
     */
    public final String getFormattedNumber(String format, String value) {
        if ((TextUtils.isEmpty(value) || !value.contains(".")) && value != null)
            return value;
        else
            return value == null ? "0" : String.format(Locale.US, format, Double.parseDouble(value));
    }

    /**
     * Mode-3 payment. It sends the single product with the fields derived by changePrice and
     * loadFinalPriceForProduct, plus the delivery fields. The button stays disabled until either
     * callback runs.
     */
    public final void initiatePayment(boolean isPaytmCheckout) {
        if (CommonMethods.isNetworkAvailable(this)) {

            // An empty partialCartHolder gets the single product, so the gateway screen and the
            // charged event see one item.
            if (partialCartHolder!=null && partialCartHolder.isEmpty())
                partialCartHolder.add(healthProduct);
            if (healthProduct != null) {
                showPleaseWaitDialog();
                tvCheckout.setEnabled(false);

                Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();

                try {
                    // Return info is optional; any failure while reading it, such as a product
                    // without tap data, just leaves it out.
                    queryMap.put("retInfo", new Gson().toJson(healthProduct.onTap.getFAI().getRetInfo()));
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                queryMap.put("name", name);
                queryMap.put("productId", healthProduct.getProductId());
                // Quantity and prices are the values computed locally in mode 3, not values from a
                // price response.
                queryMap.put("orderedQuantity", String.valueOf(quantityInInt));
                queryMap.put("singleItemPrice", productFinalPrice);
                queryMap.put("storeId", healthProduct.getStoreId());
                queryMap.put("basePrice", basePrice);
                queryMap.put("galridexCashApplied", galridexCashApplied);
                queryMap.put("shippingCharges", finalShippingCharges);
                queryMap.put("finalPrice", finalPrice);
                queryMap.put("vendorName", healthProduct.getVendorName());
                queryMap.put("userEmail", email);
                queryMap.put("userPhoneNumber", mobileNo);
                // The street is URL-encoded here, whereas checkout(list) sends it as it is.
                queryMap.put("address", URLEncoder.encode(deliveryAddress));
                queryMap.put("city", city);
                queryMap.put("pinCode", pin);
                queryMap.put("state", state);
                queryMap.put("landmark", landmark);
                queryMap.put("paymentvia", isPaytmCheckout ? "paytm" : "");
                if (mAddress!=null) {
                    queryMap.put("addressId", mAddress.getAddressId());
                }

                NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.INIT_PAYMENT, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST requestType, Response response) {

                        handleInitiatePaymentResponse(response);

                        dismissPleaseWaitDialog();
                        tvCheckout.setEnabled(true);
                    }

                    @Override
                    public void onFailure(REQUEST requestType, Response error) {
                        dismissPleaseWaitDialog();
                        tvCheckout.setEnabled(true);
                    }
                });
            }
        } else {
            CommonMethods.shortToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Handles the results of five request codes: 1 and 100 return a completed payment, 2 the
     * chosen address, 200 an extra-info page, and 5000 closes checkout.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Only modes 1 and 2 log payment done here.
                    if (mode == 1) {
                        CleverTap.paymentDone(tvAmountPay.getText().toString().trim(), galridexCashApplied, "Direct checkout");
                    } else if (mode == 2) {
                        CleverTap.paymentDone(tvAmountPay.getText().toString().trim(), galridexCashApplied, "Cart checkout");
                    }
                    CommonMethods.cancelSignupNotification(CheckoutActivity.this);
                    // This path sets a fixed gateway name for the charged event, while request 100
                    // takes the name from the result.
                    paymentGateway = "CCAvenue";
                    thankYouPageResponse(data);
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    CommonMethods.cancelSignupNotification(CheckoutActivity.this);
                    // The gateway screen returns the order JSON, which goes straight to the
                    // thank-you page.
                    String data2 = data.getStringExtra("orderInfo");
                    layBody.setVisibility(View.GONE);
                    paymentGateway = data.getStringExtra("paymentGateway");
                    loadThankYouPage(data2);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // A new address can change which products are serviceable, so the cart modes
                    // re-run the pincode check, which also reselects cash.
                    mAddress=data.getParcelableExtra("address");
                    if (mAddress!=null) {
                        pinCode = mAddress.getPinCode();
                    }
                    initAddress();
                    if (mode!=3){
                        checkPinCodeAvailability();
                    }
                }
                break;
            case 200:
                if (resultCode == RESULT_OK){
                    // Each OK removes the finished page and opens the next. With two pages: the
                    // first tap opens page 1; its OK removes it and opens page 2; the next OK
                    // empties the list, so nothing opens and checkout runs.
                    if (extraInfo != null && !extraInfo.isEmpty()){
                        extraInfo.remove(0);
                        openAdditionalInfoScreen();
                        if(extraInfo.isEmpty())
                            checkout();
                    } else {
                        checkout();
                    }
                }
                break;
            case 5000:
                finish();
                break;
        }
    }

    /**
     * Parses the returned order JSON and continues only when data.status is "success" (any case).
     * getJSONObject throws for a missing data object, so that case is logged by the catch and
     * nothing else happens.
     */
    public final void thankYouPageResponse(Intent data){
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(
                    data.getStringExtra("orderInfo"));
            Log.e("orderInfo",
                    data.getStringExtra("orderInfo"));
            if (jsonObject.getJSONObject("data") != null) {
                Gson gson = new Gson();

                if (jsonObject.getJSONObject("data") != null && jsonObject.getJSONObject("data")
                        .getString("status").equalsIgnoreCase("success")) {

                    // Clear cached refer-and-earn data
                    try {
                        // The cached refer-and-earn response is cleared so it is fetched again
                        // after the order.
                        CacheUtil.clearCache(new CacheAPI(REQUEST.REFER_AND_EARN, CacheUtil.TYPE.DYNAMIC, ""));
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }

                    // Success order placed
                    OrderData transactionData =
                            gson.fromJson(jsonObject.getJSONObject("data").toString(),
                                    OrderData.class);

                    layBody.setVisibility(View.GONE);
                    loadThankYouPage(jsonObject.getJSONObject("data").toString());
                }
            }
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Finishes a completed order. It parses the order info with the store card deserializer and
     * marks checkoutDone. It broadcasts a HUD update, opens the thank-you page, saves the wallet
     * balance from the thank-you card and sends the charged event. It then adds two to the quiz
     * key value and finishes with RESULT_OK.
     */
    public final void loadThankYouPage(String orderInfo) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(AbstractFoodStoreCardModel.class,
                new GenericFoodStoreDeserializer());
        Gson gson = builder.create();

        FetchHealthStoreComponentsData data;
        try {
            data = gson.fromJson(orderInfo, FetchHealthStoreComponentsData.class);
        } catch (Exception e){
            // When the text does not parse as bare data, it is read as a full response and its
            // data is taken.
            FetchHealthStoreComponentsResponse response = gson.fromJson(orderInfo, FetchHealthStoreComponentsResponse.class);
            data = response.getData();
        }
        StoreThankYou thankYouCard = getThankYouCard(data);
        // Set before the thank-you page opens, so a back press during the rest of this method does
        // not offer the exit popup.
        checkoutDone = true;

        Intent intent = new Intent();
        intent.setAction("broadcast_update_hud");
        sendBroadcast(intent);

        Intent intent2 = new Intent(this, StoreThankYouPage.class);
        intent2.putExtra("data", orderInfo);
        startActivity(intent2);

        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this,
                "Store_Thank_You_Screen", "Store");
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,
                0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                        "Store_Thank_You_Screen", "",
                        "Store"));

        // The stored wallet balance is replaced with the value on the thank-you card.
        CommonMethods.saveStringPreferences(this, "key_galridex_wallet_balance", thankYouCard.getWalletBalance());
        CommonMethods.printLog("e", "GALRIDEX_CASH", "Thanku Page : " + thankYouCard.getWalletBalance());

        // The charged event is sent only when the thank-you card lists cart entries.
        if (thankYouCard.getCart() != null) {
            if(partialCartHolder == null || partialCartHolder.size() == 0) {
                if (healthProduct != null) {
                    partialCartHolder = new ArrayList();
                    partialCartHolder.add(healthProduct);
                }
            }
            try {
                // cartTotal is reported as the price and finalPrice as the amount paid, with empty
                // strings counting as 0.
                float price = Float.parseFloat(!TextUtils.isEmpty(cartTotal) ? cartTotal : "0");
                float paidAmount = Float.parseFloat(!TextUtils.isEmpty(finalPrice) ? finalPrice : "0");
                int items = getTotalItemsCount(partialCartHolder);
                int totalSKU = thankYouCard.getCart().size();
                String paymentOption;
                if ("2".equals(thankYouCard.getRt())) {
                    paymentOption = "none";
                } else {
                    paymentOption = (!TextUtils.isEmpty(paymentGateway)
                            ? paymentGateway : "");
                }
                // The cash discount is parsed as a whole number; a value such as "12.5" throws,
                // and the catch below skips the whole event.
                int cashDiscount = Integer.parseInt(
                        !TextUtils.isEmpty(this.cashDiscount) ? this.cashDiscount : "0");
                float discount = getDiscount();
                String cashMode = "galridexCash";
                // The mode of the last price response replaces the default galridexCash label when
                // it has one.
                if(applyCouponData != null && !TextUtils.isEmpty(applyCouponData.getMode())) {
                    cashMode = applyCouponData.getMode();
                }
                int skuNotServiceable = 0;
                if(unavailableProducts != null) {
                    skuNotServiceable = unavailableProducts.size();
                }
                String Token = thankYouCard.getOrderId();
                // This is the flag loadFinalPrice clears while the earn-more banner shows.
                boolean redeemedMaxGalridexCash = isEnoughGalridexCash;
                String RedeemedMaxUHT = uhtBalance;
                String isUHTEnough = isEnoughUHT ? "True" : "False";
                String UHTPrice = thankYouCard.getUhtTotalValue();
                String EarnedUHT = thankYouCard.getEarnedUHTToken();
                String UhtTokenApplied = thankYouCard.getUhtTokenApplied();
                String IsUHTUser = healthProduct != null && healthProduct.getIsUHTUser() != null? healthProduct.getIsUHTUser() : "";

                ClevertapFirebaseAnalyticsUtils.sendCleverTapChargedEvent(this, 2,
                        ClevertapFirebaseAnalyticsUtils.getChargedUHTHashMap(this, price, paidAmount,
                                paymentOption, items, totalSKU, cashDiscount, discount, cashMode,
                                skuNotServiceable, Token, redeemedMaxGalridexCash, RedeemedMaxUHT, isUHTEnough,
                                UHTPrice, EarnedUHT, UhtTokenApplied, IsUHTUser),
                        getChargedItemsArray(partialCartHolder, thankYouCard.getCart()));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            CommonMethods.cancelCartCheckoutReminder(this);
        }
        // The value from getQuizKey is parsed and raised by 2, so "5" becomes "7", and the quiz
        // data is then reloaded.
        CommonMethods.updateKey(this, Integer.parseInt(CommonMethods.getQuizKey(this)) + 2 + "");
        CommonMethods.loadQuizData(this);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Returns the data of the first card whose item type is Thankyou (any case), or null when
     * there is none.
     */
    public final StoreThankYou getThankYouCard(FetchHealthStoreComponentsData data) {
        if(data != null && data.getCards() != null) {
            for(int i = 0; i < data.getCards().size(); i++) {
                if(data.getCards().get(i).getItemType().equalsIgnoreCase("Thankyou"))
                    return (StoreThankYou) data.getCards().get(i).getCardData().get(0).getData();
            }
        }
        return null;
    }

    /**
     * The coupon's additional discount as a float; it is 0 when no response is held or the value
     * does not parse.
     */
    public final float getDiscount() {
        float discount = 0;
        try {
            if (applyCouponData != null)
                discount = Float.parseFloat(applyCouponData.getAdditionalDiscount());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return discount;
    }

    /**
     * Sums quantity × size over the products. Adding the float product to the int count truncates
     * after each step: quantity 2 × size 1.5 gives 3, then 1 × 0.5 gives (int) 3.5 = 3. Sizes that
     * cannot be read count as 1.
     */
    public final int getTotalItemsCount(ArrayList list) {
        int count = 0;
        if (list != null) {
            for (Object item : list) {
                HealthProduct product = (HealthProduct) item;
                count += product.getQuantityOrdered() * getProductSize(product);
            }
        }
        return count;
    }

    public final float getProductSize(HealthProduct product) {
        float size = 1;
        try {
            // A missing or unparseable size is logged and stays 1.
            size = Float.parseFloat(product.getProductSize());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return size;
    }

    /**
     * Builds one map per product for the charged event. For a product with the same id, the server
     * cart's price and discount are preferred over the product's own values.
     */
    public final ArrayList getChargedItemsArray(ArrayList products, ArrayList carts) {
        ArrayList list = new ArrayList();
        if (products != null) {
            for (Object productObject : products) {
                HealthProduct product = (HealthProduct) productObject;
                Cart cart = getCartProduct(product.getProductId(), carts);
                int id = Integer.parseInt(product.getProductId());
                String name = product.getProductTitle();
                String category = CommonMethods.getProductCategories(product.getProductCategory());
                String by = product.getVendorName();
                // Here the size must be a whole number; "1.5" throws, and the catch in
                // loadThankYouPage then skips the whole event.
                int size = !TextUtils.isEmpty(product.getProductSize())
                        ? Integer.parseInt(product.getProductSize()) : 1;
                int quantity = product.getQuantityOrdered();
                float mrp = Float.parseFloat(product.getActualPrice());
                float amount = Float.parseFloat(cart != null && !TextUtils.isEmpty(cart.getPrice())
                        ? cart.getPrice() : product.getFinalPrice());
                float discount = Float.parseFloat(
                        cart != null && !TextUtils.isEmpty(cart.getDiscountApplied())
                                ? cart.getDiscountApplied() : product.getPerItemDiscount());
                float percentage = CommonMethods.getPercentagesFromSaveText(
                        product.getSaveText());
                HashMap item = new HashMap();
                item.put("ItemId", id);
                item.put("ItemName", name);
                item.put("ItemCategory", category);
                item.put("ItemBy", by);
                item.put("ItemSize", size);
                item.put("Quantity", quantity);
                item.put("AmountMRP", mrp);
                item.put("AmountNet", amount);
                item.put("DiscountGalridexCash", discount);
                item.put("DiscountPercentage", percentage);
                item.put("ItemType", product.getAnalyticsItemType());
                item.put(AnalyticsConstants.UHTPrice, product.getUhtOfferPrice());
                // UHT counts as enough when the checkout unit price is at most the stored UHT
                // balance; for example, 300 against 500 is true. If either value does not parse,
                // it stays false.
                boolean isEnoughUHT = false;
                try {
                    double checkoutUnitPrice = Double.parseDouble(product.getUhtCheckoutUnitPrice());
                    double uhtBalance = Double.parseDouble(this.uhtBalance);
                    if (checkoutUnitPrice <= uhtBalance) {
                        isEnoughUHT = true;
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                item.put(AnalyticsConstants.IsUHTEnough, isEnoughUHT);
                // True only when the maximum per-item discount minus the applied discount is
                // exactly 0: 50 and 50 gives true, 50 and 30 gives false. If the values cannot be
                // parsed, the key is left out.
                try {
                    item.put(AnalyticsConstants.IsEnoughGalriDexCash,
                            Float.parseFloat(product.getMaxPerItemDiscount()) - discount == 0 ? true
                                    : false);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

                // Primitive entries of the product's analytics object are merged into the map;
                // numbers and booleans keep their types and everything else becomes a string. A
                // key that matches a fixed key above replaces that value.
                JsonElement jo = product.getAnalyticsItems();
                if (jo != null) {
                    Set<Map.Entry<String, JsonElement>> entry
                            = jo.getAsJsonObject().entrySet();
                    for (Map.Entry<String, JsonElement> map : entry) {
                        if (map.getValue().getAsJsonPrimitive().isNumber()) {
                            try {
                                item.put(map.getKey(), map.getValue().getAsLong());
                            } catch (Exception e) {
                                item.put(map.getKey(), map.getValue().getAsDouble());
                            }

                        } else if (map.getValue().getAsJsonPrimitive().isBoolean()) {
                            item.put(map.getKey(), map.getValue().getAsBoolean());
                        } else {
                            item.put(map.getKey(), map.getValue().getAsString());
                        }
                        System.out.println(map.getKey());
                    }
                }
                list.add(item);
            }
        }
        return list;
    }

    public final Cart getCartProduct(String productId, ArrayList list) {
        try {
            for (int i = 0; i < list.size(); i++) {
                // A null list is caught along with any other error and gives null, the same as no
                // matching id.
                if (productId.equals(((Cart) list.get(i)).getProductId())) {
                    return (Cart) list.get(i);
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return null;
    }

    /**
     * Builds the offer section: a header, the cash card, one card per discount, a coupon card from
     * the first coupon, then the store credit and UHT rows. All cards share one layout, and
     * selection among them runs through resetViewSelected and the tag each click sets.
     */
    public final void insertCouponCodes() {
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout lnrLytCouponCodes = findViewById(R.id.lytCouponCodes);
        lnrLytCouponCodes.setVisibility(View.VISIBLE);
        GalriDexTextView header = new GalriDexTextView(this);
        header.setFont(GalriDexTextView.FONT.BOLD);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(CommonMethods.dpToPx(this, 14), CommonMethods.dpToPx(this, 14), CommonMethods.dpToPx(this, 14), CommonMethods.dpToPx(this, 14));
        header.setLayoutParams(params);
        header.setTextColor(getColor(R.color.coal));
        header.setTextSize(16);
        header.setText(R.string.apply_offer);
        lnrLytCouponCodes.addView(header);

        // The cash card exists only when the condition is null or "OR"; otherwise
        // galridexCashLayoutView stays null, and selectGalridexCashDiscount and the preselect
        // clicks do nothing.
        if ((goqiicashcondition == null ||
                goqiicashcondition.equalsIgnoreCase("OR"))) {
            galridexCashLayoutView = inflater.inflate(R.layout.checkout_discount_card, lnrLytCouponCodes, false);
            final View galridexCashView = galridexCashLayoutView;
            final ImageView imgCheck = galridexCashView.findViewById(R.id.imgCheck);
            imgCheck.setImageResource(R.drawable.radio_unselected);
            ImageView ivGalridexCash = galridexCashView.findViewById(R.id.ivGalridexCash);
            ivGalridexCash.setVisibility(View.VISIBLE);
            TextView tvTitle = galridexCashView.findViewById(R.id.tvTitle);
            TextView tvSubTitle = galridexCashView.findViewById(R.id.tvSubTitle);
            try {
                // Without cart data this throws, the exception is logged, and the title keeps its
                // layout text.
                tvTitle.setText(String.format(getString(R.string.empty), URLDecoder.decode(currencySymbol, "UTF-8"), healthStoreCartData.getCashDiscount() + " OFF"));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            tvSubTitle.setText(getString(R.string.galridex_cash_discount));

            galridexCashView.setOnClickListener(v -> {
                // The click flips the flag, so the preselect clicks in onCreate and fetchCart
                // select the card only while it starts unselected.
                isGalridexCashApplied = !isGalridexCashApplied;

                // The coupon controls are reset only when the coupon card exists.
                if (btnApply != null && lytCouponCode != null && ivCouponApplied != null && tvRemoveCoupon != null && tvCouponMessage != null && editTextVoucherCode != null) {
                    btnApply.setVisibility(View.GONE);
                    btnSelect.setVisibility(View.GONE);
                    lytCouponCode.setVisibility(View.GONE);

                    ivCouponApplied.setVisibility(View.GONE);
                    tvRemoveCoupon.setVisibility(View.GONE);
                    tvCouponMessage.setVisibility(View.GONE);

                    editTextVoucherCode.setText("");
                    editTextVoucherCode.setEnabled(true);
                }

                if (isGalridexCashApplied) {
                    imgCheck.setImageResource(R.drawable.radio_selected);
                    galridexCashView.setTag("galridexCash");
                    // resetViewSelected clears any coupon or offer response and moves the radio
                    // mark here before the request with no discount id goes out.
                    resetViewSelected(galridexCashView);
                    selectDiscount(null);
                    tvGalriDexCashDiscount.setTextColor(getResources().getColor(R.color.parrot));
                    if (!"india".equalsIgnoreCase(ProfileData.getUserCountry(this)) && healthStoreCartData != null && !TextUtils.isEmpty(healthStoreCartData.getMaxPerItemDiscountCash())) {
                        tvGalriDexCashDiscount.setText(String.format("GalriDex cash (%s) reward", healthStoreCartData.getMaxPerItemDiscountCash()));
                    }
                    tvDiscountCash.setTextColor(getResources().getColor(R.color.parrot));
                    CommonMethods.sendStoreClevertapEvent(this, "Store", "Store_Checkout", 0, "GalriDex cash reward", "GalriDex cash reward", "", "", -1, 0, "", "", "Selected", -1, null, null);
                } else {
                    imgCheck.setImageResource(R.drawable.radio_unselected);
                    resetViewSelected(galridexCashView);
                    // resetViewSelected has just cleared applyCouponData and the cash flag is now
                    // false, so both branches send no discount id; the credit flags travel in the
                    // request either way.
                    if (applyCouponData != null || isGalridexCashApplied || appliedStoreCredit || uhtTokenApply) {
                        selectDiscount(applyCouponData != null ? applyCouponData.getDiscountId() : null);
                    } else {
                        selectDiscount(null);
                    }
                    tvGalriDexCashDiscount.setTextColor(getResources().getColor(R.color.warm_grey));
                    if (!"india".equalsIgnoreCase(ProfileData.getUserCountry(this)) && healthStoreCartData != null && !TextUtils.isEmpty(healthStoreCartData.getMaxPerItemDiscountCash())) {
                        tvGalriDexCashDiscount.setText(String.format("GalriDex cash (%s) reward", healthStoreCartData.getMaxPerItemDiscountCash()));
                    }
                    tvDiscountCash.setTextColor(getResources().getColor(R.color.warm_grey));
                    CommonMethods.sendStoreClevertapEvent(this, "Store", "Store_Checkout", 0, "GalriDex cash reward", "GalriDex cash reward", "", "", -1, 0, "", "", "UnSelected", -1, null, null);
                }
                // Re-renders at once so the rows switch between net and MRP prices; the price
                // response re-renders again when it arrives.
                renderResponseForCart(partialCartHolder, unavailableProducts);
            });
            lnrLytCouponCodes.addView(galridexCashView);
        }

        // Add Discounts
        for (HealthStoreDiscount discount : (ArrayList<HealthStoreDiscount>) healthStoreDiscounts) {
            // Discount cards use the same layout as the cash card, and their clicks drop any cash
            // selection.
            final View view = inflater.inflate(R.layout.checkout_discount_card, lnrLytCouponCodes, false);

            final ImageView imgCheck = view.findViewById(R.id.imgCheck);
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            TextView tvSubTitle = view.findViewById(R.id.tvSubTitle);

            tvTitle.setText(discount.getTitle());
            tvSubTitle.setText(discount.getDescription());

            view.setOnClickListener(v -> {
                // A discount card and GalriDex cash never apply together; selecting either one clears
                // the cash flag.
                isGalridexCashApplied = false;

                resetViewSelected(view);

                if (btnApply != null && lytCouponCode != null && ivCouponApplied != null && tvRemoveCoupon != null && tvCouponMessage != null && editTextVoucherCode != null) {
                    btnApply.setVisibility(View.GONE);
                    btnSelect.setVisibility(View.GONE);
                    lytCouponCode.setVisibility(View.GONE);

                    ivCouponApplied.setVisibility(View.GONE);
                    tvRemoveCoupon.setVisibility(View.GONE);
                    tvCouponMessage.setVisibility(View.GONE);

                    editTextVoucherCode.setText("");
                    editTextVoucherCode.setEnabled(true);
                }

                // The tag is set after resetViewSelected, and checkout(list) reads it to send this
                // discount as an offer.
                view.setTag("discount");

                // resetViewSelected leaves this view as the holder only if it has just been
                // selected. So the first tap requests prices with the discount id, and a second
                // tap on the same card requests them without it.
                if (galridexOfferViewHolder == view) {
                    //apply discount
                    selectDiscount(discount.getDiscountId());
                    CommonMethods.sendStoreClevertapEvent(this, "Store", "Store_Checkout", 0, "GalriDex Discount", discount.getTitle(), "", "", -1, 0, "", "", "Selected", -1, null, null);
                } else {
                    isGalridexCashApplied = false;
                    //remove discount
                    selectDiscount(null);
                    CommonMethods.sendStoreClevertapEvent(this, "Store", "Store_Checkout", 0, "GalriDex Discount", discount.getTitle(), "", "", -1, 0, "", "", "UnSelected", -1, null, null);
                }
                renderResponseForCart(partialCartHolder, unavailableProducts);
            });
            discountImageViews.add(imgCheck);
            lnrLytCouponCodes.addView(view);
        }

        // Add Coupons
        if (healthStoreCoupons != null && healthStoreCoupons.size() > 0) {
            // Only the first coupon gets a card; the others are reachable through the Select
            // sheet.
            HealthStoreCoupon coupon = (HealthStoreCoupon) healthStoreCoupons.get(0);
            couponCode = inflater.inflate(R.layout.checkout_discount_card, lnrLytCouponCodes, false);
            TextView tvTitle = couponCode.findViewById(R.id.tvTitle);
            editTextVoucherCode = couponCode.findViewById(R.id.editTextVoucherCode);
            btnApply = couponCode.findViewById(R.id.btnApply);
            btnSelect = couponCode.findViewById(R.id.btnSelect);
            ivCouponApplied = couponCode.findViewById(R.id.ivCouponApplied);
            tvRemoveCoupon = couponCode.findViewById(R.id.tvRemoveCoupon);
            // The Remove text is drawn underlined as a link and made clickable; its click handler
            // is set once a coupon is applied.
            tvRemoveCoupon.setClickable(true);
            tvRemoveCoupon.setMovementMethod(LinkMovementMethod.getInstance());
            tvRemoveCoupon.setText(Html.fromHtml("<p><u>Remove</u></p>"));
            tvCouponMessage = couponCode.findViewById(R.id.tvCouponMessage);
            TextView tvSubTitle = couponCode.findViewById(R.id.tvSubTitle);
            lytCouponCode = couponCode.findViewById(R.id.lytCouponCode);

            editTextVoucherCode.setText("");

            tvTitle.setText(coupon.getTitle());
            tvSubTitle.setText(coupon.getDescription());

            // Tapping the coupon card drops cash, toggles the card through initCoupon, and asks
            // for prices without a discount id until a code is applied.
            couponCode.setOnClickListener(v -> {
                isGalridexCashApplied = false;
                initCoupon(couponCode);
                selectDiscount(null);
            });

            lnrLytCouponCodes.addView(couponCode);

            // With showCoupon false, the card is still built and bound but stays hidden.
            if(!showCoupon) {
                couponCode.setVisibility(View.GONE);
            }
        }

        // Add Store Credits
        if (healthStoreCredits != null && healthStoreCredits.size() > 0) {

            // Each credit entry overwrites the same row, so the last entry's texts and tag remain.
            // The listener is attached after the tag because its untick branch reads the tag back.
            for (HealthStoreCoupon credit : (ArrayList<HealthStoreCoupon>) healthStoreCredits) {
                try {
                    tvStoreCreditTitle.setText(URLDecoder.decode(credit.getTitle(), "UTF-8"));
                    tvStoreCreditSubtitle.setText(URLDecoder.decode(credit.getDescription(), "UTF-8"));
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                // Tapping the row toggles the box, and that fires creditCheckChangeListener.
                lytStoreCredit.setOnClickListener(v -> {
                    chkStoreCredit.setChecked(!chkStoreCredit.isChecked());
                });
                lytStoreCredit.setVisibility(View.VISIBLE);
                chkStoreCredit.setTag(credit);
                chkStoreCredit.setOnCheckedChangeListener(creditCheckChangeListener);
            }
        } else {
            lytStoreCredit.setVisibility(View.GONE);
        }

        if (uhtToken != null && uhtToken.size() > 0) {

            for (HealthStoreCoupon credit : (ArrayList<HealthStoreCoupon>) uhtToken) {
                try {
                    tvSUhtTitle.setText(URLDecoder.decode(credit.getTitle(), "UTF-8"));
                    tvUhtSubtitle.setText(URLDecoder.decode(credit.getDescription(), "UTF-8"));
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

                lytApplyUht.setOnClickListener(v -> {
                    chkUht.setChecked(!chkUht.isChecked());
                });
                lytApplyUht.setVisibility(View.VISIBLE);
                chkUht.setTag(credit);
                chkUht.setOnCheckedChangeListener(uhtCheckChangeListener);
            }
            // performClick toggles the CheckBox, so a cart whose UhtShowPriceDetail is Y starts
            // with UHT ticked and requests prices with it applied.
            if(healthStoreCartData != null && "Y".equalsIgnoreCase(healthStoreCartData.getUhtShowPriceDetail())){
                chkUht.performClick();
            }

        } else {
            // Without UHT entries, the UHT row is hidden and the box keeps no listener.
            lytApplyUht.setVisibility(View.GONE);
        }

    }

    /**
     * Toggles the coupon card. Selecting it opens the code field, tags the card coupon, restores
     * the cart's own totals and wires the Apply and Select buttons. Deselecting it hides the field
     * and also restores the cart totals.
     */
    public final void initCoupon(View view) {
        isGalridexCashApplied = false;

        resetViewSelected(view);
        if (galridexOfferViewHolder == view) {
            btnApply.setVisibility(View.VISIBLE);
            btnSelectVisibility();
            lytCouponCode.setVisibility(View.VISIBLE);
            ivCouponApplied.setVisibility(View.GONE);
            tvRemoveCoupon.setVisibility(View.GONE);
            tvCouponMessage.setVisibility(View.GONE);

            editTextVoucherCode.setText("");
            editTextVoucherCode.setEnabled(true);

            //apply coupon
            view.setTag("coupon");
            // The cart's own totals show until a code is applied, so no offer price remains from
            // before.
            loadFinalPriceFromCart();

            btnApply.setOnClickListener(v -> {
                String couponCode = editTextVoucherCode.getText().toString().trim();
                // An empty code, after trimming, only shows a toast; no request is sent.
                if (!TextUtils.isEmpty(couponCode)) {
                    CommonMethods.hideKeyboard(this,editTextVoucherCode);
                    applyCoupon(couponCode, btnApply, ivCouponApplied, tvRemoveCoupon, tvCouponMessage, editTextVoucherCode);
                    CommonMethods.sendStoreClevertapEvent(this, "Store", "Store_Checkout", 0, "GalriDex COUPON", "Apply", "", "", -1, 0, "", "", "Tap", -1, null, null);
                } else {
                    CommonMethods.longToast(this, "Enter valid Coupon code.");
                }
            });

            // Select opens the sheet only when getCouponCodes has listed coupons. Picking one
            // fills the field and clicks Apply, so it takes the same path as typing the code.
            btnSelect.setOnClickListener(v -> {
                if (coupons != null && coupons.size() > 0) {
                    CouponCodesBottomSheetCheckout bottomSheetDialog = new CouponCodesBottomSheetCheckout(coupons, new CouponCodesBottomSheetCheckout.CouponCodeSelectListener() {
                        @Override
                        public void OnCouponCodeSelect(ApplyCouponData couponCode) {
                            editTextVoucherCode.setText(couponCode.getCouponCode());
                            btnApply.performClick();
                        }
                    });
                    bottomSheetDialog.show(getSupportFragmentManager(), "coupon_code_dialog_checkout");
                }

                CommonMethods.sendStoreClevertapEvent(this, "Store", "Store_Checkout", 0, "GalriDex COUPON", "Select", "", "", -1, 0, "", "", "Tap", -1, null, null);
            });
        } else {
            // On deselect the buttons return to their default visibility, but the code field is
            // hidden.
            btnApply.setVisibility(View.VISIBLE);
            btnSelectVisibility();
            lytCouponCode.setVisibility(View.GONE);
            ivCouponApplied.setVisibility(View.GONE);
            tvRemoveCoupon.setVisibility(View.GONE);
            tvCouponMessage.setVisibility(View.GONE);

            loadFinalPriceFromCart();
        }
        // Re-renders so the rows match the current cash flag, which this method has just cleared.
        renderResponseForCart(partialCartHolder, unavailableProducts);
    }

    public final void btnSelectVisibility() {
        if (btnSelect != null) {
            // Select shows only when the coupon list has at least one entry.
            if (coupons != null && coupons.size() > 0) {
                btnSelect.setVisibility(View.VISIBLE);
            } else {
                btnSelect.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every selection change drops applyCouponData first, so a coupon or offer result never
     * survives a switch of card. Tapping the card that is already selected clears the selection
     * and returns early. If GalriDex cash is not applied, it then restores the cart's own totals.
     * Tapping any other card moves the radio mark to it. Afterwards, galridexOfferViewHolder equals
     * the view only if the view is now selected, and callers test that to tell select from
     * deselect.
     */
    public final void resetViewSelected(View view) {
        applyCouponData = null;
        if (view != null) {
            if (galridexOfferViewHolder == view) {
                ((ImageView) galridexOfferViewHolder.findViewById(R.id.imgCheck)).setImageResource(R.drawable.radio_unselected);
                galridexOfferViewHolder = null;
                if (!isGalridexCashApplied)
                    loadFinalPriceFromCart();
                return;
            } else if (galridexOfferViewHolder != null) {
                ((ImageView) galridexOfferViewHolder.findViewById(R.id.imgCheck)).setImageResource(R.drawable.radio_unselected);
            }
            galridexOfferViewHolder = view;
            ((ImageView) galridexOfferViewHolder.findViewById(R.id.imgCheck)).setImageResource(R.drawable.radio_selected);
        }
    }

    /**
     * Requests prices for the current selection. The request carries the cart id, an optional
     * discount id, the cash, credit and UHT flags, and the selected products. A 200 response goes
     * to loadFinalPrice; any other shows the server message. Both cases re-render the lists.
     */
    public final void selectDiscount(String discountId) {
        if (CommonMethods.isNetworkAvailable(this)) {
            showPleaseWaitDialog();
            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("cartId", cartId);
            if (discountId != null)
                queryMap.put("discountId", discountId);
            queryMap.put("galridexCash", isGalridexCashApplied ? "Y" : "N");
            queryMap.put("storeCredit", appliedStoreCredit ? "Y" : "N");
            queryMap.put("uhtTokenApply", uhtTokenApply? "Y":"N");
            // Only the products still in partialCartHolder are priced, so unserviceable items are
            // left out of the totals.
            queryMap.put("selectedProducts", CommonMethods.createJsonArrayOfObjects(partialCartHolder));
            NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.APPLY_COUPON, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestType, Response response) {
                    dismissPleaseWaitDialog();
                    ApplyCouponResponse couponResponse = (ApplyCouponResponse) response.body();
                    // On success the new totals and credit rows come from loadFinalPrice before
                    // the lists are redrawn.
                    if (couponResponse != null && couponResponse.getCode() == 200) {
                        loadFinalPrice(couponResponse.getData());
                    }else{
                        CommonMethods.shortToast(CheckoutActivity.this, couponResponse.getData().getMessage());
                    }
                    renderResponseForCart(partialCartHolder, unavailableProducts);
                }

                @Override
                public void onFailure(REQUEST requestType, Response error) {
                    dismissPleaseWaitDialog();
                }
            });
        } else {
            CommonMethods.shortToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Sends the same request as selectDiscount but with a coupon code in place of a discount id.
     * On 200 it locks the code field, shows the applied mark and message, wires Remove, and loads
     * the new prices.
     */
    public final void applyCoupon(String couponCode, final TextView btnApply, final ImageView ivCouponApplied, final TextView tvRemoveCoupon, final TextView tvCouponMessage,
                             final EditText editTextVoucherCode) {
        if (CommonMethods.isNetworkAvailable(this)) {
            showPleaseWaitDialog();

            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("cartId", cartId);
            queryMap.put("coupon", couponCode);
            queryMap.put("galridexCash", isGalridexCashApplied ? "Y" : "N");
            queryMap.put("storeCredit", appliedStoreCredit ? "Y" : "N");
            queryMap.put("uhtTokenApply", uhtTokenApply ? "Y":"N");
            queryMap.put("selectedProducts", CommonMethods.createJsonArrayOfObjects(partialCartHolder));
            NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.APPLY_COUPON, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestType, Response response) {
                    dismissPleaseWaitDialog();

                    ApplyCouponResponse couponResponse = (ApplyCouponResponse) response.body();
                    if (couponResponse.getCode() == 200) {
                        btnApply.setVisibility(View.GONE);
                        btnSelect.setVisibility(View.GONE);
                        ivCouponApplied.setVisibility(View.VISIBLE);
                        tvRemoveCoupon.setVisibility(View.VISIBLE);
                        tvCouponMessage.setVisibility(View.VISIBLE);
                        try {
                            tvCouponMessage.setText(URLDecoder.decode(couponResponse.getData().getMessage(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            CommonMethods.printStackTrace(e);
                        }
                        // The field is locked so the applied code cannot be edited; Remove unlocks
                        // it.
                        editTextVoucherCode.setEnabled(false);
                        TextView removeButton = tvRemoveCoupon;
                        tvRemoveCoupon.setOnClickListener(v -> {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CheckoutActivity.this);
                            builder.setMessage("Do you want to remove\nGalriDex Coupon Code?");
                            builder.setNegativeButton("CANCEL", (dialog, which) -> {
                                dialog.dismiss();
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(CheckoutActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.StoreRemoveCoupon, "Tap", "CANCEL"));
                            });
                            // REMOVE deselects the coupon card through resetViewSelected, which
                            // also restores the cart's own totals. applyCouponData is then null,
                            // so the request that follows carries no discount id.
                            builder.setPositiveButton("REMOVE", (dialog, which) -> {
                                btnApply.setVisibility(View.VISIBLE);
                                btnSelectVisibility();
                                ivCouponApplied.setVisibility(View.GONE);
                                removeButton.setVisibility(View.GONE);
                                tvCouponMessage.setVisibility(View.GONE);
                                editTextVoucherCode.setEnabled(true);
                                editTextVoucherCode.setText("");
                                resetViewSelected(galridexOfferViewHolder);
                                applyCouponData = null;
                                lytCouponCode.setVisibility(View.GONE);
                                dialog.dismiss();
                                if (applyCouponData != null)
                                    selectDiscount(applyCouponData.getDiscountId());
                                else
                                    selectDiscount(null);
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(CheckoutActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.StoreRemoveCoupon, "Tap", "REMOVE"));
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                            CommonMethods.sendStoreClevertapEvent(CheckoutActivity.this, "Store", "Store_Checkout", 0, "GalriDex COUPON", "Remove", "", "", -1, 0, "", "", "Tap", -1, null, null);
                        });

                        // The prices are loaded after the Remove handler is wired, so the applied
                        // state and the new totals appear together.
                        loadFinalPrice(couponResponse.getData());
                        renderResponseForCart(partialCartHolder, unavailableProducts);
                    } else {
                        CommonMethods.shortToast(CheckoutActivity.this, couponResponse.getData().getMessage());
                    }
                }

                @Override
                public void onFailure(REQUEST requestType, Response error) {
                    dismissPleaseWaitDialog();
                }
            });
        } else {
            CommonMethods.shortToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * The checkout toolbar has no menu, and image and title taps do nothing.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onImageClick() {
    }

    @Override
    public void onTitleClick() {
    }

    /**
     * The toolbar back arrow takes the same path as the system back button, so the exit popup
     * applies to both.
     */
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * Posts the profile address as the default address. On 200, the first returned address becomes
     * mAddress and the address screen opens in edit mode for review; otherwise the server message
     * is shown. isAddedFirstAddress is set once a response has been handled, whatever its code,
     * which changes what goBack reports.
     */
    public final void addAddressToServer(){
        if (CommonMethods.isNetworkAvailable(this)) {
            showPleaseWaitDialog();

            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("email", email);
            queryMap.put("name", name);
            queryMap.put("city", city);
            queryMap.put("address", deliveryAddress);
            queryMap.put("pinCode", pin);
            queryMap.put("mobile", mobileNo);
            queryMap.put("landmark", landmark);
            queryMap.put("state", state);
            // The posted address is marked as the default.
            queryMap.put("isDefault", "Y");

            NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.STORE_ADD_ADDRESS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestType, Response response) {
                    dismissPleaseWaitDialog();

                    FetchDeliveryAddressResponse response1 = (FetchDeliveryAddressResponse) response.body();
                    if (response1.getCode() == 200) {
                        //set default address
                        ArrayList<Address> addresses = response1.getData().getAddresses();
                        if (addresses != null && addresses.size() > 0) {
                            mAddress = addresses.get(0);
                            initAddress();
                        }
                        // The address screen opens after a 200 even when no address came back.
                        openAddressIntent(false);
                    } else if (response1.getData() != null && !TextUtils.isEmpty(response1.getData().getMessage())) {
                        CommonMethods.shortToast(CheckoutActivity.this, response1.getData().getMessage());
                    }

                    isAddedFirstAddress = true;
                }

                @Override
                public void onFailure(REQUEST requestType, Response error) {
                    dismissPleaseWaitDialog();
                }
            });
        }
        else {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Shows the delivery details for a last check before paying. Empty pin, street, city or mobile
     * values are first filled from the profile, in these fields only; mAddress is not changed. OK
     * pays, Edit opens the address screen, and Close dismisses.
     */
    public final void showAddressConfirmationDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setView(R.layout.address_confirmation_dialog);

        AlertDialog dialog = dialogBuilder.create();
        // The dialog is shown before its views are looked up, because an AlertDialog given a
        // layout through setView inflates that layout when it is shown.
        dialog.show();

        if (pin.equals("")) {
            pin = ProfileData.getPostalCode(CheckoutActivity.this);
        }
        if (deliveryAddress.equals("")) {
            deliveryAddress = ProfileData.getUserAddress(CheckoutActivity.this);
        }
        if (city.equals("")) {
            city = ProfileData.getUserCity(CheckoutActivity.this);
        }
        if (mobileNo.equals("")) {
            mobileNo = ProfileData.getUserMobile(CheckoutActivity.this);
        }

        View btnOk = dialog.findViewById(R.id.btnOk);
        View btnEdit = dialog.findViewById(R.id.btnEdit);
        TextView tvName = dialog.findViewById(R.id.tvName);
        TextView tvAddress1 = dialog.findViewById(R.id.tvAddress);
        View btnClose = dialog.findViewById(R.id.btnClose);

        tvName.setText(name);
        // For example: "12 Lake View Road, Near Park, Springfield 560001." then the mobile number
        // on the next line; the state is not included.
        tvAddress1.setText(deliveryAddress + (TextUtils.isEmpty(landmark) ? "" : ", " + landmark) + ", " + city + " " + pin + ".\n" + mobileNo);

        // OK starts the same payment call as checkout() would for the current mode.
        btnOk.setOnClickListener(v -> {
            if (mode==3) {
                initiatePayment(isPaytmGateway);
            }
            else {
                checkout(partialCartHolder);
            }
            dialog.dismiss();
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.StoreAddressConfirmation, "Tap", "OK"));
        });
        btnEdit.setOnClickListener(v -> {
            moveToChangeAddress(false);
            dialog.dismiss();
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.StoreAddressConfirmation, "Tap", "Edit"));
        });
        btnClose.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Requests new prices whenever the store credit box changes, keeping the discount id of the
     * held price response if there is one. On untick the title is restored from the tagged credit,
     * since loadFinalPrice replaced it with the applied amount.
     */
    public final CompoundButton.OnCheckedChangeListener creditCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                appliedStoreCredit = true;
                selectDiscount(applyCouponData != null ? applyCouponData.getDiscountId() : null);
                CommonMethods.sendStoreClevertapEvent(CheckoutActivity.this, "Store", "Store_Checkout", 0, "Store Credit", "Store Credit", "", "", -1, 0, "", "", "Selected", -1, null, null);
            } else {
                HealthStoreCoupon coupon = (HealthStoreCoupon) chkStoreCredit.getTag();
                try {
                    tvStoreCreditTitle.setText(URLDecoder.decode(coupon.getTitle(), "UTF-8"));
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                appliedStoreCredit = false;
                selectDiscount(applyCouponData != null ? applyCouponData.getDiscountId() : null);
                CommonMethods.sendStoreClevertapEvent(CheckoutActivity.this, "Store", "Store_Checkout", 0, "Store Credit", "Store Credit", "", "", -1, 0, "", "", "UnSelected", -1, null, null);
            }
        }
    };

    /**
     * Same flow as the store credit listener, for the UHT box. On untick it restores the UHT title
     * that loadFinalPrice overwrote, and it logs with the same store credit event labels.
     */
    public final CompoundButton.OnCheckedChangeListener uhtCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                uhtTokenApply = true;
                selectDiscount(applyCouponData != null ? applyCouponData.getDiscountId() : null);
                CommonMethods.sendStoreClevertapEvent(CheckoutActivity.this, "Store", "Store_Checkout", 0, "Store Credit", "Store Credit", "", "", -1, 0, "", "", "Selected", -1, null, null);
            } else {
                HealthStoreCoupon coupon = (HealthStoreCoupon) chkUht.getTag();
                try {
                    tvSUhtTitle.setText(URLDecoder.decode(coupon.getTitle(), "UTF-8"));
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                uhtTokenApply = false;
                selectDiscount(applyCouponData != null ? applyCouponData.getDiscountId() : null);
                CommonMethods.sendStoreClevertapEvent(CheckoutActivity.this, "Store", "Store_Checkout", 0, "Store Credit", "Store Credit", "", "", -1, 0, "", "", "UnSelected", -1, null, null);
            }
        }
    };

    /**
     * Coupons listed for the checkout products and filled by getCouponCodes; the Select button and
     * the bottom sheet read them.
     */
    public ArrayList coupons;
    /**
     * Sends the product ids for the checkout context. On success it sets the visibility of the
     * Select button. When auto-apply is on, or no cart data is held, it opens the coupon card: a
     * single coupon is filled in and applied, and several coupons open the picker.
     */
    public final void getCouponCodes(ArrayList list){
        JSONArray couponArray = new JSONArray();
        if (list!=null){
            for (HealthProduct product : (ArrayList<HealthProduct>) list) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("productId", product.getProductId());
                    couponArray.put(jo);
                } catch (JSONException e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        }

        CommonMethods.getCouponCodes(couponArray.toString(), "checkout",
                getApplicationContext(), new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestType, Response response) {
                ListCouponsResponse listCouponsResponse = (ListCouponsResponse) response.body();
                if (listCouponsResponse != null && listCouponsResponse.getData() != null && listCouponsResponse.getData().getCoupons() != null) {
                    coupons = listCouponsResponse.getData().getCoupons();
                    if (btnSelect != null) {
                        if (coupons != null && coupons.size() > 0) {
                            btnSelect.setVisibility(View.VISIBLE);
                        } else {
                            btnSelect.setVisibility(View.GONE);
                        }
                    }
                    // The first test applies only when cart data is held, so auto-apply is decided
                    // by the cart's own flag. With no cart data, coupons always open.
                    if (healthStoreCartData != null && healthStoreCartData.isAutoApplyCoupon() ||
                            healthStoreCartData == null) {
                        // Clicking the card runs initCoupon first, which wires btnApply, so the
                        // Apply click that follows has a handler. For a single coupon such as
                        // "SAVE10", the field gets that code and applyCoupon sends it.
                        if (coupons != null && coupons.size() == 1 && couponCode != null) {
                            couponCode.performClick();
                            editTextVoucherCode.setText(((ApplyCouponData) coupons.get(0)).getCouponCode());
                            btnApply.performClick();
                        } else
                            if (coupons != null && coupons.size() > 1 && couponCode != null) {
                                couponCode.performClick();
                                btnSelect.performClick();
                            }
                    }
                } else {
                    if (btnSelect != null) {
                        btnSelect.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(REQUEST requestType, Response error) {
            }
        });
    }

    /**
     * Buy-now mode. It sends the product JSON with flow buynow and stores the returned cart in the
     * static cart data. It keeps only the product with the requested id in partialCartHolder and
     * allProducts, and moves the rest to excludeProducts. It then sets up the screen in the same
     * order onCreate uses for other modes: variables, render, offer cards, cash preselect,
     * coupons.
     */
    public final void fetchCart(String productJson){
        Map<String, Object> queryMap;
        // Parsed only for its product id; this local shadows the healthProduct field, which stays
        // unset in this mode.
        HealthProduct healthProduct = new Gson().fromJson(productJson, HealthProduct.class);
        if(CommonMethods.isNetworkAvailable(this)){
            queryMap = NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("productsJson", productJson);
            queryMap.put("flow", "buynow");
            showPleaseWaitDialog();
            NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.REWARD_CHECKOUT, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestType, Response response) {
                    HealthStoreCartResponse response1 = (HealthStoreCartResponse) response.body();

                    healthStoreCartData = response1.getData();
                    allProducts.clear();
                    // Only the available products of the first cart group are taken.
                    allProducts.addAll(response1.getData().getCart().get(0).getAvailable());

                    healthStoreDiscounts = response1.getData().getDiscounts();
                    healthStoreCoupons = response1.getData().getCoupons();
                    healthStoreCredits= response1.getData().getStorecredit();
                    cartId = response1.getData().getCartId();
                    // The cash condition from the server replaces the intent's value before
                    // insertCouponCodes decides whether to build the cash card.
                    goqiicashcondition = response1.getData().getGoqiicashcondition();
                    if (TextUtils.isEmpty(currencySymbol))
                        currencySymbol = "%E2%82%B9";
                    // Clearing first means a repeated call does not keep products from an earlier
                    // response.
                    partialCartHolder.clear();
                    excludeProducts.clear();
                    // Ids are compared ignoring case; every product with the requested id is kept,
                    // and all others are excluded.
                    for (HealthProduct product : (ArrayList<HealthProduct>) allProducts) {
                        if(product.getProductId().equalsIgnoreCase(healthProduct.getProductId())) {
                            partialCartHolder.add(product);
                        } else {
                            excludeProducts.add(product);
                        }
                    }
                    allProducts.clear();
                    allProducts.addAll(partialCartHolder);

                    // initVariables now finds the new static cart data, so the address, the
                    // checkout URLs and the bullets come from this response.
                    initVariables();

                    renderResponseForCart(partialCartHolder, new ArrayList<>());
                    // Offer cards are built only after the offer lists and cash condition above
                    // have been set.
                    insertCouponCodes();

                    if ((goqiicashcondition == null ||
                            goqiicashcondition.equalsIgnoreCase("OR")) && galridexCashLayoutView != null) {
                        galridexCashLayoutView.performClick();
                    }

                    dismissPleaseWaitDialog();
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(healthProduct);
                    // Coupons are listed for the requested product only, not the excluded ones.
                    getCouponCodes(arrayList);
                }

                @Override
                public void onFailure(REQUEST requestType, Response error) {
                    dismissPleaseWaitDialog();
                }
            });
        } else {
            CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }
}
