/*
 * Lists installed apps with their icon, name and a notification toggle, and keeps each app's
 * enabled flag saved under "enable_app_list" whenever it changes. getView binds rows through a
 * ViewHolderItem, and both the toggle and the whole row flip the model flag, adjust the hosting
 * AllInstalledApps' enableCount and re-serialize the list. Turning a toggle on also sends a
 * 16-byte command to the connected band and, if notification access is off, opens a dialog that
 * can enable band notifications and the system listener settings. The hosting Activity must be an
 * AllInstalledApps, because the click handlers cast the context to it.
 */
package com.galridex.bandsettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.models.CommonModel;
import com.branoza.models.SendCmdState;
import com.dormevo.Tools;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.Utils;

import java.util.ArrayList;

public class InstalledAppsAdapter extends ArrayAdapter<AppModel> {
    /**
     * The same list is handed to the ArrayAdapter superclass, so removals and flag changes made
     * here are what the adapter draws after notifyDataSetChanged.
     */
    public final ArrayList<AppModel> appsList;
    public final Activity context;
    public final int textViewResourceId;
    public final LayoutInflater inflater;

    public InstalledAppsAdapter(Activity context, int textViewResourceId, ArrayList<AppModel> appsList) {

        super(context, textViewResourceId, appsList);
        this.appsList = appsList;
        this.context = context;
        this.textViewResourceId = textViewResourceId;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return ((null != appsList) ? appsList.size() : 0);
    }

    @Override
    public AppModel getItem(int position) {
        // Positions outside the list make ArrayList.get throw IndexOutOfBoundsException.
        return appsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolderItem holder;

        // create initial view layout
        if (null == view) {
            view = inflater.inflate(textViewResourceId, parent, false);
            holder = new ViewHolderItem();
            holder.appName = (TextView) view.findViewById(R.id.app_name);
            holder.ll_appList = (LinearLayout) view.findViewById(R.id.ll_appList);
            holder.layView = (LinearLayout) view.findViewById(R.id.layView);
            holder.iconview = (ImageView) view.findViewById(R.id.app_icon);
            holder.toggleOnOff = (ToggleButton) view.findViewById(R.id.switchNotification);
            view.setTag(holder);
        } else {
            holder = (ViewHolderItem) view.getTag();
        }

        // layView is hidden for the final row only and shown for every other row, which also
        // resets recycled views.
        if (appsList.size() - 1 == position) {
            holder.layView.setVisibility(View.GONE);
        } else {
            holder.layView.setVisibility(View.VISIBLE);
        }

        // Set data to layout
        final AppModel appInfo = getItem(position);
        if (appInfo != null) {
            holder.appName.setText(appInfo.getName());
            try {
                final PackageManager pm = context.getPackageManager();
                Drawable appIcon = pm.getApplicationIcon(appInfo.getPackageName());
                holder.iconview.setImageDrawable(appIcon);
            } catch (PackageManager.NameNotFoundException e) {
                // the app is no longer installed, drop it from the saved list
                appsList.remove(appInfo);
                CommonMethods.serialize(context, "enable_app_list", appsList);
                notifyDataSetChanged();
            }
            boolean isEnabled = appInfo.isEnable();
            holder.toggleOnOff.setChecked(isEnabled);
        }
        // Listeners are set again on every bind because recycled views keep the previous row's
        // listener, and position is captured for this row.
        holder.toggleOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isChecked already reflects the new state after the user's tap, so only a switch
                // to on sends the band command and checks notification access.
                if (!holder.toggleOnOff.isChecked()) {
                    holder.toggleOnOff.setChecked(false);

                } else {
                    holder.toggleOnOff.setChecked(true);
                    sendData(startMoile());

                    if (!CommonMethods.isNotificationServiceEnabled(context.getApplicationContext())) {
                        showConfirmDialog(holder);
                    }
                }

                // The model flag is then inverted regardless of the branch above, and enableCount
                // on the host activity moves by one in the same direction.
                if (appsList.get(position).isEnable()) {
                    appsList.get(position).setEnable(false);
                    holder.toggleOnOff.setChecked(false);
                    ((AllInstalledApps) context).enableCount = ((AllInstalledApps) context).enableCount - 1;
                } else {
                    appsList.get(position).setEnable(true);
                    holder.toggleOnOff.setChecked(true);
                    ((AllInstalledApps) context).enableCount = ((AllInstalledApps) context).enableCount + 1;
                }

                ((AllInstalledApps) context).changeSelectImage();
                // Saving after each change keeps the stored list in step with the toggles.
                CommonMethods.serialize(context, "enable_app_list", appsList);

            }
        });

        // Tapping anywhere on the row flips the flag the same way as the toggle, but sends no band
        // command and shows no dialog.
        holder.ll_appList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (appsList.get(position).isEnable()) {
                    appsList.get(position).setEnable(false);
                    holder.toggleOnOff.setChecked(false);
                    ((AllInstalledApps) context).enableCount = ((AllInstalledApps) context).enableCount - 1;
                } else {
                    appsList.get(position).setEnable(true);
                    holder.toggleOnOff.setChecked(true);
                    ((AllInstalledApps) context).enableCount = ((AllInstalledApps) context).enableCount + 1;
                }

                ((AllInstalledApps) context).changeSelectImage();

                CommonMethods.serialize(context, "enable_app_list", appsList);
            }
        });
        return view;
    }

    /**
     * Caches a row's child views so recycled rows skip repeated findViewById calls.
     */
    public static class ViewHolderItem {
        public TextView appName;
        public ImageView iconview;
        public LinearLayout layView;
        public LinearLayout ll_appList;
        public ToggleButton toggleOnOff;
    }

    // builds a 16-byte band command whose last byte is the sum of the preceding bytes
    public final byte[] startMoile() {
        byte[] data = new byte[16];
        data[0] = (byte) 0x60;
        data[1] = (byte) 0xFF;
        int crc = 0;
        // Java bytes are signed, so 0xFF adds -1: the sum is 0x60 + (-1) + 0 = 0x5F, and byte 15
        // is still 0 while it is summed.
        for (int i = 0; i < data.length; i++) {
            crc += data[i];
        }
        data[15] = (byte) (crc & 0xFF);
        return data;
    }


    public final void sendData(final byte[] data) {
        // With no device held by Tools the command is dropped silently.
        if (Tools.device == null) {
            return;
        }

        CommonMethods.printLog("i", "APP", Tools.byte2Hex(data));


        Tools.device.sendUpdate(data);
    }

    /**
     * Offers to enable band notifications; the positive button pushes the band setting first and
     * then opens the system listener screen.
     */
    public final void showConfirmDialog(final ViewHolderItem holder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("GalriDex Tracker Notifications");
        alert.setMessage("To get phone notifications on your GalriDex Tracker, you need to enable GalriDex in system settings.");
        alert.setPositiveButton("OPEN SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                turnOnNotification(holder);
                openNotificationAccess();

            }
        });
        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling stores notificationmode as false and unchecks the toggle.
                CommonMethods.saveBooleanPreferences(context, "notificationmode", false);
                holder.toggleOnOff.setChecked(false);
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    public final void openNotificationAccess() {
        // Opens the system screen where the user can grant this app notification listener access.
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        context.startActivity(intent);
    }

    public final void turnOnNotification(final ViewHolderItem holder) {
        // Wrapped in runOnUiThread so that the toast and the toggle update run on the UI thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a BLE connection the user only gets a toast and the toggle is left
                // untouched.
                if (!BleManager.getInstance().isConnected()) {
                    CommonMethods.timeToast(context, "Please Connect Band");
                    return;
                } else if (!(Boolean) CommonMethods.getPreferences(context, "notificationmode", 0)) {
                    // Bands that pass isAboveVitalBand use the ancsmode preference plus a
                    // display-settings push, and other bands get a SET_NOTIFICATION command built
                    // from common model 1.
                    if (CommonMethods.isAboveVitalBand(context)) {
                        CommonMethods.saveBooleanPreferences(context, "ancsmode", true);
                        BleManager.getInstance().setDisplaySettingsOnBand();
                    } else {
                        CommonModel commonModel = Utils.getCommonModel(1);
                        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_NOTIFICATION, commonModel);
                    }
                    holder.toggleOnOff.setChecked(true);
                }

            }

        });
    }
}
