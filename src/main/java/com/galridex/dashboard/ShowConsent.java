/*
 * Shows a terms-and-privacy consent page in a WebView and records whether the user agrees.
 * onCreate fetches the consent data with the optional fromWhere extra and, on a success code,
 * hands it to showAgreePopup. showAgreePopup loads the page URL, wires the WebView progress
 * callbacks and sets up the Discard and Agree buttons. Agree goes through network and user-type
 * checks, then either posts the consent through callApi or, for inactive NHS users, only stores a
 * local flag. The outcome goes back through setResult: RESULT_OK on recorded or deferred consent,
 * RESULT_CANCELED on discard, back or a failed load.
 */
package com.galridex.dashboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.BaseResponse;
import com.galridex.models.FetchConsentTextData;
import com.galridex.models.FetchConsentTextResponse;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class ShowConsent extends Activity {
    /**
     * Shared by the initial fetch and the WebView page callbacks, which show and dismiss it again
     * as pages load.
     */
    public ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can dismiss the consent-post dialog if the activity finishes while that
     * request is still running.
     */
    private PleaseWaitDialog consentWaitDialog;
    /**
     * Empty unless the launching intent carries a fromWhere extra; it is sent with the fetch and
     * decides whether the Discard button is made visible.
     */
    public String fromWhere = "";
public Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_agree);
        context = this;
        // Shown before the request starts and made non-cancelable, so the empty layout can't be
        // used until the fetch returns.
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.MSG_PLEASE_WAIT));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if (getIntent().getExtras()!= null && getIntent().getExtras().containsKey("fromWhere")){
            fromWhere = getIntent().getExtras().getString("fromWhere");
        }

        Map<String, Object> postParams = NetworkManager.getInstance().getRequestQueryMap();
        postParams.put("fromWhere", fromWhere);
        // The callbacks may arrive after the activity is gone, so each one checks isDestroyed
        // before touching dialogs or views.
        NetworkManager.getInstance().request(this, postParams, REQUEST.FETCH_CONSENT_TEXT, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                if (ShowConsent.this == null || ShowConsent.this.isDestroyed()) {
                    return;
                }
                progressDialog.dismiss();
                FetchConsentTextResponse model =
                        (FetchConsentTextResponse) response.body();
                try {
                    // Any code other than 200 leaves the page blank with no buttons wired. A null
                    // body, or an exception thrown inside showAgreePopup such as from a missing
                    // URL, lands in the catch and closes the screen as cancelled.
                    if(model.getCode() == 200) {
                        FetchConsentTextData data = model.getData();
                        showAgreePopup(data);
                    }
                } catch (Exception e){
                    CommonMethods.printStackTrace(e);
                    setResult(RESULT_CANCELED);
                    ShowConsent.super.onBackPressed();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                if (ShowConsent.this == null || ShowConsent.this.isDestroyed()) {
                    return;
                }
                // On failure only the dialog is dismissed; the activity stays open with nothing
                // loaded.
                progressDialog.dismiss();
            }
        });
    }
    public final void showAgreePopup(FetchConsentTextData model) {
TextView lblTitle = findViewById(R.id.appointmentTitle);
lblTitle.setText(getString(R.string.terms_and_condiction));
        final TextView discardClick = (TextView) findViewById(R.id.discardClick);
        final TextView agreeClick = (TextView) findViewById(R.id.agreeClick);
        final android.webkit.WebView reportLink = (android.webkit.WebView) findViewById(R.id.webView1);
        reportLink.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Initial scale 1 together with overview mode and a wide viewport makes the page start
        // zoomed out to the screen width.
        reportLink.setInitialScale(1);
        reportLink.getSettings().setJavaScriptEnabled(true);
        reportLink.getSettings().setLoadWithOverviewMode(true);
        reportLink.getSettings().setUseWideViewPort(true);
String appointmentForUrl = model.getHraTermsPrivacy();
// PDFs are shown through the Google Docs viewer
if (appointmentForUrl.toLowerCase().endsWith(".pdf")) {
    // The check lowercases first, so a URL ending in ".PDF" is also routed through the viewer;
    // only the suffix is tested.
    appointmentForUrl = "http://docs.google.com/gview?embedded=true&url=" + appointmentForUrl;
}
reportLink.loadUrl(appointmentForUrl);
// The client is attached after loadUrl; page start re-shows the shared progress dialog, and finish
// or error dismisses it.
reportLink.setWebViewClient(new WebViewClient() {
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!isDestroyed()) {
            progressDialog.show();
        }
    }

    // This overload covers newer API levels and the four-argument form below is the older
    // callback; both only dismiss the dialog.
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (!isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (!isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!isDestroyed()) {
            progressDialog.dismiss();
        }
    }});
        discardClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                ShowConsent.super.onBackPressed();
            }
        });
        // Agree is shown in both branches; Discard is made visible only when fromWhere is empty.
        if (!fromWhere.isEmpty()){
            agreeClick.setVisibility(View.VISIBLE);
        }else {
            agreeClick.setVisibility(View.VISIBLE);
            discardClick.setVisibility(View.VISIBLE);
        }
        agreeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: network first, then NHS status, then active status, all
                // read through ProfileData.
                if (CommonMethods.isNetworkAvailable(context)){
                    if (ProfileData.isNhsUser(context)){
                        if (ProfileData.isUserActive(context)){
                            // For an active NHS user the post is started and the activity finishes
                            // at once below, so the request outlives the screen. That is why
                            // callApi uses the application context and onDestroy dismisses its
                            // dialog.
                            callApi();
                        }else {
                            // An inactive NHS user gets no server call, only a local flag, yet the
                            // result is still RESULT_OK.
                            CommonMethods.saveBooleanPreferences(context,"key_is_consent_agree_for_nhs_user_inactive",true);
                        }
                        setResult(Activity.RESULT_OK);
                        finish();
                    }else {
                        // Non-NHS users stay on this screen until callApi's success callback
                        // finishes the activity.
                        callApi();
                    }
                }else
                    Toast.makeText(context, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses the consent-post dialog so it doesn't outlive the window it is attached to.
        if (consentWaitDialog != null) {
            consentWaitDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED, even after an agree attempt whose request failed.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    public void callApi(){
        PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, getResources().getString(R.string.MSG_PLEASE_WAIT));
        pleaseWaitDialog.show();
        consentWaitDialog = pleaseWaitDialog;
        Map<String, Object> postParams = NetworkManager.getInstance().getRequestQueryMap();
        // The server is told which coach the consent is for, read from shared preferences.
        postParams.put("galridexCoachId", CommonSharedPreferences.getCoachId(context));
        NetworkManager.getInstance().request(context.getApplicationContext(), postParams, REQUEST.DOCTOR_CONSULTATION_CONSENT, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {


                BaseResponse model =
                        (BaseResponse) response.body();

                // The dialog is dismissed here only while the activity is alive; once the activity
                // is destroyed, onDestroy has already dismissed it.
                if (!isDestroyed()) {
                    pleaseWaitDialog.dismiss();
                }
                try {
                    // On code 200 the stored flag depends on user type: active NHS users get the
                    // active flag, non-NHS users the general flag, and inactive NHS users none.
                    if(model.getCode() == 200) {
                        if (ProfileData.isNhsUser(context)){
                            if (ProfileData.isUserActive(context)){
                                CommonMethods.saveBooleanPreferences(context,"key_is_consent_agree_for_nhs_user_active",true);
                            }
                        }else {
                            CommonMethods.saveBooleanPreferences(context,"key_is_consent_agree",true);
                        }
                        setResult(Activity.RESULT_OK);
                    }
                } catch (Exception e){
                    CommonMethods.printStackTrace(e);
                }
                // finish runs on every success callback, so a non-200 code closes the screen with
                // the default cancelled result.
                finish();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

                // On failure the screen stays open so the user can press Agree again.
                if (!isDestroyed()) {
                    pleaseWaitDialog.dismiss();
                }
            }
        });
    }

}
