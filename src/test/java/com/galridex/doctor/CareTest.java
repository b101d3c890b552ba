/*
 * Drives the app's care screens end to end against a fresh local backend: doctor consultations and
 * booking, health program choice, questions to specialists, lab packages, the health score, the
 * HRA, the health and insurance vaults, the web form's photo picker and the corporate sign-up.
 * Each test signs in through signIn, opens a screen through AppNavigation with its slot number,
 * and waits with idleUntil for the server's answer to reach the screen's fields before it taps or
 * asserts. A screen that starts another for a result does not get that result on its own, so the
 * tests pass it back through receiveResult on the caller's shadow. The private helpers share home
 * and backend, so each of them needs signIn to have run first.
 */
package com.galridex.doctor;

import static com.branoza.GalriDex.LaunchApp.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.CheckBox;
import android.widget.GridView;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import com.galridex.activities.CorporateListActivity;
import com.galridex.activities.DoctorConsultActivity;
import com.galridex.activities.DoctorConsultationDetailsActivity;
import com.galridex.activities.PaymentPlanActivity;
import com.galridex.activities.SelectHealthProgramActivity;
import com.galridex.askaspecialist.AskASpecialistActivity;
import com.galridex.askaspecialist.ExpertQuestionDetailActivity;
import com.galridex.askaspecialist.ExpertsAdviceActivity;
import com.galridex.askaspecialist.HealthConcernListActivity;
import com.galridex.askaspecialist.models.ExpertQuestionModel;
import com.galridex.backend.BandRoutes;
import com.galridex.backend.CareRoutes;
import com.galridex.backend.SocialRoutes;
import com.galridex.doctor.activity.HRAActivity;
import com.galridex.doctor.activity.HealthVaultActivity;
import com.galridex.doctor.activity.HealthVaultUploadFileActivity;
import com.galridex.doctor.activity.InsuranceVaultActivity;
import com.galridex.doctor.activity.InsuranceVaultUploadFileActivity;
import com.galridex.doctor.activity.ShowImageActivity;
import com.galridex.doctor.fragment.HraForumFragmentV2;
import com.galridex.doctor.model.AppointmentModel;
import com.galridex.healthscore.activities.GalriDexHealthActivity;
import com.galridex.healthscore.fragments.LogReportPagerFragment;
import com.galridex.models.maxbupa.ProgressOverviewResponse;
import com.lanvelia.activities.AllianzHraSuccessActivity;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.backend.BackendServer;
import com.galridex.home.activity.HomeBaseTabActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

/** The care area from the Home tab: doctor appointments, health programs, ask a specialist. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CareTest {

    /**
     * Created anew in setUp and stopped in tearDown, so no test sees users, bookings or uploads
     * left by another.
     */
    private BackendServer backend;
    /**
     * The Home screen signIn reaches; every navigation call opens its screens from here, so it
     * stays null until a test calls signIn.
     */
    private HomeBaseTabActivity home;

    /**
     * The mobile number each test signs in with; signIn and the server queries combine it with the
     * same prefix passed to addUser.
     */
    private static final String MOBILE = "9800000022";

    @Before
    public void setUp() throws Exception {
        // Runs before each test and before signIn, so the user and plan added next land on a
        // running server.
        backend = BackendServer.start(0);
    }

    /** The user signs in on the free plan, or on a paid plan the server holds (a test's own call). */
    private void signIn(boolean paid) throws Exception {
        // The user and the subscription have to exist on the server before signInToHome, because
        // the app learns the user's plan while it signs in.
        if (paid) {
            backend.addUser("91", MOBILE);
            // The plan runs until one month from today, so it is still active on whatever day the
            // test runs.
            BandRoutes.subscribe(backend, "91" + MOBILE, LocalDate.now().plusMonths(1));
        }
        home = LaunchApp.signInToHome(backend, MOBILE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private DoctorConsultActivity openConsults() throws Exception {
        // Slot 8 opens the consultation list; the remaining arguments stay empty because this slot
        // needs no extra data.
        AppNavigation.getAppNavigationScreen(home, true, 8, 0, "", "", false, "");
        DoctorConsultActivity consults = (DoctorConsultActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // consultationLists and the HRA banner are set only once the server's answer arrives, and
        // responseData becomes non-null at that point.
        idleUntil(() -> consults.responseData != null);
        return consults;
    }

    @Test
    public void aFreeUserSeesNoConsultsAndMeetsThePlanScreenWhenBooking() throws Exception {
        signIn(false);
        DoctorConsultActivity consults = openConsults();
        // A user with no bookings still gets one entry in the list; the booking test relies on
        // this when it waits for a size of 2 and reads row 1.
        assertEquals(1, consults.consultationLists.size());
        assertEquals(View.VISIBLE, consults.findViewById(R.id.hraNotTaken).getVisibility());

        // Booking a doctor is a paid feature: a free plan gets the plan screen, not the booking.
        consults.findViewById(R.id.fabAppointment).performClick();
        Intent next = LaunchApp.waitForNextActivity();
        assertEquals(PaymentPlanActivity.class.getName(), next.getComponent().getClassName());
        // The plan screen is told which paid feature sent the user there, and the app passes that
        // action as a string.
        assertEquals("5", next.getStringExtra("blockerAction"));
    }

    @Test
    public void aPaidUserBooksADoctorSlotAndSeesItListed() throws Exception {
        signIn(true);
        DoctorConsultActivity consults = openConsults();
        consults.findViewById(R.id.fabAppointment).performClick();
        Intent booking = LaunchApp.waitForNextActivity();
        Activity appointment = LaunchApp.start(booking);
        GridView slots = appointment.findViewById(R.id.appointmentList);
        // The grid's adapter appears only after the server sends the slots, so the test waits for
        // at least one item before reading them.
        idleUntil(() -> slots.getAdapter() != null && slots.getAdapter().getCount() > 0);
        // Slots already past are not offered: today's slots still ahead, else all of the next day's.
        LocalDateTime now = LocalDateTime.now();
        List<String> daily = Arrays.asList("10:00 AM", "02:30 PM", "05:00 PM");
        // Keeps the daily slots whose time of day is later than now; the pattern uses an English
        // locale so that the AM and PM markers parse. At 3:00 PM only "05:00 PM" remains; at 6:00
        // PM nothing remains.
        List<String> ahead = daily.stream().filter(slot -> LocalTime.parse(slot, DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)).isAfter(now.toLocalTime())).collect(Collectors.toList());
        // Once today's slots have all passed, the screen offers the following day, and the
        // expected date moves with it; at 6:00 PM the date is tomorrow and all three slots are
        // expected.
        LocalDate day = ahead.isEmpty() ? now.toLocalDate().plusDays(1) : now.toLocalDate();
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < slots.getAdapter().getCount(); i++) {
            offered.add(((AppointmentModel) slots.getAdapter().getItem(i)).getSlots());
        }
        assertEquals(ahead.isEmpty() ? daily : ahead, offered);
        // The last slot offered is always still open, whether the list holds today's remaining
        // slots or tomorrow's full set.
        String picked = offered.get(offered.size() - 1);
        slots.performItemClick(null, offered.size() - 1, 1);
        ((TextView) appointment.findViewById(R.id.etDescription)).setText("Headaches every evening");
        appointment.findViewById(R.id.btnBook).performClick();

        // The first booking asks for the consultation consent.
        Intent consent = LaunchApp.waitForNextActivity();
        Activity terms = LaunchApp.start(consent);
        terms.findViewById(R.id.agreeClick).performClick();
        idleUntil(terms::isFinishing);
        // The consent screen finishes with no data; the test delivers its OK to the booking
        // screen, and that lets the booking continue to the confirmation dialog.
        shadowOf(appointment).receiveResult(consent, Activity.RESULT_OK, null);
        // The dialog shows after the booking call returns, so the test waits until it exists and
        // holds its "no" button before tapping.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirmationNO) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmationNO).performClick();
        // The consult list refreshes on the booking screen's result, so the test passes it the
        // result code the booking screen set and the intent that started it.
        shadowOf(consults).receiveResult(booking, shadowOf(appointment).getResultCode(), null);

        idleUntil(() -> consults.consultationLists.size() == 2);
        // After the list grows, the recycler needs a moment to lay out its rows; before that,
        // findViewHolderForAdapterPosition can return null.
        LaunchApp.idle(Duration.ofMillis(300));
        View row = consults.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Headaches every evening", ((TextView) row.findViewById(R.id.reason)).getText().toString());
        // The date shown is the date chosen above followed by the picked slot's label, for example
        // "2024-05-02 05:00 PM" for the evening slot.
        assertEquals(day + " " + picked, ((TextView) row.findViewById(R.id.displayDate)).getText().toString());
        assertEquals("Upcoming", ((TextView) row.findViewById(R.id.displayDateText)).getText().toString());
    }

    @Test
    public void anAppointmentTheServerCannotFindClosesItsDetails() throws Exception {
        signIn(true);
        // A link to an appointment the server does not know: its fetch answers an error code.
        AppNavigation.getAppNavigationScreen(home, true, 10, 0, "", "4242", false, "");
        Activity details = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(details instanceof DoctorConsultationDetailsActivity);
        idleUntil(details::isFinishing);
    }

    /** Slot 100 lists the stand-in's programs. */
    private SelectHealthProgramActivity openPrograms() throws Exception {
        // Slot 100 opens program selection; the wait ends once all three programs the server sends
        // are present in the adapter.
        AppNavigation.getAppNavigationScreen(home, true, 100, 0, "", "", false, "");
        SelectHealthProgramActivity programs = (SelectHealthProgramActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        idleUntil(() -> programs.mAdapter != null && programs.mAdapter.getItemCount() == 3);
        // Gives the recycler time to bind its rows so that tapRow and checked can look up view
        // holders by position.
        LaunchApp.idle(Duration.ofMillis(200));
        return programs;
    }

    private static void tapRow(SelectHealthProgramActivity programs, int position) throws Exception {
        // The click listener is on the row's inner layout, not on the item view, so the test taps
        // that layout.
        programs.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.relativeLayout).performClick();
        // Lets the row's selection state settle before the next tap or before checked reads it.
        LaunchApp.idle(Duration.ofMillis(100));
    }

    private static boolean checked(SelectHealthProgramActivity programs, int position) {
        RecyclerView.ViewHolder row = programs.mRecyclerView.findViewHolderForAdapterPosition(position);
        // Reads the row's checkbox, the place where the screen shows whether a program is
        // selected.
        return ((CheckBox) row.itemView.findViewById(R.id.chkSelected)).isChecked();
    }

    @Test
    public void aPickedHealthProgramIsSavedAndShownPickedNextTime() throws Exception {
        signIn(false);
        SelectHealthProgramActivity programs = openPrograms();
        assertEquals("Pick your programs", programs.title.getText().toString());
        tapRow(programs, 1);
        programs.getStarted.performClick();
        // The picked program is saved when the user taps Get started, and the screen finishes
        // after that; reopening before the finish could show the old selection.
        idleUntil(programs::isFinishing);

        // A new screen loads the saved choice again, so row 1 alone coming back checked shows the
        // pick was kept.
        SelectHealthProgramActivity again = openPrograms();
        assertFalse(checked(again, 0));
        assertTrue(checked(again, 1));
        assertFalse(checked(again, 2));
    }

    @Test
    public void noMoreProgramsThanTheMaximumCanBePicked() throws Exception {
        signIn(false);
        SelectHealthProgramActivity programs = openPrograms();
        tapRow(programs, 0);
        tapRow(programs, 1);
        tapRow(programs, 2);
        // The limit is two: the first two taps select, and the third is refused with this toast.
        assertEquals("You can select only 2 programs.", ShadowToast.getTextOfLatestToast());
        assertFalse(checked(programs, 2));
        // selectedListCount is a static field on the activity class, so the test reads it from the
        // class and not from the instance.
        assertEquals(2, SelectHealthProgramActivity.selectedListCount);
    }

    /** Slot 91 asks a question: the problem area is picked from the stand-in's concerns. */
    private void askQuestion(String text) throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 91, 0, "", "", false, "");
        AskASpecialistActivity ask = (AskASpecialistActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // The list of problem areas arrives from the server, and the picker cannot open until it
        // has.
        idleUntil(() -> ask.healthConcerns != null);
        ask.findViewById(R.id.lytProblemAreas).performClick();
        Intent pick = LaunchApp.waitForNextActivity();
        HealthConcernListActivity concerns = (HealthConcernListActivity) LaunchApp.start(pick);
        RecyclerView list = concerns.findViewById(R.id.healthConcernList);
        LaunchApp.idle(Duration.ofMillis(200));
        // Row 1 is the concern whose label the next assertion expects; the picker puts that choice
        // in its result intent.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The concern picked in the list screen reaches the question screen only through this
        // result, which carries the list's result intent.
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, shadowOf(concerns).getResultIntent());
        assertEquals("Heart and blood pressure", ask.tvHealthConcern.getText().toString());
        ask.editText.setText(text);
        ask.findViewById(R.id.btnDone).performClick();
        // The question screen closes once the server has accepted the question, which guarantees
        // it exists when the advice list is opened.
        idleUntil(ask::isFinishing);
    }

    @Test
    public void aQuestionToASpecialistIsListedAndItsThreadShowsTheAnswer() throws Exception {
        signIn(false);
        askQuestion("Is 140/90 high for my age?");

        AppNavigation.getAppNavigationScreen(home, true, 89, 0, "", "", false, "");
        ExpertsAdviceActivity advice = (ExpertsAdviceActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // The list has exactly one item because each test starts with an empty backend and this
        // user has asked only one question.
        idleUntil(() -> advice.items != null && advice.items.size() == 1);
        ExpertQuestionModel asked = (ExpertQuestionModel) advice.items.get(0);
        assertEquals("Is 140/90 high for my age?", asked.getQuestionText());
        // The category shown for the question is the specialty linked to the chosen concern, not
        // the concern's own label.
        assertEquals("Cardiology", asked.getQuestionCategory());

        // Puts an expert's answer on the question straight through the server's routes, keyed by
        // the question's id.
        CareRoutes.answer(asked.getQuestionId(), "Dr. Rao", "It is on the high side; measure it again for a week.");
        // The listing is not reloaded after the answer, and the short idle lets its rows bind
        // before row 0 is tapped.
        LaunchApp.idle(Duration.ofMillis(200));
        advice.expertQuestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        ExpertQuestionDetailActivity thread = (ExpertQuestionDetailActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        RecyclerView comments = thread.findViewById(R.id.commentsList);
        // The answer fetched for the thread shows up as its single comment.
        idleUntil(() -> comments.getAdapter().getItemCount() == 1);
        // The question and its count come with the question's own fetch, which may answer after the comments.
        idleUntil(() -> "Is 140/90 high for my age?".equals(((TextView) thread.findViewById(R.id.tvQuestion)).getText().toString()));
        // A single answer is counted in the singular form, "1 Reply".
        assertEquals("1 Reply", ((TextView) thread.findViewById(R.id.tvReplies)).getText().toString());

        // A follow-up joins the thread the server keeps.
        ((TextView) thread.findViewById(R.id.editEmojicon)).setText("Thank you");
        thread.findViewById(R.id.ivSend).performClick();
        JsonObject question = new JsonObject();
        question.addProperty("questionId", String.valueOf(asked.getQuestionId()));
        // Asks the server directly for the question, as this user, and polls until its reply count
        // reaches "2", which confirms the follow-up was stored before the thread is opened again.
        idleUntil(() -> "2".equals(SocialRoutes.act(backend, "91" + MOBILE, "askexpert/fetch_question_by_id", question)
                .getAsJsonObject("data").get("replies").getAsString()));
        // The new detail screen is opened by question id alone, so what it shows comes from the
        // server and not from the first screen's state.
        ExpertQuestionDetailActivity again = (ExpertQuestionDetailActivity) LaunchApp.start(new Intent(home, ExpertQuestionDetailActivity.class).putExtra("questionId", asked.getQuestionId()));
        RecyclerView reopenedComments = again.findViewById(R.id.commentsList);
        idleUntil(() -> reopenedComments.getAdapter().getItemCount() == 2);
        // With two replies the count switches to the plural form.
        idleUntil(() -> "2 Replies".equals(((TextView) again.findViewById(R.id.tvReplies)).getText().toString()));
    }

    @Test
    public void aQuestionWithoutAProblemAreaIsNotSent() throws Exception {
        signIn(false);
        AppNavigation.getAppNavigationScreen(home, true, 91, 0, "", "", false, "");
        AskASpecialistActivity ask = (AskASpecialistActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // The text is entered without waiting for the concerns and with no concern chosen; the
        // problem area is what the screen checks first.
        ask.editText.setText("Is this rash serious?");
        ask.findViewById(R.id.btnDone).performClick();
        assertEquals("Select your problem area", ShadowToast.getTextOfLatestToast());
        // Refusing the question keeps the screen open, so the text the user typed is not lost.
        assertFalse(ask.isFinishing());
    }

    @Test
    public void aQuestionsPhotoCameraWritesToTheAppsFileProviderAndItsPhotoGoesToTheCrop() throws Exception {
        signIn(false);
        // The device's part: a camera app, and the user allows what the screen asks for.
        android.content.ComponentName camera = new android.content.ComponentName("com.example.camera", "com.example.camera.Capture");
        // Registers an activity that answers the image capture action, so the chooser can include
        // a camera intent.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(camera);
        android.content.IntentFilter capturing = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        // Permissions are granted in advance so that tapping the attachment opens the chooser and
        // not a permission prompt.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);

        AppNavigation.getAppNavigationScreen(home, true, 91, 0, "", "", false, "");
        AskASpecialistActivity ask = (AskASpecialistActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        ask.findViewById(R.id.addAttachment).performClick();
        // The chooser offers the camera beside the gallery.
        Intent chooser = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The camera intent is the chooser's first extra initial intent; the gallery is the
        // chooser's main target.
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.class);
        assertEquals("content", output.getScheme());
        // The camera receives a content URI from the app's file provider to write into, not a bare
        // file path.
        assertEquals("com.branoza.GalriDex.fileprovider", output.getAuthority());
        // The camera writes its photo there and answers without data: the photo goes to the crop.
        try (java.io.OutputStream out = ask.getContentResolver().openOutputStream(output)) {
            // Writes a real 200 by 150 JPEG at the URI the app supplied, as a camera would, so the
            // crop step receives a readable picture.
            android.graphics.Bitmap.createBitmap(200, 150, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A camera that wrote to the supplied output returns no data, so the app has to use the
        // URI it created itself.
        shadowOf(ask).receiveResult(chooser, Activity.RESULT_OK, null);
        Intent crop = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(com.galridex.cropping.CropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen gets the same URI as a string in its imageUri extra.
        assertEquals(output.toString(), crop.getStringExtra("imageUri"));
    }
    @Test
    public void aPhotoPickedForAWebFormReturnsToTheFormNotAReloadedPage() throws Exception {
        signIn(false);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // Slot 61 opens the web page with the screen's default reload.
        String page = backend.getUrl() + "care/claims";
        // With false the navigation call returns its intent without starting it; the test then
        // builds the web screen from that intent, keeping its lifecycle under the test's control.
        Intent open = AppNavigation.getAppNavigationScreen(home, false, 61, 0, page, "Claims", false, "");
        org.robolectric.android.controller.ActivityController<com.galridex.activities.GalridexWebview> screen =
                org.robolectric.Robolectric.buildActivity(com.galridex.activities.GalridexWebview.class, open).setup();
        android.webkit.WebView web = screen.get().findViewById(R.id.webView1);
        // Creating the screen loads the page named by the navigation call.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // The page's link leads to its form, whose photo field opens the picker over the screen.
        String form = backend.getUrl() + "care/claims/new";
        web.loadUrl(form);
        Uri[][] attached = new Uri[1][];
        // Calls the file chooser as the page's photo field would; the callback saves what the app
        // sends back in attached[0], which stays null until then.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> attached[0] = (Uri[]) value, null);
        Intent pick = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // Pausing and stopping the screen while the picker is on top matches a user who has left
        // for the gallery; on the way back, the screen has to keep the form and the callback.
        screen.pause().stop();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        screen.restart();
        // The gallery's result holds the chosen URIs in a "GalleryList" array list extra.
        shadowOf(screen.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("GalleryList", new ArrayList<>(List.of(photo))));
        screen.resume();
        // Gives the screen a second to pass the photo on and, if it were going to, to reload the
        // page.
        LaunchApp.idle(Duration.ofSeconds(1));

        assertArrayEquals(new Uri[]{photo}, attached[0]);
        // The last loaded URL is still the form, which shows that coming back from the picker did
        // not reload the default page.
        assertEquals(form, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void labPackagesAreListedAndOneOpensWithItsTests() throws Exception {
        signIn(false);
        AppNavigation.getAppNavigationScreen(home, true, 86, 0, "", "", false, "");
        Activity packages = LaunchApp.start(LaunchApp.waitForNextActivity());
        View content = packages.findViewById(R.id.llThyroDynamicContent);
        // "Vitamin D" showing means the package list from the server has been drawn.
        idleUntil(() -> LaunchApp.findText(content, "Vitamin D") != null);
        LaunchApp.tap(LaunchApp.findText(content, "Basic health check"));
        // The details screen is started for a result, so its intent is taken from the
        // started-for-result queue rather than from waitForNextActivity.
        Activity details = LaunchApp.start(shadowOf(packages).getNextStartedActivityForResult().intent);
        // The title contains "3 Parameters" once the package's tests have loaded; the bullet list
        // checked below has exactly those three.
        idleUntil(() -> ((TextView) details.findViewById(R.id.tvTestPackageBifercationTitle)).getText().toString().contains("3 Parameters"));
        assertEquals("\u2022 Fasting blood sugar\n\u2022 Lipid profile\n\u2022 TSH",
                ((TextView) details.findViewById(R.id.tvTestPackageBifercationDetails)).getText().toString());
    }


    @Test
    public void theHealthScoreCountsTheDaysTheUserLogged() throws Exception {
        signIn(false);
        // A night's sleep logged from slot 25 and sent to the server.
        AppNavigation.getAppNavigationScreen(home, true, 25, 0, "", "", false, "");
        Activity sleep = LaunchApp.start(LaunchApp.waitForNextActivity());
        // Adds a night's sleep and saves it without changing the defaults the screen offers.
        sleep.findViewById(R.id.imgAdd).performClick();
        sleep.findViewById(R.id.btnDone).performClick();
        // Polls the local sleep table until exactly one row has status 'old'; the score is read
        // only after that.
        idleUntil(() -> DatabaseHandler.getInstance(home).getReadableDatabase()
                .rawQuery("SELECT * FROM table_log_sleep WHERE status='old'", null).getCount() == 1);

        // The health score (slot 129): 10 points for the day logged, this month or last.
        AppNavigation.getAppNavigationScreen(home, true, 129, 0, "", "", false, "");
        Activity score = LaunchApp.start(LaunchApp.waitForNextActivity());
        idleUntil(() -> score.findViewById(R.id.txtThisMonthPointsEarned) != null
                && ((TextView) score.findViewById(R.id.txtYearPointsEarned)).length() > 0);
        int thisMonth = Integer.parseInt(((TextView) score.findViewById(R.id.txtThisMonthPointsEarned)).getText().toString());
        int lastMonth = Integer.parseInt(((TextView) score.findViewById(R.id.txtLastMonthPointsEarned)).getText().toString());
        // The logged night counts in this month or in last month, so only the sum is fixed: 10 + 0
        // or 0 + 10.
        assertEquals(10, thisMonth + lastMonth);

        // The performance card opens the log report: the month of the night logged lists it with its 10 points.
        RecyclerView cards = score.findViewById(R.id.rvHealthScore);
        // The card at position 1 is the performance card, and its clickable part is mainCard.
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mainCard).performClick();
        Activity report = LaunchApp.start(LaunchApp.waitForNextActivity());
        LogReportPagerFragment month = (LogReportPagerFragment) ((androidx.fragment.app.FragmentActivity) report).getSupportFragmentManager()
                .findFragmentByTag("LogReportFragment").getChildFragmentManager().getFragments().stream()
                .filter(page -> ((LogReportPagerFragment) page).type == (thisMonth == 10 ? 0 : 1)).findFirst().get();
        // The page shows "10" once its details have loaded, and the sleep line is checked after
        // that.
        idleUntil(() -> LaunchApp.findText(month.detailsParentLayout, "10") != null);
        assertTrue(LaunchApp.findText(month.detailsParentLayout, "Sleep 1 logged") != null);
    }

    @Test
    public void theHealthScoreInfoWithNoScreenNumberOpensNothing() throws Exception {
        signIn(false);
        AppNavigation.getAppNavigationScreen(home, true, 129, 0, "", "", false, "");
        GalriDexHealthActivity score = (GalriDexHealthActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // The loader disappears once the overview has loaded, and that load would otherwise
        // overwrite the infoTap set next.
        idleUntil(() -> score.findViewById(R.id.loader).getVisibility() == View.GONE);
        // The server's info tap (navigation type 3) with an empty screen number, tapped.
        score.infoTap = new Gson().fromJson("{\"code\":200,\"data\":{\"infoTap\":{\"onTap\":{\"navigationType\":\"3\",\"FSN\":\"\",\"FSSN\":\"\"}}}}",
                ProgressOverviewResponse.class).getData().getInfoTap();
        shadowOf(score).clickMenuItem(R.id.info);
        // No activity has been started, so the tap did nothing when given no screen number.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }


    /** Picks the option in the HRA's page on screen and goes on. */
    private static void answer(HRAActivity hra, int option) throws Exception {
        // The HRA shows one question page at a time, and currentFragments.get(0) is the page on
        // screen; its answers are in answerRecyc.
        RecyclerView options = ((HraForumFragmentV2) hra.currentFragments.get(0)).rootView.findViewById(R.id.answerRecyc);
        // The answer rows bind after the page appears, and before that the view holder lookup can
        // return null.
        LaunchApp.idle(Duration.ofMillis(200));
        options.findViewHolderForAdapterPosition(option).itemView.performClick();
        // Moves on to the next page after the option is chosen; after the last page, the result
        // screen opens.
        hra.nextTxt.performClick();
        LaunchApp.idle(Duration.ofMillis(200));
    }

    @Test
    public void aPaidUserFillsInTheHraAndSeesItsScore() throws Exception {
        signIn(true);
        DoctorConsultActivity consults = openConsults();
        consults.findViewById(R.id.joinedFriendCount).performClick();
        HRAActivity hra = (HRAActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // The questionnaire has three pages, and the test answers each of them before the result.
        idleUntil(() -> hra.pageList.size() == 3);
        hra.findViewById(R.id.txt_start).performClick();
        LaunchApp.idle(Duration.ofMillis(200));
        answer(hra, 1);  // smokes sometimes: 15 risk points
        answer(hra, 1);  // active 2 to 4 days: 10
        // The three answers carry 15 + 10 + 0 = 25 risk points, and the result screen shows 75
        // with a moderate rating.
        answer(hra, 0);  // sleeps 7 to 8 hours: 0

        Activity result = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(result instanceof AllianzHraSuccessActivity);
        assertEquals("75", ((TextView) result.findViewById(R.id.percent)).getText().toString());
        assertEquals("Moderate risk", ((TextView) result.findViewById(R.id.typeTxt)).getText().toString());

        // The list shows its cached page first; the server's answer knows the HRA is taken.
        DoctorConsultActivity again = openConsults();
        // The banner is visible at first from the cached page and is hidden only when the server's
        // answer arrives, so the test waits instead of asserting at once.
        idleUntil(() -> again.findViewById(R.id.hraNotTaken).getVisibility() == View.GONE);
    }

    @Test
    public void aPolicyUploadedToTheInsuranceVaultIsListedAndOpens() throws Exception {
        signIn(false);
        // The device's part: the user allows the camera and photos, and the file picker hands back a picture.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // A real 4 by 4 PNG in the app's cache acts as the file the picker returns; its bytes are
        // compared with what the viewer is given.
        File policy = new File(home.getCacheDir(), "policy.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(policy)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }

        AppNavigation.getAppNavigationScreen(home, true, 69, 0, "", "", false, "");
        InsuranceVaultActivity vault = (InsuranceVaultActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // The consent screen comes up immediately after the vault opens, and the vault waits for
        // its OK.
        Intent consent = LaunchApp.waitForNextActivity();
        Activity terms = LaunchApp.start(consent);
        terms.findViewById(R.id.agreeClick).performClick();
        shadowOf(vault).receiveResult(consent, Activity.RESULT_OK, null);
        // The records model is filled only after consent has been given and the server has
        // answered.
        idleUntil(() -> vault.insuranceRecordModel != null);

        vault.findViewById(R.id.linearLayout3).performClick();
        Dialog kinds = ShadowDialog.getLatestDialog();
        // The add button opens a dialog listing kinds of insurance; this choice makes the new
        // policy a health record.
        kinds.findViewById(R.id.lyt_health).performClick();
        Intent add = LaunchApp.waitForNextActivity();
        InsuranceVaultUploadFileActivity upload = (InsuranceVaultUploadFileActivity) LaunchApp.start(add);
        ((TextView) upload.findViewById(R.id.txtInsurerBrand)).setText("Star Health");
        upload.findViewById(R.id.addDocument).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The document picker is a GET_CONTENT request, and its result carries the file's URI in
        // the intent data.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(policy)));
        upload.findViewById(R.id.btnUploadAll).performClick();
        idleUntil(upload::isFinishing);
        // The vault refreshes on the upload screen's result, and the test delivers that result
        // with the intent that started the upload.
        shadowOf(vault).receiveResult(add, Activity.RESULT_OK, null);

        idleUntil(() -> vault.insuranceRecordModel.getData().getInsuranceRecords().getHealth().size() == 1);
        // No start date was picked: the record holds none.
        assertEquals("", vault.insuranceRecordModel.getData().getInsuranceRecords().getHealth().get(0).getStartDate());
        // The pager's rows bind after the model changes, and the insurer's name can be found only
        // once they have.
        LaunchApp.idle(Duration.ofMillis(300));
        View row = LaunchApp.findText(vault.findViewById(R.id.viewpager), "Star Health");
        LaunchApp.tap(row);
        Activity record = LaunchApp.start(LaunchApp.waitForNextActivity());
        RecyclerView files = record.findViewById(R.id.listAttachments);
        LaunchApp.idle(Duration.ofMillis(300));
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.attachment_thumbnail).performClick();
        Intent shown = LaunchApp.waitForNextActivity();
        assertEquals(ShowImageActivity.class.getName(), shown.getComponent().getClassName());
        // The viewer's url extra is a local path, and the file at that path has to match the
        // uploaded file byte for byte.
        assertArrayEquals(Files.readAllBytes(policy.toPath()), Files.readAllBytes(new File(shown.getStringExtra("url")).toPath()));
    }

    @Test
    public void aReportUploadedToTheHealthVaultIsListedAndOpens() throws Exception {
        signIn(false);
        // The device's part: the user allows the camera and photos, and the document picker hands back a PDF.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        File report = new File(home.getCacheDir(), "report.pdf");
        // A small file beginning with the PDF header serves as the report the document picker
        // returns.
        Files.write(report.toPath(), "%PDF-1.4 blood test".getBytes());

        // Add → Upload: the chooser asks for a PDF or an image; the PDF opens the document picker.
        HealthVaultActivity vault = uploadToTheVault(0, pick -> {
            // Choosing item 0 makes the upload screen ask for the PDF type.
            assertEquals("application/pdf", pick.getType());
            return new Intent().setData(Uri.fromFile(report));
        }, "Blood test May");
        // After uploadToTheVault taps the new record, the vault starts a viewer for it.
        Intent shown = shadowOf(vault).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shown.getAction());
        assertEquals("application/pdf", shown.getType());
        try (java.io.InputStream opened = home.getContentResolver().openInputStream(shown.getData())) {
            // The viewer's content URI gives back exactly the bytes that were uploaded.
            assertArrayEquals(Files.readAllBytes(report.toPath()), opened.readAllBytes());
        }
    }

    @Test
    public void aRecordStaysSharedWhenTheServerRefusesToMakeItPrivate() throws Exception {
        signIn(false);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        File report = new File(home.getCacheDir(), "report.pdf");
        Files.write(report.toPath(), "%PDF-1.4 blood test".getBytes());
        HealthVaultActivity vault = uploadToTheVault(0, pick -> new Intent().setData(Uri.fromFile(report)), "Blood test June");
        View row = LaunchApp.findText(vault.viewpager, "Blood test June");
        // Walks up from the record's text view until the parent is the RecyclerView; the view
        // reached is the row, and its parent holds the adapter.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        com.galridex.doctor.adapter.MyItemRecyclerViewAdapter records = (com.galridex.doctor.adapter.MyItemRecyclerViewAdapter) ((RecyclerView) row.getParent()).getAdapter();
        com.galridex.doctor.model.HealthRecordModel.HealthRecordItem record = records.healthRecordItems.get(0);
        // A record that has just been uploaded starts out shared.
        assertTrue(record.isSharedWithGalridex());

        // The share menu's visibility entry; the stand-in keeps no shares and answers it with an error code.
        records.shareDocument(row.getContext(), record, record.isSharedWithGalridex());
        Dialog wait = ShadowDialog.getLatestDialog();
        // A progress dialog stays up until the server answers, and its closing means the answer
        // has been handled.
        idleUntil(() -> !wait.isShowing());
        // Because the server refused, the record's flag does not change.
        assertTrue(record.isSharedWithGalridex());
    }

    @Test
    public void aPhotoWithAnUpperCaseExtensionIsKeptInTheHealthVaultAsAPicture() throws Exception {
        signIn(false);
        // The device's part: the user allows the camera and photos, and the gallery hands back a camera photo.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // The name ends in ".JPG" in capitals, and the upload still has to be seen as a picture.
        File photo = new File(home.getCacheDir(), "SCAN.JPG");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }

        // Add → Upload: the chooser's Image opens the gallery. The record holds a picture, so it
        // opens in the app's image viewer.
        HealthVaultActivity vault = uploadToTheVault(1, pick -> new Intent().putParcelableArrayListExtra("GalleryList", new ArrayList<>(List.of(Uri.fromFile(photo)))), "Prescription scan");
        // The vault opens the record in the app's own attachment viewer, not in an external viewer
        // as it does for a PDF.
        assertEquals(new android.content.ComponentName(vault, com.galridex.doctor.activity.ViewAttachmentActivity.class), shadowOf(vault).getNextStartedActivity().getComponent());
    }

    /**
     * Opens the health vault (consent given), Add → Upload, picks the chooser's item, hands the
     * picker's result back and uploads it under the name as a blood-test lab report; then taps the
     * listed record.
     */
    private HealthVaultActivity uploadToTheVault(int chooserItem, java.util.function.Function<Intent, Intent> picker, String name) throws Exception {
        // Slot 5 opens the health vault, and a consent screen follows right away.
        AppNavigation.getAppNavigationScreen(home, true, 5, 0, "", "", false, "");
        HealthVaultActivity vault = (HealthVaultActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        Intent consent = LaunchApp.waitForNextActivity();
        LaunchApp.start(consent).findViewById(R.id.agreeClick).performClick();
        shadowOf(vault).receiveResult(consent, Activity.RESULT_OK, null);
        idleUntil(() -> vault.healthRecordModel != null);
        vault.findViewById(R.id.linearLayout3).performClick();
        // The add layout shows the upload button, and tapping it starts the upload screen.
        vault.btnUpload.performClick();
        Intent add = LaunchApp.waitForNextActivity();
        HealthVaultUploadFileActivity upload = (HealthVaultUploadFileActivity) LaunchApp.start(add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, chooserItem, chooserItem);
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The picker function receives the request the upload screen made, so it can check that
        // request and build a suitable result.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, picker.apply(pick));
        upload.txtDocumentName.setText(name);
        upload.types_spinner.setSelection(2);  // Lab report
        // Idles after each selection so that the spinner's listener has finished before the next
        // step.
        LaunchApp.idle(Duration.ofMillis(200));
        upload.relatedto_spinner.setSelection(1);  // Blood test
        LaunchApp.idle(Duration.ofMillis(200));
        upload.btnUploadAll.performClick();
        // The upload screen finishes once the server has taken the file, so the record exists
        // before the vault reloads.
        idleUntil(upload::isFinishing);
        shadowOf(vault).receiveResult(add, Activity.RESULT_OK, null);
        // Waits for the vault to reload from the returned result and list the new record under its
        // name.
        idleUntil(() -> LaunchApp.findText(vault.viewpager, name) != null);
        LaunchApp.tap(LaunchApp.findText(vault.viewpager, name));
        return vault;
    }

    /** The first view of the type in the tree, or null. */
    private static <T extends View> T viewOf(View view, Class<T> type) {
        // Checks the view itself before its children, so the search is depth-first and visits a
        // parent before its subtree.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check in the loop condition ends the loop at once for a view that is not
        // a ViewGroup, so leaves never have children read.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = viewOf(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        // Reached when neither the view nor any of its descendants is of the type.
        return null;
    }

    @Test
    public void anEmployeePicksTheirCompanyFromTheListAndJoinsItsProgramme() throws Exception {
        signIn(false);
        AppNavigation.getAppNavigationScreen(home, true, 3, 0, "", "", false, "");
        Activity corporate = LaunchApp.start(LaunchApp.waitForNextActivity());
        LinearLayout fields = corporate.findViewById(R.id.ll_addingView);
        // The server's form has three fields: a searchable company field, a text field and a
        // department list.
        idleUntil(() -> fields.getChildCount() == 3);
        // The department field is a plain list: its spinner holds the server's choices.
        Spinner department = fields.getChildAt(2).findViewById(R.id.spinner);
        // A plain list field holds the server's choices after a leading "Select" entry.
        assertEquals("[Select, Sales, Engineering]", Arrays.toString(new Object[]{department.getItemAtPosition(0), department.getItemAtPosition(1), department.getItemAtPosition(2)}));

        // The company field is searchable: a touch opens the list screen, whose row picks it.
        fields.getChildAt(0).findViewById(R.id.spinner).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent list = LaunchApp.waitForNextActivity();
        CorporateListActivity companies = (CorporateListActivity) LaunchApp.start(list);
        // The list comes from the server's search as the user types the company's name.
        viewOf(companies.getWindow().getDecorView(), SearchView.class).setQuery("glo", false);
        idleUntil(() -> LaunchApp.findText(companies.rvList, "Globex") != null);
        // Companies whose names do not match the typed text are absent from the results.
        assertEquals(null, LaunchApp.findText(companies.rvList, "Acme Corp"));
        LaunchApp.tap(LaunchApp.findText(companies.rvList, "Globex"));
        // The company picked on the list screen reaches the form only through this result.
        shadowOf(corporate).receiveResult(list, Activity.RESULT_OK, shadowOf(companies).getResultIntent());
        // One pick among the field's own choices shows as the spinner's selection.
        assertEquals("Globex", ((Spinner) fields.getChildAt(0).findViewById(R.id.spinner)).getSelectedItem());
        ((TextView) fields.getChildAt(1).findViewById(R.id.et_input)).setText("GX-1042");
        corporate.findViewById(R.id.btn_next).performClick();
        // Submitting the filled form takes the user back to Home.
        assertEquals(HomeBaseTabActivity.class.getName(), LaunchApp.waitForNextActivity().getComponent().getClassName());

        // The page the server sends next names the programme the user joined.
        AppNavigation.getAppNavigationScreen(home, true, 3, 0, "", "", false, "");
        Activity again = LaunchApp.start(LaunchApp.waitForNextActivity());
        // Opening slot 3 again shows a page from the server naming the joined company's programme,
        // which shows the server stored the choice.
        idleUntil(() -> "You are in Globex's programme".equals(((TextView) again.findViewById(R.id.tv_mainTitle)).getText().toString()));
    }
}
