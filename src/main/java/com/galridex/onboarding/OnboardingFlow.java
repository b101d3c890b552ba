package com.galridex.onboarding;

import android.app.Activity;
import android.content.Intent;

import com.galridex.home.activity.HomeBaseTabActivity;

/**
 * Steps out of an onboarding screen: on to the next module of the flow, or straight to home.
 */
public class OnboardingFlow {

    /**
     * Ends the screen with RESULT_OK; OnBoardingModularFlowManagerActivity then opens the next
     * module.
     */
    public static void proceed(Activity activity) {
        OnBoardingNavigation.finishWithResultOk(activity);
    }

    public static void openHome(Activity activity) {
        Intent intent = new Intent(activity, HomeBaseTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
