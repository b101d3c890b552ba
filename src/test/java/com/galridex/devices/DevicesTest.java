package com.galridex.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.activities.NewAppSelectionFromHome;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.backend.BackendServer;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.skipping_rope.GalriDexSkipRopeDashboard;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The other devices' and linked apps' jobs, each from the Home tab a returning user signs in to. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    private static final String MOBILE = "9800000017";
    private BackendServer backend;
    private HomeBaseTabActivity home;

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
    public void theAppsListShowsTheAppsAndDevicesToLink() throws Exception {
        Activity apps = openAppsList();
        RecyclerView list = apps.findViewById(R.id.rv_apps);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = list.getChildAt(i).findViewById(R.id.tvSectionHeader);
            TextView name = list.getChildAt(i).findViewById(R.id.tv_app_name);
            TextView status = list.getChildAt(i).findViewById(R.id.tv_status);
            rows.add(header != null ? "# " + header.getText() : name.getText() + ": " + status.getText());
        }
        assertEquals(List.of("# " + apps.getString(R.string.setup_tracker_disconnected_devices),
                "GalriDex Smart Vital: " + apps.getString(R.string.link_caps),
                "GalriDex Smart Scale: " + apps.getString(R.string.link_caps), "Contour Plus One: " + apps.getString(R.string.link_caps),
                "GalriDex Smart Skip: " + apps.getString(R.string.link_caps),
                "# " + apps.getString(R.string.link_app_and_services),
                "Google Fit: " + apps.getString(R.string.link_caps), "Fitbit Connect: " + apps.getString(R.string.link_caps),
                "Garmin Connect: " + apps.getString(R.string.link_caps)), rows);
    }

    /** The apps list, as its navigation slot (28) opens it, once the stand-in's list is shown. */
    private Activity openAppsList() throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 28, 0, "", "", false, "");
        Activity apps = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(apps instanceof NewAppSelectionFromHome);
        RecyclerView list = apps.findViewById(R.id.rv_apps);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            LaunchApp.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return apps;
    }

    @Test
    public void theSkippingRopeDashboardOpensFromItsSlotWithItsSession() throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 210, 0, "", "", false, "");
        Activity dashboard = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(dashboard instanceof GalriDexSkipRopeDashboard);
        TabLayout tabs = dashboard.findViewById(R.id.skipTabLayout);
        assertEquals("Free Skip", tabs.getTabAt(0).getText().toString());
        assertEquals(1, ((ViewPager2) dashboard.findViewById(R.id.skipViewPager)).getAdapter().getItemCount());
        // No rope is connected: the session does not start.
        dashboard.findViewById(R.id.btnSkipStart).performClick();
        assertEquals("GalriDex Smart Skip not connected", ShadowToast.getTextOfLatestToast());
    }
}
