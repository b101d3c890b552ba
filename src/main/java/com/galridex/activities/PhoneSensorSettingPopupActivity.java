/*
 * Checks the battery-optimisation and autostart intent tables against the package manager and
 * forwards the two results, with the caller's "type" extra, to PhoneSensorSettingsTutorial. The
 * activity then waits for the tutorial and passes its result code and data unchanged to its own
 * caller before finishing. If the lookups or the launch throw, the exception is logged and the
 * activity finishes without starting the tutorial, so the caller gets the default RESULT_CANCELED.
 */
package com.galridex.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.galridex.constants.CommonMethods;

/**
 * Looks up which of the known battery-optimisation and autostart screens this device has, then
 * shows PhoneSensorSettingsTutorial with what was found and closes when the tutorial does. The
 * "type" extra tells where it was opened from ("googleFit" or "notification").
 */
public class PhoneSensorSettingPopupActivity extends FragmentActivity {

    /**
     * Matches the tutorial's reply in onActivityResult; replies with any other request code are
     * ignored and leave this activity open.
     */
    private static final int REQUEST_TUTORIAL = 1;

    /**
     * Battery-optimisation screens, the system one first, then the vendors' own.
     */
    public static final Intent[] BATTERY_MANAGEMENT_INTENTS = {
            new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")),
            new Intent().setComponent(new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity")),
            new Intent().setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity")),
            new Intent().setComponent(new ComponentName("com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity")),
            new Intent().setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity"))
    };

    /**
     * The vendors' autostart managers.
     */
    public static final Intent[] AUTO_START_INTENTS = {
            new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")),
            new Intent().setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")),
            new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")),
            new Intent().setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")),
            new Intent().setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"))
    };

    /**
     * True when some installed activity answers the intent.
     */
    public static boolean isCallable(Context context, Intent intent) {
        // An empty list means nothing installed can handle the intent. For example, a component
        // intent whose package is not on the device resolves to no activities, so the method
        // returns false.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single try covers both table scans and the launch, so a failure in any of them ends in
        // the same log-and-finish path.
        try {
            Intent tutorial = new Intent(this, PhoneSensorSettingsTutorial.class);
            // getStringExtra gives null when the caller sent no "type", and the tutorial then
            // receives a null "type" too.
            tutorial.putExtra("type", getIntent().getStringExtra("type"));
            // Each flag only says whether some entry in its table resolves, not which one, so the
            // tutorial cannot tell which vendor screen matched.
            tutorial.putExtra("isBatteryOptimizeIntentFound", isAnyCallable(BATTERY_MANAGEMENT_INTENTS));
            tutorial.putExtra("isAutoStartIntentFound", isAnyCallable(AUTO_START_INTENTS));
            // The activity stays alive until the tutorial returns, because its own result depends
            // on the tutorial's.
            startActivityForResult(tutorial, REQUEST_TUTORIAL);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            finish();
        }
    }

    /**
     * Returns at the first entry that resolves. If only the third entry resolves, the first two
     * lookups fail, the third returns true and the rest are never queried. An empty array returns
     * false.
     */
    private boolean isAnyCallable(Intent[] intents) {
        for (Intent intent : intents) {
            if (isCallable(this, intent)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TUTORIAL) {
            // Forwards the tutorial's code and data as they are. A tutorial closed with back
            // arrives as RESULT_CANCELED with null data, and the caller sees exactly that.
            setResult(resultCode, data);
            finish();
        }
    }
}
