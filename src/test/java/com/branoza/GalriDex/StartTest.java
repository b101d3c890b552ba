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
import com.galridex.appnavigation.AppNavigation;
import com.galridex.goqiiplay.fragments.GenericGalridexPlayFragment;
import com.galridex.healthstore.GenericFoodStoreFragmnet;
import com.galridex.home.fragment.ChallengesHomeFragment;
import com.galridex.home.fragment.HomeFragment;
import com.galridex.home.fragment.SocialFragment;
import com.galridex.social.FriendsChatFragment;
import com.galridex.userprofile.ProfileFragment;
import com.google.android.material.tabs.TabLayout;
import com.galridex.login.NewLoginActivity;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.FreemiumTrackerScreen;
import com.galridex.onboarding.OnBoardingNavigation;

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
        FreemiumTrackerScreen tracker = (FreemiumTrackerScreen) LaunchApp.start(logIn(openLogin(), "9800000004"));
        // The free plan makes the account (NewSignupActivity's NEW_USER); the onboarding's end makes it active.
        tracker.activateUser("free", "", "free");
        LaunchApp.waitForNextActivity();
        OnBoardingNavigation.requestChangeStatus(tracker);
        for (int i = 0; i < 200 && !(boolean) CommonMethods.getPreferences(app, "userStatusActive", 0); i++) {
            LaunchApp.idle(java.time.Duration.ofMillis(100));
        }
        // The same number logs in again: VERIFY_LOGIN answers "login", saveDataAndProceed fetches the profile.
        NewLoginActivity login = (NewLoginActivity) LaunchApp.start(new Intent(app, NewLoginActivity.class));
        HomeBaseTabActivity home = (HomeBaseTabActivity) LaunchApp.start(logIn(login, "9800000004"));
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
    public void eachHomeTabOpensItsFragment() throws Exception {
        ProfileData.saveUserId(app, "7");
        CommonMethods.saveBooleanPreferences(app, "userStatusActive", true);
        LaunchApp.start(LaunchApp.launcherIntent(app));
        HomeBaseTabActivity home = (HomeBaseTabActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // The six tabs the user taps, in the bar's order, then the chat list that navigation slot 56/10 opens.
        Class<?>[] tabs = {HomeFragment.class, SocialFragment.class, ChallengesHomeFragment.class,
                GenericFoodStoreFragmnet.class, GenericGalridexPlayFragment.class, ProfileFragment.class, FriendsChatFragment.class};
        TabLayout bar = home.findViewById(R.id.homeTabLayout);
        for (int tab = 0; tab < tabs.length; tab++) {
            if (tab < bar.getTabCount()) {
                bar.getTabAt(tab).view.performClick();
            } else {
                AppNavigation.getAppNavigationScreen(home, true, 56, 10, "", "", false, "");
                home = (HomeBaseTabActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
            }
            for (int i = 0; i < 30; i++) {
                LaunchApp.idle(java.time.Duration.ofMillis(100));
                Thread.sleep(30);
            }
            Class<?> shown = tabs[tab];
            assertEquals(tab, home.selectedTab);
            assertTrue(shown.getSimpleName(), home.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> shown.isInstance(f) && f.isResumed() && f.getView() != null));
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

    /** What the mobile and OTP fragments hand their activity, with the OTP the server printed; the next screen. */
    private Intent logIn(NewLoginActivity login, String mobile) throws Exception {
        login.onMoveToVerifyOTPClicked(mobile, "+91");
        String otp = null;
        for (int i = 0; i < 200 && otp == null; i++) {
            LaunchApp.idle(java.time.Duration.ofMillis(100));
            otp = backend.getOtp("+91" + mobile);
        }
        login.OnVerifyOTPClicked(mobile, otp, "+91");
        return LaunchApp.waitForNextActivity();
    }
}
