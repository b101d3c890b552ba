package com.lanvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import android.widget.TextView;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.galridex.backend.AllianzRoutes;
import com.galridex.backend.BackendServer;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.FreemiumTrackerScreen;
import com.galridex.onboarding.profile.AllianzOnBoardingActivity;
import com.google.android.material.tabs.TabLayout;
import com.lanvelia.fragments.onboarding.AllianzBirthdayfragment;
import com.lanvelia.fragments.onboarding.AllianzHealthGoalFragment;
import com.lanvelia.fragments.onboarding.AllianzGenderFragment;
import com.lanvelia.fragments.onboarding.AllianzHeightFragment;
import com.lanvelia.fragments.onboarding.AllianzNameFragment;
import com.lanvelia.fragments.onboarding.AllianzPhotoFragment;
import com.lanvelia.fragments.onboarding.AllianzWeightFragment;
import com.lanvelia.activities.AllianzActivationCodeActivity;
import com.solrelin.picker.volume.weight.KgPicker;
import com.lanvelia.activities.AllianzActivationCodeInfo;
import com.lanvelia.activities.ChooseLanguageActivity;
import com.lanvelia.activities.GetStartedActivity;
import com.lanvelia.activities.HomeActivity;
import com.lanvelia.activities.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The partner flavour's start: on a device whose journey is the partner's ("allianz"), the start's
 * redirect opens the language and get-started screens, then the partner sign-in with its own OTP
 * screen (SignInActivity + LanveliaVerifyOTPFragment).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartnerTest {

    static final String MOBILE = "9800000027";
    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        // The device is in India (LaunchApp.prepare's network) unless a test says otherwise; the
        // app keeps the user's country in a static.
        ProfileData.saveUserCountry(RuntimeEnvironment.getApplication(), "India");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void newPartnerUserSignsInWithOtpToTheFirstOnboardingScreen() throws Exception {
        Activity next = signInThroughPartnerScreens("91", MOBILE);
        assertEquals(FreemiumTrackerScreen.class, next.getClass());
        assertTrue(ProfileData.isAllianzUser(next));
    }

    @Test
    public void returningPartnerUserSignsInToTheFlavoursHome() throws Exception {
        AllianzRoutes.addPartnerUser(backend, "91", MOBILE);
        Activity next = signInThroughPartnerScreens("91", MOBILE);
        assertEquals(HomeActivity.class, next.getClass());
        assertEquals("allianz", ProfileData.getJourneyValue(next));
    }

    @Test
    public void newPartnerUserInAPartnerCountryIsAskedForAnActivationCodeThatIsRefused() throws Exception {
        // A device in Singapore: the start keeps the network's country as the user's.
        ProfileData.saveUserCountry(RuntimeEnvironment.getApplication(), "Singapore");
        Activity info = signInThroughPartnerScreens("65", "98000027");
        assertEquals(AllianzActivationCodeInfo.class, info.getClass());
        LaunchApp.idleUntil(() -> ((TextView) info.findViewById(R.id.hd5)).getText().toString().contains("+65 6000 0027"));
        info.findViewById(R.id.activation_layout).performClick();
        Activity code = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals(AllianzActivationCodeActivity.class, code.getClass());
        ((EditText) code.findViewById(R.id.activation_edt)).setText("PARTNER-27");
        code.findViewById(R.id.next_txt).performClick();
        LaunchApp.idleUntil(() -> code.findViewById(R.id.errorLayout).isShown());
    }

    /** The view of the onboarding's page of that kind. */
    static View page(Activity onboarding, Class<? extends Fragment> kind) {
        for (Fragment fragment : ((AppCompatActivity) onboarding).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError(kind.getSimpleName() + " is not a page");
    }

    /** Taps the page's next button; the profile the server took moves the pager on. */
    static void next(View page, TabLayout steps, int nextStep) throws InterruptedException {
        page.findViewById(R.id.next_txt).performClick();
        LaunchApp.idleUntil(() -> steps.getSelectedTabPosition() == nextStep);
    }

    /**
     * The user's part from the launcher to the screen the OTP opens: language, get started, the
     * number (the sign-in screen offers the device country's code) and the OTP the server printed for it.
     */
    Activity signInThroughPartnerScreens(String extention, String mobile) throws Exception {
        Application app = LaunchApp.prepare(backend);
        ProfileData.userId = null;
        // The partner flavour's device: its journey value is the partner's before anyone signs in.
        ProfileData.saveJourneyValue(app, "allianz");
        LaunchApp.start(LaunchApp.launcherIntent(app));
        Activity language = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals(ChooseLanguageActivity.class, language.getClass());
        language.findViewById(R.id.next_txt).performClick();
        Activity getStarted = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals(GetStartedActivity.class, getStarted.getClass());
        getStarted.findViewById(R.id.next_txt).performClick();
        Activity signIn = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals(SignInActivity.class, signIn.getClass());
        ((EditText) signIn.findViewById(R.id.loginMobileEditText)).setText(mobile);
        signIn.findViewById(R.id.moveToOTP).performClick();
        for (int i = 0; i < 200 && signIn.findViewById(R.id.editTextOtp) == null; i++) {
            LaunchApp.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        ((EditText) signIn.findViewById(R.id.editTextOtp)).setText(backend.getOtp(extention + mobile));
        signIn.findViewById(R.id.verifyOTP).performClick();
        return LaunchApp.start(LaunchApp.waitForNextActivity());
    }
}
