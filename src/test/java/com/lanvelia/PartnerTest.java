package com.lanvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.galridex.backend.AllianzRoutes;
import com.galridex.backend.BackendServer;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.FreemiumTrackerScreen;
import com.lanvelia.activities.ChooseLanguageActivity;
import com.lanvelia.activities.GetStartedActivity;
import com.lanvelia.activities.HomeActivity;
import com.lanvelia.activities.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void newPartnerUserSignsInWithOtpToTheFirstOnboardingScreen() throws Exception {
        Activity next = signInThroughPartnerScreens();
        assertEquals(FreemiumTrackerScreen.class, next.getClass());
        assertTrue(ProfileData.isAllianzUser(next));
    }

    @Test
    public void returningPartnerUserSignsInToTheFlavoursHome() throws Exception {
        AllianzRoutes.addPartnerUser(backend, "91", MOBILE);
        Activity next = signInThroughPartnerScreens();
        assertEquals(HomeActivity.class, next.getClass());
        assertEquals("allianz", ProfileData.getJourneyValue(next));
    }

    /**
     * The user's part from the launcher to the screen the OTP opens: language, get started, the
     * number and the OTP the server printed for it.
     */
    Activity signInThroughPartnerScreens() throws Exception {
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
        ((EditText) signIn.findViewById(R.id.loginMobileEditText)).setText(MOBILE);
        signIn.findViewById(R.id.moveToOTP).performClick();
        for (int i = 0; i < 200 && signIn.findViewById(R.id.editTextOtp) == null; i++) {
            LaunchApp.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        ((EditText) signIn.findViewById(R.id.editTextOtp)).setText(backend.getOtp("91" + MOBILE));
        signIn.findViewById(R.id.verifyOTP).performClick();
        return LaunchApp.start(LaunchApp.waitForNextActivity());
    }
}
