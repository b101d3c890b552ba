/*
 * Drives challenges, rewards, quizzes, badges, karma, cash and the wallet in a Robolectric app
 * signed in to a local BackendServer. setUp starts a new server, registers a second user and names
 * them through the server, then signs MOBILE in to the home tabs. act sends a route request
 * straight to the server as either user, to set up state or read it back, while the UI is driven
 * by tapping views found by their text and waiting with idleUntil. serve swaps a server route,
 * through reflection, for a Proxy, so a test can delay, count or fail that route's answers; the
 * quiz tests use it to reorder replies.
 */
package com.galridex.challenges;

import static com.branoza.GalriDex.LaunchApp.idleUntil;
import static com.branoza.GalriDex.LaunchApp.tap;
import static com.branoza.GalriDex.LaunchApp.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.galridex.activities.CauseDescActivity;
import com.galridex.activities.ChallengeInviteActivity;
import com.galridex.activities.GalriDexWalletActivity;
import com.galridex.activities.GalridexWebview;
import com.galridex.activities.KarmaActivity;
import com.galridex.activities.ShareKarmaActivity;
import com.galridex.activities.WelcomeScreen2;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.backend.BackendServer;
import com.galridex.backend.SocialRoutes;
import com.galridex.badges.activity.AllBadgesActivity;
import com.galridex.badges.activity.BadgeDetailActivity;
import com.galridex.challenges.view.ChallengesDetailsActivity;
import com.galridex.challenges.view.ChallengesInsightsActivity;
import com.galridex.challenges.view.ChallengesLandingActivity;
import com.galridex.challenges.view.RewardClaimPopupActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.fragments.WalletConfirmPinBottomDialogFragment;
import com.galridex.fragments.WalletPinBottomDialogFragment;
import com.galridex.goqiicash.GalriDexCashDetailActivityNew;
import com.galridex.healthstore.CheckoutActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.login.ForgotMPinActivity;
import com.galridex.login.VerifyOTPFragment;
import com.galridex.models.ProfileData;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Challenges, rewards, badges, karma, cash and the wallet, as a signed-in user reaches them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChallengesTest {

    static final String MOBILE = "9800000020";
    /** A second player the server holds, acting through the server directly. */
    static final String FRIEND = "9800001020";
    /**
     * Each test gets a new server from setUp, so state one test creates never reaches another.
     */
    BackendServer backend;
    /**
     * Tests reuse the home screen to switch tabs and to find sheets shown in its fragment manager.
     */
    HomeBaseTabActivity home;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        // The friend is added before MOBILE signs in, so they exist before any screen loads its
        // lists.
        backend.addUser("91", FRIEND);
        // The friend's name is set through the server; "Bela" is what the invite test searches for
        // and "Bela Friend" what its list shows.
        act(FRIEND, "user/edit_profile", "name", "Bela", "lastName", "Friend");
        home = LaunchApp.signInToHome(backend, MOBILE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aChallengeIsJoinedFromTheTabAndItsLeaderboardRanksTheUser() throws Exception {
        // openChallengesTab waits for "Water week", so the listing has loaded before it is
        // searched.
        View tab = openChallengesTab();
        // Before joining, the user has no challenges, so the "My challenges" heading is absent.
        assertNull(findText(tab, "My challenges"));
        tap(findText(tab, "Water week"));
        Activity detail = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(detail instanceof ChallengesDetailsActivity);
        View page = detail.getWindow().getDecorView();
        // "0 joined" shows the member count has been fetched and that nobody has joined yet.
        idleUntil(() -> findText(page, "0 joined") != null);
        tap(findText(page, "Join"));
        Activity landing = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(landing instanceof ChallengesLandingActivity);
        View join = landing.getWindow().getDecorView();
        idleUntil(() -> findText(join, "Join challenge") != null);
        tap(findText(join, "Join challenge"));
        // Six seconds let the join request and the landing screen's own follow-up finish before
        // the next activity is taken.
        LaunchApp.idle(Duration.ofSeconds(6));
        Activity joined = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(joined instanceof ChallengesDetailsActivity);
        View standings = joined.getWindow().getDecorView();
        // One member and an Invite friends button show the user is now a member.
        idleUntil(() -> findText(standings, "1 joined") != null && findText(standings, "Invite friends") != null);
        // The user's own row: rank 1 of one member.
        idleUntil(() -> ((TextView) joined.findViewById(R.id.tvRank)).getText().toString().equals("1"));
        // Back on the tab the challenge now stands under the user's own.
        idleUntil(() -> findText(tab, "My challenges") != null);
    }

    @Test
    public void aChallengesInsightsCountItsMembers() throws Exception {
        // The friend joins challenge 301 through the server; the "1 joined" check below confirms
        // that "Water week" is that challenge.
        act(FRIEND, "challenge/join_challenge_by_id_v3", "challengeId", "301");
        Activity detail = openChallenge("Water week");
        idleUntil(() -> findText(detail.getWindow().getDecorView(), "1 joined") != null);
        detail.findViewById(R.id.card_view_image).performClick();
        Activity insights = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(insights instanceof ChallengesInsightsActivity);
        View cards = insights.getWindow().getDecorView();
        // Glasses is 0 because the friend has logged no water.
        idleUntil(() -> findText(cards, "Members: 1") != null && findText(cards, "Glasses by all members: 0") != null);
        // Not a member: no rank of the user's own.
        assertNull(findText(cards, "Your rank: 1 of 1"));
    }

    @Test
    public void aMemberInvitesAFriendToTheChallenge() throws Exception {
        // The friend sends a request to MOBILE's user id, read from the signed-in profile.
        act(FRIEND, "goqiisocial/add_galridex_user_friend", "galridexFriendId", ProfileData.getUserId(RuntimeEnvironment.getApplication()));
        // Searching by "Bela" as MOBILE returns the friend first, which gives the friend's user
        // id.
        String friendId = act(MOBILE, "goqiisocial/reterive_user_for_friend", "userAlbhabate", "Bela")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("galridexUserId").getAsString();
        // Accepting makes the two friends, so the friend appears on the invite list.
        act(MOBILE, "goqiisocial/galridex_friend_request_response", "galridexFriendId", friendId, "friendShipStatus", "accept");
        // Joining challenge 302, "Move more", makes the user a member, which is what offers Invite
        // friends.
        act(MOBILE, "challenge/join_challenge_by_id_v3", "challengeId", "302");
        Activity detail = openChallenge("Move more");
        idleUntil(() -> findText(detail.getWindow().getDecorView(), "Invite friends") != null);
        tap(findText(detail.getWindow().getDecorView(), "Invite friends"));
        Activity invite = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(invite instanceof ChallengeInviteActivity);
        View friends = invite.getWindow().getDecorView();
        idleUntil(() -> findText(friends, "Bela Friend") != null && findText(friends, "invite") != null);
        // The first "invite" text found is tapped; with one friend listed, that is Bela Friend's
        // row.
        findText(friends, "invite").performClick();
        // The server keeps the invitation: the friend's row says so on a fresh fetch.
        idleUntil(() -> "invited".equals(act(MOBILE, "challenge/fetch_challenge_friends_v3", "challengeId", "302", "pagination", "0")
                .getAsJsonObject("data").getAsJsonArray("friends").get(0).getAsJsonObject().get("status").getAsString()));
    }

    /** Opens a challenge's page from the Challenges tab. */
    Activity openChallenge(String title) throws Exception {
        tap(findText(openChallengesTab(), title));
        Activity detail = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(detail instanceof ChallengesDetailsActivity);
        return detail;
    }

    /**
     * Parameters are name and value pairs: index i is a name and i+1 its value, so ("challengeId",
     * "301") becomes {"challengeId":"301"}. An odd count throws ArrayIndexOutOfBoundsException on
     * the last name. The mobile number gets the "91" prefix the server keys users by.
     */
    JsonObject act(String mobile, String path, String... params) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < params.length; i += 2) {
            json.addProperty(params[i], params[i + 1]);
        }
        return SocialRoutes.act(backend, "91" + mobile, path, json);
    }

    @Test
    public void theRewardsTabShowsEachRewardsProgressAndAnEarnedOneIsClaimed() throws Exception {
        // Five 250 ml glasses are logged through the server, which is enough for a Claim button to
        // show on the Rewards tab, as the next steps expect.
        for (int glass = 0; glass < 5; glass++) {
            act(MOBILE, "water/add_water", "amountInMl", "250");
        }
        View tab = openChallengesTab();
        tap(findText(tab, "Rewards"));
        // "0/10" is the progress another reward shows; it confirms the progress figures are
        // listed.
        idleUntil(() -> findText(tab, "Steel water bottle") != null && findText(tab, "0/10") != null);
        tap(findText(tab, "Claim"));
        Activity popup = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(popup instanceof RewardClaimPopupActivity);
        assertNotNull(findText(popup.getWindow().getDecorView(), "A 750 ml steel bottle, delivered free."));
        tap(findText(popup.getWindow().getDecorView(), "Claim now"));
        Intent checkout = LaunchApp.waitForNextActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        // The checkout gets the reward's product as JSON, carrying product id 401.
        assertTrue(checkout.getStringExtra("productJson").contains("\"productId\":\"401\""));
        // The buy-now checkout (mode 4) fetches the reward's cart from the server.
        View cart = LaunchApp.start(checkout).getWindow().getDecorView();
        idleUntil(() -> findText(cart, "Steel water bottle") != null);
    }

    @Test
    public void aRewardsPageTheServerDoesNotAnswerShowsRetryWhichLoadsIt() throws Exception {
        // The server's routes map is read through reflection; without its rewards entry, the tab's
        // first fetch fails and shows Retry.
        Map routes = ReflectionHelpers.getField(backend, "routes");
        Object rewards = routes.remove("challenge/fetch_reward");
        View tab = openChallengesTab();
        tap(findText(tab, "Rewards"));
        idleUntil(() -> findText(tab, "Retry") != null);
        // The removed route is put back before Retry, so the second fetch succeeds.
        routes.put("challenge/fetch_reward", rewards);
        tap(findText(tab, "Retry"));
        idleUntil(() -> findText(tab, "Steel water bottle") != null);
    }

    @Test
    public void aQuizCategoryTappedWhileAnotherLoadsListsOnlyItsOwnQuizzes() throws Exception {
        View tab = openChallengesTab();
        tap(findText(tab, "Quizzes"));
        idleUntil(() -> findText(tab, "Water and you") != null);
        // The category chips sit in their own list, so searching within it avoids matching quiz
        // titles elsewhere on the tab.
        View categories = home.findViewById(R.id.qui_type_rec);
        tap(findText(categories, "Sleep"));
        // Sleep's list replaces the earlier one, as "Water and you" disappears.
        idleUntil(() -> findText(tab, "Sleep basics") != null && findText(tab, "Water and you") == null);
        // From here the server holds the pages of All and of Nutrition until the test lets each go.
        Map<String, CountDownLatch> pages = Map.of("", new CountDownLatch(1), "Nutrition", new CountDownLatch(1));
        AtomicInteger answered = new AtomicInteger();
        // The answer blocks on the server's thread until the test counts that category's latch
        // down, then counts the reply and lets the real route answer.
        serve("playquiz/fetch_quiz_tab", (params, route) -> {
            pages.get(params.has("category") ? params.get("category").getAsString() : "").await();
            answered.incrementAndGet();
            return route.call();
        });
        // The user taps All, then Nutrition before All's quizzes have come; All's come first.
        tap(findText(categories, "All"));
        tap(findText(categories, "Nutrition"));
        // All is released first, so its reply comes back while Nutrition is already the chosen
        // category.
        pages.get("").countDown();
        idleUntil(() -> answered.get() == 1);
        // About a second of main-looper idling alternated with real sleeps gives the UI time to
        // handle All's reply before Nutrition's is released.
        for (int i = 0; i < 10; i++) {
            LaunchApp.idle(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        pages.get("Nutrition").countDown();
        // "Water and you" is then awaited as Nutrition's quiz, after both replies have been
        // served.
        idleUntil(() -> answered.get() == 2 && findText(tab, "Water and you") != null);
        LaunchApp.idle(Duration.ofMillis(500));
        // Nutrition's one quiz, once, and no other.
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.qui_list_rec)).getAdapter().getItemCount());
    }

    @Test
    public void aQuizPageTheServerCannotAnswerStopsLoadingAndAPullLoadsIt() throws Exception {
        AtomicInteger refused = new AtomicInteger();
        // Only the first request gets the error reply built here; every later one goes to the real
        // route.
        serve("playquiz/fetch_quiz_tab", (params, route) -> refused.getAndIncrement() == 0
                ? JsonParser.parseString("{\"code\":500,\"data\":{\"message\":\"Please try again later.\"}}") : route.call());
        View tab = openChallengesTab();
        tap(findText(tab, "Quizzes"));
        idleUntil(() -> refused.get() == 1 && home.findViewById(R.id.qui_list_rec) != null);
        // The quiz list's parent is the SwipeRefreshLayout, and the progress bar sits in that
        // layout's parent.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) home.findViewById(R.id.qui_list_rec).getParent();
        // The progress bar going to GONE shows the failed load stopped loading instead of
        // spinning.
        idleUntil(() -> ((View) pull.getParent()).findViewById(R.id.progressBar).getVisibility() == View.GONE);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        idleUntil(() -> findText(tab, "Water and you") != null);
    }

    /** How the test answers a route: from the request's parameters, with the server's own route at hand. */
    interface Answer {
        /**
         * params are the request's parameters as the server parsed them; calling route runs the
         * server's own route with the same arguments.
         */
        Object answer(JsonObject params, Callable<Object> route) throws Exception;
    }

    /** The server answers the path's requests through the test's answer. */
    void serve(String path, Answer answer) throws Exception {
        // The same private routes map the rewards test edits; the route stored at the path is kept
        // so the answer can still call it.
        Map<String, Object> routes = ReflectionHelpers.getField(backend, "routes");
        Object route = routes.get(path);
        // Route is a nested type of BackendServer, reached by its binary name Outer$Inner so the
        // proxy can implement it.
        Class<?> kind = Class.forName("com.galridex.backend.BackendServer$Route");
        // The proxy implements Route, so the server calls it like any other route; each call reads
        // the params field of its first argument and hands the answer a way to reach the original
        // route.
        routes.put(path, Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[]{kind}, (proxy, method, args) -> {
            // setAccessible lets the method be invoked on the original route even when Route is
            // not public.
            method.setAccessible(true);
            return answer.answer(ReflectionHelpers.getField(args[0], "params"), () -> method.invoke(route, args));
        }));
    }

    @Test
    public void theProfileTabShowsEarnedBadgesAndAllBadgesOpenABadgesDetail() throws Exception {
        // Five logged glasses earn the first hydration badge.
        for (int glass = 0; glass < 5; glass++) {
            act(MOBILE, "water/add_water", "amountInMl", "250");
        }
        home.selectTab(HomeBaseTabActivity.TAB_PROFILE, false);
        View profile = home.getWindow().getDecorView();
        idleUntil(() -> findText(profile, "Hydration hero I") != null);
        // Only the earned badge stands on the profile.
        assertNull(findText(profile, "Mover I"));
        tap(findText(profile, "View all"));
        Activity all = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(all instanceof AllBadgesActivity);
        View badges = all.getWindow().getDecorView();
        idleUntil(() -> findText(badges, "Hydration hero I") != null && findText(badges, "Sound sleeper I") != null);
        tap(findText(badges, "Mover I"));
        Activity detail = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(detail instanceof BadgeDetailActivity);
        // The badge detail shows the rule and the user's progress, which is zero with no
        // activities logged.
        idleUntil(() -> findText(detail.getWindow().getDecorView(), "Log 3 activities. 0 of 3 logged.") != null);
    }

    @Test
    public void karmaEarnedByLogsIsGivenToACauseAndMoreThanTheBalanceIsRefused() throws Exception {
        // Four glasses at 25 karma each give the 100 awaited below.
        for (int glass = 0; glass < 4; glass++) {
            act(MOBILE, "water/add_water", "amountInMl", "250");
        }
        // Slot 55 opens KarmaActivity, as the next assertion checks.
        AppNavigation.getAppNavigationScreen(home, true, 55, 0, "", "", false, "");
        Activity karma = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(karma instanceof KarmaActivity);
        View causes = karma.getWindow().getDecorView();
        // Four logs of 25 karma each.
        idleUntil(() -> findText(causes, "Clean water for schools") != null
                && "100".equals(((KarmaActivity) karma).txtAvailable.getText().toString()));
        tap(findText(causes, "Clean water for schools"));
        Activity cause = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(cause instanceof CauseDescActivity);
        ((EditText) cause.findViewById(R.id.donateKarma)).setText("60");
        cause.findViewById(R.id.btnContribute).performClick();
        LaunchApp.idle(Duration.ofSeconds(2));
        assertTrue(LaunchApp.start(LaunchApp.waitForNextActivity()) instanceof ShareKarmaActivity);
        // The balance kept on the phone is the server's after the gift.
        assertEquals("40", CommonMethods.getPreferences(cause, "karmaPoints", 2));
        JsonObject water = act(MOBILE, "cause/fetch").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(40, water.get("userKarmaPoint").getAsInt());
        // The cause's total support is the 60 given.
        assertEquals("60", water.get("totalSupport").getAsString());
        // 50 more is over the balance of 40: the server refuses and its message shows.
        ((EditText) cause.findViewById(R.id.donateKarma)).setText("50");
        cause.findViewById(R.id.btnContribute).performClick();
        idleUntil(() -> "You have 40 karma points to give.".equals(ShadowToast.getTextOfLatestToast()));
        // The donated total is still 60, so the refused gift was not recorded.
        assertEquals("60", act(MOBILE, "karma/donated").getAsJsonObject("data").get("donatedKarmaPoints").getAsString());
        // The Profile tab shows the karma given.
        home.selectTab(HomeBaseTabActivity.TAB_PROFILE, true);
        idleUntil(() -> home.findViewById(R.id.player_profile_tv_karma_value) != null
                && "60".equals(((TextView) home.findViewById(R.id.player_profile_tv_karma_value)).getText().toString()));
    }

    @Test
    public void aKarmaAmountTooLargeForANumberIsRefusedWithAToast() throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 55, 0, "", "", false, "");
        Activity karma = LaunchApp.start(LaunchApp.waitForNextActivity());
        View causes = karma.getWindow().getDecorView();
        idleUntil(() -> findText(causes, "Clean water for schools") != null);
        tap(findText(causes, "Clean water for schools"));
        Activity cause = LaunchApp.start(LaunchApp.waitForNextActivity());
        ((EditText) cause.findViewById(R.id.donateKarma)).setText("99999999999");
        cause.findViewById(R.id.btnContribute).performClick();
        assertEquals("Please enter valid Karma.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCashBalanceCountsTheLogsAndTheStatementOpens() throws Exception {
        // Three glasses at 2 points each give the balance of 6 checked below.
        for (int glass = 0; glass < 3; glass++) {
            act(MOBILE, "water/add_water", "amountInMl", "250");
        }
        // Slot 106 opens the cash detail screen.
        AppNavigation.getAppNavigationScreen(home, true, 106, 0, "", "", false, "");
        Activity cash = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(cash instanceof GalriDexCashDetailActivityNew);
        idleUntil(() -> findText(cash.getWindow().getDecorView(), "Each glass of water logged") != null);
        // The first visit's fetch stores the balance; the reopened screen is checked without
        // waiting, so the 6 comes from what that fetch kept.
        cash.finish();
        // The screen shows the balance its last fetch kept: opened again, three glasses at 2 points.
        AppNavigation.getAppNavigationScreen(home, true, 106, 0, "", "", false, "");
        Activity again = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals("6", ((TextView) again.findViewById(R.id.tvCashBalance)).getText().toString());
        tap(findText(again.getWindow().getDecorView(), "View statement"));
        Intent statement = LaunchApp.waitForNextActivity();
        assertEquals(GalridexWebview.class.getName(), statement.getComponent().getClassName());
        // The statement URL is the server's base URL, "cash-statement/" and the user id.
        assertEquals(backend.getUrl() + "cash-statement/" + ProfileData.getUserId(again), statement.getStringExtra("url"));
    }

    @Test
    public void theWalletPinIsSetThenCheckedAndAWrongOneIsRefused() throws Exception {
        // Slot 228 opens the wallet.
        AppNavigation.getAppNavigationScreen(home, true, 228, 0, "", "", false, "");
        // No mPIN yet: the wallet hands over to its welcome pages.
        assertTrue(LaunchApp.start(LaunchApp.waitForNextActivity()) instanceof GalriDexWalletActivity);
        Activity welcome = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(welcome instanceof WelcomeScreen2);
        idleUntil(() -> findText(welcome.getWindow().getDecorView(), "Get started") != null);
        tap(findText(welcome.getWindow().getDecorView(), "Get started"));
        LaunchApp.idle(Duration.ofSeconds(2));
        AppCompatActivity wallet = (AppCompatActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // The set-PIN sheet is found by its tag in the wallet's fragment manager.
        View setSheet = ((DialogFragment) wallet.getSupportFragmentManager().findFragmentByTag("walletPinBottomDialogFragment")).requireView();
        ((EditText) setSheet.findViewById(R.id.pin_view)).setText("123456");
        ((EditText) setSheet.findViewById(R.id.verify_pin_view)).setText("123456");
        setSheet.findViewById(R.id.setPin).performClick();
        // Activated: the wallet shows its KYC step.
        idleUntil(() -> wallet.findViewById(R.id.nextArrow).isShown());

        // Slot 228 again asks for the mPIN, which the server checks.
        AppNavigation.getAppNavigationScreen(home, true, 228, 0, "", "", false, "");
        LaunchApp.idle(Duration.ofMillis(500));
        // The confirm sheet is shown in the home screen's fragment manager under the same tag the
        // set-PIN sheet uses.
        WalletConfirmPinBottomDialogFragment confirm = (WalletConfirmPinBottomDialogFragment) home.getSupportFragmentManager().findFragmentByTag("walletPinBottomDialogFragment");
        View sheet = confirm.requireView();
        ((EditText) sheet.findViewById(R.id.pin_view)).setText("654321");
        sheet.findViewById(R.id.setPin).performClick();
        // The server rejects 654321, and the sheet stays open with its error message.
        idleUntil(() -> findText(sheet, "Incorrect mPIN. Please try again.") != null);
        ((EditText) sheet.findViewById(R.id.pin_view)).setText("123456");
        sheet.findViewById(R.id.setPin).performClick();
        LaunchApp.idle(Duration.ofSeconds(1));
        // The right mPIN opens the wallet screen.
        assertTrue(LaunchApp.start(LaunchApp.waitForNextActivity()) instanceof GalriDexWalletActivity);
    }

    @Test
    public void theWalletsActivatedSheetOpenWhenThePhoneTurnsCloses() throws Exception {
        ActivityController<GalriDexWalletActivity> controller = openWalletToSetItsPin();
        // The set-PIN sheet is taken from the wallet activity that the controller holds.
        View setSheet = ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("walletPinBottomDialogFragment")).requireView();
        ((EditText) setSheet.findViewById(R.id.pin_view)).setText("123456");
        ((EditText) setSheet.findViewById(R.id.verify_pin_view)).setText("123456");
        setSheet.findViewById(R.id.setPin).performClick();
        // The activated sheet is awaited before the phone is turned.
        idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("walletActivatedBottomDialogFragment") != null);
        // The user turns the phone while the activated sheet (KYC or skip) shows: the sheet the system makes again has
        // no one to tell, so it closes.
        assertNull(turn(controller).getSupportFragmentManager().findFragmentByTag("walletActivatedBottomDialogFragment"));
    }

    @Test
    public void theWalletsSetPinSheetOpenWhenThePhoneTurnsCloses() throws Exception {
        ActivityController<GalriDexWalletActivity> controller = openWalletToSetItsPin();
        // The set-PIN sheet is open before the turn; after it, exactly one such sheet must remain.
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("walletPinBottomDialogFragment"));
        // The phone turns: the screen, still with no mPIN, opens its own sheet, and the one the system makes again,
        // with no one to tell, closes.
        assertEquals(1, turn(controller).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WalletPinBottomDialogFragment).count());
    }

    /** Slot 228 with no mPIN yet: the welcome pages' Get started opens the wallet with its set-PIN sheet. */
    ActivityController<GalriDexWalletActivity> openWalletToSetItsPin() throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 228, 0, "", "", false, "");
        LaunchApp.start(LaunchApp.waitForNextActivity());
        Activity welcome = LaunchApp.start(LaunchApp.waitForNextActivity());
        idleUntil(() -> findText(welcome.getWindow().getDecorView(), "Get started") != null);
        tap(findText(welcome.getWindow().getDecorView(), "Get started"));
        LaunchApp.idle(Duration.ofSeconds(2));
        // The wallet is built with Robolectric.buildActivity rather than LaunchApp.start, so the
        // test holds the controller it needs to change the configuration.
        ActivityController<GalriDexWalletActivity> controller =
                Robolectric.buildActivity(GalriDexWalletActivity.class, LaunchApp.waitForNextActivity()).setup();
        LaunchApp.idle(Duration.ofMillis(500));
        return controller;
    }

    /** The user turns the phone: the screen is made again in landscape, and its sheets with it. */
    static <T extends Activity> T turn(ActivityController<T> controller) {
        // The current configuration is copied and only its orientation changed, so the change is
        // the turn alone.
        android.content.res.Configuration landscape = new android.content.res.Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        LaunchApp.idle(Duration.ofMillis(300));
        // controller.get() returns the activity as it is after the change.
        return controller.get();
    }

    @Test
    public void aForgottenWalletPinIsSetAnewAfterAnOtp() throws Exception {
        // The wallet is activated on the server with PIN 123456.
        act(MOBILE, "web3/activate_uth_account_wallet", "pin", "123456", "confirmPin", "123456");
        // The app keeps the mPIN set in an earlier session (its MD5).
        CommonMethods.saveWalletMPin(home, CommonMethods.GetMD5HashData("123456"));
        AppNavigation.getAppNavigationScreen(home, true, 228, 0, "", "", false, "");
        LaunchApp.idle(Duration.ofMillis(500));
        View sheet = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("walletPinBottomDialogFragment")).requireView();
        // "Forgot mPIN?" on the confirm sheet opens the forgot-mPIN screen.
        tap(findText(sheet, "Forgot mPIN?"));
        AppCompatActivity forgot = (AppCompatActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(forgot instanceof ForgotMPinActivity);
        idleUntil(() -> forgot.findViewById(R.id.otp_view) != null);
        // The countdown over, a resend sends a new OTP to the number.
        ((VerifyOTPFragment) forgot.getSupportFragmentManager().findFragmentByTag("VerifyOTPFragment")).sec = 0;
        forgot.findViewById(R.id.resend_otp).performClick();
        idleUntil(() -> ("OTP sent to 91" + MOBILE).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) forgot.findViewById(R.id.otp_view)).setText(backend.getOtp("91" + MOBILE));
        forgot.findViewById(R.id.verifyOTP).performClick();
        // The new set-PIN sheet uses the tag with a capital W, not the home sheet's tag.
        idleUntil(() -> forgot.getSupportFragmentManager().findFragmentByTag("WalletPinBottomDialogFragment") != null);
        View newPin = ((DialogFragment) forgot.getSupportFragmentManager().findFragmentByTag("WalletPinBottomDialogFragment")).requireView();
        ((EditText) newPin.findViewById(R.id.pin_view)).setText("111111");
        ((EditText) newPin.findViewById(R.id.verify_pin_view)).setText("111111");
        newPin.findViewById(R.id.setPin).performClick();
        idleUntil(forgot::isFinishing);
        // The server accepts the MD5 of the new PIN 111111, so the reset reached it.
        assertEquals(200, act(MOBILE, "web3/verify_mpin", "mPin", CommonMethods.GetMD5HashData("111111")).get("code").getAsInt());
    }

    /** Taps the Challenges tab and waits for its listing. */
    View openChallengesTab() throws InterruptedException {
        TabLayout bar = home.findViewById(R.id.homeTabLayout);
        // Clicking the tab's own view goes through the same click path as a user's tap.
        bar.getTabAt(HomeBaseTabActivity.TAB_CHALLENGES).view.performClick();
        View root = home.getWindow().getDecorView();
        idleUntil(() -> findText(root, "Water week") != null);
        return root;
    }
}
