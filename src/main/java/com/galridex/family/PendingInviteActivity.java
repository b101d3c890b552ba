/*
 * Shows the first pending family invite returned by the server and lets the user accept or reject
 * it. The decision is posted with a "callingFrom" value that depends on whether the user is
 * already onboarded. For a user who is not yet onboarded, the reply is handled like a login:
 * session data is stored and the app moves to home or onboarding. For an onboarded user, accepting
 * refreshes modular data and then either navigates or broadcasts refresh events; rejecting simply
 * closes the screen. The back button is disabled, so the screen closes only through the finish()
 * and navigation paths in these callbacks.
 */
package com.galridex.family;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.CleverTap;
import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.family.model.PendingInvite;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.home.model.HUDConfig;
import com.galridex.models.ProfileData;
import com.galridex.models.login.VerifyExistingUserByEmailData;
import com.galridex.models.login.VerifyExistingUserByEmailResponse;
import com.galridex.onboarding.CrashlyticsGalriDex;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.utils.FetchAppVersionApi;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class PendingInviteActivity extends AppCompatActivity {
    /**
     * Read once in onCreate from the "userStatusActive" preference. It picks the "homepage" or
     * "onboarding" request value and which branch each button's callback takes.
     */
    public boolean isOnboarded;
    public ImageView mIvProfile;
    public TextView mTvName;
    public TextView mBtnAccept;
    public TextView mBtnReject;
    public View mLayoutLoading;
    /**
     * Stays null until fetchPendingInvites succeeds. While it is null, Accept does nothing and
     * Reject just closes the screen.
     */
    public PendingInvite.Data.Invitation invitation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_invite);
        initViews();
        fetchPendingInvites();
        // handleLoginResponse writes this same preference as true when the login status is
        // "active". The fetch above is asynchronous and its reply is only used on a button tap, so
        // reading the flag after starting the fetch is enough.
        isOnboarded = (boolean) CommonMethods.getPreferences(getApplicationContext(), "userStatusActive", 0);
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Family", "", "FamilyAcceptReject"));
    }

    /**
     * Left empty so the system back press neither finishes nor navigates away while an invite
     * decision is pending.
     */
    @Override
    public void onBackPressed() {
        //disable back button
    }

    public final void initViews() {
        mIvProfile = findViewById(R.id.iv_profile);
        mTvName = findViewById(R.id.tv_name);
        mBtnAccept = findViewById(R.id.btn_accept);
        mBtnReject = findViewById(R.id.btn_reject);
        mLayoutLoading = findViewById(R.id.layout_loading);
        initListeners();
    }

    public final void initListeners() {
        // Accept sends inviteId, invitedBy and actionTaken "accepted". The loader is shown before
        // the request and every callback branch hides it, immediately or after the delay.
        mBtnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethods.isNetworkAvailable(PendingInviteActivity.this)) {
                    if (invitation != null) {
                        mLayoutLoading.setVisibility(View.VISIBLE);
                        Map<String, Object> objectMap = NetworkManager.getInstance().getRequestQueryMap();
                        objectMap.put("inviteId", invitation.getInviteId());
                        objectMap.put("invitedBy", invitation.getInvitedBy());
                        objectMap.put("actionTaken", "accepted");
                        objectMap.put("callingFrom", isOnboarded ? "homepage" : "onboarding");
                        NetworkManager.getInstance().request(getApplicationContext(), objectMap, REQUEST.ACCEPT_REJECT_FAMILY_INVITE, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, Response response) {
                                VerifyExistingUserByEmailResponse responseAfterLogin = (VerifyExistingUserByEmailResponse) response.body();
                                if (responseAfterLogin != null) {
                                    // A user who is not onboarded gets the reply treated as a
                                    // login; handleLoginResponse does its own code check and
                                    // navigation.
                                    if (!isOnboarded) {
                                        mLayoutLoading.setVisibility(View.GONE);
                                        handleLoginResponse(responseAfterLogin);
                                    } else {
                                        VerifyExistingUserByEmailData loginData = responseAfterLogin.getData();
                                        // Only a 200 code counts as success here. Any other code
                                        // shows the server's message, or a generic retry toast
                                        // when there is none.
                                        if (Integer.valueOf(responseAfterLogin.getCode()) == 200) {
                                            //Save Modular data
                                            CommonMethods.updateModularJson(PendingInviteActivity.this);
                                            // The loader stays visible for 4000 ms after the
                                            // modular data update is started, and only then is the
                                            // next screen chosen. The activity can still be
                                            // finishing at that point, since the Handler callback
                                            // runs regardless.
                                            new Handler().postDelayed(() -> {
                                                mLayoutLoading.setVisibility(View.GONE);
                                                // A navigation type of "3" routes through
                                                // AppNavigation, with FSN and FSSN parsed as
                                                // integers. Any other value, or missing data, falls
                                                // through to the broadcast branch.
                                                if (loginData != null && loginData.getNavigationType().equalsIgnoreCase("3")) {
                                                    AppNavigation.getAppNavigationScreen(PendingInviteActivity.this, true, Integer.parseInt(loginData.getFSN()), Integer.parseInt(loginData.getFSSN()), null, "112", false, loginData.getFAI());
                                                    finish();
                                                } else {
                                                    // Two broadcasts ask listening screens to refresh
                                                    // the HUD and the profile data before this screen
                                                    // closes and returns to the previous one.
                                                    Intent intent = new Intent();
                                                    intent.setAction("broadcast_update_hud");
                                                    sendBroadcast(intent);

                                                    Intent intent2 = new Intent("BROADCAST_UPDATE_PROFILE_DATA");
                                                    sendBroadcast(intent2);

                                                    finish();
                                                }
                                            }, 4000);
                                        } else {
                                            mLayoutLoading.setVisibility(View.GONE);
                                            if (loginData != null && !TextUtils.isEmpty(loginData.getMessage())) {
                                                CommonMethods.errorMessage(PendingInviteActivity.this, loginData.getMessage(), false);
                                            } else {
                                                Toast.makeText(PendingInviteActivity.this, getString(R.string.label_please_try_again), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                } else {
                                    // A null body hides the loader and leaves the user on the
                                    // screen, so either button can be tapped again.
                                    mLayoutLoading.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {
                                // Accept failures show no message; the buttons stay usable for a
                                // retry.
                                mLayoutLoading.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    CommonMethods.timeToast(PendingInviteActivity.this, getResources().getString(R.string.no_Internet_connection));
                }
            }
        });
        // Reject mirrors Accept with actionTaken "rejected". An onboarded user's screen closes on
        // any successful reply, whatever code it carries.
        mBtnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethods.isNetworkAvailable(PendingInviteActivity.this)) {
                    if (invitation != null) {
                        mLayoutLoading.setVisibility(View.VISIBLE);
                        Map<String, Object> objectMap = NetworkManager.getInstance().getRequestQueryMap();
                        objectMap.put("inviteId", invitation.getInviteId());
                        objectMap.put("invitedBy", invitation.getInvitedBy());
                        objectMap.put("actionTaken", "rejected");
                        objectMap.put("callingFrom", isOnboarded ? "homepage" : "onboarding");
                        NetworkManager.getInstance().request(getApplicationContext(), objectMap, REQUEST.ACCEPT_REJECT_FAMILY_INVITE, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, Response response) {
                                mLayoutLoading.setVisibility(View.GONE);
                                VerifyExistingUserByEmailResponse responseAfterLogin = (VerifyExistingUserByEmailResponse) response.body();
                                // The body may be null here; handleLoginResponse then does
                                // nothing, and the user stays on this screen with the loader
                                // hidden.
                                if (!isOnboarded) {
                                    handleLoginResponse(responseAfterLogin);
                                } else {
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {
                                mLayoutLoading.setVisibility(View.GONE);
                                // Unlike Accept, a failed reject tells the user with a short
                                // toast.
                                CommonMethods.shortToast(PendingInviteActivity.this, "error occurred");
                            }
                        });
                    } else {
                        // With no invitation loaded, Reject acts as a plain close.
                        finish();
                    }
                } else {
                    CommonMethods.timeToast(PendingInviteActivity.this, getResources().getString(R.string.no_Internet_connection));
                }
            }
        });
    }

    /**
     * Loads pending invites with the loader shown. A failure, an empty list or a non-200 code
     * finishes the activity at once, so the buttons are only ever used with a loaded invitation or
     * none at all.
     */
    public final void fetchPendingInvites() {
        mLayoutLoading.setVisibility(View.VISIBLE);
        NetworkManager.getInstance().request(this, REQUEST.FETCH_PENDING_FAMILY_INVITES, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                mLayoutLoading.setVisibility(View.GONE);
                PendingInvite pendingInvite = (PendingInvite) response.body();
                if (pendingInvite != null && pendingInvite.getCode() == 200 && pendingInvite.getData().getInvitations().size() > 0) {
                    // Only index 0 is used, so with several invites the user acts on the first one
                    // the server lists.
                    invitation = pendingInvite.getData().getInvitations().get(0);
                    ImagesUtils.getCircularImage(PendingInviteActivity.this, invitation.getInvitedByImage(), mIvProfile);
                    mTvName.setText(invitation.getInvitedByName());
                    // The accept label is a formatted string resource filled with the inviter's
                    // name, so the button text names who sent the invite.
                    mBtnAccept.setText(String.format(getString(R.string.accept_family_invite), invitation.getInvitedByName()));
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                mLayoutLoading.setVisibility(View.GONE);
                finish();
            }
        });
    }

    /**
     * Turns an invite reply into a signed-in session when the code is 200. It stores the app
     * version code, corporate value, email-verified flag, user, analytics and access identifiers,
     * time zone and push registration, band flags and sync times, then opens the next screen. A
     * null response is ignored. Any exception thrown along the way shows a retry toast and stops
     * before goToNextScreen, so the user stays here.
     */
    public final void handleLoginResponse(VerifyExistingUserByEmailResponse response) {
        if (response != null) {
            try {
                VerifyExistingUserByEmailData loginData = response.getData();
                if (Integer.valueOf(response.getCode()) == 200) {
                    //Save app version code
                    CommonMethods.saveAppVersionCode(this);
                    CommonMethods.saveCorporateValue(this, loginData);
                    //Verified email
                    CommonMethods.saveBooleanPreferences(this, "emailVerificaiton", true);

                    String galridexUserId = loginData.getGalridexUserId();
                    CleverTap.updateUserProfile(PendingInviteActivity.this, loginData.getAnalyticsId());

                    String galridexAccessToken = loginData.getGalridexAccessToken();

                    //Save Modular response
                    CommonMethods.saveModularResponse(loginData, PendingInviteActivity.this);

                    // The user id is saved here before the Crashlytics call below reads it back
                    // through ProfileData.getUserId. Moving that call above this line would make
                    // it read the older stored value.
                    ProfileData.saveUserId(this, galridexUserId);
                    ProfileData.saveAnalyticsId(this, loginData.getAnalyticsId());
                    ProfileData.saveAccessToken(this, galridexAccessToken);
                    CommonMethods.sendTimeZoneData(this);
                    registerGCM();
                    //Save the indicator for band available
                    CommonMethods.saveIntPreferences(this, "band_available", loginData.getBandAvailable());
                    // The pattern "yyyy-MM-dd HH:mm:ss" is used with Locale.ENGLISH so the digits
                    // stay ASCII on any device locale. The same string is stored as both the band
                    // last-sync date and "band_send_data".
                    String syncData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).
                            format(Calendar.getInstance().getTime());
                    CommonMethods.saveBandLastSyncDate(this, syncData);
                    CommonMethods.saveStringPreferences(this, "band_send_data", syncData);

                    CrashlyticsGalriDex.setFireBaseUserData(ProfileData.getUserId(this));

                    // Only a status equal to "active", ignoring case, sets the flag that onCreate
                    // reads as isOnboarded on later visits. Any other status leaves the flag
                    // unchanged.
                    if (response.getData().getStatus() != null) {
                        if (response.getData().getStatus().equalsIgnoreCase("active")) {
                            CommonMethods.saveBooleanPreferences(this, "userStatusActive", true);
                        }
                    }

                    //Fetch HUD config and app version
                    if(CommonMethods.isNetworkAvailable(PendingInviteActivity.this)) {
                        // With a network, the HUD config and app version are fetched without
                        // waiting; the HUD reply is saved when it arrives and a failure is
                        // ignored. Navigation below does not depend on either call.
                        String endPoint = CommonMethods.getPlayEndpoint(this, "key_play_update_hud_api");
                        NetworkManager.getInstance().request(this, endPoint, REQUEST.GET_HUD_CONFIG, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, Response response) {
                                HUDConfig hudConfig = (HUDConfig) response.body();
                                CommonMethods.saveHUDconfig(hudConfig, PendingInviteActivity.this);
                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {

                            }
                        });
                        new FetchAppVersionApi().fetchAppVersion(getApplicationContext(), null);
                    }
                    //Send the app version to the update api
                    CommonMethods.CallUpdateVersionWS( PendingInviteActivity.this,  CommonMethods.retrieveAppVersion(PendingInviteActivity.this), null );

                    // The feature flag is stored as text by concatenating it with an empty string.
                    CommonMethods.saveFeatureFlag("featureIncluded", loginData.getFeatureIncluded()+"");
                    goToNextScreen();
                } else {
                    if (loginData != null && !TextUtils.isEmpty(loginData.getMessage())) {
                        CommonMethods.errorMessage(this, loginData.getMessage(), false);
                    } else {
                        Toast.makeText(this, getString(R.string.label_please_try_again), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Shows the same retry toast as a non-200 reply and logs the stack trace, without
                // leaving the screen.
                Toast.makeText(this, getString(R.string.label_please_try_again), Toast.LENGTH_SHORT).show();
                CommonMethods.printStackTrace(e);
            }
        }
    }

    public final void registerGCM() {
        // The two false arguments are passed through to CommonMethods.RegisteredGCM unchanged.
        CommonMethods.RegisteredGCM(this, false, false);
    }

    public final void goToNextScreen() {
        // The "key_home_screen" preference chooses the destination. When it is true, the home tabs
        // open and this screen finishes; otherwise the onboarding flow starts and this activity is
        // not finished here.
        if ((Boolean) CommonMethods.getPreferences(this, "key_home_screen", 0)) {
            startActivity(new Intent(PendingInviteActivity.this, HomeBaseTabActivity.class));
            finish();
        } else {
            //Start onboarding
            OnBoardingNavigation.showOnBoardingNavigationFlow(this, new Bundle());
        }
    }

    @Override
    public void onDestroy() {
        // Click listeners are cleared before the superclass teardown so the anonymous listeners no
        // longer reference the destroyed views.
        destroyListeners();
        super.onDestroy();
    }

    public final void destroyListeners() {
        mBtnAccept.setOnClickListener(null);
        mBtnReject.setOnClickListener(null);
    }
}
