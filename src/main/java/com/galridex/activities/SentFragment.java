/*
 * Lists the user's pending friend requests, loaded page by page with a server-supplied offset.
 * loadData starts the first load with the full-screen loader, while later pages show a loading
 * footer in the adapter. After each page that has a friends list, a scroll listener fetches the
 * next page once the last row is visible, and isLoading prevents overlapping requests. Accepting a
 * row sends a friend request with the stored reason. Rejecting removes the row and posts a
 * decline, and both actions send a local broadcast first.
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
import com.galridex.models.BaseResponse;
import com.galridex.social.models.FetchFriendDataByTypeFriends;
import com.galridex.social.models.FetchFriendDataByTypeResponse;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class SentFragment extends Fragment
		implements NetworkManager.RequestCallback,FriendAdapter.FriendRequestListener{

	public FriendAdapter mSuggestionsAdapter;
	public LinearLayoutManager mLayoutManager;
	public ArrayList mSuggestionList;
	public RecyclerView mRvSuggestions;

	/**
	 * Sent with each page request and replaced by the pagination value in each response that has
	 * data.
	 */
	public int paginationOffset = 0;
	/**
	 * Set when a page request starts. It is cleared by a page with at least one friend or by any
	 * failure, so an empty page stops further paging.
	 */
	public boolean isLoading;
	/**
	 * Picks the full-screen loader for the first page and the adapter footer for later pages; it
	 * is set by loadData and cleared by the first response.
	 */
	public boolean isFirstTimeLoading;

	public View rootView;
	public Activity mContext;

	public PleaseWaitDialog pleaseWaitDialog;

	public View mLoadingView;

	public RecyclerView.OnScrollListener onScrollListener;

    public static SentFragment newInstance() {
        return new SentFragment();
	}

	public SentFragment() {
	}

	@Override
	public void onSelectionChanged(ArrayList selection) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_friend_sent, container, false);
		mContext = getActivity();

		mSuggestionList = new ArrayList();
		mSuggestionsAdapter = new FriendAdapter(mSuggestionList, getActivity(), this, 2, false, null);
		mLayoutManager = new LinearLayoutManager(mContext);

		pleaseWaitDialog = new PleaseWaitDialog(mContext, mContext.getResources().getString(R.string.msg_please_wait));

		initViews();
		initListeners();
		return rootView;
	}

	public void loadData() {
		isFirstTimeLoading = true;
		getFriendsSuggestions();
	}

	public final void initViews() {

		mLoadingView = rootView.findViewById(R.id.view_loading);

		mRvSuggestions = (RecyclerView) rootView.findViewById(R.id.rv_suggestions);
		mRvSuggestions.setLayoutManager(mLayoutManager);
		mRvSuggestions.addItemDecoration(new RecyclerViewDividerDecorator(mContext, R.drawable.divider_recycler_thick));
		mRvSuggestions.setAdapter(mSuggestionsAdapter);
		mRvSuggestions.setNestedScrollingEnabled(false);
		// initListeners runs again from onCreateView, so onScrollListener ends up as the second
		// listener created.
		initListeners();
	}

	public final void initListeners() {

		onScrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (!isLoading) {
					int visibleItemCount = mLayoutManager.getChildCount();
					int totalItemCount = mLayoutManager.getItemCount();
					int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

					// Fires when the last item is on screen: 5 visible rows starting at position
					// 15 in a list of 20 give 20 >= 20, so the next page is requested.
					if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
						getFriendsSuggestions();
					}
				}
			}
		};
	}

	public final void getFriendsSuggestions() {

		isLoading = true;
		if (isFirstTimeLoading)
			showLoading(true);
		else {
			mSuggestionsAdapter.addLoadingFooter();
			mSuggestionsAdapter.notifyDataSetChanged();
		}

		Map<String, Object> friendsSuggestionRequest = NetworkManager.getInstance().getRequestQueryMap();
		friendsSuggestionRequest.put("pagination", paginationOffset);
		friendsSuggestionRequest.put("friendType", "pending");

		NetworkManager.getInstance().request(mContext.getApplicationContext(), friendsSuggestionRequest, REQUEST.FETCH_FRIEND_DATA_BY_TYPE, this);
	}

	public final void showLoading(boolean show) {

		// When offline the loader is only hidden, never shown, and a toast appears on every call.
		if (CommonMethods.isNetworkAvailable(getActivity())) {
			mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
		}else {
			if (!show)
				mLoadingView.setVisibility(View.GONE);
			CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
		}
	}

	@Override
	public void onSuccess(REQUEST requestType, Response response) {
		// Responses that arrive after the fragment has been detached are ignored.
		if (mContext != null && this.isAdded()) {
			switch (requestType) {
				case FETCH_FRIEND_DATA_BY_TYPE:
					if (isFirstTimeLoading) {
						isFirstTimeLoading = false;
						showLoading(false);
					} else {
						mSuggestionsAdapter.removeLoadingFooter();
						mSuggestionsAdapter.notifyDataSetChanged();
					}

					FetchFriendDataByTypeResponse friendsSuggestionResponse = (FetchFriendDataByTypeResponse) response.body();
					if (friendsSuggestionResponse != null) {
						if (friendsSuggestionResponse.getData() != null) {
							// The offset is taken before the friends list is checked, so a reply
							// with null friends still moves it forward.
							paginationOffset = friendsSuggestionResponse.getData().getPagination();

							if (friendsSuggestionResponse.getData().getFriends() != null) {
								// An empty page leaves isLoading true, so the scroll listener
								// stops requesting more pages.
								if (friendsSuggestionResponse.getData().getFriends().size() > 0)
									isLoading = false;

								mSuggestionList.addAll(friendsSuggestionResponse.getData().getFriends());
								// The listener is attached only after the first page with a
								// friends list, so paging cannot start before data exists.
								mRvSuggestions.addOnScrollListener(onScrollListener);
							} else {
								// A missing friends list detaches the listener and ends paging.
								mRvSuggestions.removeOnScrollListener(onScrollListener);
							}
						}
					}
					// An empty result hides the list entirely rather than showing an empty
					// RecyclerView.
					if(mSuggestionList.size()>0) {
						mRvSuggestions.setVisibility(View.VISIBLE);
						mSuggestionsAdapter.notifyDataSetChanged();
					}
					else
						mRvSuggestions.setVisibility(View.GONE);

					break;

				case REQUEST_FRIEND:
					if (mContext != null) {
						pleaseWaitDialog.dismiss();
					}
					BaseResponse baseResponse = (BaseResponse) response.body();
					if (baseResponse != null && baseResponse.getCode() == 200) {
						// The "Friend Request Sent." toast appears only when the message matches
						// "added successfully", ignoring case; other 200 replies show nothing.
						if(baseResponse.getData() != null && "added successfully".equalsIgnoreCase(baseResponse.getData().getMessage())){
							CommonMethods.shortToast(mContext, "Friend Request Sent.");
						}
					}else{
						if (baseResponse != null && baseResponse.getData() != null && baseResponse.getData().getMessage() != null) {
							CommonMethods.shortToast(mContext, baseResponse.getData().getMessage());
						}
					}

					break;
			}
		}

	}


	public final void requestFriend(String friendID, String reason) {
		pleaseWaitDialog.show();
		Map<String, Object> requestFriendRequest = NetworkManager.getInstance().getRequestQueryMap();
		requestFriendRequest.put("galridexFriendId", friendID);
		requestFriendRequest.put("requestReason", reason);

		if (getActivity() != null)
			NetworkManager.getInstance().request(getActivity().getApplicationContext(), requestFriendRequest, REQUEST.REQUEST_FRIEND, this);
	}

	@Override
	public void onFailure(REQUEST requestType, Response response) {
		if (mContext != null && this.isAdded()) {
			// Clearing isLoading on any failure lets the next scroll retry the same offset.
			isLoading = false;
			switch (requestType) {
				case FETCH_FRIEND_DATA_BY_TYPE:
					if (isFirstTimeLoading) {
						isFirstTimeLoading = false;
						// The loader or footer is removed just as on success, so a failed page
						// does not leave a spinner behind.
						showLoading(false);
					} else {
						mSuggestionsAdapter.removeLoadingFooter();
						mSuggestionsAdapter.notifyDataSetChanged();
					}
					break;

				case REQUEST_FRIEND:
					if (mContext != null) {
						pleaseWaitDialog.dismiss();
						BaseResponse baseResponse = (BaseResponse) response.body();
						if (baseResponse != null && baseResponse.getData() != null && baseResponse.getData().getMessage() != null) {
							CommonMethods.shortToast(mContext, baseResponse.getData().getMessage());
						}
					}
					break;
			}
		}

	}

	@Override
	public void onFriendRequestAccepted(FetchFriendDataByTypeFriends friend, int pos) {
		// Accepting sends the broadcast and then a friend request carrying the row's user id and
		// reason; the row stays in the list.
		if (CommonMethods.isNetworkAvailable(getActivity())) {
			sendBroadcast();
			requestFriend(friend.getUserId(), friend.getReason());

		} else {
			CommonMethods.timeToast(getActivity(), getResources().getString(R.string.no_Internet_connection));
		}
	}

	@Override
	public void onFriendRequestRejected(FetchFriendDataByTypeFriends friend, int pos) {
		if (CommonMethods.isNetworkAvailable(getActivity())) {
			sendBroadcast();
			// The row is removed locally before the decline request is sent.
			mSuggestionList.remove(pos);
			mSuggestionsAdapter.notifyDataSetChanged();
			acceptOrRejectFriendRequest(friend.getUserId(), "decline");
		} else {
			CommonMethods.timeToast(getActivity(), getResources().getString(R.string.no_Internet_connection));
		}
	}

	public final void acceptOrRejectFriendRequest(String requestId, String status) {
		pleaseWaitDialog.show();
		// The call uses its own callback, which only dismisses the dialog, so this fragment's
		// onSuccess never sees ACCEPT_REJECT_FRIEND_REQUEST.
		if (CommonMethods.isNetworkAvailable(getActivity())) {
			Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
			requestQueryMap.put("galridexFriendId", requestId);
			requestQueryMap.put("friendShipStatus", status);
			if (getActivity() != null)
				NetworkManager.getInstance().request(getActivity().getApplicationContext(), requestQueryMap, REQUEST.ACCEPT_REJECT_FRIEND_REQUEST, new NetworkManager.RequestCallback() {
					@Override
					public void onSuccess(REQUEST requestType, Response response) {
						if (mContext != null) {
							pleaseWaitDialog.dismiss();
						}
					}

					@Override
					public void onFailure(REQUEST requestType, Response response) {
						if (mContext != null) {
							pleaseWaitDialog.dismiss();
						}
					}
				});
		} else {
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
		}

	}

	public void sendBroadcast(){
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		// LocalBroadcastManager delivers this only to receivers registered in the same app process
		// for "broadcast_accept_reject_change".
		localBroadcastManager.sendBroadcast(new Intent("broadcast_accept_reject_change"));
	}
}
