/*
 * Lets the user pick friends for a group, either to start a new group or to change the members of
 * an existing one. onCreate reads the group details from the launching intent and requests the
 * friend list. Its success callback keeps only accepted friends, pre-marks current members in edit
 * mode and attaches CreateGroupAdapter. Taps in that list and on the horizontal strip of chosen
 * friends are kept in step through selectFriends and removeFromSelected, because both show the
 * same FriendsModel objects and their selected flag. The toolbar action runs validate, which
 * either forwards the selection to GroupTargetDetail or sends it to the server through editGroup.
 */
package com.galridex.social;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.adapters.GroupSelectionAdapter;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.social.GetFriendsListResponse;
import com.galridex.social.models.FriendsModel;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class CreateGroup extends ToolbarActivityNew implements Serializable, ToolbarActivityNew.OnToolbarNavigation, GroupSelectionAdapter.GroupSelectedInterface, CreateGroupAdapter.SelectFriendsInterface {

    /**
     * Holds the friends whose status is "accept". The load callback replaces the whole list and
     * hands it to CreateGroupAdapter, which keeps it as its full, unfiltered list.
     */
    public ArrayList arr_social_friends = new ArrayList();
    /**
     * Holds the selected friends gathered by validate. It is rebuilt on each call and passed on
     * either as an intent extra or to editGroup.
     */
    public ArrayList arr_final;
    public CreateGroupAdapter groupAdapter;
    public SocialDatabaseHandler dbInstance;
    public ListView list_socialfriends;
    public Context mContext;
    public static Context sContext;
    public EditText etxtFriendsName;

    public RecyclerView recyclerView;
    public GroupSelectionAdapter mSuggestionsAdapter;
    /**
     * Holds the friends shown in the horizontal strip. These are the same FriendsModel objects as
     * in the main list, so a flag set through one list is seen in the other.
     */
    public ArrayList<FriendsModel> arrSelectedList = new ArrayList<>();

    /**
     * Filled from the intent only when from_where is "editdgrp"; otherwise it keeps its ""
     * default.
     */
    public String clanId = "";
    public String clanName = "";
    public String clanImage = "";
    /**
     * Starts at "0", but onCreate overwrites it with the "stepsTarget" extra, which is null when
     * the intent lacks that extra.
     */
    public String stepsTarget = "0";
    public String karmaDonateTarget = "0";
    public String karmaTarget;
    public String targetType;
    public String friends = "";
    public final String TAG = getClass().getSimpleName();
    /**
     * Stays "" unless the intent carries "from". "editdgrp" switches the title to edit mode, and
     * "newgroup" decides both the toolbar label and where validate sends the selection.
     */
    public String from_where = "";
    public TextView no_friends_found;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.black));
        setContentView(R.layout.activity_creategroup);
        mContext = this;
        sContext = this;
        dbInstance = SocialDatabaseHandler.getInstance(CreateGroup.this);
        clanName = getIntent().getStringExtra("clanName");
        clanImage = getIntent().getStringExtra("clanImage");

        // Without a "from" extra, from_where keeps its "" default, which matches neither
        // "editdgrp" nor "newgroup".
        if (getIntent().hasExtra("from"))
            from_where = getIntent().getStringExtra("from");

        targetType = getIntent().getStringExtra("targetType");
        stepsTarget = getIntent().getStringExtra("stepsTarget");
        karmaTarget = getIntent().getStringExtra("karmaTarget");

        // Only "editdgrp", in any case, reads clanId and shows the edit title. Any other value,
        // including "", shows the new group title.
        if (!TextUtils.isEmpty(from_where) && from_where.equalsIgnoreCase("editdgrp")) {
            clanId = getIntent().getStringExtra("clanId");
            setToolbar(NAVTYPE.BACK, "Edit Group", getString(R.string.label_add_group_players));
        } else {
            setToolbar(NAVTYPE.BACK, "New Group", getString(R.string.label_add_group_players));
        }

        setNavigationListener(this);
        list_socialfriends = (ListView) findViewById(R.id.list_groupfriends);
        no_friends_found = findViewById(R.id.no_friends_found);
        etxtFriendsName = (EditText) findViewById(R.id.etxtFriendsName);
        recyclerView = (RecyclerView) findViewById(R.id.selectedList);
        // The strip adapter is created on the still empty arrSelectedList so it is attached before
        // the network reply arrives; the edit-mode branch below binds a new one later.
        mSuggestionsAdapter = new GroupSelectionAdapter(arrSelectedList, CreateGroup.this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mSuggestionsAdapter);

        etxtFriendsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (groupAdapter != null) {
                    groupAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The dialog stays up until either network callback dismisses it.
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, getResources().getString(com.branoza.GalriDex.R.string.msg_loading));
        pleaseWaitDialog.show();


        // Load the friends list from the server
        NetworkManager.getInstance().request(this, REQUEST.RETERIVE_USER_FRIEND_LIST, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                if (mContext != null) {
                    pleaseWaitDialog.dismiss();
                }
                GetFriendsListResponse getFriendsListResponse = (GetFriendsListResponse) response.body();

                // A fresh list replaces the field, so the adapter built below receives this list
                // and not the initial empty one.
                arr_social_friends = new ArrayList(getFriendsListResponse.getFriendsListModels().size());

                for (int fl = 0; fl < getFriendsListResponse.getFriendsListModels().size(); fl++) {
                    FriendsModel friendsModel;
                    friendsModel = new FriendsModel();
                    friendsModel.setFriendName(getFriendsListResponse.getFriendsListModels().get(fl).getFriendName());
                    // Every "s_" and then every "m_" in the image string becomes "l_", so
                    // "s_pic.jpg" is stored as "l_pic.jpg". The name, id and status are copied
                    // unchanged.
                    friendsModel.setFriendImage(getFriendsListResponse.getFriendsListModels().get(fl).getImage().replace("s_", "l_").replace("m_", "l_"));
                    friendsModel.setFriendUserId(getFriendsListResponse.getFriendsListModels().get(fl).getUserId());
                    friendsModel.setFriendStatus(getFriendsListResponse.getFriendsListModels().get(fl).getStatus());

                    // Only entries whose trimmed status equals "accept" in any case are kept, so "
                    // Accept " passes and "pending" is dropped.
                    if (getFriendsListResponse.getFriendsListModels().get(fl).getStatus().trim().equalsIgnoreCase("accept"))
                        arr_social_friends.add(friendsModel);
                }


                // When no friend is accepted, the ListView is hidden and no adapter is set.
                // groupAdapter then stays null, so the search field and validate do nothing.
                if (arr_social_friends.size() != 0) {
                    list_socialfriends.setVisibility(View.VISIBLE);
                    // Current members are pre-selected only when Global.checkgrp equals
                    // "editdgrp", compared case-sensitively.
                    if (Global.checkgrp.equals("editdgrp")) {

                        for (int p = 0; p < Global.arr_groupmembers.size(); p++) {
                            CommonMethods.printLog("e", "Global.arr_groupmembers.get(p).memberId", "" + ((GroupMembersModel) Global.arr_groupmembers.get(p)).memberId);
                        }
                        //Set already selected group list here:
                        for (int a = 0; a < arr_social_friends.size(); a++) {
                            for (int b = 0; b < Global.arr_groupmembers.size(); b++) {
                                if (((FriendsModel) arr_social_friends.get(a)).friendUserId.equals(((GroupMembersModel) Global.arr_groupmembers.get(b)).memberId)) {

                                    ((FriendsModel) arr_social_friends.get(a)).setSelected(true);
                                    arrSelectedList.add((FriendsModel) arr_social_friends.get(a));
                                }
                            }
                        }

                        // The adapter is built only after the flags are set, so the first draw
                        // already shows the ticks.
                        groupAdapter = new CreateGroupAdapter(mContext, arr_social_friends, CreateGroup.this, CreateGroup.this);
                        list_socialfriends.setAdapter(groupAdapter);

                        // A new strip adapter is bound over the same arrSelectedList so the
                        // pre-selected friends appear in the strip.
                        mSuggestionsAdapter = new GroupSelectionAdapter(arrSelectedList, CreateGroup.this, CreateGroup.this);
                        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                        recyclerView.setAdapter(mSuggestionsAdapter);

                    } else {
                        groupAdapter = new CreateGroupAdapter(mContext, arr_social_friends, CreateGroup.this, CreateGroup.this);
                        list_socialfriends.setAdapter(groupAdapter);
                    }

                } else {
                    list_socialfriends.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // On failure the list is hidden and groupAdapter stays null, so search and
                // validate have nothing to work on.
                list_socialfriends.setVisibility(View.GONE);
                if (mContext != null) {
                    pleaseWaitDialog.dismiss();
                }
            }
        });

    }

    /**
     * Called by the adapter's filter. false shows the no-friends label when a search matches
     * nobody, and true hides it again.
     */
    public void updateStatus(boolean addBtn) {
        if (!addBtn) {
            no_friends_found.setVisibility(View.VISIBLE);
        } else {
            no_friends_found.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    /**
     * Reads selections from the adapter's full list rather than the visible filtered one, so
     * friends hidden by the current search still count. It does nothing when the friend list never
     * loaded.
     */
    public final void validate() {
        // The keyboard is hidden first so it does not stay open over the next screen or the toast.
        InputMethodManager imm = (InputMethodManager) etxtFriendsName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etxtFriendsName.getWindowToken(), 0);
        }

        if (groupAdapter != null && arr_social_friends != null) {

            ArrayList temp = groupAdapter.temp_arr_social_friends;

            arr_final = new ArrayList();
            boolean is_check = false;
            if (temp != null) {
                //Checked List
                for (int p = 0; p < temp.size(); p++) {
                    FriendsModel model = (FriendsModel) temp.get(p);
                    if (model.isSelected()) {
                        arr_final.add(model);
                        is_check = true;
                    }
                }
            }
            // At least one selected friend is required; with none, only a toast is shown and
            // nothing is sent.
            if (is_check) {
                // Only "newgroup", in any case, moves on to GroupTargetDetail with the selection
                // and the target values taken from the intent. Every other from_where value saves
                // the edit directly through editGroup.
                if (from_where.equalsIgnoreCase("newgroup")) {
                    Intent intent = new Intent(mContext, GroupTargetDetail.class);
                    intent.putExtra("array", (Serializable) arr_final);
                    intent.putExtra("clanName", clanName);
                    intent.putExtra("clanImage", clanImage);
                    intent.putExtra("stepsTarget", stepsTarget);
                    intent.putExtra("karmaTarget", karmaTarget);
                    intent.putExtra("targetType", targetType);
                    startActivity(intent);
                } else editGroup(stepsTarget, karmaTarget, arr_final);
            } else {
                CommonMethods.shortToast(this, "Please provide 1 friend atleast.");
            }
        }
    }


    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // The same menu item is labelled NEXT for "newgroup" and UPDATE for every other from_where
        // value, matching the branch validate takes.
        getMenuInflater().inflate(R.menu.menu_new_group, menu);
        MenuItem item = menu.findItem(R.id.actionNext);
        if (from_where.equalsIgnoreCase("newgroup")) {
            item.setTitle("NEXT");
        }else{
            item.setTitle("UPDATE");
        }
        return true;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {

        int id = item.getItemId();
        // Network availability is checked before validate, so neither path starts while offline.
        // The event is reported as handled even when only the toast is shown.
        if (id == R.id.actionNext) {
            if (CommonMethods.isNetworkAvailable(mContext))
                validate();
            else if (mContext != null)
                Toast.makeText(mContext, mContext.getResources().getString(com.branoza.GalriDex.R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            return true;
        }
        // Any other menu item is passed to the standard options handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void removeFromSelected(int position) {
        // The item is read before it is removed from arrSelectedList. The adapter clears the
        // matching flag by user id, so the tick also disappears when that friend is currently
        // filtered out.
        groupAdapter.removeItem(arrSelectedList.get(position));
        arrSelectedList.remove(position);
        mSuggestionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void selectFriends(FriendsModel friendsModel, boolean isSelected) {
        if (isSelected) {
            arrSelectedList.add(friendsModel);
        }else {
            arrSelectedList.remove(friendsModel);
        }
        mSuggestionsAdapter.notifyDataSetChanged();
    }

    /**
     * Delegates to the social database handler, keyed by the given clan id.
     */
    public final void insertOrUpdateGroup(ContentValues values, String clanId) {
        dbInstance.insertOrupdateGroup(values, clanId);
    }

    /**
     * Sends the chosen members and the target to the server. On code 200 it saves the group
     * locally, returns RESULT_OK and closes the screen.
     */
    public final void editGroup(final String stepsTarget, final String karmaTarget, ArrayList arr_final) {

        if (CommonMethods.isNetworkAvailable(mContext)) {
            friends = "";

            // Ids are joined with commas and the trailing comma is cut, so ids 12 and 34 give
            // "12,34". An empty list leaves "".
            for (int i = 0; i < arr_final.size(); i++) {
                FriendsModel model = (FriendsModel) arr_final.get(i);
                friends += model.getFriendUserId();
                friends += ",";
            }

            if (friends.endsWith(",")) {
                friends = friends.substring(0, friends.length() - 1);
            }

            // The current local time is sent as the date of whichever target is chosen below.
            String formatted_formatted = getCreatedTimeInGMT();

            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, getResources().getString(R.string.msg_loading));
            pleaseWaitDialog.show();
            // The query map comes from NetworkManager, and the group fields are added to it here.
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            try {
                map.put("galridexGroupId", Global.clanId);
                // Name and image are URL-encoded as UTF-8, so a name "Run Club" is sent as
                // "Run+Club". The image string is trimmed before encoding.
                map.put("clanName", URLEncoder.encode(clanName, "UTF-8"));
                map.put("clanImage", URLEncoder.encode(clanImage.trim(), "UTF-8"));
                map.put("friends", friends);

                // targetType, matched in any case, picks which fields are sent. "steps" sends
                // stepsTarget with the date, "karma" sends karmaTarget under karmaDonateTarget
                // with the date, and any other value sends only type "none".
                if (targetType.equalsIgnoreCase("steps")) {
                    map.put("clanTargetType", "steps");

                    map.put("stepsTarget", stepsTarget);

                    map.put("stepsTargetDate", URLEncoder.encode(formatted_formatted, "UTF-8"));
                } else if (targetType.equalsIgnoreCase("karma")) {
                    map.put("clanTargetType", "karma");
                    map.put("karmaDonateTarget", karmaTarget);
                    map.put("karmaDonateTargetDate", URLEncoder.encode(formatted_formatted, "UTF-8"));
                } else {
                    map.put("clanTargetType", "none");
                }
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
            }

            // The application context is passed, so the request does not hold on to this activity.
            NetworkManager.getInstance().request(mContext.getApplicationContext(), map, REQUEST.EDIT_CLAN, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {

                    BaseResponse loginResponse = (BaseResponse) response.body();
                    pleaseWaitDialog.dismiss();

                    if (loginResponse != null) {
                        // Only a 200 code saves the group and closes the screen.
                        if (loginResponse.getCode() == 200) {
                            CommonMethods.shortToast(mContext, "Group edited successfully.");

                            // The local copy stores the raw, unencoded name and image with the
                            // same Global.clanId and target values that were sent.
                            ContentValues values = new ContentValues();
                            values.put("clanName", clanName);
                            values.put("clanImage", clanImage);
                            values.put("clanId", Global.clanId);
                            values.put("galridexUserId", ProfileData.getUserId(mContext));
                            values.put("clanTargetType", targetType);
                            values.put("stepsTarget", stepsTarget);
                            values.put("karmaDonateTarget", karmaTarget);
                            insertOrUpdateGroup(values, Global.clanId);

                            // The result is set before finish so the caller receives RESULT_OK.
                            // The broadcast then asks listeners to reload the social chat list.
                            setResult(RESULT_OK);
                            finish();

                            Intent intentReload = new Intent("BROADCAST_RELOAD_SOCIAL_CHAT_LIST");
                            sendBroadcast(intentReload);
                        }
                    }
                    // A missing body or any code other than 200 shows the failure toast, and the
                    // screen stays open.
                    if (loginResponse == null || loginResponse.getCode() != 200) {
                        CommonMethods.shortToast(mContext, "Unable to edit group. Please try again.");
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    pleaseWaitDialog.dismiss();
                }
            });

        } else if (mContext != null)
            Toast.makeText(mContext, mContext.getResources().getString(com.branoza.GalriDex.R.string.no_Internet_connection), Toast.LENGTH_LONG).show();

    }

    /**
     * Formats the current moment as "yyyy-MM-dd HH:mm:ss" with English digits. No zone is set, so
     * the formatter's default time zone applies. A formatting error is logged and "" is returned.
     */
    public final String getCreatedTimeInGMT() {

        String createdTime = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Calendar cal = Calendar.getInstance();
            Date curntdate = cal.getTime();

            String formatted_formatted = formatter.format(curntdate);
            createdTime = formatted_formatted;
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return createdTime;
    }

}
