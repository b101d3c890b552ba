package com.branoza.GalriDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** The app started as LaunchApp starts it: a first run to the login and a new user's next screen; a known number's login and a stored user to home. */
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
        Intent next = logIn(openLogin(), "9800000003");
        assertEquals(FreemiumTrackerScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNumberTheServerKnowsLogsInWithTheServersOtpAndGoesToTheHomeTab() throws Exception {
        backend.addUser("91", "9800000004");
        // VERIFY_LOGIN answers "login"; saveDataAndProceed fetches the profile and opens home.
        HomeBaseTabActivity home = (HomeBaseTabActivity) LaunchApp.start(logIn(openLogin(), "9800000004"));
        assertEquals(HomeBaseTabActivity.TAB_HOME, home.selectedTab);
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment));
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

    /** The launcher, the splash's key exchange and the welcome screen's sign-in button. */
    private NewLoginActivity openLogin() throws Exception {
        LaunchApp.start(LaunchApp.launcherIntent(app));
        Activity welcome = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(welcome instanceof WelcomeScreen);
        welcome.findViewById(R.id.signIn).performClick();
        return (NewLoginActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
    }

    /** The user types the mobile number and the OTP the server printed; the next screen. */
    private Intent logIn(NewLoginActivity login, String mobile) throws Exception {
        LaunchApp.signIn(login, backend, mobile);
        return LaunchApp.waitForNextActivity();
    }
}
