/*
 * Pages friend suggestions from the server into a RecyclerView and sends friend requests for them.
 * The first load needs both a created view and visibility. onCreateView loads if the fragment is
 * already marked visible; otherwise the next setUserVisibleHint(true) loads, as long as
 * isFirstLoad is still set. After that, the scroll listener fetches the next page whenever the
 * last item is on screen and no load is pending. Each response appends its users and stores the
 * server's pagination value for the next call. Loading is shown through
 * DiscoverActivity.showLoading, so the host must be a DiscoverActivity.
 */
package com.galridex.social.discover;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.BaseResponse;
import com.galridex.social.models.SuggestedFriends;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class GalriDexDiscoverFragment extends Fragment implements NetworkManager.RequestCallback, SuggestionsAdapter.FriendRequestListener
{

    public Context mContext;
    public RecyclerView mRvSuggestions;
    public SuggestionsAdapter  mSuggestionsAdapter;
    public ArrayList mSuggestionList;
    public LinearLayoutManager mLayoutManager;
    /**
     * Set when getFriendsSuggestions starts and cleared by its response or by any failure; while
     * it is set, the scroll listener sends no further page requests.
     */
    public boolean isLoading=false;
    /**
     * Sent as "pagination"; it starts at 0 and is replaced by the value the server returns in each
     * suggestions response.
     */
    public int paginationOffset;
    public RecyclerView.OnScrollListener onScrollListener;
    /**
     * Set in onCreateView and cleared by any setUserVisibleHint call, so the hint can start at
     * most one initial load per view creation.
     */
    public boolean isFirstLoad;
    public boolean isFragmentInFocus;
    public static GalriDexDiscoverFragment fragment;

    public static void nullifyInstance() {
        fragment = null;
    }

    @Override
    public void setUserVisibleHint (boolean isVisibleToUser)
    {
        super.setUserVisibleHint (isVisibleToUser);
        isFragmentInFocus = isVisibleToUser;
        if (isFragmentInFocus && isFirstLoad) {
            getFriendsSuggestions();
        }
        // Hides the activity's loading view when this page leaves focus, so it does not stay up
        // for a page that is no longer shown.
        if (!isFragmentInFocus && mContext != null) {
            ((DiscoverActivity) mContext).showLoading(false);
        }
        isFirstLoad = false;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        isFirstLoad = true;
        mContext = getActivity();
        mSuggestionList = new ArrayList ();
        mSuggestionsAdapter = new SuggestionsAdapter(mSuggestionList, this);
        mLayoutManager = new LinearLayoutManager(mContext);
        View view = inflater.inflate (R.layout.fragment_discover_galridex, container, false);
        initViews(view);
        // Covers a visibility hint that arrived before the view existed; isFirstLoad was still
        // false then, so that hint did not load.
        if (isFragmentInFocus) {
            getFriendsSuggestions();
        }
        return view;
    }

    public final void initViews (View view)
    {
        mRvSuggestions = view.findViewById (R.id.rv_suggestions);
        mRvSuggestions.setLayoutManager(mLayoutManager);
        mRvSuggestions.addItemDecoration(new RecyclerViewDividerDecorator(mContext, R.drawable.divider_recycler_thick));
        mRvSuggestions.setAdapter(mSuggestionsAdapter);
        mRvSuggestions.setNestedScrollingEnabled(false);
        initListeners();
    }

    public final void initListeners() {
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled (RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    // Fires once the last item is on screen. For example, with 10 items and 4
                    // visible starting at position 6, 4 + 6 = 10 >= 10, so the next page is
                    // fetched.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        getFriendsSuggestions();
                    }
                }
            }
        };

        mRvSuggestions.addOnScrollListener(onScrollListener);
    }



    /**
     * getFriendsSuggestions
     *
     * This will fetch suggested friends from the api
     */

    public final void getFriendsSuggestions()
    {
        ((DiscoverActivity) mContext).showLoading(true);
        // Set before sending, so scroll events during the call do not repeat the request.
        isLoading = true;
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("pagination", paginationOffset);
        if(getActivity()!=null)
        {
            NetworkManager.getInstance().request(getActivity().getApplicationContext(), map, REQUEST.GET_FRIENDS_SUGGESTIONS, this);
        }

    }


    /**
     * requestFriend
     * @param galridexFriendId user id of user
     * @param requestReason reason sent with the friend request
     *
     * Api to send friend request
     */

    public final void requestFriend(String galridexFriendId,String requestReason)
    {
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("galridexFriendId",galridexFriendId);
        map.put("requestReason",requestReason);
        if(getActivity()!=null)
        {
            NetworkManager.getInstance().request(getActivity().getApplicationContext(), map, REQUEST.REQUEST_FRIEND, this);
        }
    }

    @Override
    public void onSuccess (REQUEST requestType, Response responseData)
    {
        ((DiscoverActivity) mContext).showLoading(false);
        switch (requestType)
        {
            case GET_FRIENDS_SUGGESTIONS:
                isLoading = false;
                SuggestedFriends suggestedFriends = (SuggestedFriends) responseData.body ();
                // A missing group leaves both the offset and the list unchanged; a group without
                // users still updates the offset.
                if (suggestedFriends.getGroup () != null) {
                    paginationOffset = suggestedFriends.getGroup ().getPagination ();
                    if (suggestedFriends.getGroup ().getUsers() != null) {
                        mSuggestionList.addAll (suggestedFriends.getGroup ().getUsers ());
                    }
                }
                // The list is shown only when it holds at least one user, and notifyDataSetChanged
                // runs only then.
                if (mSuggestionList.size () > 0) {
                    mRvSuggestions.setVisibility (View.VISIBLE);
                    mSuggestionsAdapter.notifyDataSetChanged();
                } else {
                    mRvSuggestions.setVisibility (View.GONE);
                }
                break;

            case REQUEST_FRIEND:

                CommonMethods.printLog("d","GalriDexDiscoverFragment","request sent");
                BaseResponse requestResponse = (BaseResponse) responseData.body ();
                // A message equal to "added successfully", ignoring case, becomes a fixed
                // confirmation toast. Any other non-null message is shown as returned, and a null
                // body, data or message shows nothing.
                if (requestResponse!=null && requestResponse.getData() != null && "added successfully".equalsIgnoreCase(requestResponse.getData().getMessage())) {
                    CommonMethods.shortToast(mContext,"Friend Request Sent.");
                } else if (requestResponse!=null && requestResponse.getData() != null &&  requestResponse.getData().getMessage() != null){
                    CommonMethods.shortToast(mContext,requestResponse.getData().getMessage());
                }

                break;
        }
    }

    @Override
    public void onFailure (REQUEST requestType, Response responseData) {
        ((DiscoverActivity) mContext).showLoading(false);
        // Clears isLoading for any failed request type, so the next scroll can retry a failed page
        // load.
        isLoading = false;
    }

    @Override
    public void onFriendRequested(final SuggestedFriends.Group.User user)
    {
        new Thread (){
            @Override
            public void run() {
                super.run();
                ContentValues contentValues = new ContentValues();
                contentValues.put("imageUrl",user.getUserImage());
                contentValues.put("userId",user.getUserId());
                contentValues.put("friendName",user.getUserName());
                contentValues.put("status","pending");
                contentValues.put("reason",user.getReason());
            }
        }.start();
        // Setting wasActionPerformed on the host makes closing the screen return RESULT_OK and
        // send the reload broadcast.
        FragmentActivity activity = getActivity();
        if(activity != null)
            ((DiscoverActivity) activity).wasActionPerformed = true;

        // The request carries the suggestion's own reason as requestReason.
        requestFriend(user.getUserId(),user.getReason());
    }

    @Override
    public void onDestroyView()
    {
        destroyListeners();
        super.onDestroyView();
    }

    /**
     * Removes the scroll listener added in initListeners, so page loads stop once the view is
     * destroyed.
     */
    public final void destroyListeners()
    {
        if(onScrollListener != null)
            mRvSuggestions.removeOnScrollListener(onScrollListener);
    }


}
