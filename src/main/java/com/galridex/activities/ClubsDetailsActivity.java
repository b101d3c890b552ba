/*
 * Shows a club's details and its paged member list, and lets the user mute, unmute or leave the
 * club. onCreate reads the club fields from the launching Intent, puts a header row at index 0 of
 * a list it shares with ClubsDetailsAdapter, and requests page 1 of members. Each successful
 * non-empty page is appended after the header, writes the response count into the header, advances
 * the page number and attaches a scroll listener that requests the next page once the list end is
 * visible. The isLoading flag keeps the listener from sending a request while one is pending.
 */
package com.galridex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.models.BaseResponseAddFriend;
import com.galridex.social.models.ClanUserData;
import com.galridex.social.models.ClanUserResponse;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class ClubsDetailsActivity extends ToolbarActivityNew implements NetworkManager.RequestCallback, ClubsDetailsAdapter.OnItemClicked, ToolbarActivityNew.OnToolbarNavigation {
    public RecyclerView clubRecyclerView;
    public ClubsDetailsAdapter clubsDetailsAdapter;
    /**
     * memberId is handed to the adapter, which shows the admin label on member rows whose trimmed
     * user id matches it.
     */
    public String clanNameText, clanId, clanImage, targetType, description, isMute,memberId;
    /**
     * Shared by reference with the adapter: index 0 holds the header row and member rows follow in
     * page order, since entries are only ever appended.
     */
    public final ArrayList clanUserLists = new ArrayList();
    /**
     * Next page to request; starts at 1 and goes up only after a page returns at least one member.
     */
    public int pagination = 1;
    /**
     * Starts true so no scroll-driven request can go out before the first response; loadData sets
     * it and onSuccess or onFailure clears it.
     */
    public boolean isLoading = true;
    public RecyclerView.OnScrollListener onScrollListener;
    public Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clubs_details);
        mContext = this;
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Club_Info", "", "Arena"));
        clanId = getIntent().getStringExtra("clanId");
        clanNameText = getIntent().getStringExtra("clanName");
        clanImage = getIntent().getStringExtra("clanImage");
        targetType = getIntent().getStringExtra("targetType");
        description = getIntent().getStringExtra("clubDescription");
        isMute = getIntent().getStringExtra("isMute");
        clubRecyclerView = findViewById(R.id.clubRecyclerView);
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, clanNameText);
        setNavigationListener(this);

        // Header row holding the club details
        ClanUserData clanUserData = new ClanUserData();
        // Holder type 2 makes the adapter use the header layout; the club's target type travels in
        // the admin-name field, the description in first name, and the member count in steps
        // target, which shows 0 until the first page arrives.
        clanUserData.setHolderType(2);
        clanUserData.setUserImageUrl(clanImage);
        clanUserData.setAdminName(targetType);
        clanUserData.setStepsTarget("0");
        clanUserData.setFirstName(description);
        clanUserLists.add(clanUserData);

        clubsDetailsAdapter = new ClubsDetailsAdapter(mContext, clanUserLists, memberId);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        clubRecyclerView.setLayoutManager(mLayoutManager);
        clubRecyclerView.addItemDecoration(new RecyclerViewDividerDecorator(this, R.drawable.divider_recycler_thick));
        clubRecyclerView.setAdapter(clubsDetailsAdapter);
        clubsDetailsAdapter.setOnClick(this);
        // First page request; the scroll listener is not attached yet and is only added by
        // onSuccess once a non-empty page comes back.
        Map<String, Object> clanMap = NetworkManager.getInstance().getRequestQueryMap();
        clanMap.put("galridexClubId", clanId);
        clanMap.put("pagination", pagination);
        NetworkManager.getInstance().request(this, clanMap, REQUEST.REQUEST_CLAN_USER, this);
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();

                    // Fires when the last item is on screen: e.g. 10 visible rows starting at
                    // position 11 with 21 items gives 21 >= 21, so the next page loads.
                    if ((visibleItemCount + firstVisiblePosition) >= totalItemCount) {
                        loadData();
                    }
                }
            }
        };
    }

    /**
     * Sends the same query as onCreate for the current page, raising isLoading first so further
     * scroll callbacks are ignored until a reply clears it.
     */
    public final void loadData() {
        isLoading = true;
        Map<String, Object> clanMap = NetworkManager.getInstance().getRequestQueryMap();
        clanMap.put("galridexClubId", clanId);
        clanMap.put("pagination", pagination);
        NetworkManager.getInstance().request(this, clanMap, REQUEST.REQUEST_CLAN_USER, this);
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(int position) {
        Log.d("position", "position" + position);
        // Positions come only from member rows, because the header row gets no click listener, so
        // this entry is a member.
        ClanUserData uData = (ClanUserData) clanUserLists.get(position);
        Intent intent = new Intent(mContext, NewProfileActivity.class);
        intent.putExtra("friendId", uData.getUserId());
        intent.putExtra("fullName", uData.getFirstName() + " " + uData.getLastName());
        intent.putExtra("source", "");
        intent.putExtra("key_show_back_button", true);
        mContext.startActivity(intent);
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        ClanUserResponse clanUserResponse = (ClanUserResponse) response.body();
        // Cleared whatever the body holds, so after a non-200 reply the page number is unchanged
        // and the next scroll to the end asks for the same page again.
        isLoading = false;
        if (null != clanUserResponse && clanUserResponse.getCode() == 200) {
            if (clanUserResponse.getData() != null) {
                clanUserLists.addAll(clanUserResponse.getData());
                clubsDetailsAdapter.notifyDataSetChanged();
                int size = clanUserResponse.getData().size();
                if (size > 0) {
                    // The header at index 0 takes the total member count from the response, and
                    // only that row is redrawn.
                    ClanUserData clanDet = (ClanUserData) clanUserLists.get(0);
                    clanDet.setStepsTarget("" + clanUserResponse.getCount());
                    pagination++;
                    clubsDetailsAdapter.notifyItemChanged(0);
                    // Removing before adding keeps one registration, because RecyclerView keeps
                    // its scroll listeners in a list and would call a duplicate twice per scroll.
                    clubRecyclerView.removeOnScrollListener(onScrollListener);
                    clubRecyclerView.addOnScrollListener(onScrollListener);
                } else {
                    // An empty page ends paging: with the listener removed no further pages are
                    // requested.
                    clubRecyclerView.removeOnScrollListener(onScrollListener);
                }

            }
        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        // The page number is unchanged, so the next scroll to the end retries the same page.
        isLoading = false;
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onUpNavigation() {
        finish();
    }

    @Override
    public boolean onCreateToolbarMenu(final Menu menu) {
        // Inflate the menu to be displayed on toolbar
        getMenuInflater().inflate(R.menu.menu__club_menu, menu);
        if (menu != null) {
            // The title follows the mute flag from the Intent: "N" offers muting, any other value
            // offers unmuting.
            if (isMute.equalsIgnoreCase("N")) {
                menu.getItem(0).setTitle("Mute this club");
            } else {
                menu.getItem(0).setTitle("Unmute this club");

            }
        }

        return true;
    }

    @Override
    public boolean onToolbarMenuAction(final MenuItem menuItem) {
        // Handle action on specific menu action here
        final int itemId = menuItem.getItemId();
        // Each handled item sends an analytics event and then the matching membership request;
        // returning false reports any other item as not handled here.
        if (itemId == R.id.muteClub) {
            try {
                if (isMute.equalsIgnoreCase("N")) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "Arena",
                            ClevertapFirebaseAnalyticsUtils.getClubEventHashmap("Club_Info", 0, 0, clanNameText, "Club", 0, "",
                                    "Mute", "Direct", "", ""));
                    clubMembershipRequestService(mContext, clanId, "mute");
                } else {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "Arena",
                            ClevertapFirebaseAnalyticsUtils.getClubEventHashmap("Club_Info", 0, 0, clanNameText, "Club", 0, "",
                                    "UnMute", "Direct", "", ""));
                    clubMembershipRequestService(mContext, clanId, "unmute");
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        } else if (itemId == R.id.exitClub) {
            try {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "Arena",
                        ClevertapFirebaseAnalyticsUtils.getClubEventHashmap("Club_Info", 0, 0, clanNameText, "Club", 0, "",
                                "Leave", "Direct", "", ""));
                clubMembershipRequestService(mContext, clanId, "leave");
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Sends a membership request of the given type (mute, unmute or leave) with the application
     * context. On a code-200 reply of any type the activity finishes and broadcasts
     * BROADCAST_BACK_CLUB_LIST; a failure or other code leaves the screen open without feedback.
     */
    public void clubMembershipRequestService(Context context, final String clubId, final String tempRequestType) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> params = networkManager.getRequestQueryMap();
        params.put("galridexClubId", clubId);
        params.put("requestType", tempRequestType);

        networkManager.request(context.getApplicationContext(), params, REQUEST.REQUEST_CLUB_MEMBERSHIP, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST mRequest, Response response) {
                BaseResponseAddFriend responseAddFriend = (BaseResponseAddFriend) response.body();
                if (responseAddFriend != null && responseAddFriend.getCode() == 200) {
                    if (tempRequestType.equalsIgnoreCase("leave")) {
                        finish();
                        sendBroadcast(new Intent("BROADCAST_BACK_CLUB_LIST"));
                    } else {
                        finish();
                        sendBroadcast(new Intent("BROADCAST_BACK_CLUB_LIST"));
                    }
                }
            }

            @Override
            public void onFailure(REQUEST mRequest, Response error) {
            }
        });

    }
}
