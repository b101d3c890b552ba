package com.galridex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.branoza.models.CommonModel;
import com.branoza.models.SendCmdState;
import com.galridex.bandsettings.BandSettingActivity;
import com.galridex.dashboard.BaseActivityNew;

import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.galridex.utils.Utils;
import com.galridex.constants.AppUtils;

/**
 * Sends the user to the system notification-listener settings, then syncs the band's notification
 * mode with the access they chose.
 */
public class NotificationStepsActivity extends BaseActivityNew {

    public ImageView closeButton;
    public TextView dontShowButton;
    public TextView settingsRow;
    public TextView openSettingsButton;
    public TextView statusText;

    public static void openListenerSettings(NotificationStepsActivity activity) {
        activity.startListenerSettingsActivity();
    }

    public final void startListenerSettingsActivity() {
        // Request code 799 is matched in onActivityResult, which re-checks listener access when
        // the user returns.
        startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 799);
    }


    /**
     * initViews must run first because the listeners attach to the fields it assigns. When access
     * is already granted, the settings button is hidden and gets no listener.
     */
    public final void initListeners() {
        if(AppUtils.isNotificationListenerEnabled(getApplicationContext())) {
            openSettingsButton.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.VISIBLE);
        } else
            openSettingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openListenerSettings(NotificationStepsActivity.this);
                }
            });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dontShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.saveBooleanPreference(NotificationStepsActivity.this, "notificationpopup", true);
                finish();
            }
        });
    }

    public final void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.stats_disabled_description);
        TextView settingsTitle = (TextView) findViewById(R.id.stats_framerate_value);

        statusText = (TextView) findViewById(R.id.stats_disabled);

        openSettingsButton = (TextView) findViewById(R.id.stats_dimensions_value);

        settingsRow = (TextView) findViewById(R.id.stats_framerate_row);

        dontShowButton = (TextView) findViewById(R.id.shippingBy);

        closeButton = (ImageView) findViewById(R.id.btn_clear_wallpaper);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // resultCode is ignored. Whether access was granted is read directly from the system.
        if (requestCode == 799) {
            if (AppUtils.isNotificationListenerEnabled(getApplicationContext())) {
                openSettingsButton.setVisibility(View.INVISIBLE);
                // Clears the handler so the hidden button can no longer reopen settings.
                openSettingsButton.setOnClickListener(null);
                statusText.setVisibility(View.VISIBLE);
                settingsRow.setVisibility(View.VISIBLE);
                settingsRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NotificationStepsActivity.this, BandSettingActivity.class);
                        startActivityForResult(intent, 501);
                        finish();
                    }
                });

                // The band is only updated while it is connected. Otherwise neither the band nor
                // the "notificationmode" preference changes.
                if (BleManager.getInstance().isConnected()) {
                    // For ANCS bands, "ancsmode" is saved before updateNotificationMode is called.
                    // Other bands get a SET_NOTIFICATION command with 1 when access is granted and
                    // 0 when it is not.
                    if(AppUtils.isAncsBand(this)) {
                        AppUtils.saveBooleanPreference(this, "ancsmode", true);
                        BleManager.getInstance().setDisplaySettingsOnBand();
                    } else {
                        CommonModel commonModel = Utils.getCommonModel(1);
                        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_NOTIFICATION, commonModel);
                    }
                    AppUtils.saveBooleanPreference(this, "notificationmode", true);
                }

            } else {
                // Access is still off, so the same steps run with false and 0.
                if (BleManager.getInstance().isConnected()) {
                    if(AppUtils.isAncsBand(this)) {
                        AppUtils.saveBooleanPreference(this, "ancsmode", false);
                        BleManager.getInstance().setDisplaySettingsOnBand();
                    } else {
                        CommonModel commonModel = Utils.getCommonModel(0);
                        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_NOTIFICATION, commonModel);
                    }
                    AppUtils.saveBooleanPreference(this, "notificationmode", false);
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_grouping);

        // Must follow setContentView. Before it, the lookups return null and initListeners would
        // throw.
        initViews();
        initListeners();
    }

}
