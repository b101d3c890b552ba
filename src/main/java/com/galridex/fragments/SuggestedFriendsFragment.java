/*
 * Loads friend suggestions from the network into a list, shows them through
 * SuggestedFriendAdapter, and sends friend requests one by one or for all remaining users at once.
 * onCreateView builds the shared list and adapter, binds the views and starts the first fetch.
 * NetworkManager then reports results to onSuccess or onFailure, keyed by the REQUEST type. A
 * static exit-popup flag is shared by every instance. It picks the callingFrom value sent to the
 * server and whether closing finishes the activity plainly or through onboarding with an OK
 * result. The loading view is shown before each fetch or add-all request and hidden when a
 * response arrives.
 */
package com.galridex.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarFragment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.BaseResponse;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.social.models.SuggestedFriends;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class SuggestedFriendsFragment extends ToolbarFragment implements NetworkManager.RequestCallback, SuggestedFriendAdapter.FriendRequestListener, ToolbarFragment.OnToolbarNavigation {
    public static final String TAG = "SuggestedFriendsFragment";

    /**
     * Static, so every instance sees the value last set by newInstance or by any instance's
     * onCreateView.
     */
    public static boolean isExitPopup;
    public ArrayList mSuggestionList;
    /**
     * Starts at 0, is sent with each suggestions fetch, and is replaced by the pagination value in
     * each successful response.
     */
    public int paginationOffset;
    public SuggestedFriendAdapter mSuggestionsAdapter;
    public RecyclerView mRvSuggestions;
    public LinearLayoutManager mLayoutManager;
    public Context mContext;
    public View mLoadingView;
    public TextView addAll;

    public SuggestedFriendsFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static Fragment newInstance(Bundle bundle) {
        SuggestedFriendsFragment fragment = new SuggestedFriendsFragment();
        // The flag goes into a static field and is also kept in the fragment's arguments. Each
        // call to newInstance therefore sets it for every instance of this fragment.
        isExitPopup = bundle.getBoolean("isExitPopup", false);
        Bundle args = new Bundle();
        args.putBoolean("isExitPopup", isExitPopup);
        fragment.setArguments(args);
        return fragment;
    }

    public final void showLoading(boolean isLoading) {

        // Returns when the activity is gone or finishing, so no view is touched after the screen
        // closes.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        } else {
            // With no network a request to show the loading view keeps its current state and a
            // toast is shown instead; a request to hide it is always honoured.
            if (!isLoading || CommonMethods.isNetworkAvailable(getActivity())) {
                mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            } else {
                CommonMethods.shortToast(getActivity(), getString(R.string.no_Internet_connection));
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Reloads the flag from this instance's own arguments, overwriting whatever another
        // instance left in the static field.
        if (getArguments() != null)
            isExitPopup = getArguments().getBoolean("isExitPopup", false);
        // The list and adapter must exist before initViews, because initViews attaches the adapter
        // to the RecyclerView and responses append to this same list.
        mSuggestionList = new ArrayList<>();
        mSuggestionsAdapter = new SuggestedFriendAdapter(mSuggestionList, this,isExitPopup);
        mLayoutManager = new LinearLayoutManager(mContext);

        View view = inflater.inflate(R.layout.fragment_suggested_friends, container, false);

        initViews(view);
        // Runs after initViews because showLoading, called inside, uses mLoadingView, which
        // initViews assigns.
        getFriendsSuggestions();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(ToolbarFragment.NAVTYPE.CLOSE, getString(R.string.header_suggested_friends));
        setNavigationListener(this);
    }


    public final void initViews(View view) {

        mRvSuggestions = view.findViewById(R.id.rv_suggestions);
        TextView bannerText = view.findViewById(R.id.bannerText);
        addAll = view.findViewById(R.id.addAll);
        mLoadingView = view.findViewById(R.id.view_loading);

        mRvSuggestions.setLayoutManager(mLayoutManager);
        mRvSuggestions.addItemDecoration(new RecyclerViewDividerDecorator(mContext, R.drawable.divider_recycler_thick));
        mRvSuggestions.setAdapter(mSuggestionsAdapter);
        mRvSuggestions.setNestedScrollingEnabled(false);

        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.banner_suggested_friends));
        // Bolds the first three characters of the banner. The string resource must have at least
        // three characters, or setSpan throws.
        builder.setSpan(
                new StyleSpan(Typeface.BOLD),
                0,
                3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bannerText.setText(builder);

        initListeners();
    }

    public final void initListeners() {

        addAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading view is shown before the request is built. ADD_ALL_FRIENDS in
                // onSuccess, or onFailure, hides it again.
                showLoading(true);

                Map<String, Object> request = NetworkManager.getInstance().getRequestQueryMap();
                StringBuilder builder = new StringBuilder();
                // Collects the ids of users who have no request sent yet. For example, with users
                // 7, 8 and 9 where 8 is already sent, the loop gives "7,9". Ids are separated by
                // commas, with none trailing.
                for (int i = 0; i < mSuggestionList.size(); i++) {
                    if (!((SuggestedFriends.Group.User) mSuggestionList.get(i)).isRequestSent()) {

                        if (builder.length() > 0)
                            builder.append(",");
                        builder.append(((SuggestedFriends.Group.User) mSuggestionList.get(i)).getUserId());
                    }
                }



                CommonMethods.printLog("e", TAG, "userIds : " + builder);
                // The ids go as one comma-joined value. If every user is already sent, the value
                // is empty.
                request.put("galridexFriendId", builder.toString());
                // "onboarding" is sent when the screen runs as the exit popup and "home"
                // otherwise. getFriendsSuggestions uses the same rule.
                if (isExitPopup)
                    request.put("callingFrom", "onboarding");
                else
                    request.put("callingFrom", "home");
                if (getActivity() != null)
                    NetworkManager.getInstance().request(getActivity().getApplicationContext(), request, REQUEST.ADD_ALL_FRIENDS, SuggestedFriendsFragment.this);
            }
        });
    }

    public final void getFriendsSuggestions() {

        Map<String, Object> request = NetworkManager.getInstance().getRequestQueryMap();
        // Sends the offset from the last response, or 0 on the first call.
        request.put("pagination", paginationOffset);
        if (isExitPopup)
            request.put("callingFrom", "onboarding");
        else
            request.put("callingFrom", "home");
        if (getActivity() != null) {
            NetworkManager.getInstance().request(getActivity().getApplicationContext(), request, REQUEST.GET_FRIENDS_SUGGESTIONS, SuggestedFriendsFragment.this);
            // Called only when the request was issued, so the loading view is not shown for a
            // detached fragment.
            showLoading(true);
        }
    }

    /**
     * Sends one request with no loading view. The reply shows a toast in onSuccess.
     */
    public final void requestFriend(String friendId, String reason) {
        Map<String, Object> request = NetworkManager.getInstance().getRequestQueryMap();
        request.put("galridexFriendId", friendId);
        request.put("requestReason", reason);
        if (getActivity() != null)
            NetworkManager.getInstance().request(getActivity().getApplicationContext(), request, REQUEST.REQUEST_FRIEND, SuggestedFriendsFragment.this);
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        switch (request) {
            case GET_FRIENDS_SUGGESTIONS:
                showLoading(false);
                // The add-all control stays hidden until the first suggestions response arrives.
                addAll.setVisibility(View.VISIBLE);
                // The body is cast without a null check. Users are appended, not replaced, so
                // results from repeated fetches build up in the list.
                SuggestedFriends suggestions = (SuggestedFriends) response.body();
                if (suggestions.getGroup() != null) {
                    paginationOffset = suggestions.getGroup().getPagination();
                    if (suggestions.getGroup().getUsers() != null)
                        mSuggestionList.addAll(suggestions.getGroup().getUsers());
                }

                // An empty result hides the list instead of showing empty rows.
                if (mSuggestionList.size() > 0) {
                    mRvSuggestions.setVisibility(View.VISIBLE);
                    mSuggestionsAdapter.notifyDataSetChanged();
                } else
                    mRvSuggestions.setVisibility(View.GONE);

                break;
            case REQUEST_FRIEND:
                BaseResponse baseResponse = (BaseResponse) response.body();
                // The known success message, compared ignoring case, gives a fixed toast. Any
                // other non-null message is shown as received. A null body or null data shows
                // nothing.
                if (baseResponse != null && baseResponse.getData() != null && "added successfully".equalsIgnoreCase(baseResponse.getData().getMessage()))
                    CommonMethods.shortToast(mContext, "Friend Request Sent.");
                else if(baseResponse != null && baseResponse.getData() != null && baseResponse.getData().getMessage() != null)
                {
                    CommonMethods.shortToast(mContext, baseResponse.getData().getMessage());
                }
                CommonMethods.printLog("d", "SuggestedFriendsFragment", "request sent");
                break;
            case ADD_ALL_FRIENDS:
                // A successful add-all ends the screen through the same exit path as the close
                // button.
                showLoading(false);
                if (getActivity() != null)
                    callSuggestedFriendsActivity();
                CommonMethods.printLog("e", "SuggestedFriendsFragment", "SuggestedFriendsFragment ADD_ALL_FRIENDS");

                break;
            default:
                break;
        }
    }

    /**
     * In exit-popup mode the activity finishes with an OK result through the onboarding helper.
     * Otherwise it just finishes.
     */
    public final void callSuggestedFriendsActivity() {
        if (isExitPopup) {
            OnBoardingNavigation.finishWithResultOk(getActivity());
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        // Only hides the loading view, and only while attached. No error is shown to the user.
        if (isAdded() && !isDetached() && getActivity() != null)
            showLoading(false);

    }

    @Override
    public void onFriendRequested(final SuggestedFriends.Group.User user) {
        Thread addContactThread = new Thread() {
            @Override
            public void run() {
                super.run();
                ContentValues tempFriendRequest = new ContentValues();
                tempFriendRequest.put("imageUrl", user.getUserImage());
                tempFriendRequest.put("userId", user.getUserId());
                tempFriendRequest.put("friendName", user.getUserName());
                tempFriendRequest.put("status", "pending");
                tempFriendRequest.put("reason", user.getReason());
            }
        };

        addContactThread.start();
        // The request uses the user's id and reason. By this point the adapter has already marked
        // the item sent and switched its icon.
        requestFriend(user.getUserId(), user.getReason());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    /**
     * Both branches end the activity. In exit-popup mode, callSuggestedFriendsActivity also sets
     * the OK result.
     */
    public final void onCloseClick() {
        if (!isExitPopup) {
            getActivity().finish();
        } else {
            callSuggestedFriendsActivity();
        }
    }

    @Override
    public void onUpNavigation() {
        // Up navigation behaves exactly like the close button.
        onCloseClick();
    }
}
