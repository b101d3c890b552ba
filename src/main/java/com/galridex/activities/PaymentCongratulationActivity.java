/*
 * Thank-you screen shown after a payment. It is built from a GalridexPaymentThankYouData passed in
 * the intent. onCreate marks the payment step in the stored onboarding settings and sends them to
 * the server, renders the texts and benefits, refreshes app version data, broadcasts UI reload
 * messages and logs the page visit. The action button and back press share one decision: users who
 * are neither active nor have visited home go into the onboarding flow; everyone else goes through
 * handledDone. handledDone then opens the shop, opens the home or corporate screen, or returns
 * RESULT_OK. homeVisited and userStatusActive are read once at creation and used by all of these
 * paths.
 */
package com.galridex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.FetchAppVersionResponse;
import com.galridex.models.OnboardingSettingsModel;
import com.galridex.models.ProfileData;
import com.galridex.models.thyrocare.GalridexPaymentThankYouData;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.utils.FetchAppVersionApi;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class PaymentCongratulationActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {


    /**
     * When non-null, the wallet balance is saved, handledDone opens the shop, and back press
     * simply finishes.
     */
    public String congratulationType;
    public RecyclerView mRvViews;
    public View lytBenefit;
    /**
     * When true, handledDone returns RESULT_OK to the caller instead of starting another screen.
     */
    public boolean in_onboarding_flow;
    public Context context;
    /**
     * Picks the corporate screen over home in callNextScreen; it stays false when the intent has
     * no extras.
     */
    public boolean showCorporateScreen = false;
    public boolean homeVisited;
    public boolean userStatusActive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_congratulations);
        context = this;
        homeVisited = ProfileData.isHomeVisited(PaymentCongratulationActivity.this);
        userStatusActive = ProfileData.isUserActive(PaymentCongratulationActivity.this);

        // If nothing is stored, Gson yields null and a fresh default model is used, so the payment
        // flag is still recorded.
        String resp = (String) CommonMethods.getPreferences(context, "key_onboarding_settings", 2);
        OnboardingSettingsModel onboardingSettingsModel = new Gson().fromJson(resp, OnboardingSettingsModel.class);
        if (onboardingSettingsModel == null) {
            onboardingSettingsModel = new OnboardingSettingsModel();
        }

        // Saved locally before the server call, so the flag is kept even if the update request
        // fails.
        onboardingSettingsModel.setPaymentScreen("Y");
        CommonMethods.saveStringPreferences(PaymentCongratulationActivity.this, "key_onboarding_settings", new Gson().toJson(onboardingSettingsModel));
        updateOnboardingJson(PaymentCongratulationActivity.this, onboardingSettingsModel);
        CommonMethods.saveBooleanPreferences(this, "KEY_FREE_USER_WITH_SUBSCRIPTION", false);

        // This title is replaced by the page header once the payment data is read from the intent.
        setToolbar(NAVTYPE.CLOSE, getString(R.string.label_thank_you));
        setNavigationListener(PaymentCongratulationActivity.this);

        // Read once; the click listener below captures this reference for every branch.
        GalridexPaymentThankYouData galridexPaymentThankYouData = getIntent().getParcelableExtra("paymentResponse");
        in_onboarding_flow = getIntent().getBooleanExtra("in_onboarding_flow", false);
        congratulationType = getIntent().getStringExtra("congratulationType");
        // getExtras() can be null, so showCorporateScreen then keeps its default of false.
        if (getIntent().getExtras() != null)
            showCorporateScreen = getIntent().getExtras().getBoolean("showCorporatePage", false);

        setToolbar(NAVTYPE.CLOSE, galridexPaymentThankYouData.getPageHeader());

        TextView tvOK = (TextView) findViewById(R.id.buttonText);
        mRvViews = (RecyclerView) findViewById(R.id.rv_views);
        ((TextView) findViewById(R.id.belowIconTitle)).setText(galridexPaymentThankYouData.getBelowIconTitle());
        ((TextView) findViewById(R.id.headerLine)).setText(galridexPaymentThankYouData.getHeaderLine());
        ((TextView) findViewById(R.id.line1)).setText(galridexPaymentThankYouData.getLine1());
        ((TextView) findViewById(R.id.line2)).setText(galridexPaymentThankYouData.getLine2());
        ((TextView) findViewById(R.id.line3)).setText(galridexPaymentThankYouData.getLine3());
        ((TextView) findViewById(R.id.belowIconSubTitle)).setText(galridexPaymentThankYouData.getBelowIconSubTitle());
        lytBenefit = findViewById(R.id.lytBenefit);

        // The action button's label takes precedence over the plain button text.
        if (galridexPaymentThankYouData.getActionButton() != null)
            tvOK.setText(galridexPaymentThankYouData.getActionButton().getText());
        else
            tvOK.setText(galridexPaymentThankYouData.getButtonText());

        // The benefits block is shown only for a non-null, non-empty list; otherwise it is removed
        // from the layout.
        if (galridexPaymentThankYouData.getBenefits() != null && galridexPaymentThankYouData.getBenefits().size() > 0) {
            renderUI(galridexPaymentThankYouData.getBenefits());
            lytBenefit.setVisibility(View.VISIBLE);
        } else {
            lytBenefit.setVisibility(View.GONE);
        }

        setProfileData();

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (galridexPaymentThankYouData.getActionButton() != null) {

                    // Navigation type "3" opens the screen given by FSN and FSSN, with FAI passed
                    // as JSON. Both ids go through Integer.parseInt, which throws on non-numeric
                    // text. The refresh broadcasts follow and the screen closes with RESULT_OK.
                    if (galridexPaymentThankYouData.getActionButton().getOnTap().getNavigationType().equalsIgnoreCase("3")) {
                        AppNavigation.getAppNavigationScreen(PaymentCongratulationActivity.this, true,
                                Integer.parseInt(galridexPaymentThankYouData.getActionButton().getOnTap().getFSN()),
                                Integer.parseInt(galridexPaymentThankYouData.getActionButton().getOnTap().getFSSN()),
                                null, null, true, new Gson().toJson(galridexPaymentThankYouData.getActionButton().getOnTap().getFAI()));
                        Intent lquiz = new Intent();
                        lquiz.setAction(CommonEnviornment.LOAD_QUIZ_DATA);
                        sendBroadcast(lquiz);

                        Intent i = new Intent();
                        i.setAction("broadcast_reload_generic_bottom_and_top");
                        sendBroadcast(i);
                        Intent is = new Intent();
                        is.setAction("broadcast_update_hud");
                        sendBroadcast(is);

                        setResult(RESULT_OK);
                        finish();

                    } else {

                        Intent lquiz = new Intent();
                        lquiz.setAction(CommonEnviornment.LOAD_QUIZ_DATA);
                        sendBroadcast(lquiz);

                        // Same check as in onBackPressed. The onboarding flow is started without
                        // finishing this activity.
                        if (!userStatusActive && !homeVisited) {
                            OnBoardingNavigation.showOnBoardingNavigationFlow(PaymentCongratulationActivity.this, new Bundle());
                        } else {
                            try {
                                sendBroadcast(new Intent("broadcast_reload_generic_bottom_and_top"));
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                            handledDone();
                        }

                    }
                } else {

                    // Without an action button the tap behaves like the non-"3" branch above.
                    Intent lquiz = new Intent();
                    lquiz.setAction(CommonEnviornment.LOAD_QUIZ_DATA);
                    sendBroadcast(lquiz);

                    if (!userStatusActive && !homeVisited) {
                        OnBoardingNavigation.showOnBoardingNavigationFlow(PaymentCongratulationActivity.this, new Bundle());
                    } else {
                        try {
                            sendBroadcast(new Intent("broadcast_reload_generic_bottom_and_top"));
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                        handledDone();
                    }
                }
            }
        });

        // The wallet balance is stored only for typed congratulations.
        if (congratulationType != null) {

            CommonMethods.saveStringPreferences(PaymentCongratulationActivity.this, "key_galridex_wallet_balance", galridexPaymentThankYouData.getWalletBalance());
        }

        // Sent on creation as well as on exit, so listening screens refresh as soon as the payment
        // is confirmed.
        Intent i = new Intent();
        i.setAction("broadcast_reload_generic_bottom_and_top");
        sendBroadcast(i);
        Intent is = new Intent();
        is.setAction("broadcast_update_hud");
        sendBroadcast(is);

        // The visit source is "Onboarding" or "Home", depending on in_onboarding_flow.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(PaymentCongratulationActivity.this, 0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Subscription_Thank_You", in_onboarding_flow ? "Onboarding" : "Home", "Features"));

    }

    /**
     * Runs only for a logged-in user. On a 200 response it refreshes the modular JSON when the
     * stored update time differs from the server's, then stores the new time and the whole
     * response. Failures are ignored.
     */
    public final void setProfileData() {
        if (!TextUtils.isEmpty(ProfileData.getUserId(PaymentCongratulationActivity.this))) {
            new FetchAppVersionApi().fetchAppVersion(PaymentCongratulationActivity.this, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    FetchAppVersionResponse appVersionResponse = (FetchAppVersionResponse) response.body();
                    if (appVersionResponse != null && appVersionResponse.getCode() == 200) {
                        String newModularLastUpdateTime = appVersionResponse.getData().getInfo().getModularLastUpdateTime();
                        String lastModularUpdateTime = (String) CommonMethods.getPreferences(PaymentCongratulationActivity.this, "modular_last_update_time", 2);

                        if (!lastModularUpdateTime.equalsIgnoreCase(newModularLastUpdateTime)) {
                            CommonMethods.updateModularJson(PaymentCongratulationActivity.this);
                        }

                        CommonMethods.saveStringPreferences(PaymentCongratulationActivity.this, "modular_last_update_time", newModularLastUpdateTime);
                        CommonMethods.saveStringPreferences(getApplication(), "foodLogMenus", new Gson().toJson(appVersionResponse));
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {

                }
            });
        }
    }

    /**
     * A one-column grid in which every item spans 1 acts as a plain vertical list. Any exception
     * is only printed, which leaves the list empty.
     */
    public final void renderUI(ArrayList arrayList) {
        try {
            PaymentGenericPageAdapter iconTextAdapter = new PaymentGenericPageAdapter(this, arrayList);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
            mRvViews.setLayoutManager(layoutManager);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            mRvViews.setAdapter(iconTextAdapter);
            mRvViews.setNestedScrollingEnabled(false);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Static, so any screen can push the settings. The success callback refreshes the modular JSON
     * through the captured context; failures are ignored.
     */
    public static void updateOnboardingJson(Context context, OnboardingSettingsModel onboardingSettingsModel) {
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("settingsJson", new Gson().toJson(onboardingSettingsModel));
        NetworkManager.getInstance().request(context.getApplicationContext(), map, REQUEST.UPDATE_ONBOARDING_SETTINGS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                CommonMethods.updateModularJson(context);
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });
    }

    /**
     * Both targets receive the action "update_payment". The corporate screen starts in a fresh
     * task that clears the old one, while CLEAR_TOP with SINGLE_TOP reuses an existing home
     * instance and brings it to the front.
     */
    public final void callNextScreen() {
        if (showCorporateScreen) {
            Intent intent = new Intent(context, CorporateWellnessActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setAction("update_payment");
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(context, HomeBaseTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction("update_payment");
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onUpNavigation() {
        // Up navigation runs exactly the back-press logic.
        onBackPressed();
    }

    @Override
    public void onImageClick() {

    }

    /**
     * Mirrors the button path, except that typed congratulations just finish here instead of
     * opening the shop.
     */
    @Override
    public void onBackPressed() {

        Intent lquiz = new Intent();
        lquiz.setAction(CommonEnviornment.LOAD_QUIZ_DATA);
        sendBroadcast(lquiz);

        if (!userStatusActive && !homeVisited) {
            OnBoardingNavigation.showOnBoardingNavigationFlow(PaymentCongratulationActivity.this, new Bundle());
        } else {
            try {
                sendBroadcast(new Intent("broadcast_reload_generic_bottom_and_top"));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            if (congratulationType == null) {
                handledDone();
            } else {
                finish();
            }
        }
    }

    /**
     * Three outcomes: in onboarding, broadcast and return RESULT_OK; otherwise typed
     * congratulations open the shop, and the rest open the next screen and broadcast.
     */
    public final void handledDone() {

        if (!in_onboarding_flow) {
            if (congratulationType != null) {
                goToShop();
            } else {
                callNextScreen();
                // Broadcasts go out after the next screen is started, so it receives the reload
                // too.
                Intent i = new Intent();
                i.setAction("broadcast_reload_generic_bottom_and_top");
                sendBroadcast(i);
                Intent is = new Intent();
                is.setAction("broadcast_update_hud");
                sendBroadcast(is);
            }
        } else {
            Intent i = new Intent();
            i.setAction("broadcast_reload_generic_bottom_and_top");
            sendBroadcast(i);
            Intent is = new Intent();
            is.setAction("broadcast_update_hud");
            sendBroadcast(is);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Opens the navigation target with fixed ids and an empty JSON argument, then closes this
     * screen.
     */
    public final void goToShop() {
        AppNavigation.getAppNavigationScreen(PaymentCongratulationActivity.this, true,
                104, 0, null, null, true, "");
        finish();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onTitleClick() {

    }
}
