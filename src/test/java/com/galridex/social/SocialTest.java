/*
 * Runs the social screens under Robolectric against a local BackendServer: the signed-in player
 * works through the app's views, while a second account, the friend, acts directly on the server
 * through act. Each test gets a fresh server with the friend added and named, so no data carries
 * over between tests. The helpers befriend, friendId and openArena set up the usual starting
 * state. The checks read both what the screen shows (shows, listShows) and what the server now
 * holds (listed, storiesOf, friendsPost), polling with idleUntil because the app loads data on
 * background work. The chat test also runs an in-memory Moquette MQTT broker and binds Paho's
 * MqttService by hand.
 */
package com.galridex.social;

import static com.branoza.GalriDex.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.galridex.activities.StoriesDetailActivityV2;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.backend.BackendServer;
import com.galridex.backend.SocialRoutes;
import com.galridex.fragments.PostMenuOptions;
import com.galridex.fragments.ReportDescriptionsSheetDialogFragment;
import com.galridex.fragments.ReportDialogFragment;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.home.fragment.SocialFragment;
import com.galridex.models.ProfileData;
import com.galridex.models.SeenByResponse;
import com.galridex.social.discover.DiscoverActivity;
import com.galridex.social.models.FriendsModel;
import com.galridex.userprofile.NewProfileActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The Arena's jobs, from the app's own sign-in: the feed, likes and comments, friends and their requests, a friend's profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialTest {

    /**
     * The signed-in player's number, without country code; act and the server's user entry both
     * use it with "91" in front.
     */
    static final String MOBILE = "9800000019";
    /** The friend: a second player the server holds, acting through the server directly. */
    static final String FRIEND = "9800001019";

    BackendServer backend;

    /**
     * Order matters: the friend must exist on the server before act can edit that account's
     * profile.
     */
    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server take any free port, so runs can't collide on a fixed one.
        backend = BackendServer.start(0);
        // Registered under country code "91", matching the prefix act adds, so act(FRIEND, ...)
        // reaches this account.
        backend.addUser("91", FRIEND);
        // The first and last name set here are what the search in friendId and the screen
        // assertions look for.
        act(FRIEND, "user/edit_profile", "name", "Bela", "lastName", "Friend");
    }

    @After
    public void stopBackend() {
        // Stopped after each test, pass or fail, so the next test's fresh server starts alone.
        backend.stop();
    }

    /**
     * Sends one request to the server as the given player and returns its JSON reply. The varargs
     * are read as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the last
     * key.
     */
    JsonObject act(String mobile, String path, String... params) {
        JsonObject json = new JsonObject();
        // Steps by two, so the pair "name","Bela" becomes the property name = Bela; a repeated key
        // keeps the later value.
        for (int i = 0; i < params.length; i += 2) {
            json.addProperty(params[i], params[i + 1]);
        }
        // The country code is added here, so callers always pass the bare number, as in MOBILE and
        // FRIEND.
        return SocialRoutes.act(backend, "91" + mobile, path, json);
    }

    /** The signed-in player and the friend are friends: the friend asked, the player said yes. */
    String befriend() {
        // The friend's request must exist before the player's accept, which names the friend's id
        // found by friendId.
        String me = ProfileData.getUserId(RuntimeEnvironment.getApplication());
        // The friend sends the request to the player's id as the app stored it on sign-in.
        act(FRIEND, "goqiisocial/add_galridex_user_friend", "galridexFriendId", me);
        // The player answers the request through the server rather than the screens.
        act(MOBILE, "goqiisocial/galridex_friend_request_response", "galridexFriendId", friendId(), "friendShipStatus", "accept");
        return me;
    }

    /**
     * Looks up the friend's user id by searching the name "Bela" as the player. It takes the first
     * result, so it relies on the friend being the first match the search returns.
     */
    String friendId() {
        JsonObject found = act(MOBILE, "goqiisocial/reterive_user_for_friend", "userAlbhabate", "Bela");
        // Throws if the search comes back empty, which fails the test at that point.
        return found.getAsJsonArray("data").get(0).getAsJsonObject().get("galridexUserId").getAsString();
    }

    /**
     * Tab index 1 of the home bar is the Arena; the wait lasts until a SocialFragment is attached
     * and has a view.
     */
    SocialFragment openArena(HomeBaseTabActivity home) throws InterruptedException {
        TabLayout bar = home.findViewById(R.id.homeTabLayout);
        bar.getTabAt(1).view.performClick();
        // A fragment with no view yet would make the callers' findViewById calls throw, so the
        // view is part of the wait.
        idleUntil(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SocialFragment && f.getView() != null));
        // get() cannot fail here, because the wait above already saw a SocialFragment.
        return (SocialFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SocialFragment).findFirst().get();
    }

    /**
     * The pluses in the descriptions are expected to show as spaces in the feed, since the checks
     * look for "Ran ten km".
     */
    @Test
    public void theFeedShowsThePlayersOwnAndAFriendsPosts() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        befriend();
        act(FRIEND, "user/log_generated_feed", "type", "post", "subType", "MOMENTSTEXT", "description", "Ran+ten+km");
        act(MOBILE, "user/log_generated_feed", "type", "post", "subType", "MOMENTSTEXT", "description", "Swam+a+mile");
        RecyclerView feed = openArena(home).getView().findViewById(R.id.list_socialfeeds);
        // The player's own post is awaited first; once the list shows it, the friend's post and
        // name are checked without waiting.
        idleUntil(() -> listShows(feed, "Swam a mile"));
        assertTrue(listShows(feed, "Ran ten km") && listShows(feed, "Bela"));
    }

    /**
     * Covers the path from search to friendship: the UI sends the request, and the server side of
     * the friend accepts it.
     */
    @Test
    public void aPlayerFindsAFriendBySearchAndAsksThemAndTheFriendAccepts() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        String me = ProfileData.getUserId(home);
        SocialFragment arena = openArena(home);
        // The first tap opens the floating add menu; the second picks its add-friend entry.
        arena.getView().findViewById(R.id.fabAdd).performClick();
        arena.getView().findViewById(R.id.fabAddFriend).performClick();
        DiscoverActivity discover = (DiscoverActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        ((EditText) discover.findViewById(R.id.et_search)).setText("bela");
        // The search text is lower case but the check expects "Bela Friend", so matching is
        // expected to ignore case.
        idleUntil(() -> shows(discover.findViewById(R.id.rv_results), "Bela Friend"));
        discover.findViewById(R.id.player_profile_btn_add_friend).performClick();
        // The request counts as sent only once the server lists the player under the friend's
        // "invitation" section.
        idleUntil(() -> listed(FRIEND, "invitation", me));
        act(FRIEND, "goqiisocial/galridex_friend_request_response", "galridexFriendId", me, "friendShipStatus", "accept");
        // After acceptance the server lists the friend in the player's "friend" section.
        assertTrue(listed(MOBILE, "friend", friendId()));
    }

    /**
     * The request is made before the Arena opens, so the feed loads it on its first fetch.
     */
    @Test
    public void aPlayerAcceptsAFriendsRequestFromTheFeed() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        act(FRIEND, "goqiisocial/add_galridex_user_friend", "galridexFriendId", ProfileData.getUserId(home));
        View arena = openArena(home).getView();
        // The header count and the requester's name must both be on screen before the accept
        // button is tapped.
        idleUntil(() -> shows(arena, "Request (1)") && shows(arena, "Bela Friend"));
        arena.findViewById(R.id.btn_add_friend).performClick();
        // Accepting moves the friend from invitation to friend, so the check after the wait
        // expects the invitation entry gone.
        idleUntil(() -> listed(MOBILE, "friend", friendId()));
        assertTrue(!listed(MOBILE, "invitation", friendId()));
    }

    /**
     * The like and the comment are both checked on the server's copy of the friend's post, not
     * only on screen.
     */
    @Test
    public void aPlayerLikesAndCommentsOnAFriendsPost() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        View arena = friendsPostInArena(home);
        arena.findViewById(R.id.llLike).performClick();
        // feedLike is compared as the string "1", the like count the server returns.
        idleUntil(() -> "1".equals(friendsPost().get("feedLike").getAsString()));
        arena.findViewById(R.id.llComment).performClick();
        // A short idle lets the comment sheet attach before commentSheet looks for it; if it has
        // not attached, the next line throws.
        LaunchApp.idle(Duration.ofMillis(500));
        View sheet = commentSheet(home).getView();
        EditText comment = sheet.findViewById(R.id.editEmojicon);
        comment.setText("Well done");
        // Send; a tap the sheet doesn't take yet (the text stays in the box) is tapped again, as a user would.
        idleUntil(() -> {
            // A tap is repeated only while text stays in the box; an emptied box means the sheet
            // took the send, so no second comment is posted.
            if (comment.length() > 0) {
                sheet.findViewById(R.id.ivSend).performClick();
            }
            // The poll ends when the server counts exactly one comment; two accepted taps would
            // leave it at "2" and the wait would run out.
            return "1".equals(friendsPost().get("feedComment").getAsString());
        });
        // Opened again, the sheet shows the comment the server keeps.
        commentSheet(home).dismiss();
        // The dismissed sheet needs time to detach, or commentSheet could find the old one when
        // the comment row is tapped again.
        LaunchApp.idle(Duration.ofMillis(500));
        arena.findViewById(R.id.llComment).performClick();
        // The null check is needed because the reopened sheet may not have attached on the first
        // polls.
        idleUntil(() -> commentSheet(home) != null && shows(commentSheet(home).getView(), "Well done"));
    }

    /**
     * The post's header row leads to the poster's profile screen.
     */
    @Test
    public void aPlayerOpensAFriendsProfileFromTheirPost() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        View arena = friendsPostInArena(home);
        arena.findViewById(R.id.rl_header).performClick();
        Activity profile = LaunchApp.start(LaunchApp.waitForNextActivity());
        idleUntil(() -> shows(profile.findViewById(R.id.player_profile_tv_player_name), "Bela Friend"));
        // The friend has exactly one friend, the player, made by befriend in friendsPostInArena.
        assertEquals("1", ((TextView) profile.findViewById(R.id.player_profile_tv_friends_value)).getText().toString());
        // The profile lists the friend's own posts (goqiisocial/friend_feeds).
        RecyclerView posts = profile.findViewById(R.id.player_profile_rv_feeds);
        idleUntil(() -> listShows(posts, "Ran ten km"));
    }

    @Test
    public void aPlayerPostsAPictureWithText() throws Exception {
        // Posting runs through four screens: the post menu, the gallery pick, the picture editor
        // and the text screen.
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        SocialFragment arena = openArena(home);
        arena.getView().findViewById(R.id.fabAdd).performClick();
        arena.getView().findViewById(R.id.fabPosts).performClick();
        LaunchApp.idle(Duration.ofMillis(500));
        // The post menu is a child fragment of the Arena, found by its tag after the idle above.
        PostMenuOptions menu = (PostMenuOptions) arena.getChildFragmentManager().findFragmentByTag("postMenuOptions");
        menu.getView().findViewById(R.id.fabPosts).performClick();
        // No gallery runs; the pending activity request is answered with RESULT_OK and the picked
        // photo, as if the user chose it.
        shadowOf(home).receiveResult(LaunchApp.waitForNextActivity(), Activity.RESULT_OK, picked(home));
        Activity editor = LaunchApp.start(LaunchApp.waitForNextActivity());
        editor.findViewById(R.id.btnPost).performClick();
        Activity post = LaunchApp.start(LaunchApp.waitForNextActivity());
        ((EditText) post.findViewById(R.id.editTextData)).setText("Morning run");
        post.findViewById(R.id.tvContinue).performClick();
        // The server feed is polled until the upload and post finish in the background; the newest
        // entry is then read as the post.
        idleUntil(() -> act(MOBILE, "goqiisocial/merge_friend_feeds").getAsJsonObject("data").getAsJsonArray("activityFeed").size() > 0);
        JsonObject stored = act(MOBILE, "goqiisocial/merge_friend_feeds").getAsJsonObject("data").getAsJsonArray("activityFeed").get(0).getAsJsonObject();
        assertEquals("Morning run", stored.get("feedActivity").getAsString());
        // The picture the post names is the one uploaded, 300 by 200.
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(stored.get("feedImage").getAsString()).openStream());
        // A width of 300 shows the server stored the generated 300 by 200 picture and not some
        // other image.
        assertEquals(300, uploaded.getWidth());
    }

    @Test
    public void aPlayerPostingStepsSeesTheLastSevenDays() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        // The Arena's post menu opens it so (SocialFragment.fabSteps).
        Activity days = LaunchApp.start(new Intent(home, StepsPostListSelectionActivity.class).putExtra("from", "stepsPost"));
        // One row for each of the last seven days.
        assertEquals(7, ((RecyclerView) days.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aPlayerJoinsAClubAndReadsItsPosts() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        act(FRIEND, "goqiiclub/club_membership_request", "galridexClubId", "2", "requestType", "join");
        act(FRIEND, "goqiiclub/club_post_content", "galridexClubId", "2", "data", "[{\"contentType\":\"Text\",\"postText\":\"Sun+salutations+at+six\"}]");
        View arena = openArena(home).getView();
        ((TabLayout) arena.findViewById(R.id.layout_tabs)).getTabAt(2).view.performClick();
        idleUntil(() -> shows(arena, "Yoga Circle"));
        // The available club's page: its join button opens the club's join screen.
        ((View) LaunchApp.findText(arena, "Yoga Circle").getParent()).findViewById(R.id.btn_ok).performClick();
        // The join screen is started from the intent the button sent and must name the chosen
        // club.
        Activity join = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(shows(join.findViewById(R.id.group_name), "Yoga Circle"));
        join.findViewById(R.id.btn_ok).performClick();
        // Joined, the player is taken to the club's feed (slot 105) with the members' posts.
        Activity club = LaunchApp.start(LaunchApp.waitForNextActivity());
        // The whole window is searched, since the friend's post text may sit in any view of the
        // club's feed.
        idleUntil(() -> shows(club.getWindow().getDecorView(), "Sun salutations at six"));
        JsonObject clubs = act(MOBILE, "goqiiclub/club_list_for_user").getAsJsonObject("data");
        assertEquals("Yoga Circle", clubs.getAsJsonArray("myClubs").get(0).getAsJsonObject().get("clubName").getAsString());
        // Two members after joining: the friend, who joined first, and the player.
        assertEquals("2", clubs.getAsJsonArray("myClubs").get(0).getAsJsonObject().get("totalMembers").getAsString());
    }

    @Test
    public void aLinkToTheArenasClubsOpensItOnTheClubsPage() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        // Slot 56 with sub position 2, as a link opens the Arena's Clubs page.
        AppNavigation.getAppNavigationScreen(home, true, 56, 2, "", "", false, "");
        // The navigation call only selects the page; the Arena must then be opened for the tab bar
        // to exist.
        View arena = openArena(home).getView();
        // Index 2 of the Arena's inner tabs is the Clubs page, the same tab the club test taps.
        assertEquals(2, ((TabLayout) arena.findViewById(R.id.layout_tabs)).getSelectedTabPosition());
    }

    /**
     * A group is made through the UI and then checked from the friend's side, as a member, on the
     * server.
     */
    @Test
    public void aPlayerMakesAGroupWithAStepsTargetAndSeesItInTheChatList() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        befriend();
        // Slot 225 lists the friends under a "New group" row, which opens the friend picker.
        AppNavigation.getAppNavigationScreen(home, true, 225, 0, "", "", false, "");
        // Slot 225 opens the friend list used to make a group.
        Activity friends = LaunchApp.start(LaunchApp.waitForNextActivity());
        RecyclerView rows = friends.findViewById(R.id.rv_suggestions);
        idleUntil(() -> listShows(rows, "Bela Friend"));
        // The list may have scrolled down while looking for the friend; the "New group" row is
        // brought back onto the screen before it is tapped.
        rows.scrollToPosition(0);
        LaunchApp.idle(Duration.ofMillis(100));
        LaunchApp.tap(LaunchApp.findText(rows, "New group"));
        Activity picker = LaunchApp.start(LaunchApp.waitForNextActivity());
        idleUntil(() -> shows(picker.findViewById(R.id.list_groupfriends), "Bela Friend"));
        LaunchApp.tap(LaunchApp.findText(picker.findViewById(R.id.list_groupfriends), "Bela Friend"));
        // Next is a menu action, so it is fired through the shadow rather than a view click.
        shadowOf(picker).clickMenuItem(R.id.actionNext);
        Activity target = LaunchApp.start(LaunchApp.waitForNextActivity());
        // One friend picked: the target offered is 7000 steps a day each for 30 days.
        assertEquals("210000", ((TextView) target.findViewById(R.id.group_steps)).getText().toString());
        ((EditText) target.findViewById(R.id.etxtGroupName)).setText("Lunch Walkers");
        ((EditText) target.findViewById(R.id.group_steps)).setText("300000");
        // The steps row is tapped so the group is made with a steps target, the type the server is
        // later asked about.
        target.findViewById(R.id.relative_step).performClick();
        shadowOf(target).clickMenuItem(R.id.actionNext);
        // Made, the group opens the Home screen, which opens its chat list (slot 56/10), which lists it.
        LaunchApp.start(LaunchApp.waitForNextActivity());
        // The screen started just before is run first; the next intent must then be the Home
        // screen, or the cast throws.
        HomeBaseTabActivity again = (HomeBaseTabActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        idleUntil(() -> shows(again.getWindow().getDecorView(), "Lunch Walkers")
                && shows(again.getWindow().getDecorView(), "You created the group"));
        // The friend's latest chat is the new group, which shows the friend was added as a member.
        JsonObject chat = act(FRIEND, "goqiisocial/fetch_merge_latest_chat").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Lunch Walkers", chat.get("clanName").getAsString());
    }

    /**
     * 3000000000 is above Integer.MAX_VALUE (2147483647); the test expects the same toast the
     * screen gives for a missing target.
     */
    @Test
    public void aGroupStepsTargetTooLargeForANumberIsRefusedWithAToast() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        // An empty friends list is enough, because the check is on the target field.
        Activity target = LaunchApp.start(new Intent(home, NewGroupTarget.class).putExtra("array", new ArrayList<FriendsModel>()));
        ((EditText) target.findViewById(R.id.group_steps)).setText("3000000000");
        // The toast check reads the latest toast at once, with no idle, so the refusal is expected
        // to be synchronous.
        shadowOf(target).clickMenuItem(R.id.actionNext);
        assertEquals("Please enter some target steps.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Global holds static state the edit screen reads. checkgrp is saved here and put back in
     * finally, so a later test sees its earlier mode even if this one fails.
     */
    @Test
    public void aGroupEditTheServerRefusesClosesTheWaitDialog() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        befriend();
        // The friend makes a group with the player; only its admin may change it.
        String clanId = act(FRIEND, "goqiisocial/create_clan", "clanName", "Lunch+Walkers", "friends", ProfileData.getUserId(home),
                "clanTargetType", "steps", "stepsTarget", "300000").getAsJsonObject("data").get("clanId").getAsString();
        // The group's members screen opens its edit so (GroupMembers, the edit menu).
        String mode = Global.checkgrp;
        // "editdgrp" is the mode value this test sets for the edit screen, used as it stands.
        Global.checkgrp = "editdgrp";
        Global.clanId = clanId;
        Global.clanName = "Lunch Walkers";
        Global.arr_groupmembers = new ArrayList();
        try {
            // The extras mirror the group made above: its name, an empty image, a 300000 steps
            // target and a zero karma target.
            Activity edit = LaunchApp.start(new Intent(home, GroupTargetDetail.class).putExtra("clanName", "Lunch Walkers").putExtra("clanImage", "")
                    .putExtra("stepsTarget", "300000").putExtra("karmaTarget", "0").putExtra("targetType", "steps").putExtra("clanId", clanId));
            shadowOf(edit).clickMenuItem(R.id.actionNext);
            // Read straight after the tap, the latest dialog is the one the save opened.
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait.isShowing());
            // The server refuses the player's change (403): the wait ends and the screen is the player's again.
            idleUntil(() -> !wait.isShowing());
            // The screen stays open after the refusal instead of finishing as it would after a
            // save.
            assertTrue(!edit.isFinishing());
        } finally {
            // Only checkgrp is restored; clanId, clanName and arr_groupmembers keep the values set
            // above.
            Global.checkgrp = mode;
        }
    }

    /**
     * The push payload names feedId 502; the viewer opens on that short and holds four in all.
     */
    @Test
    public void aPlayerWatchesTheShortVideosFromAPush() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        // A push names a short (slot 224); the player opens on it, and the others follow.
        AppNavigation.getAppNavigationScreen(home, true, 224, 0, "", "{\"feedId\":\"502\"}", false, "");
        // The pager's adapter is read inside the wait lambda, on each poll.
        Activity shorts = LaunchApp.start(LaunchApp.waitForNextActivity());
        ViewPager2 pager = shorts.findViewById(R.id.viewpager);
        // Waiting for both the count and the text keeps the later checks off a half-loaded pager.
        idleUntil(() -> pager.getAdapter().getItemCount() == 4 && shows(pager, "Take the stairs"));
        assertTrue(shows(pager, "Coach Meera"));
        // false turns off the smooth scroll, so the second page is current at once.
        pager.setCurrentItem(1, false);
        idleUntil(() -> shows(pager, "Three stretches for the desk"));
    }

    /** What the gallery hands back: the photo (300 by 200) the player picks from the device's pictures. */
    static Intent picked(Activity activity) throws Exception {
        // Written to the app's own external pictures folder.
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "run.jpg");
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // A solid colour keeps the JPEG small; only the size matters to the checks.
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Quality 90 re-encodes the picture, but the 300 by 200 size survives, and that is
            // what the tests read back.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries a list of one file Uri under "GalleryList".
        return new Intent().putParcelableArrayListExtra("GalleryList", new ArrayList<>(List.of(Uri.fromFile(photo))));
    }

    @Test
    public void aPlayerPostsAStory() throws Exception {
        // Robolectric's granted permissions make permission checks pass, so the camera and media
        // permissions are granted before the story screen is reached.
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        String me = ProfileData.getUserId(home);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // My Feeds starts with the stories strip; the player's own entry, with no story yet, adds one.
        View arena = openArena(home).getView();
        // The strip is created with the feed, so both its presence and a first child are awaited
        // before the tap.
        idleUntil(() -> arena.findViewById(R.id.rvHorizontalCoachesList) != null
                && ((RecyclerView) arena.findViewById(R.id.rvHorizontalCoachesList)).getChildCount() > 0);
        ((RecyclerView) arena.findViewById(R.id.rvHorizontalCoachesList)).getChildAt(0).performClick();
        // The add-story screen is started from the intent the tap sent; its pick request is
        // answered with the generated photo.
        Activity add = LaunchApp.start(LaunchApp.waitForNextActivity());
        shadowOf(add).receiveResult(LaunchApp.waitForNextActivity(), Activity.RESULT_OK, picked(add));
        // The editor is the screen started once the pick result arrives.
        Activity editor = LaunchApp.start(LaunchApp.waitForNextActivity());
        editor.findViewById(R.id.btnPost).performClick();
        // The player's own entry, fetched again, holds the story, whose picture is the one uploaded.
        idleUntil(() -> storiesOf(MOBILE, me).size() == 1);
        // Read back over HTTP, the stored story image must decode to the uploaded width, 300.
        String image = storiesOf(MOBILE, me).get(0).getAsJsonObject().get("image").getAsString();
        assertEquals(300, BitmapFactory.decodeStream(new URL(image).openStream()).getWidth());
        // Posted, the editor closes and the player is back on the Arena.
        idleUntil(editor::isFinishing);
    }

    @Test
    public void aPlayerViewsAFriendsStory() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        befriend();
        // The friend uploads a picture and posts it as a story.
        String image = act(FRIEND, "https://apiv8.example/generate_public_presigned_url", "fileType", ".jpg").getAsJsonObject("data")
                .getAsJsonArray("url").get(0).getAsJsonObject().get("presignedUrl").getAsString();
        // A PUT with output enabled sends the JPEG bytes straight to the upload URL.
        HttpURLConnection put = (HttpURLConnection) new URL(image).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, put.getOutputStream());
        // Asking for the response code sends the request; anything but 200 means the upload
        // failed.
        assertEquals(200, put.getResponseCode());
        act(FRIEND, "goqiisocial/add_stories", "type", "friends", "data", "[{\"type\":\"image\",\"storyUrl\":\"" + image + "\"}]");
        // The player's strip lists the friend after the player's own entry; a tap opens the viewer (slot 181).
        View arena = openArena(home).getView();
        // The strip is matched on "Bela" and then tapped on the full name.
        idleUntil(() -> arena.findViewById(R.id.rvHorizontalCoachesList) != null
                && shows(arena.findViewById(R.id.rvHorizontalCoachesList), "Bela"));
        LaunchApp.tap(LaunchApp.findText(arena.findViewById(R.id.rvHorizontalCoachesList), "Bela Friend"));
        Activity viewer = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(viewer instanceof StoriesDetailActivityV2);
        assertTrue(shows(viewer.findViewById(R.id.streamer_name), "Bela Friend"));
        // Shown, the story is marked read by the player (goqiisocial/read_stories): the friend sees one reader.
        idleUntil(() -> "1".equals(storiesOf(FRIEND, friendId()).get(0).getAsJsonObject().get("readCount").getAsString()));
        // The player's own view of the friend's story shows "read" after the viewer opened it.
        assertEquals("read", storiesOf(MOBILE, friendId()).get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void aStorysViewersSheetOpenWhenThePhoneTurnsCloses() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        // The player's story is added through the server; the sheet test below needs only an entry
        // holding a story, not a picture that loads.
        act(MOBILE, "goqiisocial/add_stories", "type", "friends", "data", "[{\"type\":\"image\",\"storyUrl\":\"http://127.0.0.1:1/s.jpg\"}]");
        // The player's own entry, with a story, opens the viewer; its views row opens who has seen it.
        View arena = openArena(home).getView();
        // The first child of the strip is the player's own entry, which now has a story.
        idleUntil(() -> arena.findViewById(R.id.rvHorizontalCoachesList) != null
                && ((RecyclerView) arena.findViewById(R.id.rvHorizontalCoachesList)).getChildCount() > 0);
        ((RecyclerView) arena.findViewById(R.id.rvHorizontalCoachesList)).getChildAt(0).performClick();
        // The viewer is built through an ActivityController so it can be recreated below;
        // LaunchApp.start would give only the activity.
        ActivityController<StoriesDetailActivityV2> viewer = Robolectric.buildActivity(StoriesDetailActivityV2.class, LaunchApp.waitForNextActivity()).setup();
        viewer.get().findViewById(R.id.viewLayout).performClick();
        LaunchApp.idle(Duration.ofMillis(300));
        // The views row shows the seen-by sheet under this tag.
        assertNotNull(viewer.get().getSupportFragmentManager().findFragmentByTag("storiesSeenBottomDialogFragment"));
        // The phone turns: the sheet made again has no story or listener, so it closes.
        viewer.recreate();
        // After recreate the new activity's fragment manager no longer holds the tagged sheet.
        LaunchApp.idle(Duration.ofMillis(300));
        assertNull(viewer.get().getSupportFragmentManager().findFragmentByTag("storiesSeenBottomDialogFragment"));
    }

    @Test
    public void aProfilesReportSheetOpenWhenThePhoneTurnsCloses() throws Exception {
        // The helper has already opened the report sheet on the friend's profile.
        ActivityController<NewProfileActivity> profile = reportFriendsProfile();
        // The phone turns: the sheet made again has no profile to report to, so it closes.
        profile.recreate();
        // sheet searches child fragment managers, where the report sheet sits.
        LaunchApp.idle(Duration.ofMillis(300));
        assertNull(sheet(profile.get(), ReportDialogFragment.class));
    }

    @Test
    public void aReportsReasonSheetOpenWhenThePhoneTurnsCloses() throws Exception {
        ActivityController<NewProfileActivity> profile = reportFriendsProfile();
        // The first type's row takes the tap.
        View row = (View) LaunchApp.findText(sheet(profile.get(), ReportDialogFragment.class).requireView(), "Pretending to be someone").getParent();
        // The tap goes to the row's rootView, found inside the parent of the text view.
        LaunchApp.tap(row.findViewById(R.id.rootView));
        assertNotNull(sheet(profile.get(), ReportDescriptionsSheetDialogFragment.class));
        // The phone turns: the sheet made again has no reason or profile to report to, so it closes.
        profile.recreate();
        // The reason sheet must be gone, like the report sheet in the test above.
        LaunchApp.idle(Duration.ofMillis(300));
        assertNull(sheet(profile.get(), ReportDescriptionsSheetDialogFragment.class));
    }

    /** A friend's text post, shown on the player's arena. */
    View friendsPostInArena(HomeBaseTabActivity home) throws Exception {
        // Makes the player and friend friends, then the friend posts text, so the post shows in
        // the player's feed.
        befriend();
        act(FRIEND, "user/log_generated_feed", "type", "post", "subType", "MOMENTSTEXT", "description", "Ran+ten+km");
        View arena = openArena(home).getView();
        // The returned view is the Arena's root, with the post on screen, ready for taps on its
        // like, comment and header rows.
        idleUntil(() -> shows(arena, "Ran ten km"));
        return arena;
    }

    /** A friend's post opens their profile, whose menu's "Report profile" opens the sheet of report types. */
    ActivityController<NewProfileActivity> reportFriendsProfile() throws Exception {
        // Signs in first, so each test that calls this gets its own session.
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        View arena = friendsPostInArena(home);
        arena.findViewById(R.id.rl_header).performClick();
        // Built through a controller so the calling tests can recreate the profile.
        ActivityController<NewProfileActivity> profile = Robolectric.buildActivity(NewProfileActivity.class, LaunchApp.waitForNextActivity()).setup();
        idleUntil(() -> shows(profile.get().findViewById(R.id.player_profile_tv_player_name), "Bela Friend"));
        // The report entry is a menu item, fired through the shadow.
        shadowOf(profile.get()).clickMenuItem(R.id.report_profile);
        LaunchApp.idle(Duration.ofMillis(300));
        // Fails here, before the caller's checks, if the report sheet did not open.
        assertNotNull(sheet(profile.get(), ReportDialogFragment.class));
        return profile;
    }

    /** The sheet of that kind that a fragment of the screen shows, or null. */
    static Fragment sheet(FragmentActivity screen, Class<? extends Fragment> kind) {
        // Searches one level down: each top-level fragment's child fragments. A sheet added
        // straight to the activity's manager is not found.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment shown : page.getChildFragmentManager().getFragments()) {
                // isAdded skips a fragment still listed but already removed.
                if (kind.isInstance(shown) && shown.isAdded()) {
                    return shown;
                }
            }
        }
        return null;
    }

    @Test
    public void aStorysSeenByReplyComesBackWholeFromAParcel() {
        // The JSON holds one seen user; the round trip must keep that user's name.
        SeenByResponse reply = new Gson().fromJson("{\"code\":200,\"data\":{\"seenUsersCount\":\"1\",\"seenUsers\":[{\"userName\":\"Bela\"}]}}", SeenByResponse.class);
        Parcel parcel = Parcel.obtain();
        reply.writeToParcel(parcel, 0);
        // The parcel's position is at the end after writing, so it is reset to 0 before reading.
        parcel.setDataPosition(0);
        assertEquals("Bela", SeenByResponse.CREATOR.createFromParcel(parcel).getData().getSeenUsers().get(0).getUserName());
    }

    @Test
    public void aPlayerChatsWithAFriendOverMqtt() throws Exception {
        // The broker, on a free local port, which user/fetch_endpoints names.
        Properties config = new Properties();
        // Port 0 makes the broker bind a free port, read back below with getPort.
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "0");
        // With persistence off the broker keeps nothing on disk between runs.
        config.setProperty("persistence_enabled", "false");
        Server broker = new Server();
        broker.startServer(new MemoryConfig(config));
        MqttClient friend = null;
        try {
            // The broker's URL is handed to the backend, which gives it to the app on sign-in, so
            // the app connects to this broker.
            String url = "tcp://127.0.0.1:" + broker.getPort();
            SocialRoutes.useBroker(backend, url);
            HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
            String me = befriend();
            // The topic joins both ids, the smaller number first. For ids 12 and 7 it is "7_12";
            // comparing them as strings would put "12" first.
            String topic = Long.parseLong(me) < Long.parseLong(friendId()) ? me + "_" + friendId() : friendId() + "_" + me;
            // The friend's app, on the broker, hears the chat's topic.
            BlockingQueue<String> heard = new LinkedBlockingQueue<>();
            // The friend's client keeps its session in memory, under the client id "friend".
            friend = new MqttClient(url, "friend", new MemoryPersistence());
            friend.connect();
            // Each message on the topic is decoded as UTF-8 and queued for the poll below.
            friend.subscribe(topic, (t, message) -> heard.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
            // Android binds Paho's service for the app's MqttAndroidClient.
            Intent bind = new Intent().setClassName(home, MqttService.class.getName());
            // Robolectric doesn't run bound services by itself; binding the Paho service's intent
            // is wired to a service instance made here, so the app's MQTT client can bind.
            shadowOf(home.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                    bind.getComponent(), Robolectric.setupService(MqttService.class).onBind(bind));
            // A chat push from the friend (slot 108) opens the chat, which connects to the broker.
            AppNavigation.getAppNavigationScreen(home, true, 108, 0, "", "", false,
                    "{\"chatType\":\"friendChat\",\"friendId\":\"" + friendId() + "\",\"name\":\"Bela Friend\"}");
            // Slot 108 with the friend-chat payload opens the chat screen for the friend.
            FriendChatDetailActivityNew chat = (FriendChatDetailActivityNew) LaunchApp.start(LaunchApp.waitForNextActivity());
            // Both a connection and a subscription are needed; sending before the subscription
            // could miss the answer below.
            idleUntil(() -> chat.isMQTTConnected() && chat.isTopicSubscribed());
            ((EditText) chat.findViewById(R.id.editEmojicon)).setText("See you at six");
            // The sent message must reach the friend's client within ten seconds; a null from poll
            // fails with the assertion's message.
            chat.findViewById(R.id.btn_send).performClick();
            String sent = heard.poll(10, TimeUnit.SECONDS);
            assertTrue(sent, sent != null && sent.contains("See you at six"));
            // The friend's answer comes through the broker into the open chat.
            String answer = "{\"id\":\"" + System.currentTimeMillis() + "\",\"message\":\"Six works\",\"senderId\":\"" + friendId()
                    + "\",\"receiverId\":\"" + me + "\",\"type\":\"txt\",\"case\":\"chatv2\",\"topic\":\"" + topic + "\"}";
            // The answer is built as JSON with the ids, the type "txt" and the topic, and
            // published on the shared topic.
            friend.publish(topic, new MqttMessage(answer.getBytes(StandardCharsets.UTF_8)));
            RecyclerView messages = chat.findViewById(R.id.list);
            idleUntil(() -> listShows(messages, "Six works"));
            // Both the sent and the received messages are in the open chat's list.
            assertTrue(listShows(messages, "See you at six"));
            // Left, the chat lets go of the broker (as its onDestroy does), so no reconnect runs on into the next test.
            chat.disConnectClient();
        } finally {
            // The friend's client is disconnected only when still connected, and the broker always
            // stops, even after a failure.
            if (friend != null && friend.isConnected()) {
                friend.disconnect();
            }
            broker.stopServer();
        }
    }

    /** The stories of the player that the user's stories strip shows. */
    JsonArray storiesOf(String mobile, String userId) {
        // Only the first card's cardData is read; each entry's data block holds one player's id
        // and stories.
        for (JsonElement entry : act(mobile, "goqiisocial/fetch_stories").getAsJsonObject("data").getAsJsonArray("cards")
                .get(0).getAsJsonObject().getAsJsonArray("cardData")) {
            JsonObject player = entry.getAsJsonObject().getAsJsonObject("data");
            if (userId.equals(player.get("userId").getAsString())) {
                // The stories sit under onTap, then FAI, then stories.
                return player.getAsJsonObject("onTap").getAsJsonObject("FAI").getAsJsonArray("stories");
            }
        }
        // An empty array means the player has no entry in the strip, so callers that wait for a
        // size keep polling.
        return new JsonArray();
    }

    /**
     * The first entry of the friend's merged feed, which in these tests is the friend's single
     * text post.
     */
    JsonObject friendsPost() {
        return act(FRIEND, "goqiisocial/merge_friend_feeds").getAsJsonObject("data").getAsJsonArray("activityFeed").get(0).getAsJsonObject();
    }

    /**
     * Finds the comment sheet among the home screen's top-level fragments, or null when none is
     * attached.
     */
    static LikesCommentsListActivity commentSheet(HomeBaseTabActivity home) {
        return (LikesCommentsListActivity) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LikesCommentsListActivity && f.isAdded()).findFirst().orElse(null);
    }

    /** Whether the list shows the text on one of its rows, scrolled to each in turn. */
    static boolean listShows(RecyclerView list, String text) {
        // Scrolls to each row in turn and idles 50 ms so it is laid out, returning at the first
        // match; a missing adapter or an empty list gives false.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            LaunchApp.idle(Duration.ofMillis(50));
            if (shows(list, text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the player's friend data lists the user in the section (invitation or friend). */
    boolean listed(String mobile, String section, String userId) {
        // Walks the player's friend data sections, looks only in the one whose type matches, and
        // compares user ids as strings.
        for (JsonElement part : act(mobile, "goqiisocial/fetch_friend_data").getAsJsonArray("data")) {
            if (section.equals(part.getAsJsonObject().get("type").getAsString())) {
                for (JsonElement entry : part.getAsJsonObject().getAsJsonArray("list")) {
                    if (userId.equals(entry.getAsJsonObject().get("userId").getAsString())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Whether a text view under the root shows the text. */
    static boolean shows(View root, String text) {
        // Matches on contains, so "Bela" also finds "Bela Friend"; a view that is not shown never
        // counts.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
            return true;
        }
        // Depth-first through the child views, stopping at the first text view that matches.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
