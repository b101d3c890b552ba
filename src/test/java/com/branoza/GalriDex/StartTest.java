package com.branoza.GalriDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galridex.activities.WelcomeScreen;
import com.galridex.backend.BackendServer;
import com.galridex.constants.CommonMethods;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.home.fragment.HomeFragment;
import com.galridex.login.NewLoginActivity;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.FreemiumTrackerScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app started as LaunchApp starts it: a first run to the login and a new user's next screen; a stored user to home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        app = LaunchApp.prepare(backend);
        // The app keeps the user id in memory too; Robolectric clears only the stored preferences.
        ProfileData.userId = null;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void firstRunLogsInWithTheServersOtpAndANewNumberGoesToTheTrackerScreen() throws Exception {
        LaunchApp.start(LaunchApp.launcherIntent(app));
        // The splash does the key exchange and redirectUser opens the welcome screen.
        Activity welcome = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(welcome instanceof WelcomeScreen);

        welcome.findViewById(R.id.signIn).performClick();
        NewLoginActivity login = (NewLoginActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // What the mobile and OTP fragments hand their activity.
        login.onMoveToVerifyOTPClicked("9800000003", "+91");
        String otp = null;
        for (int i = 0; i < 200 && otp == null; i++) {
            LaunchApp.idle(java.time.Duration.ofMillis(100));
            otp = backend.getOtp("+919800000003");
        }
        login.OnVerifyOTPClicked("9800000003", otp, "+91");
        Intent next = LaunchApp.waitForNextActivity();
        assertEquals(FreemiumTrackerScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aStoredActiveUserGoesStraightToTheHomeTab() throws Exception {
        ProfileData.saveUserId(app, "7");
        CommonMethods.saveBooleanPreferences(app, "userStatusActive", true);
        LaunchApp.start(LaunchApp.launcherIntent(app));
        HomeBaseTabActivity home = (HomeBaseTabActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals(HomeBaseTabActivity.TAB_HOME, home.selectedTab);
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment));
    }
}
