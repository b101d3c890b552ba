package com.lanvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import android.widget.TextView;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.galridex.backend.AllianzRoutes;
import com.galridex.backend.BackendServer;
import com.galridex.constants.AppUtils;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.FetchProfileDataResponse;
import com.galridex.models.FetchProfileProfileData;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.FreemiumTrackerScreen;
import com.galridex.onboarding.model.ModularScreen;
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
import com.lanvelia.activities.AllianzDailyStepTargetActivity;
import com.lanvelia.activities.AllianzSyncDeviceActivity;
import com.lanvelia.activities.SourceConnectionPage;
import com.solrelin.picker.volume.weight.KgPicker;
import com.lanvelia.activities.AllianzActivationCodeInfo;
import com.lanvelia.activities.ChooseLanguageActivity;
import com.lanvelia.activities.GetStartedActivity;
import com.lanvelia.activities.HomeActivity;
import com.lanvelia.activities.SignInActivity;
import com.network.NetworkManager;
import com.network.REQUEST;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import retrofit2.Response;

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
        // The flavour's home shows the server's cards (generic/allianz_home_page): the day's totals, none logged.
        LaunchApp.idleUntil(() -> LaunchApp.findText(next.getWindow().getDecorView(), "Water today: 0 ml") != null);
    }

    /** Each page's values go to the server's profile; only its answer moves the pager on. */
    @Test
    public void newPartnerUserFillsInTheProfileModules() throws Exception {
        Activity flow = setUpNewAccount();
        Intent onboardingIntent = LaunchApp.waitForNextActivity();
        Activity onboarding = LaunchApp.start(onboardingIntent);
        assertEquals(AllianzOnBoardingActivity.class, onboarding.getClass());
        TabLayout steps = onboarding.findViewById(R.id.tabs);
        // The server's modules, in its order: name, birthday, gender, height, weight, photo, goal.
        View name = page(onboarding, AllianzNameFragment.class);
        ((EditText) name.findViewById(R.id.userNameFirstNameEditText)).setText("Mei");
        ((EditText) name.findViewById(R.id.userNameLastNameEditText)).setText("Tan");
        next(name, steps, 1);
        next(page(onboarding, AllianzBirthdayfragment.class), steps, 2);
        View gender = page(onboarding, AllianzGenderFragment.class);
        gender.findViewById(R.id.genderFemale).performClick();
        next(gender, steps, 3);
        next(page(onboarding, AllianzHeightFragment.class), steps, 4);
        View weight = page(onboarding, AllianzWeightFragment.class);
        // The user turns the weight wheel to 58 kg.
        ((KgPicker) weight.findViewById(R.id.kg_picker)).setSelectedValue(58, false);
        next(weight, steps, 5);
        // The photo page's picker: the user picks a photo from the gallery, crops it, and Next uploads it.
        View photo = page(onboarding, AllianzPhotoFragment.class);
        takeAPhoto(onboarding, photo);
        next(photo, steps, 6);
        View goal = page(onboarding, AllianzHealthGoalFragment.class);
        GridView goals = goal.findViewById(R.id.fragment_health_goal_gv);
        goals.performItemClick(null, 0, 0); // the first goal
        goal.findViewById(R.id.fragment_health_goal_btn_next).performClick();
        LaunchApp.idleUntil(onboarding::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).getResultCode());
        assertEquals("Mei", ProfileData.getFirstName(onboarding));
        assertEquals("female", ProfileData.getUserGender(onboarding).toLowerCase());
        // The picture was uploaded (the stand-in serves it back) and the profile saved with its address.
        awaitServerProfile(onboarding, profile -> String.valueOf(profile.getUserImage()).startsWith(backend.getUrl() + "chatfiles/"));
        // The modules done (each page's flag kept), the flow reopens none of them and goes on to the step source.
        shadowOf(flow).receiveResult(onboardingIntent, Activity.RESULT_OK, null);
        assertEquals(AllianzSyncDeviceActivity.class.getName(), LaunchApp.waitForNextActivity().getComponent().getClassName());
    }

    /**
     * The step source module: the phone's own sensor (the server's partner apps list), then the daily
     * targets the app fixes, stored and sent; Next ends the onboarding on the home.
     */
    @Test
    public void newPartnerUserCountsStepsWithThePhoneAndGetsTheDailyTarget() throws Exception {
        AllianzRoutes.setPartnerModules(backend, ModularScreen.ALLIANZ_SYNC_DEVICE_ACTIVITY);
        setUpNewAccount();
        Activity sources = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals(AllianzSyncDeviceActivity.class, sources.getClass());
        View apps = sources.findViewById(R.id.lytAppsList);
        LaunchApp.idleUntil(() -> LaunchApp.findText(apps, "Phone Sensor") != null);
        LaunchApp.tap(LaunchApp.findText(apps, "Phone Sensor"));
        Activity phone = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals(SourceConnectionPage.class, phone.getClass());
        phone.findViewById(R.id.btnConnect).performClick();
        Activity target = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals(AllianzDailyStepTargetActivity.class, target.getClass());
        assertEquals("10000", AppUtils.getPreference(target, "userStepsTarget", 2));
        // The server took the targets (its answer clears the changed flag), and its profile carries them.
        LaunchApp.idleUntil(() -> !(Boolean) AppUtils.getPreference(target, "is_target_changed", 0));
        awaitServerProfile(target, profile -> "10000".equals(profile.getUserStepsTarget()));
        target.findViewById(R.id.next_txt).performClick();
        // The flow finds the step source done and the onboarding over.
        LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals(HomeBaseTabActivity.class.getName(), LaunchApp.waitForNextActivity().getComponent().getClassName());
    }

    /** A name pasted with a digit in it loses only the digit. */
    @Test
    public void aDigitPastedIntoTheFirstNameIsDroppedAndItsLettersKept() throws Exception {
        AllianzRoutes.setPartnerModules(backend, ModularScreen.ALLIANZ_NAME_FRAGMENT);
        setUpNewAccount();
        Activity onboarding = LaunchApp.start(LaunchApp.waitForNextActivity());
        EditText first = page(onboarding, AllianzNameFragment.class).findViewById(R.id.userNameFirstNameEditText);
        first.setText("Me3i");
        assertEquals("Mei", first.getText().toString());
    }

    /** A photo picked, cropped and then removed is not sent: Next saves the default picture. */
    @Test
    public void aPhotoRemovedBeforeNextIsNotUploaded() throws Exception {
        AllianzRoutes.setPartnerModules(backend, ModularScreen.ALLIANZ_PHOTO_FRAGMENT);
        setUpNewAccount();
        Activity onboarding = LaunchApp.start(LaunchApp.waitForNextActivity());
        View photo = page(onboarding, AllianzPhotoFragment.class);
        takeAPhoto(onboarding, photo);
        photo.findViewById(R.id.remveTxt).performClick();
        photo.findViewById(R.id.next_txt).performClick();
        awaitServerProfile(onboarding, profile -> String.valueOf(profile.getUserImage()).endsWith("/l_1437644704.png"));
    }

    /** On the photo page the user takes a photo with the camera and keeps the crop. */
    void takeAPhoto(Activity onboarding, View photo) throws Exception {
        shadowOf(onboarding.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        photo.findViewById(R.id.imageViewCapture).performClick();
        Intent chooser = shadowOf(onboarding).getNextStartedActivityForResult().intent;
        File picked = new File(onboarding.getFilesDir(), "me.png");
        Bitmap taken = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            taken.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(onboarding).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropIntent = LaunchApp.waitForNextActivity();
        Activity crop = LaunchApp.start(cropIntent);
        ViewGroup cropView = crop.findViewById(R.id.cropImageView);
        LaunchApp.idleUntil(() -> ((ImageView) cropView.getChildAt(0)).getDrawable() != null);
        crop.findViewById(R.id.btnOk).performClick();
        LaunchApp.idleUntil(crop::isFinishing);
        shadowOf(onboarding).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** A new partner user signs in, takes the free plan and taps its "Setup Account": the onboarding flow starts. */
    Activity setUpNewAccount() throws Exception {
        FreemiumTrackerScreen tracker = (FreemiumTrackerScreen) signInThroughPartnerScreens("91", MOBILE);
        LaunchApp.tap(LaunchApp.findText(tracker.findViewById(R.id.recyclerView), "Start free"));
        Activity intro = LaunchApp.start(LaunchApp.waitForNextActivity());
        TextView setup = intro.findViewById(R.id.buttonText);
        LaunchApp.idleUntil(setup::hasOnClickListeners);
        setup.performClick();
        return LaunchApp.start(LaunchApp.waitForNextActivity());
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

    /** Fetches the profile the server keeps, as the app does, until it holds what is awaited. */
    static void awaitServerProfile(Activity activity, Predicate<FetchProfileProfileData> awaited) throws InterruptedException {
        AtomicReference<FetchProfileProfileData> profile = new AtomicReference<>();
        for (int i = 0; i < 20 && (profile.get() == null || !awaited.test(profile.get())); i++) {
            profile.set(null);
            NetworkManager.getInstance().request(activity, REQUEST.FETCH_PROFILE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    profile.set(((FetchProfileDataResponse) response.body()).getData());
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                }
            });
            LaunchApp.idleUntil(() -> profile.get() != null);
        }
        assertTrue(awaited.test(profile.get()));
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
