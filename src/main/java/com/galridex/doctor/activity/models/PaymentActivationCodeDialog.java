/*
 * Reads one code typed by the user and submits it to the server, choosing the request by the type
 * given at construction. On apply, onClick trims the field's text into codeString and sends it
 * down one of three paths. Activation codes take two chained requests, then open
 * PaymentCongratulationActivity and finish the host. Cash cards take one request to the same end.
 * Promo codes go to this dialog's own onSuccess and onFailure and then to SuggestionListener.
 * onCreate must run before any click, because it looks up the views that every path writes errors
 * into.
 */
package com.galridex.doctor.activity.models;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.activities.PaymentCongratulationActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.login.VerifyExistingUserByEmailData;
import com.galridex.models.login.VerifyExistingUserByEmailResponse;
import com.galridex.models.thyrocare.GalridexPaymentThankYouResponse;
import com.galridex.onboarding.model.FetchFinalCheckoutDetailsResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

/**
 * Dialog that takes one code from the user and applies it to the server by type: an activation
 * code, a promo code for planId, or a GalriDex Cash card. Activation and cash codes lead to
 * PaymentCongratulationActivity and finish the host activity. Promo results go back through
 * SuggestionListener.
 */
public class PaymentActivationCodeDialog extends Dialog implements
        View.OnClickListener,NetworkManager.RequestCallback {

    /**
     * Values passed as type. A type matching none of these keeps the layout's own title, and
     * pressing apply then sends nothing.
     */
    public static final int ACTIVATION_CODE = 1;
    public static final int PROMO_CODE = 4;
    public static final int GALRIDEX_CASH_CODE = 5;
    private Context context;
    private int type;
    private EditText activationCodeEditText;
    private TextView errorMessage;
    /**
     * Overwritten with the trimmed input on every apply click. handleResponseActivationCode reads
     * this field rather than a parameter, so it sends and stores whatever was submitted last.
     */
    private String codeString = "0";
    private Activity activity;
    private String planId;
    /**
     * Fixed once in the constructor. It picks the fromWhere value ("RenewActivation" or
     * "activation") for the second activation request, and whether the code itself is resent.
     */
    private boolean autoRenewal;
    /**
     * Used only by the promo path, whose callbacks in this class dismiss it. The cash and
     * activation paths declare local dialogs with the same name that hide this field.
     */
    private PleaseWaitDialog pleaseWaitDialog;
    /**
     * Receives every promo response that reaches onSuccess, whether or not the code was applied.
     */
    private final SuggestionListener mSuggestionListener;

    public PaymentActivationCodeDialog(Activity activity, Context context, int type, SuggestionListener mSuggestionListener,String planId) {
        super(context);
        this.context = context;
        this.type = type;
        this.activity = activity;
        this.planId = planId;
        this.mSuggestionListener = mSuggestionListener;
        // autoRenewal becomes true only when the stored "freemium" flag is false. It is never
        // re-read, so saving freemium as false later in handleResponseActivationCode does not
        // change it for this instance.
        boolean freemiumUser = (boolean)CommonMethods.getPreferences(context,"freemium",0);
        if (!freemiumUser){
            autoRenewal = true;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android a window feature must be requested before setContentView, so this call has to
        // stay ahead of the layout line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.dialog_activation_code);
        activationCodeEditText = findViewById(R.id.activationCodeEditText);
        activationCodeEditText.requestFocus();
        errorMessage = findViewById(R.id.errorMessage);
        TextView title = findViewById(R.id.title);
        // Only activation codes switch the field to a numeric keypad; promo and cash codes keep
        // the input type set in the layout.
        if (type == ACTIVATION_CODE){
            title.setText("Activation Code");
            activationCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }else if (type == PROMO_CODE){
            title.setText("Promo Code");
        }else if (type == GALRIDEX_CASH_CODE){
            title.setText("GalriDex Cash Code");
        }

        // The apply button is the only view wired to onClick, which still checks the id before
        // acting.
        findViewById(R.id.applyButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.applyButton) {
            // Without a network the no-internet notice is shown, and codeString and the dialog
            // stay as they were.
            if (CommonMethods.isNetworkAvailable(activity)){
                // Trimmed, so input such as "  1234 " is sent as "1234", and whitespace-only input
                // counts as empty in the checks below.
                codeString = activationCodeEditText.getText().toString().trim();
                if (type == ACTIVATION_CODE) {
                    verifyActivationCode(codeString);
                }else if (type == PROMO_CODE){
                    fetchFinalCheckoutDetails(codeString);
                }else if (type == GALRIDEX_CASH_CODE){
                    applyCashCode(codeString);
                }
            }else{
                CommonMethods.showNoInternet(activity);
            }
        }
    }

    /**
     * Empty input shows a toast and sends nothing. Otherwise one REDEEM_CASH_CARD request carries
     * the code as "cardCode".
     */
    private void applyCashCode(String codeString) {
        if (!codeString.equals("")) {
            PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, context.getString(R.string.text_please_wait));
            pleaseWaitDialog.show();
            Map<String, Object> postParams = NetworkManager.getInstance().getRequestQueryMap();
            postParams.put("cardCode", codeString);
            NetworkManager.getInstance().request(context.getApplicationContext(), postParams, REQUEST.REDEEM_CASH_CARD, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            // The wait dialog is dismissed only when an activity was supplied and
                            // the dialog is still showing.
                            if (activity != null) {
                                if (pleaseWaitDialog.isShowing())
                                    pleaseWaitDialog.dismiss();
                            }
                            try {
                                GalridexPaymentThankYouResponse thankYouResponse = (GalridexPaymentThankYouResponse) response.body();
                                // Three outcomes. A non-null body with code 200 closes this dialog
                                // and moves on. A body carrying a non-empty message shows that
                                // message inline. Anything else shows the generic retry text.
                                if (thankYouResponse != null && thankYouResponse.getCode() == 200) {
                                    dismiss();
                                    Intent paymentIntent = new Intent(activity, PaymentCongratulationActivity.class);
                                    paymentIntent.putExtra("paymentResponse", thankYouResponse.getData());
                                    paymentIntent.putExtra("in_onboarding_flow", false);
                                    paymentIntent.putExtra("congratulationType", "GalriDex Cash");
                                    if (activity != null) {
                                        // Here the UPDATE_SUBSCRIPTION broadcast is sent before
                                        // the congratulation screen starts and the host finishes.
                                        // The activation path sends it after startActivity.
                                        Intent updateIntent = new Intent("UPDATE_SUBSCRIPTION");
                                        activity.sendBroadcast(updateIntent);
                                        activity.startActivity(paymentIntent);
                                        activity.finish();
                                    }
                                } else if (thankYouResponse != null && thankYouResponse.getData() != null && !TextUtils.isEmpty(thankYouResponse.getData().getMessage())) {
                                    errorMessage.setText(thankYouResponse.getData().getMessage());
                                } else {
                                    errorMessage.setText(context.getString(R.string.label_please_try_again));
                                }
                            } catch (Exception e) {
                                errorMessage.setText(context.getString(R.string.label_please_try_again));
                                CommonMethods.printStackTrace(e);
                            }
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            if (activity != null) {
                                if (pleaseWaitDialog.isShowing())
                                    pleaseWaitDialog.dismiss();
                            }
                            // A null response shows the retry text. Otherwise the error body is
                            // parsed as BaseResponse JSON. With no error body, Gson returns null
                            // for the null string and the message is left unchanged.
                            if (response != null) {
                                try {
                                    String errorString = null;
                                    if (response.errorBody() != null) {
                                        errorString = response.errorBody().string();
                                    }
                                    BaseResponse baseResponse = new Gson().fromJson(errorString, BaseResponse.class);
                                    if (baseResponse != null) {
                                        errorMessage.setText(baseResponse.getData().getMessage());
                                    }
                                } catch (Exception e) {
                                    CommonMethods.printStackTrace(e);
                                    errorMessage.setText(context.getString(R.string.label_please_try_again));
                                }
                            } else {
                                errorMessage.setText(context.getString(R.string.label_please_try_again));
                            }
                        }
                    }
            );
        } else {
            Toast.makeText(context, context.getString(R.string.MSG_EnterCashCode), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Unlike the other two paths there is no empty check, so an empty promo code is still sent
     * with planId. Passing this dialog as the callback routes the reply to the onSuccess and
     * onFailure methods below.
     */
    private void fetchFinalCheckoutDetails(String promo) {
        pleaseWaitDialog = new PleaseWaitDialog(this.context,context.getResources().getString(R.string.MSG_PLEASE_WAIT));
        pleaseWaitDialog.show();
        Map<String, Object> postParams = NetworkManager.getInstance().getRequestQueryMap();
        postParams.put("planId", planId);
        postParams.put("promoCode", promo);
        NetworkManager.getInstance().request(context.getApplicationContext(), postParams,
                REQUEST.FETCH_FINAL_CHECKOUT_DETAILS, this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs when the dialog starts, once its window exists, so the dialog spans the full screen
        // width while its height follows the content.
        if(getWindow() != null){
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Empty input shows a toast and sends nothing. Otherwise the first of the two activation
     * requests is sent with the code as "activationCode".
     */
    private void verifyActivationCode(String code) {
        if (!code.equals("")) {
            PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context,context.getString(R.string.text_please_wait));
            pleaseWaitDialog.show();
            Map<String, Object> postParams = NetworkManager.getInstance().getRequestQueryMap();
            postParams.put("activationCode",code);
            NetworkManager.getInstance().request(context.getApplicationContext(), postParams,
                    REQUEST.USER_EXTEND_VERIFIED_ACTIVATION_CODE, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            if(activity != null){
                                pleaseWaitDialog.dismiss();
                            }
                            // A null body makes handleResponseActivationCode do nothing, so only
                            // the wait dialog closes and no message appears.
                            VerifyExistingUserByEmailResponse verifyExistingUserByEmailResponse = (VerifyExistingUserByEmailResponse) response.body();
                            handleResponseActivationCode(verifyExistingUserByEmailResponse);
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                            if(activity != null){
                                pleaseWaitDialog.dismiss();
                            }
                            // Failure handling mirrors the cash path: an error-body message when
                            // one parses, otherwise the retry text.
                            if (response != null) {
                                try {
                                    String errorString = null;
                                    if (response.errorBody() != null) {
                                        errorString = response.errorBody().string();
                                    }
                                    BaseResponse baseResponse = new Gson().fromJson(errorString, BaseResponse.class);
                                    if (baseResponse != null) {
                                        errorMessage.setText(baseResponse.getData().getMessage());
                                    }
                                } catch (Exception e) {
                                    CommonMethods.printStackTrace(e);
                                    errorMessage.setText(context.getString(R.string.label_please_try_again));
                                }
                            } else {
                                errorMessage.setText(context.getString(R.string.label_please_try_again));
                            }
                        }
                    }
            );
        }else{
            Toast.makeText(context, context.getString(R.string.MSG_EnterActCode), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acceptance runs in two requests. First the verified account data is stored, then
     * GALRIDEX_PAYMENT_THANKYOU is called, and only its 200 reply opens the congratulation screen.
     * Any exception here is logged only, with no message shown.
     */
    private void handleResponseActivationCode(VerifyExistingUserByEmailResponse response) {
        if (response != null) {
            try {
                VerifyExistingUserByEmailData userRecord = response.getData();
                // Comparing an Integer with 200 unboxes it, so the check below is numeric rather
                // than by reference.
                Integer statusCode = Integer.valueOf(response.getCode());

                if (statusCode == 200) {
                    // Each value is saved only when non-empty, so a field the server leaves empty
                    // keeps its earlier stored value.
                    if (!TextUtils.isEmpty(userRecord.getEndpoint())) {
                        CommonMethods.saveDefaultBaseUrl(context, userRecord.getEndpoint());
                    }

                    if (!TextUtils.isEmpty(userRecord.getJourneyValue())) {
                        ProfileData.saveJourneyValue(context, userRecord.getJourneyValue());
                    }

                    if (!TextUtils.isEmpty(userRecord.getNewhome())) {
                        ProfileData.saveNewHomeValue(context, userRecord.getNewhome());
                    }

                    CommonMethods.saveCorporateValue(context, userRecord);
                    // Clears the freemium flag before the second request is made, so it stays
                    // cleared even if that request later fails.
                    CommonMethods.saveBooleanPreferences(context,"freemium",false);
                    // Held in a final local so the inner callback can pass it on as
                    // "showCorporatePage".
                    final boolean isCorporatePageReq = userRecord.isCorporatePageRequired();
                    CommonMethods.saveBooleanPreferences(context, "key_corporate_page_required", isCorporatePageReq);
                    PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, "Please wait...");
                    pleaseWaitDialog.show();

                    Map<String, Object> postParams = NetworkManager.getInstance().getRequestQueryMap();
                    // Both branches send the literal string "null" as orderId. Only the renewal
                    // branch repeats the activation code, taken from codeString.
                    if (autoRenewal){
                        postParams.put("fromWhere", "RenewActivation");
                        postParams.put("orderId", "null");
                        postParams.put("activationCode", codeString);
                    }
                    else {
                        postParams.put("fromWhere", "activation");
                        postParams.put("orderId", "null");
                    }

                    NetworkManager.getInstance().request(context.getApplicationContext(), postParams,
                            REQUEST.GALRIDEX_PAYMENT_THANKYOU, new NetworkManager.RequestCallback() {
                                @Override
                                public void onSuccess(REQUEST request, Response response) {
                                    // Skips dismissing the wait dialog when no context is held.
                                    if (context != null) {
                                        pleaseWaitDialog.dismiss();
                                    }
                                    GalridexPaymentThankYouResponse thankYouResponse = (GalridexPaymentThankYouResponse) response.body();
                                    // A null body leaves the dialog open and shows nothing.
                                    if (thankYouResponse != null) {
                                        if (thankYouResponse.getCode() == 200) {
                                            dismiss();
                                            // The code is stored as "activation_code" only after
                                            // this second request returns 200.
                                            CommonMethods.saveStringPreferences(context,"activation_code",codeString);
                                            CommonMethods.fetchProfile(context,null);
                                            Intent paymentIntent = new Intent(activity, PaymentCongratulationActivity.class);
                                            paymentIntent.putExtra("paymentResponse", thankYouResponse.getData());
                                            paymentIntent.putExtra("in_onboarding_flow", false);
                                            paymentIntent.putExtra("showCorporatePage", isCorporatePageReq);
                                            activity.startActivity(paymentIntent);
                                            Intent updateIntent = new Intent("UPDATE_SUBSCRIPTION");
                                            activity.sendBroadcast(updateIntent);
                                            activity.finish();
                                        } else {
                                            // A non-200 body shows the HTTP status message of the
                                            // Retrofit response, not any text in the body.
                                            errorMessage.setText(response.message());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(REQUEST request, Response response) {
                                    if (context != null) {
                                        pleaseWaitDialog.dismiss();
                                    }
                                    // With no response at all the retry text is shown instead.
                                    errorMessage.setText(response != null ? response.message()
                                            : context.getString(R.string.label_please_try_again));
                                }
                            }
                    );
                } else{
                    // When the first request returns a code other than 200, the server's own
                    // message is shown and the second request is never sent.
                    errorMessage.setText(response.getData().getMessage());
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        // Only the promo request is routed to this callback; any other request value falls through
        // the switch untouched.
        switch (request) {
            case FETCH_FINAL_CHECKOUT_DETAILS: {
                pleaseWaitDialog.dismiss();
                FetchFinalCheckoutDetailsResponse fetchFinalCheckoutDetailsResponse = (FetchFinalCheckoutDetailsResponse)
                        response.body();
                if (fetchFinalCheckoutDetailsResponse != null) {
                    if (fetchFinalCheckoutDetailsResponse.getCode() == 200) {
                        // An applied code is shown as a timed toast and closes the dialog. A
                        // rejected one shows the same promo info inline and leaves the dialog open
                        // for another try.
                        if (fetchFinalCheckoutDetailsResponse.getData().getPromoCodeDetails().isIfPromoCodeApplied()) {
                            CommonMethods.timeToast(context, fetchFinalCheckoutDetailsResponse.getData()
                                    .getPromoCodeDetails().getPromoCodeInfo());
                            dismiss();
                        } else {
                            errorMessage.setText(fetchFinalCheckoutDetailsResponse.getData()
                                    .getPromoCodeDetails().getPromoCodeInfo());
                        }
                    } else {
                        // A non-200 reply goes to the shared CommonMethods.errorMessage helper
                        // instead of the inline error text.
                        CommonMethods.errorMessage(context, fetchFinalCheckoutDetailsResponse
                                .getData().getMessage(), false);
                    }
                }
                // Called outside the null check, so the listener also receives a null body and
                // must handle it.
                mSuggestionListener.applyPromoCode(fetchFinalCheckoutDetailsResponse);
            }
            break;
        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        // On failure the wait dialog closes and the response message is reported when present. The
        // listener is never called on this path.
        switch (request) {
            case FETCH_FINAL_CHECKOUT_DETAILS: {
                pleaseWaitDialog.dismiss();
                if (response != null) {
                    CommonMethods.errorMessage(context, response.message(),
                            false);
                }
            }
        }
    }
    /**
     * Implemented by the caller to receive promo results from onSuccess, for example to update the
     * checkout shown for planId.
     */
    public interface SuggestionListener {
        void applyPromoCode(FetchFinalCheckoutDetailsResponse response);
    }
}
