/*
 * Shows which of the two payment wallets, Paytm and Simpl, the user has linked, and lets them link
 * or unlink each one. On creation it fetches the payments page, and showWalletStatus shows a row
 * with a Link or Delink button for each method the server returns. A click records the chosen
 * wallet in walletFlow, then opens either a phone-number dialog or an unlink confirmation. Paytm
 * linking sends the phone number, keeps the returned guid, switches to an OTP layout and verifies
 * the OTP with that guid. Simpl linking checks eligibility and may open a web view, checking again
 * when it returns. After a successful change the status is fetched again; mobileNo, guid,
 * walletFlow and pleaseWaitDialog are shared across these steps.
 */
package com.galridex.healthstore;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.BaseResponse;
import com.galridex.models.healthstore.CheckSimplEligibilityResponse;
import com.galridex.models.healthstore.LinkPaytmData;
import com.galridex.models.healthstore.LinkPaytmResponse;
import com.galridex.models.healthstore.PaymentOptionStatus;
import com.galridex.models.healthstore.PaymentPageData;
import com.galridex.models.healthstore.PaymentPageResponse;
import com.galridex.models.healthstore.PaytmVerifyResponse;
import com.galridex.payment.SimplPaymentWebView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class WalletLinkUnlinkPage extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation{

    private LinearLayout layPayTmLink, laySimplLink;
    private EditText edOtp;
    private RelativeLayout layOTPLay, lytPaymentOptions;
    private TextView tvResendOtp, tvLinkPaytmSubTitle, btnVerify,
            btnLinkUnlinkPaytm, btnLinkUnlinkSimpl;
    private ImageView imvPaytmLogo;
    /**
     * Raw link statuses from the last status fetch; only a case-insensitive "unlinked" means not
     * linked, and any other value is treated as linked by the labels and click handling.
     */
    private String paytmAccountStatus, simplAccountStatus;
    private View dividerPaytm, dividerSimpl;
    /**
     * Id from the Paytm link response, sent with the OTP so the server can match it; each resend
     * replaces it.
     */
    private String guid;
    /**
     * Either "paytm" or "simpl" once a wallet button is clicked; picks the logo, text and request
     * path in the dialogs and OTP screen, and while still empty the non-Paytm (Simpl) branches are
     * taken.
     */
    private String walletFlow = "";
    /**
     * Number accepted by the link dialog, reused for OTP verification, resend, the OTP subtitle
     * and the Simpl recheck after the web view.
     */
    private String mobileNo;
    /**
     * Non-null while a request started by this screen is running; the status, Paytm link, OTP
     * verify and Paytm unlink calls do nothing while it is set, so a double tap cannot send a
     * second request.
     */
    private PleaseWaitDialog pleaseWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_link_unlink_page);
        setToolbar(NAVTYPE.BACK,getString(R.string.label_payment));
        setNavigationListener(this);
        // Views must be found before listeners are attached and data is loaded, since both use
        // these fields.
        initViews();
        initListeners();
        initData();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(getString(R.string.label_payment), "", "Store"));
    }

    private void initViews() {
        layPayTmLink = findViewById(R.id.layPayTmLink);
        laySimplLink = findViewById(R.id.laySimplLink);
        layOTPLay = findViewById(R.id.layOTPLay);
        lytPaymentOptions = findViewById(R.id.lytPaymentOptions);
        btnLinkUnlinkPaytm = findViewById(R.id.btnLinkUnlinkPaytm);
        btnLinkUnlinkSimpl = findViewById(R.id.btnLinkUnlinkSimpl);
        dividerPaytm = findViewById(R.id.dividerPaytm);
        dividerSimpl = findViewById(R.id.dividerSimpl);
        imvPaytmLogo = findViewById(R.id.imvPaytmLogo);
        edOtp = findViewById(R.id.edOtp);
        tvResendOtp = findViewById(R.id.tvResendOtp);
        tvLinkPaytmSubTitle = findViewById(R.id.tvLinkPaytmSubTitle);
        btnVerify = findViewById(R.id.btnVerify);

    }

    private void initData() {
        // Html.fromHtml renders the markup inside the resend string, so the text can carry
        // formatting.
        tvResendOtp.setText(Html.fromHtml(getString(R.string.resend_otp_paytm)));
        getWalletStatus();
    }

    private void initListeners() {
        // All four views send their clicks to this activity's onClick, which tells them apart by
        // view id.
        btnVerify.setOnClickListener(this);
        btnLinkUnlinkPaytm.setOnClickListener(this);
        tvResendOtp.setOnClickListener(this);
        btnLinkUnlinkSimpl.setOnClickListener(this);
    }

    private void showPaytmLinkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // The content view is passed only so the dialog layout's parameters resolve; attachToRoot
        // false keeps it out of the activity's view tree.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.paytm_link_dialog, viewGroup, false);
        EditText edPaytmMobile = dialogView.findViewById(R.id.edPaytmMobile);
        TextView tvCancel = dialogView.findViewById(R.id.tvCancel);
        TextView tvProceed = dialogView.findViewById(R.id.tvProceed);
        ImageView logo = dialogView.findViewById(R.id.imvPaytmLogo);
        TextView tvLinkLabel = dialogView.findViewById(R.id.tvLinkLabel);
        TextView tvLinkSuggestion = dialogView.findViewById(R.id.tvLinkSuggestion);
        // The same layout and strings serve both wallets; only the logo and the name formatted
        // into the label change, and the Simpl variant hides the wallet-creation hint.
        if ("paytm".equalsIgnoreCase(walletFlow)) {
            logo.setImageResource(R.drawable.paytm_logo);
            tvLinkLabel.setText(String.format(getString(R.string.link_paytm_wallet_associated_with_this_number), "Paytm wallet"));
            tvLinkSuggestion.setText(String.format(getString(R.string.if_you_don_t_have_a_paytm_wallet_we_will_create_one_for_you), "Paytm wallet"));
        } else {
            logo.setImageResource(R.drawable.simpl_logo);
            tvLinkLabel.setText(String.format(getString(R.string.link_paytm_wallet_associated_with_this_number), "Simpl Account"));
            tvLinkSuggestion.setVisibility(View.GONE);
        }
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        dialog.show();
        tvCancel.setOnClickListener(view -> dialog.dismiss());

        tvProceed.setOnClickListener(view -> {
            mobileNo = edPaytmMobile.getText().toString().trim();
            // Only the length is checked after trimming the ends, so "98765 43210" (11 characters)
            // is refused; the early return keeps the dialog open for a correction.
            if (TextUtils.isEmpty(mobileNo) || mobileNo.length() != 10) {
                CommonMethods.shortToast(WalletLinkUnlinkPage.this, getString(R.string.enter_valid_mobile));
                return;
            }

            // The dialog is dismissed before the request so its own wait dialog is the only one on
            // screen.
            dialog.dismiss();
            // Paytm goes through the OTP flow tagged "fromLink"; Simpl goes to the eligibility
            // check with redirect allowed.
            if ("paytm".equalsIgnoreCase(walletFlow)) {
                linkPaytmWallet(mobileNo, "fromLink");
            } else {
                linkSimpl(mobileNo, true);
            }
        });
    }

    private void getWalletStatus() {
        if (CommonMethods.isNetworkAvailable(WalletLinkUnlinkPage.this)) {
            // Skipped with no message when another request holds the wait dialog.
            if (pleaseWaitDialog == null) {
                pleaseWaitDialog = new PleaseWaitDialog(this, "Getting wallet status...");
                pleaseWaitDialog.show();
                Map<String, Object> dataRequest = NetworkManager.getInstance().getRequestQueryMap();
                NetworkManager.getInstance().request(getApplicationContext(), dataRequest,
                        REQUEST.FETCH_PAYMENTS_PAGE,
                        new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, Response response) {
                                final PaymentPageResponse paymentPageResponse = (PaymentPageResponse) response.body();
                                // The dialog is only touched while the activity is alive; if it is
                                // finishing, the field is left as it is.
                                if (pleaseWaitDialog != null && !isFinishing()) {
                                    pleaseWaitDialog.dismiss();
                                    pleaseWaitDialog = null;
                                }
                                // Only a 200 code updates the rows; any other code leaves the
                                // screen as it was.
                                if (paymentPageResponse.getCode() == 200) {
                                    showWalletStatus(paymentPageResponse.getData());
                                }
                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {
                                if (pleaseWaitDialog != null && !isFinishing()) {
                                    pleaseWaitDialog.dismiss();
                                    pleaseWaitDialog = null;
                                }
                            }
                        }
                );
            }
        } else {
            CommonMethods.timeToast(WalletLinkUnlinkPage.this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    private void showWalletStatus(PaymentPageData data) {
        ArrayList<PaymentOptionStatus> paymentStatus = data.getPaymentOptions();
        // Both rows and dividers are hidden first, so only methods in this response are shown; for
        // a list with only Simpl, the Paytm row stays hidden and paytmAccountStatus keeps any
        // earlier value.
        lytPaymentOptions.setVisibility(View.VISIBLE);
        laySimplLink.setVisibility(View.GONE);
        dividerSimpl.setVisibility(View.GONE);
        layPayTmLink.setVisibility(View.GONE);
        dividerPaytm.setVisibility(View.GONE);
        for (int i = 0; i < paymentStatus.size(); i++) {
            // Method names match case-insensitively, other methods are ignored, and if a method
            // repeats, the last entry sets the status and label.
            if (paymentStatus.get(i).getMethod().equalsIgnoreCase("Paytm")) {
                paytmAccountStatus = paymentStatus.get(i).getAccountLinkedStatus();
                layPayTmLink.setVisibility(View.VISIBLE);
                dividerPaytm.setVisibility(View.VISIBLE);
                if (paytmAccountStatus.equalsIgnoreCase("unlinked"))
                    btnLinkUnlinkPaytm.setText(getString(R.string.link_account));
                else
                    btnLinkUnlinkPaytm.setText(getString(R.string.delink_account));
            } else if (paymentStatus.get(i).getMethod().equalsIgnoreCase("simpl")) {
                simplAccountStatus = paymentStatus.get(i).getAccountLinkedStatus();
                laySimplLink.setVisibility(View.VISIBLE);
                dividerSimpl.setVisibility(View.VISIBLE);
                if (simplAccountStatus.equalsIgnoreCase("unlinked"))
                    btnLinkUnlinkSimpl.setText(getString(R.string.link_account));
                else
                    btnLinkUnlinkSimpl.setText(getString(R.string.delink_account));

            }
        }
    }

    private void linkPaytmWallet(String phoneNumber, final String fromWhere) {
        if (CommonMethods.isNetworkAvailable(WalletLinkUnlinkPage.this)) {
            // Resend uses this same call, so a resend tapped during another request is dropped
            // silently.
            if (pleaseWaitDialog == null) {
                pleaseWaitDialog = new PleaseWaitDialog(this, "Initiating linking...");
                pleaseWaitDialog.show();
                Map<String, Object> dataRequest = NetworkManager.getInstance().getRequestQueryMap();
                dataRequest.put("phoneNumber", phoneNumber);
                // The chosen wallet is sent with the number so the server knows which account to
                // start linking.
                dataRequest.put("wallet", walletFlow);
                NetworkManager.getInstance().request(getApplicationContext(), dataRequest,
                        REQUEST.LINK_PAYTM_WALLET,
                        new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, Response response) {
                                final LinkPaytmResponse linkResponse = (LinkPaytmResponse) response.body();
                                if (pleaseWaitDialog != null && !isFinishing()) {
                                    pleaseWaitDialog.dismiss();
                                    pleaseWaitDialog = null;
                                }
                                if (linkResponse.getCode() == 200) {
                                    // fromWhere is passed through so the OTP screen knows whether
                                    // it is already shown.
                                    handlePaytmLinkResponse(linkResponse, fromWhere);
                                }
                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {
                                if (pleaseWaitDialog != null && !isFinishing()) {
                                    pleaseWaitDialog.dismiss();
                                    pleaseWaitDialog = null;
                                }
                            }
                        }
                );
            }
        } else {
            CommonMethods.timeToast(WalletLinkUnlinkPage.this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    private void handlePaytmLinkResponse(LinkPaytmResponse linkResponse, String fromWhere) {
        showOtpUI(linkResponse.getData(), fromWhere);
    }

    private void showOtpUI(LinkPaytmData data, final String fromWhere) {
        // The guid is replaced on each link or resend, so verification always uses the latest one
        // issued.
        guid = data.getGuid();
        if ("paytm".equalsIgnoreCase(walletFlow)) {
            imvPaytmLogo.setImageResource(R.drawable.paytm_logo);
        } else {
            imvPaytmLogo.setImageResource(R.drawable.simpl_logo);
        }
        // The server's message is shown as is, for example that an OTP was sent.
        CommonMethods.shortToast(WalletLinkUnlinkPage.this, data.getMessage());
        // On a resend the OTP layout is already visible, so only the guid, logo, toast and
        // subtitle are refreshed.
        if (!fromWhere.equalsIgnoreCase("fromResend")) {
            lytPaymentOptions.setVisibility(View.GONE);
            layOTPLay.setVisibility(View.VISIBLE);
        }
        // The subtitle names the number the OTP was sent to and renders any markup in the string.
        tvLinkPaytmSubTitle.setText(Html.fromHtml(String.format(getString(R.string.enter_otp_received), mobileNo)));
    }

    private void verifyOtp() {
        String otp = edOtp.getText().toString().trim();
        // Only emptiness after trimming is checked here; the OTP's format is left to the server.
        if (!TextUtils.isEmpty(otp)) {
            verifyOTP(otp);
        } else {
            CommonMethods.shortToast(WalletLinkUnlinkPage.this, getString(R.string.enter_otp));
        }
    }

    private void verifyOTP(String otp) {
        if (CommonMethods.isNetworkAvailable(WalletLinkUnlinkPage.this)) {
            if (pleaseWaitDialog == null) {
                pleaseWaitDialog = new PleaseWaitDialog(this, "Verifying Otp...");
                pleaseWaitDialog.show();
                Map<String, Object> dataRequest = NetworkManager.getInstance().getRequestQueryMap();
                dataRequest.put("phoneNumber", mobileNo);
                dataRequest.put("otp", otp);
                dataRequest.put("guid", guid);
                // Tags the verification as coming from the payments screen rather than another OTP
                // flow.
                dataRequest.put("calledFrom", "payments");
                NetworkManager.getInstance().request(getApplicationContext(), dataRequest,
                        REQUEST.VALIDATE_OTP,
                        new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, Response response) {
                                if (pleaseWaitDialog != null && !isFinishing()) {
                                    pleaseWaitDialog.dismiss();
                                    pleaseWaitDialog = null;
                                }
                                // Unlike the other callbacks, the code is checked inside the
                                // handler rather than here.
                                handlePaytmVerifyResponse(response);
                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {
                                if (pleaseWaitDialog != null && !isFinishing()) {
                                    pleaseWaitDialog.dismiss();
                                    pleaseWaitDialog = null;
                                }
                            }
                        }
                );
            }
        } else {
            CommonMethods.timeToast(WalletLinkUnlinkPage.this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    private void handlePaytmVerifyResponse(Response response) {
        PaytmVerifyResponse verifyResponse = (PaytmVerifyResponse) response.body();
        // The OTP field is cleared whatever the result, so a failed attempt needs a fresh entry.
        edOtp.setText("");
        if (verifyResponse.getCode() == 200) {
            CommonMethods.shortToast(WalletLinkUnlinkPage.this, verifyResponse.getData().getMessage());
            // The label changes at once, and the refetch below then sets it from the server's
            // status.
            btnLinkUnlinkPaytm.setText(getString(R.string.delink_account));
            layOTPLay.setVisibility(View.GONE);
            lytPaymentOptions.setVisibility(View.VISIBLE);
            getWalletStatus();
        }
    }

    private void unlinkPaytm() {
        if (CommonMethods.isNetworkAvailable(WalletLinkUnlinkPage.this)) {
            if (pleaseWaitDialog == null) {
                pleaseWaitDialog = new PleaseWaitDialog(this, "Unlinking Paytm...");
                pleaseWaitDialog.show();
                // Only the common query map is sent, so the server works out which account to
                // unlink.
                Map<String, Object> dataRequest = NetworkManager.getInstance().getRequestQueryMap();
                NetworkManager.getInstance().request(getApplicationContext(), dataRequest,
                        REQUEST.UNLINK_PAYTM,
                        new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, Response response) {
                                if (pleaseWaitDialog != null && !isFinishing()) {
                                    pleaseWaitDialog.dismiss();
                                    pleaseWaitDialog = null;
                                }
                                handlePaytmUnlinkResponse(response);
                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {
                                if (pleaseWaitDialog != null && !isFinishing()) {
                                    pleaseWaitDialog.dismiss();
                                    pleaseWaitDialog = null;
                                }
                            }
                        }
                );
            }
        } else {
            CommonMethods.timeToast(WalletLinkUnlinkPage.this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    private void handlePaytmUnlinkResponse(Response response) {
        BaseResponse unlinkResponse = (BaseResponse) response.body();
        // On 200 the label flips to Link right away and the refetch then confirms it; other codes
        // change nothing.
        if (unlinkResponse.getCode() == 200) {
            CommonMethods.shortToast(WalletLinkUnlinkPage.this, unlinkResponse.getData().getMessage());
            btnLinkUnlinkPaytm.setText(getString(R.string.link_account));
            getWalletStatus();
        }
    }

    public void onClick(View v) {
        // The base toolbar activity gets the click first so its own views keep working.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btnLinkUnlinkPaytm) {
            walletFlow = "paytm";
            // The choice depends on the status from the last fetch: "unlinked" opens the link
            // dialog, anything else asks to confirm unlinking.
            if (paytmAccountStatus.equalsIgnoreCase("unlinked")) {
                showPaytmLinkDialog();
            } else {
                openUnlinkConfirmationPopup();
            }
        } else if (id == R.id.btnLinkUnlinkSimpl) {
            walletFlow = "simpl";
            if (simplAccountStatus.equalsIgnoreCase("unlinked")) {
                showPaytmLinkDialog();
            } else {
                openUnlinkConfirmationPopup();
            }
        } else if (id == R.id.tvResendOtp) {
            // Applies the same 10-character rule as the link dialog to the stored number before
            // asking for a new OTP.
            if (!TextUtils.isEmpty(mobileNo) && mobileNo.length() == 10) {
                linkPaytmWallet(mobileNo, "fromResend");
            } else {
                CommonMethods.shortToast(WalletLinkUnlinkPage.this, getString(R.string.enter_valid_mobile));
            }
        } else if (id == R.id.btnVerify) {
            verifyOtp();
        }
    }

    private void openUnlinkConfirmationPopup() {
        try {
            final Dialog confirmationDialog = new Dialog(this);
            confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the user must choose Yes or No instead of tapping outside.
            confirmationDialog.setCancelable(false);
            confirmationDialog.setContentView(R.layout.dialog_unlink_paytm);
            TextView btnYes = confirmationDialog.findViewById(R.id.btnYes);
            TextView btnNo = confirmationDialog.findViewById(R.id.btnNo);
            ImageView logo = confirmationDialog.findViewById(R.id.logo);
            TextView textDialog = confirmationDialog.findViewById(R.id.text_dialog);
            if ("paytm".equalsIgnoreCase(walletFlow)) {
                logo.setImageResource(R.drawable.paytm_logo);
                textDialog.setText(String.format(getString(R.string.are_you_sure_you_want_to_delink_your_paytm_account), "Paytm"));
            } else {
                logo.setImageResource(R.drawable.simpl_logo);
                textDialog.setText(String.format(getString(R.string.are_you_sure_you_want_to_delink_your_paytm_account), "Simpl"));
            }
            // The unlink request starts before the dialog closes; the wallet is read again from
            // walletFlow when Yes is pressed.
            btnYes.setOnClickListener(v -> {
                if ("paytm".equalsIgnoreCase(walletFlow)) {
                    unlinkPaytm();
                } else {
                    unlinkSimpl();
                }
                confirmationDialog.dismiss();
            });
            btnNo.setOnClickListener(v -> confirmationDialog.dismiss());
            confirmationDialog.show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // No toolbar menu on this screen.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onUpNavigation() {
        // The toolbar's up arrow behaves like the system back button.
        onBackPressed();
    }

    private void linkSimpl(String phoneNumber, boolean shouldRedirect) {
        Map<String, Object> getDrequestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        // Fixed amount and order id values go with the phone number for the eligibility check.
        getDrequestQueryMap.put("amount", "100");
        getDrequestQueryMap.put("phoneNumber", phoneNumber);
        getDrequestQueryMap.put("orderId", "123456");
        // This call neither checks the network nor uses the wait dialog, so it is not blocked by
        // other requests in progress.
        NetworkManager.getInstance().request(this,
                getDrequestQueryMap,
                REQUEST.SIMPL_CHECK_ELIGIBILITY,
                new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                CheckSimplEligibilityResponse eligibilityResponse = (CheckSimplEligibilityResponse) response.body();
                if (eligibilityResponse.getCode() == 200 && eligibilityResponse.getData() != null) {
                    // Only the first check may redirect: with shouldRedirect true and error code
                    // "linking_required", the Simpl page opens in a web view under request code 3.
                    if (shouldRedirect && "linking_required".equalsIgnoreCase(eligibilityResponse.getData().getError_code())) {
                        Intent intent = new Intent(WalletLinkUnlinkPage.this, SimplPaymentWebView.class);
                        intent.putExtra("url", eligibilityResponse.getData().getRedirection_url());
                        startActivityForResult(intent, 3);
                    } else {
                        // A "linked" status refreshes the rows; any other status shows the server
                        // message, or a generic one if it is empty.
                        if ("linked".equalsIgnoreCase(eligibilityResponse.getData().getLinkStatus())) {
                            getWalletStatus();
                        } else {
                            if (!TextUtils.isEmpty(eligibilityResponse.getData().getMessage())) {
                                CommonMethods.shortToast(WalletLinkUnlinkPage.this, eligibilityResponse.getData().getMessage());
                            } else {
                                CommonMethods.shortToast(WalletLinkUnlinkPage.this, "Something went wrong");
                            }
                        }
                    }
                } else {
                    // A missing body data object gets a generic message; otherwise the server's
                    // message is shown if present.
                    if (eligibilityResponse.getData() == null) {
                        CommonMethods.shortToast(WalletLinkUnlinkPage.this, "Something went wrong");
                    } else if (!TextUtils.isEmpty(eligibilityResponse.getData().getMessage())) {
                        CommonMethods.shortToast(WalletLinkUnlinkPage.this, eligibilityResponse.getData().getMessage());
                    } else if (!"linking_required".equalsIgnoreCase(eligibilityResponse.getData().getError_code())) {
                        CommonMethods.shortToast(WalletLinkUnlinkPage.this, "Something went wrong");
                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // The error body is logged when there is one, but the user always sees the same
                // generic message.
                if (response != null && response.errorBody() != null) {
                    CommonMethods.printLog("e", "Error", response.errorBody().toString());
                }
                CommonMethods.shortToast(WalletLinkUnlinkPage.this, getString(R.string.something_went_wrong));
            }
        });
    }

    private void unlinkSimpl() {
        NetworkManager.getInstance().request(this, REQUEST.SIMPL_UNLINK, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {

                // Any successful reply triggers a refetch, and the rows show what the server now
                // reports.
                getWalletStatus();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // Failure is only logged; no message is shown and the rows are left unchanged.
                if (response != null && response.errorBody() != null) {
                    CommonMethods.printLog("e", "Error", response.errorBody().toString());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the Simpl linking web view: check the link status again without redirecting
        if (requestCode == 3) {
            // Only a RESULT_OK return checks again; with shouldRedirect false, a reply still
            // saying "linking_required" shows a message instead of reopening the web view, so the
            // flow cannot loop.
            if (resultCode == RESULT_OK) {
                linkSimpl(mobileNo, false);
            }
        }
    }
}
