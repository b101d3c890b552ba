/*
 * Searches users by the typed text, shows the pages of results in a two-column grid, and sends
 * friend requests. Each edit empties the list and resets paging; text of three or more characters
 * restarts a 500 ms timer whose finish calls searchFriend. searchFriend sends the text and page
 * number. onSuccess either searches again because the text changed, appends the page and stores
 * the server's next page, or shows the no-result view and stops paging. Scrolling to the end of
 * the grid asks for the next page, isLoading keeps requests from overlapping, and the host
 * activity is cast to DiscoverActivity throughout.
 */
package com.galridex.social.discover;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.SocialDatabaseHandler;
import com.galridex.social.models.SearchResult;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.utils.EndlessRecyclerOnScrollListener;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class SearchDiscoverFragment extends Fragment implements NetworkManager.RequestCallback, SearchResultAdapter.FriendRequestListener, SearchResultAdapter.Listener {
    /**
     * Shared instance: getInstance keeps returning this same fragment until nullifyInstance clears
     * it.
     */
    public static SearchDiscoverFragment fragment = null;

    public String TAG = getClass().getSimpleName();

    public EditText mEtSearch;
    public View mSearchPlaceholder;
    public View mNoResultPlaceholder;
    public RecyclerView mRvSearchResult;

    public boolean isViewCreated;
    public GridLayoutManager mLayoutManager;
    public SearchResultAdapter mSearchResultAdapter;
    /**
     * The adapter gets this same list object in onCreateView, so clear and addAll here only reach
     * the screen after notifyDataSetChanged.
     */
    public ArrayList mUserList = new ArrayList();
    public boolean isFirstLoad;
    public String searchPlayer;
    public RecyclerView.OnScrollListener onScrollListener;
    public TextWatcher textWatcher;
    /**
     * Set by searchFriend and cleared by a search response in onSuccess or by any onFailure; while
     * true, further searchFriend calls and scroll paging do nothing.
     */
    public boolean isLoading = false;
    /**
     * Page to request next: 0 is the first page, later values come from the server, and -1 (set
     * when the first page is empty) stops scroll paging.
     */
    public int mPagination = 0;
    /**
     * Text sent with the latest search, compared in onSuccess to spot a response for text the user
     * has since changed.
     */
    private String mRequestedSearchText;
    public Context mContext;

    public static Fragment getInstance() {
        if (fragment == null) {
            fragment = new SearchDiscoverFragment();
        }
        return fragment;
    }

    public static void nullifyInstance() {
        fragment = null;
    }

    public SearchDiscoverFragment() {
    }

    public void setSearchPlayer(String searchPlayer) {
        this.searchPlayer = searchPlayer;
    }

    /**
     * mContext is still null if this runs before onCreateView, hence the check before hiding the
     * loader.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hide the loader when the fragment is no longer visible
        if (!isVisibleToUser) {
            if(mContext != null)
                ((DiscoverActivity)mContext).showLoading(false);
        }
        isFirstLoad = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isFirstLoad = true;

        mContext = getActivity();

        SocialDatabaseHandler.getInstance(mContext);

        // Adapter and layout manager must exist before initViews, which attaches both to the
        // RecyclerView and whose scroll listener reads the layout manager.
        mSearchResultAdapter = new SearchResultAdapter(mUserList, this, this);
        mLayoutManager = new GridLayoutManager(mContext, 2);
        View v = inflater.inflate(R.layout.fragment_discover_search, container, false);
        initViews(v);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }

    public final void initViews(View rootView) {
        mEtSearch = rootView.findViewById(R.id.et_search);
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        mSearchPlaceholder = rootView.findViewById(R.id.view_search_placeholder);
        mNoResultPlaceholder = rootView.findViewById(R.id.view_no_result_placeholder);
        mRvSearchResult = rootView.findViewById(R.id.rv_results);

        mRvSearchResult.setLayoutManager(mLayoutManager);
        mRvSearchResult.setAdapter(mSearchResultAdapter);

        // Listeners go on before initData so that setting a preset searchPlayer fires the text
        // watcher and starts a search for it.
        initListeners();
        initData();
    }

    public final void initListeners() {
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading) {
                    // Example: 6 visible children, first visible position 14 and 20 items gives 6
                    // + 14 >= 20, so the last item is on screen and the next page is due.
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Position 0 skips a list that still shows its top, dy > 0 reacts only to
                        // downward scrolling, and -1 means there are no more pages.
                        if (pastVisiblesItems != 0 && dy > 0 && mPagination != -1) {
                            searchFriend();
                        }
                    }
                }
            }
        };
        mRvSearchResult.addOnScrollListener(onScrollListener);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                EndlessRecyclerOnScrollListener.previousTotal = 0;
                String text = s.toString();
                // Any edit starts a new search from page 0 with an empty grid.
                mPagination = 0;
                mUserList.clear();
                mSearchResultAdapter.notifyDataSetChanged();

                // Example: "ab" shows the search icon and the placeholder and hides the results;
                // "abc" shows the close icon that the touch listener uses to clear the field.
                if (text.length() > 2) {
                    mEtSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.close_result_icon), null);
                    mSearchPlaceholder.setVisibility(View.GONE);
                } else {
                    ((DiscoverActivity) mContext).showLoading(false);
                    mEtSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.search_icon), null);
                    mSearchPlaceholder.setVisibility(View.VISIBLE);
                    mNoResultPlaceholder.setVisibility(View.GONE);
                    mRvSearchResult.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(text) && text.length() > 2) {
                    // Cancel-then-start restarts the 500 ms countdown, so typing faster than that
                    // keeps postponing the search until the user pauses.
                    searchTimer.cancel();
                    searchTimer.start();
                } else {
                    ((DiscoverActivity) mContext).showLoading(false);
                }
            }
        };
        mEtSearch.addTextChangedListener(textWatcher);

        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right
                // drawable.
                final int DRAWABLE_RIGHT = 2;

                // A tap on the right-hand drawable clears the search
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the icon when x lies within the drawable's
                    // width plus 20 px of slack from the field's right edge.
                    if (event.getRawX() >= (mEtSearch.getRight() - mEtSearch.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width() - 20)) {
                        if (mEtSearch.getText().toString().length() > 0) {
                            // Clearing the text also fires the text watcher, which empties the
                            // list; returning true consumes the touch.
                            mEtSearch.setText("");
                            mSearchPlaceholder.setVisibility(View.VISIBLE);
                            mNoResultPlaceholder.setVisibility(View.GONE);
                            mRvSearchResult.setVisibility(View.GONE);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    public final void initData() {
        if (!TextUtils.isEmpty(searchPlayer)) {
            mEtSearch.setText(searchPlayer);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * onTick is ignored; only onFinish matters, half a second after the last start.
     */
    public final CountDownTimer searchTimer = new CountDownTimer(500, 100) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            searchFriend();
        }
    };

    public final void searchFriend() {
        // Returns at once while a search is running; scroll and timer calls made during that time
        // are dropped, not queued.
        if (!isLoading) {
            ((DiscoverActivity) mContext).showLoading(true);
            isLoading = true;
            // The analytics event gets the trimmed text, while the request below sends the text
            // untrimmed.
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Search",
                    ClevertapFirebaseAnalyticsUtils.getSearchHashMap("Arena",
                            mEtSearch.getText().toString().trim(),
                            CommonSharedPreferences.getAppStartFromValue(getActivity(),
                                    "app_start_from")));

            Map<String, Object> params1 = NetworkManager.getInstance().getRequestQueryMap();
            String searchText = mEtSearch.getText().toString();
            params1.put("userAlbhabate", searchText);
            // Stored right when the request is built so onSuccess can tell whether the field still
            // holds this text.
            mRequestedSearchText = searchText;
            params1.put("pagination", mPagination);
            if (getActivity() != null)
                NetworkManager.getInstance().request(getActivity().getApplicationContext(), params1, REQUEST.RETERIVE_USER_FOR_FRIEND, this);
        }
    }

    /**
     * Sends a friend request with the given user id and reason; the reply is handled in the
     * REQUEST_FRIEND branch of onSuccess.
     */
    public final void requestFriend(String user_id, String reason) {
        Map<String, Object> params1 = NetworkManager.getInstance().getRequestQueryMap();
        params1.put("galridexFriendId", user_id);
        params1.put("requestReason", reason);
        if (getActivity() != null)
            NetworkManager.getInstance().request(getActivity().getApplicationContext(), params1, REQUEST.REQUEST_FRIEND, this);
    }

    /**
     * Restarts from the first page, but only after onViewCreated has run, since searchFriend reads
     * the views.
     */
    public void reloadAPI() {
        if (isViewCreated) {
            mPagination = 0;
            searchFriend();
        }
    }

    @Override
    public void onSuccess(REQUEST requestCode, Response response) {
        ((DiscoverActivity) mContext).showLoading(false);
        switch (requestCode) {
            case RETERIVE_USER_FOR_FRIEND: {
                // A first-page response replaces whatever the grid held rather than appending to
                // it.
                if (mPagination == 0) {
                    mUserList.clear();
                    mSearchResultAdapter.notifyDataSetChanged();
                }
                isLoading = false;
                String currentText = mEtSearch.getText().toString();
                // Example: the request was for "abc" but the field now reads "abcd", so this page
                // is dropped and "abcd" is searched from page 0; if the field is down to two
                // characters or fewer, no new search starts.
                if (mRequestedSearchText != null && !mRequestedSearchText.equals(currentText)) {
                    // The text changed while this page was loading; search again for the current text.
                    mPagination = 0;
                    if (currentText.length() > 2) {
                        searchFriend();
                    }
                    break;
                }
                SearchResult result = (SearchResult) response.body();
                // A non-empty page is appended, and the server's pagination value becomes the next
                // page that scrolling will request.
                if (result != null && result.getData().size() > 0) {
                    mSearchPlaceholder.setVisibility(View.GONE);
                    mNoResultPlaceholder.setVisibility(View.GONE);
                    mRvSearchResult.setVisibility(View.VISIBLE);
                    mUserList.addAll(result.getData());
                    mSearchResultAdapter.notifyDataSetChanged();
                    mPagination = result.getPagination();
                } else {
                    // An empty later page changes nothing; an empty first page shows the no-result
                    // view and sets -1 to stop further paging.
                    if (mPagination == 0) {
                        mNoResultPlaceholder.setVisibility(View.VISIBLE);
                        mSearchPlaceholder.setVisibility(View.GONE);
                        mRvSearchResult.setVisibility(View.GONE);
                        mPagination = -1;
                    }
                }
                break;
            }

            case REQUEST_FRIEND: {
                CommonMethods.printLog("d", "SearchDiscoverFragment", "request sent");

                BaseResponse baseResponse = (BaseResponse) response.body();
                // The server's message is compared case-insensitively; any other non-null message
                // is shown to the user as it stands.
                if(baseResponse != null && baseResponse.getData() != null && "added successfully".equalsIgnoreCase(baseResponse.getData().getMessage())) {
                    CommonMethods.shortToast(mContext, "Friend Request Sent.");
                }
                else if(baseResponse != null && baseResponse.getData() != null && baseResponse.getData().getMessage() != null) {
                    CommonMethods.shortToast(mContext, baseResponse.getData().getMessage());
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(REQUEST requestCode, Response error) {
        ((DiscoverActivity) mContext).showLoading(false);
        // Clearing the flag lets the next scroll or edit search again after a failed call.
        isLoading = false;
    }

    @Override
    public void onFriendRequested(@NonNull final SearchResult.User user) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                ContentValues values = new ContentValues();
                values.put("imageUrl", user.getUserImage());
                values.put("userId", user.getGalridexUserId());
                values.put("friendName", user.getUserName());
                values.put("status", "pending");
                values.put("reason", "");
            }
        }.start();

        // Tells the host activity that the user acted, and only while the fragment is attached.
        if (getActivity() != null)
            ((DiscoverActivity)getActivity()).wasActionPerformed = true;

        // The request always goes out with an empty reason.
        requestFriend(user.getGalridexUserId(), "");
    }

    /**
     * Detaches the scroll, text and touch listeners that initListeners attached.
     */
    public final void destroyListeners() {
        if (onScrollListener != null) {
            mRvSearchResult.removeOnScrollListener(onScrollListener);
        }
        if (textWatcher != null) {
            mEtSearch.removeTextChangedListener(textWatcher);
        }
        mEtSearch.setOnTouchListener(null);
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before super.onDestroyView, while the view fields still point at
        // the views.
        destroyListeners();
        super.onDestroyView();
    }

    @Override
    public void onOpenFriendProfileClick(@NonNull SearchResult.User user) {
        callFriendProfile(user);
    }

    /**
     * Opens the user's profile only when a network is available, choosing FriendProfileActivity or
     * NewProfileActivity from ProfileData.isAllianzUser; both start from the host activity with
     * request code 3000.
     */
    public final void callFriendProfile(SearchResult.User friendModel) {
        Intent intent;
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            if (ProfileData.isAllianzUser(mContext)) {
                intent = new Intent(mContext, FriendProfileActivity.class);
                intent = CommonMethods.setFriendProfileArguments(intent, friendModel.getGalridexUserId(), friendModel.getUserName(), friendModel.getUserImage(),
                        friendModel.getFriendShipStatus(), "friends", "");
                ((DiscoverActivity)mContext).startActivityForResult(intent, 3000);
            } else {
                intent = new Intent(mContext, NewProfileActivity.class);
                intent.putExtra("friendId", friendModel.getGalridexUserId());
                intent.putExtra("fullName", friendModel.getUserName());
                intent.putExtra("source", "friends");
                ((DiscoverActivity)mContext).startActivityForResult(intent, 3000);
            }
        } else {
            CommonMethods.timeToast(getActivity(), getResources().getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Toast.makeText(mContext, this.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }
}
