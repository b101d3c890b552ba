/*
 * A dialog that fetches refer-and-earn data from the server as soon as it is constructed, and
 * shows itself only once a successful response arrives. The network callback stores the response
 * data and referral code in fields and then calls show(), which makes Android run onCreate the
 * first time; onCreate reads those fields to fill in the referral code and offer text. The share
 * buttons pass the response's sharing messages and icon to CardCommon for a general chooser,
 * WhatsApp or Twitter. An error code, empty body, exception or network failure dismisses the
 * dialog and closes the hosting RatingFeedbackActivity.
 */
package com.galridex.doctor.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.galridex.activities.RatingFeedbackActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ReferAndEarnResponse;
import com.galridex.utils.CardCommon;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public  class ReferralPopup extends Dialog implements View.OnClickListener {

    public final Context context;
    /**
     * Set from the response's referer code; the value "No" makes onCreate show placeholder dashes
     * instead of the offer.
     */
    public String refererCodegenerated;
    public String ReferrerCodeSharingMsg;
    /**
     * Latest response data; it is written before the response code is checked, so it holds data
     * even for a non-200 reply.
     */
    public ReferAndEarnResponse.Data jsonObject2;


    public ReferralPopup(Context context) {
        super(context);
        this.context = context;
        // The request starts here rather than in onCreate because onCreate only runs after show(),
        // and the success callback is what calls show().
        getAllDataFromServer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(true);
        setContentView(R.layout.dialog_referral_popup);

        LinearLayout llWhatsApp = (LinearLayout) findViewById(R.id.llWhatsApp);
        LinearLayout llTwitter = (LinearLayout) findViewById(R.id.llTwitter);
        LinearLayout llMore = (LinearLayout) findViewById(R.id.llMore);
        TextView tvShareCode = (TextView) findViewById(R.id.tvShareCode);
        tvShareCode.setOnClickListener(this);
        llWhatsApp.setOnClickListener(this);
        llTwitter.setOnClickListener(this);
        llMore.setOnClickListener(this);


        ImageView closePopup = (ImageView) findViewById(R.id.closePopup);
        RelativeLayout holdingLayout = (RelativeLayout) findViewById(R.id.holdingLayout);
        TextView lblreferrerOffer = (TextView) findViewById(R.id.lblreferrerOffer);
        closePopup.setOnClickListener(closeClick);


        // For example, a code of "AB12" puts "AB12" in tvShareCode and makes holdingLayout
        // visible, while "No" leaves holdingLayout untouched and sets both texts to "--".
        if (!refererCodegenerated.equals("No")) {
            String sharingAmount = jsonObject2.getRefererCode();
            // The string resource and the referral title are joined by a newline, and Linkify then
            // turns web addresses, emails, phone numbers and similar text in the result into
            // tappable links.
            String referer_offer_msg = context.getResources().getString(R.string.referer_offer_msg) + "\n" + jsonObject2.getReferralTitle();
            lblreferrerOffer.setText(referer_offer_msg);
            Linkify.addLinks(lblreferrerOffer, Linkify.ALL);
            ReferrerCodeSharingMsg = jsonObject2.getReferrerCodeSharingMsg();

            tvShareCode.setText(sharingAmount);

            holdingLayout.setVisibility(View.VISIBLE);

        }
        else {
            tvShareCode.setText("--");
            lblreferrerOffer.setText("--");
            Linkify.addLinks(lblreferrerOffer, Linkify.ALL);
        }


        }

    public final void getAllDataFromServer() {

        try {
            NetworkManager nm = NetworkManager.getInstance();
            Map<String, Object> map = nm.getRequestQueryMap();
            nm.request(context.getApplicationContext(), map, REQUEST.REFER_AND_EARN, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    if (ReferralPopup.this.context != null) {
                        try {
                            ReferAndEarnResponse generalResp = (ReferAndEarnResponse) response.body();
                            if (generalResp != null) {
                                ReferAndEarnResponse.Data jsonObject = generalResp.getData();
                                ReferralPopup.this.jsonObject2 = jsonObject;
                                // Only a code of 200 with non-null data shows the dialog; any
                                // other code, or missing data, shows a "Please try again" toast
                                // and closes both the dialog and the host.
                                if (generalResp.getCode() == 200 && jsonObject != null) {
                                    ReferralPopup.this.refererCodegenerated = jsonObject.getRefererCode();
                                    if (context != null )
                                        show();

                                } else {
                                    Toast.makeText(context, "Please try again", Toast.LENGTH_LONG).show();
                                    dimissPopup();
                                }
                            } else {
                                // A null body is reported with the no-internet message.
                                Toast.makeText(context, context.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                                dimissPopup();
                            }
                        } catch (Exception ex) {
                            // Any exception while reading the response is logged and also closes
                            // the popup.
                            CommonMethods.printStackTrace(ex);
                            dimissPopup();
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    // A failure only logs the request type before closing.
                    CommonMethods.printLog("d", "ReferralPopup", "onfailure ===>>> " + request.toString());
                    dimissPopup();
                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public final View.OnClickListener closeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dimissPopup();

        }
    };

    /**
     * Closes the dialog and the host activity together. The cast requires that the context given
     * to the constructor is a RatingFeedbackActivity, otherwise a ClassCastException is thrown.
     */
    public final void dimissPopup() {
        this.dismiss();
        ((RatingFeedbackActivity) context).closeActiivty();

    }

    @Override
    public void onClick(View v) {

        // tvShareCode and llMore share to any app, but only when the network is available.
        // WhatsApp and Twitter share only if their package is installed; otherwise a toast asks
        // the user to install the app.
        String ReferrerCodesharing = jsonObject2.getReferrerCodeSharingMsg();
        int id = v.getId();
        if (id == R.id.tvShareCode || id == R.id.llMore) {
            if (CommonMethods.isNetworkAvailable(context)) {
                CardCommon.share(context, jsonObject2.getShareIcon(), "", ReferrerCodesharing, "all_apps");
            } else
                CommonMethods.showNoInternet(context);
        } else if (id == R.id.llWhatsApp) {
            // WhatsApp gets its own sharing message from the response, while Twitter and the
            // general chooser use the common one.
            if (CommonMethods.isAppInstalled(context, "com.whatsapp"))
                CardCommon.share(context, jsonObject2.getShareIcon(), "", jsonObject2.getWhatsAppReferrerCodeSharingMsg(), "com.whatsapp");
            else
                CommonMethods.timeToast(context, "Please install " + context.getString(R.string.label_whatsapp) + " to continue");
        } else if (id == R.id.llTwitter) {
            if (CommonMethods.isAppInstalled(context, "com.twitter.android"))
                CardCommon.share(context, jsonObject2.getShareIcon(), "", ReferrerCodesharing, "com.twitter.android");
            else
                CommonMethods.timeToast(context, "Please install " + context.getString(R.string.label_twitter) + " to continue");
        }


    }

}
