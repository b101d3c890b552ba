/*
 * Drives onboarding as a sequence of separate screens, with no layout of its own. onCreate asks
 * OnBoardingNavigation to open the next step. Each step returns through onActivityResult, where a
 * RESULT_OK marks that step's flag "Y" in the stored onboarding settings, chosen by request code.
 * If steps remain, success opens the next one and syncs the server, while cancelling jumps to
 * CommonEnviornment.modularLastScreen and closes. Once the flow is finished, it either re-fetches
 * the modular JSON and then navigates to that saved screen, or opens the home tabs.
 */
package com.galridex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.AppNavigationModel;
import com.galridex.models.ModulerJsonResponse;
import com.galridex.models.OnboardingSettingsModel;
import com.galridex.onboarding.OnBoardingNavigation;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

/**
 * Only the shown lifecycle callbacks matter; the activity never calls setContentView.
 */
public class OnBoardingModularFlowManagerActivity extends Activity {
    /**
     * Forwarded into every step's bundle, so each onboarding screen learns whether back must be
     * blocked.
     */
    boolean disableBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only when the extra is present; otherwise it stays false.
        if (getIntent() != null && getIntent().hasExtra("disableBack")) {
            disableBack = getIntent().getBooleanExtra("disableBack", false);
        }
        showNext();
    }

    /**
     * Creates a fresh bundle on each call, so a step receives only the disableBack flag.
     */
    private void showNext() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("disableBack", disableBack);
        OnBoardingNavigation.showNext(this, bundle);
    }

    /**
     * Runs after every step, whether it succeeded or not; the settings are re-saved in both cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing preference gives null, which is replaced by an empty model so the setters
        // below cannot fail.
        OnboardingSettingsModel obsm = new Gson().fromJson((String) CommonMethods.getPreferences(this, "key_onboarding_settings", 2), OnboardingSettingsModel.class);
        if (obsm == null) {
            obsm = new OnboardingSettingsModel();
        }
        // Request codes identify the onboarding step that just completed
        if (resultCode == Activity.RESULT_OK) {
            // Several codes share a flag (3 and 25 both set goal selection, 5 and 32 both set band
            // setup). Codes with no case, such as 10, 11 or anything above 40, change nothing, yet
            // the save and the flow check below still run.
            switch (requestCode) {
                case 1:
                    obsm.setPersonalInfo("Y");
                    break;
                case 2:
                    obsm.setLifeStyle("Y");
                    break;
                case 3:
                case 25:
                    obsm.setGoalSelection("Y");
                    break;
                case 4:
                    obsm.setCoachSelected("Y");
                    break;
                case 5:
                case 32:
                    obsm.setBandOrMotionSetupAlready("Y");
                    break;
                case 6:
                    obsm.setOtherAppvcAlready("Y");
                    break;
                case 7:
                    obsm.setSocialFriend("Y");
                    break;
                case 8:
                    obsm.setCorporatePageRequired("Y");
                    break;
                case 9:
                    obsm.setSubscriptionDetailAlready("Y");
                    break;
                case 12:
                    obsm.setFamily("Y");
                    break;
                case 13:
                    obsm.setHealthProgram("Y");
                    break;

                case 14:
                	obsm.setConsultSelection("Y");
                    break;

                case 15:
                case 26:
                    obsm.setProfileName("Y");
                    break;
                case 16:
                    obsm.setProfileCity("Y");
                    break;

                case 17:
                case 27:
                    obsm.setProfileGender("Y");
                    break;

                case 18:
                case 28:
                    obsm.setProfileDob("Y");
                    break;

                case 19:
                case 29:
                    obsm.setProfileWeight("Y");
                    break;

                case 20:
                case 30:
                    obsm.setProfileHeight("Y");
                    break;

                case 21:
                case 31:
                    obsm.setProfilePic("Y");
                    break;

                case 22:
                    obsm.setProfileEmail("Y");
                    break;
                case 23:
                    obsm.setAlmostDone("Y");
                    break;
                case 24:
                    obsm.setPaymentScreen("Y");
                    break;
                case 33:
                    obsm.setProfilePersonalDetails("Y");
                    break;
                case 34:
                    obsm.setProfileHeightWeight("Y");
                    break;
                case 35:
                    obsm.setStepsTarget("Y");
                    break;
                case 36:
                    obsm.setNhsQuestionnaire("Y");
                    break;
                case 37:
                    obsm.setNomineeDetails("Y");
                    break;
                case 38:
                    obsm.setNewFeatureIntro("Y");
                    break;
                case 39:
                    obsm.setUploadPrescription("Y");
                    break;
                case 40:
                    obsm.setProposerDetails("Y");
                    break;
            }
        }
        //Finally save the preference
        CommonMethods.saveStringPreferences(this, "key_onboarding_settings", new Gson().toJson(obsm));
        // The settings are saved just before this check, so a step finished a moment ago is
        // already stored when completion is tested.
        if (!OnBoardingNavigation.isOnBoardingFlowFinished(this)) {
            if (resultCode == Activity.RESULT_OK) {
                // The next screen opens first; the server update runs afterwards and is not
                // awaited.
                showNext();
                //Call the api to update server
                CommonMethods.updateOnboardingJson(this, obsm);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The last screen is shared static state; when it is null the activity still
                // finishes, with no navigation.
                AppNavigationModel appNavigationModel = CommonEnviornment.modularLastScreen;
                if (appNavigationModel != null) {
                    AppNavigation.pushNotification(this, appNavigationModel);
                }
                finish();
            }
        } else {
            // With a saved target screen, navigation waits for the modular JSON refresh; without
            // one, the user goes home.
            if (CommonEnviornment.modularLastScreen != null) {
                updateModularJson(this);
            } else {

                Intent homeIntent = new Intent(this, HomeBaseTabActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a running home instance and drops every
                // activity above it.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(homeIntent);
                finish();
            }
        }
    }

    /**
     * Shows a wait dialog, waits 3 s, then fetches the modular JSON. Both success with data and
     * failure navigate to the saved last screen and finish the given activity.
     */
    public static void updateModularJson(final Activity context) {
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, context.getResources().getString(R.string.msg_please_wait));
        pleaseWaitDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                NetworkManager.getInstance().request(context.getApplicationContext(), params, REQUEST.MODULER_JSON, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        ModulerJsonResponse moduler = (ModulerJsonResponse) response.body();
                        // If the body or its data is null, none of the steps below run: the dialog
                        // stays up and the activity is not finished.
                        if (moduler != null && moduler.getData() != null) {
                            // The dialog is dismissed only while its activity is still alive.
                            if (!context.isFinishing() && !context.isDestroyed()) {
                                pleaseWaitDialog.dismiss();
                            }
                            if (moduler.getData() != null) {
                                //Store Moduler json in preference
                                CommonMethods.saveStringPreferences(context, "key_moduler_json", new Gson().toJson(moduler.getData()));
                            }

                            //Store Onboarding settings json in preference
                            if (!TextUtils.isEmpty(moduler.getData().getOnboardingSettings())) {
                                // The onboarding settings arrive as a JSON string and are stored
                                // in re-serialized form; getAsJsonObject throws if the value isn't
                                // a JSON object.
                                String onboardingSettings = new Gson().fromJson(moduler.getData().getOnboardingSettings(), JsonElement.class).getAsJsonObject().toString();
                                JsonObject jsonObject = new Gson().fromJson(onboardingSettings, JsonObject.class);
                                //Store preference
                                CommonMethods.saveStringPreferences(context, "key_onboarding_settings", jsonObject.toString());
                            }

                            // Also stores the email display flag that comes with the same
                            // response.
                            CommonMethods.saveBooleanPreferences(context, "key_is_display_email", moduler.getData().isDisplayEmail());

                            AppNavigation.pushNotification(context, CommonEnviornment.modularLastScreen);

                            context.finish();
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        // A failed request still leaves onboarding: it moves to the saved screen
                        // using the preferences already stored.
                        if (!context.isFinishing() && !context.isDestroyed()) {
                            pleaseWaitDialog.dismiss();
                        }
                        AppNavigation.pushNotification(context, CommonEnviornment.modularLastScreen);
                        context.finish();
                    }
                });
            }
        }, 3000);
    }

}
