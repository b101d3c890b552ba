package com.branoza.GalriDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galridex.activities.WelcomeScreen;
import com.galridex.backend.BackendServer;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.home.fragment.HomeFragment;
import com.galridex.login.NewLoginActivity;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.FreemiumTrackerScreen;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.widgets.GalriDexRadioGroupLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app started as LaunchApp starts it: a first run to the login and a new user's next screen; a known number's and a known email's login and a stored user to home. */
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

    @Test
    public void anEmailTheServerKnowsLogsInWithTheServersOtpAndGoesToTheHomeTab() throws Exception {
        try {
            // A new email signs up with the free plan (NEW_USER sends CommonEnviornment's email), then is made active.
            FreemiumTrackerScreen tracker = (FreemiumTrackerScreen) LaunchApp.start(logInByEmail(openLogin(), "walker@example.com"));
            tracker.activateUser("free", "", "free");
            LaunchApp.waitForNextActivity();
            OnBoardingNavigation.requestChangeStatus(tracker);
            for (int i = 0; i < 200 && !(boolean) CommonMethods.getPreferences(app, "userStatusActive", 0); i++) {
                LaunchApp.idle(java.time.Duration.ofMillis(100));
                Thread.sleep(50);
            }
            // The same email logs in again: VERIFY_LOGIN answers "login", saveDataAndProceed fetches the profile.
            NewLoginActivity login = (NewLoginActivity) LaunchApp.start(new Intent(app, NewLoginActivity.class));
            HomeBaseTabActivity home = (HomeBaseTabActivity) LaunchApp.start(logInByEmail(login, "walker@example.com"));
            assertEquals(HomeBaseTabActivity.TAB_HOME, home.selectedTab);
            assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment));
            // FETCH_PROFILE's reply is stored over the login's: the access token stays for the next start.
            assertFalse(TextUtils.isEmpty(ProfileData.getAccessToken(app)));
        } finally {
            // The app keeps the email mode in memory; the other tests start in mobile mode.
            CommonEnviornment.isEmail = false;
        }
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

    /** The sign-in screen's email mode, the email, the OTP the server printed and the verify button; the next screen. */
    private Intent logInByEmail(NewLoginActivity login, String email) throws Exception {
        View signIn = login.newSignInFragment.getView();
        ((GalriDexRadioGroupLogin) signIn.findViewById(R.id.userType)).radioButtonRight.performClick();
        ((EditText) signIn.findViewById(R.id.loginEmailEditText)).setText(email);
        signIn.findViewById(R.id.moveToOTP).performClick();
        String otp = null;
        for (int i = 0; i < 200 && (otp == null || login.verifyOTPFragment == null || login.verifyOTPFragment.getView() == null); i++) {
            LaunchApp.idle(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
            otp = backend.getOtp(email);
        }
        View verify = login.verifyOTPFragment.getView();
        ((EditText) verify.findViewById(R.id.otp_view)).setText(otp);
        verify.findViewById(R.id.verifyOTP).performClick();
        return LaunchApp.waitForNextActivity();
    }
}
