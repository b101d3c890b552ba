/*
 * Lists every launchable installed app with its own enable flag, saves the flags under the
 * "enable_app_list" key and, on tracker devices, turns them into a MsgState notification command.
 * onCreate loads the saved list and starts AllAppsAsync. Its background step merges the installed
 * apps into that list, and its UI step builds the adapter, counts the enabled entries and creates
 * the MsgState. The header checkbox switches all entries at once through changeStatus, which keeps
 * enableCount and the checkbox image in step. Leaving with back sends the notification command and
 * records whether any app is enabled.
 */
package com.galridex.bandsettings;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.ble.CommandsForLiteTracker;
import com.teldazo.bean.MsgState;
import com.teldazo.ble.interfaces.BleCallback;
import com.galridex.constants.CommonMethods;
import com.galridex.dashboard.BaseActivityNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllInstalledApps extends BaseActivityNew implements BleCallback {
    public ListView list;
    public PackageManager packageManager;
    public InstalledAppsAdapter listadaptor;
    public ImageView imvCheckbox;
    /**
     * List of AppModel entries, loaded from and saved back to the "enable_app_list" key; the same
     * list instance is handed to the adapter.
     */
    public ArrayList enableAppList = new ArrayList();
    public ProgressDialog progress = null;
    /**
     * Number of entries currently enabled; it is compared with the list size to decide whether the
     * header checkbox shows as checked.
     */
    public int enableCount = 0;
    /**
     * Created only in AllAppsAsync.onPostExecute on tracker devices. The tracker paths of
     * changeStatus, setAppListForLite and onBackPressed read it, so they depend on that step
     * having run.
     */
    public MsgState notificationAppFeature;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_installed_apps);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        list = (ListView) findViewById(R.id.list);
        imvCheckbox = (ImageView) findViewById(R.id.imgOverflowRight);
        TextView tvClearAll = (TextView) findViewById(R.id.tvOverflowRight);
        imvCheckbox.setOnClickListener(this);
        imvCheckbox.setVisibility(View.VISIBLE);
        tvClearAll.setOnClickListener(this);
        tvClearAll.setVisibility(View.VISIBLE);
        CustomTitleBarInit(toolbar, getResources().getString(R.string.apps));
        packageManager = getPackageManager();

        // If this yields null, checkForLaunchIntent replaces it with an empty list before it is
        // used.
        enableAppList = (ArrayList) CommonMethods.deserialize(this, "enable_app_list", "Apps");
        // Loading runs off the UI thread; the list, adapter and count are only ready once
        // onPostExecute has finished.
        new AllAppsAsync().execute();

    }

    /**
     * Pushes each saved entry's flag into notificationAppFeature. Several packages share one flag,
     * so the last matching entry in list order decides it.
     */
    public final void setEnabledAppForLite() {
        if (enableAppList != null) {
            for (int i = 0; i < enableAppList.size(); i++) {
                setAppListForLite((AppModel) enableAppList.get(i));
            }
        }
    }


    /**
     * Sets every entry to the given state and rebuilds enableCount from 0. It ends equal to the
     * list size when enabling and at 0 when disabling; with 5 entries, that is 5 or 0.
     */
    public final void changeStatus(boolean status) {
        enableCount = 0;
        for (int i = 0; i < enableAppList.size(); i++) {
            ((AppModel) enableAppList.get(i)).setEnable(status);
            // On tracker devices each change is copied into notificationAppFeature at once, but
            // the command itself is only sent in onBackPressed.
            if (CommonMethods.isInxFitTracker(this)) {
                setAppListForLite((AppModel) enableAppList.get(i));
            }
            if (status) {
                enableCount++;
            } else if (enableCount > 0) {
                enableCount--;
            }
        }

        if (status) {
            imvCheckbox.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.checkedbox));
        } else {
            imvCheckbox.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.uncheck));
        }

        listadaptor.notifyDataSetChanged();
        // Saves the whole list after every bulk change, not only when the screen is left.
        CommonMethods.serialize(this, "enable_app_list", enableAppList);
    }

    /**
     * Shows the checked image only when every entry is enabled; with 4 of 5 enabled it shows
     * unchecked.
     */
    public void changeSelectImage() {
        try {
            if (enableCount == enableAppList.size()) {
                imvCheckbox.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.checkedbox));
            } else {
                imvCheckbox.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.uncheck));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgOverflowRight:
                // Toggle rule: if any entry is off, a tap enables everything; only when all
                // entries are on does a tap disable them all.
                if (enableCount != enableAppList.size()) {
                    changeStatus(true);
                } else {
                    changeStatus(false);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Navigation is handled first; the tracker command and the preference save below still run
        // later in this same call.
        super.onBackPressed();
        if (CommonMethods.isInxFitTracker(this)) {
            // totalSwitch is only ever set to true here; with no enabled apps it keeps whatever
            // value the MsgState already had.
            if (enableCount > 0) {
                notificationAppFeature.totalSwitch = true;
            }
            // The call and message flags come from their own preferences rather than from the app
            // list, which matches checkEnablelist leaving the default messaging and dialer apps
            // out of that list.
            boolean isSMSNotifaction = (boolean) CommonMethods.getPreferences(this, "sms_notification", 0);
            boolean isCallNotifaction = (boolean) CommonMethods.getPreferences(this, "call_notification", 0);
            notificationAppFeature.call = isCallNotifaction;
            notificationAppFeature.msg = isSMSNotifaction;
            CommandsForLiteTracker.callNotificationsCommand(notificationAppFeature, this);
        }
        // Records whether at least one app is enabled, on every device type.
        CommonMethods.saveBooleanPreferences(this, "apps_notification", (enableCount > 0) ? true : false);
    }

    /**
     * Maps an entry's package name to one MsgState flag. Several package names share a flag, and
     * any package not listed sets the catch-all other flag, so each call overwrites the earlier
     * value of its flag. A null model or a null package name is ignored.
     */
    public final void setAppListForLite(AppModel getapp) {
        if (getapp != null && getapp.getPackageName() != null) {
            switch (getapp.getPackageName()) {
                case "com.facebook.katana":
                case "com.facebook.lite":
                case "com.facebook.mlite":
                case "com.facebook.orca":
                    notificationAppFeature.facebook = getapp.isEnable();
                    break;
                case "com.twitter.android":
                    notificationAppFeature.twitter = getapp.isEnable();
                    break;
                case "com.google.android.gm":
                    notificationAppFeature.gmail = getapp.isEnable();
                    break;
                case "com.whatsapp":
                    notificationAppFeature.whatsapp = getapp.isEnable();
                    break;
                case "com.instagram.android":
                case "com.instagram.lite":
                    notificationAppFeature.instargram = getapp.isEnable();
                    break;
                case "com.google.android.youtube":
                    notificationAppFeature.youtube = getapp.isEnable();
                    break;
                case "com.branoza.GalriDex":
                    notificationAppFeature.GALRIDEX = getapp.isEnable();
                    break;
                case "com.linkedin.android":
                    notificationAppFeature.linkedin = getapp.isEnable();
                    break;
                default:
                    notificationAppFeature.other = getapp.isEnable();
                    break;
            }
        }
    }

    @Override
    public void complete(int requestType, Object data) {

    }

    public class AllAppsAsync extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            // The dialog stays up until onPostExecute dismisses it once the list is ready.
            progress = ProgressDialog.show(AllInstalledApps.this, null, "Loading apps list...");
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Runs the merge into enableAppList on this background thread. Errors are dropped,
                // so onPostExecute still runs with whatever the list then holds.
                checkForLaunchIntent(packageManager.getInstalledApplications(0));
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            try {
                // Built on the UI thread after the merge, over the same enableAppList instance.
                listadaptor = new InstalledAppsAdapter(AllInstalledApps.this, R.layout.installed_apps_list_row, enableAppList);
                // enableCount is only increased here, so the count relies on starting from the
                // field's initial value of 0.
                for (int i = 0; i < enableAppList.size(); i++) {
                    if (((AppModel) enableAppList.get(i)).isEnable()) {
                        enableCount++;
                        CommonMethods.printLog("e", getClass().getName(), ":" + enableCount);
                    }
                }
                list.setAdapter(listadaptor);
                // Saves the merged list, so apps removed or found during this load are already
                // reflected in what the next launch deserializes.
                CommonMethods.serialize(AllInstalledApps.this, "enable_app_list", enableAppList);
                CommonMethods.setListViewHeightBasedOnChildren(list);
                // Skips the dismiss when the activity is already finishing or destroyed.
                if (progress.isShowing() && !isDestroyed() && !isFinishing()) {
                    progress.dismiss();
                }

                if (CommonMethods.isInxFitTracker(AllInstalledApps.this)) {
                    // Created fresh on each load and filled from the saved flags before the header
                    // image is updated.
                    notificationAppFeature = new MsgState();
                    setEnabledAppForLite();
                }
                changeSelectImage();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Initiate check and get all user installed application
     *
     * @param list
     */
    public final void checkForLaunchIntent(List<ApplicationInfo> list) {

        // Covers the case where nothing was deserialized in onCreate.
        if (enableAppList == null) {
            enableAppList = new ArrayList();
        }

        // Sorts the installed apps by label, ignoring case; labels are loaded again for every
        // comparison.
        Collections.sort(list, new Comparator<ApplicationInfo>() {
            @Override
            public int compare(ApplicationInfo first, ApplicationInfo second) {
                String name1 = first.loadLabel(getPackageManager()).toString();
                String name2 = second.loadLabel(getPackageManager()).toString();
                return name1.compareToIgnoreCase(name2);
            }
        });
        for (ApplicationInfo info : list) {
            try {
                // Only apps with a launch intent are offered; apps without one are skipped.
                if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
                    String appName = info.loadLabel(getPackageManager()).toString();
                    ApplicationInfo appinfo = getPackageManager().getApplicationInfo(info.packageName, 0);
                    int icon = appinfo.icon;
                    // New entries start enabled unless a saved entry with the same package carries
                    // over its state.
                    AppModel smsPackModel = new AppModel(info.packageName, appName, icon, true);
                    if (enableAppList != null) {
                        // Adds the model only if its package isn't already in the list and isn't
                        // the default messaging or dialer app.
                        checkEnablelist(smsPackModel);
                    }
                }
            } catch (Exception e) {
                // A failure on one package is logged, and the loop moves on to the next.
                CommonMethods.printStackTrace(e);
            }
        }

        // Walks backwards so that removing index i doesn't shift the entries still to be checked.
        // Saved apps with a null package or no launch intent are dropped.
        for (int i = enableAppList.size() - 1; i >= 0; i--) {
            String savedPackage = ((AppModel) enableAppList.get(i)).getPackageName();
            if (savedPackage == null || packageManager.getLaunchIntentForPackage(savedPackage) == null) {
                enableAppList.remove(i);
            }
        }

        // Final ordering by name, since new entries were appended after the saved ones.
        Collections.sort(enableAppList, new Comparator<AppModel>() {
            @Override
            public int compare(AppModel first, AppModel second) {
                if (first.getName() != null && second.getName() != null)
                    return first.getName().compareToIgnoreCase(second.getName());
                return -1;
            }
        });
    }

    /**
     * checkEnablelist add in list and using this list show in layout
     *
     * @param smsPackModel user installed app model.
     */
    public final void checkEnablelist(AppModel smsPackModel) {

        if (!isAppAvailable(smsPackModel)) {
            String msgPackage = CommonMethods.getDefaultMessagePackage(this);
            String dialerPackage = CommonMethods.getDefaultCallPackage(this);
            // Compares ignoring case; the default messaging and dialer apps are never added to the
            // list.
            if (!smsPackModel.getPackageName().equalsIgnoreCase(msgPackage) && !smsPackModel.getPackageName().equalsIgnoreCase(dialerPackage)) {
                enableAppList.add(smsPackModel);
            }
        }
    }

    /**
     * isAppAvailable Check specific app name is avaiable in list or not.
     *
     * @param smsPackModel user installed app model.
     */
    public final boolean isAppAvailable(AppModel smsPackModel) {
        // Matches by package name; the first match wins and its saved state is
        // copied onto the new model.
        boolean isAvailble = false;
        for (int i = 0; i < enableAppList.size(); i++) {
            // Match by package name and carry over the saved enable state.
            if (smsPackModel.getPackageName().equals(((AppModel) enableAppList.get(i)).getPackageName())) {
                smsPackModel.setEnable(((AppModel) enableAppList.get(i)).isEnable());
                isAvailble = true;
                break;
            }
        }
        // A false result leaves the model's enable state at the value of true it was given when
        // constructed.
        return isAvailble;
    }
}
