package com.lanvelia.activities;

import retrofit2.Response;
import com.network.REQUEST;
import com.network.NetworkManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvelia.models.ActivationScreenModel;
import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.models.ProfileData;
import com.galridex.models.SendLocationResponse;
import com.galridex.onboarding.NewSignupActivity;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.AppUtils;
import com.galridex.dialog.PleaseWaitDialog;

import java.util.Map;


/**
 * Intro screen that fills its instruction text from the server and opens code entry when the
 * activation layout is tapped.
 */
public class AllianzActivationCodeInfo extends NewSignupActivity implements ToolbarActivityNew.OnToolbarNavigation {

    /**
     * This screen is not finished, so Back from code entry returns here.
     */
    private void onActivationLayoutClick(View v) {
        startActivity(new Intent(this, AllianzActivationCodeActivity.class));
    }

    public PleaseWaitDialog progressDialog;

    /**
     * Posts the user's country, device identifier and any UTM values, then builds the instruction
     * text from the response's activation-code block.
     */
    public final void sendLocationAndTimezone() {
        Map<String, Object> postMap = NetworkManager.getInstance().getRequestQueryMap();
        postMap.put("location", ProfileData.getUserCountry(this));
        String androidId = AppUtils.getDeviceIdentifier(this);
        // A null identifier is sent as an empty string, so the key is always present.
        postMap.put("deviceIdentifier", androidId != null ? androidId : "");
        String utm_source = CommonSharedPreferences.getUTMSourceValue(this, "key_utm_source");
        if (!utm_source.equalsIgnoreCase(""))
            postMap.put("utm_source", CommonSharedPreferences.getUTMSourceValue(this, "key_utm_source"));
        utm_source = CommonSharedPreferences.getUTMMediumValue(this, "key_utm_medium");
        if (!utm_source.equalsIgnoreCase(""))
            postMap.put("utm_medium", CommonSharedPreferences.getUTMMediumValue(this, "key_utm_medium"));

        utm_source = CommonSharedPreferences.getUTMCampaignValue(this, "key_utm_campain");
        if (!utm_source.equalsIgnoreCase(""))
            postMap.put("utm_campaign", CommonSharedPreferences.getUTMCampaignValue(this, "key_utm_campain"));
        // Offline, only a toast is shown and the dialog is never opened.
        if (AppUtils.isNetworkAvailable(this)) {
            progressDialog.show();
            NetworkManager.getInstance().request(getApplicationContext(), postMap, REQUEST.SEND_LOCATION_TIMEZONE, new NetworkManager.RequestCallback() {
                @Override
                public void onFailure(REQUEST tag, Response response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(REQUEST tag, Response response) {
                    try {
                        SendLocationResponse sendLocationResponse = (SendLocationResponse) response.body();
                        if (sendLocationResponse != null && sendLocationResponse.getCode() == 200) {
                            if (sendLocationResponse.getData() != null) {

                                ActivationScreenModel activationScreenModel = sendLocationResponse.getData().getActivationCode();
                                // Title and text are joined with a space, then every "XXX" is
                                // replaced by the number. For example, title "Call", text "us on
                                // XXX" and number "123" give "Call us on 123". A null block or
                                // null number throws, and the catch leaves the layout's own text.
                                String text =  activationScreenModel.getTitle() + " " + activationScreenModel.getText();
                                text = text.replace("XXX",activationScreenModel.getNumber());
                                TextView hd5 =  (TextView)findViewById(R.id.hd5);
                                hd5.setText(text);
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    } finally {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
            });
        } else {
            AppUtils.showToast(this, getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activation_code);
        setToolbar(ToolbarActivityNew.ToolbarType.NONE, getString(R.string.activation_code));
        setToolbarCentred(true);
        setToolbarColor("#00000000");
        setNavigationListener(this);
        // Must exist before sendLocationAndTimezone, which shows it.
        progressDialog = new PleaseWaitDialog(this, getString(R.string.pleasE_wait_msg));
        findViewById(R.id.activation_layout).setOnClickListener(v-> {
            onActivationLayoutClick(v);
        });
        sendLocationAndTimezone();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_ActivationCodeInfo_Allianz", "", "Onboarding"));
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }
}
