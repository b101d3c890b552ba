/*
 * Hosts the intro fragment for a user's first ECG and shows the tutorial screen on resume when its
 * preference flags allow it. It turns ECG events from the Bluetooth base class into broadcasts
 * limited to the app's own package. Back first pops fragments; when none remain, it sends an
 * analytics event tagged with `page` and returns to the home tabs.
 */
package com.galridex.ecg;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEBaseActivityNew;
import com.branoza.models.SendCmdState;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.ecg.fragments.IntroECGFragment;
import com.galridex.generic.GenericUIActivity;
import com.galridex.home.activity.HomeBaseTabActivity;

import java.util.Map;

public class FirstTimeECGActivity extends BLEBaseActivityNew implements ToolbarActivityNew.OnToolbarNavigation
{
    /**
     * Read from the "key_home_screen" preference; false means the home screen has not been visited
     * yet.
     */
    private boolean homeVisited;
    /**
     * "Onboarding" or "Settings", set in initData and sent as a property of the back-press
     * analytics event.
     */
    public String page;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_time_ecg);
        setToolbar(ToolbarActivityNew.NAVTYPE.NONE, getString(R.string.take_my_first_ecg));
        setToolbarElevation(0);
        setToolbarCentred(true);
        setToolbarColor("#FAFAFA");
        setToolbarTitleColor(getResources().getColor(R.color.sky));
        setNavigationListener(this);
        initViews();
        initData();
    }

    private void initViews()
    {

    }

    @Override
    public void onImageClick()
    {

    }

    @Override
    public void onTitleClick()
    {

    }

    /**
     * The intro fragment is added without addToBackStack, so back does not pop it and falls
     * through to the home-screen branch.
     */
    private void initData()
    {
         IntroECGFragment introECGFragment=new IntroECGFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, introECGFragment).commit();
        homeVisited=(boolean)CommonMethods.getPreferences(this,"key_home_screen",0);
        if (!homeVisited){
            page="Onboarding";
        }
        else page="Settings";
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * The tutorial check runs on every resume, so the tutorial page can open again each time both
     * conditions still hold.
     */
    @Override
    protected void onResume() {
        super.onResume();

        showTutorialScreens();
    }

    /**
     * The base class handles the data first. setPackage limits the broadcast to receivers in this
     * app. ECG_RESULT forwards the "kecgstatus" value as the "ECGRESULT" extra, Enter_ECG sends no
     * extra, and other states send nothing.
     */
    @Override
    public void dataCallback(Map data, SendCmdState state) {
        super.dataCallback(data, state);

        Intent bleBackgroundService = new Intent();
        bleBackgroundService.setPackage(getPackageName());

        switch (state) {
            case ECG_RESULT: {
                String ecgstatus = (String) data.get("kecgstatus");
                bleBackgroundService.setAction("ECGRESULT");
                bleBackgroundService.putExtra("ECGRESULT", ecgstatus);
                sendBroadcast(bleBackgroundService);
                break;
            }
            case Enter_ECG: {
                bleBackgroundService.setAction("Enter_ECG");
                sendBroadcast(bleBackgroundService);
                break;
            }
        }

    }

    private void showTutorialScreens() {
        boolean tutorialFlag = (boolean) CommonMethods.getPreferences(this, "key_show_tutorial", 0);
        CommonMethods.printLog("e", "Tutorial Screen", "Flag Set" + tutorialFlag);

        // Both the stored tutorial flag and isTrackerTutorialsShow must be true.
        if (tutorialFlag && CommonMethods.isTrackerTutorialsShow(this)) {
            goToIntroScreen();
        }
    }

    protected void goToIntroScreen() {
        Intent i = new Intent(this, GenericUIActivity.class);
        i.putExtra("pageId", "100000");
        startActivity(i);
    }

    /**
     * With fragments on the back stack, only one is popped. Otherwise the event is sent and
     * HomeBaseTabActivity opens with CLEAR_TOP and SINGLE_TOP, which reuses an existing home
     * instance and removes activities above it, before this activity finishes.
     */
    @Override
    public void onBackPressed()
    {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Log.i("MainActivity", "popping backstack");
            getSupportFragmentManager().popBackStack();
        } else {
            Log.i("MainActivity", "nothing on backstack, calling super");
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(FirstTimeECGActivity.this, 0, "Tracker",
                    ClevertapFirebaseAnalyticsUtils.getTrackerHashMap(CommonMethods.isStride(this) ? "Stride" : "Tracker",
                            "FIRSTTIMEECGBACK", "", "",
                            page, ClevertapFirebaseAnalyticsUtils.getTrackerVersion(FirstTimeECGActivity.this, !CommonMethods.isStride(this) ? "Tracker" : "Stride"), "Sync"));
            Intent launchNextActivity = new Intent(this, HomeBaseTabActivity.class);
            launchNextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(launchNextActivity);
            finish();
        }
    }

    /**
     * Both toolbar menu hooks return false; no menu items are added or handled here.
     */
    @Override
    public boolean onCreateToolbarMenuN(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuActionN(MenuItem item) {
        return false;
    }
}
