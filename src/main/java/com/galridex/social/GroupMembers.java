/*
 * Shows a group's details and member list and lets the user act on the group, with the choice of
 * actions depending on whether the server reports them as admin. onCreate binds the views, reads
 * clanId, clanName and clanImage from the intent and calls getGroupMembers. That request fills the
 * target and admin fields, builds arr_groupmembers and its adapter, draws the steps or karma
 * progress, and then sets changeMenuItems so the toolbar menu can be rebuilt for admins or for
 * members. The menu actions (leave, delete, edit, add participants, chat) and the adapter
 * callbacks all read those loaded fields. Edit and add hand the group state to the next screen
 * through Global's static fields and intent extras, and an RESULT_OK coming back closes this
 * screen with RESULT_OK as well.
 */
package com.galridex.social;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.social.ClanUser;
import com.galridex.models.social.GetClanUsersData;
import com.galridex.models.social.GetClanUsersResponse;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitNumbers;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

/**
 * Implements the toolbar navigation callbacks and the adapter's UpdateGroupListener, so a member
 * row can ask this activity to add or remove an admin, remove a member, or report a user; the
 * first three go through updateGroup and then reload the list.
 */
public class GroupMembers extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, GroupMemberAdapter.UpdateGroupListener {

    /**
     * Used only as the log tag when getGroupMembers catches an exception.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * The `= ""` initializer applies only to adminId, so all the other Strings are null until
     * getGroupMembers copies them from a response. clanId, clanName and clanImage come from the
     * launching intent instead. The target values stay Strings and are parsed only when the
     * progress bars are drawn.
     */
    private String clanId, clanName, clanType,
            clanImage, clanCreatedTime, clanAdmin, clanParticipants, stepsTarget, karmaDonateTarget, groupkarmadonations, groupstepstotal, adminId = "";
    private ListView list_groupmembers;
    /**
     * Raw list of GroupMembersModel. It is null until the first 200 response, which is why
     * LeaveGroupMethod and addParticipants return early before a load. It is also indexed directly
     * by the row click listener, so it must stay in the same order as the list given to the
     * adapter.
     */
    private ArrayList arr_groupmembers;
    /**
     * Static context assigned in onCreate. The network callbacks check it for null before
     * dismissing their wait dialogs and use it for analytics, database access and intents. Nothing
     * in this class sets it back to null.
     */
    public static Context mContext;
    private ProgressBar customProgress, customProgressKarma;
    private TextView memberCount, percentage, valueKarma, values2, memberCountTxt;
    /**
     * valueresult holds the last computed target percentage rounded to two decimals, and both
     * progress bars take their integer progress from it.
     */
    private double resultsteps, valueresult;
    /**
     * addParticipants is only ever set to true, when a 200 response reports admin. changeMenuItems
     * is a one-shot flag: getGroupMembers sets it and onCreateToolbarMenu reads it and then clears
     * it.
     */
    public boolean addParticipants, changeMenuItems;
    private TextView joinGrouptxt, selfUserName;
    private ImageView selfUserImage;
    private ProgressDialog progressDialog;
    /**
     * Holds the clan target type with an empty value mapped to "none". It controls whether the
     * target layout is shown and is passed to the edit, add and chat screens. clanType keeps the
     * raw value and selects the progress branch.
     */
    private String targetType;
    /**
     * Taken from the 200 response. It decides the menu items, stops the admin from leaving in
     * leaveGroup, and is passed to the adapter.
     */
    private boolean isAdmin = false;
    /**
     * Hidden by updateStatus in every branch once a status arrives.
     */
    private LinearLayout llPendingRequestLayout;

    /**
     * Shown only when targetType is "steps" or "karma", compared without regard to case.
     */
    private RelativeLayout groupTargetLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before any findViewById call below, or every lookup returns
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_group_members);

        // Must be set before setNavigationData and getGroupMembers, because their callbacks and
        // dialogs read mContext.
        mContext = GroupMembers.this;

        // Any of these extras may be missing; setNavigationData turns a null or empty name or
        // image into "".
        clanId = getIntent().getStringExtra("clanId");
        clanName = getIntent().getStringExtra("clanName");
        clanImage = getIntent().getStringExtra("clanImage");

        customProgress = (ProgressBar) findViewById(R.id.customProgress);
        customProgressKarma = (ProgressBar) findViewById(R.id.customProgressKarma);
        memberCount = (TextView) findViewById(R.id.memberCount);
        percentage = (TextView) findViewById(R.id.percentage);
        valueKarma = (TextView) findViewById(R.id.valueKarma);
        values2 = (TextView) findViewById(R.id.values2);

        joinGrouptxt = (TextView) findViewById(R.id.join_group_txt);

        selfUserName = findViewById(R.id.txtUserName);
        selfUserImage = findViewById(R.id.imgUser);
        memberCountTxt = findViewById(R.id.txtMembers);

        list_groupmembers = (ListView) findViewById(R.id.list_groupmember);
        llPendingRequestLayout = findViewById(R.id.llPendingRequestLayout);

        groupTargetLayout = findViewById(R.id.progressView);

        ImageView imgAcceptPendingRequest = findViewById(R.id.imgAcceptPendingRequest);
        ImageView imgRejectPendingRequest = findViewById(R.id.imgRejectPendingRequest);

        // One listener serves both buttons and tells them apart by view id.
        imgAcceptPendingRequest.setOnClickListener(acceptRejectClickListener);
        imgRejectPendingRequest.setOnClickListener(acceptRejectClickListener);

        // Both pending-request buttons start hidden.
        imgAcceptPendingRequest.setVisibility(View.GONE);
        imgRejectPendingRequest.setVisibility(View.GONE);

        // String.replace changes every "s_" in the URL, not just the file prefix. For example
        // ".../s_55.jpg" becomes ".../l_55.jpg".
        if (clanImage != null)
            clanImage = clanImage.replace("s_", "l_");
        // Fills the header from the intent values right away; it runs again after the member list
        // loads.
        setNavigationData();

        // With no network no request is made, so arr_groupmembers stays null and the edit and add
        // actions do nothing.
        if (CommonMethods.isNetworkAvailable(mContext))
            getGroupMembers();
        else
            CommonMethods.shortToast(GroupMembers.this, getResources().getString(R.string.no_Internet_connection));
    }

    /**
     * Called from onCreate and again after a non-empty member load. Both branches set the same
     * toolbar title and group name; they differ only in the avatar. An image equal to the fixed
     * URL below gets the bundled group avatar, and any other value is loaded as a circular image.
     */
    private void setNavigationData() {

        // Normalizing to "" keeps the equalsIgnoreCase call below from failing on null.
        if (TextUtils.isEmpty(clanName))
            clanName = "";
        if (TextUtils.isEmpty(clanImage))
            clanImage = "";

        if (!clanImage.equalsIgnoreCase("http://assets.example/user/images/l_1396424936.jpg")) {

            // BACK navigation sends taps to onUpNavigation, which needs the listener registered at
            // the end of this method.
            setToolbar(NAVTYPE.BACK, "Group Info");

            selfUserName.setText(clanName);
            ImagesUtils.getCircularImage(getApplicationContext(), clanImage, selfUserImage);

        } else {
            setToolbar(NAVTYPE.BACK, "Group Info");
            selfUserName.setText(clanName);
            selfUserImage.setImageResource(R.drawable.blue_group_avatar);
        }

        setNavigationListener(this);
    }

    /**
     * Each button checks the network again when tapped and shows a timed toast instead of sending
     * when offline.
     */
    private final View.OnClickListener acceptRejectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.imgAcceptPendingRequest:

                    if (CommonMethods.isNetworkAvailable(GroupMembers.this))
                        acceptRejectGroup("accept");
                    else
                        CommonMethods.timeToast(GroupMembers.this, getResources().getString(R.string.no_Internet_connection));
                    break;

                case R.id.imgRejectPendingRequest:

                    if (CommonMethods.isNetworkAvailable(GroupMembers.this))
                        acceptRejectGroup("reject");
                    else
                        CommonMethods.timeToast(GroupMembers.this, getResources().getString(R.string.no_Internet_connection));
                    break;
            }
        }
    };

    /**
     * Sends ACCEPT_REJECT_API with the clan id and "accept" or "reject". Only a 200 body changes
     * anything: accept marks the group accepted in the local database and updates the header
     * state, while reject removes the group locally and closes the screen with RESULT_OK. A
     * non-200 code or a failure only closes the wait dialog.
     */
    private void acceptRejectGroup(final String acceptOrReject) {

        PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, getResources().getString(R.string.msg_loading));
        pleaseWaitDialog.show();

        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("galridexClanId", clanId);
        queryMap.put("status", acceptOrReject);

        NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.ACCEPT_REJECT_API, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {

                // The dialog is closed before the body is checked, so it goes away on every
                // success callback, including a null body.
                if (mContext != null)
                    pleaseWaitDialog.dismiss();

                BaseResponse baseResponse = (BaseResponse) response.body();

                if (baseResponse != null && baseResponse.getCode() == 200) {

                    if (acceptOrReject.equalsIgnoreCase("accept")) {

                        // The local database is updated before the UI, so screens that read the
                        // database see the accepted group.
                        SocialDatabaseHandler.getInstance(mContext.getApplicationContext()).markGroupAccept(clanId);
                        updateStatus("accept");
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaChat", ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap("GroupDetail", 0, "AcceptGroupRequest", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));

                    } else if (acceptOrReject.equalsIgnoreCase("reject")) {

                        // The group is deleted from the local store before finishing, so the
                        // caller's refresh after RESULT_OK no longer lists it.
                        SocialDatabaseHandler.getInstance(mContext.getApplicationContext()).removeGroup(clanId);
                        updateStatus("reject");

                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaChat", ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap("GroupDetail", 0, "RejectGroupRequest", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));

                        // RESULT_OK tells the caller that the group's state changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                if (mContext != null)
                    pleaseWaitDialog.dismiss();
            }
        });
    }

    /**
     * A status of "pending" hides the request views and shows a long toast. Any other value,
     * including "accept", hides the same views and clears the text. A null status throws on
     * equalsIgnoreCase; when the call comes from getGroupMembers, its catch logs the exception and
     * the rest of that response handling is skipped.
     */
    private void updateStatus(String status) {

        // Skips the work when there is no context.
        if (mContext != null) {
            if (status.equalsIgnoreCase("pending")) {

                llPendingRequestLayout.setVisibility(View.GONE);
                joinGrouptxt.setVisibility(View.GONE);
                joinGrouptxt.setText("You are not part of this group anymore");

                Toast.makeText(this, getResources().getString(R.string.no_group_part), Toast.LENGTH_LONG).show();
            } else {

                llPendingRequestLayout.setVisibility(View.GONE);
                joinGrouptxt.setVisibility(View.GONE);
                joinGrouptxt.setText("");
            }
        }
    }

    /**
     * Shows a blocking dialog and requests GET_CLAN_USERS for clanId. It is called from onCreate,
     * from onActivityResult when the result code is 100, and from updateGroup after a 200, so each
     * call rebuilds the whole screen state from the response.
     */
    private void getGroupMembers() {
        showProgressDialog(GroupMembers.this, "", getResources().getString(R.string.msg_loading));

        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("clanId", clanId);

        NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.GET_CLAN_USERS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // The dialog is hidden first, so it closes even if parsing below throws.
                hideProgressDialog();

                GetClanUsersResponse body = (GetClanUsersResponse) response.body();
                int code = 0;

                try {
                    // A null body falls through to the no-internet toast at the end of this block.
                    if (body != null) {
                        GetClanUsersData data = body.getData();


                        // These non-null copies happen before the response code is checked, so
                        // they apply even when the code is not 200. On 200 the same fields are
                        // overwritten without null checks further down.
                        if (data.getGroupstepstotal() != null) {
                            groupstepstotal = data.getGroupstepstotal();
                        }

                        // Runs for every non-null body regardless of code. A null status throws
                        // here and jumps to the catch.
                        updateStatus(data.getStatus());

                        if (data.getGroupkarmadonations() != null) {
                            groupkarmadonations = data.getGroupkarmadonations();
                        }

                        if (data.getKarmaDonateTarget() != null) {
                            karmaDonateTarget = data.getKarmaDonateTarget();
                        }

                        if (data.getStepsTarget() != null) {
                            stepsTarget = data.getStepsTarget();
                        }

                        if (data.getAdminId() != null) {
                            adminId = data.getAdminId();
                        }

                        // If the server sends no target type, targetType keeps its previous value
                        // (null on the first load) and the target layout is hidden below.
                        if (data.getClanTargetType() != null) {

                            clanType = data.getClanTargetType();
                            targetType = data.getClanTargetType();
                            if (targetType.equalsIgnoreCase(""))
                                targetType = "none";
                        }

                        // The progress branches further down compare clanType case-sensitively, so
                        // a value such as "Steps" shows this layout without filling in its
                        // numbers.
                        if (!"steps".equalsIgnoreCase(targetType) && !"karma".equalsIgnoreCase(targetType)) {
                            groupTargetLayout.setVisibility(View.GONE);
                        } else {
                            groupTargetLayout.setVisibility(View.VISIBLE);
                        }

                        code = body.getCode();

                        // The list, counts, adapter, progress and click handling are built only
                        // for code 200.
                        if (code == 200) {

                            list_groupmembers.setVisibility(View.VISIBLE);
                            clanParticipants = data.getTotalUser();
                            clanCreatedTime = data.getGroupCreatedTime();
                            clanAdmin = data.getAdminName();
                            stepsTarget = data.getStepsTarget();
                            karmaDonateTarget = data.getKarmaDonateTarget();
                            groupstepstotal = data.getGroupstepstotal();
                            groupkarmadonations = data.getGroupkarmadonations();

                            isAdmin = data.isAdmin();

                            // addParticipants is never reset to false here, so it stays true after
                            // a later response that reports no admin.
                            if (isAdmin) {
                                addParticipants = true;
                            }

                            ArrayList<ClanUser> friendsArray;

                            // A null friend list throws on size() and is caught below, leaving the
                            // previous list and adapter in place.
                            friendsArray = data.getFriend();

                            arr_groupmembers = new ArrayList<>(friendsArray.size());

                            for (int i = 0; i < friendsArray.size(); i++) {

                                ClanUser groupMember = friendsArray.get(i);

                                GroupMembersModel groupMembersModel = new GroupMembersModel();

                                // A null id, name or image leaves that model field unset.
                                if (groupMember.getUserId() != null) {
                                    groupMembersModel.setMemberId(groupMember.getUserId());
                                }

                                if (groupMember.getUserName() != null) {
                                    groupMembersModel.setMemberName(groupMember.getUserName());
                                }

                                if (groupMember.getImage() != null) {
                                    // Both "s_" and "m_" are rewritten to the large prefix; for
                                    // example ".../m_42.jpg" becomes ".../l_42.jpg".
                                    String image = groupMember.getImage().replace("s_", "l_").replace("m_", "l_");
                                    groupMembersModel.setMemberImage(image);
                                }

                                // Karma is formatted without a null check, while total steps below
                                // are formatted only when present.
                                String displaySteps = CommonMethods.displaySteps(groupMember.getKarmaDonate());
                                groupMembersModel.setMemberKarma(UnitNumbers.getDisplayNumbers(GroupMembers.this, displaySteps));

                                if (groupMember.getTotalStep() != null) {

                                    String totalStep = CommonMethods.displaySteps(groupMember.getTotalStep());
                                    groupMembersModel.setMemberSteps(UnitNumbers.getDisplayNumbers(GroupMembers.this, totalStep));
                                }

                                groupMembersModel.setAdmin(groupMember.getIsAdmin());

                                arr_groupmembers.add(groupMembersModel);
                            }


                            // With one member this shows "Member(1)" and "1 Member"; with three it
                            // shows "Members(3)" and "3 Members"; an empty list shows "Members"
                            // and "0 Members".
                            if (arr_groupmembers.size() > 0) {
                                if (arr_groupmembers.size() == 1) {

                                    memberCount.setText("Member(" + arr_groupmembers.size() + ")");
                                    memberCountTxt.setText("" + arr_groupmembers.size() + " Member");
                                } else {

                                    memberCount.setText("Members(" + arr_groupmembers.size() + ")");
                                    memberCountTxt.setText("" + arr_groupmembers.size() + " Members");
                                }

                                // Refreshes the header only when members exist.
                                setNavigationData();

                            } else {
                                memberCount.setText("Members");
                                memberCountTxt.setText("0 Members");
                            }

                            // A new adapter is created on every load with the fresh list, adminId,
                            // clanType and admin flag, and with this activity as its listener.
                            list_groupmembers.setAdapter(new GroupMemberAdapter(GroupMembers.this, arr_groupmembers, adminId, clanType, data.isAdmin(), GroupMembers.this));

                            // Steps target: with 4567 steps against a target of 10000, valueresult
                            // is 45.67, the text reads "45 %" and the bar gets 45. A total or
                            // target of zero shows "0%". A null or non-numeric string makes
                            // Double.parseDouble throw, which the catch logs; the row click
                            // listener and the menu refresh are then skipped.
                            if ("steps".equals(clanType)) {
                                customProgress.setVisibility(View.VISIBLE);
                                customProgressKarma.setVisibility(View.GONE);

                                // The local stepsTarget hides the field, which is why the field is
                                // reached through GroupMembers.this.
                                double totalSteps = Double.parseDouble(groupstepstotal);
                                double stepsTarget = Double.parseDouble(GroupMembers.this.stepsTarget);


                                if (totalSteps == 0) {
                                    resultsteps = 0.0;
                                    percentage.setText((int) resultsteps + "%");

                                } else if (stepsTarget == 0) {
                                    resultsteps = 0.0;
                                    percentage.setText((int) resultsteps + "%");
                                } else {

                                    // Worked example: 2500 / 10000 * 100 = 25.0, which rounds to
                                    // 25.0 and shows "25 %".
                                    valueresult = (totalSteps / stepsTarget) * 100;
                                    valueresult = roundTwoDecimals(valueresult);
                                    percentage.setText((int) valueresult + " %");
                                }

                                // The cast truncates, so 99.99 gives progress 99.
                                int progressvalue = (int) valueresult;
                                customProgress.setProgress(progressvalue);
                                values2.setText("Steps");
                                // Shows "total/target", with each side formatted by UnitNumbers.
                                valueKarma.setText(UnitNumbers.getDisplayNumbers(GroupMembers.this, "" + groupstepstotal) + "/" + UnitNumbers.getDisplayNumbers(GroupMembers.this, "" + GroupMembers.this.stepsTarget));

                            } else if ("karma".equals(clanType)) {
                                customProgress.setVisibility(View.GONE);
                                customProgressKarma.setVisibility(View.VISIBLE);

                                // Karma target: with 250 donated against a target of 1000 the
                                // value is 25.0 and the text is "25 %". When the target or the
                                // donations are zero, the karma bar is hidden, the steps bar is
                                // shown, and the text is "0%".
                                double karmadonateTarget = Double.parseDouble(karmaDonateTarget);
                                double groupkarmadonations1 = Double.parseDouble(GroupMembers.this.groupkarmadonations);

                                if (karmadonateTarget == 0) {
                                    customProgress.setVisibility(View.VISIBLE);
                                    customProgressKarma.setVisibility(View.GONE);
                                    percentage.setText("0%");
                                    customProgressKarma.setProgress(0);
                                } else if (groupkarmadonations1 == 0) {
                                    customProgress.setVisibility(View.VISIBLE);
                                    customProgressKarma.setVisibility(View.GONE);
                                    percentage.setText("0%");
                                    customProgressKarma.setProgress(0);
                                } else {

                                    valueresult = (groupkarmadonations1 / karmadonateTarget) * 100;
                                    valueresult = roundTwoDecimals(valueresult);
                                    percentage.setText((int) valueresult + " %");
                                }

                                // The karma bar takes its progress from valueresult after the
                                // branch above.
                                int progressvalueKarma = (int) valueresult;
                                customProgressKarma.setProgress(progressvalueKarma);
                                values2.setText("Karma");
                                // Shows "donated/target" in the same display format as the steps
                                // case.
                                valueKarma.setText(UnitNumbers.getDisplayNumbers(GroupMembers.this, "" + groupkarmadonations) + "/" + UnitNumbers.getDisplayNumbers(GroupMembers.this, "" + karmaDonateTarget));

                            }

                            // The listener is replaced on each load. Position i indexes
                            // arr_groupmembers directly, which matches the rows because the
                            // adapter was given that same list.
                            list_groupmembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                    // The row position is sent with the analytics event.
                                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaChat", ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap("GroupDetail", i, "Profile", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));
                                    GroupMembersModel groupMembers = (GroupMembersModel) arr_groupmembers.get(i);

                                    Intent intent;
                                    // When the ProfileData check is true, the user's own row opens
                                    // ProfileActivity and any other row opens
                                    // FriendProfileActivity, both filled by
                                    // setFriendProfileArguments. Otherwise NewProfileActivity is
                                    // opened with the friend id, name and source extras.
                                    if (ProfileData.isAllianzUser(mContext)) {
                                        if (groupMembers.getMemberId().equalsIgnoreCase(ProfileData.getUserId(mContext)))
                                            intent = new Intent(mContext, ProfileActivity.class);
                                        else
                                            intent = new Intent(mContext, FriendProfileActivity.class);

                                        intent = CommonMethods.setFriendProfileArguments(intent, groupMembers.getMemberId(), groupMembers.getMemberName(), groupMembers.getMemberImage(), "", "groups", "");
                                    } else {
                                        intent = new Intent(mContext, NewProfileActivity.class);
                                        intent.putExtra("friendId", groupMembers.getMemberId());
                                        intent.putExtra("fullName", groupMembers.getMemberName());
                                        intent.putExtra("source", "groups");
                                    }

                                    startActivity(intent);
                                }
                            });

                        } else {
                            // A non-200 body hides the list but keeps whatever adapter it already
                            // had.
                            list_groupmembers.setVisibility(View.GONE);
                        }

                        // Setting the flag and then invalidating makes onCreateToolbarMenu apply
                        // the admin or member menu once. This is reached for any non-null body
                        // that did not throw.
                        changeMenuItems = true;
                        invalidateOptionsMenu();

                    } else {
                        // The null-body case reuses the no-internet message.
                        Toast.makeText(GroupMembers.this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // Any exception is only logged, and everything after the throwing line in the
                    // block is skipped.
                    CommonMethods.printLog("d", TAG, e.toString());
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // On failure only the dialog is hidden; the fields and list keep their previous
                // state.
                hideProgressDialog();
            }
        });
    }

    /**
     * Triggered by the Edit Group menu item. It opens GroupTargetDetail with request code 300 and
     * does nothing until members have been loaded. The same group state goes both into Global's
     * static fields and into intent extras.
     */
    private void LeaveGroupMethod() {

        if (arr_groupmembers == null)
            return;

        if (CommonMethods.isNetworkAvailable(mContext)) {
            Intent intent = new Intent(this, GroupTargetDetail.class);
            // Marks the shared Global state as the edit-group mode before the next screen starts.
            Global.checkgrp = "editdgrp";
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaChat", ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap("GroupDetail", 0, "EditGroup", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));

            // This loop only logs each member id.
            for (int i = 0; i < arr_groupmembers.size(); i++) {
                GroupMembersModel groupMembersModelFriend = (GroupMembersModel) arr_groupmembers.get(i);
                CommonMethods.printLog("e", ":friends", groupMembersModelFriend.getMemberId() + "");
            }

            // Pass the current group state on to the edit screen
            Global.arr_groupmembers = arr_groupmembers;

            Global.clanName = clanName;
            Global.clanImage = clanImage;
            Global.clanId = clanId;
            Global.stepsTarget = stepsTarget;
            Global.karmaTarget = karmaDonateTarget;
            Global.targetType = targetType;

            intent.putExtra("clanName", clanName);
            intent.putExtra("clanImage", clanImage);
            intent.putExtra("stepsTarget", stepsTarget);
            intent.putExtra("karmaTarget", karmaDonateTarget);
            intent.putExtra("targetType", targetType);
            intent.putExtra("clanId", Global.clanId);
            // Request code 300: a RESULT_OK coming back finishes this screen in onActivityResult,
            // and a result code of 100 reloads the members.
            startActivityForResult(intent, 300);

        } else {

            if (mContext != null)
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The admin is refused with a toast. Other members get a confirmation dialog whose YES button
     * checks the network again, because time can pass while the dialog is open. The request sends
     * the current user's id as friendId. On 200 the screen removes the group locally, broadcasts
     * refreshes and finishes with RESULT_OK; any other outcome shows the no-internet toast.
     */
    private void leaveGroup() {
        if (CommonMethods.isNetworkAvailable(mContext)) {

            if (isAdmin)
                CommonMethods.shortToast(GroupMembers.this, "You are the admin of this group. You cannot leave.");
            else {
                android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(mContext);

                // Not cancelable, so only YES or NO closes the dialog.
                alertDialog.setCancelable(false);
                alertDialog.setMessage("Do you want to leave this group?");

                alertDialog.setPositiveButton("YES", (dialog, which) -> {

                    if (CommonMethods.isNetworkAvailable(mContext)) {

                        PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, "Please wait...");
                        pleaseWaitDialog.show();

                        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
                        queryMap.put("friendId", ProfileData.getUserId(mContext));
                        queryMap.put("galridexClanId", clanId);

                        NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.REMOVE_CLAN_PARTICIPANTS, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, Response response) {

                                // Closed first so that every success path, including a non-200,
                                // dismisses it.
                                if (mContext != null)
                                    pleaseWaitDialog.dismiss();

                                BaseResponse baseResponse = (BaseResponse) response.body();

                                if (baseResponse != null && baseResponse.getCode() == 200) {

                                    Toast.makeText(GroupMembers.this, "You left the group successfully.", Toast.LENGTH_LONG).show();

                                    // The local leave is written only if the network is available
                                    // at that moment.
                                    if (CommonMethods.isNetworkAvailable(mContext))
                                        SocialDatabaseHandler.getInstance(mContext).leaveGroup(clanId);

                                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaChat", ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap("GroupDetail", 0, "LeaveGroup", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));

                                    // These two action strings must match the receivers registered
                                    // on other screens, or those screens will not refresh.
                                    Intent reloadIntent = new Intent("BROADCAST_RELOAD_SOCIAL_CHAT_LIST");
                                    sendBroadcast(reloadIntent);

                                    Intent reloadIntentNavigation = new Intent("broadcast_reload_generic_bottom_and_top");
                                    sendBroadcast(reloadIntentNavigation);

                                    // The caller gets RESULT_OK so it can drop this group from its
                                    // own state.
                                    setResult(RESULT_OK);
                                    finish();

                                } else {
                                    CommonMethods.shortToast(GroupMembers.this, getResources().getString(R.string.no_Internet_connection));
                                }
                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {

                                if (mContext != null)
                                    pleaseWaitDialog.dismiss();

                                CommonMethods.shortToast(GroupMembers.this, getResources().getString(R.string.no_Internet_connection));
                            }
                        });

                    } else {
                        CommonMethods.shortToast(GroupMembers.this, getResources().getString(R.string.no_Internet_connection));
                    }
                });


                // NO only closes the dialog and sends nothing.
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

                alertDialog.create().show();
            }
        } else {
            if (mContext != null)
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackPressed() {
        // Only delegates; onUpNavigation routes the toolbar back button here as well.
        super.onBackPressed();
    }

    /**
     * Opens CreateGroup in "editdgrp" mode with request code 300, passing the same state through
     * Global and through extras as LeaveGroupMethod does. It returns early until members are
     * loaded.
     */
    private void addParticipants() {
        if (arr_groupmembers == null)
            return;

        if (CommonMethods.isNetworkAvailable(mContext)) {

            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaChat", ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap("GroupDetail", 0, "AddGroupMember", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));

            Global.checkgrp = "editdgrp";
            Global.arr_groupmembers = arr_groupmembers;
            Global.clanName = clanName;
            Global.clanImage = clanImage;
            Global.clanId = clanId;
            Global.stepsTarget = stepsTarget;
            Global.karmaTarget = karmaDonateTarget;
            Global.targetType = targetType;

            Intent intent = new Intent(this, CreateGroup.class);
            intent.putExtra("from", "editdgrp");
            intent.putExtra("clanName", clanName);
            intent.putExtra("stepsTarget", stepsTarget);
            intent.putExtra("karmaTarget", karmaDonateTarget);
            intent.putExtra("targetType", targetType);
            intent.putExtra("clanId", Global.clanId);
            // Fills an empty clanImage field itself with the fixed URL. That is the same string
            // setNavigationData compares against, so a later header refresh shows the bundled
            // avatar.
            clanImage = TextUtils.isEmpty(clanImage) ? "http://assets.example/user/images/l_1396424936.jpg" : clanImage;
            intent.putExtra("clanImage", clanImage);
            startActivityForResult(intent, 300);

        } else {
            if (mContext != null)
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The two checks are independent. A result code of 100 reloads the members whatever the
     * request code, and request 300 returning RESULT_OK passes RESULT_OK on and closes this
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 100) {
            getGroupMembers();
        }

        if (requestCode == 300 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Each call replaces the progressDialog field, so hideProgressDialog dismisses only the most
     * recent dialog.
     */
    private void showProgressDialog(Context context, String title, String message) {
        progressDialog = ProgressDialog.show(context, title, message);
        // Both cancel paths are off, so only hideProgressDialog closes this dialog.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    private void hideProgressDialog() {
        // Skips the dismiss once the activity is finishing or destroyed, or when the dialog is
        // already gone.
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed() && !isFinishing()) {

            progressDialog.dismiss();
        }
    }

    /**
     * Asks for confirmation, then sends REMOVE_CLAN. Only a 200 body runs DeleteGroupTask, which
     * clears the local copy and finishes the screen. The analytics event is sent on every success
     * callback regardless of the code, and a failure only closes the dialog. Only admins are shown
     * this menu item.
     */
    private void deleteGroup() {

        if (CommonMethods.isNetworkAvailable(mContext)) {

            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(mContext);
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Do you want to delete this group?");

            alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, getResources().getString(R.string.msg_loading));
                    pleaseWaitDialog.show();

                    Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
                    queryMap.put("galridexClanId", clanId);

                    NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.REMOVE_CLAN, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {

                            if (mContext != null)
                                pleaseWaitDialog.dismiss();

                            BaseResponse baseResponse = (BaseResponse) response.body();
                            if (baseResponse != null && baseResponse.getCode() == 200)
                                new DeleteGroupTask().execute();

                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaChat", ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap("GroupDetail", 0, "DeleteGroup", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {

                            if (mContext != null)
                                pleaseWaitDialog.dismiss();
                        }
                    });

                }
            }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });

            // The dialog is built with setCancelable(false), so only YES or NO closes it.
            android.app.AlertDialog dia = alertDialog.create();
            dia.show();
        } else {

            if (mContext != null)
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onUpNavigation() {
        // The toolbar up action behaves exactly like the system back button.
        onBackPressed();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    double roundTwoDecimals(double d) {
        // DecimalFormat rounds HALF_EVEN by default and drops trailing zeros. For example 45.678
        // formats to "45.68" and parses back to 45.68, while 45.0 formats to "45".
        DecimalFormat twoDForm = new DecimalFormat("#.##");
        return Double.valueOf(twoDForm.format(d));
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // The menu is inflated fresh on every call, so when the flag is false the XML default
        // visibility applies.
        getMenuInflater().inflate(R.menu.group_member_menu, menu);

        // An admin sees add, edit and delete but not leave; anyone else sees only leave among
        // these four. The flag is cleared afterwards, so a later invalidation without a new load
        // goes back to the XML defaults.
        if (changeMenuItems) {
            MenuItem menu_leavegroup = menu.findItem(R.id.txt_leavegroup);
            MenuItem menu_addpartivipants = menu.findItem(R.id.txt_addpartivipants);
            MenuItem menu_editGroup = menu.findItem(R.id.txt_EditGroup);
            MenuItem menu_deleteGroup = menu.findItem(R.id.txt_DeleteGroup);
            if (isAdmin) {
                menu_leavegroup.setVisible(false);
                menu_addpartivipants.setVisible(true);
                menu_editGroup.setVisible(true);
                menu_deleteGroup.setVisible(true);

            } else {
                menu_leavegroup.setVisible(true);
                menu_addpartivipants.setVisible(false);
                menu_editGroup.setVisible(false);
                menu_deleteGroup.setVisible(false);
            }

            changeMenuItems = false;
        }


        return true;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        // Each handled id returns true; any other id falls through to onOptionsItemSelected of the
        // superclass.
        int id = item.getItemId();

        if (id == R.id.btn_chats) {

            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaChat", ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap("GroupDetail", 0, "ChatGroup", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));

            // Opens the clan chat with an empty friendId and chatType "clan", passing the group
            // image and name as the chat partner.
            Intent intent = new Intent(this, FriendChatDetailActivityNew.class);
            intent.putExtra("clanId", clanId);
            intent.putExtra("chatType", "clan");
            intent.putExtra("friendId", "");
            intent.putExtra("friendImage", clanImage);
            intent.putExtra("friendName", clanName);
            intent.putExtra("targetType", targetType);
            startActivity(intent);

            return true;
        }

        if (id == R.id.txt_leavegroup) {

            leaveGroup();

            return true;

        }

        if (id == R.id.txt_addpartivipants) {

            addParticipants();

            return true;

        }
        if (id == R.id.txt_EditGroup) {

            // The Edit Group item opens the edit screen through LeaveGroupMethod.
            LeaveGroupMethod();
            return true;
        }

        if (id == R.id.txt_DeleteGroup) {

            deleteGroup();
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    //<editor-fold desc="adapter interface override methods">

    @Override
    public void addAdmin(String friendId) {
        // Each adapter callback maps to an UPDATE_CLAN type string that the server recognizes.
        updateGroup("addAdmin", friendId);
    }

    @Override
    public void removeAdmin(String friendId) {
        updateGroup("removeAdmin", friendId);
    }

    @Override
    public void removeMember(String friendId) {
        updateGroup("removeMember", friendId);
    }

    @Override
    public void reportUser(String userId) {

        // clanId is sent in the feedId slot of the report request.
        sendRepostData(userId, clanId);
    }

    //</editor-fold>

    private void updateGroup(String type, String friendId) {

        // Sends UPDATE_CLAN with the type, clan id and friend id. The server's message is shown
        // whenever present, even for a non-200 code, and a 200 reloads the whole member list so
        // the adapter reflects the change. A body with null data does nothing beyond dismissing
        // the dialog.
        PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, "Please wait");

        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("type", type);
        queryMap.put("clanId", clanId);
        queryMap.put("friendId", friendId);

        NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.UPDATE_CLAN, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {

                if (mContext != null)
                    pleaseWaitDialog.dismiss();

                BaseResponse baseResponse = (BaseResponse) response.body();

                // A null data object skips the reload even when the code is 200.
                if (baseResponse != null && baseResponse.getData() != null) {
                    if (baseResponse.getCode() == 200)
                        getGroupMembers();

                    if (baseResponse.getData().getMessage() != null)
                        Toast.makeText(GroupMembers.this, baseResponse.getData().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

                if (mContext != null)
                    pleaseWaitDialog.dismiss();

                // A failure shows the no-internet toast without reloading.
                CommonMethods.shortToast(GroupMembers.this, getResources().getString(R.string.no_Internet_connection));

            }
        });
    }

    /**
     * Reports a user with a fixed reason and callingFrom "ClanUser". When the server's message is
     * missing, or the code is not 200, the same fixed confirmation toast is shown. A failure is
     * silent.
     */
    private void sendRepostData(String userId, String feedId) {

        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("reportedUser", userId);
        queryMap.put("callingFrom", "ClanUser");
        queryMap.put("feedId", feedId);
        queryMap.put("reason", "I think it's something else");

        NetworkManager.getInstance().request(getApplicationContext(), queryMap, REQUEST.REPORT_ABUSE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {

                BaseResponse baseResponse = (BaseResponse) response.body();

                if (baseResponse != null && baseResponse.getCode() == 200) {
                    // The server message is used only when it is non-empty.
                    if (baseResponse.getData() != null && !TextUtils.isEmpty(baseResponse.getData().getMessage()))
                        CommonMethods.timeToast(GroupMembers.this, baseResponse.getData().getMessage()); // message Detail from server
                    else
                        CommonMethods.timeToast(GroupMembers.this, "Your request has been submitted and will be reviewed by our team. Thank you.");
                } else
                    CommonMethods.timeToast(GroupMembers.this, "Your request has been submitted and will be reviewed by our team. Thank you.");
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }

    /**
     * Removes the group from the local database off the main thread, then shows the toast, sends
     * the two refresh broadcasts and finishes with RESULT_OK on the main thread. It is started
     * only after a 200 from REMOVE_CLAN.
     */
    private class DeleteGroupTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // Runs on a background thread and uses the static context.
            SocialDatabaseHandler.getInstance(mContext).leaveGroup(clanId);

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // onPostExecute runs on the main thread, so the toast and finish are allowed here.
            Toast.makeText(GroupMembers.this, "You deleted the group successfully.", Toast.LENGTH_LONG).show();

            Intent reloadIntent = new Intent("BROADCAST_RELOAD_SOCIAL_CHAT_LIST");
            sendBroadcast(reloadIntent);

            Intent reloadIntentNavigation = new Intent("broadcast_reload_generic_bottom_and_top");
            sendBroadcast(reloadIntentNavigation);

            // Like leaveGroup, this returns RESULT_OK so the caller drops the group.
            setResult(RESULT_OK);
            finish();

        }
    }
}
