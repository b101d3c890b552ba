/*
 * Bottom sheet listing who has seen a story, with its like and seen counts, loaded page by page
 * from the network. onViewCreated sets up the list and requests the first page. Each successful
 * response appends its users, refreshes the counts and stores the page token the server returned.
 * The scroll listener requests that token once the list end is visible. isLoadingData prevents
 * overlapping requests, and shouldLoadMoreData stops paging after a page arrives with no users.
 * Dismissal resumes the story view and calls the listener, both supplied at creation.
 */
package com.galridex.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galridex.adapters.StoriesSeenListAdapter;
import com.galridex.customview.StoryStatusView;
import com.galridex.models.SeenByResponse;
import com.galridex.widgets.RecyclerViewDividerDecorator;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class StoriesSeenBottomDialogFragment extends BottomSheetDialogFragment implements NetworkManager.RequestCallback {

    public DialogOnClickListener listener;
    public StoriesSeenListAdapter storiesSeenListAdapter;
    public RecyclerView rvViewersList;
    public TextView tvViews,iv_liked ,empty_view;
    public LinearLayoutManager storiesSeenListLayoutMgr;
    public String mStoriesId;
    public StoryStatusView mStoryStatusView;
    /**
     * Starts at "1" and is then replaced by whatever token each response carries, so the server
     * decides which page comes next.
     */
    public String pagination = "1";
    /**
     * Set by fetchList and cleared by both onSuccess and onFailure, so a request that never
     * reports back leaves paging stopped.
     */
    public boolean isLoadingData = false;
    /**
     * Cleared only when an empty page arrives, and never set back to true.
     */
    public boolean shouldLoadMoreData = true;
    public ArrayList users;


    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // load the next page once the end of the list is visible
            if(!isLoadingData && shouldLoadMoreData) {
                int visibleItemCount = storiesSeenListLayoutMgr.getChildCount();
                int totalItemCount = storiesSeenListLayoutMgr.getItemCount();
                int pastVisibleItems = storiesSeenListLayoutMgr.findFirstVisibleItemPosition();
                // For example, with 10 rows on screen, the first visible at position 40 and 50
                // items in total, 10 + 40 >= 50 triggers the next page.
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    // findFirstVisibleItemPosition gives a negative value when no row is laid out,
                    // and no request is made then.
                    if (pastVisibleItems >= 0) {
                        fetchList(pagination);
                    }
                }
            }
        }
    };

    public interface DialogOnClickListener {
        void onDismiss();
    }

    /**
     * Used when the system recreates the sheet; listener, story id and status view are then null,
     * which onCreate handles by dismissing.
     */
    public StoriesSeenBottomDialogFragment() {
        this(null, null, null);
    }

    public StoriesSeenBottomDialogFragment(DialogOnClickListener listener, String id,StoryStatusView mStoryStatusView) {
        this.listener = listener;
        this.mStoriesId = id;
        this.mStoryStatusView = mStoryStatusView;
    }

    public static StoriesSeenBottomDialogFragment newInstance(DialogOnClickListener listener, String id,StoryStatusView mStoryStatusView) {
        return new StoriesSeenBottomDialogFragment(listener,id,mStoryStatusView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the sheet has neither its story nor its listener, so it closes.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate( R.layout.stories_seen_bottom_dialog, container, false );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState);
        rvViewersList = view.findViewById(R.id.rvViewersList);
        tvViews = view.findViewById(R.id.tvViews);
        iv_liked = view.findViewById(R.id.iv_liked);
        empty_view = view.findViewById(R.id.empty_view);
        storiesSeenListLayoutMgr = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvViewersList.setLayoutManager(storiesSeenListLayoutMgr);
        users = new ArrayList();
        storiesSeenListAdapter = new StoriesSeenListAdapter(getActivity(), users);


        RecyclerViewDividerDecorator decorator = new RecyclerViewDividerDecorator(getActivity(), R.drawable.divider_recycler);
        rvViewersList.addItemDecoration(decorator);

        rvViewersList.setAdapter(storiesSeenListAdapter);
        rvViewersList.addOnScrollListener(onScrollListener);

        fetchList(pagination);

    }

    public final void fetchList(String pagination) {
        isLoadingData = true;
        // The shared query map receives the story id and the page token; the result comes back to
        // this fragment's onSuccess or onFailure.
        Map<String, Object> queryParams = NetworkManager.getInstance().getRequestQueryMap();
        queryParams.put("storiesId", mStoriesId);
        queryParams.put("pagination", pagination);
        NetworkManager.getInstance().request(getContext(), queryParams, REQUEST.SEEN_BY, StoriesSeenBottomDialogFragment.this);
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        isLoadingData = false;
        SeenByResponse seenByResponse = (SeenByResponse) response.body();
        // A null body only clears the loading flag; shouldLoadMoreData stays true, so the next
        // scroll asks for the same page again.
        if (seenByResponse != null ) {
            pagination = seenByResponse.getData().getPagination();
            // Exactly "1" gets the singular label; any other count gets the plural, e.g. "3" shows
            // "  3 Likes".
            if(seenByResponse.getData().getLikeUsersCount().equalsIgnoreCase("1")){
                iv_liked.setText("  "+seenByResponse.getData().getLikeUsersCount()+" Like");
            }
            else {
                iv_liked.setText("  " + seenByResponse.getData().getLikeUsersCount() + " Likes");
            }
            tvViews.setText("  "+seenByResponse.getData().getSeenUsersCount()+" Seen") ;
            // Appends rather than replaces, so pages accumulate in the order their responses
            // arrive.
            users.addAll(seenByResponse.getData().getSeenUsers());
            storiesSeenListAdapter.notifyDataSetChanged();

            // The empty view is decided only when a page returns no users: it is shown if nothing
            // was ever loaded and hidden otherwise.
            if (seenByResponse.getData()==null||seenByResponse.getData().getSeenUsers().size()==0) {
                shouldLoadMoreData = false;
                if (users.size() < 1) {

                    empty_view.setVisibility(View.VISIBLE);
                } else {
                    empty_view.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        // The page token is not advanced on failure, so a later scroll retries the same page.
        isLoadingData = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resumes the status view passed to newInstance, then tells the listener.
        mStoryStatusView.resume();
        listener.onDismiss();
    }

    }
