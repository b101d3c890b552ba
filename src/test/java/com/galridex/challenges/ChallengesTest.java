package com.galridex.challenges;

import static com.branoza.GalriDex.LaunchApp.idleUntil;
import static com.branoza.GalriDex.LaunchApp.tap;
import static com.branoza.GalriDex.LaunchApp.findText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.galridex.backend.BackendServer;
import com.galridex.challenges.view.ChallengesDetailsActivity;
import com.galridex.challenges.view.ChallengesLandingActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Challenges, rewards, badges, karma, cash and the wallet, as a signed-in user reaches them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChallengesTest {

    static final String MOBILE = "9800000020";
    BackendServer backend;
    HomeBaseTabActivity home;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        home = LaunchApp.signInToHome(backend, MOBILE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aChallengeIsJoinedFromTheTabAndItsLeaderboardRanksTheUser() throws Exception {
        View tab = openChallengesTab();
        tap(findText(tab, "Water week"));
        Activity detail = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(detail instanceof ChallengesDetailsActivity);
        View page = detail.getWindow().getDecorView();
        idleUntil(() -> findText(page, "0 joined") != null);
        tap(findText(page, "Join"));
        Activity landing = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(landing instanceof ChallengesLandingActivity);
        View join = landing.getWindow().getDecorView();
        idleUntil(() -> findText(join, "Join challenge") != null);
        tap(findText(join, "Join challenge"));
        LaunchApp.idle(Duration.ofSeconds(6));
        Activity joined = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(joined instanceof ChallengesDetailsActivity);
        View standings = joined.getWindow().getDecorView();
        idleUntil(() -> findText(standings, "1 joined") != null && findText(standings, "Joined") != null);
        // The user's own row: rank 1 of one member.
        idleUntil(() -> ((TextView) joined.findViewById(R.id.tvRank)).getText().toString().equals("1"));
        // Back on the tab the challenge now stands under the user's own.
        idleUntil(() -> findText(tab, "My challenges") != null);
    }

    /** Taps the Challenges tab and waits for its listing. */
    View openChallengesTab() throws InterruptedException {
        TabLayout bar = home.findViewById(R.id.homeTabLayout);
        bar.getTabAt(HomeBaseTabActivity.TAB_CHALLENGES).view.performClick();
        View root = home.getWindow().getDecorView();
        idleUntil(() -> findText(root, "Water week") != null);
        assertNull(findText(root, "My challenges"));
        return root;
    }
}
