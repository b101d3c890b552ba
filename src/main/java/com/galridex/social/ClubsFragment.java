/*
 * Shows two club lists fetched by one GET_GROUPS request: the user's own clubs in a vertical
 * RecyclerView, and available clubs in a paged image carousel with a circle indicator.
 * onCreateView inflates the layout, registers a receiver for the "BROADCAST_RELOAD_CLUB_LIST"
 * action, binds the views and picks either the main layout or the no-connection view. Every load
 * goes through loadData, which checks connectivity and then calls fetchClubList. A load starts
 * when the view is created while the tab is visible, when the tab becomes visible after the view
 * exists, on retry, on the reload broadcast and on any activity result. A successful response with
 * code 200 replaces both list fields and rebuilds both adapters.
 */
package com.galridex.social;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.galridex.adapters.ClubInfoImageAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.ClubListForUser;
import com.galridex.social.models.FeedsModel;
import com.galridex.widgets.GalriDexTextView;
import com.galridex.widgets.ImageDetailView;
import com.galridex.widgets.TouchImageView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ClubsFragment extends Fragment implements ImageDetailView.ImageClickActionListener {

    /**
     * Used as the log tag in onResume.
     */
    public final String TAG = getClass().getSimpleName();
    public TextView no_friends, retry, no_friends_subtitle;
    public GalriDexTextView myClubHeader;
    public RecyclerView recyclerViewVertical;
    public ClubsVerticalAdapter groupsAdapter;
    public SocialDatabaseHandler dbInstance;
    /**
     * Raw list of the user's clubs from the last successful response; it is null until then and is
     * handed to ClubsVerticalAdapter by reference.
     */
    public List myClubsList;
    public FrameLayout fl_feedImage;
    public RelativeLayout feedImageLayout;
    public ViewPager feed_viewPager;
    public CirclePageIndicator pagerIndicator;

    public View mainLayout;
    public View rootView;     //root view of this fragment
    /**
     * Overwritten by each getInstance call, so it refers to the most recently created instance.
     */
    public static ClubsFragment fragment;

    //Broadcast receiver to reload the club list
    public ReloadClubReceiver mReloadHomeReceiver;
    public IntentFilter mReloadHomeReceiverFilter;

    /**
     * Set true in onViewCreated and never reset in this class; setUserVisibleHint reads it to
     * decide whether a load may start.
     */
    public boolean isOnViewCreated;

    public View viewNoInternetConnection;

    /**
     * Feeds the carousel adapter; null until the first response with code 200.
     */
    public List availableClubsList;

    public static Fragment getInstance() {
        fragment = new ClubsFragment();
        return fragment;
    }

    /**
     * Kotlin callers reach getInstance() through Companion.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Fragment getInstance() {
            return ClubsFragment.getInstance();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_social_groups_layout, container, false);

        //Club list reload broadcast receiver
        mReloadHomeReceiverFilter = new IntentFilter();
        mReloadHomeReceiverFilter.addAction("BROADCAST_RELOAD_CLUB_LIST");
        // A new receiver is created and registered on each onCreateView, and onDestroyView
        // unregisters it, so registration follows the view lifecycle.
        mReloadHomeReceiver = new ReloadClubReceiver();
        registerReloadHomeReceiver();

        initViews();

        // Sets only the starting visibility; later, only a successful fetch hides the
        // no-connection view and shows the main layout.
        if (CommonMethods.isNetworkAvailable(getContext())) {
            viewNoInternetConnection.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            viewNoInternetConnection.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Data is fetched only once the view exists. If the tab becomes visible before onViewCreated,
     * only the analytics event is sent here and the list is loaded once the view is created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && getActivity() != null) {
            if (isOnViewCreated) {
                loadData();
            }

            // The analytics event is sent on every visible transition, whether or not a load
            // started.
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(getActivity(), 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Club_List", "", "Arena"));
        }
    }

    private void initViews() {
        no_friends = (TextView) rootView.findViewById(R.id.no_friends);
        myClubHeader = (GalriDexTextView) rootView.findViewById(R.id.myClubHeader);
        no_friends_subtitle = (TextView) rootView.findViewById(R.id.no_friends_subtitle);
        recyclerViewVertical = (RecyclerView) rootView.findViewById(R.id.recyclerViewVertical);
        dbInstance = SocialDatabaseHandler.getInstance(getActivity());
        fl_feedImage = (FrameLayout) rootView.findViewById(R.id.fl_feedImage);
        feedImageLayout = (RelativeLayout) rootView.findViewById(R.id.feedImageLayout);
        feed_viewPager = (ViewPager) rootView.findViewById(R.id.feed_viewpager);

        mainLayout = rootView.findViewById(R.id.mainLayout);
        viewNoInternetConnection = rootView.findViewById(R.id.viewNoInternetConnection);
        retry = (TextView) rootView.findViewById(R.id.retry);
        pagerIndicator = (CirclePageIndicator) rootView.findViewById(R.id.pagerIndicator);

        // Retry reruns loadData; the success callback is what hides viewNoInternetConnection.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    //Registers the receiver that reloads the club list
    private void registerReloadHomeReceiver() {
        if (getActivity() != null) {
            // From API 33 (TIRAMISU) a receiver registered at runtime must declare whether it is
            // exported; RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(mReloadHomeReceiver, mReloadHomeReceiverFilter,Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mReloadHomeReceiver, mReloadHomeReceiverFilter);
            }
        }
    }

    private void loadData() {
        // Without a connection only a toast is shown; the current lists and visibility stay as
        // they were.
        if (CommonMethods.isNetworkAvailable(getActivity()) && getActivity() != null) {
            fetchClubList(getActivity());
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters on the activity that received the registration in onCreateView.
        if (mReloadHomeReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mReloadHomeReceiver);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        CommonMethods.printLog("d", TAG, "group onResume");

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flag is set before the hint check so a later setUserVisibleHint(true) can also load;
        // if the tab is already visible, this call does the first load.
        isOnViewCreated = true;
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    /**
     * Inner class, so onReceive can call the enclosing fragment's loadData; any other action is
     * ignored.
     */
    public class ReloadClubReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if ("BROADCAST_RELOAD_CLUB_LIST".equals(intent.getAction())) {
                    loadData();
                }
            }
        }
    }

    /**
     * Builds a new layout manager and adapter on each successful load rather than updating the old
     * adapter. An empty list shows the two no-clubs texts and hides the header; a null list throws
     * at isEmpty, and the caller's try block catches it.
     */
    private void setDataMyClubList() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerViewVertical.setLayoutManager(llm);
        recyclerViewVertical.setItemAnimator(new DefaultItemAnimator());
        // Turns off nested scrolling for the list, so it does not pass its own nested scroll
        // events to its parent.
        recyclerViewVertical.setNestedScrollingEnabled(false);
        groupsAdapter = new ClubsVerticalAdapter(this, getActivity(), myClubsList);
        recyclerViewVertical.setAdapter(groupsAdapter);



        if (myClubsList.isEmpty()) {
            no_friends.setVisibility(View.VISIBLE);
            no_friends_subtitle.setVisibility(View.VISIBLE);
            myClubHeader.setVisibility(View.GONE);
        } else {
            myClubHeader.setVisibility(View.VISIBLE);
            no_friends.setVisibility(View.GONE);
            no_friends_subtitle.setVisibility(View.GONE);

        }
    }

    /**
     * A null availableClubsList throws at size(); the try block in fetchClubList catches this.
     */
    private void setDataAvailableClubList() {
        if (getActivity() != null) {
            ClubInfoImageAdapter clubInfoImageAdapter = new ClubInfoImageAdapter(getActivity(), availableClubsList, this, this);
            feed_viewPager.setAdapter(clubInfoImageAdapter);
        }
        feed_viewPager.setCurrentItem(0);

        if (availableClubsList.size() > 0) {
            fl_feedImage.setVisibility(View.VISIBLE);
            feedImageLayout.setVisibility(View.VISIBLE);
            pagerIndicator.setVisibility(View.VISIBLE);
            pagerIndicator.setViewPager(feed_viewPager);
            // Keeps every page built: with 4 clubs the limit is 3, so all four pages stay in
            // memory.
            feed_viewPager.setOffscreenPageLimit(availableClubsList.size() - 1);

            // A single page needs no indicator, so the indicator is hidden again right after being
            // attached.
            if (availableClubsList.size() == 1) {
                pagerIndicator.setVisibility(View.GONE);
            }

        } else {
            fl_feedImage.setVisibility(View.GONE);
            feedImageLayout.setVisibility(View.GONE);
            pagerIndicator.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the request with the application context, while the callback works directly on this
     * fragment's views.
     */
    public void fetchClubList(final Context mContext) {

        final NetworkManager networkManager = NetworkManager.getInstance();

        final Map<String, Object> queryMap = networkManager.getRequestQueryMap();

        networkManager.request(mContext.getApplicationContext(), queryMap, REQUEST.GET_GROUPS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestType, Response response) {
                if (requestType == REQUEST.GET_GROUPS) {
                    ClubListForUser clubListForUser = (ClubListForUser) response.body();

                    // Only a non-null body with code 200 changes the screen; other codes leave it
                    // as it is.
                    if (clubListForUser != null && clubListForUser.getCode() == 200) {
                        viewNoInternetConnection.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                        // If any step throws, for example when getData() returns null, the steps
                        // after it are skipped; an error in the my-clubs step means the carousel
                        // is not updated.
                        try {
                            myClubsList = clubListForUser.getData().getMyClubs();
                            // Each setter runs only while the activity exists and is not
                            // finishing, because the callback can arrive after the user has left.
                            if (getActivity() != null && !getActivity().isFinishing())
                                setDataMyClubList();

                            availableClubsList = clubListForUser.getData().getAvailableClubs();
                            if (getActivity() != null && !getActivity().isFinishing())
                                setDataAvailableClubList();

                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }

                    }
                }
            }

            @Override
            public void onFailure(REQUEST requestType, Response response) {
                //do nothing here
                REQUEST request = REQUEST.OFFERS;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for every request and result code.
        loadData();
    }


    @Override
    public void onImageClick(String clickedImageURL, FeedsModel model, TouchImageView touchImageView) {

    }
}
