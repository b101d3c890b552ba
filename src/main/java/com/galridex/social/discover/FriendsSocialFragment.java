/*
 * Shows one scrolling list that mixes invitation rows, friend rows, section headers and paged
 * friend suggestions. All of them are stored as SuggestedFriends.Group.User items in friendList,
 * and the type and headerType values tell them apart. refreshContent calls fetchFriendData
 * (FETCH_FRIEND_DATA), whose success builds the headers and rows and then calls loadSuggestions
 * (GET_FRIENDS_SUGGESTIONS). Each suggestions page is appended, and a scroll listener asks for the
 * next page when the list end is reached. Accept and decline edit the local list and header
 * counts, then report the status to the server, which on success clears and reloads everything
 * through resetList. A broadcast receiver registered for the view's lifetime also triggers that
 * reload.
 */
package com.galridex.social.discover;

import retrofit2.Response;
import com.network.REQUEST;
import com.network.NetworkManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branoza.GalriDex.R;
import com.custom.shimmer.ShimmerRecyclerView;
import com.galridex.models.ProfileData;
import com.galridex.social.models.FetchFriendDataData;
import com.galridex.social.models.FetchFriendDataList;
import com.galridex.social.models.FetchFriendDataResponse;
import com.galridex.social.models.FriendsModel;
import com.galridex.social.models.SuggestedFriends;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonSharedPreferences;
import app.core.helpers.ItemDividerHelper;
import com.galridex.constants.CommonMethods;
import app.core.social.adapter.SocialFriendsAdapter;
import com.galridex.constants.AppUtils;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import app.data.local.TabTracker;

import java.util.ArrayList;
import java.util.Map;


public class FriendsSocialFragment extends Fragment implements NetworkManager.RequestCallback, SocialFriendsAdapter.FriendActionListener {
    public ShimmerRecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayoutManager layoutManager;
    /**
     * Page cursor sent with each suggestions request. It is replaced by the value in every
     * suggestions response and set back to 0 by resetList.
     */
    public int pagination;
    /**
     * Server-given totals shown in the invitation and friend headers; accept and decline decrement
     * invitationCount locally.
     */
    public int invitationCount, friendsCount;
    public TextView retryButton;
    public View bottomBar;
    public boolean viewCreated;
    public Context context;
    /**
     * True from the moment a suggestions request starts until its success or failure callback, and
     * blocks the scroll listener from sending a second request meanwhile.
     */
    public boolean isLoading = false;
    public RecyclerView.OnScrollListener scrollListener;
    /**
     * Backing list shared with friendsAdapter; header rows, invitation rows, friend rows and
     * suggestions are all stored here by position.
     */
    public ArrayList<SuggestedFriends.Group.User> friendList;
    public SocialFriendsAdapter friendsAdapter;
    /**
     * The "Page" argument, passed to the adapter and used as the page value in the friend-request
     * analytics event.
     */
    public String page = "";
    public IntentFilter reloadFilter;
    public ReloadReceiver reloadReceiver;
    /**
     * Copied from refreshContent only once the view exists; toggleShimmer shows the shimmer only
     * when it is true.
     */
    public boolean showLoading;
    public ViewReadyListener parentCallback;
    public String invitationTitle, friendsTitle;

    public static FriendsSocialFragment newInstance(String page) {
        Bundle args = new Bundle();
        FriendsSocialFragment fragment = new FriendsSocialFragment();
        args.putString("Page", page);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The parent fragment must implement ViewReadyListener. A failed cast is only logged,
            // but bindViews later calls parentCallback unconditionally.
            parentCallback = (ViewReadyListener) getParentFragment();
            Bundle args = getArguments();
            if (args != null) {
                page = getArguments().getString("Page");
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list and adapter are recreated with each view, so every view starts empty. The
        // receiver registered here is unregistered in onDestroyView.
        context = getActivity();
        friendList = new ArrayList<>();
        friendsAdapter = new SocialFriendsAdapter(friendList, this, page);
        layoutManager = new LinearLayoutManager(context);
        reloadFilter = new IntentFilter();
        reloadFilter.addAction("RELOAD_SOCIAL_FRIEND");
        reloadFilter.addAction("RELOAD_SUGGESTIONS");
        reloadReceiver = new ReloadReceiver();
        registerReceiver2();
        View v = inflater.inflate(R.layout.fragment_friend_new, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            TabTracker.onTabShown();
            ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(getActivity(), "Social_Friends", "Arena");
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Social_Friends", "", "Arena"));

        }
    }


    /**
     * Looks up the views, attaches the adapter and listeners, and then tells the parent the view
     * is ready. viewCreated is set before that callback so that a refreshContent call made from it
     * will record showLoading.
     */
    public final void bindViews(View parent) {
        swipeRefresh = parent.findViewById(R.id.swipeRefreshLayout);
        View loading = parent.findViewById(R.id.view_loading);
        retryButton = parent.findViewById(R.id.retry);
        bottomBar = parent.findViewById(R.id.bottomBar);
        ItemDividerHelper dividerItemDecoration = new ItemDividerHelper();
        // A separate local manager, used only to attach the divider helper; the list itself gets
        // the layoutManager field in loadSuggestions.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        dividerItemDecoration.attach(layoutManager);
        recyclerView = parent.findViewById(R.id.rv_suggestions);
        recyclerView.setAdapter(friendsAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        setupListeners();
        viewCreated = true;
        parentCallback.onViewReady();
    }

    public final void setupListeners() {
        // Paging trigger: once visibleItemCount plus firstVisibleItemPosition reaches
        // totalItemCount, the next page is requested. The listener is attached only after a
        // suggestions response that contains users.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading) {
                    int visibleItemCount = layoutManager.U();
                    int totalItemCount = layoutManager.j0();
                    int firstVisibleItemPosition = layoutManager.j2();

                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        loadSuggestions();
                    }
                }
            }
        };

        // Swipe-to-refresh and retry both clear the list and the page cursor and fetch everything
        // again without the shimmer.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetList();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetList();
            }
        });
    }

    /**
     * Starts loading a suggestions page: marks isLoading, puts the adapter into its loading state
     * and sends the current pagination cursor. The result arrives in onSuccess or onFailure under
     * GET_FRIENDS_SUGGESTIONS.
     */
    public final void loadSuggestions() {
        isLoading = true;
        // The layout manager is set here on every call, so the list uses the layoutManager field
        // that the scroll listener reads.
        recyclerView.setLayoutManager(layoutManager);
        swipeRefresh.setRefreshing(false);
        friendsAdapter.setLoading(true);
        recyclerView.request(new Runnable() {
            @Override
            public void run() {
                friendsAdapter.notifyDataSetChanged();
            }
        });

        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("pagination", pagination);
        if (getActivity() != null) {
            NetworkManager.getInstance().request(getActivity().getApplicationContext(), map, REQUEST.GET_FRIENDS_SUGGESTIONS, this);

        }
    }


    @Override
    public void onSendRequest(final SuggestedFriends.Group.User user) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();

                ContentValues values = new ContentValues();
                values.put("imageUrl", user.getUserImage());
                values.put("userId", user.getUserId());
                values.put("friendName", user.getUserName());
                values.put("status", "pending");
                values.put("reason", user.getReason());
            }
        };
        thread.start();

        // The request goes out with this fragment as callback; onSuccess and onFailure have no
        // case for REQUEST_FRIEND, so the reply changes nothing on screen.
        sendFriendRequest(user.getUserId(),user.getReason());
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "ArenaFriends", ClevertapFirebaseAnalyticsUtils.getArenaEventHashMap(page, 0, 0, "", "Request", CommonSharedPreferences.getAppStartFromValue(context, "app_start_from")));
    }

    /**
     * Sends the target user's id and the suggestion reason as the friend request parameters.
     */
    public final void sendFriendRequest(String userId,String reason) {
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("galridexFriendId", userId);
        map.put("requestReason", reason);
        if (getActivity() != null) {
            NetworkManager.getInstance().request(getActivity().getApplicationContext(), map, REQUEST.REQUEST_FRIEND, this);
        }
    }


    /**
     * Reports accept or decline to the server; a successful reply clears and reloads the whole
     * list.
     */
    public final void sendFriendStatus(String userId, String status) {
        // The invitation header at index 0 is dropped only when no invitations remain, the list
        // has more than one item, and the row after the header is not an invitation row (type 1).
        if (friendList.size() > 1 && friendList.get(1).getType() != 1) {
            if (!TextUtils.isEmpty(friendList.get(0).getHeaderType()) && friendList.get(0).getHeaderType().equalsIgnoreCase("header_invitation")) {
                if (invitationCount == 0) {
                    friendList.remove(0);
                    friendsAdapter.notifyDataSetChanged();
                }
            }
        }

        if (AppUtils.isNetworkAvailable(getActivity())) {
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            map.put("galridexFriendId", userId);
            map.put("friendShipStatus", status);

            if (getActivity() != null) {
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), map, REQUEST.ACCEPT_REJECT_FRIEND_REQUEST, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST type, Response response) {
                        resetAndReload(FriendsSocialFragment.this);
                    }

                    @Override
                    public void onFailure(REQUEST type, Response response) {

                    }


                });
            }

        } else {
            // Offline, nothing is sent and the local edits from onAccept or onDecline stay on
            // screen.
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Entry point for loading the list. Online, it hides bottomBar and starts the friend-data
     * fetch. Offline, it stops the refresh spinner, refreshes the adapter and shows bottomBar.
     */
    public void refreshContent(boolean showLoading) {
        if (viewCreated) {
            this.showLoading = showLoading;
        }
        if (AppUtils.isNetworkAvailable(this.context)) {
            if (bottomBar != null) {
                bottomBar.setVisibility(View.GONE);
            }
            fetchFriendData();
        } else {
            if (bottomBar != null) {
                swipeRefresh.setRefreshing(false);
                friendsAdapter.notifyDataSetChanged();
                bottomBar.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onFailure(REQUEST type, Response response) {
        // Callbacks that arrive after the fragment is detached are ignored; otherwise isLoading is
        // cleared for every request type.
        if (context != null && isAdded()) {
            isLoading = false;
            switch (type) {
                case FETCH_FRIEND_DATA:
                    toggleShimmer(false);
                    break;

                case GET_FRIENDS_SUGGESTIONS:
                    friendsAdapter.setLoading(false);
                    friendsAdapter.notifyDataSetChanged();
                    isLoading = false;
                    break;

                default:
                    break;
            }
        }
    }


    @Override
    public void onSuccess(REQUEST type, Response response) {
        if (context != null && isAdded()) {
            switch (type) {
                case FETCH_FRIEND_DATA:
                    toggleShimmer(false);
                    FetchFriendDataResponse data = (FetchFriendDataResponse) response.body();
                    // Set to the size of a non-empty invitation list; it stays 0 when there are no
                    // invitations, which later decides the suggestion header text.
                    int suggestionIndex = 0;
                    if (data.getCode() == 200) {
                        ArrayList<FetchFriendDataData> listData = data.getData();
                        for (int i = 0; i < listData.size(); i++) {
                            FetchFriendDataData item = listData.get(i);
                            FriendsModel friendsModel;
                            if (item.getType().equalsIgnoreCase("invitation")) {
                                // A section header (type 2) is added only for a non-empty group,
                                // with the count appended; for example "Invitations" with count 3
                                // becomes "Invitations (3)", the digits localized by
                                // CommonMethods.getLocalizedString.
                                if (item.getList().size() > 0) {
                                    suggestionIndex = item.getList().size();
                                    invitationTitle = item.getText();
                                    invitationCount = item.getCount();
                                    addItem(2, "", invitationTitle + " (" + CommonMethods.getLocalizedString(getActivity(), String.valueOf(invitationCount)) + ")", "View All", "", true, "header_invitation");
                                }

                                ArrayList<FetchFriendDataList> privInvitationsList = item.getList();
                                for (int j = 0; j < privInvitationsList.size(); j++) {
                                    FetchFriendDataList friend = privInvitationsList.get(j);
                                    friendsModel = new FriendsModel();
                                    friendsModel.setFriendName(friend.getFriendName());
                                    friendsModel.setFriendImage(friend.getImage().replace("s_", "l_").replace("m_", "l_"));
                                    friendsModel.setFriendUserId(friend.getUserId());

                                    // An empty status from the server is treated as "pending".
                                    if (friend.getStatus().equalsIgnoreCase("")) {
                                        friendsModel.setFriendStatus("pending");
                                    } else {
                                        friendsModel.setFriendStatus(friend.getStatus());
                                    }
                                    friendsModel.setReason(friend.getReason());
                                    friendsModel.setProfileType(friend.getProfileType());
                                    ContentValues values = new ContentValues();
                                    values.put("imageUrl", friendsModel.getFriendImage());
                                    values.put("userId", friendsModel.getFriendUserId());
                                    values.put("friendName", friendsModel.getFriendName());
                                    values.put("status", friendsModel.getFriendStatus());
                                    values.put("reason", friendsModel.getReason());
                                    values.put("profileType", friendsModel.getProfileType());

                                    // Invitation rows use view type 1 and the raw image URL from
                                    // the response.
                                    addItem(1, friend.getUserId(), friend.getFriendName(), friend.getReason(), friend.getImage(), false, "");


                                }
                            } else if (item.getType().equalsIgnoreCase("friend")) {
                                if (item.getList().size() > 0) {
                                    friendsTitle = item.getText();
                                    friendsCount = item.getCount();
                                    addItem(2, "", friendsTitle + " (" + CommonMethods.getLocalizedString(getActivity(), String.valueOf(friendsCount)) + ")", "View All", "", true, "header_friend");
                                }

                                ArrayList<FetchFriendDataList> privInvitationsList = item.getList();
                                for (int j = 0; j < privInvitationsList.size(); j++) {
                                    FetchFriendDataList friend = privInvitationsList.get(j);
                                    friendsModel = new FriendsModel();
                                    friendsModel.setFriendName(friend.getFriendName());
                                    friendsModel.setFriendImage(friend.getImage().replace("s_", "l_").replace("m_", "l_"));
                                    friendsModel.setFriendUserId(friend.getUserId());

                                    if (friend.getStatus().equalsIgnoreCase("")) {
                                        friendsModel.setFriendStatus("pending");
                                    } else {
                                        friendsModel.setFriendStatus(friend.getStatus());
                                    }
                                    friendsModel.setReason(friend.getReason());
                                    friendsModel.setProfileType(friend.getProfileType());
                                    ContentValues values = new ContentValues();
                                    values.put("imageUrl", friendsModel.getFriendImage());
                                    values.put("userId", friendsModel.getFriendUserId());
                                    values.put("friendName", friendsModel.getFriendName());
                                    values.put("status", friendsModel.getFriendStatus());
                                    values.put("reason", friendsModel.getReason());
                                    values.put("profileType", friendsModel.getProfileType());

                                    // Friend rows use view type 3, the type moveItem also gives to
                                    // an accepted invitation.
                                    addItem(3, friend.getUserId(), friend.getFriendName(), friend.getReason(), friend.getImage(), false, "");


                                }
                            }
                        }

                    }

                    // When ProfileData.isNhsUser returns true and no invitations were received,
                    // the suggestion header gets an empty title; in every other case it reads
                    // "Suggestions". Its View All flag is false.
                    if (ProfileData.isNhsUser(getActivity())) {

                        if (suggestionIndex == 0) {
                            addItem(2, "", "", "View All", "", false, "header_suggestion");
                        } else {
                            addItem(2, "", "Suggestions", "View All", "", false, "header_suggestion");
                        }
                    } else {
                        addItem(2, "", "Suggestions", "View All", "", false, "header_suggestion");

                    }

                    // Suggestions load only after the friend data, so their rows always come after
                    // the invitation and friend sections. This also happens when the response code
                    // is not 200.
                    loadSuggestions();
                    break;
                case GET_FRIENDS_SUGGESTIONS: {
                    recyclerView.addItemDecoration(new RecyclerViewDividerDecorator(context, R.drawable.divider_recycler_thick));
                    friendsAdapter.setLoading(false);
                    isLoading = false;

                    SuggestedFriends friends = (SuggestedFriends) response.body();
                    if (friends.getGroup() != null) {
                        // The next cursor comes from the response. A group without users removes
                        // the scroll listener, which stops further paging until a reset.
                        pagination = friends.getGroup().getPagination();
                        if (friends.getGroup().getUsers() != null) {
                            friendList.addAll(friends.getGroup().getUsers());
                            // Removing before adding keeps exactly one copy of the listener
                            // attached across pages.
                            recyclerView.removeOnScrollListener(scrollListener);
                            recyclerView.addOnScrollListener(scrollListener);
                        } else {
                            recyclerView.removeOnScrollListener(scrollListener);
                        }
                    }
                    if (friendList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }

                    friendsAdapter.notifyDataSetChanged();
                }
                default:
                    break;
            }
        }
    }

    /**
     * Shows the shimmer only when online, showLoading is true and visible is requested; otherwise
     * it hides it. When offline it shows the no-connection message instead of changing the
     * shimmer.
     */
    public final void toggleShimmer(boolean visible) {

        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (showLoading && visible) {
                AppUtils.showShimmer(recyclerView);
            } else {
                AppUtils.hideShimmer(recyclerView);
            }
        } else {
            AppUtils.showMessage(getActivity(), getString(R.string.no_Internet_connection));
        }
    }

    public final void fetchFriendData() {
        toggleShimmer(true);
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        if (getActivity() != null) {
            NetworkManager.getInstance().request(getActivity().getApplicationContext(), map, REQUEST.FETCH_FRIEND_DATA, this);
        }

    }


    /**
     * suggestionItemsCount is used as the accepted row's index in friendList. The invitation
     * header is assumed to sit at index 0 when it is updated.
     */
    @Override
    public void onAccept(SuggestedFriends.Group.User user, int suggestionItemsCount) {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            invitationCount--;
            if (invitationCount >= 0) {
                updateInvitationHeader();
            }

            // Searches for the "header_friend" row; it stays 0 when no friend section exists, and
            // then the row is not moved.
            int friendsHeaderIndex = 0;
            for (int i = 0; i < friendList.size(); i++) {
                if (friendList.get(i).getHeaderType() != null) {
                    if (friendList.get(i).getHeaderType().equalsIgnoreCase("header_friend")) {
                        friendsHeaderIndex = i;
                        break;
                    }
                }
            }
            updateFriendsHeader(friendsHeaderIndex);
            if (friendsHeaderIndex != 0) {
                // The accepted row is placed just below the friends header.
                moveItem(suggestionItemsCount, friendsHeaderIndex + 1);
            }
            sendFriendStatus(user.getUserId(), "accept");
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "ArenaFriends", ClevertapFirebaseAnalyticsUtils.getArenaEventHashMap("", 0, 0, "", "Accept", CommonSharedPreferences.getAppStartFromValue(context, "app_start_from")));
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_Internet_connection));
        }


    }

    public final void removeScrollListener() {
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    public void openDiscover() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            Intent discover = new Intent(getActivity(), DiscoverActivity.class);
            startActivity(discover);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_Internet_connection));
        }
    }


    /**
     * Rewrites the header at index 0. At zero invitations it shows the bare title; otherwise it
     * shows the title and count, with "Friends" used when the title is empty. For example
     * "Invitations" at count 2 becomes "Invitations (2)".
     */
    public final void updateInvitationHeader() {
        SuggestedFriends.Group.User item = friendList.get(0);
        if (invitationCount == 0) {
            item.setUserName(invitationTitle);
        } else {
            if (TextUtils.isEmpty(invitationTitle)) {
                invitationTitle = "Friends";
            }
            item.setUserName(invitationTitle + " (" + CommonMethods.getLocalizedString(getActivity(), String.valueOf(invitationCount)) + ")");
        }
        friendList.set(0, item);
    }

    /**
     * Writes friendsCount into the header at position and notifies only that row; with no title it
     * falls back to "Friends".
     */
    public final void updateFriendsHeader(int position) {
        SuggestedFriends.Group.User item = friendList.get(position);

        if (TextUtils.isEmpty(friendsTitle)) {
            friendsTitle = "Friends";
        }

        item.setUserName(friendsTitle + " (" + CommonMethods.getLocalizedString(getActivity(), String.valueOf(friendsCount)) + ")");
        friendList.set(position, item);
        friendsAdapter.notifyItemChanged(position);
    }


    @Override
    public void onDecline(SuggestedFriends.Group.User user, int suggestionItemsCount) {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            invitationCount--;
            // After the decrement, the header is updated and the declined row is removed locally
            // only while the count has not gone below zero.
            if (invitationCount >= 0) {
                updateInvitationHeader();
                friendList.remove(suggestionItemsCount);
                friendsAdapter.notifyDataSetChanged();
            }

            sendFriendStatus(user.getUserId(), "decline");
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "ArenaFriends", ClevertapFirebaseAnalyticsUtils.getArenaEventHashMap("", 0, 0, "", "Reject", CommonSharedPreferences.getAppStartFromValue(context, "app_start_from")));
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.no_Internet_connection));
        }

    }

    /**
     * Registered in onCreateView with the activity context, so it must be unregistered before the
     * view goes away.
     */
    public final void registerReceiver2() {
        if (getActivity() != null) {
            getActivity().registerReceiver(reloadReceiver, reloadFilter);
        }
    }


    @Override
    public void onDestroyView() {
        removeScrollListener();
        if (getActivity() != null && reloadReceiver != null) {
            getActivity().unregisterReceiver(reloadReceiver);
            // The field is nulled so the check in onDestroy skips a second unregister, which
            // Android rejects for a receiver that is no longer registered.
            reloadReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null && reloadReceiver != null) {
            getActivity().unregisterReceiver(reloadReceiver);
        }
    }

    /**
     * Relabels the row at oldPos as a friend row (type 3) and moves it to newPos. The row at
     * newPos is first copied into newPos + 1, then the old slot is removed, which shifts later
     * rows up by one. Precondition: friendList has an element at newPos + 1.
     */
    public final void moveItem(int oldPos, int newPos) {
        friendList.set(newPos + 1, friendList.get(newPos));
        SuggestedFriends.Group.User user = friendList.get(oldPos);
        user.setType(3);
        friendList.set(newPos, user);
        friendList.remove(oldPos);
        friendsAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the list and the cursor, then refetches from the first page without the shimmer.
     */
    public final void resetList() {
        pagination = 0;
        friendList.clear();
        refreshContent(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK with request code 3000 triggers a full reload.
            if (requestCode == 3000) {
                resetList();
            }
        }
    }

    /**
     * Static helpers that forward to the given instance's reset, paging, adapter, layout manager
     * and loading flag.
     */
    public static void resetAndReload(FriendsSocialFragment friendsSocialFragment) {
        friendsSocialFragment.resetList();
    }

    public static void loadNextPage(FriendsSocialFragment friendsSocialFragment) {
        friendsSocialFragment.loadSuggestions();
    }

    public static SocialFriendsAdapter getAdapter(FriendsSocialFragment friendsSocialFragment) {
        return friendsSocialFragment.friendsAdapter;
    }

    public static LinearLayoutManager getLayoutManager(FriendsSocialFragment friendsSocialFragment) {
        return friendsSocialFragment.layoutManager;
    }

    public static boolean getLoading(FriendsSocialFragment friendsSocialFragment) {
        return friendsSocialFragment.isLoading;
    }


    public class ReloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "RELOAD_SOCIAL_FRIEND" acts, and only while online and attached to an activity.
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "RELOAD_SOCIAL_FRIEND":
                        if (AppUtils.isNetworkAvailable(getActivity()) && isAdded() && getActivity() != null) {
                            resetAndReload(FriendsSocialFragment.this);
                        }
                        break;

                    default:
                        break;
                }
            }

        }
    }

    /**
     * Builds one list row and appends it at the end. Header rows use view type 2 and a headerType
     * tag ("header_invitation", "header_friend", "header_suggestion"), which sendFriendStatus and
     * onAccept search for by position.
     */
    public final void addItem(int viewType, String userId, String userName, String reason, String userImage, boolean isViewAllVisible, String headerType) {
        SuggestedFriends.Group.User item = new SuggestedFriends.Group.User();
        item.setType(viewType);
        item.setUserId(userId);
        item.setUserImage(userImage);
        item.setHeaderType(headerType);
        item.setUserName(userName);
        item.setReason(reason);
        item.setViewAllTrue(isViewAllVisible);
        friendList.add(item);
    }

    /**
     * Implemented by the parent fragment and called once bindViews has finished setting up the
     * view.
     */
    public interface ViewReadyListener {
        void onViewReady();
    }

}
