/*
 * Drives the coach flows end to end under Robolectric against a local BackendServer. Each test
 * signs a user in to the Home tab and navigates by AppNavigation slot numbers. It starts each next
 * activity through LaunchApp, then polls with idleUntil until the screen or the local database
 * reaches the expected state. The helpers pickCoach and openDashboard chain that navigation, so
 * later tests can rely on a coach already being chosen. Started services such as SyncChatData and
 * GCMIntentService are not run by the framework. The tests take each started intent from the
 * shadow application and run it by hand, in order.
 */
package com.galridex.coach;

import static com.branoza.GalriDex.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.google.gson.Gson;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import com.galridex.GalleryAlbumActivity;
import com.galridex.chat.models.ChatDataModel;
import com.galridex.models.healthstore.Card;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.activities.CoachProfile;
import com.galridex.chat.utils.SyncChatData;
import com.galridex.coach.activity.CoachDashBoard;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.backend.BackendServer;
import com.galridex.backend.CoachRoutes;
import com.jalnelin.GCMIntentService;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.onboarding.CoachIntroCallActivity;
import com.galridex.onboarding.GalridexCoachSelectionActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The coach area from the Home tab: pick a coach, book and cancel a call, the coach's profile, chat and rating. */
@RunWith(RobolectricTestRunner.class)
public class CoachTest {

    /**
     * Started on port 0, so the OS picks a free port, and stopped in tearDown, so no server data
     * carries from one test to the next.
     */
    private BackendServer backend;
    /**
     * The signed-in user's Home tab; every navigation call starts from it.
     */
    private HomeBaseTabActivity home;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        // Each test begins logged in with this number, and the chat tests pass the same number to
        // CoachRoutes.coachReplies so the reply is addressed to this user.
        home = LaunchApp.signInToHome(backend, "9800000023");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Slot 29 lists the stand-in's coaches; Next picks the one shown and the intro call opens. */
    private CoachIntroCallActivity pickCoach() throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 29, 0, "", "", false, "");
        GalridexCoachSelectionActivityV2 selection = (GalridexCoachSelectionActivityV2) LaunchApp.start(LaunchApp.waitForNextActivity());
        ViewPager coaches = selection.findViewById(R.id.pager_selection);
        // Next is clicked only once the pager holds both coaches; clicking earlier could find no
        // adapter and pick nothing.
        idleUntil(() -> coaches.getAdapter() != null && coaches.getAdapter().getCount() == 2);
        // Nothing moves the pager, so Next acts on its first page.
        selection.findViewById(R.id.btn_next).performClick();
        return (CoachIntroCallActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
    }

    @Test
    public void pickingACoachStoresTheChoiceAndOffersAnIntroCall() throws Exception {
        CoachIntroCallActivity intro = pickCoach();
        // The choice is already in shared preferences when the intro screen starts, so it is read
        // without waiting.
        assertEquals("501", CommonSharedPreferences.getCoachId(intro));
        // The intro screen fills its views after it starts, so the title view is polled for before
        // it is read.
        idleUntil(() -> intro.findViewById(R.id.callTitle) != null);
        assertEquals("Intro call with Meera Kulkarni", ((TextView) intro.findViewById(R.id.callTitle)).getText().toString());
    }

    @Test
    public void anIntroCallIsBookedThenCancelledFromTheCoachDashboard() throws Exception {
        CoachIntroCallActivity intro = pickCoach();
        idleUntil(() -> intro.findViewById(R.id.callMe) != null);
        intro.findViewById(R.id.callMe).performClick();
        // The booking confirmation arrives asynchronously, so the test waits for a dialog before
        // reading its message.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String booked = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The message doubles as the assertion text, so a failure prints what the dialog actually
        // said.
        assertTrue(booked, booked.startsWith("Your call with Meera Kulkarni is booked"));

        // The coach dashboard (slot 15) lists the booked call; its cancel asks, then the call is gone.
        CoachDashBoard dashboard = openDashboard();
        TextView time = dashboard.findViewById(R.id.tv_time);
        // The time text stays empty until the dashboard has loaded the booked call; a non-empty
        // text means the upcoming view has been filled.
        idleUntil(() -> time.getText().length() > 0);
        LaunchApp.screenshot(dashboard);
        assertEquals(View.VISIBLE, dashboard.view_upcomingAppointment.getVisibility());
        dashboard.findViewById(R.id.tv_cancel).performClick();
        // A short idle lets the cancel confirmation be created; without it the latest dialog could
        // still be the booking dialog from earlier.
        LaunchApp.idle(Duration.ofMillis(200));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The book-an-appointment view returning marks the cancel as done; only then is the
        // upcoming view checked to be gone, so the two views have swapped rather than both
        // showing.
        idleUntil(() -> dashboard.view_bookAnAppointment.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dashboard.view_upcomingAppointment.getVisibility());
    }

    /**
     * Slot 15 may start other activities first. The loop drains started intents until one names
     * CoachDashBoard; if the queue runs out first, next is null and that null is passed to
     * LaunchApp.start.
     */
    private CoachDashBoard openDashboard() throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 15, 0, "", "", false, "");
        Intent next;
        while ((next = LaunchApp.waitForNextActivity()) != null && !next.getComponent().getClassName().equals(CoachDashBoard.class.getName())) {
        }
        return (CoachDashBoard) LaunchApp.start(next);
    }

    @Test
    public void theCoachsProfileShowsTheServersDetailsAndTheUsersRatingCounts() throws Exception {
        pickCoach();
        CoachDashBoard dashboard = openDashboard();
        dashboard.findViewById(R.id.coachImageView).performClick();
        CoachProfile profile = (CoachProfile) LaunchApp.start(LaunchApp.waitForNextActivity());
        TextView about = profile.findViewById(R.id.descAboutMe);
        // Polling on the opening words waits until the server's profile text has replaced whatever
        // the layout showed first.
        idleUntil(() -> about.getText().toString().startsWith("Ten years"));

        // Leave feedback: five stars, submit; the stand-in keeps it and the coach's rating is the average.
        profile.findViewById(R.id.btn_leave_feedback).performClick();
        Activity rating = LaunchApp.start(LaunchApp.waitForNextActivity());
        rating.findViewById(R.id.llRating5).performClick();
        ((TextView) rating.findViewById(R.id.etUserMessage)).setText("Clear sleep advice, thanks");
        rating.findViewById(R.id.llSubmit).performClick();
        // The toast is the only sign that the submit finished, and the profile is reopened only
        // after it.
        idleUntil(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        // A new CoachProfile is started directly so it loads the rating afresh instead of reusing
        // the first profile's values.
        CoachProfile again = (CoachProfile) LaunchApp.start(new Intent(home, CoachProfile.class));
        // A single five-star review averages to 5.0, compared as the string the profile holds.
        idleUntil(() -> "5.0".equals(again.rating));
        idleUntil(() -> "Clear sleep advice, thanks".contentEquals(again.descReviews.getText()));
    }

    @Test
    public void aMessageToTheCoachIsSentAndTheCoachsReplyArrivesByPush() throws Exception {
        pickCoach();
        AppNavigation.getAppNavigationScreen(home, true, 2, 0, "", "", false, "");
        Activity chat = LaunchApp.start(LaunchApp.waitForNextActivity());
        // The user types once the chat's first page has loaded (its spinner gone).
        idleUntil(() -> chat.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        EditText input = chat.findViewById(R.id.messageInput);
        input.setText("Hello coach, I walked 5 km today");
        chat.findViewById(R.id.btn_send).performClick();
        // Send stores the message in the database's syncing list at once; the sync service has not
        // run yet, so exactly one message is pending.
        assertEquals(1, DatabaseHandler.getInstance(chat).getChatSyncingMessages().size());
        // Android runs the sync service the chat started; the server's answer marks the message sent.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncChatData.class.getName(), sync.getComponent().getClassName());
        // Running it with start id 1 performs the upload; the pending list empties once the server
        // accepts the message.
        Robolectric.buildIntentService(SyncChatData.class, sync).create().startCommand(0, 1);
        idleUntil(() -> DatabaseHandler.getInstance(chat).getChatSyncingMessages().isEmpty());
        RecyclerView list = chat.findViewById(R.id.chatrecyclerView);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // The coach answers; the push reaches GCMIntentService, which has the chat fetch the new message.
        CoachRoutes.coachReplies(backend, "91", "9800000023", "Great work, keep it up!");
        // The push intent is built here and delivered straight to the service rather than through
        // a push provider.
        Intent push = new Intent(chat, GCMIntentService.class).putExtra("FSN", "2").putExtra("message", "Great work, keep it up!");
        Robolectric.buildIntentService(GCMIntentService.class, push).create().startCommand(0, 2);
        // The push is handled on the service's own thread, which starts the chat's fetch.
        Intent[] fetch = new Intent[1];
        // The short-circuit stops polling once fetch[0] is set, so no later started intent is
        // taken from the queue.
        idleUntil(() -> fetch[0] != null || (fetch[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        // The from extra marks this sync as triggered by the notification, unlike the send sync
        // run earlier.
        assertEquals("notification", fetch[0].getStringExtra("from"));
        Robolectric.buildIntentService(SyncChatData.class, fetch[0]).create().startCommand(0, 3);
        // The two items are the user's message and the coach's reply.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // The reply must also be the database's latest coach message, so it was stored and not
        // only displayed.
        assertEquals("Great work, keep it up!", DatabaseHandler.getInstance(chat).getLatestCoachChatMessages());
    }

    @Test
    public void aPictureForTheCoachIsUploadedThenSentAsAnImageMessage() throws Exception {
        pickCoach();
        AppNavigation.getAppNavigationScreen(home, true, 2, 0, "", "", false, "");
        Activity chat = LaunchApp.start(LaunchApp.waitForNextActivity());
        chat.findViewById(R.id.btn_attach).performClick();
        // Attach asks for a result; the test reads that request instead of starting the gallery.
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(GalleryAlbumActivity.class.getName(), gallery.getComponent().getClassName());
        File picture = new File(chat.getCacheDir(), "walk.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real JPEG is written so the upload has file bytes to send; the 40 by 30 bitmap
            // keeps it small.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(picture));
        // The result comes back as if the gallery had returned the picked file's Uri under the
        // GalleryList extra.
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("GalleryList", picked));
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(SyncChatData.class, sync).create().startCommand(0, 1);
        idleUntil(() -> DatabaseHandler.getInstance(chat).getChatSyncingMessages().isEmpty());
        // The stored picture message now points at the copy the server keeps.
        Card sent = DatabaseHandler.getInstance(chat).getChatMessages(50, "").stream()
                .filter(card -> "image_text".equals(card.getItemType())).findFirst().get();
        String url = ((ChatDataModel) sent.getCardData().get(0).getData()).getImageUrl();
        // The card's JSON is the failure message; the URL must lie under this backend's chatfiles
        // path.
        assertTrue(new Gson().toJson(sent), url.startsWith(backend.getUrl() + "chatfiles/chat-"));
    }
    @Test
    public void aCoachsMessageIsBookmarkedAndListedAmongTheBookmarks() throws Exception {
        pickCoach();
        // The reply is recorded before the chat opens, so the first page load already contains it
        // and no push is needed.
        CoachRoutes.coachReplies(backend, "91", "9800000023", "Drink a glass of water before each meal.");
        AppNavigation.getAppNavigationScreen(home, true, 2, 0, "", "", false, "");
        Activity chat = LaunchApp.start(LaunchApp.waitForNextActivity());
        RecyclerView list = chat.findViewById(R.id.chatrecyclerView);
        // A child count of 1 means the row is laid out as a view, which the click on its bookmark
        // needs.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.msg_bookmark).performClick();
        // The bookmark counts as saved once the first stored message carries the Y flag.
        idleUntil(() -> DatabaseHandler.getInstance(chat).getChatMessages(50, "").get(0).getIsBookmark().equals("Y"));

        // The chat's bookmark menu lists the bookmarked message, fetched from the server.
        shadowOf(chat).clickMenuItem(R.id.bookmark);
        Activity bookmarks = LaunchApp.start(LaunchApp.waitForNextActivity());
        RecyclerView saved = bookmarks.findViewById(R.id.chatbookmarkrecyclerView);
        // Both the count and the text are checked, so a single unrelated row would not pass.
        idleUntil(() -> saved.getAdapter() != null && saved.getAdapter().getItemCount() == 1
                && LaunchApp.findText(saved, "Drink a glass of water before each meal.") != null);
    }
}
