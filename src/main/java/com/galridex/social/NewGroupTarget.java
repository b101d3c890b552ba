/*
 * Lets the user choose a group goal, either total steps or karma points, and sends it to the
 * server to create a new group or update an existing one. onCreate reads the member list, group
 * name, image and any earlier targets from the launching intent, fills both inputs and wires two
 * rows that switch stepsSelected. The toolbar Done action checks the chosen input, then calls
 * createGroup or editGroup depending on Global.checkgrp. Both build the same request map, and on a
 * 200 reply they close this screen and the earlier group screens through static context fields
 * held by those classes.
 */
package com.galridex.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.AppUtils;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.BaseResponse;
import com.galridex.social.models.FriendsModel;
import com.galridex.utils.CardCommon;
import com.galridex.utils.EventTracker;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * Implements the toolbar navigation callbacks so that up navigation and the Done menu item are
 * routed to this activity.
 */
public class NewGroupTarget extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, Serializable {
    private Context context;
    private ArrayList<FriendsModel> friends;
    private String clanName = "";
    private String clanImage = "";
    /**
     * Rebuilt from the friends list on every submit, so its old contents never carry over to a
     * later request.
     */
    private String friendIds = "";
    private EditText stepsInput, karmaInput;
    private ImageView karmaGoalIcon,stepGoalIcon;
    /**
     * Decides which target pair is sent to the server. It starts on steps and is changed only by
     * the two row click listeners.
     */
    private boolean stepsSelected = true;
    private String tag,targetType = "stpes";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grouptarget);
        context = this;
        setToolbar(NAVTYPE.BACK, getString(R.string.label_select_goal));
        setNavigationListener(this);

        // The caller must put the member list under "array". The default steps goal is based on
        // its size, so every path depends on it.
        friends = (ArrayList<FriendsModel>) getIntent().getSerializableExtra("array");
        clanName = getIntent().getStringExtra("clanName");
        clanImage = getIntent().getStringExtra("clanImage");
        int steps = 0, karma = 0;
        // Targets arrive as strings and go through Integer.parseInt, so a non-numeric extra throws
        // here and onCreate does not finish.
        if (getIntent().getStringExtra("stepsTarget") != null)
        {
            steps = Integer.parseInt(getIntent().getStringExtra("stepsTarget"));
        } else {
            // default: 7000 steps per member per day over 30 days
            steps = friends.size() * 7000 * 30;
        }
        // Without a karma extra the goal comes from steps by integer division: three members and
        // no steps extra give 630000 steps and 630000 / 390 = 1615 karma, with the remainder
        // dropped.
        if (getIntent().getStringExtra("karmaTarget") != null)
            karma = Integer.parseInt(getIntent().getStringExtra("karmaTarget"));
        else
            karma = steps / 390;

        stepsInput = findViewById(R.id.group_steps);
        stepsInput.setText(steps + "");
        // Places the cursor after the prefilled number so that typing extends or edits it from the
        // end.
        stepsInput.setSelection(stepsInput.getText().length());
        karmaInput = findViewById(R.id.group_karma);
        karmaInput.setText(karma + "");
        karmaInput.setSelection(karmaInput.getText().length());

        karmaGoalIcon = findViewById(R.id.img_karma_goal);
        stepGoalIcon = findViewById(R.id.img_step_goal);


        // Selecting the steps row makes steps the submitted goal and shows only the steps check
        // icon. The karma input keeps its text but is no longer sent.
        findViewById(R.id.relative_step).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(getApplication(), null, null, "Social_Groups_SelectGoal_GoalSteps", -1);
                targetType = "stpes";
                stepsSelected = true;
                stepGoalIcon.setVisibility(View.VISIBLE);
                karmaGoalIcon.setVisibility(View.GONE);
            }
        });

        // The reverse of the steps row: karma becomes the submitted goal and only the karma icon
        // shows.
        findViewById(R.id.relative_karma).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(getApplication(), null, null, "Social_Groups_SelectGoal_GoalKarma", -1);
                targetType = "karma";
                stepsSelected = false;
                stepGoalIcon.setVisibility(View.GONE);
                karmaGoalIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns the current local time as year-month-day and 24-hour time. The English locale keeps
     * the digits in ASCII. If formatting throws, the error is logged and an empty string is
     * returned.
     */
    private String formatCurrentTime ()
    {
        String formattedDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Calendar c = Calendar.getInstance();
            formattedDate = sdf.format(c.getTime());
        }
        catch (Exception e)
        {
            AppUtils.logException(e);
        }
        return formattedDate;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Both target strings are passed in, but only the one that matches stepsSelected goes into the
     * request. When there is no network, it shows a toast and no request is made.
     */
    private void createGroup (String stepsTarget, String karmaTarget)
    {


        if (AppUtils.isNetworkAvailable(context))
        {
            // Joins member ids with commas. For ids 12 and 45 this builds "12,45," and the
            // trailing comma is removed to give "12,45". An empty member list leaves an empty
            // string.
            friendIds = "";
            for (int i = 0; i < friends.size(); i++)
            {
                FriendsModel data = friends.get(i);
                friendIds += data.getFriendUserId();
                friendIds += ",";
            }
            if (friendIds.endsWith(","))
                friendIds = friendIds.substring(0, friendIds.length()-1);

            String time = formatCurrentTime();

            final PleaseWaitDialog loadingDialog = new PleaseWaitDialog(context, getResources().getString(R.string.msg_loading));
            loadingDialog.show();
            // Starts from the map supplied by NetworkManager and adds the group fields to it.
            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            try {
                // Name, image and date are URL-encoded, so the date's space becomes "+" and its
                // colons become "%3A". The target value and the friend id list are sent unencoded.
                params.put("clanName", URLEncoder.encode(clanName, "UTF-8"));
                params.put("clanImage", URLEncoder.encode(clanImage.trim(), "UTF-8"));
                params.put("friends",friendIds);
                if (stepsSelected)
                {

                    params.put("clanTargetType", "steps");
                    params.put("stepsTarget", stepsTarget);
                    params.put("stepsTargetDate", URLEncoder.encode(time, "UTF-8"));
                } else {

                    params.put("clanTargetType", "karma");
                    params.put("karmaDonateTarget", karmaTarget);
                    params.put("karmaDonateTargetDate", URLEncoder.encode(time, "UTF-8"));
                }
            }
            catch (UnsupportedEncodingException e)
            {
                AppUtils.logException(e);
            }


            NetworkManager.getInstance().request(context, params, REQUEST.CREATE_CLAN, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST endpoint, Response result) {
                    // If the wait dialog is no longer showing, the reply is ignored and the screen
                    // stays as it is.
                    if (context == null || !loadingDialog.isShowing())
                        return;
                    loadingDialog.dismiss();
                    BaseResponse response = (BaseResponse) result.body();
                    // Only a body with code 200 counts as success. Any other code just dismisses
                    // the dialog and leaves the user on this screen to try again.
                    if (response != null && response.getCode() == 200) {
                        AppUtils.showToast(context,"Group created successfully.");
                        // Closes this screen and the two earlier creation screens through their
                        // static contexts. NewGroup is given RESULT_OK so that its caller can
                        // react to the new group.
                        finish();
                        // close the group creation screens
                        ((Activity) CreateGroup.sContext).finish();
                        ((Activity) NewGroup.mContext).setResult(RESULT_OK);
                        ((Activity) NewGroup.mContext).finish();
                    }
                }

                @Override
                public void onFailure(REQUEST endpoint, Response result) {
                    if (context == null || !loadingDialog.isShowing())
                        return;
                    loadingDialog.dismiss();
                }
            });
        }
        else {
            if (context!=null)
                Toast.makeText(context, context.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the same fields as createGroup plus the group id from Global.clanId, to the edit
     * endpoint.
     */
    private void editGroup (String stepsTarget, String karmaTarget)
    {
        if (AppUtils.isNetworkAvailable(context))
        {
            friendIds = "";
            for (int i = 0; i < friends.size(); i++)
            {
                FriendsModel data = friends.get(i);
                friendIds += data.getFriendUserId();
                friendIds += ",";
            }
            if (friendIds.endsWith(","))
                friendIds = friendIds.substring(0, friendIds.length()-1);
            String time = formatCurrentTime();
            final PleaseWaitDialog loadingDialog = new PleaseWaitDialog(context, getResources().getString(R.string.msg_loading));
            loadingDialog.show();
            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            try {
                params.put("galridexGroupId", Global.clanId);
                params.put("clanName", URLEncoder.encode(clanName, "UTF-8"));
                params.put("clanImage", URLEncoder.encode(clanImage.trim(), "UTF-8"));
                params.put("friends",friendIds);
                if (stepsSelected)
                {
                    params.put("clanTargetType", "steps");
                    params.put("stepsTarget", stepsTarget);
                    params.put("stepsTargetDate", URLEncoder.encode(time, "UTF-8"));
                } else {
                    params.put("clanTargetType", "karma");
                    params.put("karmaDonateTarget", karmaTarget);
                    params.put("karmaDonateTargetDate", URLEncoder.encode(time, "UTF-8"));
                }
            }
            catch (UnsupportedEncodingException e)
            {
                AppUtils.logException(e);
            }

            NetworkManager.getInstance().request(context, params, REQUEST.EDIT_CLAN, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST endpoint, Response result) {
                    // Unlike createGroup, this callback always dismisses the dialog and handles
                    // the reply, whether or not the dialog is still showing.
                    loadingDialog.dismiss();
                    BaseResponse response = (BaseResponse) result.body();
                    if (response != null && response.getCode() == 200) {
                        AppUtils.showToast(context,"Group edited successfully.");
                        finish();
                        ((Activity) CreateGroup.sContext).finish();
                        // Finishing NewGroup and sending the reload broadcast are wrapped
                        // together, so an exception in either is logged under tag and the code
                        // then goes on to finish GroupMembers.
                        try {
                            ((Activity) NewGroup.mContext).finish();
                            // Receivers registered for this local action can refresh the group
                            // list after the edit.
                            Intent intent1 = new Intent("BROADCAST_RELOAD_SOCIAL_GROUP");
                            LocalBroadcastManager.getInstance(NewGroupTarget.this).sendBroadcast(intent1);
                        } catch (Exception ex) {
                            AppUtils.log("d", tag, ex.toString());
                        }
                        ((Activity) GroupMembers.mContext).finish();
                    }
                }

                @Override
                public void onFailure(REQUEST endpoint, Response result) {
                    loadingDialog.dismiss();
                }
            });
        }
        else {
            if (context!=null)
                Toast.makeText(context, context.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Reuses the new-group menu and renames its next item to "DONE", since this screen submits
        // rather than moves forward.
        getMenuInflater().inflate(R.menu.menu_new_group, menu);
        MenuItem title = menu.findItem(R.id.actionNext);
        title.setTitle("DONE");
        return true;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.actionNext) {
            EventTracker.trackEvent(getApplication(), null, null, "Social_Groups_SelectGoal_Done", -1);
            // Empty, zero or non-numeric input is blocked.
            if (stepsSelected && (TextUtils.isEmpty(stepsInput.getText().toString().trim()) || (CardCommon.parseInt(stepsInput.getText().toString().trim()) == 0))) {
                AppUtils.showToast(context, "Please enter some target steps.");
            } else if (!stepsSelected && (TextUtils.isEmpty(karmaInput.getText().toString().trim()) || (CardCommon.parseInt(karmaInput.getText().toString().trim()) == 0))) {
                AppUtils.showToast(context, "Please enter some target karma points.");
            } else {
                // Global.checkgrp must be non-null, and only the exact value "editdgrp"
                // selects editing.
                if (Global.checkgrp.equals("editdgrp")) {
                    // The trimmed text is only used for the check. The untrimmed input text is
                    // what gets sent as the target.
                    editGroup(stepsInput.getText().toString(), karmaInput.getText().toString());
                } else
                    createGroup(stepsInput.getText().toString(), karmaInput.getText().toString());
            }
            return true;
        }
        // Menu items other than Done go to the default options handling.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onUpNavigation() {
        EventTracker.trackEvent(getApplication(), null, null, "Social_Groups_SelectGoal_BackButton", -1);
        // Logs the back-button event, then takes the same path as the system back key.
        onBackPressed();
    }


}
