package com.branoza.GalriDex;

import static com.branoza.GalriDex.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galridex.activities.OnBoardingModularFlowManagerActivity;
import com.galridex.activities.PaymentIntroActivity;
import com.galridex.activities.WelcomeScreen;
import com.galridex.backend.BackendServer;
import com.galridex.constants.CommonEnviornment;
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
import com.galridex.onboarding.fragment.StepsTargetFragment;
import com.galridex.onboarding.profile.OnBoardingActivity;
import com.galridex.widgets.GalriDexEditText;
import com.galridex.widgets.GalriDexRadioGroupLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app started as LaunchApp starts it: a new number through sign-up and onboarding to home; a known number's and a known email's login to home; a stored user to home and each tab. */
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
    public void aNewNumberSignsUpFreeAndGoesThroughTheOnboardingToTheHomeTab() throws Exception {
        FreemiumTrackerScreen tracker = (FreemiumTrackerScreen) LaunchApp.start(logIn(openLogin(), "9800000003"));
        // The user taps the free plan the location reply offered.
        LaunchApp.tap(LaunchApp.findText(tracker.findViewById(R.id.recyclerView), "Start free"));
        // The plan page (PaymentIntroFragmentV2) offers a new account "Setup Account".
        Activity intro = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(intro instanceof PaymentIntroActivity);
        TextView setup = intro.findViewById(R.id.buttonText);
        idleUntil(() -> setup.hasOnClickListeners());
        assertEquals("Setup Account", setup.getText().toString());
        setup.performClick();
        Activity flow = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(flow instanceof OnBoardingModularFlowManagerActivity);

        // The modules the server sent: personal details, then weight and height, on one pager.
        Intent module = LaunchApp.waitForNextActivity();
        Activity onboarding = LaunchApp.start(module);
        assertTrue(onboarding instanceof OnBoardingActivity);
        // What the user types and picks: name, birth date, city, gender; then weight and height.
        ((GalriDexEditText) onboarding.findViewById(R.id.fragment_info_et_first_name)).setText("Asha");
        ((GalriDexEditText) onboarding.findViewById(R.id.fragment_info_et_last_name)).setText("Rao");
        ((GalriDexEditText) onboarding.findViewById(R.id.fragment_info_et_dob)).setText("15-07-1990");
        ((TextView) onboarding.findViewById(R.id.fragment_info_tv_city_value)).setText("Pune");
        onboarding.findViewById(R.id.fragment_info_rg_gender).findViewById(R.id.galridex_widget_radio_group_rb_left).performClick();
        onboarding.findViewById(R.id.fragment_info_btn_next).performClick();
        EditText weight = onboarding.findViewById(R.id.fragment_wh_et_weight);
        idleUntil(() -> weight.isShown());
        weight.setText("58");
        ((EditText) onboarding.findViewById(R.id.fragment_wh_et_height)).setText("162");
        onboarding.findViewById(R.id.fragment_wh_btn_next).performClick();
        idleUntil(onboarding::isFinishing);
        // Android hands the module's result back to the flow, which ends it: status, profile, home.
        shadowOf(flow).receiveResult(module, shadowOf(onboarding).getResultCode(), shadowOf(onboarding).getResultIntent());
        HomeBaseTabActivity home = (HomeBaseTabActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals(HomeBaseTabActivity.TAB_HOME, home.selectedTab);
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment));
        assertTrue((boolean) CommonMethods.getPreferences(app, "userStatusActive", 0));
    }

    @Test
    public void aNumberTheServerKnowsLogsInWithTheServersOtpAndGoesToTheHomeTab() throws Exception {
        // VERIFY_LOGIN answers "login"; saveDataAndProceed fetches the profile and opens home.
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, "9800000004");
        assertEquals(HomeBaseTabActivity.TAB_HOME, home.selectedTab);
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment));
    }

    @Test
    public void anEmailTheServerKnowsLogsInWithTheServersOtpAndGoesToTheHomeTab() throws Exception {
        try {
            // A new email signs up with the free plan (NEW_USER sends CommonEnviornment's email), then is made active.
            FreemiumTrackerScreen tracker = (FreemiumTrackerScreen) LaunchApp.start(logInByEmail(openLogin(), "walker@example.com"));
            LaunchApp.tap(LaunchApp.findText(tracker.findViewById(R.id.recyclerView), "Start free"));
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

    @Test
    public void aStoredActiveUserGoesStraightToHomeAndEachTabOpensItsFragment() throws Exception {
        // A user signed in through the app's own screens (a session the server holds); the app is started again.
        LaunchApp.signInToHome(backend, "9800000013");
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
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

    /** The onboarding activity over the modules given, for a signed-in user, and its steps target page. */
    private StepsTargetFragment stepsTargetPage(OnBoardingActivity onboarding) {
        return (StepsTargetFragment) onboarding.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StepsTargetFragment).findFirst().get();
    }

    @Test
    public void theStepsTargetPageFetchesTheTargetsFirstOrAfterTheWeightAndListsAPairedRopesSkips() throws Exception {
        LaunchApp.signInToHome(backend, "9800000014");
        // The steps target as the only module: it shows first and selects the target fetched.
        CommonMethods.saveStringPreferences(app, "moduleFlow", "[35]");
        StepsTargetFragment first = stepsTargetPage((OnBoardingActivity) LaunchApp.start(new Intent(app, OnBoardingActivity.class)));
        idleUntil(() -> first.nPrevSelGridItem != -1);

        // After weight and height, with a skipping rope paired while the weight page shows.
        CommonMethods.saveStringPreferences(app, "moduleFlow", "[34,35]");
        OnBoardingActivity onboarding = (OnBoardingActivity) LaunchApp.start(new Intent(app, OnBoardingActivity.class));
        StepsTargetFragment target = stepsTargetPage(onboarding);
        CommonMethods.saveStringPreferences(app, "skipping_mac", "C4:7C:8D:00:00:01");
        ((EditText) onboarding.findViewById(R.id.fragment_wh_et_weight)).setText("58");
        ((EditText) onboarding.findViewById(R.id.fragment_wh_et_height)).setText("162");
        onboarding.findViewById(R.id.fragment_wh_btn_next).performClick();
        idleUntil(() -> target.steps_Grid.isShown() && target.nPrevSelGridItem != -1);
        assertEquals(app.getResources().getStringArray(R.array.skips_count)[0], target.steps_Grid.getItemAtPosition(0));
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
