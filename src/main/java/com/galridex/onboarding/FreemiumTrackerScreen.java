/*
 * Shows the onboarding options from CommonEnviornment.userType in a list and acts on the one the
 * user picks in selectType. Before any network check, each choice sets the freemium preference,
 * and every choice needs a connection. "free" and "subscriptions" call activateUser with type
 * free. "activation_code" opens FreemiumActicationCode with this screen's extras and closes.
 * "referral" opens ReferalCodeActivity for a result, which comes back through onActivityResult
 * into handleResponse. Back presses are ignored.
 */
package com.galridex.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.adapters.UserTypeAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.doctor.activity.models.PaymentActivationCodeDialog;
import com.galridex.models.UserType;
import com.galridex.models.login.VerifyExistingUserByEmailResponse;
import com.galridex.onboarding.model.FetchFinalCheckoutDetailsResponse;

import java.util.ArrayList;

public class FreemiumTrackerScreen extends NewSignupActivity implements PaymentActivationCodeDialog.SuggestionListener, ToolbarActivityNew.OnToolbarNavigation, UserTypeAdapter.UserTypeInterface {
    public final String TAG = FreemiumTrackerScreen.class.getSimpleName();
    /**
     * Request code for the referral screen; onActivityResult acts only when the result carries
     * this value.
     */
    public int REFERRAL_CODE = 500;
    /**
     * Never null after onCreate, because it holds the launch extras or an empty Bundle; selectType
     * forwards it to the next screens.
     */
    public Bundle bundle;
    public ArrayList<UserType> mData;
    /**
     * Holds the type of the last option chosen in selectType and is passed as the third argument
     * to activateUser.
     */
    public String userType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_type_layout);
        initViews();
        initToolbar();
        RecyclerView signupOptionRecyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        // The empty-Bundle fallback means intent.putExtras(bundle) in selectType always gets a
        // bundle object.
        if(getIntent().getExtras()!=null){
            bundle = getIntent().getExtras();
        }else{
            bundle = new Bundle();
        }

        String userType = (String) CommonMethods.getPreferences(this, "user_type", 2);
        // mData points to the same list object as CommonEnviornment.userType, so adapter positions
        // index straight into that shared list.
        mData = CommonEnviornment.userType;
        UserTypeAdapter adapter = new UserTypeAdapter(mData, this, this);
        signupOptionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        signupOptionRecyclerView.setAdapter(adapter);
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_GetStarted","","PreOnboarding"));

    }

    @Override
    public void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "OB_GetStarted","PreOnboarding");

    }

    public final void initToolbar() {
        // NAVTYPE.NONE shows no back arrow, so together with the empty onBackPressed the user can
        // leave only by picking an option.
        setToolbar(ToolbarActivityNew.NAVTYPE.NONE, getString(R.string.enter_activation_code));
        setToolbarCentred(true);
        setToolbarColor("#00000000");
        setToolbarTint("#6DA2F7");
    }

    public final void initViews() {
    }

    /**
     * Empty on purpose in effect: the hardware back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result with request code 500 and non-null data; a cancelled referral
        // screen leaves this screen as it was.
        if (resultCode == RESULT_OK && requestCode == REFERRAL_CODE && data != null) {
            // The referral screen returns its server reply as a serializable extra, which goes to
            // the parent's handleResponse.
            VerifyExistingUserByEmailResponse response = (VerifyExistingUserByEmailResponse) data.getSerializableExtra("referral");
            handleResponse(response);
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }


    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return super.onToolbarMenuAction(item);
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

    @Override
    public void applyPromoCode(FetchFinalCheckoutDetailsResponse fetchFinalCheckoutDetailsResponse) {

    }

    /**
     * Type matching ignores case, and a type not listed here does nothing. For example, "Free" and
     * "FREE" both take the first branch.
     */
    @Override
    public void selectType(int position) {
        userType =mData.get(position).getType();
        if (mData.get(position).getType().equalsIgnoreCase("free")) {
            // The freemium flag is saved before the network check, so it changes even when the
            // offline toast is shown.
            CommonMethods.saveBooleanPreferences(this, "freemium", true);
            if (CommonMethods.isNetworkAvailable(this)) {
                activateUser("free", "", userType);
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "PreOnboarding", ClevertapFirebaseAnalyticsUtils.getOnboardingMap("ActivateGalriDexPlan", "FreeTrial", "",CommonSharedPreferences.getAppStartFromValue(this,"app_start_from")));
            } else {
                CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
            }
        } else if (mData.get(position).getType().equalsIgnoreCase("activation_code")) {
            CommonMethods.saveBooleanPreferences(this, "freemium", false);
            if (CommonMethods.isNetworkAvailable(this)) {
                // This screen finishes after starting activation, and FreemiumActicationCode
                // starts it again when back is pressed with no from or welcome extra.
                Intent intent = new Intent(this, FreemiumActicationCode.class);
                intent.putExtras(bundle);
                startActivity(intent);
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "PreOnboarding", ClevertapFirebaseAnalyticsUtils.getOnboardingMap("ActivateGalriDexPlan", "Activation", "",CommonSharedPreferences.getAppStartFromValue(this,"app_start_from")));
                finish();
            } else {
                CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
            }
        } else if (mData.get(position).getType().equalsIgnoreCase("referral")) {
            CommonMethods.saveBooleanPreferences(this, "freemium", true);
            if (CommonMethods.isNetworkAvailable(this)) {
                Intent intent = new Intent(this, ReferalCodeActivity.class);
                intent.putExtra("where", "FreemiumTrackerScreen");
                intent.putExtras(bundle);
                // This screen is not finished, so it stays open to receive the referral result in
                // onActivityResult.
                startActivityForResult(intent, REFERRAL_CODE);
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "PreOnboarding", ClevertapFirebaseAnalyticsUtils.getOnboardingMap("ActivateGalriDexPlan", "InviteCode", "",CommonSharedPreferences.getAppStartFromValue(this,"app_start_from")));

            } else {
                CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
            }
        } else if (mData.get(position).getType().equalsIgnoreCase("subscriptions")){
            CommonMethods.saveBooleanPreferences(this, "freemium", true);
            if (CommonMethods.isNetworkAvailable(this)) {
                // Sends the same free activation as the "free" option, but also records Onboarding
                // as the conversion source.
                activateUser("free", "", userType);
                CommonSharedPreferences.setCommonConversionFrom(this,"Onboarding");
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "PreOnboarding", ClevertapFirebaseAnalyticsUtils.getOnboardingMap("ActivateGalriDexPlan", AnalyticsConstants.SeePlans, "",CommonSharedPreferences.getAppStartFromValue(this,"app_start_from")));
            } else {
                CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
            }
        }
    }
}
