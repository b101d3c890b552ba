/*
 * Screen for seven push-notification preferences, each shown as a ToggleButton and backed by a
 * "Y"/"N" string field. onCreate makes each row tap toggle its switch, makes each switch listener
 * update its string and set isUpdated, and then fetches the current settings and applies them
 * through updateUI. isUpdated is cleared after that load, so the loaded values do not count as
 * edits. Saving, either from the toolbar's done action or from the confirm dialog, sends all seven
 * values through emailSettings and then goes back on success. Back and up navigation both pass
 * through onBackPressed, which offers to save whenever isUpdated is set.
 */
package com.galridex.userprofile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.BaseResponse;
import com.galridex.models.FetchUserSettingsData;
import com.galridex.models.FetchUserSettingsResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class PushNotification extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    /**
     * Each of these fields holds "Y" or "N" as sent to the server. They start empty until the
     * fetch or a toggle fills them, so a save made before the fetch succeeds sends empty strings.
     */
    public String value_friend_request = "";
    public String valueswitch_friend_comment = "";
    public String valueswitch_friend_activity = "";
    public String valueswitch_groupadded = "";
    public String valueswitch_friend_likeactivity = "";
    public String valueswitch_group = "";
    public String valueswitch_lowbattery = "";
    /**
     * Set by any switch change and cleared after a load, after a successful save or when the user
     * discards changes; it decides whether leaving the screen asks to save.
     */
    public boolean isUpdated;
    public ToggleButton switch_friend_ativity;
    public ToggleButton switch_friend_like_activity;
    public ToggleButton switch_group;
    public ToggleButton switch_friend_request;
    public ToggleButton switch_friend_comment;
    public ToggleButton switch_groupadded;
    public ToggleButton switch_lowbattery;
    public final String TAG = getClass().getSimpleName();
    /**
     * Set to this activity in onCreate; the network callbacks check it before dismissing their
     * dialogs.
     */
    public Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pushsettinglayout);
        mContext = this;
        // Back-type toolbar; the listener set next routes its up action to onUpNavigation.
        setToolbar(NAVTYPE.BACK, getString(R.string.label_push_notifications));
        setNavigationListener(this);
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("SettingsPushNotifications", "", "Settings"));
        switch_friend_request = (ToggleButton) findViewById(R.id.switch_friend_request);
        ToggleButton switch_coach_feedback = (ToggleButton) findViewById(R.id.switch_coach_feedback);
        switch_friend_comment = (ToggleButton) findViewById(R.id.switch_friend_comment);
        switch_friend_like_activity = (ToggleButton) findViewById(R.id.switch_friend_activity);
        switch_friend_ativity = (ToggleButton) findViewById(R.id.switch_friend_likeactivity);
        ToggleButton switch_coach_message = (ToggleButton) findViewById(R.id.switch_coach_message);
        switch_group = (ToggleButton) findViewById(R.id.switch_group);
        switch_groupadded = (ToggleButton) findViewById(R.id.switch_groupadded);
        switch_lowbattery = (ToggleButton) findViewById(R.id.switch_lowbattery);



        // toggle() fires the switch's checked listener, so tapping a row marks a change just as
        // tapping the switch does.
        findViewById(R.id.tableRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch_friend_request.toggle();
            }
        });
        findViewById(R.id.tableRow2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch_friend_comment.toggle();
            }
        });
        findViewById(R.id.tableRow3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch_friend_like_activity.toggle();
            }
        });
        findViewById(R.id.tableRow4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch_friend_ativity.toggle();

            }
        });
        findViewById(R.id.tableRow5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch_groupadded.toggle();


            }
        });
        findViewById(R.id.tableRow6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch_group.toggle();
            }
        });
        findViewById(R.id.tableRow7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch_lowbattery.toggle();
            }
        });

        // Every switch listener follows the same pattern: it sets isUpdated and writes "Y" when
        // checked or "N" when unchecked into that switch's string field.
        switch_friend_request.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isUpdated = true;
                if (isChecked) {
                    value_friend_request = "Y";
                } else {
                    value_friend_request = "N";
                }
            }
        });

        switch_friend_comment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isUpdated = true;
                if (isChecked) {
                    valueswitch_friend_comment = "Y";
                } else {
                    valueswitch_friend_comment = "N";
                }
            }
        });

        switch_friend_like_activity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isUpdated = true;
                if (isChecked) {
                    valueswitch_friend_likeactivity = "Y";
                } else {
                    valueswitch_friend_likeactivity = "N";
                }
            }
        });


        switch_friend_ativity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isUpdated = true;
                if (isChecked) {
                    valueswitch_friend_activity = "Y";
                } else {
                    valueswitch_friend_activity = "N";
                }
            }
        });

        switch_groupadded.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isUpdated = true;
                if (isChecked) {
                    valueswitch_groupadded = "Y";
                } else {
                    valueswitch_groupadded = "N";
                }
            }
        });

        switch_group.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isUpdated = true;
                if (isChecked) {
                    valueswitch_group = "Y";
                } else {
                    valueswitch_group = "N";
                }
            }
        });

        switch_lowbattery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isUpdated = true;
                if (isChecked) {
                    valueswitch_lowbattery = "Y";
                } else {
                    valueswitch_lowbattery = "N";
                }
            }
        });


        // The wait dialog covers the settings fetch and is dismissed in both callbacks.
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, "Please wait...");
        pleaseWaitDialog.show();

        // The switch listeners are already registered, so the setChecked calls in updateUI fire
        // them and set isUpdated; the flag is cleared right after updateUI for this reason.
        NetworkManager.getInstance().request(this, REQUEST.FETCH_USER_SETTINGS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {

               FetchUserSettingsResponse fetchResponse = (FetchUserSettingsResponse) response.body();
                // Code 200 applies the data; any other code shows the server's message. A null
                // body shows nothing, but the dialog is still dismissed.
                if (fetchResponse != null && fetchResponse.getCode() == 200) {
                    updateUI(fetchResponse.getData());
                    isUpdated = false;
                } else if (fetchResponse != null) {
                    Toast.makeText(PushNotification.this, fetchResponse.getData().getMessage(), Toast.LENGTH_SHORT).show();
                }
                if (mContext != null) {
                    pleaseWaitDialog.dismiss();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

                // Dismissing is skipped once the activity is finishing or destroyed, or once the
                // dialog is no longer showing.
                if (mContext != null && !isFinishing() && !isDestroyed() && pleaseWaitDialog.isShowing()) {
                    pleaseWaitDialog.dismiss();
                }
            }
        });
    }

    /**
     * Copies the seven server strings into the fields and then sets each switch: "Y" in any case
     * checks it, and any other value unchecks it. setChecked fires a listener only when the state
     * changes; for example, a server "y" on an unchecked switch checks it, and the listener
     * rewrites the field to "Y". A null value throws at equalsIgnoreCase, and the throw is caught
     * below, leaving the switches after it unchanged.
     */
    public final void updateUI(FetchUserSettingsData fetchUserSettingsData) {
        try {
            value_friend_request = fetchUserSettingsData.getFriendRequestPush();
            valueswitch_friend_comment = fetchUserSettingsData.getFriendCommentsOnYourActivityPush();
            valueswitch_friend_activity = fetchUserSettingsData.getFriendActivityPush();
            valueswitch_groupadded = fetchUserSettingsData.getYouAreAddedToGroupPush();
            valueswitch_friend_likeactivity = fetchUserSettingsData.getFriendLikesYourActivityPush();
            valueswitch_group = fetchUserSettingsData.getGroupChatMessagePush();
            valueswitch_lowbattery = fetchUserSettingsData.getLowBatteryPush();

            if (value_friend_request.equalsIgnoreCase("Y")) {
                switch_friend_request.setChecked(true);
            } else {
                switch_friend_request.setChecked(false);
            }

            if (valueswitch_friend_comment.equalsIgnoreCase("Y")) {
                switch_friend_comment.setChecked(true);
            } else {
                switch_friend_comment.setChecked(false);
            }

            if (valueswitch_friend_likeactivity.equalsIgnoreCase("Y")) {
                switch_friend_like_activity.setChecked(true);
            } else {
                switch_friend_like_activity.setChecked(false);
            }

            if (valueswitch_groupadded.equalsIgnoreCase("Y")) {
                switch_groupadded.setChecked(true);
            } else {
                switch_groupadded.setChecked(false);
            }

            if (valueswitch_friend_activity.equalsIgnoreCase("Y")) {
                switch_friend_ativity.setChecked(true);
            } else {
                switch_friend_ativity.setChecked(false);
            }

            if (valueswitch_group.equalsIgnoreCase("Y")) {
                switch_group.setChecked(true);
            } else {
                switch_group.setChecked(false);
            }

            if (valueswitch_lowbattery.equalsIgnoreCase("Y")) {
                switch_lowbattery.setChecked(true);
            } else {
                switch_lowbattery.setChecked(false);
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Sends the current seven values whether or not isUpdated is set. The map comes from
     * NetworkManager, and each key is the server field that matches one fetched value.
     */
    public final void emailSettings() {
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, "Updating.. Please wait...");
        pleaseWaitDialog.show();
        Map<String, Object> request = NetworkManager.getInstance().getRequestQueryMap();

        request.put("friendRequestPush", value_friend_request);
        request.put("friendCommentsOnYourActivityPush", valueswitch_friend_comment);
        request.put("friendActivityPush", valueswitch_friend_activity);
        request.put("youAreAddedToGroupPush", valueswitch_groupadded);
        request.put("friendLikesYourActivityPush", valueswitch_friend_likeactivity);
        request.put("groupChatMessagePush", valueswitch_group);
        request.put("lowBatteryPush", valueswitch_lowbattery);

        NetworkManager.getInstance().request(getApplicationContext(), request, REQUEST.PUSH_NOTIFICATION, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // The dialog is closed before the body is checked, so it closes on every outcome.
                if (mContext != null) {
                    pleaseWaitDialog.dismiss();
                }
                BaseResponse baseResponse = (BaseResponse) response.body();
                if (baseResponse != null) {
                    // isUpdated is cleared before onBackPressed, so going back finishes the screen
                    // instead of asking to save again.
                    if (baseResponse.getCode() == 200) {
                        isUpdated = false;
                        Toast.makeText(PushNotification.this, "Push Notification settings updated successfully.", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } else {
                        Toast.makeText(PushNotification.this, baseResponse.getData().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A missing body is reported with the no-connection message.
                    Toast.makeText(PushNotification.this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                if (mContext != null) {
                    pleaseWaitDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * With no pending change the screen closes directly; otherwise the user is asked whether to
     * save.
     */
    @Override
    public void onBackPressed() {
        if (!isUpdated) {
            goBack();
        } else {
            askForUpdate();
        }
    }

    public final void goBack() {
        finish();
    }


    /**
     * Save calls emailSettings, which goes back only if the server accepts the change. Cancel
     * clears isUpdated first, so the onBackPressed that follows finishes the screen. Any exception
     * while building or showing the dialog is logged.
     */
    public final void askForUpdate() {
        try {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(R.string.ask_for_update)
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            emailSettings();
                        }

                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            isUpdated = false;
                            onBackPressed();

                        }

                    })
                    .show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onUpNavigation() {
        // Up navigation goes through the same unsaved-change check as the back button.
        onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_push_notification_activity, menu);
        return true;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        // The done action saves even when nothing has changed; any other item goes to the default
        // handling.
        if (item.getItemId() == R.id.actionDone) {
            emailSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
