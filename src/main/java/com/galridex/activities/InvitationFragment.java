/*
 * Lists incoming friend requests that are not yet accepted, fetched from the server page by page,
 * and lets the user accept or decline each one. onCreateView builds the adapter, views and scroll
 * listener, then loads the first page behind a full-screen loading view. Later pages load when
 * scrolling reaches the end, with a footer row in the list instead. The isLoading flag blocks
 * overlapping page requests, and the server's pagination value is sent back as the offset for the
 * next page. Accepting or declining removes the row at once, sends a local change broadcast and
 * posts the decision to the server behind a wait dialog.
 */
package com.galridex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.social.models.FetchFriendDataByTypeFriends;
import com.galridex.social.models.FetchFriendDataByTypeResponse;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class InvitationFragment extends Fragment implements NetworkManager.RequestCallback, FriendAdapter.FriendRequestListener {

    public RecyclerView mRvSuggestions;
    /**
     * Backing list shared with the adapter. Rows are appended here and removed by position, and
     * the adapter is notified after each change.
     */
    public ArrayList mSuggestionList;
    public LinearLayoutManager mLayoutManager;
    /**
     * Offset sent with each page request. It starts at 0 and is replaced by the pagination value
     * from each successful response.
     */
    public int paginationOffset;
    public FriendAdapter mSuggestionsAdapter;
    /**
     * True while a page request is pending, and also after a page comes back empty. Either way the
     * scroll listener asks for no more pages.
     */
    public boolean isLoading;
    public View rootView;
    public Activity mContext;
    public View mLoadingView;
    public RecyclerView.OnScrollListener onScrollListener;
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * Chooses between the full-screen loading view for the first page and the list footer for
     * later pages. It is cleared when the first response or failure arrives.
     */
    public boolean isFirstTimeLoading;

    public static InvitationFragment newInstance() {
        return new InvitationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_friend_invitation, container, false);
        mContext = getActivity();
        mSuggestionList = new ArrayList();
        mSuggestionsAdapter = new FriendAdapter(mSuggestionList, getActivity(), this,1, false,null);
        mLayoutManager = new LinearLayoutManager(mContext);
        pleaseWaitDialog = new PleaseWaitDialog(mContext, mContext.getResources().getString(R.string.msg_please_wait));
        initViews();
        initListeners();
        // Runs last, because the request path uses the views, adapter and listener created above.
        loadData();
        return rootView;
    }

    public final void loadData() {
        isFirstTimeLoading = true;
        getFriendsSuggestions();
    }

    /**
     * When offline, the loading view is not shown (it can still be hidden) and a toast is shown instead.
     */
    public final void showLoading(boolean isLoading) {
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        } else {
            if (!isLoading) {
                mLoadingView.setVisibility(View.GONE);
            }
            CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
        }
    }

    public final void initViews() {
        mLoadingView = rootView.findViewById(R.id.view_loading);
        mRvSuggestions = rootView.findViewById(R.id.rv_suggestions);
        mRvSuggestions.setLayoutManager(mLayoutManager);
        mRvSuggestions.addItemDecoration(new RecyclerViewDividerDecorator(mContext, R.drawable.divider_recycler_thick));
        mRvSuggestions.setAdapter(mSuggestionsAdapter);
        mRvSuggestions.setNestedScrollingEnabled(false);
        initListeners();
    }

    public final void initListeners() {
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Asks for the next page once the last item is in view. For example, with 10
                // visible rows, first visible position 15 and 25 items, 10 + 15 >= 25 triggers a
                // request. The isLoading check stops repeated scroll events from sending the same
                // request twice.
                if (!isLoading) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        getFriendsSuggestions();
                    }
                }
            }

        };

    }

    public final void getFriendsSuggestions() {
        // Set before the request, so scroll events that arrive meanwhile do nothing.
        isLoading = true;
        if (isFirstTimeLoading) {
            showLoading(true);
        } else {
            // Later pages show a footer row at the end of the list instead of the full-screen
            // view. The footer is removed again when the response or failure comes in.
            mSuggestionsAdapter.addLoadingFooter();
            try{
                mSuggestionsAdapter.notifyDataSetChanged();
            }catch (Exception e){
                CommonMethods.printStackTrace(e);
            }
        }
        Map<String, Object> query = NetworkManager.getInstance().getRequestQueryMap();
        // The offset returned by the previous response, or 0 for the first page.
        query.put("pagination", paginationOffset);
        query.put("friendType", "unaccepted");
        // fetch only friend requests that are not yet accepted
        NetworkManager.getInstance().request(mContext.getApplicationContext(), query, REQUEST.FETCH_FRIEND_DATA_BY_TYPE, this);
    }
    @Override
    public void onSuccess(REQUEST reqType, Response response) {
        // Replies can arrive after the fragment has been detached. The early return keeps a
        // detached fragment's views and resources from being touched.
        if ((getContext() == null) || (getActivity() == null) || (!isAdded())) {
            return;
        }
        if (isFirstTimeLoading) {
            isFirstTimeLoading = false;
            showLoading(false);
        } else {
            mSuggestionsAdapter.removeLoadingFooter();
            mSuggestionsAdapter.notifyDataSetChanged();
        }
        FetchFriendDataByTypeResponse fetchFriendDataByTypeResponse = (FetchFriendDataByTypeResponse) response.body();
        if (fetchFriendDataByTypeResponse != null) {
            if (fetchFriendDataByTypeResponse.getData() != null) {
                // Stores the server's offset for the next page request.
                paginationOffset = fetchFriendDataByTypeResponse.getData().getPagination();
                if (fetchFriendDataByTypeResponse.getData().getFriends() != null) {
                    // isLoading is cleared only when this page contained friends. An empty page
                    // leaves it true, so scrolling asks for no further pages.
                    if (fetchFriendDataByTypeResponse.getData().getFriends().size() > 0) {
                        isLoading = false;
                    }
                    mSuggestionList.addAll(fetchFriendDataByTypeResponse.getData().getFriends());
                    // The scroll listener is attached only once a page with a friends list has
                    // arrived. A response whose friends list is null detaches it, which ends
                    // scroll paging.
                    mRvSuggestions.addOnScrollListener(onScrollListener);
                } else {
                    mRvSuggestions.removeOnScrollListener(onScrollListener);
                }
            }

        }
        // The list is hidden while nothing has been loaded, including after an empty first page.
        if(mSuggestionList.size()>0){
            mRvSuggestions.setVisibility(View.VISIBLE);
            mSuggestionsAdapter.notifyDataSetChanged();
        }else{
            mRvSuggestions.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(REQUEST reqType, Response response) {
        if ((getContext() == null) || (getActivity() == null) || (!isAdded())) {
            return;
        }
        // Clearing the flag lets the next scroll to the end retry, using the same offset, since a
        // failure does not change it.
        isLoading = false;
        switch (reqType) {


            case FETCH_FRIEND_DATA_BY_TYPE:
                if (isFirstTimeLoading) {
                    isFirstTimeLoading = false;
                    showLoading(false);
                } else {
                    mSuggestionsAdapter.removeLoadingFooter();
                    mSuggestionsAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectionChanged(ArrayList selectedItems) {

    }

    @Override
    public void onFriendRequestAccepted(FetchFriendDataByTypeFriends fetchFriendDataByTypeFriends, int position) {
        // When offline, the row and the server state stay as they are, and only a toast is shown.
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            sendBroadcast();
            FriendSentReceivedActivity.isChangesDone =true;
            // The row leaves the list right away, before the server replies. Neither reply
            // callback changes the list.
            mSuggestionList.remove(position);
            mSuggestionsAdapter.notifyDataSetChanged();
            // Sends "accept" as the friendship status. The reject path sends "decline" through the
            // same method.
            acceptOrRejectFriendRequest(fetchFriendDataByTypeFriends.getUserId(), "accept");
        } else {
            CommonMethods.timeToast(getActivity(), getResources().getString(R.string.no_Internet_connection));
        }

    }

    @Override
    public void onFriendRequestRejected(FetchFriendDataByTypeFriends fetchFriendDataByTypeFriends, int position) {
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            sendBroadcast();
            FriendSentReceivedActivity.isChangesDone =true;
            mSuggestionList.remove(position);
            mSuggestionsAdapter.notifyDataSetChanged();
            acceptOrRejectFriendRequest(fetchFriendDataByTypeFriends.getUserId(), "decline");
        } else {
            CommonMethods.timeToast(getActivity(), getResources().getString(R.string.no_Internet_connection));
        }
    }
    /**
     * Shows the wait dialog first, then posts the friend's id and status. Both reply callbacks
     * only dismiss the dialog, and they do nothing if the fragment has already been detached.
     */
    public final void acceptOrRejectFriendRequest(String userid, String userType) {
        pleaseWaitDialog.show();
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            FriendSentReceivedActivity.isChangesDone=true;
            Map<String, Object> query = NetworkManager.getInstance().getRequestQueryMap();
            query.put("galridexFriendId", userid);
            query.put("friendShipStatus", userType);
            // The request is skipped if the fragment has lost its activity, because the
            // application context is taken from it.
            if (getActivity() != null) {
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), query, REQUEST.ACCEPT_REJECT_FRIEND_REQUEST, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST reqType, retrofit2.Response response) {
                        if ((getContext() == null) || (getActivity() == null) || (!isAdded())) {
                            return;
                        }
                        pleaseWaitDialog.dismiss();

                    }

                    @Override
                    public void onFailure(REQUEST reqType, retrofit2.Response response) {
                        if ((getContext() == null) || (getActivity() == null) || (!isAdded())) {
                            return;
                        }
                        pleaseWaitDialog.dismiss();
                    }
                });
            }
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Local broadcast with a fixed action name, sent on every accept or decline so that receivers
     * registered in this app can refresh.
     */
    public void sendBroadcast(){
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("broadcast_accept_reject_change"));
    }
}
