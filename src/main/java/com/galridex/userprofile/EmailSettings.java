/*
 * Shows email notification preferences as toggles, loads the saved values from the server and
 * sends changes back. onCreate binds each toggle and its table row, then attaches listeners that
 * record "Y" or "N" into the matching value_ string and mark isUpdated. It then fetches the
 * settings and applies them through updateUI. Leaving the screen goes through onBackPressed, which
 * closes at once when nothing changed and otherwise asks through askForUpdate whether to save.
 * emailSettingsUpdate posts every value_ string and, on a 200 reply, clears isUpdated and calls
 * onBackPressed so the screen closes.
 */
package com.galridex.userprofile;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

public class EmailSettings extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    public Context mContext;
    public ToggleButton switch_friend_request, switch_coach_feedback, switch_friend_activity, switch_friend_comment, switchTracker, switch_group, switch_karma, switch_subscription, switch_coach_message;
    /**
     * Set by every toggle listener. Cleared after fetched settings are applied, after a successful
     * save, or when the user declines to save; onBackPressed reads it to choose between closing
     * and asking.
     */
    public boolean isUpdated;
    /**
     * Each becomes "Y" or "N" once its toggle's listener has run and holds the empty string before
     * then; emailSettingsUpdate sends them as they stand.
     */
    public String value_friend_request = "", value_coach_feedback = "", value_tracker = "", value_coach_message = "", value_friend_activity = "",value_friend_comment="",value_group="",value_karma="",value_subscription="";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.email_settings_layout);
            mContext = this;
            setToolbar(NAVTYPE.BACK, getString(R.string.label_email_notifications));
            setNavigationListener(this);
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0
                    ,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("SettingsEmailNotifications","",
                            "Settings"));
            switch_friend_request = (ToggleButton) findViewById(R.id.switch_friend_request);
            switch_coach_feedback = (ToggleButton) findViewById(R.id.switch_coach_feedback);
            switch_friend_comment = (ToggleButton) findViewById(R.id.switch_friend_comment);
            switch_friend_activity = (ToggleButton) findViewById(R.id.switch_friend_activity);
            switch_coach_message = (ToggleButton) findViewById(R.id.switch_coach_message);
            switchTracker = (ToggleButton) findViewById(R.id.switchTracker);
            switch_group = (ToggleButton) findViewById(R.id.switch_group);
            switch_karma = (ToggleButton) findViewById(R.id.switch_karma);
            switch_subscription = (ToggleButton) findViewById(R.id.switch_subscription);

            // Tapping anywhere on a row flips its toggle, which fires the same checked-change
            // listener as tapping the toggle itself.
            findViewById(R.id.tableRow).setOnClickListener(view -> switch_friend_request.toggle());
            findViewById(R.id.tableRow2).setOnClickListener(view -> switch_friend_comment.toggle());
            findViewById(R.id.tableRow3).setOnClickListener(view -> switch_friend_activity.toggle());
            findViewById(R.id.tableRow4).setOnClickListener(view -> switch_group.toggle());
            findViewById(R.id.tableRow5).setOnClickListener(view -> switch_coach_message.toggle());
            findViewById(R.id.tableTracker).setOnClickListener(view -> switchTracker.toggle());
            findViewById(R.id.tableRow6).setOnClickListener(view -> switch_karma.toggle());
            findViewById(R.id.tableRow7).setOnClickListener(view -> switch_subscription.toggle());
            findViewById(R.id.tableRow8).setOnClickListener(view -> switch_coach_feedback.toggle());


            // All nine listeners follow one pattern: mark the screen as changed, then store "Y"
            // for checked or "N" for unchecked in the field emailSettingsUpdate sends for that
            // toggle.
            switch_friend_request.setOnCheckedChangeListener((compoundButton, checked) -> {
                isUpdated = true;
                if(checked) {
                    value_friend_request = "Y";
            }else
                value_friend_request = "N";
            });

            switch_coach_feedback.setOnCheckedChangeListener((compoundButton, checked) -> {
                isUpdated = true;
                if(checked) {
                    value_coach_feedback = "Y";
            }else
                value_coach_feedback = "N";
            });


            switch_coach_message.setOnCheckedChangeListener((compoundButton, checked) -> {
                isUpdated = true;
                if(checked) {
                    value_coach_message = "Y";
            }else
                value_coach_message = "N";
            });

            switchTracker.setOnCheckedChangeListener((compoundButton, checked) -> {
                isUpdated = true;
                if(checked) {
                    value_tracker = "Y";
            }else
                value_tracker = "N";
            });

            switch_friend_activity.setOnCheckedChangeListener((compoundButton, checked) -> {
                isUpdated = true;
                if(checked) {
                    value_friend_activity = "Y";
            }else
                value_friend_activity = "N";
            });


            switch_friend_comment.setOnCheckedChangeListener((compoundButton, checked) -> {
                isUpdated = true;
                if(checked) {
                    value_friend_comment = "Y";
            }else
                value_friend_comment = "N";
            });

            switch_group.setOnCheckedChangeListener((compoundButton, checked) -> {
                isUpdated = true;
                if(checked) {
                    value_group = "Y";
            }else
                value_group = "N";
            });

            switch_karma.setOnCheckedChangeListener((compoundButton, checked) -> {
                isUpdated = true;
                if(checked) {
                    value_karma = "Y";
            }else
                value_karma = "N";
            });

            switch_subscription.setOnCheckedChangeListener((compoundButton, checked) -> {
                isUpdated = true;
                if(checked) {
                    value_subscription = "Y";
            }else
                value_subscription = "N";
            });

            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, "Please wait...");
            pleaseWaitDialog.show();
            // The fetch starts after the listeners are attached, so applying server values in
            // updateUI fires them and fills the value_ strings.
            NetworkManager.getInstance().request(this, REQUEST.FETCH_USER_SETTINGS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    FetchUserSettingsResponse notificationResponse = (FetchUserSettingsResponse) response.body();
                    if (notificationResponse.getCode() == 200) {
                        updateUI(notificationResponse.getData());
                        // Reset because the setChecked calls in updateUI may have fired listeners
                        // that set isUpdated, though the user changed nothing.
                        isUpdated = false;
                    } else {
                        // A non-200 reply shows the server's message and leaves the toggles as
                        // they were.
                        Toast.makeText(EmailSettings.this, notificationResponse.getData().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    if (mContext != null)
                        pleaseWaitDialog.dismiss();
                }

                @Override
                public void onFailure(REQUEST request, Response error) {
                    if (mContext != null)
                        pleaseWaitDialog.dismiss();
                }
            });
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }

    }


    /**
     * Closes straight away when nothing changed; otherwise it asks. Both dialog outcomes that
     * leave isUpdated false come back into this method and close the screen.
     */
    @Override
    public void onBackPressed() {
        if (!isUpdated)
            goBack();
        else
            askForUpdate();
    }

    public final void goBack() {
        finish();
    }

    public final void askForUpdate() {
        try {
            // Save starts the upload and leaves closing to its success callback, so a failed save
            // keeps the screen open with isUpdated still true. Cancel clears the flag first so the
            // repeated onBackPressed closes instead of asking again.
            new AlertDialog.Builder(EmailSettings.this).setIcon(android.R.drawable.ic_dialog_alert).setMessage(R.string.ask_for_update)
                    .setPositiveButton(R.string.save, (dialog, which) -> {
                        dialog.dismiss();
                        emailSettingsUpdate();

                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                        isUpdated = false;
                        onBackPressed();

                    }).show();
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }


    }

    /**
     * Builds the request from all nine value_ strings, sending the tracker toggle's single value
     * under both lowBatteryAlert and lowBatteryPush. It is called from the save prompt and from
     * the toolbar Done action, and in both cases a 200 reply closes the screen through
     * onBackPressed.
     */
    public final void emailSettingsUpdate() {
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, "Updating.. Please wait...");
        pleaseWaitDialog.show();
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("friendRequestEmail", value_friend_request);
        queryMap.put("friendCommentsOnYourActivityEmail", value_friend_comment);
        queryMap.put("friendActivityEmail", value_friend_activity);
        queryMap.put("coachMessageEmail", value_coach_message);
        queryMap.put("lowBatteryAlert", value_tracker);
        queryMap.put("lowBatteryPush", value_tracker);
        queryMap.put("youAreAddedToGroupEmail", value_group);
        queryMap.put("causeGoalAchivedEmail", value_karma);
        queryMap.put("subscriptionRenewalEmail", value_subscription);
        queryMap.put("coachFeedbackEmail", value_coach_feedback);
        NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.EMAIL_NOTIFICATION, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                if (mContext != null)
                    pleaseWaitDialog.dismiss();
                BaseResponse snoozeResponse = (BaseResponse) response.body();
                // Only a body with code 200 counts as saved; any other body leaves isUpdated
                // unchanged and shows nothing.
                if (snoozeResponse != null && snoozeResponse.getCode() == 200) {
                    isUpdated = false;
                    Toast.makeText(EmailSettings.this, "Email settings updated successfully.", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response error) {
                if (mContext != null)
                    pleaseWaitDialog.dismiss();
            }
        });
    }

    /**
     * Maps each fetched field to its toggle, checked only for "Y" in any letter case, so "y"
     * checks and "N" or any other text unchecks. Each setChecked that changes state fires that
     * toggle's listener, which sets the value_ strings and isUpdated. An exception, such as from a
     * null field, is caught and logged, and the toggles after that point stay untouched.
     */
    public final void updateUI(FetchUserSettingsData data) {
        try {
            switch_friend_request.setChecked(data.getFriendRequestEmail().equalsIgnoreCase("Y"));
            switch_friend_comment.setChecked(data.getFriendCommentsOnYourActivityEmail().equalsIgnoreCase("Y"));
            switch_friend_activity.setChecked(data.getFriendActivityEmail().equalsIgnoreCase("Y"));
            switch_coach_message.setChecked(data.getCoachMessageEmail().equalsIgnoreCase("Y"));
            // The tracker toggle reflects only lowBatteryAlert, while a save sends its value for
            // both battery keys.
            switchTracker.setChecked(data.getLowBatteryAlert().equalsIgnoreCase("Y"));
            switch_group.setChecked(data.getYouAreAddedToGroupEmail().equalsIgnoreCase("Y"));
            switch_karma.setChecked(data.getCauseGoalAchivedEmail().equalsIgnoreCase("Y"));
            switch_subscription.setChecked(data.getSubscriptionRenewalEmail().equalsIgnoreCase("Y"));
            switch_coach_feedback.setChecked(data.getCoachFeedbackEmail().equalsIgnoreCase("Y"));
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * The toolbar back arrow goes through the same unsaved-change check as the system back button.
     */
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onImageClick() {
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_push_notification_activity, menu);
        return true;
    }

    /**
     * Done saves directly without the prompt; other items fall back to the activity's standard
     * option handling.
     */
    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        if (item.getItemId() == R.id.actionDone) {
            emailSettingsUpdate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTitleClick() {
    }
}
