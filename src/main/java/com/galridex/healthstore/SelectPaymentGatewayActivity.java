/*
 * Lets the user pick a payment method for a store order and runs the chosen payment flow until it
 * can return a result. onCreate reads the order from the launching Intent and asks the server for
 * the payment configuration. It inflates one row per supported option, then finds views and
 * attaches listeners, and only then starts the Paytm wallet status and Simpl eligibility requests,
 * because those views live inside the inflated rows. Each flow ends by returning RESULT_OK with
 * "orderInfo", "transactionViaPaytm" and "paymentGateway" extras, or RESULT_CANCELED. Fields such
 * as orderId, totalAmount, mobileNo, guid, walletFlow, charge and paymentGateway carry state
 * between network callbacks, SDK callbacks and onActivityResult.
 */
package com.galridex.healthstore;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.GalridexWebview;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.Address;
import com.galridex.models.healthstore.CheckSimplEligibilityData;
import com.galridex.models.healthstore.CheckSimplEligibilityResponse;
import com.galridex.models.healthstore.FetchHealthStoreComponentsData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.healthstore.FetchRazorpayOrderIdResponse;
import com.galridex.models.healthstore.LinkPaytmData;
import com.galridex.models.healthstore.LinkPaytmResponse;
import com.galridex.models.healthstore.OrderData;
import com.galridex.models.healthstore.PaymentConfigData;
import com.galridex.models.healthstore.PaymentConfigResponse;
import com.galridex.models.healthstore.PaymentOption;
import com.galridex.models.healthstore.PaymentResponse;
import com.galridex.models.healthstore.PaytmParam;
import com.galridex.models.healthstore.PaytmVerifyData;
import com.galridex.models.healthstore.PaytmVerifyResponse;
import com.galridex.models.healthstore.Razorpay;
import com.galridex.models.healthstore.SimplMetaData;
import com.galridex.models.healthstore.StoreThankYou;
import com.galridex.models.paytm.PaytmChecksumResponse;
import com.galridex.payment.SimplPaymentWebView;
import com.galridex.stripe.activity.PaymentActivity;
import com.galridex.utils.SMSBroadcastReceiver;
import com.galridex.widgets.GalriDexButton;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.TransactionManager;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Payment selection screen that also receives callbacks from the Paytm SDK, the SMS OTP retriever
 * and the Razorpay checkout. The activity itself is passed as the click listener for the inflated
 * rows and buttons, so every tap is routed through the overridden onClick and dispatched there by
 * view id.
 */
public class SelectPaymentGatewayActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, PaytmPaymentTransactionCallback, SMSBroadcastReceiver.OTPReceiveListener, PaymentResultListener {
    /**
     * Row views for each gateway. Each stays null unless the server configuration contained a
     * matching option, which is why initListeners checks every one before using it.
     */
    View layCCAvenue, layPaytmGateway, layPayTm, laySimpl, layCheque, layRazorpay;
    private ArrayList productList;
    LinearLayout layPayTmLink, layPayTmLinked, layAddMoney;
    TextView tvLinkAccount, tvResendOtp, btnVerify, btnPayPaytm, btnAddMoney;
    TextView tvPayTmBalance, tvLinkPaytmSubTitle, tvInsfficientBalanceMsg;
    /**
     * deficitAmount comes from the Paytm verify data and is both the minimum top-up and the amount
     * subtracted from the total to show the balance. guid comes from the link response and must be
     * present before an OTP can be verified. accountLinkedStatus starts as "notlinked" until a
     * status response replaces it.
     */
    String deficitAmount, accountLinkedStatus = "notlinked", guid;
    /**
     * Set from each Paytm verify response. Together they choose which of the three toggle
     * behaviours loadPaytmUi applies when the wallet row is tapped.
     */
    boolean isFundsSufficient, isAddMoneyAllowed;
    ImageView imvPaytmLogo;
    EditText edOtp, edAddMoney;
    View layOTPLay;
    PleaseWaitDialog pleaseWaitDialog;
    /**
     * Both fields are set to the same StoreThankYou object taken from the "model" extra. The order
     * id, the web checkout URL and the Paytm parameters are all read from it.
     */
    StoreThankYou paymentData, orderData;
    /**
     * Starts true and becomes false in onStart and onResume. It becomes true again in onPause and
     * onStop, so an OTP read from SMS is verified automatically only while the screen is in front.
     */
    boolean onPaused = true;
    /**
     * Unregistered in onDestroy only when it is non-null.
     */
    private SMSBroadcastReceiver smsBroadcastReceiver;
    /**
     * paymentGateway is the label returned to the caller with the result. Each flow sets it just
     * before it may finish the screen. mobileNo holds the number typed into the link dialog or the
     * one reported by the Paytm verify data.
     */
    String mobileNo = "", orderId, totalAmount, paymentGateway = "";
    LinearLayout lytPayment;
    LayoutInflater inflater;
    TextView tvCartTotal;
    /**
     * transactionViaPaytm is copied into the result extras. isSimplAvailable becomes true only
     * when the configuration has a "simpl" option, and checkSimplEligibility does nothing while it
     * is false.
     */
    private boolean transactionViaPaytm = false, isPaytmGateway, isSimplAvailable = false;
    private Address address;
    private ArrayList cartItems;
    /**
     * When true, the next eligibility response that comes back eligible triggers a Simpl charge by
     * itself. It is set before sending the user to link or top up, and cleared after charging or
     * when the Simpl web flow returns without RESULT_OK.
     */
    private boolean charge = false;
    private String chequeVendor, chequeUrl;
    private GalriDexButton btnPaySimpl;
    private TextView tvSimplBalance, tvSimplLinkAccount;
    private CheckSimplEligibilityData simplEligibilityData;
    /**
     * Either "paytm" or "simpl". It selects the logo and text in the link dialog and the OTP
     * section, and decides whether Proceed links a Paytm wallet or rechecks Simpl eligibility.
     */
    private String walletFlow;
    /**
     * Tells onTransactionResponse whether the finished SDK transaction was a wallet top-up, which
     * must be confirmed and then paid, or a direct order payment, which only needs its order
     * summary.
     */
    private boolean isPaytmWalletCalled;
    String config = "{\"code\":200,\"data\":{\"paymentOptions\":[{\"paymentType\":\"simpl\",\"paymentVendor\":\"Simpl\",\"title\":\"Simpl\",\"subTitle\":\"Buy now. Pay later via <b><font color=\\\"#00d1c1\\\">Simpl</font></b>.\",\"poweredBy\":\"Powered By <b><font color=\\\"#00d1c1\\\">Simpl</font></b>\",\"accountLinkedStatus\":{\"code\":200,\"data\":{\"available_credit_in_paise\":1857104,\"error_code\":null,\"redirection_url\":null,\"status\":\"eligible\",\"linkStatus\":\"linked\",\"token\":\"SIMPL_TOKEN_PLACEHOLDER\"}}},{\"paymentType\":\"wallet\",\"paymentVendor\":\"paytm\",\"title\":\"Paytm Wallet / Postpaid\"},{\"paymentType\":\"other\",\"paymentVendor\":\"paytm\",\"title\":\"Credit Card / Debit Card / Net Banking\",\"subTitle\":\"Pay via Cards / Online Banking / Other methods.\",\"poweredBy\":\"Powered By <b><font color=\\\"#002E6E\\\">Pay</font><font color=\\\"#00B9F1\\\">tm</font></b> <img src=\\\"https://cdn.iconscout.com/icon/free/png-256/paytm-226448.png\\\" />\"},{\"paymentType\":\"razorpay\",\"paymentVendor\":\"RazorPay\",\"title\":\"Credit Card / Debit Card / Net Banking\",\"subTitle\":\"Pay via Cards / Online Banking / Other methods.\",\"poweredBy\":\"Powered By <b><font color=\\\"#012652\\\">RazorPay</font></b>\"},{\"paymentType\":\"payu\",\"paymentVendor\":\"PayU\",\"title\":\"Credit Card / Debit Card / Net Banking\",\"subTitle\":\"Pay via Cards / Online Banking / Other methods.\",\"poweredBy\":\"Powered By PayU\"},{\"paymentType\":\"viacheque\",\"paymentVendor\":\"Cheque\",\"paymentUrl\":\"https:\\/\\/referral.store.example\\/store_payment?uid=MTE2OTc1&amount=&accessoriesOrderId=&uploadImage=yes\",\"title\":\"Cheque / NetBanking\",\"subTitle\":\"Pay via Cheque NEFT, RTGS, IMPS, UPI etc.\"}]}}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_payment_gateway);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_pay_using));
        setNavigationListener(this);
        inflater = getLayoutInflater();
        lytPayment = findViewById(R.id.lytPayment);
        // initData only starts the configuration request. Views are found and wired later, inside
        // that request's success callback, after the rows they belong to have been inflated.
        initData();
        // Records a visit to the store payment screen for analytics.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Store_Payment", "", "Store"));

    }

    /**
     * Must run after loadUiForPayment. findViewById can only return the Paytm and Simpl views once
     * their inflated rows have been added to lytPayment, and it returns null for rows the
     * configuration left out.
     */
    private void initViews() {
        tvCartTotal = findViewById(R.id.tvCartTotal);
        layPayTmLink = findViewById(R.id.layPayTmLink);
        layPayTmLinked = findViewById(R.id.layPayTmLinked);
        layAddMoney = findViewById(R.id.layAddMoney);
        layOTPLay = findViewById(R.id.layOTPLay);
        tvLinkAccount = findViewById(R.id.tvLinkAccount);
        tvPayTmBalance = findViewById(R.id.tvPayTmBalance);
        tvInsfficientBalanceMsg = findViewById(R.id.tvInsfficientBalanceMsg);
        tvResendOtp = findViewById(R.id.tvResendOtp);
        tvLinkPaytmSubTitle = findViewById(R.id.tvLinkPaytmSubTitle);
        btnVerify = findViewById(R.id.btnVerify);
        btnAddMoney = findViewById(R.id.btnAddMoney);
        btnPayPaytm = findViewById(R.id.btnPayPaytm);
        imvPaytmLogo = findViewById(R.id.imvPaytmLogo);
        edOtp = findViewById(R.id.edOtp);
        edAddMoney = findViewById(R.id.edAddMoney);
        tvSimplBalance = findViewById(R.id.tvSimplBalance);
        btnPaySimpl = findViewById(R.id.btnPaySimpl);
        tvSimplLinkAccount = findViewById(R.id.tvSimplLinkAccount);
        tvResendOtp.setText(Html.fromHtml(getString(R.string.resend_otp_paytm)));
        // Until this line runs, pleaseWaitDialog is null, and showPleaseWaitDialog and
        // dismissPleaseWaitDialog do nothing.
        pleaseWaitDialog = new PleaseWaitDialog(this, "Please Wait...");
        // Listeners are attached only after every view lookup above, so each null check in
        // initListeners reflects whether that view really exists.
        initListeners();
        // Reads the saved currency symbol, which is stored URL-encoded and decoded below before
        // display.
        String currency = (String) CommonMethods.getPreferences(this, "CURRENCY_SYMBOL", 2);
        if (TextUtils.isEmpty(currency)) {
            // URL-encoded rupee sign
            currency = "%E2%82%B9";
        }
        // The singular string is used only when the count is exactly 1. A missing extra gives 0,
        // which uses the plural form, e.g. "0 items".
        int totalItem = getIntent().getIntExtra("totalItems", 0);
        if (totalItem == 1) {
            // URLDecoder.decode turns the stored percent-encoded symbol back into the currency
            // character, and totalAmount is the string received from the launching Intent.
            tvCartTotal.setText(Html.fromHtml(String.format(getString(R.string.item_to_pay), totalItem + " ", URLDecoder.decode(currency), totalAmount)));
        } else {
            tvCartTotal.setText(Html.fromHtml(String.format(getString(R.string.items_to_pay), totalItem + " ", URLDecoder.decode(currency), totalAmount)));
        }
    }

    private void initData() {
        // The "model" extra supplies the order. Its order id is read right away, so this screen
        // expects to be started with it.
        orderData = getIntent().getParcelableExtra("model");
        paymentData = orderData;
        totalAmount = getIntent().getStringExtra("totalAmount");
        orderId = paymentData.getOrderId();
        cartItems = getIntent().getParcelableArrayListExtra("cartItems");
        address = getIntent().getParcelableExtra("address");
        if (getIntent().getExtras() != null) {
            // productList is read from the extras, but it is not used anywhere else in this class.
            productList = (ArrayList) getIntent().getExtras().getParcelable("productList");
        }
        // Every later step depends on the configuration response, including building the rows,
        // finding views and running the status checks.
        fetchPaymentConfig();
    }

    /**
     * Asks the server which payment options apply to this order and amount. Only a 200 response
     * with at least one option builds the screen. A null body, any other code, an empty list or a
     * network failure all call onBackPressed, which leaves the screen.
     */
    private void fetchPaymentConfig() {
        showPleaseWaitDialog(getResources().getString(R.string.pleasE_wait_msg));
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("totalAmount", totalAmount);
        map.put("orderId", orderId);
        NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.PAYMENT_CONFIG, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestId, Response response) {
                PaymentConfigResponse paymentConfigResponse = (PaymentConfigResponse) response.body();
                dismissPleaseWaitDialog();
                if (paymentConfigResponse != null && paymentConfigResponse.getCode() == 200) {
                    PaymentConfigData paymentConfigData = paymentConfigResponse.getData();
                    if (paymentConfigData != null && paymentConfigData.getPaymentOptions().size() > 0) {
                        ArrayList<PaymentOption> paymentOptions = paymentConfigData.getPaymentOptions();
                        // Order matters here: rows are inflated first, then views found and
                        // listeners set. Only then are the Paytm status and Simpl eligibility
                        // requests sent, and they run at the same time.
                        loadUiForPayment(paymentOptions);
                        initViews();
                        fetchPaytmStatus(orderId, totalAmount);
                        // The empty phone number and the "checkStatus" source only refresh the
                        // Simpl row. A redirect to the linking page happens only when the source
                        // is "link".
                        checkSimplEligibility("", "checkStatus");
                    } else {
                        onBackPressed();
                    }
                } else {
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(REQUEST requestId, Response response) {
                dismissPleaseWaitDialog();
                if (response != null && response.errorBody() != null) {
                    CommonMethods.printLog("e", "Error", response.errorBody().toString());
                }
                onBackPressed();
            }
        });
    }

    /**
     * Builds one row per option, in the order the server lists them, with a divider after each
     * row. paymentType is matched without regard to case, and for "other" the vendor is matched
     * too. A type or vendor not listed here produces no row and is skipped. If two options map to
     * the same row field, the later one replaces the reference, although both rows stay on screen.
     */
    private void loadUiForPayment(ArrayList<PaymentOption> paymentOptions) {
        for (int i = 0; i < paymentOptions.size(); i++) {
            PaymentOption paymentOption = paymentOptions.get(i);
            // The wallet row is added only when the wallet type is paired with the Paytm vendor.
            // Its tap handling is in onClick, and the linking and balance views found in initViews
            // come from this layout.
            if (paymentOption.getPaymentType().equalsIgnoreCase("wallet") && paymentOption.getPaymentVendor().equalsIgnoreCase("paytm")) {
                layPayTm = inflater.inflate(R.layout.mode_paytm_wallet, lytPayment, false);
                lytPayment.addView(layPayTm);
                TextView title = layPayTm.findViewById(R.id.title);
                setText(title, paymentOption.getTitle());
                View view = inflater.inflate(R.layout.mode_payment_divider, lytPayment, false);
                lytPayment.addView(view);
            } else if (paymentOption.getPaymentType().equalsIgnoreCase("other")) {
                if (paymentOption.getPaymentVendor().equalsIgnoreCase("paytm")) {
                    layPaytmGateway = inflater.inflate(R.layout.mode_paytm_gateway, lytPayment, false);
                    lytPayment.addView(layPaytmGateway);
                    TextView title = layPaytmGateway.findViewById(R.id.title);
                    TextView subTitle = layPaytmGateway.findViewById(R.id.subTitle);
                    TextView poweredBy = layPaytmGateway.findViewById(R.id.poweredBy);
                    setText(title, paymentOption.getTitle());
                    setText(subTitle, paymentOption.getSubTitle());
                    View view = inflater.inflate(R.layout.mode_payment_divider, lytPayment, false);
                    lytPayment.addView(view);
                } else if (paymentOption.getPaymentVendor().equalsIgnoreCase("ccAvenue")) {
                    layCCAvenue = inflater.inflate(R.layout.mode_ccavenue, lytPayment, false);
                    lytPayment.addView(layCCAvenue);
                    TextView title = layCCAvenue.findViewById(R.id.title);
                    TextView subTitle = layCCAvenue.findViewById(R.id.subTitle);
                    TextView poweredBy = layCCAvenue.findViewById(R.id.poweredBy);
                    setText(title, paymentOption.getTitle());
                    setText(subTitle, paymentOption.getSubTitle());
                    View view = inflater.inflate(R.layout.mode_payment_divider, lytPayment, false);
                    lytPayment.addView(view);
                }
            } else if (paymentOption.getPaymentType().equalsIgnoreCase("razorpay")) {
                layRazorpay = inflater.inflate(R.layout.mode_razorpay, lytPayment, false);
                lytPayment.addView(layRazorpay);
                TextView title = layRazorpay.findViewById(R.id.title);
                TextView subTitle = layRazorpay.findViewById(R.id.subTitle);
                TextView poweredBy = layRazorpay.findViewById(R.id.poweredBy);
                setText(title, paymentOption.getTitle());
                setText(subTitle, paymentOption.getSubTitle());
                View view = inflater.inflate(R.layout.mode_payment_divider, lytPayment, false);
                lytPayment.addView(view);
            } else if (paymentOption.getPaymentType().equalsIgnoreCase("simpl")) {
                laySimpl = inflater.inflate(R.layout.mode_simpl, lytPayment, false);
                lytPayment.addView(laySimpl);
                TextView title = laySimpl.findViewById(R.id.title);
                TextView subTitle = laySimpl.findViewById(R.id.subTitle);
                setText(title, paymentOption.getTitle());
                setText(subTitle, paymentOption.getSubTitle());
                View view = inflater.inflate(R.layout.mode_payment_divider, lytPayment, false);
                lytPayment.addView(view);
                // This flag lets checkSimplEligibility run. Without a Simpl option, the
                // eligibility call in fetchPaymentConfig sends nothing.
                isSimplAvailable = true;
            } else if (paymentOption.getPaymentType().equalsIgnoreCase("viacheque")) {
                layCheque = inflater.inflate(R.layout.mode_cheque, lytPayment, false);
                lytPayment.addView(layCheque);
                TextView title = layCheque.findViewById(R.id.title);
                TextView subTitle = layCheque.findViewById(R.id.subTitle);
                setText(title, paymentOption.getTitle());
                setText(subTitle, paymentOption.getSubTitle());
                View view = inflater.inflate(R.layout.mode_payment_divider, lytPayment, false);
                lytPayment.addView(view);
                // The vendor name becomes the web page title, and the URL is the page opened when
                // the cheque row is tapped.
                chequeVendor = paymentOption.getPaymentVendor();
                chequeUrl = paymentOption.getPaymentUrl();
            } else if (paymentOption.getPaymentType().equalsIgnoreCase("stripe")) {
                // The Stripe row is kept in a local variable and gets its own listener here,
                // unlike the other rows, which are wired in initListeners.
                View layStripe = inflater.inflate(R.layout.mode_stripe, lytPayment, false);
                lytPayment.addView(layStripe);
                TextView title = layStripe.findViewById(R.id.title);
                TextView subTitle = layStripe.findViewById(R.id.subTitle);
                TextView poweredBy = layStripe.findViewById(R.id.poweredBy);
                setText(title, paymentOption.getTitle());
                setText(subTitle, paymentOption.getSubTitle());
                View view = inflater.inflate(R.layout.mode_payment_divider, lytPayment, false);
                lytPayment.addView(view);
                layStripe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openStripe();
                    }
                });
            }
        }
    }

    /**
     * Shows the server text rendered as HTML, or hides the view completely when the text is null
     * or empty. For example, a missing subtitle removes its line instead of leaving a blank gap.
     */
    private void setText(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(CommonMethods.fromHtml(text));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for a transaction token for this order and amount, then hands the token,
     * merchant id and callback URL to the Paytm all-in-one SDK. The SDK result comes back in
     * onActivityResult under request code 10101. Any error while reading the response or starting
     * the SDK, such as a missing body, is logged and the screen stays open. A network failure is
     * only logged.
     */
    private void invokePaytmAllInOneSdk(String paymentMode) {
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("order_id", paymentData.getOrderId());
        map.put("grandTotal", paymentData.getParam().getAmount());
        map.put("paymentMode", paymentMode);
        NetworkManager.getInstance().request(this, map, REQUEST.INITIATE_PAYTM_PAYMENT, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST requestId, Response response) {
                if (response != null && response.errorBody() != null) {
                    CommonMethods.printLog("e", "Error", response.errorBody().toString());
                }
            }

            @Override
            public void onSuccess(REQUEST requestId, Response response) {
                try {
                    PaytmChecksumResponse resp = (PaytmChecksumResponse) response.body();
                    PaytmOrder paytmOrder = new PaytmOrder(paymentData.getOrderId(), resp.getBody().getMid(), resp.getBody().getTxnToken(), paymentData.getParam().getAmount(), resp.getBody().getCallbackUrl());
                    TransactionManager transactionManager = new TransactionManager(paytmOrder, SelectPaymentGatewayActivity.this);
                    // App invoke lets the SDK hand the payment to the installed Paytm app, and EMI
                    // subvention enables the SDK's EMI offers.
                    transactionManager.setAppInvokeEnabled(true);
                    transactionManager.setEmiSubventionEnabled(true);
                    // The request code must match the 10101 branch in onActivityResult, or the
                    // result would go unhandled.
                    transactionManager.startTransaction(SelectPaymentGatewayActivity.this, 10101);
                    paymentGateway = "paytm";
                    // The chosen gateway is reported to the server only after the SDK has started
                    // without throwing.
                    updatePaymentGateway("paytm");
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Rows and views the server configuration did not include are null, so each one gets a
     * listener only when it exists.
     */
    private void initListeners() {
        if (layCCAvenue != null)
            layCCAvenue.setOnClickListener(this);
        if (layPaytmGateway != null)
            layPaytmGateway.setOnClickListener(this);
        if (layPayTm != null)
            layPayTm.setOnClickListener(this);
        if (layPayTmLink != null)
            layPayTmLink.setOnClickListener(this);
        if (tvLinkAccount != null)
            tvLinkAccount.setOnClickListener(this);
        if (layPayTmLinked != null)
            layPayTmLinked.setOnClickListener(this);
        if (tvResendOtp != null)
            tvResendOtp.setOnClickListener(this);
        if (btnVerify != null)
            btnVerify.setOnClickListener(this);
        if (btnAddMoney != null)
            btnAddMoney.setOnClickListener(this);
        if (btnPayPaytm != null)
            btnPayPaytm.setOnClickListener(this);
        if (layRazorpay != null) {
            layRazorpay.setOnClickListener(this);
        }

        if (tvSimplLinkAccount != null) {
            tvSimplLinkAccount.setOnClickListener(v -> {
                // The link prompt opens only when Simpl reports that linking is required or the
                // account is unlinked. Setting charge makes the eligibility recheck after linking
                // charge the order straight away if it comes back eligible.
                if ("linking_required".equalsIgnoreCase(simplEligibilityData.getError_code()) || "unlinked".equalsIgnoreCase(simplEligibilityData.getLinkStatus())) {
                    charge = true;
                    walletFlow = "simpl";
                    showPaytmLinkDialog();
                }
            });
        }

        if (btnPaySimpl != null) {
            // Decides what a tap on the Simpl pay button does from the last eligibility data. If
            // the account is eligible and the error code is empty or the text "null", it charges
            // with the stored token. If credit is insufficient or dues are pending, it opens the
            // Simpl redirect page under request code 3 with charge set. If there is no redirect
            // URL, or any other error applies, it shows the server message or, if that is empty,
            // the raw error code.
            btnPaySimpl.setOnClickListener(v -> {
                if (simplEligibilityData != null) {
                    if ("eligible".equalsIgnoreCase(simplEligibilityData.getStatus())
                            && (TextUtils.isEmpty(simplEligibilityData.getError_code()) || "null".equalsIgnoreCase(simplEligibilityData.getError_code()))) {
                        updatePaymentGateway("simpl");
                        simplCharge(simplEligibilityData.getToken());
                    } else if ("insufficient_credit".equalsIgnoreCase(simplEligibilityData.getError_code()) || "pending_dues".equalsIgnoreCase(simplEligibilityData.getError_code())) {
                        if (!TextUtils.isEmpty(simplEligibilityData.getRedirection_url())) {
                            charge = true;
                            Intent in = new Intent(SelectPaymentGatewayActivity.this, SimplPaymentWebView.class);
                            in.putExtra("url", simplEligibilityData.getRedirection_url());
                            // Request code 3 is handled in onActivityResult, which rechecks
                            // eligibility on RESULT_OK and clears charge otherwise.
                            startActivityForResult(in, 3);
                        } else {
                            if (!TextUtils.isEmpty(simplEligibilityData.getMessage())) {
                                CommonMethods.shortToast(this, simplEligibilityData.getMessage());
                            } else {
                                CommonMethods.shortToast(this, simplEligibilityData.getError_code());
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(simplEligibilityData.getMessage())) {
                            CommonMethods.shortToast(this, simplEligibilityData.getMessage());
                        } else {
                            CommonMethods.shortToast(this, simplEligibilityData.getError_code());
                        }
                    }
                } else {
                    CommonMethods.shortToast(this, "Something went wrong.");
                }
            });
        }

        if (layCheque != null) {
            // Opens the cheque payment page in the in-app web view. Request code 2 lets
            // onActivityResult label a successful result as "Cheque".
            layCheque.setOnClickListener(v -> {
                Intent in = new Intent(SelectPaymentGatewayActivity.this, GalridexWebview.class);
                in.putExtra("title", chequeVendor);
                in.putExtra("url", chequeUrl);
                startActivityForResult(in, 2);
            });
        }
    }

    /**
     * One dialog serves both Paytm and Simpl linking, with branding chosen by walletFlow. Proceed
     * accepts the number only when its trimmed text is exactly ten characters long; it checks the
     * length and nothing else. The dialog then closes and either requests a Paytm link OTP or
     * rechecks Simpl eligibility with the number and source "link". Otherwise a toast appears and
     * the dialog stays open.
     */
    private void showPaytmLinkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.paytm_link_dialog, viewGroup, false);
        EditText edPaytmMobile = dialogView.findViewById(R.id.edPaytmMobile);
        TextView tvCancel = dialogView.findViewById(R.id.tvCancel);
        TextView tvProceed = dialogView.findViewById(R.id.tvProceed);
        // This logo view belongs to the dialog and hides the field of the same name inside this
        // method, so the screen's own Paytm logo is not changed here.
        ImageView imvPaytmLogo = dialogView.findViewById(R.id.imvPaytmLogo);
        TextView tvLinkLabel = dialogView.findViewById(R.id.tvLinkLabel);
        TextView tvLinkSuggestion = dialogView.findViewById(R.id.tvLinkSuggestion);
        if ("paytm".equalsIgnoreCase(walletFlow)) {
            imvPaytmLogo.setImageResource(R.drawable.paytm_logo);
            tvLinkLabel.setText(String.format(getString(R.string.link_paytm_wallet_associated_with_this_number), "Paytm wallet"));
            tvLinkSuggestion.setText(String.format(getString(R.string.if_you_don_t_have_a_paytm_wallet_we_will_create_one_for_you), "Paytm wallet"));
        } else {
            imvPaytmLogo.setImageResource(R.drawable.simpl_logo);
            tvLinkLabel.setText(String.format(getString(R.string.link_paytm_wallet_associated_with_this_number), "Simpl Account"));
            // For Simpl, the line saying a wallet will be created is hidden, and only the label
            // naming "Simpl Account" remains.
            tvLinkSuggestion.setVisibility(View.GONE);
        }
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        tvProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed number is stored in the field because the OTP subtitle, the resend
                // action and OTP verification all read it later.
                mobileNo = edPaytmMobile.getText().toString().trim();
                if (!TextUtils.isEmpty(mobileNo) && mobileNo.length() == 10) {
                    alertDialog.dismiss();
                    if ("paytm".equalsIgnoreCase(walletFlow)) {
                        linkPaytmWallet(mobileNo, "fromLink");
                    } else {
                        checkSimplEligibility(mobileNo, "link");
                    }
                } else {
                    CommonMethods.shortToast(SelectPaymentGatewayActivity.this, getString(R.string.enter_valid_mobile));
                }
            }
        });

    }

    /**
     * Asks the server to send a Paytm linking OTP to the given number. "fromResend" changes only
     * the wait message and, further on, keeps the already visible OTP section from being shown
     * again. Only a 200 response moves on to the OTP step. Other codes and failures just close the
     * wait dialog, and when offline only a toast appears.
     */
    private void linkPaytmWallet(String phoneNumber, String from) {
        if (CommonMethods.isNetworkAvailable(this)) {
            if (from.equalsIgnoreCase("fromResend"))
                showPleaseWaitDialog("Sending Otp...");
            else
                showPleaseWaitDialog("Initiating linking...");
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("phoneNumber", phoneNumber);
            NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.LINK_PAYTM_WALLET, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestId, Response response) {
                    LinkPaytmResponse paytmResponse = (LinkPaytmResponse) response.body();
                    dismissPleaseWaitDialog();
                    if (paytmResponse.getCode() == 200) {
                        handlePaytmLinkResponse(paytmResponse, from);
                    }
                }

                @Override
                public void onFailure(REQUEST requestId, Response response) {
                    dismissPleaseWaitDialog();
                }
            });
        } else {
            CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Shows the wait dialog only when it exists, is not already showing and the activity is not
     * finishing or destroyed. If one is already showing, a second call leaves the first message in
     * place.
     */
    private void showPleaseWaitDialog(String msg) {
        if (pleaseWaitDialog != null && !pleaseWaitDialog.isShowing() && !isFinishing() && !isDestroyed())
            pleaseWaitDialog.show(msg);
    }

    /**
     * Uses the same activity-state guard as showing, so a late network callback arriving after the
     * screen has closed does not touch the dialog.
     */
    private void dismissPleaseWaitDialog() {
        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing() && !isFinishing() && !isDestroyed())
            pleaseWaitDialog.dismiss();
    }

    /**
     * Asks the server for the Paytm wallet link and balance state for this order and amount. The
     * result decides between the linked-wallet view and the link prompt.
     */
    private void fetchPaytmStatus(String orderId, String totalAmount) {
        if (CommonMethods.isNetworkAvailable(this)) {
            showPleaseWaitDialog("Fetching Paytm Status...");
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("totalAmount", totalAmount);
            map.put("orderId", orderId);
            NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.FETCH_PAYTM_STATUS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestId, Response response) {
                    dismissPleaseWaitDialog();
                    handlePaytmStatusResponse(response);
                }

                @Override
                public void onFailure(REQUEST requestId, Response response) {
                    dismissPleaseWaitDialog();
                }
            });
        } else {
            CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * An empty error code means the server returned usable wallet data. Any other code shows the
     * link prompt instead. A response code other than 200 changes nothing.
     */
    private void handlePaytmStatusResponse(Response response) {
        PaytmVerifyResponse paytmVerifyResponse = (PaytmVerifyResponse) response.body();
        if (paytmVerifyResponse.getCode() == 200) {
            PaytmVerifyData paytmVerifyData = paytmVerifyResponse.getData();
            if (paytmVerifyData.getErrorCode().equalsIgnoreCase("")) {
                showPaytmVerifyUI(paytmVerifyData);
            } else {
                showLinkPaytmUI();
            }
        }
    }

    /**
     * Applies a Paytm verify result to the wallet row, after either a status check or an OTP
     * check. Error "403" hides the OTP section and shows the server message; this case can only
     * come from the OTP path, because the status path arrives here only with an empty code.
     * Otherwise the funds flags, deficit and phone are copied. A linked account shows the linked
     * row and then calls loadPaytmUi to toggle it. An unlinked account shows only a toast.
     */
    private void showPaytmVerifyUI(PaytmVerifyData paytmVerifyData) {
        edOtp.setText("");
        if (!paytmVerifyData.getErrorCode().equalsIgnoreCase("403")) {
            isFundsSufficient = paytmVerifyData.isFundsSufficient();
            isAddMoneyAllowed = paytmVerifyData.isAddMoneyAllowed();
            deficitAmount = paytmVerifyData.getDeficitAmount();
            mobileNo = paytmVerifyData.getPhoneNumber();
            String message = paytmVerifyData.getMessage();
            accountLinkedStatus = paytmVerifyData.getAccountLinkedStatus();
            if (accountLinkedStatus.equalsIgnoreCase("linked")) {
                if (isFundsSufficient) {
                    layPayTmLink.setVisibility(View.GONE);
                    layOTPLay.setVisibility(View.GONE);
                    layPayTmLinked.setVisibility(View.VISIBLE);
                    tvInsfficientBalanceMsg.setVisibility(View.GONE);
                    layAddMoney.setVisibility(View.GONE);
                    // With enough funds, the balance line shows the order total passed in by the
                    // caller, not the wallet balance itself.
                    tvPayTmBalance.setText(String.format(getString(R.string.paytm_balance), totalAmount));
                    tvPayTmBalance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gray_radio, 0);
                } else {
                    layPayTmLink.setVisibility(View.GONE);
                    layOTPLay.setVisibility(View.GONE);
                    layPayTmLinked.setVisibility(View.VISIBLE);
                    btnPayPaytm.setVisibility(View.GONE);
                    try {
                        // The insufficient-balance message arrives URL-encoded and is decoded as
                        // UTF-8 before display. On a decoding error it is left as it was.
                        tvInsfficientBalanceMsg.setText(URLDecoder.decode(message, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        CommonMethods.printStackTrace(e);
                    }
                    tvInsfficientBalanceMsg.setVisibility(View.VISIBLE);
                    // The displayed balance is the total minus the deficit, computed as doubles.
                    // For example, a total of "500" and a deficit of "120" shows "380.0".
                    tvPayTmBalance.setText(String.format(getString(R.string.paytm_balance), (Double.valueOf(totalAmount) - Double.valueOf(deficitAmount)) + ""));
                    tvPayTmBalance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gray_radio, 0);
                    // The add-money field is prefilled with the deficit, which is also the
                    // smallest amount the add-money button accepts.
                    edAddMoney.setText(String.valueOf(deficitAmount));
                }
                loadPaytmUi();
            } else {
                CommonMethods.shortToast(this, "Paytm account is not linked.");
            }

        } else {
            layOTPLay.setVisibility(View.GONE);
            CommonMethods.shortToast(this, paytmVerifyData.getMessage());
        }

    }

    /**
     * Shows the link row in place of the linked row, then runs the same toggle as a tap on the
     * wallet row.
     */
    private void showLinkPaytmUI() {
        layPayTmLink.setVisibility(View.VISIBLE);
        layPayTmLinked.setVisibility(View.GONE);
        loadPaytmUi();
    }

    private void handlePaytmLinkResponse(LinkPaytmResponse paytmResponse, String from) {
        LinkPaytmData linkPaytmData = paytmResponse.getData();
        showOtpUI(linkPaytmData, from);
    }

    /**
     * Stores the guid that verifyOTP sends back to the server, brands the OTP section for the
     * current walletFlow and shows the server message. The OTP section is made visible on the
     * first send only, and the subtitle names the number the code went to.
     */
    private void showOtpUI(LinkPaytmData linkPaytmData, String from) {
        guid = linkPaytmData.getGuid();
        if ("paytm".equalsIgnoreCase(walletFlow)) {
            imvPaytmLogo.setImageResource(R.drawable.paytm_logo);
        } else {
            imvPaytmLogo.setImageResource(R.drawable.simpl_logo);
        }
        CommonMethods.shortToast(this, linkPaytmData.getMessage());
        if (!from.equalsIgnoreCase("fromResend"))
            layOTPLay.setVisibility(View.VISIBLE);
        tvLinkPaytmSubTitle.setText(Html.fromHtml(String.format(getString(R.string.enter_otp_received), mobileNo)));
    }

    /**
     * Reads the OTP from the field, which the user types or onSMSRetrieverOTPReceived fills in. An
     * empty code is rejected with a toast and no request is sent.
     */
    private void verifyOtp() {
        String otp = edOtp.getText().toString().trim();
        if (!TextUtils.isEmpty(otp)) {
            verifyOTP(otp);
        } else {
            CommonMethods.shortToast(SelectPaymentGatewayActivity.this, getString(R.string.enter_otp));
        }
    }

    /**
     * Sends the OTP together with the phone number and the guid from the earlier link response,
     * plus the order id and amount. A 200 response is applied through showPaytmVerifyUI, so a
     * successful link turns straight into the wallet balance view.
     */
    private void verifyOTP(String otp) {
        if (CommonMethods.isNetworkAvailable(this)) {
            showPleaseWaitDialog("Verifying Otp...");
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("phoneNumber", mobileNo);
            map.put("orderId", orderId);
            map.put("otp", otp);
            map.put("guid", guid);
            map.put("totalAmount", totalAmount);
            NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.VALIDATE_OTP, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestId, Response response) {
                    dismissPleaseWaitDialog();
                    handlePaytmVerifyResponse(response);
                }

                @Override
                public void onFailure(REQUEST requestId, Response response) {
                    dismissPleaseWaitDialog();
                }
            });
        } else {
            CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    private void handlePaytmVerifyResponse(Response response) {
        PaytmVerifyResponse paytmVerifyResponse = (PaytmVerifyResponse) response.body();
        if (paytmVerifyResponse.getCode() == 200) {
            PaytmVerifyData paytmVerifyData = paytmVerifyResponse.getData();
            showPaytmVerifyUI(paytmVerifyData);
        }
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    /**
     * Handles taps on the inflated rows and Paytm controls, by view id, after the base toolbar
     * handling. The CCAvenue row opens the web checkout page. The Paytm gateway row starts the
     * all-in-one SDK with an empty payment mode. Tapping the linked wallet row toggles its
     * selection.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tvLinkAccount || id == R.id.layPayTmLink) {
            // Set before the dialog opens so that it shows Paytm branding and Proceed starts Paytm
            // linking rather than a Simpl check.
            walletFlow = "paytm";
            showPaytmLinkDialog();
        } else if (id == R.id.layPayTmLinked) {
            loadPaytmUi();
        } else if (id == R.id.layCCAvenue) {
            isPaytmGateway = false;
            checkout(false);
        } else if (id == R.id.layPaytmGateway) {
            isPaytmGateway = true;
            invokePaytmAllInOneSdk("");
        } else if (id == R.id.layPayTm) {
            // The wallet row itself has no action.
        } else if (id == R.id.tvResendOtp) {
            // Resending needs a ten-character number already in mobileNo, taken from the link
            // dialog or from an earlier verify response.
            if (!TextUtils.isEmpty(mobileNo) && mobileNo.length() == 10) {
                linkPaytmWallet(mobileNo, "fromResend");
            } else {
                CommonMethods.shortToast(this, getString(R.string.enter_valid_mobile));
            }
        } else if (id == R.id.btnVerify) {
            verifyOtp();
        } else if (id == R.id.btnAddMoney) {
            try {
                // The top-up must be at least the deficit. For example, with a deficit of "120",
                // entering "100" is refused and "150" goes ahead. Text that does not parse as a
                // number throws NumberFormatException, which is caught and shows the same toast.
                if (!TextUtils.isEmpty(edAddMoney.getText().toString().trim()) && (Double.valueOf(edAddMoney.getText().toString().trim())) >= Double.valueOf(deficitAmount)) {
                    addMoney();
                } else {
                    CommonMethods.shortToast(this, "Enter correct amount");
                }
            } catch (NumberFormatException e) {
                CommonMethods.shortToast(this, "Enter correct amount");
            }
        } else if (id == R.id.btnPayPaytm) {
            // Payment starts first, and the analytics tap event is sent after the request has been
            // queued.
            payUsingPaytm();
            CommonMethods.sendStoreClevertapEvent(this, "Store", "Store_Payment", 0,
                    "", "Store_Paytm_Pay", "", "",
                    -1, 0, "",
                    "", AnalyticsConstants.PaymentTap, -1, null, null);
        } else if (id == R.id.layRazorpay) {
            checkoutRazorpay();
        }
    }

    /**
     * Toggles the wallet row's selection, so each call reverses the previous one. With enough
     * funds, it shows or hides the pay button and sets the radio icon to match. Without enough
     * funds but with top-ups allowed, it shows or hides the add-money panel. Without top-ups, it
     * only shows the insufficient-balance message and leaves the radio unselected.
     */
    private void loadPaytmUi() {
        if (isFundsSufficient) {
            if (btnPayPaytm.getVisibility() == View.GONE) {
                btnPayPaytm.setVisibility(View.VISIBLE);
                tvPayTmBalance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radion_selected, 0);
            } else {
                btnPayPaytm.setVisibility(View.GONE);
                tvPayTmBalance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gray_radio, 0);
            }
        } else {
            if (isAddMoneyAllowed) {
                if (layAddMoney.getVisibility() == View.VISIBLE) {
                    layAddMoney.setVisibility(View.GONE);
                    tvPayTmBalance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gray_radio, 0);
                } else {
                    tvPayTmBalance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radion_selected, 0);
                    layAddMoney.setVisibility(View.VISIBLE);
                }
            } else if (!isAddMoneyAllowed) {
                tvInsfficientBalanceMsg.setVisibility(View.VISIBLE);
                tvPayTmBalance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gray_radio, 0);
            }
        }
    }

    /**
     * Charges the order from the linked Paytm wallet. The gateway label and the Paytm flag are set
     * before the request so the result extras carry them. The overlay blocks further taps until
     * the response arrives, and it is hidden again only on failure, since success finishes the
     * screen. The gateway update is sent right away without waiting for the payment response.
     */
    private void payUsingPaytm() {
        if (CommonMethods.isNetworkAvailable(this)) {
            paymentGateway = "paytm";
            transactionViaPaytm = true;
            findViewById(R.id.overlay).setVisibility(View.VISIBLE);
            showPleaseWaitDialog("Payment processing...");
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("amount", totalAmount);
            map.put("orderId", orderId);
            // The linked phone number is sent in the device id field as the request builds it.
            map.put("deviceId", mobileNo);
            map.put("appIp", CommonMethods.getMobileIPAddress());
            NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.PAY_USING_PAYTM, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestId, Response response) {
                    handlePaytmPaymentResponse(response);
                    dismissPleaseWaitDialog();
                }

                @Override
                public void onFailure(REQUEST requestId, Response response) {
                    findViewById(R.id.overlay).setVisibility(View.GONE);
                    dismissPleaseWaitDialog();
                }
            });
            updatePaymentGateway("paytm");
        } else {
            CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Turns an order response into the screen's result, and is shared by the Paytm wallet,
     * Razorpay status and Simpl charge flows. Code 200 returns RESULT_OK with the order data as a
     * Gson JSON string plus the Paytm flag and gateway label. Any other code shows the server
     * message, or "Transaction Failed." if there is none, and returns RESULT_CANCELED. The screen
     * finishes in both cases.
     */
    private void handlePaytmPaymentResponse(Response response) {
        FetchHealthStoreComponentsResponse orderResponse = (FetchHealthStoreComponentsResponse) response.body();
        FetchHealthStoreComponentsData orderData = orderResponse.getData();
        if (orderResponse.getCode() == 200) {
            Intent intent = new Intent();
            intent.putExtra("orderInfo", new Gson().toJson(orderData));
            intent.putExtra("transactionViaPaytm", transactionViaPaytm);
            intent.putExtra("paymentGateway", paymentGateway);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (orderData != null && !TextUtils.isEmpty(orderData.getMessage())) {
                CommonMethods.shortToast(this, orderData.getMessage());
            } else {
                CommonMethods.shortToast(this, "Transaction Failed.");
            }
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Starts a Paytm production transaction using the parameter map and checksum that the server
     * built. SSO_TOKEN and REQUEST_TYPE are added only when present, and the rest are always sent.
     * The outcome comes back through onTransactionResponse or onTransactionCancel on this
     * activity.
     */
    private void callPaytmSdk(StoreThankYou paytmResponse, PaytmParam paytmParam) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        PaytmPGService Service = PaytmPGService.getProductionService();
        if (!TextUtils.isEmpty(paytmParam.getSsoToken())) {
            paramMap.put("SSO_TOKEN", paytmParam.getSsoToken());
        }
        if (!TextUtils.isEmpty(paytmParam.getRequestType())) {
            paramMap.put("REQUEST_TYPE", paytmParam.getRequestType());
        }
        paramMap.put("MID", paytmParam.getMid());
        paramMap.put("ORDER_ID", paytmParam.getOrderId());
        paramMap.put("CUST_ID", paytmParam.getCustId());
        paramMap.put("INDUSTRY_TYPE_ID", paytmParam.getIndustryId());
        paramMap.put("CHANNEL_ID", paytmParam.getChannelId());
        paramMap.put("TXN_AMOUNT", paytmParam.getAmount());
        paramMap.put("WEBSITE", paytmParam.getWebsite());
        paramMap.put("CALLBACK_URL", paytmParam.getCallbackUrl());
        paramMap.put("CHECKSUMHASH", paytmResponse.getChecksum());
        PaytmOrder paytmOrder = new PaytmOrder(paramMap);
        // The service must be initialized with the order before the transaction can start. The
        // null argument means no client certificate is passed.
        Service.initialize(paytmOrder, null);
        Service.startPaymentTransaction(this, true, true, this);

    }

    /**
     * Handles the outcome of a transaction started by callPaytmSdk. On TXN_SUCCESS, a top-up goes
     * to callPaytmAddMoneyResponse so the order can then be paid from the wallet, while a direct
     * payment fetches its order summary. Any other status shows RESPMSG, or "Transaction Failed."
     * when it is missing, and finishes with RESULT_CANCELED. A null bundle is treated as a
     * failure.
     */
    @Override
    public void onTransactionResponse(Bundle bundle) {
        if (bundle != null) {
            Log.e("checksum ", " respon true " + bundle.toString());
            String status = bundle.getString("STATUS");
            String orderId = bundle.getString("ORDERID");
            if (status.equalsIgnoreCase("TXN_SUCCESS")) {
                if (isPaytmWalletCalled)
                    callPaytmAddMoneyResponse(orderId);
                else {
                    // Set before the summary request so that its result extras report the Paytm
                    // flag and gateway.
                    transactionViaPaytm = true;
                    paymentGateway = "paytm";
                    callPaytmOrderSummery(orderId);
                }
            } else {
                String respMsg = bundle.getString("RESPMSG", "Transaction Failed.");
                CommonMethods.printLog("d", "Payment", "onTransactionFailed: " + respMsg);
                CommonMethods.shortToast(this, respMsg);
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            CommonMethods.shortToast(this, "Transaction Failed.");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Left empty: the SDK's no-network and proceed-error callbacks leave the screen open and
     * unchanged.
     */
    @Override
    public void networkNotAvailable() {

    }

    @Override
    public void onErrorProceed(String errorMessage) {

    }

    @Override
    public void someUIErrorOccurred(String inErrorMessage) {
        CommonMethods.printLog("d", "Payment", "someUIErrorOccurred: " + inErrorMessage);
    }

    @Override
    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
        CommonMethods.printLog("d", "Payment", "onErrorLoadingWebPage Url: " + inFailingUrl);
    }

    /**
     * A cancelled Paytm transaction closes the screen with RESULT_CANCELED, unlike a Razorpay
     * error, which keeps it open.
     */
    @Override
    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
        CommonMethods.printLog("d", "Payment", "onTransactionCancel: " + inErrorMessage);
        CommonMethods.shortToast(this, "Transaction cancelled");
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Confirms a completed wallet top-up with the server. An empty error code means the wallet now
     * has enough funds, so the order is paid at once through payUsingPaytm. Otherwise the server
     * message is shown and the screen stays. A network failure finishes without setting a result,
     * so the caller gets the default RESULT_CANCELED.
     */
    private void callPaytmAddMoneyResponse(String orderId) {
        showPleaseWaitDialog("Fetching your transaction....");
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("orderId", orderId);
        NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.ADD_MONEY_RESPONSE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestId, Response response) {
                dismissPleaseWaitDialog();
                PaytmVerifyResponse paytmVerifyResponse = (PaytmVerifyResponse) response.body();
                if (paytmVerifyResponse.getCode() == 200) {
                    PaytmVerifyData paytmVerifyData = paytmVerifyResponse.getData();
                    if (paytmVerifyData.getErrorCode().equalsIgnoreCase("")) {
                        payUsingPaytm();
                    } else {
                        CommonMethods.shortToast(SelectPaymentGatewayActivity.this, paytmVerifyData.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(REQUEST requestId, Response response) {
                dismissPleaseWaitDialog();
                finish();
            }
        });
    }

    /**
     * Fetches the final order for a successful Paytm transaction and returns it as RESULT_OK with
     * a Gson JSON string. A code other than 200 leaves the screen open. A network failure finishes
     * with the default RESULT_CANCELED.
     */
    private void callPaytmOrderSummery(String orderId) {
        showPleaseWaitDialog("Fetching your order....");
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("orderId", orderId);
        NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.PAYTM_RESPONSE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestId, Response response) {
                dismissPleaseWaitDialog();
                FetchHealthStoreComponentsResponse orderDetailResponse = (FetchHealthStoreComponentsResponse) response.body();
                if (orderDetailResponse.getCode() == 200) {
                    FetchHealthStoreComponentsData orderData = orderDetailResponse.getData();
                    Intent intent = new Intent();
                    intent.putExtra("orderInfo", new Gson().toJson(orderData));
                    intent.putExtra("transactionViaPaytm", transactionViaPaytm);
                    intent.putExtra("paymentGateway", paymentGateway);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(REQUEST requestId, Response response) {
                dismissPleaseWaitDialog();
                finish();
            }
        });
    }

    /**
     * Requests a checksum from the server for topping up the wallet with the entered amount. The
     * response starts an SDK transaction marked as a top-up by handlePaytmAddMoneyResponse. The
     * analytics event is sent as soon as the request is queued.
     */
    private void addMoney() {
        if (CommonMethods.isNetworkAvailable(this)) {
            showPleaseWaitDialog("Fetching Paytm Status...");
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("amount", edAddMoney.getText().toString().trim());
            map.put("orderId", orderId);
            NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.REQUEST_CHECKSUM, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestId, Response response) {
                    dismissPleaseWaitDialog();
                    handlePaytmAddMoneyResponse(response);
                }

                @Override
                public void onFailure(REQUEST requestId, Response response) {
                    dismissPleaseWaitDialog();
                }
            });
            CommonMethods.sendStoreClevertapEvent(this, "Store", "Store_Payment", 0,
                    "", "Store_Paytm_AddMoney", "", "",
                    -1, 0, "",
                    "", AnalyticsConstants.PaymentTap, -1, null, null);
        } else {
            CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    /**
     * Starts the top-up transaction only when the server returned Paytm parameters and the
     * activity is still alive. isPaytmWalletCalled is set first so that onTransactionResponse
     * confirms the top-up instead of fetching an order summary.
     */
    private void handlePaytmAddMoneyResponse(Response response) {

        PaymentResponse paymentResponse = (PaymentResponse) response.body();
        if (paymentResponse.getCode() == 200) {
            StoreThankYou storeThankYou = paymentResponse.getData();
            PaytmParam paytmParam = storeThankYou.getParam();
            if (paytmParam != null && !isFinishing() && !isDestroyed()) {
                isPaytmWalletCalled = true;
                callPaytmSdk(storeThankYou, paytmParam);
            }
        }
    }

    /**
     * With isPaytm true, the Paytm SDK is used when the order has Paytm parameters, and the
     * order's web checkout URL is used when it does not. With false, the web checkout page always
     * opens. The web route uses request code 1 and reports "ccavenue" to the server, and
     * onActivityResult labels a successful result "CCAvenue".
     */
    private void checkout(boolean isPaytm) {
        if (isPaytm) {
            PaytmParam paytmParam = paymentData.getParam();
            if (paytmParam != null) {
                // Cleared so that a successful SDK result is treated as a direct order payment and
                // not as a wallet top-up.
                isPaytmWalletCalled = false;
                callPaytmSdk(paymentData, paytmParam);
                updatePaymentGateway("paytm");
                CommonMethods.sendStoreClevertapEvent(this, "Store", "Store_Payment", 0,
                        "", "Store_Paytm_Cards", "", "",
                        -1, 0, "",
                        "", AnalyticsConstants.PaymentTap, -1, null, null);
            } else {
                String url = paymentData.getUrl();
                Intent in = new Intent(SelectPaymentGatewayActivity.this, WebViewForStorePaymntActivity.class);
                in.putExtra("url", url);
                startActivityForResult(in, 1);
                updatePaymentGateway("ccavenue");
                CommonMethods.sendStoreClevertapEvent(this, "Store", "Store_Payment", 0,
                        "", "Store_CCavenue_Cards", "", "",
                        -1, 0, "",
                        "", AnalyticsConstants.PaymentTap, -1, null, null);
            }
        } else {
            String url = paymentData.getUrl();
            Intent in = new Intent(SelectPaymentGatewayActivity.this, WebViewForStorePaymntActivity.class);
            in.putExtra("url", url);
            startActivityForResult(in, 1);
            updatePaymentGateway("ccavenue");
            CommonMethods.sendStoreClevertapEvent(this, "Store", "Store_Payment", 0,
                    "", "Store_CCavenue_Cards", "", "",
                    -1, 0, "",
                    "", AnalyticsConstants.PaymentTap, -1, null, null);
        }
    }

    /**
     * Records the chosen gateway locally and tells the server which gateway this order is using.
     * Both callbacks are empty, so the caller never learns whether the update reached the server.
     */
    private void updatePaymentGateway(String pGateway) {
        paymentGateway = pGateway;
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("accessoriesOrderId", orderId);
        map.put("paymentGateway", pGateway);
        NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.UPDATE_PAYMENT_GATEWAY, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST requestId, Response response) {

            }

            @Override
            public void onSuccess(REQUEST requestId, Response response) {

            }
        });
    }

    /**
     * Handles results by request code. 10101 is the Paytm all-in-one SDK, 1 the web checkout page,
     * 2 the cheque page, 3 the Simpl linking or top-up page, and 1002 Stripe. Other codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10101) {
            // Result of the Paytm all-in-one transaction
            if (data != null) {
                try {
                    Bundle extras = data.getExtras();
                    // The SDK returns its result as a JSON string in the "response" extra. A
                    // missing extra, invalid JSON or a missing STATUS or ORDERID field lands in
                    // the catch block and cancels.
                    JSONObject bundleObject = new JSONObject(extras.getString("response"));
                    String status = bundleObject.getString("STATUS");
                    String orderId = bundleObject.getString("ORDERID");
                    transactionViaPaytm = true;
                    paymentGateway = "paytm";
                    // Only TXN_SUCCESS continues to the order summary. Any other status leaves the
                    // screen open without a toast, so the user can choose another method.
                    if ("TXN_SUCCESS".equalsIgnoreCase(status)) {
                        callPaytmOrderSummery(orderId);
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                    CommonMethods.shortToast(this, "Transaction cancelled");
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } else {
                CommonMethods.shortToast(this, "Transaction cancelled");
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (requestCode == 1 || requestCode == 2) {
            // Web payment page (1) or cheque page (2)
            if (resultCode == RESULT_OK) {
                // After a successful web or cheque payment, the signup notification is cleared and
                // the gateway label is set from the request code before the order data is read.
                CommonMethods.cancelSignupNotification(this);
                transactionViaPaytm = false;
                if (requestCode == 2) {
                    paymentGateway = "Cheque";
                } else {
                    paymentGateway = "CCAvenue";
                }
                thankYouPageResponse(data);
            } else if (resultCode == RESULT_CANCELED) {
                CommonMethods.printLog("d", "Payment", "onActivityResult RESULT_CANCELED");
                CommonMethods.shortToast(this, "Transaction cancelled");
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (requestCode == 3) {
            // Returning from the Simpl web flow
            if (resultCode == RESULT_OK) {
                // "afterLink" rechecks eligibility without opening the redirect again. If charge
                // is still set and the account is now eligible, the recheck charges the order.
                checkSimplEligibility(mobileNo, "afterLink");
            } else {
                charge = false;
            }
        } else if (requestCode == 1002) {
            // Returning from Stripe payment
            if (resultCode == RESULT_OK) {
                try {
                    // Stripe returns the whole order response as a parcelable. Any error while
                    // reading it shows a toast and finishes with the default RESULT_CANCELED. A
                    // code other than 200 leaves the screen open.
                    FetchHealthStoreComponentsResponse response = data.getParcelableExtra("orderData");
                    if (response.getCode() == 200) {
                        FetchHealthStoreComponentsData orderData = response.getData();
                        Intent intent = new Intent();
                        intent.putExtra("orderInfo", new Gson().toJson(orderData));
                        // paymentGateway still holds "stripe", set in openStripe before the
                        // payment screen opened.
                        intent.putExtra("transactionViaPaytm", false);
                        intent.putExtra("paymentGateway", paymentGateway);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    CommonMethods.shortToast(this, "Something went wrong.");
                    finish();
                }
            } else {
                CommonMethods.shortToast(this, "Payment cancelled.");
            }
        }
    }

    /**
     * Reads the order JSON returned by the web or cheque page and uses its "data" object. Only a
     * status of "success" clears the cached refer-and-earn response, sets the saved cart count to
     * "0" and returns RESULT_OK. Unlike the other flows, this result carries an OrderData object
     * rather than a JSON string under "orderInfo". A missing field throws JSONException, which is
     * logged, and the screen stays open.
     */
    private void thankYouPageResponse(Intent data) {
        try {
            JSONObject object = new JSONObject(data.getStringExtra("orderInfo"));
            object = object.getJSONObject("data");
            Log.e("orderInfo", data.getStringExtra("orderInfo"));
            Gson gson = new Gson();
            if (object != null && object.getString("status").equalsIgnoreCase("success")) {
                try {
                    CacheUtil.clearCache(new CacheAPI(REQUEST.REFER_AND_EARN, CacheUtil.TYPE.DYNAMIC, ""));
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                CommonMethods.saveStringPreferences(SelectPaymentGatewayActivity.this, "key_health_cart_item_count", "0");
                OrderData orderData = gson.fromJson(object.toString(), OrderData.class);
                Intent intent = new Intent();
                intent.putExtra("orderInfo", orderData);
                intent.putExtra("transactionViaPaytm", transactionViaPaytm);
                intent.putExtra("paymentGateway", paymentGateway);
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Asks the server for a Razorpay order for this store order and opens the checkout only when
     * code 200 returns data. The gateway update is sent as soon as the request is queued, before
     * any response.
     */
    private void checkoutRazorpay() {
        showPleaseWaitDialog(getResources().getString(R.string.pleasE_wait_msg));
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("orderId", orderId);
        NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.FETCH_RAZORPAY_ORDER_ID, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestId, Response response) {
                dismissPleaseWaitDialog();
                FetchRazorpayOrderIdResponse orderIdResponse = (FetchRazorpayOrderIdResponse) response.body();
                if (orderIdResponse.getCode() == 200 && orderIdResponse.getData() != null) {
                    openRazorpay(orderIdResponse.getData().getRazorpay());
                }
            }

            @Override
            public void onFailure(REQUEST requestId, Response response) {
                dismissPleaseWaitDialog();
                CommonMethods.shortToast(SelectPaymentGatewayActivity.this, "Something went wrong.");
            }
        });
        updatePaymentGateway("razorpay");
    }

    /**
     * Checks the payment with the server after Razorpay reports success. The response is handled
     * like a Paytm wallet payment, so the screen finishes with RESULT_OK or RESULT_CANCELED.
     */
    private void checkRazorpayPaymentStatus() {
        showPleaseWaitDialog(getResources().getString(R.string.pleasE_wait_msg));
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("orderId", orderId);
        NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.FETCH_RAZORPAY_STATUS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestId, Response response) {
                dismissPleaseWaitDialog();
                handlePaytmPaymentResponse(response);
            }

            @Override
            public void onFailure(REQUEST requestId, Response response) {
                dismissPleaseWaitDialog();
                CommonMethods.shortToast(SelectPaymentGatewayActivity.this, "Something went wrong.");
            }
        });
    }

    /**
     * Opens the Razorpay checkout with the key from CommonMethods and the order id, currency and
     * amount from the server. The email and phone come prefilled. Dotted option names such as
     * "theme.color" and "prefill.email" are passed as literal keys. The result arrives in
     * onPaymentSuccess or onPaymentError, and any error building or opening the checkout is only
     * logged.
     */
    private void openRazorpay(Razorpay razorPay) {
        Checkout.preload(this);
        final Checkout co = new Checkout();
        co.setKeyID(CommonMethods.getRozarPayKey(this));
        co.setImage(R.drawable.logo);
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Example Health Pvt. Ltd.");
            options.put("description", "Reference No: " + orderId);
            options.put("image", "https://cdn.store.example/images/newimages/logo_store.png");
            options.put("order_id", razorPay.getOrder_id());
            options.put("theme.color", "#ED1C24");
            options.put("currency", razorPay.getCurrency());
            options.put("amount", razorPay.getAmount());
            options.put("prefill.email", razorPay.getEmail());
            options.put("prefill.contact", razorPay.getContact());
            co.open(this, options);
        } catch (Exception e) {
            Log.e("RAZORPAY", "Error in starting Razorpay Checkout", e);
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Returning false means no toolbar menu is shown.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    /**
     * The OTP from SMS always fills the field, but it is verified automatically only while the
     * screen is in front. Otherwise the user must tap verify.
     */
    @Override
    public void onSMSRetrieverOTPReceived(String otp) {
        updateUIandOTP(otp);
        if (!onPaused) {
            verifyOtp();
        }
    }

    @Override
    public void onSMSRetrieverOTPTimeOut() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void updateUIandOTP(String otp) {
        edOtp.setText(otp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Together with onResume, this marks the screen as visible for automatic OTP verification.
        // onPause and onStop clear the mark.
        onPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPaused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        onPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPaused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is released only if one was set, so a screen that never used it skips the
        // call.
        if (smsBroadcastReceiver != null)
            unregisterReceiver(smsBroadcastReceiver);
    }

    /**
     * The payment id passed in by Razorpay is not used. Success is confirmed by asking the server
     * for this order's Razorpay status.
     */
    @Override
    public void onPaymentSuccess(String s) {
        paymentGateway = "razorpay";
        checkRazorpayPaymentStatus();
    }

    @Override
    public void onPaymentError(int i, String s) {
        // An error message containing "cancelled", in any letter case, shows a fixed "Transaction
        // cancelled" toast, and other messages are shown as they are. The screen stays open in
        // both cases.
        if (s != null && s.toLowerCase().contains("cancelled"))
            CommonMethods.shortToast(SelectPaymentGatewayActivity.this, "Transaction cancelled");
        else
            CommonMethods.shortToast(SelectPaymentGatewayActivity.this, s);
    }

    /**
     * Runs only when the configuration included Simpl. It sends the amount, order id and phone
     * number, which is empty for the first check. The response is stored before its code is
     * checked, so the pay and link listeners always act on the latest data. A code other than 200
     * hides the Simpl row, and a network failure shows a generic error toast.
     */
    private void checkSimplEligibility(String linked_mobile_number, String from) {
        if (isSimplAvailable) {
            showPleaseWaitDialog(getResources().getString(R.string.pleasE_wait_msg));
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("amount", totalAmount);
            map.put("phoneNumber", linked_mobile_number);
            map.put("orderId", orderId);
            NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.SIMPL_CHECK_ELIGIBILITY, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestId, Response response) {
                    CheckSimplEligibilityResponse simplEligibilityResponse = (CheckSimplEligibilityResponse) response.body();
                    simplEligibilityData = simplEligibilityResponse.getData();
                    dismissPleaseWaitDialog();
                    if (simplEligibilityResponse.getCode() == 200) {
                        laySimpl.setVisibility(View.VISIBLE);
                        // Branches are checked in order, so an eligible status that also has a
                        // "pending_dues" code falls through to the pending-dues branch. This first
                        // branch handles linking: either linking is required and there is a
                        // redirect URL, or the account is unlinked and unauthorized. It shows the
                        // link prompt in place of the pay button.
                        if (("linking_required".equalsIgnoreCase(simplEligibilityData.getError_code())
                                && !TextUtils.isEmpty(simplEligibilityData.getRedirection_url()))
                                || ("unlinked".equalsIgnoreCase(simplEligibilityData.getLinkStatus())
                                && "user_unauthorized".equalsIgnoreCase(simplEligibilityData.getError_code()))) {
                            btnPaySimpl.setVisibility(View.GONE);
                            tvSimplLinkAccount.setVisibility(View.VISIBLE);
                            tvSimplBalance.setVisibility(View.GONE);
                            // The redirect opens only when the user has just entered a number in
                            // the link dialog. During the first check or after returning from the
                            // page, the link prompt is shown and nothing opens.
                            if ("link".equalsIgnoreCase(from) && !TextUtils.isEmpty(simplEligibilityData.getRedirection_url())) {
                                Intent in = new Intent(SelectPaymentGatewayActivity.this, SimplPaymentWebView.class);
                                in.putExtra("url", simplEligibilityData.getRedirection_url());
                                startActivityForResult(in, 3);
                            } else if ("link".equalsIgnoreCase(from)) {
                                CommonMethods.shortToast(SelectPaymentGatewayActivity.this, simplEligibilityData.getMessage());
                            }
                        } else if ("not_eligible".equalsIgnoreCase(simplEligibilityData.getStatus())) {
                            tvSimplLinkAccount.setVisibility(View.GONE);
                            tvSimplBalance.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(simplEligibilityData.getMessage())) {
                                tvSimplBalance.setText(simplEligibilityData.getMessage());
                            } else {
                                tvSimplBalance.setText(R.string.not_eligible);
                            }
                            tvSimplBalance.setTextColor(CommonMethods.getColor(SelectPaymentGatewayActivity.this, R.color.galridex_red));
                            btnPaySimpl.setVisibility(View.GONE);
                        } else if ("eligible".equalsIgnoreCase(simplEligibilityData.getStatus())
                                && (simplEligibilityData.getError_code() == null
                                || TextUtils.isEmpty(simplEligibilityData.getError_code()) || "null".equalsIgnoreCase(simplEligibilityData.getError_code()))) {
                            tvSimplLinkAccount.setVisibility(View.GONE);
                            btnPaySimpl.setVisibility(View.VISIBLE);
                            tvSimplBalance.setVisibility(View.VISIBLE);
                            tvSimplBalance.setTextColor(CommonMethods.getColor(SelectPaymentGatewayActivity.this, R.color.green_dark));
                            // The credit is divided by 100 to turn paise into rupees, e.g. 250000
                            // paise shows as 2500.
                            tvSimplBalance.setText(String.format(getString(R.string.available_credit_to_use),
                                    (simplEligibilityData.getAvailable_credit_in_paise() / 100)));
                            // Charges automatically once after a link or top-up started from the
                            // pay or link controls. Clearing charge stops a later recheck from
                            // charging again.
                            if (charge) {
                                updatePaymentGateway("simpl");
                                simplCharge(simplEligibilityResponse.getData().getToken());
                                charge = false;
                            }
                        } else if ("pending_dues".equalsIgnoreCase(simplEligibilityData.getError_code())) {
                            tvSimplLinkAccount.setVisibility(View.GONE);
                            btnPaySimpl.setVisibility(View.VISIBLE);
                            tvSimplBalance.setTextColor(CommonMethods.getColor(SelectPaymentGatewayActivity.this, R.color.galridex_red));
                            tvSimplBalance.setText(R.string.pending_dues);
                            tvSimplBalance.setVisibility(View.VISIBLE);
                        } else {
                            tvSimplLinkAccount.setVisibility(View.GONE);
                            tvSimplBalance.setVisibility(View.VISIBLE);
                            tvSimplBalance.setTextColor(CommonMethods.getColor(SelectPaymentGatewayActivity.this, R.color.galridex_red));
                            if (!TextUtils.isEmpty(simplEligibilityData.getMessage())) {
                                tvSimplBalance.setText(simplEligibilityData.getMessage());
                            } else {
                                if ("insufficient_credit".equalsIgnoreCase(simplEligibilityData.getError_code())) {
                                    if (!TextUtils.isEmpty(simplEligibilityData.getRedirection_url())) {
                                        btnPaySimpl.setVisibility(View.VISIBLE);
                                    }
                                    tvSimplBalance.setText(String.format(getString(R.string.insufficient_credit),
                                            (simplEligibilityData.getAvailable_credit_in_paise() / 100)));
                                } else {
                                    btnPaySimpl.setVisibility(View.GONE);
                                    tvSimplBalance.setText(simplEligibilityData.getError_code());
                                }
                            }
                        }
                    } else {
                        laySimpl.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(REQUEST requestId, Response response) {
                    dismissPleaseWaitDialog();
                    if (response != null && response.errorBody() != null)
                        CommonMethods.printLog("e", "Error", response.errorBody().toString());
                    CommonMethods.shortToast(SelectPaymentGatewayActivity.this, getString(R.string.something_went_wrong));
                }
            });
        }
    }

    /**
     * Charges the order through Simpl with the token from the eligibility check. It sends the cart
     * items as a JSON array built from cartItems, and the address as both the shipping and billing
     * address. The phone number is the profile's mobile, not the number typed into the link
     * dialog. A 200 response finishes the screen through the shared result handler. Other codes
     * show the server message and keep the screen, and a network failure is only logged.
     */
    private void simplCharge(String token) {
        paymentGateway = "simpl";
        showPleaseWaitDialog(getResources().getString(R.string.pleasE_wait_msg));
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("amount", totalAmount);
        map.put("phoneNumber", ProfileData.getUserMobile(this));
        map.put("orderId", orderId);
        map.put("chargeToken", token);
        Gson gson = new Gson();
        map.put("items", CommonMethods.createSimplJsonArrayOfObjects(cartItems));
        map.put("shipping_address", gson.toJson(address));
        map.put("billing_address", gson.toJson(address));
        // The metadata pairs the address email with the profile user id.
        map.put("metaData", gson.toJson(new SimplMetaData(address.getEmail(), ProfileData.getUserId(this))));
        NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.SIMPL_CHARGE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestId, Response response) {
                FetchHealthStoreComponentsResponse orderResponse = (FetchHealthStoreComponentsResponse) response.body();
                dismissPleaseWaitDialog();
                if (orderResponse != null && orderResponse.getCode() == 200) {
                    handlePaytmPaymentResponse(response);
                } else {
                    if (orderResponse != null && orderResponse.getData() != null && orderResponse.getData().getMessage() != null) {
                        CommonMethods.shortToast(getApplicationContext(), orderResponse.getData().getMessage());
                    } else {
                        CommonMethods.shortToast(getApplicationContext(), "Something went wrong.");
                    }
                }
            }

            @Override
            public void onFailure(REQUEST requestId, Response response) {
                dismissPleaseWaitDialog();
                if (response != null && response.errorBody() != null) {
                    CommonMethods.printLog("e", "Error", response.errorBody().toString());
                }
            }
        });
    }

    /**
     * Opens the Stripe payment screen for this order with request code 1002, after recording
     * "stripe" locally and on the server. The extra key "ammount" is spelled as it stands here,
     * and the order id is also passed as "plan_id".
     */
    private void openStripe() {
        paymentGateway = "stripe";
        updatePaymentGateway("stripe");
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("ammount", totalAmount);
        intent.putExtra("is_autorenewal", "N");
        intent.putExtra("orderId", orderId);
        intent.putExtra("plan_id", orderId);
        intent.putExtra("paymentFor", "store");
        startActivityForResult(intent, 1002);
    }
}
