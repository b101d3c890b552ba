/*
 * Drives a plan checkout screen as a chain of asynchronous steps that share state through the
 * activity's fields. A checkout-details request fills productDetails, firstPlanData, the amount
 * strings, promoCode and the cash flags, then redraws every section. The same request runs again
 * after an address edit, a promo change, or a declined or cancelled payment. Tapping the bottom
 * button, sometimes after a confirmation dialog, runs getOrderId, which must store its response in
 * data before startPaymentProcess reads order and billing values from it. Every success route
 * (Razorpay's onPaymentSuccess, request 1001 result 1, request 1002 RESULT_OK) sends a thank-you
 * request and an analytics charged event built from the stored amounts, and a 200 reply opens the
 * congratulation screen.
 */
package com.galridex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.activity.models.PaymentActivationCodeDialog;
import com.galridex.models.GalridexRenewalsData;
import com.galridex.models.GalridexRenewalsResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.thyrocare.GalridexPaymentThankYouResponse;
import com.galridex.onboarding.model.AddressDetails;
import com.galridex.onboarding.model.DeliveryDetails;
import com.galridex.onboarding.model.FetchFinalCheckoutDetailsData;
import com.galridex.onboarding.model.FetchFinalCheckoutDetailsResponse;
import com.galridex.onboarding.model.GalridexCashDetails;
import com.galridex.onboarding.model.PaymentAmountDetails;
import com.galridex.onboarding.model.PaymentBottomButton;
import com.galridex.onboarding.model.PlanPriceDetails;
import com.galridex.onboarding.model.ProductDetails;
import com.galridex.onboarding.model.PromoCodeDetails;
import com.galridex.stripe.activity.PaymentActivity;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Checkout screen for one plan. It loads checkout details for planId and promoCode and renders the
 * price, delivery, promo, address, GalriDex cash and payable sections. It then creates an order at
 * the plan's URL and pays through Razorpay for INR or PaymentActivity for USD. Finally it reports
 * the payment to the server and opens the congratulation screen.
 */
public class OrderCheckoutActivity extends ToolbarActivityNew implements NetworkManager.RequestCallback, PaymentActivationCodeDialog.SuggestionListener, ToolbarActivityNew.OnToolbarNavigation,PaymentResultListener {

    /**
     * The activity itself, kept in a field so anonymous listeners and network callbacks can build
     * dialogs and intents without qualifying the outer class.
     */
    public Activity context;
    public View mLoadingView;
    public RecyclerView mRvViews;
    public PaymentBottomButton paymentBottomButton;
    /**
     * Raw list from the checkout response, replaced on every successful fetch; element 0 is
     * treated as the plan being bought everywhere else in this class.
     */
    public ArrayList productDetails;
    /**
     * Order-creation response stored by getOrderId; it stays null until that request answers. The
     * payment and report code reads the order id, billing fields and Razorpay options from it, and
     * when it is null the order-id lookups throw, are caught, and the value sent becomes the
     * string "null" or "Null".
     */
    public GalridexRenewalsData data;
    /**
     * Assigned only when a response lists at least one product, so an empty list keeps the value
     * from an earlier fetch; the pay path reads its currency, plan id, order URL and auto-renewal
     * flag.
     */
    public ProductDetails firstPlanData;
    /**
     * Comes from the "planId" extra and is sent with every checkout fetch; getChargedItemsArray
     * also parses it as an integer item id.
     */
    public String planId = "";
    /**
     * Starts from the "promoCode" extra, is overwritten with the server's code on each render that
     * has promo details, and is cleared by the delete icon before a refetch.
     */
    public String promoCode = "";
    /**
     * Raw string from the server; getOrderId sends it as-is when cash applies, and
     * getDiscountGalridexCash parses it as a float for analytics.
     */
    public String galridexCashApplied = "";
    /**
     * Defaults to true, so when a response carries no cash section the stored galridexCashApplied
     * string is still sent and parsed.
     */
    public boolean galridexCashDetailsApplicable = true;
    public final String TAG = OrderCheckoutActivity.class.getSimpleName();
    /**
     * Written only by chkSelectAllCheckChangeListener. It picks a Razorpay subscription over a
     * one-time order and sets the si_renewals and is_autorenewal flags; the default true stands
     * whenever the checkbox is never configured.
     */
    public boolean autoRenewalEnabled = true;
    public CheckBox chkSelectAll;
    /**
     * Switches getDiscountType to "Voucher"; set when a response shows an applied promo and
     * cleared only by the delete icon.
     */
    public boolean usedPromocode = false;
    /**
     * Display strings from the server, possibly with a currency label; the getters keep the first
     * space-separated token that parses, so "Rs 499.00" yields 499.0.
     */
    public String payableAmount = "", originalAmount = "";
    /**
     * Set by setProductDetails: 1 for a freemium user, 3 for a paid user whose first product has
     * auto-renewal "Y", 2 otherwise, and left unchanged when a paid user gets an empty list. Only
     * 1 and 2 add a fromWhere value to the payment report.
     */
    public int activationtype;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout must be inflated before setToolbar and the findViewById calls that follow.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_checkout);
        context = OrderCheckoutActivity.this;
        setToolbar(NAVTYPE.BACK, getString(R.string.checkout));
        setNavigationListener(OrderCheckoutActivity.this);

        // The hasExtra check keeps the "" default when the caller passes no plan id.
        if (getIntent().hasExtra("planId")) planId = getIntent().getStringExtra("planId");

        if (getIntent().hasExtra("promoCode")) promoCode = getIntent().getStringExtra("promoCode");

        mLoadingView = findViewById(R.id.view_loading);
        mRvViews = (RecyclerView) findViewById(R.id.rv_views);


        // Without a network the screen shows a toast and closes before any request, so no field
        // beyond the extras is ever filled.
        if (CommonMethods.isNetworkAvailable(this)) {
            fetchFinalCheckoutDetails();
        } else {
            CommonMethods.shortToast(this, getResources().getString(R.string.no_Internet_connection));
            finish();
        }
    }

    /**
     * Attaches a new adapter and layout manager for the product list, then derives activationtype
     * from the user's freemium status and the first product's auto-renewal flag. It runs again on
     * every successful fetch.
     */
    public final void setProductDetails(ArrayList productDetails) {
        try {
            ProductDetailsAdapter productDetailsAdapter = new ProductDetailsAdapter(this, productDetails);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            // addItemDecoration appends rather than replaces, so each call adds another divider
            // decoration to the same RecyclerView.
            mRvViews.addItemDecoration(new RecyclerViewDividerDecorator(context, R.drawable.divider_recycler_thick));
            mRvViews.setLayoutManager(mLayoutManager);
            mRvViews.setAdapter(productDetailsAdapter);
        } catch (Exception e) {
            // An adapter failure is only logged, so activationtype below is still computed.
            CommonMethods.printStackTrace(e);
        }
        // Example: a paid user whose first product has getAutoRenewal "y" gets 3 because
        // equalsIgnoreCase ignores case; with "N" the value is 2.
        if (!CommonMethods.isFremiumUser(context)) {
            // Returning here leaves activationtype at its previous value, 0 on the first fetch.
            if (productDetails.size() == 0) return;
            if (((ProductDetails) productDetails.get(0)).getAutoRenewal().equalsIgnoreCase("Y")) {
                activationtype = 3;
            } else
                activationtype = 2;
        } else
            activationtype = 1;
    }

    /**
     * Shows the loader and posts planId and the current promoCode. The reply comes back to this
     * activity's own onSuccess and onFailure, keyed by FETCH_FINAL_CHECKOUT_DETAILS.
     */
    public final void fetchFinalCheckoutDetails() {
        showLoading(true);
        Map<String, Object> requestParams = NetworkManager.getInstance().getRequestQueryMap();
        requestParams.put("planId", planId);
        requestParams.put("promoCode", promoCode);
        NetworkManager.getInstance().request(getApplicationContext(), requestParams, REQUEST.FETCH_FINAL_CHECKOUT_DETAILS, OrderCheckoutActivity.this);
    }

    public final void showLoading(boolean visible) {
        // Checks connectivity even when hiding the loader, so a reply that arrives after the
        // network drops closes the screen instead of rendering.
        if (CommonMethods.isNetworkAvailable(this)) mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        else {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
            finish();
        }
    }


    @Override
    public void onSuccess(REQUEST requestId, Response response) {
        // Only the checkout fetch is routed here; the order, payment and report requests pass
        // their own anonymous callbacks.
        switch (requestId) {
            case FETCH_FINAL_CHECKOUT_DETAILS:
                // The loader is hidden before rendering so a rendering exception does not leave it
                // on screen.
                showLoading(false);
                FetchFinalCheckoutDetailsResponse pojo = (FetchFinalCheckoutDetailsResponse) response.body();
                setOrderPageData(pojo);
                break;
        }

    }


    /**
     * On code 200 it renders each section the response includes and copies the values later steps
     * need into fields; on any other code it toasts the server's message and leaves the earlier
     * page and fields as they were. Also called by applyPromoCode with a response from the promo
     * dialog.
     */
    public final void setOrderPageData(FetchFinalCheckoutDetailsResponse pojo) {

        if (pojo.getCode() == 200) {
            FetchFinalCheckoutDetailsData data = pojo.getData();

            // Products must be processed first because firstPlanData and activationtype feed the
            // order and report steps triggered from the bottom button.
            productDetails = pojo.getData().getProductDetails();

            if (productDetails.size() > 0) {
                firstPlanData = (ProductDetails) productDetails.get(0);
            }

            setProductDetails(productDetails);

            PlanPriceDetails planPriceDetails = data.getPlanPriceDetails();
            if (planPriceDetails != null) {
                setPlanPriceDetails(planPriceDetails);
                // Kept as the undiscounted amount that analytics reports as the MRP.
                originalAmount = planPriceDetails.getFinalAmount();
            }

            DeliveryDetails deliveryDetails = data.getDeliveryDetails();
            if (deliveryDetails != null) {
                setDeliveryDetails(deliveryDetails);
            }


            PromoCodeDetails promoCodeDetails = data.getPromoCodeDetails();
            if (promoCodeDetails != null) {
                setPromoCodeDetails(promoCodeDetails);
            }

            AddressDetails addressDetails = data.getAddressDetails();
            if (addressDetails != null) {
                setAddressDetails(addressDetails);
            }

            GalridexCashDetails galridexCashDetails = data.getGalridexCashDetails();
            if (galridexCashDetails != null) {
                // Set before rendering so getOrderId and getDiscountGalridexCash use the flag from
                // this response.
                galridexCashDetailsApplicable = galridexCashDetails.isGalridexCashDetailsApplicable();
                setGalridexCashDetails(galridexCashDetails);
                // Read after rendering; getOrderId sends this string only while the applicable
                // flag set above is true.
                galridexCashApplied = galridexCashDetails.getGalridexCashApplied();
            }

            PaymentAmountDetails paymentAmountDetails = data.getPaymentAmountDetails();
            if (paymentAmountDetails != null) {
                setPaymentAmountDetails(paymentAmountDetails);
                // Net amount for analytics, parsed by getPayableAmount.
                payableAmount = paymentAmountDetails.getAmount();
            }

            // Stored even when null; the button is only wired when the response has one, so
            // without it the previous listener stays attached.
            paymentBottomButton = data.getPaymentBottomButton();

            if (paymentBottomButton != null) {
                // The address-complete flag chooses between paying and opening the address editor
                // when the button is tapped.
                setPaymentBottomButton(paymentBottomButton, data.getAddressComplete());
            }
        } else {
            CommonMethods.timeToast(context, pojo.getData().getMessage());
        }


    }


    /**
     * Configures the optional auto-renewal checkbox and the bottom button. Server flag
     * showAutoRenewal 0 makes renewal mandatory, 1 offers it pre-checked, and any other value
     * offers it unchecked; with empty renewal text the checkbox is left untouched and
     * autoRenewalEnabled keeps its value.
     */
    public final void setPaymentBottomButton(final PaymentBottomButton paymentBottomButton, final boolean addressComplete) {
        if(!TextUtils.isEmpty(paymentBottomButton.getShowAutoRenewalText())){
            chkSelectAll = (CheckBox) findViewById(R.id.chkSelectAll);
            chkSelectAll.setText(paymentBottomButton.getShowAutoRenewalText());
            if(paymentBottomButton.getShowAutoRenewal()==0){
                chkSelectAll.setVisibility(View.VISIBLE);
                // A transparent button drawable hides the tick box, so the mandatory case shows
                // only the renewal text.
                ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
                chkSelectAll.setButtonDrawable(cd);
                chkSelectAll.setChecked(true);

                // Auto renewal is mandatory here, so the box can't be unchecked
                chkSelectAll
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            // This listener does not write autoRenewalEnabled, so in the mandatory
                            // case the flag keeps whatever value it held, true unless an earlier
                            // render let the user clear it.
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                                         boolean isChecked) {
                                if (!isChecked) {
                                    chkSelectAll.setChecked(true);
                                }
                            }
                        });

            }else{
                chkSelectAll.setVisibility(View.VISIBLE);
                // Attached before setChecked so the preset state reaches autoRenewalEnabled;
                // setChecked only notifies on a change, so a box already in that state leaves the
                // flag as it was.
                chkSelectAll.setOnCheckedChangeListener(chkSelectAllCheckChangeListener);
                if(paymentBottomButton.getShowAutoRenewal()==1){
                    chkSelectAll.setChecked(true);
                }else{
                    chkSelectAll.setChecked(false);
                }
            }
        }

        TextView textView = (TextView) findViewById(R.id.paymentBottomTextView);
        textView.setVisibility(View.VISIBLE);

        if (addressComplete) {
            try {
                // Server text is URL-encoded; URLDecoder turns "Pay+Now" into "Pay Now" and falls
                // back to the raw text if UTF-8 were unsupported.
                textView.setText(URLDecoder.decode(paymentBottomButton.getText(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
                textView.setText(paymentBottomButton.getText());
            }
        } else {
            // With an incomplete address the button becomes an address link instead of a pay
            // button.
            textView.setText("Add Address");
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No popup text pays at once. Popup text with a user who is active or has visited
                // home shows the confirmation first. A user who is neither, the onboarding case,
                // skips the popup even when text exists.
                if (addressComplete) {
                    boolean isUserActive = ProfileData.isUserActive(context);
                    boolean isHomeVisited = ProfileData.isHomeVisited(context);
                    if (TextUtils.isEmpty(paymentBottomButton.getTextPopup())) {
                        getOrderId();
                    } else if ((isHomeVisited || isUserActive)) {
                        showConfimationPopup(paymentBottomButton.getTextPopup());
                    } else {
                        getOrderId();

                    }
                } else {
                    // Request 1000 refetches checkout details only when the editor returns
                    // RESULT_OK.
                    startActivityForResult(new Intent(context, EditUserDetailsActivity.class), 1000);
                }
            }
        });
    }

    /**
     * Kept as a field so each render can reattach the same listener to the optional checkbox.
     */
    public final CompoundButton.OnCheckedChangeListener chkSelectAllCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            autoRenewalEnabled = checked;
        }
    };

    /**
     * Shows the URL-decoded message with Continue and Cancel; only Continue starts order creation,
     * and Cancel leaves the page as it was.
     */
    public final void showConfimationPopup(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        try {
            builder.setMessage(URLDecoder.decode(message, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);
            builder.setMessage(message);
        }
        builder.setPositiveButton("Continue", (dialog, which) -> {
            dialog.dismiss();
            getOrderId();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }


    /**
     * Must run only after getOrderId has stored data. It branches on the first product's currency
     * with a case-sensitive match: "INR" goes to Razorpay and "USD" to PaymentActivity, and any
     * other currency starts no payment.
     */
    public final void startPaymentProcess() {


        if (firstPlanData.getCurrency().equals("INR")) {

            try {
                data.getOrderId();
                Bundle mPayactivity = new Bundle();

                mPayactivity.putString("billing_name", data.getBilling_name());
                mPayactivity.putString("billing_address", data.getBilling_address());
                mPayactivity.putString("billing_country", data.getBilling_country());
                mPayactivity.putString("billing_state", data.getBilling_state());
                mPayactivity.putString("billing_city", data.getBilling_city());
                mPayactivity.putString("billing_zip", data.getBilling_zip());
                mPayactivity.putString("billing_tel", data.getBilling_tel());
                mPayactivity.putString("billing_email", data.getBilling_email());
                mPayactivity.putString("delivery_name", data.getDelivery_name());
                mPayactivity.putString("delivery_address", data.getDelivery_address());
                mPayactivity.putString("delivery_country", data.getDelivery_country());
                mPayactivity.putString("delivery_state", data.getDelivery_state());
                mPayactivity.putString("delivery_city", data.getDelivery_city());
                mPayactivity.putString("delivery_zip", data.getDelivery_zip());
                mPayactivity.putString("delivery_tel", data.getDelivery_tel());
                mPayactivity.putString("billing_cust_notes", data.getBilling_cust_notes());
                // si_renewals mirrors the checkbox: "Y" when auto renewal is on, "N" otherwise.
                if (autoRenewalEnabled) {
                    mPayactivity.putString("si_renewals", "Y");
                } else {
                    mPayactivity.putString("si_renewals", "N");
                }

                // The recurring-billing fields are added only for auto renewal, so a one-time
                // payment carries billing and delivery details alone.
                if (autoRenewalEnabled) {
                    mPayactivity.putString("si_amount", data.getSi_amount());
                    mPayactivity.putString("si_frequency", data.getSi_frequency());
                    mPayactivity.putString("si_frequency_type", data.getSi_frequency_type());
                    mPayactivity.putString("si_start_date", data.getSi_start_date());
                    mPayactivity.putString("si_bill_cycle", data.getSi_bill_cycle());
                    mPayactivity.putString("payment_option", data.getPayment_option());
                    mPayactivity.putString("card_type", data.getCard_type());
                    mPayactivity.putString("si_is_setup_amt", data.getSi_is_setup_amt());
                    mPayactivity.putString("si_type", data.getSi_type());
                }

                // Any exception while reading data, including a null data, is logged and no
                // payment screen opens.
                startPayment(data);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        } else if (firstPlanData.getCurrency().equals("USD")) {
            Intent intent = new Intent(this, PaymentActivity.class);
            // The same plan as firstPlanData, taken again from element 0 of the product list.
            intent.putExtra("plan_id", ((ProductDetails) productDetails.get(0)).getPlanId());
            // The USD screen receives the recurring amount from the order response, not the
            // payable amount shown on this page.
            intent.putExtra("ammount", data.getSi_amount());
            if (autoRenewalEnabled) {
                intent.putExtra("is_autorenewal", "Y");
            } else {
                intent.putExtra("is_autorenewal", "N");
            }
            String orderId1 = null;
            try {
                // String concatenation turns a null order id into "null"; only an exception such
                // as a null data leaves orderId1 null, which becomes "Null" below.
                orderId1 = data.getOrderId() + "";
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            orderId1 = orderId1 == null ? "Null" : orderId1;
            intent.putExtra("orderId", orderId1);
            // The result arrives as request 1002 in onActivityResult.
            startActivityForResult(intent, 1002);
        }
    }

    /**
     * Opens Razorpay Checkout with options from the order response. With auto renewal on it passes
     * only subscription_id; otherwise it passes currency, amount and order_id for a one-time
     * charge. The outcome returns through this activity's onPaymentSuccess and onPaymentError,
     * since it implements PaymentResultListener.
     */
    public void startPayment(GalridexRenewalsData data) {
        /*
          Instantiate Checkout
         */
        Checkout checkout = new Checkout();

        // The key comes from CommonMethods and must be set before open is called.
        checkout.setKeyID(CommonMethods.getRozarPayKey(this));

        /*
          Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();

            options.put("name", data.getRozarPay().getName());
            options.put("description", data.getRozarPay().getDescription());
            options.put("image", data.getRozarPay().getImage());
            if (autoRenewalEnabled)
                options.put("subscription_id", data.getRozarPay().getSubscription_id());
            else {
                options.put("currency", data.getRozarPay().getCurrency());
                options.put("amount", data.getRozarPay().getAmount());
                options.put("order_id", data.getRozarPay().getOrder_id());
            }

            JSONObject preFill = new JSONObject();
            preFill.put("contact", data.getRozarPay().getContact());
            // Prefills the payer's contact number on the Razorpay form.
            options.put("prefill", preFill);

            checkout.open(this, options);

        } catch (Exception e) {
            // A failure building the options or opening the form is shown to the user with the
            // exception text and no retry is made.
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            CommonMethods.printStackTrace(e);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The caller sees RESULT_CANCELED by default; only the success branches below overwrite it
        // with RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_CANCELED);
        // Result 1 reports a success; 2 declined, 3 and 0 cancelled, and 4 unknown each show a
        // dialog whose OK button refetches the page. Other result codes do nothing.
        if (requestCode == 1001) {
            switch (resultCode) {
                case 1: //After Success
                    String orderId = null;
                    try {
                        orderId = this.data.getOrderId() + "";
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                    // Set before the report request, so the caller sees success even if the server
                    // report fails.
                    setResult(RESULT_OK);

                    final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getResources().getString(R.string.MSG_PLEASE_WAIT));
                    pleaseWaitDialog.show();
                    Map<String, Object> requestParam = NetworkManager.getInstance().getRequestQueryMap();
                    // Example: activationtype 2 with auto-renewal "Y" sends "RenewAutoRenewal" and
                    // the order id; activationtype 3 or 0 sends neither key on this path.
                    if (activationtype == 2) {
                        requestParam.put("fromWhere", this.firstPlanData.getAutoRenewal().equalsIgnoreCase("Y") ? "RenewAutoRenewal" : "RenewPayment");
                        requestParam.put("orderId", orderId != null ? orderId : "null");
                    }
                    if (activationtype == 1) {
                        requestParam.put("fromWhere", this.firstPlanData.getAutoRenewal().equalsIgnoreCase("Y") ? "autoRenewal" : "Payment");
                        requestParam.put("orderId", orderId != null ? orderId : "null");
                    }

                    boolean isUserActive = ProfileData.isUserActive(this);
                    boolean isHomeVisited = ProfileData.isHomeVisited(this);

                    // Users who are neither active nor have visited home are reported as coming
                    // from onboarding.
                    if ((isHomeVisited || isUserActive) == false) {
                        requestParam.put("callFrom", "onBoarding");
                    }

                    // Analytics runs inside its own try, so a non-numeric month value, plan id or
                    // cash string only skips the event and the report request still goes out.
                    try {
                        float amount1 = getOriginalAmount();
                        float amount2 = getPayableAmount();
                        String paymentMode = this.firstPlanData.getPaymentVia();
                        int planMonths = 0;
                        if (this.firstPlanData != null) {
                            planMonths = Integer.parseInt(this.firstPlanData.getMonthValue());
                        }
                        int discountGalridexCash = getDiscountGalridexCash();
                        String discountTypes = getDiscountType();
                        // This route passes 1 in the argument after planMonths, the 1002 route
                        // passes 0, and the discount type comes from usedPromocode.
                        HashMap hashMap = ClevertapFirebaseAnalyticsUtils.getChargedHashMap(this, amount1, amount2, paymentMode, planMonths, 1, discountGalridexCash, 0.0f, discountTypes, 0, orderId != null ? orderId : "", false);
                        ArrayList itemsList = getChargedItemsArray();
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapChargedEvent(this, 2, hashMap, itemsList);

                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }

                    // On code 200 it refreshes the profile, opens the congratulation screen with
                    // the server data, broadcasts UPDATE_SUBSCRIPTION and closes; any other code
                    // or a failure only dismisses the wait dialog and leaves the user here.
                    NetworkManager.getInstance().request(this.getApplicationContext(), requestParam, REQUEST.GALRIDEX_PAYMENT_THANKYOU, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST requestId, Response response) {

                            pleaseWaitDialog.dismiss();

                            GalridexPaymentThankYouResponse pojo = (GalridexPaymentThankYouResponse) response.body();

                            if (pojo.getCode() == 200) {
                                CommonMethods.fetchProfile(context, null);
                                Intent intent = new Intent(context, PaymentCongratulationActivity.class);
                                intent.putExtra("paymentResponse", pojo.getData());
                                intent.putExtra("in_onboarding_flow", false);
                                startActivity(intent);
                                Intent intentReceiver = new Intent("UPDATE_SUBSCRIPTION");
                                sendBroadcast(intentReceiver);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(REQUEST requestId, Response response) {
                            pleaseWaitDialog.dismiss();
                        }
                    });

                    break;

                case 2: //Declined
                    showMessageDialog(2);
                    break;
                case 3: //Cancelled
                    showMessageDialog(3);
                    break;
                case 4: //unknown
                    showMessageDialog(4);
                    break;
                // Result code 0 is treated like result code 3 and shows the cancelled dialog.
                case 0: //Cancelled
                    showMessageDialog(3);
                    break;
            }
        } else if (requestCode == 1000) {
            // A cancelled address edit leaves the current page as rendered.
            if (resultCode == RESULT_OK) {
                fetchFinalCheckoutDetails();
            }
        } else if(requestCode == 1002){
            switch (resultCode) {
                case RESULT_OK: //After Success
                    String orderId = null;
                    try {
                        orderId = this.data.getOrderId() + "";
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                    setResult(RESULT_OK);

                    final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getResources().getString(R.string.MSG_PLEASE_WAIT));
                    pleaseWaitDialog.show();
                    Map<String, Object> requestParam = NetworkManager.getInstance().getRequestQueryMap();
                    if (activationtype == 2) {
                        requestParam.put("fromWhere", this.firstPlanData.getAutoRenewal().equalsIgnoreCase("Y") ? "RenewAutoRenewal" : "RenewPayment");
                        requestParam.put("orderId", orderId != null ? orderId : "null");
                    }
                    if (activationtype == 1) {
                        requestParam.put("fromWhere", this.firstPlanData.getAutoRenewal().equalsIgnoreCase("Y") ? "autoRenewal" : "Payment");
                        requestParam.put("orderId", orderId != null ? orderId : "null");
                    }

                    boolean isUserActive = ProfileData.isUserActive(this);
                    boolean isHomeVisited = ProfileData.isHomeVisited(this);

                    if ((isHomeVisited || isUserActive) == false) {
                        requestParam.put("callFrom", "onBoarding");
                    }

                    try {
                        float amount1 = getOriginalAmount();
                        float amount2 = getPayableAmount();
                        String paymentMode = this.firstPlanData.getPaymentVia();
                        int planMonths = 0;
                        if (this.firstPlanData != null) {
                            planMonths = Integer.parseInt(this.firstPlanData.getMonthValue());
                        }
                        int discountGalridexCash = getDiscountGalridexCash();
                        String discountTypes = getDiscountType();
                        HashMap hashMap = ClevertapFirebaseAnalyticsUtils.getChargedHashMap(this, amount1, amount2, paymentMode, planMonths, 0, discountGalridexCash, 0.0f, discountTypes, 0, orderId != null ? orderId : "", false);
                        ArrayList itemsList = getChargedItemsArray();
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapChargedEvent(this, 2, hashMap, itemsList);

                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }

                    NetworkManager.getInstance().request(this.getApplicationContext(), requestParam, REQUEST.GALRIDEX_PAYMENT_THANKYOU, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST requestId, Response response) {

                            pleaseWaitDialog.dismiss();

                            GalridexPaymentThankYouResponse pojo = (GalridexPaymentThankYouResponse) response.body();

                            if (pojo.getCode() == 200) {
                                CommonMethods.fetchProfile(context, null);
                                Intent intent = new Intent(context, PaymentCongratulationActivity.class);
                                intent.putExtra("paymentResponse", pojo.getData());
                                intent.putExtra("in_onboarding_flow", false);
                                startActivity(intent);
                                Intent intentReceiver = new Intent("UPDATE_SUBSCRIPTION");
                                sendBroadcast(intentReceiver);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(REQUEST requestId, Response response) {
                            pleaseWaitDialog.dismiss();
                        }
                    });

                    break;
                case RESULT_CANCELED: //Cancelled
                    // The Intent overload shows the returned "message" extra when present and
                    // falls back to a fixed text.
                    showMessageDialog(3, data);
                    break;
            }
        }
    }

    /**
     * Splits the stored string on single spaces and returns the first token Float.parseFloat
     * accepts. Example: "INR 1,299" fails on both tokens, the comma blocks parsing, so the result
     * is 0, and an empty string also gives 0. Each failed token logs a stack trace.
     */
    public final float getOriginalAmount() {
        String[] amount = originalAmount.split(" ");
        for (String string : amount) {
            try {
                return Float.parseFloat(string);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
        return 0;
    }
    public final int getDiscountGalridexCash() {
        // When GalriDex cash does not apply, the stored value is never parsed.
        if (!galridexCashDetailsApplicable) return 0;
        // The cast truncates: "49.9" gives 49. An empty or null string throws, which the callers'
        // try blocks catch.
        return (int) Float.parseFloat(galridexCashApplied);
    }
    /**
     * Reports "Voucher" once a promo has been applied and "galridexCash" otherwise, even when no
     * cash was used.
     */
    public final String getDiscountType() {
        return usedPromocode ? "Voucher" : "galridexCash";
    }
    /**
     * Same first-parsable-token rule as getOriginalAmount, applied to the payable string.
     */
    public final float getPayableAmount() {
        String[] amount = payableAmount.split(" ");
        for (String string : amount) {
            try {
                return Float.parseFloat(string);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
        return 0;
    }
    /**
     * Builds the single analytics item for the plan. planId and the month value must be integer
     * strings, since a parse failure here propagates to the caller's try and drops the whole
     * event.
     */
    public final ArrayList getChargedItemsArray() {
        ArrayList itemsList = new ArrayList();
        int itemId = Integer.parseInt(planId);
        String itemName = firstPlanData.getPlanName();
        int qty = Integer.parseInt(firstPlanData.getMonthValue());
        float amountMRP = getOriginalAmount();
        float amountNet = getPayableAmount();
        int discountGalridexCash = getDiscountGalridexCash();
        // The discount percentage is extracted from the plan's savings text by CommonMethods.
        float discountPercentage = CommonMethods.getPercentagesFromSaveText(firstPlanData.getSavings());
        HashMap itemsHashMap = new HashMap();
        itemsHashMap.put("ItemId", itemId);
        itemsHashMap.put("ItemName", itemName);
        itemsHashMap.put("ItemCategory", "Upgrade");
        itemsHashMap.put("ItemBy", "GalriDex");
        itemsHashMap.put("ItemSize", 1);
        itemsHashMap.put("Quantity", qty);
        itemsHashMap.put("AmountMRP", amountMRP);
        itemsHashMap.put("AmountNet", amountNet);
        itemsHashMap.put("DiscountGalridexCash", discountGalridexCash);
        itemsHashMap.put("DiscountPercentage", discountPercentage);
        itemsHashMap.put("ItemType", "Upgrade");
        itemsList.add(itemsHashMap);
        return itemsList;
    }

    /**
     * Posts the cash amount, plan id and promo code to the first plan's order URL. The response is
     * stored in data before its code is checked; code 200 starts the payment, while any other code
     * shows a non-cancelable dialog with the server message. Exceptions raised before the request
     * is sent are only logged.
     */
    public final void getOrderId() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(CommonEnviornment.PROCESSING_TEXT);
            progressDialog.show();
            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> values = networkManager.getRequestQueryMap();
            // Sends "0" instead of the stored amount when GalriDex cash does not apply, matching what
            // getDiscountGalridexCash reports to analytics.
            values.put("galridexCashApplied", galridexCashDetailsApplicable ? galridexCashApplied : "0");
            values.put("galridexPlan", firstPlanData.getPlanId());
            values.put("promoCode", promoCode);
            networkManager.request(getApplicationContext(), firstPlanData.getCFAUrlV2(), values, REQUEST.GALRIDEX_RENEWALS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    CommonMethods.printLog(TAG, "response===>>> ", response.toString());
                    final GalridexRenewalsResponse pojo = (GalridexRenewalsResponse) response.body();
                    try {
                        int code = pojo.getCode();

                        // Stored even on an error code, since the error message is read from it
                        // and later success handlers read the latest order response.
                        data = pojo.getData();
                        if (code != 200) {
                            String errormsg = data.getMessage();
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Unable to process");
                            builder.setMessage(errormsg);
                            builder.setCancelable(false);

                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        } else {
                            startPaymentProcess();
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                    // Dismissed after the try so the progress dialog closes even when handling the
                    // response throws.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    CommonMethods.printLog(TAG, "response===>>> ", request.toString());
                    progressDialog.dismiss();

                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Only the checkout fetch lands here; the loader is hidden and CommonMethods handles the
     * failed response.
     */
    @Override
    public void onFailure(REQUEST requestId, Response response) {
        switch (requestId) {
            case FETCH_FINAL_CHECKOUT_DETAILS:
                showLoading(false);
                CommonMethods.handleRetrofitFailureResponse(context, response, true);
                break;
        }
    }

    /**
     * The promo dialog calls back with a checkout response already priced for the entered code, so
     * the page is redrawn without another fetch; setPromoCodeDetails then copies the code into
     * promoCode.
     */
    @Override public void applyPromoCode(FetchFinalCheckoutDetailsResponse pojo) {
        setOrderPageData(pojo);
    }

    @Override
    public void onUpNavigation() {
        finish();
    }

    /**
     * Shows a non-cancelable outcome dialog. Case 1 closes the screen on OK, while cases 2 to 4
     * refetch the page so the user can retry with fresh prices and a fresh order.
     */
    public final void showMessageDialog(int i) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        switch (i) {
            case 1: //After Success
                builder.setMessage("Transaction Completed");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                break;

            case 2: //Declined
                builder.setMessage("Transaction Declined");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resetOfInvalidCode();
                    }
                });

                break;
            case 3: //Cancelled
                builder.setMessage("Transaction Cancelled");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resetOfInvalidCode();
                    }
                });
                break;
            case 4: //unknown
                builder.setMessage("Unknown Status! \nTransaction Cancelled");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resetOfInvalidCode();
                    }
                });
                break;
        }


        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Reloads checkout details with the current planId and promoCode, discarding the rendered
     * state.
     */
    public final void resetOfInvalidCode() {
        fetchFinalCheckoutDetails();
    }

    /**
     * Handles only cases 1 and 3; the text comes from the returned Intent's "message" extra when
     * set, otherwise a fixed string.
     */
    public final void showMessageDialog(int i, Intent data) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        switch (i) {

            case 1: //After Success
                builder.setTitle("Transaction Completed");
                if (data != null) {
                    if (data.getStringExtra("message") != null) builder.setMessage(data.getStringExtra("message"));
                    else builder.setMessage("Transaction Completed");
                } else {
                    builder.setMessage("Transaction Completed");
                }
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                break;

            case 3: //Cancelled
                builder.setTitle("Transaction Cancelled");
                if (data != null) {
                    if (data.getStringExtra("message") != null) builder.setMessage(data.getStringExtra("message"));
                    else builder.setMessage("Transaction Cancelled");
                } else {
                    builder.setMessage("Transaction Cancelled");
                }
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resetOfInvalidCode();
                    }
                });
                break;

        }


        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Shows the payable label and decoded amount, hiding each one that is null or empty. The
     * counter i counts hidden views and the container is hidden only when both are. Example: label
     * "Amount payable" with an empty amount gives i = 1, so the container stays visible with the
     * label alone.
     */
    public final void setPaymentAmountDetails(PaymentAmountDetails paymentAmountDetails) {
        RelativeLayout payableAmountContainer = (RelativeLayout) findViewById(R.id.payableAmountLayout);
        TextView normalTextView = (TextView) findViewById(R.id.payableAmountAmount);
        TextView boldTextView = (TextView) findViewById(R.id.payableAmountText);
        int i = 0;
        if (paymentAmountDetails.getText() != null && !paymentAmountDetails.getText().equalsIgnoreCase("")) {
            boldTextView.setText(paymentAmountDetails.getText());
            boldTextView.setVisibility(View.VISIBLE);
        } else {
            boldTextView.setVisibility(View.GONE);
            i = 0 + 1;
        }
        if (paymentAmountDetails.getAmount() != null && !paymentAmountDetails.getAmount().equalsIgnoreCase("")) {
            normalTextView.setVisibility(View.VISIBLE);
            try {
                normalTextView.setText(URLDecoder.decode(paymentAmountDetails.getAmount(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
                normalTextView.setText(paymentAmountDetails.getAmount());
            }
        } else {
            i++;
            normalTextView.setVisibility(View.GONE);
        }
        if (i >= 2) {
            payableAmountContainer.setVisibility(View.GONE);
        } else {
            payableAmountContainer.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Decodes and shows the cash amount and text separately; the container's visibility follows
     * only the applicable flag, so it can appear with both texts hidden.
     */
    public final void setGalridexCashDetails(GalridexCashDetails galridexCashDetails) {
        LinearLayout galridexCashDetailsContainer = (LinearLayout) findViewById(R.id.galridexCashDetailsLayout);
        TextView boldTextView = (TextView) findViewById(R.id.galridexCashDetailsAmount);

        if (galridexCashDetails.getAmount() != null && !galridexCashDetails.getAmount().equalsIgnoreCase("")) {
            boldTextView.setVisibility(View.VISIBLE);
            try {
                boldTextView.setText(URLDecoder.decode(galridexCashDetails.getAmount(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
                boldTextView.setText(galridexCashDetails.getAmount());
            }
        } else boldTextView.setVisibility(View.GONE);

        TextView normalTextView = (TextView) findViewById(R.id.galridexCashDetailsText);
        if (galridexCashDetails.getText() != null && !galridexCashDetails.getText().equalsIgnoreCase("")) {
            normalTextView.setVisibility(View.VISIBLE);
            try {
                normalTextView.setText(URLDecoder.decode(galridexCashDetails.getText(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
                normalTextView.setText(galridexCashDetails.getText());
            }
        } else normalTextView.setVisibility(View.GONE);

        if (galridexCashDetails.isGalridexCashDetailsApplicable()) {
            galridexCashDetailsContainer.setVisibility(View.VISIBLE);
        } else {
            galridexCashDetailsContainer.setVisibility(View.GONE);
        }

    }


    /**
     * The container is shown first and then set by the delivery-applicable flag, so the flag
     * decides the final state. Header and address text are set as sent, without URL-decoding.
     */
    public final void setAddressDetails(AddressDetails addressDetails) {
        LinearLayout addressDetailsContainer = (LinearLayout) findViewById(R.id.addressDetailsLayout);
        addressDetailsContainer.setVisibility(View.VISIBLE);


        if (addressDetails.isDeliveryDetailsApplicable()) {
            addressDetailsContainer.setVisibility(View.VISIBLE);
        } else {
            addressDetailsContainer.setVisibility(View.GONE);
        }

        TextView addressDetailsHeader = (TextView) findViewById(R.id.addressDetailsHeader);
        addressDetailsHeader.setText(addressDetails.getHeader());

        TextView addressDetailsActionText = (TextView) findViewById(R.id.addressDetailsActionText);
        addressDetailsActionText.setText(addressDetails.getActionText());
        // The action text opens the same address editor as the incomplete-address button, under
        // the same request code 1000.
        addressDetailsActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, EditUserDetailsActivity.class), 1000);
            }
        });

        TextView addressDetailsAddressText = (TextView) findViewById(R.id.addressDetailsAddressText);
        addressDetailsAddressText.setText(addressDetails.getAddressText());

    }


    /**
     * Copies the server's promo code into promoCode so later fetches and the order request reuse
     * it. It then shows either the applied-code block or the enter-code link and rewires both
     * click listeners on every render.
     */
    public final void setPromoCodeDetails(PromoCodeDetails promoCodeDetails) {
        promoCode = promoCodeDetails.getPromoCode();

        LinearLayout promoCodeDetailsContainer = (LinearLayout) findViewById(R.id.promoCodeDetailsLayout);

        final TextView enterpromoTextView = (TextView) findViewById(R.id.ifPromoCodeApplied);

        TextView code = (TextView) findViewById(R.id.promoCodeDetailsPromoCode);
        TextView amount = (TextView) findViewById(R.id.promoCodeDetailsPromoCodeAmount);
        TextView text = (TextView) findViewById(R.id.promoCodeDetailsPromoCodeText);

        ImageView promoCodeDetailsPromoCodeDelete = (ImageView) findViewById(R.id.promoCodeDetailsPromoCodeDelete);
        promoCodeDetailsPromoCodeDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refetch is asynchronous, so usedPromocode is cleared before its reply
                // arrives; if that reply still reports an applied code, the applied branch sets it
                // true again.
                promoCode = "";
                fetchFinalCheckoutDetails();
                usedPromocode = false;
            }
        });

        if (promoCodeDetails.isIfPromoCodeApplied()) {
            promoCodeDetailsContainer.setVisibility(View.VISIBLE);


            if (promoCodeDetails.getPromoCodeText() != null && !promoCodeDetails.getPromoCodeText().equalsIgnoreCase("")) {
                text.setVisibility(View.VISIBLE);
                try {
                    text.setText(URLDecoder.decode(promoCodeDetails.getPromoCodeText(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    CommonMethods.printStackTrace(e);
                    text.setText(promoCodeDetails.getPromoCodeText());
                }
            } else text.setVisibility(View.GONE);
            code.setText(promoCodeDetails.getPromoCode());

            if (promoCodeDetails.getPromoCodeAmount() != null && !promoCodeDetails.getPromoCodeAmount().equalsIgnoreCase("")) {
                amount.setVisibility(View.VISIBLE);
                try {
                    amount.setText(URLDecoder.decode(promoCodeDetails.getPromoCodeAmount(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    CommonMethods.printStackTrace(e);
                    amount.setText(promoCodeDetails.getPromoCodeAmount());
                }
            } else amount.setVisibility(View.GONE);

            enterpromoTextView.setVisibility(View.GONE);
            // Makes analytics report the discount type as "Voucher" instead of "galridexCash".
            usedPromocode = true;
        } else {
            // This branch leaves usedPromocode as it was; only the delete icon clears it.
            promoCodeDetailsContainer.setVisibility(View.GONE);
            enterpromoTextView.setVisibility(View.VISIBLE);
        }

        enterpromoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets planId and this activity as listener, and a valid code comes
                // back through applyPromoCode.
                PaymentActivationCodeDialog myDiag = new PaymentActivationCodeDialog(context, context, 4, OrderCheckoutActivity.this, planId);
                myDiag.show();
            }
        });

    }


    /**
     * Shows the decoded delivery amount and text, hiding each when it is null or empty, and the
     * container follows the applicable flag.
     */
    public final void setDeliveryDetails(DeliveryDetails deliveryDetails) {
        LinearLayout deliveryDetailsContainer = (LinearLayout) findViewById(R.id.deliveryDetailsLayout);
        TextView normalTextView = (TextView) findViewById(R.id.deliveryDetailsText);
        TextView boldTextView = (TextView) findViewById(R.id.deliveryDetailsAmount);


        if (deliveryDetails.getAmount() != null && !deliveryDetails.getAmount().equalsIgnoreCase("")) {
            try {
                // Visibility is set only after decoding succeeds, so on any exception the amount
                // view keeps its previous visibility and text.
                boldTextView.setText(URLDecoder.decode(deliveryDetails.getAmount(), "UTF-8"));
                boldTextView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        } else boldTextView.setVisibility(View.GONE);


        if (deliveryDetails.getText() != null && !deliveryDetails.getText().equalsIgnoreCase("")) {
            normalTextView.setVisibility(View.VISIBLE);
            try {
                normalTextView.setText(URLDecoder.decode(deliveryDetails.getText(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
                normalTextView.setText(deliveryDetails.getText());
            }
        } else normalTextView.setVisibility(View.GONE);


        if (deliveryDetails.isDeliveryDetailsApplicable()) {
            deliveryDetailsContainer.setVisibility(View.VISIBLE);
        } else {
            deliveryDetailsContainer.setVisibility(View.GONE);
        }

    }


    /**
     * Shows the struck-through original price, the plain label text and the decoded final amount,
     * each hidden when null or empty. The container follows the plan-price flag.
     */
    public final void setPlanPriceDetails(PlanPriceDetails planPriceDetails) {
        LinearLayout planPriceDetailsContainer = (LinearLayout) findViewById(R.id.planPriceDetailsLayout);
        TextView normalTextView = (TextView) findViewById(R.id.planPriceDetailsText);
        TextView strikedOffTextView = (TextView) findViewById(R.id.planPriceDetailsStrikeAmount);
        TextView boldTextView = (TextView) findViewById(R.id.planPriceDetailsFinalAmount);

        if (planPriceDetails.getStrikeAmount() != null && !planPriceDetails.getStrikeAmount().equalsIgnoreCase("")) {
            strikedOffTextView.setVisibility(View.VISIBLE);
            try {
                strikedOffTextView.setText(URLDecoder.decode(planPriceDetails.getStrikeAmount(), "UTF-8"));
                // OR-ing the flag keeps the view's existing paint flags and adds the
                // strike-through line.
                strikedOffTextView.setPaintFlags(strikedOffTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
                strikedOffTextView.setText(planPriceDetails.getStrikeAmount());
                strikedOffTextView.setPaintFlags(strikedOffTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else strikedOffTextView.setVisibility(View.GONE);

        if (planPriceDetails.getText() != null && !planPriceDetails.getText().equalsIgnoreCase("")) {
            // Unlike the amounts, the label text is set without URL-decoding.
            normalTextView.setText(planPriceDetails.getText());
            normalTextView.setVisibility(View.VISIBLE);
        } else normalTextView.setVisibility(View.GONE);

        if (planPriceDetails.getFinalAmount() != null && !planPriceDetails.getFinalAmount().equalsIgnoreCase("")) {
            boldTextView.setVisibility(View.VISIBLE);
            try {
                boldTextView.setText(URLDecoder.decode(planPriceDetails.getFinalAmount(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
                boldTextView.setText(planPriceDetails.getFinalAmount());
            }
        } else boldTextView.setVisibility(View.GONE);

        if (planPriceDetails.isPlanPriceApplicable()) {
            planPriceDetailsContainer.setVisibility(View.VISIBLE);
        } else {
            planPriceDetailsContainer.setVisibility(View.GONE);
        }

    }

    /**
     * No toolbar menu is used, so these callbacks return false or do nothing.
     */
    @Override public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }
    @Override public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }
    @Override public void onTitleClick() {}
    @Override public void onImageClick() {}

    /**
     * Razorpay success callback; s is the payment id. It runs the same report as the other success
     * paths, but always sends orderId and adds razorpayPaymentID when s is non-empty.
     */
    @Override
    public void onPaymentSuccess(String s) {
        String orderId = null;
        try {
            orderId = this.data.getOrderId() + "";
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        setResult(RESULT_OK);

        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getResources().getString(R.string.MSG_PLEASE_WAIT));
        pleaseWaitDialog.show();
        Map<String, Object> requestParam = NetworkManager.getInstance().getRequestQueryMap();
        // Example: a freemium user (activationtype 1) with auto-renewal "N" sends "Payment";
        // activationtype 3 sends no fromWhere.
        if (activationtype == 2) {
            requestParam.put("fromWhere", this.firstPlanData.getAutoRenewal().equalsIgnoreCase("Y") ? "RenewAutoRenewal" : "RenewPayment");
        }
        if (activationtype == 1) {
            requestParam.put("fromWhere", this.firstPlanData.getAutoRenewal().equalsIgnoreCase("Y") ? "autoRenewal" : "Payment");
        }
        requestParam.put("orderId", orderId != null ? orderId : "null");
        if (!TextUtils.isEmpty(s)) {
            requestParam.put("razorpayPaymentID", s);
        }
        boolean isUserActive = ProfileData.isUserActive(this);
        boolean isHomeVisited = ProfileData.isHomeVisited(this);
        if ((isHomeVisited || isUserActive) == false) {
            requestParam.put("callFrom", "onBoarding");
        }

        try {
            float amount1 = getOriginalAmount();
            float amount2 = getPayableAmount();
            String paymentMode = this.firstPlanData.getPaymentVia();
            int planMonths = 0;
            if (this.firstPlanData != null) {
                planMonths = Integer.parseInt(this.firstPlanData.getMonthValue());
            }
            int discountGalridexCash = getDiscountGalridexCash();
            String discountTypes = getDiscountType();
            // Same argument values as the request 1001 success branch.
            HashMap hashMap = ClevertapFirebaseAnalyticsUtils.getChargedHashMap(this, amount1, amount2, paymentMode, planMonths, 1, discountGalridexCash, 0.0f, discountTypes, 0, orderId != null ? orderId : "", false);
            ArrayList itemsList = getChargedItemsArray();
            ClevertapFirebaseAnalyticsUtils.sendCleverTapChargedEvent(this, 2, hashMap, itemsList);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        NetworkManager.getInstance().request(this.getApplicationContext(), requestParam, REQUEST.GALRIDEX_PAYMENT_THANKYOU, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                pleaseWaitDialog.dismiss();
                GalridexPaymentThankYouResponse pojo = (GalridexPaymentThankYouResponse) response.body();
                // A non-200 reply only dismisses the wait dialog, leaving the user on this screen
                // with RESULT_OK already set.
                if (pojo.getCode() == 200) {
                    CommonMethods.fetchProfile(context, null);
                    Intent intent = new Intent(context, PaymentCongratulationActivity.class);
                    intent.putExtra("paymentResponse", pojo.getData());
                    intent.putExtra("in_onboarding_flow", false);
                    startActivity(intent);
                    Intent intentReceiver = new Intent("UPDATE_SUBSCRIPTION");
                    sendBroadcast(intentReceiver);
                    finish();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                pleaseWaitDialog.dismiss();
            }
        });

    }

    /**
     * Razorpay failure or dismissal callback: only a toast is shown, and unlike the other cancel
     * paths the page is not refetched, so the earlier data and order stay in place.
     */
    @Override
    public void onPaymentError(int i, String s) {
        try {
            Toast.makeText(this, "Transaction Cancelled", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }
}
