package com.valbeTor;

import static com.branoza.GalriDex.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.backend.BackendServer;
import com.galridex.constants.CommonMethods;
import com.galridex.home.activity.HomeBaseTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** Issue 25: women's care, reached through navigation slot 216. */
@RunWith(RobolectricTestRunner.class)
public class WomenCareTest {

    private BackendServer backend;
    private HomeBaseTabActivity home;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        home = LaunchApp.signInToHome(backend, "9800000025");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private int cycleLength() {
        return (Integer) CommonMethods.getPreferences(home, "cycle_length", 1);
    }

    /** Slot 216 opens the settings, which fetch the user's settings from the server. */
    private ValbeTorSettingsActivity openSettings(int expectedCycle) throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 216, 0, "", "", false, "");
        ValbeTorSettingsActivity settings = (ValbeTorSettingsActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        idleUntil(() -> cycleLength() == expectedCycle);
        return settings;
    }

    @Test
    public void theCycleLengthIsSavedAndFetchedBack() throws Exception {
        ValbeTorSettingsActivity settings = openSettings(28);
        RecyclerView cards = settings.findViewById(R.id.rvWomenCareSettings);
        // Cycle and period length, ovulation and fertile days, the profile.
        assertEquals(3, cards.getAdapter().getItemCount());
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 2000);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        WomenCareDetailSetting detail = (WomenCareDetailSetting) LaunchApp.start(LaunchApp.waitForNextActivity());

        Spinner cycle = detail.findViewById(R.id.spinnerCycle);
        int thirty = Arrays.asList(home.getResources().getStringArray(R.array.women_care_cycle_array)).indexOf("30");
        // The user's pick, as the laid-out spinner reports it.
        cycle.setSelection(thirty, false);
        cycle.measure(0, 0);
        cycle.layout(0, 0, 1080, 100);
        LaunchApp.idle(Duration.ofMillis(300));
        detail.onBackPressed();
        LaunchApp.idle(Duration.ofSeconds(1));

        // A phone that has forgotten it gets the new length from the server.
        CommonMethods.saveIntPreferences(home, "cycle_length", 0);
        openSettings(30);
    }
}
